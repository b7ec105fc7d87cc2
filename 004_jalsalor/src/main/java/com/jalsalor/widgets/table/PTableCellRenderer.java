/*
 * DefaultTableCellRenderer that defaults to leading alignment and tags itself with client
 * properties for text-clip orientation and an automatic tooltip. A static block runs once at class
 * load. It takes the table's no-focus border from the look and feel. It then writes that border's
 * left and right insets into the base class's private fallback border by reflection.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Component;
import java.awt.Insets;
import java.lang.reflect.Field;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

public class PTableCellRenderer extends DefaultTableCellRenderer
{
   public static boolean clipEnabled = false;

   public PTableCellRenderer()
   {
      this(SwingConstants.LEADING);
   }

   public PTableCellRenderer(int alignment)
   {
      setHorizontalAlignment(alignment);
   }

   public void setTextClipOrientation(int iOrientation)
   {
      putClientProperty("OrangeTouch.textClipOrientation", new Integer(iOrientation));
   }

   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
   {
      // Recomputed for every cell, because one renderer instance may paint many cells.
      putClientProperty("OrangeTouch.automaticTooltipEnabled", ComponentUtils.isRolloveredCell(table, row, col));
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

      return this;
   }

   //Need this to be determined only once.
   static
   {
      // noFocusBorder is a static of the base class, so this assignment reaches every
      // DefaultTableCellRenderer.
      noFocusBorder = UIManager.getBorder("Table.noFocusCellBorder");
      // If any step here fails, for example the field is missing or access is refused, the
      // fallback border keeps its old insets.
      try
      {
         // align the insets of the shared safe border with the look-and-feel border
         Insets borders = noFocusBorder.getBorderInsets(null);
         Field f = DefaultTableCellRenderer.class.getDeclaredField("SAFE_NO_FOCUS_BORDER");
         f.setAccessible(true);
         EmptyBorder border = (EmptyBorder) f.get(null);
         Field f2 = border.getClass().getDeclaredField("left");
         f2.setAccessible(true);
         f2.set(border, new Integer(borders.left));
         Field f3 = border.getClass().getDeclaredField("right");
         f3.setAccessible(true);
         f3.set(border, new Integer(borders.right));
      }
      catch (Throwable e)
      {
         //ignore
      }
   }

   public static class UIResource extends PTableCellRenderer
   {
      public UIResource()
      {
         super();
      }

      public UIResource(int alignment)
      {
         setHorizontalAlignment(alignment);
      }
   }
}
