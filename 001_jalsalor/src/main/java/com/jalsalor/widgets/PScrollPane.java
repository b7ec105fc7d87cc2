/*
 * Extends the Swing scroll pane with setters that store painting options and a footer as client
 * properties on the component, leaving their use to whatever code reads those keys; the
 * constructors pass straight to the superclass.
 */
package com.jalsalor.widgets;

import java.awt.Component;

import javax.swing.JScrollPane;

public class PScrollPane extends JScrollPane {

    public PScrollPane() {
    }

    public PScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
        super(view, vsbPolicy, hsbPolicy);
    }

    public PScrollPane(Component view) {
        super(view);
    }

    public PScrollPane(int vsbPolicy, int hsbPolicy) {
        super(vsbPolicy, hsbPolicy);
    }

    /**
     * Sets whether the gradient in the header should be painted
     * @param paintHeaderGradient
     */
    public void setHeaderGradientPainted(boolean paintHeaderGradient) {
        putClientProperty("OrangeTouch.headerGradientPainted", paintHeaderGradient);
    }

    /**
     * @see com.jalsalor.widgets.PPanel#setCurvedSheet(boolean)
     * @param curvedSheet
     */
    public void setCurvedSheet(boolean curvedSheet) {
        // Uses the same key as the panel's curved-sheet setter, so both components carry this
        // option under one name.
        putClientProperty("OrangeTouch.curvedSheet", curvedSheet);
    }

    /**
     * @see com.jalsalor.widgets.PPanel#setPaintSheetOutline(boolean)
     * @param paintOutline
     */
    public void setPaintBorderOutline(boolean paintOutline) {
        putClientProperty("OceanTouch.paintBorderOutline", paintOutline);
    }

    public void setFooter(Footer footer) {
        // Passing null removes the footer entry, since putClientProperty drops a key whose value
        // is null.
        putClientProperty("OceanTouch.footerComponent", footer);
    }    
}
