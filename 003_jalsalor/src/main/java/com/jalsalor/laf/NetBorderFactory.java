/*
 * Builds and caches the Swing borders used by this look and feel's buttons, toggles, menus,
 * popups, tables, text fields, combo boxes, toolbars and progress bars. Each static getter creates
 * its border on the first call, stores it in a static field and returns that same instance on
 * every later call. Borders for one colour are cached per colour in a map. The nested border
 * classes work out insets from component state, client properties and font metrics, and paint
 * outlines, highlights and drop shadows. ShadowPopupMenuBorder and BorderSnapshot share one static
 * snapshot: the border's constructor sets the strip width, makeSnapshot captures screen strips for
 * a window, and paintBorder draws those images back before drawing the shadow.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.borders.BaseBorder;
import com.jalsalor.laf.borders.NetButtonBorder;
import com.jalsalor.laf.borders.NetComboBoxBorder;
import com.jalsalor.laf.borders.NetComboBoxButtonBorder;
import com.jalsalor.laf.borders.NetPopupMenuBorder;
import com.jalsalor.laf.borders.NetTextFieldBorder;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.PBorderFactory;
import com.jalsalor.widgets.tabbutton.TabButtonPanel;
import com.jalsalor.widgets.toggle.ToggleBorder;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.table.JTableHeader;

public class NetBorderFactory {
  /**
   * Maps each requested Color to its wrapped basic border. HashMap compares keys with
   * Color.equals, so two Color objects with the same RGBA values share one border.
   */
  private static Map theCustomBasicNetBorders = new HashMap();

  // Borders for widgets.
  private static Border theButtonBorder;
  private static Border theToggleButtonBorder;
  private static Border theToggleBorder;
  private static Border thePopupMenuBorder;
  private static Border theBasicNetBorder;
  private static Border theTextFieldBorder;
  private static Border theComboBoxBorder;
  private static Border theComboBoxEditorBorder;
  private static Border theComboBoxButtonBorder;
  private static Border theShadowBorder;
  private static Border theShadowInnerBorder;
  private static Border theMenuBarBorder;
  private static Border theMenuBorder;
  private static Border theMenuItemBorder;
  private static Border thePanelBorder;
  private static Border theToolButtonBorder;
  private static Border theToggleToolButtonBorder;
  private static Border theToolBarBorder;

  private static Border theSortableTableHeaderBorder;
  /**
   * One snapshot shared by every ShadowPopupMenuBorder. Its strip width is whatever the most
   * recently constructed shadow border wrote.
   */
  private static BorderSnapshot theBorderSnapshot;
  private static Border theTableBorder;
  private static Border theSortedColumnBorder;
  private static Border theTabbedPaneScrollButtonBorder;
  private static Border theEditableComboBoxTableBorder;
  private static Border theFocusedListCellBorder;
  private static Border theProgressBarBorder;
  private static Border theInternalFrameBorder;
  private static Border theDashedBorder;

  /**
   * Holds only static state, so it is never instantiated.
   */
  private NetBorderFactory() {
  }

  /**
   * The outer NetButtonBorder paints the outline. The inner MarginBorder adds the button's own
   * margin to the insets, so text keeps its padding inside the outline. Like every getter here, it
   * builds the border on the first call and returns the cached object afterwards.
   */
  public static Border getButtonBorder() {
    if (theButtonBorder == null) {
      theButtonBorder = new BorderUIResource.CompoundBorderUIResource(new NetButtonBorder(), new BasicBorders.MarginBorder());
    }
    return theButtonBorder;
  }

  /**
   * Returned without a UIResource wrapper, so Swing UI delegates that only replace UIResource
   * borders will leave it in place.
   */
  public static Border getDashedBorder() {
    if (theDashedBorder == null) {
      theDashedBorder = new DashedBorder();
    }
    return theDashedBorder;
  }

  /**
   * The wrapper marks the border as a UIResource, so a look-and-feel switch may replace it on the
   * frame.
   */
  public static Border getInternalFrameBorder() {
    if (theInternalFrameBorder == null) {
      theInternalFrameBorder = new BorderUIResource(new InternalFrameBorder());
    }
    return theInternalFrameBorder;
  }

  public static Border getListCellBorder() {
    if (theFocusedListCellBorder == null) {
      theFocusedListCellBorder = new FocusedListCellBorder();
    }
    return theFocusedListCellBorder;
  }

  /**
   * Same layering as the button border, but the outer part is the segment-aware ToggleButtonBorder
   * defined below.
   */
  public static Border getToggleButtonBorder() {
    if (theToggleButtonBorder == null) {
      theToggleButtonBorder = new BorderUIResource.CompoundBorderUIResource(new ToggleButtonBorder(), new BasicBorders.MarginBorder());
    }
    return theToggleButtonBorder;
  }

  public static Border getToggleBorder() {
    if (theToggleBorder == null) {
      theToggleBorder = new BorderUIResource.CompoundBorderUIResource(new ToggleBorder(), new BasicBorders.MarginBorder());
    }
    return theToggleBorder;
  }

  public static Border getPopupMenuBorder() {
    if (thePopupMenuBorder == null) {
      thePopupMenuBorder = new BorderUIResource(new NetPopupMenuBorder());
    }
    return thePopupMenuBorder;
  }

  /**
   * Its insets depend on the progress bar's orientation and client properties, which are read on
   * every layout.
   */
  public static Border getProgressBarBorder() {
    if (theProgressBarBorder == null) {
      theProgressBarBorder = new ProgressBarBorder();
    }
    return theProgressBarBorder;
  }

  public static Border getTabbedPaneScrollButtonBorder() {
    if (theTabbedPaneScrollButtonBorder == null) {
      // A plain CompoundBorder, not a UIResource. The 1-pixel bevel sits outside the button's
      // margin.
      theTabbedPaneScrollButtonBorder = new CompoundBorder(new TabbedPaneScrollButtonBorder(),
              new BasicBorders.MarginBorder());
    }
    return theTabbedPaneScrollButtonBorder;
  }

  public static Border getComboBoxEditableTableBorder() {
    if (theEditableComboBoxTableBorder == null) {
      // Pairs the right-rounded table-cell outline with the component's margin insets.
      theEditableComboBoxTableBorder = new CompoundBorder(new EditableComboBoxTableBorder(),
              new BasicBorders.MarginBorder());
    }
    return theEditableComboBoxTableBorder;
  }


  /**
   * Basic border outlined with the default component outline color.
   *
   * @return the basic border.
   * @see NetTheme#getComponentOutlineColor()
   */
  public static Border getBasicNetBorder() {
    if (theBasicNetBorder == null) {
      // The theme outline colour is read once, on the first call, and later theme changes do not
      // reach this cached border. This instance is separate from the map entry that
      // getBasicNetBorder(Color) would create for the same colour.
      theBasicNetBorder = new BorderUIResource(PBorderFactory.getBasicNetBorder(NetTheme.getComponentOutlineColor()));
    }
    return theBasicNetBorder;

  }

  public static Border getShadowInnerBorder() {
    if (theShadowInnerBorder == null) {
      // A zero-inset border, used as the inner part of the shadow border so the shadow insets
      // alone apply.
      theShadowInnerBorder = BorderFactory.createEmptyBorder();
    }

    return theShadowInnerBorder;
  }

  /**
   * Basic border with the given border color.
   *
   * @param borderColor Color for the border.
   * @return Basic border with the given border color.
   */
  public static Border getBasicNetBorder(Color borderColor) {
    // The check-then-put means each distinct colour is wrapped once. For example, two calls with
    // new Color(10, 20, 30) return the same object.
    if (!theCustomBasicNetBorders.containsKey(borderColor)) {
      theCustomBasicNetBorders.put(borderColor, new BorderUIResource(PBorderFactory.getBasicNetBorder(borderColor)));
    }

    return (Border) theCustomBasicNetBorders.get(borderColor);
  }

  public static Border getTextFieldBorder() {
    if (theTextFieldBorder == null) {
      theTextFieldBorder = new BorderUIResource.CompoundBorderUIResource(new NetTextFieldBorder(), new BasicBorders.MarginBorder());
    }
    return theTextFieldBorder;
  }

  public static Border getComboBoxBorder() {
    if (theComboBoxBorder == null) {
      theComboBoxBorder = new BorderUIResource.CompoundBorderUIResource(new NetComboBoxBorder(), new BasicBorders.MarginBorder());
    }
    return theComboBoxBorder;
  }

  public static Border getComboBoxEditorBorder() {
    if (theComboBoxEditorBorder == null) {
      // The empty outer border contributes no insets, so only the editor's margin applies.
      theComboBoxEditorBorder =
              new CompoundBorder(BorderFactory.createEmptyBorder(), new BasicBorders.MarginBorder());
    }
    return theComboBoxEditorBorder;
  }

  public static Border getComboBoxButtonBorder() {
    if (theComboBoxButtonBorder == null) {
      // Built with BorderFactory, so it is not marked as a UIResource, unlike the combo box border
      // itself.
      theComboBoxButtonBorder = BorderFactory.
              createCompoundBorder(new NetComboBoxButtonBorder(), new BasicBorders.MarginBorder());
    }
    return theComboBoxButtonBorder;
  }

  public static Border getShadowBorder() {
    if (theShadowBorder == null) {
      // Creating the ShadowPopupMenuBorder here sets the shared snapshot width to its default of
      // 3. The combined insets are therefore 0, 0, 3, 3.
      theShadowBorder = new CompoundBorder(new ShadowPopupMenuBorder(), getShadowInnerBorder());
    }

    return theShadowBorder;
  }

  public static Border getMenuBorder() {
    if (theMenuBorder == null) {
      theMenuBorder = new BorderUIResource.CompoundBorderUIResource(new MenuBorder(), new BasicBorders.MarginBorder());
    }
    return theMenuBorder;
  }

  public static Border getMenuItemBorder() {
    if (theMenuItemBorder == null) {
      // Menu items get no painted edge, only their margin as insets.
      theMenuItemBorder = new BorderUIResource(new BasicBorders.MarginBorder());
    }
    return theMenuItemBorder;
  }

  public static Border getMenuBarBorder() {
    if (theMenuBarBorder == null) {
      // Not wrapped, so the colours it caches on first paint stay with this one shared instance.
      theMenuBarBorder = new MenuBarBorder();
    }
    return theMenuBarBorder;
  }

  public static Border getPanelBorder() {
    if (thePanelBorder == null) {
      // The panel border is NetPanelBorder wrapped as a UIResource.
      thePanelBorder = new BorderUIResource(new NetPanelBorder());
    }
    return thePanelBorder;
  }

  public static Border getToolButtonBorder() {
    if (theToolButtonBorder == null) {
      // ToolButtonBorder falls back to a full button border when the button is neither in a
      // toolbar nor flagged as a tool button.
      theToolButtonBorder = new BorderUIResource.CompoundBorderUIResource(new ToolButtonBorder(), new BasicBorders.MarginBorder());
    }
    return theToolButtonBorder;
  }

  public static Border getToggleToolButtonBorder() {
    if (theToggleToolButtonBorder == null) {
      // Uses RolloverMarginBorder instead of MarginBorder. As a result, a look-and-feel default
      // margin is ignored in favour of fixed 6 or 3 pixel padding.
      theToggleToolButtonBorder = new BorderUIResource.CompoundBorderUIResource(new ToggleToolButtonBorder(), new RolloverMarginBorder());
    }
    return theToggleToolButtonBorder;
  }

  public static Border getToolBarBorder() {
    if (theToolBarBorder == null) {
      // ToolBarBorder only reserves space. The compound adds the toolbar's margin inside it.
      theToolBarBorder = new BorderUIResource.CompoundBorderUIResource(new ToolBarBorder(), new BasicBorders.MarginBorder());
    }
    return theToolBarBorder;
  }

  public static Border getSortableTableHeaderBorder() {
    if (theSortableTableHeaderBorder == null) {
      theSortableTableHeaderBorder =
              new BorderUIResource.CompoundBorderUIResource(new SortableTableHeaderBorder(), new EmptyBorder(0, 3, 0, 3));
    }
    return theSortableTableHeaderBorder;
  }

  public static BorderSnapshot getBorderSnapshot() {
    if (theBorderSnapshot == null) {
      // Created lazily, so the first ShadowPopupMenuBorder constructor call also creates it.
      theBorderSnapshot = new BorderSnapshot();
    }
    return theBorderSnapshot;
  }

  public static Border getTableBorder() {
    if (theTableBorder == null) {
      // TableBorder is already a UIResource, so no wrapper is needed.
      theTableBorder = new TableBorder();
    }
    return theTableBorder;
  }

  public static Border getSortedColumnBorder() {
    if (theSortedColumnBorder == null) {
      // Same 3-pixel horizontal padding as the sortable header, but with the pressed 3D look.
      theSortedColumnBorder =
              new BorderUIResource.CompoundBorderUIResource(new SortedColumnBorder(), new EmptyBorder(0, 3, 0, 3));
    }
    return theSortedColumnBorder;
  }


  ///////////////////////////////////////////////////////////////////////////
  // Inner Classes                                                         //
  ///////////////////////////////////////////////////////////////////////////
  private static class ProgressBarBorder extends AbstractBorder implements UIResource {

    // Method Overridden From AbstractBorder
    public Insets getBorderInsets(Component c, Insets insets) {
      // All four values are reset first, because the caller may pass in an Insets object that
      // still holds earlier values.
      insets.top = 0;
      insets.right = 0;
      insets.left = 0;
      insets.bottom = 0;
      JProgressBar comp = (JProgressBar) c;
      // Vertical bars reserve no room for text.
      if (comp.getOrientation() == SwingConstants.VERTICAL) {
        return insets;
      }

      // reserve room for the percentage text
      boolean stringPaintedOnTrack = ClientPropertyUtil.booleanValue(comp, "OrangeTouch.stringPaintedOnTrack");
      FontMetrics fm = comp.getFontMetrics(comp.getFont());
      if (!stringPaintedOnTrack) {
        // When the string is not painted on the track, room for " 100%" is kept to the right of
        // the bar. The leading space separates the text from the track.
        insets.right = fm.stringWidth(" 100%");
      }

      boolean percentsPainted = ClientPropertyUtil.booleanValue(comp, "OrangeTouch.percentPainted");
      // With percentages shown, text on the track widens the right inset to 5 plus the width of
      // "100%". Otherwise the text moves below the bar. For example, a font with height 16 and
      // descent 4 gives a bottom inset of 6 + 4 + 16 = 26, and the right inset keeps its earlier
      // value.
      if (percentsPainted) {
        if (stringPaintedOnTrack) {
          insets.right = 5 + comp.getFontMetrics(comp.getFont()).stringWidth("100%");
        } else {
          insets.bottom = 6 + fm.getDescent() + fm.getHeight();
        }
      }
      return insets;
    }

    // Method Overridden From AbstractBorder
    public Insets getBorderInsets(Component c) {
      // A fresh Insets object is passed, so callers never share or mutate a cached instance.
      return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }
  }


  /**
   * Paints toggle outlines that can be joined into a segmented row through the segmentPosition
   * client property ("first", "middle", "last", or absent for a standalone button). Joined edges
   * are pushed far outside the button so that only straight sides show where neighbours meet.
   */
  private static class ToggleButtonBorder extends NetButtonBorder {
    @Override
    public void paintBorder(Component comp, Graphics graphics, int x, int y, int w, int h) {
      Graphics2D g2d = (Graphics2D) graphics;
      AbstractButton button = (AbstractButton) comp;
      ButtonModel model = button.getModel();
      Color outlineColor = null;

      Object position = button.getClientProperty("JToggleButton.segmentPosition");
      Object type = button.getClientProperty("OrangeTouch.visualVariant");

      // save the state of the button
      boolean isPressed = model.isPressed() && model.isArmed();
      boolean isSelected = model.isSelected();
      boolean isHover = model.isRollover();
      boolean isFocus = button.isFocusOwner() && button.isFocusPainted();
      boolean isAlternate = "alternate1".equals(type) || "alternate2".equals(type);
      boolean isFirstButton = "first".equals(position);
      boolean isMiddleButton = "middle".equals(position);
      boolean isLastButton = "last".equals(position);

      // When enabled, the outline colour is chosen in priority order: hover, then focus, then
      // pressed or selected. If none applies, outlineColor stays null.
      if (model.isEnabled()) {
        // Calculate the outline color
        if (isHover) {
          outlineColor = NetTheme.getHoverColor();
        } else if (isFocus) {
          outlineColor = UIManager.getColor("ToggleButton.focusOutline");
        } else if (isPressed || isSelected) {
          if ("alternate1".equals(type)) {
            outlineColor = UIManager.getColor("ToggleButton.alternate1PressedOutline");
          } else if ("alternate2".equals(type)) {
            outlineColor = UIManager.getColor("ToggleButton.alternate2PressedOutline");
          } else if (position == null) {  // paint gradient border
            Color[] pressedOutline = (Color[]) UIManager.get("Button.pressedOutlineGradient");
            // The gradient runs vertically from y 0 to h - 1, using the first two entries of the
            // theme's colour array.
            g2d.setPaint(new GradientPaint(0f, 0f, pressedOutline[0], 0, h - 1.0f, pressedOutline[1]));
            // Antialiasing is turned on only for this curved outline and switched off again
            // afterwards.
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.draw(NetUtils.getButtonOutline(button));
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
          }
        }
      } else {
        // disabled
        outlineColor = NetTheme.getDisabledComponentOutlineColor();
      }

      int width = button.getWidth();
      int height = button.getHeight();
      int xPos = 0;

      // The default highlight spans the full width, from x 0 to w - 1. Each segment case below
      // trims it.
      int highlightX = 0;  // the x coordinate for the pressed highlights
      int highlightWidth = w-1; // the width for the pressed highlights
      // paint the left and right edges for the toggle buttons
      if (isFirstButton) {
        // The first segment extends 1000 pixels to the right, so its right rounded corner lies
        // outside the button. The highlight starts at x 5. For w = 80 it runs from 5 to 79.
        width += 1000;
        highlightX = 5;
        highlightWidth -= highlightX;
      } else if (isMiddleButton) {
        // The middle segment extends 1000 pixels on both sides. For width 60 the outline is drawn
        // from x -1000 to 1060, so only straight top and bottom edges remain visible.
        xPos -= 1000;
        width += 2000;
      } else if (isLastButton) {
        // The last segment extends 1000 pixels to the left. Its highlight is shortened by 6, or by
        // 5 for small buttons, to stop before the right corner.
        xPos -= 1000;
        width += 1000;
        highlightWidth -= ComponentUtils.isSmall(button) ? 5 : 6;
      } else {
        // Not in group
        highlightX += 6;
        highlightWidth -= 12;
      }

      // Alternate variants get no inner highlight line. Otherwise a pressed or selected state
      // draws a 1-pixel line at y 2, using a disabled colour when the button is disabled.
      if (!isAlternate && (isPressed || isSelected)) {  // paint highlight
        if (model.isEnabled()) {
          graphics.setColor(UIManager.getColor("Button.pressedHighlight1"));
          graphics.drawLine(highlightX, 2, highlightX + highlightWidth, 2);
          graphics.setColor(UIManager.getColor("Button.pressedHighlight2"));
        } else {
          graphics.setColor(UIManager.getColor("ToggleButton.disabledPressedHighlight1"));
          graphics.drawLine(highlightX, 2, highlightX + highlightWidth, 2);
        }
      }

      // The outline is drawn after the highlight, so it stays on top of the highlight's ends.
      NetUtils.drawButtonOutline(graphics, button, xPos, 0, width, height, outlineColor);

      if (button.isEnabled()) {
        if (isFirstButton) {
          // The drop shadow uses the same 1000-pixel extensions, so it also continues across
          // joined edges.
          NetUtils.paintDropShadow(g2d, button, x, y, w + 2 + 1000, h);
        } else if (isMiddleButton) {
          NetUtils.paintDropShadow(g2d, button, x - 1000, y, w + 1 + 2000, h);
        } else if (isLastButton) {
          if (ComponentUtils.isSmall(button)) {
            NetUtils.paintDropShadow(g2d, button, x - 1000, y, w + 1000, h);
          } else {
            NetUtils.paintDropShadow(g2d, button, x - 1000, y, w + 1000, h);
          }
        } else {
          NetUtils.paintDropShadow(g2d, button, x, y, w, h);
        }
      }

      // Vertical separation line between buttons
      graphics.setColor(outlineColor == null ? NetTheme.getComponentOutlineColor() : outlineColor);
      // A first or middle segment draws its right divider only when hovered, or when focused
      // inside a TabButtonPanel whose next button is not hovered.
      if (isFirstButton || isMiddleButton) {
        if (isHover) {
          graphics.drawLine(comp.getWidth() - 1, 1, comp.getWidth() - 1, h - 4);
        } else if (isFocus) {
          Component parent = button.getParent();
          if (parent instanceof TabButtonPanel) {
            if (!((TabButtonPanel)parent).isNextButtonHovered((JToggleButton)button)) {
              graphics.drawLine(comp.getWidth() - 1, 1, comp.getWidth() - 1, h - 4);
            }
          }
        }
      }
      // Middle and last segments always draw a divider at their left edge, at x 0.
      if (isMiddleButton || isLastButton)
        graphics.drawLine(0, 1, 0, h - 4);
    }
  }


  /**
   * Reserves shadowSize pixels at the bottom and right and paints a fading drop shadow there. It
   * first redraws any screen background captured by the shared BorderSnapshot, so the transparent
   * shadow blends with what lies behind the popup.
   */
  public static class ShadowPopupMenuBorder extends BaseBorder {
    private int myShadowSize;

    /**
     * The starting alpha of 160 drops by 40 for each of the inner four shadow lines.
     */
    private static final int DEFAULT_ALPHA = 160;
    private static final int ALPHA_STEP = 40;

    public ShadowPopupMenuBorder(int shadowSize) {
      super(new Insets(0, 0, shadowSize, shadowSize));
      myShadowSize = shadowSize;
      // Every instance writes its size into the one shared snapshot. The last constructed instance
      // therefore decides how wide a strip makeSnapshot captures.
      NetBorderFactory.getBorderSnapshot().setWidth(shadowSize);
    } // End ShadowPopupMenuBorder()


    public ShadowPopupMenuBorder() {
      this(3);
    } // End ShadowPopupMenuBorder()


    public void paintBorder(Component component, Graphics g, int x, int y, int w, int h) {
      // draw drop shadow around the popup menu
      g.translate(x, y);

      // restore the captured background beneath and to the right of the popup
      if (NetBorderFactory.getBorderSnapshot().getBeneathSnapshot() != null) {
        // The captured image goes back into the bottom and right strips before the translucent
        // lines are drawn over it.
        g.drawImage(NetBorderFactory.getBorderSnapshot().getBeneathSnapshot(), x, y + h - myShadowSize, component);
      }
      if (NetBorderFactory.getBorderSnapshot().getRightwardSnapshot() != null) {
        g.drawImage(NetBorderFactory.getBorderSnapshot().getRightwardSnapshot(), x + w - myShadowSize, y, component);
      }

      // This colour is only used for lines where i is 4 or more. With the default size of 3, every
      // line picks its own alpha first.
      g.setColor(getShadowWithAlpha(DEFAULT_ALPHA));

      // alpha is used to create transparent effect for the bottom rect of the drop shadow
      for (int i = myShadowSize, step = 0; i >= 0; i--) {
        if (i < 4) {
          step++;

          int alpha = DEFAULT_ALPHA - (step * ALPHA_STEP);
          if (alpha < 0) {
            alpha = 0;
          }
          Color c = getShadowWithAlpha(alpha);
          g.setColor(c);
        }

        // Each pass draws a bottom line, a 2-pixel corner piece and a right line. As step grows,
        // the bottom line's start and the right line's top move one pixel further in, which rounds
        // off the fade.
        g.drawLine(myShadowSize - 1 + step, h - i, w - i - 2, h - i);
        g.drawLine(w - i - 1, h - i, w - i - 1, h - i - 1);
        g.drawLine(w - i, myShadowSize - 1 + step, w - i, h - i - 1);
      }
    }

    /**
     * Keeps the theme's shadow RGB and swaps in the given alpha. An alpha of 0 paints nothing
     * visible.
     */
    private Color getShadowWithAlpha(int alpha) {
      return new Color(NetTheme.COLOR_SHADOW.getRed(), NetTheme.COLOR_SHADOW.getGreen(), NetTheme.COLOR_SHADOW.getBlue(), alpha);
    }

  }// End ShadowPopupMenuBorder


  /**
   * A 1-pixel bevel border for the tabbed pane's scroll buttons that looks raised normally and
   * sunken while pressed.
   */
  private static class TabbedPaneScrollButtonBorder extends BaseBorder {

    public TabbedPaneScrollButtonBorder() {
      super(new Insets(1, 1, 1, 1));
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
      JButton button = (JButton) c;
      ButtonModel model = button.getModel();

      boolean isPressed = model.isPressed() && model.isArmed();

      Color lightShadow = NetLookAndFeel.getWhite();
      Color upperShadow;
      Color lowerShadow;

      // Pressing swaps the light and dark colours, which turns the raised bevel into a sunken one.
      if (isPressed) {
        upperShadow = NetLookAndFeel.getControlDarkShadow();
        lowerShadow = lightShadow;
      } else {
        upperShadow = lightShadow;
        lowerShadow = NetTheme.COLOR_GRAY_13;
      }

      NetUtils.draw3DShadowRect(g, upperShadow, lowerShadow, x, y, w - 1, h - 1);
      g.setColor(lowerShadow);
      // Sets one extra pixel at the bottom-left corner in the lower colour.
      g.drawLine(0, h - 1, 0, h - 1);
    }
  }


  /**
   * An outline for editable combo boxes inside table cells that is rounded only at its right end.
   */
  private static class EditableComboBoxTableBorder extends BaseBorder {
    
    public EditableComboBoxTableBorder() {
      super(new Insets(1, 1, 1, 1));
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
      JComponent button = (JComponent) c;
      if (button.isEnabled()) {
        g.setColor(UIManager.getColor("ComboBox.Table.EditableBorder"));
        // The rounded rectangle starts 1000 pixels to the left with width w + 999, so its left end
        // lies outside the cell and only the right rounding, with arc 10, is visible.
        Shape outlineShape = NetUtils.getRoundedRect(button, x-1000, 1, 1000 +w - 1, h - 2, 10);
        ((Graphics2D)g).draw(outlineShape);
      }
    }
  }


  private static class MenuBorder extends AbstractBorder {
    /**
     * Corner size for top-level menus. It sets the insets (left 7, right 14) and the size of the
     * corner patch painted below.
     */
    private static int ROUNDING = 14;

    public Insets getBorderInsets(Component comp) {
      return getBorderInsets(comp, new Insets(0, 0, 0, 0));
    }

    public Insets getBorderInsets(Component comp, Insets newInsets) {
      JMenu menu = (JMenu) comp;
      // For top-level menus, bottom is assigned twice, so the value that applies is 0. The result
      // is top 2, left 7, right 14. Submenus get no insets.
      if (menu.isTopLevelMenu()) {
        newInsets.bottom = 2;
        newInsets.top = 2;
        newInsets.bottom = 0;
        newInsets.left = ROUNDING / 2;
        newInsets.right = ROUNDING;
      } else {
        newInsets.top = 0;
        newInsets.bottom = 0;
        newInsets.right = 0;
        newInsets.left = 0;
      }

      return newInsets;
    }

    public void paintBorder(Component comp, Graphics g, int x, int y, int width, int height) {
      JMenu menu = (JMenu) comp;
      ButtonModel model = menu.getModel();
      // The shadow is painted only for a top-level menu whose popup is showing and that is armed,
      // selected or rolled over.
      if (menu.isTopLevelMenu() && (model.isArmed() || model.isSelected() || model.isRollover())
              && menu.isPopupMenuVisible()) {
        Object oldAa = NetUtils.antiAliasingOn(g);
        Color[] colors = (Color[]) UIManager.get("PopupMenu.shadow");
        // The shadow extends 1000 pixels below the menu, so its bottom falls outside the component
        // and only the top and sides show.
        NetUtils.drawDropShadow((Graphics2D) g, colors, new Insets(1, 4, 8, 4), x, y, width - ROUNDING / 2, height + 1000, ROUNDING);
        g.setColor(menu.getBackground());
        GeneralPath path = new GeneralPath();
        // The path runs from (0,0) down to (0,14), across to (14,14), then curves back to (0,0).
        // This makes a concave corner filled with the menu background. It is moved to (width - 11,
        // height - 14).
        path.moveTo(0, 0);
        path.lineTo(0, ROUNDING);
        path.lineTo(ROUNDING, ROUNDING);
        path.quadTo(0, ROUNDING, 0, 0);
        path.transform(AffineTransform.getTranslateInstance(width - ROUNDING + 3, height - ROUNDING));
        Color[] lineColors = (Color[]) UIManager.get("PopupMenu.cornerShadow");

        // The corner shadow is drawn before the background patch is filled, so the patch covers
        // part of it.
        NetUtils.drawShadowRounding((Graphics2D) g, lineColors, width - 11, height - 7, 16, 9);
        ((Graphics2D) g).fill(path);
        NetUtils.setAntialiasing(g, oldAa);

      }
    }
  }



  /**
   * A button border for toolbar-style buttons. Inside a toolbar, or with the toolButton client
   * property set to TRUE, the outline only appears on hover or press. Elsewhere it paints as an
   * ordinary button border.
   */
  public static class ToolButtonBorder extends NetButtonBorder {

    public Insets getBorderInsets(Component comp) {
      return modifyInsets(comp, super.getBorderInsets(comp));
    }

    public Insets getBorderInsets(Component comp, Insets insets) {
      return modifyInsets(comp, super.getBorderInsets(comp, insets));
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      if (!(c instanceof AbstractButton)) {
        return;
      }

      AbstractButton button = (AbstractButton) c;

      // Either signal is enough to treat the button as a tool button.
      boolean isToolButton = Boolean.TRUE.equals(button.getClientProperty("toolButton")) ||
              c.getParent() instanceof JToolBar;
      if (!isToolButton) {
        super.paintBorder(c, g, x, y, width, height);
      } else {
        ButtonModel model = button.getModel();
        boolean isPressed = model.isPressed() && model.isArmed();
        boolean isHovered = model.isRollover();
        // At rest a tool button paints no border, but its insets are still reserved, so the layout
        // does not shift on hover.
        if (isHovered || isPressed) {
          super.paintBorder(c, g, x, y, width, height);
        }
      }
    }

    private Insets modifyInsets(Component comp, Insets toModify) {
      // Only UIResource insets, meaning look-and-feel defaults, are widened. Insets that did not
      // come from the look and feel are returned as they are.
      if (!(toModify instanceof UIResource)) {
        return toModify;
      }
      AbstractButton button = (AbstractButton) comp;
      Insets ins = toModify;
      if (button.getText() != null && !(button.getText().equals(""))) {
        int position = ComponentUtils.parseAbsoluteTextPosition(button, button.getHorizontalTextPosition());
        // A copy is changed, so the insets returned by the superclass are left untouched.
        ins = new Insets(toModify.top, toModify.left, toModify.bottom, toModify.right);
        // Text with no icon, or text centred over the icon, gets 4 extra pixels on both sides.
        // Otherwise only the side where the text sits gets them. For example, text to the right of
        // the icon gets right + 4.
        if ((button.getIcon() == null) || position == SwingConstants.CENTER) {
          ins.right += 4;
          ins.left += 4;
        } else {
          if (position == SwingConstants.RIGHT) {
            ins.right += 4;
          }
          if (position == SwingConstants.LEFT) {
            ins.left +=  4;
          }
        }
      }
      return ins;
    }

  }

  
  /**
   * The toggle version of the tool button border. It paints while selected as well, so a
   * toggled-on tool button keeps its outline.
   */
  public static class ToggleToolButtonBorder extends ToggleButtonBorder {

    public ToggleToolButtonBorder() {
      super();
    }

    public Insets getBorderInsets(Component comp) {
      return modifyInsets(comp, super.getBorderInsets(comp));
    }

    public Insets getBorderInsets(Component comp, Insets insets) {
      return modifyInsets(comp, super.getBorderInsets(comp, insets));
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      if (!(c instanceof AbstractButton)) {
        return;
      }

      AbstractButton button = (AbstractButton) c;

      boolean isToolButton = Boolean.TRUE.equals(button.getClientProperty("toolButton")) ||
              c.getParent() instanceof JToolBar;
      if (!isToolButton) {
        super.paintBorder(c, g, x, y, width, height);
      } else {
        ButtonModel model = button.getModel();
        boolean isPressed = model.isPressed() && model.isArmed();
        boolean isHovered = model.isRollover();
        boolean isSelected = model.isSelected();
        // Selected is included here, unlike in ToolButtonBorder, so the on state stays visible.
        if (isHovered || isPressed || isSelected) {
          super.paintBorder(c, g, x, y, width, height);
        }
      }
    }

    private Insets modifyInsets(Component comp, Insets toModify) {
      AbstractButton button = (AbstractButton) comp;
      // Always copies, and applies to any insets, unlike ToolButtonBorder, which skips insets that
      // are not UIResource.
      Insets ins = new Insets(toModify.top, toModify.left, toModify.bottom,  toModify.right);
      if (button.getText() != null && !("".equals(button.getText()))) {
        // With text, small buttons trade 3 pixels of height for 7 pixels per side. For example,
        // 6,6,6,6 becomes 3,13,3,13. Other buttons gain 13 pixels per side.
        if (ComponentUtils.isSmall(button)) {
          ins.top = toModify.top - 3;
          ins.left = toModify.left + 7;
          ins.bottom = toModify.bottom - 3;
          ins.right = toModify.right + 7;
        }
        else {
          ins.left = toModify.left + 13;
          ins.right = toModify.right + 13;
        }
      }
      else {
        // Without text, the copy keeps the original values.
        ins.top = toModify.top;
        ins.left = toModify.left;
        ins.bottom = toModify.bottom;
        ins.right = toModify.right;
      }

      return ins;
    }

  }

  /**
   * The margin half of the toggle tool button border. A margin that is not a UIResource wins.
   * Otherwise the padding is 3 pixels for small components and 6 otherwise.
   */
  private static class RolloverMarginBorder extends EmptyBorder {

    private RolloverMarginBorder() {
      super(6, 6, 6, 6);
    }

    public Insets getBorderInsets(Component c) {
      return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    public Insets getBorderInsets(Component c, Insets insets) {
      Insets margin = null;
      if (c instanceof AbstractButton) {
        // Components that are not buttons have no margin and fall through to the defaults.
        margin = ((AbstractButton) c).getMargin();
      }
      // A margin the application set explicitly is copied as it is. Look-and-feel margins are
      // ignored.
      if (margin != null && !(margin instanceof UIResource)) {
        insets.left = margin.left;
        insets.top = margin.top;
        insets.right = margin.right;
        insets.bottom = margin.bottom;
      } else {
        if (ComponentUtils.isSmall(c)) {
          insets.left = 3;
          insets.top = 3;
          insets.right = 3;
          insets.bottom = 3;
        } else {
          // These are the protected fields of EmptyBorder, all set to 6 by the constructor.
          insets.left = left;
          insets.top = top;
          insets.right = right;
          insets.bottom = bottom;
        }
      }
      return insets;
    }
  }



  /**
   * Draws a two-tone line along the bottom of the menu bar. It reserves 2 pixels below and 16 to
   * the right.
   */
  private static class MenuBarBorder extends BaseBorder {
    private Color myShadowColor;
    private Color myLightShadowColor;

    public MenuBarBorder() {
      super(new Insets(0, 0, 2, 16));
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
      // The colours are looked up on the first paint and then kept by this instance.
      if (myShadowColor == null) {
        myShadowColor = UIManager.getColor("MenuBar.borderShadow");
        myLightShadowColor = UIManager.getColor("MenuBar.borderLightShadow");
      }
      Color oldColor = g.getColor();
      g.translate(x, y);
      g.setColor(myShadowColor);
      // A shadow line at h - 2 with a lighter line beneath it, which fills the 2-pixel bottom
      // inset.
      g.drawLine(0, h - 2, w - 1, h - 2);
      g.setColor(myLightShadowColor);
      g.drawLine(0, h - 1, w - 1, h - 1);
      g.translate(-x, -y);
      g.setColor(oldColor);
    }
  }


  private static class InternalFrameBorder extends AbstractBorder {
    /**
     * Returns this border's insets in a new Insets object.
     *
     * @param c the component for which this border insets value applies
     * @return the insets of this border
     */
    public Insets getBorderInsets(Component c) {
      return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    /**
     * The top inset is 1 and the other sides are 2.
     */
    public Insets getBorderInsets(Component c, Insets insets) {
      insets.left = 2;
      insets.bottom = 2;
      insets.right = 2;
      insets.top = 1;
      return insets;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      JInternalFrame frame = (JInternalFrame) c;
      g.translate(x, y);
      Color oldColor = g.getColor();
      // Selected, enabled frames get the standard outline plus an inner dark left line at x 1 and
      // a light bottom line at height - 2. Other frames get only the disabled-colour outline.
      if ((frame != null) && frame.isSelected() && frame.isEnabled()) {
        // Goes through the per-colour cache, so repeated paints reuse one border for each colour.
        NetBorderFactory.getBasicNetBorder(NetTheme.getComponentOutlineColor()).paintBorder(c, g, 0, 0, width, height);
        g.setColor(NetTheme.COLOR_GRAY_55);
        g.drawLine(1, 1, 1, height - 2);
        g.setColor(NetTheme.COLOR_WHITE_20);
        g.drawLine(2, height - 2, width - 2, height - 2);
      } else {
        NetBorderFactory.getBasicNetBorder(NetTheme.getDisabledComponentOutlineColor()).paintBorder(c, g, 0, 0, width, height);
      }
      g.translate(-x, -y);
      g.setColor(oldColor);
    }
  }


  /**
   * Reserves space around toolbars without painting anything, since AbstractBorder.paintBorder
   * draws nothing.
   */
  private static class ToolBarBorder extends AbstractBorder {
    /**
     * Returns this border's insets in a new Insets object.
     *
     * @param c the component for which this border insets value applies
     * @return the insets of this border
     */
    public Insets getBorderInsets(Component c) {
      return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    public Insets getBorderInsets(Component c, Insets insets) {
      insets.top = 1;
      insets.bottom = 0;
      insets.left = 2;
      insets.right = 2;
      return insets;
    }
  }


  /**
   * Holds two screen captures taken where a popup window's bottom and right shadow strips will
   * fall. ShadowPopupMenuBorder draws them back so its translucent shadow shows the real
   * background.
   */
  public static class BorderSnapshot {
    private BufferedImage myBeneathBg;
    private BufferedImage myRightwardBg;
    private int myWidth;
    private Component oldc;
    private Point oldPoint;

    /**
     * Dropping the images makes later paints draw the shadow with no background behind it.
     */
    public void clearSnapshot() {
      myBeneathBg = null;
      myRightwardBg = null;
    }

    public Image getRightwardSnapshot() {
      return myRightwardBg;
    }

    public Image getBeneathSnapshot() {
      return myBeneathBg;
    }

    /**
     * Called from the ShadowPopupMenuBorder constructor, so the strip width matches the shadow
     * insets.
     */
    public void setWidth(int width) {
      myWidth = width;
    }

    public void makeSnapshot(JWindow window) {
      try {
        Robot robot = new Robot();
        int x = window.getX();
        int y = window.getY();
        // Sizes come from the window's preferred size, not its current size.
        Dimension dim = window.getPreferredSize();
        // For a window at (100,200) with preferred size 150x80 and width 3, the bottom strip is
        // (100,277,150,3) and the right strip is (247,200,3,77). The right strip stops above the
        // bottom strip.
        myBeneathBg =
                robot.createScreenCapture(new Rectangle(x, y + dim.height - myWidth, dim.width, myWidth));
        myRightwardBg =
                robot.createScreenCapture(new Rectangle(x + dim.width - myWidth, y, myWidth, dim.height - myWidth));

        Point point = new Point(x, y);
        if (window.equals(oldc) && point.equals(oldPoint)) {
          return;
        }
        oldc = window;
        oldPoint = point;
      } catch (Exception e) {
        // Capturing the screen may fail at times; this is not a problem,
        // the shadow is then painted without the background.
        clearSnapshot();
      }
    }
  }


  /**
   * A header outline: a rounded rectangle with a 1-pixel 3D bevel drawn just inside it.
   */
  private static class SortableTableHeaderBorder extends BaseBorder {
    public SortableTableHeaderBorder() {
      super(new Insets(2, 2, 2, 2));
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      NetUtils.drawRoundedRect(g, NetTheme.getComponentOutlineColor(), x, y, width - 1, height - 1);
      // The bevel is inset by 1 pixel inside the rounded outline, using white and a gray shadow
      // colour.
      NetUtils.draw3DShadowRect(g, NetLookAndFeel.getWhite(), NetTheme.COLOR_GRAY_13, x + 1, y + 1, width - 3, height - 3);
    }
  }
  
  
  /**
   * A table border whose insets depend on where the table sits. Inside a viewport it has none.
   * Standalone it has a 1-pixel frame, and the top line is dropped when a visible header sits
   * above.
   */
  private static class TableBorder extends AbstractBorder implements UIResource {

    private static Insets DUMMY_IMSETS = new Insets(0,0,0,0);
    
    public Insets getBorderInsets(Component c) {
      return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    public Insets getBorderInsets(Component c, Insets ins) {
      // By default, left, right and bottom are 1 and top is 0. These values are returned unchanged
      // for components that are not tables.
      ins.bottom = 1;
      ins.right = 1;
      ins.left = 1;
      ins.top = 0;
      if (!(c instanceof JTable)) {
        return ins;
      } else if (c.getParent() instanceof JViewport) {
        ins.left = 0;
        ins.right = 0;
        ins.bottom = 0;
        ins.top = 0;
        return DUMMY_IMSETS;
      }
      JTable table = (JTable) c;
      // With no header at all, a top line is needed, so top is 1.
      if (table.getTableHeader()==null) {
        ins.top = 1;
        return ins;        
      }

      JTableHeader header = table.getTableHeader();
      // Only a header that is visible, non-empty in both dimensions and displayable counts as
      // covering the top edge. Otherwise the top inset becomes 1.
      if (header.isVisible() && header.getHeight() > 0 && header.getWidth() > 0 && header.isDisplayable()) {
        ins.top = 0;
      } else {
        ins.top = 1;
      }
      return ins;

    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      // Tables in a viewport paint no border here, which matches their zero insets.
      if (c.getParent() instanceof JViewport) {
        return;
      }
      g.translate(x, y);
      Object oldAa = NetUtils.antiAliasingOn(g);
      Color oldColor = g.getColor();

      //set table background color above scroll bar when no editable... ugly hack
      g.setColor(UIManager.getColor("Table.UnEditableRowBackground2"));
      // Colours the two bottom corner pixels with the row background before the side lines are
      // drawn.
      g.fillRect(0,height-1, 1, 1);
      g.fillRect(width-1,height-1, 1, 1);


      //draw the outline (sides)
      g.setColor(UIManager.getColor("TableHeader.outlineColor"));
      g.drawLine(0,0, 0, height-1);
      g.drawLine(width-1,0, width-1, height-1);
      // A fresh Insets object is passed here; the result only decides whether the top
      // line is drawn.
      if (getBorderInsets(c, new Insets(0, 0, 0, 0)).top > 0) {
        g.drawLine(0, 0, width -1, 0);
      }

      JTable table = (JTable) c;
      // The bottom line is drawn only for an empty table. Its colour depends on whether the table
      // has a left inset.
      if(table.getRowCount()==0){ //bottom rule
          Insets insets = table.getInsets();
          if(insets.left>0){
              g.setColor(UIManager.getColor("Table.UnEditableGridVertical"));
          }else{
              g.setColor(UIManager.getColor("Table.bottomRuleColor"));   
          }

          g.drawLine(0, height-1, width-1, height-1);
      }

      g.translate(-x, -y);
      NetUtils.setAntialiasing(g, oldAa);
      g.setColor(oldColor);
    }
  }


  /**
   * Paints a pressed 3D frame in the parent's background colour to mark the sorted column. The
   * component must have a parent.
   */
  private static class SortedColumnBorder extends BaseBorder {
    public SortedColumnBorder() {
      super(new Insets(2, 2, 2, 2));
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      Container parent = c.getParent();
      NetUtils.drawPressed3DBorder(g, parent.getBackground(), x, y, width, height);
    }
  }



  private static class DashedBorder extends AbstractBorder {


    public Insets getBorderInsets(Component c) {
      return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    public Insets getBorderInsets(Component c, Insets insets) {
      // One pixel on every side, which matches the dash drawn 1 pixel inside the bounds.
      insets.bottom = 1;
      insets.right = 1;
      insets.left = 1;
      insets.top = 1;
      return insets;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      g.setColor(Color.BLACK);
      // The dash is drawn at (1,1) relative to the graphics origin. The x and y arguments are not
      // used.
      NetUtils.drawDash(g, 1, 1, width - 2, height - 2);
    }

  }


  /**
   * Focus rectangle for list cells. It uses wider insets (6, 9, 6, 11) normally and 4, 6, 4, 6 for
   * small components.
   */
  private static class FocusedListCellBorder extends BaseBorder {
      public FocusedListCellBorder() {
      super(new Insets(6, 9, 6, 11));
    }

    public Insets getBorderInsets(Component comp) {
      return getBorderInsets(comp, new Insets(0, 0, 0, 0));
    }

    public Insets getBorderInsets(Component comp, Insets insets) {
      // The cast means this border only accepts JComponents.
      JComponent list = (JComponent)comp;
      if (ComponentUtils.isSmall(list)) {  // for small fonts - special case
          insets.top = 4;
          insets.left = 6;
          insets.bottom = 4;
          insets.right = 6;
          return insets;
      } else {
          // Components that are not small get the BaseBorder result for the given insets object.
          return super.getBorderInsets(comp, insets);
      }
    }



    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      g.setColor(NetLookAndFeel.getCurrentTheme().getFocusColor());
      // A 1-pixel rectangle along the outer edge, in the current theme's focus colour.
      g.drawRect(x, y, width - 1, height - 1);
    }

  }
}
