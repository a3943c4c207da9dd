package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * <p>keeps the marker &lt;home&gt;/ipc/ShadowCopy/running fresh while this run holds a snapshot,
 * so that other runs wait; it deletes the marker when the run is over or stopped.</p>
 */
public class ShadowCopyThread extends Thread
{
	private BackupSetRunner runner;

	public ShadowCopyThread (BackupSetRunner runner, String name)
	{
		super (name);
		this.runner = runner;
	}

	public void run ()
	{
		File marker = new File (BackupSetRunner.getContext (runner).getHomeDir (), "ipc" + File.separator + "ShadowCopy" + File.separator + "running");

		try
		{
			marker.getParentFile ().mkdirs ();

			while (!BackupSetRunner.isFinished (runner) && !BackupSetRunner.isCancelled (runner))
			{
				// others treat a marker older than 5 minutes as stale
				if (!marker.exists ())
					marker.createNewFile ();
				else if (marker.lastModified () < System.currentTimeMillis () - 60000)
					marker.setLastModified (System.currentTimeMillis ());

				Thread.sleep (1000);
			}
		}
		catch (IOException e)
		{
			BackupSetRunner.getEvent (runner).fireLogErrorEvent (e);
		}
		catch (InterruptedException e)
		{
			// ends at once
		}
		finally
		{
			marker.delete ();
		}
	}
}
