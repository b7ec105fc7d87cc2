/*
 * Paints a header strip with a vertical three-stop gradient from the UIManager key
 * Drilldown.headerGradient, with a close button at its east edge. The header is its own Action: a
 * click calls actionPerformed, which casts the parent to SlidingPanel and hides it, so the parent
 * must be a SlidingPanel.
 */
package com.jalsalor.widgets.drilldown;

import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.buttons.CloseButton;
import com.jalsalor.widgets.icons.CloseIcon;
import com.jalsalor.widgets.slidingpanel.SlidingPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.UIManager;

public class DrilldownHeader extends PPanel implements Action
{

	public DrilldownHeader()
	{
		setLayout(new BorderLayout());

		// Passing this makes the header the button's Action, so clicks reach actionPerformed.
		CloseButton closeButton = new CloseButton(16, this);

		CloseIcon icon = closeButton.getIcon();
		icon.setColor(UIManager.getColor("Panel.background"));

		add(closeButton, BorderLayout.EAST);

		setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
	}

	/* invoked by the Close button; hides the enclosing sliding panel */
	public void actionPerformed(final ActionEvent e)
	{
		((SlidingPanel) getParent()).hidePanel();
	}

	/* boilerplate code */
	@Override
	public Object getValue(final String key)
	{
		return null;
	}

	/* boilerplate code */
	@Override
	public void putValue(final String key, final Object value)
	{
	}

	@Override
	protected void paintComponent(final Graphics g)
	{
		super.paintComponent(g);

		// This must hold exactly three colors to match the three fractions below, or
		// LinearGradientPaint throws.
		Color gradient[] = (Color[]) UIManager.get("Drilldown.headerGradient");

		Point2D start = new Point2D.Float(0, 0);
		// For a height of 30, the stops fall at y=0, at about y=4 (0.14*29) and at y=29.
		Point2D end = new Point2D.Float(0, getHeight() - 1);

		float[] dist =
		{ 0.0f, 0.14f, 1.0f };

		Graphics2D g2d = (Graphics2D) g;
		LinearGradientPaint p = new LinearGradientPaint(start, end, dist, gradient);

		g2d.setPaint(p);
		g2d.fill(new Rectangle(0, 0, getWidth(), getHeight()));
	}
}
