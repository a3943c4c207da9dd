/*
 * Exception for a native library that failed to load; the no-argument form reads its text from the
 * UNABLE_TO_LOAD_DLL resource.
 */
package com.ixdaria.afc.microsoft;

public class SQLServerExpt$UnableToLoadLibrary extends SQLServerExpt
{
  public SQLServerExpt$UnableToLoadLibrary()
  {
    this(SQLServerExpt.getRes().getMessage(SQLServerRes.UNABLE_TO_LOAD_DLL));
  }

  public SQLServerExpt$UnableToLoadLibrary(String s)
  {
    super(s);
  }

  public SQLServerExpt$UnableToLoadLibrary(String s, Throwable t)
  {
    super(s, t);
  }
}
