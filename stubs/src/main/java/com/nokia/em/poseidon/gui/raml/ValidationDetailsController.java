/* Stand-in for the host platform: a dialog that shows the details of a validation as text. */
package com.nokia.em.poseidon.gui.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ValidationDetailsController
{
   private final JDialog myDialog;
   private final JTextArea myText = new JTextArea(25, 80);

   ValidationDetailsController(Frame anOwner, String aTitle)
   {
      myDialog = new JDialog(anOwner, aTitle, true);
      myText.setEditable(false);
      myDialog.add(new JScrollPane(myText));
      myDialog.pack();
      myDialog.setLocationRelativeTo(anOwner);
   }

   public void setValidationContext(RAMLValidationContext aContext)
   {
      myText.setText(String.valueOf(aContext));
      myText.setCaretPosition(0);
   }

   public void setVisible(boolean aVisible)
   {
      myDialog.setVisible(aVisible);
   }
}
