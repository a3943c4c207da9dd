package unnamed;

/**
 * The payload of one event: a text or an exception, with the event that sent it.
 */
public class LogMessage
{
	private final Object source;
	private final Object o;

	public LogMessage(Object source, Object o)
	{
		this.source = source;
		this.o = o;
	}

	public final Object getSource()
	{
		return source;
	}

	public final Object getObject()
	{
		return o;
	}

	public final String toString()
	{
		if (o instanceof Throwable && ((Throwable) o).getMessage() != null)
			return ((Throwable) o).getMessage();
		return String.valueOf(o);
	}
}
