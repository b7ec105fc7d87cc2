package com.jalsalor.widgets.util;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.labels.PLabel;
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

/**
 * Static helper methods around widget components
 */
public class ComponentUtils {

	/**
	 * The message lists only some of the types that checkLabelType accepts; it stays the same
	 * whatever value was rejected.
	 */
	private static String ERROR_MESSAGE_LABEL_TYPE = "Given value is not allowed." +
			" Valid values are defined in ClienProperties (LABEL_SYSTEM_TEXT, LABEL_TOOLTIP, LABEL_DEFAULT, LABEL_VALUE_TEXT, LABEL_RANGE and LABEL_TITLE";

	public static void setLabelType(Integer type, JComponent comp)  {
		// The Integer is unboxed for the check, so a null type throws a NullPointerException
		// before the property is written.
		checkLabelType(type, ERROR_MESSAGE_LABEL_TYPE);
		comp.putClientProperty("labelType", type);
	}

	/**
	 * Returns whether the icon is an ImageIcon backed by the given image.
	 * A null icon matches a null image.
	 */
	public static boolean doesIconReferenceImage(Icon icon, Image image) {
		// Any icon that is not an ImageIcon yields null, so it matches a null image just like a
		// null icon does.
		Image iconImage = icon != null && icon instanceof ImageIcon ? ((ImageIcon) icon).getImage() : null;
		return iconImage == image;
	}

	/**
	 * Returns whether the given component is in the readOnly mode or not.
	 * @param comp a JComponent to check.
	 * @return <code>true</code> if the component is in the readonly mode.
	 */
	public static boolean isReadOnly(JComponent comp) {
		// Only Boolean.TRUE counts; a missing key, false or a value of another type all mean not
		// read-only.
		return  Boolean.TRUE.equals(comp.getClientProperty("OrangeTouch.readOnly"));
	}

	/**
	 * Returns whether the compact (dense/cramped) style should be used for this
	 * component. That is, whether its size variant is set to 'small' or not.
	 */
	public static boolean isSmall(Component comp) {
		// Menu items are never small, even when the condensed theme is active.
		if (comp instanceof JMenuItem) {
			return false;
		} else if (SystemUtils.isCondensedTheme()) {
			return true;
		} else {
			return (comp instanceof JComponent)
					&& ("small".equals(((JComponent)comp).getClientProperty("JComponent.sizeVariant")));
		}
	}

	/**
	 * Returns whether the small standalone sizes (see {@link #isSmall(Component)}
	 * for description) should be used for this component. That is, whether its standalone
	 * property is set or not.
	 */
	public static boolean isStandalone(JComponent comp) {
		// Unlike the other flags, an unset standalone property means true.
		return ClientPropertyUtil.booleanValue(comp,"OrangeTouch.isStandalone",true);
	}


	/**
	 * Returns whether the rounded corners should be used for this
	 * component
	 */
	public static boolean isRounded(JComponent comp) {
		return Boolean.TRUE.equals(comp.getClientProperty("OrangeTouch.roundedOutline"));
	}

	/**
	 * Returns whether the component holds an invalid value and invalid entries
	 * are to be displayed
	 */
	public static boolean isInvalid(JComponent comp) {
		// Both flags must be TRUE, so an invalid entry stays hidden unless displaying it is
		// switched on.
		return Boolean.TRUE.equals(comp.getClientProperty("invalidEntry"))
			&& Boolean.TRUE.equals(comp.getClientProperty("OrangeTouch.displayInvalidEntry"));
	}

	/**
	 * Returns whether the component hasn't been filled but it should be
	 */
	public static boolean isRequiredButMissing(JComponent comp) {
		return Boolean.TRUE.equals(comp.getClientProperty("requiredButMissing"))
			&& Boolean.TRUE.equals(comp.getClientProperty("mandatoryEntry"));
	}

