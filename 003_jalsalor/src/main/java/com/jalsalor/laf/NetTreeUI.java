package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.labels.highlight.DefaultLabelHighlightPainter;
import com.jalsalor.widgets.labels.highlight.DefaultLabelHighlighter;
import com.jalsalor.widgets.labels.highlight.LabelHighlighter;
import com.jalsalor.widgets.tree.PDefaultTreeCellRenderer;
import com.jalsalor.widgets.tree.TreeHighlight;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.NSNColors;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Look and feel specific implementation of {@link javax.swing.plaf.basic.BasicTreeUI}.
 */
public class NetTreeUI extends MetalTreeUI {

    /** Handler object for drawing rollovered tree nodes */
    protected MouseInputAdapter myRolloverHandler = new RolloverHandler();

    /** Handles selection */
    protected FocusListener mySelectionHandler = new SelectionHandler();

    /**
     * When a client property of JTree is changed, I need to notify the tree to
     * update size of the nodes. Eg. when user toggles between large and small
     * sizeVariant property on JTree, I need to refresh layout of tree nodes.
     */
    protected PropertyChangeListener myPropertyHandler = new PropertyHandler();

    /** Dotted Stroke used to separate items in a single folder */
    private Stroke myExpandedNodeLineStroke = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 0f, new float[] { 1f, 2f }, 1f);

    /**
     * True only while the wrapped mousePressed runs. getPathBounds widens node bounds during that
     * time, so a press anywhere in the row hits the node.
     */
    private boolean myIsMousePressed = false;

    /**
     * A new instance per tree, because the UI holds per-tree listeners and the mouse-press flag.
     */
    public static ComponentUI createUI(JComponent c) {
        return new NetTreeUI();
    }

    protected TreeCellRenderer createDefaultCellRenderer() {
        return new PDefaultTreeCellRenderer();
    }

    protected MouseListener createMouseListener() {
        // The default listener is wrapped so that presses can set myIsMousePressed around it.
        return new MouseListenerDelegate(super.createMouseListener());
    }

    protected void installDefaults() {
        super.installDefaults();

        // Registering with the shared ToolTipManager lets renderer tooltips show for tree rows.
        ToolTipManager.sharedInstance().registerComponent(tree);

        LookAndFeel.installBorder(tree, "Tree.border");

        // set row height
        int rowHeight = ComponentUtils.isSmall(tree) ? UIManager.getInt("Tree.smallRowHeight") : UIManager.getInt("Tree.rowHeight");

        // The height comes from the small or normal key, then is scaled. PropertyHandler repeats
        // this when the size variant changes.
        tree.setRowHeight(ScaleUtils.scale(rowHeight));
        // no row is rollovered by default
        tree.putClientProperty("BlueTouch.rolloveredCell", new Point(-1, -1));

        // show root handles and expand the parents of selected paths
        tree.setShowsRootHandles(true);
        tree.setExpandsSelectedPaths(true);
    }

    protected void installListeners() {
        super.installListeners();
        // One adapter serves as both mouse and motion listener, so uninstallListeners must remove
        // it twice as well.
        tree.addMouseListener(myRolloverHandler);
        tree.addMouseMotionListener(myRolloverHandler);
        tree.addFocusListener(mySelectionHandler);
        tree.addPropertyChangeListener(myPropertyHandler);
    }

    protected void uninstallListeners() {
        super.uninstallListeners();
        tree.removeMouseListener(myRolloverHandler);
        tree.removeMouseMotionListener(myRolloverHandler);
        tree.removeFocusListener(mySelectionHandler);
        tree.removePropertyChangeListener(myPropertyHandler);
    }

    /**
     * @see Component#repaint(long, int, int, int, int)
     */
    public void update(Graphics g, JComponent c) {
        if (c.isOpaque()) {
            g.setColor(c.getBackground());
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }

        // Order matters: background, then stripes, then selection fill, then paint. Each layer
        // lies under the renderer output painted last.
        paintAlternateBackground(g);

        if (!Boolean.TRUE.equals(tree.getClientProperty("OrangeTouch.hideTreeNodeSelectionBorder"))) {
            paintBackgroundForSelection(g);
        }

        paint(g, c);
    }

    @Override
    public Rectangle getPathBounds(JTree tree, TreePath path) {
        final Rectangle result = super.getPathBounds(tree, path);

        // Defaults to true when the property is absent.
        final boolean wholeRowActive = ClientPropertyUtil.booleanValue(tree, "OrangeTouch.wholeRowActiveInTree", true);
        // The widening applies only during a press. Painting and layout get the unmodified bounds.
        if (myIsMousePressed && wholeRowActive) {
            if (result != null) {
                // Leaves start at x 0 so the whole row hits. Non-leaf rows keep their x, so the
                // area left of the node, where the expand handle sits, stays uncovered.
                if (treeModel.isLeaf(path.getLastPathComponent())) {
                    result.x = 0;
                }

                // The bounds are stretched to the tree's right edge. With x 40 and a tree width of
                // 300, width becomes 260.
                result.width = tree.getWidth() - result.x;
            }

            return result;
        } else {
            return result;
        }
    }

    /**
     * Paints tree component's alternate row background.
     *
     * @param g
     *            graphics
     */
    private void paintAlternateBackground(Graphics g) {
        if (ClientPropertyUtil.booleanValue(tree, "OrangeTouch.alternate")) {
            Rectangle clipBounds = g.getClipBounds();

            // Rows come from the clip's first and last pixel lines. A clip at y 20 with height 40
            // probes y 20 and y 59.
            int beginRow = getRowForPath(tree, getClosestPathForLocation(tree, 0, clipBounds.y));
            int endRow = getRowForPath(tree, getClosestPathForLocation(tree, 0, (clipBounds.y + clipBounds.height) - 1));

            // Bail if invalid bounds.
            if ((beginRow <= -1) || (endRow <= -1)) {
                // -1 means no row lies at that location, for example in an empty tree.
                return;
            }

            for (int i = beginRow; i <= endRow; i++) {
                TreePath path = getPathForRow(tree, i);

                if (path != null) {
                    Rectangle rowBounds = tree.getRowBounds(i);

                    // Parity comes from the row index, so row 0 uses the even colour. paintRow
                    // applies the same rule to renderer backgrounds.
                    Color background = i % 2 == 0 ? UIManager.getColor("Tree.evenRowBackground") : UIManager.getColor("Tree.oddRowBackground");

                    g.setColor(background);
                    // The stripe covers the full tree width, not just the node bounds.
                    g.fillRect(0, rowBounds.y, tree.getWidth(), rowBounds.height);
                }
            }
        }
    }

    /**
     * @see Component#paint(Graphics)
     */
    public void paint(Graphics g, JComponent c) {

        // workaround to refresh the tree node cell size
        if ((treeState != null) && Boolean.TRUE.equals(c.getClientProperty("OrangeTouch.refreshTreeLayoutOnPaint"))) {
            // When the property is set, every paint drops all cached node sizes and forces them to
            // be recomputed.
            treeState.invalidateSizes();
        }

        // paint empty tree text
        if (tree != null && tree.getRowCount() <= 0) {
            // The empty text is drawn before super.paint and only when there are no rows at all.
            NetUtils.paintEmptyText(g, tree, getEmptyText());
        }

        super.paint(g, c);
    }

    /**
     * Returns the text that is painted when the tree is empty (has no nodes)
     *
     * @return text to display
     */
    protected String getEmptyText() {
        // The client property overrides the UIManager default. The result is null when neither is
        // set. Non-String values are accepted through toString.
        Object text = tree.getClientProperty("OrangeTouch.emptyText");
        if (text == null) {
            text = UIManager.get("Tree.defaultEmptyText");
        }

        return text == null ? null : text.toString();
    }

    /**
     * Paints background color for rows selected. The method is called from
     * {@link #update} method (tree may be translucent).
     *
     * @see #update
     */
    private void paintBackgroundForSelection(Graphics g) {
        // Null when nothing is selected.
        final int[] selected = tree.getSelectionRows();
        // -1 whenever the tree is not focus owner, so the lead outline below is then skipped.
        final int leadIndex = getLeadSelection();

        if (selected != null) {
            for (final int aSelected : selected) {
                final Rectangle rowBounds = tree.getRowBounds(aSelected);
                final Component component = currentCellRenderer.getTreeCellRendererComponent(
                        tree, tree.getPathForRow(aSelected).getLastPathComponent(),
                        tree.isRowSelected(aSelected), false, false, aSelected, leadIndex == aSelected);

                final Color background = component.getBackground();

                // The theme selection colour is used when the renderer gives no background.
                if (background == null) {
                    g.setColor(NetTheme.getSelectionColor());
                } else {
                    g.setColor(background);
                }

                g.fillRect(0, rowBounds.y, tree.getWidth(), rowBounds.height);
            }
        }

        // drawRect covers width plus one pixel, so width-1 and height-1 keep the outline inside
        // the row. A 20 px row is outlined from y to y+19.
        if ((leadIndex >= 0) && tree.isFocusOwner()) {
            final Rectangle rowBounds = tree.getRowBounds(leadIndex);
            g.setColor(NetLookAndFeel.getCurrentTheme().getFocusColor());
            g.drawRect(0, rowBounds.y, tree.getWidth() - 1, rowBounds.height - 1);
        }
    }

    /**
     * @see MetalTreeUI#paintRow(Graphics, Rectangle, Insets, Rectangle, TreePath, int, boolean, boolean, boolean)
     */
    protected void paintRow(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds, TreePath path, int row, boolean isExpanded,
            boolean hasBeenExpanded, boolean isLeaf) {
        // The row being edited is skipped because the editor component is shown there instead.
        if (editingComponent != null && editingRow == row) {
            return;
        }

        JLabel fb = null;

        int leadIndex = getLeadSelection();
        // May hold several terms separated by "#$"; see highlightRenderer.
        String highlight = (String) tree.getClientProperty("OrangeTouch.highlightText");

        boolean selected = tree.isRowSelected(row);

        Component component = currentCellRenderer.getTreeCellRendererComponent(
                tree, path.getLastPathComponent(), selected, isExpanded, isLeaf, row, leadIndex == row);

        // Stripe colours go to the renderer only for unselected rows, so selected rows keep the
        // renderer's selection background.
        if (ClientPropertyUtil.booleanValue(tree, "OrangeTouch.alternate") && !selected) {
            Color background = row % 2 == 0 ? UIManager.getColor("Tree.evenRowBackground") : UIManager.getColor("Tree.oddRowBackground");
            component.setBackground(background);
        }

        // The selection state is stored on the renderer so it can be read back from the component.
        if (component instanceof JComponent) {
            ((JComponent) component).putClientProperty("OrangeTouch.isSelected", selected);
        }

        // An empty string means no highlighting, same as null.
        if (highlight != null && !"".equals(highlight)) {
            fb = highlightRenderer(path, fb, highlight, component);
        }

        // Is row rollovered?
        boolean rollovered = false;

        // Only X is read, as the row index. -1 means no row is rolled over.
        Point rolloveredRow = (Point) tree.getClientProperty("BlueTouch.rolloveredCell");
        if (rolloveredRow != null) {
            rollovered = (row == (int) rolloveredRow.getX()) && tree.isEnabled();
        }

        rendererPane.paintComponent(g, component, tree, bounds.x, bounds.y, bounds.width, bounds.height, true);

        // paint frame for rollovered row
        if (rollovered && !selected && ClientPropertyUtil.booleanValue(tree, "OrangeTouch.paintHoverFrame", true)) {
            // Anti-aliasing is turned on for the rounded frame, and the previous hint is restored
            // afterwards.
            Object oldAa = NetUtils.antiAliasingOn(g);

            g.setColor(NetTheme.getSelectionColor());
            // The frame is inset one pixel on each side, width-3, so both vertical edges stay
            // visible. Corner arcs are 8 px.
            g.drawRoundRect(1, bounds.y, tree.getWidth() - 3, bounds.height - 1, 8, 8);

            NetUtils.setAntialiasing(g, oldAa);
        }

        // paint focus for row's width if needed
        if ((leadIndex == row) && tree.isFocusOwner() && !Boolean.TRUE.equals(tree.getClientProperty("OrangeTouch.hideTreeNodeSelectionBorder"))) {
            paintFocus(g, bounds);
        }

        // Paint additional stuff needed by NetLF
        if (!Boolean.TRUE.equals(tree.getClientProperty("OrangeTouch.hideTreeNodeDashedSeparator"))) {
            // The cast relies on Swing painting with a Graphics2D.
            paintExpandedNodeLine((Graphics2D) g, bounds, path, row);
        }

        if (fb != null) {
            // Highlights are removed once the row is painted, so they do not appear on later rows
            // if the renderer returns the same label again.
            clearHighlights(fb);
        }
    }

    /**
     * Gets the components to be highlighted.
     *
     * @param path
     *            the tree path
     * @param fb
     *            the component to highlight
     * @param highlight
     *            highlight string
     * @param component
     *            the parent component to be painted
     * @return the component to highlight
     */
    protected JLabel highlightRenderer(TreePath path, JLabel fb, String highlight, Component component) {
        // A label is highlighted directly. Any other renderer is searched for nested labels.
        if (component instanceof JLabel) {
            fb = (JLabel) component;

            String text = fb.getText();
            if (text != null) {
                // The split is on the literal "#$". "foo#$bar" gives "foo" and "bar".
                String[] highlights = highlight.split("\\#\\$");

                for (String h : highlights) {
                    // clear is false so that each term adds to the ranges of the previous ones.
                    highlight(fb, h, false);
                    // The emphasized range is added in purple only on the row whose path equals
                    // the TreeHighlight path.
                    TreeHighlight value = (TreeHighlight) tree.getClientProperty("OrangeTouch.treeEmphasizedHighlight");
                    if (value != null && path.equals(value.getPath())) {
                        singleHighlight(fb, value);
                    }
                }
            }
        } else {
            fb = highlightChildComponent(path, fb, highlight, component);
        }

        return fb;
    }

    /**
     * Iterate through the children of the component to be painted to find JLabel
     * components to be highlighted.
     *
     * @param path
     *            the tree path
     * @param fb
     *            the component to highlight
     * @param highlight
     *            highlight string
     * @param component
     *            the parent component to be painted
     * @return the component to highlight
     */
    protected JLabel highlightChildComponent(TreePath path, JLabel fb, String highlight, Component component) {
        // Recursion follows the component nesting. Labels are passed to highlightRenderer, and
        // other containers are descended into.
        if (component instanceof Container) {
            Container c = (Container) component;

            Component[] components = c.getComponents();
            for (Component child : components) {
                if (child instanceof JLabel) {
                    fb = highlightRenderer(path, fb, highlight, child);
                } else if (child instanceof Container) {
                    fb = highlightChildComponent(path, fb, highlight, child);
                }
            }
        }
        return fb;
    }

    /**
     * Paints focus color for rows selected.
     *
     * @param g
     *            graphics
     * @param bounds
     *            bounds of the row being painted
     */
    private void paintFocus(Graphics g, Rectangle bounds) {
        // Only top and bottom lines are drawn, spanning the given bounds. The bottom line sits on
        // the row's last pixel line.
        g.setColor(NetLookAndFeel.getCurrentTheme().getFocusColor());

        // paint top line
        g.drawLine(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y);

        // paint bottom line
        g.drawLine(bounds.x, bounds.y + bounds.height - 1, bounds.x + bounds.width, bounds.y + bounds.height - 1);
    }

    /**
     * Returns row index of selected tree node.
     *
     * @return row index
     */
    private int getLeadSelection() {
        // Lead-dependent painting happens only while focused, because -1 is returned otherwise.
        if (tree.isFocusOwner()) {
            return getRowForPath(tree, tree.getLeadSelectionPath());
        }

        return -1;
    }

    /**
     * Paint dotted line under the last child of a folder.
     *
     * @param g
     *            graphics
     * @param bounds
     *            new bounds of the row being painted
     */
    private void paintExpandedNodeLine(Graphics2D g, Rectangle bounds, TreePath path, int row) {
        // Rows without a parent path, such as the root, never get a separator.
        TreePath parentPath = path.getParentPath();

        if (parentPath != null) {
            // The last visible row is the one closest to the tree's bottom edge. No line is drawn
            // under it.
            int lastVisible = getRowForPath(tree, getClosestPathForLocation(tree, 0, tree.getHeight()));
            TreePath lastChild = getLastChildPath(parentPath);

            // The line is drawn only under a collapsed row that is the last child of its parent.
            if ((row != lastVisible) && !tree.isExpanded(row) && (lastChild != null) && lastChild.equals(path)) {

                // Colour and stroke are saved because the Graphics object is used for the
                // remaining rows.
                Color oldColor = g.getColor();
                Stroke oldStroke = g.getStroke();

                g.setColor(UIManager.getColor("Tree.dividerColor"));
                g.setStroke(myExpandedNodeLineStroke);
                // A dotted line on the row's bottom pixel line: 1 px on, 2 px off.
                g.drawLine(0, bounds.y + bounds.height - 1, tree.getWidth() - 1, bounds.y + bounds.height - 1);

                g.setColor(oldColor);
                g.setStroke(oldStroke);
            }
        }
    }

    /**
     * Draws a single highlight with the parameters of the TreeHighlight object
     *
     * @param label
     *            the label to highlight
     * @param value
     *            the TreeHighlight object
     */
    private void singleHighlight(JLabel label, TreeHighlight value) {
        // The end index is index plus text length. Index 3 with text "abc" covers 3 to 6;
        // addHighlight clamps it to the label text.
        addHighlight(label, value.getIndex(), value.getIndex() + value.getText().length(), NSNColors.getPurple());
    }

    /**
     * Highlights text in a component
     *
     * @param component
     *            the component to highlight
     * @param search
     *            the string to search
     */
    public void highlight(JLabel component, String search) {
        // This public form clears old highlights when the search has no match.
        highlight(component, search, true);
    }

    /**
     * Highlights text in a jlabel component
     *
     * @param c
     *            the component to highlight
     * @param search
     *            the string to search
     * @param clear
     *            flag if we should clear the old highlights
     */
    private void highlight(JLabel c, String search, boolean clear) {
        // Matching ignores case by lowercasing both the text and the search. The resulting indices
        // are applied to the label text.
        String text = (c.getText()).toLowerCase();
        // On no match, old highlights are cleared only if clear is set.
        if ((search == null) || (text.indexOf(search.toLowerCase()) < 0)) {
            if (clear) {
                clearHighlights(c);
            }
            return;
        }

        search = search.toLowerCase();
        // Quoting makes regex characters in the search match literally.
        Pattern p = Pattern.compile(Pattern.quote(search));
        Matcher m = p.matcher(text);

        // Matches do not overlap. "aa" in "aaaa" gives 0-2 and 2-4.
        while (m.find()) {
            addHighlight(c, m.start(), m.end(), NSNColors.getGreen());
        }
    }

    /**
     * Adds a range to the highlighter
     *
     * @param c
     *            the component to highlight
     * @param start
     *            the start index
     * @param end
     *            the end index
     * @param color
     *            the color to use
     */
    public void addHighlight(JLabel c, int start, int end, Color color) {
        // The highlighter is created lazily, once per label, and kept as a client property.
        LabelHighlighter fb = (LabelHighlighter) c.getClientProperty("OrangeTouch.highlighter");

        if (fb == null) {
            fb = new DefaultLabelHighlighter();
            c.putClientProperty("OrangeTouch.highlighter", fb);
        }

        // clamp the range to the label text
        if (start < 0) {
            start = 0;
        }

        // The range is clamped to the text. With length 5, start 3 and end 9 become 3 and 5.
        int length = c.getText().length();
        if (start > length) {
            start = length;
        }

        if (end > length) {
            end = length;
        }

        // workaround to disable highlights
        if (end < start) {
            // An inverted range becomes -1,-1. Start 7 and end 2 on length 5 clamp to 5 and 2,
            // then become -1,-1.
            start = -1;
            end = -1;
        }

        fb.addHighlight(start, end, new DefaultLabelHighlightPainter(color));
    }

    /**
     * Clears all highlights from the component
     *
     * @param c
     *            the component in question
     */
    public void clearHighlights(JLabel c) {
        // Does nothing on a label that was never highlighted.
        LabelHighlighter fb = (LabelHighlighter) c.getClientProperty("OrangeTouch.highlighter");
        if (fb != null) {
            fb.removeAllHighlights();
        }
    }

    /**
     * Handles selection of the JTree and repaints the selection for the whole
     * selected row.
     */
    private class SelectionHandler extends FocusAdapter {
        /**
         * {@inheritDoc}
         */
        @Override
        public void focusLost(FocusEvent e) {
            // repaint only the lead selection row
            if (tree == null) {
                return;
            }
            // A negative value means there is no lead row, so nothing is repainted.
            int leadSelection = tree.getLeadSelectionRow();
            if (leadSelection < 0) {
                return;
            }

            // A copy is taken before widening it to the full tree width.
            Rectangle leadSelectionRect = new Rectangle(tree.getRowBounds(leadSelection));
            leadSelectionRect.x = 0;
            leadSelectionRect.width = tree.getWidth();

            tree.repaint(leadSelectionRect);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void focusGained(FocusEvent e) {
            // Gaining focus repaints the same lead row as losing it.
            focusLost(e);
        }
    }

    /**
     * Handles roll-over nodes of {@link #tree}.
     */
    private class RolloverHandler extends MouseInputAdapter {

        /**
         * Invoked when the mouse enters a component.
         *
         * @param e
         *            the event info
         */
        @Override public void mouseEntered(MouseEvent e) {
            // Entering behaves like a move, so the row under the pointer is marked at once.
            this.mouseMoved(e);
        }

        /**
         * Invoked when the mouse exits a component.
         *
         * @param e
         *            the event info
         */
        @Override public void mouseExited(MouseEvent e) {
            // Relies on installDefaults having stored the Point.
            Point point = (Point) tree.getClientProperty("BlueTouch.rolloveredCell");
            // The Point is cloned first because point.move changes the shared instance in place.
            Point oldPoint = (Point) point.clone();

            // reset the rollovered cell so that the node is no more rollovered
            point.move(-1, -1);

            int oldRow = (int) oldPoint.getX();
            // Null when the old row was -1, so nothing is repainted.
            Rectangle rowBounds = tree.getRowBounds(oldRow);

            if (rowBounds != null) {
                rowBounds.x = 0;
                rowBounds.width = tree.getWidth();

                tree.repaint(rowBounds);
            }
        }

        /**
         * Invoked when the mouse moves on a tree node.
         *
         * @param e
         *            the event info
         */
        @Override public void mouseMoved(MouseEvent e) {
            Point point = (Point) tree.getClientProperty("BlueTouch.rolloveredCell");
            int oldRow = (int) point.getX();
            // The closest row may not be under the pointer, for example below the last row. The
            // contains check below resets it to -1.
            int row = tree.getClosestRowForLocation(e.getX(), e.getY());

            Rectangle rowBounds = tree.getRowBounds(row);
            if (rowBounds == null) {
                // An empty rectangle contains no point, so a missing row leads to -1.
                rowBounds = new Rectangle(0, 0);
            } else {
                rowBounds.x = 0;
                rowBounds.width = tree.getWidth();
            }

            if (!rowBounds.contains(e.getPoint())) {
                row = -1;
            }

            // the rollovered cell point is updated in place
            point.move(row, (int) point.getY());

            // Both the old and the new row are repainted, clearing the old hover frame.
            Rectangle oldRowBounds = tree.getRowBounds(oldRow);
            if (oldRowBounds != null) {
                oldRowBounds.x = 0;
                oldRowBounds.width = tree.getWidth();

                tree.repaint(oldRowBounds);
            }

            if (rowBounds != null) {
                rowBounds.x = 0;
                rowBounds.width = tree.getWidth();

                tree.repaint(rowBounds);
            }
        }
    }

    /**
     * Listens to updates of JTree's client properties and occasionally updates
     * layout of the whole tree.
     */
    private class PropertyHandler implements PropertyChangeListener {

        /**
         * {@inheritDoc}
         */
        public void propertyChange(final PropertyChangeEvent evt) {
            final String propertyName = evt.getPropertyName();

            // Only sizeVariant changes trigger a new row height, revalidation and a repaint.
            if ("JComponent.sizeVariant".equals(propertyName)) {
                // case small/large recalculate the cell size
                int row_height = ComponentUtils.isSmall(tree) ? UIManager.getInt("Tree.smallRowHeight") : UIManager.getInt("Tree.rowHeight");
                tree.setRowHeight(ScaleUtils.scale(row_height));

                tree.revalidate();
                tree.repaint();
            }
        }

    }

    private class MouseListenerDelegate implements MouseListener, MouseMotionListener {
        MouseListener myDelegate;

        public MouseListenerDelegate(MouseListener delegate) {
            myDelegate = delegate;
        }

        /**
         * Invoked when the mouse button has been clicked (pressed and released) on a component.
         */
        @Override
        public void mouseClicked(MouseEvent e) {
            myDelegate.mouseClicked(e);
        }

        /**
         * Invoked when a mouse button has been pressed on a component.
         */
        @Override
        public void mousePressed(MouseEvent e) {
            // The flag is set only around the delegated press and is false again afterwards.
            myIsMousePressed = true;
            myDelegate.mousePressed(e);
            myIsMousePressed = false;
        }

        /**
         * Invoked when a mouse button has been released on a component.
         */
        @Override
        public void mouseReleased(MouseEvent e) {
            myDelegate.mouseReleased(e);
        }

        /**
         * Invoked when the mouse enters a component.
         */
        @Override
        public void mouseEntered(MouseEvent e) {
            myDelegate.mouseEntered(e);
        }

        /**
         * Invoked when the mouse exits a component.
         */
        @Override
        public void mouseExited(MouseEvent e) {
            myDelegate.mouseExited(e);
        }

        /**
         * Invoked when the mouse is dragged on a component.
         */
        @Override
        public void mouseDragged(MouseEvent e) {
            if (myDelegate instanceof MouseMotionListener) {
                ((MouseMotionListener) myDelegate).mouseDragged(e);
            }
        }

        /**
         * Invoked when the mouse is moved on a component.
         */
        @Override
        public void mouseMoved(MouseEvent e) {
            if (myDelegate instanceof MouseMotionListener) {
                ((MouseMotionListener) myDelegate).mouseMoved(e);
            }
        }

    }
}
