/*
 * Holds navigation buttons built from Actions inside an AnimatedScrollPanel, keeping them in a
 * list for order and lookup and in a ButtonGroup so that only one can be selected at a time. Each
 * add, remove or text toggle hands the whole list to the scroll panel again through
 * setComponentList. One mouse listener, attached to the panel and to every button, opens the
 * optional popup menu. The stored preferred width is read by NavigationButtonUI to size buttons
 * that show text.
 */
package com.jalsalor.widgets.navigation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class NavigationPanel extends JPanel {
	public NavigationPanel() {
		// The scroll panel added below without a constraint goes into the center area of this
		// layout.
		setLayout(new BorderLayout(6, 0)); // 6 px horizontal gap

		setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, new Color(121, 121, 151)));
		setBackground(Color.white);

		scrollPanel = new AnimatedScrollPanel();
		add(scrollPanel);

		// Both press and release are checked because platforms differ on which of the two events
		// reports isPopupTrigger.
		mouseListener = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				handlePopupTrigger(e);
			}

			public void mouseReleased(MouseEvent e) {
				handlePopupTrigger(e);
			}

			private void handlePopupTrigger(MouseEvent e) {
				if (e.isPopupTrigger()) {
					// The menu exists only after the first addPopUpMenuItem, so until then a
					// trigger does nothing.
					if (popUpMenu == null) {
						return;
					}
					popUpMenu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		};

		addMouseListener(mouseListener);
	}

	// reverses the XOR encoding of the string constants
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 3;
					break;
				case 1:
					key = 9;
					break;
				case 2:
					key = 89;
					break;
				case 3:
					key = 9;
					break;
				default:
					key = 15;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public void showNaviButtonTexts(boolean b) {
		showText = b;

		for (int i = 0; i < buttons.size(); i++) {
			((NavigationButton)buttons.get(i)).setShowText(showText);
		}

		// The list is passed again because button sizes change with the text setting, and
		// revalidate requests a new layout.
		scrollPanel.setComponentList(buttons);
		scrollPanel.revalidate();
	}

	public boolean isNaviButtonTextsShown() {
		return showText;
	}

	public void addPopUpMenuItem(Component item) {
		if (popUpMenu == null) {
			popUpMenu = new JPopupMenu();
		}

		popUpMenu.add(item);
	}

	public void removePopUpMenuItem(Component item) {
		popUpMenu.remove(item);
	}

	public int add(Action a) {
		return add(a, false);
	}

	public int add(Action a, boolean selected) {
		return add(a, selected, -1);
	}

	public int add(Action a, int index) {
		return add(a, false, index);
	}

	/**
	 * An index of -1 appends; any other index inserts and shifts later buttons, so the returned
	 * position comes from indexOf after the insert.
	 */
	public int add(Action a, boolean selected, int index) {
		NavigationButton button = new NavigationButton(a);
		// The shared listener lets a popup trigger on a button open the same menu as on the panel.
		button.addMouseListener(mouseListener);
		button.setShowText(showText);
		buttonGroup.add(button);

		if (index != -1) {
			buttons.add(index, button);
		}
		else {
			buttons.add(button);
		}

		scrollPanel.setComponentList(buttons);

		// doClick runs only after the button is in the group and the list, so the group can
		// deselect the others and the action fires on a registered button.
		if (selected) {
			button.doClick();
		}

		return buttons.indexOf(button);
	}

	public NavigationButton getButton(int tab) {
		if (tab < buttons.size()) {
			return (NavigationButton)buttons.get(tab);
		}
		return null;
	}

	public List getButtons() {
		List retValue = null;

		if (buttons != null) {
			// A copy is returned, so callers cannot change the panel's own list.
			retValue = new ArrayList(buttons);
		}

		return retValue;
	}

	public NavigationButton getButton(String name) {
		Object button;
		// The first button in list order matching by component name, or else by the action value
		// under actionNameKey, is returned.
		for (int i = 0; i < buttons.size(); i++) {
			button = buttons.get(i);
			if (button instanceof AbstractButton) {
				if (name.equals(((AbstractButton)button).getName())) {
					return (NavigationButton)button;
				}
				else {
					if (name.equals(((AbstractButton)button).getAction().getValue(actionNameKey))) {
						return (NavigationButton)button;
					}
				}
			}
		}

		return null;
	}

	public Action getAction(int tab) {
		if (tab < buttons.size()) {
			return getButton(tab).getAction();
		}
		return null;
	}

	public void setPreferredWidth(int width) {
		this.preferredWidth = width;
	}

	public int getPreferredWidth() {
		return preferredWidth;
	}

	public void setSelected(String actionName, boolean selected) {
		AbstractButton button = getButton(actionName);

		if (button != null) {
			buttonGroup.setSelected(button.getModel(), selected);
		}
	}

	public void remove(String actionName) {
		AbstractButton button = getButton(actionName);

		if (button == null) {
			return;
		}

		// The shared listener is detached so a removed button no longer opens the panel's popup.
		button.removeMouseListener(mouseListener);
		buttons.remove(button);
		buttonGroup.remove(button);
		scrollPanel.setComponentList(buttons);
	}

	public Image getBackgroundImage() {
		return backgroundImage;
	}

	public void setBackgroundImage(Image image) {
		backgroundImage = image;
		repaint();
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (backgroundImage != null) {
			// paint background image bottom/right aligned
			g.drawImage(backgroundImage, getWidth() - backgroundImage.getWidth(null), getHeight()
					- backgroundImage.getHeight(null), this);
		}
	}


	// private members
	private AnimatedScrollPanel scrollPanel;
	private List buttons = new ArrayList();
	private ButtonGroup buttonGroup = new ButtonGroup();
	private JPopupMenu popUpMenu;
	private transient MouseListener mouseListener;
	private boolean showText = true;
	private Image backgroundImage = null;
	/**
	 * NavigationButtonUI sizes buttons with text to this width minus 4, plus four times the font
	 * size increment.
	 */
	private int preferredWidth = 102;

	// key of the action value that is compared with the given button name
	private static final String actionNameKey = decode("");
}
