/*
 * A popup menu that lists tabs of a JTabbedPane in a scrolling JList whose model values are tab
 * indices as Integer. Releasing the mouse on a row selects that tab if it is enabled, then hides
 * the popup. show sizes the popup through setPopupSize before displaying it. Handlers can also be
 * installed on the tabbed pane: after a press on the pane, dragging moves the list selection, and
 * leaving the list above or below starts a Swing Timer that steps the selection one row at a time.
 */
package com.jalsalor.laf.tabbedpane;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Component;
import java.awt.ComponentOrientation;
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
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ListDataListener;

public class TabbedPaneOverflowPopup extends JPopupMenu
{
    protected static final int SCROLL_UP = 0;
    protected static final int SCROLL_DOWN = 1;
    /**
     * Model with no elements that ignores listeners; the JList is created with it, so the list
     * stays empty until the constructor sets the real model.
     */
    private static final ListModel EMPTY_LIST_MODEL = new ListModel()
    {
        public void addListDataListener(ListDataListener l)
        {
        }

        public Object getElementAt(int index)
        {
            return null;
        }

        public int getSize()
        {
            return 0;
        }

        public void removeListDataListener(ListDataListener l)
        {
        }
    };
    /**
     * Shared by all instances: the value a fresh JComboBox holds under "doNotCancelPopup";
     * setVisible puts it on the tabbed pane while the popup is shown.
     */
    private static Object theHidePopupPropertyValue = null;

    protected Timer myAutoscrollTimer;
    protected boolean myHasEntered = false;
    protected boolean myIsAutoScrolling = false;
    protected JList myList;
    protected MouseListener myListMouseListener;
    protected MouseMotionListener myListMouseMotionListener;
    /**
     * Only read and written by the accessors; setPopupSize takes its row limit from the tabbed
     * pane's client property instead.
     */
    protected int myMaxRowCount = 5;
    protected MouseListener myMouseListener;
    protected MouseMotionListener myMouseMotionListener;
    protected PropertyChangeListener myPropertyChangeListener;
    /**
     * Direction of the running autoscroll; the drag handler compares it with the wanted direction
     * to decide whether the timer must be restarted.
     */
    protected int myScrollDirection = SCROLL_UP;
    protected JScrollPane myScroller;
    protected JTabbedPane myTabbedPane;

    public TabbedPaneOverflowPopup(JTabbedPane tabbedPane, ListModel listModel)
    {
        myTabbedPane = tabbedPane;
        setLightWeightPopupEnabled(false);
        // Order matters: createScroller wraps myList, and configurePopup adds myScroller, so the
        // list must exist before the scroller and the scroller before configurePopup.
        myList = createList();
        configureList();
        myList.setModel(listModel);
        myScroller = createScroller();
        configurePopup();

        // The lookup is repeated on each construction for as long as the stored value is still
        // null.
        if( theHidePopupPropertyValue == null )
        {
            JComboBox comboBox = new JComboBox();
            theHidePopupPropertyValue = comboBox.getClientProperty("doNotCancelPopup");
        }
    }

    /**
     * The cast throws ClassCastException if the model holds anything other than Integer tab
     * indices.
     */
    public Integer getElementAt(int index)
    {
        return (Integer)myList.getModel().getElementAt(index);
    }

    public int getListSize()
    {
        return myList.getModel().getSize();
    }

    public int getMaxRowCount()
    {
        return myMaxRowCount;
    }

    public int getSelectedIndex()
    {
        return myList.getSelectedIndex();
    }

    public Object getSelectedValue()
    {
        return myList.getSelectedValue();
    }

    public void setVisible(boolean visible)
    {
        // While the popup is visible, the pane carries the same marker a JComboBox uses to keep a
        // press on it from cancelling an open popup; hiding the popup removes the marker.
        myTabbedPane.putClientProperty("doNotCancelPopup", visible ? theHidePopupPropertyValue : null);
        super.setVisible(visible);
    }

