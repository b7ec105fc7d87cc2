/* Stand-in for the host platform: the button bar at the bottom of a dialog, with the dialog
 * buttons on the right and function buttons on the left. */
package com.nokia.em.poseidon.gui.common.taskview;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

public class PTaskViewButtonBar extends JPanel
{
   private final JPanel myFunctionButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));

   public PTaskViewButtonBar(AbstractButton[] someButtons)
   {
      super(new BorderLayout());
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      for (AbstractButton button : someButtons)
      {
         buttons.add(button);
      }
      add(myFunctionButtons, BorderLayout.WEST);
      add(buttons, BorderLayout.EAST);
   }

   public void addFunctionButton(AbstractButton aButton)
   {
      myFunctionButtons.add(aButton);
   }
}
