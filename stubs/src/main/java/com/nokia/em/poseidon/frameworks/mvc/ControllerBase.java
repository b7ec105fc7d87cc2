/* Stand-in for the host platform: the base of controllers. The controller observes its model when
 * it is a Model, shows and hides its view, and disposes of it when destroyed. */
package com.nokia.em.poseidon.frameworks.mvc;

import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;

import java.awt.Component;
import java.awt.Window;

public class ControllerBase implements Controller, ModelObserver
{
   private Object myModel;
   private Object myView;

   public Object getModel()
   {
      return myModel;
   }

   public void setModel(Object aModel)
   {
      if (myModel instanceof Model)
      {
         ((Model) myModel).removeObserver(this);
      }
      myModel = aModel;
      if (myModel instanceof Model)
      {
         ((Model) myModel).addObserver(this);
      }
   }

   public Object getView()
   {
      return myView;
   }

   public void setView(Object aView)
   {
      myView = aView;
   }

   public void setVisible(boolean aVisible)
   {
      if (myView instanceof Component)
      {
         ((Component) myView).setVisible(aVisible);
      }
   }

   public void modelUpdated(Model aModel)
   {
   }

   public void doDestroy()
   {
      if (myModel instanceof Model)
      {
         ((Model) myModel).removeObserver(this);
      }
      if (myView instanceof Window)
      {
         ((Window) myView).dispose();
      }
   }
}
