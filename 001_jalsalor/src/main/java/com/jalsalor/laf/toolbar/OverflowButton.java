/*
 * Implements a toolbar toggle button that collects the toolbar components which do not fit and
 * shows them in a popup window below itself. Clicking the button moves overflowing children from
 * the toolbar into a shared popup panel, builds a fresh JWindow around that panel, places it on
 * screen and grabs input through a WindowGrabber. When the popup window is hidden, the button is
 * deselected and every collected component is moved back to the toolbar. A change-layout action
 * inside the popup switches the toolbar between its saved layout and a wrapping layout; a flag
 * stored on that action decides whether overflow is computed at all.
 */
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

public class OverflowButton extends PToggleToolButton implements ComponentListener {
    /**
     * Border for the change-layout button: a one-pixel top line in the outline color over padding.
     * When the toolbar already wraps, the plain-padding variant below replaces it.
     */
    private static final Border CHANGE_LAYOUT_BUTTON_BORDER =
      new CompoundBorder(new MatteBorder(1, 0, 0, 0, NetTheme.getComponentOutlineColor()), BorderFactory.createEmptyBorder(3, 6, 4, 6));

    private static final Border CHANGE_LAYOUT_BUTTON_BORDER_WRAPPING = BorderFactory.createEmptyBorder(3, 6, 4, 6);

    /**
     * Action value key read by allowSeveralRows(); it starts TRUE, and while it is TRUE
     * calculateOverflowIndex looks for overflowing children.
     */
    private static final String ALLOW_SEVERAL_ROWS_ACTION_PROPERTY = "allowSeveralRows";

    private AbstractButton myChangeLayoutButton;
    private WindowGrabber myGrabber;
    /**
     * Holds the overflowing components while the popup is open; it is reused across popups while
     * each popup gets a new window.
     */
    private JPanel myPopupPanel = new JPanel();
    private Window myPopupWindow;
    private JComponent myToolBar;
    private LayoutManager mySavedOriginalLayout;
    private OverflowIcon myOverflowIcon = new OverflowIcon();
    private Image mySeparatorImage = null;
    private static Color SEPARATOR_COLOR = NetUtils.decodeColor("#A2A2A2");
    private static Color OVERFLOW_ICON_COLOR = NetUtils.decodeColor("#5F5F5F");


    public OverflowButton(JComponent toolBar) {
        myChangeLayoutButton = createChangeLayoutButton();
        myToolBar = toolBar;
        setOpaque(false);
        setBorderPainted(false);
        setContentAreaFilled(false);
        // Small toolbars get tighter margins than regular ones.
        setMargin(ComponentUtils.isSmall(toolBar) ? new Insets(4, 4, 1, 12) : new Insets(14, 7, 7, 12));
        myPopupPanel.setLayout(WrappingLayout.createComponentWrappingLayout());
        setAction(new ShowOverflowPopupAction());
    }

    public Component addToPopup(Component comp) {
        return addToPopup(comp, -1);
    }

    public Component addToPopup(Component comp, int index) {
        // An index of -1 appends; adding to this panel also removes the component from its
        // previous parent, the toolbar.
        myPopupPanel.add(comp, index);
        if (comp instanceof JButton || comp instanceof JToggleButton) {
            ((JComponent) comp).putClientProperty("toolButton", myToolBar instanceof JToolBar);
            ((JComponent) comp).updateUI();
        }
        return comp;
    }

    /**
     * Runs when the popup window hides: it deselects the button, returns each popup component to
     * the end of the toolbar in order, and detaches from the window so it stops reporting events.
     */
    public void componentHidden(ComponentEvent evt) {
        getModel().setSelected(false);
        Component[] comps = getOverflowComponents();
        for (int idx = 0; idx < comps.length; idx++)
            myToolBar.add(comps[idx]);
        if (myPopupWindow != null)
            myPopupWindow.removeComponentListener(this);
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }

