package com.jalsalor.laf.combobox;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

public class ComboBoxViewportBorder extends AbstractBorder {
	private JComboBox myComboBox;

	public ComboBoxViewportBorder(JComboBox combo) {
		myComboBox = combo;
	}
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int height) {
		JScrollPane scroll = (JScrollPane) c;
		int width = w;
		// When a vertical scroll bar shows, the outline is drawn 10 pixels wider than the passed
		// width. The insets keep the line off the scroll bar.
		if (NetUtils.isNotNullAndVisible(scroll.getVerticalScrollBar())) {
			width += 10;
		}
		// Reads the same client property as getBorderInsets. Both must agree so that the cap lands
		// in the reserved space.
		boolean popupAboveCombo = ClientPropertyUtil.booleanValue(myComboBox, "OrangeTouch.popupAboveCombo");
		Color background = UIManager.getColor("ComboBox.background");
		Color outline = getOutlineColor();
		NetUtils.drawRoundRectWithFilledCap(scroll, g, x, y, width, height, background, outline, popupAboveCombo ? 5 : 1);
	}

	/**
	 * Uses 1,1,5,1 border insets so that the line can be drawn wider (width of combobox) without the scroll bar being shadowed by the line. When the popup is
	 * shown above the combo box, top becomes 5 and bottom 1.
	 */
	@Override
	public Insets getBorderInsets(Component c) {
		Insets insets = new Insets(1, 1, 5, 1);
		if (ClientPropertyUtil.booleanValue(myComboBox, "OrangeTouch.popupAboveCombo")) {
			insets.top = 5;
			insets.bottom = 1;
		}
		return insets;
	}
	@Override
	public boolean isBorderOpaque() {
		// Not opaque, so whatever lies under the border area is painted first.
		return false;
	}

	private Color getOutlineColor() {
		return NetUtils.isFocused(myComboBox) ? NetLookAndFeel.getCurrentTheme().getFocusColor() : NetTheme.getComponentOutlineColor();
	}

}
