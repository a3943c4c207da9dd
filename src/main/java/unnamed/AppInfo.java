package unnamed;

/**
 * Product and server constants; the AppContext fills in the server and the folders.
 */
public class AppInfo
{
	public static String version = "1.0";
	public static String osName = System.getProperty("os.name");
	public static String serverUrl;
	public static String fileListPrefix;
	public static String logPrefix;
}
