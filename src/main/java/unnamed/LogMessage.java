package unnamed;

/**
 * The payload of one event: a text or an exception; the event that sends it passes itself too.
 */
public class LogMessage
{
	private final Object o;

	public LogMessage(Object source, Object o)
	{
		this.o = o;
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
