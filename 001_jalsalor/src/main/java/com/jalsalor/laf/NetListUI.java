/*
 * Swing list UI delegate built on BasicListUI that adds empty-list text, a line down the left
 * edge, optional alternating row colors, narrowed cells for file lists and a hover highlight.
 * installDefaults chooses the cell renderer, and installListeners adds rollover tracking and a
 * focus listener, which uninstallListeners removes again. Painting runs from paint through
 * BasicListUI.paint to paintCell for each row, and paintCell finishes each row with paintRollover.
 * A property-change handler picks the renderer again when the model or "OrangeTouch.validator"
 * changes, and passes "JComponent.sizeVariant" on to the renderer.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.combobox.NetComboBoxRenderer;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.list.FilteredListModel;
import com.jalsalor.widgets.list.StatusListCellRenderer;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.WidgetResources;
import com.jalsalor.widgets.validation.Validator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicListUI;

public class NetListUI extends BasicListUI {
    /**
     * Added to the list in installListeners and removed in uninstallListeners.
     */
    private RolloverHandler myRolloverHandler = new RolloverHandler();
    /**
     * Repaints the first cell when focus changes and there is no lead selection, because paintCell
     * then draws the focus mark on row 0.
     */
    private FocusListener myFocusHandler = new SelectionHandler();

    /**
     * A new instance for every list, since each instance holds its list in the inherited field and
     * has its own handlers.
     */
    public static ComponentUI createUI(JComponent list) {
        return new NetListUI();
    }

    protected void installDefaults() {
        super.installDefaults();
        UIManager.get("List.cellRenderer");
        // Runs after super.installDefaults, and installRenderer replaces only a renderer the look
        // and feel may replace.
        installRenderer();
    }

    protected void installListeners() {
        super.installListeners();
        myRolloverHandler.installTo(list);
        list.addFocusListener(myFocusHandler);
    }

    protected void uninstallListeners() {
        super.uninstallListeners();
        myRolloverHandler.uninstallFrom(list);
        list.removeFocusListener(myFocusHandler);
    }

    protected PropertyChangeListener createPropertyChangeListener() {
        return new NetPropertyChangeHandler();
    }

    public void paint(Graphics g, JComponent c) {
        // A null list or an empty model gives size 0, which draws the empty text; super.paint
        // still runs afterwards.
        int size = (list == null) ? 0 : list.getModel().getSize();
        if (size <= 0) {
            NetUtils.paintEmptyText(g, list, getEmptyText());
        }

        // A one-pixel line down the left edge, from y 0 to height-1, drawn before super.paint so
        // that row content painted later lies on top of it.
        g.setColor(UIManager.getColor("ScrollPane.topShadow"));
        g.drawLine(0, 0, 0, c.getHeight() - 1);

        super.paint(g, c);
    }

    /**
     * The text comes from the list's client property, or else from the UIManager default. A
     * FilteredListModel whose wrapped model still holds items overrides both: with 10 items and
     * none matching the filter, the "no matches" message is shown instead.
     */
    protected String getEmptyText() {
        Object emptyText = list.getClientProperty("OrangeTouch.emptyText");
        if (emptyText == null) {
            emptyText = UIManager.get("List.defaultEmptyText");
        }

        if (list.getModel() instanceof FilteredListModel) {
            FilteredListModel listModel = (FilteredListModel) list.getModel();
            if (listModel.getWrappedModel().getSize() > 0) {
                return WidgetResources.getString("ListFilter.noMatches");
            }
        }

        // Null when neither source provides any text.
        return emptyText == null ? null : emptyText.toString();
    }

    protected void paintCell(Graphics g, int row, Rectangle rowBounds, ListCellRenderer cellRenderer,
                             ListModel dataModel, ListSelectionModel selModel, int leadIndex) {

        Object value = dataModel.getElementAt(row);
        // By default only the lead row carries the focus mark, and only while the list has focus.
        boolean cellHasFocus = list.hasFocus() && (row == leadIndex);

        // without a lead index the first row shows the focus
        if (list.isFocusOwner() && leadIndex < 0) {
            // With no lead, leadIndex is below 0 and row 0 gets the focus mark; SelectionHandler
            // repaints that row when focus changes.
            cellHasFocus = row == 0;
        }

        boolean isSelected = selModel.isSelectedIndex(row);

        int cx = rowBounds.x;
        int cy = rowBounds.y;
        int cw = rowBounds.width;
        int ch = rowBounds.height;

        Component rendererComponent = cellRenderer.getListCellRendererComponent(list, value, row, isSelected, cellHasFocus);

        if (Boolean.TRUE.equals(list.getClientProperty("List.isFileList"))) {
            // File lists shrink the cell to the renderer's preferred width plus 4, capped at the
            // row width: with a row 200 wide and a preferred width of 120, the cell becomes 124.
            int w = Math.min(cw, rendererComponent.getPreferredSize().width + 4);

            // Right-to-left lists keep the narrowed cell against the right edge: in that example
            // cx moves right by 200 - 124 = 76.
            if (!ComponentUtils.isLeftToRight(list)) cx += (cw - w);
            cw = w;
        }

        // Alternate colors apply only to backgrounds the look and feel may replace, and never to
        // selected rows, so selection colors and colors set by the renderer stay; row 0 takes the
        // even color and row 1 the odd one.
        if (Boolean.TRUE.equals(list.getClientProperty("OrangeTouch.alternate")) &&
            NetUtils.lookAndFeelCanReplace(rendererComponent.getBackground()) && !isSelected) {
            rendererComponent.setBackground((row % 2) == 0 ? UIManager.getColor("List.evenRowBackground") :
                                            UIManager.getColor("List.oddRowBackground"));
        }

        rendererPane.paintComponent(g, rendererComponent, list, cx, cy, cw, ch, true);
        // The rollover is drawn after the cell, so the highlight lies on top of the renderer's
        // content.
        paintRollover(g, rowBounds, isSelected, cx, cy, cw, ch, rendererComponent);
    }

    private void paintRollover(Graphics g, Rectangle rowBounds, boolean isSelected, int cx, int cy, int cw, int ch,
                               Component rendererComponent) {
        // For orangeTouch we want also a highlight in a list
        Point rolloverPosition = (Point) list.getClientProperty("BlueTouch.rolloveredCell");
        // Whole-row hover applies only to vertical layout, and only while
        // "OrangeTouch.wholeRowActiveInTree" is true or unset, since it defaults to true.
        boolean hoverWholeRow = list.getLayoutOrientation() == JList.VERTICAL &&
                                ClientPropertyUtil.booleanValue(list, "OrangeTouch.wholeRowActiveInTree", true);

        // If cell is hover over and 'hover over' parameters are defined and we are not in selected state
        // draw hover icon
        boolean isRollovered = rolloverPosition != null && rowBounds.contains(rolloverPosition);
        // Otherwise the mouse must lie inside the renderer's preferred size, measured from the
        // cell origin: with text 80 wide in a row 300 wide, a point past cx + 80 gets no
        // highlight.
        if (isRollovered && !hoverWholeRow) {
            Dimension rendererPrefSize = rendererComponent.getPreferredSize();
            // check if the cell is under the mouse or it is within the area of the label on it.
            isRollovered = new Rectangle(cx, cy, rendererPrefSize.width, rendererPrefSize.height).contains(rolloverPosition);
        }

        if (rolloverPosition != null &&
            isRollovered &&
            !isSelected &&
            rendererComponent.isEnabled()) {

            // A whole-row highlight starts at cx + 1 and is cw - 3 wide; otherwise it is the
            // preferred width minus 1. In both cases the height is ch - 1.
            int width = hoverWholeRow ? cw - 3 : rendererComponent.getPreferredSize().width - 1;
            NetUtils.paintHoverEffect(g, rendererComponent, cx + 1, cy, width, ch - 1, null);
        }
    }

    public class NetPropertyChangeHandler extends BasicListUI.PropertyChangeHandler {
        public void propertyChange(PropertyChangeEvent e) {
            // The basic handling runs first, so the list's own state is updated before the
            // renderer is chosen again.
            super.propertyChange(e);
            String propertyName = e.getPropertyName();
            // A new model or validator can change whether the status renderer is needed.
            if ("model".equals(propertyName) || "OrangeTouch.validator".equals(propertyName)) {
                installRenderer();
            } else if ("JComponent.sizeVariant".equals(propertyName) || "cellRenderer".equals(propertyName)) {
                // Passes the size variant to the renderer, also when the renderer itself has just
                // been replaced, so the cells size their text like the list.
                if (list.getCellRenderer() instanceof JComponent)
                    ((JComponent) list.getCellRenderer()).putClientProperty("JComponent.sizeVariant", e.getNewValue());
            }
            // The list is revalidated and repainted after every property change, whatever its
            // name.
            list.revalidate();
            list.repaint();
        }
    }

    /**
     * Keeps any renderer the look and feel may not replace, and any NetComboBoxRenderer. Otherwise
     * a Validator model or a set "OrangeTouch.validator" property selects
     * StatusListCellRenderer.UIResource, and anything else selects the UIManager
     * "List.cellRenderer".
     */
    protected void installRenderer() {
        if (NetUtils.lookAndFeelCanReplace(list.getCellRenderer()) &&
            !(list.getCellRenderer() instanceof NetComboBoxRenderer)) {
            if (list.getModel() instanceof Validator || ClientPropertyUtil.hasProperty(list, "OrangeTouch.validator")) {
                list.setCellRenderer(new StatusListCellRenderer.UIResource());
            } else {
                list.setCellRenderer((ListCellRenderer) UIManager.get("List.cellRenderer"));
            }
            // A new renderer gets the list's current size variant, just as the property handler
            // passes later changes on.
            if (list.getCellRenderer() instanceof JComponent)
                ((JComponent) list.getCellRenderer()).putClientProperty("JComponent.sizeVariant",
                                                                        list.getClientProperty("JComponent.sizeVariant"));
        }
    }

    private class SelectionHandler extends FocusAdapter {
        public void focusLost(FocusEvent e) {
            // Does nothing when this UI holds no list.
            if (list == null) return;
            int leadSelection = list.getLeadSelectionIndex();
            // Only with no lead is the focus mark on row 0, so only that cell's bounds are
            // repainted; getCellBounds returns null for an empty list.
            if (leadSelection < 0) {
                Rectangle listBounds = list.getCellBounds(0, 0);
                if (listBounds != null) list.repaint(listBounds);
            }
        }

        public void focusGained(FocusEvent e) {
            // Gaining focus needs the same repaint as losing it.
            focusLost(e);
        }
    }
}
