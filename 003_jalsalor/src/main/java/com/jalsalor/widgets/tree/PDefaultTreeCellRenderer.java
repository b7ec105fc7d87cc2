package com.jalsalor.widgets.tree;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * An extended version of the default tree cell renderer.
 */
public class PDefaultTreeCellRenderer extends DefaultTreeCellRenderer
{
    /**
     * Construct a <code>PDefaultTreeCellRenderer</code> object.
     */
    public PDefaultTreeCellRenderer()
    {
        super();
        // The default renderer leaves the label transparent, so the background colour picked per
        // cell would not be painted without this.
        setOpaque(true);
    }

    /**
     * Configures the renderer based on the passed in components.
     * 
     * @param tree The component which contains the component which should be
     *        rendered
     * @param value The value of the <code>TreeNode</code>. It gets the text from the tree node and
     *        renders it.
     * @param selected true, if the component should be drawn as selected
     * @param expanded true, if the component should be drawn as expanded
     * @param leaf true, if the node is a leaf
     * @param row The index of the row which belongs to this SubTree
     * @param hasFocus The indicator that the component has the focus
     * @return The specific <code>Component</code> for the <code>Tree</code>
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // The superclass sets text, icon and colours first; the background chosen below overrides
        // what it set.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        myTree = tree;

        // Selected and focused uses the selection colour, selected without focus a separate
        // colour, and unselected cells the plain text background.
        Color selectedColor = null;

        if (selected)
        {

            if (hasFocus)
            {
                selectedColor = UIManager.getColor("Tree.selectionBackground");
            }
            else
            {
                selectedColor = UIManager.getColor("Tree.selectedNonFocusBackground");
            }
        }
        else
        {
            selectedColor = UIManager.getColor("Tree.textBackground");
        }

        setBackground(selectedColor);

        // Only the x of the stored point is compared with the row, so the rollover marks a whole
        // row; a null property or a disabled tree means no rollover.
        Point rolloveredRow = (Point) tree.getClientProperty("BlueTouch.rolloveredCell");

        if (rolloveredRow != null)
        {
            myRollovered = ((row == (int) rolloveredRow.getX()) && tree.isEnabled());
        }
        else
        {
            myRollovered = false;
        }

        // The tooltip is recomputed during paint only for the rolled-over cell, so other cells
        // keep whatever tooltip they last had.
        myUpdateAutoTooltipOnPaint = myRollovered;

        return this;
    }

    /**
     * Paints the component to the <code>Graphics</code>.
     * 
     * @param g Draws the component on this object.
     */
    @Override
    protected void paintComponent(Graphics g)
    {
        // The label is laid out again here to learn where its text lands, since that area is not
        // kept after painting.
        super.paintComponent(g);

        if (myUpdateAutoTooltipOnPaint)
        {
            Insets i = getInsets();
            // The view rectangle is the component bounds minus its insets.
            theViewRect.x = i.left;
            theViewRect.y = i.top;
            theViewRect.width = getWidth() - (i.left + i.right);
            theViewRect.height = getHeight() - (i.top + i.bottom);

            // The icon and text rectangles are filled in by the layout call, so they are cleared
            // first to drop the previous cell's values.
            NetUtils.resetRectangle(theIconRect);
            NetUtils.resetRectangle(myTextRect);

            FontMetrics fm = getFontMetrics(getFont());

            NetUtils.layoutCompoundLabel(this, fm, getText(), getIcon(), getVerticalAlignment(),
                    getHorizontalAlignment(), getVerticalTextPosition(),
                    getHorizontalTextPosition(), theViewRect, theIconRect, myTextRect,
                    getIconTextGap(), fm.getHeight(), false);

            // Needs the freshly laid out text rectangle and the tree stored in
            // getTreeCellRendererComponent.
            setAutomaticTooltip();
        }
    }

    // ----------- private helpers

    private void setAutomaticTooltip()
    {
        if (!isAutoTooltipInUse())
        {
            return;
        }

        // show the text as tooltip only when it is not fully visible
        if (!myTree.getVisibleRect().contains(SwingUtilities.convertRectangle(this, myTextRect, myTree)))
        {
            setToolTipText(this.getText());
        }
        else
        {
            setToolTipText(null);
        }
    }

    /**
     * Auto tooltips are on unless the tree or this renderer holds Boolean.FALSE for the property;
     * a missing or non-Boolean value leaves them on.
     */
    private boolean isAutoTooltipInUse()
    {
        // Use parent's property or own property
        // to enable/disable the use of auto tooltips
        if ((myTree != null)
                && (Boolean.FALSE.equals(myTree
                        .getClientProperty("OrangeTouch.automaticTooltipEnabled"))))
        {
            return false;
        }
        if (Boolean.FALSE.equals(getClientProperty("OrangeTouch.automaticTooltipEnabled")))
        {
            return false;
        }
        return true;
    }

    // ------------ protected fields

    /** Defines whether the cell is rollovered or not. */
    protected boolean myRollovered = false;

    // ------------ private fields

    private boolean myUpdateAutoTooltipOnPaint = false;
    /**
     * Static, so every renderer instance shares these scratch rectangles; they are only valid
     * within a single paint call.
     */
    private static Rectangle theIconRect = new Rectangle();
    private static Rectangle theViewRect = new Rectangle();
    /**
     * Per instance, because setAutomaticTooltip reads it after the layout call fills it.
     */
    private Rectangle myTextRect = new Rectangle();
    private JTree myTree;

    // -------------- static class

    /**
     * UI resource of the tree cell renderer for default L&F.
     */
    public static class UIResource extends PDefaultTreeCellRenderer implements
            javax.swing.plaf.UIResource
    {
    }
}
