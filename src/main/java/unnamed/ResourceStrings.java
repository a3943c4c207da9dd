package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Base of the message bundles: each subclass gives its (key, text) rows in getContents(); a text
 * is a MessageFormat pattern when arguments are passed.
 */
public abstract class ResourceStrings
{
	private static int keyCounter = 0;

	private final Locale locale;
	private Map texts;

	public ResourceStrings()
	{
		this(Locale.getDefault());
	}

	public ResourceStrings(Locale locale)
	{
		this.locale = locale;
	}

	/** <p>a new key, unique in this program, for a subclass's key field.</p> */
	protected static synchronized String nextKey()
	{
		return "#" + (++keyCounter);
	}

	public abstract Object[][] getContents();

	/** <p>the text of the key; the key itself when it has none.</p> */
	public String getMessage(String key)
	{
		synchronized (this)
		{
			if (texts == null)
			{
				Map m = new HashMap();
				Object[][] rows = getContents();
				for (int i = 0; i < rows.length; i++)
					m.put(rows[i][0], rows[i][1]);
				texts = m;
			}
		}
		Object text = texts.get(key);
		return text == null ? key : text.toString();
	}

	public String getString(String key)
	{
		return getMessage(key);
	}

	public String formatMessage(String key, Object arg)
	{
		return formatMessage(key, new Object[] { arg });
	}

	public String formatMessage(String key, Object[] args)
	{
		return new MessageFormat(getMessage(key), locale).format(args);
	}

	/** <p>reads a properties resource into (key, text) rows.</p> */
	protected static Object[][] load(String resourcePath)
	{
		Properties p = new Properties();
		InputStream in = ResourceStrings.class.getResourceAsStream(resourcePath);
		try
		{
			if (in != null)
			{
				p.load(in);
				in.close();
			}
		}
		catch (IOException e)
		{
		}
		Object[][] rows = new Object[p.size()][];
		Iterator it = p.entrySet().iterator();
		for (int i = 0; it.hasNext(); i++)
		{
			Map.Entry e = (Map.Entry) it.next();
			rows[i] = new Object[] { e.getKey(), e.getValue() };
		}
		return rows;
	}
}
