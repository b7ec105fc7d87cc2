/*
 * Paints radio buttons with rollover support and honors a read-only state. One shared delegate
 * serves every button, so per-button state goes in client properties: installDefaults attaches a
 * modified-status handler that uninstallDefaults detaches. The update method fills the background
 * according to the kind of background color, then calls paint. Paint lays out the icon and text,
 * then paintIcon picks a state-specific icon and paintText draws the text and focus dash.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.painters.BackgroundPainter;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.laf.util.ReadOnlyHandler;
import com.jalsalor.widgets.text.ModifiedStatusHandler;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalRadioButtonUI;
import javax.swing.text.View;

/**
 * RadioButton UI delegate.
 * 
 * The major difference from MetalRadioButtonUI is support of rollover effect
 * (buttons can be highlighted when mouse is hovering over them).
 * 
 */
public class NetRadioButtonUI extends MetalRadioButtonUI {

	/**
	 * Static radiobutton UI object instance
	 */
	private static final NetRadioButtonUI theRadioButtonUI = new NetRadioButtonUI();

	/**
	 * Every button gets this same instance, so the delegate holds no per-button fields.
	 */
	public static ComponentUI createUI(JComponent comp) {
		return theRadioButtonUI;
	}

	public void installDefaults(AbstractButton btn) {
		super.installDefaults(btn);

		btn.setRolloverEnabled(true);
		NetUtils.setCursor(btn);
		btn.setIconTextGap(UIManager.getInt(getPropertyPrefix() + "textIconGap"));
		NetUtils.setMarginAndFont(btn, getPropertyPrefix());
		// Stored under this key so uninstallDefaults can find and detach it later, since the
		// shared delegate cannot hold it in a field.
		btn.putClientProperty("OrangeTouch.modifiedValueHandler", ModifiedStatusHandler.create(btn));
	}

	protected void uninstallDefaults(AbstractButton btn) {
		super.uninstallDefaults(btn);
		// May be null if the property was never set or was already cleared, hence the check.
		ModifiedStatusHandler handler = (ModifiedStatusHandler) btn.getClientProperty("OrangeTouch.modifiedValueHandler");
		if (handler != null){
			handler.uninstallFrom(btn);
		}
		btn.putClientProperty("OrangeTouch.modifiedValueHandler", null);
	}

	public void update(Graphics g, JComponent c) {
		if (c.isOpaque()) {
			// Inside a CellRendererPane, as used by cell renderers, the inherited background fill
			// is used instead of the custom painting below.
			if (c.getParent() instanceof CellRendererPane) {
				super.update(g, c);
				return;
			}
			// A look-and-feel default color gets the vertical gradient, a BackgroundPainter paints
			// itself and its border contour, and any other color is filled flat.
			if (c.getBackground() instanceof UIResource) {
				GradientUtils.drawVerticalBackgroundGradient(c, g);
			} else if (c.getBackground() instanceof BackgroundPainter) {
				BackgroundPainter gc = (BackgroundPainter) c.getBackground();
				gc.paintBackground(g, c);
				gc.paintBorderContour(g, c, c.getWidth(), c.getHeight());
			} else {
				g.setColor(c.getBackground());
				g.fillRect(0, 0, c.getWidth(), c.getHeight());
			}
		}

		paint(g, c);
	}
	
	@Override
	protected void installListeners(AbstractButton button) {
		// Replaces the inherited setup so a read-only button gets no mouse, motion or focus
		// listeners and cannot be clicked or focused into a change. Property and change listeners
		// are still added so it repaints on model changes. Read-only state is checked only here,
		// at install time.
		BasicButtonListener listener = createButtonListener(button);
		if (listener != null){
			if (!ComponentUtils.isReadOnly(button)){
				button.addMouseListener(listener);
				button.addMouseMotionListener(listener);
				button.addFocusListener(listener);
			}
			button.addPropertyChangeListener(listener);
			button.addChangeListener(listener);
		}
		ReadOnlyHandler.getInstance().installTo(button);
	}

	protected void uninstallListeners(AbstractButton btn) {
		super.uninstallListeners(btn);
		ReadOnlyHandler.getInstance().uninstallFrom(btn);
	}

