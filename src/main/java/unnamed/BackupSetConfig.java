/*
 * Reads and writes one backup set's settings by putting the set's prefix before each key and
 * passing it to AppConfig. The typed getters parse the stored text and use the default only when
 * the key is absent.
 */
package unnamed;

/**
 * The settings of one backup set: the keys "set.&lt;id&gt;.*" of the settings file.
 */
public class BackupSetConfig
{
	protected final AppConfig appConfig;
	private final String id;
	private final String prefix;

	public BackupSetConfig(AppConfig appConfig, String id, String prefix)
	{
		this.appConfig = appConfig;
		this.id = id;
		this.prefix = prefix;
	}

	public final String getId()
	{
		return id;
	}

	public final String getName()
	{
		// With no stored name, the set's id is shown as its name.
		return get("name", id);
	}

	public final String getType()
	{
		return get("type", "FILE");
	}

	protected final String get(String key, String def)
	{
		String v = appConfig.get(prefix + key);
		return v == null ? def : v;
	}

	public final void set(String key, String value)
	{
		appConfig.set(prefix + key, value);
	}

	protected final long getLong(String key, long def)
	{
		// Surrounding spaces are trimmed; text that isn't a number makes parseLong throw
		// NumberFormatException.
		return Long.parseLong(get(key, Long.toString(def)).trim());
	}

	protected final int getInt(String key, int def)
	{
		return Integer.parseInt(get(key, Integer.toString(def)).trim());
	}

	protected final boolean getBoolean(String key, boolean def)
	{
		// Any text other than "true", in any letter case, reads as false.
		return Boolean.valueOf(get(key, Boolean.toString(def)).trim()).booleanValue();
	}
}
