package unnamed;

/**
 * Platform and feature flags, read from the running system when the class loads.
 */
public class Config
{
	public static boolean debugMode = Boolean.getBoolean("obc.debug");
	public static boolean gcEnabled = false;
	public static String productName = "Online Backup Client";

	public static boolean isWindows = System.getProperty("os.name", "").startsWith("Windows");
	public static boolean hasVss = isWindows;
	public static boolean hasSnapshots = hasVss;
	// Only the Windows snapshot service is driven; no LVM snapshots elsewhere.
	public static boolean hasLvm = false;

	public static boolean allowUnreadable = false;
	public static boolean followSymlinks = false;
	public static boolean ignoreDevices = !isWindows;
	public static boolean ignoreSockets = !isWindows;
}
