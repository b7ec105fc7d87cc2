package com.jalsalor.laf.borders;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

/** Base class for borders which provides constructors to initialize the insets. */
public abstract class BaseBorder extends AbstractBorder implements UIResource {
    /**
     * Shared by every caller of getBorderInsets(Component), so a caller that mutates the returned
     * object changes this border's insets for all later layouts.
     */
    protected Insets myInsets;

    /**
     * Default constructor which sets insets of 2 pixels on all sides.
     */
    protected BaseBorder() {
        this(new Insets(2, 2, 2, 2));
    }

    /**
     * Constructor which sets insets of <code>insets</code> pixels on all sides.
     *
     * @param insets The number of pixels to inset on all sides
     */
    protected BaseBorder(int insets) {
        this(new Insets(insets, insets, insets, insets));
    }

    /**
     * Constructor which uses the <code>Insets</code> which are passed in as the border's
     * internal insets.
     *
     * @param insets the insets of this border
     */
    protected BaseBorder(Insets insets) {
        // The passed object is stored as is, not copied; later changes to it by the caller change
        // this border.
        myInsets = insets;
    }

    /** Constructs a border with the given insets */
    protected BaseBorder(final int top, final int left, final int bottom, final int right) {
        this.myInsets = new Insets(top, left, bottom, right);
    }

    /** Returns the insets set for this border */
    @Override
	public Insets getBorderInsets(final Component comp) {
        return this.myInsets;
    }

    /** Returns <code>newInsets</code> modified to contain this border's insets */
    @Override
	public Insets getBorderInsets(final Component comp, final Insets newInsets) {
        // Copies field by field into the caller's object so callers can reuse one Insets without
        // sharing this border's instance.
        newInsets.top = this.myInsets.top;
        newInsets.left = this.myInsets.left;
        newInsets.bottom = this.myInsets.bottom;
        newInsets.right = this.myInsets.right;

        return newInsets;
    }

    /** This returns <code>false</code> */
    @Override
	public boolean isBorderOpaque() {
        // Not opaque, so Swing paints the parent behind the border area; subclasses draw shadows
        // with transparency.
        return false;
    }
}
