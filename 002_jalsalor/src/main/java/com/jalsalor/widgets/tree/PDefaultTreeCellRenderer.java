/*
 * Renders tree rows like DefaultTreeCellRenderer, but resets the selection background from
 * UIManager colors unless one was set explicitly. It also marks the row under the pointer: in an
 * enabled tree that row gets a UIManager foreground color and an underline beneath its text. The
 * rollover state set in getTreeCellRendererComponent is kept in myRollovered and read later by
 * paintComponent and setToolTipText, so each paint depends on the configure call for its row. When
 * a rollovered row's text is clipped by the tree's visible area, its tooltip becomes the full
 * text.
 */
package com.jalsalor.widgets.tree;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

public class PDefaultTreeCellRenderer extends DefaultTreeCellRenderer
{
  protected boolean myRollovered;

  /**
   * Static scratch rectangles shared by every instance; they are overwritten or reset at the start
   * of each rollover paint.
   */
  private static Rectangle iconRect = new Rectangle();
  private static Rectangle viewRect = new Rectangle();
  private Rectangle textRect;
  private JTree tree;

  /**
   * Counts instances built while NetUtils.stripeFlag was set; once it is non-zero, every configure
   * call flips that shared flag.
   */
  public static int instanceCount;

  {
    myRollovered = false;
    textRect = new Rectangle();
  }

  public PDefaultTreeCellRenderer()
  {
    super();
    if (NetUtils.stripeFlag)
    {
      instanceCount++;
    }
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value,
      boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
  {

    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
        hasFocus);

    this.tree = tree;
    // Only a look-and-feel-supplied color is replaced, so a color set by application code is kept.
    // Focus wins over selection, and a focused row shares its key with an unselected one.
    if (getBackgroundSelectionColor() instanceof javax.swing.plaf.UIResource)
    {
      Color selectedBackgroundColor;
      if (hasFocus)
      {
        selectedBackgroundColor = UIManager
            .getColor(stringTable[1]);
      }
      else if (sel)
      {
        selectedBackgroundColor = UIManager.getColor(stringTable[0]);
      }
      else
      {
        selectedBackgroundColor = UIManager.getColor(stringTable[1]);
      }
      setBackgroundSelectionColor(selectedBackgroundColor);
    }

    // A row counts as rollovered only if ComponentUtils reports it and the tree is enabled.
    myRollovered = ComponentUtils.isRolloveredRow(tree, row) ? tree.isEnabled() : false;

    if (myRollovered)
    {
      // Set after the super call so it overrides the foreground chosen there.
      setForeground(UIManager.getColor(stringTable[2]));
    }

    if (instanceCount != 0)
    {
      NetUtils.stripeFlag = !NetUtils.stripeFlag;
    }
    return this;
  }

  @Override
  public void setToolTipText(String text)
  {
    if (myRollovered)
    {
      if (!Boolean.FALSE.equals(getClientProperty(stringTable[3])))
      {
        super.setToolTipText(text);
      }
    }
  }

  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    if (!myRollovered)
    {
      return;
    }

    // The view area is the component's bounds minus its insets, which layoutCompoundLabel needs to
    // place the text.
    Insets i = getInsets();
    viewRect.x = i.left;
    viewRect.y = i.top;
    viewRect.width = getWidth() - (i.left + i.right);
    viewRect.height = getHeight() - (i.top + i.bottom);

    NetUtils.resetRectangle(iconRect);
    NetUtils.resetRectangle(textRect);

    FontMetrics fm = getFontMetrics(getFont());

    NetUtils.layoutCompoundLabel(this, fm, getText(), getIcon(),
        getVerticalAlignment(), getHorizontalAlignment(),
        getVerticalTextPosition(), getHorizontalTextPosition(), viewRect,
        iconRect, textRect, getIconTextGap(), fm
            .getHeight(), false);

    g.setColor(UIManager.getColor(stringTable[2]));
    // Draws the underline along the bottom edge of the laid-out text, from its left to its right
    // end.
    g.drawLine(textRect.x, textRect.y + textRect.height, textRect.x
        + textRect.width, textRect.y + textRect.height);

    updateToolTipVisibility();
  }

  private void updateToolTipVisibility()
  {
    if (tree != null)
    {
      if (!Boolean.FALSE.equals(getClientProperty(stringTable[3])))
      {
        // The text rectangle is converted into tree coordinates and compared with the tree's
        // visible rectangle. Because this runs only on rollovered rows, the overridden
        // setToolTipText passes the value through.
        boolean visible = tree.getVisibleRect().contains(
            SwingUtilities.convertRectangle(this, textRect, tree));
        if (!visible)
          setToolTipText(getText());
        else
          setToolTipText(null);
      }
    }
  }

  /**
   * The four entries are used as UIManager color keys and as a client property key.
   */
  private static final String[] stringTable = { decode(""), decode(""),
      decode(""), decode("") };

  // Strings are stored masked; each character is XORed with a repeating five-value key
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 22;
          break;
        case 1:
          key = 1;
          break;
        case 2:
          key = 37;
          break;
        case 3:
          key = 74;
          break;
        default:
          key = 48;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Marks the renderer as a UIResource so a look-and-feel can tell it apart from one installed by
   * the application.
   */
  public static class UIResource extends PDefaultTreeCellRenderer
      implements javax.swing.plaf.UIResource
  {
  }
}
