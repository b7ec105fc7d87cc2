/*
 * Works out which tabs of a horizontally laid out JTabbedPane do not fit before a reserved
 * overflow button, and shows those tabs in a popup list opened from that button.
 * updateCachedValues reruns calculateOverflowIndices only when the pane width, the tab count, a
 * watched property or an overflow selection calls for it. That pass fills in the tab rectangles
 * and records a leading and a trailing cut-off index. The mouse, change and property listeners and
 * the two keyboard actions read those indices and overflowRectangle to show, navigate, hide or
 * commit the popup. Each install method should be paired with its uninstall counterpart on the
 * same pane.
 */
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
 * Implements overflow functionality for the tabbed pane UI.
 */
public class TabbedPaneOverflowSupport extends MouseInputAdapter implements ChangeListener, PropertyChangeListener {

  /**
   * Horizontal pixels reserved at the right edge for the overflow button; every tab except the
   * last must end before this reserve.
   */
  public static final int OVERFLOW_BUTTON_WIDTH = 22;

  /**
   * Set by stateChanged when the newly selected tab lies in an overflow range; while true,
   * updateCachedValues recalculates on every call so the layout can shift to reveal that tab.
   */
  public boolean myOverflowTabSelected = true;
  /**
   * Width and tab count recorded at the last recalculation; a change in either forces
   * updateCachedValues to run the layout again.
   */
  private int cachedTabbedPaneWidth;
  private int cachedTabCount;
  /**
   * First tab hidden past the right edge, or -1 when none is; hasTrailingOverflow counts it only
   * when it is above zero.
   */
  private int trailingOverflowIndex;
  /**
   * Last index of the run of tabs hidden from the start, or -1 when no tab is hidden there.
   */
  private int leadingOverflowIndex;
  /**
   * Tab indices, stored as Integer, for the popup rows; the popup receives this same model, and
   * rebuildPopupItems refills it before each showing.
   */
  private DefaultListModel overflowItems = new DefaultListModel();
  private TabbedPaneOverflowPopup popup;
  /**
   * Button bounds used for hit testing, repainting and popup placement; they stay empty until
   * setOverflowButtonBounds is called, so no point can hit them before then.
   */
  private Rectangle overflowRectangle = new Rectangle();
  private boolean overflowRollover;
  private JTabbedPane tabbedPane;
  private boolean recalculationPending;

  /**
   * Entries 0 and 1 are the action map keys, and entry 2 is the property name that propertyChange
   * watches; all three are built once when the class loads.
   */
  private static final String[] lookupStrings;

  static {
    final String[] strings = new String[3];
    strings[0] = decode("");
    strings[1] = decode("");
    strings[2] = decode("");
    lookupStrings = strings;
  }

  // XORs every character with a repeating five-value key
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 124;
          break;
        case 1:
          key = 12;
          break;
        case 2:
          key = 24;
          break;
        case 3:
          key = 86;
          break;
        default:
          key = 93;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * The popup is created here with the same overflowItems model that rebuildPopupItems later
   * fills.
   */
  public TabbedPaneOverflowSupport(JTabbedPane tp) {
    this.tabbedPane = tp;
    this.popup = new TabbedPaneOverflowPopup(tabbedPane, overflowItems);
  } 

  public void installKeyboardActions() {
    tabbedPane.getActionMap().put(lookupStrings[1], new HidePopupAction(this));
    tabbedPane.getActionMap().put(lookupStrings[0], new EnterAction(this));
  }

  public void installListeners() {
    tabbedPane.addMouseListener(this);
    tabbedPane.addChangeListener(this);
    tabbedPane.addMouseMotionListener(this);
    tabbedPane.addPropertyChangeListener(this);
    popup.installTabbedPaneListeners();
  }

  public void uninstallKeyboardActions() {
    tabbedPane.getActionMap().remove(lookupStrings[1]);
    tabbedPane.getActionMap().remove(lookupStrings[0]);
  }

  public void uninstallListeners() {
    tabbedPane.removeMouseListener(this);
    tabbedPane.removeChangeListener(this);
    tabbedPane.removeMouseMotionListener(this);
    tabbedPane.removePropertyChangeListener(this);
    popup.uninstallTabbedPaneListeners();
  }

  public boolean isOverflowVisible() {
    return popup.isVisible();
  }

