/*
 * Renders tree nodes like the standard Swing renderer, with look-and-feel colors and rollover
 * handling added. getTreeCellRendererComponent picks the selection background, stores the tree and
 * sets the rollover flag for the row under the mouse. paintComponent depends on that flag: for a
 * rolled-over row it underlines the text and shows the full text as a tooltip when the text is not
 * wholly inside the tree's visible area.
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

public class PDefaultTreeCellRenderer
    extends DefaultTreeCellRenderer
{

  protected boolean myRollovered = false;
  /**
   * Shared by every instance and overwritten at the start of each rollover paint, so these
   * rectangles carry no state from one call to the next.
   */
  private static Rectangle theIconRect = new Rectangle();
  private static Rectangle theViewRect = new Rectangle();
  private Rectangle myTextRect = new Rectangle();
  private JTree myTree;

  public PDefaultTreeCellRenderer()
  {
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
  {
    super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    myTree = tree;
    // Only a color that came from the look and feel is replaced, so a selection color set by the
    // application is left alone.
    if(getBackgroundSelectionColor() instanceof javax.swing.plaf.UIResource)
    {
      Color color = null;
      if(!hasFocus && selected)
        color = UIManager.getColor("Tree.selectedNonFocusBackground");
      else
        color = UIManager.getColor("Tree.selectionBackground");
      setBackgroundSelectionColor(color);
    }
    // A disabled tree never shows rollover, even when the mouse is over the row.
    myRollovered = ComponentUtils.isRolloveredRow(tree, row) && tree.isEnabled();
    if(myRollovered)
      setForeground(UIManager.getColor("Tree.rolloverForeground"));
    return this;
  }

  public void setToolTipText(String s)
  {
    // Tooltips are accepted only for the rolled-over row; an absent client property counts as
    // enabled, and only Boolean.FALSE turns them off.
    if(myRollovered && !Boolean.FALSE.equals(getClientProperty("OrangeTouch.automaticTooltipEnabled")))
      super.setToolTipText(s);
  }

  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    if(myRollovered)
    {
      Insets insets = getInsets();
      theViewRect.x = insets.left;
      theViewRect.y = insets.top;
      theViewRect.width = getWidth() - insets.left - insets.right;
      theViewRect.height = getHeight() - insets.top - insets.bottom;
      NetUtils.resetRectangle(theIconRect);
      NetUtils.resetRectangle(myTextRect);
      FontMetrics fm = getFontMetrics(getFont());
      // Repeats the label's own layout to find the text bounds, so the underline sits directly
      // under the drawn text.
      NetUtils.layoutCompoundLabel(this, fm, getText(), getIcon(), getVerticalAlignment(), getHorizontalAlignment(), getVerticalTextPosition(), getHorizontalTextPosition(), theViewRect, theIconRect, myTextRect, getIconTextGap(), fm.getHeight(), false);
      g.setColor(UIManager.getColor("Tree.rolloverForeground"));
      g.drawLine(myTextRect.x, myTextRect.y + myTextRect.height, myTextRect.x + myTextRect.width, myTextRect.y + myTextRect.height);
      setAutomaticTooltip();
    }
  }

  private void setAutomaticTooltip()
  {
    if(myTree != null && !Boolean.FALSE.equals(getClientProperty("OrangeTouch.automaticTooltipEnabled")))
    {
      Rectangle visibleRect = myTree.getVisibleRect();
      // The text bounds are moved into tree coordinates; if any part lies outside the visible
      // rectangle, for example because the tree is scrolled or narrow, the full text becomes the
      // tooltip.
      if(!visibleRect.contains(SwingUtilities.convertRectangle(this, myTextRect, myTree)))
        setToolTipText(getText());
      else
        setToolTipText(null);
    }
  }

  public static class UIResource extends PDefaultTreeCellRenderer
    implements javax.swing.plaf.UIResource
  {

    public UIResource()
    {
    }
  }

}
