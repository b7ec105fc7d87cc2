/*
 * Draws and runs a custom title bar for a decorated JRootPane, with its own buttons, title text
 * and curved gradient outline. The constructor reads the root pane's decoration style once and
 * builds its subcomponents, colors, font and layout from it. addNotify binds the pane to its
 * ancestor window, syncs the frame state and registers listeners; removeNotify unbinds it. Window
 * events, property changes and each paint all pass through setState, which swaps the
 * maximize/restore button, enables actions and removes or restores the root pane border.
 * TitlePaneLayout places the system menu bar at the leading edge and the close, toggle and iconify
 * buttons from the trailing edge inward.
 */
package com.jalsalor.laf.rootpane;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetRootPaneUI;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.buttons.CloseButton;
import com.jalsalor.widgets.icons.CloseIcon;
import com.jalsalor.widgets.icons.CommonIcons;
import com.jalsalor.widgets.icons.PEmptyIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.LinearGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.UIResource;

/**
 * Title pane component; every branch keyed on decoration style reads the root pane's current
 * style, while the set of child buttons is fixed at construction.
 */
public class NetTitlePane extends JComponent
{
	/**
	 * Applied in addNotify only to windows whose minimum size has not been set, so a window cannot
	 * be shrunk below 150 by 55.
	 */
	private static final DimensionUIResource DEFAULT_MINIMUM_SIZE = new DimensionUIResource(150, 55);

	/**
	 * Fallback button size when the close button has no icon; also the floor for the system menu
	 * bar size and for the pane height of frames.
	 */
	private static final int IMAGE_HEIGHT = 18;
	private static final int IMAGE_WIDTH = 18;

	private PropertyChangeListener myPropertyChangeListener;
	private JMenuBar myMenuBar;
	private Action myCloseAction;
	private Action myIconifyAction;
	private Action myRestoreAction;
	private Action myMaximizeAction;
	private JButton myToggleButton, myIconifyButton;
	private CloseButton myCloseButton;
	private Icon myMaximizeIcon;
	private Icon myMinimizeIcon;
	private WindowListener myWindowListener;
	private Window myWindow;

	private JRootPane myRootPane;

	/** Root pane border taken off on maximize, put back once the frame is no longer maximized. */
	private Border myRemovedBorder;

	/**
	 * Last extended state applied by setState. It starts at -1, which matches no frame state bit
	 * mask, so the first setState call always goes through.
	 */
	private int myWindowState;

	/**
	 * Read once at construction; a later change to the UIManager value does not reach this pane.
	 */
	private Color myInactiveForeground = UIManager.getColor("inactiveCaptionText");

	/**
	 * Filled by determineColors according to the decoration style and used for the title text
	 * while the window is active.
	 */
	private Color myActiveForeground = null;

