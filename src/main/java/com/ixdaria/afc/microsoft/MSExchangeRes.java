package com.ixdaria.afc.microsoft;

import unnamed.ResourceStrings;

/**
 * Message keys and default texts for Exchange events.
 */
public class MSExchangeRes extends ResourceStrings {
    public static final String END_BACKUP = nextKey();

    /**
     * Must stay after the key fields, because static fields initialize in textual order.
     */
    static final Object contents[][] = { { END_BACKUP, "Unable to load ''{0}'' from library path" }, };

    public MSExchangeRes() {
    }

    public Object[][] getContents() {
        return contents;
    }

}
