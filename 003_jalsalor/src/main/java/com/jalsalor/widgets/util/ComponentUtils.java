package com.jalsalor.widgets.util;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.table.PSortableTableModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

public class ComponentUtils {

    private static String ERROR_MESSAGE_LABEL_TYPE = "Given value is not allowed. Valid values are defined in ClienProperties (" + "LABEL_SYSTEM_TEXT, LABEL_TOOLTIP, LABEL_DEFAULT, LABEL_VALUE_TEXT, LABEL_RANGE and LABEL_TITLE";

    /**
     * Set new label type value for a component
     * @param type Label type
     * @param comp Component
     */
    public static void setLabelType(Integer type, JComponent comp) {
	// The check runs before the put, so a rejected type leaves the existing labelType property
	// unchanged.
	checkLabelType(type, ERROR_MESSAGE_LABEL_TYPE);
	comp.putClientProperty("labelType", type);
    }

    /**
     * Returns the image reference of the given Icon
     * @param icon Icon
     * @param image Image
     * @return True or false
     */
    public static boolean doesIconReferenceImage(Icon icon, Image image) {
	Image iconImage = null;
	if (icon != null) {
	    if (icon instanceof ImageIcon) {
		iconImage = ((ImageIcon) icon).getImage();
	    }
	}
	// This compares references, not pixels, so an equal copy of the image gives false. A null
	// image matches any icon that is not an ImageIcon, and also a null icon.
	return iconImage == image;

    }

    /**
     * Returns if <CODE>OrangeTouch.readOnly</CODE> property has been set to
     * <CODE>Boolean.TRUE</CODE> for the specified component.
     *
     * @param comp
     * @return true | false
     */
    public static boolean isReadOnly(JComponent comp) {
	return Boolean.TRUE.equals(comp.getClientProperty("OrangeTouch.readOnly"));
    }

    /**
     * Returns if <CODE>small</CODE> property for <CODE>JComponent.sizeVariant</CODE>
     * is set for some <CODE>JComponent</CODE> subclasses.
     * 
     * @param comp
     *            the component to test.
     * @return
     */
    public static boolean isSmall(Component comp) {
	// Menu items are never small, even under the condensed theme.
	if (comp instanceof JMenuItem) {
	    return false;
	}
	// The condensed theme makes every other component small, whatever its sizeVariant property
	// says.
	if (SystemUtils.isCondensedTheme()) {
	    return true;
	}
	return (comp instanceof JComponent && "small".equals(((JComponent) comp).getClientProperty("JComponent.sizeVariant")));
    }

    /**
     * Returns status of isStandalone client property. Default value true.
     * If isStandalone is true, the border should be painted.
     * @param comp
     * @return true or false
     */
    public static boolean isStandalone(JComponent comp) {
    	// An unset property counts as standalone (true); only an explicit Boolean false turns it
    	// off.
    	return ClientPropertyUtil.booleanValue(comp, "OrangeTouch.isStandalone", true);
    }

    public static boolean isRounded(JComponent comp) {
        return Boolean.TRUE.equals(comp.getClientProperty("OrangeTouch.roundedOutline"));
    }

    /**
     * Returns if invalidEntry property attached to the given parameter.
     * @param comp a JComponent.
     */
    public static boolean isInvalid(JComponent comp) {
        // Both flags must be Boolean.TRUE: the entry is invalid, and showing it has been turned
        // on.
        return Boolean.TRUE.equals(comp.getClientProperty("invalidEntry")) && Boolean.TRUE.equals(comp.getClientProperty("OrangeTouch.displayInvalidEntry"));
    }

    /**
     * Returns if requiredButMissing property attached to the given parameter.
     * @param comp a JComponent.
     */
    public static boolean isRequiredButMissing(JComponent comp) {
        // Both flags must be Boolean.TRUE; a missing entry on a component that is not mandatory is
        // not reported.
        return Boolean.TRUE.equals(comp.getClientProperty("requiredButMissing")) && Boolean.TRUE.equals(comp.getClientProperty("mandatoryEntry"));
    }

