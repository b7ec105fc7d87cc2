/*
 * Header strip that lays out a title label, a logo image and a close button in one GridBagLayout
 * row. It paints a gray-to-white gradient over the top 24 pixels and a filled curved shape beneath
 * the child components. Callers attach behavior through getCloseButton, since the panel adds no
 * listener to the button.
 */
package com.jalsalor.widgets;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.icons.CloseIcon;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Shape;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Panel with a curved JLabel on it. The title in the panel is visually higher from the actual background
 */
public class TitlePanel extends PPanel  {

	private JLabel myTitle;
	
	private JLabel myLogolabel;
	
	private JButton myCloseButton;
	
	/**
	 * Constructor
	 * @param title title
	 */
	public TitlePanel(String title) {
		setLayout(new GridBagLayout());
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 6));
	
		myTitle = PLabel.createHeader(title);
		myTitle.setBorder(BorderFactory.createEmptyBorder(22, 0, 4, 12));
		myLogolabel = new JLabel(WidgetResources.getImageIcon("CompanyLogoProductBanner_Icon"));
		myLogolabel.setBorder(BorderFactory.createEmptyBorder(6, 64, 2, 12));
		
		CloseIcon icon = new CloseIcon();
		icon.setStrokeWidth(2);
		myCloseButton = new JButton(icon);
		myCloseButton.setFocusable(false);
        myCloseButton.putClientProperty("OrangeTouch.roundedOutline", true);
        myCloseButton.setPreferredSize(new Dimension(22, 22));
		
		ExtendedGridBagConstraints gc = new ExtendedGridBagConstraints();
		gc.weightx = 1;
		gc.weighty = 0;
		gc.setAnchor(GridBagConstraints.EAST);
		gc.nextRow();
		gc.weighty = 1;
		gc.setAnchor(GridBagConstraints.WEST);
		add(myTitle, gc);

		gc.nextColumn();
		gc.setAnchor(GridBagConstraints.EAST);
		add(myLogolabel, gc);
		
		// The close button is anchored to the top and given zero horizontal weight, so extra width
		// goes to the title and logo columns.
		gc.nextColumn();
		gc.anchor = GridBagConstraints.NORTH;
		gc.weightx = 0;
		add(myCloseButton, gc);
	}

	
	/**
	 * Close button of the title panel
	 * @return JButton
	 */
	public JButton getCloseButton() {
		return myCloseButton;
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void paintComponent(Graphics g) {
		// super paints the white background first; the gradient and curve go on top, and Swing
		// paints the child labels and button afterwards over both.
		super.paintComponent(g);
		GradientUtils.drawVerticalGradient(this, g, new Color[] {new Color(230, 230, 230), new Color(255, 255, 255)}, 0, 0, getWidth(), 24);
		Object oldAa = NetUtils.antiAliasingOn(g);
		// Curve width is the larger of the title's width and half the panel less 10: an 800-wide
		// panel with a 300-wide title gives 390. The height argument is the panel height less the
		// 24 gradient pixels.
		Shape curve = NetUtils.createCurvedOutline(g, this, Math.max(myTitle.getWidth(), (getWidth() / 2)-10), getHeight()-24);
		g.setColor(UIManager.getColor("ToolBar.background"));
		((Graphics2D) g).fill(curve);
		// The value returned when antialiasing was switched on is handed back here, so later
		// painting with this Graphics keeps its prior setting.
		NetUtils.setAntialiasing(g, oldAa);
	}
	
}
