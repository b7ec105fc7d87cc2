/*
 * Draws and lays out the title bar of an internal frame, replacing the basic pane's border,
 * layout, background and title painting. Painting fills a vertical gradient picked by selection
 * state, then draws the title, shortened to fit the space before the leftmost button in
 * left-to-right frames or mirrored from the right edge otherwise. A wrapping layout keeps the
 * basic layout's component bookkeeping and minimum width, but hides the system menu and places the
 * close, maximize and iconify buttons from the trailing edge inward. The border's bottom inset
 * grows when the frame is iconified, which the layout's height and button position and the border
 * painting all take into account.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;

public class NetInternalFrameTitlePane extends BasicInternalFrameTitlePane
{
  public NetInternalFrameTitlePane(JInternalFrame internalFrame)
  {
    super(internalFrame);
    // The border supplies the insets that minimumLayoutSize adds to the pane height: 1 pixel on
    // each side, or 2 at the bottom when the frame is iconified.
    setBorder(new TitlePaneBorder());
  }

  protected LayoutManager createLayout()
  {
    // The basic layout is kept as a delegate for adding and removing components and for the
    // minimum width, while TitlePaneLayout does its own placement.
    return new TitlePaneLayout(super.createLayout());
  }

  protected void paintTitleBackground(Graphics g)
  {
    String gradientKey = this.frame.isSelected() ? "InternalFrame.gradient" : "InternalFrame.inactiveGradient";
    // The gradient starts at y 1 and is height minus 2 tall, so it covers rows 1 to height-2 and
    // leaves the top and bottom rows where the border draws.
    GradientUtils.drawVerticalGradient(this, g, gradientKey, 0, 1, getWidth(), getHeight() - 2);
  }

  public JInternalFrame getFrame()
  {
    return this.frame;
  }

  public void paintComponent(Graphics g)
  {
    // Antialiasing is switched on before anything is drawn so the title text gets it.
    NetLookAndFeel.toggleTextAntialiasing(g);
    paintTitleBackground(g);
    if (this.frame.getTitle() != null)
    {
      boolean selected = this.frame.isSelected();
      Font oldFont = g.getFont();
      g.setFont(getFont());
      if (selected)
        g.setColor(this.selectedTextColor);
      else
        g.setColor(this.notSelectedTextColor);
      FontMetrics metrics = this.frame.getFontMetrics(oldFont);
      // Centres the text vertically; for example height 20, ascent 12, leading 0 and descent 3
      // give (20 + 12 - 0 - 3) / 2 = 14.
      int baseline = (getHeight() + metrics.getAscent() - metrics.getLeading() - metrics.getDescent()) / 2;
      Rectangle buttonBounds = new Rectangle(0, 0, 0, 0);
      // The layout puts close at the far edge, then maximize, then iconify, so the first present
      // button in iconify, maximize, close order is the leftmost one in left-to-right frames.
      if (this.frame.isIconifiable())
        buttonBounds = this.iconButton.getBounds();
      else if (this.frame.isMaximizable())
        buttonBounds = this.maxButton.getBounds();
      else if (this.frame.isClosable())
        buttonBounds = this.closeButton.getBounds();
      String title = this.frame.getTitle();
      int titleX;
      if (ComponentUtils.isLeftToRight(this.frame))
      {
        // With no buttons the bounds stay at x 0, so the frame's right edge inside its insets
        // limits the title instead.
        if (buttonBounds.x == 0)
          buttonBounds.x = (this.frame.getWidth() - this.frame.getInsets().right);
        // The layout parks the menu bar at x -1 with width 0, so the title starts at -1 + 0 + 7 =
        // 6.
        titleX = menuBar.getX() + menuBar.getWidth() + 7;
        // For example a leftmost button at x 200 and a title at x 6 leave 200 - 6 - 3 = 191
        // pixels, and getTitle shortens the string to fit that width.
        int availableWidth = buttonBounds.x - titleX - 3;
        title = getTitle(this.frame.getTitle(), metrics, availableWidth);
      }
      else
      {
        // Right-to-left text ends as far from the right edge as left-to-right text starts from the
        // left edge, so its width decides where it starts.
        titleX = getWidth() - (menuBar.getX() + menuBar.getWidth() + 7) - metrics.stringWidth(title);
      }
      g.drawString(title, titleX, baseline);
      // The earlier font is restored so later painting with the same Graphics is unaffected.
      g.setFont(oldFont);
    }
  }

  /**
   * Iconified or maximized frames get the minimize icon as the pressed image on the matching
   * button; otherwise it shows the iconify or maximize icon.
   */
  protected void setButtonIcons()
  {
    super.setButtonIcons();
    if (this.frame.isIcon())
      this.iconButton.setPressedIcon(UIManager.getIcon("InternalFrame.minimizeIcon"));
    else
      this.iconButton.setPressedIcon(UIManager.getIcon("InternalFrame.iconifyIcon"));
    if (this.frame.isMaximum())
      this.maxButton.setPressedIcon(UIManager.getIcon("InternalFrame.minimizeIcon"));
    else
      this.maxButton.setPressedIcon(UIManager.getIcon("InternalFrame.maximizeIcon"));
  }

  /**
   * Left empty so the system menu gets no items; the layout also moves the menu bar out of view.
   */
  protected void addSystemMenuItems(JMenu systemMenu)
  {
  }

  /**
   * Each button shows only its icon: no filled content area, an empty border, and a client
   * property that turns off rollover highlighting. The pressed icons set here suit a normal frame,
   * and setButtonIcons swaps them as state changes.
   */
  protected void createButtons()
  {
    super.createButtons();
    this.maxButton.putClientProperty("BlueTouch.rolloverHighlightDisabled", Boolean.valueOf(true));
    this.maxButton.setPressedIcon(UIManager.getIcon("InternalFrame.maximizeIcon"));
    this.maxButton.setContentAreaFilled(false);
    this.iconButton.putClientProperty("BlueTouch.rolloverHighlightDisabled", Boolean.valueOf(true));
    this.iconButton.setPressedIcon(UIManager.getIcon("InternalFrame.iconifyIcon"));
    this.iconButton.setContentAreaFilled(false);
    this.closeButton.putClientProperty("BlueTouch.rolloverHighlightDisabled", Boolean.valueOf(true));
    this.closeButton.setPressedIcon(UIManager.getIcon("InternalFrame.closeIcon"));
    this.closeButton.setContentAreaFilled(false);
    Border emptyBorder = BorderFactory.createEmptyBorder();
    closeButton.setBorder(emptyBorder);
    maxButton.setBorder(emptyBorder);
    iconButton.setBorder(emptyBorder);
  }

  /**
   * As a UIResource the border counts as installed by the look and feel, not set by the
   * application.
   */
  private class TitlePaneBorder extends AbstractBorder
    implements UIResource
  {
    public Insets getBorderInsets(Component component, Insets insets)
    {
      // Chained assignment sets all four sides to 1 before the iconified case widens the bottom.
      insets.top = (insets.left = insets.bottom = insets.right = 1);
      if (NetInternalFrameTitlePane.this.frame.isIcon())
        insets.bottom = 2;
      return insets;
    }

    public Insets getBorderInsets(Component component)
    {
      // A fresh Insets object is filled on each call.
      return getBorderInsets(component, new Insets(0, 0, 0, 0));
    }

    public void paintBorder(Component component, Graphics g, int x, int y, int width, int height)
    {
      // The outline turns to the disabled colour when the frame is unselected or disabled.
      Color outlineColor = (!NetInternalFrameTitlePane.this.frame.isSelected()) || (!NetInternalFrameTitlePane.this.frame.isEnabled()) ? NetTheme.getDisabledComponentOutlineColor() : NetTheme.getComponentOutlineColor();
      // Translating lets the drawing use coordinates from 0; the matching translate at the end
      // undoes it.
      g.translate(x, y);
      NetBorderFactory.getBasicNetBorder(outlineColor).paintBorder(component, g, 0, 0, width, height);
      Color oldColor = g.getColor();
      g.setColor(outlineColor);
      // A normal frame gets outline-coloured corner pixels on the last row with the bottom-border
      // colour between them; an iconified frame draws its bottom line one row higher, inside its
      // 2-pixel bottom inset.
      if (!NetInternalFrameTitlePane.this.frame.isIcon())
      {
        g.drawLine(0, height - 1, 0, height - 1);
        g.drawLine(width - 1, height - 1, width - 1, height - 1);
        g.setColor(UIManager.getColor("InternalFrame.bottomBorder"));
        g.drawLine(1, height - 1, width - 2, height - 1);
      }
      else
      {
        g.setColor(UIManager.getColor("InternalFrame.bottomBorder"));
        g.drawLine(1, height - 2, width - 2, height - 2);
      }
      g.setColor(oldColor);
      g.translate(-x, -y);
    }
  }

  private class TitlePaneLayout
    implements LayoutManager
  {
    LayoutManager myDelegate;

    public TitlePaneLayout(LayoutManager delegate)
    {
      this.myDelegate = delegate;
    }

    public void addLayoutComponent(String name, Component component)
    {
      this.myDelegate.addLayoutComponent(name, component);
    }

    public void removeLayoutComponent(Component component)
    {
      this.myDelegate.removeLayoutComponent(component);
    }

    public Dimension preferredLayoutSize(Container parent)
    {
      // Preferred size equals minimum size, so the pane never asks for more height than the font
      // or capped icon needs.
      return minimumLayoutSize(parent);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
      // Only the width comes from the delegate; the height is recomputed below.
      Dimension size = this.myDelegate.minimumLayoutSize(parent);
      Icon frameIcon = NetInternalFrameTitlePane.this.frame.getFrameIcon();
      FontMetrics metrics = NetInternalFrameTitlePane.this.frame.getFontMetrics(NetInternalFrameTitlePane.this.getFont());
      int fontHeight = metrics.getHeight();
      int iconHeight = 0;
      if (frameIcon != null)
        iconHeight = Math.min(frameIcon.getIconHeight(), 13);
      size.height = Math.max(fontHeight, iconHeight);
      if (NetInternalFrameTitlePane.this.getBorder() != null)
      {
        Insets insets = NetInternalFrameTitlePane.this.getBorder().getBorderInsets(parent);
        size.height += insets.top + insets.bottom;
        size.width += insets.left + insets.right;
      }
      return size;
    }

    public void layoutContainer(Container parent)
    {
      boolean leftToRight = ComponentUtils.isLeftToRight(NetInternalFrameTitlePane.this.frame);
      int paneWidth = NetInternalFrameTitlePane.this.getWidth();
      int paneHeight = NetInternalFrameTitlePane.this.getHeight();
      // All three buttons take the close icon's size.
      int buttonHeight = NetInternalFrameTitlePane.this.closeButton.getIcon().getIconHeight();
      int buttonWidth = NetInternalFrameTitlePane.this.closeButton.getIcon().getIconWidth();
      // the system menu is hidden by moving it out of view
      NetInternalFrameTitlePane.this.menuBar.setBounds(-1, -1, 0, 0);
      // Buttons start 3 pixels inside the trailing edge and step width plus 2 toward the leading
      // side: in a 300-wide left-to-right pane with 16-pixel icons, close sits at 281, maximize at
      // 263 and iconify at 245.
      int buttonX = leftToRight ? paneWidth - buttonWidth - 3 : 3;
      // For height 20 and 16-pixel buttons this gives (20 - 16) / 2 + 1 = 3, or 2 when iconified.
      int buttonY = (paneHeight - buttonHeight) / 2 + 1;
      if (NetInternalFrameTitlePane.this.frame.isIcon())
        --buttonY;
      // Only present buttons take a slot and move the position, so absent ones leave no gap.
      if (NetInternalFrameTitlePane.this.frame.isClosable())
      {
        NetInternalFrameTitlePane.this.closeButton.setBounds(buttonX, buttonY, buttonWidth, buttonHeight);
        buttonX += (leftToRight ? -(buttonWidth + 2) : buttonWidth + 2);
      }
      if (NetInternalFrameTitlePane.this.frame.isMaximizable())
      {
        NetInternalFrameTitlePane.this.maxButton.setBounds(buttonX, buttonY, buttonWidth, buttonHeight);
        buttonX += (leftToRight ? -(buttonWidth + 2) : buttonWidth + 2);
      }
      if (NetInternalFrameTitlePane.this.frame.isIconifiable())
        NetInternalFrameTitlePane.this.iconButton.setBounds(buttonX, buttonY, buttonWidth, buttonHeight);
    }
  }
}
