package com.jalsalor.laf.tabbedpane;

import com.jalsalor.laf.NetTabbedPaneUI;

import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultListModel;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;

/**
 * Class used to add overflow functionality to a tabbed pane.
 */
public class TabbedPaneOverflowSupport extends MouseInputAdapter
    implements ChangeListener, PropertyChangeListener {
    /** Width of the overflow button */
    public static final int OVERFLOW_BUTTON_WIDTH = 22;
    /**
     * This starts as true so that the first updateCachedValues call always runs the scan.
     */
    public boolean myOverflowTabSelected = true;

    private int myCachedSize;
    private int myCachedWidth;
    private int myFirstTrailingOverflowTab;
    private int myLastLeadingOverflowTab;
    private DefaultListModel myListModel = new DefaultListModel();
    private TabbedPaneOverflowPopup myOverflowPopup;
    private Rectangle myOverflowRectangle = new Rectangle();
    private boolean myOverflowRollovered;
    private JTabbedPane myTabbedPane;
    private boolean myTabLayoutChanged;

    public TabbedPaneOverflowSupport(final JTabbedPane tabbedPane) {
        myTabbedPane = tabbedPane;
        myOverflowPopup = new TabbedPaneOverflowPopup(tabbedPane, myListModel);
    }

    /**
     * Installs the keyboard actions which are required for this UI.
     */
    public void installKeyboardActions() {
        // Only the actions are registered here. The key strokes that trigger them are bound
        // elsewhere under these names.
        myTabbedPane.getActionMap().put("hideOverflowPopup", new HidePopupAction(this));
        myTabbedPane.getActionMap().put("selectTabFromOverflow", new EnterAction(this));
    }

    /**
     * Installs the listeners for this UI.
     */
    public void installListeners() {
        myTabbedPane.addMouseListener(this);
        myTabbedPane.addChangeListener(this);
        myTabbedPane.addMouseMotionListener(this);
        myTabbedPane.addPropertyChangeListener(this);
        // The popup also listens to the tabbed pane. It is installed and removed together with
        // this object's listeners.
        myOverflowPopup.installTabbedPaneListeners();
    }

    /**
     * Removes the keyboard actions installed by this UI.
     */
    public void uninstallKeyboardActions() {
        myTabbedPane.getActionMap().remove("hideOverflowPopup");
        myTabbedPane.getActionMap().remove("selectTabFromOverflow");
    }

    /**
     * Removes the listener installed by this UI.
     */
    public void uninstallListeners() {
        myTabbedPane.removeMouseListener(this);
        myTabbedPane.removeChangeListener(this);
        myTabbedPane.removeMouseMotionListener(this);
        myTabbedPane.removePropertyChangeListener(this);
        myOverflowPopup.uninstallTabbedPaneListeners();
    }

    /**
     * Determines if the overflow tab popup is visible.
     *
     * @return <code>true</code> if the overflow popup is visible.
     */
    public boolean isOverflowVisible() {
        return myOverflowPopup.isVisible();
    }

    /**
     * Calculates the indices of the tabbed pane which need to be displayed within
     * the popup overflow dialog.
     *
     * @param start the x location from which the first tab is laid out.
     * @param maxDisplay the horizontal space available to display the tabs.
     * @param rects the tab rectangles, updated (when necessary) according to tab layout.
     */
    public void calculateOverflowIndices(int start, int maxDisplay, final Rectangle[] rects) {
        FontMetrics metrics = myTabbedPane.getFontMetrics(myTabbedPane.getFont());
        int tabCount = myTabbedPane.getTabCount();
        int placement = myTabbedPane.getTabPlacement();
        boolean vertical = (placement == SwingConstants.LEFT) || (placement == SwingConstants.RIGHT);
        // Both indices are reset on every scan. A value of -1 means there is no overflow on that
        // side.
        myFirstTrailingOverflowTab = -1;
        myLastLeadingOverflowTab = -1;
        boolean overflowInLeading = false;
        Rectangle lastSelectedRect = new Rectangle();

        for (int i = 0; i < tabCount; i++) {
            // Rectangles are changed in place, and only for TOP and BOTTOM placement. For LEFT and
            // RIGHT placement both indices stay -1, so no overflow is reported.
            Rectangle rect = rects[i];

            if (!vertical) {
                if (i > 0) {
                    rect.x = rects[i - 1].x + rects[i - 1].width;
                } else {
                    rect.x = start;
                }

                rect.width = ((NetTabbedPaneUI) myTabbedPane.getUI()).calculateTabWidth(placement, i, metrics);

                // Overflow begins at the first tab whose right edge passes the limit. The last tab
                // only has to fit inside maxDisplay - 1, because it needs no room reserved for the
                // overflow button; every other tab must leave OVERFLOW_BUTTON_WIDTH (22) pixels
                // free. Example: with maxDisplay 300, a middle tab ending at 290 overflows (290 >
                // 278), while the last tab ending at 290 fits (290 <= 299). Only the first such
                // tab is acted on.
                if (((rect.x + rect.width) > (maxDisplay - ((i == (tabCount - 1)) ? 1 : OVERFLOW_BUTTON_WIDTH))) &&
                    (myFirstTrailingOverflowTab < 0)) {
                    // A tab beyond the selected one starts the trailing overflow. If the limit is
                    // already passed at or before the selected tab, the selected tab would be
                    // hidden, so the overflow has to be taken from the leading tabs.
                    if (i > myTabbedPane.getSelectedIndex()) {
                        myFirstTrailingOverflowTab = i;
                    } else {
                        overflowInLeading = true;
                    }
                }

                if (i == myTabbedPane.getSelectedIndex()) {
                    lastSelectedRect.setBounds(rect);
                }
            }
        }

        // When the selected tab ends inside the area left free of the button, no leading overflow
        // is needed. In that case myLastLeadingOverflowTab stays -1, as reset above.
        if ((lastSelectedRect.x + lastSelectedRect.width) <= (maxDisplay - OVERFLOW_BUTTON_WIDTH)) {
            return;
        }

        if (overflowInLeading) {
            int rightEdge;

            // This is how far the selected tab's right edge reaches past maxDisplay. Enough
            // leading tabs must be hidden to cover this distance.
            rightEdge = (lastSelectedRect.x + lastSelectedRect.width) - maxDisplay;

            // The sum starts at minus the button width, so hidden tabs must also make room for the
            // button. Example: the selected tab ends at 350 with maxDisplay 300, so rightEdge is
            // 50. With leading widths of 40 and 40, the sum goes -22, then 18, then 58 > 50, so
            // tabs 0 and 1 go into the overflow.
            int width = -OVERFLOW_BUTTON_WIDTH;

            for (int i = 0;
                    i < myTabbedPane.getSelectedIndex(); i++) {
                width += rects[i].width;

                // The check is <= 0 and not < 0, so a result of index 0 does not stop the scan.
                // The break ends the loop after the first match anyway.
                if ((width > rightEdge) && (myLastLeadingOverflowTab <= 0)) {
                    myLastLeadingOverflowTab = i;

                    break;
                }
            }
        }
    }

    /**
     * Returns the index of the tabbed pane which is the last visible index. This means
     * that the tab index returned is not present in the popup overflow popup dialog.
     * <p/>
     * If no overflow exists, the number of elements within the tabs held by the tabbed pane
     * minus one is returned.
     *
     * @return the index of the last tab in the tabbed pane which can be seen.
     */
    public int getLastVisibleTab() {
        // The check is > 0 and not >= 0, so a trailing index of 0 counts as no trailing overflow.
        // This matches hasTrailingOverflow.
        if (myFirstTrailingOverflowTab > 0) {
            return (myFirstTrailingOverflowTab - 1);
        }

        return (myTabbedPane.getTabCount() - 1);
    }

    /**
     * Gets a reference to the rectangle which is inhabited by the overflow button.
     *
     * @return a reference to the rectangle which is inhabited by the overflow button.
     */
    public Rectangle getOverflowRectangle() {
        return myOverflowRectangle;
    }

    public boolean hasLeadingOverflow() {
        return myLastLeadingOverflowTab >= 0;
    }

    public boolean hasOverflow() {
        return hasLeadingOverflow() || hasTrailingOverflow();
    }

    public boolean hasTrailingOverflow() {
        // The trailing side requires > 0, while the leading side accepts index 0 (>= 0). The two
        // are tested differently.
        return myFirstTrailingOverflowTab > 0;
    }

    public boolean isInLeadingOverflow(int tabIndex) {
        if (hasLeadingOverflow()) {
            return tabIndex <= myLastLeadingOverflowTab;
        } else {
            return false;
        }
    }

    public boolean isInOverflow(int tabIndex) {
        return (isInLeadingOverflow(tabIndex) || isInTrailingOverflow(tabIndex));
    }

    public boolean isInTrailingOverflow(int tabIndex) {
        if (hasTrailingOverflow()) {
            return tabIndex >= myFirstTrailingOverflowTab;
        } else {
            return false;
        }
    }

    public boolean isOverflowRollovered() {
        return myOverflowRollovered;
    }

    /**
     * Clears the rollover state when the mouse exits the tabbed pane.  If there is
     * overflow, the overflow button and the selected tab are repainted.
     *
     * @param e Mouse event received from listener installed to the tabbed pane.
     */
    public void mouseExited(final MouseEvent e) {
        myOverflowRollovered = false;

        if (hasOverflow()) {
            myTabbedPane.repaint(myOverflowRectangle);
            myTabbedPane.repaint(myTabbedPane.getUI().getTabBounds(myTabbedPane, myTabbedPane.getSelectedIndex()));
        }
    }

    /**
     * Checks to see if the mouse is over the popup trigger button area.  If there is
     * overflow, the overflow button and the selected tab are repainted.
     *
     * @param e Mouse event received from listener installed to the tabbed pane.
     */
    public void mouseMoved(final MouseEvent e) {
        myOverflowRollovered = false;

        if (hasOverflow()) {
            // The selected tab is repainted along with the button on every move, even when the
            // rollover state has not changed.
            myOverflowRollovered = myOverflowRectangle.contains(e.getPoint());
            myTabbedPane.repaint(myOverflowRectangle);
            myTabbedPane.repaint(myTabbedPane.getUI().getTabBounds(myTabbedPane, myTabbedPane.getSelectedIndex()));
        }
    }

    /**
     * Checks to see if the mouse has been pressed within the popup trigger button area.  If so
     * then the popup overflow dialog is shown, otherwise it is hidden.
     *
     * @param e Mouse event received from listener installed to the tabbed pane.
     */
    public void mousePressed(final MouseEvent e) {
        // Pressing the button while the popup is showing falls through to the else branch. So a
        // second press on the button closes the popup.
        if (myOverflowRectangle.contains(e.getPoint()) && !myOverflowPopup.isVisible() &&
                myTabbedPane.isEnabled()) {
            showOverflowPopup();
        } else {
            myOverflowPopup.setVisible(false);
        }
    }

    /**
     * Moves the selection within the overflow popup list, showing the popup first if needed.
     *
     * @param direction which way to move.  SwingConstants.SOUTH moves to the next enabled tab and
     * SwingConstants.NORTH to the previous one; any other value hides the overflow popup extra tabs list.
     */
    public void navigateSelectedTab(int direction) {
        if ((direction != SwingConstants.NORTH) && (direction != SwingConstants.SOUTH)) {
            myOverflowPopup.setVisible(false);

            return;
        }

        // The first key press only opens the popup and selects its first row. Later presses move
        // the selection to the next or previous enabled tab.
        if (!myOverflowPopup.isVisible()) {
            showOverflowPopup();
            myOverflowPopup.setSelectedItem(0);
        } else {
            if (direction == SwingConstants.SOUTH) {
                myOverflowPopup.setSelectedItem(getNextEnabledTab(myOverflowPopup.getSelectedIndex()));
            } else {
                myOverflowPopup.setSelectedItem(getPreviousEnabledTab(myOverflowPopup.getSelectedIndex()));
            }

            // The whole pane is repainted after the popup selection moves.
            myTabbedPane.repaint();
        }
    }

    /**
     * Ensures that if the index of the title to be applied to a tab is changed then all of the tabs available
     * within the tabbed pane will be reviewed.
     *
     * @param event the event indicating the property which has changed.  This may be the indexForTitle property.
     */
    public void propertyChange(final PropertyChangeEvent event) {
        if ("indexForTitle".equals(event.getPropertyName())) {
            myTabLayoutChanged = true;
        }
    }

    /**
     * Sets the rectangle which describes the area of the tabbed pane inhabited by the
     * button which triggers the popup overflow dialog.
     *
     * @param x the x co-ordinate of the overflow rectangle
     * @param y the y co-ordinate of the overflow rectangle
     * @param width the width of the overflow rectangle
     * @param height the height of the overflow rectangle
     */
    public void setOverflowButtonBounds(int x, int y, int width, int height) {
        myOverflowRectangle.setBounds(x, y, width, height);
    }

    /**
     * Informs the UI that a change has been made to the selected tab.  Records whether
     * the newly selected tab lies in the overflow and hides the overflow popup if it is shown.
     *
     * @param changeEvent the event which describes the selected tab has changed.
     */
    public void stateChanged(final ChangeEvent changeEvent) {
        // This flag makes the next updateCachedValues call rescan the layout, so a tab chosen from
        // the popup is brought into view.
        myOverflowTabSelected = isInOverflow(myTabbedPane.getSelectedIndex());

        if (myOverflowPopup.isVisible()) {
            myOverflowPopup.setVisible(false);
        }
    }

    /**
     * Caches values used to calculate overflow tabs.  Initially we assume that the the tabbed pane needs to be
     * scanned for overflow, this is done in the {@link #calculateOverflowIndices(int, int, Rectangle[])}
     * method.
     *
     * @param maxDisplay the maximum horizontal or vertical space to be used when laying out tabs
     * @param start the y or x location of the area of the tabbed pane designated for the tab runs.
     * @param tableRects the set of Rectangle objects which define the bounds of the tabs when they are full laid-out.
     */
    public void updateCachedValues(int maxDisplay, int start, final Rectangle[] tableRects) {
        // The layout is recalculated when a tab that was in the overflow is selected, when the
        // width or tab count changes, or when an indexForTitle change is flagged. Otherwise the
        // indices from the previous scan are kept. The parameter order here is (maxDisplay,
        // start), which is the reverse of calculateOverflowIndices.
        if (myOverflowTabSelected || (myTabbedPane.getWidth() != myCachedWidth) ||
                (myCachedSize != myTabbedPane.getTabCount()) || myTabLayoutChanged) {
            myCachedWidth = myTabbedPane.getWidth();
            myCachedSize = myTabbedPane.getTabCount();
            myTabLayoutChanged = false;
            calculateOverflowIndices(start, maxDisplay, tableRects);
        }
    }

    private Point calculatePopupPosition() {
        Point location = new Point();

        // The popup is placed 2 pixels to the right of the button's left edge.
        location.x = myOverflowRectangle.x + 2;

        switch (myTabbedPane.getTabPlacement()) {
            case SwingConstants.TOP:
                location.y = myOverflowRectangle.y + myOverflowRectangle.height;

                break;

            case SwingConstants.BOTTOM:
                // The popup size is set before its preferred height is read, so that for BOTTOM
                // placement it can be placed above the button. LEFT and RIGHT leave y at 0.
                myOverflowPopup.setPopupSize();
                location.y = myOverflowRectangle.y - myOverflowPopup.getPreferredSize().height;

                break;
        }

        return (location);
    }

    private int getNextEnabledTab(int index) {
        for (int i = index + 1; i < myOverflowPopup.getListSize(); i++) {
            // List rows map to tab indices, so enabled state is checked on the tab and not on the
            // row.
            Integer tab = (Integer) myOverflowPopup.getElementAt(i);

            if (myTabbedPane.isEnabledAt(tab.intValue())) {
                return (i);
            }
        }

        // If no enabled tab follows, the selection stays where it is and does not wrap around.
        return (index);
    }

    private int getPreviousEnabledTab(int index) {
        for (int i = index - 1; i >= 0; i--) {
            Integer tab = (Integer) myOverflowPopup.getElementAt(i);

            if (myTabbedPane.isEnabledAt(tab.intValue())) {
                return (i);
            }
        }

        // If no enabled tab comes before, the selection stays where it is.
        return (index);
    }

    private void initialiseOverflowPopupList() {
        // The list is rebuilt each time the popup opens. It holds the leading hidden indices in
        // order, then the trailing ones, and each entry is a tab index stored as an Integer.
        myListModel.removeAllElements();

        if (hasLeadingOverflow()) {
            for (int i = 0;
                    i <= myLastLeadingOverflowTab; i++) {
                myListModel.addElement(new Integer(i));
            }
        }

        if (hasTrailingOverflow()) {
            for (int i = myFirstTrailingOverflowTab;
                    i < myTabbedPane.getTabCount(); i++) {
                myListModel.addElement(new Integer(i));
            }
        }
    }

    private void showOverflowPopup() {
        // Without any overflow there is nothing to list, so the popup is not shown.
        if (!hasOverflow()) {
            return;
        }

        initialiseOverflowPopupList();

        Point location = calculatePopupPosition();
        myOverflowPopup.show(myTabbedPane, location.x, location.y);
    }

    private static class EnterAction extends AbstractAction {
        private final TabbedPaneOverflowSupport support;

        private EnterAction(final TabbedPaneOverflowSupport tpos) {
            support = tpos;
        }

        public void actionPerformed(ActionEvent e) {
            JTabbedPane tab = (JTabbedPane) e.getSource();

            if (!tab.isEnabled()) {
                return;
            }

            if (support.myOverflowPopup.isVisible()) {
                // If the popup is open, Enter selects the tab for the highlighted row. This
                // selection change then hides the popup through stateChanged.
                Integer selectedValue = (Integer) support.myOverflowPopup.getSelectedValue();

                if (selectedValue != null) {
                    tab.setSelectedIndex(selectedValue.intValue());
                }
            } else {
                // use the root pane's default Enter action
                JRootPane rootPane = javax.swing.SwingUtilities.getRootPane(tab);

                if (rootPane == null) {
                    return;
                }

                InputMap map = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
                ActionMap am = rootPane.getActionMap();

                if ((map != null) && (am != null)) {
                    // If the popup is closed, Enter is passed on to whatever action the root pane
                    // binds to Enter in its focused-window input map. The event's source is set to
                    // the root pane.
                    Object obj = map.get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));

                    if (obj != null) {
                        Action action = am.get(obj);

                        if (action != null) {
                            action.actionPerformed(new ActionEvent(rootPane, e.getID(), e.getActionCommand(), e.getWhen(),
                                    e.getModifiers()));
                        }
                    }
                }
            }
        }
    }

    private static class HidePopupAction extends AbstractAction {
        private final TabbedPaneOverflowSupport support;

        private HidePopupAction(final TabbedPaneOverflowSupport tpos) {
            support = tpos;
        }

        public boolean isEnabled() {
            // This action counts as enabled only while the popup is visible, so its key binding
            // does nothing when the popup is closed.
            return (support.myOverflowPopup != null) && support.myOverflowPopup.isVisible();
        }

        public void actionPerformed(ActionEvent e) {
            // The popup is hidden only when the tabbed pane is enabled.
            if (((JTabbedPane) e.getSource()).isEnabled()) {
                support.myOverflowPopup.setVisible(false);
            }
        }
    }
}
