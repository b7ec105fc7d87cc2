package com.jalsalor.widgets.util;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

/**
 * Manages the display and hiding of a tooltip component.
 */
public class PopupManager {

    /**
     * myPopup is non-null exactly while a popup is shown; isShowing and hideTooltip rely on this.
     */
    private JComponent myOwner, myTooltip;
    private Popup myPopup;
    private int myXOffset = 0;
    private int myYOffset = 4;
    private MouseListener myListener;
    private FocusListener myFocusListener;
    /**
     * Root pane captured at show time so hide undoes the glass pane changes on the same pane.
     */
    private JRootPane myRootPane;
    private ComponentListener myCompListener;

    /**
     * Constructs a new <code>PopupManager</code> from the
     * <code>JComponent</code> which owns the popup and the
     * tooltip itself.
     *
     * @param owner The <code>JComponent</code> which owns the popup.
     * The owner is used to position the popup.
     * @param tip The <code>JComponent</code> to display.
     */
    public PopupManager(JComponent owner, JComponent tip) {
        myOwner = owner;
        myTooltip = tip;

        //when to hide the tooltip
        myListener = new PopupManagerMouseListener(this);
        // Losing focus hides the popup; this listener is added once and stays on the owner.
        myFocusListener = new PopupManagerFocusListener(this);
        myOwner.addFocusListener(myFocusListener);

        // Added to the owner's window only while the popup is showing, so a move or resize hides
        // it.
        myCompListener = new PopupManagerComponentListener(this);
    }

    /**
     * Constructs a new <code>PopupManager</code> from the
     * <code>AbstractButton</code> which owns the popup and the
     * tooltip itself.  Unlike <code>JComponent</code>s, pressing a
     * button causes the corresponding tooltip to display.
     *
     * @param owner The <code>JComponent</code> which owns the popup.
     * The owner is used to position the popup.
     * @param tip The <code>JComponent</code> to display.
     */
    public PopupManager(AbstractButton owner, JComponent tip) {
        // Casting selects the JComponent constructor instead of recursing into this one.
        this((JComponent) owner, tip);

        //make popup appear for buttons only
        owner.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                // A button press toggles the popup: the first press shows it, the next hides it.
                if (isShowing()) {
                    hideTooltip();
                } else {
                    showTooltip();
                }
            }
        });
    }

    /**
     * Shows the previously set <code>JComponent</code> passed by the
     * <code>PopupManager</code> constructor.
     *
     */
    public void showTooltip() {
        // Hiding first removes the glass pane listener and window listener from any earlier show,
        // so repeated shows do not stack listeners.
        hideTooltip();  //make sure the previous tooltip is hidden

        PopupFactory pf = PopupFactory.getSharedInstance();
        // Throws IllegalComponentStateException if the owner is not showing on screen.
        Point pt = new Point(myOwner.getLocationOnScreen());
        // Places the popup below the owner: with owner at (100, 50), height 20 and default
        // offsets, the popup goes to (100, 74).
        pt.translate(myXOffset, (int) ((myOwner).getBounds().getHeight() + myYOffset));

        myPopup = pf.getPopup(myOwner, myTooltip, pt.x, pt.y);

        //Glass panes
        myRootPane = myOwner.getRootPane();
        // The visible glass pane catches a click anywhere in the window, which hides the popup.
        if ((myRootPane != null) && (myRootPane.isShowing())) {
            myRootPane.getGlassPane().setVisible(true);
            myRootPane.getGlassPane().addMouseListener(myListener);
        }

        Window window = SwingUtilities.getWindowAncestor(myOwner);
        if (window != null) {
            window.addComponentListener(myCompListener);
        }

        // Shown last, after the listeners that hide it are in place.
        myPopup.show();
    }

    /**
     * Sets the tooltip component which will be shown.
     *
     * @param tip The <code>JComponent</code> to display.
     */
    public void setTooltip(JComponent tip) {
        // Hiding first keeps a shown popup from outliving the tip it was built from; the new tip
        // appears on the next show.
        hideTooltip();
        myTooltip = tip;
    }

    /**
     * Is the tooltip showing?
     * @return True if the tooltip is showing.
     */
    public boolean isShowing() {
        return myPopup != null;
    }

    /**
     * Hides the current tooltip show.  Does nothing if the tooltip
     * is not showing.
     *
     */
    public void hideTooltip() {

        if (isShowing()) {
            myPopup.hide();
            // Cleared right after hide so isShowing reports false before the cleanup below runs.
            myPopup = null;

            //Hide Glass Pane in case it is active, also when the root pane is no longer showing
            if (myRootPane != null) {
                myRootPane.getGlassPane().setVisible(false);
                myRootPane.getGlassPane().removeMouseListener(myListener);
                myRootPane.repaint();
            }

            Window window = SwingUtilities.getWindowAncestor(myOwner);
            if (window != null) {
                window.removeComponentListener(myCompListener);
            }
        }
    }

    /**
     * Sets the xoffset of the left border of the tooltip from the left
     * border of the <code>JComponent</code> owner.
     *
     * @param offset The x offset, in pixels.
     */
    public void setXOffset(int offset) {
        myXOffset = offset;
    }

    /**
     * Sets the yoffset of the top border of the tooltip from the bottom
     * border of the <code>JComponent</code> owner.
     *
     * @param offset The y offset, in pixels.
     */
    public void setYOffset(int offset) {
        myYOffset = offset;
    }
}
