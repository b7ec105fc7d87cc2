/*
 * Runs the standard scroll pane layout, then moves some bounds by one pixel. The viewport grows
 * when its border has a left or bottom inset, and each visible scroll bar stretches into an empty
 * corner cell or up beside a table header.
 */
package com.jalsalor.laf.scrollbar;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneLayout;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;

@SuppressWarnings("serial")
public class NetScrollPaneLayout extends ScrollPaneLayout implements UIResource {

	@Override
	public void layoutContainer(Container parent) {
		super.layoutContainer(parent);
		JScrollPane scrollPane = (JScrollPane) parent;
		if (NetUtils.isNotNullAndVisible(vsb)) {
			// The viewport gets one extra pixel of width only when the viewport border reserves a
			// left inset.
			if (scrollPane.getViewportBorder() != null && scrollPane.getViewportBorder().getBorderInsets(scrollPane).left > 0) {
				Rectangle vpBounds = viewport.getBounds();
				vpBounds.width += 1;
				viewport.setBounds(vpBounds);
			}
			Rectangle bounds = vsb.getBounds();
			// With both bars visible and no lower-right corner component, the vertical bar grows
			// one pixel into that corner.
			if (NetUtils.isNotNullAndVisible(hsb) && lowerRight == null) {
				bounds.height += 1;
			}
			// Above a visible table header with no upper-right corner, the bar moves up one pixel
			// and grows one, so its bottom edge stays put.
			if (colHead != null && colHead.getView() instanceof JTableHeader && colHead.isVisible() && colHead.getHeight() > 0 && upperRight == null) {
				bounds.y -= 1;
				bounds.height += 1;
			}
			vsb.setBounds(bounds);
		}
		if (NetUtils.isNotNullAndVisible(hsb)) {
			if (scrollPane.getViewportBorder() != null && scrollPane.getViewportBorder().getBorderInsets(scrollPane).bottom > 0) {
				Rectangle vpBounds = viewport.getBounds();
				vpBounds.height += 1;
				viewport.setBounds(vpBounds);
			}
			// The horizontal bar grows one pixel into the corner under the same condition.
			if (NetUtils.isNotNullAndVisible(vsb) && lowerRight == null) {
				Rectangle bounds = hsb.getBounds();
				bounds.width += 1;
				hsb.setBounds(bounds);
			}
		}
	}
}
