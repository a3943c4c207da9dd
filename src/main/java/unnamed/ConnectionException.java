package unnamed;

import java.io.IOException;

/**
 *  The server or the proxy could not be reached, or refused the request; the message gives the reason.
 */
public class ConnectionException extends IOException
{
public ConnectionException (String reason)
{
   super (reason);
}

}
