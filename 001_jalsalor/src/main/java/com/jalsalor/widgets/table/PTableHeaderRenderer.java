/*
 * Renders each table header cell as a toggle button whose painting is done by an inner button UI
 * and whose icon slot holds a composite icon. getTableCellRendererComponent sets up the text or
 * value icon, margins, font, colors, alignment by column class, enabled state and, for sortable
 * models, the sort arrow and mnemonic; when the table asks for it, it also counts invalid cells
 * for an error badge. HeaderToggleButtonUI paints a gradient background with rounded ends and sets
 * a tooltip when the text is cut off, while HeaderIcon draws the error badge, sort arrow and
 * filter icon side by side. The inner classes read state that the outer class keeps in fields: the
 * header and error count come from the last render call, and the filtered flag from the last
 * paint.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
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
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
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

/**
 * Default table header cell renderer
 */
public class PTableHeaderRenderer extends JToggleButton implements TableCellRenderer {

    /**
     * Header from the last render call whose table had a header; read by the UI for the disabled
     * text color, the tooltip and painting, and null until then.
     */
    protected JTableHeader myTableHeader;
    /**
     * Shared by all renderers; the arrow color is taken once, when the class is initialized.
     */
    protected static final Icon ARROW_UP = new PArrowIcon(4, 4, NetLookAndFeel.getControlTextColor(), SwingConstants.NORTH);
    protected static final Icon ARROW_DOWN = new PArrowIcon(4, 4, NetLookAndFeel.getControlTextColor(), SwingConstants.SOUTH);
    /**
     * Set by setGroupHeaderRenderer and never reset; group headers get a different font, fixed
     * leading alignment, no sort icons and a disabled look.
     */
    private boolean myGroupHeaderRenderer = false;
    /**
     * Starts at -1 and is reset to 0 on each render that has a header; HeaderIcon draws the badge
     * only when it is above 0.
     */
    private int myErrorCount = -1;
    /**
     * Copied from the renderer's "OrangeTouch.isFiltered" client property at each paint and read
     * by HeaderIcon for painting and width.
     */
    private boolean myFilterered = false;

    /**
     * Default normal margin
     */
    protected static final Insets DEFAULT_MARGIN = new Insets(4, 8, 3, 8);
    /**
     * Default small margin
     */
    protected static final Insets DEFAULT_MARGIN_SMALL = new Insets(3, 4, 2, 4);
    /** Flag that tells if user has explicitly set a horizontal alignment. If it has, does not
     * try to align text in a column according to column's class */
    protected boolean myHorizontalAlignmenExplicitlySet = false;
    // True while the current icon was taken from an icon header value.
    private boolean myIconFromValue = false;

    /**
     * Non-opaque, so update skips the header background gradient; automatic tooltips start enabled
     * and are then switched per render.
     */
    public PTableHeaderRenderer() {
        setUI(new HeaderToggleButtonUI());
        putClientProperty("OrangeTouch.automaticTooltipEnabled", Boolean.TRUE);
        setOpaque(false);
        setIconTextGap(5);
    }

    /**
     * Constructor
     *
     * @param horizontalAlignment horizontal alignment of text
     */
    public PTableHeaderRenderer(int horizontalAlignment) {
        // Goes through the overridden setter, so the given alignment counts as explicit and the
        // column-class rule is never applied.
        this();
        setHorizontalAlignment(horizontalAlignment);
    }

    public void setGroupHeaderRenderer() {
        myGroupHeaderRenderer = true;
    }

    /**
     * Reinstalls the header UI instead of the look and feel's default, so a look-and-feel change
     * keeps the custom painting.
     */
    @Override
    public void updateUI() {
        setUI(new HeaderToggleButtonUI());
    }

    /**
     * Every call marks alignment as explicit, including the internal ones in the render method,
     * which reset the flag right after.
     */
    @Override
    public void setHorizontalAlignment(int alignment) {
        super.setHorizontalAlignment(alignment);
        myHorizontalAlignmenExplicitlySet = true;
    }

