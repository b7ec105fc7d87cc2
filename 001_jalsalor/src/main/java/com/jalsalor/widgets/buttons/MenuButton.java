package com.jalsalor.widgets.buttons;

import com.jalsalor.laf.NetButtonUI;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.icons.PArrowIcon;
import com.jalsalor.widgets.layout.DelegateLayoutManager2;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * This class implements a button used to open a popup menu.
 * <p>
 * 
 * Example:
 * 
 * <pre>
 * MenuButton mb = new MenuButton();
 * mb.add(new JMenuItem(&quot;AAA&quot;));
 * mb.add(new JMenuItem(&quot;BB&quot;));
 * 
 * mb.setText(&quot;Menu&quot;);
 * mb.setHorizontalTextPosition(JButton.LEFT);
 * mb.setMnemonic(KeyEvent.VK_M);
 * myPanel.add(mb);
 * </pre>
 * 
 * A drop down arrow is painted at the trailing side of the button.
 * 
 * There are client properties to indicate a pull-down button.
 * 
 * When MenuButton is constructed a client property "doNotCancelPopup" is set
 * to the same value as the "doNotCancelPopup" property in a JComboBox.
 */
public class MenuButton extends PToolButton implements PopupMenuListener {
	
	/** Width of the drop down area of split button */
	private static final int DROP_DOWN_AREA_WIDTH = 24;
	
	/**
	 * Right margins are wider than left to leave room for the drop-down arrow; split-button
	 * variants add 12 more for the splitter area.
	 */
	private static final Insets DEFAULT_MARGIN = new Insets(6, 18, 8, 30);
	
	private static final Insets DEFAULT_MARGIN_SPLITBUTTON = new Insets(6, 18, 8, 42);
	
	private static final Insets DEFAULT_SMALL_MARGIN = new Insets(4, 10, 4, 22);
	
	private static final Insets DEFAULT_SMALL_MARGIN_SPLITBUTTON = new Insets(
			4, 10, 4, 34);
	
	private static final Insets DEFAULT_TOOLBAR_MARGIN = new Insets(0, 4, 0, 15);
	
	protected JPopupMenu myPopupMenu;
	
	private static PArrowIcon ARROW_ICON = new PArrowIcon(4, 5, Color.decode("#6E6E6E"));
	
	private static PArrowIcon HOVER_ARROW_ICON = new PArrowIcon(4, 5, NetTheme.getHoverColor());
	
	private static PArrowIcon DISABLED_ARROW_ICON = new PArrowIcon(4, 5, UIManager.getColor("Button.disabledText"));
	
	private static PArrowIcon WHITE_ARROW_ICON = new PArrowIcon(4, 5, NetLookAndFeel.getWhite());
	
	private static String IS_PULL_DOWN = "OrangeTouch.isPulldown"; //$NON-NLS-1$
	
	private static String POPUP_ABOVE_COMBO = "OrangeTouch.popupAboveCombo"; //$NON-NLS-1$
	
	public boolean myIsSplitButton = false;
	
	private int myMouseXLocation = -1;//to keep track of mouse location
	
	/**
	 * Constructs a MenuButton with no text and no Icon.
	 */
	public MenuButton() {
		initMenuButton();
	}
	
	/**
	 * Constructs a MenuButton with text.
	 */
	public MenuButton(String text) {
		super(text);
		initMenuButton();
	}
	
	/**
	 * Constructs a MenuButton with text and an icon.
	 */
	public MenuButton(String text, Icon icon) {
		super(text, icon);
		initMenuButton();
	}
	
	/**
	 * Constructs a MenuButton with an icon.
	 */
	public MenuButton(Icon icon) {
		super(icon);
		initMenuButton();
	}

