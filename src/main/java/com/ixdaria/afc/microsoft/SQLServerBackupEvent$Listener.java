/*
 * Callback contract for backup progress messages, with one method per severity;
 * SQLServerBackupEvent calls the matching method with a LogMessage.
 */
package com.ixdaria.afc.microsoft;

import java.util.EventListener;

import unnamed.LogMessage;

public abstract interface SQLServerBackupEvent$Listener extends EventListener
{
  public abstract void doInfo(LogMessage paramLogMessage);

  public abstract void doWarn(LogMessage paramLogMessage);

  public abstract void doError(LogMessage paramLogMessage);
}
