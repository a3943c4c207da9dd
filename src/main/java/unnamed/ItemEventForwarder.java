/*
 * Passes each item state change straight to the owner's handleItemEvent, so the owner receives
 * item events without implementing ItemListener.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 *  An internal class for forwarding events.
 */
class ItemEventForwarder implements ItemListener
{
private ItemOwner owner;

ItemEventForwarder (ItemOwner owner)
{
   this.owner = owner;
}

   public final void itemStateChanged (ItemEvent e)
   {
      owner.handleItemEvent (e);
   }   
}
