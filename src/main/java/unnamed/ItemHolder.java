/*
 * Pairs a name and path with a FileEntry created per holder.
 */
package unnamed;

public class ItemHolder {

	public String name;
	public String path;
	public FileEntry item = new FileEntry();
	
}
