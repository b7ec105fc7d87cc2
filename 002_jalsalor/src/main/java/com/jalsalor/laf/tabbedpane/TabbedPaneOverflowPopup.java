/*
 * Shows a popup list of a JTabbedPane's tabs in which each entry is an Integer tab index;
 * releasing the mouse on an entry selects that tab and closes the popup. The constructor builds
 * the JList, configures it, wraps it in a scroll pane and lays that out, and show sizes the popup
 * from the list and a row limit read from the tabbed pane before displaying it. Mouse handlers on
 * the list follow the hovered row and start or stop a 100 ms Swing Timer that moves the selection
 * while the pointer is above or below the visible rows. setVisible puts a shared marker object on
 * the tabbed pane as a client property when showing, and null when hiding.
 */
package com.jalsalor.laf.tabbedpane;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Color;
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
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ListDataListener;

public class TabbedPaneOverflowPopup extends JPopupMenu {

    /**
     * Keys referred to by index elsewhere: 0 goes on the vertical scroll bar, 1 is the
     * client-property key for the marker, 2 names a UIManager int added to the popup width, 3
     * names the tabbed pane's row-limit property, and 4 and 5 name the selection colours.
     */
    private static final String[] lookupStrings = new String[]{
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Shared model that reports size 0; the list is created with it and the constructor then swaps
     * in the caller's model.
     */
    private static final ListModel emptyModel = new EmptyListModel();

    /**
     * Read once, lazily, from a new JComboBox's client property under lookupStrings[1], and shared
     * by every instance; setVisible(true) copies it onto the tabbed pane.
     */
    private static Object overflowMarker = null;
    /**
     * Direction codes passed to startAutoScrolling and kept in myScrollDirection.
     */
    protected static final int SCROLL_UP = 0;
    protected static final int SCROLL_DOWN = 1;

    /**
     * Non-null only between startAutoScrolling and stopAutoScrolling, which stops the timer and
     * resets this to null.
     */
    protected Timer myAutoscrollTimer;
    protected JList myList;
    protected MouseListener myListMouseListener;
    protected MouseMotionListener myListMouseMotionListener;
    /**
     * Starts at 5 and is exposed through the getter and setter, but setPopupSize takes its row
     * limit from the tabbed pane's client property, not from this field.
     */
    protected int myMaxRowCount;
    protected MouseListener myMouseListener;
    protected MouseMotionListener myMouseMotionListener;
    protected PropertyChangeListener myPropertyChangeListener;
    protected JScrollPane myScroller;
    protected JTabbedPane myTabbedPane;
    /**
     * Set true when the pointer enters the list, and reset to false when a ListMouseHandler is
     * constructed.
     */
    protected boolean myHasEntered;
    protected int myScrollDirection;
    protected boolean myIsAutoScrolling;
    // Control-flow switch; zero in normal operation.
    public static int guardFlag = 0;

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Position i uses the key for i mod 5, so index 7 uses the case-2 key; since XOR
            // undoes itself, the same routine both masks and unmasks.
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 61;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * The order matters: myTabbedPane must be set before createList and configureList, which read
     * its font, colours and renderer; the scroller wraps myList, so it comes after the list; and
     * configurePopup adds the scroller, so it runs last.
     */
    public TabbedPaneOverflowPopup(JTabbedPane tabbedPane, ListModel model) {
        super();
        myMaxRowCount = 5;
        myHasEntered = false;
        myScrollDirection = SCROLL_UP;
        myIsAutoScrolling = false;
        myTabbedPane = tabbedPane;
        // Requests a heavyweight popup window instead of drawing the popup inside the owner's
        // layered pane.
        setLightWeightPopupEnabled(false);
        myList = createList();
        configureList();
        myList.setModel(model);
        myScroller = createScroller();
        configurePopup();
        // Only the first instance constructed fills the shared marker.
        if (overflowMarker == null) {
            overflowMarker = new JComboBox().getClientProperty(lookupStrings[1]);
        }
    }

    /**
     * The cast requires the model to hold Integer tab indexes; any other element type throws
     * ClassCastException.
     */
    public Integer getElementAt(int index) {
        return (Integer) myList.getModel().getElementAt(index);
    }

    public int getListSize() {
        return myList.getModel().getSize();
    }

    public int getMaxRowCount() {
        return myMaxRowCount;
    }

    public int getSelectedIndex() {
        return myList.getSelectedIndex();
    }

    public Object getSelectedValue() {
        return myList.getSelectedValue();
    }

    /**
     * The client property is updated before the popup is shown or hidden, so the tabbed pane
     * already carries the new state when the visibility change happens.
     */
    public void setVisible(boolean visible) {
        String key = lookupStrings[1];
        Object value = visible ? overflowMarker : null;
        myTabbedPane.putClientProperty(key, value);
        super.setVisible(visible);
    }

    /**
     * Does not call the inherited hide; when this popup is on the default MenuSelectionManager's
     * selected path, it closes by clearing that path, which deselects every element on it, this
     * popup included.
     */
    public void hide() {
        MenuSelectionManager defaultManager = MenuSelectionManager.defaultManager();
        MenuElement selectedPath[] = defaultManager.getSelectedPath();
        for (int i = 0; i < selectedPath.length; i++) {
            if (guardFlag != 0) {
                break;
            }
            if (selectedPath[i] == this) {
                defaultManager.clearSelectedPath();
                break;
            }
        }

        // Repaints whenever any menu path was active, even one that did not include this popup.
        if (selectedPath.length > 0) {
            myTabbedPane.repaint();
        }
    }

    /**
     * Together with the setFocusable(false) calls on the popup, list and scroller, this keeps
     * keyboard focus on the tabbed pane.
     */
    public boolean isFocusTraversable() {
        return false;
    }

    public void setMaxRowCount(int i) {
        myMaxRowCount = i;
    }

    /**
     * Example: list preferred size 120x90, zero insets, 8 entries, row limit 5; since 8 > 5, the
     * width gains the UIManager allowance minus 1, and the height becomes the sum of the first 5
     * row heights (5 × 18 = 90).
     */
    public void setPopupSize() {
        Insets insets = getInsets();
        Dimension popupSize = myList.getPreferredSize();
        popupSize.width += insets.left + insets.right;
        popupSize.height += insets.top + insets.bottom;
        // A limit of zero or less makes getPopupHeightForRowCount count every row.
        int maxRowCount = ClientPropertyUtil.intValue(myTabbedPane, lookupStrings[3]);
        int modelSize = myList.getModel().getSize();
        if ((guardFlag == 0) && (modelSize > maxRowCount)) {
            popupSize.width += UIManager.getInt(lookupStrings[2]) - 1;
        }
        if (guardFlag == 0) {
            int popupHeight = getPopupHeightForRowCount(maxRowCount);
            popupSize.setSize(popupSize.width, popupHeight);
        }
        // The popup is placed just below the tabbed pane (y = its height); computePopupBounds only
        // changes y, so the width and height here carry through.
        Rectangle popupBounds = computePopupBounds(0, myTabbedPane.getBounds().height, popupSize.width, popupSize.height);
        Dimension scrollerSize = popupBounds.getSize();
        // The 2 extra pixels cover the one-pixel line border drawn around the viewport at its top
        // and bottom.
        scrollerSize.height += 2;
        // Setting minimum, preferred and maximum to the same size makes BoxLayout give the
        // scroller exactly that size.
        myScroller.setMaximumSize(scrollerSize);
        myScroller.setPreferredSize(scrollerSize);
        myScroller.setMinimumSize(scrollerSize);
        myList.revalidate();
        if (guardFlag != 0) {
            NetUtils.stripeFlag = !NetUtils.stripeFlag;
        }
    }

    /**
     * Selects the row and scrolls the viewport so that row is in view.
     */
    public void setSelectedItem(int i) {
        myList.setSelectedIndex(i);
        myList.ensureIndexIsVisible(i);
    }

    /**
     * Resizes on every show, so the popup follows the current model size and row limit.
     */
    public void show(Component pComponent, int pX, int pY) {
        setPopupSize();
        super.show(pComponent, pX, pY);
    }

    public void togglePopup() {
        boolean pVisible = isVisible();
        if (guardFlag == 0) {
            pVisible = !pVisible;
        }
        setVisible(pVisible);
    }

    /**
     * Timer callback for upward auto-scroll: it moves the selection up one row and scrolls to it;
     * at row 0 it returns, but the timer keeps firing until stopAutoScrolling.
     */
    protected void autoScrollUp() {
        int i = myList.getSelectedIndex();
        if (guardFlag == 0) {
            if (i <= 0) {
                return;
            }
            myList.setSelectedIndex(i - 1);
        }
        myList.ensureIndexIsVisible(i - 1);
    }

    /**
     * The usable area is the screen of the tabbed pane's GraphicsConfiguration minus its insets
     * (such as a taskbar), or the whole screen size when there is none.
     */
    protected Rectangle computePopupBounds(int x, int y, int pRectangleWidth, int pRectangleHeight) {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        GraphicsConfiguration defaultGC = myTabbedPane.getGraphicsConfiguration();
        Point point = new Point();
        SwingUtilities.convertPointFromScreen(point, myTabbedPane);
        Rectangle bounds;
        if (defaultGC != null) {
            Insets screenInsets = toolkit.getScreenInsets(defaultGC);
            bounds = defaultGC.getBounds();
            bounds.width -= screenInsets.left + screenInsets.right;
            bounds.height -= screenInsets.top + screenInsets.bottom;
            if (guardFlag != 0) {
                bounds = new Rectangle(point, toolkit.getScreenSize());
            }
        } else {
            bounds = new Rectangle(point, toolkit.getScreenSize());
        }
        Rectangle r = new Rectangle(x, y, pRectangleWidth, pRectangleHeight);
        int yPlusHeight = y + pRectangleHeight;
        int boundsYPlusHeight = bounds.y + bounds.height;
        // Example: y 30 and height 200 against an area bottom of 1040 gives 230 ≤ 1040, so the
        // rectangle is returned unchanged.
        if (guardFlag == 0) {
            if (yPlusHeight <= boundsYPlusHeight) {
                return r;
            }
            yPlusHeight = pRectangleHeight;
            boundsYPlusHeight = bounds.height;
        }
        // When it does not fit but the height alone is smaller than the area height, the popup is
        // flipped to sit directly above the tabbed pane (y = −height); if it is taller than the
        // area, y is kept.
        if (yPlusHeight < boundsYPlusHeight) {
            r.y = -r.height;
        }
        return r;
    }

    /**
     * Must run after createList; it takes the font and foreground from the tabbed pane, the
     * selection colours from UIManager keys 5 and 4, and installs the list listeners last.
     */
    protected void configureList() {
        myList.setFont(myTabbedPane.getFont());
        myList.setForeground(myTabbedPane.getForeground());
        myList.setBackground(Color.WHITE);
        myList.setSelectionForeground(UIManager.getColor(lookupStrings[5]));
        myList.setSelectionBackground(UIManager.getColor(lookupStrings[4]));
        myList.setBorder(BorderFactory.createEmptyBorder());
        myList.setCellRenderer(new TabbedPaneOverflowRenderer(myTabbedPane));
        myList.setFocusable(false);
        myList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        installListListeners();
    }

    /**
     * The scroller is the only child and is stacked vertically; its fixed sizes set in
     * setPopupSize decide the popup's size.
     */
    protected void configurePopup() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorderPainted(true);
        setBorder(BorderFactory.createEmptyBorder());
        setOpaque(false);
        add(myScroller);
        setDoubleBuffered(true);
        setFocusable(false);
    }

