/*
 * Paints one icon over another. The outer icon, shifted by the margin, sets the overall size, and
 * the inner icon is placed inside that size by the horizontal and vertical alignment. Alignment
 * offsets are measured from the unshifted origin over the full size including margins.
 */
package com.jalsalor.widgets.icons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * CompoundIcon is Icon with icon inside.
 *
 */
@SuppressWarnings({"ClassWithoutNoArgConstructor"})
public class CompoundIcon implements Icon {
	private Icon myOuterIcon;
	private Icon myInnerIcon;
	private int myInnerIconHorizontalAlignment;
	private int myInnerIconVerticalAlignment;
	private Insets myMargin;

	/**
	 * Create combined icon.
	 *
	 * @param anOuterIcon icon
	 * @param anInnerIcon icon
	 */
	public CompoundIcon(Icon anOuterIcon, Icon anInnerIcon) {
		super();

		// The defaults are a zero margin, inner icon on the left, and inner icon centred
		// vertically.
		myMargin = new Insets(0, 0, 0, 0);
		myInnerIconHorizontalAlignment = SwingConstants.LEFT;
		myInnerIconVerticalAlignment = SwingConstants.CENTER;
		myOuterIcon = anOuterIcon;
		myInnerIcon = anInnerIcon;
	}

	public CompoundIcon(int anIconWidth, int anIconHeight, Icon anInnerIcon) {
		this(new PEmptyIcon(anIconHeight, anIconWidth), anInnerIcon);
	}

	public CompoundIcon(int anIconWidth, int anIconHeight, Icon anInnerIcon, int anInnerIconHorizontalAlignment) {
		this(new PEmptyIcon(anIconHeight, anIconWidth), anInnerIcon);
		myInnerIconHorizontalAlignment = anInnerIconHorizontalAlignment;
	}

	public void setMargin(Insets aMargin) {
		// The Insets object is stored as given, not copied, so later changes to it move both the
		// size and the painting; getMargin, by contrast, returns a copy.
		myMargin = aMargin;
	}

	public Insets getMargin() {
		return new Insets(myMargin.top, myMargin.left, myMargin.bottom, myMargin.right);
	}

	public void setInnerIconHorizontalAlignment(int anInnerIconHorizontalAlignment) {
		myInnerIconHorizontalAlignment = anInnerIconHorizontalAlignment;
	}

	public void setInnerIconVerticalAlignment(int anInnerIconVerticalAlignment) {
		myInnerIconVerticalAlignment = anInnerIconVerticalAlignment;
	}

	public int getIconHeight() {
		return myOuterIcon.getIconHeight() + myMargin.top + myMargin.bottom;
	}

	public int getIconWidth() {
		return myOuterIcon.getIconWidth() + myMargin.left +  myMargin.right;
	}

	public void paintIcon(Component aComponent, Graphics aGraphics, int anX, int anY) {
		myOuterIcon.paintIcon(aComponent, aGraphics, anX + myMargin.left, anY + myMargin.top);
		// For an outer width of 16 with margins 2 and 2, the total width is 20; a 10-wide inner
		// icon centred gets x 5, and one aligned right gets x 10.
		myInnerIcon.paintIcon(aComponent, aGraphics, anX + getInnerIconX(), anY + getInnerIconY());
	}

	private int getInnerIconX() {
		int result = 0;
		// Alignment values without a case, such as LEADING, fall back to offset 0, the same as
		// LEFT or TOP.
		switch (myInnerIconHorizontalAlignment) {
			case SwingConstants.LEFT:
				result = 0;
				break;

			case SwingConstants.CENTER:
				result = (getIconWidth() - myInnerIcon.getIconWidth()) / 2;
				break;

			case SwingConstants.RIGHT:
				result = getIconWidth() - myInnerIcon.getIconWidth();
				break;
		}

		return result;
	}

	private int getInnerIconY() {
		int result = 0;
		switch (myInnerIconVerticalAlignment) {
			case SwingConstants.TOP:
				result = 0;
				break;

			case SwingConstants.CENTER:
				result = (getIconHeight() - myInnerIcon.getIconHeight()) / 2;
				break;

			case SwingConstants.BOTTOM:
				result = getIconHeight() - myInnerIcon.getIconHeight();
				break;
		}

		return result;
	}

	// The UIResource marker lets look-and-feel code treat this icon as an installed default rather
	// than one set by the application.
	public static class UIResource extends CompoundIcon implements javax.swing.plaf.UIResource {
		public UIResource(int anIconWidth, int anIconHeight, Icon anInnerIcon) {
			super(anIconWidth, anIconHeight, anInnerIcon);
		}
	}
}
