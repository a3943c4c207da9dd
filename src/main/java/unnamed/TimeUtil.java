/*
 * Each call builds a new SimpleDateFormat, so formatting uses the default time zone and locale.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time as text.
 */
public class TimeUtil
{
	public static String timestamp()
	{
		return format(new Date(), "yyyy/MM/dd HH:mm:ss");
	}

	public static String format(Date date, String pattern)
	{
		return new SimpleDateFormat(pattern).format(date);
	}
}
