/*
 * Stacks a container's visible children in one column, top to bottom in child order, each at its
 * preferred height and separated by a vertical gap. Horizontally, each child is placed left,
 * right, centered or stretched across the width left after insets and margins. LEADING and
 * TRAILING are resolved from the parent's orientation at layout time. preferredLayoutSize sums the
 * heights and takes the widest child, and layoutContainer recomputes positions from preferred
 * sizes on every call.
 */
package com.jalsalor.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class PVerticalLayout implements LayoutManager {

  /** Constant to specify no spacing. */
  public static final int NO_SPACING = 0;

  /** Constant to specify small spacing. */
  public static final int SMALL_SPACING = 6;

  /** Constant to specify normal spacing. */
  public static final int NORMAL_SPACING = 12;

  /** Constant to specify to align left. */
  public static final int LEFT = 0;

  /** Constant to specify to align right. */
  public static final int RIGHT = 1;

  /** Constant to specify to center. */
  public static final int CENTER = 2;

  /** Constant to specify to stretch the component. */
  public static final int STRETCH = 3;

  /** Constant to specify to align leading (left in LTR, right in RTL). */
  public static final int LEADING = 4;

  /** Constant to specify to align trailing (right in LTR, left in RTL). */
  public static final int TRAILING = 5;

  /**
   * Defaults for the no-argument and one-argument constructors: a 12-pixel gap and 12-pixel
   * margins.
   */
  private static final int DEFAULT_VGAP = NORMAL_SPACING;
  private static final int DEFAULT_HMARGIN = NORMAL_SPACING;
  private static final int DEFAULT_VMARGIN = NORMAL_SPACING;

  /**
   * Stored as given, including LEADING or TRAILING; orientation is applied only when laying out.
   */
  private int myAlign;
  private int myVgap;
  private int myHMargin;
  private int myVMargin;

  /**
   * Defaults to CENTER alignment.
   */
  public PVerticalLayout() {
    this(CENTER, DEFAULT_VGAP, DEFAULT_HMARGIN, DEFAULT_VMARGIN);
  }

  public PVerticalLayout(int align) {
    this(align, DEFAULT_VGAP, DEFAULT_HMARGIN, DEFAULT_VMARGIN);
  }

  /**
   * Validates the alignment before storing anything; the gap and margins are not checked.
   */
  public PVerticalLayout(int align, int vgap, int hMargin, int vMargin) {
    switch (align) {
    case LEFT:
    case CENTER:
    case RIGHT:
    case STRETCH:
    case LEADING:
    case TRAILING:
      break;
    default:
      throw new IllegalArgumentException("Illegal alignment value: " + align);
    }
    myAlign = align;
    myVgap = vgap;
    myHMargin = hMargin;
    myVMargin = vMargin;
  }

  public int getHorizontalAlignment() {
    return myAlign;
  }

  public void setHorizontalAlignment(int align) {
    switch (align) {
    case LEFT:
    case CENTER:
    case RIGHT:
    case STRETCH:
    case LEADING:
    case TRAILING:
      break;
    default:
      throw new IllegalArgumentException("Illegal alignment value: " + align);
    }
    myAlign = align;
  }

  public int getVgap() {
    return myVgap;
  }

  public void setVgap(int vgap) {
    myVgap = vgap;
  }

  public int getHMargin() {
    return myHMargin;
  }

  public void setHMargin(int hMargin) {
    myHMargin = hMargin;
  }

  public int getVMargin() {
    return myVMargin;
  }

  public void setVMargin(int vMargin) {
    myVMargin = vMargin;
  }

  public void addLayoutComponent(String name, Component comp) {}

  public void removeLayoutComponent(Component comp) {}

  /**
   * Hidden children are skipped entirely and add no gap, since gaps go only between visible
   * children: three visible children 20 tall with vgap 12 give 84 before insets and margins.
   */
  public Dimension preferredLayoutSize(Container parent) {
    Dimension size = new Dimension(0,0);
    int numComp = parent.getComponentCount();
    boolean firstVisibleComponent = true;
    int i = 0;
    for (i = 0; i < numComp; i++) {
      Component comp = parent.getComponent(i);
      if (comp.isVisible()) {
        Dimension compSize = comp.getPreferredSize();
        size.width = Math.max(size.width, compSize.width);

        if (firstVisibleComponent) {
          firstVisibleComponent = false;
        }
        else {
          size.height += myVgap;
        }
        size.height += compSize.height;
      }
    }

    Insets insets = parent.getInsets();
    size.width += insets.left + insets.right + myHMargin * 2;
    size.height += insets.top + insets.bottom + myVMargin * 2;
    return size;
  }

  /**
   * Returns the preferred size, so the column never reports a smaller size it could shrink to.
   */
  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  public void layoutContainer(Container parent) {
    int numComp = parent.getComponentCount();
    Insets insets = parent.getInsets();
    // Width available to children: a 200-wide parent with zero insets and 12-pixel margins gives
    // 176. It goes negative when the parent is narrower than insets plus margins.
    int areaWidth = parent.getSize().width - (insets.left + insets.right + 2 * myHMargin);
    int y = insets.top + myVMargin;
    int i = 0;
    // LEADING and TRAILING are mapped to LEFT or RIGHT on a local copy once per layout, so the
    // stored value still follows later orientation changes.
    int align = myAlign;
    
    switch (align) {
    case LEADING:
      if (parent.getComponentOrientation().isLeftToRight()) {
        align = LEFT;
      }
      else {
        align = RIGHT;
      }
      break;
    case TRAILING:
      if (parent.getComponentOrientation().isLeftToRight()) {
        align = RIGHT;
      }
      else {
        align = LEFT;
      }
      break;
    }

    for (i = 0; i < numComp; i++) {
      Component comp = parent.getComponent(i);
      if (comp.isVisible()) {
        Dimension compSize = comp.getPreferredSize();
        int width = compSize.width;
        int x = insets.left + myHMargin;
        // With areaWidth 176 and a 100-wide child, CENTER gives x = 12 + 38 = 50. STRETCH
        // overrides only the width; the height is always the preferred height.
        switch (align) {
        case LEFT:
          break;
        case CENTER:
          x += (areaWidth - compSize.width) / 2;
          break;
        case RIGHT:
          x += areaWidth - compSize.width;
          break;
        case STRETCH:
          width = areaWidth;
          break;
        default:
          throw new RuntimeException("Invalid myAlign value");
        }

        comp.setLocation(x, y);
        comp.setSize(new Dimension(width, compSize.height));
        // y advances only for visible children, so hidden ones leave no gap, matching
        // preferredLayoutSize; unlike PMatrixLayout, there is no fallback to the minimum size.
        y += compSize.height + myVgap;
      }
    }
  }

  /**
   * Same format as PMatrixLayout.toString, covering the gap, margins and alignment, with
   * INVALID(n) for an unknown alignment.
   */
  public String toString() {
    String returnValue = "";
    switch (myAlign) {
    case LEFT:
      returnValue += ", align=left";
      break;
    case RIGHT:
      returnValue += ", align=right";
      break;
    case CENTER:
      returnValue += ", align=center";
      break;
    case STRETCH:
      returnValue += ", align=stretch";
      break;
    case LEADING:
      returnValue += ", align=leading";
      break;
    case TRAILING:
      returnValue += ", align=trailing";
      break;
    default:
      returnValue += ", align=INVALID(" + myAlign + ")";
    }
    returnValue = getClass().getName() 
            + " [ vgap=" + myVgap
            + ", hMargin=" + myHMargin
            + ", vMargin=" + myVMargin
            + returnValue
            + " ]";
    return returnValue;
  }
}