    /*
    Implement table header interface
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        // Cleared first so an icon value never keeps the text of an earlier column.
        setText(null);
        if (value instanceof Icon) {
            final Icon icon = (Icon) value;
            setIcon(icon);
            myIconFromValue = true;
            if (!myHorizontalAlignmenExplicitlySet) {
                setHorizontalAlignment(AbstractButton.CENTER);
                // the default icon alignment does not count as an explicit setting
                myHorizontalAlignmenExplicitlySet = false;
            }
        } else {
            // An icon taken from a previous icon header value is dropped.
            if (myIconFromValue) {
                // Only an icon taken from a value is cleared; icons installed by this class stay
                // for the code below to reuse or replace.
                setIcon(null);
                myIconFromValue = false;
            }
            // A null value shows an empty text.
            setText(value == null ? "" : value.toString());
        }
        // The smaller margin is used when ComponentUtils.isSmall reports the table as small.
        setMargin(ComponentUtils.isSmall(table) ? DEFAULT_MARGIN_SMALL : DEFAULT_MARGIN);
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        // Without a table or header only text, margin and border are set, and myErrorCount keeps
        // its previous value.
        if (table != null && table.getTableHeader() != null) {
            // Reset so a badge from another column is not carried over; cells are counted only
            // when the table property is true and there is at least one row.
            myErrorCount = 0;
            if (ClientPropertyUtil.booleanValue(table, "OrangeTouch.errorCountVisibleInHeader", false)
                    && table.getRowCount() > 0) {
                myErrorCount = getErrorCount(table, column);

            }
            final JTableHeader header = table.getTableHeader();
            final Object autoTooltip = table.getClientProperty("OrangeTouch.automaticTooltipEnabled");
            final boolean rollovered = isHeaderRollovered(column, header);
            // When the table leaves automatic tooltips on or unset, the renderer's own flag
            // follows rollover, so paintText sets a tooltip only for the column under the mouse.
            if (autoTooltip == null || Boolean.TRUE.equals(autoTooltip)) {
                putClientProperty("OrangeTouch.automaticTooltipEnabled", rollovered);
            }
            setHorizontalTextPosition(SwingConstants.LEADING);
            setRolloverEnabled(true);
            myTableHeader = header;
            final Color foreground = header.getForeground();

            // Rollover comes from the header's rolled-over column, not from mouse events on this
            // renderer.
            getModel().setRollover(rollovered);
            setForeground(table.isEnabled() ? foreground : UIManager.getColor("Label.disabledForeground"));
            setBackground(header.getBackground());
            // A group header uses a font from the table property with an empty border, label
            // foreground and white background; otherwise it uses the bold header font.
            if (myGroupHeaderRenderer) {
                final Object font = table.getClientProperty("OrangeTouch.headerGroups.font");
                if (null != font && font instanceof Font) {
                    setFont((Font) font);
                    setBorder(BorderFactory.createEmptyBorder());
                    setForeground(UIManager.getColor("Label.foreground"));
                    setBackground(Color.WHITE);
                } else {
                    setFont(header.getFont().deriveFont(Font.BOLD));
                }
            } else {
                setFont(header.getFont());
            }
            // Alignment follows the column class: Number gives RIGHT, Boolean gives CENTER and
            // anything else LEADING. For example, an Integer column is right aligned; the flag is
            // reset so the next column is judged again.
            if (!myHorizontalAlignmenExplicitlySet && table != null
                    && column >= 0 && column < table.getColumnCount()) {
                final Class columnClass = table.getColumnClass(column);
                if (columnClass != null) {
                    if (Number.class.isAssignableFrom(columnClass)) {
                        setHorizontalAlignment(SwingConstants.RIGHT);
                    } else if (Boolean.class.isAssignableFrom(columnClass)) {
                        setHorizontalAlignment(CENTER);
                    } else {
                        setHorizontalAlignment(LEADING);
                    }
                    myHorizontalAlignmenExplicitlySet = false;
                }
            }
            if (myGroupHeaderRenderer) {
                // This call also marks alignment as explicit, so later renders skip the
                // column-class rule.
                setHorizontalAlignment(LEADING);
            }
            // Sortable models replace this state below with the column's sortability.
            setEnabled(header.isEnabled() && table.isEnabled() && !myGroupHeaderRenderer);
            final TableColumnModel columnModel = header.getColumnModel();
            // A column outside the column model returns before icons or sort state are set.
            if (column >= columnModel.getColumnCount() || column < 0) {
                return this;
            }
            // Sort queries use the model index, so moved columns still match their sort state.
            final int modelIndex = columnModel.getColumn(column).getModelIndex();
            // The same HeaderIcon serves as the normal, rollover and disabled icon, so the badge
            // and filter icon show in every state.
            if (NetUtils.lookAndFeelCanReplace(getIcon()) && !myGroupHeaderRenderer) {
                //apply header icon
                HeaderIcon headerIcon = new HeaderIcon();
                setIcon(headerIcon);
                setRolloverIcon(headerIcon);
                setDisabledIcon(headerIcon);
            }

            final boolean isModelSortable = table.getModel() != null
                    && table.getModel() instanceof PSortableTableModel;
            if (isModelSortable && !myGroupHeaderRenderer) {
                final PSortableTableModel sortableModel = (PSortableTableModel) table.getModel();

                // For sortable models this replaces the enabled state worked out above; the
                // disabled text color in the UI keeps unsortable columns from looking grayed out
                // while the table is enabled.
                setEnabled(sortableModel.isColumnSortable(modelIndex));

                setSortIcons(sortableModel, modelIndex);

                int mnemonic = sortableModel.getSortMnemonicAt(modelIndex);
                setMnemonic(mnemonic);
                int displayedMnemonicIndex = sortableModel.getDisplayedSortMnemonicIndexAt(column);
                // Only a positive index is applied; 0 or below leaves the button's previous
                // displayed index.
                if (displayedMnemonicIndex > 0) {
                    setDisplayedMnemonicIndex(displayedMnemonicIndex);
                }
            } else {
                setBackground(header.getBackground());
            }
            // The gap is dropped when the icon is empty. For example, a HeaderIcon with no errors,
            // no sort and no filter has width 0, so the gap is 0.
            setIconTextGap(getIcon() != null && getIcon().getIconWidth() > 0 ? 5 : 0);
            return this;
        }
        return this;
    }

    /**
     * Counts editable cells in the column that are invalid, or missing and mandatory; since &&
     * binds tighter than ||, a missing cell counts only if it is also mandatory. A disabled table
     * or a non-validatable model gives 0.
     */
    private int getErrorCount(JTable table, int column) {
        if (!table.isEnabled()) {
            return 0;
        }
        final TableModel model = table.getModel();
        if (!(model instanceof PValidatableTableModel)) {
            return 0;
        }
        PValidatableTableModel validatedModel = (PValidatableTableModel) model;
        int errorCount = 0;
        final int columnIndex = table.convertColumnIndexToModel(column);
        for (int rowIndex = 0; rowIndex < table.getRowCount(); rowIndex++) {
            if (validatedModel.isCellEditable(rowIndex, columnIndex)
                    && (!validatedModel.isValid(rowIndex, columnIndex)
                    || validatedModel.isMissing(rowIndex, columnIndex)
                    && validatedModel.isMandatory(rowIndex, columnIndex))) {

                ++errorCount;
            }
        }

        return errorCount;
    }

