/*
 * Hands out the look and feel's borders through static getters, most of which build their border
 * on the first call when NetLookAndFeel.debugFlag is zero and then return the same cached
 * instance. Many getters pair a nested painter with an inner margin border in a compound border,
 * so the painter draws the frame and the component's margin still adds space.
 * getBasicNetBorder(Color) keeps one border per color in a map instead of a field.
 * ShadowPopupMenuBorder and BorderSnapshot share state: makeSnapshot uses Robot to capture screen
 * strips below and to the right of a window, and the border's paint draws those strips back before
 * drawing the shadow lines. Several painters branch on NetLookAndFeel.flowFlag or flowMode, and
 * the zero value runs the full logic.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.PBorderFactory;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;

public class NetBorderFactory {
   /**
    * Maps a Color to its BorderUIResource; an entry is added for each distinct color requested,
    * and nothing in this class removes entries.
    */
   private static Map         colorBorderCache = new HashMap();
   private static Border      buttonBorder;
   private static Border      toggleButtonBorder;
   private static Border      popupMenuBorder;
   private static Border      basicNetBorder;
   private static Border      textFieldBorder;
   private static Border      comboBoxBorder;
   private static Border      comboBoxEditorBorder;
   private static Border      comboBoxButtonBorder;
   private static Border      shadowBorder;
   private static Border      shadowInnerBorder;
   private static Border      menuBarBorder;
   private static Border      menuBorder;
   private static Border      menuItemBorder;
   private static Border      panelBorder;
   private static Border      toolButtonBorder;
   private static Border      toggleToolButtonBorder;
   private static Border      toolBarBorder;
   private static Border      sortableTableHeaderBorder;
   /**
    * Shared between ShadowPopupMenuBorder, which sets its strip width and reads its images, and
    * any caller that fills it through makeSnapshot.
    */
   private static BorderSnapshot borderSnapshot;
   private static Border      tableBorder;
   private static Border      sortedColumnBorder;
   private static Border      tabbedPaneScrollButtonBorder;
   private static Border      comboBoxEditableTableBorder;
   private static Border      listCellBorder;
   private static Border progressBarBorder;
   private static Border internalFrameBorder;

   private NetBorderFactory() {}

   /**
    * Like the other getters, it creates nothing when debugFlag is nonzero and returns the field as
    * it stands, which is null if it was never created. The outer ButtonBorder gives the 2-pixel
    * frame and the inner MarginBorder adds the button's own margin.
    */
   public static Border getButtonBorder() {
      if (NetLookAndFeel.debugFlag == 0) {
      if (buttonBorder == null) {
         buttonBorder = new BorderUIResource.CompoundBorderUIResource(new ButtonBorder(), new BasicBorders.MarginBorder());
      }
      }
      return buttonBorder;
   }


   public static Border getInternalFrameBorder() {
      if (NetLookAndFeel.debugFlag == 0) {
      if (internalFrameBorder == null) {
         internalFrameBorder = new BorderUIResource(new InternalFrameBorder());
      }
      }
      return internalFrameBorder;
   }


   /**
    * Not wrapped in BorderUIResource, but FocusedListCellBorder is already a UIResource through
    * BaseBorder.
    */
   public static Border getListCellBorder() {
      if (NetLookAndFeel.debugFlag == 0) {
      if (listCellBorder == null) {
         listCellBorder = new FocusedListCellBorder();
      }
      }
      return listCellBorder;
   }

   public static Border getToggleButtonBorder() {

      if (NetLookAndFeel.debugFlag == 0) {
      if (toggleButtonBorder == null) {
         toggleButtonBorder = new BorderUIResource.CompoundBorderUIResource(new NetBorderFactory$ToggleButtonBorder(), new BasicBorders.MarginBorder());
      }

      }
      return toggleButtonBorder;
   }

   public static Border getPopupMenuBorder() {

      if (NetLookAndFeel.debugFlag == 0) {
      if (popupMenuBorder == null) {
         popupMenuBorder = new BorderUIResource(new PopupMenuBorder());
      }

      }
      return popupMenuBorder;
   }

   public static Border getProgressBarBorder() {

      if (NetLookAndFeel.debugFlag == 0) {
      if (progressBarBorder == null) {
         // Calls getBasicNetBorder() so the shared blue border is created first and then reused as
         // the inner part; ProgressBarBorder on the outside reserves room for the label.
         progressBarBorder = new BorderUIResource.CompoundBorderUIResource(new ProgressBarBorder(), getBasicNetBorder());
      }

      }
      return progressBarBorder;
   }


   public static Border getTabbedPaneScrollButtonBorder() {
      if (NetLookAndFeel.debugFlag == 0) {
      if (tabbedPaneScrollButtonBorder == null) {
         // A plain CompoundBorder, not a UIResource, so installing another look and feel does not
         // treat it as a default to replace.
         tabbedPaneScrollButtonBorder = new CompoundBorder(new NetBorderFactory$TabbedPaneScrollButtonBorder(), new BasicBorders.MarginBorder());
      }
      }
      return tabbedPaneScrollButtonBorder;
   }

   public static Border getComboBoxEditableTableBorder() {
      if (NetLookAndFeel.debugFlag == 0) {
      if (comboBoxEditableTableBorder == null) {
         comboBoxEditableTableBorder = new CompoundBorder(new NetBorderFactory$EditableComboBoxTableBorder(), new BasicBorders.MarginBorder());
      }

      }
      return comboBoxEditableTableBorder;
   }


   public static Border getBasicNetBorder() {

      if (NetLookAndFeel.debugFlag == 0) {
      if (basicNetBorder == null) {
         // This blue border is a separate instance from the one
         // getBasicNetBorder(NetTheme.COLOR_BLUE_5) keeps in the color cache.
         basicNetBorder = new BorderUIResource(PBorderFactory.getBasicNetBorder(NetTheme.COLOR_BLUE_5));
      }

      }
      return basicNetBorder;
   }

   public static Border getShadowInnerBorder() {

      if (NetLookAndFeel.debugFlag == 0) {
      if (shadowInnerBorder == null) {
         shadowInnerBorder = BorderFactory.createEmptyBorder();
      }

      }
      return shadowInnerBorder;
   }


   /**
    * Looks the color up in the cache, creates and stores a border on a miss, and then returns the
    * map entry. For example, two calls with NetTheme.COLOR_GRAY_6 return the same instance. With
    * debugFlag nonzero, an uncached color yields null.
    */
   public static Border getBasicNetBorder(Color color) {
      Map map = colorBorderCache;
      Color c = color;

      if (NetLookAndFeel.debugFlag == 0) {
         if (!map.containsKey(c)) {
            Object border = new BorderUIResource(PBorderFactory.getBasicNetBorder(c));
            colorBorderCache.put(color, border);
         }
         map = colorBorderCache;
         c = color;
      }
      return (Border) map.get(c);
   }


   public static Border getTextFieldBorder() {

      if (NetLookAndFeel.debugFlag == 0) {
      if (textFieldBorder == null) {
         textFieldBorder = new BorderUIResource.CompoundBorderUIResource(new NetBorderFactory$StripedTextFieldBorder(), new BasicBorders.MarginBorder());
      }

      }
      return textFieldBorder;
   }


   public static Border getComboBoxBorder() {

      if (NetLookAndFeel.debugFlag == 0) {
      if (comboBoxBorder == null) {
         comboBoxBorder = new BorderUIResource.CompoundBorderUIResource(new NetBorderFactory$ComboBoxBorder(), new BasicBorders.MarginBorder());
      }
      }
      return comboBoxBorder;
   }

   public static Border getComboBoxEditorBorder() {
      if (NetLookAndFeel.debugFlag == 0) {
      if (comboBoxEditorBorder == null) {
         // The outer part is empty, so the editor field gets only the margin and the surrounding
         // combo box border does the drawing.
         comboBoxEditorBorder = new CompoundBorder(BorderFactory.createEmptyBorder(), new BasicBorders.MarginBorder());
      }
      }
      return comboBoxEditorBorder;
   }


   public static Border getComboBoxButtonBorder() {

      if (NetLookAndFeel.debugFlag == 0) {
      if (comboBoxButtonBorder == null) {
         comboBoxButtonBorder = BorderFactory.createCompoundBorder(new NetBorderFactory$ComboBoxButtonBorder(), new BasicBorders.MarginBorder());
      }

      }
      return comboBoxButtonBorder;
   }

   public static Border getShadowBorder() {

      if (NetLookAndFeel.debugFlag == 0) {
      if (shadowBorder == null) {
         // The no-argument ShadowPopupMenuBorder uses a width of 3, and its constructor also sets
         // the shared snapshot's strip width to 3.
         shadowBorder = new CompoundBorder(new ShadowPopupMenuBorder(), getShadowInnerBorder());
      }
      }
      return shadowBorder;
   }


   public static Border getMenuBorder() {
      if (NetLookAndFeel.debugFlag == 0) {
      if (menuBorder == null) {
         menuBorder = new BorderUIResource.CompoundBorderUIResource(new MenuBorder(), new BasicBorders.MarginBorder());
      }

      }
      return menuBorder;
   }


   public static Border getMenuItemBorder() {

      if (NetLookAndFeel.debugFlag == 0) {
      if (menuItemBorder == null) {
         menuItemBorder = new BorderUIResource(new BasicBorders.MarginBorder());
      }

      }
      return menuItemBorder;
   }


   public static Border getMenuBarBorder() {

      if (NetLookAndFeel.debugFlag == 0) {
      if (menuBarBorder == null) {
         menuBarBorder = new NetBorderFactory$MenuBarBorder();
      }

      }
      return menuBarBorder;
   }

   public static Border getPanelBorder() {

      if (NetLookAndFeel.debugFlag == 0) {
      if (panelBorder == null) {
         panelBorder = new BorderUIResource(new NetPanelBorder());
      }

      }
      return panelBorder;
   }


   public static Border getToolButtonBorder() {

      if (NetLookAndFeel.debugFlag == 0) {
      if (toolButtonBorder == null) {
         // RolloverMarginBorder replaces MarginBorder here, so a tool button uses its own margin
         // only when the application set one explicitly.
         toolButtonBorder = new BorderUIResource.CompoundBorderUIResource(new NetBorderFactory$ToolButtonBorder(), new RolloverMarginBorder());
      }

      }
      return toolButtonBorder;
   }


   public static Border getToggleToolButtonBorder() {

      if (NetLookAndFeel.debugFlag == 0) {
      if (toggleToolButtonBorder == null) {
         toggleToolButtonBorder = new BorderUIResource.CompoundBorderUIResource(new NetBorderFactory$ToggleToolButtonBorder(), new RolloverMarginBorder());
      }

      }
      return toggleToolButtonBorder;
   }


   public static Border getToolBarBorder() {

      if (NetLookAndFeel.debugFlag == 0) {
      if (toolBarBorder == null) {
         toolBarBorder = new BorderUIResource.CompoundBorderUIResource(new NetBorderFactory$ToolBarBorder(), new BasicBorders.MarginBorder());
      }

      }
      return toolBarBorder;
   }


   public static Border getSortableTableHeaderBorder() {

      if (NetLookAndFeel.debugFlag == 0) {
      if (sortableTableHeaderBorder == null) {
         // The inner EmptyBorder adds 3 pixels left and right so header text does not touch the
         // outline; the same padding is used for sorted columns below.
         sortableTableHeaderBorder = new BorderUIResource.CompoundBorderUIResource(new SortableTableHeaderBorder(), new javax.swing.border.EmptyBorder(0, 3, 0, 3));
      }

      }
      return sortableTableHeaderBorder;
   }


   public static BorderSnapshot getBorderSnapshot() {
      if (NetLookAndFeel.debugFlag == 0) {
         if (borderSnapshot == null) {
            borderSnapshot = new BorderSnapshot();
         }
      }
      return borderSnapshot;
   }


   public static Border getTableBorder() {
      if (NetLookAndFeel.debugFlag == 0) {

      if (tableBorder == null) {
         tableBorder = new NetBorderFactory$TableBorder();
      }

      }
      return tableBorder;
   }


   public static Border getSortedColumnBorder() {

      if (NetLookAndFeel.debugFlag == 0) {
      if (sortedColumnBorder == null) {
         sortedColumnBorder = new BorderUIResource.CompoundBorderUIResource(new SortedColumnBorder(), new javax.swing.border.EmptyBorder(0, 3, 0, 3));
      }

      }
      return sortedColumnBorder;
   }

   static Class cachedClass;

   /**
    * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error that carries the
    * same message, so callers need no try/catch.
    */
   static Class classForName(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException cnf) {
         throw new NoClassDefFoundError(cnf.getMessage());
      }
   }

   /**
    * Holds fixed insets given at construction, 2 on each side by default. It is not opaque, so the
    * parent's background shows through any pixels the subclass leaves unpainted.
    */
   static abstract class BaseBorder extends AbstractBorder implements UIResource {
      protected Insets myInsets;

      protected BaseBorder() {
         this(new Insets(2, 2, 2, 2));
      }

      protected BaseBorder(Insets insets) {
         myInsets = insets;
      }

      /**
       * Returns the stored Insets object itself, so a caller must not modify it, or every
       * component using this border would change size.
       */
      public Insets getBorderInsets(Component c) {
         return myInsets;
      }

      /**
       * Copies the values into the caller's object, which lets layout code reuse one Insets
       * instead of allocating a new one.
       */
      public Insets getBorderInsets(Component c, Insets newInsets) {
         newInsets.top = myInsets.top;
         newInsets.left = myInsets.left;
         newInsets.bottom = myInsets.bottom;
         newInsets.right = myInsets.right;
         return newInsets;
      }

      public boolean isBorderOpaque() {
         return false;
      }
   }

   /**
    * Keeps two screen captures used as the backdrop of a drop shadow: a strip along the bottom and
    * a strip along the right of a window.
    */
   public static class BorderSnapshot {
      private BufferedImage beneathSnapshot;
      private BufferedImage rightwardSnapshot;

      /**
       * Thickness in pixels of both strips; ShadowPopupMenuBorder's constructor sets it to its
       * shadow width.
       */
      private int     width;

      /**
       * Together with windowLocation, records the window and position of the last capture; the
       * shown code only writes these fields.
       */
      private Component    window;

      private Point   windowLocation;

      public void clearSnapshot() {
         beneathSnapshot = null;
         rightwardSnapshot = null;
      }

      public Image getRightwardSnapshot() {

         return rightwardSnapshot;
      }

      public Image getBeneathSnapshot() {

         return beneathSnapshot;
      }

      public void setWidth(int width) {
         this.width = width;
      }

      /**
       * Uses the preferred size, not the current size. For a window at (100,200) with a preferred
       * size of 150x80 and a width of 3, the bottom strip is (100,277,150,3) and the right strip
       * is (247,200,3,77), so the right strip stops where the bottom one starts. Robot reads what
       * is on screen at call time.
       */
      public void makeSnapshot(final JWindow window) {
         // new Robot() can throw, for example in a headless environment; on any exception both
         // images are cleared, so the shadow paint skips the backdrop rather than drawing stale
         // strips.
         try {
            Robot robot = new Robot();

            int x = window.getX();
            int y = window.getY();
            Dimension dim = window.getPreferredSize();
            beneathSnapshot = robot.createScreenCapture(new Rectangle(x, y + dim.height - width, dim.width, width));
            rightwardSnapshot = robot.createScreenCapture(new Rectangle(x + dim.width - width, y, width, dim.height - width));


            Point curLoc = new Point(x, y);

            if (NetLookAndFeel.debugFlag == 0) {
               // The window and location are overwritten only when either differs from the last
               // recorded pair.
               if (!window.equals(this.window) || !curLoc.equals(windowLocation)) {
                  this.window = window;
                  windowLocation = curLoc;
               }
            }
         } catch (Exception e) {
            clearSnapshot();
         }
      }

   }

   static class ButtonBorder extends BaseBorder {
      public ButtonBorder() {
         super(new Insets(2, 2, 2, 2));
      }

      /**
       * Precondition: c must be an AbstractButton. Disabled buttons get the disabled frame. A
       * press shows as sunken only while armed. Armed, default or rollover buttons get the blue
       * rounded outline, and any other button gets the plain frame. For example, a press dragged
       * off the button is unarmed, so it draws the plain frame unless the button is the default or
       * under rollover.
       */
      public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {

         AbstractButton b = (AbstractButton) c;
         ButtonModel model = b.getModel();
         Color parentBg = NetUtils.getParentBackground(c);

         boolean isEnabled = model.isEnabled();

         if (NetLookAndFeel.debugFlag == 0) {
         if (!isEnabled) {
            NetUtils.drawDisabledBorder(g, parentBg, x, y, w, h);
            return;
         }

         }
         boolean isPressed = model.isPressed();

         if (NetLookAndFeel.debugFlag == 0) {
         boolean isArmed = isPressed ? model.isArmed() : false;
         isPressed = isArmed; // a press only counts while the button is armed

         boolean isDefault = ( b instanceof JButton);
         isDefault = isDefault ? ( (JButton) b).isDefaultButton() : false;

         isArmed = isArmed ? true : isDefault;
         isArmed = isArmed ? true : model.isRollover();

         if (isPressed) {
            NetUtils.drawPressed3DBorder(g, parentBg, x, y, w, h);
         } else if (isArmed) {

            NetUtils.drawRoundedRect(g, NetTheme.COLOR_BLUE_5, parentBg, x, y, w - 1, h - 1);
         } else {
            NetUtils.drawButtonBorder(g, parentBg, x, y, w, h);
         }
         }
      }
   }

  /**
   * Insets of 1 top and bottom, 5 left and 3 right keep cell text clear of the focus mark, which
   * is drawn by NetUtils.drawDash one pixel inside the cell bounds.
   */
  static class FocusedListCellBorder extends BaseBorder
  {
    public FocusedListCellBorder()
    {
      super(new Insets(1, 5, 1, 3));
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      NetUtils.drawDash(g, x + 1, y + 1, width - 2, height - 2);
    }
  }

  static class InternalFrameBorder extends AbstractBorder
  {
    private InternalFrameBorder() {}

    public Insets getBorderInsets(Component c)
    {
      return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    /**
     * Left, bottom and right are always 2. The top is 1 when SystemUtils.isAfterJava14 is true and
     * 0 otherwise; the flowFlag branch leaves that flag unchanged either way.
     */
    public Insets getBorderInsets(Component c, Insets insets) {
      insets.left = 2;
      insets.bottom = 2;
      insets.right = 2;

      boolean is14orNewer = SystemUtils.isAfterJava14();
      int i = NetLookAndFeel.flowFlag;

      if (i == 0) {
        if (is14orNewer) {
          is14orNewer = true;
        } else {
          is14orNewer = false;
        }
      }

      insets.top = (is14orNewer ? 1 : 0);

      return insets;
    }

    /**
     * Translates so drawing uses 0,0, and undoes the translation and restores the color on every
     * exit. An unselected frame gets a gray outline. A selected and enabled frame gets a blue
     * outline with a gray inner left line and a white inner bottom line, and a selected but
     * disabled frame gets gray. For a 200x100 frame, the left line runs at x=1 from y=1 to 98 and
     * the bottom line at y=98 from x=2 to 198.
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      boolean isSelected;
      int j = NetLookAndFeel.flowFlag;
      JInternalFrame f = (JInternalFrame)c;

      g.translate(x, y);

      Color savedColor = g.getColor();

      JInternalFrame frame = f;
      if (j == 0) {
        if (frame == null)
        {
          NetBorderFactory.getBasicNetBorder(NetTheme.COLOR_GRAY_6).paintBorder(c, g, 0, 0, width, height);
          g.translate(-x, -y);
          g.setColor(savedColor);
          return;
        }
        frame = f;
      }
      isSelected = frame.isSelected();

      if (j == 0) {
        if (!isSelected) {
          NetBorderFactory.getBasicNetBorder(NetTheme.COLOR_GRAY_6).paintBorder(c, g, 0, 0, width, height);
          g.translate(-x, -y);
          g.setColor(savedColor);
          return;
        }
        isSelected = f.isEnabled();
      }

      if (isSelected) {
        NetBorderFactory.getBasicNetBorder(NetTheme.COLOR_BLUE_5).paintBorder(c, g, 0, 0, width, height);
        g.setColor(NetTheme.COLOR_GRAY_55);
        g.drawLine(1, 1, 1, height - 2);
        g.setColor(NetTheme.COLOR_WHITE_20);
        g.drawLine(2, height - 2, width - 2, height - 2);

        if (j != 0)
          NetBorderFactory.getBasicNetBorder(NetTheme.COLOR_GRAY_6).paintBorder(c, g, 0, 0, width, height);
      } else {
        NetBorderFactory.getBasicNetBorder(NetTheme.COLOR_GRAY_6).paintBorder(c, g, 0, 0, width, height);
      }

      g.translate(-x, -y);
      g.setColor(savedColor);
    }
  }

  static class MenuBorder extends AbstractBorder
  {
    private MenuBorder() {}

    public Insets getBorderInsets(Component c)
    {
      return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    /**
     * A top-level menu gets 2 pixels above and below and 1 at each side, which leaves room for the
     * outline paintBorder draws. A submenu item gets no border space at all.
     */
    public Insets getBorderInsets(Component c, Insets insets)
    {
      JMenu menu;
      int i = NetLookAndFeel.flowFlag;
      menu = (JMenu)c;
      if (i == 0) {
        if (menu.isTopLevelMenu()) {
          insets.bottom = 2;
          insets.top = 2;
          insets.right = 1;
          insets.left = 1;
          if (i == 0) return insets;
        }
        insets.top = 0;
        insets.bottom = 0;
      }

      insets.right = 0;
      insets.left = 0;
      return insets;
    }

    /**
     * Paints only top-level menus, and only when armed, selected or under rollover. While its
     * popup is showing, it adds blue single pixels at the bottom-left corner, and at the
     * bottom-right when the popup is at least as wide as the menu. PopupMenuBorder draws the
     * matching pixels at the popup's top corners.
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      int i = NetLookAndFeel.flowFlag;
      JMenu menu = (JMenu)c;
      ButtonModel model = menu.getModel();

      boolean isTopLevel_or_isSelected_or_isPopupShowing = menu.isTopLevelMenu();
      if (i == 0) {
        if (!isTopLevel_or_isSelected_or_isPopupShowing) return;

        isTopLevel_or_isSelected_or_isPopupShowing = model.isArmed();
      }

      if (i == 0) {
        if (!isTopLevel_or_isSelected_or_isPopupShowing) {
          isTopLevel_or_isSelected_or_isPopupShowing = model.isSelected();
          if (i == 0) if (!isTopLevel_or_isSelected_or_isPopupShowing) {
            isTopLevel_or_isSelected_or_isPopupShowing = model.isRollover();
            if (i == 0) {
              if (!isTopLevel_or_isSelected_or_isPopupShowing) return;
              NetBorderFactory.getBasicNetBorder().paintBorder(c, g, x, y, width, height);
              isTopLevel_or_isSelected_or_isPopupShowing = menu.isPopupMenuVisible();
            }
          } else {
            NetBorderFactory.getBasicNetBorder().paintBorder(c, g, x, y, width, height);
            isTopLevel_or_isSelected_or_isPopupShowing = menu.isPopupMenuVisible();
          }
        }
        else
        {
          NetBorderFactory.getBasicNetBorder().paintBorder(c, g, x, y, width, height);
          isTopLevel_or_isSelected_or_isPopupShowing = menu.isPopupMenuVisible();
        }
      }

      if (isTopLevel_or_isSelected_or_isPopupShowing) {
        Color oldColor = g.getColor();
        g.setColor(NetTheme.COLOR_BLUE_5);
        Graphics g2 = g;

        if (i == 0) {
          g2.drawLine(x, y + height - 1, x, y + height - 1);

          if (menu.getPopupMenu().getWidth() >= menu.getWidth()) {
            g.drawLine(x + width - 1, y + height - 1, x + width - 1, y + height - 1);
          }

          g2 = g;
        }

        // Restores the color that was saved before the blue corner pixels were drawn.
        g2.setColor(oldColor);
      }
    }
  }

  static class PopupMenuBorder extends BaseBorder
  {
    public PopupMenuBorder()
    {
      // Asymmetric insets of 2 top, 1 left, 1 bottom and 2 right leave room for the white top line
      // and gray right line drawn inside the outline.
      super(new Insets(2, 1, 1, 2));
    }

    /**
     * The corner pixels are drawn only for popups whose invoker is a JMenu. A submenu popup gets
     * blue at the top-left and bottom-left and stops there. A top-level menu's popup gets blue at
     * the top-right only when the menu is wider than the popup: for example, a menu 80 wide over a
     * popup 60 wide. This complements MenuBorder, which marks the bottom-right when the popup is
     * at least as wide.
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      int j = NetLookAndFeel.flowFlag;

      NetBorderFactory.getBasicNetBorder().paintBorder(c, g, x, y, width, height);

      g.setColor(NetLookAndFeel.getWhite());
      g.drawLine(x + 1, y + 1, x + width - 2, y + 1);
      g.setColor(NetTheme.COLOR_GRAY_13);
      g.drawLine(x + width - 2, y + 1, x + width - 2, y + height - 2);

      boolean isMenuPopup = c instanceof JPopupMenu;
      if (j == 0) {
        if (!isMenuPopup) return;
        isMenuPopup = ((JPopupMenu)c).getInvoker() instanceof JMenu;
      }

      if (!isMenuPopup) return;

      JMenu menu = (JMenu)((JPopupMenu)c).getInvoker();
      g.setColor(NetTheme.COLOR_BLUE_5);
      g.drawLine(x, y, x, y);

      // Holds the top-level flag first and the menu width once it is known to be top-level
      int topLevelOrWidth = menu.isTopLevelMenu() ? 1 : 0;
      if (j == 0) {
        if (topLevelOrWidth == 0) {
          g.drawLine(x, y + height - 1, x, y + height - 1);

          if (j == 0) return;

        }

        topLevelOrWidth = menu.getWidth();
      }

      if (topLevelOrWidth > c.getWidth())
        g.drawLine(x + width - 1, y, x + width - 1, y);
    }
  }

    static class ProgressBarBorder extends AbstractBorder {
        // Stored XOR-encoded and decoded once when the class is loaded.
        private static final String[] lookupStrings = {
            decode(""), decode(""), decode("")
        };

        private ProgressBarBorder() {
        }

        /**
         * Each character is XORed with one of five fixed values chosen by its index modulo 5, and
         * the result is interned.
         */
        private static String decode(final String encoded) {
            final char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                final int key;
                switch (i % 5) {
                    case 0:
                        key = 57;
                        break;
                    case 1:
                        key = 46;
                        break;
                    case 2:
                        key = 65;
                        break;
                    case 3:
                        key = 87;
                        break;
                    default:
                        key = 92;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        @Override
        public Insets getBorderInsets(final Component component, final Insets insets) {
            final int mode = NetLookAndFeel.flowMode;
            insets.top = (insets.right = (insets.left = (insets.bottom = 0)));
            final JProgressBar progressBar = (JProgressBar)component;
            int orientation = progressBar.getOrientation();
            if (mode == 0) {
                // vertical bars get no extra room
                if (orientation == 1) {
                    return insets;
                }
                orientation = ClientPropertyUtil.booleanValue(progressBar, ProgressBarBorder.lookupStrings[0]) ? 1 : 0;
            }
            final int labelAtSide = orientation;
            final FontMetrics fontMetrics = progressBar.getFontMetrics(progressBar.getFont());
            int labelShown = labelAtSide;
            if (mode == 0) {
                if (labelShown == 0) {
                    insets.top = 6 + (fontMetrics.getDescent() + fontMetrics.getHeight());
                }
                labelShown = ClientPropertyUtil.booleanValue(progressBar, ProgressBarBorder.lookupStrings[1]) ? 1 : 0;
            }
            int placeRight = labelShown;
            if (mode == 0) {
                if (placeRight == 0) {
                    return insets;
                }
                placeRight = labelAtSide;
            }
            if (placeRight != 0) {
                insets.right = 5 + progressBar.getFontMetrics(progressBar.getFont()).stringWidth(ProgressBarBorder.lookupStrings[2]);
                if (mode == 0) {
                    return insets;
                }
            }
            insets.bottom = 6 + (fontMetrics.getDescent() + fontMetrics.getHeight());
            return insets;
        }

        @Override
        public Insets getBorderInsets(final Component component) {
            return this.getBorderInsets(component, new Insets(0, 0, 0, 0));
        }
    }

    /**
     * A border for rollover buttons to allow the margin to be modified
     *
     */
    static class RolloverMarginBorder extends EmptyBorder {

        /**
         * Its own insets are all zero; these are the fallback whenever a button has no margin of
         * its own.
         */
        private RolloverMarginBorder() {
            super(0, 0, 0, 0);
        }

        @Override
        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        @Override
        public Insets getBorderInsets(Component c, Insets insets) {
            Insets margin = null;
            int mode = NetLookAndFeel.flowMode;

            if (mode == 0) {
                if (c instanceof AbstractButton) {
                    margin = ((AbstractButton) c).getMargin();
                }
            } else {
                margin = ((AbstractButton) c).getMargin();
            }

            Insets target = margin;
            if (mode == 0) {
                if (margin != null && !(margin instanceof UIResource)) {
                    // a margin set by the application wins over the default
                    insets.left = margin.left;
                    insets.top = margin.top;
                    insets.right = margin.right;
                    insets.bottom = margin.bottom;
                    return insets;
                }
                insets.left = this.left;
                insets.top = this.top;
                insets.right = this.right;
                target = insets;
            }
            target.bottom = this.bottom;
            if (mode == 0) {
                return insets;
            }

            insets.left = margin.left;
            insets.top = margin.top;
            insets.right = margin.right;
            insets.bottom = margin.bottom;

            return insets;
        }
    }

    /**
     * Reserves width pixels at the bottom and right only, so the shadow falls below and to the
     * right of the popup.
     */
    public static class ShadowPopupMenuBorder extends BaseBorder {

        private int width;

        public ShadowPopupMenuBorder(int width) {
            super(new Insets(0, 0, width, width));

            this.width = width;

            // Pushes the width into the shared snapshot so the captured strips match the shadow's
            // thickness; because the snapshot is shared, the last instance built sets it.
            NetBorderFactory.getBorderSnapshot().setWidth(width);
        }

        public ShadowPopupMenuBorder() {
            this(3);
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            int mode = NetLookAndFeel.flowMode;
            g.translate(x, y);

            Image snap = NetBorderFactory.getBorderSnapshot().getBeneathSnapshot();
            if (mode == 0) {
                if(snap != null) {
                    g.drawImage(NetBorderFactory.getBorderSnapshot().getBeneathSnapshot(), x,
                            y + h - width, c);
                }
            	snap = NetBorderFactory.getBorderSnapshot().getRightwardSnapshot();
            }

            if(snap != null) {
                g.drawImage(NetBorderFactory.getBorderSnapshot().getRightwardSnapshot(), x + w - width,
                        y, c);
            }

            g.setColor(shadowColor(160));

            int count = 0;
            for(int index = width; index >= 0; --index) {

                if (mode == 0) {
                    // the innermost lines fade out step by step
                    if (index < 4) {
                        count++;
                        int alpha = 160 - (count * 40);
                        // The clamp matters because the Color constructor throws
                        // IllegalArgumentException for an alpha outside 0 to 255.
                        if (alpha < 0) {
                            alpha = 0;
                        }
                        g.setColor(shadowColor(alpha));
                    }
                } else {
                    g.setColor(shadowColor(index - 4));
                }

                g.drawLine(width-1+count, h - index, w - index-2, h - index);
                g.drawLine(w - index-1, h - index, w - index-1, h - index-1);
                g.drawLine(w - index, width-1+count, w - index, h - index-1);

                if (mode != 0) {
                    break;
                }
            }
        }

        /**
         * Keeps NetTheme.COLOR_SHADOW's red, green and blue and replaces only the alpha.
         */
        private Color shadowColor(int alpha) {
            return new Color(NetTheme.COLOR_SHADOW.getRed(),
                             NetTheme.COLOR_SHADOW.getGreen(),
                             NetTheme.COLOR_SHADOW.getBlue(), alpha);
        }
    }

    static class SortableTableHeaderBorder extends BaseBorder {

        public SortableTableHeaderBorder() {
            super(new Insets(2, 2, 2, 2));
        }

        @Override
        public void paintBorder(Component c, Graphics g,
                                int x, int y, int w, int h) {

            // The blue rounded outline takes the outer pixel ring; the white and gray 3D rectangle
            // sits one pixel inside it, and the sizes shrink to w-3 and h-3 so both fit within the
            // 2-pixel insets.
            NetUtils.drawRoundedRect(g, NetTheme.COLOR_BLUE_5, x, y, w - 1, h - 1);
            NetUtils.draw3DShadowRect(g, NetLookAndFeel.getWhite(),
                                      NetTheme.COLOR_GRAY_13,
                                      x + 1, y + 1, w - 3, h - 3);
        }
    }

    static class SortedColumnBorder extends BaseBorder {

        public SortedColumnBorder() {
            super(new Insets(2, 2, 2, 2));
        }

        @Override
        public void paintBorder(Component c, Graphics g,
                                int x, int y, int w, int h) {

            // Draws the sunken frame against the parent's background, so c must have a parent when
            // painted.
            NetUtils.drawPressed3DBorder(g, c.getParent().getBackground(),
                                         x, y, w, h);
        }
    }
}
