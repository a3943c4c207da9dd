package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * <p>Title: ItemChangeForwarder</p>
 * <p>Description: Item listener for forwarding "Item Changed" event to main class.</p>
 */

class ItemChangeForwarder
        implements ItemListener
{

    /** Parent class */
    private OptionsPanel owner;


    /**
     * <code>ItemChangeForwarder</code> constructor.
     */

    ItemChangeForwarder(OptionsPanel owner)
    {

        // Must not be null, since every event is passed on to it.
        this.owner = owner;

    }


    /**
     * Event handler.
     * <p>@param event ItemEvent
     */

    public final void itemStateChanged(ItemEvent event)

    {

        // Both selection and deselection events are forwarded unfiltered.
        owner.onItemStateChanged(event);   // trigger event in parent class

    }   // End itemStateChanged()

}   // End ItemChangeForwarder