	/**
	 * The root pane must be stored first, because installSubcomponents, determineColors and the
	 * layout all read its decoration style.
	 */
	public NetTitlePane(final JRootPane root, final NetRootPaneUI ui)
	{
		this.myRootPane = root;

		this.myWindowState = -1;

		installSubcomponents();
		determineColors();
		installDefaults();

		setLayout(createLayout());
		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	/**
	 * Called only from addNotify after uninstallListeners, so the same window never holds two sets
	 * of these listeners.
	 */
	private void installListeners()
	{
		if (this.myWindow != null)
		{
			this.myWindowListener = createWindowListener();
			this.myWindow.addWindowListener(this.myWindowListener);

			this.myPropertyChangeListener = createWindowPropertyChangeListener();
			this.myWindow.addPropertyChangeListener(this.myPropertyChangeListener);
		}
	}

	/**
	 * Removes the listeners from whatever myWindow currently holds, so it must run before that
	 * field is replaced or cleared.
	 */
	private void uninstallListeners()
	{
		if (this.myWindow != null)
		{
			this.myWindow.removeWindowListener(this.myWindowListener);
			this.myWindow.removePropertyChangeListener(this.myPropertyChangeListener);
		}
	}

	private WindowListener createWindowListener()
	{
		return new WindowHandler();
	}

	private PropertyChangeListener createWindowPropertyChangeListener()
	{
		return new PropertyChangeHandler();
	}

	/**
	 * Returns the <code>JRootPane</code> we're providing the look and feel for.
	 */
	@Override
	public JRootPane getRootPane()
	{
		return this.myRootPane;
	}

	private int getWindowDecorationStyle()
	{
		return getRootPane().getWindowDecorationStyle();
	}

	/**
	 * Runs when the pane gets a native peer. Listeners on any earlier window are dropped first,
	 * then the new ancestor window is found, its state, minimum size and active flag are synced,
	 * and listeners are installed last.
	 */
	@Override
	public void addNotify()
	{
		super.addNotify();
		uninstallListeners();

		this.myWindow = SwingUtilities.getWindowAncestor(this);
		if (this.myWindow != null)
		{
			if (this.myWindow instanceof Frame)
			{
				// Frames report their real extended state; other windows get NORMAL, although
				// setState only acts when the decoration style is FRAME.
				setState(((Frame) this.myWindow).getExtendedState());
			}
			else
			{
				setState(Frame.NORMAL);
			}
			if (!this.myWindow.isMinimumSizeSet())
			{
				this.myWindow.setMinimumSize(DEFAULT_MINIMUM_SIZE);
			}
			setActive(this.myWindow.isActive());
			installListeners();
		}
	}

	@Override
	public void removeNotify()
	{
		// After the peer goes away the pane stops listening and forgets the window, so getWindow
		// and getFrame return null until the next addNotify.
		super.removeNotify();

		uninstallListeners();
		this.myWindow = null;
	}

	/**
	 * Adds any sub-Components contained in the <code>NetTitlePane</code>. Typically this will comprise the
	 * <code>Action</code>'s and the buttons.
	 */
	private void installSubcomponents()
	{
		// FRAME style gets the menu bar plus iconify, toggle and close buttons; the seven dialog
		// styles get only the close button; any other style gets no children.
		final int decorationStyle = getWindowDecorationStyle();
		if (decorationStyle == JRootPane.FRAME)
		{
			createActions();
			this.myMenuBar = createMenuBar();
			add(this.myMenuBar);
			createButtons();
			add(this.myIconifyButton);
			add(this.myToggleButton);
			add(this.myCloseButton);
		}
		else if (decorationStyle == JRootPane.ERROR_DIALOG || decorationStyle == JRootPane.QUESTION_DIALOG
				|| decorationStyle == JRootPane.COLOR_CHOOSER_DIALOG || decorationStyle == JRootPane.FILE_CHOOSER_DIALOG
				|| decorationStyle == JRootPane.PLAIN_DIALOG || decorationStyle == JRootPane.INFORMATION_DIALOG
				|| decorationStyle == JRootPane.WARNING_DIALOG)
		{
			createActions();
			createButtons();
			add(this.myCloseButton);
		}
	}

	/**
	 * Determines the Colors to draw with.
	 */
	private void determineColors()
	{
		// Only error and warning dialogs use their own option pane keys; frames, chooser and
		// question dialogs and every other style fall back to activeCaptionText.
		switch (getWindowDecorationStyle())
		{
		case JRootPane.FRAME:
			this.myActiveForeground = UIManager.getColor("activeCaptionText");
			break;

		case JRootPane.ERROR_DIALOG:
			this.myActiveForeground = UIManager.getColor("OptionPane.errorDialog.titlePane.foreground");
			break;

		case JRootPane.COLOR_CHOOSER_DIALOG:
		case JRootPane.FILE_CHOOSER_DIALOG:
		case JRootPane.QUESTION_DIALOG:
			this.myActiveForeground = UIManager.getColor("activeCaptionText");
			break;

		case JRootPane.WARNING_DIALOG:
			this.myActiveForeground = UIManager.getColor("OptionPane.warningDialog.titlePane.foreground");
			break;

		default:
			this.myActiveForeground = UIManager.getColor("activeCaptionText");
			break;
		}
	}

	/**
	 * Installs the fonts and necessary properties on the <code>NetTitlePane</code>.
	 */
	private void installDefaults()
	{
		setFont(UIManager.getFont("InternalFrame.titleFont", getLocale()));
	}

	/**
	 * Returns the <code>JMenuBar</code> displaying the appropriate system menu items.
	 */
	protected JMenuBar createMenuBar()
	{
		// The bar is non-focusable so clicks on it do not pull focus from the window content. The
		// field is assigned here as well as by the caller.
		this.myMenuBar = new SystemMenuBar();
		this.myMenuBar.setFocusable(false);
		this.myMenuBar.setBorderPainted(true);
		this.myMenuBar.add(createMenu());
		return this.myMenuBar;
	}

	/**
	 * Closes the Window.
	 */
	private void close()
	{
		// Sends WINDOW_CLOSING instead of disposing, so the window's default close operation and
		// its own listeners decide what happens.
		final Window window = getWindow();

		if (window != null)
		{
			window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
		}
	}

	/**
	 * Iconifies the Frame.
	 */
	private void iconify()
	{
		final Frame frame = getFrame();
		if (frame != null)
		{
			// Keeps the other bits of the last known state, so a maximized frame (MAXIMIZED_BOTH =
			// 6) becomes 6 | 1 = 7 and comes back maximized.
			frame.setExtendedState(this.myWindowState | Frame.ICONIFIED);
		}
	}

	/**
	 * Maximizes the Frame.
	 */
	private void maximize()
	{
		final Frame frame = getFrame();
		if (frame != null)
		{
			// The OR keeps any ICONIFIED bit already present in the recorded state.
			frame.setExtendedState(this.myWindowState | Frame.MAXIMIZED_BOTH);
		}
	}

	/**
	 * Restores the Frame size.
	 */
	private void restore()
	{
		final Frame frame = getFrame();

		if (frame == null)
		{
			return;
		}

		// An iconified frame only loses the ICONIFIED bit, for example 7 becomes 6 and the frame
		// returns maximized; otherwise both maximized bits are cleared, so 6 becomes 0.
		if ((this.myWindowState & Frame.ICONIFIED) != 0)
		{
			frame.setExtendedState(this.myWindowState & ~Frame.ICONIFIED);
		}
		else
		{
			frame.setExtendedState(this.myWindowState & ~Frame.MAXIMIZED_BOTH);
		}
	}

	/**
	 * Create <code>Action</code>s that get installed into the Frame's system menu.
	 */
	private void createActions()
	{
		// Only the close action exists for dialog styles; the other three stay null there, and
		// setState touches them only for FRAME style.
		this.myCloseAction = new CloseAction();
		if (getWindowDecorationStyle() == JRootPane.FRAME)
		{
			this.myIconifyAction = new IconifyAction();
			this.myRestoreAction = new RestoreAction();
			this.myMaximizeAction = new MaximizeAction();
		}
	}

	/**
	 * Returns the <code>JMenu</code> displaying the appropriate menu items for manipulating the Frame.
	 */
	private JMenu createMenu()
	{
		// The menu has empty text and addMenuItems adds nothing, so the system menu is empty;
		// SystemMenuBar paints only an icon in its place.
		final JMenu menu = new JMenu("");
		if (getWindowDecorationStyle() == JRootPane.FRAME)
		{
			addMenuItems(menu);
		}
		return menu;
	}

	/**
	 * Hook for adding <code>JMenuItem</code>s to the passed in menu; currently adds none.
	 */
	private void addMenuItems(final JMenu menu)
	{
	}

	/**
	 * Creates a non-focusable button used in the title pane.
	 */
	private JButton createTitleButton()
	{
		// Non-focusable so pressing a title button leaves keyboard focus in the window, and
		// non-opaque so the title gradient shows behind it.
		final JButton button = new JButton();
		button.setFocusPainted(false);
		button.setFocusable(false);
		button.setOpaque(false);
		return button;
	}

	private void createButtons()
	{
		// The cross color is the first entry of the Color[] stored under the style's cap gradient
		// key, so that key must map to a non-empty Color array.
		this.myCloseButton = new CloseButton(16, this.myCloseAction);
		final CloseIcon icon = this.myCloseButton.getIcon();
		this.myCloseButton.putClientProperty("paintActive", Boolean.TRUE);
		this.myCloseButton.setText(null);
		this.myCloseButton.putClientProperty(AccessibleContext.ACCESSIBLE_NAME_PROPERTY, "Close");
		final Color crossColor = ((Color[]) UIManager.get(getGradient()))[0];
		icon.setColor(crossColor);
		// Warning and error dialogs get a white background behind the cross; paintComponent leaves
		// these two alone when it resets the background for active and inactive states.
		if (getWindowDecorationStyle() == JRootPane.WARNING_DIALOG)
		{
			icon.setBackgroundColor(Color.WHITE);
		}
		else if (getWindowDecorationStyle() == JRootPane.ERROR_DIALOG)
		{
			icon.setBackgroundColor(Color.WHITE);
		}

		if (getWindowDecorationStyle() == JRootPane.FRAME)
		{

			// The minimize icon is shown on the toggle while the frame is maximized, the maximize
			// icon otherwise; updateToggleButton switches between them.
			this.myMaximizeIcon = UIManager.getIcon("InternalFrame.maximizeIcon");
			this.myMinimizeIcon = UIManager.getIcon("InternalFrame.minimizeIcon");
			this.myIconifyButton = createTitleButton();
			this.myIconifyButton.setAction(this.myIconifyAction);
			this.myIconifyButton.setText(null);
			this.myIconifyButton.putClientProperty("paintActive", Boolean.TRUE);
			this.myIconifyButton.setBorder(BorderFactory.createEmptyBorder());
			this.myIconifyButton.putClientProperty(AccessibleContext.ACCESSIBLE_NAME_PROPERTY, "Iconify");
			this.myIconifyButton.setIcon(UIManager.getIcon("InternalFrame.iconifyIcon"));

			// Starts with the restore action and maximize icon; setState replaces both from the
			// real frame state once the window is known.
			this.myToggleButton = createTitleButton();
			this.myToggleButton.setAction(this.myRestoreAction);
			this.myToggleButton.putClientProperty("paintActive", Boolean.TRUE);
			this.myToggleButton.setBorder(BorderFactory.createEmptyBorder());
			this.myToggleButton.putClientProperty(AccessibleContext.ACCESSIBLE_NAME_PROPERTY, "Maximize");
			this.myToggleButton.setIcon(this.myMaximizeIcon);
		}
	}

	private LayoutManager createLayout()
	{
		return new TitlePaneLayout();
	}

	/**
	 * Flips the paintActive client property on every title button and repaints the whole root
	 * pane, not just this pane, so the window redraws in active or inactive form.
	 */
	private void setActive(final boolean isActive)
	{
		final Boolean activeB = isActive ? Boolean.TRUE : Boolean.FALSE;

		this.myCloseButton.putClientProperty("paintActive", activeB);

		if (getWindowDecorationStyle() == JRootPane.FRAME)
		{
			this.myIconifyButton.putClientProperty("paintActive", activeB);
			this.myToggleButton.putClientProperty("paintActive", activeB);
		}
		getRootPane().repaint();
	}

	/**
	 * Skips all work when the state equals the recorded one; paintComponent relies on that because
	 * it calls this on every paint.
	 */
	private void setState(final int state)
	{
		setState(state, false);
	}

	/**
	 * Does anything only for FRAME style with a known window. The equality shortcut is bypassed
	 * when updateRegardless is true, which the property listener uses so a change in resizability
	 * is applied even if the extended state did not change.
	 */
	private void setState(final int state, final boolean updateRegardless)
	{
		final Window w = getWindow();

		if (w != null && getWindowDecorationStyle() == JRootPane.FRAME)
		{
			if (this.myWindowState == state && !updateRegardless)
			{
				return;
			}
			final Frame frame = getFrame();

			if (frame != null)
			{
				final JRootPane rootPane = getRootPane();

				// The root pane border is dropped only when it is null or a look-and-feel resource
				// and the frame is showing, so a border set by the application stays in place when
				// the frame is maximized. The dropped border is put back when the frame leaves the
				// maximized state, unless another border has been set meanwhile.
				if (((state & Frame.MAXIMIZED_BOTH) != 0) && (rootPane.getBorder() == null || (rootPane.getBorder() instanceof UIResource))
						&& frame.isShowing())
				{
					// Only a non-null border is remembered, so a second maximize while the border
					// is already null keeps the first saved one.
					if (rootPane.getBorder() != null)
					{
						this.myRemovedBorder = rootPane.getBorder();
					}
					rootPane.setBorder(null);
				}
				else if (((state & Frame.MAXIMIZED_BOTH) == 0) && rootPane.getBorder() == null)
				{
					// When the frame leaves the maximized state and nothing has set a border
					// meanwhile, the saved border, possibly null, goes back.
					rootPane.setBorder(this.myRemovedBorder);
					this.myRemovedBorder = null;
				}
				// Resizable frames show the toggle button and keep it matched to the state;
				// non-resizable frames lose the toggle while the iconify button stays.
				if (frame.isResizable())
				{
					if ((state & Frame.MAXIMIZED_BOTH) != 0)
					{
						updateToggleButton(this.myRestoreAction, this.myMinimizeIcon);
						this.myMaximizeAction.setEnabled(false);
						this.myRestoreAction.setEnabled(true);
					}
					else
					{
						updateToggleButton(this.myMaximizeAction, this.myMaximizeIcon);
						this.myMaximizeAction.setEnabled(true);
						this.myRestoreAction.setEnabled(false);
					}
					// Buttons taken out earlier, by the non-resizable or non-Frame branch, are
					// added back and the pane is laid out again.
					if (this.myToggleButton.getParent() == null || this.myIconifyButton.getParent() == null)
					{
						add(this.myToggleButton);
						add(this.myIconifyButton);
						revalidate();
						repaint();
					}
					this.myToggleButton.setText(null);
				}
				else
				{
					this.myMaximizeAction.setEnabled(false);
					this.myRestoreAction.setEnabled(false);
					if (this.myToggleButton.getParent() != null)
					{
						remove(this.myToggleButton);
						revalidate();
						repaint();
					}
				}
			}
			else
			{
				// Not contained in a Frame
				this.myMaximizeAction.setEnabled(false);
				// A window with FRAME decoration style that is not a Frame, such as a JDialog,
				// can't be iconified or maximized, so only the close button remains.
				this.myRestoreAction.setEnabled(false);
				this.myIconifyAction.setEnabled(false);
				remove(this.myToggleButton);
				remove(this.myIconifyButton);
				revalidate();
				repaint();
			}
			// The state is recorded only after all changes, so the next call compares against what
			// is now shown.
			this.myCloseAction.setEnabled(true);
			this.myWindowState = state;
		}
	}

	/**
	 * setAction copies the action's name and icon into the button, so the icon is set after it and
	 * the text cleared to keep an icon-only button.
	 */
	private void updateToggleButton(final Action action, final Icon icon)
	{
		this.myToggleButton.setAction(action);
		this.myToggleButton.setIcon(icon);
		this.myToggleButton.setText(null);
	}

	private Frame getFrame()
	{
		final Window window = getWindow();

		if (window instanceof Frame)
		{
			return (Frame) window;
		}
		return null;
	}

	/**
	 * Non-null only between addNotify and removeNotify.
	 */
	private Window getWindow()
	{
		return this.myWindow;
	}

	/**
	 * Only Frame and Dialog have titles; any other window, or no window, gives null, and
	 * paintComponent then draws no title.
	 */
	private String getTitle()
	{
		final Window w = getWindow();

		if (w instanceof Frame)
		{
			return ((Frame) w).getTitle();
		}
		else if (w instanceof Dialog)
		{
			return ((Dialog) w).getTitle();
		}
		return null;
	}

	/**
	 * Paints in layers: background gradient, a state sync, white bands, then icon, shadow and
	 * title text, and finally the curved outline and emphasis. The state sync can add or remove
	 * buttons and trigger a relayout while painting.
	 */
	@Override
	public void paintComponent(final Graphics g)
	{
		GradientUtils.drawVerticalBackgroundGradient(this, g);
		if (getFrame() != null)
		{
			setState(getFrame().getExtendedState());
		}

		String title = getTitleText();
		final JRootPane rootPane = getRootPane();
		// For windows that are not message boxes this placeholder is painted instead, and xOffset
		// moves only if its width is positive.
		Icon icon = new PEmptyIcon(0, 0);
		final Window window = getWindow();
		if (isMessageBox())
		{
			final Container container = getOptionPane();
			// Message boxes take the icon from the JOptionPane in the content pane if present,
			// else from the window; getIcon gives null for a window that is not a JDialog.
			icon = getIcon(container != null ? container : window);
		}

		GradientUtils.drawVerticalGradient(this, g, new Color[] { Color.white, Color.white }, 0, 7, getWidth(), 12);
		GradientUtils.drawVerticalGradient(this, g, new Color[] { Color.white, Color.decode("#FBFBFB") }, 0, 13, getWidth(), getHeight() - 12);
		final int width = getWidth();
		final int height = getHeight();

		// Leading margin of 13 pixels; frames add 24 to clear the system menu bar placed at the
		// leading edge by the layout.
		int xOffset = 13;
		if (getWindowDecorationStyle() == JRootPane.FRAME)
		{
			xOffset += 24;
		}

		if (title != null)
		{
			// With no window the title is drawn as active.
			final boolean isSelected = (window == null) ? true : window.isActive();
			g.setFont(rootPane.getFont().deriveFont(14f).deriveFont(Font.BOLD));

			// Vertical placement and clipping use a 16 point font while the text is drawn at 14
			// point bold. For a 40 pixel pane and metrics of height 20 and ascent 15, the baseline
			// is at 10 + 15 + 3 = 28.
			final FontMetrics fm = g.getFontMetrics(rootPane.getFont().deriveFont(16f));
			int yOffset = ((height - fm.getHeight()) / 2) + fm.getAscent() + 3;

			Rectangle rect = new Rectangle(0, 0, 0, 0);
			// The title may run up to the iconify button's left edge; when that button is absent
			// or still at x 0, the limit becomes the window width minus its right inset minus 30.
			if (this.myIconifyButton != null && this.myIconifyButton.getParent() != null)
			{
				rect = this.myIconifyButton.getBounds();
			}
			if (rect.x == 0)
			{
				rect.x = window.getWidth() - window.getInsets().right - 30;
			}
			// Width left for the title between its start and the right limit, passed to
			// NetUtils.getClippedText together with the 16 point metrics.
			final int titleW = rect.x - xOffset;

			title = NetUtils.getClippedText(title, fm, titleW);

			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			// Shape antialiasing is off for the text pass; text antialiasing is set by the look
			// and feel's own toggle.
			NetLookAndFeel.toggleTextAntialiasing(g);

			if (icon != null)
			{
				// The icon's bottom sits 2 pixels below the baseline, and the title then starts 6
				// pixels after the icon.
				icon.paintIcon(this, g, xOffset, (yOffset - icon.getIconHeight()) + 2);
				if (icon.getIconWidth() > 0)
				{
					xOffset += icon.getIconWidth() + 6;
				}
			}

			// The shadow is the same string one pixel lower, drawn only for active windows that
			// are not message boxes.
			if (isSelected && !isMessageBox())
			{
				g.setColor(NetTheme.getTextShadowColor());
				g.drawString(title, xOffset, yOffset + 1);
			}

			if (!NetUtils.isWarningOrErrorBox(rootPane))
			{
				// Active windows clear the close icon's background, inactive ones get grey;
				// warning and error boxes keep the white set in createButtons.
				this.myCloseButton.getIcon().setBackgroundColor(isSelected ? null : Color.decode("#CCCCCC"));
			}

			g.setColor(isSelected ? this.myActiveForeground : this.myInactiveForeground);
			g.drawString(title, xOffset, yOffset);

			// The outline shape covers a strip along the top and the area right of the title, so
			// filling it after the text leaves the title visible.
			paintBackground(g, width, xOffset, title, fm);
		}
	}

	/**
	 * A message box whose option pane message is an array starting with a String uses that first
	 * element as its title; otherwise the window title is used.
	 */
	protected String getTitleText()
	{
		if (isMessageBox())
		{
			final JOptionPane optionPane = getOptionPane();
			if (optionPane != null && optionPane.getMessage() instanceof Object[])
			{
				final Object[] messages = (Object[]) optionPane.getMessage();
				if (messages.length > 0 && messages[0] instanceof String)
				{
					return messages[0].toString();
				}
			}
		}
		return getTitle();
	}

	/**
	 * Only the first content pane child is checked; an option pane anywhere else is not found.
	 */
	private JOptionPane getOptionPane()
	{
		final Container contentPane = getRootPane().getContentPane();
		if (contentPane.getComponentCount() > 0 && contentPane.getComponent(0) instanceof JOptionPane)
		{
			return (JOptionPane) contentPane.getComponent(0);
		}

		return null;
	}

	private boolean isMessageBox()
	{
		return NetUtils.isMessageBox(getRootPane());
	}

	private boolean isErrorOrWarningBox()
	{
		return NetUtils.isWarningOrErrorBox(getRootPane());
	}

	/**
	 * An option pane's own icon wins, then one chosen by its message type; a JDialog gets one by
	 * decoration style; any other container gives null.
	 */
	protected Icon getIcon(final Container dialogContainer)
	{
		if (dialogContainer == null)
		{
			return null;
		}

		Icon mIcon = null;
		if (dialogContainer instanceof JOptionPane)
		{
			final JOptionPane optionPane = (JOptionPane) dialogContainer;
			mIcon = optionPane.getIcon();
			if (mIcon == null)
			{
				mIcon = getIconForType(optionPane.getMessageType(), optionPane);
			}
		}
		else if (dialogContainer instanceof JDialog)
		{
			mIcon = getIconForType(getWindowDecorationStyle(), (JDialog) dialogContainer);
		}

		return mIcon;
	}

	/**
	 * The range check keeps ERROR_MESSAGE 0, INFORMATION_MESSAGE 1, WARNING_MESSAGE 2 and
	 * QUESTION_MESSAGE 3; PLAIN_MESSAGE, which is -1, gets no icon.
	 */
	protected Icon getIconForType(final int messageType, final JOptionPane optionPane)
	{
		if (messageType < 0 || messageType > 3)
		{
			return null;
		}
		String propertyName = null;
		switch (messageType)
		{
		case JOptionPane.ERROR_MESSAGE:
			propertyName = "OptionPane.errorIcon";
			break;
		case JOptionPane.INFORMATION_MESSAGE:
			propertyName = "OptionPane.informationIcon";
			break;
		case JOptionPane.WARNING_MESSAGE:
			propertyName = "OptionPane.warningIcon";
			break;
		case JOptionPane.QUESTION_MESSAGE:
			propertyName = "OptionPane.questionIcon";
			break;
		default:
			break;
		}
		if (propertyName != null)
		{
			return (Icon) UIManager.get(propertyName);
		}
		return null;
	}

	/**
	 * Plain, chooser and frame styles match no case and return null, so those dialogs show no
	 * icon.
	 */
	protected Icon getIconForType(final int decorationStyle, final JDialog dialog)
	{
		Icon mIcon = null;
		switch (decorationStyle)
		{
		case JRootPane.ERROR_DIALOG:
			mIcon = CommonIcons.getErrorIcon();
			break;
		case JRootPane.QUESTION_DIALOG:
			mIcon = (Icon) UIManager.get("OptionPane.questionIcon");
			break;
		case JRootPane.WARNING_DIALOG:
			mIcon = CommonIcons.getWarningIcon();
			break;
		case JRootPane.INFORMATION_DIALOG:
			mIcon = CommonIcons.getInfoIcon();
			break;
		}
		return mIcon;
	}

	/**
	 * Width is the title width in 14 point bold plus 55 + 9 + 24 = 88; height comes from the
	 * layout, for example a 100 pixel title asks for 188 pixels.
	 */
	@Override
	public Dimension getPreferredSize()
	{
		final String title = getTitleText();
		final Font titleFont = getRootPane().getFont().deriveFont(14f).deriveFont(Font.BOLD);
		final int titleLength;

		titleLength = SwingUtilities.computeStringWidth(getFontMetrics(titleFont), title);

		final Dimension result = super.getPreferredSize();
		return new Dimension(titleLength + 55 + 9 + 24, result.height);
	}

	/**
	 * The flat part of the outline ends 16 pixels after the title text, at least 50 pixels in, but
	 * never past the window width minus 66. With xOffset 37 and text 120 wide it is 173; in a 150
	 * pixel window the cap of 84 wins, and it wins even when it drops below 50.
	 */
	private void paintBackground(final Graphics g, final int width, final int xOffset, final String title, final FontMetrics fm)
	{
		int titleAreaLength = xOffset + fm.stringWidth(title) + 16;
		titleAreaLength = Math.max(titleAreaLength, 50);
		titleAreaLength = Math.min(titleAreaLength, (this.myWindow.getWidth() - 50 - 16));

		final Shape path = createCurvedOutline(g, width, titleAreaLength);

		g.setColor(UIManager.getColor("RootPane.bottomHighlight"));
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Fills the outline with the Color[] gradient of the style's cap key.
		String gradient = getGradient();
		GradientUtils.drawVerticalGradient(this, g, gradient, path);

		// A white copy of the outline is drawn one pixel lower, clipped to rows from 8 down so
		// only the curve and lower edge get the highlight.
		final Shape oldClip = g.getClip();
		final Rectangle bounds = oldClip.getBounds();
		g.clipRect(0, 8, getWidth(), getHeight());
		g.translate(0, 1);
		GradientUtils.drawVerticalGradientOutline(this, g, new Color[] { NetLookAndFeel.getWhite(), NetLookAndFeel.getWhite() }, path);
		g.translate(0, -1);
		g.setClip(oldClip);
		// Starting the clip at row 1 hides the outline's top edge, which runs along row 0 from -2
		// to the full width.
		g.clipRect(0, 1, bounds.width + 1, bounds.height + 1);

		Color[] outline = (Color[]) UIManager.get(getCurvyOutlineKey());
		GradientUtils.drawVerticalGradientOutline(this, g, outline, path);
		g.setClip(oldClip);

		final Window window = getWindow();
		final boolean isSelected = (window == null) ? true : window.isActive();

		// The emphasis stroke is skipped for inactive windows and for warning and error boxes.
		if (isSelected && !isErrorOrWarningBox())
		{
			paintEmphasis(g, -100, 5, titleAreaLength, path);
		}

		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	/**
	 * Strokes the straight top run and first curve of the outline in five passes, shifting the
	 * drawing by (-1,-1), (0,-1) and finally (1,2), which sums to zero so the caller's translation
	 * is unchanged. RootPane.topEmphasis must hold exactly three colors to match the three
	 * gradient stops.
	 */
	private void paintEmphasis(Graphics g, final int x, final int y, final int width, final Shape path)
	{
		final Graphics2D g2d = (Graphics2D) g;
		final Shape oldClip = g.getClip();
		// The clip ends 14 pixels past the straight run, partway into the curve, whose end point
		// lies 19 pixels past it.
		g.clipRect(0, 0, width + 14, 100);
		GeneralPath emphasis = new GeneralPath();
		emphasis.moveTo(0, 6);
		emphasis.lineTo(width + 2, 6);

		int curvedAreaWidth = 38;
		int curvedAreaHeight = 14;

		emphasis.quadTo(width + (curvedAreaWidth / 2) - 6, 6, width + (curvedAreaWidth / 2), 13 + (curvedAreaHeight / 2));

		Point2D start = new Point2D.Float(0, 0);
		Point2D end = new Point2D.Float(width + 24, 0);

		float[] dist = { 0f, .34f, 1f };
		Color[] colors = (Color[]) UIManager.get("RootPane.topEmphasis");
		LinearGradientPaint p = new LinearGradientPaint(start, end, dist, colors);
		g2d.setPaint(p);
		g2d.draw(emphasis);

		g2d.translate(-1, -1);
		g2d.setColor(NetLookAndFeel.getWhite());
		g2d.draw(emphasis);

		// Faded copies use alpha 130, then 14, for frames and plain dialogs, and 90, then 9, for
		// message boxes; the second fade is built from the already faded colors.
		int alpha = isMessageBox() ? 90 : 130;
		colors = new Color[] { NetUtils.getColor(colors[0], alpha), NetUtils.getColor(colors[1], alpha), NetUtils.getColor(colors[2], alpha) };
		p = new LinearGradientPaint(start, end, dist, colors);
		g2d.setPaint(p);
		g2d.draw(emphasis);

		g2d.translate(0, -1);
		g2d.setColor(NetLookAndFeel.getWhite());
		g2d.draw(emphasis);
		alpha = isMessageBox() ? 9 : 14;
		colors = new Color[] { NetUtils.getColor(colors[0], alpha), NetUtils.getColor(colors[1], alpha), NetUtils.getColor(colors[2], alpha) };
		p = new LinearGradientPaint(start, end, dist, colors);
		g2d.setPaint(p);
		g2d.draw(emphasis);

		g2d.translate(1, 2);
		g2d.setClip(oldClip);
	}

	/**
	 * Warning and error dialogs have their own cap gradient; every other style shares the default
	 * key.
	 */
	private String getGradient()
	{
		final int decorationStyle = getWindowDecorationStyle();
		if (decorationStyle == JRootPane.WARNING_DIALOG)
		{
			return "RootPane.warningCapGradient";
		}
		else if (decorationStyle == JRootPane.ERROR_DIALOG)
		{
			return "RootPane.errorCapGradient";
		}
		return "RootPane.capGradient";
	}

	/**
	 * Same style split as getGradient, for the outline color array used in paintBackground.
	 */
	private String getCurvyOutlineKey()
	{
		final int decorationStyle = getWindowDecorationStyle();
		if (decorationStyle == JRootPane.WARNING_DIALOG)
		{
			return "RootPane.warningCurvyOutline";
		}
		else if (decorationStyle == JRootPane.ERROR_DIALOG)
		{
			return "RootPane.errorCurvyOutline";
		}
		return "RootPane.curvyOutline";
	}

	/**
	 * Traced with curve width 38 and height 14 for a flat run ending at t: the first curve goes
	 * via (t+13, 6) to (t+19, 20), the second via (t+26, 29) to (t+38, 27), then along row 27 to
	 * the right edge, up to row 0 and back to x -2. With t 173 the curves end at x 211.
	 */
	private Shape createCurvedOutline(final Graphics g, final int width, final int titleAreaLength)
	{
		final GeneralPath path = new GeneralPath();
		path.moveTo(-2, 0);
		path.lineTo(-2, 6);
		path.lineTo(titleAreaLength, 6);

		int curvedAreaWidth = 38;
		int curvedAreaHeight = 14;

		path.quadTo(titleAreaLength + (curvedAreaWidth / 2) - 6, 6, titleAreaLength + (curvedAreaWidth / 2), 13 + (curvedAreaHeight / 2));
		path.quadTo(titleAreaLength + (curvedAreaWidth / 2) + 7, 13 + curvedAreaHeight + 2, titleAreaLength + curvedAreaWidth, 13 + curvedAreaHeight);

		path.lineTo(width, 13 + curvedAreaHeight);
		path.lineTo(width, 0);
		path.closePath();
		return path;
	}

	/**
	 * The names come from the Metal title pane keys for the pane's locale; setAction copies them
	 * into button text, which is why the buttons clear their text.
	 */
	private class CloseAction extends AbstractAction
	{
		public CloseAction()
		{
			super(UIManager.getString("MetalTitlePane.closeTitle", NetTitlePane.this.getLocale()));
		}

		@Override
		public void actionPerformed(final ActionEvent e)
		{
			close();
		}
	}

	private class IconifyAction extends AbstractAction
	{
		public IconifyAction()
		{
			super(UIManager.getString("MetalTitlePane.iconifyTitle", NetTitlePane.this.getLocale()));
		}

		@Override
		public void actionPerformed(final ActionEvent e)
		{
			iconify();
		}
	}

	private class RestoreAction extends AbstractAction
	{
		public RestoreAction()
		{
			super(UIManager.getString("MetalTitlePane.restoreTitle", NetTitlePane.this.getLocale()));
		}

		@Override
		public void actionPerformed(final ActionEvent e)
		{
			restore();
		}
	}

	private class MaximizeAction extends AbstractAction
	{
		public MaximizeAction()
		{
			super(UIManager.getString("MetalTitlePane.maximizeTitle", NetTitlePane.this.getLocale()));
		}

		@Override
		public void actionPerformed(final ActionEvent e)
		{
			maximize();
		}
	}

	/**
	 * Renders an image containing the title bar icon.
	 */
	private class SystemMenuBar extends JMenuBar
	{
		/**
		 * Paints the InternalFrame.icon at the top-left instead of the menu, so the empty menu is
		 * never drawn.
		 */
		@Override
		public void paint(final Graphics g)
		{
			if (isOpaque())
			{
				g.setColor(getBackground());
				g.fillRect(0, 0, getWidth(), getHeight());
			}

			final Icon icon = UIManager.getIcon("InternalFrame.icon");
			if (icon != null)
			{
				icon.paintIcon(this, g, 0, 0);
			}
		}

		/**
		 * Equal to the preferred size so the bar is never smaller than 18 by 18.
		 */
		@Override
		public Dimension getMinimumSize()
		{
			return getPreferredSize();
		}

		@Override
		public Dimension getPreferredSize()
		{
			final Dimension size = super.getPreferredSize();
			return new Dimension(Math.max(IMAGE_WIDTH, size.width), Math.max(size.height, IMAGE_HEIGHT));
		}
	}

	/**
	 * Keeps no list of children; positions come straight from the title pane's button fields, so
	 * the add and remove callbacks have nothing to do.
	 */
	private class TitlePaneLayout implements LayoutManager
	{
		@Override
		public void addLayoutComponent(final String name, final Component c)
		{
		}

		@Override
		public void removeLayoutComponent(final Component c)
		{
		}

		/**
		 * Gives a square of the computed height; NetTitlePane.getPreferredSize keeps only the
		 * height and computes its own width.
		 */
		@Override
		public Dimension preferredLayoutSize(final Container c)
		{
			final int height = computeHeight();
			return new Dimension(height, height);
		}

		@Override
		public Dimension minimumLayoutSize(final Container c)
		{
			return preferredLayoutSize(c);
		}

		/**
		 * The root pane font height plus 7 pixels above and below, and at least 18 for frames. A
		 * font height of 16 gives 30.
		 */
		private int computeHeight()
		{
			final FontMetrics fm = NetTitlePane.this.myRootPane.getFontMetrics(NetTitlePane.this.myRootPane.getFont());
			int fontHeight = fm.getHeight();
			fontHeight += 7 * 2;

			int iconHeight = 0;
			if (getWindowDecorationStyle() == JRootPane.FRAME)
			{
				iconHeight = IMAGE_HEIGHT;
			}
			return Math.max(fontHeight, iconHeight);
		}

		@Override
		public void layoutContainer(final Container c)
		{
			// Uses the window's orientation when bound, otherwise the root pane's, so orientation
			// changes on the window reach the layout through the property listener.
			boolean leftToRight = (NetTitlePane.this.myWindow == null) ? getRootPane().getComponentOrientation().isLeftToRight() : NetTitlePane.this.myWindow
					.getComponentOrientation().isLeftToRight();

			final int w = getWidth();
			final int y = 5;

			int buttonHeight;
			int buttonWidth;
			// Every button gets the close icon's size, or 18 by 18 when there is no icon, and all
			// sit 5 pixels from the top.
			if (NetTitlePane.this.myCloseButton != null && NetTitlePane.this.myCloseButton.getIcon() != null)
			{
				buttonHeight = NetTitlePane.this.myCloseButton.getIcon().getIconHeight();
				buttonWidth = NetTitlePane.this.myCloseButton.getIcon().getIconWidth();
			}
			else
			{
				buttonHeight = IMAGE_HEIGHT;
				buttonWidth = IMAGE_WIDTH;
			}

			int x = leftToRight ? w : 0;

			int spacing = 6;
			x = leftToRight ? spacing : w - buttonWidth - spacing;
			if (NetTitlePane.this.myMenuBar != null)
			{
				NetTitlePane.this.myMenuBar.setBounds(x, y, buttonWidth, buttonHeight);
			}

			x = leftToRight ? w : 0;

			spacing = 5;
			// Buttons are placed from the trailing edge inward: close 5 pixels in, toggle 10
			// pixels before it, iconify 2 pixels before that. In right-to-left mode they run
			// from the left edge rightward.
			x += leftToRight ? -spacing - buttonWidth : spacing;
			// In a 400 pixel pane with 16 pixel buttons, left to right: close at 379, toggle at
			// 353, iconify at 335. Right to left: close at 5, toggle at 31, iconify at 49.
			if (NetTitlePane.this.myCloseButton != null)
			{
				NetTitlePane.this.myCloseButton.setBounds(x, y, buttonWidth, buttonHeight);
				if (!leftToRight)
				{
					x += buttonWidth;
				}
			}

			// The toggle is placed only when the platform supports MAXIMIZED_BOTH and setState has
			// kept it in the pane; without it the iconify button sits 2 pixels before the close
			// button.
			if (getWindowDecorationStyle() == JRootPane.FRAME)
			{
				if (Toolkit.getDefaultToolkit().isFrameStateSupported(Frame.MAXIMIZED_BOTH))
				{
					if (NetTitlePane.this.myToggleButton.getParent() != null)
					{
						spacing = 10;
						x += leftToRight ? -spacing - buttonWidth : spacing;
						NetTitlePane.this.myToggleButton.setBounds(x, y, buttonWidth, buttonHeight);
						if (!leftToRight)
						{
							x += buttonWidth;
						}
					}
				}

				if (NetTitlePane.this.myIconifyButton != null && NetTitlePane.this.myIconifyButton.getParent() != null)
				{
					spacing = 2;
					x += leftToRight ? -spacing - buttonWidth : spacing;
					NetTitlePane.this.myIconifyButton.setBounds(x, y, buttonWidth, buttonHeight);
					if (!leftToRight)
					{
						x += buttonWidth;
					}
				}
			}
		}
	}

	/**
	 * State and resizability changes force setState so buttons and actions are rebuilt even when
	 * the extended state is unchanged; a title change repaints, and an orientation change lays the
	 * buttons out again.
	 */
	private class PropertyChangeHandler implements PropertyChangeListener
	{
		@Override
		public void propertyChange(final PropertyChangeEvent pce)
		{
			final String name = pce.getPropertyName();

			if ("resizable".equals(name) || "state".equals(name))
			{
				final Frame frame = getFrame();

				if (frame != null)
				{
					setState(frame.getExtendedState(), true);
				}
				if ("resizable".equals(name))
				{
					getRootPane().repaint();
				}
			}
			else if ("title".equals(name))
			{
				repaint();
			}
			else if ("componentOrientation".equals(name))
			{
				revalidate();
				repaint();
			}
		}
	}

	/**
	 * WindowListener that forwards the messages along to the
	 * <code>NetTitlePane</code>.
	 */
	private class WindowHandler extends WindowAdapter
	{
		/**
		 * Activation and deactivation only switch the buttons' paintActive flag and repaint; the
		 * title colors follow from window.isActive during painting.
		 */
		@Override
		public void windowActivated(final WindowEvent ev)
		{
			NetTitlePane.this.setActive(true);
		}

		@Override
		public void windowDeactivated(final WindowEvent ev)
		{
			NetTitlePane.this.setActive(false);
		}
	}
}