	/**
	 * Returns whether component has registered listener defined as listenerClass
	 */
	public static boolean containsListener(JComponent comp, Class listenerClass, Object listener) {
		Object[] listeners = comp.getListeners(listenerClass);
		for (int idx = 0; idx < listeners.length; idx++) {
			// Listeners are matched by identity, not equals.
			if (listeners[idx] == listener) {
				return true;
			}
		}
		return false;
	}


	public static Integer getLabelType(JComponent comp) {
		return ClientPropertyUtil.integerValue(comp, "labelType");
	}

	protected static int checkLabelType(int type,String message) {
        // The check reads each constant's intValue on every call, so each listed constant must be
        // non-null.
        if (type != ClientProperties.LABEL_SYSTEM_TEXT.intValue() &&
            type != ClientProperties.LABEL_TOOLTIP.intValue() &&
			type != ClientProperties.LABEL_RANGE.intValue() &&
            type != ClientProperties.LABEL_DEFAULT.intValue() &&
            type != ClientProperties.LABEL_VALUE_TEXT.intValue() &&
            type != ClientProperties.LABEL_TITLE.intValue() &&
            type != ClientProperties.LABEL_VISUALIZATION_HEADER.intValue()&&
            type != ClientProperties.LABEL_PRODUCT_NAME.intValue()&&
            type != ClientProperties.LABEL_HEADER.intValue()&&
            type != ClientProperties.LABEL_SUB_HEADER.intValue()&&
            type != ClientProperties.LABEL_TIP_TEXT.intValue()&&
            type != ClientProperties.LABEL_TIP_LABEL.intValue()&&
            type != ClientProperties.LABEL_TEXT.intValue()&&
            type != ClientProperties.LABEL_CALENDAR_DAYS.intValue()) {
            throw new IllegalArgumentException(message);
        }
        return type;
    }

    /**
     * Returns whether <code>c</code> left-to-right orientation.
     */
    public static boolean isLeftToRight(Component c) {
        return c.getComponentOrientation().isLeftToRight();
    }

    /**
     * Given a text position, this returns the absolute one in the
     * context of the given component.
     *
     * @param comp the component whose component orientation will be used to
     * parse the relative text position
     * @param relativeTextPosition the text position flag as defined by
     * SwingConstants (LEFT, RIGHT, LEADING or TRAILING)
     * @return the absolute flag (LEFT, RIGHT or CENTER) in the given component
     * orientation
     */
    public static int parseAbsoluteTextPosition(Component comp, int relativeTextPosition) {
        final boolean isLeftToRight = isLeftToRight(comp);

        // LEADING and TRAILING swap with orientation; for example, LEADING in a right-to-left
        // component gives RIGHT.
        if ((relativeTextPosition == SwingConstants.RIGHT)
                || (relativeTextPosition == SwingConstants.LEADING && !isLeftToRight)
                || (relativeTextPosition == SwingConstants.TRAILING && isLeftToRight)) {
            return SwingConstants.RIGHT;
        } else if ((relativeTextPosition == SwingConstants.LEFT)
                || (relativeTextPosition == SwingConstants.LEADING && isLeftToRight)
                || (relativeTextPosition == SwingConstants.TRAILING && !isLeftToRight)) {
            return SwingConstants.LEFT;
        } else {
            // Any other value, including CENTER itself, maps to CENTER.
            return SwingConstants.CENTER;
        }
    }

    /**
     * Returns whether row for table cell is currently rolled over
     */
    public static boolean isRolloveredCell(JTable table, int row, int column) {
        // The stored point is in table coordinates and is tested against the cell bounds.
        Point rolloveredCell = (Point) table.getClientProperty("BlueTouch.rolloveredCell");
        if (rolloveredCell != null) {
            Rectangle cellRect = table.getCellRect(row, column, false);
            return (cellRect.contains(rolloveredCell));
        }
        return false;
    }


     /**
     * Returns whether row for table is currently rolled over
     */
    public static boolean isRolloveredRow(JTable table, int row) {
        Point rolloveredCell = (Point) table.getClientProperty("BlueTouch.rolloveredCell");
        if (rolloveredCell != null) {
            Rectangle cellRect = table.getCellRect(row, 0, false);
            //Stretch the rectangle over the whole table width
            cellRect.setBounds(0, (int) cellRect.getY(), table.getWidth(), (int) cellRect.getHeight());
	   return (cellRect.contains(rolloveredCell));
        }
        return false;
    }

