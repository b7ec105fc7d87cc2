/*
 * Paints button frames whose look depends on client properties and model state. Minimalistic
 * buttons get 1 px insets and no shadow or highlight, rounded buttons get 4 px insets and no drop
 * shadow, and tool buttons get a smaller bottom inset. paintBorder first picks outline and
 * highlight colours from the enabled, read-only, rollover, pressed and dark states. It then paints
 * a drop shadow, a top highlight, and either the pressed outline or the normal outline, and
 * restores the original clip before returning.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.buttons.MenuButton;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.UIManager;

public class NetButtonBorder extends BaseBorder {
	public NetButtonBorder() {
		super(new Insets(2, 3, 4, 3));
	}

	@Override
	public Insets getBorderInsets(final Component comp, final Insets newInsets) {
		if (comp instanceof JComponent
				&& Boolean.TRUE.equals(((JComponent) comp).getClientProperty(ClientProperties.IS_MINIMALISTIC))) {
			newInsets.top = 1;
			newInsets.left = 1;
			newInsets.bottom = 1;
			newInsets.right = 1;
			return newInsets;
		} else if (ComponentUtils.isRounded((javax.swing.JComponent) comp)) {
			newInsets.top = 4;
			newInsets.bottom = 4;
			newInsets.left = 4;
			newInsets.right = 4;
			return newInsets;
		}

		// no special insets found -> delegate this to parent
		final Insets result = super.getBorderInsets(comp, newInsets);

		// tool buttons use a smaller bottom inset
		if (ClientPropertyUtil.booleanValue((JComponent) comp, "toolButton")) {
			// Only this two-argument form applies the tool-button bottom of 3, giving 2, 3, 3, 3.
			result.bottom = 3;
		}

		return result;
	}

	@Override
	public Insets getBorderInsets(final Component comp) {
		if (comp instanceof JComponent && Boolean.TRUE.equals(((JComponent) comp).getClientProperty(ClientProperties.IS_MINIMALISTIC))) {
			return new Insets(1, 1, 1, 1);
		} else if (ComponentUtils.isRounded((javax.swing.JComponent) comp)) {
			return new Insets(4, 4, 4, 4);
		}

		// no special insets found -> delegate this to parent
		return super.getBorderInsets(comp);
	}

	@Override
	public void paintBorder(
			final Component comp, final Graphics graphics, final int x, final int y, final int w, final int h) {
		final Shape oldClip = graphics.getClip();

		final boolean isStraightBottomEdge =
				ClientPropertyUtil.booleanValue((JComponent) comp, "OrangeTouch.isStraightBottomEdge");
		final boolean hasShadow =
				!Boolean.TRUE.equals(((JComponent) comp).getClientProperty(ClientProperties.IS_MINIMALISTIC));
		final boolean paintToolButton = Boolean.TRUE.equals(((JComponent) comp).getClientProperty("toolButton"));

		// A straight bottom edge comes from clipping away the bottom 4 rows; the clip is undone at
		// the end of the method.
		if (isStraightBottomEdge) {
			// clip off the bottom shadow area
			graphics.clipRect(x, y, w, h - 4);
		}

		final AbstractButton button = (AbstractButton) comp;
		final ButtonModel model = button.getModel();
		Color outlineColor = null;
		Color highlightColor = NetTheme.getComponentOutlineHighlightColor();

		final boolean isPressed = isPressed(button);
		final boolean isDark = isDark(comp);
		final boolean isRounded = ComponentUtils.isRounded(button);

		// Disabled or read-only buttons skip this block and get the disabled outline with no
		// highlight.
		if (model.isEnabled() && !ComponentUtils.isReadOnly(button)) {
			final boolean isHovered = model.isRollover();

			if (isStraightBottomEdge) {
				highlightColor = UIManager.getColor("Button.pressedHighlight1");
			}

			// check rollover
			if (isHovered && !isPressed) {
				outlineColor = NetTheme.getHoverColor();
			} else if (isPressed) {
				highlightColor = UIManager.getColor("Button.pressedHighlight1");
			}

			// dark (negative) button
			if (isDark) {
				// Dark buttons keep a highlight only when they are not rounded and are either not
				// pressed or menu buttons. A hovered, unpressed dark button keeps the hover
				// outline; every other dark state uses the default-button outline.
				if ((!isPressed || comp instanceof MenuButton) && !isRounded) {
					highlightColor = UIManager.getColor("Button.defaultButtonHighlightOutline");
				} else {
					highlightColor = null;
				}

				if (!isHovered || isPressed) {
					outlineColor = UIManager.getColor("Button.defaultButtonOutline");
				}
			}
		} else {
			// disabled
			outlineColor = NetTheme.getDisabledComponentOutlineColor();
			highlightColor = null;
		}

		// paint shadows
		if (!isPressed && button.isEnabled() && !isRounded && hasShadow) {
			NetUtils.paintDropShadow(graphics, button, x, y, w, h);
		}

		// paint top highlight
		if (highlightColor != null && hasShadow) {
			paintTopHighlight(graphics, button, w, h, button, highlightColor, isRounded);
		}

		// pressed state of non-dark buttons
		if (isPressed && !isDark && hasShadow) {
			// Tool buttons skip the inner top shadow line but still get the bottom highlight and
			// the gradient outline.
			if (!paintToolButton) {
				// top shadow
				graphics.setColor(UIManager.getColor("Button.pressedHighlight2"));
				graphics.drawLine(6, 3, w - 7, 3);
			}
			// bottom highlight
			graphics.setColor(UIManager.getColor("Button.pressedBottomHighlight"));
			graphics.drawLine(7, h - 5, w - 9, h - 5);

			// outline
			final Graphics2D g2d = (Graphics2D) graphics;

			// The theme entry must be a Color array with at least two entries; the outline fades
			// from the first at the top to the second at the bottom row.
			final Color[] colors = (Color[]) UIManager.get("Button.pressedOutlineGradient");
			g2d.setPaint(new GradientPaint(0, 0, colors[0], 0, h - 1, colors[1]));
			final Object oldHint = NetUtils.antiAliasingOn(g2d);
			g2d.draw(NetUtils.getButtonOutline(button));
			NetUtils.setAntialiasing(g2d, oldHint);
		} else {
			// normal border
			paintMainOutline(graphics, button, outlineColor, x, y, w, h);
		}

		graphics.setClip(oldClip);
	}

	private void paintTopHighlight(
			final Graphics graphics,
			final JComponent comp,
			final int w, final int h,
			final AbstractButton button,
			final Color highlightColor,
			final boolean isRounded) {

		graphics.setColor(highlightColor);

		// Rounded buttons get one straight line at row 1, and pressed buttons a line at row 2.
		if (isRounded) {
			graphics.drawLine(6, 1, w - 8, 1);
		} else {
			if (button.getModel().isPressed()) {
				graphics.drawLine(5, 2, w - 6, 2);
			} else {
				final Shape clip = graphics.getClip();
				// Clipping to the top 5 rows leaves only the upper arc of the round rectangle, so
				// it reads as a curved top edge. A white highlight instead becomes a straight line
				// from arc to w - arc + 2, for example 8 to 74 for w 80 and arc 8.
				graphics.clipRect(0, 0, w, 5);
				final Object oldHint = NetUtils.antiAliasingOn(graphics);
				final int arc = NetTheme.getComponentOutlineRounding(comp);

				// top highlight for normal input components
				if (NetLookAndFeel.getWhite().equals(highlightColor)) {
					graphics.drawLine(arc, 2, w - arc + 2, 2);
				} else {
					graphics.drawRoundRect(3, 2, w - 6, h, arc - 2, arc - 2);
				}
				NetUtils.setAntialiasing(graphics, oldHint);
				graphics.setClip(clip);
			}
		}
	}

	protected boolean isPressed(final AbstractButton button) {
		final ButtonModel model = button.getModel();
		// Armed is false while the mouse is held but dragged off the button, so the button then
		// paints as not pressed.
		return model.isPressed() && model.isArmed();
	}

	protected boolean isDark(final Component comp) {
		if (comp instanceof AbstractButton) {
			return NetUtils.isNegative((AbstractButton) comp);
		}

		return false;
	}

	protected void paintMainOutline(
			final Graphics graphics, final AbstractButton button, final Color outlineColor, final int x, final int y, final int w, final int h) {
		// Subclasses can override this to draw their own outline. The colour may be null here, as
		// for an enabled light button that is not hovered.
		NetUtils.drawButtonOutline(graphics, button, outlineColor);
	}
}