  /**
   * Lays the tabs out left to right from x and finds where overflow starts. Each tab takes its x
   * from the previous tab's right edge and its width from NetTabbedPaneUI. The first tab whose
   * right edge passes padRight_Width minus the reserve becomes the trailing index if it comes
   * after the selection. Example: x=0, padRight_Width=300, each tab 100 wide, tab 0 selected: tab
   * 2 ends at 300, past 278, so trailingOverflowIndex becomes 2.
   */
  public void calculateOverflowIndices(int x, int padRight_Width, Rectangle[] areas) {

    FontMetrics metrics = tabbedPane.getFontMetrics(tabbedPane.getFont());
    int nTabs = tabbedPane.getTabCount();
    int tabPlacement = tabbedPane.getTabPlacement();

    boolean vertical = (tabPlacement == JTabbedPane.LEFT || tabPlacement == JTabbedPane.RIGHT);

    // Both indices are reset at the start of each pass, so values from an earlier layout never
    // survive.
    trailingOverflowIndex = -1;
    leadingOverflowIndex = -1;

    boolean selectedTabOverflows = false;
    Rectangle selectedTabBounds = new Rectangle();

    // only horizontal tab placements are laid out here
    for (int i = 0; i < nTabs; i++) {
        Rectangle tabSpace = areas[i];

        if (!vertical) {

            if (i > 0) {
                tabSpace.x = areas[i-1].x + areas[i-1].width;
            } else {
                tabSpace.x = x;
            }

            tabSpace.width = ((NetTabbedPaneUI)tabbedPane.getUI()).calculateTabWidth(tabPlacement, i, metrics);
            int right = tabSpace.x + tabSpace.width;

            // the last tab does not need room for the overflow button
            int reserve = (i == (nTabs - 1)) ? 1 : OVERFLOW_BUTTON_WIDTH;

            if (right > padRight_Width - reserve) {
                if (trailingOverflowIndex < 0) {
                    if (i > tabbedPane.getSelectedIndex()) {
                        trailingOverflowIndex = i;
                    } else {
                        selectedTabOverflows = true;
                    }
                }
            }

            if (i == tabbedPane.getSelectedIndex()) {
                selectedTabBounds.setBounds(tabSpace);
            }
        }
    }

    // Nothing is hidden at the start when the selected tab already ends before the button.
    if (selectedTabBounds.x + selectedTabBounds.width <= padRight_Width - OVERFLOW_BUTTON_WIDTH) {
        return;
    }

    // Leading tabs are hidden only when some tab at or before the selection crossed its limit.
    if (!selectedTabOverflows) {
        return;
    }

    // hide leading tabs until the selected tab fits next to the overflow button
    int overflowWidth = selectedTabBounds.x + selectedTabBounds.width - padRight_Width;
    int hiddenWidth = -OVERFLOW_BUTTON_WIDTH;

    for (int i = 0; i < tabbedPane.getSelectedIndex(); i++) {
        hiddenWidth += areas[i].width;

        if (hiddenWidth > overflowWidth && leadingOverflowIndex <= 0) {
            leadingOverflowIndex = i;
            break;
        }
    }
  }

    /**
     * With no trailing overflow the last tab is the last one visible; for example,
     * trailingOverflowIndex=2 gives 1.
     */
    public int getLastVisibleTab() {
        return (trailingOverflowIndex > 0) ? (trailingOverflowIndex - 1) : (tabbedPane.getTabCount() - 1);
    }

    public Rectangle getOverflowRectangle() {
        return overflowRectangle;
    }

    public boolean hasLeadingOverflow() {
        return (leadingOverflowIndex >= 0);
    }

    public boolean hasOverflow() {
        return (hasLeadingOverflow() || hasTrailingOverflow());
    }

    public boolean hasTrailingOverflow() {
        return (trailingOverflowIndex > 0);
    }

    public boolean isInLeadingOverflow(int tabIndex) {
        // The leading overflow covers tabs 0 through leadingOverflowIndex inclusive.
        return (hasLeadingOverflow() && tabIndex <= leadingOverflowIndex);
    }

    public boolean isInOverflow(int tabIndex) {
        return (isInLeadingOverflow(tabIndex) || isInTrailingOverflow(tabIndex));
    }

    public boolean isInTrailingOverflow(int tabIndex) {
        return (hasTrailingOverflow() && tabIndex >= trailingOverflowIndex);
    }

    public boolean isOverflowRollovered() {
        return overflowRollover;
    }