    /**
     * Determine if the header is rollovered.
     *
     * @param column column index
     * @param header column header
     * @return <code>true</code> if the given column header is rollover ed
     */
    protected boolean isHeaderRollovered(int column, JTableHeader header) {
        return ComponentUtils.isRolloveredColumn(header, column);
    }

    /**
     * An icon that is not a UIResource, such as one from an icon value, is kept as is; HeaderIcon
     * is a UIResource, so it is replaced on each call.
     */
    private void setSortIcons(PSortableTableModel sortableModel, int column) {
        Icon icon = getIcon();
        if (icon != null && !(icon instanceof UIResource)) {
            return;
        }
        // Direction 1 means ascending; the primary, secondary and tertiary sort columns all get
        // the same up or down arrow, and any other column gets none.
        final boolean isAscending = sortableModel.getSortDirection(column) == 1;
        HeaderIcon headerIcon = new HeaderIcon();
        if (sortableModel.getSortedColumnIndex() == column) {
            headerIcon.setSortIcon(isAscending ? ARROW_UP : ARROW_DOWN);
        } else if (sortableModel.getSecondarySortedColumnIndex() == column) {
            headerIcon.setSortIcon(isAscending ? ARROW_UP : ARROW_DOWN);
        } else if (sortableModel.getTertiarySortedColumnIndex() == column) {
            headerIcon.setSortIcon(isAscending ? ARROW_UP : ARROW_DOWN);
        } else {
            headerIcon.setSortIcon(null);
        }
        setIcon(headerIcon);
        setRolloverIcon(headerIcon);
    }

