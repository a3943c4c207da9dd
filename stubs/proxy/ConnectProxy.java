// Stand-in for an HTTP proxy, a host this machine lacks: a plain CONNECT tunnel on this machine.
// With --user and --password it answers 407 to a CONNECT without the matching Basic
// Proxy-Authorization.
//
//   java stubs/proxy/ConnectProxy.java --port 3128 [--user U --password P]

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class ConnectProxy
{
	public static void main(String[] args) throws IOException
	{
		Map<String, String> opt = new HashMap<>();
		for (int i = 0; i + 1 < args.length; i += 2)
			opt.put(args[i], args[i + 1]);
		if (!opt.containsKey("--port"))
		{
			System.err.println("usage: --port N [--user U --password P]");
			System.exit(2);
		}
		String expected = opt.containsKey("--user") ? "Basic " + Base64.getEncoder().encodeToString(
			(opt.get("--user") + ":" + opt.getOrDefault("--password", "")).getBytes(StandardCharsets.UTF_8)) : null;
		// It binds only the loopback address, so unlike a proxy on another host it accepts
		// connections from this machine alone.
		ServerSocket server = new ServerSocket(Integer.parseInt(opt.get("--port")), 50, InetAddress.getLoopbackAddress());
		System.out.println("proxy stand-in on localhost:" + server.getLocalPort() + (expected != null ? " (user " + opt.get("--user") + ")" : ""));
		while (true)
		{
			Socket client = server.accept();
			new Thread(() -> serve(client, expected)).start();
		}
	}

	static void serve(Socket client, String expected)
	{
		try (Socket c = client)
		{
			InputStream in = c.getInputStream();
			OutputStream out = c.getOutputStream();
			String request = readLine(in);
			String authorization = null;
			for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in))
				if (line.toLowerCase().startsWith("proxy-authorization:"))
					authorization = line.substring(20).trim();
			String[] parts = request == null ? new String[0] : request.split(" ");
			// Anything but CONNECT gets 405 here, whereas an HTTP proxy also forwards requests
			// such as a GET with a full URL.
			if (parts.length < 2 || !parts[0].equals("CONNECT"))
			{
				answer(out, "HTTP/1.0 405 Method Not Allowed", "Only CONNECT is served", request);
				return;
			}
			// The header must equal the expected text exactly, so a scheme written as "basic" is
			// refused, while HTTP compares scheme names without regard to case.
			if (expected != null && !expected.equals(authorization))
			{
				answer(out, "HTTP/1.0 407 Proxy Authentication Required\r\nProxy-Authenticate: Basic realm=\"proxy\"", "Proxy authentication required", request);
				return;
			}
			int colon = parts[1].lastIndexOf(':');
			Socket target = new Socket();
			try
			{
				target.connect(new InetSocketAddress(parts[1].substring(0, colon), Integer.parseInt(parts[1].substring(colon + 1))), 15000);
			} catch (IOException | RuntimeException e)
			{
				target.close();
				answer(out, "HTTP/1.0 502 Bad Gateway", "Cannot reach " + parts[1] + ": " + e.getMessage(), request);
				return;
			}
			System.out.println(request + " -> 200");
			out.write("HTTP/1.0 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
			try (Socket t = target)
			{
				Thread back = new Thread(() -> pump(t, c));
				back.start();
				pump(c, t);
				back.join();
			}
		} catch (IOException | InterruptedException e)
		{
			System.out.println("connection ended: " + e.getMessage());
		}
	}

	static void answer(OutputStream out, String status, String text, String request) throws IOException
	{
		System.out.println(request + " -> " + status.split("\r\n")[0]);
		out.write((status + "\r\nContent-Length: " + (text.length() + 1) + "\r\n\r\n" + text + "\n").getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
	}

	/** Copies from one socket to the other until the end of the stream, then ends the other's output. */
	static void pump(Socket from, Socket to)
	{
		try
		{
			from.getInputStream().transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e)
		{
			try
			{
				to.close();
			} catch (IOException ignored)
			{
			}
		}
	}

	static String readLine(InputStream in) throws IOException
	{
		StringBuilder line = new StringBuilder();
		int c;
		while ((c = in.read()) != -1 && c != '\n')
			if (c != '\r')
				line.append((char) c);
		return c == -1 && line.length() == 0 ? null : line.toString();
	}
}
