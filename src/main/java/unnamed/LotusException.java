/*
 * Checked exception for Lotus operations that also holds one shared LotusRes instance for package
 * code.
 */
package unnamed;

import com.ixdaria.afc.lotus.LotusRes;

public class LotusException extends Exception
{
    private static final LotusRes resources = new LotusRes();

    public LotusException()
    {
        super("Unspecified Lotus exception");
    }

    public LotusException(String message)
    {
        super(message);
    }

    public LotusException(String message, Throwable cause)
    {
        // Folds the cause's message into this message instead of chaining the cause, so cause must
        // not be null.
        super(message + " " + cause.getMessage());
    }

    static final LotusRes getResources()
    {
        return resources;
    }
}