    /**
     * Renderer's toggle button ui implementation.
     *
     */
    class HeaderToggleButtonUI extends NetToggleButtonUI {

        /**
         * While the table is enabled, a disabled button such as an unsortable column still paints
         * its text in the header foreground.
         */
        @Override
        protected Color getDisabledTextColor() {
            if (myTableHeader != null
                    && myTableHeader.getTable() != null
                    && myTableHeader.getTable().isEnabled()) {
                return myTableHeader.getForeground();
            }
            return super.getDisabledTextColor();
        }

        @Override
        protected void installKeyboardActions(AbstractButton b) {
            // no keyboard actions for a renderer
        }

        @Override
        public void update(Graphics g, JComponent c) {
            // Read before the icon is painted by paint below, so HeaderIcon sees the current
            // value.
            myFilterered = ClientPropertyUtil.booleanValue(c, "OrangeTouch.isFiltered", false);
            final AbstractButton button = (AbstractButton) c;
            // Without a filled content area, all background painting is skipped.
            if (!button.isContentAreaFilled()) {
                paint(g, c);
                return;
            }
            JTableHeader tableHeader = myTableHeader;
            if (tableHeader == null) {
                // Fallback for painting before any render call: the renderer's grandparent is used
                // when it is a JTableHeader.
                final Container ancestor = getParent().getParent();
                if (ancestor instanceof JTableHeader) {
                    tableHeader = (JTableHeader) ancestor;
                }
            }
            // The whole cell is painted disabled when the header or its table is disabled.
            boolean paintAsDisabled = (tableHeader != null && !tableHeader.isEnabled())
                    || (tableHeader != null && tableHeader.getTable() != null && !tableHeader.getTable().isEnabled());
            if (c.isOpaque()) {
                GradientUtils.drawVerticalBackgroundGradient(tableHeader, g);
            }

            // The previous anti-aliasing hint is saved here and restored after the background is
            // filled.
            final Object oldAa = NetUtils.antiAliasingOn(g);

            // the left edge stays straight when the table asks for it
            boolean straightLeft = false;
            if (tableHeader != null && tableHeader.getTable() != null) {
                straightLeft = Boolean.TRUE.equals(tableHeader.getTable().getClientProperty("OrangeTouch.isStraightLeftEdge"));
            }
            // Mirrors the table's flag onto the renderer for each paint.
            c.putClientProperty("OrangeTouch.isStraightLeftEdge", straightLeft);

            Shape fill = getFillShape(c, straightLeft);
            // A look-and-feel default background gives white; a background set explicitly is used
            // as is.
            final Color topColor = PTableHeaderRenderer.this.getBackground() instanceof UIResource
                    ? NetLookAndFeel.getWhite() : PTableHeaderRenderer.this.getBackground();

            if (paintAsDisabled) {
                g.setColor(NetUtils.isInDialog(tableHeader) ? UIManager.getColor("Table.disabledDialogBackground")
                        : NetTheme.getMidGrayOutline());
                ((Graphics2D) g).fill(fill);
            } else {
                // The whole shape is first filled with the flat top color, then a gradient covers
                // the lower two-thirds. For example, at height 24 the band starts at 24/3+3=11 and
                // is 48/3-3=13 high, ending at 24.
                GradientUtils.drawVerticalGradient(c, g, new Color[]{topColor, topColor}, fill);

                // Group header cells, as marked by this client property, end the gradient in the
                // look and feel's header renderer bottom color.
                boolean isHeaderGroupRenderer = Boolean.TRUE.equals(c.getClientProperty("OceanTouch.isHeaderGroupRenderer"));
                final Color bottomColor = PTableHeaderRenderer.this.getBackground() instanceof UIResource
                        ? UIManager.getColor("TableHeader.bottomColor") : PTableHeaderRenderer.this.getBackground();
                final Color headerRendererBottomColor = UIManager.getColor("TableHeader.headerRendererBottomColor");
                GradientUtils.drawVerticalGradient(c, g, new Color[]{topColor,
                    isHeaderGroupRenderer ? headerRendererBottomColor : bottomColor},
                        new Rectangle2D.Double(1, c.getHeight() / 3 + 3, c.getWidth() - 2, (2 * c.getHeight()) / 3 - 3));
            }
            NetUtils.setAntialiasing(g, oldAa);

            paint(g, c);
        }

