/*
 * Supplies the drop-down popup for a combo box. The scroller gets a viewport border, and its
 * vertical scroll bar carries a client property that marks it as a combo popup scroll bar. show()
 * sizes the scroll pane from the combo's width, or from an integer client-property override, and
 * from the maximum row count, then places it under the combo. propertyChange re-runs show() on a
 * visible popup when that width property changes. updateUI installs a private UI subclass that
 * marks the popup opaque and installs the UIManager popup border.
 */
package com.jalsalor.laf.combobox;

import com.jalsalor.laf.NetPopupMenuUI;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboPopup;

public class NetComboPopup extends BasicComboPopup implements PropertyChangeListener
{
    protected static final int SHADOW_BORDER_WIDTH = 3;

    public NetComboPopup(JComboBox comboBox)
    {
        super(comboBox);
    }

    protected JScrollPane createScroller()
    {
        JScrollPane scroller = super.createScroller();
        scroller.setViewportBorder(new ComboBoxViewportBorder(comboBox));
        scroller.getVerticalScrollBar().putClientProperty("ScrollBar.comboBoxPopup", Boolean.TRUE);
        return scroller;
    }

    public boolean isOpaque() 
    {
        return false;
    }

    public void show()
    {
        Dimension size = comboBox.getSize();
        {
            // Only a positive value replaces the combo's own width; zero or a negative value keeps
            // it.
            int popupMenuWidth = ClientPropertyUtil.integerValue(comboBox, "BlueTouch.ComboBox.popupWidth");
            if (popupMenuWidth > 0)
            {
                size.width = popupMenuWidth;
            }
        }
        Insets insets = getInsets();
        // Borders and insets of the popup render inside
        // the dimensions of the popup, but not the combobox 
        // so only decrease the width, not the height.
        int widthOffset = 0;
        // When the list will scroll and the combo sits directly in a JTable, the width grows by
        // the scroll bar width minus one; e.g. 20 items, 8 rows, ScrollBar.width 17 gives an
        // offset of 16.
        if (comboBox.getItemCount() > comboBox.getMaximumRowCount() && comboBox.getParent() instanceof JTable)
        {
            widthOffset += UIManager.getInt("ScrollBar.width")-1;
        }
        // Width is base plus offset, minus the left and right insets, plus the 3-pixel shadow;
        // e.g. a 120-pixel combo with insets 2+2 and no offset gives 119.
        size.setSize(size.width+widthOffset-(insets.left+insets.right)+SHADOW_BORDER_WIDTH, getPopupHeightForRowCount(comboBox.getMaximumRowCount()));

        Rectangle popupBounds = computePopupBounds(0, comboBox.getBounds().height, size.width, size.height);
        Dimension scrollPaneSize = popupBounds.getSize();
        Point scrollPanePosition = popupBounds.getLocation();
        // The popup moves up one pixel unless the combo is both editable and flagged as a table
        // cell editor.
        if (!comboBox.isEditable() || !Boolean.TRUE.equals(comboBox.getClientProperty("JComboBox.isTableCellEditor")))
            scrollPanePosition.y -= 1;
        // Two extra pixels of height are added only when SystemUtils.isAfterJava15 returns false.
        if (!SystemUtils.isAfterJava15())
            scrollPaneSize.height += 2;
        // Setting maximum, preferred and minimum to the same size pins the scroller to it, and
        // revalidating the list lays it out again before showing.
        scroller.setMaximumSize(scrollPaneSize);
        scroller.setPreferredSize(scrollPaneSize);
        scroller.setMinimumSize(scrollPaneSize);
        list.revalidate();

        show(comboBox, scrollPanePosition.x, scrollPanePosition.y);
    }

    public void updateUI()
    {
        setUI(new NetComboPopupUI(this));
    }

    protected void configurePopup()
    {
        super.configurePopup();
        setBorder(UIManager.getBorder("ComboBox.Popup.border"));
    }

    public void propertyChange(PropertyChangeEvent e)
    {
        // Hiding and showing again recomputes the bounds with the new width; nothing happens while
        // the popup is hidden.
        if (e.getPropertyName().equals("BlueTouch.ComboBox.popupWidth") && isVisible())
        {
            hide();
            show();
        }
    }

    private static class NetComboPopupUI extends NetPopupMenuUI
    {
        private final NetComboPopup owner;

        private NetComboPopupUI(NetComboPopup owner)
        {
            this.owner = owner;
        }

        public void installDefaults()
        {
            super.installDefaults();
            // The border key matches the one configurePopup applies, so both install paths give
            // the same border.
            popupMenu.putClientProperty("useOpaquePopup", Boolean.TRUE);
            LookAndFeel.installBorder(popupMenu, "ComboBox.Popup.border");
        }
    }
}
