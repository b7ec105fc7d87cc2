/*
 * Renders each JTable header cell as a toggle button. One instance serves every column, so each
 * call to getTableCellRendererComponent rewrites the per-cell state: text or icon from the value,
 * margins, tooltip and rollover flags, colours, font, alignment and enabled state. For a
 * PSortableTableModel it also sets sort arrows and a mnemonic, both keyed by the model index. An
 * optional per-column error count, taken from a PValidatableTableModel, is kept in myErrorCount
 * and read by the shared HeaderIcon while painting. HeaderToggleButtonUI paints rounded end cells,
 * gradients and a filter icon, and turns on a tooltip when the painted text is clipped.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetToggleButtonUI;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.icons.CommonIcons;
import com.jalsalor.widgets.icons.PArrowIcon;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/** Default renderer for the table header.
<p>
See also PSortableTableModel, PValidatableTableModel.
 */
public class PTableHeaderRenderer extends JToggleButton implements TableCellRenderer
{

    // The table header this renderer was last used for.
    protected JTableHeader myTableHeader;

    // Icons used for sorting
    protected static final Icon ARROW_UP;
    protected static final Icon ARROW_DOWN;
    /**
     * Set only by setGroupHeaderRenderer and never cleared; when true the header gets a bold font,
     * leading alignment, a disabled state and no sort icon.
     */
    private boolean myGroupHeaderRenderer = false;
    /**
     * Starts at -1 and is reset to 0 on each fully configured cell; HeaderIcon draws a badge and
     * reserves width only while it is above 0.
     */
    private int myErrorCount = -1;
    /**
     * Becomes true on every setHorizontalAlignment call, including the renderer's own; after
     * applying a default the renderer sets it back to false, so defaults are worked out again for
     * each column.
     */
    protected boolean myHorizontalAlignmenExplicitlySet = false;
    // True while the current icon was taken from an icon header value.
    private boolean myIconFromValue = false;


    static {
        // Built once, when the class loads, in the control text colour current at that time, and
        // shared by all instances.
        ARROW_UP = new PArrowIcon(4, 4, NetLookAndFeel.getControlTextColor(), SwingConstants.NORTH);
        ARROW_DOWN = new PArrowIcon(4, 4, NetLookAndFeel.getControlTextColor(), SwingConstants.SOUTH);
    }

    /** Constructor.
     */
    public PTableHeaderRenderer() {
        super();
        // The custom UI carries all the painting; updateUI reinstalls it, so a look-and-feel
        // change keeps this UI instead of the standard one.
        setUI(new HeaderToggleButtonUI());
        putClientProperty("OrangeTouch.automaticTooltipEnabled", Boolean.TRUE);
        // Not opaque, so update skips the header-wide background gradient and draws only the cell
        // shape.
        setOpaque(false);
        // distance between icon and text
        setIconTextGap(5);
    }

    public void setGroupHeaderRenderer() {
        myGroupHeaderRenderer = true;
    }

    /** updates the UI.
     */
    public void updateUI() {
        setUI(new HeaderToggleButtonUI());
    }

    /** Sets the horizontal alignment.
    * @param alignmentConstant the alignment (one of SwingConstants.LEFT, SwingConstants.RIGHT, SwingConstants.CENTER)
     */
    public void setHorizontalAlignment(int alignmentConstant) {
        super.setHorizontalAlignment(alignmentConstant);
        // Remember this alignment for defaulting. See #getTableCellRendererComponent.
        myHorizontalAlignmenExplicitlySet = true;
    }

