/*
 * Supplies the backup client's message table, read from the properties resource, and offers
 * fixed-arity wrappers around the inherited formatMessage. The string and object variants for the
 * same number of arguments end at the same call, so they differ only in parameter types.
 */
package com.ixdaria.obc.core;

import unnamed.ResourceStrings;

/**
 * The backup client's messages, keyed by name; texts in ObcRes.properties beside this class.
 */
public class ObcRes extends ResourceStrings
{
	/**
	 * Loaded once when the class initializes; every instance returns this same array.
	 */
	private static final Object[][] contents = load("/com/ixdaria/obc/core/ObcRes.properties");

	public Object[][] getContents()
	{
		return contents;
	}

	public final String formatWithArg(String key, Object arg)
	{
		return formatMessage(key, arg);
	}

	public final String getMessageWithArg(String key, String arg)
	{
		return formatMessage(key, arg);
	}

	public final String formatWithTwoArgs(String key, Object arg0, Object arg1)
	{
		return formatMessage(key, new Object[] { arg0, arg1 });
	}

	public final String getMessageWithArgs(String key, String arg0, String arg1)
	{
		return formatWithTwoArgs(key, arg0, arg1);
	}

	public final String formatMessageTwoArgs(String key, String arg0, String arg1)
	{
		return formatWithTwoArgs(key, arg0, arg1);
	}

	public final String formatWithThreeArgs(String key, Object arg0, Object arg1, Object arg2)
	{
		return formatMessage(key, new Object[] { arg0, arg1, arg2 });
	}
}
