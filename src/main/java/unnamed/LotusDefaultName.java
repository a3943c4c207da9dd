package unnamed;

import com.ixdaria.afc.lotus.LotusRes;

public class LotusDefaultName extends LotusException
{
	/**
	 * Default constructor
	 */
	public LotusDefaultName()
	{
		// When no text is given, the message is read from the default resource key.
		super(getResources().getMessage(LotusRes.defaultMessageKey));
	}

	/**
	* Constructor with error message name
	* @param message Error message
	*/
	public LotusDefaultName(String message)
	{
		super(message);
	}
}
