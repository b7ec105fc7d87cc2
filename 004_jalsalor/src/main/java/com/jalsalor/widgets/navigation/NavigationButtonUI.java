package com.jalsalor.widgets.navigation;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetToggleButtonUI;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The visual interpretation for the NavigationButton.
 * @see com.jalsalor.widgets.navigation.NavigationButton
 */
public class NavigationButtonUI extends NetToggleButtonUI {
  protected static final int ANIMATION_ICON_SPACE = 5;
  /**
   * One stateless instance is shared by every button and createUI always returns it, so no
   * per-component state may be kept in fields of this class.
   */
  public static final NavigationButtonUI SHARED_INSTANCE = new NavigationButtonUI();
  protected static final int MINIMUM_WIDTH = 70;
  protected static final String CONTINUATION_TEXT = "...";
  protected static final int MAX_TEXT_ROWS = 3;
  protected static final int TEXT_SPACE = 3;

  private NavigationButtonUI() {}

  public static ComponentUI createUI(JComponent comp) {
    return SHARED_INSTANCE;
  }

  /**
   * Minimum and preferred size are the same, so a layout cannot shrink the button below the height
   * its icon and wrapped text need.
   */
  public Dimension getMinimumSize(JComponent comp) {
    return calculateSize(comp);
  }

  public Dimension getPreferredSize(JComponent comp) {
    return calculateSize(comp);
  }

  public void paint(Graphics g, JComponent comp) {
    AbstractButton b = (AbstractButton) comp;
    Graphics2D g2 = (Graphics2D) g;
    ButtonModel model = b.getModel();
    Dimension size = b.getSize();
    // The painters below change the color of the given Graphics, so the caller's color is restored
    // at the end.
    Color origin = g.getColor();
    // A selected button is painted as pressed, so a toggled-on button keeps the pressed look until
    // it is deselected.
    if ((model.isArmed() && model.isPressed()) ||
        model.isSelected()) {
      if (model.isEnabled()) {
        paintPressed(g2, b, size);
      }
      else {
        paintPressedDisabled(g2, b, size);
      }
    }
    else if (model.isEnabled()) {
      if (model.isRollover()) {
        paintRollover(g2, b, size);
      }
      else {
        paintNormal(g2, b, size);
      }
    }
    else {
      paintDisabled(g2, b, size);
    }
    g.setColor(origin);
  }

/** Inserts a line breaks in the text, whenever needed and applies text abbreviation
 *  on the last line, when needed.
 *
 *  @param str the text to wrap and abbreviate.
 *  @param fontMetrics the font metrics of the used font, used to determine the text length in pixels.
 *  @param maxRowWidth the maximum length of a displayed text row, using the specified fontMetrics.
 *  @param maxRows the maximum amount of rows to display. When more lines would be needed
 *         for the total text to fit, the last line is abbreviated.
 *  @return the rows to display.
 *
 *  @see FontMetrics
 */
  public String[] wrapTextShortened(String str, FontMetrics fontMetrics, int maxRowWidth, int maxRows) {
    ArrayList lines = new ArrayList();
    int width = fontMetrics.stringWidth(str);
    int i = 1;

    // Each pass emits one row, and i counts rows so that the row numbered maxRows is abbreviated
    // instead of wrapped. For example, with maxRows 3 a text needing five rows gives two wrapped
    // rows and a third ending in "...".
    while (width > maxRowWidth) {
      boolean isLastRow = (i++ == maxRows);
      String rest = str;
      String lastLine = "";
      if (isLastRow && width > maxRowWidth) {
        // find the place to write "..." at the end
        int continuationWidth = fontMetrics.stringWidth(CONTINUATION_TEXT);
        // Drops one trailing character at a time until the text plus "..." fits in maxRowWidth, or
        // nothing is left.
        while ((width > (maxRowWidth - continuationWidth)) && (rest.length() > 0)) {
          lastLine = rest.substring(0, rest.length() - 1);
          width = fontMetrics.stringWidth(lastLine + CONTINUATION_TEXT);
          rest = lastLine;
        }
        lines.add(lastLine + CONTINUATION_TEXT);
        // Zero width ends the outer loop, and the null str keeps any remainder from being added
        // after the abbreviated row.
        width = 0;
        str = null;
        continue;
      }

      // search for word breaks
      while (width > maxRowWidth) {
        // Cuts at the last space again and again, so the row ends with the longest run of whole
        // words that fits.
        int stringIndex = rest.lastIndexOf(' ');
        if (stringIndex != -1) {
          lastLine = rest.substring(0, stringIndex);
          width = fontMetrics.stringWidth(lastLine);
          rest = lastLine;
          continue;
        }
        // no word break left, cut off single characters
        while ((width > maxRowWidth) && (rest.length() > 0)) {
          lastLine = rest.substring(0, rest.length() - 1);
          width = fontMetrics.stringWidth(lastLine);
          rest = lastLine;
        }
        break;
      }
      lines.add(lastLine);
      // The remainder starts after the emitted row; trim drops the space at the break so the next
      // row does not begin with it.
      str = str.substring(lastLine.length(), str.length()).trim();
      width = fontMetrics.stringWidth(str);
    }
    // Text that fits from the start gives exactly one row.
    if (str != null) lines.add(str);

    return (String[]) lines.toArray(new String[lines.size()]);
  }

