package com.ixdaria.obm.ui;

import unnamed.ResourceStrings;

/**
 * The texts of the screens, kept in UIRes.properties beside this class.
 */
public class UIRes extends ResourceStrings
{
	public static final ResourceStrings resources = new UIRes();
	public static final ResourceStrings r = resources;

	public Object[][] getContents()
	{
		return load("/com/ixdaria/obm/ui/UIRes.properties");
	}
}
