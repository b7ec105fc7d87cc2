package com.jalsalor.widgets.icons;

import com.jalsalor.laf.NetLookAndFeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * The PArrowIcon class is a Java Swing {@link Icon}&nbsp;that represents and arrow.
 * <p>
 * The value of the orientation of the arrow is one of the following, which are defined in
 * {@link SwingConstants}: EAST, NORTH, SOUTH and WEST.
 */
public class PArrowIcon implements SwingConstants, Icon {

  /** Used to create gradient effect. Decrement this for a less constrasting gradient value */
  private static final int INCREMENT = 14;

  /**
   * Dimension of the {@link Icon} to be created.
   */
  private Dimension myIconSize;

  /**
   * Size of the arrow&nbsp;here, which should fit in the icon.
   */
  private int myArrowSize;

  /**
   * Orientation of the arrow.
   */
  private int myOrientation;

  /**
   * The foreground color of the arrow represented.
   */
  private Color myArrowColor;

  /**
   * When true will gradually darken the arrow color with each line drawn away from the tip
   * (not applied to a white arrow).
   */
  private boolean myUseGradientColor = true;

  /**
   * Creates an arrow {@link Icon}&nbsp;with default size (13px) and a default arrow size
   * (7px) and orientation SOUTH.
   */
  public PArrowIcon() {
    // Defaults give a 13x13 icon and arrow size 7, which draws 7 lines widening from 1px to 13px,
    // so the arrow fills the icon's width.
    this(13, 13, 7, NetLookAndFeel.getControlInfo(), SOUTH);
  }

  /**
   * Creates an arrow {@link Icon}&nbsp;with the specified size <code>iconSize</code>
   * (width and height) and the specified arrow size <code>arrowSize</code>.
   *
   * @param iconSize  Size of the icon (width and height).
   * @param arrowSize Size of the arrow (width and height).
   */
  public PArrowIcon(final int iconSize, final int arrowSize) {
    this(iconSize, arrowSize, NetLookAndFeel.getControlInfo(), SOUTH);
  }

  /**
   * Creates an arrow {@link Icon}&nbsp;with the specified size <code>iconwidth</code> and
   * <code>iconHeight</code> and the specified arrow size <code>arrowSize</code>.
   *
   * @param iconwidth  The icon width.
   * @param iconHeight The icon height.
   * @param arrowSize  The arrows size.
   */
  public PArrowIcon(final int iconwidth, final int iconHeight, final int arrowSize) {
    this(iconwidth, iconHeight, arrowSize, NetLookAndFeel.getControlInfo(), SOUTH);
  }

  /**
   * Creates an arrow {@link Icon}&nbsp;with the specified size <code>iconSize</code>
   * (width and height), the specified arrow size <code>arrowSize</code> and the specified
   * arrow color <code>color</code>.
   *
   * @param iconSize  Size of the icon (width and height).
   * @param arrowSize Size of the arrow (width and height).
   * @param color     Foreground color of the arrow.
   */
  public PArrowIcon(final int iconSize, final int arrowSize, final Color color) {
    this(iconSize, iconSize, arrowSize, color == null ? NetLookAndFeel.getControlInfo()
        : color, SOUTH);
  }

  /**
   * Creates an arrow {@link Icon}&nbsp;with the specified size <code>iconSize</code>
   * (width and height), the specified arrow size <code>arrowSize</code> and the specified
   * arrow color <code>color</code>.
   *
   * @param iconSize    Size of the icon (width and height).
   * @param arrowSize   Size of the arrow (width and height).
   * @param color       Foreground color of the arrow.
   * @param orientation The orientation.
   */
  public PArrowIcon(final int iconSize, final int arrowSize, final Color color,
      final int orientation) {
    this(iconSize, iconSize, arrowSize, color, orientation);
  }

  /**
   * Creates an arrow {@link Icon}&nbsp;with the specified size <code>iconwidth</code> and
   * <code>iconHeight</code>, the specified arrow size <code>arrowSize</code> and the
   * specified arrow color <code>color</code>.
   *
   * @param iconwidth   Size of the icon (width).
   * @param iconHeight  Size of the icon (height).
   * @param arrowSize   Size of the arrow (width and height).
   * @param color       Foreground color of the arrow.
   * @param orientation The orientation.
   */
  public PArrowIcon(final int iconwidth, final int iconHeight, final int arrowSize,
      final Color color, final int orientation) {
    this(new Dimension(iconwidth, iconHeight), arrowSize, color, orientation);
  }

