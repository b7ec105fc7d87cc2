/*
 * A Swing look-and-feel delegate for JTabbedPane, built on the Metal tabbed pane UI, that paints
 * rounded, gradient-filled tabs, a content border whose sides can be switched off, an overflow
 * button for tabs that no longer fit, and optional close icons. installUI wires up overflow
 * support and close-listener support, plus mouse, motion, property and focus listeners. The mouse
 * handlers store the rollover index and the press state in fields, and the paint methods read them
 * back to pick gradients, outline colours and text colours. Client properties on the pane (content
 * border painted, painted border segments, maximum tab width, closable tabs, standalone flag)
 * steer both layout and painting. Under the scroll tab policy a private layout places all tabs in
 * one run and gives tabs in the overflow zero width.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.tabbedpane.TabCloseListenerSupport;
import com.jalsalor.laf.tabbedpane.TabbedPaneOverflowSupport;
import com.jalsalor.laf.tabbedpane.TabbedPaneUtils;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.icons.CloseIcon;
import com.jalsalor.widgets.icons.OverflowIcon;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalTabbedPaneUI;
import javax.swing.text.View;

/**
 * The delegate is its own property-change and focus listener. installListeners registers it on the
 * pane and uninstallListeners removes it, so one instance serves exactly one tabbed pane.
 */
public class NetTabbedPaneUI extends MetalTabbedPaneUI implements PropertyChangeListener, FocusListener {

    /**
     * This is read once when the class loads and shared by every instance. A theme that changes
     * the rounding later is not picked up by panes painted with this class.
     */
    private static final int ROUNDING = NetTheme.getNormalRounding();

    /**
     * One motion handler per UI instance. The same object is added in installListeners and removed
     * in uninstallListeners, so the field must not be replaced while the UI is installed.
     */
    protected MouseMotionListener myMouseMotionHandler = new TabPaneMouseMotionHandler();
    /**
     * Index of the tab under the pointer, or -1 for none. The motion handler sets it and
     * mouseExited resets it. isTabRollovered, paintTabArea, the close icon colouring and the
     * pressed-state checks in the content border all read it, so a stale value only affects looks
     * until the next mouse event.
     */
    private int myRolloverTabIndex = -1;
    /**
     * True when the last motion event fell inside the close icon square of the tab under the
     * pointer. While it is set, isTabRollovered reports a closable tab as not hovered, so the tab
     * itself loses its hover look while its close icon shows the hover colour.
     */
    private boolean myIsMouseOnCloseIcon = false;
    /**
     * Cleared when the contentBorderPainted client property is set to anything other than
     * Boolean.TRUE. paintContentBorder then returns without drawing, and contentBorderInsets
     * becomes ZERO_INSETS.
     */
    protected boolean myContentBorderPainted = true;
    /**
     * One Insets object shared by all instances and handed out as is by getContentBorderInsets.
     * Callers must treat it as read-only, or every pane using this class would see the change.
     */
    private static Insets ZERO_INSETS = new Insets(0, 0, 0, 0);
    /**
     * Created in installUI before super.installUI. Metal's install sequence calls installListeners
     * and installKeyboardActions, and both of those call into this object.
     */
    private TabbedPaneOverflowSupport myOverflowSupport;
    private TabCloseListenerSupport myCloseListenerSupport;
    /**
     * Selected index captured at mouse press while tabs are closable. mouseClicked compares the
     * current selection with it and swallows a click that changed the selection.
     */
    int myPreviousSelectedTab = -1;
    /**
     * Set by mousePressed when the press lands on a close icon. mouseReleased closes the tab only
     * if this is set and the release is also on the icon, so dragging off the icon cancels the
     * close.
     */
    private boolean myIsMouseDownOnCloseIcon = false;
    /**
     * True from mousePressed until mouseReleased or mouseClicked. It selects the pressed
     * gradients, suppresses the hover text colour, and draws the top or bottom border line under
     * the selected tab.
     */
    private boolean myIsMouseDown = false;
    /**
     * Each UI instance owns one close icon. Its height is used both for painting and for the hit
     * test in isMouseOnCloseIcon, so the clickable square always matches the painted one.
     */
    private CloseIcon myCloseIcon = new CloseIcon();
    /**
     * Static and shared by all instances. It is loaded from UIManager the first time
     * installDefaults finds it null and is never reloaded, so a later change of the
     * TabbedPane.selectedFont default is not seen.
     */
    protected static Font theSelectedFont;

    @SuppressWarnings("serial")
    public static ComponentUI createUI(JComponent comp) {
        // Each component gets its own delegate, because the instance holds per-pane state such as
        // the rollover index, the press flags and the overflow support.
        return new NetTabbedPaneUI();
    }

    @Override
    public void installUI(JComponent c) {
        // Unless the UIManager flag is true, the pane is forced onto the scroll tab policy. This
        // runs before super.installUI, so the layout manager created during install is
        // NetTabbedPaneScrollLayout.
        if (!UIManager.getBoolean("OrangeTouch.TabbedPane.setWrapTabLayoutEnabled")) {
            ((JTabbedPane) c).setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        }
        myOverflowSupport = new TabbedPaneOverflowSupport((JTabbedPane) c);
        super.installUI(c);
        // Created after super.installUI, because only then has the inherited tabPane field been
        // set.
        myCloseListenerSupport = new TabCloseListenerSupport(tabPane);
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        // Runs after Metal's defaults so the icon styling and the insets below override what super
        // installed.
        myCloseIcon.setStrokeWidth(2);

        // The client property is honoured only when present. If it is absent, Metal's
        // contentBorderInsets and the default myContentBorderPainted value of true stay in effect.
        Object paintBorder = tabPane.getClientProperty("contentBorderPainted");
        if (theSelectedFont == null) {
            theSelectedFont = UIManager.getFont("TabbedPane.selectedFont");
        }
        if (paintBorder != null) {
            // Any value that is not Boolean.TRUE, including a String "true", turns the border off
            // and sets the insets to zero.
            myContentBorderPainted = Boolean.TRUE.equals(paintBorder);
            if (myContentBorderPainted) {
                contentBorderInsets = UIManager.getInsets("TabbedPane.contentBorderInsets");
            } else {
                contentBorderInsets = ZERO_INSETS;
            }
        }

        // The pane counts as standalone unless it is inside a dialog and isOnlyTopSegmentPainted
        // holds. propertyChange recomputes the same expression, so both places must change
        // together.
        tabPane.putClientProperty("OrangeTouch.isStandalone", !NetUtils.isInDialog(tabPane) || !isOnlyTopSegmentPainted());
    }

