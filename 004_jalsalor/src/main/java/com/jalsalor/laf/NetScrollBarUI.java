/*
 * Paints a scroll bar in a custom style and lays out its buttons, track and thumb. Rollover and
 * pressed flags, set by NetTrackListener from mouse events, choose the thumb gradient and overlay
 * in paintThumb. The flags also decide which regions are repainted. The two layout methods work
 * out button, track and thumb bounds along the same lines as the base class, but keep a one-pixel
 * gap between the thumb and each button. setThumbBounds then repaints the union of the old and new
 * thumb areas. Colors are held in static fields, loaded once from UIManager and shared by every
 * instance.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.scrollbar.NetArrowButton;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * Paints and updates ScrollBar.
 */
public class NetScrollBarUI extends BasicScrollBarUI implements PropertyChangeListener
{

	/**
	 * The four static colors are read together the first time configureScrollBarColors runs; later
	 * instances reuse them.
	 */
	private static Color theTrackLightShadow;

	private static Color theTrackDarkShadowColor;

	private static Color theDisabledThumbBorder;

	private static Color theScrollBorderColor;

	/**
	 * Size handed to both arrow buttons; set in installDefaults before the base class creates the
	 * buttons.
	 */
	private int myScrollBarWidth;

	private JButton myDecreaseButton;

	private JButton myIncreaseButton;

	/**
	 * Set only when a press lands inside the thumb; picks the pressed gradient and the 3D shadow.
	 */
	protected boolean myThumbPressed = false;

	protected boolean myIsRollover = false;

	/**
	 * Last rollover state a repaint was issued for, so mouse moves repaint only when the state
	 * flips.
	 */
	protected boolean myWasRollover = false;

	/**
	 * Icons are loaded once at class load from resources next to this class.
	 */
	protected static final Icon HORIZONTAL_THUMB = new ImageIcon(NetScrollBarUI.class
			.getResource("icons/scrollbar_thumb_horizontal.png"));

	protected static final Icon VERTICAL_THUMB = new ImageIcon(NetScrollBarUI.class.getResource("icons/scrollbar_thumb_vertical.png"));

	/** Factory method. */
	public static ComponentUI createUI(final JComponent c)
	{
		return new NetScrollBarUI();
	}

	/** Installs the default values, including the scrollbar width. */
	protected void installDefaults()
	{
		myScrollBarWidth = UIManager.getInt("ScrollBar.width");
		// UIManager.getInt returns 0 for a missing key, so a missing or non-positive width falls
		// back to 16.
		if (myScrollBarWidth <= 0)
		{
			myScrollBarWidth = 16;
		}

		super.installDefaults();

		scrollbar.putClientProperty("clearOppositeBorder", Boolean.TRUE);
	}

	/** Loads all of colors from UIManager. */
	protected void configureScrollBarColors()
	{
		super.configureScrollBarColors();
		// Null border color is the "not loaded yet" test, so all four colors load at most once per
		// class.
		if (theScrollBorderColor == null)
		{
			theScrollBorderColor = UIManager.getColor("Scrollbar.NormalBorder");

			theTrackLightShadow = UIManager.getColor("ScrollBar.lightShadow");
			theTrackDarkShadowColor = UIManager.getColor("ScrollBar.normalShadow");
			theDisabledThumbBorder = UIManager.getColor("ScrollBar.disabledBorder");
		}
	}

	protected PropertyChangeListener createPropertyChangeListener()
	{
		// The base class handler keeps the model listener and layout in step with orientation and
		// model property changes.
		return super.createPropertyChangeListener();
	}

	protected JButton createDecreaseButton(final int orientation)
	{
		myDecreaseButton = new NetArrowButton(orientation, myScrollBarWidth);
		return myDecreaseButton;
	}

	protected JButton createIncreaseButton(final int orientation)
	{
		myIncreaseButton = new NetArrowButton(orientation, myScrollBarWidth);
		return myIncreaseButton;
	}