  protected void paintDisabled(Graphics2D g2, AbstractButton b, Dimension size) {
    Icon icon = b.getDisabledIcon();
    if (icon == null) {
      icon = b.getIcon();
    }
    drawButtonIconAndLabel(b, icon, g2, size);
  }

  protected void paintNormal(Graphics2D g2, AbstractButton b, Dimension size) {
    drawButtonIconAndLabel(b, b.getIcon(), g2, size);
  }

  protected void paintRollover(Graphics2D g2, AbstractButton b, Dimension size) {
    Icon icon = b.getRolloverIcon();
    if (icon == null) {
      icon = b.getIcon();
    }
    drawButtonIconAndLabel(b, icon, g2, size);
  }

  protected void paintPressed(Graphics2D g2, AbstractButton b, Dimension size) {
    super.paintButtonPressed(g2, b);
    Icon icon = b.getPressedIcon();
    if (icon == null) {
      icon = b.getIcon();
    }
    drawButtonIconAndLabel(b, icon, g2, size);
  }

  protected void paintPressedDisabled(Graphics2D g2, AbstractButton b, Dimension size) {
    Icon icon = b.getDisabledIcon();
    if (icon == null) {
      icon = b.getIcon();
    }
    drawButtonIconAndLabel(b, icon, g2, size);
  }

  private Icon getCorrectIcon(AbstractButton b) {
    Icon icon = null;
    ButtonModel model = b.getModel();
    if ((model.isArmed() && model.isPressed()) ||
        model.isSelected()) {
      if (model.isEnabled()) {
        icon = b.getPressedIcon();
      }
      else {
        icon = b.getDisabledIcon();
      }
    }
    else {
      if (model.isEnabled()) {
        if (model.isRollover()) {
          icon = b.getRolloverIcon();
        }
        else {
          icon = b.getIcon();
        }
      }
      else {
        icon = b.getDisabledIcon();
      }
    }
    if (icon == null) {
      icon = b.getIcon();
    }
    return icon;
  }

