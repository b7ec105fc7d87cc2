package com.jalsalor.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Represents a vertical layout manager. Components are laid out from top to bottom in a vertical
 * column. The preferred width of the container is the maximum width needed to accomodate any component.
 * The components horizontal alignment can be LEFT, RIGHT, CENTER (default), STRETCH, LEADING or TRAILING.
 *
 * @see PMatrixLayout
 */
public class PVerticalLayout implements LayoutManager {

  /** Constant for no vertical spacing */
  public static final int NO_SPACING = 0;

  /** Constant for small vertical spacing */
  public static final int SMALL_SPACING = 6;

  /** Constant for normal vertical spacing */
  public static final int NORMAL_SPACING = 12;

  /** Constant for left alignment */
  public static final int LEFT = 0;

  /** Constant for right alignment */
  public static final int RIGHT = 1;

  /** Constant for center alignment */
  public static final int CENTER = 2;

  /** Constant for stretch alignment */
  public static final int STRETCH = 3;

  /** Constant for left (LTR) or right (RTL) alignment */
  public static final int LEADING = 4;

  /** Constant for right (LTR) or left (RTL) alignment */
  public static final int TRAILING = 5;

  /**
   * Constructs a vertical layout manager with center alignment and normal vertical space
   */
  public PVerticalLayout() {
    // This constructor defaults to CENTER, unlike the LEFT defaults of PMatrixLayout. Each gap and
    // margin defaults to NORMAL_SPACING, which is 12.
    this(CENTER, DEFAULT_VGAP, DEFAULT_HMARGIN, DEFAULT_VMARGIN);
  }

  /**
   * Constructs a vertical layout manager with normal vertical space
   *
   * @param align The alignment. Possible values are LEFT, RIGHT, CENTER, STRETCH, LEADING and TRAILING
   */
  public PVerticalLayout(int align) {
    this(align, DEFAULT_VGAP, DEFAULT_HMARGIN, DEFAULT_VMARGIN);
  }

  /**
   * Constructs a vertical layout manager with a specified vertical space, horizontal and vertical margins
   * to the container border
   *
   * @param align The horizontal alignment. Possible values are LEFT, RIGHT, CENTER, STRETCH,
   * LEADING and TRAILING
   * @param vGap The vertical gap between components
   * @param hMargin The horizontal margin to the container border
   * @param vMargin The vertical margin to the container border
   */
  public PVerticalLayout(int align, int vGap, int hMargin, int vMargin) {
    // Only the alignment is validated here. The gap and margins are accepted as given, including
    // negative values.
    if (align != LEFT && align != RIGHT && align != CENTER &&
        align != STRETCH && align != LEADING && align != TRAILING) {
      throw new IllegalArgumentException("Illegal alignment value: " + align);
    } else {
      myAlign = align;
    }
    myVgap = vGap;
    myHMargin = hMargin;
    myVMargin = vMargin;
  }

  /**
   * Gets the horizontal alignment<br>
   * Possible values are LEFT, RIGHT, CENTER, STRETCH, LEADING and TRAILING
   *
   * @return The horizontal alignment
   */
  public int getHorizontalAlignment() {
    return myAlign;
  }

  /**
   * Sets the horizontal alignment<br>
   * Possible values are LEFT, RIGHT, CENTER, STRETCH, LEADING and TRAILING
   *
   * @param align The horizontal alignment
   */
  public void setHorizontalAlignment(int align) {
    if (align != LEFT && align != RIGHT && align != CENTER &&
        align != STRETCH && align != LEADING && align != TRAILING) {
      throw new IllegalArgumentException("Illegal alignment value: " + align);
    } else {
      myAlign = align;
    }
  }

  /**
   * Returns the vertical gap between components 
   *
   * @result The vertical gap between components
   */
  public int getVgap() {
    return myVgap;
  }

  /**
   * Sets the vertical gap between components
   *
   * @param vGap The vertical gap between components
   */
  public void setVgap(int vGap) {
    myVgap = vGap;
  }

  /**
   * Returns the horizontal margin between the components and the container border
   *
   * @result The horizontal margin between the components and the container border
   */
  public int getHMargin() {
    return myHMargin;
  }

  /**
   * Sets the horizontal margin between the components and the container border
   *
   * @param hMargin The horizontal margin between the components and the container border
   */
  public void setHMargin(int hMargin) {
    myHMargin = hMargin;
  }

  /**
   * Returns the vertical margin between the components and the container border
   *
   * @result The vertical margin between the components and the container border
   */
  public int getVMargin() {
    return myVMargin;
  }

  /**
   * Sets the vertical margin between the components and the container border
   *
   * @param vMargin The vertical margin between the components and the container border
   */
  public void setVMargin(int vMargin) {
    myVMargin = vMargin;
  }

  /**
   * @see java.awt.LayoutManager#addLayoutComponent(java.lang.String, java.awt.Component)
   */
  @Override
  public void addLayoutComponent(String name, Component comp) {
  }

