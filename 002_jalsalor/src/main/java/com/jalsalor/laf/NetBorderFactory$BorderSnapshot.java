package com.jalsalor.laf;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;

import javax.swing.JWindow;

public class NetBorderFactory$BorderSnapshot {
   private BufferedImage beneathSnapshot;
   private BufferedImage rightwardSnapshot;

   private int     width;

   private Component    window;

   private Point   windowLocation;

   public void clearSnapshot() {
      beneathSnapshot = null;
      rightwardSnapshot = null;
   }

   public Image getRightwardSnapshot() {

      return rightwardSnapshot;
   }

   public Image getBeneathSnapshot() {

      return beneathSnapshot;
   }

   public void setWidth(int width) {
      this.width = width;
   }

   public void makeSnapshot(final JWindow window) {
      try {
         Robot robot = new Robot();

         int x = window.getX();
         int y = window.getY();
         Dimension dim = window.getPreferredSize();
         beneathSnapshot = robot.createScreenCapture(new Rectangle(x, y + dim.height - width, dim.width, width));
         rightwardSnapshot = robot.createScreenCapture(new Rectangle(x + dim.width - width, y, width, dim.height - width));


         Point curLoc = new Point(x, y);

         if (NetLookAndFeel.debugFlag == 0) {
            if (!window.equals(this.window) || !curLoc.equals(windowLocation)) {
               this.window = window;
               windowLocation = curLoc;
            }
         }
      } catch (Exception e) {
         clearSnapshot();
      }
   }

}
