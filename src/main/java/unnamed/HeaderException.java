package unnamed;

import java.io.IOException;

/**
 * A header could not be read.
 */
public class HeaderException extends IOException
{
	public HeaderException(String message)
	{
		super(message);
	}
}
