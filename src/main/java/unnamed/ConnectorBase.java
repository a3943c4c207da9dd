/*
 * Sends one HTTP/1.0 request over a fresh socket and reads the whole answer. createSocket connects
 * and, for an https server address, wraps the socket in TLS. request writes the request line and
 * headers, then parses the status line into the code and message kept on the object. It reads
 * headers up to the blank line to find Content-Length, then collects the body. The socket is
 * closed after every request, and the status fields hold the most recent request's answer.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/** 
  *  A connector to the server: one HTTP/1.0 request a socket, plain or TLS, straight to the server.
 */
public class ConnectorBase
{
/**
 * Both timeouts are in milliseconds: 15 s to connect, 120 s for each read.
 */
protected static final int CONNECT_TIMEOUT = 15000;
protected static final int READ_TIMEOUT = 120000;

private String server;
private String port;
private int responseCode;
private String responseMessage;

protected String proxyHost;
protected String proxyPort;
protected String proxyUser;
protected String proxyPassword;

public ConnectorBase (String server, String port, 
                      String proxyServer, String proxyPort)
{
   this.server = server;
   this.port = port;
   this.proxyHost = proxyServer;
   this.proxyPort = proxyPort;
}

protected Socket createSocket (String server, String port) throws IOException
{
   Socket socket = new Socket ();
   try
   {
      socket.connect (new InetSocketAddress (server, Integer.parseInt (port)), CONNECT_TIMEOUT);
      socket.setSoTimeout (READ_TIMEOUT);
      if (!"https://".equals (getProtocolPrefix ()))
         return socket;
      // Layers TLS over the already-connected socket; autoClose true means closing the TLS socket
      // also closes the one below.
      SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault ()).createSocket (socket, server, Integer.parseInt (port), true);
      ssl.startHandshake ();
      return ssl;
   }
   catch (IOException e)
   {
      // Frees the socket after a failed connect or handshake and keeps the cause's text in the
      // message.
      socket.close ();
      throw new ConnectionException ("Unable to connect to " + server + ":" + port + ": " + e.getMessage ());
   }
}

/**
 * Prefix used to build request URLs for this connector: the one of the configured server address.
 */
protected String getProtocolPrefix ()
{
   return AppInfo.serverUrl.substring (0, AppInfo.serverUrl.indexOf ("//") + 2);
}

/**
 * Sends one request (GET when body is null, else POST) and returns the answer's body; the status
 * is then given by getResponseCode and getResponseMessage.
 */
public byte[] request (String method, String file, byte[] body) throws IOException
{
   // This URL is only used in error messages; the request line carries just the file path.
   String url = getProtocolPrefix () + server + ":" + port + file;
   Socket socket = createSocket (server, port);
   try
   {
      StringBuffer head = new StringBuffer ();
      head.append (method).append (' ').append (file).append (" HTTP/1.0\r\n");
      head.append ("Host: ").append (server).append (':').append (port).append ("\r\n");
      if (body != null)
         head.append ("Content-Type: application/octet-stream\r\nContent-Length: ").append (body.length).append ("\r\n");
      head.append ("\r\n");
      OutputStream out = socket.getOutputStream ();
      out.write (head.toString ().getBytes ("ISO-8859-1"));
      if (body != null)
         out.write (body);
      out.flush ();

      InputStream in = new BufferedInputStream (socket.getInputStream ());
      String status = readLine (in);
      // The limit 3 keeps spaces in the reason phrase: "HTTP/1.0 404 Not Found" gives "HTTP/1.0",
      // "404", "Not Found".
      String[] parts = status == null ? new String[0] : status.split (" ", 3);
      if (parts.length < 2 || !parts[0].startsWith ("HTTP/"))
         throw new ConnectionException ("No valid answer from " + url + ": " + status);
      // A status code that isn't a number throws NumberFormatException.
      responseCode = Integer.parseInt (parts[1]);
      responseMessage = parts.length > 2 ? parts[2] : "";
      long length = -1;
      for (String line = readLine (in); line != null && line.length () > 0; line = readLine (in))
      {
         // Header names match in any case; 15 is the length of "content-length:".
         if (line.toLowerCase ().startsWith ("content-length:"))
            length = Long.parseLong (line.substring (15).trim ());
      }
      ByteArrayOutputStream content = new ByteArrayOutputStream ();
      byte[] buf = new byte[8192];
      int n;
      // With a known length, reading stops once at least that many bytes are collected; without
      // one, it reads until the server closes the stream.
      while ((length < 0 || content.size () < length) && (n = in.read (buf)) != -1)
         content.write (buf, 0, n);
      return content.toByteArray ();
   }
   catch (SocketTimeoutException e)
   {
      // A read that waits past READ_TIMEOUT reports it in seconds, here 120.
      throw new ConnectionException ("No answer from " + url + " within " + READ_TIMEOUT / 1000 + " seconds");
   }
   finally
   {
      // Runs on every path, so each request uses and closes its own socket.
      socket.close ();
   }
}

public int getResponseCode ()
{
   return responseCode;
}

public String getResponseMessage ()
{
   return responseMessage;
}

/**
 * One header line, without its line end; null at the end of the stream.
 */
public static String readLine (InputStream in) throws IOException
{
   StringBuffer line = new StringBuffer ();
   int c;
   while ((c = in.read ()) != -1 && c != '\n')
   {
      if (c != '\r')
         line.append ((char) c);
   }
   // Drops every '\r', so "OK\r\n" gives "OK". A last line without '\n' is still returned, and
   // null comes only when the stream ends before any character.
   return c == -1 && line.length () == 0 ? null : line.toString ();
}

}
