package com.jalsalor.laf.toolbar;

import com.jalsalor.laf.NetBorderFactory;
import com.jalsalor.laf.NetButtonUI;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.painters.GradientAlphaFilter;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.buttons.PToggleToolButton;
import com.jalsalor.widgets.icons.OverflowIcon;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.ImageUtils;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.ComponentUI;

/**
 * Toggle button at the end of a toolbar. It shows the components that do not fit in a popup window
 * and can switch the toolbar to a wrapping layout.
 */
public class OverflowButton extends PToggleToolButton implements ComponentListener {

	/**
	 * The top line separates the change-layout button from the items above it in the popup.
	 */
	private static final Border CHANGE_LAYOUT_BUTTON_BORDER =
		new CompoundBorder(
			new MatteBorder(1, 0, 0, 0, NetTheme.getComponentOutlineColor()),
			BorderFactory.createEmptyBorder(3, 6, 4, 6));

	private static final Border CHANGE_LAYOUT_BUTTON_BORDER_WRAPPING =
		BorderFactory.createEmptyBorder(3, 6, 4, 6);

	private static final String ALLOW_SEVERAL_ROWS_ACTION_PROPERTY = "allowSeveralRows";

	private AbstractButton myChangeLayoutButton;

	private Window myPopupWindow;
	private JToolBar myToolBar;
	private LayoutManager mySavedOriginalLayout;
	private WindowGrabber myGrabber;
	private JPanel myPopupPanel = new JPanel();

	private OverflowIcon myOverflowIcon = new OverflowIcon();
	private Image mySeparatorImage = null;

	private static Color SEPARATOR_COLOR = NetUtils.decodeColor("#A2A2A2");
	private static Color OVERFLOW_ICON_COLOR = NetUtils.decodeColor("#5F5F5F");

	/**
	 * Creates the overflow button for a toolbar.
	 * 
	 */
	public OverflowButton(JToolBar toolBar) {

		myChangeLayoutButton = createChangeLayoutButton();

		myToolBar = toolBar;

		setOpaque(false);
		setBorderPainted(false);
		setContentAreaFilled(false);

		// Small toolbars get tighter insets; both sizes keep 12 pixels on the right.
		setMargin(ComponentUtils.isSmall(toolBar) ? new Insets(4, 4, 1, 12) : new Insets(
			14,
			7,
			7,
			12));

		myPopupPanel.setLayout(WrappingLayout.createComponentWrappingLayout());
		
		setAction(new ShowOverflowPopupAction());
	}

	/**
	 * Add a component to this overflow button, placing it at the end of the
	 * toolbar popup panel.
	 * 
	 * @param comp
	 */
	public Component addToPopup(Component comp) {
		return addToPopup(comp,-1);
	}

	/**
	 * An index of -1 appends. Adding the component to the popup panel takes it out of the toolbar,
	 * since a component has only one parent.
	 */
	public Component addToPopup(Component comp, int index) {
		myPopupPanel.add(comp, index);
		// Update UI for the component so that it is visually a tool
		// button
		if (comp instanceof JButton || comp instanceof JToggleButton) {
			((JComponent) comp).putClientProperty("toolButton", Boolean.TRUE);
			((JComponent) comp).updateUI();
		}
		return comp; 
	}

	// Methods from the ComponentListener interface, used with
	// the popup window

	/**
	 * Called when the popup window is hidden
	 * 
	 * @param evt
	 */
	public void componentHidden(ComponentEvent evt ) {
		// Hiding the popup puts every overflowed component back into the toolbar, and this
		// listener is removed so it does not stay attached to the popup window.
		this.getModel().setSelected( false );
		Component[] comps = getOverflowComponents();
		for (int idx = 0; idx < comps.length; ++idx) {
			myToolBar.add( comps[idx] );
		}
		if (myPopupWindow != null ) {
			myPopupWindow.removeComponentListener(this);
		}
	}

	/**
	 * Called when the popup window is moved
	 * 
	 * @param e
	 */
	public void componentMoved(ComponentEvent e) {

	}

	/**
	 * Called when the popup window is resized
	 * 
	 * @param e
	 */
	public void componentResized(ComponentEvent e) {

	}

	/**
	 * Called when the popup window is shown
	 * 
	 * @param e
	 */
	public void componentShown(ComponentEvent e) {

	}