        /**
         * Obtains a shape to fill in with gradient.
         *
         * @param c a component
         * @param straightLeft a flag if left edge is straight
         * @return shape to fill with gradient
         */
        private Shape getFillShape(JComponent c, boolean straightLeft) {
            // Rounded corners are used only at the table's left and right ends, and the left one
            // only when the left edge is not straight; a middle cell is a plain rectangle from
            // (1,1) spanning the full width and height.
            boolean isLeftCell = Boolean.TRUE.equals(c.getClientProperty("Table.isLeftEnd")) && !straightLeft;
            boolean isRightCell = Boolean.TRUE.equals(c.getClientProperty("Table.isRightEnd"));

            Shape fill;
            int rounding = NetTheme.getNormalRounding();
            if (isLeftCell) {
                if (isRightCell) {
                    fill = NetUtils.getRoundedRect(c, 1, 1, c.getWidth() - 1, c.getHeight() - 1, rounding, 5);
                } else {
                    fill = NetUtils.getRoundedRect(c, 1, 1, c.getWidth() - 1, c.getHeight() - 1, rounding, 3, 5);
                }
            } else if (isRightCell) {
                fill = NetUtils.getRoundedRect(c, 1, 1, c.getWidth() - 1, c.getHeight() - 1, rounding, 7, 5);
            } else {
                fill = new Rectangle2D.Double(1, 1, c.getWidth(), c.getHeight());
            }
            return fill;
        }

        @Override
        protected void paintText(Graphics g, AbstractButton b, Rectangle textRect,
                String text) {
            // After painting, text that differs from the full label and starts or ends with "..."
            // was cut off, so the full label becomes the tooltip. This is done only when the
            // header has no tooltip of its own and the rollover-driven flag is on.
            super.paintText(g, b, textRect, text);
            if (myTableHeader != null && myTableHeader.getToolTipText() == null
                    && Boolean.TRUE.equals(b.getClientProperty("OrangeTouch.automaticTooltipEnabled"))
                    && PTableHeaderRenderer.this.getText() != null) {

                if (text != null && !PTableHeaderRenderer.this.getText().equals(text)
                        && (text.endsWith("...") || text.startsWith("..."))) {
                    PTableHeaderRenderer.this.setToolTipText(PTableHeaderRenderer.this.getText());
                } else {
                    PTableHeaderRenderer.this.setToolTipText(null);
                }
            }
        }
    }

