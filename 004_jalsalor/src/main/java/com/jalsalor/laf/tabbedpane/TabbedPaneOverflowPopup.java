/*
 * Shows the tabs of a JTabbedPane as rows of a heavyweight popup list, where each list value is an
 * Integer tab index drawn by TabbedPaneOverflowRenderer. Releasing the mouse on a row selects that
 * tab if it is enabled, then closes the popup. Handlers installed on the tabbed pane support
 * press-drag-release use. Dragging into the list tracks the selection. Dragging out again after
 * entering starts a timer that moves the selection one row every 100 ms, and release stops it. The
 * size is recomputed on every show, and while visible the tabbed pane carries the combo box's
 * doNotCancelPopup marker.
 */
package com.jalsalor.laf.tabbedpane;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Color;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ListDataListener;

public class TabbedPaneOverflowPopup extends JPopupMenu
{
   protected PropertyChangeListener myPropertyChangeListener;
   protected MouseListener myListMouseListener;
   protected MouseMotionListener myListMouseMotionListener;
   protected MouseListener myMouseListener;
   protected MouseMotionListener myMouseMotionListener;
   /**
    * Non-null only while autoscrolling; startAutoScrolling replaces it and stopAutoScrolling stops
    * and clears it.
    */
   protected Timer myAutoscrollTimer;
   protected JScrollPane myScroller;
   protected JList myList;
   protected int myMaxRowCount;
   protected JTabbedPane myTabbedPane;
   /**
    * Set once a drag reaches the list's visible rows, or runs above the tabbed pane; it allows
    * autoscroll and closing on release outside the list, and is reset on every release over the
    * tabbed pane.
    */
   protected boolean myHasEntered;
   protected boolean myIsAutoScrolling;
   /**
    * Holds SCROLL_UP or SCROLL_DOWN so a drag only restarts the timer when the direction changes.
    */
   protected int myScrollDirection;
   /**
    * Shared by all instances and fetched from a throwaway JComboBox when the first popup is built.
    */
   private static Object theHidePopupPropertyValue;
   protected static final int SCROLL_DOWN = 1;
   protected static final int SCROLL_UP = 0;
   /**
    * Placeholder with zero rows that the JList starts with; the constructor swaps in the caller's
    * model right after configuring the list.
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
    * The order matters: the list must exist before createScroller wraps it, and configurePopup
    * adds myScroller, so it must run after that. The constructor installs only the list listeners;
    * the tabbed pane handlers come from installTabbedPaneListeners.
    */
   public TabbedPaneOverflowPopup(JTabbedPane tabbedPane, ListModel listModel)
   {
      this.myHasEntered = false;
      this.myIsAutoScrolling = false;
      this.myScrollDirection = SCROLL_UP;
      this.myMaxRowCount = 5;
      this.myTabbedPane = tabbedPane;
      // Forces a heavyweight window for the popup.
      setLightWeightPopupEnabled(false);
      this.myList = createList();
      configureList();
      this.myList.setModel(listModel);
      this.myScroller = createScroller();
      configurePopup();
      // Borrow the combo box's "doNotCancelPopup" marker so clicks on the tabbed pane keep the popup open
      if (TabbedPaneOverflowPopup.theHidePopupPropertyValue == null)
         TabbedPaneOverflowPopup.theHidePopupPropertyValue = new JComboBox().getClientProperty("doNotCancelPopup");
   }

   public Integer getElementAt(int index)
   {
      // Model values are cast to Integer, so a model holding other types throws ClassCastException
      // here.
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
      // The marker stays on the tabbed pane only while the popup is shown and is cleared to null
      // when hidden.
      myTabbedPane.putClientProperty("doNotCancelPopup", visible
               ? theHidePopupPropertyValue : null);
      super.setVisible(visible);
   }

   /**
    * Does not call super.hide(); it clears the menu selection path only when this popup is on it,
    * and JPopupMenu then closes itself when deselected.
    */
   public void hide()
   {
      MenuSelectionManager manager = MenuSelectionManager.defaultManager();
      MenuElement selection[] = manager.getSelectedPath();
      for (int i = 0; i < selection.length; i++)
         if (selection[i] == this)
         {
            manager.clearSelectedPath();
            break;
         }

      // Repaints whenever any menu path was selected, even if this popup was not on it.
      if (selection.length > 0)
         myTabbedPane.repaint();
   }

