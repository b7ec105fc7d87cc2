package com.jalsalor.widgets.navigation;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetToggleButtonUI;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Button UI that paints the text below the icon, with a separate painting method for each button state
 * 
 */
public class NavigationButtonUI extends NetToggleButtonUI {
	public static final NavigationButtonUI SHARED_INSTANCE = new NavigationButtonUI();

	protected static final int MINIMUM_WIDTH = 70;
	protected static final int ANIMATION_ICON_SPACE = 5;

	// text that is added to the string if all of it does not fit to the button
	protected static final String CONTINUATION_TEXT = decode("");
	protected static final int MAX_TEXT_ROWS = 3;
	protected static final int TEXT_SPACE = 3;// gap in pixels above the text

	public static ComponentUI createUI(JComponent c) {
		return SHARED_INSTANCE;
	}

	private NavigationButtonUI() {
	}

	// reverses the XOR encoding of the string constants
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 127;
					break;
				case 1:
					key = 38;
					break;
				case 2:
					key = 94;
					break;
				case 3:
					key = 61;
					break;
				default:
					key = 119;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public Dimension getMinimumSize(JComponent c) {
		return computePreferredSize(c);
	}

	public Dimension getPreferredSize(JComponent c) {
		return computePreferredSize(c);
	}

	public void paint(Graphics g, JComponent c) {
		AbstractButton button = (AbstractButton)c;
		Graphics2D g2d = (Graphics2D)g;
		ButtonModel m = button.getModel();
		Dimension size = button.getSize();
		// reserve the current color before paint so that it can be reseted after paint
		Color colorBeforePaint = g.getColor();

		// paint with the button painting method of the current state
		if ((m.isArmed() && m.isPressed()) || m.isSelected()) {
			if (m.isEnabled()) {
				paintPressed(g2d, button, size);
			}
			else {
				paintPressedDisabled(g2d, button, size);
			}
		}
		else if (!m.isEnabled()) {
			paintDisabled(g2d, button, size);
		}
		else if (m.isRollover()) {
			paintRollover(g2d, button, size);
		}
		else {
			paintNormal(g2d, button, size);
		}
		// reset the color to used color in the beginning of paint
		g.setColor(colorBeforePaint);
	}

	protected void paintNormal(Graphics2D g, AbstractButton b, Dimension size) {
		paintButtonContent(b, b.getIcon(), g, size);
	}

	protected void paintRollover(Graphics2D g, AbstractButton b, Dimension size) {
		Icon iconRo = b.getRolloverIcon();
		if (iconRo == null) {
			iconRo = b.getIcon();
		}
		paintButtonContent(b, iconRo, g, size);
	}

	protected void paintPressed(Graphics2D g, AbstractButton b, Dimension size) {
		super.paintButtonPressed(g, b);

		Icon iconPr = b.getPressedIcon();
		if (iconPr == null) {
			iconPr = b.getIcon();
		}
		paintButtonContent(b, iconPr, g, size);
	}

	protected void paintDisabled(Graphics2D g, AbstractButton b, Dimension size) {
		Icon disabledIcon = b.getDisabledIcon();
		if (disabledIcon == null) {
			disabledIcon = b.getIcon();
		}
		paintButtonContent(b, disabledIcon, g, size);
	}

	protected void paintPressedDisabled(Graphics2D g, AbstractButton b, Dimension size) {
		Icon disabledIcon = b.getDisabledIcon();
		if (disabledIcon == null) {
			disabledIcon = b.getIcon();
		}
		paintButtonContent(b, disabledIcon, g, size);
	}

	private Icon getStateIcon(AbstractButton b) {
		Icon stateIcon;
		ButtonModel m = b.getModel();

		if ((m.isArmed() && m.isPressed()) || m.isSelected()) {
			if (m.isEnabled()) {
				stateIcon = b.getPressedIcon();
			}
			else {
				stateIcon = b.getDisabledIcon();
			}
		}
		else if (!m.isEnabled()) {
			stateIcon = b.getDisabledIcon();
		}
		else if (m.isRollover()) {
			stateIcon = b.getRolloverIcon();
		}
		else {
			stateIcon = b.getIcon();
		}

		if (stateIcon == null) {
			stateIcon = b.getIcon();
		}

		return stateIcon;
	}

