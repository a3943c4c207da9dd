/*
 * Passes every item state change, such as a checkbox toggle, straight to the panel's
 * onEnableChanged method.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener
    implements ItemListener
{
    private DeltaSettingsPanel target;

    ItemChangeListener(DeltaSettingsPanel target)
    {
        this.target = target;
    }

    public final void itemStateChanged(ItemEvent ev)
    {
        target.onEnableChanged(ev);
    }
}