   public boolean isFocusTraversable()
   {
      return false;
   }

   public void setMaxRowCount(int count)
   {
      myMaxRowCount = count;
   }

   /**
    * Width is the list's preferred width plus left and right insets, plus one pixel less than a
    * scrollbar width when rows exceed the client-property maximum. Height is replaced by the
    * row-count height, then grows by 2. Example: 8 rows of 20 px with a maximum of 5 gives a
    * height of 100 + 2 = 102 and a visible scrollbar.
    */
   public void setPopupSize()
   {
      Insets insets = getInsets();
      Dimension popupSize = myList.getPreferredSize();
      popupSize.width += insets.left + insets.right;
      popupSize.height += insets.top + insets.bottom;

      final int maxRowCount = ClientPropertyUtil.intValue(myTabbedPane, "OrangeTouch.popupMaximumRowCount");
      if (myList.getModel().getSize() > maxRowCount)
      {
         popupSize.width += UIManager.getInt("ScrollBar.width") - 1;
      }

      popupSize.setSize(popupSize.width / 1, getPopupHeightForRowCount(maxRowCount));
      // Anchored just below the tabbed pane; only the size of the result is kept, not the
      // position.
      Rectangle popupBounds = computePopupBounds(0, myTabbedPane.getBounds().height,
                                                 popupSize.width, popupSize.height);
      popupSize = popupBounds.getSize();
      popupSize.height = popupSize.height + 2;
      // Setting the minimum, preferred and maximum sizes to the same value pins the scroller in
      // the BoxLayout.
      myScroller.setMaximumSize(popupSize);
      myScroller.setPreferredSize(popupSize);
      myScroller.setMinimumSize(popupSize);
      myList.revalidate();
   }

   public void setSelectedItem(int listIndex)
   {
      myList.setSelectedIndex(listIndex);
      // Scrolls the viewport so a selection made from code is visible.
      myList.ensureIndexIsVisible(listIndex);
   }

   public void show(Component component, int x, int y)
   {
      // Sizing on every show keeps the popup in step with model or font changes since the last
      // show.
      setPopupSize();
      super.show(component, x, y);
   }

   public void togglePopup()
   {
      setVisible(!isVisible());
   }
   /**
    * Does nothing at row 0 or when nothing is selected (index -1).
    */
   protected void autoScrollUp()
   {
      int index = myList.getSelectedIndex();
      if (index > 0)
      {
         myList.setSelectedIndex(index - 1);
         myList.ensureIndexIsVisible(index - 1);
      }
   }

   /**
    * Only the vertical position can change: px and pw pass through. If the popup's bottom (py +
    * ph) falls below the usable screen area and the popup is shorter than the screen, y becomes
    * -ph so it sits above the tabbed pane. Example: ph 200 at py 30 on a 1000 px screen stays at
    * 30.
    */
   protected Rectangle computePopupBounds(int px, int py, int pw, int ph)
   {
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      GraphicsConfiguration gc = myTabbedPane.getGraphicsConfiguration();
      Rectangle screenBounds = null;
      Point p = new Point();
      SwingUtilities.convertPointFromScreen(p, myTabbedPane);
      if (gc != null)
      {
         // The screen insets are subtracted from the width and height only, not from the origin.
         Insets screenInsets = toolkit.getScreenInsets(gc);
         screenBounds = gc.getBounds();
         screenBounds.width -= (screenInsets.left + screenInsets.right);
         screenBounds.height -= (screenInsets.top + screenInsets.bottom);
      }
      else
      {
         // Without a graphics configuration, the full screen size is used instead of insets.
         screenBounds = new Rectangle(p, toolkit.getScreenSize());
      }
      Rectangle packRect = new Rectangle(px, py, pw, ph);
      if (py + packRect.height > screenBounds.y + screenBounds.height && packRect.height < screenBounds.height)
      {
         packRect.y = -packRect.height;
      }
      return packRect;
   }
   protected void configureList()
   {
      myList.setFont(myTabbedPane.getFont());
      myList.setForeground(myTabbedPane.getForeground());
      myList.setBackground(Color.WHITE);
      myList.setSelectionForeground(UIManager.getColor("ComboBox.selectionForeground"));
      myList.setSelectionBackground(UIManager.getColor("ComboBox.selectionBackground"));
      myList.setBorder(BorderFactory.createEmptyBorder());
      myList.setCellRenderer(new TabbedPaneOverflowRenderer(myTabbedPane));
      myList.setFocusable(false);
      myList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // Listeners are installed here, so this must run only once per list to avoid duplicates.
      installListListeners();
   }

