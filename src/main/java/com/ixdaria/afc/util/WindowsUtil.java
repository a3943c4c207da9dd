package com.ixdaria.afc.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.Location;

/**
 * Windows helpers: registry values read through the system's "reg query" command, and directory
 * listings as Location objects.
 */
public class WindowsUtil
{
	// one value line of "reg query": name, type and data, separated by four spaces
	private static final Pattern VALUE_LINE = Pattern.compile("^\\s+(.+?)\\s{4}(REG_SZ|REG_EXPAND_SZ)(?:\\s{4}(.*))?$");

	/**
	 * <p>the string value named by the last element of path ("HIVE\\key\\...\\ValueName"); null
	 * when the value is absent or the reg command cannot be run.</p>
	 */
	public String getRegistryString(String path)
	{
		int i = path.lastIndexOf('\\');
		String name = path.substring(i + 1);
		try
		{
			Process p = new ProcessBuilder(new String[] { "reg", "query", path.substring(0, i), "/v", name }).redirectErrorStream(true).start();
			BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String value = null;
			String line;
			while ((line = in.readLine()) != null)
			{
				Matcher m = VALUE_LINE.matcher(line);
				if (value == null && m.matches() && m.group(1).equalsIgnoreCase(name))
					value = m.group(3) == null ? "" : m.group(3);
			}
			in.close();
			return p.waitFor() == 0 ? value : null;
		}
		catch (IOException e)
		{
			return null;
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
			return null;
		}
	}

	/** <p>the entries of dir as Location objects; empty when dir cannot be listed.</p> */
	public AbstractList listDirectory(String dir)
	{
		ArrayList list = new ArrayList();
		File[] files = new File(dir).listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			list.add(new Location(files[i].getPath(), files[i].isDirectory(), files[i].length(), files[i].lastModified()));
		return list;
	}
}