  /**
   * Creates an arrow {@link Icon}&nbsp;with the specified size <code>iconSize</code>
   * (width and height), the specified arrow size <code>arrowSize</code> and the specified
   * arrow color <code>color</code>.
   *
   * @param iconSize    Size of the icon (width and height).
   * @param arrowSize   Size of the arrow (width and height).
   * @param color       Foreground color of the arrow.
   * @param orientation The orientation.
   */
  public PArrowIcon(final Dimension iconSize, final int arrowSize, final Color color,
      final int orientation) {
    // A zero size passes this check; only negative sizes are rejected.
    if (arrowSize < 0 || iconSize.height < 0 || iconSize.width < 0) {
      throw new IllegalArgumentException("Size must be > 0");
    }
    if (orientation != NORTH && orientation != SOUTH && orientation != EAST
        && orientation != WEST) {
      throw new IllegalArgumentException("Orientation must be one of SwingConstants " +
          "definitions NORTH, SOUTH, EAST or WEST.");
    }

    // The Dimension is kept as passed, so later changes to it by the caller alter the reported
    // width and height.
    this.myIconSize = iconSize;
    this.myArrowSize = arrowSize;
    this.myArrowColor = color;
    this.myOrientation = orientation;
  }

  /**
   * The size is not re-validated here, unlike in the constructor.
   */
  public void setArrowSize(final int arrowSize) {
    myArrowSize = arrowSize;
  }

  public void setUseGradientColor(final boolean useGradientColor) {
    myUseGradientColor = useGradientColor;
  }

  @Override
  public int getIconHeight() {
    return myIconSize.height;
  }

  @Override
  public int getIconWidth() {
    return myIconSize.width;
  }

  @Override
  public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
    // The caller's color is restored on every exit path, including the throwing default branch, so
    // the shared Graphics is left as it was found.
    final Color origColor = g.getColor();
    g.setColor(myArrowColor);
    // The midpoint is the centre of the horizontal axis for NORTH/SOUTH and of the vertical axis
    // for EAST/WEST.
    final int midpoint = (myOrientation == EAST || myOrientation == WEST ? getIconHeight()
        : getIconWidth()) / 2;
    // Starts as half the arrow size and becomes the row or column of the tip. Example: 13px icon,
    // arrow 7 gives 3.
    int point = myArrowSize / 2;
    // A white arrow is always drawn flat, because darkening white produces greys.
    final boolean isWhite = NetLookAndFeel.getWhite().equals(myArrowColor);
    switch (myOrientation) {
    case NORTH:
      // The tip sits above the centre and each line moves one row down while widening by 2px.
      // Example: 13/2 - 3 = 3, so rows 3 to 9 are drawn.
      point = getIconHeight() / 2 - point;
      for (int i = 0; i < myArrowSize; i++) {
        g.drawLine(x + midpoint - i, y + point, x + midpoint + i, y + point);
        if (!isWhite && myUseGradientColor) {
          // The color is taken back from g, so each line is 14 darker per channel than the one
          // before.
          g.setColor(incrementColor(g.getColor(), -1));
        }
        point++;
      }
      break;
    case SOUTH:
      // The tip sits below the centre and the lines grow upward. Example: 6 + 3 = 9, so rows 9
      // down to 3 are drawn.
      point = getIconHeight() / 2 + point;
      for (int i = 0; i < myArrowSize; i++) {
        g.drawLine(x + midpoint - i, y + point, x + midpoint + i, y + point);
        if (!isWhite && myUseGradientColor) {
          g.setColor(incrementColor(g.getColor(), -1));
        }
        point--;
      }
      break;
    case EAST:
      // The tip sits right of the centre and vertical lines widen moving left.
      point = getIconWidth() / 2 + point;
      for (int i = 0; i < myArrowSize; i++) {
        g.drawLine(x + point, y + midpoint - i, x + point, y + midpoint + i);
        if (!isWhite && myUseGradientColor) {
          g.setColor(incrementColor(g.getColor(), -1));
        }
        point--;
      }
      break;
    case WEST:
      // The tip sits left of the centre and vertical lines widen moving right.
      point = getIconWidth() / 2 - point;
      for (int i = 0; i < myArrowSize; i++) {
        g.drawLine(x + point, y + midpoint - i, x + point, y + midpoint + i);
        if (!isWhite && myUseGradientColor) {
          g.setColor(incrementColor(g.getColor(), -1));
        }
        point++;
      }
      break;
    default:
      // This branch is reached only if the orientation field was set outside the constructor
      // checks.
      g.setColor(origColor);
      throw new IllegalArgumentException("Orientation must be one of "
          + "SwingConstants definitions NORTH, SOUTH, EAST or WEST.");
    }
    g.setColor(origColor);
  }

  /**
   * Alpha is kept and only RGB shifts, so translucent arrows keep their transparency along the
   * gradient.
   */
  private Color incrementColor(final Color color, final int direction) {
    return new Color(incrementColorValue(color.getRed(), direction),
        incrementColorValue(color.getGreen(), direction),
        incrementColorValue(color.getBlue(), direction), color.getAlpha());
  }

  private int incrementColorValue(final int colorValue, final int direction) {
    // Clamped to 0..255 so that repeated darkening stops at 0 instead of making Color throw.
    // Example: 20 - 14 = 6, then 6 - 14 = -8, which is clamped to 0.
    return Math.min(255, Math.max(colorValue + direction * INCREMENT, 0));
  }

  public void setArrowColor(final Color arrowColor) {
    myArrowColor = arrowColor;
  }
}