    /**
     * Returns whether a column of a table header is currently rolled over.
     */
    public static boolean isRolloveredColumn(JTableHeader header, int column) {
		boolean result = false;
		if (header != null) {
			Point rolloverColumn = (Point) header.getClientProperty("BlueTouch.rolloveredCell");
			if (rolloverColumn != null) {
				// Here the point's x holds a column index, not a pixel position.
				result = SystemUtils.isEqual(column, rolloverColumn.getX());
			}
		}
		return result;
    }

    /**
     * Returns, whether a given row of a tree is currently rolled over.
     *
     * The rolled over row is stored as the x coordinate of the rollover
     * client property. A selected row is never reported as rolled over.
     *
     * @param tree The tree to check.
     * @param row The row to check.
     * @return <code>true</code>, if the tree row is rolled over and not selected.
     */
    public static boolean isRolloveredRow(JTree tree, int row) {
        Point rolloveredRow = (Point) tree.getClientProperty("BlueTouch.rolloveredCell");
        if (rolloveredRow != null) {
            // Here x holds a row index; a selected row is never reported as rolled over.
            return row == (int) rolloveredRow.getX() && !tree.isRowSelected(row);
        }
        return false;
    }

    /**
     * Returns whether a given component is current rolled over by the mouse.
     */
    public static boolean isRollovered(JComponent component) {
        Point rollovered = (Point)component.getClientProperty("BlueTouch.rolloveredCell");
        // A negative coordinate means nothing is rolled over, and a disabled component never
        // counts as rolled over.
        return rollovered != null && rollovered.getX() >= 0 && rollovered.getY() >= 0 && component.isEnabled();
    }

        /**
     * Gets the deepest ancestor container of the given component <code>c</code> which
     * contains the point (<code>x</code>, <code>y</code>). The point (x, y) is
     * inside the given component's coordinate system.
     *
     * @param c the component that contains the point (x, y)
     * @param x the x coordinate
     * @param y the y coordinate
     *
     * @return the deepest ancestor container; this can be <code>null</code> if the
     * given component is not located inside a hierarchy.
     */
    public static Component getDeepestAncestorAt(Component c, int x, int y) {
        // The point is in c's own coordinates; it is converted into each parent's space before
        // that parent is tested.
        if (c.contains(x, y)) {
            return c;
        }

        Container parent = c.getParent();
        while (parent != null) {
            Point pointInParent = SwingUtilities.convertPoint(c, x, y, parent);
            if (parent.contains(pointInParent)) {
                return parent;
            }
            parent = parent.getParent();
        }

        return null;
    }

    /**
     * Checks, whether the column with the given index in a PSortableTableModel is
     * one of the sorted columns.
     *
     * @param sortModel The PSortableTableModel to check.
     * @param column The column index to check.
     * @return <code>true</code> if the given column is one of the sorted columns.
     */
    public static boolean isSortedColumn(PSortableTableModel sortModel, int column) {
        // A sort index of -1 would match a column of -1, so callers should pass only real column
        // indices.
        return column == sortModel.getSortedColumnIndex() ||
                column == sortModel.getSecondarySortedColumnIndex() ||
                column == sortModel.getTertiarySortedColumnIndex();
    }

    /**
     * Highlights text for this component or children elements
     * @param element
     * @param text
     */
    public static void highlight(JComponent element,String text)
    {
        element.putClientProperty("OrangeTouch.highlightText",text);
        Component[] subComponents=element.getComponents();
        for(Component comp:subComponents)
        {
            // A PLabel highlights itself and its children are not searched further; other
            // JComponents are searched recursively.
            if(comp instanceof PLabel)
            {
                ((PLabel)comp).highlight(text);
            }
            else
            {
                if(comp instanceof JComponent)
                {
                    highlight((JComponent) comp, text);
                }
            }
        }
    }

}
