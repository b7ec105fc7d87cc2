/*
 * Scrollable popup menu: items added to the popup are redirected into an inner panel shown through
 * a viewport. The viewport sits between arrow buttons that scroll it while hovered, or, in
 * invoker-aligned mode, inside a scroll pane. Each time the popup becomes visible,
 * configurePopupmenu measures the items against the usable screen height and caps the size to the
 * screen or to a maximum row count. While shown, the popup listens to the shared
 * MenuSelectionManager. It puts its viewport and panel into the selected path so items can be
 * selected, and scrolls the selected item into view; DOWN and UP select the first or last item
 * when no item is selected yet.
 */
package com.jalsalor.widgets;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.buttons.MenuButton;
import com.jalsalor.widgets.buttons.PToolButton;
import com.jalsalor.widgets.icons.PArrowIcon;
import com.jalsalor.widgets.layout.PVerticalLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Menu component that is very similar to a combobox. The menu keeps the width of the invoking component, and the number of the displayed menu items are configurable.
 */
public class ScrollablePopupMenu extends JPopupMenu implements PopupMenuListener, ChangeListener {

    /**
     * Timer period in milliseconds between scroll steps while the mouse rests over a scroll
     * button; FAST_SCROLL_DELAY replaces it while a mouse button is held, and SCROLL_STEP is the
     * pixel distance of one step.
     */
    private static final int NORMAL_SCROLL_DELAY = 80;
    private static final int FAST_SCROLL_DELAY = 30;
    private static final int SCROLL_STEP = 10;
    private JButton myScrollDownButton;
    private JButton myScrollUpButton;
    /**
     * Viewport and panel both implement MenuElement so they can sit in the MenuSelectionManager
     * path between this popup and its items.
     */
    private JViewport myViewport = new MenuElementViewport();
    private JPanel myMenuPanel = new MenuElementPanel();
    private Timer myScrollTimer;
    /**
     * Scroll button the mouse is over, or null; the timer scrolls down only when this is the down
     * button and up in every other case.
     */
    private Component myRolloveredScrollButton;
    /**
     * When true, a scroll pane wraps the viewport, the arrow buttons stay hidden, and the height
     * of tall content is limited by myMaximumRowCount with placement above or below the invoker.
     */
    private boolean myAlignWithInvoker = false;
    private int myMaximumRowCount = 12;
    /**
     * Set only by setPopupAboveCombo and read when a MenuButton invoker's popup is positioned.
     */
    private boolean myAboveCombo = false;

