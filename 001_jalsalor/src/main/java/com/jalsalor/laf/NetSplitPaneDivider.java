/*
 * Split pane divider that paints a gradient background, a centered grip icon and small one-touch
 * arrow buttons placed by its own layout. The first constructor call loads colors and icons into
 * static fields, which every later divider shares. paint draws the background and grip, then calls
 * super.paint so the buttons draw on top. NetDividerLayout places the two buttons just past the
 * middle of the divider when the split pane is one-touch expandable. Otherwise it parks them
 * outside the divider's bounds.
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
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class NetSplitPaneDivider extends BasicSplitPaneDivider
{
  protected static Color theDividerLightShaodow;
  protected static Color theBackground;
  protected static Color theShadowColor;
  protected static Color theDarkShadowColor;
  protected static Icon theUpArrowIcon;
  protected static Icon theDownArrowIcon;
  protected static Icon theLeftArrowIcon;
  protected static Icon theRightArrowIcon;
  protected static Icon theGribAreaHorizontalIcon;
  protected static Icon theGribAreaVerticalIcon;
  
  protected static final int ARROW_HEIGHT = 4;
  protected static final int ARROW_WIDTH = 7;
  protected static final int BUMP_HEIGHT = 14;
  
  public NetSplitPaneDivider(final BasicSplitPaneUI ui)
  {
    super(ui);
    setLayout(new NetDividerLayout());
    // theShadowColor acts as the loaded flag for all of these fields; while UIManager has no
    // SplitPane.shadow color it stays null, so every constructor loads them again.
    if (NetSplitPaneDivider.theShadowColor == null)
    {
      NetSplitPaneDivider.theShadowColor = UIManager.getColor("SplitPane.shadow");
      NetSplitPaneDivider.theDarkShadowColor = UIManager.getColor("SplitPane.darkShadow");
      NetSplitPaneDivider.theDividerLightShaodow = UIManager.getColor("SplitPane.OrangeTouch.dividerLightShadow");
      NetSplitPaneDivider.theUpArrowIcon = NetUtils.loadIcon("splitpane_arrow_up.gif");
      NetSplitPaneDivider.theDownArrowIcon = NetUtils.loadIcon("splitpane_arrow_down.gif");
      NetSplitPaneDivider.theLeftArrowIcon = NetUtils.loadIcon("splitpane_arrow_left.gif");
      NetSplitPaneDivider.theRightArrowIcon = NetUtils.loadIcon("splitpane_arrow_right.gif");
      NetSplitPaneDivider.theGribAreaHorizontalIcon = NetUtils.loadIcon("splitpane_grib_horizontal.png");
      NetSplitPaneDivider.theGribAreaVerticalIcon = NetUtils.loadIcon("splitpane_grib_vertical.png");
      theBackground = NetLookAndFeel.getWhite();
    }
  }

  public void paint(final Graphics g)
  {
    g.setColor(theBackground);
    // The gradient covers the full bounds, ignoring insets.
    final Rectangle clip = new Rectangle(0, 0, getWidth(), getHeight());
    final Insets insets = getInsets();
    GradientUtils.drawVerticalBackgroundGradient(this, g, clip);
    final Dimension size = getSize();
    Icon gribIcon = null;
    int drawX = 0;
    int drawY = 0;
    if (insets != null)
    {
      size.width -= insets.left + insets.right;
      size.height -= insets.top + insets.bottom;
      // Orientation 1 (JSplitPane.HORIZONTAL_SPLIT, an upright divider bar) centers the vertical
      // grip along the height. Example: height 200, zero insets and divider size 10 give drawX =
      // (10-4)/2+1 = 4 and drawY = (200-14)/2 = 93.
      if (orientation == 1)
      {
        drawX = (getDividerSize() - ARROW_HEIGHT) / 2 + 1;
        drawY += insets.top;
        drawY += (size.height - 14) / 2;
        gribIcon = NetSplitPaneDivider.theGribAreaVerticalIcon;
      }
      else
      {
        drawX += insets.left;
        drawX += (size.width - 14) / 2;
        drawY = (getDividerSize() - ARROW_HEIGHT) / 2;
        gribIcon = NetSplitPaneDivider.theGribAreaHorizontalIcon;
      }
    }
    // When getInsets returns null, gribIcon stays null and no grip is drawn.
    if (gribIcon != null)
    {
      gribIcon.paintIcon(this, g, drawX, drawY);
    }
    // super.paint draws the child buttons after the grip, so they appear over it.
    super.paint(g);
  }

  protected JButton createLeftOneTouchButton()
  {
    return new LeftOneTouchButton();
  }

  protected JButton createRightOneTouchButton()
  {
    return new RightOneTouchButton();
  }
  
  protected class OneTouchButton extends JButton
  {
    public OneTouchButton()
    {
      int buttonHeight;
      int buttonWidth;
      // Sets only the minimum size, 4 wide by 6 tall for orientation 1 and 6 by 4 otherwise; the
      // actual bounds come from NetDividerLayout.
      if (orientation == 1)
      {
        buttonHeight = ARROW_WIDTH - 1;
        buttonWidth = ARROW_HEIGHT;
      }
      else
      {
        buttonHeight = ARROW_HEIGHT;
        buttonWidth = ARROW_WIDTH - 1;
      }
      setOpaque(false);
      setMinimumSize(new Dimension(buttonWidth, buttonHeight));
      setFocusPainted(false);
      setBorderPainted(false);
      setRequestFocusEnabled(false);
    }
    
    /**
     * Left empty so that no border is ever installed on these buttons, whoever sets it.
     */
    public void setBorder(Border b)
    {
    }
    
    /**
     * Always unfocusable, whatever setFocusable was given.
     */
    public boolean isFocusable()
    {
      return false;
    }
  }
  
  protected class RightOneTouchButton extends OneTouchButton
  {
    protected RightOneTouchButton()
    {
    }

    public void paint(final Graphics g)
    {
      // Nothing is painted until the divider belongs to a split pane.
      if (splitPane != null)
      {
        if (orientation == 1)
        {
          theRightArrowIcon.paintIcon(this, g, 1, 0);
        }
        else
        {
          theDownArrowIcon.paintIcon(this, g, 0, 1);
        }
      }
    }
  }
  
  protected class LeftOneTouchButton extends OneTouchButton
  {
    protected LeftOneTouchButton()
    {
    }
    
    public void paint(final Graphics g)
    {
      if (splitPane != null)
      {
        if (orientation == 1)
        {
          // The arrow is aligned to the far edge of the button: x = getWidth() - iconWidth, or y =
          // getHeight() - iconHeight for the up arrow.
          final int iconWidth = NetSplitPaneDivider.theLeftArrowIcon.getIconWidth();
          theLeftArrowIcon.paintIcon(this, g, getWidth() - iconWidth, 0);
        }
        else
        {
          final int iconHeight = NetSplitPaneDivider.theUpArrowIcon.getIconHeight();
          theUpArrowIcon.paintIcon(this, g, 0, getHeight() - iconHeight);
        }
      }
    }
  }
  
  protected class NetDividerLayout implements LayoutManager
  {
    public void layoutContainer(final Container comp)
    {
      final Insets insets = getInsets();
      // Acts only on this divider, and only after both one-touch buttons exist.
      if (leftButton != null && rightButton != null && comp == NetSplitPaneDivider.this)
      {
        if (splitPane.isOneTouchExpandable())
        {
          // Orientation 0 puts both buttons on one row just past the center. Example: width 300
          // and divider size 10 give offset 150+14 = 164 and arrowY (10-4)/2-1 = 2. The right
          // button then sits at x 164 with width 9, and the left button at x 173 with width 7.
          if (orientation == 0)
          {
            int oneTouchOffset = getWidth() / 2 + BUMP_HEIGHT;
            int blockSize = getDividerSize();
            if (insets != null)
            {
              blockSize -= insets.top + insets.bottom;
            }
            blockSize = Math.min(blockSize, 6);
            final int arrowY = (getDividerSize() - ARROW_HEIGHT) / 2 - 1;
            rightButton.setBounds(oneTouchOffset, arrowY, ARROW_WIDTH + 2, ARROW_HEIGHT);
            leftButton.setBounds(oneTouchOffset + rightButton.getWidth(), arrowY, ARROW_WIDTH, ARROW_HEIGHT);
          }
          else
          {
            // This orientation mirrors the other along the height: the left button comes first, 9
            // tall, and the right button sits directly below it, 7 tall.
            int oneTouchOffset = getHeight() / 2 + BUMP_HEIGHT;
            int blockSize = getDividerSize();
            if (insets != null)
            {
              blockSize -= insets.left + insets.right;
            }
            blockSize = Math.min(blockSize, 6);
            final int arrowX = (getDividerSize() - ARROW_HEIGHT) / 2 - 1;
            leftButton.setBounds(arrowX, oneTouchOffset, ARROW_HEIGHT, ARROW_WIDTH + 2);
            rightButton.setBounds(arrowX, oneTouchOffset + leftButton.getHeight(), ARROW_HEIGHT, ARROW_WIDTH);
          }
        }
        else
        {
          // Non-expandable panes park both buttons at 1x1 outside the divider's bounds, so they
          // are never visible.
          leftButton.setBounds(-5, -5, 1, 1);
          rightButton.setBounds(-5, -5, 1, 1);
        }
      }
    }

    public Dimension minimumLayoutSize(final Container container)
    {
      // Both sizes are zero, so this layout never asks the divider to grow.
      return preferredLayoutSize(container);
    }

    public Dimension preferredLayoutSize(final Container container)
    {
      return new Dimension(0, 0);
    }

    /**
     * The buttons are reached through leftButton and rightButton, so add and remove notifications
     * need no bookkeeping.
     */
    public void removeLayoutComponent(final Component comp)
    {
    }

    public void addLayoutComponent(final String string, final Component comp)
    {
    }
  }
}