    /**
     * Does not call super.hide(): the popup closes by clearing the MenuSelectionManager's selected
     * path, and only if this popup is on that path. The pane is repainted whenever any path was
     * selected, even one without this popup.
     */
    public void hide()
    {
        MenuSelectionManager manager = MenuSelectionManager.defaultManager();
        MenuElement[] selection = manager.getSelectedPath();
        for( int i = 0; i < selection.length; i++ )
        {
            if( selection[i] == this )
            {
                manager.clearSelectedPath();
                break;
            }
        }
        if( selection.length > 0 )
        {
            myTabbedPane.repaint();
        }
    }

    public boolean isFocusTraversable()
    {
        return false;
    }

    public void setMaxRowCount(int maxRowCount)
    {
        myMaxRowCount = maxRowCount;
    }

    /**
     * Width is the list's preferred width plus the popup insets; height comes from
     * getPopupHeightForRowCount, which replaces the inset-adjusted height. The bounds start just
     * below the pane and may be flipped above it by computePopupBounds.
     */
    public void setPopupSize()
    {
        Insets insets = getInsets();
        Dimension popupSize = myList.getPreferredSize();
        popupSize.width += insets.left + insets.right;
        popupSize.height += insets.top + insets.bottom;
        final int maxRowCount = ClientPropertyUtil.intValue(myTabbedPane, "OrangeTouch.popupMaximumRowCount");
        int listSize = myList.getModel().getSize();
        // With a limit of 5 and 8 tabs, the vertical scroll bar will show, so the width grows by
        // ScrollBar.width - 1.
        if( listSize > maxRowCount )
        {
            popupSize.width += UIManager.getInt("ScrollBar.width") - 1;
        }

        popupSize.setSize(popupSize.width, getPopupHeightForRowCount(maxRowCount));
        final Rectangle popupBounds = computePopupBounds(0, myTabbedPane.getBounds().height, popupSize.width, popupSize.height);
        final Dimension scrollSize = popupBounds.getSize();
        scrollSize.height += 2;
        // The size is applied to the scroller rather than the popup; the BoxLayout then sizes the
        // popup around it, adding the border insets.
        myScroller.setMaximumSize(scrollSize);
        myScroller.setPreferredSize(scrollSize);
        myScroller.setMinimumSize(scrollSize);
        myList.revalidate();
    }

    public void setSelectedItem(int listIndex)
    {
        myList.setSelectedIndex(listIndex);
        myList.ensureIndexIsVisible(listIndex);
    }

    public void show(Component invoker, int x, int y)
    {
        // Sizing runs on every show, so the height follows the current number of rows.
        setPopupSize();
        super.show(invoker, x, y);
    }

    public void togglePopup()
    {
        setVisible(!isVisible());
    }

    /**
     * Timer step: moves the selection one row up and scrolls it into view, stopping at row 0; with
     * no selection (-1) nothing changes.
     */
    protected void autoScrollUp()
    {
        int index = myList.getSelectedIndex();
        if( index > 0 )
        {
            myList.setSelectedIndex(index - 1);
            myList.ensureIndexIsVisible(index - 1);
        }
    }