	/** Renders the track. */
	protected void paintTrack(final Graphics graphics, final JComponent c, final Rectangle bounds)
	{
		final Color scrollBorderColor;

		// Drawing is done in track-local coordinates; the translate at the end must undo this for
		// later painting.
		graphics.translate(bounds.x, bounds.y);

		if (scrollbar.isEnabled())
		{
			scrollBorderColor = theScrollBorderColor;
		}
		else
		{
			scrollBorderColor = theDisabledThumbBorder;
		}

		if (isVertical())
		{
			graphics.setColor(scrollBorderColor);
			// The side borders run from -1 to height + 2, a little past both ends of the track.
			graphics.drawLine(0, -1, 0, bounds.height + 2);
			graphics.drawLine(bounds.width - 1, -1, bounds.width - 1, bounds.height + 2);

			if (scrollbar.isEnabled())
			{
				graphics.setColor(theTrackDarkShadowColor);
				graphics.drawLine(1, 0, 1, bounds.height - 1);
				graphics.setColor(theTrackLightShadow);
				graphics.drawLine(2, 0, 2, bounds.height - 1);
				graphics.setColor(theTrackDarkShadowColor);
				// thumbRect is in scroll bar coordinates, so bounds.y is taken off. For thumb y
				// 40, height 30, track y 16, the line spans 27 to 52.
				graphics.drawLine(bounds.width - 2, thumbRect.y - bounds.y + 3, bounds.width - 2, thumbRect.y + thumbRect.height - bounds.y - 2);

				// Skipped at the maximum value; otherwise a short cross line is drawn just under
				// the thumb's bottom edge.
				if (scrollbar.getValue() != scrollbar.getMaximum())
				{
					final int y = thumbRect.y + thumbRect.height - bounds.y;

					graphics.drawLine(5, y, bounds.width - 4, y);
				}
			}
		}
		else
		{
			graphics.setColor(scrollBorderColor);
			graphics.drawLine(0, 0, bounds.width - 1, 0);
			graphics.drawLine(0, bounds.height - 1, bounds.width - 1, bounds.height - 1);

			if (scrollbar.isEnabled())
			{
				graphics.setColor(theTrackDarkShadowColor);
				graphics.drawLine(0, 1, bounds.width - 1, 1);
				graphics.setColor(theTrackLightShadow);
				graphics.drawLine(0, 2, bounds.width - 1, 2);
				graphics.setColor(theTrackDarkShadowColor);
				graphics.drawLine(thumbRect.x - bounds.x + 1, bounds.height - 2, thumbRect.x + thumbRect.width - bounds.x - 2, bounds.height - 2);

				if (scrollbar.getValue() != scrollbar.getMaximum())
				{
					// One pixel left of the thumb, in track coordinates, for the vertical mark in
					// the horizontal track.
					final int x = thumbRect.x - bounds.x - 1;

					graphics.drawLine(x, 4, x, bounds.height - 4);
				}
			}
		}

		graphics.translate(-bounds.x, -bounds.y);
	}

	/** Renders the thumb. */
	protected void paintThumb(final Graphics graphics, final JComponent c, final Rectangle bounds)
	{
		graphics.translate(bounds.x, bounds.y);

		if (!c.isEnabled())
		{
			return;
		}

		final Color scrollBorderColor = theScrollBorderColor;
		String gradientName = "ScrollBar.nsnGradient";

		// Pressed takes priority over rollover, and rollover over the normal gradient key.
		if (myThumbPressed)
		{
			gradientName = "ScrollBar.nsnPressedGradient";
		}
		else if (myIsRollover)
		{
			gradientName = "ScrollBar.nsnRolloverGradient";
		}

		final Icon thumbIcon;

		if (isVertical())
		{
			thumbIcon = VERTICAL_THUMB;
		}
		else
		{
			thumbIcon = HORIZONTAL_THUMB;
		}

		// Thumb shift for pressed state.
		final int thumbShift = myThumbPressed ? 1 : 0;

		if (isVertical())
		{
			GradientUtils
					.drawHorizontalDoubleGradient(c, graphics, gradientName, 2, 1, bounds.width - 4, bounds.height - 2);

			// border for thumb
			NetUtils.drawRoundedRect(graphics, scrollBorderColor, 2, 0, bounds.width - 5, bounds.height - 1);

			// The grip icon is drawn only when it fits with more than 4 pixels to spare; an
			// 8-pixel icon on a 12-pixel thumb is not drawn, since 8 < 8 is false.
			if (thumbIcon.getIconHeight() < bounds.height - 4)
			{
				// Centered, then moved one pixel up and left. For width 16, height 40 and an 8x8
				// icon, it lands at (3, 15).
				thumbIcon.paintIcon(scrollbar, graphics, bounds.width / 2 - thumbIcon.getIconWidth() / 2 - 1, bounds.height / 2
						- thumbIcon.getIconHeight() / 2 - 1);
			}
		}
		else
		{
			// gradient inside thumb
			GradientUtils.drawDoubleGradient(c, graphics, gradientName, 1, 2, bounds.width - 2, bounds.height - 4);

			// border for thumb
			NetUtils.drawRoundedRect(graphics, scrollBorderColor, 0, 2, bounds.width - 1, bounds.height - 5);

			if (thumbIcon.getIconWidth() < bounds.width - 4)
			{
				thumbIcon.paintIcon(scrollbar, graphics, bounds.width / 2 - thumbIcon.getIconWidth() / 2 - 1, bounds.height / 2
						- thumbIcon.getIconHeight() / 2 - 1);
			}
		}

		// The pressed state adds a 3D shadow inset from the border, and rollover adds a lighter
		// outline; the insets mirror between orientations.
		if (myThumbPressed)
		{
			final ColorUIResource control = NetLookAndFeel.getControlDarkShadow();
			final ColorUIResource controlLtHigh = NetLookAndFeel.getWhite();

			if (isVertical())
			{
				NetUtils.draw3DShadowRect(graphics, control, controlLtHigh, 3, 1, bounds.width - 7, bounds.height - 3);
			}
			else
			{
				NetUtils.draw3DShadowRect(graphics, control, controlLtHigh, 1, 3, bounds.width - 3, bounds.height - 7);
			}
		}
		else if (myIsRollover)
		{
			if (isVertical())
			{
				NetUtils.drawRollover(graphics, 3, 1, bounds.width - 6, bounds.height - 2);
			}
			else
			{
				NetUtils.drawRollover(graphics, 1, 3, bounds.width - 2, bounds.height - 6);
			}
		}

		graphics.translate(-bounds.x, -bounds.y);
	}

