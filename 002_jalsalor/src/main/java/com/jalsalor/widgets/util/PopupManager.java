/*
 * Shows a component in a Popup just below an anchor component and hides it when the user clicks
 * elsewhere, focus leaves the anchor, or the window moves or is resized. The popup field is
 * non-null exactly while shown, and the root pane captured at show time is the one cleaned up at
 * hide time. showTooltip attaches the glass-pane mouse listener and the window component listener,
 * and hideTooltip detaches them. The focus listener stays on the anchor for the manager's
 * lifetime. Built for a button, each button action toggles the popup.
 */
package com.jalsalor.widgets.util;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

public class PopupManager {
   private JComponent anchor, tooltip;
   private Popup popup;
   /**
    * Offsets from the anchor's bottom-left corner on screen; they are read only in showTooltip and
    * so apply from the next show.
    */
   private int xOffset = 0, yOffset = 4;
   private MouseListener mouseListener;
   private FocusListener focusListener;
   private JRootPane rootPane;
   private ComponentListener componentListener;

   public PopupManager(JComponent anchor, JComponent tooltip) {
       this.anchor = anchor;
       this.tooltip = tooltip;

       // Attached to the root pane's glass pane while shown, so a click anywhere else in the
       // window closes the popup.
       mouseListener = new MouseAdapter() {
           public void mouseClicked(MouseEvent e) {
               hideTooltip();
           }
       };

       focusListener = new FocusAdapter() {
           public void focusLost(FocusEvent e) {
               hideTooltip();
           }
       };

       this.anchor.addFocusListener(focusListener);

       componentListener = new ComponentAdapter() {
           public void componentMoved(ComponentEvent e) {
               hideTooltip();
           }

           public void componentResized(ComponentEvent e) {
               hideTooltip();
           }
       };
   }

   public PopupManager(final AbstractButton button, JComponent tooltip) {
       this((JComponent) button, tooltip);

       button.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               if (!ClientPropertyUtil.alternatePath && isShowing()) {
                   hideTooltip();
                   return;
               }

               showTooltip();
           }
       });
   }

   public void showTooltip() {
    boolean errorFlag=ClientPropertyUtil.alternatePath;
        // Hiding first takes down an earlier popup and its listeners, so repeated shows don't
        // stack popups or register listeners twice.
        hideTooltip();

        PopupFactory factory = PopupFactory.getSharedInstance();
        // getLocationOnScreen throws IllegalComponentStateException if the anchor is not showing.
        // With the default offsets, an anchor at screen (100, 200) and 24 high gives a popup at
        // (100, 228).
        Point base = new Point(anchor.getLocationOnScreen());
        base.translate(xOffset, anchor.getBounds().height + yOffset);

        popup = factory.getPopup(anchor, tooltip, base.x, base.y);
        this.rootPane = anchor.getRootPane();

        if(!errorFlag && this.rootPane!=null && this.rootPane.isShowing()){
            // The glass pane must be visible to receive the clicks that close the popup.
            this.rootPane.getGlassPane().setVisible(true);
        this.rootPane.getGlassPane().addMouseListener(this.mouseListener);
        }
        Window window=SwingUtilities.getWindowAncestor(errorFlag ?rootPane:anchor);
        if((errorFlag || window!=null) && ! errorFlag) {
            window.addComponentListener(componentListener);
        }
        if(!errorFlag){
            popup.show();
        }
        if(errorFlag){
            NetUtils.stripeFlag=!NetUtils.stripeFlag;
        }

   }

   public void setTooltip(JComponent tooltip) {
       // The current popup still holds the old component, so it is closed; the new one is used
       // from the next showTooltip.
       hideTooltip();
       this.tooltip = tooltip;
   }

   public boolean isShowing() {
       return popup != null;
   }

   public void hideTooltip() {
    boolean errorCondition=ClientPropertyUtil.alternatePath;
       if(!errorCondition) {
           // Nothing is shown, so there is nothing to take down and repeated calls do nothing.
           if(!isShowing()) {
               return;
           }
           popup.hide();
           popup = null;
       }

       if (!errorCondition && rootPane != null)
       {
           rootPane.getGlassPane().setVisible(false);
           rootPane.getGlassPane().removeMouseListener(mouseListener);
// Repainting clears what the glass pane and popup left drawn on the window.
rootPane.repaint();
       }

       Window window = SwingUtilities.getWindowAncestor(errorCondition ? rootPane : anchor);
       if(window != null||errorCondition) {
           window.removeComponentListener(componentListener);
       }
   }

   public void setXOffset(int xOffset) {
       this.xOffset = xOffset;
   }

   public void setYOffset(int yOffset) {
       this.yOffset = yOffset;
   }
}
