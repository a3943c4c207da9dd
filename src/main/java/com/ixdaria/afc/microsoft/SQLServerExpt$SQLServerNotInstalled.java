/*
 * Exception for a missing SQL Server installation; the no-argument form takes its text from the
 * MSSQL_NOT_INSTALLED resource through SQLServerExpt.getRes.
 */
package com.ixdaria.afc.microsoft;

public class SQLServerExpt$SQLServerNotInstalled extends SQLServerExpt
{
  public SQLServerExpt$SQLServerNotInstalled()
  {
    this(SQLServerExpt.getRes().getMessage(SQLServerRes.MSSQL_NOT_INSTALLED));
  }

  public SQLServerExpt$SQLServerNotInstalled(String s)
  {
    super(s);
  }

  public SQLServerExpt$SQLServerNotInstalled(String s, Throwable t)
  {
    super(s, t);
  }
}
