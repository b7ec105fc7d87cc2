package com.jalsalor.laf;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

/**This UI implements the common functionality of all help buttons.<br>
 * The button shows the help icon with a hand cursor; F1 clicks the button
 * unless the "helpListenerSet" client property is false. */
public class NetHelpButtonUI extends NetButtonUI {
    /**
     * One shared instance serves all help buttons, so myIcon holds whatever icon the last install
     * loaded.
     */
    private static final NetHelpButtonUI theButtonUI = new NetHelpButtonUI();
    private static final HelpAction theHelpAction = new HelpAction();
    private Icon myIcon;

    private static final String PREFIX = "HelpButton";    

    /** Standard GUI create method */
    public static ComponentUI createUI(JComponent comp) {
        return theButtonUI;
    }

    @Override
    public void installDefaults(AbstractButton button) {
        super.installDefaults(button);
        // Pressed help buttons do not shift their icon.
        defaultTextShiftOffset = 0;
        button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        button.setFocusable(false);
        button.setOpaque(false);
        button.setContentAreaFilled(false);
        button.putClientProperty("BlueTouch.rolloverHighlightDisabled", Boolean.TRUE);
        button.setBorder(BorderFactory.createEmptyBorder());
        myIcon = UIManager.getIcon(PREFIX + ".icon");
        button.setIcon(myIcon);
        button.setRolloverIcon(myIcon);

        // F1 binding is skipped only for an explicit Boolean.FALSE; a missing property still binds
        // it.
        if(!Boolean.FALSE.equals(button.getClientProperty("helpListenerSet"))){
            button.getActionMap().put("helpUI", theHelpAction);
            button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F1"), "helpUI");
        }
    }

    @Override
    public void uninstallDefaults(AbstractButton button) {
        // Undoes the bindings only while the button still shows the help icon; a null icon is
        // compared safely, and super.uninstallDefaults is never called.
        if (Objects.equals(button.getIcon(), myIcon)) {
            button.setIcon(null);
            button.getActionMap().remove("helpUI");
            button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(KeyStroke.getKeyStroke("F1"));
        }
    }

    @Override
    protected boolean isReadOnlyEnabled(AbstractButton button) {
        return false;
    }

    // --------------------------------------------------------------------------------------------------
    private static class HelpAction extends AbstractAction {
        /**
         * The source is the button whose input map caught F1, so F1 acts like a click.
         */
        public void actionPerformed(ActionEvent ae) {
            AbstractButton button = (AbstractButton) ae.getSource();
            button.doClick();
        }
    }

}
