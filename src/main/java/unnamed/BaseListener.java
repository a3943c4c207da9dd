/*
 * Gives an empty body to every decrypt callback, so a subclass overrides only the events it reacts
 * to. Each callback receives the event as a LogMessage, and nothing is done for the others.
 */
package unnamed;

/**
 *  A listener of decrypt events; every callback does nothing.
 */
public abstract class BaseListener implements java.util.EventListener
{
   public void doStartDecrypt (LogMessage l)
   {
   }

   public void doStopDecrypt (LogMessage l)
   {
   }

   public void doFileDecrypted (LogMessage l)
   {
   }

   public void doFileStarted (LogMessage l)
   {
   }

   public void doSetCurrentFilename (LogMessage l)
   {
   }

   public void doSetCurrentFileIndex (LogMessage l)
   {
   }

   public void doSetCurrentFileSize (LogMessage l)
   {
   }

   public void doSetCurrentProgress (LogMessage l)
   {
   }

   public void doSetSaveTo (LogMessage l)
   {
   }

   public void doShowStatus (LogMessage l)
   {
   }
}