    /**
     * Clears the rollover, then repaints the button and the selected tab's bounds so that painting
     * which reads isOverflowRollovered sees the cleared state.
     */
    public void mouseExited(MouseEvent e) {
        overflowRollover = false;
        if (!hasOverflow()) {
            return;
        }

        tabbedPane.repaint(overflowRectangle);
        tabbedPane.repaint(tabbedPane.getUI().getTabBounds(tabbedPane, tabbedPane.getSelectedIndex()));
    }

    public void mouseMoved(MouseEvent e) {
        overflowRollover = false;
        if (!hasOverflow()) {
            return;
        }

        // Rollover is true only while the pointer is inside the button, and only when some tab is
        // hidden.
        overflowRollover = overflowRectangle.contains(e.getPoint());
        tabbedPane.repaint(overflowRectangle);
        tabbedPane.repaint(tabbedPane.getUI().getTabBounds(tabbedPane, tabbedPane.getSelectedIndex()));
    }

    /**
     * A press on the button opens the popup when it is closed and the pane is enabled; every other
     * press, including one on the button while the popup is open, closes it.
     */
    public void mousePressed(MouseEvent e) {
        if (overflowRectangle.contains(e.getPoint()) &&
            !popup.isVisible() && tabbedPane.isEnabled()) {
            showPopup();
            return;
        }
        popup.setVisible(false);
    }

    /**
     * Only NORTH and SOUTH move within the popup, and any other direction closes it. The first
     * such press opens the popup with row 0 selected. Later presses step to the next or previous
     * row whose tab is enabled, and the selection stays put when no such row is found.
     */
    public void navigateSelectedTab(int direction) {
        if (direction != SwingConstants.NORTH && direction != SwingConstants.SOUTH) {
            popup.setVisible(false);
            return;
        }

        if (!popup.isVisible()) {
            showPopup();
            popup.setSelectedItem(0);
            
            return;
        }

        if (direction == SwingConstants.SOUTH) {
            popup.setSelectedItem(findNextEnabledTab(popup.getSelectedIndex()));
        } else {
            popup.setSelectedItem(findPreviousEnabledTab(popup.getSelectedIndex()));
        }

        tabbedPane.repaint();
    }

    public void propertyChange(PropertyChangeEvent e) {
        String prop = e.getPropertyName();

        // Only the property named by lookupStrings[2] marks the layout stale; the recalculation
        // itself waits for the next updateCachedValues call.
        if (lookupStrings[2].equals(prop)) {
            recalculationPending = true;
        }
    }

    public void setOverflowButtonBounds(int x, int y, int width, int height) {
        overflowRectangle.setBounds(x, y, width, height);
    }

    /**
     * Records whether the new selection is hidden, which forces the next layout pass, and closes
     * an open popup so its list is not left out of date.
     */
    public void stateChanged(ChangeEvent e) {
        myOverflowTabSelected = isInOverflow(tabbedPane.getSelectedIndex());
        if (!popup.isVisible()) {
            return;
        }

        popup.setVisible(false);
    }

    /**
     * Skips the work only when the selection is visible and the width, tab count and watched
     * property are unchanged since the last pass. availableWidth is passed on as padRight_Width
     * and startX as x.
     */
    public void updateCachedValues(int availableWidth, int startX, Rectangle[] rects) {
        if (!myOverflowTabSelected &&
            tabbedPane.getWidth() == cachedTabbedPaneWidth &&
            cachedTabCount == tabbedPane.getTabCount() &&
            !recalculationPending) {
            return;
        }

        cachedTabbedPaneWidth = tabbedPane.getWidth();
        cachedTabCount = tabbedPane.getTabCount();
        recalculationPending = false;

        calculateOverflowIndices(startX, availableWidth, rects);
    }

    /**
     * x sits two pixels right of the button's left edge. For BOTTOM placement the popup is sized
     * first so it can open directly above the button; for TOP it opens just below the button; for
     * any other placement y stays 0.
     */
    private Point computePopupLocation() {
        Point p = new Point();
        p.x = overflowRectangle.x + 2;

        switch (tabbedPane.getTabPlacement()) {
            case SwingConstants.BOTTOM:
                popup.setPopupSize();
                p.y = overflowRectangle.y - popup.getPreferredSize().height;
                break;
            case SwingConstants.TOP:
                p.y = overflowRectangle.y + overflowRectangle.height;
                break;
        }

        return p;
    }

