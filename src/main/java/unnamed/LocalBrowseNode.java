package unnamed;

import com.ixdaria.afc.util.WindowsUtil;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;
import com.ixdaria.obc.core.bset.file.ShadowCopy;

import java.io.File;
import java.io.IOException;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

/** <p>file and directory container whose entries are kept in a store.</p> */
public class LocalBrowseNode implements TreeContainer
{
	/**
	 * Shadow paths are scanned only when this flag and the selection's own shadow-copy setting are
	 * both true.
	 */
	private static final boolean useShadowCopy = Config.hasVss || Config.hasLvm; 

	protected static final Comparator fileComparator = new FileNameComparator();

	private static ObcRes resources = AppContext.getResources();

	static protected WindowsUtil windowsUtil = null;

	protected int gcCounter = 0;

	private NodeOwner store;

	private String path;

	private boolean cancelled = false;
	/**
	 * windowsUtil stays null off Windows; addWindowsEntries is reached only when Config.isWindows
	 * is true.
	 */
	static 
	{
		if (Config.isWindows)
			windowsUtil = new WindowsUtil ();
	}

	/** 
	 * <p>constructs a local tree browserator with specified store.</p>
	 */
	public LocalBrowseNode (NodeOwner store)
	{
		// An empty path stands for the top of the store.
		this (store, "");
	}

	/** <p>constructs a local tree browserator with specified store and directory name.</p> */
	public LocalBrowseNode (NodeOwner store, String path)
	{
		this.store = store;

		this.path = path;
	}

	/** <p>opens a local browse tree store in the specified file.</p> */
	public static NodeOwner openLocalTree (File dbFile) throws LocalTreeException
	{
		return new NodeOwner (dbFile, "LocalTree", new ExtendedFile (), 13);
	}

	/** <p>returns the store that contains all of the local file system data.</p> */
	public final NodeOwner getStore ()
	{
		return store;
	}

	/** <p>get the path for the directory represented by this container.</p> */
	public final String getPath ()
	{
		return path;
	}

	/** <p>stores an file entry on a directory.</p> */
	public final void storeItem (FileEntry entry) throws IOException
	{
		store.putEntry (path, entry);
	}

	/** <p>adds a child entry on a directory.</p> */
	public final void addChild (TreeContainer child) throws IOException
	{
		String path = child.getPath ();

		// directory entry for the child
		ExtendedFile dirEntry = new ExtendedFile (path, (short)0, false, true, 0, "", 0, 0, 0, 0, 0);
		
		// The child is recorded as a directory entry named by its full path, stored under this
		// node's path.
		store.putEntry (this.path, dirEntry);
	}

	public final Collection listChildren () throws IOException
	{
		return store.getEntries (path);
	}

	/**
	 * Matches directory entries only, by exact name. It returns a new node for that name, or null
	 * when nothing matches.
	 */
	private final TreeContainer findChild (String name) throws IOException
	{
		Collection entries = store.getEntries (path);

		Iterator iter = entries.iterator ();

		while (iter.hasNext ())
		{
			ExtendedFile entry = (ExtendedFile)iter.next ();

			if (entry.getName ().equals (name) && entry.isDirectory ())
				return new LocalBrowseNode (store, name);
		}

		return null;
	}

	/**
	 *  <p>closes the store.</p>
	 */
	public final void end () throws IOException
	{
		// Same as close().
		close ();
	}

	/** <p>flush the data to disk.</p> */
	public final synchronized void flush () throws IOException
	{
		store.flushStore ();
	}

	/** <p>flush and close the underlying store.</p> */
	public final synchronized void close () throws IOException
	{
		store.closeStore ();
	}

	/**
	 *  <p>build the browse tree from a backup selection.</p>
	 */
	public LocalBrowseNode buildSelectionTree (BackupSelection selection, BackupSetEvent event) throws IOException
	{
		return buildTree (selection, new ShadowCopy (event),event);				
	}

	/**
	 * Static access to the private cancel setter.
	 */
	static final void setCancelledOf (LocalBrowseNode target, boolean cancel)
	{
		target.setCancelled (cancel);
	}

