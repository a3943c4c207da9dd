/*
 * Passes each action event it receives unchanged to its owner's performAction method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener 
  implements java.awt.event.ActionListener 
{

  private ActionHost owner;

  ForwardingActionListener(ActionHost owner_)
  {
    owner = owner_;
  }

  public final void actionPerformed(ActionEvent ev)
  {
    owner.performAction(ev);
  }

}
