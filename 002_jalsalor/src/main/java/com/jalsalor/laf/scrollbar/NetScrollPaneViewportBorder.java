/*
 * Draws the border around a scroll pane's viewport and reports its insets. Insets are 1 on every
 * side, except the top drops to 0 when the column header view is visible and marked with
 * Boolean.TRUE under lookupKey. Painting draws a line border inside a JSplitPane and the theme's
 * net border elsewhere, both in COLOR_BLUE_5. Inside a JTabbedPane it then draws a line in the tab
 * pane's background along the selected tab's edge. Last it redraws corner pixels wherever a
 * visible, marked scrollbar or header touches them; hasVisibleMarker serves both the insets and
 * the painting.
 */
package com.jalsalor.laf.scrollbar;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.PBorderFactory;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

public class NetScrollPaneViewportBorder
    extends AbstractBorder
    implements UIResource
{
    /**
     * One shared instance of each border serves every scroll pane using this class.
     */
    private static final Border netBorder;
    private static final Border lineBorder;
    /**
     * Public and static, so the count covers all panes and nothing here resets it.
     */
    public static int           counter;

    /**
     * lookupKey is declared below but assigned here; class initialization completes this block
     * before any method can read it.
     */
    static
    {
        int size;
        int i;
        final char[] chars = "".toCharArray();
        size = chars.length;

        for (i = 0; size > i;)
        {
            int i4;

            switch ((i % 5))
            {
            case 0:
                i4 = 110;
                break;

            case 1:
                i4 = 41;
                break;

            case 2:
                i4 = 43;
                break;

            case 3:
                i4 = 103;
                break;

            case 4:
            default:
                i4 = 43;
                break;
            }

            // The left index is evaluated before i++ on the right runs, so each element is
            // replaced in place and i advances once per pass.
            chars[i] = (char) (chars[i++] ^ i4);
        }

        lookupKey = new String(chars).intern();

        netBorder = PBorderFactory.getBasicNetBorder(NetTheme.COLOR_BLUE_5);
        lineBorder = BorderFactory.createLineBorder(NetTheme.COLOR_BLUE_5);
    }

    private static final String lookupKey;

    /**
     * Returns true only for a non-null, visible component whose client property is exactly
     * Boolean.TRUE; null, Boolean.FALSE or any other value gives false.
     */
    private static boolean hasVisibleMarker(JComponent component)
    {
        boolean b;

        if (NetUtils.isNotNullAndVisible(component) == false)
        {
            return false;
        }

        if (Boolean.TRUE.equals(component.getClientProperty(lookupKey)))
        {
            b = true;
        }
        else
        {
            b = false;
        }

        return b;
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets)
    {
        JScrollPane pane = (JScrollPane) c;

        // Every side starts at 1, so a null component yields 1,1,1,1.
        insets.top = 1;
        insets.right = 1;
        insets.left = 1;
        insets.bottom = 1;

        if (pane == null)
        {
            return insets;
        }

        JScrollPane sp = pane;

        JComponent colHead = sp.getColumnHeader();

        boolean hasHeader;

        if (colHead == null)
        {
            hasHeader = false;
        }
        else
        {
            // The marker is read from the viewport's view rather than the header viewport itself.
            colHead = (JComponent) pane.getColumnHeader().getView();

            hasHeader = hasVisibleMarker(colHead);

            if (hasHeader)
            {
                hasHeader = true;
            }
            else
            {
                hasHeader = false;
            }
        }

        if (hasHeader)
        {
            insets.top = 0;
        }

        return insets;
    }

    @Override
    public Insets getBorderInsets(Component c)
    {
        // A fresh Insets each call keeps callers from sharing and mutating one instance.
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    @Override
    public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
    {
        JComponent headerView = null;

        // A split pane parent gets the plain line border; any other parent gets the net border.
        if (component.getParent() instanceof JSplitPane)
        {
            lineBorder.paintBorder(component, graphics, x, y, width, height);
        }
        else
        {
            netBorder.paintBorder(component, graphics, x, y, width, height);
        }

        // Shifts the origin so the drawing below uses coordinates relative to the border; undone
        // after the corner pixels.
        graphics.translate(x, y);

        JScrollPane pane = (JScrollPane) component;

        boolean useInsideBorder = pane.getParent() instanceof JTabbedPane;

        if (useInsideBorder)
        {
            JTabbedPane tabbedPane = (JTabbedPane) pane.getParent();
            // The selected tab's bounds are converted into the pane's coordinates, so each
            // placement check compares the tab's edge with the pane's edge.
            Rectangle bounds = SwingUtilities.convertRectangle(tabbedPane,
                                                               tabbedPane.getUI().getTabBounds(tabbedPane,
                                                                                               tabbedPane.getSelectedIndex()),
                                                               pane);

            graphics.setColor(tabbedPane.getBackground());

            switch (tabbedPane.getTabPlacement())
            {
            case JTabbedPane.TOP:
                // Example: a tab at y=-20 with height 21 ends at 1, past the pane's top, so row 0
                // under it is redrawn from x+1 to x+width-2 in the tab pane's background.
                if ((bounds.y + bounds.height) > 0)
                {
                    graphics.drawLine(bounds.x + 1, 0, (bounds.x + bounds.width) - 2, 0);
                }
                break;

            case JTabbedPane.BOTTOM:
                if ((height - bounds.y) > 0)
                {
                    graphics.drawLine(bounds.x + 1, height - 1, (bounds.x + bounds.width) - 2, height - 1);
                }
                break;

            case JTabbedPane.LEFT:
                if ((bounds.x + bounds.width) > 0)
                {
                    graphics.drawLine(0, bounds.y + 1, 0, (bounds.y + bounds.height) - 2);
                }
                break;

            // RIGHT placement lands here and draws nothing.
            default:
                break;
            }
        }

        graphics.setColor(NetTheme.COLOR_BLUE_5);

        //Draw lines to superimpose borders
        boolean ltr = ComponentUtils.isLeftToRight(component);

        // Each drawLine with equal endpoints sets one pixel; orientation picks the right column
        // for left-to-right and the left column otherwise.
        if (hasVisibleMarker(pane.getVerticalScrollBar()))
        {
            if (ltr)
            {
                graphics.drawLine(width - 1, 0, width - 1, 0);
                graphics.drawLine(width - 1, height - 1, width - 1, height - 1);
            }
            else
            {
                graphics.drawLine(0, 0, 0, 0);
                graphics.drawLine(0, height - 1, 0, height - 1);
            }
        }

        // A marked horizontal bar repaints both bottom corners whatever the orientation.
        if (hasVisibleMarker(pane.getHorizontalScrollBar()))
        {
            graphics.drawLine(width - 1, height - 1, width - 1, height - 1);
            graphics.drawLine(0, height - 1, 0, height - 1);
        }

        //column header corners
        if ((pane.getColumnHeader() != null) && (pane.getColumnHeader().getView() != null))
        {
            headerView = (JComponent) pane.getColumnHeader().getView();
        }

        // headerView stays null without a column header view, and hasVisibleMarker then returns
        // false.
        if (hasVisibleMarker(headerView))
        {
            graphics.drawLine(width - 1, 0, width - 1, 0);
            graphics.drawLine(0, 0, 0, 0);
        }

        graphics.translate(-x, -y);

        // The counter grows once per paint, only while NetUtils.stripeFlag is set.
        if (NetUtils.stripeFlag)
        {
            counter++;
        }
    }
}
