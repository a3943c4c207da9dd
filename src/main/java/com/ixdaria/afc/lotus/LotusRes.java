package com.ixdaria.afc.lotus;

import unnamed.ResourceStrings;

/**
 * Message keys and default texts for Lotus Notes errors.
 */
public class LotusRes extends ResourceStrings
{
    public static final String defaultMessageKey = nextKey();

    /**
     * Must stay after the key fields, because static fields initialize in textual order.
     */
    static final Object contents[][] = { { defaultMessageKey, "The default Lotus Notes user name cannot be found" }, };

    public LotusRes()
    {
    }

    public Object[][] getContents()
    {
        return contents;
    }
}
