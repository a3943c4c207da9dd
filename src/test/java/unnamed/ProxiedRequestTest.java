/*
 * Sends server requests over TLS through a proxy that requires a user name and password. A test
 * server and an authenticating proxy are started once as child processes for the whole class, and
 * all tests share them through static fields and one app context. The JVM trust store is pointed
 * at the server's key store so the client accepts its certificate. Each test then checks what the
 * server stored or which error the client raised.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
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
		// Both ports are chosen free at run time so the test does not clash with other services.
		int serverPort = StandIns.freePort();
		int proxyPort = StandIns.freePort();
		root = Files.createTempDirectory("server").toFile();
		server = StandIns.startServer(root, serverPort, "--tls", "stubs/server/keystore.p12", "--storepass", "changeit");
		proxy = StandIns.start(root, "proxy.log", "stubs/proxy/ConnectProxy.java",
			"--port", "" + proxyPort, "--user", "pu", "--password", "pp");
		// These are the standard JSSE properties; they must be set before the first TLS connection
		// is made in this JVM.
		System.setProperty("javax.net.ssl.trustStore", "stubs/server/keystore.p12");
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");

		// The home is configured with the proxy's user name and password, and the other tests
		// depend on these.
		context = StandIns.home("user=alice\npassword=secret\nserver.protocol=https\nserver.host=localhost\n"
			+ "server.port=" + serverPort + "\nproxy.host=localhost\nproxy.port=" + proxyPort
			+ "\nproxy.user=pu\nproxy.password=pp\n");
		// Only the proxy port is awaited here.
		StandIns.waitFor(proxyPort);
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
		// The event's server log is sent together with the statistics and the status.
		new EndBackupMessage("alice", "secret", "set1", "job1", stats, "BS_COMPLETED", context).send(event);

		// The server stores the end message under the user, the set, the end folder and the job
		// name.
		String stored = new String(Files.readAllBytes(new File(root, "alice/set1/end/job1.txt").toPath()),
			StandardCharsets.UTF_8);
		// Each assertion carries the stored text as its message so that a failure shows what
		// arrived.
		assertTrue(stored, stored.contains("status=BS_COMPLETED"));
		assertTrue(stored, stored.contains("files=3"));
		assertTrue(stored, stored.contains("[info] 3 files sent"));
	}

	@Test(timeout = 60000)
	public void wrongProxyPasswordGivesConnectionError() throws Exception
	{
		// The shared context is changed, so finally restores the password for the tests that run
		// after this one.
		context.getConfig().set("proxy.password", "wrong");
		try
		{
			FileRequest request = new FileRequest("alice", "secret", context);
			request.setParameter("set", "set1");
			request.send("Tree.obc", null);
			fail("the proxy let a wrong password through");
		} catch (ConnectionException e)
		{
			// 407 is the HTTP status for proxy authentication required, and the client exception
			// must pass it on.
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
		Properties trial = new Properties();
		// The server records each trial in a properties file named after the user, with the
		// password under key p.
		trial.load(new FileInputStream(new File(root, "trials/trialuser.properties")));
		assertEquals("pw", trial.getProperty("p"));

		NewTrialRegistration second = new NewTrialRegistration(context, "trialuser", "pw2", "UTC", "Other", "o@example.com", "en");
		try
		{
			second.send(second.getTrialUrl(), null);
			fail("a taken name was signed up again");
		} catch (ConnectionException e)
		{
			// The server's refusal reaches the caller as the exception message.
			assertEquals("User 'trialuser' already exists", e.getMessage());
		}
	}

	private static String read(InputStream in) throws IOException
	{
		// Reads the whole response as UTF-8 text.
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}
}
