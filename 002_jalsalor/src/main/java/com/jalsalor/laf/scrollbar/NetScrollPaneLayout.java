/*
 * Adjusts a scroll pane's layout after the standard ScrollPaneLayout has placed its children,
 * growing the viewport and scrollbars by one pixel so they overlap the border. The viewport widens
 * when the viewport border has a left inset and grows taller when it has a bottom inset. The
 * vertical bar gains a pixel at the bottom when a horizontal bar shows and no lower-right corner
 * is set, and one at the top over a visible table header with no upper-right corner. The
 * horizontal bar widens when both bars show and no lower-right corner is set.
 */
package com.jalsalor.laf.scrollbar;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Container;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneLayout;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;

public class NetScrollPaneLayout
    extends ScrollPaneLayout
    implements UIResource
{
    @Override
    public void layoutContainer(Container parent)
    {
        // This must run first: each adjustment below reads back bounds the superclass just
        // assigned and grows them, so calling it afterwards would overwrite the tweaks.
        super.layoutContainer(parent);

        JScrollPane pane = (JScrollPane) parent;

        // vsb, hsb, viewport, colHead and the corner fields are the protected ScrollPaneLayout
        // slots; the cast above assumes the parent is always a JScrollPane.
        boolean vsbFlag = NetUtils.isNotNullAndVisible(vsb);

        if (vsbFlag)
        {
            Border border = pane.getViewportBorder();

            if (border != null)
            {
                border = pane.getViewportBorder();
            }

            if (border != null)
            {
                Insets borderInsets = border.getBorderInsets(pane);

                // Example: a viewport with width 200 becomes 201, reaching one column further
                // right.
                if (borderInsets.left > 0)
                {
                    Rectangle rect = viewport.getBounds();

                    rect.width += 1;

                    viewport.setBounds(rect);
                }
            }

            Rectangle rect = vsb.getBounds();

            // The extra pixel goes only into the gap a lower-right corner component would
            // otherwise fill.
            if (NetUtils.isNotNullAndVisible(hsb) && (lowerRight == null))
            {
                rect.height += 1;
            }

            if (colHead != null)
            {
                if (colHead.getView() instanceof JTableHeader)
                {
                    if (colHead.isVisible())
                    {
                        if (colHead.getHeight() > 0)
                        {
                            if (upperRight == null)
                            {
                                // Moving up one and growing by one keeps the bottom edge fixed:
                                // y=20, height=100 becomes y=19, height=101, still ending at 120.
                                rect.y--;

                                rect.height += 1;
                            }
                        }
                    }
                }
            }

            vsb.setBounds(rect);
        }

        boolean hsbFlag = NetUtils.isNotNullAndVisible(hsb);

        if (hsbFlag)
        {
            Border border = pane.getViewportBorder();

            if (border != null)
            {
                border = pane.getViewportBorder();
            }

            if (border != null)
            {
                Insets borderInsets = border.getBorderInsets(pane);

                if (borderInsets.bottom > 0)
                {
                    Rectangle rect = viewport.getBounds();

                    rect.height += 1;

                    viewport.setBounds(rect);
                }
            }

            // These returns skip only the horizontal bar widening; the viewport height change
            // above has already been applied.
            if (NetUtils.isNotNullAndVisible(vsb) == false)
            {
                return;
            }

            if (lowerRight != null)
            {
                return;
            }

            Rectangle rect = hsb.getBounds();

            rect.width += 1;

            hsb.setBounds(rect);
        }
    }

}
