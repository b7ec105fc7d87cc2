/*
 * Sizes and places the arrow button and editor of a combo box for this look and feel. When
 * NetLookAndFeel.alternateMode is 0 and the box is editable and enabled, the button width comes
 * from the inner height, the button goes to the left or right edge depending on orientation, and
 * the editor holder gets the rectangle from getCurrentValueRect. Otherwise the arrow button is
 * stretched over the whole area inside the insets. A null arrow button or editor is skipped rather
 * than laid out.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.combobox.NetComboBoxButton;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicComboBoxUI;

class NetComboBoxUI$NetComboBoxLayoutManager extends BasicComboBoxUI.ComboBoxLayoutManager
{
    /**
     * Owning UI; layoutContainer reaches the combo box, its insets, the arrow button and the
     * editor only through static accessors taking this value.
     */
    private final NetComboBoxUI comboBoxUI;

    private NetComboBoxUI$NetComboBoxLayoutManager(NetComboBoxUI comboBoxUI)
    {
        // ComboBoxLayoutManager is an inner class of BasicComboBoxUI, so its constructor needs an
        // enclosing UI instance, here the same one stored below.
        comboBoxUI.super();
        this.comboBoxUI = comboBoxUI;
    }

    public void layoutContainer(Container container)
    {
        int mode = NetLookAndFeel.alternateMode;
        JComboBox comboBox = (JComboBox)container;
        if(mode != 0 || comboBox.isEditable() && comboBox.isEnabled())
        {
            int width = mode == 0 ? comboBox.getWidth() : (comboBox.isEditable() ? 1 : 0);
            int height = comboBox.getHeight();
            Insets insets = NetComboBoxUI.getUiInsets(comboBoxUI);
            int buttonHeight = height - (insets.top + insets.bottom);
            // Keeps a 14:21 width-to-height ratio: a 25-pixel box with 2-pixel top and bottom
            // insets gives buttonHeight 21 and width 14, while buttonHeight 15 gives 10, which
            // mode 0 raises to 14.
            int buttonWidth = Math.round(buttonHeight / 21.0F * 14.0F);
            if(mode == 0 && buttonWidth < 14)
                buttonWidth = 14;
            Component component = NetComboBoxUI.getArrowButton(comboBoxUI);
            if(mode == 0)
            {
                if(component != null)
                {
                    if(NetComboBoxUI.getArrowButtonOf(comboBoxUI) instanceof NetComboBoxButton
                            && ((NetComboBoxButton)NetComboBoxUI.getArrowButtonFor(comboBoxUI)).isInTableCellEditor())
                    {
                        // inside a table cell editor the button width follows the row height
                        buttonWidth = Math.round(height * 0.625F);
                        // A 30-pixel row gives 19, and a 20-pixel row gives round(12.5) = 13; rows
                        // up to 21 pixels end at the 13-pixel floor.
                        if(buttonWidth < 13)
                            buttonWidth = 13;
                    }
                    if(!ComponentUtils.isLeftToRight(comboBox))
                    {
                        NetComboBoxUI.getArrowButtonView(comboBoxUI).setBounds(insets.left, insets.top, buttonWidth, buttonHeight);
                    } else
                    if(NetComboBoxUI.getComboBoxOf(comboBoxUI).getParent() instanceof JTable)
                    {
                        // Directly inside a JTable the button ignores the insets and runs flush to
                        // the right edge at full height.
                        NetComboBoxUI.getArrowButtonRef(comboBoxUI).setBounds(width - buttonWidth, 0, buttonWidth, height);
                    } else
                    {
                        NetComboBoxUI.getArrowButtonHost(comboBoxUI).setBounds(width - (insets.right + buttonWidth), insets.top, buttonWidth, buttonHeight);
                    }
                }
                // From here component means the editor, so a null editor ends layout before the
                // editor holder is touched.
                component = NetComboBoxUI.getEditorComponent(comboBoxUI);
            }
            if(component == null)
                return;
            Rectangle rectangle = NetComboBoxUI.getCurrentValueRect(comboBoxUI);
            Component target = NetComboBoxUI.getComboBoxFor(comboBoxUI).getParent();
            if(mode == 0)
            {
                // The rectangle returned by getCurrentValueRect is widened by one pixel in place,
                // for a box sitting in a table.
                if(target instanceof JTable)
                    rectangle.width++;
                target = NetComboBoxUI.getEditorHolder(comboBoxUI);
            }
            target.setBounds(rectangle);
            if(mode == 0)
                return;
        }
        // not editable or disabled: the arrow button covers the whole combo box
        if(mode == 0 && NetComboBoxUI.getArrowButtonToCheck(comboBoxUI) == null)
            return;
        // Fills the area inside the insets, e.g. a 100x24 box with 2-pixel insets all round gives
        // button bounds (2, 2, 96, 20).
        Insets insets = NetComboBoxUI.getComboBoxForInsets(comboBoxUI).getInsets();
        NetComboBoxUI.getArrowButtonToSize(comboBoxUI).setBounds(insets.left, insets.top,
                NetComboBoxUI.getComboBoxForWidth(comboBoxUI).getWidth() - (insets.left + insets.right),
                NetComboBoxUI.getComboBoxForHeight(comboBoxUI).getHeight() - (insets.top + insets.bottom));
    }

    // lets NetComboBoxUI reach the private constructor
    NetComboBoxUI$NetComboBoxLayoutManager(NetComboBoxUI comboBoxUI, NetComboBoxUI$1 accessTag)
    {
        this(comboBoxUI);
    }
}