    /**
     * Only the vertical position can change. If the popup would pass the bottom of the usable
     * screen area and is shorter than that area, y becomes -height, placing it above the pane's
     * origin. Example: screen height 1000 at y 0, py 950, ph 120 gives 1070 > 1000 and 120 < 1000,
     * so y = -120.
     */
    protected Rectangle computePopupBounds(int px, int py, int pw, int ph)
    {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        GraphicsConfiguration gc = myTabbedPane.getGraphicsConfiguration();
        Point p = new Point();
        SwingUtilities.convertPointFromScreen(p, myTabbedPane);
        Rectangle screenBounds;

        // Get screen bounds accounting for screen insets
        if( gc != null )
        {
            // Screen insets shrink the usable width and height; the origin from gc.getBounds() is
            // kept.
            Insets screenInsets = toolkit.getScreenInsets(gc);
            screenBounds = gc.getBounds();
            screenBounds.width -= (screenInsets.left + screenInsets.right);
            screenBounds.height -= (screenInsets.top + screenInsets.bottom);
        }
        else
        {
            // Without a graphics configuration, the full screen size is used, anchored at the
            // screen origin converted into pane coordinates.
            screenBounds = new Rectangle(p, toolkit.getScreenSize());
        }
        Rectangle rect = new Rectangle(px, py, pw, ph);

        if( py + ph > screenBounds.y + screenBounds.height && ph < screenBounds.height )
        {
            rect.y = -rect.height;
        }

        return rect;
    }

    protected void configureList()
    {
        myList.setFont(myTabbedPane.getFont());
        myList.setForeground(myTabbedPane.getForeground());
        myList.setBackground(UIManager.getColor("ComboBox.background"));
        myList.setBorder(BorderFactory.createEmptyBorder());
        // The renderer reads titles, icons and enabled state from the tabbed pane, so every list
        // value must be a tab index.
        myList.setCellRenderer(new TabbedPaneOverflowRenderer(myTabbedPane));
        myList.setFocusable(false);
        myList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        installListListeners();
    }

