package unnamed;

/**
 * Folders of the application home; logDir ends with a separator.
 */
public class AppPaths
{
	public static String logDir;
}