    /**
     * Returns a popup row, not a tab index; each row's Integer is the tab checked with
     * isEnabledAt, and index is returned unchanged when no later row is enabled.
     */
    private int findNextEnabledTab(int index) {
        for (int i = index + 1; i < popup.getListSize(); i++) {
            Integer tab = (Integer)popup.getElementAt(i);
            if (tabbedPane.isEnabledAt(tab.intValue())) {
                return i;
            }
        }

        return index;
    }

    private int findPreviousEnabledTab(int index) {
        for (int i = index - 1; i >= 0; i--) {
            Integer tab = (Integer)popup.getElementAt(i);
            if (tabbedPane.isEnabledAt(tab.intValue())) {
                return i;
            }
        }

        return index;
    }

    /**
     * Lists the leading tabs, then the trailing ones, each in ascending order; with leading index
     * 1 and trailing index 5 of 7 tabs, the rows are 0, 1, 5, 6.
     */
    private void rebuildPopupItems() {
        overflowItems.removeAllElements();

        if (hasLeadingOverflow()) {
            for (int i = 0; i <= leadingOverflowIndex; i++) {
                overflowItems.addElement(new Integer(i));
            }
        }

        if (hasTrailingOverflow()) {
            for (int i = trailingOverflowIndex; i < tabbedPane.getTabCount(); i++) {
                overflowItems.addElement(new Integer(i));
            }
        }
    }

    /**
     * The items are rebuilt before computePopupLocation, which may size the popup, so the sizing
     * sees the current rows.
     */
    private void showPopup() {
        if (!hasOverflow()) {
            return;
        }

        rebuildPopupItems();
        Point p = computePopupLocation();
        popup.show(tabbedPane, p.x, p.y);
    }

    /**
     * Gives the nested actions access to the private popup field.
     */
    static TabbedPaneOverflowPopup getPopup(TabbedPaneOverflowSupport supp) {
        return supp.popup;
    }

    static class HidePopupAction extends AbstractAction {
        private final TabbedPaneOverflowSupport support;

        private HidePopupAction(TabbedPaneOverflowSupport support) {
            this.support = support;
        }

        /**
         * Reports the action as enabled only while the popup exists and is showing.
         */
        public boolean isEnabled() {
            return TabbedPaneOverflowSupport.getPopup(support) != null && TabbedPaneOverflowSupport.getPopup(support).isVisible();
        }

        public void actionPerformed(ActionEvent event) {
            // The event source is cast to JTabbedPane, so this action has to be fired with the
            // tabbed pane as its source.
            JTabbedPane tabbedPane = (JTabbedPane) event.getSource();
            if (tabbedPane.isEnabled())
                TabbedPaneOverflowSupport.getPopup(support).setVisible(false);
        }
    }

    /**
     * Selects the tab chosen in the overflow popup, or otherwise passes Enter on to the root pane.
     */
    static class EnterAction extends AbstractAction {
        private final TabbedPaneOverflowSupport support;

        private EnterAction(TabbedPaneOverflowSupport support) {
            this.support = support;
        }

        public void actionPerformed(ActionEvent event) {
            JTabbedPane tabbedPane = (JTabbedPane) event.getSource();
            if (!tabbedPane.isEnabled())
                return;
            // While the popup is open, Enter selects the tab stored in the chosen row; with no row
            // chosen it does nothing.
            if (TabbedPaneOverflowSupport.getPopup(support).isVisible()) {
                Integer integer = (Integer) TabbedPaneOverflowSupport.getPopup(support).getSelectedValue();
                if (integer == null) {
                    return;
                }
                tabbedPane.setSelectedIndex(integer.intValue());
                return;
            }
            // Otherwise the root pane's Enter binding in its WHEN_IN_FOCUSED_WINDOW map is looked
            // up and run with a copy of the event whose source is the root pane, so a window-level
            // Enter action still runs.
            JRootPane rootPane = SwingUtilities.getRootPane(tabbedPane);
            if (rootPane == null)
                return;
            InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
            ActionMap actionMap = rootPane.getActionMap();
            if (inputMap == null || actionMap == null)
                return;
            Object key = inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
            if (key != null) {
                Action action = actionMap.get(key);
                if (action != null)
                    action.actionPerformed(new ActionEvent(rootPane, event.getID(), event.getActionCommand(), event.getWhen(), event.getModifiers()));
            }
        }
    }
}
