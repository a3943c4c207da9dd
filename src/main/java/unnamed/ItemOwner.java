package unnamed;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;

/**
 *  Keeps the item last selected in a list, combo box or check box.
 */
public class ItemOwner
{
private Object selected;

public ItemOwner (ItemSelectable source)
{
   source.addItemListener (new ItemEventForwarder (this));
}

public final Object getSelected ()
{
   return selected;
}

final void handleItemEvent (ItemEvent e)
{
   if (e.getStateChange () == ItemEvent.SELECTED)
      selected = e.getItem ();
}
}
