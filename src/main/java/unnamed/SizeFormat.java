/*
 * Turns a byte count into one decimal in the largest fitting unit, up to TB.
 */
package unnamed;

/**
 * Formats a byte count for people.
 */
public final class SizeFormat
{
	private static final String[] UNITS = {"bytes", "KB", "MB", "GB", "TB"};

	private SizeFormat()
	{
	}

	public static final String format(long bytes)
	{
		if (bytes < 1024)
			return bytes + " " + UNITS[0];
		double value = bytes;
		int unit = 0;
		// For 1536: one division gives 1.5, so the result is "1.5 KB"; values beyond TB stay in
		// TB.
		while (value >= 1024 && unit < UNITS.length - 1)
		{
			value /= 1024;
			unit++;
		}
		return String.format(java.util.Locale.ROOT, "%.1f %s", value, UNITS[unit]);
	}
}
