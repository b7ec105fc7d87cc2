/*
 * Tracks press and hover state of a scroll bar's thumb for its owning NetScrollBarUI, on top of
 * Swing's standard track listener, so scrolling itself is unchanged. Each handler updates the
 * owner's shared flags myThumbPressed, myIsRollover and myWasRollover. It then repaints a target
 * and region obtained from the owner's static accessors. myWasRollover records the hover state
 * last repainted, so exit and move handling repaint only when hover actually changes. The checks
 * run only while NetLookAndFeel.flowFlag is 0.
 */
package com.jalsalor.laf;

import java.awt.event.MouseEvent;

import javax.swing.JScrollBar;
import javax.swing.plaf.basic.BasicScrollBarUI;

public class NetScrollBarUI$NetTrackListener extends BasicScrollBarUI.TrackListener {
   private final NetScrollBarUI scrollBarUI;

   protected NetScrollBarUI$NetTrackListener(NetScrollBarUI owner) {
      // TrackListener is an inner class of BasicScrollBarUI, so the qualified super call binds
      // this listener to the owner as its enclosing instance.
      owner.super();
      this.scrollBarUI = owner;
   }

   public void mousePressed(MouseEvent event) {
      // The superclass call comes first because it records currentMouseX and currentMouseY, which
      // the thumb hit test below reads.
      super.mousePressed(event);
      JScrollBar bar = NetScrollBarUI.getPressedScrollBar(this.scrollBarUI);
      if(NetLookAndFeel.flowFlag == 0) {
         // A disabled bar returns here without setting the pressed flag or repainting.
         if(!bar.isEnabled()) {
            return;
         }

         this.scrollBarUI.myThumbPressed = NetScrollBarUI.getPressedThumbBounds(this.scrollBarUI).contains(this.currentMouseX, this.currentMouseY);
         bar = NetScrollBarUI.getPressedRepaintTarget(this.scrollBarUI);
      }

      bar.repaint(NetScrollBarUI.getPressedRepaintBounds(this.scrollBarUI));
   }

   public void mouseReleased(MouseEvent event) {
      super.mouseReleased(event);
      this.scrollBarUI.myThumbPressed = false;
      JScrollBar bar = NetScrollBarUI.getReleasedRepaintTarget(this.scrollBarUI);
      bar.repaint(NetScrollBarUI.getReleasedRepaintBounds(this.scrollBarUI));
   }

   public void mouseEntered(MouseEvent event) {
      // Both flags are reset so an entry starts with no remembered hover; nothing is repainted
      // here, which is left to later moves or exits.
      this.scrollBarUI.myIsRollover = false;
      this.scrollBarUI.myWasRollover = false;
      NetScrollBarUI ui = this.scrollBarUI;
      if(NetLookAndFeel.flowFlag == 0) {
         if(!NetScrollBarUI.getEnteredRolloverBounds(ui).contains(event.getX(), event.getY())) {
            return;
         }

         ui = this.scrollBarUI;
      }

      ui.myIsRollover = true;
   }

   public void mouseExited(MouseEvent event) {
      this.scrollBarUI.myIsRollover = false;
      NetScrollBarUI ui = this.scrollBarUI;
      if(NetLookAndFeel.flowFlag == 0) {
         // Repaints only when hover was last painted as on; leaving while it is already off does
         // nothing.
         if(ui.myIsRollover == this.scrollBarUI.myWasRollover) {
            return;
         }

         NetScrollBarUI.getExitedRepaintTarget(this.scrollBarUI).repaint(NetScrollBarUI.getExitedRepaintBounds(this.scrollBarUI));
         ui = this.scrollBarUI;
      }

      ui.myWasRollover = this.scrollBarUI.myIsRollover;
   }

   public void mouseDragged(MouseEvent event) {
      int flag = NetLookAndFeel.flowFlag;
      // holds the rollover hit first, then the bar orientation
      int condition = NetScrollBarUI.getDraggedRolloverBounds(this.scrollBarUI).contains(event.getX(), event.getY()) ? 1 : 0;
      JScrollBar bar;
      if(flag == 0) {
         if(condition != 0) {
            // Dragging can switch hover on but never off; turning it off is left to mouseMoved and
            // mouseExited.
            this.scrollBarUI.myIsRollover = true;
         }

         super.mouseDragged(event);
         bar = NetScrollBarUI.getDraggedScrollBar(this.scrollBarUI);
         if(flag != 0) {
            bar.repaint();
            return;
         }

         // Adjustable gives horizontal as 0 and vertical as 1, so from here a horizontal bar gets
         // a full repaint after each drag and a vertical bar returns.
         condition = bar.getOrientation();
      }

      if(condition != 0) {
         return;
      }

      bar = NetScrollBarUI.getDraggedRepaintTarget(this.scrollBarUI);
      bar.repaint();
   }

   public void mouseMoved(MouseEvent event) {
      int flag = NetLookAndFeel.flowFlag;
      boolean inside = NetScrollBarUI.getMovedRolloverBounds(this.scrollBarUI).contains(event.getX(), event.getY());
      NetScrollBarUI ui;
      if(flag == 0) {
         if(inside) {
            this.scrollBarUI.myIsRollover = true;
            ui = this.scrollBarUI;
            if(flag == 0) {
               if(ui.myIsRollover == this.scrollBarUI.myWasRollover) {
                  return;
               }

               NetScrollBarUI.getMovedRepaintTarget(this.scrollBarUI).repaint(NetScrollBarUI.getMovedRepaintBounds(this.scrollBarUI));
               ui = this.scrollBarUI;
            }

            ui.myWasRollover = this.scrollBarUI.myIsRollover;
            if(flag == 0) {
               return;
            }
         }

         // Example: a move that leaves the region after hover was painted gives myIsRollover false
         // against myWasRollover true, so the reset region is repainted and myWasRollover becomes
         // false; the next outside move finds both false and skips the repaint.
         this.scrollBarUI.myIsRollover = false;
         ui = this.scrollBarUI;
         if(flag != 0) {
            ui.myWasRollover = this.scrollBarUI.myIsRollover;
            return;
         }

         inside = ui.myIsRollover;
      }

      if(inside == this.scrollBarUI.myWasRollover) {
         return;
      }

      NetScrollBarUI.getMovedResetRepaintTarget(this.scrollBarUI).repaint(NetScrollBarUI.getMovedResetRepaintBounds(this.scrollBarUI));
      ui = this.scrollBarUI;
      ui.myWasRollover = this.scrollBarUI.myIsRollover;
   }
}
