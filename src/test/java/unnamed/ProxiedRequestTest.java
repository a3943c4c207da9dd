package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Server requests over TLS through a proxy that wants a user, against the stand-in server and
 * proxy of stubs/ started as child processes.
 */
public class ProxiedRequestTest
{
	private static Process server;
	private static Process proxy;
	private static File root;
	private static AppContext context;

	@BeforeClass
	public static void startStandIns() throws Exception
	{
		int serverPort = freePort();
		int proxyPort = freePort();
		root = Files.createTempDirectory("server").toFile();
		server = start(root, "server.log", "-cp", "target/classes", "stubs/server/BackupServerStub.java",
			"--port", "" + serverPort, "--root", root.getPath(),
			"--tls", "stubs/server/keystore.p12", "--storepass", "changeit");
		proxy = start(root, "proxy.log", "stubs/proxy/ConnectProxy.java",
			"--port", "" + proxyPort, "--user", "pu", "--password", "pp");
		System.setProperty("javax.net.ssl.trustStore", "stubs/server/keystore.p12");
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");

		File home = Files.createTempDirectory("home").toFile();
		FileWriter settings = new FileWriter(new File(home, "settings.properties"));
		settings.write("user=alice\npassword=secret\nserver.protocol=https\nserver.host=localhost\n"
			+ "server.port=" + serverPort + "\nproxy.host=localhost\nproxy.port=" + proxyPort
			+ "\nproxy.user=pu\nproxy.password=pp\n");
		settings.close();
		context = new AppContext(home);
		waitFor(serverPort);
		waitFor(proxyPort);
	}

	@AfterClass
	public static void stopStandIns()
	{
		server.destroy();
		proxy.destroy();
	}

	@Test
	public void endMessageReachesServerOverTlsThroughProxy() throws Exception
	{
		BackupSetEvent event = new BackupSetEvent();
		event.fireLogServerInfoEvent("3 files sent");
		Properties stats = new Properties();
		stats.setProperty("files", "3");
		new EndBackupMessage("alice", "secret", "set1", "job1", stats, "BS_COMPLETED", context).send(event);

		String stored = new String(Files.readAllBytes(new File(root, "alice/set1/end/job1.txt").toPath()),
			StandardCharsets.UTF_8);
		assertTrue(stored, stored.contains("status=BS_COMPLETED"));
		assertTrue(stored, stored.contains("files=3"));
		assertTrue(stored, stored.contains("[info] 3 files sent"));
	}

	@Test(timeout = 60000)
	public void wrongProxyPasswordGivesConnectionError() throws Exception
	{
		context.getConfig().set("proxy.password", "wrong");
		try
		{
			FileRequest request = new FileRequest("alice", "secret", context);
			request.setParameter("set", "set1");
			request.send("Tree.obc", null);
			fail("the proxy let a wrong password through");
		} catch (ConnectionException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("407"));
		} finally
		{
			context.getConfig().set("proxy.password", "pp");
		}
	}

	@Test
	public void secondTrialSignUpOfTheSameNameIsRefused() throws Exception
	{
		NewTrialRegistration first = new NewTrialRegistration(context, "trialuser", "pw", "UTC", "Trial", "t@example.com", "en");
		assertEquals("OK", read(first.send(first.getTrialUrl(), null)));
		assertTrue(new File(root, "trials/trialuser.properties").isFile());

		NewTrialRegistration second = new NewTrialRegistration(context, "trialuser", "pw2", "UTC", "Other", "o@example.com", "en");
		try
		{
			second.send(second.getTrialUrl(), null);
			fail("a taken name was signed up again");
		} catch (ConnectionException e)
		{
			assertEquals("User 'trialuser' already exists", e.getMessage());
		}
	}

	private static Process start(File dir, String log, String... args) throws IOException
	{
		String[] command = new String[args.length + 1];
		command[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		System.arraycopy(args, 0, command, 1, args.length);
		return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(dir, log)).start();
	}

	private static int freePort() throws IOException
	{
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	private static void waitFor(int port) throws Exception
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
		fail("stand-in on port " + port + " did not start; see " + root);
	}

	private static String read(InputStream in) throws IOException
	{
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}
}
