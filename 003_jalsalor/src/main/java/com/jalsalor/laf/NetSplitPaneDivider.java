/*
 * Paints a split pane divider as a vertical background gradient with a centred grip icon and two
 * small arrow-only one-touch buttons. The first instance built loads the colors and icons into
 * static fields, and every later instance and the nested button classes read those fields. The
 * paint method draws the gradient and the grip first, then calls the inherited paint so that the
 * child buttons are drawn on top. The custom layout places the two buttons just past the middle of
 * the divider, or moves them out of view when the split pane is not one-touch expandable.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * The splitpane divider.
 * 
 * 
 */
public class NetSplitPaneDivider extends BasicSplitPaneDivider {

  protected static Color theDividerLightShaodow;

  protected static Color theBackground;

  protected static Color theShadowColor;

  protected static Color theDarkShadowColor;

  /**
   * Two-stop gradient, from the light divider shadow to the dark shadow, built with the other
   * shared resources in the constructor.
   */
  private static Color[] theDividerBackgroundGradient;

  protected static Icon theUpArrowIcon;

  protected static Icon theDownArrowIcon;

  protected static Icon theLeftArrowIcon;

  protected static Icon theRightArrowIcon;

  protected static Icon theGribAreaHorizontalIcon;

  protected static Icon theGribAreaVerticalIcon;

  /**
   * Arrow button size in pixels: 4 across the divider's thickness and 7 along its length, so the
   * buttons fit in a thin divider.
   */
  protected static final int ARROW_HEIGHT = 4;

  protected static final int ARROW_WIDTH = 7;

  /**
   * Length of the grip along the divider; used both to centre the grip and to push the buttons
   * past it.
   */
  protected static final int BUMP_HEIGHT = 14;

  /**
   * Constructor.
   * 
   * @param ui The basic splitepane ui.
   */
  public NetSplitPaneDivider(final BasicSplitPaneUI ui) {
    super(ui);
    // The divider's own layout manager is installed right after the super constructor, so the
    // inherited one-touch button layout is never used.
    setLayout(new NetDividerLayout());

    // theShadowColor serves as the "already loaded" flag for all shared statics; if the UIManager
    // has no "SplitPane.shadow" color, it stays null and this block runs again for the next
    // divider.
    if (theShadowColor == null) {
      theShadowColor = UIManager.getColor("SplitPane.shadow");
      theDarkShadowColor = UIManager.getColor("SplitPane.darkShadow");
      theDividerLightShaodow = UIManager.getColor("SplitPane.OrangeTouch.dividerLightShadow");
      theDividerBackgroundGradient = new Color[] { theDividerLightShaodow, theDarkShadowColor };
      theUpArrowIcon = NetUtils.loadIcon("splitpane_arrow_up.gif");
      theDownArrowIcon = NetUtils.loadIcon("splitpane_arrow_down.gif");
      theLeftArrowIcon = NetUtils.loadIcon("splitpane_arrow_left.gif");
      theRightArrowIcon = NetUtils.loadIcon("splitpane_arrow_right.gif");
      theGribAreaHorizontalIcon = NetUtils.loadIcon("splitpane_grib_horizontal.png");
      theGribAreaVerticalIcon = NetUtils.loadIcon("splitpane_grib_vertical.png");
      theBackground = NetLookAndFeel.getWhite();
    }
  }

  @Override
  public Dimension getPreferredSize() {
    Dimension result = super.getPreferredSize();

    // Orientation 1 is JSplitPane.HORIZONTAL_SPLIT, where the divider is a vertical bar, so this
    // adds one pixel to its thickness.
    if (orientation == 1) {
      result.width++;
    }

    return result;
  }