	/** <p>build the browse tree from a backup selection</p> */
	public final LocalBrowseNode buildTree (BackupSelection selection, ShadowCopy sc, final BackupSetEvent event) throws IOException
	{
		boolean isShadow = selection.usesShadowCopy ();

		// Clears any earlier cancel so a new build is not stopped at once.
		setCancelled (false);

		// The listener is removed in the finally block, so it never stays attached after a return
		// or an exception.
		CancelListener listener = new CancelListener (this);
			
		event.addListener (listener);
		
		try
		{
			LocalBrowseNode root = new LocalBrowseNode (store, "ROOT");

			Vector selectedPaths = selection.getSelectedPaths ();

			// Sorting puts a parent before its subpaths, e.g. "C:\a" before "C:\a\b".
			Collections.sort (selectedPaths);
		
			// Cancellation is checked before each selected path and again inside every scan step.
			for (int i = 0; i < selectedPaths.size () && !cancelled; ++ i)
			{
				String selectedPath = (String) selectedPaths.elementAt (i);

				File entry = new File (selectedPath);

				// path to scan, which is the shadow copy path when shadow copy is used
				File scanPath = null;	

				if (isShadow && useShadowCopy)
				{
		            String shadowPath = sc.VolumeToShadowPath (selectedPath);
		            
		            // For a drive root such as "C:\", the separator is appended to the shadow
		            // path.
		            if (selectedPath. endsWith (":\\"))
		        		scanPath = new File (shadowPath, "\\");
		            else
		            	scanPath = new File (shadowPath);
				}
				else
				{
					scanPath = new File (selectedPath);
				}

				// A selected path that does not exist is reported and skipped; the others are still scanned.
				if (! scanPath.exists ())
				{
					String xmsg = resources.getMessageWithArg ("BS_FILE_DOES_NOT_EXIST", selectedPath);
					event.fireLogInfoEvent (xmsg);
					event.fireLogServerInfoEvent (xmsg);
					continue;
				}

				LocalBrowseNode lastEntry = new LocalBrowseNode (store, selectedPath);

				// link the selected path to the root through all of its parent directories
				TreeContainer childNode = lastEntry;

				// Walks up to the filesystem root. The findChild checks keep ancestors shared by
				// several selected paths from being added twice.
				while ((entry = entry.getParentFile ()) != null)
				{			
					LocalBrowseNode parentNode = (LocalBrowseNode) findChild (entry.getAbsolutePath ());
					
					if (parentNode == null)
						parentNode = new LocalBrowseNode (store, entry.getAbsolutePath ());
						
					if (parentNode.findChild (childNode.getPath ()) == null)
						parentNode.addChild (childNode);

					childNode = parentNode;
				}

				// The topmost ancestor is hung under the "ROOT" node once.
				if (root.findChild (childNode.getPath ()) == null)
					root.addChild (childNode);
								
				// scan using child nodes								
				entry = new File (selectedPath);

				// Windows scans scanPath, which may be the shadow copy. Elsewhere the original
				// selected path is scanned.
				if (Config.isWindows)
				{
					Location location = new Location (scanPath.getAbsolutePath (), scanPath.isDirectory (), scanPath.length (), scanPath.lastModified ());
					
					addWindowsEntries  (location, lastEntry, selection, sc, event);
				}
				else
					scanFiles (entry, lastEntry, selection, event);
			}

			// Committed once after all paths, also after a cancel. An exception skips the commit.
			store.commitStore ();
	
			return root;
		}	
		finally
		{
			event.removeListener (listener);
		}
	}

	/**
	 * filesvol is the real volume path, not the shadow path.
	 */
	private final void addWindowsEntry (Location file, String filesvol, TreeContainer dir, BackupSelection selection, BackupSetEvent event) throws IOException
	{
		if (cancelled) return;

		// periodically free memory
		if ((gcCounter ++ & 0x3FF) == 0)
		{
			System.gc ();
			System.runFinalization ();
		}

		dir.storeItem (new FileLocation (file, filesvol));
	}