	public Component[] getOverflowComponents() {
		return myPopupPanel.getComponents();
	}

	public void hidePopup() {
		if ( myPopupWindow != null && myPopupWindow.isVisible()) {
			// myGrabber is set whenever the popup window is created, so it exists whenever a
			// visible popup does.
			myGrabber.hidePopupWindow();
		}
	}
	
	public int getOverflowComponentCount() {
		return myPopupPanel.getComponents().length;
	}

	protected AbstractButton createChangeLayoutButton() {
		ChangeLayoutAction changeLayoutAction = new ChangeLayoutAction();
		// Starts as TRUE, so calculateOverflowIndex computes overflow until the user turns on
		// wrapping.
		changeLayoutAction.putValue(ALLOW_SEVERAL_ROWS_ACTION_PROPERTY, Boolean.TRUE);
		JButton button = new JButton(changeLayoutAction);
		button.setUI((ButtonUI) ChangeLayoutButtonUI.createUI(button));
		button.setBackground(Color.WHITE);
		button.putClientProperty("BlueTouch.rolloverHighlightDisabled", Boolean.TRUE);
		button.setBorder(CHANGE_LAYOUT_BUTTON_BORDER);
		button.setFocusable(false);
		return button;
	}

	/**
	 * Creates a window that is only big enough for the overflow button and the
	 * button to change the layout back.
	 * 
	 * @param owner
	 *            the owner window of the popup
	 * @param popupPanel
	 *            The panel containing all the components wherefrom overflowed
	 * @param changeLayoutButton
	 *            the button for toggling the layout type
	 * @return the popup window
	 */
	protected Window createOverflowPopupWindow(
		Window owner,
		JPanel popupPanel,
		AbstractButton changeLayoutButton) {

		JWindow popup = new JWindow(owner);
		NetUtils.setTransparent(popup);
		popup.setFocusableWindowState(true);
		popup.setFocusable(true);
		
		// Fills a rounded rectangle inside the border; the window is transparent, so the corners
		// outside it show through.
		JPanel midPanel = new JPanel( new BorderLayout() ) {
			protected void paintComponent(Graphics g) {
				Insets insets = getInsets();
				g.setColor(getBackground());
				Object oldAa=NetUtils.antiAliasingOn(g);
				((Graphics2D)g).fillRoundRect(
					insets.left,
					insets.top,
					getWidth() - (insets.left + insets.right),
					getHeight() - (insets.top + insets.bottom),
					10,10);
				NetUtils.setAntialiasing(g,oldAa);
			
			}
		};
		midPanel.setOpaque(false);
		midPanel.setBackground(myToolBar.getBackground());
		midPanel.setBorder( NetBorderFactory.getPopupMenuBorder() );
        midPanel.putClientProperty("OrangeTouch.invoker",this);
		
		popup.getContentPane().add(midPanel);

		midPanel.add(popupPanel);
		
		JToolBar toolBar = myToolBar;
		boolean isWrappingEnabled =
			ClientPropertyUtil.booleanValue(toolBar, "OrangeTouch.toolbarWrappingEnabled");

		// The change-layout button appears only when the toolbar's wrapping client property is
		// set.
		if (isWrappingEnabled) {
			midPanel.add(changeLayoutButton, BorderLayout.SOUTH);
		}

		return popup;

	}

	/**
	 * Calculate what the index should be for the first component to be
	 * overflowed. Each component is added at the end of the panel managed by
	 * the popup window. The default implementation calculates the sum of the
	 * preferred widths for the components until this sum is larger than the
	 * toolbar width. Subclasses may change the algorithm if necessary.
	 * 
	 * @param parent
	 *            The parent toolbar that is being laid out
	 * @return The index of the first component that should overflow, or
	 *         Integer.MAX_VALUE if no components should overflow
	 */
	public int calculateOverflowIndex(Container parent) {

		// Every earlier overflow goes back into the toolbar first, so the measurement covers all
		// components.
		resetOverflow(parent);

		// Return Integer.MAX_VALUE if multiple rows are allowed
		// (makes sure that no items overflow)
		if (!allowSeveralRows()) {
			return Integer.MAX_VALUE;
		}

		Insets insets = parent.getInsets();
		int xPos = insets.left;

		for (int idx = 0; idx < parent.getComponentCount(); ++idx) {
			Component comp = parent.getComponent( idx );
			Dimension prefSize = comp.getPreferredSize();
			xPos += prefSize.width;
			// The first component whose right edge passes the inner width overflows. For example,
			// with a width of 200, left and right insets of 5 and widths of 80 each,
			// 5+80+80+80=245 > 195 at index 2.
			if (xPos > parent.getWidth() - insets.right) {
				return idx;
			}
		}

		return Integer.MAX_VALUE;
	}
	
