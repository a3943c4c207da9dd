package unnamed;

import java.io.IOException;

/** <p>thrown when a tree store cannot be opened.</p> */
public class LocalTreeException extends IOException
{
	public LocalTreeException (String message)
	{
		super (message);
	}
}
