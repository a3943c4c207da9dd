package unnamed;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

/**
 * Starts the stand-ins of stubs/ as child processes, and makes application homes for the tests.
 */
class StandIns
{
	static Process start(File dir, String log, String... args) throws IOException
	{
		String[] command = new String[args.length + 1];
		command[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		System.arraycopy(args, 0, command, 1, args.length);
		return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(dir, log)).start();
	}

	/** <p>the stand-in backup server on a free port, storing under root; plain HTTP unless TLS args are given.</p> */
	static Process startServer(File root, int port, String... tls) throws Exception
	{
		String[] args = { "-cp", "target/classes", "stubs/server/BackupServerStub.java",
			"--port", "" + port, "--root", root.getPath() };
		String[] all = new String[args.length + tls.length];
		System.arraycopy(args, 0, all, 0, args.length);
		System.arraycopy(tls, 0, all, args.length, tls.length);
		Process p = start(root, "server.log", all);
		try
		{
			waitFor(port);
		} catch (Throwable e)
		{
			p.destroy();
			throw e;
		}
		return p;
	}

	static int freePort() throws IOException
	{
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	static void waitFor(int port) throws Exception
	{
		for (int i = 0; i < 600; i++)
		{
			try
			{
				new Socket("localhost", port).close();
				return;
			} catch (IOException e)
			{
				Thread.sleep(100);
			}
		}
		fail("stand-in on port " + port + " did not start");
	}

	/** <p>a new application home whose settings.properties holds the given lines.</p> */
	static AppContext home(String settings) throws IOException
	{
		File home = Files.createTempDirectory("home").toFile();
		FileWriter w = new FileWriter(new File(home, "settings.properties"));
		w.write(settings);
		w.close();
		return new AppContext(home);
	}
}
