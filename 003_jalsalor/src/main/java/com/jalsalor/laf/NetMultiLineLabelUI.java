package com.jalsalor.laf;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * NetMultiLineLabelUI renders a multi-line text area in the style of a label.
 */

public class NetMultiLineLabelUI extends NetTextAreaUI {
    private NetLabelUIHelper myHelper;

    /**
     * Creates a new instance of this UI.
     */
    public static ComponentUI createUI(JComponent comp) {
        return new NetMultiLineLabelUI();
    }

    /**
     * Install defaults, and then set background color to "Label.background" if it
     * hasn't been set already (is a UIResource).
     */
    public void installDefaults() {
        super.installDefaults();
        // Created in installDefaults so it exists when installUI calls it after super.installUI.
        // uninstallDefaults drops it again.
        myHelper = new NetLabelUIHelper();
        // Only a null background or one set by the look and feel is replaced; colors set by the
        // application are kept.
        if (getComponent().getBackground() == null
                || getComponent().getBackground() instanceof UIResource) {
            getComponent().setBackground(UIManager.getColor("Label.background"));
        }
    }

    /**
     * Install UI, and then let the helper class take a look.
     */
    public void installUI(JComponent component) {
        super.installUI(component);
        myHelper.propertyChanged(component);
    }

    protected void paintSafely(Graphics g) {
        // The antialiasing state is applied on every paint, before the text is drawn.
        NetLookAndFeel.toggleTextAntialiasing(g);
        super.paintSafely(g);
    }

    /**
     * Un-install defaults: call super, then set helper to <code>null</code>.
     */
    public void uninstallDefaults() {
        super.uninstallDefaults();
        myHelper = null;
    }

    /**
     * Property changed: call super, then call helper if the labelType has
     * changed.
     */
    public void propertyChange(PropertyChangeEvent event) {
        super.propertyChange(event);
        // Only labelType changes reach the helper; all other properties are left to super.
        if (event.getPropertyName().equals("labelType")) {
            myHelper.propertyChanged((JComponent) event.getSource());
        }
    }
}