   protected void configurePopup()
   {
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      setBorderPainted(true);
      setBorder(BorderFactory.createEmptyBorder());
      setOpaque(false);
      add(myScroller);
      setDoubleBuffered(true);
      setFocusable(false);
   }

   /**
    * Only the coordinates are translated into list space; the source stays the original component,
    * so callers use the result just for its point.
    */
   protected MouseEvent convertMouseEvent(MouseEvent evt)
   {
      Point convertedPoint = SwingUtilities.convertPoint((Component)evt
               .getSource(), evt.getPoint(), myList);
      MouseEvent newEvent = new MouseEvent((Component)evt
               .getSource(), evt.getID(), evt.getWhen(),
               evt.getModifiers(), convertedPoint.x, convertedPoint.y, evt
               .getClickCount(), evt.isPopupTrigger());
      return newEvent;
   }

   protected JList createList()
   {
      return new JList(EMPTY_LIST_MODEL)
      {

         public void processMouseEvent(MouseEvent e)
         {
            // Flip the control modifier so ctrl-clicks behave like plain clicks
            if (e.isControlDown())
            {
               e = new MouseEvent((Component)e
                        .getSource(), e.getID(), e.getWhen(),
                        e.getModifiers() ^ InputEvent.CTRL_MASK, e.getX(),
                        e.getY(), e.getClickCount(), e
                                 .isPopupTrigger());
            }
            super.processMouseEvent(e);
         }

      };
   }
   /**
    * The factory methods may return null in subclasses; the install methods then skip that
    * listener.
    */
   protected MouseListener createListMouseListener()
   {
      return new ListMouseHandler(TabbedPaneOverflowPopup.this);
   }

   protected MouseMotionListener createListMouseMotionListener()
   {
      return new ListMouseMotionHandler(this);
   }

   protected MouseListener createMouseListener()
   {
      return new InvocationMouseHandler(this);
   }
   protected MouseMotionListener createMouseMotionListener()
   {
      return new InvocationMouseMotionHandler(this);
   }
   protected PropertyChangeListener createPropertyChangeListener()
   {
      return new PropertyChangeHandler();
   }