  @Override
  public void paint(final Graphics g) {
    g.setColor(theBackground);
    Rectangle clip = new Rectangle(0, 0, getWidth(), getHeight());

    Insets insets = getInsets();
    GradientUtils.drawVerticalBackgroundGradient(this, g, clip);
    Dimension size = this.getSize();
    Icon gribIcon = null;
    int drawX = 0;
    int drawY = 0;

    // The grip position is worked out only when insets exist; with null insets gribIcon stays null
    // and just the gradient and the buttons are painted.
    if (insets != null) {
      size.width -= insets.left + insets.right;
      size.height -= insets.top + insets.bottom;

      if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
        // Centres the grip across the thickness with a 1px shift and along the height; for
        // example, divider size 10 and height 200 with zero insets give x = (10-4)/2+1 = 4 and y =
        // (200-14)/2 = 93.
        drawX = (this.getDividerSize() - ARROW_HEIGHT) / 2 + 1;
        drawY += insets.top;

        drawY += (size.height - BUMP_HEIGHT) / 2;
        gribIcon = theGribAreaVerticalIcon;
      } else {
        drawX += insets.left;
        drawX += (size.width - BUMP_HEIGHT) / 2;
        // Horizontal bar: the grip is centred along the width, and across the thickness without
        // the extra pixel used in the vertical case.
        drawY = (this.getDividerSize() - ARROW_HEIGHT) / 2;
        gribIcon = theGribAreaHorizontalIcon;
      }
    }

    if (gribIcon != null) {
      gribIcon.paintIcon(this, g, drawX, drawY);
    }

