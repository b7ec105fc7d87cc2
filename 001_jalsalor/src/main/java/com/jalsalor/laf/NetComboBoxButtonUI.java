/*
 * Paints the arrow button of a combo box by reusing the inherited button painting with
 * combo-specific gradient keys, outline and focus rules. One shared instance serves every such
 * button and accepts only NetComboBoxButton, through which it reaches the owning JComboBox. The
 * inherited update still picks the gradient. This class makes the combo's focus count as a dark
 * background, shapes the fill around the editor, segment position and open popup, and paints the
 * pressed look while the popup shows.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.combobox.NetComboBoxButton;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

public class NetComboBoxButtonUI extends NetButtonUI {

    private static NetComboBoxButtonUI theComboBoxButtonUI = new NetComboBoxButtonUI();
    /**
     * Read from UIManager on the first install and shared afterwards, so later changes to that key
     * don't reach new buttons.
     */
    private static Border theComboBoxBorder;

    /**
     * Only three keys are replaced; the rest, including all default-button keys, are inherited.
     */
    public NetComboBoxButtonUI() {
        myGradientKey = "ComboBox.nsnGradient";
        myRolloverGradientKey = "Button.nsnRolloverGradient";
        myPressedGradientKey = "ComboBox.nsnPressedGradient";
    }

    public static ComponentUI createUI(final JComponent comp) {
        return theComboBoxButtonUI;
    }

    /**
     * Prefix used by the inherited lookups, such as the margin and font keys and the tool border
     * key.
     */
    @Override
    protected String getPropertyPrefix() {
        return "ComboBox.Button.";
    }

    /**
     * Installs the button defaults and the shared combo box button border.
     * 
     * @param button the combo box button where this UI delegate is being installed
     */
    @Override
    public void installDefaults(final AbstractButton button) {
        super.installDefaults(button);

        final NetComboBoxButton cmbButton = (NetComboBoxButton) button;
        if (theComboBoxBorder == null) {
            theComboBoxBorder = UIManager.getBorder("ComboBox.Button.border");
        }
        cmbButton.setRolloverEnabled(true);
        cmbButton.setBorder(theComboBoxBorder);
    }

    @Override
    protected boolean hasDarkBackground(final AbstractButton button) {
        final NetComboBoxButton comboButton = (NetComboBoxButton) button;
        final JComboBox combo = comboButton.getComboBox();

        return NetUtils.isFocused(combo);
    }

    @Override
    protected Shape getOutlineForFill(final JComponent comp) {

        final NetComboBoxButton button = (NetComboBoxButton) comp;
        final JComboBox combo = button.getComboBox();

        final int h = comp.getHeight();

        int x = 0;
        int w = comp.getWidth();

        // For an editable, writable combo the shape is stretched 1000 pixels to the left, so its
        // left side and rounding fall outside the button and only the right end is shaped; for
        // example, width 20 gives x -1000 and width 1020, with the right edge still at 20.
        if (combo.isEditable() && !ComponentUtils.isReadOnly(combo)) {
            x -= 1000;
            w += 1000;
        }

        // The segment position is read from the combo, not the button; unknown values fall through
        // to the normal outline.
        final String segmentPosition = (String) combo.getClientProperty("JToggleButton.segmentPosition");

        if (segmentPosition != null) {
            final int rounding = NetTheme.getComponentOutlineRounding(button);
            if ("first".equals(segmentPosition)) {
                return NetUtils.getRoundedRect(button, x, 0, w, h, rounding, 1 | 4, 1 | 2 | 4);
            } else if ("middle".equals(segmentPosition)) {
                // A middle segment is a plain rectangle starting one pixel above the top, with no
                // rounding.
                return new Rectangle(x, -1, w - 1, h + 1);
            } else if ("last".equals(segmentPosition)) {
                // The last segment squares off while its popup is open.
                return combo.isPopupVisible() ? new Rectangle(x, -1, w - 1, h + 1) : NetUtils.getRoundedRect(button, x, 0, w,
                        h + 1, rounding, 1, 1 | 2 | 4);
            } else if ("only".equals(segmentPosition)) {
                final boolean popupAboveCombo = ClientPropertyUtil.booleanValue(combo, "OrangeTouch.popupAboveCombo");
                return combo.isPopupVisible() ? (popupAboveCombo ? NetUtils.getRoundedRect(button, x, 0, w, h + 1, rounding,
                        1 | 2 | 4, 1)
                        : NetUtils.getRoundedRect(button, x, 0, w, h + 1, rounding, 1 | 2 | 4, 1 | 4)) : NetUtils.getRoundedRect(
                        button, x, 0, w, h + 1, rounding, 1 | 2 | 4);
            }
        }

        // The normal outline is the component's outline shape, reframed to start one pixel down.
        final RectangularShape outlineForFill = NetUtils.getOutline(comp);
        outlineForFill.setFrame(x, 1, w, h - 1);

        // With the popup open, a half-height rectangle on the popup side is merged in to square
        // off the corners that meet it; with h 24 and the popup below, it spans y 12 to 24.
        if (combo.isPopupVisible()) {
            final boolean popupAboveCombo = ClientPropertyUtil.booleanValue(combo, "OrangeTouch.popupAboveCombo");
            final int y = popupAboveCombo ? 0 : h / 2;
            final Shape bottomRect = new Rectangle2D.Double(0.0, y, w, h / 2);
            final Area result = new Area(bottomRect);

            result.add(new Area(outlineForFill));

            return result;
        }

        return outlineForFill;
    }

    @Override
    protected void paintButtonPressed(final Graphics g, final AbstractButton comp) {
        // Pressed painting ignores content-area filling and never sets the text shift, so the text
        // stays in place.
        final NetComboBoxButton button = (NetComboBoxButton) comp;

        // The dark pressed variant is used when the button's parent, or an editable combo's
        // editor, owns focus.
        final String gradientKey = comp.getParent().isFocusOwner() ? myPressedDefaultGradientKey : myPressedGradientKey;
        final JComboBox combo = button.getComboBox();

        String realGradientKey = gradientKey;

        if (combo.isEditable() && combo.getEditor().getEditorComponent().isFocusOwner()) {
            realGradientKey = myPressedDefaultGradientKey;
        }

        GradientUtils.drawVerticalGradient(comp, g, realGradientKey, getOutlineForFill(comp));
    }

    @Override
    public void paint(final Graphics g, final JComponent c) {
        super.paint(g, c);
        final NetComboBoxButton btn = (NetComboBoxButton) c;
        final JComboBox comboBox = btn.getComboBox();
        final ComboBoxUI ui = comboBox.getUI();

        // Opaque buttons get a flat fill: the parent's background when disabled or read-only, and
        // the combo's own colour when the application set one.
        if (btn.isOpaque()) {
            if (!btn.isEnabled() || ComponentUtils.isReadOnly(comboBox)) {
                g.setColor(NetUtils.getParentBackground(comboBox));
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            } else if (!(comboBox.getBackground() instanceof UIResource)) {
                g.setColor(comboBox.getBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
        }

        // While the popup shows, the pressed gradient is painted even without a mouse press.
        if (ui.isPopupVisible(comboBox)) {
            paintButtonPressed(g, btn);
        }
    }
}