	public synchronized void paint(Graphics g, JComponent comp) {
		NetLookAndFeel.toggleTextAntialiasing(g);
		
		AbstractButton btn = (AbstractButton) comp;

		Dimension size = comp.getSize();
		Font font = comp.getFont();
		g.setFont(font);
		FontMetrics fm = g.getFontMetrics();

		Rectangle viewRect = new Rectangle(size);
		Rectangle iconRect = new Rectangle();
		Rectangle textRect = new Rectangle();

		// Shrinks the view to the area inside the insets: a 100x20 button with insets of 2 on
		// every side gives x=2 and width 100-(2+2)=96.
		Insets insets = comp.getInsets();
		viewRect.x += insets.left;
		viewRect.y += insets.top;
		viewRect.width -= (insets.right + viewRect.x);
		viewRect.height -= (insets.bottom + viewRect.y);

		Icon altIcon = btn.getIcon();
		Icon defaultIcon;
		// This default icon is used only for layout sizing; paintIcon chooses the same variant
		// when the button has no icon of its own.
		if (ComponentUtils.isSmall(btn)){
			defaultIcon = UIManager.getIcon(getPropertyPrefix() + "smallIcon");
		} else{
			defaultIcon = UIManager.getIcon(getPropertyPrefix() + "icon");
		}

		// Fills iconRect and textRect and returns the text, clipped with an ellipsis if it does
		// not fit.
		String text = SwingUtilities.layoutCompoundLabel(comp, fm, btn
				.getText(), altIcon != null ? altIcon : defaultIcon, btn
				.getVerticalAlignment(), btn.getHorizontalAlignment(), btn
				.getVerticalTextPosition(), btn.getHorizontalTextPosition(),
				viewRect, iconRect, textRect, btn.getIconTextGap());

		/*
		 * Use button model properties to decide which icon
		 * and therefore corresponding graphics we should paint
		 */
		
		paintIcon(g, btn, iconRect);
		paintText(g, btn, text, textRect, fm, iconRect);
	}

	protected void paintIcon(Graphics g, AbstractButton btn, Rectangle iconRect) {
		
		ButtonModel model = btn.getModel();
		Icon altIcon = btn.getIcon();

		// With a custom icon, the first matching state wins: disabled, pressed and armed, selected
		// (rollover-selected first), then rollover. Any null result falls back to the plain icon.
		if (altIcon != null) {
			if (!model.isEnabled()) {
				if (model.isSelected()) {
					altIcon = btn.getDisabledSelectedIcon();
				} else {
					altIcon = btn.getDisabledIcon();
				}
			} else if (model.isPressed() && model.isArmed()) {
				altIcon = btn.getPressedIcon();
				if (altIcon == null) {
					altIcon = btn.getSelectedIcon();
				}
			} else if (model.isSelected()) {
				if (btn.isRolloverEnabled() && model.isRollover()) {
					altIcon = btn.getRolloverSelectedIcon();
					if (altIcon == null) {
						altIcon = btn.getSelectedIcon();
					}
				} else {	
					altIcon = btn.getSelectedIcon();
				}
			} else if ( btn.isRolloverEnabled() && model.isRollover() ) {
				altIcon = btn.getRolloverIcon();
			}
			if (altIcon == null) {
				altIcon = btn.getIcon();
			}
			altIcon.paintIcon(btn, g, iconRect.x, iconRect.y);
		} else {
			// Without a custom icon, the look-and-feel icon is drawn, in its small variant for
			// small buttons.
			if (ComponentUtils.isSmall(btn)){
				UIManager.getIcon(getPropertyPrefix() + "smallIcon").paintIcon(btn, g, iconRect.x, iconRect.y);
			} else{
				getDefaultIcon().paintIcon(btn, g, iconRect.x, iconRect.y);
			}
		}
	}

	protected void paintText(Graphics g, AbstractButton btn, String text,
			Rectangle textRect, FontMetrics fm, Rectangle iconRect) {
		if (text != null) {
			View view = (View) btn.getClientProperty("html");
			// HTML text is painted by its View, so no mnemonic underline or focus dash is drawn
			// for it.
			if (view != null) {
				view.paint(g, textRect);
			} else {
				// An index of -1 suppresses the mnemonic underline on disabled buttons.
				int mnemIndex = btn.isEnabled() ? btn.getDisplayedMnemonicIndex() : -1;
				if (btn.getModel().isEnabled()) {
					g.setColor(btn.getForeground());
					BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y
							+ fm.getAscent());
				} else {
					g.setColor(getDisabledTextColor());
					BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x, textRect.y
							+ fm.getAscent());
				}			
	
				if (btn.hasFocus() && btn.isFocusPainted()) {
					paintFocus(g, btn, textRect, iconRect);
				}
			}
		}
	}

	private void paintFocus(Graphics g, AbstractButton btn, Rectangle textRect, Rectangle iconRect) {
		
		// With visible text, the focus box extends 3 pixels left, 2 right and 1 down, then is
		// clipped to the button. Text at x=20 and width 40 gives a box from x=17, 45 wide.
		if (textRect.width > 0 && textRect.height > 0){			
			// Paint the focus
			Rectangle focusRect = new Rectangle(textRect.x - 3, textRect.y, textRect.width + 5, textRect.height + 1); 
			Rectangle bounds = btn.getBounds();
			// Moved to the origin because painting uses the button's own coordinates.
			bounds.y = 0; bounds.x = 0;
			
			focusRect = focusRect.intersection(bounds);

			NetUtils.drawDash(g, focusRect.x, focusRect.y, focusRect.width, focusRect.height);
		}else{
			
			// With empty text, the dash surrounds the icon one pixel outside on each side.
			NetUtils.drawDash(g, iconRect.x - 1, iconRect.y - 1, iconRect.width + 2, iconRect.height + 2);
		}
	}
}
