package unnamed;

/**
 * The local copy of a backup set: a mirror of its selection in a local folder.
 */
public class LocalCopySettings extends BackupSetConfig
{
	public LocalCopySettings(AppConfig appConfig, String id, String prefix)
	{
		super(appConfig, id, prefix);
	}

	public final boolean isEnabled()
	{
		// with no destination there is nowhere to copy to
		return getBoolean("enabled", false) && getDestination().length() > 0;
	}

	public final String getDestination()
	{
		return get("destination", "");
	}

	public final boolean isCompressed()
	{
		return getBoolean("compressed", true);
	}
}
