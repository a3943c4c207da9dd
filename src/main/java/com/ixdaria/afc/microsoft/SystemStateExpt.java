/*
 * An exception with a message text, optionally followed by its cause's message; one shared
 * SystemStateRes is reachable within the package through getRes.
 */
package com.ixdaria.afc.microsoft;

public class SystemStateExpt extends Exception
{
    private static final SystemStateRes SYSTEM_STATE_RES = new SystemStateRes();

    public SystemStateExpt(String message)
    {
        super(message);
    }

    public SystemStateExpt(String message, Throwable cause)
    {
        // The cause's message is appended after a space, so "failed" with a cause of "denied"
        // gives "failed denied".
        super(message + " " + cause.getMessage());
    }

    static final SystemStateRes getRes()
    {
        return SYSTEM_STATE_RES;
    }
}
