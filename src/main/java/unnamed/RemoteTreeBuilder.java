package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * <p>fills the runner's remote tree with the files the backup server holds for the set: one line
 * per file from Tree.obc, "path TAB size TAB lastModified TAB hasChecksum TAB deltaCount TAB
 * checksumId TAB blockSize".</p>
 */
public class RemoteTreeBuilder implements Runnable
{
	private BackupSetRunner runner;

	public RemoteTreeBuilder (BackupSetRunner runner)
	{
		this.runner = runner;
	}

	public void run ()
	{
		BackupSetEvent event = BackupSetRunner.getEvent (runner);

		try
		{
			RemoteBrowseNode tree = BackupSetRunner.getRemoteTree (runner);
			AppContext context = BackupSetRunner.getContext (runner);
			AppConfig config = context.getConfig ();

			FileRequest request = new FileRequest (config.getUserName (), config.getPassword (), context);
			request.setParameter ("set", BackupSetRunner.getBackupSet (runner).getSessionId ());

			InputStream in = request.send ("Tree.obc", null);

			try
			{
				BufferedReader reader = new BufferedReader (new InputStreamReader (in, "UTF-8"));
				String line;

				while ((line = reader.readLine ()) != null)
				{
					if (line.length () == 0)
						continue;

					String[] f = line.split ("\t", -1);

					ExtendedFile entry = new ExtendedFile (f [0], (short) 0, Boolean.valueOf (f [3]).booleanValue (), false,
						Long.parseLong (f [1]), f [5], Long.parseLong (f [2]), Long.parseLong (f [4]), Long.parseLong (f [6]), 0, 0);

					String parent = new File (entry.getPath ()).getParent ();

					new RemoteBrowseNode (tree.getStore (), parent == null ? "" : parent).storeItem (entry);
				}
			}
			finally
			{
				in.close ();
			}
		}
		catch (Exception e)
		{
			event.fireLogErrorEvent (e);
		}
	}
}
