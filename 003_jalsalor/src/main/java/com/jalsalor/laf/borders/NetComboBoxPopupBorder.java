/*
 * Paints a drop shadow around a combo box popup, normally below and at the sides. When the
 * popupAboveCombo client property is set, the insets become 3 at the top and 0 at the bottom
 * instead of the reverse, so layout space matches the mirrored shadow. Both getBorderInsets
 * overloads read the same flag and give the same values.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ImageUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Paints borders around combobox popups.
 * 
 */
public class NetComboBoxPopupBorder extends BaseBorder {
    public NetComboBoxPopupBorder() {
        super(0, 2, 3, 2);
    }

    @Override
	public Insets getBorderInsets(Component comp) {
        // A new Insets is built on each call, so callers can change it without affecting other
        // popups.
        if (ClientPropertyUtil.booleanValue((JComponent) comp, "OrangeTouch.popupAboveCombo")) {
    		return new Insets(3, 2, 0, 2);        		
        }
    	return super.getBorderInsets(comp);
    }

    @Override
	public Insets getBorderInsets(Component comp, Insets newInsets) {
        if (ClientPropertyUtil.booleanValue((JComponent) comp, "OrangeTouch.popupAboveCombo")) {
        	// popup above the combo: shadow at the top instead of the bottom
    		newInsets.top = 3;
    		newInsets.left = 2;
    		newInsets.bottom = 0;
    		newInsets.right = 2;
        return newInsets;      
        }
    	return super.getBorderInsets(comp, newInsets);
    }
    /**
     * This constructor sets myInsets directly instead of calling the insets constructor the
     * no-argument version uses.
     */
    public NetComboBoxPopupBorder(int top, int left, int bottom, int right) {
        myInsets = new Insets(top, left, bottom, right);
    }

    @Override
	public void paintBorder(Component c, final Graphics g, int x, int y, int width, int height) {
        // The shadow colours come from the Button.shadow theme entry. The shadow insets are always
        // 0, 2, 3, 2, with the shadow space at the bottom, whatever the popup direction.
        final Color[] colors = (Color[]) UIManager.get("Button.shadow");
        boolean popupAboveCombo = ClientPropertyUtil.booleanValue((JComponent) c, "OrangeTouch.popupAboveCombo");
        if (popupAboveCombo) {
            // For a popup above the combo, the usual bottom shadow is drawn into an offscreen
            // image of the border's size. The image from createFlippedImage is then drawn at x, y.
            // The image's graphics are disposed before the copy is drawn.
            BufferedImage image = ImageUtils.createEmptyImage(width, height);
            Graphics2D g2d = image.createGraphics();
            NetUtils.drawDropShadow(g2d, colors, new Insets(0, 2, 3, 2), x, y, width, height, 9);
            g2d.dispose();
            g.drawImage(ImageUtils.createFlippedImage(image), x, y, null);
        } else {                        
        	NetUtils.drawDropShadow((Graphics2D)g, colors, new Insets(0, 2, 3, 2), x, y, width, height, 9);
        }

    }
}
