package unnamed;

import java.util.ArrayList;

/**
 * An ordered list of named fields (HeaderEntry), serialized back to back. Setting a field that
 * already exists replaces its value in place.
 */
public class HeaderBase
{
	private ArrayList entries = new ArrayList();

	public final void setField(String name, String value)
	{
		putEntry(new HeaderEntry(HeaderEntry.STRING, name, HeaderEntry.toBytes(value)));
	}

	public final void setLongField(String name, long value)
	{
		putEntry(new HeaderEntry(HeaderEntry.LONG, name, HeaderEntry.toBytes(value)));
	}

	public final void setDataField(String name, byte[] value)
	{
		putEntry(new HeaderEntry(HeaderEntry.DATA, name, value));
	}

	/** <p>the field of that name, or null.</p> */
	public final HeaderEntry getField(String name)
	{
		for (int i = 0; i < entries.size(); i++)
		{
			HeaderEntry e = (HeaderEntry) entries.get(i);
			if (e.getName().equals(name))
				return e;
		}
		return null;
	}

	public final void addEntry(HeaderEntry entry)
	{
		entries.add(entry);
	}

	public final void clearEntries()
	{
		entries.clear();
	}

	/** <p>drops every field.</p> */
	public void reset()
	{
		clearEntries();
	}

	/** <p>the byte length of all fields.</p> */
	public int getSize()
	{
		int size = 0;
		for (int i = 0; i < entries.size(); i++)
			size += ((HeaderEntry) entries.get(i)).getLength();
		return size;
	}

	/** <p>the fields back to back.</p> */
	public byte[] getContent()
	{
		int size = 0;
		for (int i = 0; i < entries.size(); i++)
			size += ((HeaderEntry) entries.get(i)).getLength();
		byte[] buf = new byte[size];
		int off = 0;
		for (int i = 0; i < entries.size(); i++)
			off = ((HeaderEntry) entries.get(i)).write(buf, off);
		return buf;
	}

	public byte[] toBytes()
	{
		return getContent();
	}

	private final void putEntry(HeaderEntry entry)
	{
		for (int i = 0; i < entries.size(); i++)
		{
			if (((HeaderEntry) entries.get(i)).getName().equals(entry.getName()))
			{
				entries.set(i, entry);
				return;
			}
		}
		entries.add(entry);
	}
}
