/*
 * Swing table delegate that paints a table in a look driven by UIManager colours and by optional
 * model interfaces. Editable cells are white, read-only rows alternate between two colours, and
 * cells can be overlaid with an invalid background, a mandatory stripe with asterisk, or a
 * modified or warned icon. installDefaults loads the shared static colours and registers
 * type-specific renderers and editors, and each install step for listeners and keyboard actions
 * has a matching uninstall. paint works out the visible rows and columns from the clip, draws the
 * grid, then sends each cell through prepareRenderer and the indicator painters. An empty table
 * shows a configurable text instead, and the mouse position is shared through a Point stored in
 * the BlueTouch.rolloveredCell client property.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.table.PCellStatusTableModel;
import com.jalsalor.widgets.table.PDefaultCellEditor;
import com.jalsalor.widgets.table.PDisabledTableModel;
import com.jalsalor.widgets.table.PTableCellRenderer;
import com.jalsalor.widgets.table.PValidatableTableModel;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.NumberFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * One instance is created per table by createUI. The static colour and icon fields are shared by
 * every instance, while the handlers and the insets buffer belong to a single table.
 */
public class NetTableUI extends BasicTableUI {

    /**
     * These colours are read from UIManager in installDefaults. theGridVertical also serves as the
     * load flag: all nine are reloaded together, but only while it is null.
     */
    private static Color theGridVertical;

    private static Color theUnEditableRowBackground1;
    private static Color theUnEditableRowBackground2;
    private static Color theUnEditableGridHorizontal1;
    private static Color theUnEditableGridHorizontal2;
    private static Color theUnEditableGridVertical;

    private static Color theUneditableForeground;

    private static Color theSelectedAndFocusedCellBackground;
    private static Color theDisabledForeground;
    /**
     * Both icons are loaded once, when the class is initialised, and are painted by
     * paintStatusIcon. When a cell is both warned and modified, only the warned icon is drawn.
     */
    private static Icon theModifiedIcon = NetUtils.loadIcon("Edited_9x16.gif");
    private static Icon theWarnedIcon = WidgetResources.getImageIcon("Warning.Icon");

    /**
     * The handlers are kept in fields so that uninstallListeners removes exactly the objects that
     * installListeners added.
     */
    private PropertyChangeListener myBorderHandler = new BorderHandler();
    private MouseInputAdapter myRolloverHandler = new RolloverHandler(this);
    private ContainerListener myEditorHandler = new EditorBoundsHandler(this);
    private FocusListener myFocusHandler = new FocusHandler();

    /**
     * paintCells fills this buffer through table.getInsets(myInsets), so no new Insets object is
     * allocated on each paint.
     */
    private Insets myInsets = new Insets(0, 0, 0, 0);

    /**
     * This is the factory Swing calls to create the UI. It returns a fresh delegate because the
     * handlers and the insets buffer are per-table state.
     */
    public static ComponentUI createUI(JComponent c) {
        return new NetTableUI();
    }

    protected void installDefaults() {
        super.installDefaults();
        // The autoStartsEdit property lets typing on a cell start editing. Surrendering focus on
        // keystroke moves keyboard focus into the editor component once editing starts.
        table.putClientProperty("JTable.autoStartsEdit", Boolean.TRUE);
        table.setSurrendersFocusOnKeystroke(true);

        // Editing is ended on focus loss when the UIManager key is absent or is Boolean.TRUE. A
        // value of Boolean.FALSE leaves the property unset, and so does any other value, such as
        // the String "true".
        Object value = UIManager.get("OrangeTouch.terminateEditOnFocusLost");
        if (value == null || Boolean.TRUE.equals(value)) {
            table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        }

        // This block runs only while the shared colours are unloaded, so the first table to
        // install fills them. Later tables reuse them until uninstallDefaults clears them.
        if (theGridVertical == null) {
            theGridVertical = UIManager.getColor("Table.GridVertical");
            theUnEditableRowBackground1 = UIManager.getColor("Table.UnEditableRowBackground1");
            theUnEditableRowBackground2 = UIManager.getColor("Table.UnEditableRowBackground2");
            theUnEditableGridHorizontal1 = UIManager.getColor("Table.UnEditableGridHorizontal1");
            theUnEditableGridHorizontal2 = UIManager.getColor("Table.UnEditableGridHorizontal2");
            theUnEditableGridVertical = UIManager.getColor("Table.UnEditableGridVertical");
            theUneditableForeground = UIManager.getColor("Table.UneditableForeground");
            theDisabledForeground = UIManager.getColor("Label.disabledForeground");
            theSelectedAndFocusedCellBackground = UIManager.getColor("Table.SelectedFocusedBackground");
        }

        // Set up default editors/renderers.

        table.setDefaultRenderer(
            numberClass == null ? (numberClass = classForName("java.lang.Number")) : numberClass,
            new NumberRenderer());
        // Each class token is resolved through classForName only once and then cached in its
        // static field. JTable looks up a renderer by walking up the value's class hierarchy, so
        // these explicit Integer, Double and Float entries take precedence over the Number entry.
        table.setDefaultRenderer(
            integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass,
            new NumberRenderer());
        table.setDefaultRenderer(
            doubleClass == null ? (doubleClass = classForName("java.lang.Double")) : doubleClass,
            new DoubleRenderer());
        // Float values use the formatting DoubleRenderer, not the plain right-aligned
        // NumberRenderer that Integer uses.
        table.setDefaultRenderer(
            floatClass == null ? (floatClass = classForName("java.lang.Float")) : floatClass, new DoubleRenderer());
        // The Object entry is the fallback for any value class with no closer registered
        // superclass, such as String.
        table.setDefaultRenderer(
            objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass,
            new PTableCellRenderer());

        // Icon and ImageIcon both get IconRenderer, so image values show as pictures rather than
        // as their toString text.
        table.setDefaultRenderer(
            iconClass == null ? (iconClass = classForName("javax.swing.Icon")) : iconClass, new IconRenderer());
        table.setDefaultRenderer(
            imageIconClass == null ? (imageIconClass = classForName("javax.swing.ImageIcon")) : imageIconClass,
            new IconRenderer());

        table.setDefaultRenderer(
            dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass, new DateRenderer());
        table.setDefaultRenderer(
            booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass,
            new BooleanRenderer());

        // Boolean cells are edited with a centred checkbox. Every other class falls back to the
        // Object editor, which is a plain text field wrapped in PDefaultCellEditor.
        table.setDefaultEditor(
            booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass,
            new BooleanEditor());
        table.setDefaultEditor(
            objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass,
            new PDefaultCellEditor(new JTextField()));

        // Row height grows by 1.5 pixels per font size step and is truncated to an int. For
        // example, increment 0 gives 18, 1 gives 19 (from 19.5), and 2 gives 21.
        int index = NetLookAndFeel.getFontSizeIncrement();
        table.setRowHeight((int) (18.0F + 1.5F * index));

        // The initial point (-1, -1) lies outside every cell. RolloverHandler later moves this
        // same Point object in place rather than replacing the property.
        table.putClientProperty("BlueTouch.rolloveredCell", new Point(-1, -1));

        // The border depends on the container: a table already sitting in a scroll pane's viewport
        // gets the scroll-pane border. BorderHandler repeats this choice each time the table's
        // parent changes.
        if (table.getParent() instanceof JViewport && table.getParent().getParent() instanceof JScrollPane) {
            LookAndFeel.installBorder(table, "Table.scrollPaneBorder");
        } else {
            LookAndFeel.installBorder(table, "Table.border");
        }

    }