   protected JScrollPane createScroller()
   {
      // Horizontal scrolling is off, so long titles are cut to the popup width.
      JScrollPane scrollpane = new JScrollPane(myList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                               ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      scrollpane.setFocusable(false);
      scrollpane.setViewportBorder(BorderFactory.createLineBorder(
               NetTheme.COLOR_BLUE_5));
      scrollpane.getVerticalScrollBar().putClientProperty("ScrollBar.comboBoxPopup", Boolean.TRUE);
      return scrollpane;
   }
   /**
    * Sums the renderer heights of the first min(maxRowCount, itemCount) rows, drawn unselected and
    * unfocused. A maxRowCount of zero or less counts all rows, and an empty total (no rows) falls
    * back to 100. Example: maxRowCount 0 and three 18 px rows give 54.
    */
   protected int getPopupHeightForRowCount(int maxRowCount)
   {

      int itemCount = myList.getModel().getSize();
      int rowCount = maxRowCount > 0 ? Math.min(maxRowCount, itemCount) : itemCount;
      int height = 0;
      ListCellRenderer renderer = myList.getCellRenderer();
      Object o = null;
      for (int i = 0; i < rowCount; i++)
      {
         o = myList.getModel().getElementAt(i);
         Component comp = renderer.getListCellRendererComponent(myList, o, i, false, false);
         height += comp.getPreferredSize().height;
      }
      if (height == 0)
      {
         height = 100;
      }
      return height;
   }

   protected void installListListeners()
   {
      if ((myListMouseListener = createListMouseListener()) != null)
         myList.addMouseListener(myListMouseListener);
      if ((myListMouseMotionListener = createListMouseMotionListener()) != null)
         myList.addMouseMotionListener(myListMouseMotionListener);
   }

   /**
    * Stores each listener so uninstallTabbedPaneListeners can remove the same instances; each call
    * makes new ones and overwrites the stored references.
    */
   protected void installTabbedPaneListeners()
   {
      if ((myPropertyChangeListener = createPropertyChangeListener()) != null)
         myTabbedPane.addPropertyChangeListener(myPropertyChangeListener);
      if ((myMouseListener = createMouseListener()) != null)
         myTabbedPane.addMouseListener(myMouseListener);
      if ((myMouseMotionListener = createMouseMotionListener()) != null)
         myTabbedPane.addMouseMotionListener(myMouseMotionListener);
   }

   protected void paintBorder(Graphics g)
   {
      super.paintBorder(g);
      g.setColor(NetTheme.COLOR_BLUE_5);

      // Draws a single pixel at the origin in the theme colour on top of the normal border.
      g.drawLine(0, 0, 0, 0);
   }
   /**
    * Any running timer is stopped first. The selection jumps to the row at the scroller's top edge
    * (point 1,1) for up, or 3 px above its bottom edge for down. From there the timer moves it one
    * row every 100 ms.
    */
   protected void startAutoScrolling(int direction)
   {
      if (myIsAutoScrolling)
         myAutoscrollTimer.stop();
      myIsAutoScrolling = true;
      if (direction == SCROLL_UP)
      {
         myScrollDirection = SCROLL_UP;
         Point convertedPoint = SwingUtilities.convertPoint(myScroller, 1, 1, myList);
         int top = myList.locationToIndex(convertedPoint);
         myList.setSelectedIndex(top);
         ActionListener timerAction = new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               autoScrollUp();
            }
         };
         myAutoscrollTimer = new Timer(100, timerAction);
      }
      else if (direction == SCROLL_DOWN)
      {
         myScrollDirection = SCROLL_DOWN;
         Dimension size = myScroller.getSize();
         Point convertedPoint = SwingUtilities.convertPoint(myScroller, new Point(
                  1, size.height - 1 - 2), myList);
         int bottom = myList.locationToIndex(convertedPoint);
         myList.setSelectedIndex(bottom);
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
    * With no timer, this only clears the flag, so it can be called on every release.
    */
   protected void stopAutoScrolling()
   {
      myIsAutoScrolling = false;
      if (myAutoscrollTimer != null)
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
      myTabbedPane
               .removePropertyChangeListener(myPropertyChangeListener);
      myTabbedPane.removeMouseListener(myMouseListener);
      myTabbedPane.removeMouseMotionListener(myMouseMotionListener);
   }

   /**
    * Expects a point in list coordinates. When locationToIndex returns -1, a point above the list
    * maps to row 0 and any other point maps to the last row. The selection is only set when it
    * changes, to avoid redundant selection events.
    */
   protected void updateListBoxSelectionForEvent(MouseEvent evt)
   {
      if (myList == null)
         return;

      Point location = evt.getPoint();
      int index = myList.locationToIndex(location);
      if (index == -1)
         if (location.y < 0)
            index = 0;
         else
            index = myList.getModel().getSize() - 1;
      if (myList.getSelectedIndex() != index)
         myList.setSelectedIndex(index);
   }

   /**
    * Stops at the last row, so the timer keeps running but changes nothing at the end.
    */
   private void autoScrollDown()
   {
      int index = myList.getSelectedIndex();
      if (index < myList.getModel().getSize() - 1)
      {
         myList.setSelectedIndex(index + 1);
         myList.ensureIndexIsVisible(index + 1);
      }
   }
   /**
    * Copies a new componentOrientation of the tabbed pane to the list, scroller and popup,
    * skipping any that already match.
    */
   protected class PropertyChangeHandler
            implements PropertyChangeListener
   {

      public void propertyChange(PropertyChangeEvent e)
      {
         if (e.getPropertyName().equals("componentOrientation"))
         {
            ComponentOrientation o = (ComponentOrientation)e
                     .getNewValue();
            if (myList != null && myList.getComponentOrientation() != o)
               myList.setComponentOrientation(o);
            if (myScroller != null && myScroller.getComponentOrientation() != o)
               myScroller.setComponentOrientation(o);
            if (o != getComponentOrientation())
               setComponentOrientation(o);
         }
      }

      protected PropertyChangeHandler()
      {
      }
   }
   /**
    * Release on the list itself: the selected value is a tab index. A disabled tab leaves the tab
    * selection alone, but the popup still closes.
    */
   protected static class ListMouseHandler extends MouseAdapter
   {
      private final TabbedPaneOverflowPopup popup;

      protected ListMouseHandler(TabbedPaneOverflowPopup popup)
      {
         this.popup = popup;
      }

      public void mouseReleased(MouseEvent event)
      {
         Integer n = (Integer)popup.myList.getSelectedValue();
         if (n != null && popup.myTabbedPane.isEnabledAt(n))
         {
            popup.myTabbedPane.setSelectedIndex(n);
         }
         popup.hide();
      }
   }
   /**
    * Hover moves the selection, but only for points inside the list's visible area.
    */
   protected static class ListMouseMotionHandler extends MouseMotionAdapter
   {

      private final TabbedPaneOverflowPopup popup;

      protected ListMouseMotionHandler(TabbedPaneOverflowPopup popup)
      {
         this.popup = popup;
      }

      public void mouseMoved(MouseEvent event)
      {
         Point location = event.getPoint();
         Rectangle r = new Rectangle();
         popup.myList.computeVisibleRect(r);
         if (r.contains(location))
            popup.updateListBoxSelectionForEvent(event);
      }
   }
   /**
    * Handles release over the tabbed pane after a press that opened the popup. Release inside the
    * list's visible area picks the row. Release elsewhere closes the popup only if the drag had
    * entered the list, so a plain click that opened it leaves it open.
    */
   protected static class InvocationMouseHandler extends MouseAdapter
   {

      private final TabbedPaneOverflowPopup popup;

      protected InvocationMouseHandler(TabbedPaneOverflowPopup popup)
      {
         this.popup = popup;
      }

      public void mouseReleased(MouseEvent e)
      {
         if (popup.isVisible())
         {
            Rectangle r = new Rectangle();
            MouseEvent newEvent = popup.convertMouseEvent(e);
            Point location = newEvent.getPoint();
            popup.myList.computeVisibleRect(r);
            if (r.contains(location))
            {
               Integer n = (Integer)popup.myList.getSelectedValue();
               if (n == null)
               {
                  return;
               }
               if (popup.myTabbedPane.isEnabledAt(n))
               {
                  popup.myTabbedPane.setSelectedIndex(n);
               }

               popup.hide();
            }
            else if (popup.myHasEntered)
               popup.hide();
         }
         popup.myHasEntered = false;
         popup.stopAutoScrolling();
      }
   }
   /**
    * Drag tracking from the tabbed pane, with points translated into list space. Inside the
    * visible rows' vertical band, it marks entry, stops autoscroll and follows the pointer.
    * Outside that band after entry, it autoscrolls toward the pointer. A drag that never entered
    * but moves above the tabbed pane starts scrolling up.
    */
   protected static class InvocationMouseMotionHandler extends MouseMotionAdapter
   {

      private final TabbedPaneOverflowPopup popup;

      protected InvocationMouseMotionHandler(TabbedPaneOverflowPopup popup)
      {
         this.popup = popup;
      }

      public void mouseDragged(MouseEvent evt)
      {
         if (popup.isVisible())
         {
            MouseEvent listEvent = popup.convertMouseEvent(evt);
            Rectangle listVisibleRect = new Rectangle();
            popup.myList.computeVisibleRect(listVisibleRect);
            if (listEvent.getPoint().y >= listVisibleRect.y && listEvent.getPoint().y <= listVisibleRect.y + listVisibleRect.height - 1)
            {
               popup.myHasEntered = true;
               if (popup.myIsAutoScrolling)
                  popup.stopAutoScrolling();
               // The band test checks only y, so this horizontal check keeps points beside the
               // list from moving the selection.
               if (listVisibleRect.contains(listEvent.getPoint()))
                  popup.updateListBoxSelectionForEvent(listEvent);
            }
            else if (popup.myHasEntered)
            {
               // Outside the band, a y at or past the band's top means the pointer is below the
               // list.
               int directionToScroll = listEvent.getPoint().y >= listVisibleRect.y ? SCROLL_DOWN : SCROLL_UP;
               // The timer restarts only when the direction changes, so its 100 ms rhythm is not
               // reset by every drag event.
               if (popup.myIsAutoScrolling && popup.myScrollDirection != directionToScroll)
               {
                  popup.stopAutoScrolling();
                  popup.startAutoScrolling(directionToScroll);
               }
               else if (!popup.myIsAutoScrolling)
                  popup.startAutoScrolling(directionToScroll);
            }
            else if (evt.getPoint().y < 0)
            {
               popup.myHasEntered = true;
               popup.startAutoScrolling(SCROLL_UP);
            }
         }
      }
   }
}