	private final void addWindowsEntries (Location location, TreeContainer parent, BackupSelection selection, ShadowCopy sc, BackupSetEvent event) throws IOException 
	{
		if (cancelled) return;
				
		boolean isShadow = selection.usesShadowCopy ();
		
		// vol is the path read from disk, possibly the shadow path. volume is the real path used
		// for selection checks and messages.
		String vol = location.getPath ();
		
		String volume = vol;

		if (isShadow)
			volume = sc.ShadowPathToVolume (volume);

		String msg = resources.getMessageWithArg ("BS_LOCAL_BROWSING_DIR", volume);

		event.fireShowLocalCurrentStatus (msg);
		event.fireShowMainWindowStatus (msg);

		boolean isAllowed = PathUtil.isAllowedPath (selection.getRoots (), volume);
		boolean isSelected = selection.isPathSelected (volume);
		boolean isParSelected = selection.isParentSelected (volume);

		// Descends when the path is allowed, selected, or under a selected parent.
		if (isAllowed || isSelected || isParSelected)
		{			
			if (location.isDirectory ())
			{
				AbstractList files = windowsUtil.listDirectory (vol);

				Collections.sort (files, fileComparator);

				Vector subDirs = new Vector (10, 10);

				Iterator iter = files.iterator ();																

				while (iter.hasNext ())
				{
					Location file = (Location) iter.next ();

					// this is the shadow path here
					vol = file.getPath ();

					volume = vol;

					if (isShadow)
						volume = sc.ShadowPathToVolume (volume);

					// Directories are always added, even when empty or not selected. Files are
					// added only when selected.
					if (file.isDirectory ())
					{												                		
				  		TreeContainer subDir = new LocalBrowseNode (store, volume);
						parent.addChild (subDir);

						subDirs.add (subDir);
					}
					else			
						if (selection.isPathSelected (volume))
							addWindowsEntry (file, volume, parent, selection, event);

				}
								
				// all children dirs added
				iter = subDirs.iterator ();

				// iter yields subDirs in the order they were added, so this loop must walk the
				// same sorted list with the same isDirectory test.
				for (int i = 0; i < files.size (); ++ i) 
				{				
					Location dir = (Location) files.get (i);  
					
					if (dir.isDirectory ())
					{						
						LocalBrowseNode cd = (LocalBrowseNode) iter.next ();
						
						addWindowsEntries  (dir, cd, selection, sc, event);					
					}																					
				}				
			}
			else
			{
				addWindowsEntry (location, volume, parent, selection, event);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void scanFiles (File fileOrDir, TreeContainer dir, BackupSelection selection, BackupSetEvent event) throws IOException
	{
		if (cancelled) return;

		String path = fileOrDir.getAbsolutePath();
		
		String msg = resources.getMessageWithArg ("BS_LOCAL_BROWSING_DIR", path);

		event.fireShowLocalCurrentStatus (msg);
		event.fireShowMainWindowStatus (msg);

		boolean isAllowed = PathUtil.isAllowedFile (selection.getRoots (), fileOrDir);
		boolean isSelected = selection.isFileSelected (fileOrDir);
		boolean isParSelected = selection.isFileParentSelected (fileOrDir);

		if (isAllowed || isSelected || isParSelected)
		{			
			// Unreadable entries are reported locally and to the server, then not stored.
			if (!Config.allowUnreadable && !fileOrDir.canRead ())
			{
				String xmsg = resources.getMessageWithArg ("BS_ACCESS_DENIED", path);
				event.fireLogWarnEvent (xmsg);
				event.fireLogServerWarnEvent (xmsg);
				return;
			}			
			
			// A link is skipped outright unless the selection follows links.
			if (!Config.followSymlinks && FileUtil.isSymbolicLink (fileOrDir))
			{				
				if (!selection.followsSymlinks ())
				{
					return;
				}
				
				if (fileOrDir.isDirectory ())
				{
					try
					{						
						String symPath = fileOrDir.getCanonicalPath();
						String absPath = fileOrDir.getAbsolutePath();
						
						// The link target is already selected and will be scanned on its own.
						if (selection.isPathSelected(symPath))
						{
							// skip paths that are already selected
							String xmsg = resources.getMessageWithArgs ("BS_SYMBOLIC_LINK_ALREADY_SELECTED", absPath, symPath);
							event.fireLogInfoEvent (xmsg);
							event.fireLogServerInfoEvent (xmsg);
							return;
						}
						else if(absPath.startsWith(symPath))
						{
							// skip paths that goes to the parent directory
							String xmsg = resources.getMessageWithArgs ("BS_SYMBOLIC_LINK_TO_PARENT", absPath, symPath);
							event.fireLogInfoEvent (xmsg);
							event.fireLogServerInfoEvent (xmsg);
							return;					
						}
					}
					catch (IOException ex)
					{
						// ignored
					}					
				}
			}			
			
			if (fileOrDir.isFile ())
			{
				// add the current file
				addFileEntry (fileOrDir, dir, selection, event);
			}
			else if (fileOrDir.isDirectory ())
			{
				// listFiles returns null on an I/O error; this is treated as an empty directory.
				File[] files = fileOrDir.listFiles ();

				if (files != null)
					Arrays.sort (files, fileComparator);

				Vector subDirs = new Vector (10, 10);
				Vector subDirFiles = new Vector (10, 10);

				// build shallow first
				for (int i = 0; files != null && i < files.length; ++ i)
				{
					if (files [i].isFile ())
					{
						// only add files that are selected
						if (selection.isFileSelected (files[i]))
							addFileEntry (files[i], dir, selection, event);
					}
					else if (files[i].isDirectory ())
					{
						String absPath = files[i].getAbsolutePath ();

						// would add all our directories here, since our structure
						// always contain directories even when empty
						TreeContainer subDir = new LocalBrowseNode (store, absPath);

						dir.addChild (subDir);

						subDirs.add (subDir);
						subDirFiles.add (files[i]);
					}
				}

				Iterator iter = subDirs.iterator ();				
																
				// each node of the first pass is scanned with the directory it was made for, even
				// when an entry changed type since
				for (int i = 0; i < subDirFiles.size (); ++ i)
				{
					LocalBrowseNode cd = (LocalBrowseNode) iter.next ();
					scanFiles ((File) subDirFiles.get (i), cd, selection, event);
				}
			}	
			else
			{
				// this is an error, also chardevs and link
				if (isSelected && !fileOrDir.exists())
				{				
					String xmsg = resources.getMessageWithArg ("BS_FILE_DOES_NOT_EXIST", path);
					event.fireLogInfoEvent (xmsg);
					event.fireLogServerInfoEvent (xmsg);
				}
				else if (isSelected && !Config.ignoreDevices && !Config.ignoreSockets) 
				{
					String xmsg = "'" + path + "' is not a file or directory";
					event.fireLogWarnEvent (xmsg);
					event.fireLogServerWarnEvent (xmsg);
	
				}
			}
		}		
	}

	private final void addFileEntry (File file, TreeContainer dir, BackupSelection selection, BackupSetEvent event) throws IOException
	{
		if (cancelled) return;

		// periodically free memory
		if ((gcCounter ++ & 0x3FF) == 0)
		{
			System.gc ();
			System.runFinalization ();
		}

		dir.storeItem (new FileLocation (file));
	}

	private final void setCancelled (boolean cancel)
	{
		cancelled = cancel;
	}

	/** <p>converts an escaped path ("__" for "\\\\", "x_" for "x:") back to a native path.</p> */
	protected final String toNativePath (String path)
	{
		if (path == null)
			return null;

		String realPath = path;

		if (realPath.startsWith ("__"))
			realPath = "\\\\" + realPath.substring (2);

		if ((realPath.length () > 1) && (realPath.charAt (1) == '_'))
			realPath = realPath.substring (0, 1) + ":" + realPath.substring (2);

		if (realPath.endsWith (":"))
			realPath = realPath + "\\";

		return realPath;
	}

	/**
	 * Iterates every entry in the store, not only this node's directory.
	 */
	public final Iterator entryIterator ()
	{
		return store.entryIterator ();
	}

	/**
	 * Counts every entry in the store.
	 */
	public final int size ()
	{
		return store.entryCount ();
	}
}
