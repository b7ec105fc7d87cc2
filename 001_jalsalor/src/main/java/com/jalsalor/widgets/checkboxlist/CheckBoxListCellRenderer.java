/*
 * Renders each list row as a check box beside a label inside this panel, and the same panel
 * instance is returned for every cell. The list must be a CheckBoxList. The check box state comes
 * from its separate check-box selection model, looked up by the row's unfiltered index when a
 * FilteredListModel is used. List selection drives only the colours and border. Hover state comes
 * from a client property on the list that holds the pointer position.
 */
package com.jalsalor.widgets.checkboxlist;

import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.list.FilteredListModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Represents CheckBoxList cell
 */
public class CheckBoxListCellRenderer extends JPanel implements ListCellRenderer, Serializable {

    private static final long serialVersionUID = 1L;
    protected JCheckBox myCheckBox = null;
    protected PLabel myLabel;
    /**
     * Shared by all instances and read from UIManager only once, by the first constructor.
     */
    protected static Border noFocusBorder;
    /**
     * Once set, later instances keep the first border read instead of asking UIManager again.
     */
    private static boolean theNoFocusBorderChanged = false;

    public CheckBoxListCellRenderer() {
        super();

        if (!theNoFocusBorderChanged) {
            noFocusBorder = UIManager.getBorder("List.noFocusCellBorder");
            theNoFocusBorderChanged = true;
        }

        myCheckBox = new JCheckBox();
        myCheckBox.setPreferredSize(new Dimension(20,20));
        myCheckBox.putClientProperty("JComponent.sizeVariant", "small");

        // make the backgrounds of the checkbox transparent
        myCheckBox.setOpaque(false);
        myCheckBox.setBackground(null);
        myCheckBox.setForeground(null);

        // remove borders to be able to reduce the icon size
        myCheckBox.setBorder(BorderFactory.createEmptyBorder());

        myLabel = PLabel.createValueText();
        myLabel.setOpaque(false);
        myLabel.setBackground(null);
        // Publishes the check box width, which is 20 from the preferred size set above, so this
        // line must follow that setPreferredSize call.
        putClientProperty("OceanTouch.hoverXOffset",myCheckBox.getPreferredSize().width);

        setLayout(new BorderLayout(0, 0));
        add(myCheckBox, BorderLayout.LINE_START);
        add(myLabel, BorderLayout.CENTER);
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Orientation is applied first so that LINE_START puts the check box on the correct side
        // in right-to-left lists.
        applyComponentOrientation(list.getComponentOrientation());

        updateCheckbox(list, index);
        updateLabel(list, index, value, isSelected);
        updateBorder(isSelected, cellHasFocus);
        // Background and foreground are set last, from the list's selection or normal colours; a
        // disabled list always gets the normal colours.
        updateBackground(list, isSelected);
        return this;
    }

    private void updateBackground(JList list, boolean isSelected) {
        if (isSelected && list.isEnabled()) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }
    }

    private void updateBorder(boolean isSelected, boolean cellHasFocus) {
        Border border = null;
        // A focused cell gets the focus highlight border whether or not it is selected; an
        // unfocused cell gets the cached noFocusBorder, which may be null.
        if (cellHasFocus) {
            if (isSelected) {
                border = UIManager.getBorder("List.focusCellHighlightBorder"); // cellHasFocus && isSelected
            }
            if (border == null) {
                border = UIManager.getBorder("List.focusCellHighlightBorder");
            }
        } else {
            border = noFocusBorder;
        }
        setBorder(border);
    }

    private void updateLabel(JList list, int index, Object value, boolean issSelected) {
        myLabel.setEnabled(list.isEnabled());
        myLabel.setFont(list.getFont());

        // An Icon value replaces the text. Any other value shows its toString, and null or an
        // empty string becomes a single space so that the row keeps its text height.
        if (value instanceof Icon) {
            myLabel.setIcon((Icon) value);
            myLabel.setText("");
        } else {
            myLabel.setIcon(null);
            myLabel.setText((value == null || value.equals("")) ? " " : value.toString());
            myLabel.setForeground(issSelected ? list.getSelectionForeground() : list.getForeground());
        }
    }

    private void updateCheckbox(JList list, int index) {
        // Casts the list to CheckBoxList. If this model is null, the check box keeps whatever
        // state the previous row left, because the component is shared.
        DefaultListSelectionModel selectionModel = ((CheckBoxList) list).getCheckBoxSelectionModel();
        if (selectionModel != null) {

            // The check box is enabled only when the list, the check boxes as a whole and this row
            // are all enabled.
            boolean enabled = list.isEnabled() && ((CheckBoxList) list).isCheckBoxEnabled() && ((CheckBoxList) list).isCheckBoxEnabled(index);
            myCheckBox.setEnabled(enabled);
            // Armed state is cleared because the shared check box could otherwise carry it from
            // another row.
            myCheckBox.getModel().setArmed(false);

            // The check-box selection model is keyed by the unfiltered index.
            int originalIndex = getOriginalIndex(list, index);
            myCheckBox.setSelected(selectionModel.isSelectedIndex(originalIndex));
            if (isMouseRollOver(list, index)) {
                myCheckBox.getModel().setRollover(true);
            } else {
                myCheckBox.getModel().setRollover(false);
            }
        }
    }

    /**
     * Maps a view row to its row in the unfiltered model when the list model filters; otherwise
     * the index is returned unchanged.
     */
    private int getOriginalIndex(JList list, int index) {
        if (list.getModel() instanceof FilteredListModel) {
            return ((FilteredListModel)list.getModel()).getOriginalIndex(index);
        }
        return index;
    }

    private boolean isMouseRollOver(JList list, int index) {
        // The point is in list coordinates; -1 in either coordinate means no hover.
        Point rolloverPosition = (Point) list.getClientProperty("BlueTouch.rolloveredCell");
        if (rolloverPosition != null) {
            if (rolloverPosition.getX() != -1 && rolloverPosition.getY() != -1) {
                int rolloverIndex = getOriginalIndex(list, list.locationToIndex(rolloverPosition));
                // locationToIndex returns the nearest row even for a point past the last row, so
                // the cell bounds must also contain the point.
                Rectangle cellBounds = list.getCellBounds(index, index);

                if (index == rolloverIndex) {
                    return cellBounds.contains(rolloverPosition);
                }
            }
        }
        return false;
    }

    /**
     * The UIResource marker lets a look and feel tell this installed default renderer apart from
     * one set by the application.
     */
    public static class UIResource extends CheckBoxListCellRenderer implements javax.swing.plaf.UIResource {}

}
