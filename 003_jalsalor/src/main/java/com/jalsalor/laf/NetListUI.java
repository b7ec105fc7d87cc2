package com.jalsalor.laf;

import com.jalsalor.laf.combobox.NetComboBoxRenderer;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.list.StatusListCellRenderer;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.validation.Validator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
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

/**
 * The NetListUI extends the Basic UI and adds some Copa specific rendering to it. <br/>
 * - A shadow is painted on the left side of the list <br/>
 * - Rollovered cells get a hover rectangle <br/>
 * - A replaceable ListCellRenderer is swapped for the look and feel's renderer
 */
public class NetListUI extends BasicListUI {

    /**
     * One handler per UI instance, attached to the list in installListeners and removed in
     * uninstallListeners.
     */
    private RolloverHandler myRolloverHandler = new RolloverHandler();

    /**
     * Creates a new UI for the C component.
     * 
     * @param c the List.
     * @return the List UI.
     */
    public static ComponentUI createUI(JComponent c) {
        return new NetListUI();
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        // The return value is not used; installRenderer reads this key again.
        UIManager.get("List.cellRenderer");
        // Must run after super.installDefaults, which installs the default renderer that is
        // checked here for replacement.
        installRenderer();
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        myRolloverHandler.installTo(list);
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        myRolloverHandler.uninstallFrom(list);
    }

    @Override
    protected PropertyChangeListener createPropertyChangeListener() {
        return new NetPropertyChangeHandler();
    }

    /** implementation of a PropertyChangeLister which reinstalls the cell renderer on the list. */
    public class NetPropertyChangeHandler extends BasicListUI.PropertyChangeHandler {
        @Override
        public void propertyChange(PropertyChangeEvent e) {
            super.propertyChange(e);
            String name = e.getPropertyName();
            // A new model or validator may switch between the plain and the status renderer.
            if ("model".equals(name) || "OrangeTouch.validator".equals(name)) {
                installRenderer();
            }
            else if ("JComponent.sizeVariant".equals(name) || "cellRenderer".equals(name)) {
                // Keeps the renderer's size variant in step with the list's, also after a new
                // renderer is set.
                if (list.getCellRenderer() instanceof JComponent) {
                    ((JComponent) list.getCellRenderer()).putClientProperty("JComponent.sizeVariant", e.getNewValue());
                }
            }
            // Runs for every property change, even those not handled above.
            list.revalidate();
            list.repaint();
        }
    }

    protected String getEmptyText() {
        // A per-list text takes precedence over the look and feel default; null means no text is
        // given.
        Object obj = list.getClientProperty("OrangeTouch.emptyText");
        if (obj == null) {
            obj = UIManager.get("List.defaultEmptyText");
        }
        return obj == null ? null : obj.toString();
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // paint empty text if needed
        int modelSize = list == null ? 0 : list.getModel().getSize();
        // The empty text is painted before super.paint so that it lies under any cells.
        if (modelSize <= 0) {
            NetUtils.paintEmptyText(g, list, getEmptyText());
        }

        // One-pixel shadow line down the left edge, from y 0 to height minus 1.
        g.setColor(UIManager.getColor("ScrollPane.topShadow"));
        g.drawLine(0, 0, 0, c.getHeight() - 1);

        super.paint(g, c);
    }