	private boolean isVertical()
	{
		return scrollbar.getOrientation() == JScrollBar.VERTICAL;
	}

	/** Sets the thumb bounds and repaints the region covered by the old and the new thumb. */
	protected void setThumbBounds(final int x, final int y, final int widthArg, final int heightArg)
	{
		// An unchanged rectangle returns early, so no repaint is queued.
		if ((thumbRect.x == x) && (thumbRect.y == y) && (thumbRect.width == widthArg) && (thumbRect.height == heightArg))
		{
			return;
		}

		// The repaint covers the union of the old and new thumb, plus one pixel left and right and
		// one below. Old (0,20,16,30) to new (0,25,16,30) repaints (-1,20,18,36).
		final int repaintRegionX = Math.min(x, thumbRect.x);
		final int repaintRegionY = Math.min(y, thumbRect.y);
		final int repaintRegionMaxX = Math.max(x + widthArg, thumbRect.x + thumbRect.width);
		final int repaintRegionMaxY = Math.max(y + heightArg, thumbRect.y + thumbRect.height);

		thumbRect.setBounds(x, y, widthArg, heightArg);

		scrollbar.repaint(repaintRegionX - 1, repaintRegionY, repaintRegionMaxX - repaintRegionX + 2, repaintRegionMaxY - repaintRegionY + 1);
	}

	protected TrackListener createTrackListener()
	{
		return new NetTrackListener();
	}

	protected class NetTrackListener extends TrackListener
	{
		public void mousePressed(final MouseEvent e)
		{
			super.mousePressed(e);
			if (!scrollbar.isEnabled())
			{
				return;
			}

			// Uses the mouse coordinates stored by the base listener, so a press on the track
			// leaves the thumb unpressed.
			myThumbPressed = thumbRect.contains(currentMouseX, currentMouseY);

			scrollbar.repaint(thumbRect);
		}

		public void mouseReleased(final MouseEvent e)
		{
			super.mouseReleased(e);

			// Cleared on every release, wherever the pointer ended up.
			myThumbPressed = false;
			scrollbar.repaint(thumbRect);
		}

		public void mouseEntered(final MouseEvent e)
		{
			myIsRollover = false;
			// myWasRollover is reset, so if the pointer entered over the thumb, the next move
			// inside sees a change and repaints.
			myWasRollover = false;
			if (getThumbBounds().contains(e.getX(), e.getY()))
			{
				myIsRollover = true;
			}
		}

		public void mouseExited(final MouseEvent e)
		{
			myIsRollover = false;
			// The thumb is repainted only if the last painted state was rollover.
			if (myIsRollover != myWasRollover)
			{
				scrollbar.repaint(thumbRect);
				myWasRollover = myIsRollover;
			}
		}

