/*
 * Keeps an IPv4 address as four bytes in dotted order. It can be built from an int in native byte
 * order or from a 4-byte array, and it prints as a dotted quad. Equality and the hash use the byte
 * contents. The bytes are written to and read from an Android Parcel as one array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteOrder;
import java.util.Arrays;

public class Ipv4Address implements Parcelable
{
	public byte[] addressBytes = new byte[4];

	public Ipv4Address (final int data)
	{
		if (ByteOrder.nativeOrder () == ByteOrder.LITTLE_ENDIAN)
		{
			addressBytes[0] = (byte) (data & 0xff);
			addressBytes[1] = (byte) ((data >> 8) & 0xff);
			addressBytes[2] = (byte) ((data >> 16) & 0xff);
			addressBytes[3] = (byte) ((data >> 24) & 0xff);
		}
		else
		{
			addressBytes[0] = (byte) ((data >> 24) & 0xff);
			addressBytes[1] = (byte) ((data >> 16) & 0xff);
			addressBytes[2] = (byte) ((data >> 8) & 0xff);
			addressBytes[3] = (byte) (data & 0xff);
		}
	}

	/**
	 * An array of any other length is ignored, which leaves the four zero bytes. A 4-byte array is
	 * kept by reference, so later writes to it change this address.
	 */
	public Ipv4Address (final byte[] addr)
	{
		if (addr.length == 4)
		{
			addressBytes = addr;
		}
	}

	/**
	 * Produces the same dotted text as the int constructor followed by toString, with the same
	 * byte-order choice, without creating an object.
	 */
	public static final String intToIp (final int addr)
	{
		String ipString = "";

		if (ByteOrder.nativeOrder () == ByteOrder.LITTLE_ENDIAN)
		{
			ipString += (String.valueOf (addr & 0xff));
			ipString += (".");
			ipString += (String.valueOf ((addr >> 8) & 0xff));
			ipString += (".");
			ipString += (String.valueOf ((addr >> 16) & 0xff));
			ipString += (".");
			ipString += (String.valueOf ((addr >> 24) & 0xff));
		}
		else
		{
			ipString += (String.valueOf ((addr >> 24) & 0xff));
			ipString += (".");
			ipString += (String.valueOf ((addr >> 16) & 0xff));
			ipString += (".");
			ipString += (String.valueOf ((addr >> 8) & 0xff));
			ipString += (".");
			ipString += (String.valueOf (addr & 0xff));
		}

		return ipString;
	}

	@Override
	public boolean equals (final Object o)
	{
		boolean result = false;

		if (o != null && o instanceof Ipv4Address)
		{
			final Ipv4Address another = (Ipv4Address) o;

			result = Arrays.equals (addressBytes, another.addressBytes);
		}

		return result;
	}

	@Override
	public String toString ()
	{
		final StringBuilder sb = new StringBuilder ();

		for (int i = 0; i < 4; i++)
		{
			// Masking with 0xff turns a signed byte such as -64 back into 192.
			sb.append (Integer.toString (addressBytes[i] & 0xff));

			if (i < 3)
			{
				sb.append ('.');
			}
		}

		return sb.toString ();
	}

	@Override
	public int hashCode ()
	{
		return Arrays.hashCode (addressBytes);
	}

	@Override
	public int describeContents ()
	{
		return 0;
	}

	@Override
	public void writeToParcel (final Parcel out, final int flags)
	{
		out.writeByteArray (addressBytes);
	}

	public static final Parcelable.Creator<Ipv4Address> CREATOR = new Parcelable.Creator ()
	{
		@Override
		public Object createFromParcel (final Parcel in)
		{
			return readFromParcel (in);
		}

		@Override
		public Object[] newArray (final int size)
		{
			return createArray (size);
		}

		// Reads into a fresh 4-byte array, so a round trip through writeToParcel restores an equal
		// address.
		public Ipv4Address readFromParcel (final Parcel in)
		{
			final byte[] addressTemp = new byte[4];

			in.readByteArray (addressTemp);

			return new Ipv4Address (addressTemp);
		}

		public Ipv4Address[] createArray (final int size)
		{
			return new Ipv4Address[size];
		}
	};
}
