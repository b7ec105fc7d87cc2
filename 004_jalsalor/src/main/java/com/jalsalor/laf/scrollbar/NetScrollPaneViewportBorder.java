/*
 * Gives scroll pane viewports one-pixel insets on every side, with the top inset dropped to 0 when
 * the column header view sets the clearOppositeBorder client property. Painting hands the outline
 * to a delegate, a plain line border inside a split pane and the factory border otherwise. It then
 * overdraws single pixels in coordinates relative to the border origin. The same client property
 * on the scroll bars and the header view drives both the insets and the corner pixels.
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

/**
 * Viewport border of scroll panes. Clears the border next to the selected tab when the
 * scroll pane is inside a tabbed pane, and the corners next to components that ask for it.
 */
@SuppressWarnings("serial")
public class NetScrollPaneViewportBorder extends AbstractBorder implements UIResource {

    private final static Border BORDER_DELEGATE = PBorderFactory.getBasicNetBorder(NetTheme.COLOR_BLUE_5);

    private final static Border BORDER_DELEGATE_SPLIT_PANE = BorderFactory.createLineBorder(NetTheme.COLOR_BLUE_5);

	/**
	 * True only for a visible, non-null component whose property equals Boolean.TRUE. Other
	 * values, such as the string "true", do not count.
	 */
	private static boolean clearOppositeBorder(final JComponent scrollBar) {
		return NetUtils.isNotNullAndVisible(scrollBar) && Boolean.TRUE.equals(scrollBar.getClientProperty("clearOppositeBorder"));
	}

    @Override
    public Insets getBorderInsets(final Component c, final Insets insets) {
        final JScrollPane scroller = (JScrollPane)c;
       	// All four insets are set before the null check, so a null component gets 1 on each side.
       	insets.top = 1;
        insets.right = 1;
        insets.left = 1;
        insets.bottom = 1;
        if (scroller == null) {
            return insets;
        }

        // The header view is cast to JComponent, so a column header view must be a JComponent. The
        // zeroed top pairs with the top corner pixels drawn at the end of paintBorder.
        boolean clearTop = (scroller.getColumnHeader() != null && clearOppositeBorder((JComponent)scroller.getColumnHeader().getView()));
        if (clearTop) {
            insets.top = 0;
        }
        return insets;
    }

    /**
     * Passes in a fresh Insets, so callers of this form never share one object.
     */
    public Insets getBorderInsets(final Component c) {
		return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    @Override
    public void paintBorder(final Component c, final Graphics g, final int xx, final int yy, final int ww, final int hh) {
        if (c.getParent() instanceof JSplitPane) {
            BORDER_DELEGATE_SPLIT_PANE.paintBorder(c, g, xx, yy, ww, hh);
        } else {
        	BORDER_DELEGATE.paintBorder(c, g, xx, yy, ww, hh);
        }
        // This translation is undone at the end of the method. Every drawLine below relies on it,
        // and the two calls must stay paired.
        g.translate(xx, yy);
        final JScrollPane scroller = (JScrollPane)c;

        //clear the border between the viewport and the selected tab
        if (scroller.getParent() instanceof JTabbedPane) {
    		JTabbedPane tabbedPane = (JTabbedPane) scroller.getParent();
    		// The selected tab's bounds are moved into scroller coordinates so they can be checked
    		// against the scroller's own edges.
    		Rectangle selectedTabBounds = SwingUtilities.convertRectangle(tabbedPane,
    																	  tabbedPane.getUI().getTabBounds(tabbedPane,tabbedPane.getSelectedIndex()),
    																	  scroller);
    		// The tabbed pane background is used to blank the border segment that faces the
    		// selected tab.
    		g.setColor(tabbedPane.getBackground());

    		// Only LEFT, TOP and BOTTOM placements are cleared. For TOP, a tab at y = -20 with
    		// height 21 ends at 1 > 0, so row 0 is blanked from x + 1 to x + width - 2.
    		switch (tabbedPane.getTabPlacement()) {
    		case SwingConstants.LEFT:
    			if (selectedTabBounds.x+selectedTabBounds.width>0)
    				g.drawLine(0, selectedTabBounds.y + 1, 0, selectedTabBounds.y + selectedTabBounds.height - 2);
    			break;

    		case SwingConstants.TOP:
    			if (selectedTabBounds.y+selectedTabBounds.height>0)
    				g.drawLine(selectedTabBounds.x + 1, 0, selectedTabBounds.x + selectedTabBounds.width - 2, 0);
    			break;

    		case SwingConstants.BOTTOM:
    			if (hh - selectedTabBounds.y>0)
    				g.drawLine(selectedTabBounds.x + 1, hh - 1, selectedTabBounds.x + selectedTabBounds.width - 2, hh - 1);
    			break;

    		}
        }

        // Corner pixels are drawn in the border color.
        g.setColor(NetTheme.COLOR_BLUE_5);
        // In right-to-left layouts the vertical bar sits on the left, so its corner column mirrors
        // to x = 0.
        boolean leftToRihgt = ComponentUtils.isLeftToRight(c);
        // clear vertical scroll opposite border
        if (clearOppositeBorder(scroller.getVerticalScrollBar())) {
        	if(leftToRihgt){
        		g.drawLine(ww - 1, 0, ww - 1, 0);
        		g.drawLine(ww - 1, hh - 1, ww - 1, hh - 1);
        	}
        	else{
        		g.drawLine(0, 0, 0, 0);
        		g.drawLine(0, hh - 1, 0, hh - 1);
        	}
        }
        // clear horizontal scroll opposite border
        if (clearOppositeBorder(scroller.getHorizontalScrollBar())) {
            // Both bottom corner pixels are set when the horizontal bar asks for it.
            g.drawLine(ww - 1, hh - 1, ww - 1, hh - 1);
            g.drawLine(0, hh - 1, 0, hh - 1);
        }
        // clear column header opposite border
        if (scroller.getColumnHeader() != null && clearOppositeBorder((JComponent) scroller.getColumnHeader().getView())) {
            // Both top corner pixels are set, matching the top inset removed in getBorderInsets.
            g.drawLine(ww - 1, 0, ww - 1, 0);
            g.drawLine(0, 0, 0, 0);
        }
        g.translate(-xx, -yy);
    }
}
