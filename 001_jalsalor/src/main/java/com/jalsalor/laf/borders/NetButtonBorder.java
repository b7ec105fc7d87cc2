/*
 * Paints a button's border as a drop shadow, a top highlight and an outline, and reports its
 * insets. `getBorderInsets` gives rounded buttons a uniform 4-pixel inset; other buttons get the
 * base insets, and the two-argument overload also sets the bottom to 3 for buttons with the
 * "toolButton" property. `paintBorder` picks the outline and highlight colors from the button
 * model (enabled, read-only, rollover, pressed) and from `isDark`, then draws the shadow, the
 * highlight, and either the pressed gradient outline or `paintMainOutline`. It restores the
 * original clip at the end, so the edge clipping never leaks to later painting.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.buttons.MenuButton;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;

/** Border for buttons. */
public class NetButtonBorder extends BaseBorder {
	public NetButtonBorder() {
		super(new Insets(2, 3, 4, 3));
	}

	@Override
	public Insets getBorderInsets (Component comp, Insets newInsets){
		// Rounded buttons overwrite all four sides of the caller's `Insets` with 4 and return at
		// once, skipping both the base insets and the tool-button adjustment.
		if (ComponentUtils.isRounded((JComponent)comp)){
			newInsets.top = 4;
			newInsets.bottom = 4;
			newInsets.left = 4;
			newInsets.right = 4;
			return newInsets;
		}
		Insets result = super.getBorderInsets(comp, newInsets);
        // Tool buttons keep the base insets but have their bottom inset forced to 3.
        if (ClientPropertyUtil.booleanValue((JComponent)comp, "toolButton")) {
            result.bottom = 3;
        }
        return result;
	}
	
	@Override
	public Insets getBorderInsets(Component comp) {
		// Matches the rounded rule of the two-argument overload but returns a new object; this
		// overload does not apply the "toolButton" bottom inset itself.
		if (ComponentUtils.isRounded((JComponent)comp)){
			return new Insets(4, 4, 4, 4);
		}
		return super.getBorderInsets(comp);
	}

	@Override
	public void paintBorder(Component comp, Graphics graphics, int x, int y,
			int w, int h) {
        // Saved here because the edge clipping below narrows the clip, and the clip is put back as
        // the last step.
        Shape oldClip = graphics.getClip();
        boolean straightBottomEdge = ClientPropertyUtil.booleanValue((JComponent)comp, "OrangeTouch.isStraightBottomEdge");
        boolean straightTopEdge = ClientPropertyUtil.booleanValue((JComponent)comp, "OrangeTouch.isStraightTopEdge");
        boolean isMinimalistic = Boolean.TRUE.equals(((JComponent)comp).getClientProperty(ClientProperties.IS_MINIMALISTIC));
        // A straight bottom edge clips off the bottom 4 rows so the rounded lower corners are not
        // drawn (h=24 leaves a 20-row clip); a straight top edge starts the clip one row lower.
        if (straightBottomEdge) {
            graphics.clipRect(x, y, w, h - 4);
        } else if (straightTopEdge) {
            graphics.clipRect(x, y + 1, w, h);
        }
		AbstractButton button = (AbstractButton) comp;
        ButtonModel model = button.getModel();
        Color outlineColor = UIManager.getColor("Button.outlineColor");
        Color highlightColor = NetTheme.getComponentOutlineHighlightColor();
        // Counts as pressed only while the model is both pressed and armed, so dragging the mouse
        // off a held button paints it unpressed.
        boolean isPressed = isPressed(button);
        boolean isDark = isDark(comp);
        boolean rounded = ComponentUtils.isRounded(button);
        // Enabled, editable buttons get state-dependent colors; disabled or read-only buttons get
        // the disabled outline and no highlight.
        if (model.isEnabled() && !ComponentUtils.isReadOnly(button)) {
            boolean isHovered = model.isRollover();
            if (straightBottomEdge) {
                highlightColor = UIManager.getColor("Button.pressedHighlight1");
            }
            if (isHovered && !isPressed) {
                outlineColor = NetTheme.getHoverColor();
            } else if (isPressed) {
                highlightColor = UIManager.getColor("Button.pressedHighlight1");
            }
            if (isDark) {
                // On dark buttons the highlight disappears when pressed (except for `MenuButton`)
                // or when rounded; otherwise it uses the default-button highlight outline.
                if ((isPressed && !(comp instanceof MenuButton)) || rounded) {
                    highlightColor = null;
                } else {
                    highlightColor = UIManager.getColor("Button.defaultButtonHighlightOutline");
                }
                // Dark buttons keep the hover outline only while hovered and not pressed; in every
                // other state they use the default-button outline.
                if (!isHovered || isPressed) {
                    outlineColor = UIManager.getColor("Button.defaultButtonOutline");
                }
            }
        } else {
			outlineColor = NetTheme.getDisabledComponentOutlineColor();
            highlightColor = null;
        }
        // The shadow is skipped for pressed, disabled, read-only and rounded buttons; minimalistic
        // buttons use the color array from "Button.minimalisticShadow" with the height stretched
        // by one.
        if (!isPressed && (button.isEnabled() && !ComponentUtils.isReadOnly(button)) && !rounded) {
			if (NetUtils.isMinimalistic(button)) {
				NetUtils.drawDropShadow((Graphics2D) graphics, (Color[])UIManager.get("Button.minimalisticShadow"),  new Insets(1, 1, 2, 1), x, y, w, h+1, 8);
			} else {
				NetUtils.paintDropShadow(graphics, button, x, y, w, h);
			}
        }
        // The highlight is skipped when the `IS_MINIMALISTIC` client property is `TRUE` or when
        // the color logic above set it to null.
        if (highlightColor != null && !isMinimalistic) {
            paintTopHighlight(graphics, button, w, h, button, highlightColor, rounded);
        }
		// Pressed light buttons get two inner lines at fixed coordinates, e.g. w=80, h=24 gives a
		// top line from x 5 to 74 at y 3 and a bottom line from 7 to 71 at y 19. The outline is
		// then a vertical gradient from the first to the second "Button.pressedOutlineGradient"
		// color.
		if (isPressed && !isDark && !isMinimalistic) {
            //top highlight
            graphics.setColor(UIManager.getColor("Button.pressedHighlight2"));
			graphics.drawLine(5, 3, w - 6, 3);
			
			graphics.setColor(UIManager.getColor("Button.pressedBottomHighlight"));
			graphics.drawLine(7, h - 5, w - 9, h - 5);
			
			Graphics2D g2d = (Graphics2D) graphics;
			Color[] pressedOutline = (Color[])UIManager.get("Button.pressedOutlineGradient");
			g2d.setPaint(new GradientPaint(0, 0, pressedOutline[0], 0, h-1, pressedOutline[1]));
            Object oldAa =NetUtils.antiAliasingOn(g2d);
			g2d.draw(NetUtils.getButtonOutline(button));
			// Puts back the antialiasing hint saved just before the outline was drawn.
			NetUtils.setAntialiasing(g2d, oldAa);

		} else {
		    paintMainOutline(graphics, button, outlineColor, x, y, w, h);
		}
        graphics.setClip(oldClip);
	}

