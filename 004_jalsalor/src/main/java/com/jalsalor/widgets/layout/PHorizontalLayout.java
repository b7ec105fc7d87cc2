package com.jalsalor.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/** A layout manager for a horizontal row of components of different sizes.
 * It lays out the components in a horizontal row, leaving space between them,
 * and with an optional margin to the right and left. Sizes are computed
 * individually for each component (no in common column measurements).
 * <p>
 * Vertical alignment options:
 * <dl>
 * <dt> align top</dt><dd>Aligns all components at the top such that y = containerTop + vMargin
 * and width and height set to the preferredSize of each component.</dd>
 * <dt>align bottom</dt><dd>Aligns all components so that bottom = containerBottom - vMargin
 * and width and height set to the preferredSize of each component.</dd>
 * <dt>align center</dt><dd>Aligns all components at the center of the container
 * with width and height set to the preferredSize of each component.</dd>
 * <dt>align stretch</dt><dd>Aligns and stretches all components so that y = containerTop + vMargin
 * and bottom = containerBottom - vMargin.</dd>
 * </dl>
 */
public class PHorizontalLayout
    implements LayoutManager {

    //~ Static fields/initializers ---------------------------------------------

    public static final int NO_SPACING = 0;
    /**
     * This value is 6, not the 3 used for SMALL_SPACING in ExtendedGridBagConstraints.
     */
    public static final int SMALL_SPACING = 6;
    public static final int NORMAL_SPACING = 12;

    public static final int TOP = 0;
    public static final int BOTTOM = 1;
    public static final int CENTER = 2;
    public static final int STRETCH = 3;

    private static final int DEFAULT_HGAP = NORMAL_SPACING;
    private static final int DEFAULT_HMARGIN = NORMAL_SPACING;
    private static final int DEFAULT_VMARGIN = NORMAL_SPACING;

    //~ Instance fields --------------------------------------------------------

    private int myVerticalAlignment;
    private int myHgap;
    private int myHMargin;
    private int myVMargin;

    //~ Constructors -----------------------------------------------------------

    /** Constructs a PHorizontalLayout. The default horizontal gap and margins are used.
     *  By default, CENTER vertical alignment is used.
     */
    public PHorizontalLayout() {
        this(CENTER, DEFAULT_HGAP, DEFAULT_HMARGIN, DEFAULT_VMARGIN);
    }

    /** Constructs a PHorizontalLayout.
     *  @param verticalAlignment one of TOP, BOTTOM, CENTER or STRETCH
     */
    public PHorizontalLayout(int verticalAlignment) {
        this(verticalAlignment, DEFAULT_HGAP, DEFAULT_HMARGIN, DEFAULT_VMARGIN);
    }

    /** Constructs a PHorizontalLayout.
     *  @param verticalAlignment one of TOP, BOTTOM, CENTER or STRETCH
     *  @param hgap horizontal gap between components
     *  @param hMargin horizontal margin around the components
     *  @param vMargin vertical margin around the components
     */
    public PHorizontalLayout(int verticalAlignment, int hgap, int hMargin, int vMargin) {
        // Only the four alignment constants are accepted; gap and margins are not checked and may
        // be negative.
        if ((verticalAlignment == TOP) || (verticalAlignment == BOTTOM) || (verticalAlignment == CENTER) ||
                (verticalAlignment == STRETCH)) {
            myVerticalAlignment = verticalAlignment;
        } else {
            throw new IllegalArgumentException("Illegal vertical alignment value: " + verticalAlignment);
        }
        myHgap = hgap;
        myHMargin = hMargin;
        myVMargin = vMargin;
    }

    //~ Methods ----------------------------------------------------------------

    /** Gets the vertical alignment
     *  @return one of TOP, BOTTOM, CENTER or STRETCH
     */
    public int getVerticalAlignment() {
        return myVerticalAlignment;
    }

    /** Sets the vertical alignment
     *  @param verticalAlignment one of TOP, BOTTOM, CENTER or STRETCH
     */
    public void setVerticalAlignment(int verticalAlignment) {
        if ((verticalAlignment == TOP) || (verticalAlignment == BOTTOM) || (verticalAlignment == CENTER) ||
                (verticalAlignment == STRETCH)) {
            myVerticalAlignment = verticalAlignment;
        } else {
            throw new IllegalArgumentException("Illegal vertical alignment value: " + verticalAlignment);
        }
    }

    /** Gets the HGap (horizontal gap)
     */
    public int getHGap() {
        return myHgap;
    }

    /** Sets the HGap (horizontal gap)
     */
    public void setHGap(int gap) {
        myHgap = gap;
    }

    /** Gets the horizontal margin
     */
    public int getHMargin() {
        return myHMargin;
    }

    /** Sets the horizontal margin
     */
    public void setHMargin(int hMargin) {
        myHMargin = hMargin;
    }

    /** Gets the vertical margin
     */
    public int getVMargin() {
        return myVMargin;
    }

    /** Sets the vertical margin
     */
    public void setVMargin(int vMargin) {
        myVMargin = vMargin;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        Dimension dim = new Dimension(0, 0);
        int n = parent.getComponentCount();
        boolean first = true;
        for (int n1 = 0; n1 < n; ++n1) {
            Component c = parent.getComponent(n1);
            if (c.isVisible()) {
                Dimension d = c.getPreferredSize();
                dim.height = Math.max(dim.height, d.height);
                // A gap is placed only between visible components, so n of them add n-1 gaps.
                if (first) {
                    first = false;
                } else {
                    dim.width += myHgap;
                }
                dim.width += d.width;
            }
        }
        Insets insets = parent.getInsets();
        dim.width += (insets.left + insets.right + 2 * myHMargin);
        dim.height += (insets.top + insets.bottom + 2 * myVMargin);
        return dim;
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        int n = parent.getComponentCount();
        Insets insets = parent.getInsets();
        Dimension containerSize = parent.getSize();
        // This height can go negative when the container is smaller than its insets plus margins,
        // and STRETCH then passes that value to setSize.
        int availableHeight = (containerSize.height - (insets.top + insets.bottom + 2 * myVMargin));
        boolean isLeftToRight = parent.getComponentOrientation().isLeftToRight();
        int xLeftOrRight = insets.left + myHMargin;
        // In right-to-left order the cursor starts at the right inner edge and moves left.
        if (!isLeftToRight) {
            xLeftOrRight = containerSize.width - insets.right - myHMargin;
        }

        for (int i = 0; i < n; i++) {
            Component c = parent.getComponent(i);
            if (c.isVisible()) {
                Dimension ds = c.getPreferredSize();
                int height = ds.height;
                int y = insets.top + myVMargin;
                switch (myVerticalAlignment) {
                  case TOP:
                    break;
                  case BOTTOM:
                    y += (availableHeight - ds.height);
                    break;
                  case CENTER:
                    y += (availableHeight - ds.height) / 2;
                    break;
                  case STRETCH:
                    height = availableHeight;
                    break;
                  default:
                    // The constructor and setter allow only the four values, so this branch should
                    // not be reached.
                    throw new RuntimeException("Invalid myVerticalAlignment value");
                }
                if (!isLeftToRight) {
                    // In right-to-left order the component's width is taken off first, so the
                    // cursor marks its left edge.
                    xLeftOrRight -= ds.width;
                }
                c.setLocation(xLeftOrRight, y);
                c.setSize(new Dimension(ds.width, height));
                if (isLeftToRight) {
                    xLeftOrRight += (ds.width + myHgap);
                } else {
                    xLeftOrRight -= myHgap;
                }
            }
        }
    }

    public String toString() {
        String align = "";
        switch (myVerticalAlignment) {
          case TOP:
            align = ", align=top";
            break;
          case BOTTOM:
            align = ", align=bottom";
            break;
          case CENTER:
            align = ", align=center";
            break;
          case STRETCH:
            align = ", align=stretch";
            break;
          default:
            // Appended to the empty string so an out-of-range value still shows in the text.
            align += (", align=INVALID(" + myVerticalAlignment + ")");
            break;
        }
        return getClass().getName()
               + " [ hgap=" + myHgap + ", hMargin=" + myHMargin + ", vMargin=" + myVMargin + align + " ]";
    }
}