	/**
	 * Initializes the MenuButton.
	 */
	protected void initMenuButton() {
		// The UI delegate is one shared instance for every MenuButton, so it must hold no
		// per-button state.
		setUI(MenuButtonUI.createUI(this));
		
		myPopupMenu = new JPopupMenu();
		configurePopupMenu();
		
		// A throwaway combo box supplies the platform's doNotCancelPopup value so clicking this
		// button while its popup is open does not first cancel the popup.
		JComboBox comboBox = new JComboBox();
		putClientProperty("doNotCancelPopup", comboBox
				.getClientProperty("doNotCancelPopup")); //$NON-NLS-1$
		
		setMargin(DEFAULT_MARGIN);
		setToolButton(false);//by default the MenuButton is treated as a normal JButton
		
		setHorizontalTextPosition(LEADING);
		
		MouseHandler mouseHandler = new MouseHandler();
		//removes previously added handlers of this class before adding a new one
		removeAllListeners();
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
		
		getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke("DOWN"),//$NON-NLS-1$
				"openPopup"); //$NON-NLS-1$
		getActionMap().put("openPopup", new OpenPopupAction()); //$NON-NLS-1$
	}
	
	/**
	 * Removes all Mouse handlers which were added by the class itself.
	 */
	private void removeAllListeners() {
		MouseListener[] mouseListeners = getListeners(MouseListener.class);
		for (MouseListener event : mouseListeners) {
			if (event instanceof MouseHandler) {
				removeMouseListener(event);
			}
		}
	}
	
	/**
	 * Configures the Popup JMenu.
	 */
	protected void configurePopupMenu() {
		LayoutManager layout = myPopupMenu.getLayout();
		if (layout instanceof LayoutManager2) {
			// The existing layout is wrapped, not replaced, so the popup keeps its normal layout
			// while getting at least the button's width.
			myPopupMenu.setLayout(new MenuButtonPopupLayout(
					(LayoutManager2) layout));
		}
		
		myPopupMenu.setBorder(new PulldownPopupMenuBorder());
		
		myPopupMenu.putClientProperty(IS_PULL_DOWN, Boolean.TRUE);
		
		myPopupMenu.putClientProperty(POPUP_ABOVE_COMBO, Boolean.FALSE);
		
		// Setting the invoker is required because MenuButtonPopupLayout reads it to size the
		// popup.
		myPopupMenu.setInvoker(this);

		// give the MenuButton a chance to adjust corners
		myPopupMenu.addPopupMenuListener(this);
	}
	
	@Override
	public void updateUI() {
		setUI(MenuButtonUI.createUI(this));
	}
	
	/**
	 * Sets the size variant of the button. small -- reducing font size by one
	 * value compared with mini -- further reducing font size by two value
	 * compared with default size
	 * 
	 * @param sizeVariant
	 */
	public void setSizeVariant(String sizeVariant) {
		putClientProperty("JComponent.sizeVariant", sizeVariant); //$NON-NLS-1$
		
		// Margin may need to change.
		setMargin();
	}
	
	/**
	 * setMargin for the button. set proper margins for different button sizes.
	 */
	private void setMargin() {
		if (ComponentUtils.isSmall(this)) {
			setMargin(myIsSplitButton ? DEFAULT_SMALL_MARGIN_SPLITBUTTON
					: DEFAULT_SMALL_MARGIN);
		}
		else {
			setMargin(myIsSplitButton ? DEFAULT_MARGIN_SPLITBUTTON
					: DEFAULT_MARGIN);
		}
	}
	
	/**
	 * Set the button Readonly
	 * 
	 * @param readOnly
	 */
	public void setReadOnly(boolean readOnly) {
		putClientProperty("OrangeTouch.readOnly", readOnly); //$NON-NLS-1$
	}
	
	@Override
	public void addNotify() {
		super.addNotify();
		
		// Only default margins are replaced, so a margin set by the caller survives being added to
		// a container.
		if (DEFAULT_MARGIN.equals(getMargin())
				|| DEFAULT_TOOLBAR_MARGIN.equals(getMargin())) {
			if (getParent() instanceof JToolBar) {
				setMargin(DEFAULT_TOOLBAR_MARGIN);
			}
			else {
				setMargin(ComponentUtils.isSmall(this) ? DEFAULT_SMALL_MARGIN
						: DEFAULT_MARGIN);
			}
		}
	}
	
	public JMenuItem add(JMenuItem menuItem) {
		return myPopupMenu.add(menuItem);
	}
	
	public void addSeparator() {
		myPopupMenu.addSeparator();
	}
	
	/**
	 * add any Component to the PopupMenu
	 */
	@Override
	public Component add(Component component) {
		myPopupMenu.add(component);
		
		return component;
	}
	
	/**
	 * Replace menu with this instance of JPopupMenu
	 * 
	 * @param component
	 * @return the new popup menu
	 */
	public JPopupMenu add(JPopupMenu component) {
		// The old menu stops notifying this button so its visibility no longer changes the edge
		// properties.
		if (myPopupMenu != null) {
			myPopupMenu.removePopupMenuListener(this);
		}
	    
		myPopupMenu = component;
		myPopupMenu.putClientProperty(IS_PULL_DOWN, Boolean.TRUE);
		
		// Only borders and layouts installed by the look and feel are replaced; ones the caller
		// set on the menu are kept.
		if (myPopupMenu.getBorder() instanceof UIResource) {
			myPopupMenu.setBorder(new PulldownPopupMenuBorder());
		}
		final LayoutManager layout = ((Container) component).getLayout();
		if (layout instanceof LayoutManager2 && layout instanceof UIResource) {
			myPopupMenu.setLayout(new MenuButtonPopupLayout(
					(LayoutManager2) layout));
		}
		
		myPopupMenu.setInvoker(this);
		myPopupMenu.addPopupMenuListener(this);
		
		return component;
	}
	
	/**
	 * Sets the isSplitButton flag
	 * 
	 * @param isSplitButton
	 *            true for a split button
	 * 
	 */
	public void setSplitButton(boolean isSplitButton) {
		boolean oldValue = myIsSplitButton;
		myIsSplitButton = isSplitButton;
		
		// Update margin
		if (myIsSplitButton) {
			// Both branches pick small or normal margins by size variant, as setMargin() does.
			setMargin(ComponentUtils.isSmall(this) ? DEFAULT_SMALL_MARGIN_SPLITBUTTON
					: DEFAULT_MARGIN_SPLITBUTTON);
		}
		else {
			setMargin(ComponentUtils.isSmall(this) ? DEFAULT_SMALL_MARGIN
					: DEFAULT_MARGIN);
		}
		
		if (oldValue != isSplitButton) {
			revalidate();
			repaint();
		}
		
		// Fired even when the value is unchanged; PropertyChangeSupport suppresses equal old and
		// new values.
		firePropertyChange("splitButton", oldValue, myIsSplitButton);
	}
	
	public boolean isSplitButton() {
		return myIsSplitButton;
	}
	
	/**
	 * Sets the popup menu visible if menuVisible is true or hides the menu if
	 * false
	 * 
	 * @param menuVisible
	 */
	public void setPopupMenuVisible(boolean menuVisible) {
		boolean isVisible = isPopupMenuVisible();
		// Requests matching the current state are ignored, so toggling callers must read
		// isPopupMenuVisible first.
		if ((menuVisible == isVisible)) {
			return;
		}
		
		getPopupMenu().putClientProperty("OceanTouch.isPulldown",//$NON-NLS-1$
				Boolean.TRUE);
		
		// Hiding is always allowed; showing needs an enabled, non read-only button that is on
		// screen, since location lookup needs getLocationOnScreen.
		if ((isEnabled() && !ComponentUtils.isReadOnly(this))
				|| menuVisible == false) {
			if (menuVisible && isShowing()) {
				Point p = getPopupMenuLocation();
				
				// Preferred height is stored before show so the look and feel can use it while
				// laying out the popup.
				getPopupMenu()
						.putClientProperty("OceanTouch.popupHeight", //$NON-NLS-1$
								Integer.valueOf(getPopupMenu()
										.getPreferredSize().height));
				getPopupMenu().show(this, p.x, p.y);
			}
			else {
				getPopupMenu().setVisible(false);
			}
		}
	}
	
	/**
	 * 
	 * 
	 * @return <code>true</code> if the button's popup window is showing
	 */
	public boolean isPopupMenuVisible() {
		return myPopupMenu.isVisible();
	}
	
	/**
	 * Returns the button's popup menu
	 * 
	 * @return button's JPopupMenu
	 */
	public JPopupMenu getPopupMenu() {
		return myPopupMenu;
	}
	
	/**
	 * Opens the button's popup menu
	 */
	public void openPopupMenu() {
		setPopupMenuVisible(true);
	}
	
	/**
	 * Closes the button's popup menu
	 */
	public void closePopupMenu() {
		setPopupMenuVisible(false);
	}
	
	/**
	 * Checks if the mouse is over the split button's dropdown area
	 * 
	 * @return true if mouse is over the drop down area, else false
	 */
	private boolean isMouseOnSplitButtonPopupArea() {
		// -1 means the mouse is outside or a key was used, so keyboard opening never counts as a
		// click on the split area.
		return isSplitButton() && myMouseXLocation > 0
				&& myMouseXLocation > getWidth() - DROP_DOWN_AREA_WIDTH;
	}
	
	/**
	 * Paints the dropdown arrow icon in the button's bounds
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		PArrowIcon icon = ARROW_ICON;
		if (isEnabled()) {
			if (isFocusOwner()) {
				icon = WHITE_ARROW_ICON;
			}
			else if (isSplitButton()) {
				if (isMouseOnSplitButtonPopupArea()) {
					icon = HOVER_ARROW_ICON;
				}
			}
			else if (model.isRollover()) {
				icon = HOVER_ARROW_ICON;
			}
		}
		else {
			icon = DISABLED_ARROW_ICON;
		}
		
		icon.setArrowSize(ComponentUtils.isSmall(this) ? 4 : 5);
		
		// The plain grey arrow is drawn over a white copy offset one pixel lower, giving an
		// embossed look.
		if (icon == ARROW_ICON) {
			WHITE_ARROW_ICON
					.setArrowSize(ComponentUtils.isSmall(this) ? 4 : 5);
			WHITE_ARROW_ICON.paintIcon(this, g,
					getWidth() - ARROW_ICON.getIconWidth() - 12, getHeight()
							/ 2 - ARROW_ICON.getIconHeight() / 2);
		}
		
		icon.paintIcon(this, g, getWidth() - ARROW_ICON.getIconWidth() - 12,
				getHeight() / 2 - ARROW_ICON.getIconHeight() / 2 - 1);
		
		if (isSplitButton()) {
			paintSplitter(g);
		}
	}
	
	private void paintSplitter(Graphics g) {
		if (!isToolButton() || model.isRollover() && !model.isPressed()
				|| model.isArmed() && isEnabled()) {
			// Both outcomes are 0, so the splitter is never shifted when pressed.
			int offset = (getModel().isPressed() && model.isArmed()) ? 0 : 0;
			int x = getWidth() - DROP_DOWN_AREA_WIDTH;
			if (getParent() instanceof JToolBar) {
				x++;
			}
			
			if (model.isRollover() && !model.isPressed()) {
				g.setColor(NetTheme.getHoverColor());
			}
			else {
				g.setColor(NetTheme.getComponentOutlineColor());
			}
			g.drawLine(x + offset, 1 + offset, x + offset, getHeight() - 5
					+ offset);
		}
	}
	
	/**
	 * Returns the preferred location the popup menu should be relative to this
	 * button.
	 * 
	 * @return the preferred <code>Point</code> for the menu's display
	 */
	protected Point getPopupMenuLocation() {
		int x = -1;
		int y = 0;
		
		final JPopupMenu popupMenu = getPopupMenu();
		
		Dimension size = getSize();
		Dimension popupSize = popupMenu.getSize();
		// A popup not yet shown has size 0, so the preferred size is used instead.
		if (popupSize.width == 0) {
			popupSize = popupMenu.getPreferredSize();
		}
		
		Point position = getLocationOnScreen();
		
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		
		GraphicsConfiguration gc = getGraphicsConfiguration();
		Rectangle screenBounds = new Rectangle(toolkit.getScreenSize());
		final GraphicsEnvironment ge = GraphicsEnvironment
				.getLocalGraphicsEnvironment();
		final GraphicsDevice[] gd = ge.getScreenDevices();
		// Picks the screen that contains the button so multi-monitor setups flip against the right
		// bounds.
		for (int idx = 0; idx < gd.length; idx++) {
			if (gd[idx].getType() == GraphicsDevice.TYPE_RASTER_SCREEN) {
				GraphicsConfiguration dgc = gd[idx].getDefaultConfiguration();
				if (dgc.getBounds().contains(position)) {
					gc = dgc;
					break;
				}
			}
		}
		
		if (gc != null) {
			screenBounds = gc.getBounds();
			Insets screenInsets = toolkit.getScreenInsets(gc);
			screenBounds.width -= Math.abs(screenInsets.left
					+ screenInsets.right);
			screenBounds.height -= Math.abs(screenInsets.top
					+ screenInsets.bottom);
			position.x -= Math.abs(screenInsets.left);
			position.y -= Math.abs(screenInsets.top);
		}
		
		if (ComponentUtils.isLeftToRight(this)) {
			// Flips the popup to right-align with the button only when it would overflow the right
			// edge and there is more room to the left.
			if (position.x + x + popupSize.width >= screenBounds.width
					+ screenBounds.x && screenBounds.width - size.width < 2
					* (position.x - screenBounds.x)) {
				x = size.width - popupSize.width - 1;
			}
			
		}
		else {
			x = size.width - popupSize.width;
			if ((position.x + x < screenBounds.x)
					&& (screenBounds.width - size.width > 2 * (position.x - screenBounds.x))) {
				x = 0;
			}
		}
		
		// Opens 4 pixels into the button so the popup overlaps its bottom edge; flips above when
		// below overflows and there is more room above.
		y = size.height - 4;
		if (position.y + y + popupSize.height >= screenBounds.height
				&& screenBounds.height - size.height < 2
				* (position.y - screenBounds.y)) {
			y = -popupSize.height + 1;
			
		}
		
		return new Point(x, y);
	}
	
	protected class OpenPopupAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			openPopupMenu();
		}
	}
	
	/** 
	 * Extends the MouseInputAdapter to support drag & drop operations.
	 */
	protected class MouseHandler extends MouseInputAdapter {
		
		/**
		 * Tracks drags so release, not click, toggles the popup after a drag and a click does not
		 * toggle it twice.
		 */
		boolean isMouseDragged = false;
		
		public void mouseDragged(MouseEvent e) {
			isMouseDragged = true;
		}
		
		public void mouseClicked(MouseEvent e) {
			if (!isSplitButton() || isMouseOnSplitButtonPopupArea()) {
				if (!isMouseDragged) {
					setPopupMenuVisible(!isPopupMenuVisible());
				}
			}
		}
		
		@Override
		public void mouseReleased(MouseEvent e) {
			if (!isSplitButton() || isMouseOnSplitButtonPopupArea()) {
				if (isMouseDragged) {
					setPopupMenuVisible(!isPopupMenuVisible());
				}
			}
			isMouseDragged = false;
			
			// Releasing outside the button always closes the popup.
			if (!SwingUtilities.getLocalBounds(e.getComponent()).contains(
					e.getPoint())) {
				// Cancel popup (mouse released outside the button area)
				setPopupMenuVisible(false);
			}
		}
		
		@Override
		public void mouseExited(MouseEvent e) {
			myMouseXLocation = -1;
			repaint();
		}
		
		@Override
		public void mouseMoved(MouseEvent e) {
			myMouseXLocation = e.getX();
			repaint();
		}
	}
	
	/**
	 * Resets the tracked mouse location on key events
	 */
	@Override
	protected void processKeyEvent(KeyEvent event) {
		myMouseXLocation = -1;
		super.processKeyEvent(event);
	}
	
	 /** keeps track of mouse location */
	@Override
	protected void processMouseEvent(MouseEvent event) {
		// Recorded before dispatch so the handlers see the current x when testing the split area.
		myMouseXLocation = event.getX();
		super.processMouseEvent(event);
	}
	
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		// A straight bottom edge lets the button join visually with the popup beneath it.
		putClientProperty("OrangeTouch.isStraightBottomEdge", true);//$NON-NLS-1$
		repaint();//trigger a repaint so the border is drawn with a straight bottom edge
	}
	
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		putClientProperty("OrangeTouch.isStraightBottomEdge", false);//$NON-NLS-1$
		putClientProperty("OrangeTouch.isStraightTopEdge", false);//$NON-NLS-1$
		repaint();
	}
	
	public void popupMenuCanceled(PopupMenuEvent e) {
		putClientProperty("OrangeTouch.isStraightBottomEdge", false);//$NON-NLS-1$
		putClientProperty("OrangeTouch.isStraightTopEdge", false);//$NON-NLS-1$
		repaint();
	}
	
	/**
	 * MenuButtonUI is the UI delegate for MenuButton
	 */
	private static class MenuButtonUI extends NetButtonUI {
		
		static MenuButtonUI theButtonUI = new MenuButtonUI();
		
		public static ComponentUI createUI(JComponent comp) {
			return theButtonUI;
		}
		
		protected boolean isPressed(AbstractButton b) {
			// The button is painted pressed while its popup is open.
			return super.isPressed(b) || ((MenuButton) b).getPopupMenu().isVisible();
		}
	}
	
	private static class MenuButtonPopupLayout extends DelegateLayoutManager2 {
		public MenuButtonPopupLayout(LayoutManager2 layout) {
			super(layout);
		}
		
		public Dimension preferredLayoutSize(Container parent) {
			final Dimension result = super.preferredLayoutSize(parent);
			final Component invoker = ((JPopupMenu) parent).getInvoker();
			// The popup is never narrower than its button; 3 extra pixels allow for the border
			// overlap.
			result.width = Math.max(result.width, invoker.getWidth() + 3);
			return result;
		}
	}
}
