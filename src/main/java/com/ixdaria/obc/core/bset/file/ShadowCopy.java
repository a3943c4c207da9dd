package com.ixdaria.obc.core.bset.file;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>volume shadow copies of the drives a backup reads, made and released with the Windows
 * "wmic" and "vssadmin" commands. Elsewhere there is no snapshot facility (available is false),
 * and a path that no snapshot covers maps to itself.</p>
 */
public class ShadowCopy
{
	public static boolean available = unnamed.Config.hasVss;

	private BackupSetEvent event;

	/** volume ("C:") -> shadow device path */
	private LinkedHashMap devices = new LinkedHashMap ();

	private ArrayList shadowIds = new ArrayList ();

	public ShadowCopy (BackupSetEvent event)
	{
		this.event = event;
	}

	/** <p>makes a snapshot of each volume ("C:").</p> */
	public void getVolumeShadowName (ArrayList volumes) throws IOException, InterruptedException
	{
		for (int i = 0; i < volumes.size (); ++ i)
		{
			String volume = ((String) volumes.get (i)).toUpperCase ();

			Matcher id = Pattern.compile ("ShadowID = \"([^\"]+)\"").matcher (command (new String[] {"wmic", "shadowcopy", "call", "create", "Volume=" + volume + "\\"}));

			if (!id.find ())
				throw new IOException ("No shadow copy of " + volume);

			shadowIds.add (id.group (1));

			Matcher device = Pattern.compile ("DeviceObject=(\\S+)").matcher (command (new String[] {"wmic", "shadowcopy", "where", "ID='" + id.group (1) + "'", "get", "DeviceObject", "/value"}));

			if (!device.find ())
				throw new IOException ("No shadow copy of " + volume);

			devices.put (volume, device.group (1));
		}
	}

	public boolean IsSnapShotCreated ()
	{
		return !shadowIds.isEmpty ();
	}

	/** <p>when the backup is finished, releases the snapshots.</p> */
	public void SetBackupfinish (boolean finished)
	{
		if (!finished)
			return;

		for (int i = 0; i < shadowIds.size (); ++ i)
		{
			try
			{
				command (new String[] {"vssadmin", "delete", "shadows", "/Shadow=" + shadowIds.get (i), "/Quiet"});
			}
			catch (Exception e)
			{
				event.fireLogErrorEvent (e);
			}
		}

		shadowIds.clear ();
		devices.clear ();
	}

	/** <p>the path in the snapshot of its volume, or the path itself when no snapshot covers it.</p> */
	public String VolumeToShadowPath (String path)
	{
		String device = path.length () < 2 ? null : (String) devices.get (path.substring (0, 2).toUpperCase ());

		return device == null ? path : device + path.substring (2);
	}

	/** <p>the volume path of a snapshot path, or the path itself when it is not in a snapshot.</p> */
	public String ShadowPathToVolume (String path)
	{
		Iterator iter = devices.entrySet ().iterator ();

		while (iter.hasNext ())
		{
			Map.Entry e = (Map.Entry) iter.next ();
			String device = (String) e.getValue ();

			if (path.startsWith (device))
				return e.getKey () + path.substring (device.length ());
		}

		return path;
	}

	private static String command (String[] cmd) throws IOException, InterruptedException
	{
		Process p = new ProcessBuilder (cmd).redirectErrorStream (true).start ();

		ByteArrayOutputStream out = new ByteArrayOutputStream ();
		InputStream in = p.getInputStream ();
		byte[] buf = new byte [4096];
		int read;

		while ((read = in.read (buf)) != -1)
			out.write (buf, 0, read);

		String text = out.toString ();

		if (p.waitFor () != 0)
			throw new IOException (cmd [0] + ": " + text.trim ());

		return text;
	}
}
