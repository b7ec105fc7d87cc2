/*
 * Draws the rounded frame and shadow for tables and their headers. For a JTable it fills a rounded
 * bottom cap under the rows, then draws the outline in two clipped passes: the body colour first,
 * then a separate bottom-outline colour in the last 6 pixels. Vertical grid lines are then ticked
 * into the cap. The table and its header share one shadow: a table with a visible header extends
 * its shadow area 1000 upward, and the header extends 1000 downward, so their corners at the join
 * fall outside what each paints. PTable instances get different insets, cap width and shadow sizes
 * than plain tables.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.table.PTable;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class TablePanelBorder extends BaseBorder
{
    
    /**
     * Corner radius is read once from the theme when the class loads.
     */
    private static final int ROUNDING = NetTheme.getNormalRounding();

    /**
     * Constructor.
     */
    public TablePanelBorder()
    {
        // The bottom inset of 6 makes room for the cap under the rows.
        super(2, 2, 6, 2);
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.border.AbstractBorder#getBorderInsets(java.awt.Component)
     */
    @Override
    public Insets getBorderInsets(Component comp)
    {
        return getBorderInsets(comp, new Insets(0, 0, 0, 0));
    }


    /*
     * (non-Javadoc)
     * @see javax.swing.border.AbstractBorder#getBorderInsets(java.awt.Component, java.awt.Insets)
     */
    @Override
    public Insets getBorderInsets(Component comp, Insets newInsets)
    {
    
        // BaseBorder fills newInsets first; a plain component then gets left and right of 1. Any
        // JTable is then overridden with 0, 3, 6, 2, and a header keeps the top inset from
        // BaseBorder.
        super.getBorderInsets(comp, newInsets);
         if (!isPTable(comp))
        {
        
            newInsets.left = 1;
            newInsets.right = 1;
        
        }
        if (comp instanceof JTable)
        {
        
            newInsets.top = 0;
            newInsets.bottom = 6;
            newInsets.left = 3;
            newInsets.right = 2;
        
        }
        else if (comp instanceof JTableHeader)
        {
        
            newInsets.bottom = 0;
            newInsets.right = 3;
            newInsets.left = 2;
        
        }
        return newInsets;

    }


    @Override
    public void paintBorder(Component comp, Graphics g, int x, int y, int width, int height)
    {
    
        Object oldAa = NetUtils.antiAliasingOn(g);
        Color oldColor = g.getColor();
        boolean isPTable = isPTable(comp);
        if (comp instanceof JTable)
        {
        
            JTable table = (JTable)comp;
            Insets insets = table.getInsets();
            int left = insets.left;
            int bottom = insets.bottom;
            // The cap of a plain JTable is 2 pixels wider.
            int offset = isPTable ? 0 : 2;
            // For an empty table the cap moves up 1 and grows 1: height 100 with bottom 6 gives y
            // 94, or 93 with height 5 when empty.
            int heightoffset = table.getRowCount() == 0 ? 1 : 0;
            
            int bottomCapY = height - bottom - heightoffset;
            int bottomCapX = x + left - 1;
            int bottomCapWidth = width - left - insets.right + 1 + offset;
            int bottomCapHeight = 4 + heightoffset;
            
            Shape bottomShape = NetUtils.getRoundedPath(table, bottomCapX, bottomCapY, bottomCapWidth, bottomCapHeight, ROUNDING, 1, true);
            g.setColor(getBottomCapFillColor(table));
            // A disabled empty table gets no cap fill.
            if(table.isEnabled() || table.getRowCount() > 0)
            {
                ((Graphics2D)g).fill(bottomShape);
            }
            
            
            Shape oldClip = g.getClip();
            // The first pass leaves out the last 6 pixels; the second pass draws only those
            // pixels, in a colour that depends on whether the table is in a dialog.
            g.clipRect(x, y, width, y + height - 6);
            g.setColor(NetUtils.getTableOutlineColor(table));
            // The outline height, height - bottom + 4, reaches down to enclose the cap.
            Shape outline = NetUtils.getRoundedPath(table, bottomCapX, y, bottomCapWidth, y + height - bottom + 4, ROUNDING, 1, true);
            ((Graphics2D)g).draw(outline);
            g.setClip(oldClip);
            
            g.clipRect(x, y + height - 6, width, 6);            
            g.setColor(UIManager.getColor(NetUtils.isInDialog(table)? "Table.dialogBottomOutline" : "Table.bottomOutline"));
            ((Graphics2D)g).draw(outline);
            g.setClip(oldClip);            
            paintGridLines(g, table, height, bottom);
            
            if (comp.isEnabled())
            {
                if (NetUtils.isNotNullAndVisible(table.getTableHeader()))
                {
              
                    // With a visible header the shadow area starts 1000 above, so the table shows
                    // no top corners.
                    y -= 1000;
                    height += 1000;
            
                }
            }
            else
            {
              
                return;
            }
        }
        else if (comp instanceof JTableHeader)
        {
        
            JTableHeader header = (JTableHeader)comp;
            // The header of a disabled table gets no shadow.
            if (header.getTable() != null && !header.getTable().isEnabled())
            {
            
                return;
            
            }
            
            height += 1000;
        }
        
        if (comp instanceof JTableHeader && !isPTable)
        {
            // Headers of plain tables shift left 1 and widen by 3.
            x--;
            width += 3;
        }
       
        Insets shadowSize = getShadowSize(comp);
        NetUtils.drawTableShadow(comp, g, x, y, width, height, shadowSize, ROUNDING);
        NetUtils.setAntialiasing(g, oldAa);
        g.setColor(oldColor);
    }

    private static boolean isPTable(Component comp)
    {
        if (comp instanceof JTable)
        {
            return comp instanceof PTable;
        }
        else if (comp instanceof JTableHeader)
        {
            return ((JTableHeader)comp).getTable() instanceof PTable;
        }
        
        return false;
    }

    protected Insets getShadowSize(Component c)
    {
    
        if (isPTable(c))
          return new Insets(2, 2, 2, 2);
        else
          return c instanceof JTableHeader ? new Insets(2, 2, 2, 2) : new Insets(1, 1, 2, 1);
    
    }

    protected Color getBottomCapFillColor(JTable table)
    {
    
        if (!table.isEnabled())
        {
        
            return NetTheme.getMidGrayOutline();
        
        }
        else
        {
        
            boolean isAlternate = ClientPropertyUtil.booleanValue(table, "OrangeTouch.alternate", true);
            // With alternation on and an odd row count, such as 5, the cap takes the alternate row
            // colour; an empty table, an even count or alternation off gives white.
            return table.getRowCount() == 0 || table.getRowCount() % 2 == 0 || !isAlternate ? NetLookAndFeel.getWhite()
              : UIManager.getColor("Table.UnEditableRowBackground2");
        
        }
    
    }
    
    private void paintGridLines(Graphics g, JTable table, int height, int bottomHeight)
    {
        if (table.getRowCount() > 0 && table.getShowVerticalLines())
        {
         int draggedColumnIndex = getDraggedColumnIndex(table);
             // A grid colour set by the application rather than the look and feel is used as it
             // is.
             boolean useCustomGridColor = !(table.getGridColor() instanceof UIResource);
            g.setColor(useCustomGridColor ? table.getGridColor() : UIManager.getColor(table.isEnabled() ? "Table.UnEditableGridVertical": "Table.bottomRuleColor"));
            // Stopping one column short leaves out a line at the right edge, and the dragged
            // column is skipped.
            for (int idx = 0; idx < (table.getColumnCount() -1); idx++)
            {
                 if (draggedColumnIndex != idx) 
                 {
                     Rectangle cellRect = table.getCellRect(0, idx, false);
                     if (cellRect.width > 0)
                     {
                         // Each line is a short tick at the column's right edge, taken from row 0;
                         // height 100 with bottom 6 draws from 93 to 96.
                         g.drawLine(cellRect.x + cellRect.width, height - bottomHeight - 1, cellRect.x + cellRect.width, height - bottomHeight + 2);
                     }
                 }
            }
        }
    }
    
    protected int getDraggedColumnIndex(JTable table)
    {
     JTableHeader header = table.getTableHeader();
     TableColumn draggedColumn = header != null ? header.getDraggedColumn() : null;
     // The dragged column's model index is turned into a view index to match the loop; -1 means no
     // drag and matches no column.
     return draggedColumn == null ? -1 : table.convertColumnIndexToView(draggedColumn.getModelIndex());
    }

}