    /**
     * Determines if a given listener is attached to a give component.
     * @param comp a JComponent.
     * @param listenerClass a Listener class.
     * @param listener a Listener instance.
     * @return
     */
    public static boolean containsListener(JComponent comp, Class listenerClass, Object listener) {
        boolean found = false;
        Object[] listeners = comp.getListeners(listenerClass);

        for (int idx = 0; idx < listeners.length; idx++) {
            // Listeners are matched by identity, not by equals().
            if (listeners[idx] == listener) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Returns the label type label type for core components.
     * When no Integer label type is set, it returns ClientProperties.UNKNOWN_VALUE.
     * @param comp
     * @return
     */
    public static Integer getLabelType(JComponent comp) {
		return (ClientPropertyUtil.integerValue(comp, "labelType"));
    }

    /**
     * Accepts only the listed ClientProperties label constants and returns the type unchanged.
     * Anything else throws IllegalArgumentException with the given message.
     */
    protected static int checkLabelType(int type, String message) {
	if ((type == ClientProperties.LABEL_SYSTEM_TEXT.intValue()) || (type == ClientProperties.LABEL_TOOLTIP.intValue()) || (type == ClientProperties.LABEL_RANGE.intValue())
		|| (type == ClientProperties.LABEL_DEFAULT.intValue()) || (type == ClientProperties.LABEL_VALUE_TEXT.intValue()) || (type == ClientProperties.LABEL_TITLE.intValue())
                || (type == ClientProperties.LABEL_VISUALIZATION_HEADER.intValue() )|| (type == ClientProperties.LABEL_PRODUCT_NAME.intValue())
                || (type == ClientProperties.LABEL_HEADER.intValue()) || (type == ClientProperties.LABEL_SUB_HEADER.intValue())
                || (type == ClientProperties.LABEL_TIP_TEXT.intValue()) || (type == ClientProperties.LABEL_TIP_LABEL.intValue())
                || (type == ClientProperties.LABEL_TEXT.intValue()) || (type == ClientProperties.LABEL_CALENDAR_DAYS.intValue())) {

	    return type;
	}
	throw new IllegalArgumentException(message);

    }

    /**
     * Tests if the component orientation is set to left-to-right.
     * @param c The component to be tested.
     * @return True if c is left-to-right (by default).
     */
    public static boolean isLeftToRight(Component c) {
        return c.getComponentOrientation().isLeftToRight();
    }

    /**
     * Interprets and converts a relative text\icon text position into an absolute text and icon position.
     * According to the component orientation, a LEADING is LEFT or RIGHT and TRAILING the opposite.
     * @param comp used to read the component orientation.
     * @param textPosition the relative text position to interpret.
     * @return one of the SwingConstants index constant; LEFT, RIGHT. Otherwise, CENTER.
     * @see SwingConstants
     * @see SwingConstants#LEFT
     * @see SwingConstants#RIGHT
     * @see SwingConstants#CENTER
     */
    public static int parseAbsoluteTextPosition(Component comp, int textPosition) {
        boolean ltr = isLeftToRight(comp);

        // LEADING and TRAILING are resolved against the orientation: LEADING becomes LEFT in
        // left-to-right and RIGHT in right-to-left. Any other value, such as CENTER, maps to
        // CENTER.
        if ((textPosition == SwingConstants.LEFT) || (textPosition == SwingConstants.LEADING && ltr) || (textPosition == SwingConstants.TRAILING && !ltr)) {
            return SwingConstants.LEFT;
        } else if ((textPosition == SwingConstants.RIGHT) || (textPosition == SwingConstants.LEADING && !ltr) || (textPosition == SwingConstants.TRAILING && ltr)) {
            return SwingConstants.RIGHT;
        } else {
            return SwingConstants.CENTER;
        }
    }

    /**
     * Checks if this cell is the rollovered one.
     * @param table the table to check.
     * @param row the targeted row.
     * @param column the targeted column.
     */
    public static boolean isRolloveredCell(JTable table, int row, int column) {
        // The property holds a Point in table coordinates, which is tested against the cell
        // bounds.
        Point rolloverCell = (Point) table.getClientProperty("BlueTouch.rolloveredCell"); //$NON-NLS-1$
        if (rolloverCell != null) {
            Rectangle cellRect = table.getCellRect(row, column, false);
            return cellRect.contains(rolloverCell);
        }

        return false;
    }

    /**
     * Checks if this row has a rollovered cell.
     * @param table the table to check.
     * @param row the targeted row.
     */
    public static boolean isRolloveredRow(JTable table, int row) {
        Point rolloverCell = (Point) table.getClientProperty("BlueTouch.rolloveredCell"); //$NON-NLS-1$
        if (rolloverCell != null) {
            Rectangle cellRect = table.getCellRect(row, 0, false);
            // Widens the cell to the full table width, so a pointer anywhere in the row's vertical
            // band counts as a hit.
            cellRect.setBounds(0, (int) cellRect.getY(), table.getWidth(), (int) cellRect.getHeight());
            return cellRect.contains(rolloverCell);
        }

        return false;
    }

    /**
     * Verifies if the column with the given index is currently rolled over.
     * @param table the header to check.
     * @param column the targeted column.
     * @return
     */
    public static boolean isRolloveredColumn(JTableHeader table, int column) {
        boolean rolledOver = false;

        if (table != null) {
            Point rolloverColumn = (Point) table.getClientProperty("BlueTouch.rolloveredCell"); //$NON-NLS-1$
            if (rolloverColumn != null) {
                // For the header, the stored Point's x is compared with the column index, not with
                // a pixel coordinate.
                rolledOver = SystemUtils.isEqual(column, rolloverColumn.getX());
            }
        }

        return rolledOver;
    }

    /**
     * Verifies if the row with the given index is currently rolled over.
     * @param tree the tree to check.
     * @param row the targeted row.
     */
    public static boolean isRolloveredRow(JTree tree, int row) {
        Point rolloveredRow = (Point) tree.getClientProperty("BlueTouch.rolloveredCell"); //$NON-NLS-1$
        if (rolloveredRow != null) {
            // Here x holds the row index. A selected row never counts as rolled over.
            return row == (int) rolloveredRow.getX() && !tree.isRowSelected(row);
        } else {
            return false;
        }
    }

    /**
     * Verifies if a component is rolledover.
     * @param component
     * @return
     */
    public static boolean isRollovered(JComponent component) {
        Point rolloverCell = (Point) component.getClientProperty("BlueTouch.rolloveredCell"); //$NON-NLS-1$
        // Negative coordinates mean nothing is rolled over; a disabled component is never rolled
        // over.
        return (rolloverCell != null) && (rolloverCell.getX() >= 0 && rolloverCell.getY() >= 0) && component.isEnabled();
    }

    /**
     * Returns the deepest information container that contains the given coordinates from the given starting container.
     * @param c
     *            the component to search on.
     * @param x
     *            the x coordinate, relative to c.
     * @param y
     *            the y coordinate, relative to c.
     * @return
     */
    public static Component getDeepestAncestorAt(Component c, int x, int y) {
        // Returns c itself if it contains the point; otherwise the nearest ancestor that does, or
        // null. It walks up the tree, not down.
        if (c.contains(x, y)) {
            return c;
        }

        Container parent = c.getParent();
        while (parent != null) {
            // The point is always converted from c's coordinates, because x and y are relative to
            // c at every level.
            Point pointInTable = SwingUtilities.convertPoint(c, x, y, parent);
            if (parent.contains(pointInTable)) {
                return parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    /**
     * Verifies if the columnModelIndex represents a sorted column.
     * @param tableModel the table model backing data.
     * @param columnModelIndex the column to verify.
     * @return
     */
    public static boolean isSortedColumn(PSortableTableModel tableModel, int columnModelIndex) {
        // The point is always converted from c's coordinates, because x and y are relative to c at
        // every level.
        int[] sortedColumn = new int[] { tableModel.getSortedColumnIndex(), tableModel.getSecondarySortedColumnIndex(), tableModel.getTertiarySortedColumnIndex() };

        for (int i = 0; i < sortedColumn.length; i++) {
            int column = sortedColumn[i];
            if (columnModelIndex == column) {
                return true;
            }
        }

        return false;
    }

}