    /**
     * Configures this renderer for the given header cell and returns it.
     * 
     * @param table         the receiving table
     * @param value         the value to assign to the renderer component
     * @param isSelected    a boolean specifying whether the cell is selected
     * @param hasFocus      a boolean specifying whether the cell has focus
     * @param row           the row of the cell to render
     * @param column        the column of the cell to render
     */
    public Component getTableCellRendererComponent(JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {
        // Set the text
        if (value instanceof Icon) {
            Icon icon = (Icon) value;
            setIcon(icon);
            setText(null);
            myIconFromValue = true;
            // ... default to CENTER, if no horizontal alignment has been set previously.
            if (!myHorizontalAlignmenExplicitlySet) {
                // Resetting the flag afterwards keeps CENTER a default only: the column-class
                // defaulting further down can still replace it.
                setHorizontalAlignment(SwingConstants.CENTER);
                myHorizontalAlignmenExplicitlySet = false;
            }
        } else {
            // An icon taken from a previous icon header value is dropped.
            if (myIconFromValue) {
                // Only an icon that came from an earlier icon value is removed; any other icon
                // stays for the text value.
                setIcon(null);
                myIconFromValue = false;
            }
            // A null value shows an empty text.
            setText(value == null ? "" : value.toString());
        }
        // Set small or large assuming that the table has the same size as the header.
        setMargin(ComponentUtils.isSmall(table) ? DEFAULT_MARGIN_SMALL : DEFAULT_MARGIN);
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        // With no table or no header, only text, icon, margin and border are updated; all other
        // state keeps the values of the previous call.
        if (table == null) {
            return this;
        }
        if (table.getTableHeader() == null) {
            return this;
        }
        // Reset before the optional count, so a badge from the previously rendered column does not
        // carry over.
        myErrorCount = 0;
        if (ClientPropertyUtil.booleanValue(table, "OrangeTouch.errorCountVisibleInHeader", false)
                && table.getRowCount() > 0) {
            myErrorCount = getErrorCount(table, column);
        }
        JTableHeader header = table.getTableHeader();
        // Tooltips follow the rollover only when the table property is missing or TRUE; with FALSE
        // the renderer keeps its previous value.
        Object autoTooltip = table.getClientProperty("OrangeTouch.automaticTooltipEnabled");
        boolean rollovered = isHeaderRollovered(column, header);
        if (autoTooltip == null || Boolean.TRUE.equals(autoTooltip)) {
            this.putClientProperty("OrangeTouch.automaticTooltipEnabled", rollovered);
        }
        setHorizontalTextPosition(SwingConstants.LEADING);
        setRolloverEnabled(true);
        myTableHeader = header;
        Color foreground = header.getForeground();
        // Rollover is set directly on the button model, so only the hovered column paints its
        // hover look.
        this.getModel().setRollover(rollovered);
        this.setForeground(table.isEnabled() ? foreground : UIManager.getColor("Label.disabledForeground"));
        this.setBackground(header.getBackground());

        if (myGroupHeaderRenderer) {
            this.setFont(header.getFont().deriveFont(Font.BOLD));
        } else {
            this.setFont(header.getFont());
        }
        // Default the horizontal alignment by the column class, without marking it as explicitly set.
        if (!myHorizontalAlignmenExplicitlySet && table != null && column >= 0 && column < table.getColumnCount()) {
            Class cellClass = table.getColumnClass(column);
            if (cellClass != null) {
                if (Number.class.isAssignableFrom(cellClass)) {
                    this.setHorizontalAlignment(SwingConstants.RIGHT);
                } else if (Boolean.class.isAssignableFrom(cellClass)) {
                    this.setHorizontalAlignment(SwingConstants.CENTER);
                } else {
                    this.setHorizontalAlignment(SwingConstants.LEADING);
                }
                myHorizontalAlignmenExplicitlySet = false;
            }
        }
        // Group headers are always leading, whatever was chosen above.
        if (myGroupHeaderRenderer) {
            this.setHorizontalAlignment(SwingConstants.LEADING);
        }
        boolean isModelSortable = table.getModel() != null ? table.getModel() instanceof PSortableTableModel : false;
        boolean sortableLook = ClientPropertyUtil.booleanValue(table, "OrangeTouch.tableSortableLook");
        // if the table is disabled, a sortable header should have a greyed out text.
        this.setEnabled((sortableLook || isModelSortable) && header.isEnabled() && table.isEnabled() && !myGroupHeaderRenderer);
        TableColumnModel colModel = header.getColumnModel();
        // A view column past the end of the column model returns before icons, sorting and the
        // icon gap are set.
        if (column >= colModel.getColumnCount()) {
            return this;
        }
        int modelIndex = colModel.getColumn(column).getModelIndex();
        // A fresh HeaderIcon is installed even for tables that are not sortable, so the error
        // badge can be shown without a sort arrow.
        if (NetUtils.lookAndFeelCanReplace(this.getIcon())) {
            HeaderIcon headerIcon = new HeaderIcon();
            this.setIcon(headerIcon);
            this.setRolloverIcon(headerIcon);
            this.setDisabledIcon(headerIcon);
        }
        if (isModelSortable && !myGroupHeaderRenderer) { // not a group header
            PSortableTableModel model = (PSortableTableModel) table.getModel();
            // Sortability, sort icon and mnemonic are read for the model index, so they follow the
            // column when columns are reordered.
            setEnabled(model.isColumnSortable(modelIndex));
            setSortIcons(model, modelIndex);
            int mnemonic = model.getSortMnemonicAt(modelIndex);
            this.setMnemonic(mnemonic);
            // The displayed mnemonic index is queried with the view column, and only positive
            // values are applied; 0 or less leaves the index set before.
            int mnemonicIndex = model.getDisplayedSortMnemonicIndexAt(column);
            if (mnemonicIndex > 0) {
                this.setDisplayedMnemonicIndex(mnemonicIndex);
            }
        } else {
            this.setBackground(header.getBackground());
        }
        // A HeaderIcon with neither badge nor arrow has width 0, so the gap drops to 0 and the
        // text is not pushed sideways.
        setIconTextGap(getIcon() != null && getIcon().getIconWidth() > 0 ? 5 : 0);
        return this;
    }

    /**
     * Counts the rows whose cell is editable and either invalid or missing while mandatory.
     * Example: row 0 editable and invalid, row 1 invalid but not editable, row 2 editable, missing
     * and mandatory gives 2. Row indices go to the model unchanged; only the column is converted.
     */
    private int getErrorCount(JTable table, int columnIndex) {
        if (!table.isEnabled()) {
            return 0;
        }
        TableModel model = table.getModel();
        if (!(model instanceof PValidatableTableModel)) {
            return 0;
        }
        PValidatableTableModel validatableModel = (PValidatableTableModel) model;
        int count = 0;
        int modelColumnIndex = table.convertColumnIndexToModel(columnIndex);
        for (int row = 0; row < table.getRowCount(); ++row) {
            if (validatableModel.isCellEditable(row, modelColumnIndex) && (!validatableModel.isValid(row, modelColumnIndex) || (validatableModel.isMissing(row, modelColumnIndex) && validatableModel.isMandatory(row, modelColumnIndex)))) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Returns true if the header of the given column is rollovered.
     */
    protected boolean isHeaderRollovered(int index, JTableHeader header) {
        return ComponentUtils.isRolloveredColumn(header, index);
    }

    /**
     * A custom icon that is not a UIResource is kept. Otherwise a new HeaderIcon shows an up arrow
     * for ASCENDING and a down arrow for any other direction when the column is the primary,
     * secondary or tertiary sort column, and no arrow when it is none of these.
     */
    private void setSortIcons(PSortableTableModel model, int column) {
        Icon icon = this.getIcon();
        if (icon != null && !(icon instanceof UIResource)) {
            return;
        }
        boolean isAscending = (model.getSortDirection(column) == PSortableTableModel.ASCENDING) ? true : false;
        HeaderIcon headerIcon = new HeaderIcon();
        if (model.getSortedColumnIndex() == column) {
            headerIcon.setSortIcon(isAscending ? ARROW_UP : ARROW_DOWN);
        } else if (model.getSecondarySortedColumnIndex() == column) {
            headerIcon.setSortIcon(isAscending ? ARROW_UP : ARROW_DOWN);
        } else if (model.getTertiarySortedColumnIndex() == column) {
            headerIcon.setSortIcon(isAscending ? ARROW_UP : ARROW_DOWN);
        } else {
            // no sort column
            headerIcon.setSortIcon(null);
        }
        this.setIcon(headerIcon);
        this.setRolloverIcon(headerIcon);
    }

    /**
     * Insets are top, left, bottom, right; the small variant applies when ComponentUtils.isSmall
     * reports the table as small.
     */
    protected static final Insets DEFAULT_MARGIN = new Insets(4, 8, 3, 8);
    protected static final Insets DEFAULT_MARGIN_SMALL = new Insets(2, 4, 2, 4);

    class HeaderToggleButtonUI extends NetToggleButtonUI
    {

        protected Color getDisabledTextColor() {
            if (myTableHeader != null && myTableHeader.getTable() != null && myTableHeader.getTable().isEnabled()) {
                // the table header is as enabled as the table itself.
                return myTableHeader.getForeground();
            }
            return super.getDisabledTextColor();
        }

        /**
         * Left empty, so the renderer installs no keyboard actions.
         */
        protected void installKeyboardActions(AbstractButton b) {
        }

        /** Paints the button and, if the table is filtered, the filter icon.
         * @param g the graphics
         * @param c the component
         */
        public void paint(Graphics g, JComponent c) {
            super.paint(g, c);
            boolean filtered = ClientPropertyUtil.booleanValue(c, "OrangeTouch.isFiltered");
            if (filtered) {
                Icon filterIcon = CommonIcons.getFilterIcon();
                // The filter icon sits 5 pixels from the right edge and is centred vertically on
                // the renderer's height.
                filterIcon.paintIcon(c, g, c.getWidth() - filterIcon.getIconWidth() - 5, PTableHeaderRenderer.this.getHeight() / 2 - filterIcon.getIconHeight() / 2);
            }
        }

        /**
         * Cell shape depends on the Table.isLeftEnd and Table.isRightEnd properties: a single
         * column rounds both ends, end cells round one side, and inner cells use a plain rectangle
         * from (1,1). Enabled cells get a white fill, then a white-to-grey gradient over the lower
         * part; with height 24 it starts at y=11 and is 13 high.
         */
        public void update(Graphics g, JComponent c) {
            AbstractButton button = (AbstractButton) c;
            if (!button.isContentAreaFilled()) {
                paint(g, c);
                return;
            }
            boolean isDisabled = (myTableHeader != null && !myTableHeader.isEnabled()) || (myTableHeader != null && myTableHeader.getTable() != null && !myTableHeader.getTable().isEnabled());
            if (c.isOpaque()) {
                GradientUtils.drawVerticalBackgroundGradient(myTableHeader, g);
            }
            Object oldAa = NetUtils.antiAliasingOn(g);
            boolean isOnStraightLeftEdge = (myTableHeader != null && myTableHeader.getTable() != null && Boolean.TRUE.equals(myTableHeader.getTable().getClientProperty("OrangeTouch.isStraightLeftEdge")));
            // The table's straight-left-edge flag is copied onto the component on every paint;
            // when set, the left cell is not rounded.
            c.putClientProperty("OrangeTouch.isStraightLeftEdge", isOnStraightLeftEdge);
            boolean isLeftCell = Boolean.TRUE.equals(c.getClientProperty("Table.isLeftEnd")) && !isOnStraightLeftEdge;
            boolean isRightCell = Boolean.TRUE.equals(c.getClientProperty("Table.isRightEnd"));
            Shape roundRect = null;
            int radius = 8;
            if (isLeftCell) {
                if (isRightCell) {
                    // the left end and the right end is the same column and thus it only has one column.  
                    roundRect = NetUtils.getRoundedRect(c, 1, 1, c.getWidth() - 1, c.getHeight() - 1, radius, SwingConstants.SOUTH);
                } else {
                    // the left end and the right end are two different columns.
                    roundRect = NetUtils.getRoundedRect(c, 1, 1, c.getWidth() - 1, c.getHeight() - 1, radius, SwingConstants.EAST, SwingConstants.SOUTH);
                }
            } else if (isRightCell) {
                roundRect = NetUtils.getRoundedRect(c, 1, 1, c.getWidth() - 1, c.getHeight() - 1, radius, SwingConstants.WEST, SwingConstants.SOUTH);
            } else {
                roundRect = new Rectangle2D.Double(1, 1, c.getWidth(), c.getHeight());
            }
            Color whiteColor = NetLookAndFeel.getWhite();
            if (isDisabled) {
                g.setColor(Color.decode("#EFEFEF"));
                ((Graphics2D) g).fill(roundRect);
            } else {
                GradientUtils.drawVerticalGradient(c, g, new Color[]{whiteColor, whiteColor}, roundRect);
                GradientUtils.drawVerticalGradient(c, g, new Color[]{whiteColor, Color.decode("#E9E9E9")}, new Rectangle2D.Double(1, c.getHeight() / 3 + 3, c.getWidth() - 2, 2 * c.getHeight() / 3 - 3));
            }
            // Antialiasing is restored before the content is painted, so text and icons use the
            // caller's original hint.
            NetUtils.setAntialiasing(g, oldAa);
            paint(g, c);
        }

        protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text) {
            super.paintText(g, b, textRect, text);
            // Runs only when the header has no tooltip of its own and automatic tooltips are on
            // for this cell.
            if (myTableHeader != null && myTableHeader.getToolTipText() == null && Boolean.TRUE.equals(b.getClientProperty("OrangeTouch.automaticTooltipEnabled"))) {
                if (PTableHeaderRenderer.this.getText() != null) {
                    // Painted text that differs from the full text and starts or ends with "..."
                    // counts as clipped, and the full text becomes the tooltip; otherwise the
                    // tooltip is cleared.
                    if (text != null && !PTableHeaderRenderer.this.getText().equals(text) && (text.endsWith("...") || text.startsWith("..."))) {
                        PTableHeaderRenderer.this.setToolTipText(PTableHeaderRenderer.this.getText());
                    } else {
                        PTableHeaderRenderer.this.setToolTipText(null);
                    }
                }
            }
        }
    }

    /**
     * Combines the error badge and the sort arrow in one icon, reading the outer myErrorCount at
     * paint time, so it reflects the cell configured last.
     */
    private class HeaderIcon implements Icon, UIResource
    {

        private final int ICON_GAP = 4;
        private Icon mySortIcon;

        public void setSortIcon(Icon sortIcon) {
            mySortIcon = sortIcon;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // The arrow's x moves right by the badge width plus ICON_GAP only when a badge is
            // drawn.
            int delta = x;
            if (myErrorCount > 0) {
                delta += paintErrorCount(c, g, x, y);
                delta += ICON_GAP;
            }
            if (mySortIcon != null) {
                // The arrow is centred on the component height against the fixed icon height of
                // 15, then moved 2 pixels down.
                mySortIcon.paintIcon(c, g, delta, y + c.getHeight() / 2 - getIconHeight() / 2 + 2);
            }
        }

        private int paintErrorCount(Component c, Graphics g, int x, int y) {
            Object oldAa = NetUtils.antiAliasingOn(g);
            int width = getErrorSymbolWidth();
            float fontSize = ScaleUtils.scale(10);
            // Badge height is the scaled font size plus 6; the corner argument is 14.
            Shape roundRect = NetUtils.getRoundedRect((JComponent) c, x, y, width, (int) (fontSize + 6.0f), 14);
            g.setColor(UIManager.getColor("TextField.invalidForeground"));
            ((Graphics2D) g).fill(roundRect);
            g.setColor(UIManager.getColor("TextField.invalidBackground"));
            Font font = g.getFont();
            g.setFont(g.getFont().deriveFont(fontSize).deriveFont(Font.BOLD));
            FontMetrics fontMetrics = g.getFontMetrics();
            String text = "" + myErrorCount;
            int stringWidth = fontMetrics.stringWidth(text);
            // The count is centred horizontally in the badge, with its baseline one ascent below
            // y.
            g.drawString("" + myErrorCount, x + width / 2 - stringWidth / 2, y + fontMetrics.getAscent());
            g.setFont(font);
            NetUtils.setAntialiasing(g, oldAa);
            return width;
        }

        private int getErrorSymbolWidth() {
            String errors = "" + myErrorCount;
            // Unscaled width is 14 plus 5 per extra digit: 7 gives 14, 42 gives 19, 123 gives 24.
            return ScaleUtils.scale(14 + (errors.length() - 1) * 5);
        }

        /**
         * The gap is counted only when both badge and arrow are present, matching paintIcon.
         */
        public int getIconWidth() {
            int width = 0;
            if (myErrorCount > 0) {
                width += getErrorSymbolWidth();
                if (mySortIcon != null) {
                    width += ICON_GAP;
                }
            }
            if (mySortIcon != null) {
                width += mySortIcon.getIconWidth();
            }
            return width;
        }

        public int getIconHeight() {
            return 15;
        }
    }
}
