/*
 * Supplies insets and paints the border of a combo box popup, which must be a `NetComboPopup`.
 * Both steps branch on whether the popup supports a search field and whether
 * "OrangeTouch.popupAboveCombo" is set. Insets and the shadow-only painting read that property
 * from the popup; the search-field painting reads it from the combo box. Both public
 * `getBorderInsets` overloads funnel into one private helper.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.combobox.NetComboPopup;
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
 * Border for combo box popup menu.
 */
public class NetComboBoxPopupBorder extends BaseBorder {

    public NetComboBoxPopupBorder() {
        super(0, 2, 3, 2);
    }

    public NetComboBoxPopupBorder(int top, int left, int bottom, int right) {
        // Sets the inherited `myInsets` directly with the given values.
        myInsets = new Insets(top, left, bottom, right);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Insets getBorderInsets(final Component comp) {
        // Casts first, so any component other than a `NetComboPopup` throws `ClassCastException`.
        NetComboPopup comboPopup = (NetComboPopup) comp;
        Insets newInsets = new Insets(0, 0, 0, 0);
        return this.getBorderInsets(comp, newInsets, comboPopup);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Insets getBorderInsets(final Component comp, final Insets newInsets) {
        NetComboPopup comboPopup = (NetComboPopup) comp;
        return this.getBorderInsets(comp, newInsets, comboPopup);
    }
    
    /**
     * Helper method for getBorderInsets() methods.
     */
    private Insets getBorderInsets(final Component comp, 
            final Insets newInsets, 
            final NetComboPopup comboPopup) {

        // Reads the placement from the popup component's own client property.
        if (ClientPropertyUtil.booleanValue((JComponent) comp, "OrangeTouch.popupAboveCombo")) {
            return getBorderInsetsWhenPopupAboveCombo(newInsets, comboPopup);
        } else {
            return getBorderInsetsWhenPopupUnderCombo(comp, newInsets, comboPopup);
        }
    }

    private Insets getBorderInsetsWhenPopupAboveCombo(final Insets newInsets, final NetComboPopup comboPopup) {
        // Above the combo, fixed insets are returned and the base insets are never consulted. With
        // search, top 5 and 1 elsewhere mirror the under-combo case, which has bottom 5.
        if (comboPopup.isSearchSupported()) {
            newInsets.top = 5;
            newInsets.left = 1;
            newInsets.bottom = 1;
            newInsets.right = 1;
        } else {
            // Without search, the insets (top 3, sides 2, bottom 0) are the vertical mirror of the
            // (0, 2, 3, 2) shadow insets used when painting.
            newInsets.top = 3;
            newInsets.left = 2;
            newInsets.bottom = 0;
            newInsets.right = 2;
        }
        return newInsets;
    }

    private Insets getBorderInsetsWhenPopupUnderCombo(final Component comp, 
            final Insets newInsets, 
            final NetComboPopup comboPopup) {
        // With search, the 1/1/5/1 values are written before `BaseBorder` computes the returned
        // insets; without search, the passed `Insets` goes to it unchanged.
        if (comboPopup.isSearchSupported()) {
            newInsets.top = 1;
            newInsets.left = 1;
            newInsets.bottom = 5;
            newInsets.right = 1;
        }    
        return super.getBorderInsets(comp, newInsets);
    }

    @Override
    public void paintBorder(final Component c, final Graphics g, int x, int y, int width, int height) {

        NetComboPopup comboPopup = (NetComboPopup) c;
        // The `isSearchSupported()` check here selects the same branch as in `getBorderInsets`, so
        // painting matches the reserved insets.
        if (comboPopup.isSearchSupported()) { // Popup with search field supported.
            paintBorderWithSearchField(g, x, y, width, height, comboPopup);
        } else {
            paintBorderWithoutSearchField(c, g, x, y, width, height);
        }
	}

    private void paintBorderWithSearchField(final Graphics g, 
            int x, 
            int y, 
            final int width, 
            final int height, 
            final NetComboPopup comboPopup) {

        boolean popupAboveCombo = ClientPropertyUtil.booleanValue(comboPopup.getComboBox(), "OrangeTouch.popupAboveCombo");
        Color background = UIManager.getColor("ComboBox.background");
        // A focused combo gets the theme's focus color as the outline.
        Color outline = NetUtils.isFocused(comboPopup.getComboBox()) ? NetLookAndFeel.getCurrentTheme().getFocusColor() : NetTheme.getComponentOutlineColor();
        // The last argument is 5 when the popup sits above the combo and 1 otherwise.
        NetUtils.drawRoundRectWithFilledCap(comboPopup, g, x, y, width, height, background, outline, popupAboveCombo ? 5 : 1);
    }

    private void paintBorderWithoutSearchField(final Component c, final Graphics g, int x, int y, int width, int height) {
        Color[] colors = (Color[])UIManager.get("Button.shadow");
        boolean popupAboveCombo = ClientPropertyUtil.booleanValue((JComponent) c, "OrangeTouch.popupAboveCombo");
        // Above the combo, the shadow is drawn off-screen into a translucent image of the popup's
        // size. That image is flipped by `ImageUtils.createFlippedImage` before being drawn, so
        // the shadow drawn for a popup below the combo is mirrored for one above it.
        if (popupAboveCombo) {
            BufferedImage image = ImageUtils.createCompatibleTranslucentImage(width, height);
            Graphics2D g2d = image.createGraphics();
            NetUtils.drawDropShadow(g2d, colors, new Insets(0, 2, 3, 2), x, y, width, height, 9);
            // Frees the image's graphics once the shadow is drawn.
            g2d.dispose();
            g.drawImage(ImageUtils.createFlippedImage(image), x, y, null);
        } else {
            NetUtils.drawDropShadow((Graphics2D) g, colors, new Insets(0, 2, 3, 2), x, y, width, height, 9);
        }
    }

}
