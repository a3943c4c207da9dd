package unnamed;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.swing.JFileChooser;

/**
 * Small helpers shared by the client.
 */
public class AppUtil
{
	public static void logToConsole(String msg)
	{
		if (Config.debugMode)
			System.out.println(msg);
	}

	public static String encodeUrl(String s)
	{
		try
		{
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return s;
		}
	}

	/** <p>a chooser of folders, opened at the given path.</p> */
	public static JFileChooser createFileChooser(String startPath)
	{
		JFileChooser chooser = new JFileChooser(startPath == null ? null : new File(startPath));
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		return chooser;
	}
}
