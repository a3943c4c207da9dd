/*
 * Base checked exception for the SQL Server helpers; it also holds the shared SQLServerRes that
 * subclasses use for their default messages.
 */
package com.ixdaria.afc.microsoft;

public class SQLServerExpt extends Exception
{
    private static final SQLServerRes MSSQL_RES = new SQLServerRes();

    public SQLServerExpt()
    {
        super("Unspecified MSSQL server exception");
    }

    public SQLServerExpt(String message)
    {
        super(message);
    }

    /**
     * The cause is only appended to the message text, not chained, so getCause() returns null; a
     * null cause throws NullPointerException here.
     */
    public SQLServerExpt(String message, Throwable cause)
    {
        super(message + " " + cause.getMessage());
    }

    static final SQLServerRes getRes()
    {
        return MSSQL_RES;
    }
}
