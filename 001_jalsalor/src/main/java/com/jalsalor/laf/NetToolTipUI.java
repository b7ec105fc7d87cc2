package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.TabbedPaneUI;
import javax.swing.plaf.metal.MetalToolTipUI;
import javax.swing.table.JTableHeader;
import javax.swing.text.View;

/**
 * UI for the Tooltip component.
 */
public class NetToolTipUI extends MetalToolTipUI {

	/**
	 * A single instance serves every tooltip, so the fields set in installUI hold the values from
	 * the most recent install. The listener is stateless and can be shared.
	 */
	private static NetToolTipUI theInstance = new NetToolTipUI();
	private String acceleratorDelim;
	private Color myAccessKeyColor;

	private PropertyChangeListener myPropertyChangeListener = new PropertyChangeHandler();

	/**
	 * Returns the shared instance of this TooltipUI.
	 * 
	 * @param c
	 * @return instance of this TooltipUI
	 */
	public static ComponentUI createUI(JComponent c) {
		return theInstance;
	}

	/**
	 * Reads the accelerator delimiter and the accelerator text color from the
	 * UIManager and makes the component non-opaque.
	 * 
	 * @param c
	 *            the component
	 */
	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		acceleratorDelim = UIManager.getString("MenuItem.acceleratorDelimiter");
		myAccessKeyColor = UIManager.getColor("ToolTip.accessForeground");
		// Non-opaque keeps super.update and paint from filling the full rectangle, so the corners
		// outside the rounded shape stay unpainted.
		c.setOpaque(false);
	}

	@Override
	protected void installListeners(JComponent c) {
		super.installListeners(c);
		c.addPropertyChangeListener(myPropertyChangeListener);
	}

	@Override
	protected void uninstallListeners(JComponent c) {
		super.uninstallListeners(c);
		c.removePropertyChangeListener(myPropertyChangeListener);
	}

	/**
	 * Fills a rounded rectangle with the background color inside fixed insets
	 * before the regular painting.
	 * 
	 * @param g
	 *            the graphics content
	 * @param c
	 *            the component
	 */
	@Override
	public void update(Graphics g, JComponent c) {
		g.setColor(c.getBackground());
		// Fixed margins, independent of the component's border. For a 100x30 tip the fill is at
		// (3,1), 93 wide and 25 high, with 6 pixel arcs.
		Insets insets = new Insets(1, 3, 4, 3);
		g.fillRoundRect(insets.left, insets.top, c.getWidth()
				- (insets.right + insets.left) - 1, c.getHeight()
				- (insets.top + insets.bottom), 6, 6);
		super.update(g, c);
	}

	/**
	 * Paints the tip text (or its HTML view) and, if present, the keyboard
	 * accelerator text right-aligned in the text area. The space for the
	 * accelerator text is added to the width in getPreferredSize.
	 * 
	 * @param g
	 *            the graphics content
	 * @param c
	 *            the component
	 */
	@Override
	public void paint(Graphics g, JComponent c) {
		NetLookAndFeel.toggleTextAntialiasing(g);
		Font font = c.getFont();
		Dimension size = c.getSize();

		if (c.isOpaque()) {
			g.setColor(c.getBackground());
			g.fillRect(0, 0, size.width, size.height);
		}

		g.setColor(c.getForeground());
		g.setFont(font);

		FontMetrics metrics = g.getFontMetrics();
		String tipText = ((JToolTip) c).getTipText();
		// A null tip text is painted as an empty string.
		if (tipText == null)
			tipText = "";

		Insets insets = c.getInsets();

		// the whole area excluding insets
		Rectangle paintTextR = new Rectangle(insets.left, insets.top, size.width
				- (insets.left + insets.right), size.height
				- (insets.top + insets.bottom));

		View v = (View) c.getClientProperty("html");

		if (v != null) {
			v.paint(g, paintTextR);
		} else {
			g.drawString(tipText, paintTextR.x, paintTextR.y
					+ metrics.getAscent());
		}

		JToolTip tip = (JToolTip) c;
		String keyText = getAcceleratorString(tip);

		// The accelerator is right-aligned over the same line as the text. It only clears the text
		// because getPreferredSize adds that width.
		if (!"".equals(keyText)) {
			g.setColor(myAccessKeyColor);
			g.drawString(keyText, paintTextR.x + paintTextR.width
					- metrics.stringWidth(keyText), paintTextR.y
					+ metrics.getAscent());
		}
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		Dimension d = super.getPreferredSize(c);

		String key = getAcceleratorString((JToolTip) c);

		if (!"".equals(key))
			d.width += calcAccelSpacing(c, c.getFontMetrics(c.getFont()), key);

		return d;
	}

	/**
	 * Returns the width of the accelerator text space in the ToolTip.
	 * 
	 * @param c
	 *            a JComponent that the tip is being placed on
	 * @param fm
	 *            a FontMetrics object
	 * @param accel
	 *            a String object accelerator text
	 * @return the width of the accelerator text space in the ToolTip
	 */
	private int calcAccelSpacing(JComponent c, FontMetrics fm, String accel) {
		// The gap is 6 pixels plus the text width. An accelerator 40 pixels wide adds 46.
		return "".equals(accel) ? 0 : 6
				+ fm.stringWidth(accel);
	}

	/**
	 * Returns the accelerator string which could be displayed in the tooltip
	 * window. The default format is "Ctrl+A". If no accelerator is declared for
	 * the attached component's tooltip text, an empty String is returned.
	 * 
	 * @param tip
	 *            the ToolTip the component
	 * @return a String object with the accelerator text
	 */
	public String getAcceleratorString(JToolTip tip) {
		// Table header tooltips never show an accelerator.
		if (tip == null || isAcceleratorHidden()
				|| (tip.getComponent() instanceof JTableHeader))
			return "";

		JComponent comp = tip.getComponent();

		if (comp == null)
			return "";

		String tipText = comp.getToolTipText();
		String tooltipText = tip.getTipText();

		// The accelerator is shown only when the tip shows the component's own tooltip text. A
		// different text, such as a per-location tip, gets none.
		if ((tipText == null) && (tooltipText != null))
			return "";
		if ((tipText != null) && !tipText.equals(tooltipText))
			return "";

		KeyStroke[] keys = getKeyStrokes(comp);
		String controlKeyStr = "";
		for (int i = 0; i < keys.length; i++) {
			int mod = keys[i].getModifiers();
			int condition = comp.getConditionForKeyStroke(keys[i]);
			// Only WHEN_IN_FOCUSED_WINDOW bindings count. An ALT binding ends the search and
			// returns what was collected so far. A Ctrl, Shift or Meta binding is returned at
			// once. A bare key is kept, but a later binding can replace it.
			if (condition == JComponent.WHEN_IN_FOCUSED_WINDOW) {
				if ((mod & InputEvent.ALT_MASK) != 0) {
					return controlKeyStr;
				} else if (isModifierOn(mod)) {
					controlKeyStr = KeyEvent.getKeyModifiersText(mod)
							+ acceleratorDelim
							+ KeyEvent.getKeyText(keys[i].getKeyCode());
					return controlKeyStr;
				} else {
					controlKeyStr = KeyEvent.getKeyText(keys[i].getKeyCode());
				}
			}
		}
		return controlKeyStr;
	}

	private KeyStroke[] getKeyStrokes(JComponent comp) {
		if (comp instanceof JTabbedPane) {
			return getKeyStrokesForTabbedPane(comp);
		}

		return comp.getRegisteredKeyStrokes();
	}

	private boolean isModifierOn(int mod) {
		return (mod & InputEvent.CTRL_MASK) != 0 || (mod & InputEvent.SHIFT_MASK) != 0
				|| (mod & InputEvent.META_MASK) != 0;
	}

	private KeyStroke[] getKeyStrokesForTabbedPane(JComponent comp) {
		KeyStroke[] keys;
		TabbedPaneUI ui = ((JTabbedPane) comp).getUI();

		if (ui instanceof NetTabbedPaneUI) {
			int rolloverTabIndex = ((NetTabbedPaneUI) ui).getRolloverIndex();

			// -1 means no tab is under the mouse, or the tab has no mnemonic. Both give no
			// keystrokes.
			if (rolloverTabIndex == -1) {
				keys = new KeyStroke[0];
			} else {
				int mnemonic = ((JTabbedPane) comp)
						.getMnemonicAt(rolloverTabIndex);

				if (mnemonic == -1) {
					keys = new KeyStroke[0];
				} else {
					KeyStroke keyStroke = KeyStroke.getKeyStroke(mnemonic,
							InputEvent.ALT_MASK);
					keys = new KeyStroke[] { keyStroke };
				}
			}
		} else {
			keys = comp.getRegisteredKeyStrokes();
		}

		return keys;
	}

	private static class PropertyChangeHandler implements
			PropertyChangeListener {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// A non-null new ancestor means the tip was just added to a hierarchy and now has a
			// window.
			if ("ancestor".equals(evt.getPropertyName())
					&& (evt.getNewValue() != null)) {
				final JToolTip tip = (JToolTip) evt.getSource();
				final Window window = SwingUtilities.getWindowAncestor(tip);

				if ((window != null)
						&& (window.getName() != null)
						&& window.getClass().getName()
								.contains("Popup$HeavyWeightWindow")) {
					// Heavyweight popup windows are made transparent so the rounded corners show
					// through. The repaint is queued to follow that change.
					NetUtils.setTransparent(window);
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							tip.repaint();
						}
					});
				}
			}
		}
	}
}
