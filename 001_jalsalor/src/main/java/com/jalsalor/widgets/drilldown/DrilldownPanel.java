package com.jalsalor.widgets.drilldown;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.slidingpanel.SlidingPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;

/**
 * Sliding panel with a fixed header and footer; whatever details pane is shown fills the centre.
 */
class DrilldownPanel extends SlidingPanel
{
	/**
	 * Holds a reference to the current contents of the details pane, allowing us to keep track of what's in it.
	 */
	private Component myCurrentDetailsPane;

	public DrilldownPanel()
	{
		//Set layout manager
		setLayout(new BorderLayout());

		// Optimized painting and a 1 ms timer delay keep the slide animation short.
		setOptimizedPainting(true);

		setBackground(UIManager.getColor("Drilldown.background"));

		// Pretty quick animation
		setTimerDelay(1);

		//Add fixed components
		add(new DrilldownHeader(), BorderLayout.NORTH);
		// The header's close action casts its parent to SlidingPanel, so it must be added directly
		// to this panel.
		add(new DrilldownFooter(), BorderLayout.SOUTH);

		/* add a left and right border to the panel */
		MatteBorder outerBorder = BorderFactory.createMatteBorder(0, 1, 0, 1, NetUtils.decodeColor("#CACACA"));
		setBorder(outerBorder);
	}

	/**
	 * Swaps in a new details pane; it slides the panel open if hidden, otherwise refreshes in
	 * place.
	 */
	public void showDetailsPane(final Component detailsPane)
	{
		//Replace current components with new ones
		if(myCurrentDetailsPane != null)
		{
			// Without this removal the old pane would stay in the container alongside the new one.
			remove(myCurrentDetailsPane);
		}
		// Goes to the centre region because BorderLayout uses CENTER when no constraint is given.
		add(detailsPane);

		//Update current panel reference
		myCurrentDetailsPane = detailsPane;

		//If we're already showing the DrillDown panel, re-layout and repaint it with the new contents
		if(isPanelVisible())
		{
			// A swap on a visible panel needs an explicit relayout and repaint; showPanel covers
			// the hidden case.
			revalidate();
			repaint();
		}
		else
		{ // Otherwise just reveal it
			showPanel();
		}
	}

	/**
	 * Returns <code>true</code> if the details pane passed in is the component currently showing in the details pane
	 * area for the <code>DrilldownPanel</code>. Otherwise, it returns <code>false</code>.
	 */
	public boolean isShowing(final Component detailsPane)
	{
		// Compares by reference, so an equal but different component counts as not showing.
		return (myCurrentDetailsPane == detailsPane);
	}

	/**
	 * Six pixel high gradient strip with a one pixel highlight line along its bottom row.
	 */
	private static class DrilldownFooter extends PPanel
	{
		/** The color for the bottom highlight - 0xb7b7b7 */
		private static final Color FOOTER_BOTTOM_HIGHLIGHT = Color.decode("#B7B7B7");

		/** The colors for the gradient */
		Color[] FOOTER_GRADIENT =
		{ NetUtils.decodeColor("#DBDBDB"), NetUtils.decodeColor("#D3D3D3"), Color.decode("#C4C4C4") };

		public DrilldownFooter()
		{
			// Only the height of 6 matters here, because BorderLayout stretches south components
			// to the full width.
			setPreferredSize(new Dimension(1, 6));
		}

		@Override
		public void paintComponent(final Graphics g)
		{
			super.paintComponent(g);

			Point2D start = new Point2D.Float(0, 0);
			// The gradient stops one row short, leaving the last row for the highlight line.
			Point2D end = new Point2D.Float(0, getHeight() - 2);

			float[] dist =
			{ 0.0f, 0.7f, 1.0f };

			Graphics2D g2d = (Graphics2D) g;
			LinearGradientPaint p = new LinearGradientPaint(start, end, dist, FOOTER_GRADIENT);

			g2d.setPaint(p);
			g2d.fill(new Rectangle(0, 0, getWidth(), getHeight()));

			g2d.setColor(FOOTER_BOTTOM_HIGHLIGHT);
			g2d.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1);
		}
	}
}