    /**
     * The highlight color is set before the rounded check, so a rounded button returns with that
     * color still on the graphics.
     */
    private void paintTopHighlight(Graphics graphics, JComponent comp, int w, int h, AbstractButton button, Color highlightColor, boolean rounded) {
        graphics.setColor(highlightColor);
        if (rounded) {
            return;
        }
		// A pressed button gets a flat line at y 2 from x 5 to w-6.
		if (button.getModel().isPressed()) {
			graphics.drawLine(5, 2, w - 6, 2);
		} else {
            boolean isDefault = button instanceof JButton && (((JButton) button).isDefaultButton() || ((JButton) button).isFocusOwner());
            // Default or focused `JButton`s get no highlight unless `SystemUtils.isOrangeTouch()`
            // is true.
            if (isDefault && !SystemUtils.isOrangeTouch()) {
                return;
            }
            Shape clip = graphics.getClip();
            // Limits painting to the top 5 rows, so the full-height round rect below shows only
            // its upper arc.
            graphics.clipRect(0, 0, w, 5);

			Object oldAa = NetUtils.antiAliasingOn(graphics);
            int rounding = NetTheme.getComponentOutlineRounding(comp);
            int offset = NetUtils.isMinimalistic(comp)?1:0;
            // A white highlight is a straight line inset by the rounding: rounding 8, w=80 gives x
            // 7 to 73 at y 2, and the minimalistic offset 1 gives x 6 to 75 at y 1.
            if (NetLookAndFeel.getWhite().equals(highlightColor)){
                graphics.drawLine(rounding/2+3-offset, 2-offset, w - rounding+1+2*offset, 2-offset);
            } else {
                graphics.drawRoundRect(3, 2, w - 6, h, rounding-2, rounding-2);
            }
            NetUtils.setAntialiasing(graphics, oldAa);
            graphics.setClip(clip);
		}
	}
	
    protected boolean isPressed(AbstractButton button) {
        ButtonModel model = button.getModel();
        // Subclasses may override this; `paintBorder` uses it for every pressed-state decision.
        return model.isPressed() && model.isArmed();
    }

    protected boolean isDark(Component comp) {
        if (comp instanceof AbstractButton) {
            // Only `AbstractButton`s can be dark; any other component returns false.
            return NetUtils.isNegative(((AbstractButton)comp));
        }
        return false;
    }

    protected void paintMainOutline(Graphics graphics, AbstractButton button, Color outlineColor, int x, int y, int w, int h) {
        // Draws the outline in the color picked by `paintBorder`; subclasses can override it to
        // draw a different outline.
        NetUtils.drawButtonOutline(graphics, button, outlineColor);
    }

}
