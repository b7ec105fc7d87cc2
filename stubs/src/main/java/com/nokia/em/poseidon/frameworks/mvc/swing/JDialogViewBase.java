/* Stand-in for the host platform: a dialog that is the view of a controller. Closing the window
 * destroys the controller, or only hides the dialog when destroy on close is off; the dialog's
 * bounds are stored in the settings and restored. */
package com.nokia.em.poseidon.frameworks.mvc.swing;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.util.PSettings;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

public class JDialogViewBase extends JDialog
{
   private static final String SETTINGS = "DialogSettings";

   private final Controller myController;
   private boolean myDestroyOnClose = true;

   public JDialogViewBase(Controller aController, Frame anOwner)
   {
      super(anOwner);
      myController = aController;
      listenClosing();
   }

   public JDialogViewBase(Controller aController, Dialog anOwner)
   {
      super(anOwner);
      myController = aController;
      listenClosing();
   }

   private void listenClosing()
   {
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent e)
         {
            handleWindowClosing();
         }
      });
   }

   public Controller getController()
   {
      return myController;
   }

   public void setDestroyOnClose(boolean aDestroy)
   {
      myDestroyOnClose = aDestroy;
   }

   protected void handleWindowClosing()
   {
      if (myDestroyOnClose && myController instanceof ControllerBase)
      {
         ((ControllerBase) myController).doDestroy();
      }
      else if (myDestroyOnClose)
      {
         dispose();
      }
      else
      {
         setVisible(false);
      }
   }

   /**
    * Puts the dialog where it was last closed, with its last size when it is resizable; a dialog
    * never shown before is centred on its owner.
    */
   protected void restoreSettings()
   {
      PSettings settings = PSettings.getInstance(SETTINGS);
      String key = getClass().getName();
      if (settings.get(key + ".x", null) == null)
      {
         setLocationRelativeTo(getOwner());
         return;
      }
      if (isResizable())
      {
         setSize(settings.get(key + ".width", getWidth()), settings.get(key + ".height", getHeight()));
      }
      setLocation(settings.get(key + ".x", getX()), settings.get(key + ".y", getY()));
   }

   protected void storeSettings()
   {
      if (!isShowing())
      {
         return;
      }
      PSettings settings = PSettings.getInstance(SETTINGS);
      String key = getClass().getName();
      settings.set(key + ".x", getX());
      settings.set(key + ".y", getY());
      settings.set(key + ".width", getWidth());
      settings.set(key + ".height", getHeight());
      settings.save();
   }
}
