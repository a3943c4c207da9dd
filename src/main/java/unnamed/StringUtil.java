package unnamed;

import java.util.regex.Pattern;

/**
 * String helpers.
 */
public class StringUtil
{
	/** <p>s without one trailing suffix, if it ends with one.</p> */
	public static String removeTrailing(String s, String suffix)
	{
		return s.endsWith(suffix) ? s.substring(0, s.length() - suffix.length()) : s;
	}

	public static String stripTrailing(String s, String suffix)
	{
		return removeTrailing(s, suffix);
	}

	/** <p>the parts of s between delimiters; null when s is null.</p> */
	public static String[] split(String s, String delim)
	{
		return s == null ? null : s.split(Pattern.quote(delim));
	}
}
