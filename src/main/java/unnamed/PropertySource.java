/*
 * Holds a named set of properties with a path, an input stream and the owner they belong to. The
 * second constructor wraps a string as a UTF-8 byte stream. In both constructors the properties
 * map starts empty, and only setProperty fills it; nothing is loaded from the stream.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class PropertySource
{
	final PropertyOwner owner;
	public Properties properties;
	public String path, name;
	public InputStream stream;

	public PropertySource(PropertyOwner owner, String name, String path, InputStream input)
	{
		this.owner = owner;
		this.properties = new Properties();
		this.name = name;
		this.path = path;
		this.stream = input;
	}

	public PropertySource(PropertyOwner ownerIn, String nameIn, String pathIn, String contents)
	{
		this.owner = ownerIn;
		this.properties = new Properties();
		this.name = nameIn;
		this.path = pathIn;
		try
		{
			this.stream = new ByteArrayInputStream( contents.getBytes( "UTF-8" ) );
		} catch (UnsupportedEncodingException ex)
		{
			ex.printStackTrace();
		}
	}

	public void setProperty(String key, String value)
	{
		this.properties.put(key, value);
	}
}
