package com.jalsalor.widgets.hyperlink;

import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * Link widget.
 *
 */
public class Hyperlink extends JButton implements ActionListener, FocusListener {
	private boolean myIsVisitsRemembered;
	private boolean myLinkVisited;
	private URL myURL;

	static {
		// Registers this UI class under the "LinkUI" key when the class loads, so UIManager.getUI
		// can resolve getUIClassID() for every instance.
		UIManager.put("LinkUI", HyperlinkUI.class.getName());
	}

	private static final String uiClassID = "LinkUI";

	public Hyperlink() {
		this((String) null);
	}

	public Hyperlink(Action aAction) {
		this((String) null);
		setAction(aAction);
	}

	public Hyperlink(String aText, URL aURL) {
		this(aText);
		setURL(aURL);
	}

	/**
	 * All other constructors chain here, so listeners, colours and flat-button settings are
	 * applied exactly once per instance.
	 */
	public Hyperlink(String aText) {
		super(aText);
		myIsVisitsRemembered = false;
		myLinkVisited = false;
		myURL = null;

		setIconTextGap(3);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		setBackground(UIManager.getColor("Hyperlink.background"));
		setForeground(UIManager.getColor("Hyperlink.foreground"));

		setDefaultCapable(false);
		setBorder(UIManager.getBorder("Hyperlink.border"));

		setBorderPainted(false);
		setContentAreaFilled(false);
		setRolloverEnabled(true);
		setFocusPainted(true);

		// Marks the link as drawn on a light background; HyperlinkUI.hasDarkBackground builds on
		// the superclass answer for this.
		putClientProperty("OrangeTouch.darkBackground", Boolean.FALSE);

		// The link listens to its own actions, so any click or keyboard activation marks it
		// visited and may open the URL.
		addActionListener(this);
		addFocusListener(this);
		addMouseListener(new HyperlinkMouseListener());
	}

	public Hyperlink(String aText, Icon aIcon) {
		this(aText);
		setIcon(aIcon);
	}

	public void setUI(HyperlinkUI aUI) {
		super.setUI(aUI);
	}

	public String getUIClassID() {
		return uiClassID;
	}

	public void updateUI() {
		setUI((HyperlinkUI) UIManager.getUI(this));
	}

	/**
	 * Set the URL to be opened in web browser when link is clicked.
	 *
	 * @param aURL URL to be opened
	 */
	public void setURL(URL aURL) {
		// Listeners are notified only when a previous URL existed; setting the first URL,
		// including from the constructor, fires no event.
		URL old_url = myURL;

		myURL = aURL;

		if (old_url != null) {
			PropertyChangeEvent event =
				new PropertyChangeEvent(this, "url changed", old_url, aURL);
			PropertyChangeListener[] listeners = getPropertyChangeListeners();

			for (int i = 0; i < listeners.length; i++) {
				listeners[i].propertyChange(event);
			}
		}
	}

	/**
	 * Get the URL to be opened in web browser when link is clicked.
	 *
	 * @return URL
	 */
	public URL getURL() {
		return myURL;
	}

	/**
	 * Open the set URL in the default browser of user's computer.
	 *
	 * @return   true if the url was successfully opened, else false
	 */
	@SuppressWarnings({"ReuseOfLocalVariable"})
	public boolean openURL() {
		boolean ok;

		// With no URL set this returns false and leaves the visited flag unchanged.
		if (myURL == null) {
			ok = false;
		} else {
			ok = SystemUtils.openInBrowser(myURL);
			if (ok) {
				// The link counts as visited only when the browser call reports success.
				myLinkVisited = true;
			}
		}

		return ok;
	}

	/**
	 * Set the 'remember last visits of this link' state.
	 *
	 * @param aRemember true if visits to this link must be remembered, false if link visits are forgotten
	 */
	public void setVisitsRemembered(boolean aRemember) {
		myIsVisitsRemembered = aRemember;

		// Turning remembering off returns the link to the normal colour at once; turning it on
		// changes no colour until the next click.
		if (!aRemember) {
			setForeground(UIManager.getColor("Hyperlink.foreground"));
		}
	}

	/**
	 * Ask if visits (clicks) to this link are being remembered.
	 *
	 * @return true if visits to this link are remembered, false otherwise
	 */
	public boolean isVisitsRemembered() {
		return myIsVisitsRemembered;
	}

	/**
	 * Set the link as visited.
	 *
	 * @param aFlag true if this is visited, false if not
	 */
	public void setLinkVisited(boolean aFlag) {
		myLinkVisited = aFlag;
	}

	/**
	 * Ask if this link has been visited.
	 *
	 * @return true if this link has been visited, false otherwise
	 */
	public boolean isLinkVisited() {
		return myLinkVisited;
	}

	/**
	 * While the mouse is over or pressing the link, the normal colour is forced before painting,
	 * overriding the visited colour.
	 */
	public void paint(Graphics g) {
		ButtonModel model = getModel();
		if (model.isArmed() || model.isPressed() || model.isRollover()) {
			setForeground(UIManager.getColor("Hyperlink.foreground"));
		}
		super.paint(g);
	}

	public void actionPerformed(ActionEvent aActionEvent) {
		// Set before the colour check, so the visited colour depends only on whether visits are
		// remembered.
		myLinkVisited = true;

		if (myIsVisitsRemembered && myLinkVisited) {
			setForeground(UIManager.getColor("Hyperlink.visited"));
		} else {
			setForeground(UIManager.getColor("Hyperlink.foreground"));
		}

		// The visited colour is applied even when no URL is set; openURL is then skipped.
		if (myURL != null) {
			openURL();
		}
	}

	/**
	 * Handle the focus gained event.  Sets the border of the button to painted.
	 *
	 * @param aFe the <code>FocusEvent</code> straight from the focus manager
	 */
	public void focusGained(FocusEvent aFe) {
		setBorderPainted(true);
	}

	/**
	 * Handle the focus lost event.  Sets the border of the button to not painted.
	 *
	 * @param aFe the <code>FocusEvent</code> straight from the focus manager
	 */
	public void focusLost(FocusEvent aFe) {
		setBorderPainted(false);
	}

	// Inner class

	/**
	 * Responsible for hyperlink mouse event handling.
	 */
	private class HyperlinkMouseListener
		extends MouseAdapter {
		public void mouseEntered(MouseEvent aEvent) {
			// On hover a remembered, visited link shows the normal colour; mouseExited restores
			// the visited colour.
			if (myIsVisitsRemembered && myLinkVisited) {
				setForeground(UIManager.getColor("Hyperlink.foreground"));
			}
		}

		public void mouseExited(MouseEvent aEvent) {
			if (myIsVisitsRemembered && myLinkVisited) {
				setForeground(UIManager.getColor("Hyperlink.visited"));
			}
		}
	}
}