    private class HeaderIcon implements Icon, UIResource {

        private final int ICON_GAP = 4;
        private Icon mySortIcon;

        public void setSortIcon(Icon sortIcon) {
            mySortIcon = sortIcon;
        }

        /**
         * Lays out left to right from x: the badge, a 4 pixel gap and the sort arrow; the filter
         * icon is placed at the renderer's right edge, whatever x is.
         */
        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {

            int nextX = x;
            if (myErrorCount > 0) {
                nextX += paintErrorCount(c, g, x, y);
                nextX += ICON_GAP;
            }
            if (mySortIcon != null) {
                // The arrow's y is measured from the renderer's height. For example, a height of
                // 24 and an icon height of 16 give y + 12 - 8 + 3 = y + 7.
                mySortIcon.paintIcon(c, g, nextX, y + c.getHeight() / 2 - getIconHeight() / 2 + 3);
            }
            if (myFilterered) {
                Icon filterIcon = CommonIcons.getFilterIcon();
                int filterIconX = c.getWidth() - filterIcon.getIconWidth() - ICON_GAP;
                filterIcon.paintIcon(c, g, filterIconX, getHeight() / 2 - filterIcon.getIconHeight() / 2);
            }
        }

        /**
         * Fills a rounded badge symbolWidth wide and the scaled font size plus 6 high in the
         * invalid foreground color, then centers the count in bold in the invalid background
         * color; font and anti-aliasing are restored and the badge width is returned for layout.
         */
        private int paintErrorCount(Component c, Graphics g, int x, int y) {
            final Object oldAa = NetUtils.antiAliasingOn(g);
            final int symbolWidth = getErrorSymbolWidth();
            final float fontSize = ScaleUtils.scale(10);
            final Shape roundRect = NetUtils.getRoundedRect((JComponent) c,
                    x, y, symbolWidth, (int) (fontSize + 6), 14);
            g.setColor(UIManager.getColor("TextField.invalidForeground"));
            ((Graphics2D) g).fill(roundRect);
            g.setColor(UIManager.getColor("TextField.invalidBackground"));
            final Font oldFont = g.getFont();
            g.setFont(g.getFont().deriveFont(fontSize).deriveFont(Font.BOLD));
            final FontMetrics fm = g.getFontMetrics();
            String errorString = String.valueOf(myErrorCount);
            int stringWidth = fm.stringWidth(errorString);
            g.drawString(String.valueOf(myErrorCount), x + symbolWidth / 2 - stringWidth / 2, y
                    + fm.getAscent());
            g.setFont(oldFont);
            NetUtils.setAntialiasing(g, oldAa);
            return symbolWidth;
        }

        private int getErrorSymbolWidth() {
            final String errors = String.valueOf(myErrorCount);
            // 14 for one digit plus 5 for each further digit, before scaling; for example, 123
            // errors give 14 + 2*5 = 24.
            return ScaleUtils.scale(14 + (errors.length() - 1) * 5);
        }

        /**
         * Matches paintIcon's layout: for example, 3 errors and an arrow of width w give the
         * scaled 14 + 4 + w. A filtered column adds the filter width plus 1 and takes off one gap
         * when there is no arrow.
         */
        @Override
        public int getIconWidth() {
            int result = 0;
            if (myErrorCount > 0) {
                result += getErrorSymbolWidth();
                if (mySortIcon != null) {
                    result += ICON_GAP;
                }
            }
            if (mySortIcon != null) {
                result += mySortIcon.getIconWidth();
            }
            if (myFilterered) {
                result += CommonIcons.getFilterIcon().getIconWidth() + 1;
                if (mySortIcon == null) {
                    result -= ICON_GAP;
                }
            }
            return result;
        }

        @Override
        public int getIconHeight() {
            // The height stays fixed at 16 whatever is shown; paintIcon uses it to center the
            // arrow.
            return 16;
        }
    }
}