	protected void paintComponent(Graphics g) {
		Color iconColor = 
			
			(!getModel().isRollover() 
				&& ( myPopupWindow == null || !myPopupWindow.isVisible() ) ? 
				OVERFLOW_ICON_COLOR : NetTheme.getHoverColor() );
		myOverflowIcon.setColor(iconColor);
		
		super.paintComponent(g);
		
		// The separator image is cached and built again only when the button height changes.
		if (mySeparatorImage == null || mySeparatorImage.getHeight(null) != getHeight()) {
			mySeparatorImage = createSeparator();
		}
		g.drawImage(mySeparatorImage, 0, 0, null);
	}
	
	private Image createSeparator() {
		//create image
		BufferedImage image = ImageUtils.createEmptyImage(getHeight(), 2);
		Graphics2D g2d = image.createGraphics();
		g2d.setColor(NetLookAndFeel.getWhite());
		g2d.drawLine(0, 0, image.getWidth(), 0);
		g2d.setColor(SEPARATOR_COLOR);
		g2d.drawLine(0, 1, image.getWidth(), 1);
		g2d.dispose();
		//apply transparency
		ImageFilter filter = new GradientAlphaFilter(image.getWidth()/4, image.getWidth());
		ImageProducer producer = new FilteredImageSource(image.getSource(), filter);
		
		Image img = Toolkit.getDefaultToolkit().createImage(producer);
		return ImageUtils.createRotatedImage(img, false);
	}

	/**
	 * Resets the overflow of the component.
	 * 
	 * @param parent
	 */
	public void resetOverflow(Container parent) {

		Component[] overflowComponents = getOverflowComponents();
		for (int idx = 0; idx < overflowComponents.length; ++idx) {
			parent.add( overflowComponents[idx] );
		}
		hidePopup();
	}

	private boolean allowSeveralRows() {
		return Boolean
			.TRUE
			.equals(myChangeLayoutButton.getAction().getValue(ALLOW_SEVERAL_ROWS_ACTION_PROPERTY));
	}

	private class ChangeLayoutAction extends AbstractAction {

		public ChangeLayoutAction() {
			putValue(NAME, WidgetResources.getString("ToolBar.AllowSeveralRows"));
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {

			myGrabber.hidePopupWindow();

			// The flag is flipped. If it was TRUE (single row), the toolbar switches to the
			// wrapping layout and all overflowed items go back to it.
			boolean allowSeveralRows = allowSeveralRows();
			myChangeLayoutButton.getAction().putValue(
				ALLOW_SEVERAL_ROWS_ACTION_PROPERTY,
				!allowSeveralRows);

			if (allowSeveralRows) {
				// The current layout is saved, so switching back can restore the same layout
				// manager.
				mySavedOriginalLayout = myToolBar.getLayout();
				myToolBar.setLayout(WrappingLayout.createSeparatorWrappingLayout());
				putValue(NAME, WidgetResources.getString("ToolBar.AllowSingleRow"));
				Component[] comps = getOverflowComponents();
				for (int idx = 0; idx < comps.length; ++idx) {
					myToolBar.add( comps[idx] );
				}

			}
			else {
				//restore the original layout manager
				myToolBar.setLayout(mySavedOriginalLayout);
				putValue(NAME, WidgetResources.getString("ToolBar.AllowSeveralRows"));
			}

			myToolBar.revalidate();
			myToolBar.repaint();
		}
	}

	private class ShowOverflowPopupAction extends AbstractAction {
		
		public ShowOverflowPopupAction() {
			myOverflowIcon.setColor(OVERFLOW_ICON_COLOR);
			putValue(SMALL_ICON, myOverflowIcon);
		}
		