  private Dimension calculateSize(JComponent comp) {
    AbstractButton b = (AbstractButton) comp;
    int width = 0;
    int height = 0;
    // Uses the same icon fallback as paint, so the measured height matches what is drawn.
    Icon icon = getCorrectIcon(b);
    width = MINIMUM_WIDTH;

    if ((b.getText() != null) && (b.getText().length() != 0)) {
      Container parent = b.getParent();
      if (parent != null) {
        // The text width follows the preferred width of the NavigationPanel three levels up. For
        // example, width 102 and font increment 1 give 102 - 4 + 4 = 102, and increment 0 gives
        // 98.
        parent = parent.getParent().getParent().getParent();
        if (parent instanceof NavigationPanel) {
          width = ((NavigationPanel) parent).getPreferredWidth() - 4
                  + 4 * NetLookAndFeel.getFontSizeIncrement();
        }
      }
    }
    else if (icon != null) {
      // we need to add some space for the animation icon
      width = icon.getIconWidth() + ANIMATION_ICON_SPACE;
    }

    // set the height according to the icon
    if (icon != null) {
      height += icon.getIconHeight();
      height += b.getIconTextGap();
    }

    FontMetrics fontMetrics = (b.getFontMetrics(b.getFont()));
    String textStr = b.getText();

    if ((b instanceof NavigationButton) && (((NavigationButton) b).getText() != null) &&
        (((NavigationButton) b).getText().length() == 0)) {
      textStr = null;
    }

    if ((textStr != null) && !textStr.equals("")) {
      // some more space after the icon
      height += TEXT_SPACE;
      // some space to the top if no icon is present
      if (icon == null) {
        // Without an icon the text also gets a top margin, matching the TEXT_SPACE start offset
        // used when drawing.
        height += TEXT_SPACE;
      }
      // the size for the text strings shown
      String[] stringsToDraw = wrapTextShortened(textStr, fontMetrics, width - (2 * TEXT_SPACE),
                                                 MAX_TEXT_ROWS);
      // Adds one font line per wrapped row, at most MAX_TEXT_ROWS lines.
      height += (fontMetrics.getHeight() * stringsToDraw.length);
    }
    return new Dimension(width, height);
  }

  private void drawButtonIconAndLabel(AbstractButton b, Icon icon, Graphics2D g2, Dimension size) {
    int offset = 0;

    if (b.isEnabled()) {
      g2.setColor(b.getForeground());
    }
    else {
      g2.setColor(getDisabledTextColor());
    }

    NetLookAndFeel.toggleTextAntialiasing(g2);

    // offset of the container where the icon will be drawn in the y direction
    int iconOffset = TEXT_SPACE;
    int iconBottomYOffset = 0;
    int x = 0;
    if (icon != null) {
      int iconWidth = icon.getIconWidth();
      /*
       * calculate the x offset so that the icon is drawn centric regarding to the
       * widths of the component to be drawn.
       */
      x = (size.width / 2) - (iconWidth / 2);
      // The icon is centered horizontally, and integer halving can shift it by one pixel.
      icon.paintIcon(b, g2, x, iconOffset);
      iconBottomYOffset = icon.getIconHeight();
      // The text starts below the icon plus the button's icon-text gap.
      offset += (iconBottomYOffset + b.getIconTextGap());
    }
    else {
      offset += iconOffset;
    }

    if (b instanceof NavigationButton) {
      NavigationButton navigationButton = (NavigationButton) b;

      // position the animation icon left of the icon if animation was enabled
      if (navigationButton.isAnimationEnabled()) {
        Icon animationIcon = navigationButton.getAnimationIcon();
        if (animationIcon != null) {
          int xOffset = x - animationIcon.getIconWidth();
          // Clamped so the animation icon never starts closer than ANIMATION_ICON_SPACE to the
          // left edge.
          if (xOffset < ANIMATION_ICON_SPACE) {
            xOffset = ANIMATION_ICON_SPACE;
          }
          // The bottom of the animation icon lines up with y equal to the main icon's height.
          navigationButton.setAnimationIconPosition(xOffset, iconBottomYOffset - animationIcon.getIconHeight());
        }
      }
    }

    String text = b.getText();
    if ((text != null) && !text.equals("")) {

      Font font = b.getFont();
      FontMetrics fm = b.getFontMetrics(font);
      g2.setFont(font);

      // Wraps with the same width rule as calculateSize, so when the button has its preferred
      // width the drawn row count matches the measured height.
      String[] stringsToDraw = wrapTextShortened(text, fm, size.width - (2 * TEXT_SPACE), MAX_TEXT_ROWS);
      int fontHeight = fm.getHeight();
      for (int i = 0; i < stringsToDraw.length; i++) {
        int offsetx = (size.width / 2) - (fm.stringWidth(stringsToDraw[i]) / 2);
        // Each row is centered, and its baseline is the bottom of its line minus the descent.
        g2.drawString(stringsToDraw[i], offsetx, offset + ((i + 1) * fontHeight) - fm.getDescent());
      }
    }
    // Drawn last so the highlight lies over the icon and the text.
    drawRolloverHighlight(b, g2);
  }
}
