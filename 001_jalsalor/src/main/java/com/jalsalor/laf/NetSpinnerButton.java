/*
 * Spinner arrow button that draws its own triangle, hover and focus outline, and a one-pixel
 * highlight line. The constructor reads the arrow colors from UIManager and installs a private
 * button UI and a compound border. paintComponent works out the arrow size from the button size.
 * When the button is enabled, paintTriangle runs twice: first one pixel lower in white, then on
 * top in the arrow color. The inner border draws an oversized rounded rectangle so that only one
 * right-hand corner falls inside the button. The button's parent must be a JSpinner, because
 * painting casts it.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.basic.BasicBorders;

public class NetSpinnerButton extends JButton
{
  /**
   * Value 1 draws an upward triangle and 5 a downward one; any other value draws no triangle but
   * is still painted and bordered.
   */
  private int myDirection;
  private Color myEnabledArrowColor;
  private Color myDisabledArrowColor;
  protected final Border theButtonBorder = new SpinnerButtonBorder();
  
  public NetSpinnerButton(final int direction)
  {
    myDirection = direction;
    // The inner MarginBorder adds the button margin, and the outer SpinnerButtonBorder reserves 1
    // pixel on each side and paints the outline.
    setBorder(new CompoundBorder(new SpinnerButtonBorder(), new BasicBorders.MarginBorder()));
    setFocusable(false);
    myEnabledArrowColor = UIManager.getColor("Spinner.enabledArrowColor");
    myDisabledArrowColor = UIManager.getColor("Spinner.disabledArrowColor");
    putClientProperty("BlueTouch.rolloverHighlightDisabled", Boolean.TRUE);
    setUI(new SpinnerButtonUI());
  }
  
  public void updateUI()
  {
    // Overridden so a look-and-feel change keeps this private UI instead of the default button UI.
    setUI(new SpinnerButtonUI());
  }

  protected void paintComponent(final Graphics g)
  {
    super.paintComponent(g);
    final int w = getWidth();
    final int h = getHeight();
    // Example: a 15x20 button gives min((20-4)/3, (15-4)/3) = min(5, 3) = 3. That is raised to 4
    // unless the spinner is small, and then y = (20-4)/2+1 = 9.
    int size = Math.min((h - 4) / 3, (w - 4) / 3);
    final JSpinner spinner = (JSpinner)getParent();
    size = Math.max(size, ComponentUtils.isSmall(spinner) ? 3 : 4);
    int y = (h - size) / 2 + 1;
    // Buttons under 10 pixels tall drop the +1 offset for the up arrow and use +2 for the down
    // arrow, e.g. h 8 with size 4 gives y 2 or 4.
    if (h < 10)
    {
      y = ((myDirection == 1) ? ((h - size) / 2) : ((h - size) / 2 + 2));
    }
    // Inside a table cell the down arrow moves up by one pixel.
    if (spinner.getParent() instanceof JTable && myDirection == 5)
    {
      --y;
    }
    if (isEnabled())
    {
      final Color oldColor = g.getColor();
      paintTriangle(g, (w - size) / 2 + 1, y + 1, size, myDirection, isEnabled(), NetLookAndFeel.getWhite());
      g.setColor(oldColor);
    }
    paintTriangle(g, (w - size) / 2 + 1, y, size, myDirection, isEnabled());

    // The highlight is skipped while pressed, disabled or read-only. Each line stops rounding/2
    // pixels short of the right edge so it ends before the rounded corner.
    if (spinner.isEnabled() && !getModel().isPressed() && !ComponentUtils.isReadOnly(spinner))
    {
      final int rounding = NetTheme.getComponentOutlineRounding(spinner);
      if (myDirection == 1)
      {
        g.setColor(NetLookAndFeel.getWhite());
        g.drawLine(0, 1, this.getWidth() - rounding / 2 - 1, 1);
      }
      else
      {
        final Color oldColor = g.getColor();
        g.setColor(UIManager.getColor("TextComponent.disabledFill"));
        g.drawLine(0, getHeight() - 2, getWidth() - rounding / 2 - 1, getHeight() - 2);
        g.setColor(oldColor);
      }
    }
  }

  public void paintTriangle(final Graphics g, final int x, final int y, final int size, final int direction, final boolean isEnabled)
  {
    paintTriangle(g, x, y, size, direction, isEnabled, null);
  }

  public void paintTriangle(final Graphics g, final int x, final int y, final int size, final int direction, final boolean isEnabled, final Color arrowColor)
  {
    final Color oldColor = g.getColor();
    int j = 0;
    // Drawn after translate(x, y). For direction 1, row i spans mid-i..mid+i at height i, so size
    // 4 (mid 1) gives widths 1, 3, 5 and 7 with the apex on top. Direction 5 draws the same rows
    // in reverse, starting at y -1.
    final int mid = size / 2 - 1;
    g.translate(x, y);
    if (arrowColor == null)
    {
      // With no explicit color, a read-only parent selects the disabled color, and rollover
      // without press overrides either with the hover color; an explicit color skips both checks.
      g.setColor((isEnabled && !ComponentUtils.isReadOnly((JComponent)getParent())) ? myEnabledArrowColor : myDisabledArrowColor);
      if (model.isRollover() && !model.isPressed())
      {
        g.setColor(NetTheme.getHoverColor());
      }
    }
    else
    {
      g.setColor(arrowColor);
    }
    int i;
    switch (direction)
    {
      case 1:
      {
        for (i = 0; i < size; ++i)
        {
          g.drawLine(mid - i, i, mid + i, i);
        }
        break;
      }
      case 5:
      {
        j = -1;
        for (i = size - 1; i >= 0; --i)
        {
          g.drawLine(mid - i, j, mid + i, j);
          ++j;
        }
        break;
      }
    }
    // Undoing the translation and color leaves the caller's Graphics as it was.
    g.translate(-x, -y);
    g.setColor(oldColor);
  }
   
  private class SpinnerButtonUI extends NetButtonUI
  {  
    protected Shape getOutlineForFill(final JComponent comp)
    {
      int width = comp.getWidth();
      int height = comp.getHeight();
      final JSpinner spinner = (JSpinner) getParent();
      // Inside a table the fill rounding shrinks by 3; direction 1 starts the fill at y 1 and
      // other directions at y 0.
      int rounding = NetTheme.getComponentOutlineRounding(comp);
      if (spinner != null && spinner.getParent() instanceof JTable)
      {
        rounding -= 3;
      }
      if (myDirection == 1)
      { 
        return NetUtils.getRoundedRect(comp, 0, 1, width, height, rounding, 5, 7); 
      }
      else
        return NetUtils.getRoundedRect(comp, 0, 0, width, height, rounding, 1, 7);
    }
  }
  
  private class SpinnerButtonBorder extends AbstractBorder  
  {
    public Insets getBorderInsets(final Component c)
    {
      return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    public Insets getBorderInsets(final Component c, final Insets insets)
    {
      // Fixed 1-pixel insets on every side; this form overwrites the passed Insets and returns
      // that same object.
      insets.right = 1;
      insets.bottom = 1;
      insets.left = 1;
      insets.top = 1;
      return insets;
    }
 
    @Override
    public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width, final int height)
    {
      final int rounding = NetTheme.getComponentOutlineRounding((JComponent)c);
      final Object oldAa = NetUtils.antiAliasingOn(g);
      final NetSpinnerButton btn = (NetSpinnerButton)c;
      final JSpinner spinner = (JSpinner)btn.getParent();
      final ButtonModel model = btn.getModel();
      final boolean isEnabled = btn.isEnabled();
 
      g.setColor((model.isRollover() && !model.isPressed()) ? NetTheme.getHoverColor() : NetTheme.getComponentOutlineColor());
      Shape roundRect = getOutlineShape(c, x, y, width, height, rounding);
 
      Color oldColor = g.getColor();
      
      // paint outline in the disabled outline color when disabled or read only
      final boolean paintAsDisabled = !isEnabled || ComponentUtils.isReadOnly(spinner);
      if (paintAsDisabled)
      {
        g.setColor(NetTheme.getDisabledComponentOutlineColor());
      }
      ((Graphics2D)g).draw(roundRect);
      
      // Chooses the color of the left edge line: hover wins over focus, and when neither applies
      // the color set before the outline is kept.
      if (!paintAsDisabled)
      {
        if (paintAsHovered(spinner, model))
        {
          g.setColor(NetTheme.getHoverColor());  
        }
        else
        {
          if (paintAsFocused(spinner))
          {
            g.setColor(NetLookAndFeel.getFocusColor());
          }
        }
      }    
      g.drawLine(0, y, 0, y + height);  
      
      // The upward button also draws a line along its bottom, dividing it from the button below.
      if (NetSpinnerButton.this.myDirection == 1)
      {
        g.setColor(paintAsDisabled ? NetTheme.getDisabledComponentOutlineColor() : NetTheme.getComponentOutlineColor());
        g.drawLine(x + 1, y + height - 1, x + width - 1, y + height - 1);
      }
      
      g.setColor(oldColor);
      NetUtils.setAntialiasing(g, oldAa);
    }

    private boolean paintAsFocused(final JSpinner spinner)
    {
      return spinner.getUI() instanceof NetSpinnerUI && ((NetSpinnerUI)spinner.getUI()).getEditorTextComponent().isFocusOwner();
    }

    private boolean paintAsHovered(final JSpinner spinner, final ButtonModel model)
    {
      // isEnabled here is the enclosing button's. Hover also counts when the spinner's editor is
      // hovered, as flagged by the OrangeTouch.editorHovered client property, but it is never
      // shown inside a table.
      return isEnabled() && !model.isPressed() && (model.isRollover() || ClientPropertyUtil.booleanValue(spinner, "OrangeTouch.editorHovered")) && !(spinner.getParent() instanceof JTable);
    }

    private Shape getOutlineShape(final Component c, final int x, final int y, final int width, final int height, final int rounding)
    {
      // The rectangle extends 100 pixels left, and 100 down for direction 1 or 100 up otherwise.
      // Inside the button only the top-right or bottom-right rounded corner is visible.
      if (NetSpinnerButton.this.myDirection == 1)
      {
        return NetUtils.getRoundedRect((JComponent)c, x - 100, y, width + 100, height + 100, rounding);
      }
      else
        return NetUtils.getRoundedRect((JComponent)c, x - 100, y - 100, width + 100, height + 100, rounding);
    }
  }
}
