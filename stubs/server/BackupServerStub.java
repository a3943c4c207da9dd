// Stand-in for the backup server, a host this machine lacks. It is not the real server: a small
// HTTP(S) server on the JDK's built-in com.sun.net.httpserver that keeps what the client sends
// under a folder and answers only from what it stored. It reads the client's batches with the
// project's own header classes (unnamed.EntryFactory / HeaderEntry).
//
//   java -cp target/classes stubs/server/BackupServerStub.java --port 8443 --root /tmp/obs \
//        [--tls stubs/server/keystore.p12 --storepass changeit]
//
// Storage: <root>/users.properties (user=password, set on first use), <root>/trials/<user>.properties,
// <root>/<user>/<set>/files/<path> (the current copies), base/<path> (the full copy that the
// checksum file describes; deltas apply to it), checksum/<path>,
// incoming/<type>/<path> (segments still arriving), end/<job>.txt, meta.properties
// (path = size TAB lastModified TAB deltaCount TAB checksumId).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.*;
import java.util.zip.CRC32;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import unnamed.EntryFactory;
import unnamed.HeaderEntry;

public class BackupServerStub
{
	private final File root;

	BackupServerStub(File root)
	{
		this.root = root;
	}

	public static void main(String[] args) throws Exception
	{
		Map<String, String> opt = new HashMap<>();
		for (int i = 0; i + 1 < args.length; i += 2)
			opt.put(args[i], args[i + 1]);
		if (!opt.containsKey("--port") || !opt.containsKey("--root"))
		{
			System.err.println("usage: --port N --root DIR [--tls KEYSTORE.p12 --storepass PASS]");
			System.exit(2);
		}
		File root = new File(opt.get("--root")).getAbsoluteFile();
		root.mkdirs();
		InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(opt.get("--port")));
		HttpServer server;
		if (opt.containsKey("--tls"))
		{
			char[] pass = opt.getOrDefault("--storepass", "changeit").toCharArray();
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(opt.get("--tls")))
			{
				ks.load(in, pass);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pass);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			HttpsServer https = HttpsServer.create(address, 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			server = https;
		}
		else
			server = HttpServer.create(address, 0);
		BackupServerStub stub = new BackupServerStub(root);
		server.createContext("/", stub::handle);
		server.start();
		System.out.println("backup server stand-in on " + (opt.containsKey("--tls") ? "https" : "http") + "://localhost:"
			+ server.getAddress().getPort() + "/ storing under " + root);
	}

	/** A request refused with a status and a one-line reason. */
	static class Refused extends Exception
	{
		final int code;

		Refused(int code, String reason)
		{
			super(reason);
			this.code = code;
		}
	}

	void handle(HttpExchange ex) throws IOException
	{
		int code = 200;
		byte[] answer;
		try
		{
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String page = ex.getRequestURI().getPath();
			if (page.equals("/NewTrial.obc"))
				answer = newTrial(q);
			else
			{
				File set = login(q);
				if (page.equals("/Batch.obc"))
					answer = batch(set, body);
				else if (page.equals("/Tree.obc"))
					answer = tree(set);
				else if (page.equals("/Current.obc"))
					answer = current(set, need(q, "path"));
				else if (page.equals("/EndBackup.obc"))
					answer = endBackup(set, q, body);
				else
					throw new Refused(404, "No such page " + page);
			}
		} catch (Refused e)
		{
			code = e.code;
			answer = (e.getMessage() + "\n").getBytes(StandardCharsets.UTF_8);
		} catch (Exception e)
		{
			code = 500;
			answer = ("Server error: " + e + "\n").getBytes(StandardCharsets.UTF_8);
		}
		System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + code
			+ (code == 200 ? "" : " " + new String(answer, StandardCharsets.UTF_8).trim()));
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		ex.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
		try (OutputStream out = ex.getResponseBody())
		{
			out.write(answer);
		}
	}

	static Map<String, String> query(String raw)
	{
		Map<String, String> q = new LinkedHashMap<>();
		if (raw != null)
			for (String pair : raw.split("&"))
			{
				int eq = pair.indexOf('=');
				if (eq > 0 && !q.containsKey(pair.substring(0, eq)))
					q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return q;
	}

	static String need(Map<String, String> q, String name) throws Refused
	{
		String v = q.get(name);
		if (v == null || v.isEmpty())
			throw new Refused(400, "Missing parameter '" + name + "'");
		return v;
	}

	/** The set's folder of an accepted user: any user on first use, then the same password. */
	File login(Map<String, String> q) throws Exception
	{
		String user = need(q, "u");
		String password = q.getOrDefault("p", "");
		File file = new File(root, "users.properties");
		Properties users = load(file);
		if (users.getProperty(user) == null)
		{
			users.setProperty(user, password);
			store(users, file);
		}
		else if (!users.getProperty(user).equals(password))
			throw new Refused(401, "Invalid password");
		return new File(new File(root, user), need(q, "set"));
	}

	byte[] newTrial(Map<String, String> q) throws Exception
	{
		String user = need(q, "u");
		File file = new File(new File(root, "trials"), user + ".properties");
		if (file.exists() || load(new File(root, "users.properties")).getProperty(user) != null)
			throw new Refused(409, "User '" + user + "' already exists");
		Properties trial = new Properties();
		trial.putAll(q);
		trial.setProperty("registered", new Date().toString());
		store(trial, file);
		return ok();
	}

	byte[] batch(File set, byte[] body) throws Exception
	{
		Properties meta = load(new File(set, "meta.properties"));
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		while (in.available() > 0)
		{
			byte[] entry = new byte[in.readInt()];
			in.readFully(entry);
			Map<String, HeaderEntry> f = new HashMap<>();
			for (int off = 0; off < entry.length; )
			{
				HeaderEntry e = EntryFactory.createEntry(entry, off);
				f.put(e.getName(), e);
				off += e.getLength();
			}
			if (f.containsKey("FROM_FILE"))
				move(set, meta, text(f.get("FROM_FILE")), text(f.get("TO_FILE")));
			else if (!f.containsKey("TYPE"))
				delete(set, meta, text(f.get("FILE_NAME")));
			else
				segment(set, meta, f);
		}
		store(meta, new File(set, "meta.properties"));
		return ok();
	}

	/** Appends one segment of a full file (F), delta (D) or checksum file (C); the last one completes it. */
	void segment(File set, Properties meta, Map<String, HeaderEntry> f) throws Exception
	{
		String path = text(f.get("FILE_NAME"));
		String type = text(f.get("TYPE"));
		File part = new File(set, "incoming/" + type + "/" + path);
		part.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(part, number(f.get("SEQ")) > 1))
		{
			if (f.containsKey("DATA"))
				out.write(f.get("DATA").getBytes());
		}
		long checksum = number(f.get("CHECKSUM"));
		if (checksum == -1)
			return;
		byte[] data = Files.readAllBytes(part.toPath());
		part.delete();
		CRC32 crc = new CRC32();
		crc.update(data);
		if (crc.getValue() != checksum)
			throw new Refused(500, "Checksum mismatch for " + path + " (" + type + ")");
		long modified = number(f.get("LAST_MODIFIED"));
		String[] m = meta.getProperty(path, "0\t0\t0\t0").split("\t");
		if (type.equals("F"))
		{
			write(new File(set, "base/" + path), data);
			write(new File(set, "files/" + path), data);
			// a new full copy: a checksum file of an older copy no longer describes it
			new File(set, "checksum/" + path).delete();
			meta.setProperty(path, data.length + "\t" + modified + "\t0\t" + m[3]);
		}
		else if (type.equals("D"))
		{
			int count = Integer.parseInt(m[2]) + 1;
			byte[] copy = applyDelta(new File(set, "base/" + path), data);
			write(new File(set, "files/" + path), copy);
			meta.setProperty(path, copy.length + "\t" + modified + "\t" + count + "\t" + m[3]);
		}
		else if (type.equals("C"))
		{
			write(new File(set, "checksum/" + path), data);
			meta.setProperty(path, m[0] + "\t" + m[1] + "\t" + m[2] + "\t" + (Long.parseLong(m[3]) + 1));
		}
		else
			throw new Refused(400, "Unknown entry type '" + type + "' for " + path);
	}

	/** Delta: int blockSize, long newLength, then ops: 1 int block (copy a block of the base), 2 int len bytes (literal). */
	static byte[] applyDelta(File base, byte[] delta) throws Exception
	{
		if (!base.isFile())
			throw new Refused(409, "No stored copy to apply a delta to: " + base.getName());
		byte[] old = Files.readAllBytes(base.toPath());
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(delta));
		int blockSize = in.readInt();
		long length = in.readLong();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		while (in.available() > 0)
		{
			int op = in.readByte();
			if (op == 1)
			{
				long from = (long) in.readInt() * blockSize;
				if (from >= old.length)
					throw new Refused(500, "Delta copies a block beyond the stored copy");
				out.write(old, (int) from, (int) Math.min(blockSize, old.length - from));
			}
			else if (op == 2)
			{
				byte[] literal = new byte[in.readInt()];
				in.readFully(literal);
				out.write(literal);
			}
			else
				throw new Refused(500, "Bad delta operation " + op);
		}
		if (out.size() != length)
			throw new Refused(500, "Delta gives " + out.size() + " bytes, " + length + " expected");
		return out.toByteArray();
	}

	void delete(File set, Properties meta, String path)
	{
		for (String key : under(meta, path))
		{
			meta.remove(key);
			for (String dir : new String[] {"files/", "base/", "checksum/"})
				new File(set, dir + key).delete();
		}
	}

	void move(File set, Properties meta, String from, String to) throws IOException
	{
		for (String key : under(meta, from))
		{
			String target = to + key.substring(from.length());
			meta.setProperty(target, (String) meta.remove(key));
			for (String dir : new String[] {"files/", "base/", "checksum/"})
			{
				File source = new File(set, dir + key);
				if (source.exists())
				{
					File dest = new File(set, dir + target);
					dest.getParentFile().mkdirs();
					Files.move(source.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	/** The stored paths equal to or under path, in order. */
	static List<String> under(Properties meta, String path)
	{
		List<String> keys = new ArrayList<>();
		for (String key : new TreeSet<>(meta.stringPropertyNames()))
			if (key.equals(path) || key.startsWith(path.endsWith("/") ? path : path + "/"))
				keys.add(key);
		return keys;
	}

	/** One line a stored file: path, size, lastModified, hasChecksum, deltaCount, checksumId, blockSize. */
	byte[] tree(File set) throws IOException
	{
		Properties meta = load(new File(set, "meta.properties"));
		StringBuilder out = new StringBuilder();
		for (String path : new TreeSet<>(meta.stringPropertyNames()))
		{
			String[] m = meta.getProperty(path).split("\t");
			File checksum = new File(set, "checksum/" + path);
			int blockSize = 0;
			if (checksum.length() >= 32)
				try (DataInputStream in = new DataInputStream(new FileInputStream(checksum)))
				{
					in.skipBytes(28);
					blockSize = in.readInt();
				}
			out.append(path).append('\t').append(m[0]).append('\t').append(m[1]).append('\t')
				.append(checksum.isFile()).append('\t').append(m[2]).append('\t').append(m[3])
				.append('\t').append(blockSize).append('\n');
		}
		return out.toString().getBytes(StandardCharsets.UTF_8);
	}

	byte[] current(File set, String path) throws Exception
	{
		File checksum = new File(set, "checksum/" + path);
		if (!checksum.isFile())
			throw new Refused(404, "No checksum file for " + path);
		return Files.readAllBytes(checksum.toPath());
	}

	byte[] endBackup(File set, Map<String, String> q, byte[] body) throws Exception
	{
		StringBuilder out = new StringBuilder();
		for (Map.Entry<String, String> e : q.entrySet())
			if (!e.getKey().equals("p"))
				out.append(e.getKey()).append('=').append(e.getValue()).append('\n');
		out.append('\n').append(new String(body, StandardCharsets.UTF_8));
		write(new File(set, "end/" + need(q, "job") + ".txt"), out.toString().getBytes(StandardCharsets.UTF_8));
		return ok();
	}

	static String text(HeaderEntry e)
	{
		return e.getKind() == HeaderEntry.LONG ? Long.toString(e.getLong()) : e.getString();
	}

	static long number(HeaderEntry e)
	{
		return e == null ? 0 : e.getKind() == HeaderEntry.LONG ? e.getLong() : Long.parseLong(e.getString().trim());
	}

	static byte[] ok()
	{
		return "OK".getBytes(StandardCharsets.UTF_8);
	}

	static void write(File file, byte[] data) throws IOException
	{
		file.getParentFile().mkdirs();
		File tmp = new File(file.getPath() + ".tmp");
		Files.write(tmp.toPath(), data);
		Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	static Properties load(File file) throws IOException
	{
		Properties p = new Properties();
		if (file.isFile())
			try (InputStream in = new FileInputStream(file))
			{
				p.load(in);
			}
		return p;
	}

	static void store(Properties p, File file) throws IOException
	{
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file))
		{
			p.store(out, null);
		}
	}
}
