package unnamed;

import java.io.File;
import java.io.IOException;

/** <p>tree of the files the backup server holds for a backup set, as of the previous run.</p> */
public class RemoteBrowseNode extends LocalBrowseNode
{
	public RemoteBrowseNode (NodeOwner store, String path)
	{
		super (store, path);
	}

	/** <p>opens the remote tree store in the specified folder.</p> */
	public static NodeOwner openRemoteTree (File dbFile) throws LocalTreeException
	{
		return new NodeOwner (dbFile, "RemoteTree", new ExtendedFile (), 13);
	}

	/** <p>writes the (empty) store before the builder fills it.</p> */
	public final void open () throws IOException
	{
		flush ();
	}

	/** <p>closes the store.</p> */
	public final void finish () throws IOException
	{
		end ();
	}
}