    // paint left / right button
    super.paint(g);
  }

  /**
   * The base divider calls these factories to build its one-touch buttons; the subclasses returned
   * here paint only an arrow icon.
   */
  @Override
  protected JButton createLeftOneTouchButton() {
    return new LeftOneTouchButton();
  }

  @Override
  protected JButton createRightOneTouchButton() {
    return new RightOneTouchButton();
  }

  /**
   * Splitpane divider layout.
   * 
   * 
   */
  protected class NetDividerLayout implements LayoutManager {

    /**
     * {@inheritDoc}
     */
    public void layoutContainer(final Container comp) {
      Insets insets = getInsets();

      // Only lay out the one touch buttons once both exist and the container is this divider.
      if (leftButton != null && rightButton != null && comp == NetSplitPaneDivider.this) {
        // When the pane is not one-touch expandable, the buttons are parked at (-5,-5) with size
        // 1x1, which puts them outside the divider so they cannot be seen or clicked.
        if (splitPane.isOneTouchExpandable()) {
          if (orientation == JSplitPane.VERTICAL_SPLIT) {
            // Vertical split (horizontal bar): the buttons sit in a row starting at half the width
            // plus the grip length; for example, width 400 and divider size 10 give x = 214 and y
            // = (10-4)/2-1 = 2, with the 9px-wide down button first and the up button at x = 223.
            int oneTouchOffset = NetSplitPaneDivider.this.getWidth() / 2 + BUMP_HEIGHT;
            int blockSize = NetSplitPaneDivider.this.getDividerSize();
            if (insets != null) {
              blockSize -= (insets.top + insets.bottom);
            }

            blockSize = Math.min(blockSize, 6);
            int arrowY = (NetSplitPaneDivider.this.getDividerSize() - ARROW_HEIGHT) / 2 - 1;
            rightButton.setBounds(oneTouchOffset, arrowY, ARROW_WIDTH + 2, ARROW_HEIGHT);
            leftButton.setBounds(oneTouchOffset + rightButton.getWidth(), arrowY, ARROW_WIDTH,
                ARROW_HEIGHT);
          } else {
            // Horizontal split (vertical bar): the same scheme is turned on its side, with the
            // left-arrow button 4x9 at y = height/2+14 and the right-arrow button 4x7 right below
            // it.
            int oneTouchOffset = NetSplitPaneDivider.this.getHeight() / 2 + BUMP_HEIGHT;
            int blockSize = NetSplitPaneDivider.this.getDividerSize();
            if (insets != null) {
              blockSize -= (insets.left + insets.right);
            }

            blockSize = Math.min(blockSize, 6);
            int arrowX = (NetSplitPaneDivider.this.getDividerSize() - ARROW_HEIGHT) / 2 - 1;

            leftButton.setBounds(arrowX, oneTouchOffset, ARROW_HEIGHT, ARROW_WIDTH + 2);
            rightButton.setBounds(arrowX, oneTouchOffset + leftButton.getHeight(), ARROW_HEIGHT,
                ARROW_WIDTH);
          }
        } else {
          leftButton.setBounds(-5, -5, 1, 1);
          rightButton.setBounds(-5, -5, 1, 1);
        }
      }
    }

    /**
     * {@inheritDoc}
     */
    public Dimension minimumLayoutSize(final Container container) {
      // Both minimum and preferred size are 0x0, so this layout never asks for space; the split
      // pane decides the divider's size.
      return preferredLayoutSize(container);
    }

    /**
     * {@inheritDoc}
     */
    public Dimension preferredLayoutSize(final Container container) {
      return new Dimension(0, 0);
    }

    /**
     * {@inheritDoc}
     */
    public void removeLayoutComponent(final Component comp) {
      // do nothing
    }

    /**
     * {@inheritDoc}
     */
    public void addLayoutComponent(final String str, final Component comp) {
      // do nothing
    }
  }

  /**
   * One touch button.
   * 
   * 
   */
  protected class OneTouchButton extends JButton {

    /**
     * The minimum size follows the outer divider's orientation (4x6 for a horizontal split, 6x4
     * otherwise); layoutContainer later sets the actual bounds.
     */
    public OneTouchButton() {
      int buttonHeight;
      int buttonWidth;
      if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
        buttonHeight = ARROW_HEIGHT + 2;
        buttonWidth = ARROW_HEIGHT;
      } else {
        buttonHeight = ARROW_HEIGHT;
        buttonWidth = ARROW_HEIGHT + 2;
      }
      setOpaque(false);
      setMinimumSize(new Dimension(buttonWidth, buttonHeight));
      setFocusPainted(false);
      setBorderPainted(false);
      setRequestFocusEnabled(false);
    }

    @Override
    public void setBorder(final Border border) {
      // Prevent updateUI from changing me.
    }

    /**
     * Never focusable, so clicking an arrow leaves keyboard focus where it was.
     */
    @Override
    public boolean isFocusable() {
      return false;
    }
  }

  /**
   * Right one touch button.
   * 
   * 
   */
  protected class RightOneTouchButton extends OneTouchButton {

    protected RightOneTouchButton() {
      super();
    }

    /**
     * Only the icon is painted, with no button background or border, and nothing is drawn until
     * the divider has a split pane; the arrow is shifted 1px right (horizontal split) or 1px down.
     */
    @Override
    public void paint(final Graphics g) {
      if (splitPane != null) {
        if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
          theRightArrowIcon.paintIcon(this, g, 1, 0);
        } else {
          theDownArrowIcon.paintIcon(this, g, 0, 1);
        }
      }
    }
  }

  /**
   * Left one touch button.
   * 
   * 
   */
  protected class LeftOneTouchButton extends OneTouchButton {

    protected LeftOneTouchButton() {
      super();
    }

    /**
     * The arrow is pinned to the button's right edge (horizontal split) or bottom edge, using the
     * icon's own width or height to compute the offset.
     */
    @Override
    public void paint(final Graphics g) {
      if (splitPane != null) {
        if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
          int iconWidth = theLeftArrowIcon.getIconWidth();
          theLeftArrowIcon.paintIcon(this, g, this.getWidth() - iconWidth, 0);
        } else {
          int iconHeight = theUpArrowIcon.getIconHeight();
          theUpArrowIcon.paintIcon(this, g, 0, this.getHeight() - iconHeight);
        }
      }
    }
  }
}
