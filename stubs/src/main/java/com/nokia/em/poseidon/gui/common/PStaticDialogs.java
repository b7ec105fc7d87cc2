/* Stand-in for the host platform: the standard message dialogs, on JOptionPane. A dialog shows a
 * headline over its message; its buttons are the given actions, or OK. Pressing a button closes
 * the dialog and then performs its action. */
package com.nokia.em.poseidon.gui.common;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class PStaticDialogs
{
   /**
    * @param aMnemonic the mnemonic letter, or '\uffff' for none
    * @return an action that does nothing but close the dialog it is a button of; its text is also
    *         its toString, so it can be a JOptionPane option
    */
   public static Action getEmptyAction(String aText, char aMnemonic)
   {
      Action action = new AbstractAction(aText)
      {
         public void actionPerformed(ActionEvent e)
         {
         }

         public String toString()
         {
            return (String) getValue(NAME);
         }
      };
      if (aMnemonic != '\uffff')
      {
         action.putValue(Action.MNEMONIC_KEY, Integer.valueOf(Character.toUpperCase(aMnemonic)));
      }
      return action;
   }

   /**
    * @param aDetails shown under the message when not null
    */
   public static void showErrorDialog(Component aParent, String aTitle, String aHeadline, String aMessage, Object aDetails)
   {
      show(aParent, aTitle, aHeadline, aMessage, aDetails, null, JOptionPane.ERROR_MESSAGE);
   }

   public static void showErrorDialog(Component aParent, String aTitle, String aHeadline, String aMessage, Object aDetails,
                                      Action[] someActions)
   {
      show(aParent, aTitle, aHeadline, aMessage, aDetails, someActions, JOptionPane.ERROR_MESSAGE);
   }

   public static void showInformationDialog(Component aParent, String aTitle, String aHeadline, String aMessage, Object aDetails)
   {
      show(aParent, aTitle, aHeadline, aMessage, aDetails, null, JOptionPane.INFORMATION_MESSAGE);
   }

   public static void showWarningDialog(Component aParent, String aTitle, String aHeadline, String aMessage, Object aDetails,
                                        Action[] someActions)
   {
      show(aParent, aTitle, aHeadline, aMessage, aDetails, someActions, JOptionPane.WARNING_MESSAGE);
   }

   public static void showQuestionMessage(Component aParent, String aTitle, String aHeadline, String aMessage, Object aDetails,
                                          Action[] someActions)
   {
      show(aParent, aTitle, aHeadline, aMessage, aDetails, someActions, JOptionPane.QUESTION_MESSAGE);
   }

   private static void show(Component aParent, String aTitle, String aHeadline, String aMessage, Object aDetails,
                            Action[] someActions, int aType)
   {
      JLabel headline = new JLabel(aHeadline);
      headline.setFont(headline.getFont().deriveFont(Font.BOLD));
      Object[] message = aDetails == null ? new Object[] { headline, aMessage } : new Object[] { headline, aMessage, aDetails };
      final JOptionPane pane = new JOptionPane(message, aType, JOptionPane.DEFAULT_OPTION);
      if (someActions != null)
      {
         JButton[] buttons = new JButton[someActions.length];
         for (int i = 0; i < someActions.length; i++)
         {
            final JButton button = new JButton((String) someActions[i].getValue(Action.NAME));
            Object mnemonic = someActions[i].getValue(Action.MNEMONIC_KEY);
            if (mnemonic instanceof Integer)
            {
               button.setMnemonic((Integer) mnemonic);
            }
            button.addActionListener(new ActionListener()
            {
               public void actionPerformed(ActionEvent e)
               {
                  pane.setValue(button);
               }
            });
            buttons[i] = button;
         }
         pane.setOptions(buttons);
         pane.setInitialValue(buttons[0]);
      }
      JDialog dialog = pane.createDialog(aParent, aTitle);
      dialog.setVisible(true);
      if (someActions != null)
      {
         for (int i = 0; i < someActions.length; i++)
         {
            if (pane.getValue() == pane.getOptions()[i])
            {
               someActions[i].actionPerformed(new ActionEvent(pane.getValue(), ActionEvent.ACTION_PERFORMED,
                                                              (String) someActions[i].getValue(Action.NAME)));
            }
         }
      }
      // disposed after the action, which may look up the button's window (its content goes on dispose)
      dialog.dispose();
   }
}
