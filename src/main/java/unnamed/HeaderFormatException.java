package unnamed;

/**
 * A header's bytes are not in the header format.
 */
public class HeaderFormatException extends HeaderException
{
	public HeaderFormatException(String message)
	{
		super(message);
	}
}
