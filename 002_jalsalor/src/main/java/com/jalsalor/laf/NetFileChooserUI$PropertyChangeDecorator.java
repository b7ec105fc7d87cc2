/*
 * Property change listener placed in front of another listener on a JFileChooser. For selected
 * property names it updates the approve button's mnemonic and enabled state, and in mode 0 also
 * another chooser button. It then passes every event on to the wrapped listener. Buttons are
 * disabled while the chooser table carries a TRUE client property, unless a forced-enable flag on
 * the UI is set; the approve flag is cleared after use.
 */
package com.jalsalor.laf;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;

class NetFileChooserUI$PropertyChangeDecorator
    implements PropertyChangeListener
{

    public void propertyChange(PropertyChangeEvent evt)
    {
        int mode = NetLookAndFeel.alternateMode;
        // The event source is cast to JFileChooser, so this listener must only be registered on a
        // file chooser.
        JButton approveButton = NetFileChooserUI.getApproveButtonOf(chooserUI, (JFileChooser)evt.getSource());
        boolean flagged;
        // Without a table the flag counts as false, which leaves the buttons enabled.
        if(NetFileChooserUI.getChooserTable(chooserUI) != null)
            flagged = Boolean.TRUE.equals(NetFileChooserUI.getChooserTable(chooserUI).getClientProperty(propertyKeys[1]));
        else
            flagged = false;

        boolean matches = evt.getPropertyName().equals(propertyKeys[0]);
        if(mode == 0)
        {
            if(matches)
                approveButton.setMnemonic(chooserUI.getApproveButtonMnemonic((JFileChooser)evt.getSource()));
            // In mode 0 each name is tested in turn; when mode is not 0, only the first name is
            // tested, and a match goes straight to the enabling step below.
            matches = evt.getPropertyName().equals(propertyKeys[3]);
        }
        if(mode == 0)
        {
            if(matches)
            {
                approveButton.setMnemonic(chooserUI.getApproveButtonMnemonic((JFileChooser)evt.getSource()));
                // Same rule as the approve button: enabled when forced, otherwise disabled while
                // the table is flagged.
                NetFileChooserUI.getFileChooserButton(chooserUI, chooserUI.getFileChooser()).setEnabled(NetFileChooserUI.isButtonForcedEnabled(chooserUI)? true : !flagged);
            }
            matches = evt.getPropertyName().equals(propertyKeys[2]);
        }
        if(matches)
        {
            approveButton.setEnabled(NetFileChooserUI.isApproveForcedEnabled(chooserUI)? true : !flagged);
            // Clearing the flag makes forcing apply once, so the next matching event goes back to
            // the table flag.
            NetFileChooserUI.setApproveForcedEnabled(chooserUI, false);
        }
        // The wrapped listener always runs last, on every event, after these adjustments.
        delegate.propertyChange(evt);
    }

    PropertyChangeListener delegate;
    private final NetFileChooserUI chooserUI;

    private static final String propertyKeys[];
    static 
    {
    	String temp[] = new String[4];
    	temp[0] = decode("").intern();
    	temp[1] = decode("").intern();
    	temp[2] = decode("").intern();
    	temp[3] = decode("").intern();
    	propertyKeys = temp;
	}

    // XOR with a fixed five-value key
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }

	public NetFileChooserUI$PropertyChangeDecorator(NetFileChooserUI chooserUI, PropertyChangeListener  delegate)
    {
		this.chooserUI = chooserUI;
		this.delegate = delegate;
    }

}
