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

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;

/**
 * Support class for displaying a popup list on a <code>NetTabbedPaneUI</code> instance which
 * displays those tabs which by default are hidden from view when there are more
 * tabs than can be displayed in the available display area.
 */
public class TabbedPaneOverflowSupport extends MouseInputAdapter implements ChangeListener,
                                                                            PropertyChangeListener {
    /**
     * Creates a new overflow support object using the tabbed pane to which
     * this UI applies.
     * @param tabPane The tabbed pane to which the UI applies.
     */
    public TabbedPaneOverflowSupport( JTabbedPane tabPane ) {
        myTabbedPane = tabPane;
        myOverflowPopup = new TabbedPaneOverflowPopup( tabPane, myListModel );
    }

    // Constants

    /**
     * Width of the overflow popup button.
     */
    public static final int OVERFLOW_BUTTON_WIDTH = 35;

    // Member data

    /**
     * Flag which indicates if the currently selected tab is in the overflow area (left or right).
     * Used to avoid unnecessary refreshing of all the cached data.
     */
    public boolean myOverflowTabSelected = true;

    /**
     * Tab count seen at the last recalculation; a change forces updateCachedValues to recompute
     * the overflow indices.
     */
    private int myCachedSize;

    /**
     * Tabbed pane width seen at the last recalculation; a resize forces the overflow indices to be
     * recomputed.
     */
    private int myCachedWidth;

    /**
     * Index of the first tab hidden past the trailing edge, or -1. Only values above 0 count as
     * trailing overflow.
     */
    private int myFirstTrailingOverflowTab;

    /**
     * Index of the last tab hidden before the leading edge, or -1 when none is hidden. Tabs 0 to
     * this index are in leading overflow.
     */
    private int myLastLeadingOverflowTab;

    /**
     * <code>DefaultListModel</code> object which contains the data passed to the popup panel.
     */
    private DefaultListModel myListModel = new DefaultListModel();

    /**
     * <code>TabbedPaneOverflowPopup</code> object which is displayed when the overflow
     * button is pressed.
     */
    private TabbedPaneOverflowPopup myOverflowPopup;

    /**
     * Rectangle which contains the area where the overflow button is drawn.
     */
    private Rectangle myOverflowRectangle = new Rectangle();

    /**
     * True while the pointer is over the overflow button. It is only set while the pane has
     * overflow.
     */
    private boolean myOverflowRollovered;

    /**
     * JTabbedPane to which this object applies.
     */
    private JTabbedPane myTabbedPane;

    /**
     * Flag which indicates if the <code>JTabbedPane</code> has been modified to an extent which
     * requires the values used to calculate the dimensions of the laid-out tabs to be recalculated.
     */
    private boolean myTabLayoutChanged;

    // Instance methods

    /**
     * Installs the keybard actions used to manipulate the overflow popup via
     * the keyboard.
     */
    public void installKeyboardActions() {
        myTabbedPane.getActionMap().put( "hideOverflowPopup", new HidePopupAction() );
        myTabbedPane.getActionMap().put( "selectTabFromOverflow", new EnterAction() );
    }

    /**
     * Installs listener implementations for this support class on the tabbed pane
     * and overflow popup.
     */
    public void installListeners() {
        myTabbedPane.addMouseListener( this );
        myTabbedPane.addChangeListener( this );
        myTabbedPane.addMouseMotionListener( this );
        myTabbedPane.addPropertyChangeListener( this );
        AccessibleContext ctx = myTabbedPane.getAccessibleContext();
        if (ctx != null) {
            ctx.addPropertyChangeListener( this );
        }
        myOverflowPopup.installTabbedPaneListeners();
    }

    /**
     * Removes the listeners and actions installed on the tabbed pane to support
     * the overflow popup actions.
     */
    public void uninstallKeyboardActions() {
        myTabbedPane.getActionMap().remove( "hideOverflowPopup" );
        myTabbedPane.getActionMap().remove( "selectTabFromOverflow" );
    }

    /**
     * Removes listeners earlier set on the parent tabbed pane and overflow popup objects.
     */
    public void uninstallListeners() {
        myTabbedPane.removeMouseListener( this );
        myTabbedPane.removeChangeListener( this );
        myTabbedPane.removeMouseMotionListener( this );
        myTabbedPane.removePropertyChangeListener( this );
        AccessibleContext ctx = myTabbedPane.getAccessibleContext();
        if (ctx != null) {
            ctx.removePropertyChangeListener( this );
        }
        myOverflowPopup.uninstallTabbedPaneListeners();
    }

    /**
     * Checks if the overflow popup is visible.
     * @return Returns true if the overflow popup is currently visible, otherwise
     * returns false.
     */
    public boolean isOverflowVisible() {
        return myOverflowPopup.isVisible();
    }

    /**
     * Calculates the start and end indices of the hidden leading and trailing edge tabs,
     * together with the rectangle bounds for the hidden tabs.
     * @param tabAreaX         Starting X position of the tab area.
     * @param tabAreaWidth     Width of the visible tab area.
     * @param rects            Array of Rectangle objects bounding each tab.
     */
    public void calculateOverflowIndices( int tabAreaX, int tabAreaWidth, Rectangle[] rects ) {
        FontMetrics metrics = myTabbedPane.getFontMetrics( myTabbedPane.getFont() );
        int tabCount = myTabbedPane.getTabCount();
        int tabPlacement = myTabbedPane.getTabPlacement();
        boolean verticalTabRuns = (tabPlacement == JTabbedPane.LEFT ||
            tabPlacement == JTabbedPane.RIGHT);
        // Reset both indices first, so a pass that finds no overflow leaves hasOverflow() false.
        myFirstTrailingOverflowTab = -1;
        myLastLeadingOverflowTab = -1;
        boolean recalculateLeadingOverflow = false;
        Rectangle selectedTabRect = new Rectangle();

        for (int i = 0; i < tabCount; i++) {
            Rectangle rect = rects[i];
            // Only horizontal runs (TOP/BOTTOM) are measured. With LEFT/RIGHT placement the loop
            // changes nothing and both indices stay -1.
            if (!verticalTabRuns) {
                if (i > 0) {
                    // Tabs are laid end to end from tabAreaX, so each tab's x depends on the width
                    // just set for the tab before it.
                    rect.x = rects[i - 1].x + rects[i - 1].width;
                }
                else {
                    rect.x = tabAreaX;
                }
                // Calculate a new tab width here directly from the UI rather than
                // using the standard layout value.
                rect.width = ((NetTabbedPaneUI)myTabbedPane.getUI()).calculateTabWidth( tabPlacement, i, metrics );
                int tabX = rect.x + rect.width;
                // The last tab only has to fit inside the area, with 1 px kept back. Any other tab
                // must also leave room for the overflow button. With width 400, tab 3 of 5
                // overflows once its right edge passes 365. The last tab overflows once it passes
                // 399.
                int offset = i == (tabCount - 1) ? 1 : OVERFLOW_BUTTON_WIDTH;
                if (tabX > (tabAreaWidth - offset)) {
                    if (myFirstTrailingOverflowTab < 0) {
                        // Trailing overflow starts only at a tab after the selection. If the
                        // selection itself or an earlier tab crosses the limit, the selection has
                        // to stay visible, so leading tabs are hidden instead.
                        if (i > myTabbedPane.getSelectedIndex()) {
                            myFirstTrailingOverflowTab = i;
                        }
                        else {
                            recalculateLeadingOverflow = true;
                        }
                    }
                }
                if (i == myTabbedPane.getSelectedIndex()) {
                    selectedTabRect.setBounds( rect );
                }
            }
        }

        // Returns early when the selected tab clears the button area. Any leading-overflow case is
        // then dropped and the index stays -1.
        if ((selectedTabRect.x + selectedTabRect.width) <= (tabAreaWidth - OVERFLOW_BUTTON_WIDTH)) {
            // Current tab does not extend into the overflow button area
            return;
        }

        if (recalculateLeadingOverflow) {
            // The selected tab plus the button fit in the area, so enough leading tabs are hidden
            // to pull it into view.
            if ((selectedTabRect.width + OVERFLOW_BUTTON_WIDTH) <= tabAreaWidth) {
                // Current selected tab will fit into the space available.
                // Calculate how many of the preceding tabs will also be hidden with this tab visible.
                int selectedTabOverflow = (selectedTabRect.x + selectedTabRect.width) - tabAreaWidth;
                // Starting at minus the button width means the hidden tabs must also make room for
                // the button. With tab widths of 100 and an overflow of 180, idx 0 gives 65 and
                // idx 1 gives 165. At idx 2 the sum is 265 > 180, so tabs 0 to 2 are hidden.
                int leadingWidth = -OVERFLOW_BUTTON_WIDTH;
                for (int idx = 0; idx < myTabbedPane.getSelectedIndex(); idx++) {
                    leadingWidth += rects[idx].width;
                    // The `<= 0` test allows an assignment while the index is still -1, or 0 from
                    // an earlier match. The break ends the search at the first tab that frees
                    // enough width.
                    if ((leadingWidth > selectedTabOverflow) && (myLastLeadingOverflowTab <= 0)) {
                        myLastLeadingOverflowTab = idx;
                        break;
                    }
                    else {
                        // The preceding tabs never add up to enough width, so every tab before the
                        // selection is hidden.
                        if ((idx == (myTabbedPane.getSelectedIndex() - 1)) &&
                            (myLastLeadingOverflowTab <= 0)) {
                            // Selected tab will push the overflow tab index right up to the
                            // selected tab index
                            myLastLeadingOverflowTab = idx;
                        }
                    }
                }
            }
            else {
                // Currently selected tab will not fit into the available display area,
                // so set the number of leading overflow tabs to be the same as the
                // selected tab index
                myLastLeadingOverflowTab = myTabbedPane.getSelectedIndex();
            }
        }
    }

    /**
     * Returns the index of the last tab drawn visibly in the <code>JTabbedPane</code>.  If
     * there are no hidden tabs, this is the same as <code>JTabbedPane.getTabCount() - 1</code>,
     * otherwise it is the index of the last tab immediately before the left edge of the
     * drawing area which displays the overflow button.
     * @return Returns the index of the last tab visible in the <code>JTabbedPane</code>.
     */
    public int getLastVisibleTab() {
        // Index 0 counts as no trailing overflow, which matches hasTrailingOverflow().
        if (myFirstTrailingOverflowTab > 0) {
            // Tabs are overflowing to the right and offscreen
            return myFirstTrailingOverflowTab - 1;
        }
        // Return last tab in the tabbed pane, even in the case of leading tab overflow
        return myTabbedPane.getTabCount() - 1;
    }

    /**
     * Returns the <code>Rectangle</code> bounds of the overflow component display area.
     * @return The <code>Rectangle</code> bounds of the overflow component display area.
     */
    public Rectangle getOverflowRectangle() {
        return myOverflowRectangle;
    }

    /**
     * Checks if there are hidden tabs in the leading overflow region of the tab pane.
     * @return <code>true</code> if the leading overflow region contains hidden tabs.
     */
    public boolean hasLeadingOverflow() {
        return myLastLeadingOverflowTab >= 0;
    }

    /**
     * Checks if the <code>JTabbedPane</code> to which this UI applies has overflowing tabs,
     * either in the leading (left/upper) or  trailing (right/lower) overflow regions.
     */
    public boolean hasOverflow() {
        return hasLeadingOverflow() || hasTrailingOverflow();
    }

    /**
     * Checks if there are hidden tabs in the trailing overflow region of the tab pane.
     * @return <code>true</code> if the trailing overflow region contains hidden tabs.
     */
    public boolean hasTrailingOverflow() {
        return myFirstTrailingOverflowTab > 0;
    }

    /**
     * Checks if the specified tab index is in the leading overflow region
     * @param index Index of tab to interrogate.
     * @return Returns <code>true</code> if <code>index</code> is in the
     * leading overflow region, otherwise returns <code>false</code>.
     */
    public boolean isInLeadingOverflow( int index ) {
        if (hasLeadingOverflow()) {
            return index <= myLastLeadingOverflowTab;
        }
        return false;
    }

    /**
     * Checks if the tab with the specified index is in either the leading or trailing
     * overflow regions of the tab pane.
     * @param index Index to check.
     * @return Returns <code>true</code> if the tab with the specified index is
     * contained in the overflow region.
     */
    public boolean isInOverflow( int index ) {
        return isInLeadingOverflow( index ) || isInTrailingOverflow( index );
    }

    /**
     * Checks if the specified tab index is in the trailing overflow region
     * @param index Index of tab to interrogate.
     * @return Returns <code>true</code> if <code>index</code> is in the
     * trailing overflow region, otherwise returns <code>false</code>.
     */
    public boolean isInTrailingOverflow( int index ) {
        if (hasTrailingOverflow()) {
            return index >= myFirstTrailingOverflowTab;
        }
        return false;
    }

    /**
     * Checks if the overflow button is rolled over.
     * @return Returns <code>true</code> if the overflow button area is
     * rolled over, otherwise returns <code>false</code>.
     */
    public boolean isOverflowRollovered() {
        return myOverflowRollovered;
    }

    /**
     * {@inheritDoc}
     */
    public void mouseExited( MouseEvent e ) {
        myOverflowRollovered = false;
        // Repaints only when a button is drawn. The selected tab is repainted too, because its
        // look may depend on the rollover state.
        if (hasOverflow()) {
            myTabbedPane.repaint( myOverflowRectangle );
            int selectedIndex = myTabbedPane.getSelectedIndex();
            if (selectedIndex >= 0 && selectedIndex < myTabbedPane.getTabCount()) {
                myTabbedPane.repaint( myTabbedPane.getUI().getTabBounds( myTabbedPane,
                                                                         selectedIndex ) );
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void mouseMoved( MouseEvent e ) {
        myOverflowRollovered = false;
        if (hasOverflow()) {
            // Rollover is only true while overflow exists, so a stale button rectangle cannot
            // highlight it.
            myOverflowRollovered = myOverflowRectangle.contains( e.getPoint() );
            myTabbedPane.repaint( myOverflowRectangle );
            int selectedIndex = myTabbedPane.getSelectedIndex();
            if (selectedIndex >= 0) {
                myTabbedPane.repaint( myTabbedPane.getUI().getTabBounds( myTabbedPane,
                                                                         selectedIndex ) );
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void mousePressed( MouseEvent e ) {
        if (myOverflowRectangle.contains( e.getPoint() )) {
            // A press on the button toggles the popup. A disabled pane only closes it. A press
            // anywhere else always closes it.
            if (!myOverflowPopup.isVisible() && myTabbedPane.isEnabled()) {
                showOverflowPopup();
            }
            else {
                myOverflowPopup.setVisible( false );
            }
        }
        else {
            myOverflowPopup.setVisible( false );
        }
    }

    /**
     * {@inheritDoc}
     */
    public void mouseReleased( MouseEvent e ) {
        if (myOverflowRectangle.contains( e.getPoint() )) {
            // Repaint the overflow area to show it as normal
            myTabbedPane.repaint( myOverflowRectangle );
        }
    }

    /**
     * Navigates through the tab index values in the direction indicated by <code>direction</code>.
     * @param direction Direction to move in (north or south).
     */
    public void navigateSelectedTab( int direction ) {
        // Any direction other than NORTH or SOUTH closes the popup instead of moving through it.
        if (direction != SwingUtilities.NORTH && direction != SwingUtilities.SOUTH) {
            myOverflowPopup.setVisible( false );
            return;
        }

        if (!myOverflowPopup.isVisible()) {
            // Popup not yet shown - show it and select the first entry; subsequent
            // calls navigate through the list.
            showOverflowPopup();
            // The first call only opens the list and selects row 0. It does not move.
            // showOverflowPopup may return without showing the popup when there is no overflow.
            myOverflowPopup.setSelectedItem( 0 );
        }
        else {
            int nextIndex;
            if (direction == SwingUtilities.SOUTH) {
                // Disabled tabs are skipped. When there is no enabled tab further on, the
                // selection stays where it is.
                nextIndex = getNextEnabledTab( myOverflowPopup.getSelectedIndex() );
                myOverflowPopup.setSelectedItem( nextIndex );
            }
            else {
                nextIndex = getPreviousEnabledTab( myOverflowPopup.getSelectedIndex() );
                myOverflowPopup.setSelectedItem( nextIndex );
            }
            myTabbedPane.repaint();
        }
    }

    /**
     * {@inheritDoc}
     */
    public void propertyChange( final PropertyChangeEvent evt ) {
        String propName = evt.getPropertyName();
        // A title or icon change alters tab widths, so the cached overflow indices must be
        // recomputed at the next layout.
        if ("indexForTitle".equals( propName )) {
            myTabLayoutChanged = true;
        }
        else if ("AccessibleVisibleData".equals( propName )) {
            if (evt.getNewValue() instanceof Icon) {
                // If the visible accessible state has an icon, then re-layout is required
                myTabLayoutChanged = true;
            }
        }
    }

    /**
     * Sets the rectangle bounds for the overflow button.
     * @param x             Left-most x co-ordinate of the overflow button rectangle.
     * @param y             Top-most y co-ordinate of the overflow button rectangle.
     * @param width         Width of the overflow button rectangle.
     * @param height        Height of the overflow button rectangle.
     */
    public void setOverflowButtonBounds( int x, int y, int width, int height ) {
        myOverflowRectangle.setBounds( x, y, width, height );
        // The popup keeps its own copy of the button bounds, so the two must be set together.
        myOverflowPopup.setOverflowButtonBounds( x, y, width, height );
    }

    /**
     * {@inheritDoc}
     */
    public void stateChanged( ChangeEvent e ) {
        // Recording whether the new selection is hidden forces a recalculation at the next layout,
        // which brings the selected tab into view.
        myOverflowTabSelected = isInOverflow( myTabbedPane.getSelectedIndex() );
        if (myOverflowPopup.isVisible()) {
            // Hide the popup dialog
            myOverflowPopup.setVisible( false );
        }
    }

    /**
     * Checks if the cached values which control the location/size of the tabs should
     * be updated.
     * @param tabAreaWidth        Width of the visible portion of the tabbed pane.
     * @param tabAreaX            Starting X value of the tab area (varies depending on
     *                            tab placement and number of scroll buttons visible).
     * @param rects               The Rectangle bounds of each tab in the tabbed pane.
     */
    public void updateCachedValues( int tabAreaWidth, int tabAreaX, Rectangle[] rects ) {
        // Recalculates on every layout while the selected tab is in overflow. Otherwise it only
        // recalculates when the width, the tab count or the tab contents change.
        if (myOverflowTabSelected ||
             (myTabbedPane.getWidth() != myCachedWidth) ||
             (myCachedSize != myTabbedPane.getTabCount()) ||
             myTabLayoutChanged) {
            myCachedWidth = myTabbedPane.getWidth();
            myCachedSize = myTabbedPane.getTabCount();
            myTabLayoutChanged = false;
            calculateOverflowIndices( tabAreaX, tabAreaWidth, rects );
        }
    }

    /**
     * Calculates the position at which the popup should be displayed on screen.
     * @return A <code>Point</code> object which contains the screen location of
     * the origin of the overflow popup.
     */
    private Point calculatePopupPosition() {
        Point result = new Point();
        // Shifts the popup 4 px left of the button.
        result.x = myOverflowRectangle.x - 4;

        int tabPlacement = myTabbedPane.getTabPlacement();
        // Only TOP and BOTTOM set y. For LEFT or RIGHT, y stays 0.
        switch (tabPlacement) {
        case JTabbedPane.TOP:
            result.y = myOverflowRectangle.y + myOverflowRectangle.height;
            break;
        case JTabbedPane.BOTTOM:
            // Display popup upward
            myOverflowPopup.setPopupSize();
            result.y = myOverflowRectangle.y - myOverflowPopup.getPreferredSize().height;
            break;
        }
        return result;
    }

    /**
     * Returns the keyed list index of the next enabled tab.  If no enabled
     * tab is located, the original index passed to this method is returned.
     * @param startIndex Original index which the search should start from.
     * @return The next enabled key.
     */
    private int getNextEnabledTab( int startIndex ) {
        int idx = startIndex + 1;
        while (idx < myOverflowPopup.getListSize()) {
            Integer tab = (Integer) myOverflowPopup.getElementAt( idx );
            if (myTabbedPane.isEnabledAt( tab ))
                return idx;
            idx++;
        }
        return startIndex;
    }

    /**
     * Mirrors getNextEnabledTab: steps back to the nearest enabled tab and returns startIndex when
     * none is found.
     */
    private int getPreviousEnabledTab( int startIndex ) {
        int idx = startIndex - 1;
        while (idx >= 0) {
            Integer tab = (Integer) myOverflowPopup.getElementAt( idx );
            if (myTabbedPane.isEnabledAt( tab ))
                return idx;
            idx--;
        }
        return startIndex;
    }

    /**
     * Initialises the data for the list box displayed on the overflow popup.
     */
    private void initialiseOverflowPopupList() {
        myListModel.removeAllElements();

        // The list holds every tab index, visible ones included, and is only filled when some tab
        // is hidden.
        if (hasLeadingOverflow() || hasTrailingOverflow()) {
            // Tabs will be hidden (wholly or partly) either to the
            // right or left of the visible section, so calculate a
            // new list model for the popup

            for (int idx = 0; idx < myTabbedPane.getTabCount(); idx++) {
                myListModel.addElement( idx );
            }
        }
    }

    /**
     * Displays the overflow popup dialog.
     */
    private void showOverflowPopup() {
        if (!hasOverflow()) {
            return;
        }

        initialiseOverflowPopupList();

        Point popupPosition = calculatePopupPosition();

        myOverflowPopup.show( myTabbedPane, popupPosition.x, popupPosition.y );
        myOverflowPopup.repaint();
    }

    /**
     * Enter selects the tab highlighted in the popup. When the popup is closed, Enter is handed to
     * the root pane's WHEN_IN_FOCUSED_WINDOW binding, so actions such as a default button still
     * fire.
     */
    private class EnterAction extends AbstractAction {
        public void actionPerformed( ActionEvent e ) {
            JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
            if (!tabbedPane.isEnabled()) {
                return;
            }

            if (myOverflowPopup.isVisible()) {
                // Select the tab chosen in the popup
                Integer selectedTab = (Integer) myOverflowPopup.getSelectedValue();
                if (selectedTab != null) {
                    tabbedPane.setSelectedIndex( selectedTab.intValue() );
                }
            }
            else {
                JRootPane root = SwingUtilities.getRootPane( tabbedPane );
                if (root != null) {
                    InputMap im = root.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW );
                    ActionMap am = root.getActionMap();

                    if ((im != null) && (am != null)) {
                        // Re-route the enter action to the root pane's binding.
                        Object obj = im.get( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ) );
                        if (obj != null) {
                            Action action = am.get( obj );
                            if (action != null) {
                                // The event is re-created with the root pane as source. The key
                                // modifiers, time and command are kept.
                                action.actionPerformed( new ActionEvent( root, e.getID(),
                                                                         e.getActionCommand(),
                                                                         e.getWhen(),
                                                                         e.getModifiers() ) );
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles hiding of the overflow popup dialog.
     */
    private class HidePopupAction extends AbstractAction {
        /**
         * Turning the action off while the popup is hidden leaves the key free for other bindings.
         */
        public boolean isEnabled() {
            return myOverflowPopup != null && myOverflowPopup.isVisible();
        }

        /**
         * {@inheritDoc}
         */
        public void actionPerformed( ActionEvent e ) {
            JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
            if (!tabbedPane.isEnabled()) {
                return;
            }
            // Hide the popup
            myOverflowPopup.setVisible( false );
        }
    }
}