    @Override
    public void update(Graphics g, JComponent c) {
        // Opaque panes fill their own background first. A background colour set by the application
        // (not a UIResource) is painted flat, while a look-and-feel colour is replaced by the
        // parent's vertical gradient.
        if (c.isOpaque()) {
            // Start OrangeTouch
            if (!(this.tabAreaBackground instanceof UIResource)) {
                g.setColor(tabAreaBackground);
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            } else {
                GradientUtils.drawVerticalBackgroundGradient((JComponent) c.getParent(), g);
            }
            // End OrangeTouch
        }
        // Standalone panes also get a vertical gradient across their whole area before the tabs
        // are painted over it.
        if (isStandalone()) {
            GradientUtils.drawVerticalBackgroundGradient(c, g, 1);
        }
        // Painting tabs and borders last keeps them above the background layers drawn above.
        paint(g, c);
    }

    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        // Metal's key bindings come first, then the overflow support adds its own navigation
        // actions; uninstallKeyboardActions removes them in the same order.
        myOverflowSupport.installKeyboardActions();
    }

    @Override
    protected void uninstallKeyboardActions() {
        super.uninstallKeyboardActions();
        myOverflowSupport.uninstallKeyboardActions();
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        // Each listener added here has a matching removal in uninstallListeners. Keep the two
        // lists in step, or a reinstalled UI would receive events twice.
        tabPane.addMouseMotionListener(myMouseMotionHandler);
        tabPane.addPropertyChangeListener(this);
        tabPane.addFocusListener(this);
        myOverflowSupport.installListeners();
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        tabPane.removeMouseMotionListener(myMouseMotionHandler);
        tabPane.removePropertyChangeListener(this);
        tabPane.removeFocusListener(this);
        myOverflowSupport.uninstallListeners();
    }

    @Override
    protected LayoutManager createLayoutManager() {
        // Only the scroll policy gets the custom single-run layout. Wrap layout, reachable only
        // through the UIManager flag checked in installUI, keeps Metal's layout manager.
        if (tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT) {
            return new NetTabbedPaneScrollLayout();
        }
        return super.createLayoutManager();
    }

    @Override
    protected ChangeListener createChangeListener() {
        // Metal's selection listener is replaced by one that revalidates and repaints the whole
        // pane. Selecting a tab changes the padding done by padSelectedTab and the visible
        // component, not just colours.
        return new NetTabSelectionHandler();
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // For a standalone pane, the content area behind the tabs gets a gradient clipped to a
        // rounded shape whose height excludes the tab area.
        if (isStandalone()) {
            int tabPlacement = tabPane.getTabPlacement();
            Insets insets = c.getInsets();
            Dimension size = c.getSize();
            Shape contentShape = null;
            int totalTabHeight = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
            switch (tabPlacement) {
                // With BOTTOM the shape runs from the top inset down to the tab area. Every other
                // placement, including LEFT and RIGHT, uses the TOP geometry, which starts one
                // pixel below the tab area and is inset slightly on each side.
                case BOTTOM:
                    contentShape = NetUtils.getRoundedRectWithSharpCorner(c, insets.left, insets.top,
                            size.width - (insets.right + insets.left),
                            (int) (size.getHeight() - totalTabHeight), ROUNDING, 6);
                    break;
                default:
                    contentShape = NetUtils.getRoundedRectWithSharpCorner(c, insets.left + 2, insets.top + totalTabHeight + 1,
                            size.width - insets.right -insets.left - 3,
                            (int) (size.getHeight() - (insets.top + insets.bottom) - totalTabHeight - 3), ROUNDING, 8);
            }
            GradientUtils.drawVerticalBackgroundGradient(c, g, contentShape);
        }
        // Metal's paint then draws the tab area and the content border over the gradient.
        super.paint(g, c);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String propName = evt.getPropertyName();
        // Toggling the content border changes the insets used in layout, so the pane is
        // revalidated as well as repainted.
        if ("contentBorderPainted".equals(propName)) {
            myContentBorderPainted = Boolean.TRUE.equals(evt.getNewValue());
            if (myContentBorderPainted) {
                contentBorderInsets = UIManager.getInsets("TabbedPane.contentBorderInsets");
            } else {
                contentBorderInsets = ZERO_INSETS;
            }
            tabPane.revalidate();
            tabPane.repaint();
        }
        // The standalone flag depends on the border flag, the painted segments and whether the
        // pane sits in a dialog. An ancestor change can move the pane into or out of a dialog, so
        // that event triggers a recompute too.
        if ("contentBorderPainted".equals(propName) || "OrangeTouch.paintedContentBorderSegments".equals(propName) || "ancestor".equals(propName)) {
            tabPane.putClientProperty("OrangeTouch.isStandalone", !NetUtils.isInDialog(tabPane) || !isOnlyTopSegmentPainted());
        }
    }

    /**
     * The insets depend on the selected component rather than only on the pane. A JComponent child
     * can suppress the border entirely, and otherwise the UIManager defaults are zeroed on each
     * side missing from the painted-segments property. For example, with defaults (2, 2, 3, 3) and
     * segments {TOP}, the result is (2, 0, 0, 0). When there is no selection or the child is not a
     * JComponent, Metal's insets are returned.
     */
    @Override
    protected Insets getContentBorderInsets(int tabPlacement) {
        Component selectedComponent = tabPane.getSelectedComponent();
        if (selectedComponent instanceof JComponent) {
            JComponent comp = (JComponent) selectedComponent;
            // Check if contentPane is strongly disabled.
            Object contentBorderPainted = comp.getClientProperty("contentBorderPainted");
            // An absent property (null) falls through to the defaults. Only a property that is
            // explicitly set to something other than Boolean.TRUE gives zero insets.
            if (!Boolean.TRUE.equals(contentBorderPainted) && contentBorderPainted != null) {
                return ZERO_INSETS;
            }
            // Init with defaults.
            Insets insets = UIManager.getInsets("TabbedPane.contentBorderInsets");
            // Start OrangeTouch
            insets = new Insets(insets.top, insets.left, insets.bottom, insets.right);
            // The property must hold an int[] of SwingConstants sides, because any other type
            // fails this cast.
            int[] paintedSegments = (int[]) tabPane.getClientProperty("OrangeTouch.paintedContentBorderSegments");
            if (paintedSegments != null) {
                boolean paintTop = contains(paintedSegments, SwingConstants.TOP);
                boolean paintBottom = contains(paintedSegments, SwingConstants.BOTTOM);
                boolean paintLeft = contains(paintedSegments, SwingConstants.LEFT);
                boolean paintRight = contains(paintedSegments, SwingConstants.RIGHT);
                if (!paintTop) {
                    insets.top = 0;
                }
                if (!paintLeft) {
                    insets.left = 0;
                }
                if (!paintBottom) {
                    insets.bottom = 0;
                }
                if (!paintRight) {
                    insets.right = 0;
                }
            }
            // End OrangeTouch
            return insets;
        }
        return super.getContentBorderInsets(tabPlacement);
    }

    /**
     * Layers are painted in a fixed order: background, border, label, close icon, then the shadow
     * beside the selected tab. Each later layer draws over the earlier ones.
     */
    @Override
    protected void paintTab(Graphics g, int tabPlacement,
            Rectangle[] rects, int tabIndex,
            Rectangle iconRect, Rectangle textRect) {
        int selectedIndex = tabPane.getSelectedIndex();
        boolean isSelected = selectedIndex == tabIndex;
        Rectangle tabRect = rects[tabIndex];

        // Tabs in the overflow are left unpainted. calculateTabRects has already given them zero
        // width, so they take no room in the strip.
        if (tabIndex > 0 && myOverflowSupport.isInOverflow(tabIndex)) {
            // tabs in the overflow are not painted
        } else {

            paintTabBackground(g, tabPlacement, tabIndex, tabRect.x, tabRect.y,
                    tabRect.width, tabRect.height, isSelected);
            paintTabBorder(g, tabPlacement, tabIndex, tabRect.x, tabRect.y,
                    tabRect.width, tabRect.height, isSelected);

            String title = tabPane.getTitleAt(tabIndex);
            Font font = tabPane.getFont();
            FontMetrics metrics = g.getFontMetrics(font);
            Icon icon = getIconForTab(tabIndex);

            // contentRect is the tab minus its left and right insets. Only the clipping path below
            // uses it, so a clipped title stays clear of the tab edges.
            Rectangle contentRect = new Rectangle(tabRect);
            Insets insets = getTabInsets(tabPlacement, tabIndex);
            contentRect.width -= (insets.left + insets.right);

            String clipped = title;
            // A maximum tab width, or tabs that are closable, can make a tab narrower than its
            // title. In those cases layoutAndClipLabel may return a shortened title; otherwise
            // Metal lays out the full title across the whole tab rect.
            if (ClientPropertyUtil.integerValue(tabPane, "OrangeTouch.maxTabWidth") > -1 || (isClosable(tabPane, tabIndex))) {
                clipped = layoutAndClipLabel(tabPlacement, metrics, tabIndex, title, icon, contentRect, iconRect, textRect, isSelected);
            } else {
                layoutLabel(tabPlacement, metrics, tabIndex, title, icon, tabRect, iconRect, textRect, isSelected);
            }
            paintText(g, tabPlacement, font, metrics, tabIndex, clipped, textRect, isSelected);
            paintIcon(g, tabPlacement, tabIndex, icon, iconRect, isSelected);
            paintCloseIcon(g, tabPlacement, tabIndex, icon, tabRect, iconRect, isSelected);
            paintFocusIndicator(g, tabPlacement, rects, tabIndex, iconRect,
                    textRect, isSelected);
            // OrangeTouch : paint the shadow next to the selected tab
            paintSelectedTabShadow(g, tabIndex, tabRect);
        }
    }

    /**
     * Draws a one-pixel vertical line on the side of this tab that touches the selected tab. For
     * example, with tab 2 selected, tab 3 gets a line at its left edge (x + 1) and tab 1 gets one
     * at its right edge (x + width - 1). Both lines run from four pixels below the top to the
     * bottom. Nothing is drawn when the pane is disabled.
     */
    private void paintSelectedTabShadow(Graphics g, int tabIndex, Rectangle tabRect) {
        if (!tabPane.isEnabled()) {
            return;
        }
        g.setColor(NetUtils.decodeColor("#D5D5D5"));
        if (tabPane.getSelectedIndex() == (tabIndex - 1)) {
            g.drawLine(tabRect.x + 1, tabRect.y + 4, tabRect.x + 1, tabRect.y + tabRect.height - 1);
        }

        if (tabPane.getSelectedIndex() == (tabIndex + 1)) {
            g.drawLine(tabRect.x + tabRect.width - 1, tabRect.y + 4, tabRect.x + tabRect.width - 1, tabRect.y + tabRect.height - 1);
        }
    }

    /**
     * Finds the tab under the event and rebuilds its close icon square with getCloseIconLocation,
     * the same calculation paintCloseIcon uses. It returns false when the point is over no tab.
     */
    private boolean isMouseOnCloseIcon(MouseEvent e) {
        int tab = tabForCoordinate(tabPane, e.getX(), e.getY());
        if (tab < 0) {
            return false;
        }
        Rectangle tabRect = getTabBounds(tab, new Rectangle());
        int closeIconSize = myCloseIcon.getIconHeight(); // the same as width here
        Point closePosition = getCloseIconLocation(tabRect, closeIconSize, tab == tabPane.getSelectedIndex());
        return new Rectangle(closePosition.x, closePosition.y, closeIconSize, closeIconSize).contains(e.getPoint());
    }

    /**
     * The colour is chosen in this order: disabled pane or tab gets the disabled outline colour; a
     * hovered close icon on this tab gets the hover colour; the selected tab of a focused pane
     * gets white; everything else gets the theme's control info colour.
     */
    private void paintCloseIcon(Graphics g, int tabPlacement, int tabIndex, Icon icon, Rectangle tabRect, Rectangle iconRect, boolean isSelected) {
        if (isClosable(tabPane, tabIndex)) {
            int closeIconSize = myCloseIcon.getIconHeight();
            Point position = getCloseIconLocation(tabRect, closeIconSize, isSelected);
            if (tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) {
                if (myIsMouseOnCloseIcon && myRolloverTabIndex >= 0 && tabIndex == myRolloverTabIndex) {
                    g.setColor(NetTheme.getHoverColor());
                } else {
                    if (tabPane.isFocusOwner() && tabIndex == tabPane.getSelectedIndex()) {
                        g.setColor(NetLookAndFeel.getWhite());
                    } else {
                        g.setColor(NetLookAndFeel.getCurrentTheme().getControlInfo());
                    }
                }
            } else {
                g.setColor(NetTheme.getDisabledComponentOutlineColor());
            }
            myCloseIcon.paintIcon(tabPane, g, position.x, position.y);
        }
    }

    /**
     * Places the icon at the trailing edge, centred vertically and one pixel down. For example,
     * tabRect (10, 0, 80, 24) with size 8 gives x = 10 + 80 - 8 - 1 = 81 and y = 0 + 12 - 4 + 1 =
     * 9. isSelected does not affect the position.
     */
    protected Point getCloseIconLocation(Rectangle tabRect, int closeIconSize, boolean isSelected) {
        int x = tabRect.x + tabRect.width - closeIconSize - 1;
        int y = tabRect.y + tabRect.height / 2 - closeIconSize / 2 + 1;
        return new Point(x, y);
    }

    /**
     * Paints in layers so the later ones overlap earlier ones: all visible tabs, then the overflow
     * button, then the hovered tab again, then the selected tab again. Only tabs whose rects
     * intersect the clip are painted.
     */
    @Override
    protected void paintTabArea(Graphics g, int tabPlacement,
            int selectedIndex) {
        NetLookAndFeel.toggleTextAntialiasing(g);
        int tabCount = tabPane.getTabCount();
        Rectangle iconRect = new Rectangle(),
                textRect = new Rectangle();
        Rectangle clipRect = g.getClipBounds();

        // tab area painted in reverse to make sure tab1 is on top of tab2, etc.
        for (int i = runCount - 1; i >= 0; i--) {

            int start = tabRuns[i];
            // For the last run, next wraps to tabRuns[0], which is 0, so end becomes tabCount - 1.
            // With one run and five tabs, start = 0, next = 0 and end = 4.
            int next = tabRuns[i == (runCount - 1) ? 0 : i + 1];
            int end = ((next != 0) ? next - 1 : tabCount - 1);
            for (int j = start; j <= end; j++) {
                if (rects[j].intersects(clipRect)) {
                    paintTab(g, tabPlacement, rects, j, iconRect, textRect);
                }
            }
        }

        /* Draw overflow tab but don't draw it over the rollover or selected tabs. */
        paintOverflowTab(g, tabPlacement);

        /* Draw rollover tab over non rollover/unselected tabs. */
        if (myRolloverTabIndex >= 0
                && myRolloverTabIndex < tabPane.getTabCount()
                && getRunForTab(tabCount, selectedIndex) == 0
                && rects[myRolloverTabIndex].intersects(clipRect)) {
            // Repainting the hovered tab puts its outline over both neighbours. The bounds check
            // skips an index that is beyond the current tab count.
            paintTab(g, tabPlacement, rects, myRolloverTabIndex, iconRect, textRect);
        }

        // Start OrangeTouch
        /* Draw selected tab over rollover/non rollover/unselected tabs. */
        if (selectedIndex >= 0
                && getRunForTab(tabCount, selectedIndex) == 0
                && rects[selectedIndex].intersects(clipRect)) {
            // The selected tab is painted last so its gradient and outline sit on top of
            // everything else in the strip.
            paintTab(g, tabPlacement, rects, selectedIndex, iconRect, textRect);
        }
        // End of Orange Touch
    }

    public boolean isOverflowShown() {
        return myOverflowSupport.hasOverflow();
    }

    /**
     * The overflow button exists only with the custom scroll layout and only while the overflow
     * support reports hidden tabs. For horizontal runs it is placed right after the last visible
     * tab and painted like a tab. For vertical runs only its bounds are set and nothing is drawn.
     */
    protected void paintOverflowTab(Graphics g, int tabPlacement) {
        if (!(tabPane.getLayout() instanceof NetTabbedPaneScrollLayout)) {
            return; //NOP overflow tab is only used for scrolling
        }
        if (!isOverflowShown()) {
            return;
        }
        int lastVisibleTab = myOverflowSupport.getLastVisibleTab();
        // A last-visible index outside rects means there is no tab to anchor the button to.
        if (lastVisibleTab < 0 || lastVisibleTab >= rects.length) {
            return;// NOP
        }

        Rectangle lastVisibleTabRect = rects[lastVisibleTab];
        int overflowY = lastVisibleTabRect.y;
        if (isHorizontalRun(tabPlacement)) {
            // The bounds must be set before getOverflowRectangle is read, because the rectangle
            // read on the next line comes from them.
            myOverflowSupport.setOverflowButtonBounds(lastVisibleTabRect.x + lastVisibleTabRect.width, overflowY, 34, maxTabHeight);
            Rectangle overflowRect = myOverflowSupport.getOverflowRectangle();
            paintOverflowTabBackground(g, tabPlacement, overflowRect.x, overflowRect.y, overflowRect.width - 1, overflowRect.height, false);
            paintTabBorder(g, tabPlacement, -1, overflowRect.x, overflowRect.y, overflowRect.width - 1, overflowRect.height, false);
            // The hover outline is clipped to the button so the tab shape's outline cannot spill
            // onto neighbouring tabs. It is drawn only while the overflow popup is closed.
            if (myOverflowSupport.isOverflowRollovered() && !myOverflowSupport.isOverflowVisible() && tabPane.isEnabled()) {
                Shape oldClip = g.getClip();
                g.clipRect(overflowRect.x, overflowRect.y, overflowRect.width, overflowRect.height);
                drawTabHighlight(g, TabbedPaneUtils.getTabShape(tabPane.getTabPlacement(), overflowRect.x, overflowRect.y, overflowRect.width, overflowRect.height));
                g.setClip(oldClip);
            }
            // With TOP placement and the popup closed, the button gets the same bottom shadow line
            // as an unselected tab.
            if (!myOverflowSupport.isOverflowVisible()
                    && tabPlacement == SwingConstants.TOP && tabPane.isEnabled()) {
                g.setColor(UIManager.getColor("TabbedPane.bottomShadow"));
                g.drawLine(overflowRect.x + 1, overflowRect.y + overflowRect.height - 1,
                        overflowRect.x + overflowRect.width - 2, overflowRect.y + overflowRect.height - 1);
            }
            paintOverflowIcon(g, tabPlacement, overflowRect);
        } else {
            myOverflowSupport.setOverflowButtonBounds(tabPane.getInsets().left, 100, maxTabWidth,
                    35);
        }
    }

    /**
     * The chevron is grey when enabled, the disabled label colour when the pane is disabled, and
     * the hover colour while the closed button is hovered. It is centred in the button and then
     * nudged one pixel right and two down.
     */
    private void paintOverflowIcon(Graphics g, int tabPlacement, Rectangle overflowRect) {
        // Set a default color for the icon
        Icon chevron = new OverflowIcon();
        Color color = tabPane.isEnabled() ? NetUtils.decodeColor("#5F5F5F") : UIManager.getColor("Label.disabledForeground");
        // If the button is rolled over, paint it in the hover color
        if (myOverflowSupport.isOverflowRollovered() && !myOverflowSupport.isOverflowVisible() && tabPane.isEnabled()) {
            color = NetTheme.getHoverColor();
        }
        // Calculate the position of the icon
        Rectangle iconPosition = NetUtils.calculateMidPosition(overflowRect, chevron.getIconWidth(), chevron.getIconHeight(), null);
        g.setColor(color);
        chevron.paintIcon(tabPane, g, iconPosition.x + 1, iconPosition.y + 2);
    }

    /**
     * Returns the component whose graphics clip the whole tabbed pane.
     *
     * @return the tabbed pane
     */
    protected JComponent getTabScrollPanel() {
        return tabPane;
    }

    /**
     * Antialiasing is turned off here, so toggleTextAntialiasing alone controls text rendering. It
     * is turned back on at the end because paint enabled it for shapes.
     */
    @Override
    protected void paintText(Graphics g, int tabPlacement, Font font, FontMetrics metrics, int tabIndex, String title, Rectangle textRect, boolean isSelected) {

        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

        NetLookAndFeel.toggleTextAntialiasing(g);
        // The selected tab of a focused pane uses the selected font, with matching metrics so the
        // baseline computed from getAscent fits that font. A font set by the application (not a
        // UIResource) is kept.
        if (isSelected && tabPane.isEnabledAt(tabIndex) && tabPane.isFocusOwner() && font instanceof UIResource) {
            font = theSelectedFont;
            metrics = g.getFontMetrics(font);
        }

        // For side placements, a tab without an icon has its text placed eight pixels from the
        // tab's left edge, overriding the x computed during label layout.
        if (tabPane.getTabPlacement() == SwingConstants.LEFT || tabPane.getTabPlacement() == SwingConstants.RIGHT) {
            Rectangle tabBounds = new Rectangle();
            getTabBounds(tabIndex, tabBounds);
            if (tabPane.getIconAt(tabIndex) == null) {
                textRect.x = tabBounds.x + 8;
            }
        }
        String clipped = title;
        if (tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) {
            paintEnabledText(g, tabPlacement, font, metrics, tabIndex, clipped, textRect, isSelected);
        } else {
            // In a disabled pane or tab, HTML titles paint through their View. Plain titles are
            // drawn once in the disabled label colour, with no mnemonic underline (index -1).
            View v = getTextViewForTab(tabIndex);
            if (v != null) {
                v.paint(g, textRect);
            } else {
                g.setColor(UIManager.getColor("Label.disabledForeground"));
                g.setFont(font);
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, clipped, -1,
                        textRect.x,
                        textRect.y + metrics.getAscent());
            }
        }
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }

    /**
     * Text colour follows a cascade. The selected tab of a focused pane with a look-and-feel
     * foreground turns white with a shadow drawn one pixel above (offset -1), but only when a
     * TabbedPane.selectedForeground default exists; its value itself is not used. A hovered tab
     * that is not pressed gets the hover text colour. Any other unselected tab gets the unselected
     * foreground. A selected tab in an unfocused pane keeps its own foreground.
     */
    protected void paintEnabledText(Graphics g, int tabPlacement,
            Font font, FontMetrics metrics, int tabIndex,
            String title, Rectangle textRect, boolean isSelected) {

        g.setFont(font);
        View v = getTextViewForTab(tabIndex);
        if (v != null) {
// html
            v.paint(g, textRect);
        } else {
// plain text
            int mnemIndex = tabPane.getDisplayedMnemonicIndexAt(tabIndex);
            Color foreground = tabPane.getForegroundAt(tabIndex);
            Color offsetColor = NetTheme.getTextShadowColor();
            int offset = 1;
            if (tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) {
                if (isSelected && (foreground instanceof UIResource)
                        && tabPane.isFocusOwner()) {
                    Color selectedForeground = UIManager.getColor("TabbedPane.selectedForeground");
                    if (selectedForeground != null) {
                        foreground = NetLookAndFeel.getWhite();
                        offsetColor = UIManager.getColor("Button.defaultButtonTextColor");
                        offset = -1;
                    }
                } else if (isTabRollovered(tabIndex) && !myIsMouseDown) {
                    foreground = NetTheme.getTextHoverColor();
                } else if (!isSelected) {
                    foreground = UIManager.getColor("TabbedPane.unselectedTabForeground");
                }
                NetUtils.paintText(g, title, mnemIndex, textRect.x, textRect.y + metrics.getAscent(), foreground, offsetColor, offset);
            } else { // tab disabled
                g.setColor(tabPane.getBackgroundAt(tabIndex).brighter());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, title, mnemIndex, textRect.x,
                        textRect.y + metrics.getAscent());
                g.setColor(tabPane.getBackgroundAt(tabIndex).darker());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, title, mnemIndex, textRect.x - 1,
                        textRect.y + metrics.getAscent() - 1);
            }
        }
    }

    /**
     * A closable tab is treated as not hovered while the pointer is on its close icon, so the
     * icon's hover colour does not combine with the tab's hover look.
     */
    private boolean isTabRollovered(int tabIndex) {
        boolean result = myRolloverTabIndex >= 0 && tabIndex == myRolloverTabIndex;
        if (isClosable(tabPane, tabIndex)) {
            return result && !myIsMouseOnCloseIcon;
        } else {
            return result;
        }
    }

    /**
     * Lays out the label centred with trailing text inside tabRect and returns the title,
     * shortened by SwingUtilities if it does not fit. Afterwards the x positions are replaced by
     * fixed offsets. For example, a tab at x = 100 with a 16-pixel icon gives the icon x = 105 and
     * the text x = 100 + 16 + 6 = 122, or 123 when tabs are closable.
     */
    protected String layoutAndClipLabel(int tabPlacement, FontMetrics metrics,
            int tabIndex, String title, Icon icon,
            Rectangle tabRect, Rectangle iconRect, Rectangle textRect,
            boolean isSelected) {

        iconRect.y = 0;
        textRect.y = 0;

        View v = getTextViewForTab(tabIndex);
        // Selected tabs with a look-and-feel font are measured with the selected font, the same
        // font paintText uses, so the clipping matches what is drawn.
        if (isSelected && tabPane.getFont() instanceof UIResource) {
            metrics = tabPane.getFontMetrics(theSelectedFont);
        }
        if (v != null) {
            // SwingUtilities.layoutCompoundLabel measures HTML through the component's "html"
            // client property. The property is set only for this call and cleared right after, so
            // the pane's own value is not left pointing at this tab's view.
            tabPane.putClientProperty("html", v);
        }

        String clipped
                = SwingUtilities.layoutCompoundLabel(tabPane, metrics,
                        title, icon,
                        SwingUtilities.CENTER,
                        SwingUtilities.CENTER,
                        SwingUtilities.CENTER,
                        SwingUtilities.TRAILING,
                        tabRect,
                        iconRect,
                        textRect,
                        textIconGap);

        tabPane.putClientProperty("html", null);

        // Metal's label shifts are applied first, but the x part is overwritten below, so only the
        // y shift plus the extra pixel survives.
        int xNudge = getTabLabelShiftX(tabPlacement, tabIndex, isSelected);
        int yNudge = getTabLabelShiftY(tabPlacement, tabIndex, isSelected);
        iconRect.x += xNudge;
        iconRect.y += yNudge;
        textRect.x += xNudge;
        textRect.y += yNudge;

        // Place the icon and the text at fixed offsets from the tab's left edge.
        iconRect.x = tabRect.x + 5;
        iconRect.y += 1;
        textRect.x = tabRect.x + iconRect.width + 6;
        boolean closableTabs = isClosable(tabPane, tabIndex);
        if (closableTabs) {
            textRect.x += 1;
        }
        return clipped;
    }

    /**
     * Only the four compass directions are valid; any other value throws before a button is built.
     */
    @Override
    protected JButton createScrollButton(int direction) {
        if (direction != SOUTH && direction != NORTH &&
            direction != EAST && direction != WEST) {
            throw new IllegalArgumentException("Direction must be one " +
                                               "of: SOUTH, NORTH, EAST or WEST");
        }
        return new NetTabScrollButton(direction);
    }

    @Override
    protected Insets getTabInsets(int tabPlacement, int tabIndex) {

        // Side placements take their tab insets from a separate UIManager key. TOP and BOTTOM use
        // Metal's insets.
        if (tabPlacement == LEFT || tabPlacement == RIGHT) {
            return UIManager.getInsets("TabbedPane.tabInsetsLeftRight");
        } else {
            return super.getTabInsets(tabPlacement, tabIndex);
        }

    }

    @Override
    protected Insets getTabAreaInsets(int tabPlacement) {
        if (tabPlacement == LEFT) {
            return UIManager.getInsets("TabbedPane.tabAreaInsetsLeft");
        } else if (tabPlacement == RIGHT) {
            return UIManager.getInsets("TabbedPane.tabAreaInsetsRight");
        } else {
            return super.getTabAreaInsets(tabPlacement);
        }
    }

    /**
     * Nothing is painted when the border is switched off or the pane has no tabs. The content
     * rectangle is the inner area minus the tab area, cut from the side where the tabs are placed.
     * Then only the sides listed in the painted-segments property are drawn, or all four when the
     * property is absent.
     */
    @Override
    protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
        if (!myContentBorderPainted || tabPane.getTabCount() == 0) {
            return;
        }
        int width = tabPane.getWidth();
        int height = tabPane.getHeight();
        Insets insets = tabPane.getInsets();

        int x = insets.left;
        int y = insets.top;
        int w = width - insets.right - insets.left;
        int h = height - insets.top - insets.bottom;

        switch (tabPlacement) {
            case LEFT:
                x += calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
                w -= (x - insets.left);
                break;
            case RIGHT:
                w -= calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
                break;
            case BOTTOM:
                h -= calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
                break;
            case TOP:
            default:
                y += calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
                h -= (y - insets.top);
        }

        // Start OrangeTouch
        boolean paintTop = true, paintBottom = true, paintLeft = true, paintRight = true;
        // When the segments property lists TOP or BOTTOM, that edge is drawn one pixel wider on
        // each side. For example, x = 5 and w = 200 become x = 4 and w = 202. Without the property
        // both offsets stay 0.
        int topOffset = 0, bottomOffset = 0;
        int[] paintedSegments = (int[]) tabPane.getClientProperty("OrangeTouch.paintedContentBorderSegments");
        if (paintedSegments != null) {
            paintTop = contains(paintedSegments, SwingConstants.TOP);
            if (paintTop) {
                topOffset = 1; // widen the top edge by one pixel on each side
            }
            paintBottom = contains(paintedSegments, SwingConstants.BOTTOM);
            if (paintBottom) {
                bottomOffset = 1; // widen the bottom edge by one pixel on each side
            }
            paintLeft = contains(paintedSegments, SwingConstants.LEFT);
            paintRight = contains(paintedSegments, SwingConstants.RIGHT);
        }
        if (paintTop) {
            paintContentBorderTopEdge(g, tabPlacement, selectedIndex, x - topOffset, y, w + 2 * topOffset, h);
        }
        if (paintLeft) {
            paintContentBorderLeftEdge(g, tabPlacement, selectedIndex, x, y, w, h);
        }
        if (paintBottom) {
            paintContentBorderBottomEdge(g, tabPlacement, selectedIndex, x - bottomOffset, y, w + 2 * bottomOffset, h);
        }
        if (paintRight) {
            paintContentBorderRightEdge(g, tabPlacement, selectedIndex, x, y, w, h);
        }
        // End OrangeTouch
    }

    /**
     * Linear scan of the array. An empty array always gives false.
     */
    private static boolean contains(int[] array, int value) {
        for (int idx = 0; idx < array.length; idx++) {
            if (value == array[idx]) {
                return true;
            }
        }
        return false;
    }

    /**
     * The bottom, left and right tab borders all go through the private seven-argument
     * paintTabBorder with the tab's own geometry. The btm and rght arguments from Metal are
     * ignored.
     */
    @Override
    protected void paintBottomTabBorder(int tabIndex, Graphics g, int x, int y,
            int w, int h, int btm, int rght,
            boolean isSelected) {
        paintTabBorder(g, tabIndex, x, y, w, h, isSelected);
    }

    protected void paintLeftTabBorder(int tabIndex, Graphics g, int x, int y,
            int w, int h, int btm, int rght,
            boolean isSelected) {
        paintTabBorder(g, tabIndex, x, y, w, h, isSelected);
    }

    protected void paintRightTabBorder(int tabIndex, Graphics g, int x, int y,
            int w, int h, int btm, int rght,
            boolean isSelected) {
        paintTabBorder(g, tabIndex, x, y, w, h, isSelected);
    }

    /**
     * The tab shape is drawn ten pixels taller than the tab, and the clip cuts it off at the tab's
     * bottom. That leaves the bottom edge open, without lower corners. Unselected tabs get a clip
     * one pixel larger up and right so their offset shadow stays visible.
     */
    @Override
    protected void paintTopTabBorder(int tabIndex, Graphics g, int x, int y,
            int w, int h, int btm, int rght,
            boolean isSelected) {

        Shape oldClip = g.getClip();
        if (isSelected) {
            g.clipRect(x, y, w, h);
        } else {
            g.clipRect(x, y - 1, w + 1, h + 1);
        }
        paintTabBorder(g, tabIndex, x, y, w, h + 10, isSelected);
        g.setClip(oldClip);
    }

    /**
     * Draws the outline of one tab in up to three passes. First come the white top line and bottom
     * shadows for enabled tabs, unless the tab is the focused selection. Then the outline colour
     * is chosen: hover, dark shadow or disabled. Finally the shape is drawn plainly, with
     * emphasis, or with an offset shadow. Index -1 is used for the overflow button, and the range
     * checks keep it out of per-tab queries.
     */
    private void paintTabBorder(Graphics g, int tabIndex, int x, int y, int width, int height, boolean isSelected) {

        Shape tabShape = TabbedPaneUtils.getTabShape(tabPane.getTabPlacement(), x, y, width, height);

        if (!isSelected || !tabPane.isFocusOwner()) {
            if (tabIndex >= 0 && tabIndex < tabPane.getTabCount()
                    && tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) {
                g.setColor(NetLookAndFeel.getWhite());
                paintBottomShadowForTab(g, tabIndex, x, y, width, height, isSelected);
            }
        }
        boolean paintAsHovered = isTabRollovered(tabIndex) && tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex);
        // Which hover colour is used for the outline depends on the SystemUtils platform check.
        Color hoveroutline = SystemUtils.isOrangeTouch() ? NetTheme.getSelectionColor() : NetTheme.getHoverColor();
        g.setColor(paintAsHovered ? hoveroutline : UIManager.getColor("TabbedPane.darkShadow"));
        boolean paintAsDisabled = tabIndex >= 0 && tabIndex < tabPane.getTabCount()
                && (!tabPane.isEnabled() || (!tabPane.isEnabledAt(tabIndex)));
        if (paintAsDisabled) {
            // Disabled outlines use the theme's disabled colour inside dialogs and a fixed grey
            // elsewhere.
            g.setColor(NetUtils.isInDialog(tabPane) ? NetTheme.getDisabledComponentOutlineColor() : Color.decode("#BFBFBF"));
        }
        Shape oldClip = g.getClip();
        Graphics2D g2 = (Graphics2D) g;
        // The selected tab of a focused pane gets a plain outline only when it is disabled or
        // hovered, because its gradient already marks it. The selected tab of an unfocused,
        // enabled pane is drawn through TabbedPaneUtils.paintEmphasis instead.
        if (isSelected && tabPane.isFocusOwner()) {
            // selected tab gets a single line around the edge, but only if the tab is
            // disabled or it has been rolled over
            if (!tabPane.isEnabledAt(tabIndex) || isTabRollovered(tabIndex)) {
                g2.draw(tabShape);
            }
        } else if (isSelected && tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) {
            TabbedPaneUtils.paintEmphasis(tabPane, tabPane.getTabPlacement(), g2, x, y, width, height, paintAsHovered, hoveroutline);
        } else {
            // Give non-selected tabs (if enabled) a shadow outline
            if (tabPane.isEnabled()
                    && tabIndex >= 0 && tabIndex < tabPane.getTabCount()
                    && tabPane.isEnabledAt(tabIndex)) {
                // The shadow copy is drawn one pixel right and up. The translation and colour are
                // undone before the main outline, which is then drawn at the true position.
                Color oldColor = g.getColor();
                // The shadow under the tabs is slightly offset from the actual tab
                g.translate(1, -1);
                g.setColor(UIManager.getColor("TabbedPane.tabBorderShadow"));
                // Draw the partial tab outline
                g2.draw(tabShape);
                g.translate(-1, 1);
                g.setColor(oldColor);
            }
            g2.draw(tabShape);
        }

        g.setClip(oldClip);
    }

    /**
     * With TOP placement, the first line uses the colour the caller set (white), one pixel below
     * the top and inset by half the rounding. Because paintTopTabBorder passes a height of h + 10,
     * the shadow line at y + height - 11 lands on y + h - 1, the last row inside its clip. BOTTOM
     * draws a single line two pixels above the bottom. LEFT and RIGHT draw nothing.
     */
    protected void paintBottomShadowForTab(Graphics g, int tabIndex, int x, int y, int width, int height, boolean isSelected) {
        switch (tabPane.getTabPlacement()) {
            case TOP:
                g.drawLine(x + ROUNDING / 2 + 1, y + 1, x + width - ROUNDING / 2 - 3, y + 1);
                g.setColor(UIManager.getColor("TabbedPane.bottomShadow"));
                // The bottom shadow is skipped for the selected tab, which stays open into the
                // content. It is also skipped for the overflow button (index -1) while the
                // overflow is shown.
                if (!isSelected && (tabIndex >= 0 || !isOverflowShown())) {
                    g.drawLine(x + 1, y + height - 11, x + width - 2, y + height - 11);
                }
                /* Draw the vertical line on boundaries between unselected and selected tabs. */
                if (tabIndex == tabPane.getSelectedIndex() - 1) {
                    g.drawLine(x + width - 2, y + ROUNDING / 2, x + width - 2, y + height - ROUNDING + 2); // selected tab preceded by unselected tab
                }
                if (tabIndex == tabPane.getSelectedIndex() + 1) {
                    g.drawLine(x + 1, y + ROUNDING / 2, x + 1, y + height - ROUNDING + 2); // unselected tab preceded by selected tab
                }
                break;
            case BOTTOM:
                g.drawLine(x + ROUNDING / 2 + 1, y + height - 2, x + width - ROUNDING / 2 - 3, y + height - 2);
                break;
            case LEFT:
            case RIGHT:
            default:
        }
    }

    /**
     * The gradient is filled into a tab shape adjusted by focus and selection. For the selected
     * tab in an unfocused pane, tab (10, 0, 80, 24) first grows by one to 81 x 25 and is then
     * shifted by one, giving (11, 1, 80, 24). A focused pane with the selected or
     * pressed-and-hovered tab grows it by two, and BOTTOM shifts it up one, RIGHT left one.
     */
    @Override
    protected void paintTabBackground(Graphics g, int tabPlacement,
            int tabIndex, int x, int y, int w, int h, boolean isSelected) {

        // Retrieve the background gradient.
        String gradient = getBackgroundGradientKey(tabIndex, isSelected);
        int sizeOffset = 1;
        int yOffset = 0;
        int xOffset = 0;
        if (tabPane.isFocusOwner() && ((myIsMouseDown && isTabRollovered(tabIndex)) || isSelected)) {
            sizeOffset = 2;
            if (tabPlacement == BOTTOM) {
                yOffset = -1;
                sizeOffset = 2;
            } else if (tabPlacement == RIGHT) {
                xOffset = -1;
                w = w + 1;
            }
        }
        // Start OrangeTouch
        int backgroundWidth = w + sizeOffset;
        int backgroundHeight = h + sizeOffset;
        if (isTabRollovered(tabIndex) && tabPane.isFocusOwner() && isSelected) {
            xOffset++;
            yOffset++;
            backgroundHeight--;
            backgroundWidth--;
        }
        if (!tabPane.isFocusOwner() && isSelected) {
            xOffset++;
            yOffset++;
            backgroundHeight--;
            backgroundWidth--;
        }
        Shape tabShape = TabbedPaneUtils.getTabShape(tabPane.getTabPlacement(), x + xOffset, y + yOffset, backgroundWidth, backgroundHeight);
        // End OrangeTouch
        Shape oldClip = g.getClip();
        // A null key means the tab itself is disabled. The shape is then used as a clip and the
        // pane's background gradient shows through it instead.
        if (gradient != null) {
            GradientUtils.drawVerticalGradient(tabPane, g, gradient, tabShape);
            // Hide 'Selected Tab' if tabpanel is disabled but part of dialog
            if (isSelected && !tabPane.isEnabled()
                    && NetUtils.isInDialog(tabPane)) {
                g.setColor(UIManager.getColor("TextComponent.disabledFill"));
                ((Graphics2D) g).fill(tabShape);
            }
        } else {
            // Start OrangeTouch
            ((Graphics2D) g).clip(tabShape); // to clip the gradient
            GradientUtils.drawVerticalBackgroundGradient(tabPane, g, tabShape);
            // End OrangeTouch
        }
        g.setClip(oldClip);
    }

    /**
     * Picks a UIManager gradient key in this order: disabled tab gives null; disabled pane gives
     * the selected or disabled tab gradient; pressed while hovered gives a pressed button gradient
     * when focused, otherwise the selected tab gradient; selected gives a default-button gradient,
     * with a rollover variant when focused and hovered, otherwise the selected tab gradient; any
     * other tab gives the unselected gradient.
     */
    private String getBackgroundGradientKey(int tabIndex, boolean isSelected) {
        String gradient;
        if (!tabPane.isEnabledAt(tabIndex)) {
            gradient = null;
        } else if (!tabPane.isEnabled()) {
            gradient = isSelected ? "TabbedPane.selectedTabGradient" : "TabbedPane.disabledTabGradient";
        } else if (myIsMouseDown && isTabRollovered(tabIndex)) {
            if (tabPane.isFocusOwner()) {
                gradient = "Button.nsnPressedDefaultButtonGradient";
            } else {
                gradient = "TabbedPane.selectedTabGradient";
            }
        } else if (isSelected) {
            if (tabPane.isFocusOwner()) {
                gradient = isTabRollovered(tabIndex) ? "Button.nsnDefaultButtonRolloverGradient" : "Button.nsnDefaultButtonGradient";
            } else {
                gradient = "TabbedPane.selectedTabGradient";
            }
        } else {
            gradient = "TabbedPane.unselectedTabGradient";
        }
        return gradient;
    }

    /**
     * The overflow button is filled with the disabled tab gradient when the pane is disabled, a
     * pressed gradient while it is pressed and hovered, and a normal button gradient while the
     * popup is closed. When the popup is open the gradient key stays null, and the shape is filled
     * with the combo box background instead.
     */
    protected void paintOverflowTabBackground(Graphics g, int tabPlacement,
            int x, int y, int w, int h, boolean isSelected) {
        String gradient = null;
        int sizeOffset = 1;
        int backgroundWidth = w + sizeOffset;
        int backgroundHeight = h + sizeOffset;
        Shape tabShape = TabbedPaneUtils.getTabShape(tabPane.getTabPlacement(), x, y, backgroundWidth, backgroundHeight);
        if (!tabPane.isEnabled()) {
            gradient = "TabbedPane.disabledTabGradient";
        } else if (myIsMouseDown && myOverflowSupport.isOverflowRollovered()) {
            gradient = "Button.nsnPressedGradient";
        } else if (!myOverflowSupport.isOverflowVisible()) {
            gradient = "Button.nsnGradient";
        }
        if (gradient != null) {
            GradientUtils.drawVerticalGradient(tabPane, g, gradient, tabShape);
        } else {
            g.setColor(UIManager.getColor("ComboBox.background"));
            ((Graphics2D) g).fill(tabShape);
        }
    }

    @Override
    protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex,
            int x, int y, int w, int h, boolean isSelected) {
        // The tab is widened by one pixel along the run (width for TOP or BOTTOM, height for side
        // placements) before Metal dispatches to the side-specific border method overridden above.
        if (tabPlacement == TOP || tabPlacement == BOTTOM) {
            w++;
        } else {
            h++;
        }
        super.paintTabBorder(g, tabPlacement, tabIndex, x, y, w, h, isSelected);
    }

    /**
     * Returns the bounds of the specified tab in the coordinate system of the
     * <code>JTabbedPane</code> component, enlarged by one pixel towards the
     * content area.
     *
     * @param tabIndex the index of the tab
     * @param dest the <code>Rectangle</code> to be modified and returned
     * @return the resulting bounds
     * @see javax.swing.JTabbedPane#indexAtLocation
     */
    @Override
    public Rectangle getTabBounds(int tabIndex, Rectangle dest) {
        super.getTabBounds(tabIndex, dest);
        // For example, with TOP placement, bounds (10, 2, 80, 24) become (10, 2, 81, 25). With
        // BOTTOM, (10, 100, 80, 24) become (10, 99, 81, 25), so the extra pixel always reaches
        // toward the content area.
        int tabPlacement = tabPane.getTabPlacement();
        // Modify default bounds
        if (tabPlacement == TOP) {
            dest.width++;
            dest.height++;
        } else if (tabPlacement == BOTTOM) {
            dest.width++;
            dest.y--;
            dest.height++;
        } else if (tabPlacement == LEFT) {
            dest.height++;
            dest.width++;
        } else if (tabPlacement == RIGHT) {
            dest.height++;
            dest.x--;
            dest.width++;
        }
        return dest;
    }

    protected void drawTabHighlight(Graphics g, Shape tabShape) {
        // Used for the hover outline of the overflow button, drawn with the current stroke in the
        // hover colour.
        g.setColor(NetTheme.getHoverColor());
        ((Graphics2D) g).draw(tabShape);
    }

    /**
     * Draws the top edge of the content border.
     *
     * If tab placement is on top, the edge is left open below the selected tab
     * and highlights are painted below the tabs.
     *
     * @param g the graphics context
     * @param tabPlacement the tab placement
     * @param selectedIndex the index of the selected tab
     * @param x x position of the content border
     * @param y y position of the content border
     * @param w width
     * @param h height
     */
    protected void paintContentBorderTopEdge(Graphics g, int tabPlacement, int selectedIndex,
            int x, int y, int w, int h) {
        // The antialiasing state saved here is restored at the end, so the method leaves the
        // Graphics as it found it.
        Object oldAa = NetUtils.antiAliasingOn(g);

        // x2 is the last pixel column of the border. right, twenty pixels further in, is the limit
        // that decides whether there is still room for a line to the right of the selected tab.
        int x2 = x + w - 1;
        int right = x2 - 20;

        // Start OrangeTouch
        Rectangle selRect = (selectedIndex < 0) ? null : getTabBounds(selectedIndex, calcRect);
        g.setColor(UIManager.getColor("TabbedPane.contentBorderOutline"));
        // Content shorter than the rounding also uses the single-line style, because a rounded
        // outline would not fit.
        boolean onlyTopSegmentPainted = isOnlyTopSegmentPainted() || h < ROUNDING;
        // xOffset and offset shift where the left part of the line starts and where the right part
        // begins after the selected tab.
        int xOffset = onlyTopSegmentPainted ? 0 : 2; // because borders otherwise don't go completely all the way
        int offset = ComponentUtils.isLeftToRight(tabPane) ? 1 : 0; // tab needs to go slightly further to the right when vanishing border on the left
        // The selected tab must touch the content top and start inside the content's horizontal
        // span. The line then runs from the left edge to the selected tab and leaves a gap below
        // it, so the tab opens into the content.
        if (tabPlacement == SwingConstants.TOP
                && selectedIndex >= 0
                && (selRect.y + selRect.height + 1) >= y
                && selRect.x >= x
                && selRect.x <= (x + w)) {
            g.drawLine(x + xOffset, y, selRect.x, y);
            if ((selRect.x + selRect.width) < (right - 1)) {
                // While the mouse is pressed over a tab, the gap under the selected tab is closed
                // with a line.
                if (myIsMouseDown && myRolloverTabIndex >= 0) {
                    g.drawLine(selRect.x + 1, y, selRect.x + selRect.width - 1, y);
                }
                Shape oldClip = g.getClip();
                g.clipRect(selRect.x + selRect.width - offset, y, w, ROUNDING);
                // In single-line mode, the line runs to the last tab's trailing edge in the
                // outline colour and continues to the right in the onlyTopBorderOutline colour.
                // Otherwise a rounded top path is outlined with a vertical gradient from the
                // outline colour to the border outline colour, clipped to start after the selected
                // tab.
                if (onlyTopSegmentPainted) {
                    g.drawLine(selRect.x + selRect.width - offset, y, selRect.x + selRect.width - offset, y);
                    g.drawLine(selRect.x + selRect.width - offset + 1, y, getLastTabTrailingEdge(), y);
                    g.setColor(UIManager.getColor("TabbedPane.onlyTopBorderOutline"));
                    g.drawLine(getLastTabTrailingEdge() + 1, y, w, y);
                } else {
                    Shape topRect = NetUtils.getRoundedPath(tabPane, x, y, w - 2, ROUNDING + 1, ROUNDING, 5, true);
                    GradientUtils.drawVerticalGradientOutline(tabPane, g, new Color[]{g.getColor(), UIManager.getColor("TabbedPane.borderOutline")}, topRect);
                }
                g.setClip(oldClip);
            }
        } else {
            // Clip the top edge for tabs with border.
            Shape oldClip = g.getClip();
            Shape borderShape = null;
            Insets insets = tabPane.getInsets();
            if (tabPlacement == BOTTOM) {
                g.clipRect(x, y, w + 2, ROUNDING / 2 + 1);
                borderShape = NetUtils.getRoundedRect(tabPane, x + 2, y + insets.top, w - 4, h - 3, ROUNDING);
            } else if (tabPlacement == LEFT) {
                g.clipRect(x, y, w, ROUNDING);
                borderShape = NetUtils.getRoundedRect(tabPane, x - ROUNDING, y + insets.top + 3, w - 2 + ROUNDING, h - 3, ROUNDING);
            } else if (tabPlacement == RIGHT) {
                g.clipRect(x, y, w, ROUNDING);
                borderShape = NetUtils.getRoundedRect(tabPane, x, y + insets.top + 3, w - 2 + ROUNDING, h - 3, ROUNDING);
            }
            if (borderShape != null) {
                ((Graphics2D) g).draw(borderShape);
            }
            g.setClip(oldClip);
        }

        /* For tab placement top draw a line on the tabs, then continue the content border. */
        if (tabPlacement == TOP && selRect != null) {
            // With the full rounded border, the highlights are pulled in from both ends so they
            // stay inside the rounded corners.
            if (!onlyTopSegmentPainted) {
                x2 -= 7;
                x++;
            }
            paintShadowAboveContentBorder(g, x, y, w, selRect, onlyTopSegmentPainted);
            paintHighlightBelowTabs(g, x, y, w, x2, right, selRect);
        }
        // End OrangeTouch

        NetUtils.setAntialiasing(g, oldAa);
    }

    private void paintShadowAboveContentBorder(Graphics g, int x, int y, int w, Rectangle selRect, boolean onlyTopSegmentPainted) {
        // The shadow is a nearly transparent black, a little darker in dialogs. It is drawn only
        // in single-line mode, one row above the border, to the right of the selected tab.
        g.setColor(new Color(0, 0, 0, NetUtils.isInDialog(tabPane) ? 10 : 5));  // shadow above the content border around tabbedpane:
        if (onlyTopSegmentPainted) {
            g.drawLine(selRect.x + selRect.width, y - 1, w - 4, y - 1);
        }
    }

    /**
     * Outside dialogs and non-standalone panes, the highlights are translucent white, and the last
     * line uses the fainter alpha set at the end of that branch. Otherwise they use the
     * TabbedPane.topColor default when standalone, or FloatingPane.bottomHighlight when not.
     */
    private void paintHighlightBelowTabs(Graphics g, int x, int y, int w, int x2, int right, Rectangle selRect) {
        boolean isInDialog = NetUtils.isInDialog(tabPane);
        if (!isInDialog && !isStandalone()) {
            g.setColor(NetUtils.getColor(NetLookAndFeel.getWhite(), 200));
            g.drawLine(selRect.x + 1, y, selRect.x + selRect.width - 2, y);
            g.drawLine(x + 1, y + 1, x2 - 2, y + 1);
            g.setColor(NetUtils.getColor(NetLookAndFeel.getWhite(), 30));
        } else { // standalone (standard or orangetouch) or in internal frame (dialog or orangetouch)
            g.setColor(isStandalone() ? UIManager.getColor("TabbedPane.topColor") : UIManager.getColor("FloatingPane.bottomHighlight"));
            g.drawLine(selRect.x + 1, y, selRect.x + selRect.width - 2, y); // highlight below selected tab
            g.drawLine(x + 1, y + 1, x2 - 1, y + 1); // more highlight below
            g.drawLine(x + 1, y + 2, x2 + 1, y + 2); // more highlight below
        }
        // If there is room to the right of the selected tab, one more highlight line is drawn
        // there, clipped to a 14-pixel-high strip starting just before the selected tab's trailing
        // edge.
        if ((selRect.x + selRect.width) < (right - 1)) {
            Shape oldClip = g.getClip();
            g.clipRect(selRect.x + selRect.width - 1, y, w, 14);
            g.drawLine(selRect.x + selRect.width, y + 2, w - 10, y + 2); // highlight below unselected tabs to the right of selected tab
            g.setClip(oldClip);
        }
    }

    /**
     * Returns true only when the border is enabled (absence of the property counts as enabled) and
     * the painted-segments property lists TOP. Other sides in the list do not affect the result. A
     * null tabPane gives false, which covers calls made before install.
     */
    private boolean isOnlyTopSegmentPainted() {
        if (tabPane == null) {
            return false; // maybe there is no tabPane here
        }

        boolean borderPainted = ClientPropertyUtil.booleanValue(tabPane, "contentBorderPainted", true); // Make sure the content border is painted. Also default value.
        if (!borderPainted) {
            return false;
        }
        int[] segment = (int[]) tabPane.getClientProperty("OrangeTouch.paintedContentBorderSegments");
        if (segment == null) {
            return false;
        }
        return contains(segment, SwingConstants.TOP);
    }

    /**
     * For RIGHT placement with the selected tab touching the content, the right edge is drawn
     * above and below that tab, leaving a gap where the tab opens in. Otherwise a vertical line
     * three pixels in from the right is drawn when the content is taller than the rounding. TOP
     * and BOTTOM add a highlight line one pixel further in.
     */
    @Override
    protected void paintContentBorderRightEdge(Graphics g, int tabPlacement,
            int selectedIndex,
            int x, int y, int w, int h) {
        // Start OrangeTouch
        Rectangle selRect = (selectedIndex < 0) ? null : getTabBounds(selectedIndex, calcRect);
        g.setColor(UIManager.getColor("TabbedPane.borderOutline"));
        if (tabPlacement == RIGHT
                && selectedIndex >= 0
                && (selRect.x - 1) <= w
                && selRect.y >= y
                && selRect.y <= (y + h)) {
            g.drawLine(x + w - 1, y + 3, x + w - 1, selRect.y);
            if ((selRect.y + selRect.height) < ((y + h) - 2)) {
                g.drawLine(x + w - 1, selRect.y + selRect.height - 1, x + w - 1, (y + h - 2));
            }
        } else {
            if (h > ROUNDING) { // Otherwise it'll just draw a border around tabbed content
                g.drawLine(x + w - 3, y + (ROUNDING / 2) + 3, x + w - 3, (y + h) - ROUNDING + 1);
            }
        }
        if (tabPlacement == TOP || tabPlacement == BOTTOM) {
            // Paint Highlight
            g.setColor(UIManager.getColor("FloatingPane.bottomHighlight"));
            g.drawLine(x + w - 4, y + (ROUNDING / 2) + 1, x + w - 4, (y + h) - ROUNDING + 2);
        }
        // End OrangeTouch
    }

    /**
     * Mirrors the top edge. For BOTTOM with the selected tab touching the content, the line stops
     * at the tab and is closed under it only while the mouse is pressed. For other placements, a
     * clipped rounded rectangle shows just its bottom strip, and TOP skips it when the content is
     * shorter than the rounding.
     */
    protected void paintContentBorderBottomEdge(Graphics g, int tabPlacement,
            int selectedIndex,
            int x, int y, int w, int h) {
        int bottom = y + h - 1;
        int right = x + w - 1;

        // Start OrangeTouch - Begin
        Rectangle selectedTabRect = (selectedIndex < 0) ? null : getTabBounds(selectedIndex, calcRect);
        g.setColor(UIManager.getColor("TabbedPane.borderOutline"));
        if (tabPlacement == BOTTOM
                && selectedTabRect != null
                && selectedIndex >= 0
                && (selectedTabRect.y - 1) <= h
                && selectedTabRect.x >= x
                && selectedTabRect.x <= (x + w)) {             // Tab is below the content border

            g.drawLine(x + 2, bottom, selectedTabRect.x, bottom);
            if (selectedTabRect != null && (selectedTabRect.x + selectedTabRect.width) < (right - 1)) {
                if (myIsMouseDown && myRolloverTabIndex >= 0) {
                    g.drawLine(selectedTabRect.x + 1, bottom, selectedTabRect.x + selectedTabRect.width - 1, bottom);
                }
            }
        } else {
            // Clip the bottom edge for tabs with border.
            Shape oldClip = g.getClip();
            Shape borderShape = null;
            if (tabPlacement == TOP) {
                g.clipRect(x, y + h - 1 - ROUNDING / 2 - 2, w + 2, ROUNDING / 2 + 1);
                borderShape = (h < ROUNDING) ? null : NetUtils.getRoundedRect(tabPane, x + 1, y, w - 3, h - 2, ROUNDING);
            } else if (tabPlacement == LEFT) {
                g.clipRect(x, y + h - 1 - ROUNDING / 2 - 1, w, ROUNDING / 2 + 1);
                borderShape = NetUtils.getRoundedRect(tabPane, x + 2 - ROUNDING, y, w + ROUNDING - 4, h - 3, ROUNDING);
            } else if (tabPlacement == RIGHT) {
                g.clipRect(x, y + h - 1 - ROUNDING / 2 - 1, w - 1, ROUNDING / 2 + 1);
                borderShape = NetUtils.getRoundedRect(tabPane, x, y, w - 4 + ROUNDING, h - 3, ROUNDING);
            }
            if (borderShape != null) {
                ((Graphics2D) g).draw(borderShape);
            }
            g.setClip(oldClip);
        }

        /* Paint the shadows and highlights of the content border. */
        if (selectedTabRect != null && h > ROUNDING) { // Otherwise it'll just draw a border around tabbed content
            if (tabPlacement == TOP) {
                paintContentBorderShadowForTopTabs(g, x, y, w, h, selectedTabRect);
                g.setColor(UIManager.getColor("FloatingPane.bottomHighlight"));
                ((Graphics2D) g).draw(NetUtils.getRoundedPath(tabPane, x + 2, (y + h) - 8, x + w - 5, 5, ROUNDING, 1,
                        true));
                g.setColor(UIManager.getColor("FloatingPane.bottomShadow"));
                g.drawLine(x + 6, y + h - 5, x + w - 10, y + h - 5);
            } else if (tabPlacement == BOTTOM) {
                paintContentBorderShadowForBottomTabs(g, x, y, w, h, selectedTabRect);
            }
        }
        // Start OrangeTouch - End
    }

    /**
     * Paints a shadow for the content border for tabs which are on the top and
     * when the content border line below the tabs should be painted.
     *
     * @param g
     * @param x
     * @param y
     * @param w
     * @param h
     * @param selRect the bounds of the selected tab
     */
    public void paintContentBorderShadowForTopTabs(Graphics g, int x, int y, int w, int h, Rectangle selRect) {
        Color[] colors = (Color[]) UIManager.get("TabbedPane.borderShadow");
        Shape oldClip = g.getClip();
        int rounding = ROUNDING;
        Insets insets = tabPane.getInsets();

        g.clipRect(0, 0, insets.left + contentBorderInsets.left + rounding / 2, tabPane.getHeight());   // lower line only
        NetUtils.drawDropShadow((Graphics2D) g, colors, new Insets(1, 1, 2, 1), x, y - selRect.height + 2, w, h + selRect.height - 2, ROUNDING + 1);
        g.setClip(oldClip);

        int lastTabTrailingEdge = getLastTabTrailingEdge();
        g.clipRect(insets.left + contentBorderInsets.left + rounding / 2, selRect.y + selRect.height + rounding / 2, lastTabTrailingEdge - (insets.left + contentBorderInsets.left
                + rounding / 2), tabPane.getHeight());     // all lines without upper line up to lastTab
        NetUtils.drawDropShadow((Graphics2D) g, colors, new Insets(1, 2, 2, 2), x, y - selRect.height, w, h + selRect.height, rounding + 1);


        g.setClip(oldClip);
        g.clipRect(lastTabTrailingEdge, y - 1 - selRect.height, w, h + selRect.height + 1);          // include top line after lastTab
        NetUtils.drawDropShadow((Graphics2D) g, colors, new Insets(1, 2, 2, 2), x, y - 1, w, h + 1, rounding + 1);
        g.setClip(oldClip);
    }

    /**
     * Paints a shadow for the content border for tabs which are on the bottom
     * and when the content border line around the tabbed pane should be painted.
     *
     * @param g
     * @param x
     * @param y
     * @param w
     * @param h
     * @param selRect the bounds of the selected tab
     */
    public void paintContentBorderShadowForBottomTabs(Graphics g, int x, int y, int w, int h, Rectangle selRect) {

        Color[] colors = (Color[]) UIManager.get("TabbedPane.borderShadow");
        int rounding = 18;
        Shape oldClip = g.getClip();
        Insets insets = tabPane.getInsets();

        g.clipRect(0, 0, insets.left + contentBorderInsets.left + ROUNDING / 2, tabPane.getHeight());   // lower line only
        NetUtils.drawRoundedRect((Graphics2D) g, colors, new Insets(1, 2, 0, 0), x, y, w - 1, h - 1 + selRect.height, rounding);
        g.setClip(oldClip);

        int lastTabTrailingEdge = getLastTabTrailingEdge();

        g.clipRect(insets.left + contentBorderInsets.left + ROUNDING / 2, 0, lastTabTrailingEdge - (insets.left + contentBorderInsets.left
                + ROUNDING / 2), tabPane.getHeight());     // all lines without upper line up to lastTab
        NetUtils.drawRoundedRect((Graphics2D) g, colors, new Insets(1, 2, 0, 2), x, y - selRect.height, w - 1, h - 1 + selRect.height, rounding);


        g.setClip(oldClip);
        g.clipRect(lastTabTrailingEdge, 0, w, tabPane.getHeight());          // include top line after lastTab
        NetUtils.drawRoundedRect((Graphics2D) g, colors, new Insets(1, 0, 3, 2), x, y - 1, w - 1, h - 1 + 4, rounding);
        g.setClip(oldClip);
    }

    // End OrangeTouch

    private int getLastTabTrailingEdge() {
        if (myOverflowSupport.hasOverflow()) {
            Rectangle overflowTabRect = myOverflowSupport.getOverflowRectangle();
            return overflowTabRect.x + overflowTabRect.width;
        }
        if (rects.length > 0) {
            Rectangle lastTab = rects[tabPane.getTabCount() - 1];
            return lastTab.x + lastTab.width;
        }
        return 0;
    }

    /**
     * For LEFT placement with the selected tab touching the content, the left edge is drawn above
     * and below that tab. TOP draws a highlight two pixels in and, when the content is taller than
     * the rounding, an outline one pixel in. BOTTOM draws one line two pixels in from half the
     * rounding down. RIGHT draws a plain line at x.
     */
    @Override
    protected void paintContentBorderLeftEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w, int h) {
        // Start OrangeTouch
        Rectangle selRect = (selectedIndex < 0) ? null : getTabBounds(selectedIndex, calcRect);
        g.setColor(UIManager.getColor("TabbedPane.borderOutline"));
        if (tabPlacement == LEFT
                && selectedIndex >= 0
                && (selRect.x + selRect.width) + 1 >= x
                && selRect.y >= y
                && selRect.y <= (y + h)) {
            g.drawLine(x, y + 3, x, selRect.y);
            if ((selRect.y + selRect.height) < ((y + h) - 2)) {
                g.drawLine(x, selRect.y + selRect.height - 1, x, (y + h - 2));
            }
        } else if (tabPlacement == TOP) {
            g.setColor(UIManager.getColor("FloatingPane.bottomHighlight"));
            g.drawLine(x + 2, y + 1, x + 2, y + h - 1 - ROUNDING / 2 - 3);
            g.setColor(UIManager.getColor("TabbedPane.borderOutline"));
            if (h > ROUNDING) { // Otherwise it'll just draw a border around tabbed content
                g.drawLine(x + 1, y, x + 1, y + h - 1 - ROUNDING / 2 - 3);
            }
        } else if (tabPlacement == BOTTOM && h > ROUNDING) { // Otherwise it'll just draw a border around tabbed content
            g.drawLine(x + 2, y + ROUNDING / 2, x + 2, y + h);
        } else if (tabPlacement == RIGHT) {
            g.drawLine(x, y + ROUNDING / 2, x, y + h - ROUNDING / 2 - 2);
        }
        // End OrangeTouch
    }

    // Remove the focus from text
    @Override
    protected void paintFocusIndicator(Graphics g, int tabPlacement,
            Rectangle[] rects, int tabIndex,
            Rectangle iconRect, Rectangle textRect,
            boolean isSelected) {
    }

    private boolean isStandalone() {
        // Defaults to true when the property is absent, which is the case before installDefaults
        // has stored it.
        return ClientPropertyUtil.booleanValue(tabPane, "OrangeTouch.isStandalone", true);
    }

    protected int getRolloverIndex() {
        return myRolloverTabIndex;
    }

    @Override
    protected MouseListener createMouseListener() {
        // Metal installs whatever this returns in installListeners, so the custom handler below
        // replaces the default click handling.
        return new TabPaneMouseHandler();
    }

    @SuppressWarnings( "serial")
    public class TabPaneMouseMotionHandler extends MouseMotionAdapter {

        /**
         * Updates the close-icon flag first, then the rollover index. It repaints the previously
         * hovered tab, the newly hovered tab and the selected tab, because the selected tab's
         * emphasis and neighbour shadows depend on hover. The cursor shows whether the tab under
         * the pointer is enabled.
         */
        @Override
        public void mouseMoved(MouseEvent evt) {
            if (tabPane == null) {
                return;
            }
            if (!tabPane.isEnabled()) {
                NetUtils.setInactiveCursor(tabPane);
                return;
            }
            boolean previousValue = myIsMouseOnCloseIcon;
            myIsMouseOnCloseIcon = isMouseOnCloseIcon(evt);

            int tabIndex = tabForCoordinate(tabPane, evt.getX(), evt.getY());
            // When the pointer leaves a tab, the old tab is repainted. The index is reset to -1
            // only when no tab is under the pointer now; moving onto another tab is handled by the
            // block below.
            if (tabIndex != myRolloverTabIndex && myRolloverTabIndex != -1) {
                if (myRolloverTabIndex >= 0 && myRolloverTabIndex < tabPane.getTabCount()) {
                    tabPane.repaint(getTabBounds(tabPane, myRolloverTabIndex));
                    if (myRolloverTabIndex != tabPane.getSelectedIndex()) {
                        tabPane.repaint(getTabBounds(tabPane, myRolloverTabIndex));
                    }
                }
                if (tabIndex == -1) {
                    myRolloverTabIndex = -1;
                }
            }
            if (tabIndex >= 0 && tabIndex < tabPane.getTabCount()) {
                if (tabIndex != myRolloverTabIndex) {
                    tabPane.repaint(getTabBounds(tabPane, tabIndex));
                    myRolloverTabIndex = tabIndex;
                    if (tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) {
                        NetUtils.setActiveCursor(tabPane);
                    } else {
                        NetUtils.setInactiveCursor(tabPane);
                    }
                    if (myRolloverTabIndex != tabPane.getSelectedIndex() && tabPane.getSelectedIndex() >= 0) {
                        tabPane.repaint(getTabBounds(tabPane, tabPane.getSelectedIndex()));
                    }
                }
                // Moving onto or off the close icon inside the same tab changes the icon colour,
                // so the tab is repainted even when the rollover index stays the same.
                if (myIsMouseOnCloseIcon != previousValue) {
                    tabPane.repaint(getTabBounds(tabPane, tabIndex));
                }

            } else {
                NetUtils.setInactiveCursor(tabPane);
            }
        }
    };

    @Override
    protected void navigateSelectedTab(final int direction) {
        // The overflow support sees the direction before Metal changes the selection.
        myOverflowSupport.navigateSelectedTab(direction);
        super.navigateSelectedTab(direction);
    }

    /**
     * When the pane uses a look-and-feel font, every tab is measured with the selected font, so
     * widths do not change as the selection moves. The result is then capped by the maximum tab
     * width property. For example, a 140-pixel tab with a maximum of 100 becomes 100, and a
     * maximum of -1 leaves it at 140.
     */
    @Override
    public int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
        if (tabPane.getFont() instanceof UIResource && theSelectedFont != null) {
            metrics = tabPane.getFontMetrics(theSelectedFont);
        }
        int result = super.calculateTabWidth(tabPlacement, tabIndex, metrics);
        int maxTabWidth = ClientPropertyUtil.integerValue(tabPane, "OrangeTouch.maxTabWidth");
        if (maxTabWidth > -1) {
            return Math.min(result, maxTabWidth);
        } else {
            return result;
        }
    }

    /**
     * Lays out every tab in one horizontal or vertical run. Tabs that the overflow support marks
     * as hidden get zero width. Children are sized to the content area left after the tab strip
     * and the content border insets.
     */
    @SuppressWarnings("serial")
    private class NetTabbedPaneScrollLayout extends TabbedPaneLayout {

        @Override
        protected int preferredTabAreaHeight(int tabPlacement, int width) {
            // With a single run, the tab area is exactly one tab high (or one tab wide for side
            // placements below).
            return calculateMaxTabHeight(tabPlacement);
        }

        @Override
        protected int preferredTabAreaWidth(int tabPlacement, int height) {
            return calculateMaxTabWidth(tabPlacement);
        }

        /**
         * Recomputes the tab rects, shows the selected component, and gives every child the same
         * content bounds. For example, with TOP placement, a 400 x 300 pane, no insets, a 30-pixel
         * tab area and content insets (2, 2, 3, 3), children are placed at (2, 32) with size 395 x
         * 265.
         */
        @Override
        public void layoutContainer(Container parent) {
            int index, tx, ty, tw, th; // tab area bounds
            int cx, cy, cw, ch; // component bounds
            Insets insets = tabPane.getInsets();
            int currentIndex = tabPane.getSelectedIndex();
            // In Orange Touch, this might be null if no item in the list is actually selected!
            Component visibleComponent = getVisibleComponent();

            calculateLayoutInfo();

            // With no selection the visible component is cleared, and the children keep their
            // previous bounds.
            if (currentIndex < 0) {
                // In this case, only set the visible component to null if there actually is one!
                if (visibleComponent != null) {
                    setVisibleComponent(null);
                }
            } else {
                Component selectedComponent = tabPane.getComponentAt(currentIndex);

                if (selectedComponent != null) {
                    // We always set it to make sure that everything is updated.
                    setVisibleComponent(selectedComponent);
                }

                int tabPlacement = tabPane.getTabPlacement();
                // This goes through the overridden getContentBorderInsets, so child bounds follow
                // the selected component's border property and the painted segments.
                Insets contentInsets = getContentBorderInsets(tabPlacement);
                Rectangle bounds = tabPane.getBounds();
                int numChildren = tabPane.getComponentCount();

                if (numChildren > 0) {
                    switch (tabPlacement) {
                        case LEFT:
                            tw = calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
                            th = bounds.height - insets.top - insets.bottom;
                            tx = insets.left;
                            ty = insets.top;
                            cx = tx + tw + contentInsets.left;
                            cy = ty + contentInsets.top;
                            cw = bounds.width - insets.left - insets.right - tw
                                    - contentInsets.left - contentInsets.right;
                            ch = bounds.height - insets.top - insets.bottom
                                    - contentInsets.top - contentInsets.bottom;
                            break;
                        case RIGHT:
                            tw = calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
                            th = bounds.height - insets.top - insets.bottom;
                            tx = bounds.width - insets.right - tw;
                            ty = insets.top;
                            cx = insets.left + contentInsets.left;
                            cy = insets.top + contentInsets.top;
                            cw = bounds.width - insets.left - insets.right - tw
                                    - contentInsets.left - contentInsets.right;
                            ch = bounds.height - insets.top - insets.bottom
                                    - contentInsets.top - contentInsets.bottom;
                            break;
                        case BOTTOM:
                            tw = bounds.width - insets.left - insets.right;
                            th = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
                            tx = insets.left;
                            ty = bounds.height - insets.bottom - th;
                            cx = insets.left + contentInsets.left;
                            cy = insets.top + contentInsets.top;
                            cw = bounds.width - insets.left - insets.right
                                    - contentInsets.left - contentInsets.right;
                            ch = bounds.height - insets.top - insets.bottom - th
                                    - contentInsets.top - contentInsets.bottom;
                            break;
                        case TOP:
                        default:
                            tw = bounds.width - insets.left - insets.right;
                            th = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
                            tx = insets.left;
                            ty = insets.top;
                            cx = tx + contentInsets.left;
                            cy = ty + th + contentInsets.top;
                            cw = bounds.width - insets.left - insets.right
                                    - contentInsets.left - contentInsets.right;
                            ch = bounds.height - insets.top - insets.bottom - th
                                    - contentInsets.top - contentInsets.bottom;
                            break;
                    }

                    // All children share one set of bounds. Only setVisibleComponent decides which
                    // one can be seen.
                    for (index = 0; index < numChildren; index++) {
                        Component child = tabPane.getComponent(index);
                        child.setBounds(cx, cy, cw, ch);
                    }

                }
            }
        }

        /**
         * Sets the start point for the placement, resets the run data, and then places tabs one
         * after another in a single run. The overflow support receives the area width, the start x
         * and rects before the loop, so its isInOverflow answers reflect the current size.
         * Horizontal runs rebuild maxTabWidth from the widths actually used, and vertical runs
         * rebuild maxTabHeight.
         */
        @Override
        protected void calculateTabRects(int tabPlacement, int tabCount) {
            FontMetrics metrics = getFontMetrics();
            Dimension size = tabPane.getSize();
            Insets insets = tabPane.getInsets();
            int tabAreaWidth = size.width - insets.left - insets.right;
            Insets tabAreaInsets = getTabAreaInsets(tabPlacement);
            int fontHeight = metrics.getHeight();
            boolean verticalTabRuns = (tabPlacement == LEFT || tabPlacement == RIGHT);
            boolean leftToRight = ComponentUtils.isLeftToRight(tabPane);
            int x = tabAreaInsets.left;
            int y = tabAreaInsets.top;

            switch (tabPlacement) {
                case LEFT:
                    maxTabWidth = calculateMaxTabWidth(tabPlacement);
                    x = insets.left + tabAreaInsets.left;
                    y = insets.top + tabAreaInsets.top;
                    break;
                case RIGHT:
                    maxTabWidth = calculateMaxTabWidth(tabPlacement);
                    x = size.width - insets.right - tabAreaInsets.right
                            - maxTabWidth;
                    y = insets.top + tabAreaInsets.top;
                    break;
                case BOTTOM:
                    maxTabHeight = calculateMaxTabHeight(tabPlacement);
                    x = insets.left + tabAreaInsets.left;
                    y = size.height - insets.bottom - tabAreaInsets.bottom
                            - maxTabHeight;
                    break;
                case TOP:
                default:
                    maxTabHeight = calculateMaxTabHeight(tabPlacement);
                    x = insets.left + tabAreaInsets.left;
                    y = insets.top + tabAreaInsets.top;
            }

            runCount = 0;
            selectedRun = -1;
            // With no tabs the run count stays 0 and selectedRun stays -1, which other code reads
            // as "no tab area".
            if (tabCount == 0) {
                return;
            }
            selectedRun = 0;
            runCount = 1;
            myOverflowSupport.updateCachedValues(tabAreaWidth, x, rects);

            for (int i = 0; i < tabCount; i++) {
                Rectangle rect = rects[i];
                if (!verticalTabRuns) {
                    if (i > 0) {
                        rect.x = rects[i - 1].x + rects[i - 1].width;
                    } else {
                        tabRuns[0] = 0;
                        maxTabWidth = 0;
                        rect.x = x;
                    }
                    rect.width = calculateTabWidth(tabPlacement, i, metrics);
                    // tabs in the overflow take no space
                    if (myOverflowSupport.isInOverflow(i)) {
                        rect.width = 0;
                    }
                    maxTabWidth = Math.max(maxTabWidth, rect.width);
                    rect.y = y;
                    rect.height = maxTabHeight;
                } else {
                    if (i > 0) {
                        rect.y = rects[i - 1].y + rects[i - 1].height;
                    } else {
                        tabRuns[0] = 0;
                        maxTabHeight = 0;
                        rect.y = y;
                    }
                    rect.height = calculateTabHeight(tabPlacement, i, fontHeight);
                    maxTabHeight = Math.max(maxTabHeight, rect.height);
                    rect.x = x;
                    rect.width = maxTabWidth;
                }
            }

            // Padding happens before mirroring, so the padded selected tab is mirrored together
            // with the others.
            padSelectedTab(tabPlacement, tabPane.getSelectedIndex());

            // Mirror the tab positions for right-to-left orientation
            if (!leftToRight && !verticalTabRuns) {
                // In right-to-left panes each tab is reflected around the right margin. With
                // rightMargin 300, a tab at x = 10 with width 50 moves to 300 - 10 - 50 = 240.
                int rightMargin = size.width - (insets.right + tabAreaInsets.right);
                for (int i = 0; i < tabCount; i++) {
                    rects[i].x = rightMargin - rects[i].x - rects[i].width;
                }
            }
        }

        /**
         * Enlarges the selected tab by the selected-tab pad insets, then trims it so it stays
         * inside the pane's inner edges. For example, a tab padded to x = -2 with insets.left = 0
         * is moved to x = 0 and made two pixels narrower.
         */
        @Override
        protected void padSelectedTab(int tabPlacement, int selectedIndex) {
            if (selectedIndex >= 0) {

                // Modify rect
                Rectangle selRect = rects[selectedIndex];
                Insets padInsets = getSelectedTabPadInsets(tabPlacement);
                selRect.x -= padInsets.left;
                selRect.width += (padInsets.left + padInsets.right);
                selRect.y -= padInsets.top;
                selRect.height += (padInsets.top + padInsets.bottom);

                // Keep it from going over visible left/right edge
                Dimension size = tabPane.getSize();
                Insets insets = tabPane.getInsets();
                if (tabPlacement == LEFT || tabPlacement == RIGHT) {
                    int top = insets.top - selRect.y;
                    if (top > 0) {
                        selRect.y += top;
                        selRect.height -= top;
                    }
                    int bottom = selRect.y + selRect.height + insets.bottom - size.height;
                    if (bottom > 0) {
                        selRect.height -= bottom;
                    }
                } else {
                    int left = insets.left - selRect.x;
                    if (left > 0) {
                        selRect.x += left;
                        selRect.width -= left;
                    }
                    int right = selRect.x + selRect.width + insets.right - size.width;
                    if (right > 0) {
                        selRect.width -= right;
                    }
                }
            }
        }
    }

    private boolean isClosable(JTabbedPane tabbedPane, int tabIndex) {
        // The answer comes only from the pane-wide closableTabs property, so all tabs of a pane
        // share it. The tabIndex argument does not change the result.
        return ClientPropertyUtil.booleanValue(tabbedPane, "OrangeTouch.closableTabs");
    }

    /**
     * Static so it can be shared; it uses only the event source. Revalidation is needed because
     * selection changes the selected-tab padding and which child is visible.
     */
    public static class NetTabSelectionHandler implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent e) {
            JTabbedPane tabPane = (JTabbedPane) e.getSource();
            tabPane.revalidate();
            tabPane.repaint();
        }
    }

    @SuppressWarnings( "serial")
    public class TabPaneMouseHandler extends MouseHandler {

        /**
         * A press on a close icon returns before super.mousePressed, so Metal does not select the
         * tab being closed. Otherwise the selected tab's rect, enlarged by one pixel, is repainted
         * to show the pressed gradient.
         */
        @Override
        public void mousePressed(MouseEvent e) {
            myIsMouseDown = true;
            if (ClientPropertyUtil.booleanValue(tabPane, "OrangeTouch.closableTabs")) {
                myPreviousSelectedTab = tabPane.getSelectedIndex();
                if (isMouseOnCloseIcon(e)) {
                    myIsMouseDownOnCloseIcon = true;
                    return;
                } else {
                    myIsMouseDownOnCloseIcon = false;
                }
            }

            if (tabPane.getSelectedIndex() < 0) {
                tabPane.repaint();
            } else {
                Rectangle tabRect = new Rectangle(rects[tabPane.getSelectedIndex()]);
                tabRect.height++;
                tabRect.width++;
                tabPane.repaint(tabRect);
            }
            super.mousePressed(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            myIsMouseDown = false;
            // The tab is closed only when both the press and the release fell on the close icon.
            // The tab is taken from the release point, and it must be enabled in an enabled pane.
            if (myIsMouseDownOnCloseIcon && isMouseOnCloseIcon(e)) {
                int tabIndex = tabForCoordinate(tabPane, e.getX(), e.getY());
                if (tabIndex >= 0 && tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) {
                    myCloseListenerSupport.closeTab(tabIndex);
                }
            }
            // The range check keeps the rects lookup within the current tab count. The extra pixel
            // in width and height covers the outline drawn one pixel beyond the rect.
            if (tabPane.getSelectedIndex() >= 0 && tabPane.getSelectedIndex() < tabPane.getTabCount()) {
                Rectangle tabRect = new Rectangle(rects[tabPane.getSelectedIndex()]);
                tabRect.height++;
                tabRect.width++;
                tabPane.repaint(tabRect);
            }
            super.mouseReleased(e);
        }

        /**
         * With closable tabs, a click is withheld from Metal when the selection differs from the
         * one recorded at press, or when the click lands on a close icon. Such clicks never reach
         * super.mouseClicked.
         */
        @Override
        public void mouseClicked(MouseEvent evt) {
            myIsMouseDown = false;
            if (ClientPropertyUtil.booleanValue(tabPane, "OrangeTouch.closableTabs")) {
                if (myPreviousSelectedTab != tabPane.getSelectedIndex()) {
                    return;
                }
                if (isMouseOnCloseIcon(evt)) {
                    myIsMouseDownOnCloseIcon = true;
                    return;
                } else {
                    myIsMouseDownOnCloseIcon = false;
                }
            }
            super.mouseClicked(evt);
        }

        /**
         * Clears the hover state, repaints the old hovered tab and the selected tab, and repaints
         * the overflow button so its hover look goes away.
         */
        public void mouseExited(MouseEvent evt) {
            super.mouseExited(evt);
            if (myRolloverTabIndex != -1 && myRolloverTabIndex < tabPane.getTabCount()) {
                tabPane.repaint(getTabBounds(tabPane, myRolloverTabIndex));
                if (myRolloverTabIndex != tabPane.getSelectedIndex() && tabPane.getSelectedIndex() >= 0) {
                    tabPane.repaint(getTabBounds(tabPane, tabPane.getSelectedIndex()));
                }
                myRolloverTabIndex = -1;
            }
            tabPane.repaint(myOverflowSupport.getOverflowRectangle());
            NetUtils.setInactiveCursor(tabPane);
        }
    };

    /**
     * When a different tab becomes visible, focus moves to the component that follows it in the
     * traversal order, if that component is focusable and inside this pane. Otherwise, the cycle
     * root's default component gets focus, but only when nothing has permanent focus or focus is
     * already inside the pane.
     */
    protected void requestFocusForVisibleComponent(Component component) {
        // We don't want to request focus if the tab already contains focus
        if (component == null || tabPane == null || tabPane.hasFocus()) {
            return;
        }

        KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        FocusTraversalPolicy policy = focusManager.getDefaultFocusTraversalPolicy();
        // The traversal policy needs a focus cycle root; the pane is used if it is one, otherwise
        // its nearest root ancestor.
        Container root = tabPane;
        if (!root.isFocusCycleRoot()) {
            root = tabPane.getFocusCycleRootAncestor();
        }

        if (root == null) {
            return;
        }

        // First we try to request focus for the component that will be get focus if TAB pressed.
        Component comp = policy.getComponentAfter(root, component);
        if (comp == null) {
            return;
        }

        if (comp.isFocusable() && SwingUtilities.isDescendingFrom(comp, tabPane)) {
            comp.requestFocusInWindow();
        } else {
            // We shouldn't do anything if focus owner belongs one of the other tabs
            Component focusOwner = focusManager.getPermanentFocusOwner();
            if ((focusOwner == null) || SwingUtilities.isDescendingFrom(focusOwner, tabPane)) {
                // Try to find default component if focus owner
                // is not a candidate for the focus.
                policy.getDefaultComponent(root).requestFocusInWindow();
            }
        }

    }

    private void ensureCurrentLayout() {
        if (tabPane == null) {
            return;
        }

        if (tabPane.isValid() == false) {
            tabPane.validate();
        }
        /* If tabPane doesn't have a peer yet, the validate() call will
         * silently fail. We handle that by forcing a layout if tabPane
         * is still invalid.
         */
        if (tabPane.isValid() == false) {
            // The cast holds for both the custom scroll layout and Metal's layout, since both are
            // TabbedPaneLayout subclasses.
            TabbedPaneLayout layout = (TabbedPaneLayout) tabPane.getLayout();
            layout.calculateLayoutInfo();
        }
    }

    /**
     * Brings the layout up to date, then returns the first tab whose rect contains the point, or
     * -1. Tabs in the overflow have zero width, and a zero-width Rectangle contains no point, so
     * they are never hit.
     */
    protected int getTabAtLocation(int x, int y) {
        if (tabPane == null) {
            return -1;
        }

        ensureCurrentLayout();

        int tabCount = tabPane.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            if (rects[i].contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The new component is made visible first. Focus moves into it only when the visible component
     * actually changes and the pane itself does not hold focus. The old component is hidden only
     * if it is still this pane's child and visible. Metal's bookkeeping runs last.
     */
    @Override
    protected void setVisibleComponent(Component component) {
        // We need to check is tab is going to be selected - if focus is neither in that tab nor in there is no focus owner, then we request focus for the component.
        if (component != null && !component.isVisible()) {
            component.setVisible(true);
        }

        if (component != getVisibleComponent() && getVisibleComponent() != null && !tabPane.hasFocus()) { // tabPane.hasFocus()==true while pressing Ctrl+Tab - then we don't move the focus to tab.
            requestFocusForVisibleComponent(component);
        }
        if (getVisibleComponent() != null && getVisibleComponent() != component && getVisibleComponent().getParent() == tabPane && getVisibleComponent().isVisible()) {
            getVisibleComponent().setVisible(false);
        }
        super.setVisibleComponent(component);
    }

    /**
     * Side placements count as vertical runs. The overflow button is painted only for horizontal
     * ones.
     */
    private boolean isHorizontalRun(int tabPlacement) {
        return tabPlacement == TOP || tabPlacement == BOTTOM;
    }

    /**
     * Nothing is repainted here on focus gain.
     */
    public void focusGained(FocusEvent e) {
        /* do nothing */
    }

    /**
     * The selected tab's gradient, outline and text colour depend on isFocusOwner, so its bounds
     * are repainted when focus leaves the pane.
     */
    public void focusLost(FocusEvent e) {
        if (tabPane != null && tabPane.getSelectedIndex() != -1) {
            Rectangle tabBounds = getTabBounds(tabPane, tabPane.getSelectedIndex());
            if (tabBounds != null) {
                tabPane.repaint(tabBounds);
            }
        }
    }

}