    /**
     * Builds a copy of the event with the same source, id, time, modifiers, click count and
     * popup-trigger flag, but with the point moved into myList's coordinates.
     */
    protected MouseEvent convertMouseEvent(MouseEvent mouseevent) {
        Point point = SwingUtilities.convertPoint((Component) mouseevent.getSource(), mouseevent.getPoint(), myList);
        MouseEvent mouseEvent = new MouseEvent((Component) mouseevent.getSource(), mouseevent.getID(), mouseevent.getWhen(), mouseevent.getModifiers(),
                point.x, point.y, mouseevent.getClickCount(), mouseevent.isPopupTrigger());
        return mouseEvent;
    }

    /**
     * Starts on the empty model; the constructor replaces it with the caller's model.
     */
    protected JList createList() {
        return new OverflowList(this, emptyModel);
    }

    protected MouseListener createListMouseListener() {
        return new ListMouseHandler();
    }

    protected MouseMotionListener createListMouseMotionListener() {
        return new ListMouseMotionHandler();
    }

    protected MouseListener createMouseListener() {
        return new InvocationMouseHandler();
    }

    protected MouseMotionListener createMouseMotionListener() {
        return new InvocationMouseMotionHandler();
    }

    protected PropertyChangeListener createPropertyChangeListener() {
        return new PropertyChangeHandler();
    }