    public Component[] getOverflowComponents() {
        return myPopupPanel.getComponents();
    }

    public void hidePopup() {
        if (myPopupWindow != null && myPopupWindow.isVisible()) {
            // myGrabber is created together with myPopupWindow in the show action, so it is set
            // whenever this branch runs.
            myGrabber.hidePopupWindow();
        }
    }

    public int getOverflowComponentCount() {
        return myPopupPanel.getComponents().length;
    }

    protected AbstractButton createChangeLayoutButton() {
        ChangeLayoutAction changeLayoutAction = new ChangeLayoutAction();
        // TRUE here means single-row mode with overflow, and the button offers to allow several
        // rows.
        changeLayoutAction.putValue(ALLOW_SEVERAL_ROWS_ACTION_PROPERTY, Boolean.TRUE);
        JButton button = new JButton(changeLayoutAction);
        // All change-layout buttons share one UI instance, returned by
        // ChangeLayoutButtonUI.createUI.
        button.setUI((ButtonUI)ChangeLayoutButtonUI.createUI(button));
        button.setBackground(Color.WHITE);
        button.putClientProperty("BlueTouch.rolloverHighlightDisabled", Boolean.TRUE);
        button.setBorder(CHANGE_LAYOUT_BUTTON_BORDER);
        button.setFocusable(false);
        return button;
    }

    protected Window createOverflowPopupWindow(Window owner, JPanel popupPanel, AbstractButton changeLayoutButton) {
        JWindow popup = new JWindow(owner);
        NetUtils.setTransparent(popup);
        popup.setFocusableWindowState(true);
        popup.setFocusable(true);
        // Transparent panel that paints its own background as a rounded rectangle, radius 10,
        // inside its border insets, with antialiasing switched on only for that fill.
        JPanel midPanel = new JPanel(new BorderLayout()) {
            protected void paintComponent(Graphics g) {
                Insets insets = getInsets();
                g.setColor(getBackground());
                Object oldAa = NetUtils.antiAliasingOn(g);
                ((Graphics2D)g).fillRoundRect(insets.left, insets.top, getWidth() - (insets.left + insets.right), getHeight() - (insets.top + insets.bottom), 10, 10);
                NetUtils.setAntialiasing(g, oldAa);
            }
        };
        midPanel.setOpaque(false);
        midPanel.setBackground(myToolBar.getBackground());
        midPanel.setBorder(NetBorderFactory.getPopupMenuBorder());
        midPanel.putClientProperty("OrangeTouch.invoker", this);
        popup.getContentPane().add(midPanel);
        midPanel.add(popupPanel);
        JComponent toolBar = myToolBar;
        // The change-layout button appears at the bottom of the popup only when the toolbar's
        // wrapping client property is true.
        boolean isWrappingEnabled = ClientPropertyUtil.booleanValue(toolBar, "OrangeTouch.toolbarWrappingEnabled");
        if(isWrappingEnabled){
            midPanel.add(changeLayoutButton, BorderLayout.SOUTH);
        }
        return popup;
    }

    public int calculateOverflowIndex(Container parent) {
        // Moves all popup components back into the parent first, so positions are checked against
        // the full child list.
        resetOverflow(parent);
        // In several-rows mode no child is treated as overflowing.
        if (!allowSeveralRows())
            return Integer.MAX_VALUE;
        Insets insets = parent.getInsets();
        for (int idx = 0; idx < parent.getComponentCount(); idx++) {
            Component comp = parent.getComponent(idx);
            // A child overflows when its right edge passes the parent's inner right edge or it
            // sits at x of -100; the first such index is returned. Example: parent width 400 with
            // right inset 4, a child at x 380 and width 30 ends at 410 > 396, so its index is
            // returned.
            if ((comp.getX() + comp.getWidth()) > (parent.getWidth() - insets.right) ||
              comp.getX() == -100) {
                return idx;
            }
        }
        return Integer.MAX_VALUE;
    }

