/* Stand-in for the host platform: a panel that is the view of a controller. */
package com.nokia.em.poseidon.frameworks.mvc.swing;

import com.nokia.em.poseidon.frameworks.mvc.Controller;

import javax.swing.JPanel;

public class JPanelViewBase extends JPanel
{
   private final Controller myController;

   public JPanelViewBase(Controller aController)
   {
      myController = aController;
   }

   public Controller getController()
   {
      return myController;
   }
}
