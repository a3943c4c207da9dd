package unnamed;

import com.ixdaria.obc.core.ObcRes;

/**
 * The client's message bundle, for callers without a context.
 */
public class Messages
{
	public static ObcRes getInstance()
	{
		return AppContext.getResources();
	}
}
