/*
 * Exception for an operating system without System State backup support; the no-argument form
 * takes its text from the NOT_SYS_STATE_OS resource via SystemStateExpt.getRes.
 */
package com.ixdaria.afc.microsoft;

public class SystemStateExpt$SystemStateNotAvailable extends SystemStateExpt
{
  public SystemStateExpt$SystemStateNotAvailable()
  {
    this(SystemStateExpt.getRes().getMessage(SystemStateRes.NOT_SYS_STATE_OS));
  }

  public SystemStateExpt$SystemStateNotAvailable(String s)
  {
    super(s);
  }

  public SystemStateExpt$SystemStateNotAvailable(String s, Throwable t)
  {
    super(s, t);
  }
}
