package com.jalsalor.laf;

import com.jalsalor.widgets.PBorderFactory;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.basic.BasicBorders;

public class NetBorderFactory {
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
   private static NetBorderFactory$BorderSnapshot borderSnapshot;
   private static Border      tableBorder;
   private static Border      sortedColumnBorder;
   private static Border      tabbedPaneScrollButtonBorder;
   private static Border      comboBoxEditableTableBorder;
   private static Border      listCellBorder;
   private static Border progressBarBorder;
   private static Border internalFrameBorder;

   private NetBorderFactory() {}

   public static Border getButtonBorder() {
      if (NetLookAndFeel.debugFlag == 0) {
      if (buttonBorder == null) {
         buttonBorder = new BorderUIResource.CompoundBorderUIResource(new NetBorderFactory$ButtonBorder(), new BasicBorders.MarginBorder());
      }
      }
      return buttonBorder;
   }


   public static Border getInternalFrameBorder() {
      if (NetLookAndFeel.debugFlag == 0) {
      if (internalFrameBorder == null) {
         internalFrameBorder = new BorderUIResource(new NetBorderFactory$InternalFrameBorder());
      }
      }
      return internalFrameBorder;
   }


   public static Border getListCellBorder() {
      if (NetLookAndFeel.debugFlag == 0) {
      if (listCellBorder == null) {
         listCellBorder = new NetBorderFactory$FocusedListCellBorder();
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
         popupMenuBorder = new BorderUIResource(new NetBorderFactory$PopupMenuBorder());
      }

      }
      return popupMenuBorder;
   }

   public static Border getProgressBarBorder() {

      if (NetLookAndFeel.debugFlag == 0) {
      if (progressBarBorder == null) {
         progressBarBorder = new BorderUIResource.CompoundBorderUIResource(new NetBorderFactory$ProgressBarBorder(), getBasicNetBorder());
      }

      }
      return progressBarBorder;
   }


   public static Border getTabbedPaneScrollButtonBorder() {
      if (NetLookAndFeel.debugFlag == 0) {
      if (tabbedPaneScrollButtonBorder == null) {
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
         shadowBorder = new CompoundBorder(new NetBorderFactory$ShadowPopupMenuBorder(), getShadowInnerBorder());
      }
      }
      return shadowBorder;
   }


   public static Border getMenuBorder() {
      if (NetLookAndFeel.debugFlag == 0) {
      if (menuBorder == null) {
         menuBorder = new BorderUIResource.CompoundBorderUIResource(new NetBorderFactory$MenuBorder(), new BasicBorders.MarginBorder());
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
         toolButtonBorder = new BorderUIResource.CompoundBorderUIResource(new NetBorderFactory$ToolButtonBorder(), new NetBorderFactory$RolloverMarginBorder());
      }

      }
      return toolButtonBorder;
   }


   public static Border getToggleToolButtonBorder() {

      if (NetLookAndFeel.debugFlag == 0) {
      if (toggleToolButtonBorder == null) {
         toggleToolButtonBorder = new BorderUIResource.CompoundBorderUIResource(new NetBorderFactory$ToggleToolButtonBorder(), new NetBorderFactory$RolloverMarginBorder());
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
         sortableTableHeaderBorder = new BorderUIResource.CompoundBorderUIResource(new NetBorderFactory$SortableTableHeaderBorder(), new javax.swing.border.EmptyBorder(0, 3, 0, 3));
      }

      }
      return sortableTableHeaderBorder;
   }


   public static NetBorderFactory$BorderSnapshot getBorderSnapshot() {
      if (NetLookAndFeel.debugFlag == 0) {
         if (borderSnapshot == null) {
            borderSnapshot = new NetBorderFactory$BorderSnapshot();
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
         sortedColumnBorder = new BorderUIResource.CompoundBorderUIResource(new NetBorderFactory$SortedColumnBorder(), new javax.swing.border.EmptyBorder(0, 3, 0, 3));
      }

      }
      return sortedColumnBorder;
   }

   static Class cachedClass;

   static Class classForName(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException cnf) {
         throw new NoClassDefFoundError(cnf.getMessage());
      }
   }
}
