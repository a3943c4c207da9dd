/*
 * Gives every decrypt, file, progress and status event inherited from the base listener an empty
 * handler, so receiving any of them has no effect. The handlers are final, so subclasses cannot
 * add behaviour to them.
 */
package unnamed;

/**
 *  A decrypt listener that ignores all events.
 */
class DecryptListener extends BaseListener
{
private final Decryptor owner;

DecryptListener (Decryptor owner)
{
   this.owner = owner;
}

   // Overrides from the base listener
   public final void doStartDecrypt (LogMessage l)
   {
   }
   
   public final void doStopDecrypt (LogMessage l)
   {
   }
   
   public final void doFileDecrypted (LogMessage l)
   {
   }
   
   public final void doFileStarted (LogMessage l)
   {
   }
      
   public final void doSetCurrentFilename (LogMessage l)
   {
   }
   
   public final void doSetCurrentFileIndex (LogMessage l)
   {
   }
   
   public final void doSetCurrentFileSize (LogMessage l)
   {
   }
   
   public final void doSetCurrentProgress (LogMessage l)
   {
   }
   
   public final void doSetSaveTo (LogMessage l)
   {
   }

   /**
    * Status messages are dropped like the other events.
    */
   public final void doShowStatus (LogMessage l)
   {
   }   
}