  /**
   * @see java.awt.LayoutManager#removeLayoutComponent(java.awt.Component)
   */
  @Override
  public void removeLayoutComponent(Component comp) {
  }

  /**
   * @see java.awt.LayoutManager#preferredLayoutSize(java.awt.Container)
   */
  @Override
  public Dimension preferredLayoutSize(Container target) {
    Dimension prefSize = new Dimension(0, 0);
    int numComponents = target.getComponentCount();

    boolean firstVisible = true;
    for (int componentNumber = 0; componentNumber < numComponents; componentNumber++) {
      Component comp = target.getComponent(componentNumber);
      if ( comp.isVisible() ) {
        Dimension compPrefSize = comp.getPreferredSize();
        prefSize.width = Math.max(prefSize.width, compPrefSize.width);
        // The gap is added only between visible components, so n visible components add n - 1
        // gaps.
        if ( firstVisible ) {
          firstVisible = false;
        } else {
          prefSize.height = prefSize.height + myVgap;
        }
        prefSize.height = prefSize.height + compPrefSize.height;
      }
    }
    Insets insets = target.getInsets();

    prefSize.width = prefSize.width + insets.left + insets.right + myHMargin * 2;
    prefSize.height = prefSize.height + insets.top + insets.bottom + myVMargin * 2;

    return prefSize;
  }

  /**
   * @see java.awt.LayoutManager#minimumLayoutSize(java.awt.Container)
   */
  @Override
  public Dimension minimumLayoutSize(Container target) {
    return preferredLayoutSize(target);
  }

  /**
   * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
   */
  @Override
  public void layoutContainer(Container target) {
    int numComponents = target.getComponentCount();
    Insets insets = target.getInsets();
    Dimension size = target.getSize();

    // This is the width inside the insets and both margins. It can be negative when the container
    // is narrower than its borders, and STRETCH would then set a negative width.
    int availableWidth = size.width - (insets.left + insets.right + myHMargin * 2);
    int y = insets.top + myVMargin;

    // Resolve LEADING and TRAILING according to the component orientation
    int align = myAlign;
    // LEADING and TRAILING are resolved into LEFT or RIGHT once, so the switch below needs only
    // four cases. Any other value passes through unchanged and reaches the default branch.
    switch (myAlign) {
    case LEADING:
      align = target.getComponentOrientation().isLeftToRight() ? LEFT : RIGHT;
      break;
    case TRAILING:
      align = target.getComponentOrientation().isLeftToRight() ? RIGHT : LEFT;
      break;
    }
    for (int componentNumber = 0; componentNumber < numComponents; componentNumber++) {
      Component comp = target.getComponent(componentNumber);
      if ( comp.isVisible() ) {
        Dimension compPrefSize = comp.getPreferredSize();
        int newWidth = compPrefSize.width;
        int x = insets.left + myHMargin;

        switch (align) {
        case LEFT:
          break;
        case CENTER:
          // If the component is wider than the available width, the offset is negative and the
          // component extends past the left margin.
          x = x + (availableWidth - compPrefSize.width) / 2;
          break;
        case RIGHT:
          x = x + availableWidth - compPrefSize.width;
          break;
        case STRETCH:
          newWidth = availableWidth;
          break;
        default:
          throw new RuntimeException("Invalid myAlign value");
        }
        // Components keep their preferred height. Surplus vertical space stays empty below the
        // last component.
        comp.setLocation(x, y);
        comp.setSize(new Dimension(newWidth, compPrefSize.height));
        // Invisible components are skipped, so they take neither height nor a gap.
        y = y + compPrefSize.height + myVgap;
      }
    }
  }

  /**
   * Returns a string representation of this object and its values.
   * @return a string representation of this object
   */
  @Override
  public String toString() {
    String str = "";
    switch (myAlign) {
    case LEFT:
      // Each case assigns to str rather than appending to it. This works only because str is empty
      // before this switch.
      str = ", align=left";
      break;
    case RIGHT:
      str = ", align=right";
      break;
    case CENTER:
      str = ", align=center";
      break;
    case STRETCH:
      str = ", align=stretch";
      break;
    case LEADING:
      str = ", align=leading";
      break;
    case TRAILING:
      str = ", align=trailing";
      break;
    default:
      str = str + ", align=INVALID(" + myAlign + ")";
      break;
    }

    str = getClass().getName() + " [ vgap=" + myVgap + ", hMargin=" + myHMargin + ", vMargin=" + myVMargin + str + " ]";
    return str;
  }

  /**
   * Layout constants
   */
  private static final int DEFAULT_VGAP = NORMAL_SPACING;
  private static final int DEFAULT_HMARGIN = NORMAL_SPACING;
  private static final int DEFAULT_VMARGIN = NORMAL_SPACING;

  /**
   * The horizontal alignment
   */
  private int myAlign;

  /**
   * The vertical gap and margins
   */
  private int myVgap;
  private int myHMargin;
  private int myVMargin;

}
