/*
 * Swing delegate for popup menus that paints them non-opaque over an inset background and
 * positions them when shown. getPopup moves combo-like popups, records on the popup and on a
 * pulldown's invoker whether it opens above, clears the cached screen capture and flags
 * heavyweight windows. update reads that flag, paints a captured copy of the screen behind the
 * window first, and then fills the menu area. A PopupMenuListener queues a repaint once the menu
 * is about to become visible.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

public class NetPopupMenuUI extends BasicPopupMenuUI implements PopupMenuListener {

    protected static final int STRIPE_WIDTH = 23;

    
    @Override
    protected void installListeners() {
        super.installListeners();
        popupMenu.addPopupMenuListener(this);
    }

    
    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        popupMenu.removePopupMenuListener(this);
    }

    
    public static ComponentUI createUI(JComponent comp) {
        return new NetPopupMenuUI();
    }

    
    @Override
    public void installDefaults() {
        super.installDefaults();
        // Non-opaque, so the rectangle filled in update and the margins around it show instead of
        // a full background.
        popupMenu.setOpaque(false);
    }
    
        
    @Override
    public void update(Graphics g, JComponent c) {
        // For heavyweight windows, the screen under the window bounds is captured through the
        // robot and cached in a client property; it is taken again when the size differs or
        // getPopup has cleared it.
        if (ClientPropertyUtil.booleanValue(c, "OrangeTouch.isHeavyweight")) {
            BufferedImage screenCapture = (BufferedImage) c.getClientProperty("OrangeTouch.screenCapture");
            Rectangle windowBounds = SwingUtilities.getWindowAncestor(c).getBounds();
            if (   screenCapture == null
                || screenCapture.getWidth() != windowBounds.getWidth()
                || screenCapture.getHeight() != windowBounds.getHeight()) {
                screenCapture = NetUtils.getRobot().createScreenCapture(windowBounds);
                c.putClientProperty("OrangeTouch.screenCapture", screenCapture);
            }
            g.drawImage(screenCapture, 0, 0, null);
        }

        g.setColor(c.getBackground());
        // A 200×100 popup gets the fill (4, 4, 192, 86), which leaves 4 pixels at the top and
        // sides and 10 at the bottom unfilled.
        g.fillRect(4, 4, c.getWidth() - 8, c.getHeight() - 14);
        super.update(g, c);
    }

    
    @Override
    public Popup getPopup(JPopupMenu popupMenu, int x, int y) {
        PopupFactory popupFactory = PopupFactory.getSharedInstance();
        Component invoker = popupMenu.getInvoker();

        // A JMenu inside a JPanel counts as a combo popup; for an 80×20 invoker, x grows by 68 and
        // y shrinks by 22.
        boolean isComboPopup = (invoker instanceof JMenu && invoker.getParent() instanceof JPanel);
        if(isComboPopup){
            x = x + invoker.getWidth() - 12;
            y = y - invoker.getHeight() - 2;
        }

        // testing if this popup is a pulldown list for JComboBox
        final boolean isPulldown = Boolean.TRUE.equals(popupMenu.getClientProperty("OrangeTouch.isPulldown"));

        // Record on the popup menu whether it opens above the invoker
        Point locationInInvokerCoords = new Point(x,y);
        if (invoker != null) {
            try {
                // Converts the screen point into invoker coordinates; if this throws, the point
                // keeps its original values.
                SwingUtilities.convertPointFromScreen(locationInInvokerCoords, invoker);
            } catch (Exception e){
                // ignored
            }
        }
        // A negative y in invoker coordinates means the popup starts above the invoker's top edge;
        // only pulldowns are flagged.
        final boolean isPopupAboveCombo = locationInInvokerCoords.y < 0 && isPulldown;
        popupMenu.putClientProperty("OrangeTouch.popupAboveCombo", isPopupAboveCombo );

        // If the popup opens above, let its bottom edge overlap the invoker's top by one pixel
        if (isPopupAboveCombo && invoker != null && invoker.isShowing()) {
            // For an invoker top at screen y 300 and a preferred height of 120, y becomes 181; for
            // a JComponent invoker the step below then adds 1, giving 182.
            y = invoker.getLocationOnScreen().y - popupMenu.getPreferredSize().height + 1;
        }

        // set invoker client property to ensure correct edge drawing
        if(invoker instanceof JComponent && isPulldown) {
            JComponent jComp = (JComponent) invoker;
            jComp.putClientProperty("OrangeTouch.popupAboveCombo", isPopupAboveCombo);

            // The invoker draws its edge that faces the popup straight: the bottom when the popup
            // opens below, the top when it opens above.
            jComp.putClientProperty("OrangeTouch.isStraightBottomEdge", !isPopupAboveCombo);
            jComp.putClientProperty("OrangeTouch.isStraightTopEdge", isPopupAboveCombo);
            if (isPopupAboveCombo) {
                y = y + 1;
            }
        }

        Popup popup = popupFactory.getPopup(invoker, popupMenu, x, y);
        // Make the popup container transparent
        Container component = popupMenu.getParent();
        if (component instanceof JComponent) {
            JComponent popupComponent = (JComponent) component;
            // The popup's parent container is made non-opaque so the menu's unfilled margins do
            // not show an opaque backdrop.
            popupComponent.setOpaque(false);
        }

        // Reset on every showing, so a flag from an earlier heavyweight popup cannot carry over.
        popupMenu.putClientProperty("OrangeTouch.isHeavyweight", false);
        // Invalidate screen capture for heavy-weight windows
        popupMenu.putClientProperty("OrangeTouch.screenCapture", null);
        Window window = SwingUtilities.getWindowAncestor(popupMenu);
        if (   window != null
            && window.getClass().getName().contains("Popup$HeavyWeightWindow")) {
            popupMenu.putClientProperty("OrangeTouch.isHeavyweight", true);
            if (    ClientPropertyUtil.booleanValue(popupMenu,
                                                    "OrangeTouch.isFocusablePopup")) {
                window.setFocusableWindowState(true);
            }
        }
        
        return popup;
    }

    
    //
    // PopupMenuListener
    //


    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // The repaint is queued on the event thread so it runs after the popup has been shown.
        SwingUtilities.invokeLater (
            new Runnable() {
                public void run() {
                    popupMenu.repaint();
                }
            }
        );
    }


    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }


    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
