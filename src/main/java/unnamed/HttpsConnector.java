/*
 * Opens the server connection as an SSL socket tunnelled through the proxy, using the proxy host,
 * port, user and password kept by the connector base, and gives URLs the https prefix.
 */
package unnamed;

import com.ixdaria.afc.net.SSLSocket;

import java.io.IOException;
import java.net.Socket;

/** 
  *  An HTTPS connector to the server, through a proxy.
 */
public class HttpsConnector extends ConnectorBase
{
public HttpsConnector (String server, String port, 
                       String proxyServer, String proxyPort)
{
   super (server, port, proxyServer, proxyPort);
}

protected final Socket createSocket (String server, String port) throws IOException
{
   try
   {
      // Both port strings are parsed here, so a non-numeric port throws NumberFormatException, not
      // ConnectionException.
      return SSLSocket.getInstance ().getSSLSocketThruProxy (server, Integer.parseInt (port), proxyHost, Integer.parseInt (proxyPort), proxyUser, proxyPassword);
   }
   catch (ClassNotFoundException e)
   {
     // Class loading and instantiation failures are rethrown as ConnectionException with only the
     // message.
     throw new ConnectionException (e.getMessage ());
   }
   catch (InstantiationException e)
   {
     throw new ConnectionException (e.getMessage ());
   }
   catch (IllegalAccessException e)
   {
     throw new ConnectionException (e.getMessage ());
   }
}

protected final String getProtocolPrefix ()
{
   return "https://";
}

}