    public ScrollablePopupMenu() {
        super();
        setLayout(new BorderLayout());
        myViewport.setView(myMenuPanel);

        myMenuPanel.setBackground(NetTheme.getMidGrayOutline());
        myMenuPanel.setLayout(new PVerticalLayout(PVerticalLayout.STRETCH, 0, 0, 0));

        // Both buttons are assigned to their fields before being added, because addImpl compares
        // against these fields; added earlier they would be placed in the menu panel instead.
        myScrollDownButton = new ScrollButton(1);
        myScrollUpButton = new ScrollButton(-1);
        add(myScrollUpButton, BorderLayout.NORTH);
        add(myScrollDownButton, BorderLayout.SOUTH);
        addMenuContainer();
        addPopupMenuListener(this);

        // Bound in the focused-window map, so the keys fire without the popup itself holding
        // focus; SelectItemAction decides when they actually act.
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("DOWN"), "down"); //$NON-NLS-1$
        getActionMap().put("down", new SelectItemAction(true)); //$NON-NLS-1$
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("UP"), "up"); //$NON-NLS-1$
        getActionMap().put("up", new SelectItemAction(false)); //$NON-NLS-1$

        // Runs only between mouseEntered and mouseExited of a scroll button; each tick moves the
        // view one step and refreshes which arrows are visible.
        myScrollTimer = new Timer(NORMAL_SCROLL_DELAY, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                Point p = myViewport.getViewPosition();
                int direction = 0;
                // A null rollover target falls through to scrolling up.
                if (myRolloveredScrollButton == myScrollDownButton) {
                    direction = SwingConstants.SOUTH;
                } else {
                    direction = SwingConstants.NORTH;
                }
                // Up moves the view by -10 and down by +10. The up move is applied only while the
                // new y is above -10, so from y=5 it goes to -5; the down move likewise stops less
                // than one step past the end of the content.
                p.y += (direction == SwingConstants.NORTH ? -1 : 1) * SCROLL_STEP;
                if (direction == SwingConstants.NORTH) {
                    if (p.y > -SCROLL_STEP) {
                        myViewport.setViewPosition(p);
                    }
                } else if (p.y < myViewport.getViewSize().height - myViewport.getExtentSize().height + SCROLL_STEP) {
                    myViewport.setViewPosition(p);
                }
                setScrollButtonsVisibility();
                repaint();
            }
        });
        myScrollTimer.setRepeats(true);

    }

    /**
     * Picks the center component: a scroll pane whose viewport is myViewport in aligned mode, or
     * the bare viewport otherwise.
     */
    protected void addMenuContainer() {
        if (myAlignWithInvoker) {
            JScrollPane scroll = new JScrollPane();
            scroll.setOpaque(false);
            scroll.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, getBackground()));
            scroll.setViewportBorder(BorderFactory.createEmptyBorder());
            scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            scroll.getVerticalScrollBar().setOpaque(false);
            ((JComponent) scroll.getVerticalScrollBar().getComponent(0)).setOpaque(false);
            // The viewport is set before the scroll pane is added, so addImpl sees the scroll pane
            // as myViewport's parent and keeps it on the popup instead of moving it into the menu
            // panel.
            scroll.setViewport(myViewport);
            add(scroll, BorderLayout.CENTER);
        } else {
            add(myViewport, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    /**
     * Takes effect at once by rebuilding the center container; the flag also changes sizing,
     * placement and arrow visibility on later openings.
     */
    public void setAlignWithInvoker(boolean alignWithInvoker) {
        myAlignWithInvoker = alignWithInvoker;
        addMenuContainer();
    }

    public boolean isAlignWithInvoker() {
        return myAlignWithInvoker;
    }

    /**
     * Every add call ends here: only the center container and the two scroll buttons go to the
     * popup itself, and every other component, such as a menu item, goes into the menu panel with
     * the same constraints and index.
     */
    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        boolean addingItself;
        if (myAlignWithInvoker) {
            addingItself = (comp == myViewport.getParent());
        } else {
            addingItself = (comp == myViewport);
        }
        if (addingItself || comp == myScrollDownButton || comp == myScrollUpButton) {
            super.addImpl(comp, constraints, index);
        } else {
            myMenuPanel.add(comp, constraints, index);
        }
    }

    @Override
    public void show(Component invoker, int x, int y) {
        // An empty menu is never shown.
        if (myMenuPanel.getComponentCount() == 0) {
            return;
        }
        // Above or below placement is decided before super.show, so the client property is set
        // before the popup is laid out. The new invoker is set first, as the decision measures it.
        if (invoker != null) {
            setInvoker(invoker);
            setPopupAboveCombo();
        }
        super.show(invoker, x, y);
    }

    @Override
    public void setVisible(boolean visible) {
        // The listener is registered only while visible, so stateChanged reacts only for an open
        // popup.
        super.setVisible(visible);
        MenuSelectionManager selectionManager = MenuSelectionManager.defaultManager();
        if (visible) {
            selectionManager.addChangeListener(this);

            // Opened from a JMenu, the existing path is extended by the viewport and panel so the
            // elements already on it stay selected.
            if (getInvoker() instanceof JMenu) {
                MenuElement[] path = selectionManager.getSelectedPath();
                int originalLength = path.length;
                path = Arrays.copyOf(path, originalLength + 2);
                path[originalLength] = (MenuElement) myViewport;
                path[originalLength + 1] = (MenuElement) myMenuPanel;
                selectionManager.setSelectedPath(path);

                setScrollButtonsVisibility();
            } else {
                // As a standalone popup the path is replaced by this popup, viewport and panel;
                // this three-element shape is what SelectItemAction.isEnabled checks for.
                MenuElement menuElements[] = new MenuElement[3];
                menuElements[0] = this;
                menuElements[1] = (MenuElement) myViewport;
                menuElements[2] = (MenuElement) myMenuPanel;
                selectionManager.setSelectedPath(menuElements);

                setScrollButtonsVisibility();
            }

        } else {
            selectionManager.removeChangeListener(this);
        }
    }

    /**
     * Sets the popup's own preferred size and gives the inner panel a derived width at the
     * viewport's current preferred height; needs an invoker. In aligned mode with a panel narrower
     * than its invoker, a non-JMenu invoker 200 wide gives 178 when the content is taller than the
     * available height, else 194; otherwise the width is the given width minus 7, or minus 25 for
     * a JMenu with tall content. A null dimension sets nothing.
     */
    @Override
    public void setPreferredSize(Dimension dimension) {
        int panelWidth = myMenuPanel.getPreferredSize().width;
        int invokerWidth = getInvoker().getPreferredSize().width;
        int screenHeight = getScreenHeight();
        int popupAvailableHeight = getMaxPopupVisibleHeight(screenHeight);
        int viewportHeight = myViewport.getPreferredSize().height;
        if (dimension != null) {
            int width = dimension.width - 7;
            super.setPreferredSize(dimension);
            if (myAlignWithInvoker && panelWidth < invokerWidth) {
                if (getInvoker() instanceof JMenu) {
                    if (myViewport.getPreferredSize().height > popupAvailableHeight) {
                        width = dimension.width - 25;
                    }
                } else {
                    if (myViewport.getPreferredSize().height > popupAvailableHeight) {
                        width = invokerWidth - 22;
                    } else {
                        width = invokerWidth - 6;
                    }
                }
            }
            Dimension preferredSize = new Dimension(width, viewportHeight);
            myMenuPanel.setPreferredSize(preferredSize);
        }
    }
    
    /**
     * Runs as the popup is made visible, so sizes are recalculated on each opening.
     */
    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        configurePopupmenu();
    }

    public void configurePopupmenu() {
        // The sizes stored at the last opening are dropped, so items added since then are measured.
        super.setPreferredSize(null);
        myMenuPanel.setPreferredSize(null);
        // Height without the popup's vertical insets is what gets compared with the available
        // height.
        Dimension popupPreferredSize = getPreferredSize();
        Insets insets = getInsets();
        popupPreferredSize.height = popupPreferredSize.height - (insets.top + insets.bottom);

        int screenHeight= getScreenHeight();
        int popupAvailableHeight= getMaxPopupVisibleHeight(screenHeight);
        
        // Content too tall: the popup gets the height of the first myMaximumRowCount rows in
        // aligned mode, or the usable screen height less 22 otherwise.
        if (popupPreferredSize.height > popupAvailableHeight) {
            int popupHeight= getPopupHeightForRowCount(getMaximumRowCount());
            int popupWidth= (int)popupPreferredSize.getWidth();
            popupPreferredSize.width+= (insets.left+ insets.right);
            if (myAlignWithInvoker) {
                setPreferredSize(new Dimension(popupWidth, popupHeight));
                // Only a MenuButton invoker's popup is moved, above or below it as decided by
                // setPopupAboveCombo.
                if (getInvoker( )instanceof MenuButton) {
                    Point location=getMyLocationOnScreen(popupHeight);
                    setLocation(location);
                }
            } else {
                setPreferredSize(new Dimension(popupWidth, screenHeight - 22));
            }
            setScrollButtonsVisibility();
        } else {
            // because we need the borders added!
            popupPreferredSize.height = popupPreferredSize.height + (insets.top + insets.bottom);
            // Content fits: the popup takes its natural size and neither arrow is needed.
            setPreferredSize(popupPreferredSize);
            myScrollDownButton.setVisible(false);
            myScrollUpButton.setVisible(false);
        }

        revalidate();
        repaint();
    }

    /**
     * This method will return a point coordinate on the screen location
     * @param popupHeight popup height
     * @return point
     */
    private Point getMyLocationOnScreen(int popupHeight) {
        Point location = getInvoker( ).getLocationOnScreen();
        Point p;
        // Left edge sits 1 pixel left of the invoker. Above, the top is popupHeight minus 6 above
        // the invoker's top; below, it is 4 pixels above the invoker's bottom. An invoker at (100,
        // 500), 30 high, with popupHeight 200 gives (99, 306) above or (99, 526) below. The
        // invoker must be showing on screen for getLocationOnScreen.
        if (isAboveCombo() == true) {
            p= new Point(location.x-1, location.y-popupHeight+6);
        } else {
            p= new Point(location.x-1, location.y+getInvoker( ).getHeight()-4);            
        }
        return p;
    }

    /**
     * This method will return the usable height of the screen, without the screen insets
     * @return int height
     */
    private int getScreenHeight() {
        GraphicsConfiguration graphicsConfiguration= getInvoker().getGraphicsConfiguration();
        Rectangle screenBounds= graphicsConfiguration.getBounds();
        Insets screenInsets= Toolkit.getDefaultToolkit().getScreenInsets(graphicsConfiguration);
        // A 1080-pixel screen with a 40-pixel bottom inset gives 1040.
        int screenHeight= screenBounds.height-(screenInsets.top+screenInsets.bottom);
        return screenHeight;
    }

    /**
     * This method will return visible height of the popup from the current invoker combo location
     * @param screenHeight screen height
     * @return int height.
     */
    private int getMaxPopupVisibleHeight(int screenHeight) {
        // For a MenuButton this is the space from the button's bottom to the usable screen bottom,
        // which lies the usable height below the screen's top and top inset. For example, a usable
        // height of 1040 from a top of 0 with a button at y=900 and height 30 leaves 110.
        // The result can be negative.
        int maxVisibleHeight;
        if (getInvoker( ) instanceof MenuButton) {
            GraphicsConfiguration graphicsConfiguration= getInvoker().getGraphicsConfiguration();
            int screenTop= graphicsConfiguration.getBounds().y+Toolkit.getDefaultToolkit().getScreenInsets(graphicsConfiguration).top;
            maxVisibleHeight= screenTop +screenHeight -getInvoker( ).getLocationOnScreen( ).y -getInvoker( ).getHeight();
        } else {
            // Other invokers may use the whole usable height whatever their position.
            maxVisibleHeight= screenHeight;
        }
        return maxVisibleHeight;
    }

    /**
     * Sums the preferred heights of the first rows and adds the popup insets.
     * 
     * @param maximumRowCount maximum number of rows to measure
     * @return popup height
     */
    private int getPopupHeightForRowCount(int maximumRowCount) {
        int popupHeight= 0;
        // The first components of the panel are counted whatever their type; with 12 allowed and 5
        // present only 5 are summed, and an empty panel yields just the insets.
        int rowCount= Math.min(maximumRowCount, myMenuPanel.getComponentCount());
        Insets insets= getInsets();
        for (int i= 0; i < rowCount; i++ ) {
            popupHeight+= myMenuPanel.getComponent(i).getPreferredSize().height;
        }
        return popupHeight + insets.top + insets.bottom;
    }

    private void setScrollButtonsVisibility() {
        // Aligned mode scrolls with the scroll pane's bar, so both arrows stay hidden.
        if (this.myAlignWithInvoker) {
            myScrollDownButton.setVisible(false);
            myScrollUpButton.setVisible(false);
            return;
        }
        Point viewPosition = myViewport.getViewPosition();
        // Down arrow hides once the visible bottom reaches the content end: content 600 high,
        // extent 300 and view y 300 give 600 >= 600.
        if (viewPosition.y + myViewport.getExtentSize().getHeight() >= myViewport.getViewSize().height) {
            myScrollDownButton.setVisible(false);
        } else {
            myScrollDownButton.setVisible(true);
        }
        myScrollUpButton.setVisible(viewPosition.y > 0);
    }

    /**
     * Nothing is undone on closing; the selection listener is removed in setVisible instead.
     */
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }

    public int getMaximumRowCount() {
        return myMaximumRowCount;
    }

    public void setMaximumRowCount(int maximumRowCount) {
        myMaximumRowCount = maximumRowCount;
    }

    public boolean isAboveCombo() {
        return myAboveCombo;
    }

    /**
     * Decides whether the popup opens above the invoker and stores it as a client property
     */
    public void setPopupAboveCombo() {
        // Only aligned mode decides; otherwise myAboveCombo keeps its last value. It opens above
        // when the height of the first myMaximumRowCount rows exceeds the room under the invoker,
        // for example 300 needed with 110 left.
        if (myAlignWithInvoker) {
            int preferredPopupHeight= getPopupHeightForRowCount(getMaximumRowCount());
            int screenHeight= getScreenHeight();
            int cutOffHeight= getMaxPopupVisibleHeight(screenHeight);
            if (preferredPopupHeight > cutOffHeight) {
                myAboveCombo= true;
            } else {
                myAboveCombo= false;
            }
            // The choice is also stored on this popup as a client property under that key.
            this.putClientProperty("OrangeTouch.popupAboveCombo", Boolean.valueOf(isAboveCombo()));
        }
    }

    /**
     * Key action that steps into the item list: forward (DOWN) selects the first panel item,
     * backward (UP) the last.
     */
    private class SelectItemAction extends AbstractAction {

        private boolean myForward = true;

        public SelectItemAction(boolean forward) {
            myForward = forward;
        }

        public void actionPerformed(ActionEvent e) {
            if (!isEnabled()) {
                return;
            }
            MenuElement[] selection = MenuSelectionManager.defaultManager().getSelectedPath();
            int originalLength = selection.length;
            // The item is appended to the current path rather than replacing it, so the popup,
            // viewport and panel stay selected.
            MenuElement[] newSelection = Arrays.copyOf(selection, originalLength + 1);
            newSelection[newSelection.length - 1] = (MenuElement) myMenuPanel.getComponent(myForward ? 0 : myMenuPanel.getComponentCount() - 1);
            MenuSelectionManager.defaultManager().setSelectedPath(newSelection);
        }

        @Override
        public boolean isEnabled() {
            MenuElement[] selection = MenuSelectionManager.defaultManager().getSelectedPath();
            // Enabled only when the path is exactly popup, viewport, panel with no item selected
            // yet, the panel has components, and the target component is a MenuElement.
            return (selection != null && selection.length == 3 && selection[2] == myMenuPanel && myMenuPanel.getComponentCount() > 0 && myMenuPanel.getComponent(myForward ? 0 : myMenuPanel.getComponentCount() - 1) instanceof MenuElement);
        }

    }

    /**
     * Arrow button that scrolls the menu while the mouse is over it
     */
    private class ScrollButton extends PToolButton implements MouseListener {

        /**
         * @param direction -1 for the up button, otherwise the down button
         */
        public ScrollButton(int direction) {
            // Any direction other than -1 builds a down button.
            if (direction == -1) {
                setIcon(new PArrowIcon(8, 4, NetLookAndFeel.getFocusColor(), SwingConstants.NORTH));
                setRolloverIcon(new PArrowIcon(8, 4, NetTheme.getHoverColor(), SwingConstants.NORTH));
            } else {
                setIcon(new PArrowIcon(8, 4, NetLookAndFeel.getFocusColor(), SwingConstants.SOUTH));
                setRolloverIcon(new PArrowIcon(8, 4, NetTheme.getHoverColor(), SwingConstants.SOUTH));
            }
            setFocusable(false);
            setPreferredSize(new Dimension(40, 18));
            setDefaultCapable(false);
            // Hidden until setScrollButtonsVisibility shows it.
            setVisible(false);
            addMouseListener(this);
        }

        protected void paintComponent(Graphics g) {
            // Filled with the menu item background first, so the area behind the icon matches the
            // items.
            g.setColor(UIManager.getColor("MenuItem.background")); //$NON-NLS-1$
            g.fillRect(0, 0, getWidth(), getHeight());
            super.paintComponent(g);
        }

        public void mouseClicked(MouseEvent evt) {
        }

        public void mousePressed(MouseEvent e) {
            // Holding a mouse button speeds scrolling to 30 ms per step until release.
            myScrollTimer.setDelay(FAST_SCROLL_DELAY);
        }

        public void mouseReleased(MouseEvent e) {
            myScrollTimer.setDelay(NORMAL_SCROLL_DELAY);
        }

        public void mouseEntered(MouseEvent e) {
            // restart begins a fresh run, so the first step comes after the timer's initial delay
            // from entering.
            myRolloveredScrollButton = e.getComponent();
            myScrollTimer.restart();
        }

        public void mouseExited(MouseEvent e) {
            myScrollTimer.stop();
            myRolloveredScrollButton = null;
        }

    }

    /**
     * Special class that is a jpanel and is scrollable.
     */
    private class MenuElementPanel extends JPanel implements MenuElement, Scrollable {

        /**
         * Mouse and key events routed to the panel by the selection manager are ignored.
         */
        public void processMouseEvent(MouseEvent event, MenuElement path[], MenuSelectionManager manager) {
        }

        public void processKeyEvent(KeyEvent event, MenuElement path[], MenuSelectionManager manager) {
        }

        public void menuSelectionChanged(boolean isIncluded) {
        }

        /**
         * Only MenuElement children are returned, so other components in the panel are skipped
         * when the selection manager walks the menu.
         */
        public MenuElement[] getSubElements() {
            List<MenuElement> tmp = new ArrayList<MenuElement>();
            for (int idx = 0; idx < getComponentCount(); idx++) {
	            Component component = getComponent(idx);
	            if (component instanceof MenuElement) {
                    tmp.add((MenuElement) component);
                }
	        }
          return tmp.toArray(new MenuElement[tmp.size()]);
		}

        public Component getComponent() {
            return this;
        }

        public Dimension getPreferredScrollableViewportSize() {
            return getPreferredSize();
        }

        /**
         * Fixed 26-pixel unit step and one visible height per block step, used by the scroll
         * pane's bar in aligned mode.
         */
        public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
            return 26;
        }

        public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
            return (int) visibleRect.getHeight();
        }

        /**
         * Not tracking the viewport size keeps the panel at its preferred size, which lets it be
         * taller than the viewport and scroll.
         */
        public boolean getScrollableTracksViewportWidth() {
            return false;
        }

        public boolean getScrollableTracksViewportHeight() {
            return false;
        }
    }

    /**
     * Special class that is a viewport and implements menu element
     */
    private class MenuElementViewport extends JViewport implements MenuElement {

        public void processMouseEvent(MouseEvent event, MenuElement path[], MenuSelectionManager manager) {
        }

        public void processKeyEvent(KeyEvent event, MenuElement path[], MenuSelectionManager manager) {
        }

        public void menuSelectionChanged(boolean isIncluded) {
        }

        /**
         * The viewport's only sub-element is its view, the menu panel, linking the popup's path
         * down to the items.
         */
        public MenuElement[] getSubElements() {
            return new MenuElement[] {(MenuElement) getView()};
        }

        public Component getComponent() {
            return this;
        }
    }

    /**
     * Called on every selection change while visible; scrolls the newly selected item into view,
     * for example when keys move the selection past the visible rows.
     */
    public void stateChanged(ChangeEvent e) {
        if (myMenuPanel.getComponentCount() == 0) {
            return;
        }
        MenuElement[] selection = MenuSelectionManager.defaultManager().getSelectedPath();
        // A path longer than 3 means something below the panel is selected; only the innermost
        // ScrollablePopupMenu on the path reacts, so an outer one does not scroll while a nested
        // one is active.
        if (selection != null && selection.length > 3 && isDeepestPopup()) {
            MenuElement lastElement = selection[selection.length - 1];
            // Only an item of this panel is scrolled to; an item of a submenu below it has bounds
            // in its own popup.
            if (((Component) lastElement).getParent() == myMenuPanel) {
                myMenuPanel.scrollRectToVisible(((Component) lastElement).getBounds());
            }
        }
    }

    /**
     * The last ScrollablePopupMenu found scanning from the end of the path decides; returns false
     * if none is on it.
     */
    private boolean isDeepestPopup() {
        MenuElement[] selection = MenuSelectionManager.defaultManager().getSelectedPath();
        for (int i = selection.length - 1; i >= 0; i-- ) {
            if (selection[i] instanceof ScrollablePopupMenu) {
                return selection[i] == this;
            }
        }
        return false;
    }

}