    /**
     * The horizontal scroll bar is turned off, so the width comes from the list's preferred width
     * plus the allowance added in setPopupSize.
     */
    protected JScrollPane createScroller() {
        JScrollPane scrollPane = new JScrollPane(myList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setFocusable(false);
        scrollPane.setViewportBorder(BorderFactory.createLineBorder(NetTheme.COLOR_BLUE_5));
        scrollPane.getVerticalScrollBar().putClientProperty(lookupStrings[0], Boolean.TRUE);
        return scrollPane;
    }

    /**
     * Adds up the renderer's preferred heights for the first rowCount entries, each drawn
     * unselected and unfocused. Example: limit 5 with 3 entries of 20 px gives 60; with no entries
     * the sum is 0 and 100 is returned.
     */
    protected int getPopupHeightForRowCount(int maxRowCount) {
        int modelSize = myList.getModel().getSize();
        int rowCount = maxRowCount;
        if (guardFlag == 0) {
            rowCount = rowCount > 0 ? Math.min(maxRowCount, modelSize) : modelSize;
        }
        int height = 0;
        ListCellRenderer listCellRenderer = myList.getCellRenderer();
        Object value = null;
        for (int i = 0; i < rowCount; i++) {
            value = myList.getModel().getElementAt(i);
            Component rendererComponent = listCellRenderer.getListCellRendererComponent(myList, value, i, false, false);
            Dimension preferredSize = rendererComponent.getPreferredSize();
            height += preferredSize.height;
            if (guardFlag != 0) {
                break;
            }
        }
        if (guardFlag != 0) {
            return height;
        }
        if (height == 0) {
            height = 100;
        }
        return height;
    }

    /**
     * A factory that returns null leaves that listener out.
     */
    protected void installListListeners() {
        if (guardFlag == 0) {
            myListMouseListener = createListMouseListener();
            if (myListMouseListener != null) {
                myList.addMouseListener(myListMouseListener);
            }
        }
        myListMouseMotionListener = createListMouseMotionListener();
        if (myListMouseMotionListener == null) {
            return;
        }
        myList.addMouseMotionListener(myListMouseMotionListener);
    }

    /**
     * Attaches the handlers that hide the popup when the tabbed pane is disabled, toggle it on a
     * left press, and request focus on hover; a null from a factory leaves that one out.
     */
    protected void installTabbedPaneListeners() {
        if (guardFlag == 0) {
            myPropertyChangeListener = createPropertyChangeListener();
            if (myPropertyChangeListener != null) {
                myTabbedPane.addPropertyChangeListener(myPropertyChangeListener);
            }
        }
        if (guardFlag == 0) {
            myMouseListener = createMouseListener();
            if (myMouseListener != null) {
                myTabbedPane.addMouseListener(myMouseListener);
            }
        }
        myMouseMotionListener = createMouseMotionListener();
        if (myMouseMotionListener == null) {
            return;
        }
        myTabbedPane.addMouseMotionListener(myMouseMotionListener);
    }

    /**
     * After the normal border, paints the single top-left pixel in the theme blue that is also
     * used for the viewport border.
     */
    protected void paintBorder(Graphics graphics) {
        super.paintBorder(graphics);
        graphics.setColor(NetTheme.COLOR_BLUE_5);
        graphics.drawLine(0, 0, 0, 0);
    }

    /**
     * Stops any running timer first, so only one timer ever fires. Scrolling up selects the row at
     * (1,1) inside the scroller, the top visible row, and then calls autoScrollUp every 100 ms.
     */
    protected void startAutoScrolling(int direction) {
        int flag = myIsAutoScrolling ? 1 : 0;
        if (guardFlag == 0) {
            if (flag != 0) {
                myAutoscrollTimer.stop();
            }

            myIsAutoScrolling = true;
            flag = direction;
        }
        if (guardFlag == 0) {
            if (flag == SCROLL_UP) {
                myScrollDirection = SCROLL_UP;
                Point point = SwingUtilities.convertPoint(myScroller, 1, 1, myList);
                int j = myList.locationToIndex(point);
                myList.setSelectedIndex(j);
                AutoScrollUpAction actionlistener = new AutoScrollUpAction(this);
                myAutoscrollTimer = new Timer(100, actionlistener);
                if (guardFlag == 0) {
                    myAutoscrollTimer.start();
                    return;
                }
            }
            flag = direction;
        }
        // Scrolling down selects the row 3 px above the scroller's bottom edge (height 92 gives y
        // 89), the last visible row, and then calls the next-row action every 100 ms.
        if (flag == SCROLL_DOWN) {
            myScrollDirection = SCROLL_DOWN;
            Dimension scrollerSize = myScroller.getSize();
            Point point = SwingUtilities.convertPoint(myScroller, new Point(1, scrollerSize.height - 1 - 2), myList);
            int j = myList.locationToIndex(point);
            myList.setSelectedIndex(j);
            AutoScrollDownAction actionlistener = new AutoScrollDownAction(this);
            myAutoscrollTimer = new Timer(100, actionlistener);
        }
        myAutoscrollTimer.start();
    }

    /**
     * Clears the flag first, and returns without doing anything when no timer is running.
     */
    protected void stopAutoScrolling() {
        myIsAutoScrolling = false;
        if (guardFlag == 0) {
            if (myAutoscrollTimer == null) {
                return;
            }
        }
        myAutoscrollTimer.stop();
        myAutoscrollTimer = null;
    }

    /**
     * Removes the listeners stored by the install methods; AWT ignores a null listener passed to
     * these remove calls.
     */
    protected void uninstallListListeners() {
        myList.removeMouseListener(myListMouseListener);
        myList.removeMouseMotionListener(myListMouseMotionListener);
    }

    protected void uninstallTabbedPaneListeners() {
        myTabbedPane.removePropertyChangeListener(myPropertyChangeListener);
        myTabbedPane.removeMouseListener(myMouseListener);
        myTabbedPane.removeMouseMotionListener(myMouseMotionListener);
    }

    /**
     * A point with no row (−1) is mapped to the first row when it lies above the list and to the
     * last row otherwise; the selection is left alone when it is already on that index, so no
     * redundant selection event fires.
     */
    protected void updateListBoxSelectionForEvent(MouseEvent mouseevent) {
        if (myList == null) {
            return;
        }
        Point point = mouseevent.getPoint();
        int i = myList.locationToIndex(point);
        if (guardFlag != 0) {
            if (i != -1) {
                myList.setSelectedIndex(i);
            }
            return;
        }
        if (i == -1) {
            int j = point.y;
            if (j < 0) {
                i = 0;
            } else {
                i = myList.getModel().getSize() - 1;
            }
        }
        if (myList.getSelectedIndex() == i) {
            return;
        }
        myList.setSelectedIndex(i);
    }

    /**
     * Counterpart of autoScrollUp: itemsCount holds the last index, so with 6 entries the
     * selection stops at index 5.
     */
    private void selectNextItem() {
        int i = myList.getSelectedIndex();
        int itemsCount = myList.getModel().getSize() - 1;
        if (guardFlag == 0) {
            if (i >= itemsCount) {
                return;
            }
            myList.setSelectedIndex(i + 1);
        }
        myList.ensureIndexIsVisible(i + 1);
    }

    /**
     * Package-level static entry point that gives the nested timer actions access to the private
     * selectNextItem.
     */
    static void selectNextItemOf(TabbedPaneOverflowPopup popup) {
        popup.selectNextItem();
    }

    /**
     * A left press on the enabled tabbed pane gives it focus and flips the popup's visibility.
     */
    protected class InvocationMouseHandler extends MouseAdapter {

        public void mousePressed(MouseEvent mouseevent) {
            if (!SwingUtilities.isLeftMouseButton(mouseevent)) {
                return;
            }
            if (!myTabbedPane.isEnabled()) {
                return;
            }
            myTabbedPane.requestFocus();
            togglePopup();
        }

        protected InvocationMouseHandler() {
        }
    }

    protected class InvocationMouseMotionHandler extends MouseMotionAdapter {

        /**
         * Hovering over an enabled tabbed pane takes focus only when it allows focus requests.
         */
        public void mouseMoved(MouseEvent mouseevent) {
            if (!myTabbedPane.isEnabled()) {
                return;
            }
            if (myTabbedPane.isRequestFocusEnabled()) {
                myTabbedPane.requestFocus();
            }
        }

        protected InvocationMouseMotionHandler() {
        }
    }

    protected class ListMouseHandler extends MouseAdapter {

        public void mouseEntered(MouseEvent mouseevent) {
            myHasEntered = true;
            stopAutoScrolling();
        }

        /**
         * Starts auto-scrolling only when the pointer leaves above or below the visible rows;
         * leaving through a side does nothing.
         */
        public void mouseExited(MouseEvent mouseevent) {
            if (!mouseevent.getComponent().isEnabled()) {
                return;
            }
            Rectangle visibleRect = myList.getVisibleRect();
            int y = mouseevent.getPoint().y;
            if (y < visibleRect.y) {
                startAutoScrolling(SCROLL_UP);
            } else if (y >= visibleRect.y + visibleRect.height) {
                startAutoScrolling(SCROLL_DOWN);
            }
        }

        public void mousePressed(MouseEvent mouseevent) {
            myList.setSelectedIndex(myList.locationToIndex(mouseevent.getPoint()));
        }

        /**
         * Maps the selected row to its Integer tab index, selects that tab, then hides the popup;
         * with no selection (−1) only the auto-scrolling is stopped.
         */
        public void mouseReleased(MouseEvent mouseevent) {
            stopAutoScrolling();
            int selectedIndex = myList.getSelectedIndex();
            if (selectedIndex < 0) {
                return;
            }
            myTabbedPane.setSelectedIndex(getElementAt(selectedIndex).intValue());
            setVisible(false);
            myTabbedPane.repaint();
        }

        protected ListMouseHandler() {
            myHasEntered = false;
        }
    }

    protected class ListMouseMotionHandler extends MouseMotionAdapter {

        /**
         * A drag is treated like a move, so the selection follows the pointer while the button is
         * held.
         */
        public void mouseDragged(MouseEvent mouseevent) {
            mouseMoved(mouseevent);
        }

        public void mouseMoved(MouseEvent mouseevent) {
            updateListBoxSelectionForEvent(mouseevent);
        }

        protected ListMouseMotionHandler() {
        }
    }

    protected class PropertyChangeHandler implements PropertyChangeListener {

        /**
         * Hides the popup as soon as the tabbed pane becomes disabled; other property changes are
         * ignored.
         */
        public void propertyChange(PropertyChangeEvent propertychangeevent) {
            if ("enabled".equals(propertychangeevent.getPropertyName())) {
                if (!myTabbedPane.isEnabled()) {
                    setVisible(false);
                }
            }
        }

        protected PropertyChangeHandler() {
        }
    }

    /**
     * The model never changes, so it keeps no listeners.
     */
    static class EmptyListModel
        implements ListModel
    {

        public int getSize()
        {
            return 0;
        }


        public Object getElementAt(int index)
        {
            return null;
        }

        public void addListDataListener(ListDataListener l)
        {
        }

        public void removeListDataListener(ListDataListener l)
        {
        }
    }

    /**
     * Because the list uses single selection, a ctrl-click on the selected row would otherwise
     * deselect it and leave mouseReleased with −1; the XOR runs only when CTRL is down, so it
     * always clears the bit and never sets it.
     */
    static class OverflowList
        extends JList
    {

        public void processMouseEvent(MouseEvent e)
        {
            if(TabbedPaneOverflowPopup.guardFlag == 0)
            {
                if(e.isControlDown())
                {
                    // toggle the CTRL modifier bit off so the list treats it as a plain click
                    e = new MouseEvent((Component)e.getSource(), e.getID(),e.getWhen(), e.getModifiers() ^ InputEvent.CTRL_MASK, e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger());
                }
            }
            super.processMouseEvent(e);
        }
        /**
         * The popup that owns this list.
         */
        private final TabbedPaneOverflowPopup popup;


        OverflowList(TabbedPaneOverflowPopup popup, ListModel model)
        {
            super(model);
            this.popup = popup;
        }
    }

    /**
     * Timer listener for upward auto-scroll, created by startAutoScrolling(SCROLL_UP).
     */
    static class AutoScrollUpAction
        implements ActionListener
    {
        private final TabbedPaneOverflowPopup popup;


        AutoScrollUpAction(TabbedPaneOverflowPopup popup)
        {
            this.popup = popup;
        }

        public void actionPerformed(ActionEvent e)
        {
            popup.autoScrollUp();
        }
    }

    /**
     * Timer listener for downward auto-scroll, created by startAutoScrolling(SCROLL_DOWN).
     */
    static class AutoScrollDownAction
        implements ActionListener
    {
        private final TabbedPaneOverflowPopup popup;

        AutoScrollDownAction(TabbedPaneOverflowPopup popup)
        {
            this.popup = popup;
        }

        public void actionPerformed(ActionEvent e)
        {
            TabbedPaneOverflowPopup.selectNextItemFor(popup);
        }

    }
}