    protected void paintComponent(Graphics g) {
        // The icon uses the hover color while the pointer is over the button or the popup is
        // showing, and the normal overflow color otherwise.
        Color iconColor = !getModel().isRollover() && (myPopupWindow == null || !myPopupWindow.isVisible()) ? OVERFLOW_ICON_COLOR : NetTheme.getHoverColor();
        myOverflowIcon.setColor(iconColor);

        super.paintComponent(g);
        // The separator image is cached and rebuilt only when the button's height changes.
        if (mySeparatorImage == null || mySeparatorImage.getHeight(null) != getHeight()) {
            mySeparatorImage = createSeparator();
        }
        g.drawImage(mySeparatorImage, 0, 0, null);
    }

    private Image createSeparator() {
        // Draws two horizontal rows, white above the separator gray, fades them along their length
        // with GradientAlphaFilter, then rotates the result so the image's height matches the
        // button height that the cache check compares.
        BufferedImage image = ImageUtils.createEmptyImage(getHeight(), 2);
        Graphics2D g2d = image.createGraphics();
        g2d.setColor(NetLookAndFeel.getWhite());
        g2d.drawLine(0, 0, image.getWidth(), 0);
        g2d.setColor(SEPARATOR_COLOR);
        g2d.drawLine(0, 1, image.getWidth(), 1);
        g2d.dispose();
        ImageFilter filter = new GradientAlphaFilter(image.getWidth() / 4, image.getWidth());
        ImageProducer producer = new FilteredImageSource(image.getSource(), filter);
        Image img = Toolkit.getDefaultToolkit().createImage(producer);
        return ImageUtils.createRotatedImage(img, false);
    }

    public void resetOverflow(Container parent) {
        Component[] overflowComponents = getOverflowComponents();
        for (int idx = 0; idx < overflowComponents.length; idx++) {
            parent.add(overflowComponents[idx]);
        }

        hidePopup();
    }

    private boolean allowSeveralRows() {
        return Boolean.TRUE.equals(myChangeLayoutButton.getAction().getValue(ALLOW_SEVERAL_ROWS_ACTION_PROPERTY));
    }

    private static class ChangeLayoutButtonUI extends NetButtonUI {
        /**
         * Stateless, so one shared instance serves every button.
         */
        private static ChangeLayoutButtonUI theButtonUI = new ChangeLayoutButtonUI();

        public static ComponentUI createUI(JComponent comp) {
            return theButtonUI;
        }

        public void paint(Graphics g, JComponent c) {
            AbstractButton button = (AbstractButton) c;
            boolean rollover = button.getModel().isRollover();
            if (rollover) {
                // On rollover the menu selection background is filled just inside the bounds
                // before the normal painting.
                g.setColor(UIManager.getColor("MenuItem.selectionBackground"));
                g.fillRect(1, 2, button.getWidth() - 3, button.getHeight() - 3);
            }
            super.paint(g, c);
        }

        /**
         * Empty so the button never draws a pressed state.
         */
        protected void paintButtonPressed(Graphics g, AbstractButton btn) {
        }
    }

    private class ChangeLayoutAction extends AbstractAction {
        public ChangeLayoutAction() {
            putValue(NAME, WidgetResources.getString("ToolBar.AllowSeveralRows"));
        }