    /**
     * We collect a number of classes which we'd like to assign
     * default renderers and editors for.
     */
    static Class numberClass;
    static Class integerClass;
    static Class doubleClass;
    static Class floatClass;
    static Class objectClass;
    static Class iconClass;
    static Class imageIconClass;
    static Class dateClass;
    static Class booleanClass;

    /**
     * The checked ClassNotFoundException is rethrown as an unchecked NoClassDefFoundError with the
     * same message. This lets the lazy field assignments in installDefaults run without a try
     * block.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * The renderer used to draw Boolean data types.
     */
    static class BooleanRenderer extends JCheckBox
        implements TableCellRenderer, javax.swing.plaf.UIResource
    {
        /**
         * This border is shared by all instances and is used whenever the rendered cell does not
         * have focus.
         */
        private static final Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

        public BooleanRenderer() {
            super();
            setHorizontalAlignment(SwingConstants.CENTER);
            setBorderPainted(true);
        }

        /**
         * If the value can not be interpreted as Boolean this
         * method will throw a ClassCastException. This method
         * never returns null.
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column) {
            // The checkbox is enabled only for an editable cell of an enabled table.
            // prepareRenderer later sets the enabled state again from its own disabled test, which
            // overrides this.
            setEnabled(table.isCellEditable(row, column) && table.isEnabled());
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
            // A null value shows as unchecked. A non-Boolean value throws ClassCastException at
            // this cast.
            setSelected((value != null && ((Boolean) value).booleanValue()));

            // force isRollover property for the rollovered cell
            getModel().setRollover(ComponentUtils.isRolloveredCell(table, row, column));

            // The focused cell takes the UIManager focus highlight border; all other cells take
            // the one-pixel empty border.
            if (hasFocus) {
                setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
            } else {
                setBorder(noFocusBorder);
            }

            // Returns the single renderer instance, reconfigured for every cell, so a caller must
            // not keep it between calls.
            return this;
        }
    }

    /**
     * A text-field editor whose text is right-aligned, matching how NumberRenderer aligns numeric
     * cells.
     */
    static class NumberEditor extends PDefaultCellEditor {
        public NumberEditor() {
            super(new JTextField());
            ((JTextField) getComponent()).setHorizontalAlignment(JTextField.RIGHT);
        }
    }

    /**
     * Right-aligns the text and otherwise inherits how PTableCellRenderer turns a value into text.
     */
    static class NumberRenderer extends PTableCellRenderer.UIResource {
        public NumberRenderer() {
            super(SwingConstants.RIGHT);
        }
    }

    /**
     * The renderer used to draw Double data types.
     */
    static class DoubleRenderer extends NumberRenderer {
        /**
         * The formatter is created on first use and then reused for every cell this renderer
         * draws. It follows the default locale, so in an English locale 1234.5 shows as 1,234.5.
         */
        NumberFormat myFormatter;

        public void setValue(Object value) {
            if (myFormatter == null) {
                myFormatter = NumberFormat.getInstance();
            }

            // A null value gives empty text. NumberFormat.format(Object) throws
            // IllegalArgumentException for a value that is not a Number.
            setText((value == null) ? "" : myFormatter.format(value));
        }
    }

    /**
     * The renderer used to draw Date data types.
     */
    static class DateRenderer extends PTableCellRenderer.UIResource {
        /**
         * Created lazily on first use. The default date instance shows the date only, in the
         * default style and locale, without the time of day.
         */
        DateFormat formatter;

        public void setValue(Object value) {
            if (formatter == null) {
                formatter = DateFormat.getDateInstance();
            }

            // A null value gives empty text. DateFormat.format(Object) accepts only a Date or a
            // Number and throws IllegalArgumentException otherwise.
            setText((value == null) ? "" : formatter.format(value));
        }
    }

    /**
     * The renderer used to draw Icon data types.
     */
    static class IconRenderer extends PTableCellRenderer.UIResource {
        /**
         * Any value that is not an Icon clears the icon rather than being shown as text.
         */
        public void setValue(Object value) {
            setIcon((value instanceof Icon) ? (Icon) value : null);
        }
    }

    /**
     * A centred checkbox editor with no focus rectangle. Its white background matches the
     * background prepareRenderer gives editable cells.
     */
    static class BooleanEditor extends DefaultCellEditor {
        public BooleanEditor() {
            super(new JCheckBox());
            JCheckBox b = (JCheckBox) getComponent();
            b.setHorizontalAlignment(JCheckBox.CENTER);
            b.setFocusPainted(false);
            b.setBackground(NetLookAndFeel.getWhite());
        }
    }

    /**
     * Clears the shared colours so that the next installDefaults reloads them from UIManager.
     * Because the fields are static, the reload happens on the next install by any table.
     */
    protected void uninstallDefaults() {
        super.uninstallDefaults();
        theGridVertical = null;
        theUnEditableRowBackground1 = null;
        theUnEditableRowBackground2 = null;
        theUnEditableGridHorizontal1 = null;
        theUnEditableGridHorizontal2 = null;
        theUnEditableGridVertical = null;
        theUneditableForeground = null;
    }

    /**
     * Adds the rollover, border, editor-bounds and focus handlers on top of the basic listeners.
     * Each is removed again in uninstallListeners.
     */
    protected void installListeners() {
        super.installListeners();
        table.addPropertyChangeListener(myBorderHandler);
        table.addMouseMotionListener(myRolloverHandler);
        table.addMouseListener(myRolloverHandler);
        table.addContainerListener(myEditorHandler);
        table.addFocusListener(myFocusHandler);
    }

    /**
     * Looks up the action key that the ancestor input map binds to ENTER, then puts EnterAction
     * under that key. ENTER keeps its binding but now runs EnterAction.
     */
    protected void installKeyboardActions() {
        super.installKeyboardActions();

        // commit changes when enter is pressed instead of
        // highlighting the next row.
        InputMap m = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke enter = KeyStroke.getKeyStroke("ENTER");
        table.getActionMap().put(m.get(enter), new EnterAction(this));
    }

    /**
     * The ENTER replacement is removed before the superclass uninstalls its own keyboard actions.
     */
    protected void uninstallKeyboardActions() {
        InputMap m = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke enter = KeyStroke.getKeyStroke("ENTER");
        table.getActionMap().remove(m.get(enter));
        super.uninstallKeyboardActions();
    }

    /**
     * ENTER commits the current edit. When no edit is active, ENTER is passed on to the
     * window-level binding of the root pane instead of moving to the next row.
     */
    private static class EnterAction extends AbstractAction {
        private final NetTableUI tableUI;

        private EnterAction(NetTableUI tui) {
            tableUI = tui;
        }

        public void actionPerformed(ActionEvent e) {
            // The table field is null while the delegate is not installed, so a late key event
            // does nothing.
            if (tableUI.table == null) {
                return;
            }

            // start a programatic commit
            if (tableUI.table.isEditing() && tableUI.table.getCellEditor() != null) {
                // stopCellEditing lets the editor validate and commit its value. If the editor
                // refuses, editing stays active.
                tableUI.table.getCellEditor().stopCellEditing();
            } else {
                // With no active edit, the action bound to ENTER in the root pane's
                // WHEN_IN_FOCUSED_WINDOW map is run, for example a default button. If any lookup
                // along the way is null, nothing happens.
                JRootPane root = tableUI.table.getRootPane();
                if (root != null) {
                    InputMap im = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
                    ActionMap am = root.getActionMap();
                    if (im != null && am != null) {
                        // get the default button's keystroke
                        Object enterKey = im.get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
                        if (enterKey != null) {
                            // fetch the default buttons action
                            Action defaultAction = am.get(enterKey);
                            // The forwarded event uses the root pane as its source but keeps the
                            // original id, command, time and modifiers.
                            if (defaultAction != null) {
                                // fire the action
                                defaultAction.actionPerformed(new ActionEvent(root, e.getID(), e.getActionCommand(), e.getWhen(), e.getModifiers()));
                            }
                        }
                    }
                }
            }
        }
    }

    protected void uninstallListeners() {
        super.uninstallListeners();
        table.removePropertyChangeListener(myBorderHandler);
        table.removeMouseMotionListener(myRolloverHandler);
        table.removeMouseListener(myRolloverHandler);
        table.removeContainerListener(myEditorHandler);
        table.removeFocusListener(myFocusHandler);
    }

    /**
     * Paint a representation of the table structure in the
     * graphics argument.
     *
     * @param graphics the graphics context to use for painting
     * @see JTable#paint
     */
    public void paint(Graphics graphics, JComponent c) {
        // An empty table, with no rows or no columns, paints only the empty text and never reaches
        // the grid or the cells.
        if ((table.getRowCount() <= 0) || (table.getColumnCount() <= 0)) {
            paintEmptyText(graphics);
            return;
        }

        // Only the rows and columns touched by the clip rectangle are painted. The grid is drawn
        // first, then the cells paint over it inside their margins.
        Rectangle r = graphics.getClipBounds();
        Point loc = r.getLocation();
        // lower right corner of the clip area
        Point pend = new Point(r.x + r.width - 1, r.y + r.height - 1);
        // rowAtPoint returns -1 outside the rows, so a missing start is clamped to row 0 and a
        // missing end to the last row. For example, with 10 rows of 18 px and a clip from y=0 to
        // y=299, the end gives -1 and becomes row 9.
        int rowStart = table.rowAtPoint(loc);
        int rowEnd = table.rowAtPoint(pend);
        if (rowStart == -1) {
            rowStart = 0;
        }
        if (rowEnd == -1) {
            rowEnd = table.getRowCount() - 1;
        }
        // In right-to-left orientation, column 0 is at the right, so the clip's right corner gives
        // the first column and its left corner the last.
        boolean cLtoR = table.getComponentOrientation().isLeftToRight();
        int colStart = table.columnAtPoint(cLtoR ? loc : pend);
        int colEnd = table.columnAtPoint(cLtoR ? pend : loc);
        // -1 can appear if columnAtPoint does not fall within the actual cells
        if (colStart == -1) {
            colStart = 0;
        }
        if (colEnd == -1) {
            colEnd = table.getColumnCount() - 1;
        }

        // draw the grid
        paintGrid(graphics, rowStart, rowEnd, colStart, colEnd);

        // draw the cells
        paintCells(graphics, rowStart, rowEnd, colStart, colEnd);
    }

    /**
     * Draws nothing when getEmptyText returns null.
     */
    protected void paintEmptyText(Graphics graphics) {
        String emptyText = getEmptyText();
        if (emptyText == null) {
            return;
        }
        FontMetrics fm = graphics.getFontMetrics();

        // background
        if (table.isOpaque() && table.getParent() != null) {
            // Fills the table with its parent's background so that an empty opaque table blends
            // into its viewport.
            graphics.setColor(table.getParent().getBackground());
            graphics.fillRect(0, 0, table.getWidth(), table.getHeight());
        }

        // While the empty table owns focus, a focus border one text line plus one pixel high is
        // drawn across the width inside the insets.
        if (table.isFocusOwner()) {
            // draw focus border
            Insets insets = table.getInsets();
            Border focusBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
            focusBorder.paintBorder(table, graphics, insets.left, insets.top,
                table.getWidth() - (insets.left + insets.right), fm.getHeight() + 1);
        }

        // Placing the baseline at the font's maximum ascent puts the top of the text at y=0, 10
        // pixels from the left edge.
        graphics.setColor(NetTheme.COLOR_GRAY_6);
        graphics.drawString(emptyText.toString(), 10, fm.getMaxAscent());
    }

    /**
     * An empty table with empty text is made one text line plus 2 pixels taller, so the text fits.
     * For example, a font height of 15 adds 17.
     */
    public Dimension getPreferredSize(JComponent c) {
        Dimension size = super.getPreferredSize(c);
        if (table.getRowCount() <= 0 && getEmptyText() != null) {
            FontMetrics fm = table.getFontMetrics(table.getFont());
            size.height += fm.getHeight() + 2;
        }
        return size;
    }

    /**
     * Returns the text to display using {@link #paintEmptyText} if the table
     * is empty. You can use JComponent client property to define the empty text.<br>
     * <code>table.putClientProperty("OrangeTouch.emptyText", 'emptyText')</code>
     * If no client property is defined then default empty text stored for UIManager
     * property {@code Table.defaultEmptyText} will be used.
     */
    protected String getEmptyText() {
        // The table's client property takes precedence over the UIManager default. Either may be
        // any object, because its toString is used.
        Object emptyText = table.getClientProperty("OrangeTouch.emptyText");
        if (emptyText == null) {
            emptyText = UIManager.get("Table.defaultEmptyText");
        }
        return (emptyText == null) ? null : emptyText.toString();
    }

    /**
     * Colours horizontal lines by row parity and cell editability unless the application set its
     * own grid colour. The lines cover only the damaged rectangle.
     */
    private void paintGrid(Graphics g,
                           int rMin, int rMax, int cMin, int cMax) {
        // The union of the first and last cells, including intercell spacing, is the area whose
        // lines are drawn.
        Rectangle minCell = table.getCellRect(rMin, cMin, true);
        Rectangle maxCell = table.getCellRect(rMax, cMax, true);
        Rectangle damagedArea = minCell.union(maxCell);

        // A grid colour that is not a UIResource was set by the application, and that colour is
        // then used for every line.
        boolean useCustomGridColor = !(table.getGridColor() instanceof javax.swing.plaf.UIResource);
        if (table.getShowHorizontalLines()) {
            // rMaxY starts at the top of the area and advances by each row's height, and the line
            // is drawn on the row's last pixel. For example, with top 36 and 18 px rows, the lines
            // fall at y=53, 71 and so on.
            int rMaxX = damagedArea.x + damagedArea.width;
            int rMaxY = damagedArea.y;

            for (int row = rMin; row <= rMax; row++) {
                Color gridLineColor;
                if (useCustomGridColor) {
                    gridLineColor = table.getGridColor();
                } else {
                    // Odd rows use the second colour when the table has at most one column, or
                    // when view column 1 of that row is not editable. Every other row, including
                    // every even row, uses the first colour.
                    if (((row % 2) != 0) &&
                        ((table.getColumnCount() <= 1) ||
                        !table.isCellEditable(row, 1))) {
                        gridLineColor = theUnEditableGridHorizontal2;
                    } else {
                        gridLineColor = theUnEditableGridHorizontal1;
                    }
                    // A disabled table overrides the parity choice and draws every row line in the
                    // second colour.
                    if (!table.isEnabled()) {
                        gridLineColor = theUnEditableGridHorizontal2;
                    }
                }
                rMaxY += table.getRowHeight(row);
                g.setColor(gridLineColor);
                g.drawLine(damagedArea.x, rMaxY - 1, rMaxX - 1, rMaxY - 1);
            }
        }

        // Vertical lines are painted in a single colour for all columns.
        if (table.getShowVerticalLines()) {
            if (useCustomGridColor) {
                g.setColor(table.getGridColor());
            } else {
                g.setColor(theUnEditableGridVertical);
            }

            TableColumnModel cm = table.getColumnModel();
            // Vertical lines run from y=0, not from the top of the damaged area, down to its
            // bottom edge.
            int tableHeight = damagedArea.y + damagedArea.height;
            int x;

            // In left-to-right orientation, each line sits on the last pixel column of its column.
            // For example, widths 100 and 80 give lines at x=99 and x=179.
            if (table.getComponentOrientation().isLeftToRight()) {
                x = damagedArea.x;
                for (int column = cMin; column <= cMax; column++) {
                    int w = cm.getColumn(column).getWidth();
                    x += w;
                    g.drawLine(x - 1, 0, x - 1, tableHeight - 1);
                }
            } else {
                // In right-to-left orientation, the walk starts at the right edge and steps left
                // through every column except cMax.
                x = damagedArea.x + damagedArea.width;
                for (int column = cMin; column < cMax; column++) {
                    int w = cm.getColumn(column).getWidth();
                    x -= w;
                    g.drawLine(x - 1, 0, x - 1, tableHeight - 1);
                }
                // The line for the leftmost column cMax lands at x itself, which equals
                // damagedArea.x, rather than x-1, so it stays inside the area.
                x -= cm.getColumn(cMax).getWidth();
                g.drawLine(x, 0, x, tableHeight - 1);
            }
        }
    }

    /**
     * Cells narrower than their columns by the column margin leave room for the grid lines painted
     * earlier.
     */
    private void paintCells(Graphics g, int rMin, int rMax, int cMin, int cMax) {
        JTableHeader header = table.getTableHeader();
        TableColumn draggedColumn = (header == null) ? null : header.getDraggedColumn();

        TableColumnModel cm = table.getColumnModel();
        // The column margin is subtracted from each width so the vertical grid line in that margin
        // is not painted over.
        int columnMargin = cm.getColumnMargin();

        Rectangle cellRect = null;
        TableColumn aColumn;
        int columnWidth;
        // Only the left inset is used, and only column 0 is narrowed by it, so the first cell does
        // not cover the table's left border.
        table.getInsets(myInsets);
        int borderWidth = myInsets.left; // only left

        if (table.getComponentOrientation().isLeftToRight()) {
            for (int row = rMin; row <= rMax; row++) {
                // The rectangle is taken once per row, from the first column, and then moved right
                // by each full column width.
                cellRect = table.getCellRect(row, cMin, false);
                for (int column = cMin; column <= cMax; column++) {
                    aColumn = cm.getColumn(column);
                    columnWidth = aColumn.getWidth();
                    cellRect.width = columnWidth - columnMargin;
                    // The shift is undone after painting so that the next x continues from the
                    // unshifted position. For example, with border 1, margin 1 and column 0 of
                    // width 100, the cell paints at x=1 with width 98, and column 1 starts at
                    // x=100.
                    boolean leftColumn = column == 0;
                    if (leftColumn) {
                        cellRect.x += borderWidth;
                        cellRect.width -= borderWidth;
                    }

                    // The dragged column is skipped here and painted afterwards by
                    // paintDraggedArea at its offset position.
                    if (aColumn != draggedColumn) {
                        paintCell(g, cellRect, row, column);
                    }

                    if (leftColumn) {
                        cellRect.x -= borderWidth;
                        cellRect.width += borderWidth;
                    }

                    cellRect.x += columnWidth;
                }
            }
        } else {
            // In right-to-left orientation, the first column paints at its own rectangle and each
            // later column moves x left by its own width. No left-border adjustment is made here.
            for (int row = rMin; row <= rMax; row++) {
                cellRect = table.getCellRect(row, cMin, false);
                aColumn = cm.getColumn(cMin);
                if (aColumn != draggedColumn) {
                    columnWidth = aColumn.getWidth();
                    cellRect.width = columnWidth - columnMargin;
                    paintCell(g, cellRect, row, cMin);
                }
                for (int column = cMin + 1; column <= cMax; column++) {
                    aColumn = cm.getColumn(column);
                    columnWidth = aColumn.getWidth();
                    cellRect.width = columnWidth - columnMargin;
                    cellRect.x -= columnWidth;

                    if (aColumn != draggedColumn) {
                        paintCell(g, cellRect, row, column);
                    }
                }
            }
        }

        // Paint the grid line below the last row.
        if (cellRect != null && rMax == table.getRowCount() - 1 && table.getShowHorizontalLines()) {
            // The closing line is drawn only when the last painted row is the table's last row.
            // Its colour is theGridVertical when NetUtils.lookAndFeelCanReplace accepts the grid
            // colour.
            if (NetUtils.lookAndFeelCanReplace(table.getGridColor())) {
                g.setColor(theGridVertical);
            } else {
                g.setColor(table.getGridColor());
            }

            // The line spans the whole table width, just below the last painted cell rectangle.
            g.drawLine(0, cellRect.y + cellRect.height,
                table.getWidth(), cellRect.y + cellRect.height);
        }

        // Paint the dragged column if we are dragging.
        if (draggedColumn != null) {
            // header cannot be null here, because draggedColumn is non-null only when a header
            // exists.
            paintDraggedArea(g, rMin, rMax, draggedColumn, header.getDraggedDistance());
        }

        // Remove any renderers that may be left in the rendererPane.
        rendererPane.removeAll();

    }

    /**
     * Either lays out the active editor or renders the cell and then overlays its validation and
     * status markers.
     */
    private void paintCell(Graphics graphics, Rectangle cellRect, int row, int column) {
        // The cell being edited is not rendered. The editor component, a child of the table, is
        // given the cell rectangle and validated so that its own painting appears there.
        if (table.isEditing() && table.getEditingRow() == row &&
            table.getEditingColumn() == column) {
            Component component = table.getEditorComponent();
            component.setBounds(cellRect);
            component.validate();
        } else {
            // the cell has focus if it is the lead cell of a focused table
            ListSelectionModel lsm = table.getSelectionModel();
            TableColumnModel cmm = table.getColumnModel();
            // A cell shows focus only when it is both the row lead and the column lead of a table
            // that owns keyboard focus.
            boolean rowlead = (lsm.getLeadSelectionIndex() == row);
            boolean colLead = (cmm.getSelectionModel().getLeadSelectionIndex() == column);
            boolean hasFocus = (rowlead && colLead) && table.isFocusOwner();

            // The renderer comes from the table, but colours and enabled state are set by this
            // class's prepareRenderer.
            TableCellRenderer renderer = table.getCellRenderer(row, column);
            Component component = prepareRenderer(renderer, row, column, hasFocus);
            // This runs before the component is painted, so the invalid foreground set on the
            // component takes effect and the filled background lies beneath it.
            paintInvalidIndicator(graphics, cellRect, row, column, component);
            // Search hits of the table's highlight text, then the emphasized one; the shared
            // renderer is cleared again after painting.
            if (component instanceof JLabel) {
                NetUtils.highlight((JLabel) component, (String) table.getClientProperty("OrangeTouch.highlightText"));
                addSingleHighlight((JLabel) component, row, column);
            }
            // The renderer pane paints the component clipped to the cell, validating it first.
            rendererPane.paintComponent(graphics, component, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
            if (component instanceof JLabel) {
                NetUtils.clearHighlights((JLabel) component);
            }
            // The mandatory stripe and asterisk, then the status icon, are drawn over the rendered
            // content, in that order.
            if (component != null) {
                paintMandatoryIndicator(graphics, cellRect, row, column, component, hasFocus);
                paintStatusIcon(graphics, cellRect, row, column, component, hasFocus);
            }
        }
    }

    /**
     * The model is queried only for an enabled table whose model implements PCellStatusTableModel;
     * otherwise no icon is drawn.
     */
    protected void paintStatusIcon(Graphics graphics, Rectangle cellRect, int row, int column, Component component, boolean hasFocus) {
        PCellStatusTableModel statusModel = null;

        if (table.isEnabled() && table.getModel() instanceof PCellStatusTableModel) {
            statusModel = (PCellStatusTableModel) table.getModel();
        }

        column = table.convertColumnIndexToModel(column); //use modelIndices for status check
        // View indices are converted first, so sorting or reordering columns does not shift which
        // cell the model reports on.
        row = table.convertRowIndexToModel(row);

        boolean modified = false;

        if (statusModel != null) {
            modified = statusModel.isCellModified(row, column);
        }

        boolean warned = false;

        if (statusModel != null) {
            warned = statusModel.isCellWarned(row, column);
        }

        // The icon sits 3 pixels from the cell's left edge and is centred vertically. For example,
        // cell y 36, height 18 and icon height 16 give y=37.
        int iconX = cellRect.x + 3;

        // The warned icon takes precedence over the modified one. The clip is narrowed to the cell
        // while painting and restored afterwards.
        if (warned) {
            Shape clip = graphics.getClip();
            graphics.setClip(cellRect);
            theWarnedIcon.paintIcon(table, graphics, iconX, cellRect.y + cellRect.height / 2 - theWarnedIcon.getIconHeight() / 2);
            graphics.setClip(clip);
        } else if (modified) {
            Shape clip = graphics.getClip();
            graphics.setClip(cellRect);
            theModifiedIcon.paintIcon(table, graphics, iconX, cellRect.y + cellRect.height / 2 - theModifiedIcon.getIconHeight() / 2);
            graphics.setClip(clip);
        }
    }

    /**
     * Applies only to an enabled table whose model is a PValidatableTableModel, and only to
     * editable cells that the model reports as both mandatory and missing.
     */
    protected void paintMandatoryIndicator(Graphics graphics, Rectangle cellRect, int row, int column, Component component, boolean hasFocus) {
        if (!table.isEnabled()) {
            return;
        }

        TableModel tableModel = table.getModel();
        Icon warningIcon;
        boolean hasRolloverFrame;

        if (tableModel instanceof PValidatableTableModel &&
            table.isCellEditable(row, column)) {
            int modelColumn = table.convertColumnIndexToModel(column);
            int modelRow = table.convertRowIndexToModel(row);
            PValidatableTableModel validatableTableModel = (PValidatableTableModel) tableModel;

            if (validatableTableModel.isMandatory(modelRow, modelColumn) &&
                validatableTableModel.isMissing(modelRow, modelColumn) &&
                table.isEnabled()) {
                hasRolloverFrame = false;

                if (component instanceof JComponent) {
                    // The renderer reports through this boolean client property that it has drawn
                    // a rollover frame.
                    hasRolloverFrame = ClientPropertyUtil.booleanValue((JComponent) component, "OrangeTouch.RolloverFrameDrawn");
                }

                // When the cell shows focus or a rollover frame, the stripe is inset by 1 pixel on
                // each side and narrowed from 5 to 4 pixels, so the frame stays visible.
                if (hasFocus || hasRolloverFrame) {
                    GradientUtils.drawHorizontalGradient(table, graphics, "TextField.stripeGradient", cellRect.x + 1, cellRect.y + 1, 4, cellRect.height - 2);
                } else {
                    GradientUtils.drawHorizontalGradient(table, graphics, "TextField.stripeGradient", cellRect.x, cellRect.y, 5, cellRect.height);
                }

                warningIcon = UIManager.getIcon("TextField.asterisk");
                // The asterisk is centred vertically. For example, a cell height of 18 and an icon
                // height of 7 give 9 - 3.5 = 5.5, which truncates to y+5.
                warningIcon.paintIcon(table, graphics, cellRect.x, cellRect.y + (int) (cellRect.getHeight() / 2 - (warningIcon.getIconHeight() / 2F)));
            }
        }
    }

    /**
     * Marks an editable cell that the model reports invalid, but only while the table is enabled.
     */
    protected void paintInvalidIndicator(Graphics graphics, Rectangle cellRect, int row, int column, Component component) {
        TableModel tableModel = table.getModel();
        Color color;

        if (tableModel instanceof PValidatableTableModel && table.isCellEditable(row, column)) {
            column = table.convertColumnIndexToModel(column);
            row = table.convertRowIndexToModel(row);

            if (!((PValidatableTableModel) tableModel).isValid(row, column) && table.isEnabled()) {
                color = component.getForeground();

                // The foreground is replaced only when the renderer's colour is null or a
                // UIResource, so a colour a renderer set explicitly is kept.
                if ((color == null) || (color instanceof javax.swing.plaf.UIResource)) {
                    component.setForeground(UIManager.getColor("TextField.invalidForeground"));
                }

                // The Graphics colour is saved and restored around the fill, so later painting in
                // paintCell is unaffected.
                color = graphics.getColor();
                graphics.setColor(UIManager.getColor("TextField.invalidBackground"));
                graphics.fillRect(cellRect.x, cellRect.y, cellRect.width, cellRect.height);
                graphics.setColor(color);
            }
        }
    }

    /**
     * Whether the cell is painted as editable (white background, black text): an editable cell of
     * an enabled table. Subclasses (the tree table) may decide otherwise for their columns.
     */
    protected boolean isCellDisplaydAsEditable(JTable table, int rowIndex, int columnIndex) {
        return table.isCellEditable(rowIndex, columnIndex) && table.isEnabled();
    }

    /**
     * Adds the emphasized search hit of the cell at the given view row and column to its label;
     * a plain table has none.
     */
    protected void addSingleHighlight(JLabel label, int rowIndex, int colIndex) {
    }

    /**
     * Starts from JTable.prepareRenderer and then overrides the colours. Each colour is changed
     * only when it is null or a UIResource.
     */
    protected Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int columnIndex, boolean hasFocus) {
        Component component = table.prepareRenderer(renderer, rowIndex, columnIndex);

        // A null component from the table is passed straight back without any colouring.
        if (component == null) {
            return null;
        }

        // Editability comes from the overridable isCellDisplaydAsEditable, so subclasses can
        // change the white look per column.
        boolean isEditable = isCellDisplaydAsEditable(table, rowIndex, columnIndex);
        // A cell counts as disabled when the table is disabled, or when the model is a
        // PDisabledTableModel that reports the cell disabled. The model is queried with the model
        // row and column, as for the status icons.
        int modelColumn = table.convertColumnIndexToModel(columnIndex);
        int modelRow = table.convertRowIndexToModel(rowIndex);
        boolean disabled = !(table.isEnabled() && ((!(table.getModel() instanceof PDisabledTableModel)) || (!((PDisabledTableModel) table.getModel()).isCellDisabled(modelRow, modelColumn))));
        // isValid is false only when the model implements PValidatableTableModel and reports the
        // cell invalid; any other model counts as valid.
        boolean isValid = (table.getModel() instanceof PValidatableTableModel) && !((PValidatableTableModel) table.getModel()).isValid(modelRow, modelColumn) ? false : true;
        Color background = component.getBackground();
        Color newBackground;

        // Unselected cells are white when editable, use the first uneditable colour when disabled,
        // and otherwise alternate by row parity (row 0 takes background 1, row 1 background 2).
        if ((background == null) || (background instanceof javax.swing.plaf.UIResource)) {
            if (!table.isCellSelected(rowIndex, columnIndex)) {
                if (isEditable) {
                    newBackground = NetLookAndFeel.getWhite();
                } else if (disabled) {
                    newBackground = theUnEditableRowBackground1;
                } else {
                    if ((rowIndex % 2) == 0) {
                        newBackground = theUnEditableRowBackground1;
                    } else {
                        newBackground = theUnEditableRowBackground2;
                    }
                }
            } else {
                // A selected editable cell that has focus gets the focused colour, but only when
                // the table has more than one column. Otherwise, an invalid editable cell gets the
                // invalid background, and any other selected cell gets the selection background.
                if (hasFocus && isEditable && table.getColumnCount() > 1) {
                    newBackground = theSelectedAndFocusedCellBackground;
                } else if (!isValid && isEditable) {
                    newBackground = UIManager.getColor("TextField.invalidBackground");
                } else {
                    newBackground = table.getSelectionBackground();
                }
            }

            component.setBackground(newBackground);
        }

        Color foreground = component.getForeground();
        Color newForeground;

        // Foreground rules follow the background ones. Editable cells are black unselected and use
        // the selection foreground when selected, while read-only cells keep the uneditable
        // foreground even when selected.
        if ((foreground == null) || (foreground instanceof javax.swing.plaf.UIResource)) {
            if (!table.isCellSelected(rowIndex, columnIndex)) {
                if (isEditable) {
                    newForeground = NetLookAndFeel.getBlack();
                } else if (disabled) {
                    newForeground = theDisabledForeground;
                } else {
                    newForeground = theUneditableForeground;
                }
            } else {
                if (isEditable) {
                    newForeground = table.getSelectionForeground();
                } else {
                    newForeground = theUneditableForeground;
                }
            }

            component.setForeground(newForeground);
        }

        // This runs after the renderer's own setup, so it replaces any enabled state the renderer
        // chose, such as BooleanRenderer's. An uneditable cell that is not disabled stays enabled.
        component.setEnabled(!disabled);
        return component;
    }

    //
    // This method draws the dragged column in the area given.
    //
    private void paintDraggedArea(Graphics g, int rMin, int rMax, TableColumn draggedColumn, int distance) {
        // The dragged column is found by identity among the view columns, then its slot is filled
        // with the parent's background.
        int draggedColumnIndex = viewIndexForColumn(draggedColumn);

        Rectangle minCell = table.getCellRect(rMin, draggedColumnIndex, true);
        Rectangle maxCell = table.getCellRect(rMax, draggedColumnIndex, true);
        Rectangle vacatedColumnRect = minCell.union(maxCell);

        // Paint a gray well in place of the moving column.
        g.setColor(table.getParent().getBackground());
        g.fillRect(vacatedColumnRect.x, vacatedColumnRect.y, vacatedColumnRect.width, vacatedColumnRect.height);

        // The header's dragged distance moves the painted copy sideways; a negative distance moves
        // it left.
        vacatedColumnRect.x += distance;

        // Paint the (shifted) column elements.
        g.setColor(table.getBackground());
        g.fillRect(vacatedColumnRect.x, vacatedColumnRect.y, vacatedColumnRect.width, vacatedColumnRect.height);

        // Paint the grid.
        if (table.getShowVerticalLines()) {
            // When vertical lines are shown, the moved copy gets its own left and right lines in
            // the table's grid colour.
            g.setColor(table.getGridColor());
            int x1 = vacatedColumnRect.x;
            int y1 = vacatedColumnRect.y;
            int x2 = x1 + vacatedColumnRect.width - 1;
            int y2 = y1 + vacatedColumnRect.height - 1;
            // Left
            g.drawLine(x1 - 1, y1, x1 - 1, y2);
            // Right
            g.drawLine(x2, y1, x2, y2);
        }

        // Each visible cell of the dragged column is rendered at the shifted rectangle through
        // paintCell, so the indicators and icons move with it.
        for (int row = rMin; row <= rMax; row++) {
            // Render the cell value
            Rectangle r = table.getCellRect(row, draggedColumnIndex, false);
            r.x += distance;
            paintCell(g, r, row, draggedColumnIndex);

            // Paint the (lower) horizontal grid line.
            if (table.getShowHorizontalLines()) {
                // The lower line of each moved cell uses the table's grid colour rather than the
                // parity colours of paintGrid.
                g.setColor(table.getGridColor());
                Rectangle rcr = table.getCellRect(row, draggedColumnIndex, true);
                rcr.x += distance;
                int x1 = rcr.x;
                int y1 = rcr.y;
                int x2 = x1 + rcr.width - 1;
                int y2 = y1 + rcr.height - 1;
                g.drawLine(x1, y2, x2, y2);
            }
        }
    }

    /**
     * A linear search by identity that returns -1 when the column is not in the column model.
     */
    private int viewIndexForColumn(TableColumn aColumn) {
        TableColumnModel cm = table.getColumnModel();
        for (int column = 0; column < cm.getColumnCount(); column++) {
            if (cm.getColumn(column) == aColumn) {
                return column;
            }
        }
        return -1;
    }

    /**
     * Stores the mouse position in pixels, not cell indices, in the shared Point. It repaints the
     * cell that was under the old position and the cell under the new one.
     */
    public static class RolloverHandler extends MouseInputAdapter {
        private final NetTableUI tableUI;

        public RolloverHandler(NetTableUI tui) {
            tableUI = tui;
        }

        /**
         * Entering the table is handled as a move, so the cell under the pointer highlights at
         * once.
         */
        public void mouseEntered(MouseEvent e) {
            mouseMoved(e);
        }

        /**
         * Moving the point to (-1, -1) places it outside every cell. The cell it used to mark is
         * repainted without the rollover look.
         */
        public void mouseExited(MouseEvent e) {
            Point rolloverCell = (Point) tableUI.table.getClientProperty("BlueTouch.rolloveredCell");
            Point oldRolloverCell = (Point) rolloverCell.clone();
            rolloverCell.move(-1, -1); // move rollover cell outside of the table -> no rollover effect
            int oldRow = tableUI.table.rowAtPoint(oldRolloverCell);
            int oldCol = tableUI.table.columnAtPoint(oldRolloverCell);
            tableUI.table.repaint(tableUI.table.getCellRect(oldRow, oldCol, true));
        }

        public void mouseMoved(MouseEvent e) {
            Point rolloverCell = (Point) tableUI.table.getClientProperty("BlueTouch.rolloveredCell");

            // The old cell is resolved before the point moves. When the mouse stays within one
            // cell, the same rectangle is simply requested twice.
            int oldRow = tableUI.table.rowAtPoint(rolloverCell);
            int oldCol = tableUI.table.columnAtPoint(rolloverCell);
            Point currCell = e.getPoint();
            int currRow = tableUI.table.rowAtPoint(currCell);
            int currCol = tableUI.table.columnAtPoint(currCell);
            rolloverCell.move((int) currCell.getX(), (int) currCell.getY());
            tableUI.table.repaint(tableUI.table.getCellRect(oldRow, oldCol, true));
            tableUI.table.repaint(tableUI.table.getCellRect(currRow, currCol, true));
        }
    }

    /**
     * Inner class that reads the enclosing delegate's table field, which is null while the
     * delegate is not installed.
     */
    public class BorderHandler implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent e) {
            // For the ancestor property, the new value is the new parent, and null on removal, in
            // which case the plain table border is installed.
            if (table != null && "ancestor".equals(e.getPropertyName())) {
                Component c = (Component) e.getNewValue();
                if (c instanceof JViewport && c.getParent() instanceof JScrollPane) {
                    LookAndFeel.installBorder(table, "Table.scrollPaneBorder");
                } else {
                    LookAndFeel.installBorder(table, "Table.border");
                }
            } else if (table != null && "rowSorter".equals(e.getPropertyName())) {
                // Records whether a row sorter is present as a Boolean client property, which is
                // true whenever the new sorter is non-null.
                table.putClientProperty("OrangeTouch.tableSortableLook", e.getNewValue() != null);
            }
        }
    }

    /**
     * Reacts only when the added child is the table's editor component and the table has a
     * positive left inset.
     */
    public static class EditorBoundsHandler extends ContainerAdapter {
        private final NetTableUI tableUI;

        public EditorBoundsHandler(NetTableUI tui) {
            tableUI = tui;
        }

        public void componentAdded(ContainerEvent e) {
            if (tableUI.table == null) {
                return;
            }

            Component editor = tableUI.table.getEditorComponent();
            Insets tableInsets = tableUI.table.getInsets();
            if (editor != null && editor == e.getChild() &&
                tableInsets != null && tableInsets.left > 0) {
                Rectangle bounds = editor.getBounds();
                // The editor is shifted right and narrowed by the inset only while it starts
                // inside the inset, that is, in the first column. For example, with inset 1,
                // bounds x=0 width 99 become x=1 width 98.
                if (bounds.x < tableInsets.left) {
                    bounds.x += tableInsets.left;
                    bounds.width -= tableInsets.left;
                    editor.setBounds(bounds);
                }
            }
        }
    }

    /**
     * paintEmptyText draws a focus border only while the table owns focus, so an empty table is
     * repainted on every focus gain and loss.
     */
    public class FocusHandler implements FocusListener {
        public void focusGained(FocusEvent e) {
            if (table.getRowCount() <= 0) {
                table.repaint();
            }
        }

        /**
         * Focus loss takes the same path as focus gain, so the focus border of an empty table
         * disappears again.
         */
        public void focusLost(FocusEvent e) {
            focusGained(e);
        }
    }

}
