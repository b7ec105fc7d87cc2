package com.jalsalor.widgets.util;

import com.jalsalor.widgets.ClientProperties;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.EventListener;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

/**
 *
 * Utilities class for JComponent client properties
 */
public class ComponentUtils {

  /** The error message shown when the user specifies the wrong value for a field. */
  private static String ERROR_MESSAGE_LABEL_TYPE = "Given value is not allowed. Valid values are defined in ClienProperties (" + "LABEL_SYSTEM_TEXT, LABEL_TOOLTIP, LABEL_DEFAULT, LABEL_VALUE_TEXT, LABEL_RANGE and LABEL_TITLE";


  /**
   * Set the LabelType for the given <code>component</code>. In case of Composites, the LabelType is delegated to the children <br>
   * <b>
   * Only following types are allowed: <br>
   * LABEL_SYSTEM_TEXT <br>
   * LABEL_TOOLTIP <br>
   * LABEL_DEFAULT <br>
   * LABEL_VALUE_TEXT <br>
   * LABEL_RANGE <br>
   * LABEL_TITLE <br></b> </p>
   *
   * @param value
   *          Integer
   * @param component
   *          JComponet
   * @throws IllegaArgumentException
   *           if given type is not supported
   *
   */
  public static void setLabelType(Integer value, JComponent component) {
    // Unboxes value, so a null argument throws NullPointerException before validation; an invalid
    // type throws IllegalArgumentException and nothing is stored.
    checkLabelType(value, ERROR_MESSAGE_LABEL_TYPE);
    component.putClientProperty("labelType", value);
  }
  
