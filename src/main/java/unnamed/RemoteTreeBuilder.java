/*
 * Runs as a task that asks the server for the set's Tree.obc listing, turns each line into an
 * ExtendedFile and stores it under the RemoteBrowseNode of its parent folder in the runner's
 * remote tree store. The runner supplies the event, tree, context and set, and any failure ends
 * the whole read and is reported as a log error event.
 */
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
					// Blank lines are skipped; a line with fewer than seven fields throws and
					// stops the read.
					if (line.length () == 0)
						continue;

					// The limit -1 keeps trailing empty fields, so "a\tb\t" gives three parts, not
					// two.
					String[] fields = line.split ("\t", -1);

					ExtendedFile entry = new ExtendedFile (fields [0], (short) 0, Boolean.valueOf (fields [3]).booleanValue (), false,
						Long.parseLong (fields [1]), fields [5], Long.parseLong (fields [2]), Long.parseLong (fields [4]), Long.parseLong (fields [6]), 0, 0);

					// A path with no parent folder is stored under the node with the empty path.
					String parent = new File (entry.getPath ()).getParent ();

					new RemoteBrowseNode (tree.getStore (), parent == null ? "" : parent).storeItem (entry);
				}
			}
			finally
			{
				// Closing in finally releases the server response even when a parse error escapes
				// the loop.
				in.close ();
			}
		}
		catch (Exception e)
		{
			event.fireLogErrorEvent (e);
		}
	}
}
