/*
 * Opens a socket to the proxy, asks it with HTTP CONNECT for a tunnel to the target, checks the
 * reply, then puts a TLS socket over the tunnel and finishes the handshake before returning it.
 * Once the proxy socket exists, each failure closes it and surfaces as a ConnectionException
 * naming the hosts involved.
 */
package com.ixdaria.afc.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Base64;

import javax.net.ssl.SSLSocketFactory;

import unnamed.ConnectionException;
import unnamed.ConnectorBase;

/** 
  *  Opens TLS sockets to a server through an HTTP proxy (a CONNECT tunnel). The socket factory is
  *  the one the security property ssl.SocketFactory.provider names, else the default one.
 */
public class SSLSocket
{
/**
 * Bounds only the TCP connect to the proxy, 15 seconds.
 */
private static final int CONNECT_TIMEOUT = 15000;
private static final int READ_TIMEOUT = 120000;

private static SSLSocket instance;

public static synchronized SSLSocket getInstance ()
{
   if (instance == null)
      instance = new SSLSocket ();
   return instance;
}

public Socket getSSLSocketThruProxy (String host, int port, String proxyHost, int proxyPort,
                                     String user, String pwd)
   throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException
{
   SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault ();
   Socket socket = new Socket ();
   try
   {
      socket.connect (new InetSocketAddress (proxyHost, proxyPort), CONNECT_TIMEOUT);
      // Each later read on this socket, the proxy's reply included, fails after 120 seconds
      // without data.
      socket.setSoTimeout (READ_TIMEOUT);
   }
   catch (IOException e)
   {
      socket.close ();
      throw new ConnectionException ("Unable to connect to proxy " + proxyHost + ":" + proxyPort + ": " + e.getMessage ());
   }
   try
   {
      StringBuffer head = new StringBuffer ();
      head.append ("CONNECT ").append (host).append (':').append (port).append (" HTTP/1.0\r\n");
      head.append ("Host: ").append (host).append (':').append (port).append ("\r\n");
      // A null or empty user sends no credentials; a null password counts as empty, so user u
      // alone is sent as Base64 of "u:".
      if (user != null && user.length () > 0)
      {
         String pair = user + ":" + (pwd == null ? "" : pwd);
         head.append ("Proxy-Authorization: Basic ").append (Base64.getEncoder ().encodeToString (pair.getBytes ("UTF-8"))).append ("\r\n");
      }
      head.append ("\r\n");
      OutputStream out = socket.getOutputStream ();
      out.write (head.toString ().getBytes ("ISO-8859-1"));
      out.flush ();

      // read unbuffered, so that no byte of the tunnel is taken from the TLS layer
      InputStream in = socket.getInputStream ();
      String status = ConnectorBase.readLine (in);
      // Skips the reply headers up to the blank line or end of stream, leaving the stream at the
      // tunnel's first byte.
      for (String line = status; line != null && line.length () > 0; line = ConnectorBase.readLine (in))
         ;
      // For "HTTP/1.0 200 Connection established" the second token is "200"; a null status yields
      // no parts and is refused.
      String[] parts = status == null ? new String[0] : status.split (" ");
      if (parts.length < 2 || !"200".equals (parts[1]))
         throw new ConnectionException ("Proxy " + proxyHost + ":" + proxyPort + " refused the connection to " + host + ":" + port + ": " + status);

      // With autoClose true, closing the returned TLS socket also closes the proxy socket.
      javax.net.ssl.SSLSocket ssl = (javax.net.ssl.SSLSocket) factory.createSocket (socket, host, port, true);
      ssl.startHandshake ();
      return ssl;
   }
   catch (ConnectionException e)
   {
      socket.close ();
      throw e;
   }
   catch (IOException e)
   {
      socket.close ();
      throw new ConnectionException ("Unable to connect to " + host + ":" + port + " through proxy " + proxyHost + ":" + proxyPort + ": " + e.getMessage ());
   }
}

}
