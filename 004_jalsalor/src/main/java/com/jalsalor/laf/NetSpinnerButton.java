package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * This class is used to instantiate the subcomponents of the spinner
 * control, namely the next and previous buttons.
 */
public class NetSpinnerButton extends JButton {
     private int myDirection;
     private Color myEnabledArrowColor;
     private Color myDisabledArrowColor;

     protected static final Border theButtonBorder = new SpinnerButtonBorder();

     public NetSpinnerButton(int aDirection) {
         super();

         myDirection = aDirection;
         setBorder(theButtonBorder);
         setFocusable(false);

         myEnabledArrowColor = UIManager.getColor("Spinner.enabledArrowColor");
         myDisabledArrowColor = UIManager.getColor("Spinner.disabledArrowColor");

         putClientProperty("BlueTouch.rolloverHighlightDisabled", Boolean.TRUE);
     }

	 protected void paintComponent(Graphics aG) {
		 super.paintComponent(aG);

		 int w = getWidth();
		 int h = getHeight();
		 // The arrow is a third of the smaller inner dimension, less 4 pixels of border, but never
		 // below 3; for the 15x10 preferred size that gives max(min(2, 3), 3) = 3.
		 int size = Math.max(Math.min((h - 4) / 3, (w - 4) / 3), 3);
		 int yOffset = (h - size) / 2 + 1;

         // On buttons shorter than 10 pixels the up arrow is nudged up and the down arrow down, so
         // the pair stays apart.
         if (h < 10) {
             yOffset = myDirection == NORTH
                             ? (h - size) / 2
                             : (h - size) / 2 + 2;
         }

		 paintTriangle(aG, (w - size) / 2 + 1, yOffset, size, myDirection, isEnabled());
	 }

     public void paint(Graphics g) {
         super.paint(g);

         // RolloverHandler has determined we are the one that needs to be
         // highlighted and that we not pressed. This makes sure only one
         // NetSpinnerButton gets highlighted at a time.
         if (getModel().isRollover() && !getModel().isPressed()) {
             Color oldColor = g.getColor();
             g.setColor(UIManager.getColor("Button.rolloverColor"));

             int w = getWidth();
             int h = getHeight();

             // Inside a table cell editor the frame keeps its left and bottom edges one pixel
             // further out.
             if (NetUtils.isTableCellEditor((JComponent)getParent())) {
                 g.drawRect(0, 0, w - 2, h - 1);
             } else {
                 g.drawRect(1, 0, w - 3, h - 2);
             }

             g.setColor(oldColor);
         }
     }

     public Dimension getPreferredSize() {
         return new Dimension(15, 10); // size of SpinnerPanel button
     }

     public Dimension getMinimumSize() {
         return new Dimension(5, 5);
     }

     public Dimension getMaximumSize() {
         return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
     }

     /**
	 * Paints a small arrow using the specified parameters.
	 *
	 * @param g The graphics object to draw into.
	 * @param x The x position of the arrow.
	 * @param y The y position of the arrow.
	 * @param size The size of the arrow.
	 * @param direction The direction of the arrow; <code>NORTH</code> or
	 * <code>SOUTH</code> are drawn, other directions draw nothing.
	 * @param isEnabled Indicates whether or not the arrow is drawn in an enabled state.
	 */
	public void paintTriangle(Graphics g, int x, int y, int size,
							  int direction, boolean isEnabled) {
		Color oldColor = g.getColor();
		int mid, i, j;

		j = 0;
		// Rows are centred on mid; row i spans from mid - i to mid + i, so a size of 3 gives
		// widths 1, 3 and 5.
		mid = (size / 2) - 1;

		g.translate(x, y);
        g.setColor(isEnabled ? myEnabledArrowColor : myDisabledArrowColor);

		switch (direction) {
		case NORTH:
			for (i = 0; i < size; i++) {
				g.drawLine(mid - i, i, mid + i, i);
			}
			break;
		case SOUTH:
            // The down arrow draws the widest row first, starting at y = -1, so it sits one pixel
            // higher than the up arrow.
            j = -1;
            for (i = size - 1; i >= 0; i--) {
                g.drawLine(mid - i, j, mid + i, j);
                j++;
            }
			break;
		default:
			break;
		}

		// Undoes the translation and restores the colour so the caller's Graphics state is
		// unchanged.
		g.translate(-x, -y);
		g.setColor(oldColor);
	 }

     private static class SpinnerButtonBorder extends AbstractBorder {
         private Color mySpinnerButtonShadow;

         public SpinnerButtonBorder() {
             mySpinnerButtonShadow = UIManager.getColor( "Spinner.buttonBorderColor" );
          }

         public Insets getBorderInsets(Component c) {
             return getBorderInsets(c, new Insets(0, 0, 0, 0));
         }

         /**
          * Fills in and returns the passed Insets, with one pixel on every side to match the
          * single-pixel border painted.
          */
         public Insets getBorderInsets(Component c, Insets borderInsets) {
             borderInsets.right = 1;
             borderInsets.bottom = 1;
             borderInsets.left = 1;
             borderInsets.top = 1;
             return borderInsets;
         }

         public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
             NetSpinnerButton button = (NetSpinnerButton)c;
             // The cast assumes the button's parent is a JSpinner; any other parent throws
             // ClassCastException.
             JSpinner spinner = (JSpinner)button.getParent();
             ButtonModel model = button.getModel();
             boolean isPressed = (model.isPressed() && model.isArmed());

             boolean enabled = button.isEnabled();
             // A disabled button in a table cell editor draws no border at all.
             if ( !enabled && NetUtils.isTableCellEditor((JComponent)button.getParent()) ) return;

             Color oldColor = g.getColor();

             if(!enabled) {
                 // Draw the arrow button border
                 g.setColor(new Color(0xd3, 0xd3, 0xd3));
                 g.drawRect(x, y, w - 1, h - 1);
             }
             else if ( isPressed ) {
                 NetUtils.draw3DShadowRect(g, NetLookAndFeel.getControlDarkShadow(), NetLookAndFeel.getWhite(),
                                             x, y, w - 1, h - 1);
             } else {
                 NetUtils.draw3DShadowRect(g, NetLookAndFeel.getWhite(), mySpinnerButtonShadow,
                                             x, y, w - 1, h - 1);

                 // Add top right corner of border
                 g.setColor(mySpinnerButtonShadow);
                 // draw3DShadowRect leaves the top-right pixel unpainted, so it is set in the
                 // shadow colour here.
                 g.drawLine(w - 1, y, w - 1, y);
             }

             // If spinner is being used inside a table cell editor, need to draw over a
             // bit of the table selection highlight; otherwise, a white line appears
             // under the spinner buttons
             if ( spinner != null && spinner.getParent() instanceof JTable ) {
                 g.setColor(UIManager.getColor("Table.selectedHighlight"));

                 // Up buttons cover the top and right edges and down buttons the right and bottom
                 // edges, so the pair together covers the outer edge next to the table selection.
                 if (button.myDirection == NORTH) {
                     g.drawLine(x, y, x + w - 1, y);
                     g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
                 } else {
                     g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
                     g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
                 }
             }

             g.setColor(oldColor);
         }
     } // End class SpinnerButtonBorder
 }