	private Dimension computePreferredSize(JComponent c) {
		// without text the minimum width is the icon width plus a 5 pixel gap for the animation icon
		AbstractButton button = (AbstractButton)c;

		Icon stateIcon = getStateIcon(button);
		int minimumWidth = MINIMUM_WIDTH;
		if ((button.getText() == null) || (button.getText().length() == 0)) {
			if (stateIcon != null) {
				minimumWidth = ANIMATION_ICON_SPACE + stateIcon.getIconWidth();
			}
		}
		else {
			Container parent = button.getParent();
			if (parent == null) {
				// button is not in a panel, keep the minimum width
			}
			else {
				parent = parent.getParent().getParent().getParent();
				if (parent instanceof NavigationPanel) {// test needed, if the button is in a NavigationPanel
					minimumWidth = ((NavigationPanel)parent).getPreferredWidth()
							- 4
							+ 4 * NetLookAndFeel.getFontSizeIncrement();
				}
			}
		}

		int widthNeeded = 0;
		int heightNeeded = 0;

		if (stateIcon != null) {
			// add height of icon
			heightNeeded += stateIcon.getIconHeight();
			// add the gap between icon and text
			heightNeeded += button.getIconTextGap();
		}

		// calc the needed space for the text
		FontMetrics fm = button.getFontMetrics(button.getFont());
		String text = button.getText();
		if (button instanceof NavigationButton) {
			text = ((NavigationButton)button).getText();
			if (text != null && text.length() == 0) {
				text = null;
			}
		}

		if (text == null || text.equals("")) {
			// in this case the text is not needed to show the minimum size
		}
		else {
			// a 3 pixel gap above the text
			heightNeeded += TEXT_SPACE;
			// without an icon another 3 pixel gap is added
			if (stateIcon == null) {
				heightNeeded += TEXT_SPACE;
			}

			// calculate needed height for text
			String[] textRows = wrapTextShortened(text, fm, minimumWidth - 6, MAX_TEXT_ROWS);
			heightNeeded += fm.getHeight() * textRows.length;
		}

		widthNeeded = minimumWidth;

		return new Dimension(widthNeeded, heightNeeded);
	}

	public String[] wrapTextShortened(String text, FontMetrics fm, int width, int maxRows) {
		ArrayList textRows = new ArrayList();
		String textRow = text;
		String rest = "";
		int availableWidth = width;
		int textWidth = fm.stringWidth(textRow);
		int rowCounter = 1;
		boolean lastRow;
		boolean textComplete = false;

		while (textWidth > availableWidth) {
			lastRow = (rowCounter == maxRows);
			rowCounter++;
			textRow = text;
			rest = "";

			if (lastRow) {
				// cut chars until the row fits together with the continuation text
				int continuationWidth = fm.stringWidth(CONTINUATION_TEXT);
				do {
					if (textWidth > availableWidth - continuationWidth) {
						int length = textRow.length();
						if (length > 0) {
							rest = textRow.substring(0, textRow.length() - 1);
							textWidth = fm.stringWidth(rest + CONTINUATION_TEXT);
							textRow = rest;
							continue;
						}
					}
					textRows.add(rest + CONTINUATION_TEXT);
					textComplete = true;
					break;
				} while (true);
			}

			if (textComplete) break;

			// cut after the last blank until the row fits
			while (textWidth > availableWidth) {
				int blankIdx = textRow.lastIndexOf(' ');
				if (blankIdx == -1) {
					// if there isn't any blank in the string then cut chars until it fits
					while (textWidth > availableWidth && textRow.length() > 0) {
						rest = textRow.substring(0, textRow.length() - 1);
						textWidth = fm.stringWidth(rest);
						textRow = rest;
					}
					break;
				}
				rest = textRow.substring(0, blankIdx);
				textWidth = fm.stringWidth(rest);
				textRow = rest;
			}

			textRows.add(rest);
			text = text.substring(rest.length(), text.length()).trim();
			textWidth = fm.stringWidth(text);
		}

		if (!textComplete && text != null) {
			// add the rest of the text
			textRows.add(text);
		}

		return (String[])textRows.toArray(new String[textRows.size()]);
	}

	private void paintButtonContent(AbstractButton b, Icon stateIcon, Graphics2D g, Dimension size) {
		if (b.isEnabled()) {
			g.setColor(b.getForeground());
		}
		else {
			g.setColor(getDisabledTextColor());
		}

		// paint icon and compute the covered space
		NetLookAndFeel.toggleTextAntialiasing(g);
		int topOffset = 0;
		int horizontalOffset = 0;
		int iconHeight = 0;
		if (stateIcon == null) {
			topOffset += TEXT_SPACE;
		}
		else {
			horizontalOffset = size.width / 2 - stateIcon.getIconWidth() / 2;
			stateIcon.paintIcon(b, g, horizontalOffset, TEXT_SPACE);
			iconHeight = stateIcon.getIconHeight();
			topOffset += iconHeight + b.getIconTextGap();
		}

		if (b instanceof NavigationButton) {
			NavigationButton nb = (NavigationButton)b;
			if (nb.isAnimationEnabled()) {
				Icon icon = nb.getAnimationIcon();
				if (icon != null) {
					// the animation icon is placed left of the icon

					int x = horizontalOffset - icon.getIconWidth();
					if (x < ANIMATION_ICON_SPACE) {
						// 5px left pixel space between animation icon and the edge of the button
						x = ANIMATION_ICON_SPACE;
					}
					nb.setAnimationIconPosition(x, iconHeight - icon.getIconHeight());
				}
			}
		}

		// paint text
		String text = b.getText();
		if ((text == null) || text.equals("")) {
		}
		else {
			Font font = b.getFont();
			FontMetrics metrics = b.getFontMetrics(font);
			g.setFont(font);

			String[] lines = wrapTextShortened(text, metrics, size.width - 6, MAX_TEXT_ROWS);
			// text is divided in several lines and then printed line by line
			for (int i = 0; i < lines.length; i++) {
				// center each line in the button
				g.drawString(lines[i], size.width / 2 - metrics.stringWidth(lines[i]) / 2, topOffset
						+ ((i + 1) * metrics.getHeight()) - metrics.getDescent());
			}
		}
		drawRolloverHighlight(b, g);
	}
}