		public void actionPerformed(ActionEvent e) {
			
			// In the wrapping layout, the popup's top border line is dropped from the
			// change-layout button.
			boolean isWrapping = myToolBar.getLayout() instanceof WrappingLayout;
			if( isWrapping ) {
				myChangeLayoutButton.setBorder(
					CHANGE_LAYOUT_BUTTON_BORDER_WRAPPING);
			}
			
			addOverflowComponentsToPopup();
			
			// Pressing again deselects the toggle, so an open popup is only hidden; hiding it
			// brings the components back through componentHidden.
			if (!getModel().isSelected() && myPopupWindow != null) {
				myPopupWindow.setVisible(false);
				return;
			}

			if (myPopupWindow != null) {
				myPopupWindow.dispose();
			}
			Insets insets = myPopupPanel.getInsets();
			Dimension prefSize = myChangeLayoutButton.getPreferredSize();
			// The popup panel wraps at the width of the change-layout button plus its insets.
			int popupWidth = prefSize.width + insets.left + insets.right;
			
			myPopupPanel.putClientProperty("WrappingLayout.width", popupWidth);

			Window parentWindow = SwingUtilities.getWindowAncestor( OverflowButton.this );
			// A new Color copies only the RGB value, so a UIResource background is not passed on
			// as a resource.
			myPopupPanel.setBackground( new Color( myToolBar.getBackground().getRGB() ) );
			myPopupWindow = 
				createOverflowPopupWindow(
					parentWindow,
					myPopupPanel,
					myChangeLayoutButton);
			
			myPopupWindow.addComponentListener(OverflowButton.this);
			myPopupWindow.pack();
			setPopupWindowLocation();
			myGrabber = new WindowGrabber(myPopupWindow);
			myGrabber.grabWindow(parentWindow);
      
			myPopupWindow.setVisible(true);
		}
	
		private void addOverflowComponentsToPopup() {
			
			Container toolbar = myToolBar;

			int firstToOverflow = calculateOverflowIndex( myToolBar );
			
			// For example, with 10 components and firstToOverflow 7, this gives 2, and the loop
			// moves 3. When no component overflows, firstToOverflow is MAX_VALUE, the count is
			// negative and the loop does not run.
			int numberOfOverflowComponents = ( toolbar.getComponentCount() - firstToOverflow - 1 );
			
			// Each move removes the component from the toolbar, so the same index is taken every time
			for ( int idx = 0; idx <= numberOfOverflowComponents; ++idx) {
				// Each move takes the component out of the toolbar, so the same index is read
				// every time.
				Component comp = toolbar.getComponent( firstToOverflow );
				addToPopup(comp);
			}
		}
		
		private void setPopupWindowLocation() {
			
			// The popup opens just below the button and is shifted back so it stays inside the
			// screen bounds on the right and bottom.
			int x = getLocationOnScreen().x-2;
			int y = getLocationOnScreen().y + getSize().height + 2;
			
			Rectangle scrBounds = getGraphicsConfiguration().getBounds();
			
			int pw = myPopupPanel.getPreferredSize().width;
			if ( x + pw > scrBounds.x + scrBounds.width) {
				x = scrBounds.x + scrBounds.width - pw;
			}
			
			int ph = myPopupPanel.getPreferredSize().height;
			if (y + ph > scrBounds.y + scrBounds.height) {
				y = scrBounds.y + scrBounds.height - ph;
			}
			
			myPopupWindow.setLocation( x, y );
		}
		
	}
	
	private static class ChangeLayoutButtonUI extends NetButtonUI {
		/**
		 * One UI instance is shared by every change-layout button, since it keeps no per-button
		 * state.
		 */
		private static ChangeLayoutButtonUI theButtonUI = new ChangeLayoutButtonUI();

		public static ComponentUI createUI(JComponent comp) {
			return theButtonUI;
		}

		public void paint(java.awt.Graphics g, JComponent c) {
			AbstractButton button = (AbstractButton) c;
			boolean rollover = button.getModel().isRollover();
			if (rollover) {
				g.setColor(UIManager.getColor("MenuItem.selectionBackground"));
				g.fillRect(1, 2, button.getWidth() - 3, button.getHeight() - 3);
			}
			super.paint(g, c);
		}

		/**
		 * Left empty so a press paints nothing beyond the rollover fill.
		 */
		protected void paintButtonPressed(Graphics g, AbstractButton btn) {
		}

	}


}