        public void actionPerformed(ActionEvent e) {
            // Closes the popup before the toolbar's layout is swapped.
            myGrabber.hidePopupWindow();
            boolean allowSeveralRows = allowSeveralRows();
            // Flips the flag on this same action, so the branch below uses the value from before
            // the click.
            myChangeLayoutButton.getAction().putValue(ALLOW_SEVERAL_ROWS_ACTION_PROPERTY, !allowSeveralRows);
            if (allowSeveralRows) {
                // The current layout is saved only on this branch, and the other branch restores
                // it.
                mySavedOriginalLayout = myToolBar.getLayout();
                myToolBar.setLayout(WrappingLayout.createSeparatorWrappingLayout());
                putValue(NAME, WidgetResources.getString("ToolBar.AllowSingleRow"));
                // Moves any components still in the popup panel back into the now-wrapping
                // toolbar.
                Component[] comps = getOverflowComponents();
                for (int idx = 0; idx < comps.length; idx++) {
                    myToolBar.add(comps[idx]);
                }
            } else {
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
            // With a wrapping layout the change-layout button drops its top line border.
            boolean isWrapping = myToolBar.getLayout() instanceof WrappingLayout;
            if (isWrapping) {
                myChangeLayoutButton.setBorder(CHANGE_LAYOUT_BUTTON_BORDER_WRAPPING);
            }

            // Runs before the selection check, so the toolbar children are reset and recollected
            // even when the popup is only being closed.
            addOverflowComponentsToPopup();
            // The toggle has already flipped its selection when this runs; when it is now
            // unselected, hiding the window triggers componentHidden, which returns the
            // components.
            if (getModel().isSelected() == false && myPopupWindow != null) {
                myPopupWindow.setVisible(false);
                return;
            }
            if (myPopupWindow != null) {
                // Each showing builds a new window; the previous one is released.
                myPopupWindow.dispose();
            }
            Insets insets = myPopupPanel.getInsets();
            Dimension prefSize = myChangeLayoutButton.getPreferredSize();
            // Popup width is the change-layout button's preferred width plus the panel's side
            // insets, stored on the panel under a client property key.
            int popupWidth = prefSize.width + insets.left + insets.right;
            myPopupPanel.putClientProperty("WrappingLayout.width", popupWidth);
            Window parentWindow = SwingUtilities.getWindowAncestor(OverflowButton.this);
            // Color(int) ignores the alpha bits, so the panel gets an opaque copy of the toolbar's
            // background.
            myPopupPanel.setBackground(new Color(myToolBar.getBackground().getRGB()));
            myPopupWindow = createOverflowPopupWindow(parentWindow, myPopupPanel, myChangeLayoutButton);
            // Registered before the window is shown so its hiding reaches componentHidden.
            myPopupWindow.addComponentListener(OverflowButton.this);
            myPopupWindow.pack();
            setPopupWindowLocation();
            myGrabber = new WindowGrabber(myPopupWindow);
            myGrabber.grabWindow(parentWindow);
            myPopupWindow.setVisible(true);
        }

        private void addOverflowComponentsToPopup() {
            Container toolbar = myToolBar;
            int firstToOverflow = calculateOverflowIndex(myToolBar);
            // With 8 children and an overflow index of 5 this gives 2, and the loop runs three
            // times, each time taking the child at index 5 because the previous one has left the
            // toolbar. When the index is Integer.MAX_VALUE the count is negative and nothing
            // moves.
            int numberOfOverflowComponents = (toolbar.getComponentCount() - firstToOverflow) - 1;
            for (int idx = 0; idx <= numberOfOverflowComponents; idx++) {
                Component comp = toolbar.getComponent(firstToOverflow);
                addToPopup(comp);
            }
        }

        private void setPopupWindowLocation() {
            // The popup opens just below the button, 2 pixels to its left.
            int x = getLocationOnScreen().x - 2;
            int y = getLocationOnScreen().y + getSize().height;
            Rectangle scrBounds = getGraphicsConfiguration().getBounds();
            int pw = myPopupPanel.getPreferredSize().width;
            // Shifted back to stay on the button's screen: on a screen spanning 0 to 1920, x 1850
            // with width 150 would end at 2000, so x becomes 1770. The vertical check does the
            // same with the height.
            if (x + pw > scrBounds.x + scrBounds.width)
                x = scrBounds.x + scrBounds.width - pw;
            int ph = myPopupPanel.getPreferredSize().height;
            if (y + ph > scrBounds.y + scrBounds.height)
                y = scrBounds.y + scrBounds.height - ph;
            myPopupWindow.setLocation(x, y);
        }
    }
}