  /**
   * Returns true if a listener is in the components listener list.
   * @param listener a listener to look for
   * @return true if the listener was found in the list
   */
  public static boolean containsListener(JComponent comp, Class listenerClass, Object listener) {
    // Matching is by identity, not equals, so an equal but distinct listener instance is not
    // found.
    EventListener[] listeners =  comp.getListeners(listenerClass);
    for(int i = 0; i < listeners.length; ++i) {
      if(listeners[i] == listener) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Get the LabelType for the given component.
   *
   * @param component
   *          JComponent
   * @return Integer - ClientProperties.UNKNOWN_VALUE if no LabelType was found (e.g. composite).
   */
  public static Integer getLabelType(JComponent component) {
    return ClientPropertyUtil.integerValue(component, "labelType");
  }

  /**
   * Check if the given type is valid or throw IllegalArgumentException
   *
   * @param check
   *          int
   * @param exceptionMessage
   *          String
   * @return int
   */
  protected static int checkLabelType(int check, String exceptionMessage) {
    // Only the six LABEL_ constants pass; any other value, including UNKNOWN_VALUE unless it
    // equals one of them, is rejected.
    if ((check != ClientProperties.LABEL_SYSTEM_TEXT.intValue())
        && (check != ClientProperties.LABEL_TOOLTIP.intValue())
        && (check != ClientProperties.LABEL_RANGE.intValue())
        && (check != ClientProperties.LABEL_DEFAULT.intValue())
        && (check != ClientProperties.LABEL_VALUE_TEXT.intValue())
        && (check != ClientProperties.LABEL_TITLE.intValue())) {
      throw new IllegalArgumentException(exceptionMessage);
    } else {
      return check;
    }
  }

  /**
   * Checks whether the component allows left-to-right text flow or right-to-left
   *
   * @param component
   *          Component
   * @return boolean
   * @see javax.swing.JComponent#getComponentOrientation()
   */
  public static boolean isLeftToRight(Component component) {
    return component.getComponentOrientation().isLeftToRight();
  }

  /**
   * returns the absolute text position based on the defined (possibly 'position-less') text position. Leading and trailing are being translated to left and right, depending on
   * the component's 'left to right' orientation.
   *
   * @param component
   *          Component
   * @param positionLessTextPosition
   *          int
   * @return int
   */
  public static int parseAbsoluteTextPosition(Component component, int positionLessTextPosition) {

    // LEADING and TRAILING depend on orientation: LEADING maps to LEFT in left-to-right and to
    // RIGHT in right-to-left, TRAILING the opposite.
    boolean ltr = isLeftToRight(component);

    /* track text to RIGHT */
    if (positionLessTextPosition == SwingConstants.RIGHT) {
      return SwingConstants.RIGHT;
    } else if ((positionLessTextPosition == SwingConstants.LEADING) && !ltr) {
      return SwingConstants.RIGHT;
    } else if ((positionLessTextPosition == SwingConstants.TRAILING) && ltr) {
      return SwingConstants.RIGHT;
    }

    /* track text to LEFT */
    if (positionLessTextPosition == SwingConstants.LEFT) {
      return SwingConstants.LEFT;
    } else if ((positionLessTextPosition == SwingConstants.LEADING) && ltr) {
      return SwingConstants.LEFT;
    } else if ((positionLessTextPosition == SwingConstants.TRAILING) && !ltr) {
      return SwingConstants.LEFT;
    }

    /* default value */
    return SwingConstants.CENTER;
  }

  /**
   * Returns whether the to be rendered cell is in the current hover mode. It does not compare the actual cell against the hovered cell of a table, it compares the stored
   * hovered instance against the given coordinates. Use this method during painting.
   *
   * @param table
   *          JTable
   * @param row
   *          int
   * @param column
   *          int
   * @return boolean
   */
  public static boolean isRolloveredCell(JTable table, int row, int column) {
    // The stored point is compared as pixel coordinates against the cell rectangle, unlike the
    // header and tree variants below.
    Point p = (Point) table.getClientProperty("BlueTouch.rolloveredCell");
    if (p != null) {
      Rectangle cellBounds = table.getCellRect(row, column, false);
      return cellBounds.contains(p);
    }
    return false;
  }

  /**
   * Returns whether the to be rendered cell is in the current hover mode. It does not compare the actual column of a table, it compares the stored hovered instance. Use
   * this method during painting.<br> To recalculate during an event that has a X and Y coordinate for the table passed as param3 the result is more acurate:<br>
   * <code>boolean rollover = (header && header.getColumnModel() &&<br>
   * (header.getColumnModel().getColumnAtPosition(param3.getX(), param3.getY()) == columnIndex));</code>
   *
   * @param header
   *          JTableHeader
   * @param columnIndex
   *          int
   * @return boolean
   */
  public static boolean isRolloveredColumn(JTableHeader header, int columnIndex) {
    if (null == header) {
      return false;
    }
    // The header and tree variants read the x of the same property as a column or row index, not a
    // pixel position.
    Point p = (Point) header.getClientProperty("BlueTouch.rolloveredCell");
    if (p != null) {
      int rolloveredCol = (int) p.getX();
      return (columnIndex == rolloveredCol);
    }
    return false;
  }

  /**
   * Returns whether the to be rendered cell is in the current hover mode. It does not compare the actual row of a table, it compares the stored hovered instance. Use this
   * method during painting.
   *
   * @param tree
   *          fully defined, the cellRenderers should use (tree, row, hasFocus, row).
   * @param row
   *          int
   * @return boolean. true, when row is associated with the currently hovered cell.
   */
  public static boolean isRolloveredRow(JTree tree, int row) {
    Point p = (Point) tree.getClientProperty("BlueTouch.rolloveredCell");
    if (p != null) {
      // The row index is taken from the point's x, matching how the header variant reads the
      // column.
      int rolloveredRow = (int) p.getX();
      return row == rolloveredRow;
    }
    return false;
  }

  /**
   * Determines the component in the hierarchy of the given part that contains the specified location. The part itself is returned if it contains the location, otherwise
   * the hierarchy is walked upwards and the first ancestor containing the location is returned.
   *
   * @param part
   *          a part of the hierarchy to start the search from
   * @param absoluteX
   *          the x-coordinate, relative to <code>part</code>
   * @param absoluteY
   *          the y-coordinate, relative to <code>part</code>
   * @return the part or the nearest ancestor containing the location, or null if none does.
   */
  public static Component getDeepestAncestorAt(Component part, int absoluteX, int absoluteY) {
    if (part.contains(absoluteX, absoluteY)) {
      return part;
    }
    // walk up the component's hierarchy and return the first parent containing the point
    for (Container parent = part.getParent(); parent != null; parent = parent.getParent()) {
      // The point is converted from part's coordinates into each ancestor's, because contains
      // expects the ancestor's own coordinate space.
      if (parent.contains(SwingUtilities.convertPoint(part, absoluteX, absoluteY, parent))) {
        return parent;
      }
    }
    return null;
  }
}