		public void mouseDragged(final MouseEvent e)
		{
			// Marks rollover without updating myWasRollover, so the next move still compares
			// against the last painted state.
			if (getThumbBounds().contains(e.getX(), e.getY()))
			{
				myIsRollover = true;
			}

			super.mouseDragged(e);

			// Horizontal drags repaint the whole bar; vertical drags rely on the area repainted by
			// setThumbBounds.
			if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL)
			{
				scrollbar.repaint();
			}
		}

		public void mouseMoved(final MouseEvent e)
		{
			// Each branch repaints only on a transition between inside and outside the thumb.
			if (getThumbBounds().contains(e.getX(), e.getY()))
			{
				myIsRollover = true;
				if (myIsRollover != myWasRollover)
				{
					scrollbar.repaint(thumbRect);
					myWasRollover = myIsRollover;
				}
			}
			else
			{
				myIsRollover = false;
				if (myIsRollover != myWasRollover)
				{
					scrollbar.repaint(thumbRect);
					myWasRollover = myIsRollover;
				}
			}
		}

	}

	/** Ignores property changes. */
	public void propertyChange(final PropertyChangeEvent event)
	{
	}

	protected void scrollByUnit(final int direction)
	{
		super.scrollByUnit(direction);
		// The whole bar is repainted after a unit scroll, including the value-dependent track
		// lines.
		scrollbar.repaint();
	}

	/** Computes bounds for vertical scrollbar. */
	protected void layoutVScrollbar(final JScrollBar sb)
	{
		final Dimension sbSize = sb.getSize();
		final Insets sbInsets = sb.getInsets();
		/* Width and left edge of the buttons and thumb. */
		final int itemW = sbSize.width - (sbInsets.left + sbInsets.right);
		final int itemX = sbInsets.left;
		/* Nominal heights and locations of the buttons. */
		int decrH = decrButton.getPreferredSize().height;
		final int decrY = sbInsets.top;
		int incrH = incrButton.getPreferredSize().height;
		int incrY = sbSize.height - (sbInsets.bottom + incrH);
		final int sbInsetsH = sbInsets.top + sbInsets.bottom;
		final int sbButtonsH = decrH + incrH;
		/* The thumb must fit within the height left over after we */
		/* subtract the preferred sizes of the buttons and the insets. */
		final float sizeForThumb = sbSize.height - (sbInsetsH + sbButtonsH);
		final float min = sb.getMinimum();
		final float extent = sb.getVisibleAmount();
		final float range = sb.getMaximum() - min;
		final float value = sb.getValue();
		/* Compute the height and origin of the thumb. The case */
		/* where the thumb is at the bottom edge is handled specially. */
		/* Otherwise it's (usually) proportional to the current value. */
		int thumbHeight = (range <= 0) ? getMaximumThumbSize().height : (int) (sizeForThumb * (extent / range));
		thumbHeight = Math.max(thumbHeight, getMinimumThumbSize().height);
		thumbHeight = Math.min(thumbHeight, getMaximumThumbSize().height);
		// Default position sits against the increase button; it stays when value >= max - extent.
		int thumbTop = incrY - thumbHeight;
		if (sb.getValue() < sb.getMaximum() - sb.getVisibleAmount())
		{
			final float thumbRange = sizeForThumb - thumbHeight;
			// The +0.5 rounds the offset to the nearest pixel. Continuing the example, value 30
			// gives 126 * 30 / 75 = 50.4, so 50, then 66 after adding the button height.
			thumbTop = (int) (0.5f + (thumbRange * ((value - min) / (range - extent))));

			thumbTop += decrY + decrH;
		}
		/* If the buttons don't fit, give each of them half of the */
		/* available height. */
		final int sbAvailButtonH = sbSize.height - sbInsetsH;
		if (sbAvailButtonH < sbButtonsH)
		{
			// If there is less room than the two preferred heights, each button gets half; 20
			// pixels available gives 10 each.
			incrH = decrH = sbAvailButtonH / 2;
			incrY = sbSize.height - (sbInsets.bottom + incrH);
		}

		decrButton.setBounds(itemX, decrY, itemW, decrH);

		incrButton.setBounds(itemX, incrY, itemW, incrH);

		/*
		 * Update the trackRect field.
		 */
		final int itemTop = decrY + decrH;
		trackRect.setBounds(itemX, itemTop, itemW, incrY - itemTop);

		// A thumb that would fill the whole free space gets empty bounds and is not shown.
		if (thumbHeight >= (int) sizeForThumb)
		{
			setThumbBounds(0, 0, 0, 0);
		}
		else
		{
			if (thumbTop + thumbHeight > incrY - 1)
			{
				// These clamps keep a one-pixel gap from each button. Top 142, height 42, incrY
				// 184 moves the top to 141.
				thumbTop = incrY - 1 - thumbHeight;
			}
			// Make sure that the thumb doesn't intersect with the decrement
			// button.
			if (thumbTop < itemTop + 1)
			{
				thumbTop = itemTop + 1;
			}

			setThumbBounds(itemX, thumbTop, itemW, thumbHeight);
		}
	}

	/** Computes bounds parameters for horizontal scrollbar. */
	protected void layoutHScrollbar(final JScrollBar sb)
	{
		final Dimension sbSize = sb.getSize();
		final Insets sbInsets = sb.getInsets();
		/*
		 * Height and top edge of the buttons and thumb.
		 */
		final int itemH = sbSize.height - (sbInsets.top + sbInsets.bottom);
		final int itemY = sbInsets.top;
		// The left button is the decrease button only in left-to-right orientation; mb is always
		// the left button and pb the right.
		boolean ltr = sb.getComponentOrientation().isLeftToRight();
		final JButton mb = (ltr ? decrButton : incrButton);
		final JButton pb = (ltr ? incrButton : decrButton);
		/* Nominal widths and locations of the buttons. */
		final int mbW = mb.getPreferredSize().width;
		final int pbW = pb.getPreferredSize().width;
		final int mbX = sbInsets.left;
		int pbX = sbSize.width - (sbInsets.right + pbW);
		final int sbInsetsW = sbInsets.left + sbInsets.right;
		final int sbButtonsW = mbW + pbW;
		/* The thumb must fit within the width left over after we */
		/* subtract the preferred sizes of the buttons and the insets. */
		final float sizeForThumb = sbSize.width - (sbInsetsW + sbButtonsW);
		final float min = sb.getMinimum();
		final float max = sb.getMaximum();
		final float extent = sb.getVisibleAmount();
		final float range = max - min;
		final float value = sb.getValue();
		/* Compute the width and origin of the thumb. The case */
		/* where the thumb is at the end of the track is handled specially. */
		/* Otherwise it's (usually) proportional to the current value. */
		int thumbWidth = (range <= 0) ? getMaximumThumbSize().width : (int) (sizeForThumb * (extent / range));
		thumbWidth = Math.max(thumbWidth, getMinimumThumbSize().width);
		thumbWidth = Math.min(thumbWidth, getMaximumThumbSize().width);
		// The default is the end that stands for the maximum value: the right end in LTR and the
		// left end in RTL.
		int thumbX = ltr ? pbX - thumbWidth : mbX + mbW;
		if (sb.getValue() < max - sb.getVisibleAmount())
		{
			final float thumbRange = sizeForThumb - thumbWidth;
			if (ltr)
			{
				thumbX = (int) (0.5f + (thumbRange * ((value - min) / (range - extent))));
			}
			else
			{
				// RTL mirrors the offset. For range 100, extent 25, value 0 and thumbRange 126, it
				// is 126, the far right.
				thumbX = (int) (0.5f + (thumbRange * ((max - extent - value) / (range - extent))));
			}
			thumbX += mbX + mbW;
		}

		/* If the buttons don't fit, give each of them half of the */
		/* available width. */
		int incrW = mbW;
		int decrW = pbW;
		final int sbAvailButtonW = sbSize.width - sbInsetsW;
		if (sbAvailButtonW < sbButtonsW)
		{
			incrW = sbAvailButtonW / 2;
			decrW = sbAvailButtonW / 2;
			pbX = sbSize.width - (sbInsets.right + decrW);
		}

		mb.setBounds(mbX, itemY, incrW, itemH);

		pb.setBounds(pbX, itemY, decrW, itemH);

		/* Update the trackRect field. */
		final int itemX = mbX + incrW;
		final int itemW = pbX - itemX;
		trackRect.setBounds(itemX, itemY, itemW, itemH);

		if (thumbWidth >= (int) sizeForThumb)
		{
			// Same rule as the vertical case: a thumb as wide as the free space is hidden.
			setThumbBounds(0, 0, 0, 0);
		}
		else
		{

			if (thumbX + thumbWidth > pbX - 1)
			{
				// These clamps keep a one-pixel gap between the thumb and each button.
				thumbX = pbX - 1 - thumbWidth;
			}
			if (thumbX < mbX + incrW + 1)
			{
				thumbX = mbX + incrW + 1;
			}

			setThumbBounds(thumbX, itemY, thumbWidth, itemH);
		}
	}
}
