package com.jalsalor.laf;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * UI delegate for JPanel components that have a "panelType" client property
 * defined. This Panel UI delegate install panel specific Colors using type
 * propetry. This provides basic font and color definition for all Panel types.
 * If any specic panel needs to have other values they should be changed after
 * UI delegate is installed
 */
public class NetPanelUI extends BasicPanelUI implements PropertyChangeListener {

    /**
     * One instance serves every panel, so the color fields below are shared by all panels that use
     * this UI.
     */
    private static NetPanelUI theNetPanelUI = new NetPanelUI();
    private Color myUserForeGround;
    private Color myUserBackground;
    private Color myButtonAreaBackground;

    protected NetPanelUI() {
    }

    /**
     * Creates UI for the Component
     */
    @SuppressWarnings("all")
    public static ComponentUI createUI(JComponent c) {
        // Always returns the shared instance, never a new one.
        return theNetPanelUI;
    }

    @Override
    /**
     * Adds property change listener
     * @param c - rendered component.
     */
    public void installUI(JComponent c) {
        // super.installUI runs installDefaults, which loads the colors that propertyChanged needs,
        // so it must come first.
        super.installUI(c);
        c.addPropertyChangeListener(this);
        // Applies the background at once; the listener only reacts to later changes.
        propertyChanged(c);
    }

    @Override
    /**
     * Removes property change listener
     * @param c - rendered component.
     */
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        c.removePropertyChangeListener(this);
    }

    @Override
    /**
     * Sets color default values from UIManager
     * @param p - rendered panel.
     */
    public void installDefaults(JPanel p) {
        super.installDefaults(p);
        myUserForeGround = UIManager.getColor("Panel.userforeground");
        myUserBackground = UIManager.getColor("Panel.background");
        myButtonAreaBackground = UIManager.getColor("Panel.buttonAreaBackground");
    }

    /**
     * Clear color values
     * @param p - rendered panel.
     */
    public void uninstallDefaults(JPanel p) {
        super.uninstallDefaults(p);
        myUserForeGround = null;
        myUserBackground = null;
        myButtonAreaBackground = null;
    }

    public void propertyChange(PropertyChangeEvent event) {
        String propertyName = event.getPropertyName();
        // Only these two properties affect the chosen background.
        if (propertyName.equals("panelType") || propertyName.equals("foregroundArea")) {
            propertyChanged((JComponent) event.getSource());
        }
    }

    /**
     * Enables TextAnitAlias on given Graphic Context
     * @param g - Graphic Contex.
     * @param c - rendered component.
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        NetLookAndFeel.toggleTextAntialiasing(g);
        super.paint(g, c);
    }

    private void propertyChanged(JComponent c) {
        Integer type = ClientPropertyUtil.integerValue(c, "panelType");
        Color newBackground = c.getBackground();
        // A null background, or one that is a UIResource, is replaced; any other color was set by
        // client code and is kept.
        if (null != newBackground) {
            if (!(newBackground instanceof UIResource)) {
                return; // if the background is poked by a client, don't
                        // override it.
            }
        }

        // A type that matches none of these constants leaves the current background unchanged; it
        // is simply set again.
        if (type.equals(ClientProperties.PANEL_BUTTONAREA_BACKGROUND)) {
            newBackground = myButtonAreaBackground;
        } else if (type.equals(ClientProperties.PANEL_USER_BACKGROUND)) {
            newBackground = myUserBackground;
        } else if (type.equals(ClientProperties.PANEL_USER_FOREGROUND)) {
            newBackground = myUserForeGround;
        } else if (type.equals(ClientProperties.UNKNOWN_VALUE)) {
            // For the unknown type, "foregroundArea" TRUE selects the user background and FALSE
            // the button-area background. A missing or non-Boolean value falls back to the user
            // background.
            Object fer = c.getClientProperty("foregroundArea");
            if (null != fer && fer instanceof Boolean) {
                if (((Boolean) fer).booleanValue()) {
                    newBackground = myUserBackground;
                } else {
                    newBackground = myButtonAreaBackground;
                }
            } else {
                newBackground = myUserBackground;
            }
        }
        c.setBackground(newBackground);
    }
}