    protected void configurePopup()
    {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorderPainted(true);
        // The insets of OverflowPopupBorder become the popup insets that setPopupSize adds to the
        // list's preferred size.
        setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(), new OverflowPopupBorder()));
        setOpaque(false);
        add(myScroller);
        setDoubleBuffered(true);
        setFocusable(false);
    }

    /**
     * Copies the event with its point translated into list coordinates while keeping the original
     * source; the tabbed pane handlers need this because their events arrive in pane coordinates.
     */
    protected MouseEvent convertMouseEvent(MouseEvent evt)
    {
        Point convertedPoint = SwingUtilities.convertPoint(((Component)evt.getSource()), evt.getPoint(), myList);
        return new MouseEvent(((Component)evt.getSource()), evt.getID(), evt.getWhen(), evt.getModifiers(), convertedPoint.x, convertedPoint.y, evt
                .getClickCount(), evt.isPopupTrigger());
    }

    protected JList createList()
    {
        return new JList(EMPTY_LIST_MODEL)
        {
            // A Ctrl-held event gets its Ctrl bit cleared before normal processing, so a
            // Ctrl-click acts like a plain click and cannot toggle the selected row off.
            public void processMouseEvent(MouseEvent e)
            {
                if( e.isControlDown() )
                {
                    e = new MouseEvent(((Component)e.getSource()), e.getID(), e.getWhen(), e.getModifiers() ^ InputEvent.CTRL_MASK,
                                       e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger());
                }
                super.processMouseEvent(e);
            }
        };
    }

    protected MouseListener createListMouseListener()
    {
        return new ListMouseHandler();
    }

    protected MouseMotionListener createListMouseMotionListener()
    {
        return new ListMouseMotionHandler();
    }

    protected MouseListener createMouseListener()
    {
        return new InvocationMouseHandler();
    }

    protected MouseMotionListener createMouseMotionListener()
    {
        return new InvocationMouseMotionHandler();
    }

    protected PropertyChangeListener createPropertyChangeListener()
    {
        return new PropertyChangeHandler();
    }

    protected JScrollPane createScroller()
    {
        // The vertical bar appears only when the rows exceed the viewport height; there is no
        // horizontal bar because the popup width is taken from the list.
        JScrollPane scroll = new JScrollPane(myList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scroll.setFocusable( false );
        scroll.setOpaque(false);
        scroll.putClientProperty("OrangeTouch.isInOverflowPopup", true);
        scroll.putClientProperty("OrangeTouch.curvedSheet", Boolean.FALSE);
        return scroll;
    }

    /**
     * Sums the renderer's preferred height for the first min(limit, size) rows, or for all rows
     * when the limit is 0 or less, then adds the viewport border insets. Example: limit 5, 8 tabs,
     * 20 px per row and zero insets give 5 × 20 = 100. A total of 0 falls back to 100.
     */
    protected int getPopupHeightForRowCount(int maxRowCount)
    {
        int size = myList.getModel().getSize();
        int minRowCount = (maxRowCount > 0 ? Math.min(maxRowCount, size) : size);

        int height = 0;
        ListCellRenderer renderer = myList.getCellRenderer();
        Component c = null;
        Object value = null;

        for( int i = 0; i < minRowCount; i++ )
        {
            value = myList.getModel().getElementAt(i);
            // Each row is measured as unselected and unfocused, so the result does not depend on
            // the current selection.
            c = renderer.getListCellRendererComponent(myList, value, i, false, false);
            height += c.getPreferredSize().height;
        }

        Insets insets = myScroller.getViewportBorder().getBorderInsets(myScroller);
        height += insets.top + insets.bottom;

        return ((height == 0) ? 100 : height);
}

    /**
     * Called from configureList during construction; the list mouse listener makes a release on a
     * row choose that tab.
     */
    protected void installListListeners()
    {
        if( (myListMouseListener = createListMouseListener()) != null )
        {
            myList.addMouseListener(myListMouseListener);
        }
        if( (myListMouseMotionListener = createListMouseMotionListener()) != null )
        {
        }
    }

    /**
     * Attaches orientation tracking and the press-drag-release handlers to the tabbed pane;
     * uninstallTabbedPaneListeners removes the same stored instances.
     */
    protected void installTabbedPaneListeners()
    {
        if( (myPropertyChangeListener = createPropertyChangeListener()) != null )
        {
            myTabbedPane.addPropertyChangeListener(myPropertyChangeListener);
        }
        if( (myMouseListener = createMouseListener()) != null )
        {
            myTabbedPane.addMouseListener(myMouseListener);
        }
        if( (myMouseMotionListener = createMouseMotionListener()) != null )
        {
            myTabbedPane.addMouseMotionListener(myMouseMotionListener);
        }
    }

    /**
     * After the normal border, one pixel at the popup origin is drawn in the theme outline colour.
     */
    protected void paintBorder(Graphics g)
    {
        super.paintBorder(g);
        g.setColor(NetTheme.getComponentOutlineColor());
        g.drawLine(0, 0, 0, 0);
    }

    /**
     * First selects the row at the top or bottom edge of the viewport, then starts a 100 ms
     * repeating Timer that moves the selection one row per tick. Any running timer is stopped
     * first, so at most one timer is active.
     */
    protected void startAutoScrolling(int direction)
    {
        if( myIsAutoScrolling )
        {
            myAutoscrollTimer.stop();
        }

        myIsAutoScrolling = true;
        if( direction == SCROLL_UP )
        {
            myScrollDirection = SCROLL_UP;
            // Point (1,1) of the scroller, converted into list coordinates, lies on the first
            // visible row.
            Point convertedPoint = SwingUtilities.convertPoint(myScroller, 1, 1, myList);
            int top = myList.locationToIndex(convertedPoint);
            myList.setSelectedIndex(top);

            // set a timer to scroll
            ActionListener timerAction = new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    autoScrollUp();
                }
            };
            myAutoscrollTimer = new Timer(100, timerAction);
        }
        else if( direction == SCROLL_DOWN )
        {
            myScrollDirection = SCROLL_DOWN;
            Dimension size = myScroller.getSize();
            // The bottom probe sits three pixels above the scroller's lower edge, on the last
            // visible row.
            Point convertedPoint = SwingUtilities.convertPoint(myScroller, new Point(1, size.height - 1 - 2), myList);
            int bottom = myList.locationToIndex(convertedPoint);
            myList.setSelectedIndex(bottom);

            // set a timer to scroll
            ActionListener timerAction = new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    autoScrollDown();
                }
            };
            myAutoscrollTimer = new Timer(100, timerAction);
        }
        myAutoscrollTimer.start();
    }

    /**
     * Can be called when no timer is running; in that case it only clears the flag.
     */
    protected void stopAutoScrolling()
    {
        myIsAutoScrolling = false;
        if( myAutoscrollTimer != null )
        {
            myAutoscrollTimer.stop();
            myAutoscrollTimer = null;
        }
    }

    protected void uninstallListListeners()
    {
        myList.removeMouseListener(myListMouseListener);
        myList.removeMouseMotionListener(myListMouseMotionListener);
    }

    protected void uninstallTabbedPaneListeners()
    {
        myTabbedPane.removePropertyChangeListener(myPropertyChangeListener);
        myTabbedPane.removeMouseListener(myMouseListener);
        myTabbedPane.removeMouseMotionListener(myMouseMotionListener);
    }

    /**
     * The event point must already be in list coordinates. When no row is found at the point, a
     * point above the list picks row 0 and any other point picks the last row.
     */
    protected void updateListBoxSelectionForEvent(MouseEvent evt)
    {
        if( myList == null )
        {
            return;
        }

        Point location = evt.getPoint();
        int index = myList.locationToIndex(location);

        if( index == -1 )
        {
            if( location.y < 0 )
            {
                index = 0;
            }
            else
            {
                index = (myList.getModel().getSize() - 1);
            }
        }
        if( myList.getSelectedIndex() != index )
        {
            myList.setSelectedIndex(index);
        }
    }

    /**
     * Mirrors autoScrollUp, stopping at the last row; with no selection (-1) it moves to row 0 if
     * the list has any rows.
     */
    private void autoScrollDown()
    {
        int index = myList.getSelectedIndex();
        int lastItem = myList.getModel().getSize() - 1;
        if( index < lastItem )
        {
            myList.setSelectedIndex(index + 1);
            myList.ensureIndexIsVisible(index + 1);
        }
    }

    /**
     * Ends a press-drag gesture begun on the tabbed pane. A release inside the list's visible area
     * selects the highlighted tab and hides the popup; a release elsewhere hides the popup only if
     * the drag had entered the list. Entry state and autoscroll are reset afterwards, except when
     * the release is over the list with no row selected.
     */
    protected class InvocationMouseHandler extends MouseAdapter
    {
        public void mouseReleased(MouseEvent e)
        {
            if( isVisible() )
            {
                Rectangle r = new Rectangle();
                MouseEvent newEvent = convertMouseEvent(e);
                Point location = newEvent.getPoint();
                myList.computeVisibleRect(r);
                if( r.contains(location) )
                {
                    Integer selectedItem = (Integer)myList.getSelectedValue();
                    if( selectedItem == null )
                    {
                        return;
                    }
                    int selectedTab = selectedItem.intValue();
                    // A disabled tab is not selected, but the popup still closes.
                    if( myTabbedPane.isEnabledAt(selectedTab) )
                    {
                        myTabbedPane.setSelectedIndex(selectedTab);
                    }
                    hide();
                }
                else if( myHasEntered )
                {
                    hide();
                }
            }
            myHasEntered = false;
            stopAutoScrolling();
        }
    }

    /**
     * Inside the list's vertical span, a drag marks the list as entered, stops autoscroll and
     * tracks the row under the pointer. Outside it, once entered, the drag autoscrolls toward the
     * pointer and restarts only when the direction changes. Before entry, only a drag above the
     * pane (y < 0) starts scrolling up.
     */
    protected class InvocationMouseMotionHandler extends MouseMotionAdapter
    {
        public void mouseDragged(MouseEvent evt)
        {
            if( isVisible() )
            {
                MouseEvent listEvent = convertMouseEvent(evt);
                Rectangle listVisibleRect = new Rectangle();
                myList.computeVisibleRect(listVisibleRect);
                // Only y is tested here, so a pointer beside the list within its height counts as
                // inside; the selection changes only if the point is also horizontally inside.
                if( (listEvent.getPoint().y >= listVisibleRect.y) && (listEvent.getPoint().y <=listVisibleRect.y + listVisibleRect.height - 1) )
                {
                    myHasEntered = true;
                    if( myIsAutoScrolling )
                    {
                        stopAutoScrolling();
                    }

                    // Process the mouse event as if it were from the list
                    Point location = listEvent.getPoint();
                    if( listVisibleRect.contains(location) )
                    {
                        updateListBoxSelectionForEvent(listEvent);
                    }
                }
                else
                {
                    if( myHasEntered )
                    {
                        int directionToScroll = ((listEvent.getPoint().y < listVisibleRect.y) ? SCROLL_UP : SCROLL_DOWN);
                        if( myIsAutoScrolling && (myScrollDirection != directionToScroll) )
                        {
                            stopAutoScrolling();
                            startAutoScrolling(directionToScroll);
                        }
                        else if( !myIsAutoScrolling )
                        {
                            startAutoScrolling(directionToScroll);
                        }
                    }
                    else
                    {
                        if( evt.getPoint().y < 0 )
                        {
                            myHasEntered = true;
                            startAutoScrolling(SCROLL_UP);
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles a release on the list itself: the tab whose index is the selected row value is
     * chosen if enabled, the pane is repainted on a later event-queue turn, and the popup hides.
     * With no row selected it does nothing.
     */
    protected class ListMouseHandler extends MouseAdapter
    {
        public void mouseReleased(MouseEvent event)
        {
            // Nothing is done if nothing is selected when the button is released.
            final Integer selectedValue = (Integer)myList.getSelectedValue();
            if( selectedValue == null )
            {
                return;
            }
            final int selectedIndex = selectedValue.intValue();
            if( myTabbedPane.isEnabledAt(selectedIndex) )
            {
                myTabbedPane.setSelectedIndex(selectedIndex);
                Runnable run = new Runnable()
                {
                    public void run()
                    {
                        myTabbedPane.repaint();
                    }
                };
                SwingUtilities.invokeLater(run);
            }
            hide();
        }
    }

    protected class ListMouseMotionHandler extends MouseMotionAdapter
    {
        /**
         * Moves the selection to the row under the pointer while the pointer is in the visible
         * part of the list.
         */
        public void mouseMoved(MouseEvent event)
        {
            Point location = event.getPoint();
            Rectangle r = new Rectangle();
            myList.computeVisibleRect(r);
            if( r.contains(location) )
            {
                updateListBoxSelectionForEvent(event);
            }
        }
    }

    /**
     * Keeps the list, scroller and popup in the tabbed pane's component orientation, setting each
     * only when it differs.
     */
    protected class PropertyChangeHandler implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent e)
        {
            String propertyName = e.getPropertyName();
            if( propertyName.equals("componentOrientation") )
            {
                ComponentOrientation o = (ComponentOrientation)e.getNewValue();
                if( myList != null && myList.getComponentOrientation() != o )
                {
                    myList.setComponentOrientation(o);
                }
                if( myScroller != null && myScroller.getComponentOrientation() != o )
                {
                    myScroller.setComponentOrientation(o);
                }
                if( o != getComponentOrientation() )
                {
                    setComponentOrientation(o);
                }
            }
        }
    }
    
    /**
     * Stores the overflow button's bounds on the scroller as a Rectangle client property,
     * replacing any earlier value.
     */
    public void setOverflowButtonBounds( int x, int y, int width, int height )
    {
        myScroller.putClientProperty( "OrangeTouch.overflowBounds", new Rectangle(x, y, width, height ) );
    }
}
