package unnamed;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.IOException;

/**
 * Builds a browse tree of file entries under a fixed top-level node, rooted at the configured base
 * directory joined with the relative path.
 */
public class MssqlBackupScanner extends LocalBrowseNode
{
	private BackupSetListener listener = new ProgressListener(this);

	private static ObcRes resources2 = AppContext.getObcResources();
	/**
	 * Static, so setStopped reaches every scanner at once; a scan already running ends at its next
	 * check.
	 */
	private static volatile boolean stopped = false;

	private String rootPath;

	private AppContext appContext;

	public MssqlBackupScanner(NodeOwner store, AppContext context)
	{
		this(store, "", context);
	}

	public MssqlBackupScanner(NodeOwner store, String name,
			AppContext context) {
		super(store, name);
		this.appContext = context;
	}

	public LocalBrowseNode buildSelectionTree(DeltaConfig deltaConfig,
			BackupSetEvent event) throws IOException {
		MssqlBackupScanner rootNode = null;

		// Clears any earlier stop request; otherwise a stop left over from a previous run would
		// end this scan at once.
		stopped = false;
		event.addListener(listener);

		try {
			rootNode = new MssqlBackupScanner(getStore(), "ROOT", appContext);

			MssqlBackupScanner mssqlNode = new MssqlBackupScanner(getStore(), "Microsoft SQL Server",
					appContext);

			rootNode.addChild(mssqlNode);

			//call method to process files and append to the tree structure
			File file = new File(new File(deltaConfig.getBaseDirectory()),
					deltaConfig.getRelativePath());
			// Child node and entry names are cut from paths using rootPath, so it must be set
			// before scanFiles runs. For a single file it is the file's folder.
			rootPath = file.isFile() ? file.getAbsoluteFile().getParent() : file.getAbsolutePath();

			scanFiles(file, mssqlNode, deltaConfig, event);

		} finally {
			// Runs even when scanning throws, so the event never keeps this scanner's listener
			// after the call.
			event.removeListener(listener);
		}

		return rootNode;
	}

	/**
	 * Recursive walk. Plain files become entries in the current container and directories become
	 * child nodes. Missing or unreadable paths are logged as warnings and skipped.
	 */
	private void scanFiles(File file, TreeContainer container,
			DeltaConfig deltaConfig, BackupSetEvent event)
			throws IOException {
		if (stopped) {
			return;
		}

		String filePath = file.getAbsolutePath();

		if (!file.exists()) {
			String errMsg = resources2.formatMessage("BS_FILE_DOES_NOT_EXIST", filePath);
			event.fireLogWarnEvent(errMsg);
			event.fireLogServerWarnEvent(errMsg);
			return;
		}

		if (file.isFile()) {
			addFileEntry(file, container, deltaConfig, event);
		} else if (file.isDirectory()) {
			if (!file.canRead()) {
				String errMsg = resources2.formatMessage("BS_ACCESS_DENIED", file
						.getAbsolutePath());
				event.fireLogWarnEvent(errMsg);
				event.fireLogServerWarnEvent(errMsg);
				return;
			}

			// listFiles returns null on an I/O error; the loop condition treats that as an empty
			// directory.
			File[] files = file.listFiles();
			String dirPath;
			String nodeName;

			//call itself recursively
			for (int i = 0; files != null && i < files.length; i++) {

				//ignore any files that doesn't exist
				if (!files[i].exists()) {
					String errMsg = resources2.formatMessage("BS_FILE_DOES_NOT_EXIST",
							files[i]);
					event.fireLogWarnEvent(errMsg);
					event.fireLogServerWarnEvent(errMsg);
					continue;
				}

				if (files[i].isFile()) {
					//pass as part same node
					scanFiles(files[i], container, deltaConfig, event);
				} else if (files[i].isDirectory()) {
					//create a new node
					dirPath = files[i].getAbsolutePath();
					// Name is the fixed prefix plus the path below rootPath. For example, rootPath
					// "/data" and directory "/data/db1" give the prefix plus "/db1".
					nodeName = "Microsoft SQL Server"
							+ File.separator
							+ dirPath.substring(rootPath.length()
									+ File.separator.length());

					MssqlBackupScanner newNode = new MssqlBackupScanner(
							getStore(), nodeName, appContext);

					container.addChild(newNode);

					//pass in new node as container
					scanFiles(files[i], newNode, deltaConfig, event);
				}
			}
		}
	}

	private void addFileEntry(File file, TreeContainer container,
			DeltaConfig deltaConfig, BackupSetEvent event)
			throws IOException {
		if (stopped) {
			return;
		}

		String filePath = file.getAbsolutePath();

		String strName = "Microsoft SQL Server"
				+ File.separator
				+ filePath.substring(rootPath.length()
						+ File.separator.length());

		// This is only a warning; the entry is still processed.
		if (!file.exists() || !file.isFile()) {
			event.fireLogWarnEvent("File expected");
		}

		if (!file.canRead()) {
			event.fireLogWarnEvent(resources2.formatMessage("BS_ACCESS_DENIED", filePath));
			return;
		}

		//unless MSSQL support is enabled, only files whose name contains "master" are added
		if (!appContext.getSettings().isMssqlEnabled()
				&& file.getName().indexOf("master") == -1) {
			event.fireLogWarnEvent(resources2
					.formatMessage("BS_MSSQL_NOT_ENABLED", filePath));
			return;
		}

		//create the file entry and store it in the container node
		FileBackupEntry entry = new FileBackupEntry(file, strName);
		container.storeItem(entry);
	}

	/**
	 * Returns the value just set.
	 */
	static final boolean setStopped(boolean stop) {
		return stopped = stop;
	}
}