    @Override
    protected void paintCell(Graphics g, int row, Rectangle rowBounds, ListCellRenderer cellRenderer, ListModel dataModel, ListSelectionModel selModel, int leadIndex) {
        Object value = dataModel.getElementAt(row);
        boolean cellHasFocus = list.hasFocus() && row == leadIndex;
        boolean isSelected = selModel.isSelectedIndex(row);
        int cx = rowBounds.x;
        int cy = rowBounds.y;
        int cw = rowBounds.width;
        int ch = rowBounds.height;

        Component rendererComponent = cellRenderer.getListCellRendererComponent(list, value, row, isSelected, cellHasFocus);

        // File list cells are narrowed to the preferred width plus 4 pixels; in right-to-left
        // lists the narrowed cell moves to the right edge. Example: cw 200, preferred 96 gives w
        // 100 and, in right-to-left, cx moves by 100.
        if (Boolean.TRUE.equals(list.getClientProperty("List.isFileList"))) {
            // to make fc aligned with chooser
            int w = Math.min(cw, rendererComponent.getPreferredSize().width + 4);
            if (!ComponentUtils.isLeftToRight(list)) {
                cx += (cw - w);
            }
            cw = w;
        }

        // Alternating backgrounds apply only when the renderer's background may be replaced;
        // selected rows keep the selection color.
        if (Boolean.TRUE.equals(list.getClientProperty("OrangeTouch.alternate")) && NetUtils.lookAndFeelCanReplace(rendererComponent.getBackground())) {
            if (!isSelected) {
                rendererComponent.setBackground(row % 2 == 0 ? UIManager.getColor("List.evenRowBackground") : UIManager.getColor("List.oddRowBackground"));
            }
        }

        rendererPane.paintComponent(g, rendererComponent, list, cx, cy, cw, ch, true);
        // The hover is drawn after the cell so that it appears on top.
        paintRollover(g, rowBounds, isSelected, cx, cy, cw, ch, rendererComponent);
    }

    /**
     * Paints the hover rectangle around the rollovered cell.
     */
    private void paintRollover(Graphics g, Rectangle rowBounds, boolean isSelected, int cx, int cy, int cw, int ch, Component rendererComponent) {
        // mouse-over effect
        Point rolloveredCell = (Point) list.getClientProperty("BlueTouch.rolloveredCell");
        // Whole-row hovering only applies to vertical lists and is on by default.
        boolean wholerowToo = list.getLayoutOrientation() == JList.VERTICAL && ClientPropertyUtil.booleanValue(list, "OrangeTouch.wholeRowActiveInTree", true);
        // Check, if the current cell matches with the rollovered cell
        boolean isCellRollovered = rolloveredCell != null && rowBounds.contains(rolloveredCell);
        // Without whole-row hovering, the mouse must lie within the renderer's preferred size
        // measured from the cell origin.
        if (isCellRollovered && !wholerowToo) {
            Dimension prefSize = rendererComponent.getPreferredSize();
            Rectangle stringBounds = new Rectangle(cx, cy, prefSize.width, prefSize.height);
            isCellRollovered = stringBounds.contains(rolloveredCell);
        }
        // Check, if rolloveredCell was set (-> MouseOver-Effects are enabled), now draw the hover effect
        if (rolloveredCell != null && isCellRollovered) {
            // Paint hover-rectangle when cell is not selected, otherwise already done by laf
            if (!isSelected && rendererComponent.isEnabled()) {
                // The previous antialiasing setting is restored afterwards so later painting is
                // not affected.
                Object oldAA = NetUtils.antiAliasingOn(g);
                g.setColor(NetTheme.getSelectionColor());
                if (wholerowToo) {
                    // the -3 to skip the shadow
                    g.drawRoundRect(cx + 1, cy, cw - 3, ch - 1, 8, 8);
                }
                else {
                    Dimension pref = rendererComponent.getPreferredSize();
                    // The outline is as wide as the content, not the cell, and is drawn one pixel
                    // in from the left.
                    g.drawRoundRect(cx + 1, cy, pref.width - 1, ch - 1, 8, 8);
                }
                NetUtils.setAntialiasing(g, oldAA);
            }
        }
    }

    /**
     * Checks if a Validator is installed. If so a StatusListCellRenderer.UIResource is installed.
     */
    protected void installRenderer() {
        // Renderers set by the application and combo box renderers are never replaced.
        if (NetUtils.lookAndFeelCanReplace(list.getCellRenderer()) && !(list.getCellRenderer() instanceof NetComboBoxRenderer)) {
            if (list.getModel() instanceof Validator || ClientPropertyUtil.hasProperty(list, "OrangeTouch.validator")) {
                list.setCellRenderer(new StatusListCellRenderer.UIResource());
            }
            else {
                // Renderer from the look and feel defaults; "List.cellRenderer" is used without a
                // null check.
                list.setCellRenderer((ListCellRenderer) UIManager.get("List.cellRenderer"));
            }
            if (list.getCellRenderer() instanceof JComponent) {
                ((JComponent) list.getCellRenderer()).putClientProperty("JComponent.sizeVariant", list.getClientProperty("JComponent.sizeVariant"));
            }
        }
    }

}
