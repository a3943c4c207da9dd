/*
 * Exception carrying the localized stop-by-user message, read once at class initialization.
 */
package unnamed;

public class StopByUserException extends BaseException
{

    private static final String stopMessage = Messages.getInstance().getString("BS_STOP_BY_USER"); //user stop...

    public StopByUserException()
    {
        super(stopMessage);
    }

} // End class StopByUserException
