/*
 * Paints and lays out a Swing JTabbedPane on top of the Metal tabbed-pane delegate, with rounded
 * gradient tabs, optional close icons, and an overflow button for tabs that do not fit. installUI
 * creates the overflow support before calling super.installUI, because the overridden install
 * hooks that the superclass calls forward to it. The mouse handlers record the rollover tab, the
 * mouse-down state and whether the pointer is on a close icon in fields that the paint methods
 * read to pick gradients, outline colors and text colors. In scroll layout the inner layout puts
 * every tab in one run and gives overflowed tabs zero width, and paintOverflowTab draws the
 * overflow button after the last visible tab. Client properties on the pane and on the selected
 * component control content border insets, painted border sides, maximum tab width and
 * closability.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.tabbedpane.TabCloseListenerSupport;
import com.jalsalor.laf.tabbedpane.TabbedPaneOverflowSupport;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.icons.CloseIcon;
import com.jalsalor.widgets.icons.OverflowIcon;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;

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
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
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
 * Registers itself as the pane's PropertyChangeListener and FocusListener in installListeners, so
 * propertyChange can react to contentBorderPainted changes and focusLost can repaint the selected
 * tab.
 */
public class NetTabbedPaneUI extends MetalTabbedPaneUI implements PropertyChangeListener, FocusListener {
    /**
     * Corner radius that most geometry here is derived from, for example ROUNDING / 2 = 5 and
     * ROUNDING / 5 = 2. Changing it moves every edge line that is drawn to meet these rounded
     * shapes.
     */
    private static final int ROUNDING = 10;
    /**
     * A single instance per delegate, so installListeners and uninstallListeners add and remove
     * the same reference.
     */
    protected MouseMotionListener myMouseMotionHandler = new TabPaneMouseMotionHandler();
    /**
     * -1 means no tab is under the pointer. It is set by the motion handler and reset in
     * mouseExited. Paint code checks it against getTabCount before indexing rects, because tabs
     * can be removed while it still holds an old index.
     */
    private int myRolloverTabIndex = -1;
    /**
     * Updated on every mouse move. While it is true, a closable tab is not treated as rolled over
     * (see isTabRollovered), and the close icon of the rolled-over tab takes the hover color.
     */
    private boolean myIsMouseOnCloseIcon = false;
    protected boolean myContentBorderPainted = true;

    /**
     * Shared instance returned whenever the content border is off. Insets is mutable, so code that
     * receives it must not change its fields.
     */
    private static Insets ZERO_INSETS = new Insets(0, 0, 0, 0);
    /**
     * Created in installUI before super.installUI, because installListeners and
     * installKeyboardActions run inside the superclass install and use it.
     */
    private TabbedPaneOverflowSupport myOverflowSupport;
    private TabCloseListenerSupport myCloseListenerSupport;
    /**
     * Selected index captured on mouse press when tabs are closable. mouseClicked compares against
     * it and returns early when the press itself changed the selection, so that click does not
     * also act on the close icon or reach the superclass.
     */
    int myPreviousSelectedTab = -1;
    /**
     * Set when a press lands on a close icon. mouseReleased closes the tab only if this is set and
     * the release point is also on a close icon, so dragging off the icon before release cancels
     * the close.
     */
    private boolean myIsMouseDownOnCloseIcon = false;
    /**
     * True from press until release or click. It selects the pressed gradients, suppresses the
     * hover text color, and stops paintTabBorder from drawing the white inner highlight.
     */
    private boolean myIsMouseDown = false;
    /**
     * The same icon is used for painting and for hit testing in isMouseOnCloseIcon, so the drawn
     * square and the clickable square use the same getIconHeight.
     */
    private CloseIcon myCloseIcon = new CloseIcon();

    /**
     * Returns a new delegate per component, because each instance holds per-pane rollover, mouse
     * and overflow state.
     */
    public static ComponentUI createUI(JComponent comp) {
        return new NetTabbedPaneUI();
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#installUI(javax.swing.JComponent)
     */
    @Override
    public void installUI(JComponent c) {
        // Unless the wrap-layout UIManager flag is true, forces SCROLL_TAB_LAYOUT before
        // super.installUI runs, so createLayoutManager then returns NetTabbedPaneScrollLayout.
        // UIManager.getBoolean gives false for an unset key, so scroll layout is the default.
        if (!UIManager.getBoolean("OrangeTouch.TabbedPane.setWrapTabLayoutEnabled")) {
            ((JTabbedPane) c).setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        }
        // Must come before super.installUI: the superclass calls the overridden installListeners
        // and installKeyboardActions, and both dereference myOverflowSupport.
        myOverflowSupport = new TabbedPaneOverflowSupport((JTabbedPane) c);
        super.installUI(c);
        // Built after super.installUI, because the inherited tabPane field is only assigned during
        // that call.
        myCloseListenerSupport = new TabCloseListenerSupport(tabPane);
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#installDefaults()
     */
    @Override
    protected void installDefaults() {
        // Runs after the superclass defaults so that the contentBorderInsets set there can be
        // replaced below.
        super.installDefaults();
        // The stroke width is set on the shared close icon once per install, before any tab is
        // painted.
        myCloseIcon.setStrokeWidth(2);
        Object paintBorder = tabPane.getClientProperty("contentBorderPainted");
        // The field is static, so only the first delegate that installs with it still null reads
        // TabbedPane.selectedFont. Every later tab pane reuses that font.
        if (theSelectedFont == null) {
            theSelectedFont = UIManager.getFont("TabbedPane.selectedFont");
        }
        // When the property is unset, myContentBorderPainted keeps its initial true and the
        // superclass insets stay. Any value other than Boolean.TRUE, including FALSE or a string,
        // turns the border off and zeroes the insets.
        if (paintBorder != null) {
            myContentBorderPainted = Boolean.TRUE.equals(paintBorder);
            if (myContentBorderPainted) {
                contentBorderInsets = UIManager.getInsets("TabbedPane.contentBorderInsets");
            } else {
                contentBorderInsets = ZERO_INSETS;
            }
        }
    }

    @Override
    public void update(Graphics g, JComponent c) {
        // For an opaque pane, a tabAreaBackground that is not a UIResource (one set by application
        // code) fills the whole component flat. Otherwise the parent's vertical background
        // gradient is drawn into this Graphics, so the tab strip blends with the surrounding
        // container.
        if (c.isOpaque()) {
            if (!(tabAreaBackground instanceof UIResource)) {
                g.setColor(tabAreaBackground);
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            } else {
                GradientUtils.drawVerticalBackgroundGradient((JComponent) c.getParent(), g);
            }
        }
        // Drawn for opaque and non-opaque panes alike, after any fill above and before paint adds
        // the content box, tabs and borders.
        GradientUtils.drawVerticalBackgroundGradient(c, g, 1);
        paint(g, c);
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#installKeyboardActions()
     */
    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        // Overflow keyboard actions are installed after the superclass bindings and removed after
        // them in uninstallKeyboardActions.
        myOverflowSupport.installKeyboardActions();
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#uninstallKeyboardActions()
     */
    @Override
    protected void uninstallKeyboardActions() {
        super.uninstallKeyboardActions();
        myOverflowSupport.uninstallKeyboardActions();
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#installListeners()
     */
    @Override
    protected void installListeners() {
        super.installListeners();
        // Each listener added here has a matching removal in uninstallListeners, and the overflow
        // support installs its own listeners last.
        tabPane.addMouseMotionListener(myMouseMotionHandler);
        tabPane.addPropertyChangeListener(this);
        tabPane.addFocusListener(this);
        myOverflowSupport.installListeners();
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#uninstallListeners()
     */
    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        tabPane.removeMouseMotionListener(myMouseMotionHandler);
        tabPane.removePropertyChangeListener(this);
        tabPane.removeFocusListener(this);
        myOverflowSupport.uninstallListeners();
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#createLayoutManager()
     */
    @Override
    protected LayoutManager createLayoutManager() {
        // Called while the UI installs. Because installUI forces SCROLL_TAB_LAYOUT unless the wrap
        // flag is set, the single-run custom layout is the usual result. Wrap layout falls back to
        // Metal's layout, and paintOverflowTab checks the layout type and draws no overflow button
        // for it.
        if (tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT) {
            return new NetTabbedPaneScrollLayout();
        } else {
            return super.createLayoutManager();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#createChangeListener()
     */
    @Override
    protected ChangeListener createChangeListener() {
        // Every selection change revalidates and repaints the whole pane, since layoutContainer,
        // padSelectedTab and getContentBorderInsets all depend on which tab or component is
        // selected.
        return new NetTabSelectionHandler();
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#paint(java.awt.Graphics, javax.swing.JComponent)
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // ///////////////////////
        // Paint the content box
        // ///////////////////////
        int tabPlacement = tabPane.getTabPlacement();
        // The content box is painted before super.paint, so the tabs and the content border are
        // drawn over this gradient.
        Insets insets = c.getInsets();
        Dimension size = c.getSize();
        Shape contentShape = null;
        // Uses runCount and maxTabHeight as left by the last layout pass. Painting before layout
        // therefore uses stale or zero tab-area sizes.
        int totalTabHeight = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
        // For BOTTOM, the box starts at the top inset and its height is the component height minus
        // the tab area. Every other placement shares the default branch, which offsets the box
        // below a tab area of this height.
        switch (tabPlacement) {
            case JTabbedPane.BOTTOM:
                contentShape = NetUtils.getRoundedRectWithSharpCorner(c, insets.left, insets.top,
                              size.width - (insets.right + insets.left), (int) (size.getHeight() - totalTabHeight),
                             ROUNDING, 6);
                GradientUtils.drawVerticalBackgroundGradient(c, g, contentShape);
                break;
            default:
                // Example for TOP, zero insets, a 300x200 pane and a tab area of 25: the rounded
                // shape starts at (2, 26) and is 297 wide and 172 high, leaving room for the
                // border lines drawn later.
                contentShape = NetUtils.getRoundedRectWithSharpCorner(c, insets.left + 2,
                              insets.top + totalTabHeight + 1, size.width - insets.right - insets.left - 3,
                             (int) (size.getHeight() - (insets.top + insets.bottom) - totalTabHeight - 3),
                             ROUNDING, 8);
                GradientUtils.drawVerticalBackgroundGradient(c, g, contentShape);
                break;
        }
        super.paint(g, c);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Mirrors installDefaults for changes at runtime, with one difference: here a removed
        // (null) property turns the border off, while an unset property at install leaves it on.
        String propName = evt.getPropertyName();
        // /////////////////////////////////////////////////////
        // Listen for the change to see if the content border
        // should be turned on or off.
        // /////////////////////////////////////////////////////
        if ("contentBorderPainted".equals(propName)) {
            myContentBorderPainted = Boolean.TRUE.equals(evt.getNewValue());
            if (myContentBorderPainted) {
                contentBorderInsets = UIManager.getInsets("TabbedPane.contentBorderInsets");
            } else {
                contentBorderInsets = ZERO_INSETS;
            }
            // revalidate is needed because contentBorderInsets feed the child bounds computed in
            // layoutContainer; repaint redraws the border.
            tabPane.revalidate();
            tabPane.repaint();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#getContentBorderInsets(int)
     */
    @Override
    protected Insets getContentBorderInsets(int tabPlacement) {
        // The rule is decided by the selected component, not the pane. A JComponent whose
        // contentBorderPainted property is set to anything but TRUE gets zero insets. Otherwise
        // the UIManager insets are copied, and each side missing from the pane's painted-segments
        // array is zeroed. Example: segments {TOP} with insets (2, 2, 3, 3) give (2, 0, 0, 0).
        // With no selection or a non-JComponent child, Metal's insets are used.
        Component selectedComponent = tabPane.getSelectedComponent();
        if (selectedComponent instanceof JComponent) {
            JComponent comp = (JComponent) selectedComponent;
            Object contentBorderPainted = comp.getClientProperty("contentBorderPainted");
            if (!Boolean.TRUE.equals(contentBorderPainted) && contentBorderPainted != null) {
                return ZERO_INSETS;
            }
            Insets insets = UIManager.getInsets("TabbedPane.contentBorderInsets");
            // do not modify the original insets
            insets = new Insets(insets.top, insets.left, insets.bottom, insets.right);
            // The property must hold an int[] of SwingConstants side values; any other type makes
            // this cast throw ClassCastException.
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
            return insets;
        } else {
            return super.getContentBorderInsets(tabPlacement);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#paintTab(java.awt.Graphics, int, java.awt.Rectangle[], int, java.awt.Rectangle,
     *      java.awt.Rectangle)
     */
    @Override
    protected void paintTab(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect, Rectangle textRect) {
        // Steps are painted in order, each over the previous one: background, outline, text, icon,
        // close icon, then the one-pixel shadow next to the selected tab. The focus indicator call
        // paints nothing in this class.
        int selectedIndex = tabPane.getSelectedIndex();
        boolean isSelected = selectedIndex == tabIndex;
        Rectangle tabRect = rects[tabIndex];
        // Only indices above 0 are checked against the overflow, so the first tab is painted even
        // if the overflow support reports it hidden. Overflowed tabs also have zero-width rects
        // from calculateTabRects.
        if (tabIndex > 0) {
            if (myOverflowSupport.isInOverflow(tabIndex)) {
                return;
            }
        }
        paintTabBackground(g, tabPlacement, tabIndex, tabRect.x, tabRect.y, tabRect.width, tabRect.height, isSelected);
        paintTabBorder(g, tabPlacement, tabIndex, tabRect.x, tabRect.y, tabRect.width, tabRect.height, isSelected);
        String title = tabPane.getTitleAt(tabIndex);
        Font font = tabPane.getFont();
        FontMetrics metrics = g.getFontMetrics(font);
        Icon icon = getIconForTab(tabIndex);
        // ////////////////////////////////////////
        // subtract the insets first so they aren't
        // passed to layoutlabel
        // ////////////////////////////////////////
        Rectangle contentRect = new Rectangle(tabRect);
        // Only the width loses the tab insets; x stays at the tab's left edge, because
        // layoutAndClipLabel later positions icon and text from that edge itself.
        Insets insets = getTabInsets(tabPlacement, tabIndex);
        contentRect.width -= insets.left + insets.right;
        String clipped = title;
        // The clipping layout is used when a maximum tab width is configured (a value above -1) or
        // tabs are closable, since then the title may be narrower than its text. It returns a
        // shortened string. Otherwise the inherited layoutLabel gets the full tabRect and the
        // whole title is painted.
        if (ClientPropertyUtil.integerValue(tabPane, "OrangeTouch.maxTabWidth") > -1 || isClosable(tabPane, tabIndex)) {
            clipped = layoutAndClipLabel(tabPlacement, metrics, tabIndex, title, icon, contentRect, iconRect, textRect, isSelected);
        } else {
            layoutLabel(tabPlacement, metrics, tabIndex, title, icon, tabRect, iconRect, textRect, isSelected);
        }
        paintText(g, tabPlacement, font, metrics, tabIndex, clipped, textRect, isSelected);
        paintIcon(g, tabPlacement, tabIndex, icon, iconRect, isSelected);
        paintCloseIcon(g, tabPlacement, tabIndex, icon, tabRect, iconRect, isSelected);
        paintFocusIndicator(g, tabPlacement, rects, tabIndex, iconRect, textRect, isSelected);
        paintSelectedTabShadow(g, tabIndex, tabRect);
    }

    /**
     * Draws a one-pixel vertical line on the edge of a tab that touches the selected tab. The line
     * goes on the left edge when the selected tab is the previous index and on the right edge when
     * it is the next index. It starts 4 pixels below the tab top to stay below the rounded corner.
     */
    private void paintSelectedTabShadow(Graphics g, int tabIndex, Rectangle tabRect) {
        if (!tabPane.isEnabled()) {
            return;
        }
        // The color comes from a fixed hex string decoded on each call. Nothing is drawn for the
        // selected tab itself or when the pane is disabled.
        g.setColor(NetUtils.decodeColor("#D5D5D5"));
        if (tabPane.getSelectedIndex() == tabIndex - 1) {
            g.drawLine(tabRect.x + 1, tabRect.y + 4, tabRect.x + 1, tabRect.y + tabRect.height - 1);
        }
        if (tabPane.getSelectedIndex() == tabIndex + 1) {
            g.drawLine(tabRect.x + tabRect.width - 1, tabRect.y + 4, tabRect.x + tabRect.width - 1, tabRect.y + tabRect.height - 1);
        }
    }

    /**
     * Rebuilds the close-icon square with the same getCloseIconLocation and icon height that
     * painting uses, so hit area and drawing agree. It answers for any tab under the pointer;
     * callers combine it with the closable flag.
     */
    private boolean isMouseOnCloseIcon(MouseEvent e) {
        int tab = tabForCoordinate(tabPane, e.getX(), e.getY());
        if (tab < 0) {
            return false;
        }
        // getTabBounds is the override below, so the rectangle is one pixel larger than
        // rects[tab]; the icon position is derived from that enlarged rectangle.
        Rectangle tabRect = getTabBounds(tab, new Rectangle());
        int closeIconSize = myCloseIcon.getIconHeight();
        Point closePosition = getCloseIconLocation(tabRect, closeIconSize, tab == tabPane.getSelectedIndex());

        return new Rectangle(closePosition.x, closePosition.y, closeIconSize, closeIconSize).contains(e.getPoint());
    }

    /**
     * Color precedence: hover color when the pointer is on the close icon of the rolled-over tab;
     * white on the focused selected tab; the theme's control-info color otherwise; the disabled
     * outline color when the pane or this tab is disabled. The color is set on the Graphics just
     * before paintIcon.
     */
    private void paintCloseIcon(Graphics g, int tabPlacement, int tabIndex, Icon icon, Rectangle tabRect, Rectangle iconRect,
                 boolean isSelected) {
        if (isClosable(tabPane, tabIndex)) {
            int closeIconSize = myCloseIcon.getIconHeight();
            // close icon should be painted only for closable tabs
            Point position = getCloseIconLocation(tabRect, closeIconSize, isSelected);
            if (tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) {
                if (myIsMouseOnCloseIcon && myRolloverTabIndex >= 0 && tabIndex == myRolloverTabIndex) {
                    g.setColor(NetTheme.getHoverColor());
                } else if (tabPane.isFocusOwner() && tabIndex == tabPane.getSelectedIndex()) {
                    g.setColor(NetLookAndFeel.getWhite());
                } else {
                    g.setColor(NetLookAndFeel.getCurrentTheme().getControlInfo());
                }
            } else {
                g.setColor(NetTheme.getDisabledComponentOutlineColor());
            }
            myCloseIcon.paintIcon(tabPane, g, position.x, position.y);
        }
    }

    /**
     * @param tabRect
     * @param closeIconSize
     * @param isSelected return location on the tab for close icon
     */
    protected Point getCloseIconLocation(Rectangle tabRect, int closeIconSize, boolean isSelected) {
        // The icon is right-aligned with a one-pixel margin and vertically centered, plus one
        // pixel. Example: tab (100, 0, 80, 25) and an icon 9 high give x = 100 + 80 - 9 - 1 = 170
        // and y = 0 + 12 - 4 + 1 = 9, or 10 for the selected tab.
        int x = tabRect.x + tabRect.width - closeIconSize - 1;
        int y = tabRect.y + tabRect.height / 2 - closeIconSize / 2 + 1;
        // move the icon down if selected tab is the tab
        if (isSelected) {
            y++;
        }
        return new Point(x, y);
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#paintTabArea(java.awt.Graphics, int, int)
     */
    @Override
    protected void paintTabArea(Graphics g, int tabPlacement, int selectedIndex) {
        // Paints in three passes. First all runs are painted from back to front. Then the overflow
        // button is drawn. Finally the rolled-over tab and the selected tab are painted again, so
        // their outlines sit above neighbours whose borders overlap them. Only tabs whose rects
        // meet the clip are touched.
        NetLookAndFeel.toggleTextAntialiasing(g);
        int tabCount = tabPane.getTabCount();
        Rectangle iconRect = new Rectangle();
        Rectangle textRect = new Rectangle();
        Rectangle clipRect = g.getClipBounds();
        // Paint tabRuns of tabs from back to front
        for (int i = runCount - 1; i >= 0; i--) {
            int start = tabRuns[i];
            // A run ends just before the next run's start. The last run wraps to tabRuns[0], which
            // is 0, so next == 0 means the run goes to the final tab. Example: with runCount 1,
            // start = 0, next = 0 and end = tabCount - 1.
            int next = tabRuns[i == runCount - 1 ? 0 : i + 1];
            int end = next != 0 ? next - 1 : tabCount - 1;
            for (int j = start; j <= end; j++) {
                if (rects[j].intersects(clipRect)) {
                    paintTab(g, tabPlacement, rects, j, iconRect, textRect);
                }
            }
        }
        paintOverflowTab(g, tabPlacement);
        // Paint rollover tab
        if (myRolloverTabIndex >= 0 && myRolloverTabIndex < tabPane.getTabCount() && getRunForTab(tabCount, selectedIndex) == 0
                    && rects[myRolloverTabIndex].intersects(clipRect)) {
            paintTab(g, tabPlacement, rects, myRolloverTabIndex, iconRect, textRect);
        }
        // Paint selected tab if it is on the front
        if (selectedIndex >= 0 && getRunForTab(tabCount, selectedIndex) == 0 && rects[selectedIndex].intersects(clipRect)) {
            paintTab(g, tabPlacement, rects, selectedIndex, iconRect, textRect);
        }
    }

    /**
     * Reports the overflow support's state. paintTabBorder and the shadow code also consult it
     * through getLastTabTrailingEdge.
     */
    public boolean isOverflowShown() {
        return myOverflowSupport.hasOverflow();
    }

    /**
     * Draws the overflow button only for the custom scroll layout and only when the overflow
     * support reports hidden tabs. The button sits right after the last visible tab and is 38 wide
     * and maxTabHeight high. It is one pixel lower when that tab is selected, matching the
     * selected tab's text shift.
     */
    protected void paintOverflowTab(Graphics g, int tabPlacement) {
        if (!(tabPane.getLayout() instanceof NetTabbedPaneScrollLayout)) {
            return;
        }
        // overflow tab visible?
        if (!isOverflowShown()) {
            return;
        }
        // paint as a normal tab
        int lastVisibleTab = myOverflowSupport.getLastVisibleTab();
        // Guards against a last-visible index that does not fit the current rects array, for
        // example after tabs were removed and before layout has run again.
        if (lastVisibleTab < 0 || lastVisibleTab >= rects.length) {
            return;
        }
        Rectangle lastVisibleTabRect = rects[lastVisibleTab];
        int overflowY = lastVisibleTabRect.y;
        // shift down next to the selected tab
        if (lastVisibleTab == tabPane.getSelectedIndex()) {
            overflowY++;
        }
        if (isHorizontalRun(tabPlacement)) {
            // The bounds are stored in the overflow support during every paint and read back
            // through getOverflowRectangle, which getLastTabTrailingEdge and mouseExited also use.
            myOverflowSupport.setOverflowButtonBounds(lastVisibleTabRect.x + lastVisibleTabRect.width, overflowY, 38, maxTabHeight);
            Rectangle overflowRect = myOverflowSupport.getOverflowRectangle();
            // width reduced by one for the border
            paintOverflowTabBackground(g, tabPlacement, overflowRect.x, overflowRect.y, overflowRect.width - 1, overflowRect.height,
                        false);
            // width reduced by one for the shared underline
            paintTabBorder(g, tabPlacement, -1, overflowRect.x, overflowRect.y, overflowRect.width - 1, overflowRect.height, false);
            // Rollover effect.
            if (myOverflowSupport.isOverflowRollovered() && !myOverflowSupport.isOverflowVisible() && tabPane.isEnabled()) {
                // Set the clip so we don't corrupt the rest of the tabs and its borders since tab borders overlap
                Shape oldClip = g.getClip();
                // clipRect intersects with the current clip, so restoring oldClip afterwards is
                // required before other tabs are painted.
                g.clipRect(overflowRect.x, overflowRect.y, overflowRect.width, overflowRect.height);
                drawTabHighlight(g, getTabShape(overflowRect.x, overflowRect.y, overflowRect.width, overflowRect.height));
                // reset the clip
                g.setClip(oldClip);
            }
            // Adds the bottom shadow line for TOP placement while the overflow support's visible
            // flag is false; the line is inset one pixel on the left and two on the right.
            if (!myOverflowSupport.isOverflowVisible() && tabPlacement == SwingConstants.TOP && tabPane.isEnabled()) {
                g.setColor(UIManager.getColor("TabbedPane.bottomShadow"));
                g.drawLine(overflowRect.x + 1, overflowRect.y + overflowRect.height - 1, overflowRect.x + overflowRect.width - 2,
                         overflowRect.y + overflowRect.height - 1);
            }
            // paint chevron
            paintOverflowIcon(g, tabPlacement, overflowRect);
        } else {
            // For LEFT or RIGHT placement, only bounds are stored and nothing is drawn.
            myOverflowSupport.setOverflowButtonBounds(tabPane.getInsets().left, 100, maxTabWidth, 39);
        }
    }

    /**
     * A new chevron icon is created on every call and centered in the overflow rectangle, then
     * shifted one pixel right and down. The color follows the same rollover condition as the
     * highlight in paintOverflowTab. Otherwise it is a fixed hex color when enabled and the
     * disabled label color when not.
     */
    private void paintOverflowIcon(Graphics g, int tabPlacement, Rectangle overflowRect) {
        Icon chevron = new OverflowIcon();
        Color color = tabPane.isEnabled() ? NetUtils.decodeColor("#5F5F5F") : UIManager.getColor("Label.disabledForeground");
        if (myOverflowSupport.isOverflowRollovered() && !myOverflowSupport.isOverflowVisible() && tabPane.isEnabled()) {
            color = NetTheme.getHoverColor();
        }
        Rectangle iconPosition = NetUtils.calculateMidPosition(overflowRect, chevron.getIconWidth(), chevron.getIconHeight(), null);
        g.setColor(color);
        chevron.paintIcon(tabPane, g, iconPosition.x + 1, iconPosition.y + 1);
    }

    /**
     * Returns the pane itself, because the custom scroll layout places tabs directly in the pane
     * rather than in a separate scrolling viewport.
     */
    protected JComponent getTabScrollPanel() {
        return tabPane;
    }

    /**
     * Shared by every instance and set by the first installDefaults that finds it null.
     * calculateTabWidth measures every tab with it when the pane font is a UIResource, so a tab's
     * width stays the same whether or not that tab is selected.
     */
    protected static Font theSelectedFont;

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#paintText(java.awt.Graphics, int, java.awt.Font, java.awt.FontMetrics, int,
     *      java.lang.String, java.awt.Rectangle, boolean)
     */
    @Override
    protected void paintText(Graphics g, int tabPlacement, Font font, FontMetrics metrics, int tabIndex, String title,
                 Rectangle textRect, boolean isSelected) {
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        // Shape antialiasing is switched off for text and switched back on at the end, because
        // paint turns it on for the rounded shapes. Text antialiasing is handled separately by
        // toggleTextAntialiasing.
        NetLookAndFeel.toggleTextAntialiasing(g);
        // The selected font replaces only a UIResource font, so a font set by application code is
        // kept even on the focused selected tab.
        if (isSelected && tabPane.isEnabledAt(tabIndex) && tabPane.isFocusOwner() && font instanceof UIResource) {
            font = theSelectedFont;
            metrics = g.getFontMetrics(font);
        }
        // left align for vertically oriented text
        if (tabPane.getTabPlacement() == SwingConstants.LEFT || tabPane.getTabPlacement() == SwingConstants.RIGHT) {
            Rectangle tabBounds = new Rectangle();
            getTabBounds(tabIndex, tabBounds);
            if (tabPane.getIconAt(tabIndex) == null) {
                // If there is no icon, then offset the text 8 from the tab's left edge
                textRect.x = tabBounds.x + 2 + 6;
            }
        }
        // The selected tab's text moves down one pixel, matching the one-pixel drop of its close
        // icon and overflow neighbour.
        if (isSelected) {
            textRect.y++;
        }
        String clipped = title;
        if (tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) {
            paintEnabledText(g, tabPlacement, font, metrics, tabIndex, clipped, textRect, isSelected);
        } else {
            // draw disabled tab text
            View v = getTextViewForTab(tabIndex);
            if (v != null) {
                v.paint(g, textRect);
            } else {
                g.setColor(UIManager.getColor("Label.disabledForeground"));
                g.setFont(font);
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, clipped, -1, textRect.x, textRect.y + metrics.getAscent());
            }
        }
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }

    /**
     * HTML titles render through their View. Plain text goes through NetUtils.paintText with a
     * foreground, a shadow color and a shadow offset. Enabled colors, in order: a focused selected
     * tab with a UIResource foreground gets white with the default-button text color at offset -1;
     * a hovered tab that is not pressed gets the hover color; other unselected tabs get the
     * unselected foreground; a selected unfocused tab keeps its own foreground.
     */
    protected void paintEnabledText(Graphics g, int tabPlacement, Font font, FontMetrics metrics, int tabIndex, String title,
                 Rectangle textRect, boolean isSelected) {
        g.setFont(font);
        View v = getTextViewForTab(tabIndex);
        if (v != null) {
            // html
            v.paint(g, textRect);
        } else {
            int mnemIndex = tabPane.getDisplayedMnemonicIndexAt(tabIndex);
            // plain text
            Color foreground = tabPane.getForegroundAt(tabIndex);
            Color offsetColor = NetTheme.getTextShadowColor();
            int offset = 1;
            if (tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) {
                if (isSelected && (foreground instanceof UIResource) && tabPane.isFocusOwner()) {
                    Color selectedForeground = UIManager.getColor("TabbedPane.selectedForeground");
                    // The white text and shadow color swap happens only when the
                    // TabbedPane.selectedForeground key exists; without it the tab's own
                    // foreground is kept with the default shadow.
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
            } else {
                // embossed
                g.setColor(tabPane.getBackgroundAt(tabIndex).brighter());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, title, mnemIndex, textRect.x, textRect.y + metrics.getAscent());
                g.setColor(tabPane.getBackgroundAt(tabIndex).darker());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, title, mnemIndex, textRect.x - 1, textRect.y + metrics.getAscent() - 1);
            }
        }
    }

    /**
     * For closable panes, a pointer resting on the close icon does not count as rolling over the
     * tab, so the tab body keeps its normal look while only the icon changes color.
     */
    private boolean isTabRollovered(int tabIndex) {
        boolean result = myRolloverTabIndex >= 0 && tabIndex == myRolloverTabIndex;
        // Closability is a pane-wide setting read from the closableTabs client property, so every
        // tab of a pane gets the same answer.
        if (isClosable(tabPane, tabIndex)) {
            return result && !myIsMouseOnCloseIcon;
        } else {
            return result;
        }
    }

    /**
     * layoutAndClipLabel()
     *
     * @param tabPlacement
     * @param metrics
     * @param tabIndex
     * @param title the title of the tab
     * @param icon the icon for the tab, if any
     * @param tabRect the rectangle describing the tab area
     * @param iconRect the rectangle describing the tab's icon area
     * @param textRect the rectangle describing the tab's label area
     * @param isSelected is this the selected tab?
     * @return clipped string if necessary
     */
    protected String layoutAndClipLabel(int tabPlacement, FontMetrics metrics, int tabIndex, String title, Icon icon,
                 Rectangle tabRect, Rectangle iconRect, Rectangle textRect, boolean isSelected) {
        // The y values are zeroed before layoutCompoundLabel, which positions within the given
        // rectangle. The selected tab of a UIResource-font pane is measured with the selected
        // font, so clipping matches the bolder text that paintText draws.
        iconRect.y = 0;
        textRect.y = 0;
        View v = getTextViewForTab(tabIndex);
        if (isSelected && tabPane.getFont() instanceof UIResource) {
            metrics = tabPane.getFontMetrics(theSelectedFont);
        }
        // SwingUtilities.layoutCompoundLabel reads the "html" client property to size HTML titles.
        // It is set only for this call and then cleared, so later layout of the pane does not pick
        // up this tab's view.
        if (v != null) {
            tabPane.putClientProperty("html", v);
        }
        // Centers with text trailing the icon, separated by textIconGap, and returns the title
        // shortened to fit the content width.
        String clippedTitle = SwingUtilities.layoutCompoundLabel(tabPane, metrics, title, icon, SwingUtilities.CENTER,
                     SwingUtilities.CENTER, SwingUtilities.CENTER, SwingUtilities.TRAILING, tabRect, iconRect, textRect,
                    textIconGap);
        tabPane.putClientProperty("html", null);
        int xNudge = getTabLabelShiftX(tabPlacement, tabIndex, isSelected);
        int yNudge = getTabLabelShiftY(tabPlacement, tabIndex, isSelected);
        iconRect.x += xNudge;
        iconRect.y += yNudge;
        textRect.x += xNudge;
        textRect.y += yNudge;
        // Icon and text x are then set from the tab's left edge, replacing the centered x; y keeps
        // the centered value plus the shift, and the icon gets one extra pixel down. Example: a
        // tab at x 100 with a 16-wide icon puts the icon at 105 and the text at 122, or 123 for
        // closable tabs.
        iconRect.x = tabRect.x + 5;
        iconRect.y += 1;
        textRect.x = tabRect.x + iconRect.width + 6;
        boolean closableTabs = isClosable(tabPane, tabIndex);
        if (closableTabs) {
            textRect.x += 1;
        }
        return clippedTitle;
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#createScrollButton(int)
     */
    @Override
    protected JButton createScrollButton(int direction) {
        // Only the four compass directions from SwingConstants are accepted; anything else throws
        // before a button is built.
        if (direction != SOUTH && direction != NORTH && direction != EAST && direction != WEST) {
            throw new IllegalArgumentException("Direction must be one of: " + "SOUTH, NORTH, EAST or WEST");
        }
        return new NetTabScrollButton(direction);
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#getTabInsets(int, int)
     */
    @Override
    protected Insets getTabInsets(int tabPlacement, int tabIndex) {
        // LEFT and RIGHT tabs use their own UIManager insets; TOP and BOTTOM keep Metal's, which
        // calculateTabWidth and paintTab rely on.
        if (tabPlacement == SwingConstants.LEFT || tabPlacement == SwingConstants.RIGHT) {
            return UIManager.getInsets("TabbedPane.tabInsetsLeftRight");
        } else {
            return super.getTabInsets(tabPlacement, tabIndex);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#getTabAreaInsets(int)
     */
    @Override
    protected Insets getTabAreaInsets(int tabPlacement) {
        // Each vertical side has its own UIManager insets; calculateTabRects uses them to place
        // the first tab.
        if (tabPlacement == SwingConstants.LEFT) {
            return UIManager.getInsets("TabbedPane.tabAreaInsetsLeft");
        } else if (tabPlacement == SwingConstants.RIGHT) {
            return UIManager.getInsets("TabbedPane.tabAreaInsetsRight");
        } else {
            return super.getTabAreaInsets(tabPlacement);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#paintContentBorder(java.awt.Graphics, int, int)
     */
    @Override
    protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
        // Returns without painting when the pane-level border is off or there are no tabs. The
        // content rectangle is the pane minus its insets and minus the tab area on the side where
        // tabs sit. Example for TOP, a 300x200 pane, zero insets and a 25-high tab area: x = 0, y
        // = 25, w = 300, h = 175.
        if (!myContentBorderPainted || tabPane.getTabCount() == 0) {
            return;
        }
        // ///////////////////////////////
        // derive the content rectangle
        // ///////////////////////////////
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
            // x has already moved past the tab area, so this subtraction equals the tab-area
            // width.
            w -= x - insets.left;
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
            h -= y - insets.top;
        }
        boolean paintTop = true;
        boolean paintBottom = true;
        boolean paintLeft = true;
        boolean paintRight = true;
        int topOffset = 0;
        int bottomOffset = 0;
        // Without the array, all four edges are painted. With it, only the listed sides are
        // painted, and a painted top or bottom line is widened by one pixel on each side (x - 1, w
        // + 2) so it meets the side edges.
        int[] paintedSegments = (int[]) tabPane.getClientProperty("OrangeTouch.paintedContentBorderSegments");
        if (paintedSegments != null) {
            paintTop = contains(paintedSegments, SwingConstants.TOP);
            if (paintTop) {
                topOffset = 1;
            }
            paintBottom = contains(paintedSegments, SwingConstants.BOTTOM);
            if (paintBottom) {
                bottomOffset = 1;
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
    }

    /**
     * Linear scan; an empty array yields false, so every side is then treated as unpainted.
     */
    private static boolean contains(int[] array, int value) {
        for (int idx = 0; idx < array.length; idx++) {
            if (value == array[idx]) {
                return true;
            }
        }
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.metal.MetalTabbedPaneUI#paintBottomTabBorder(int, java.awt.Graphics, int, int, int, int, int, int, boolean)
     */
    @Override
    protected void paintBottomTabBorder(int tabIndex, Graphics g, int x, int y, int w, int h, int btm, int rght, boolean isSelected) {
        // Metal's per-side hooks all route to the shape-based private paintTabBorder, and the btm
        // and rght arguments are ignored; only the TOP hook adds clipping.
        paintTabBorder(g, tabIndex, x, y, w, h, isSelected);
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.metal.MetalTabbedPaneUI#paintLeftTabBorder(int, java.awt.Graphics, int, int, int, int, int, int, boolean)
     */
    @Override
    protected void paintLeftTabBorder(int tabIndex, Graphics g, int x, int y, int w, int h, int btm, int rght, boolean isSelected) {
        // Same routing as the BOTTOM hook: the LEFT shape comes from getTabShape, which reads the
        // pane's placement.
        paintTabBorder(g, tabIndex, x, y, w, h, isSelected);
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.metal.MetalTabbedPaneUI#paintRightTabBorder(int, java.awt.Graphics, int, int, int, int, int, int,
     * boolean)
     */
    @Override
    protected void paintRightTabBorder(int tabIndex, Graphics g, int x, int y, int w, int h, int btm, int rght, boolean isSelected) {
        // Same routing as the BOTTOM hook: the RIGHT shape comes from getTabShape, which reads the
        // pane's placement.
        paintTabBorder(g, tabIndex, x, y, w, h, isSelected);
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.metal.MetalTabbedPaneUI#paintTopTabBorder(int, java.awt.Graphics, int, int, int, int, int, int, boolean)
     */
    @Override
    protected void paintTopTabBorder(int tabIndex, Graphics g, int x, int y, int w, int h, int btm, int rght, boolean isSelected) {
        // The border is drawn with height h + ROUNDING, so the open tab path runs past the tab's
        // bottom and the clip cuts it off. The side lines therefore reach the tab's bottom edge
        // without the path's end showing. Unselected tabs get a clip one pixel larger upward and
        // to the right, so the shadow copy drawn at offset (+1, -1) in paintTabBorder survives.
        Shape oldClip = g.getClip();
        // do not paint the border of tabs other than the selected tab above the underlying selected tab area
        if (isSelected) {
            g.clipRect(x, y, w, h);
        } else {
            g.clipRect(x, y - 1, w + 1, h + 1);
        }
        paintTabBorder(g, tabIndex, x, y, w, h + ROUNDING, isSelected);
        // reset the clip
        g.setClip(oldClip);
    }

    /**
     * Paints in three layers. First, plain tabs get a white inner highlight and shadow lines; a
     * plain tab is enabled, not pressed, not hovered, has a valid index, and is unselected or
     * unfocused. Second, the outline is drawn in the emphasis color when hovered and in the dark
     * shadow color otherwise. Third, a selected enabled tab gets the top emphasis. The overflow
     * button passes index -1 and gets only the outline.
     */
    private void paintTabBorder(Graphics g, int tabIndex, int x, int y, int width, int height, boolean isSelected) {
        Shape tabShape = getTabShape(x, y, width, height);
        if ((!isSelected || !tabPane.isFocusOwner()) && (!myIsMouseDown) && tabIndex >= 0 && tabIndex < tabPane.getTabCount()
                 && !isTabRollovered(tabIndex) && tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) {
            g.setColor(NetLookAndFeel.getWhite());
            switch (tabPane.getTabPlacement()) {
            case SwingConstants.TOP:
                // The white line sits one pixel below the top and is inset ROUNDING / 2 + 1 = 6 on
                // the left and 8 on the right, so it stays inside the rounded corners. Example:
                // width 80 gives a line from x + 6 to x + 72.
                g.drawLine(x + ROUNDING / 2 + 1, y + 1, x + width - ROUNDING / 2 - 2 - 1, y + 1);
                g.setColor(UIManager.getColor("TabbedPane.bottomShadow"));
                if (!isSelected && (tabIndex >= 0 || !isOverflowShown())) {
                    // Because paintTopTabBorder passes h + ROUNDING, y + height - 1 - ROUNDING
                    // lands on the tab's own last row; this line is the underline of unselected
                    // tabs.
                    g.drawLine(x + 1, y + height - 1 - ROUNDING, x + width - 2, y + height - 1 - ROUNDING);
                }
                // draw side shadows
                if (tabIndex == tabPane.getSelectedIndex() - 1) {
                    // Tabs next to the selected one get a shadow on the side facing it, from below
                    // the corner to near the tab bottom.
                    g.drawLine(x + width - 2, y + ROUNDING / 2, x + width - 2, y + height - ROUNDING + 2);
                }
                if (tabIndex == tabPane.getSelectedIndex() + 1) {
                    g.drawLine(x + 1, y + ROUNDING / 2, x + 1, y + height - ROUNDING + 2);
                }
                break;
            case SwingConstants.BOTTOM:
                g.drawLine(x + ROUNDING / 2 + 1, y + height - 2, x + width - ROUNDING / 2 - 2 - 1, y + height - 2);
                break;
            }
        }
        g.setColor(isTabRollovered(tabIndex) && tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex) ? UIManager
                      .getColor("TabbedPane.selectedTabEmphasis1") : UIManager.getColor("TabbedPane.darkShadow"));
        Shape oldClip = g.getClip();
        // For a selected, enabled, non-hovered tab, everything above y = 6 in component
        // coordinates is clipped away, so the outline's top part does not show and paintEmphasis
        // supplies the top edge instead.
        if (!isTabRollovered(tabIndex) && isSelected && tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) {
            // do not paint the border of tabs other than the selected tab above the underlying selected tab area
            g.clipRect(x, 1 + ROUNDING - 5, width + 1, height);
        }
        // A focused selected tab shows its outline only while hovered; otherwise its focused
        // gradient alone marks it.
        if (isSelected && tabPane.isFocusOwner()) {
            // paint only the selected emphasis color border if rolled over the selected tab with focus else do not paint border unless rolled
            // over
            if (isTabRollovered(tabIndex)) {
                ((Graphics2D) g).draw(tabShape);
            }
        } else {
            // shadow color
            if (tabPane.isEnabled() && tabIndex >= 0 && tabIndex < tabPane.getTabCount() && tabPane.isEnabledAt(tabIndex)) {
                Color oldColor = g.getColor();
                // The shadow is the same outline translated one pixel right and one up, painted in
                // the shadow color before the real outline goes on top. The translation is undone
                // before the outline is drawn.
                g.translate(1, -1);
                g.setColor(UIManager.getColor("TabbedPane.tabBorderShadow"));
                ((Graphics2D) g).draw(tabShape);
                g.translate(-1, 1);
                g.setColor(oldColor);
            }
            ((Graphics2D) g).draw(tabShape);
        }
        // reset the clip
        g.setClip(oldClip);
        if (isSelected && tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) {
            // Passes whether this tab is the rollover tab; paintEmphasis itself draws only when
            // the pane lacks focus.
            paintEmphasis(g, tabIndex == getRolloverIndex(), x, y, width);
        }
    }

    /**
     * Draws two rounded paths along the selected tab's top edge, in the two emphasis colors, only
     * when the pane does not have focus; a focused selected tab is instead marked by the focused
     * gradient from getBackgroundGradientKey. Example: an unfocused tab of width 80 gets width1 81
     * and paths 80 wide.
     */
    private void paintEmphasis(Graphics g, boolean isRollovered, int x, int y, int width) {
        // //////////////////////////
        // Draw the top outline
        // //////////////////////////
        Graphics2D g2d = (Graphics2D) g;
        int width1 = width + 1;
        if (tabPane.isFocusOwner()) {
            width1--;
        }
        int topOutlineY = y;
        int sub = tabPane.isFocusOwner() ? 0 : 0;
        Shape topOutline = NetUtils.getRoundedPath(tabPane, x - sub, topOutlineY, width1 - 1 + 2 * sub, 5, 11, 5, true);
        // the emphasis is not painted for a focused selected tab
        if (!(tabPane.isFocusOwner())) {
            g2d.setColor(UIManager.getColor("TabbedPane.selectedTabEmphasis1"));
            g2d.draw(topOutline);
            g2d.setColor(NetUtils.getColor("TabbedPane.selectedTabEmphasis2", 110));
            topOutline = NetUtils.getRoundedPath(tabPane, x - sub, topOutlineY + 1, width1 - 1 + 2 * sub, 8, 11, 5, true);
            g2d.draw(topOutline);
        }
    }

    /**
     * The background is one pixel larger than the tab, or two when the pane has focus and the tab
     * is either pressed while hovered or selected (&& binds before ||). With the larger size,
     * BOTTOM tabs move up one pixel, and RIGHT tabs move left one pixel and widen by one. A
     * hovered, focused, selected tab is then shifted by (1, 1) and shrunk by one to leave room for
     * its hover outline. Example: a focused selected TOP tab of 80x25 gets an 82x27 background.
     */
    @Override
    protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
        String gradient = getBackgroundGradientKey(tabIndex, isSelected);
        int sizeOffset = 1;
        int yOffset = 0;
        int xOffset = 0;
        // increase the size when focused
        if (tabPane.isFocusOwner() && (myIsMouseDown && isTabRollovered(tabIndex) || isSelected)) {
            sizeOffset = 2;
            if (tabPlacement == SwingConstants.BOTTOM) {
                // move up the selected tab so it is on top
                yOffset = -1;
                sizeOffset = 2;
            } else if (tabPlacement == SwingConstants.RIGHT) {
                xOffset = -1;
                w++;
            }
        }
        int backgroundWidth = w + sizeOffset;
        int backgroundHeight = h + sizeOffset;
        if (isTabRollovered(tabIndex) && tabPane.isFocusOwner() && isSelected) {
            xOffset++;
            yOffset++;
            backgroundHeight--;
            backgroundWidth--;
        }
        Shape tabShape = getTabShape(x + xOffset, y + yOffset, backgroundWidth, backgroundHeight);
        Shape oldClip = g.getClip();
        // A null key means a disabled tab. In that case the pane's background gradient is painted
        // through a clip on the tab shape, and the original clip is restored afterwards so later
        // painting is not confined to this tab.
        if (gradient != null) {
            GradientUtils.drawVerticalGradient(tabPane, g, gradient, tabShape);
        } else {
            ((Graphics2D) g).clip(tabShape);
            GradientUtils.drawVerticalBackgroundGradient(tabPane, g, tabShape);
        }
        g.setClip(oldClip);
    }

    /**
     * Decision order: a disabled tab gets null; a disabled pane gets the selected or disabled
     * gradient; a pressed hovered tab gets the pressed default-button gradient when focused, else
     * the selected gradient; a selected tab gets the default-button gradient when focused, else
     * the selected gradient; any other tab gets the unselected gradient.
     */
    private String getBackgroundGradientKey(int tabIndex, boolean isSelected) {
        if (!tabPane.isEnabledAt(tabIndex)) {
            return null;
        }
        if (!tabPane.isEnabled()) {
            return isSelected ? "TabbedPane.selectedTabGradient" : "TabbedPane.disabledTabGradient";
        }
        if (myIsMouseDown && isTabRollovered(tabIndex)) {
            if (tabPane.isFocusOwner()) {
                return "Button.nsnPressedDefaultButtonGradient";
            }
            return "TabbedPane.selectedTabGradient";
        }
        if (isSelected) {
            if (tabPane.isFocusOwner()) {
                return "Button.nsnDefaultButtonGradient";
            }
            return "TabbedPane.selectedTabGradient";
        }
        return "TabbedPane.unselectedTabGradient";
    }

    /**
     * The overflow button uses button-style gradients: disabled when the pane is disabled, pressed
     * while pressed and rolled over, normal while the overflow support's visible flag is false.
     * When that flag is true it is filled flat with the combo-box background color instead.
     */
    protected void paintOverflowTabBackground(Graphics g, int tabPlacement, int x, int y, int w, int h, boolean isSelected) {
        String gradient = null;
        int sizeOffset = 1;
        int backgroundWidth = w + sizeOffset;
        int backgroundHeight = h + sizeOffset;
        Shape tabShape = getTabShape(x, y, backgroundWidth, backgroundHeight);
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

    /**
     * Tab shape for paintTabBackground and paintTabBorder methods.
     *
     * @return a tab shape path of GeneralPath
     */
    private Shape getTabShape(int x, int y, int width, int height) {
        // Builds an open path along three sides with quadratic corners; the side facing the
        // content is left open so the tab merges into the content border. The path is built at the
        // origin and then translated. Example for TOP, 80x25, where round = 12: from (0, 24) up to
        // (0, 7), curve to (7, 0), across to (72, 0), curve to (79, 7), down to (79, 24).
        GeneralPath path = new GeneralPath();
        int round = ROUNDING + 2;
        switch (tabPane.getTabPlacement()) {
        case SwingConstants.TOP:
            path.moveTo(0, height - 1);
            path.lineTo(0, round / 2 + 1);
            path.quadTo(0, 0, round / 2 + 1, 0);
            path.lineTo(width - round / 2 - 2, 0);
            path.quadTo(width - 1, 0, width - 1, round / 2 + 1);
            path.lineTo(width - 1, height - 1);
            break;
        case SwingConstants.LEFT:
            path.moveTo(width - 1, 0);
            path.lineTo(round / 2, 0);
            path.quadTo(0, 0, 0, round / 2);
            path.lineTo(0, height - round / 2);
            path.quadTo(0, height - 1, round / 2, height - 1);
            path.lineTo(width - 1, height - 1);
            break;
        case SwingConstants.BOTTOM:
            path.moveTo(0, 0);
            path.lineTo(0, height - round / 2 - 1);
            path.quadTo(0, height - 1, round / 2 + 1, height - 1);
            path.lineTo(width - round / 2 - 2, height - 1);
            path.quadTo(width - 1, height - 1, width - 1, height - round / 2 - 1);
            path.lineTo(width - 1, 0);
            break;
        case SwingConstants.RIGHT:
            path.moveTo(0, 0);
            path.lineTo(width - round / 2, 0);
            path.quadTo(width - 1, 0, width - 1, round / 2);
            path.lineTo(width - 1, height - round / 2);
            path.quadTo(width - 1, height - 1, width - 1 - round / 2, height - 1);
            path.lineTo(0, height - 1);
            break;
        }
        // Translating afterwards keeps the corner arithmetic above in tab-local coordinates.
        path.transform(AffineTransform.getTranslateInstance(x, y));
        return path;
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.metal.MetalTabbedPaneUI#paintTabBorder(java.awt.Graphics, int, int, int, int, int, int, boolean)
     */
    @Override
    protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
        // compensate to remove gap between tabs
        if (tabPlacement == JTabbedPane.TOP || tabPlacement == JTabbedPane.BOTTOM) {
            // Widening by one along the run makes adjacent tabs share an edge pixel instead of
            // leaving a gap. Metal's paintTabBorder then dispatches to the per-side hooks above.
            w++;
        } else {
            h++;
        }
        super.paintTabBorder(g, tabPlacement, tabIndex, x, y, w, h, isSelected);
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#getTabBounds(int, java.awt.Rectangle)
     */
    @Override
    public Rectangle getTabBounds(int tabIndex, Rectangle dest) {
        // Enlarges the inherited bounds by one pixel to match the widened border, shifting BOTTOM
        // tabs up and RIGHT tabs left. The mouse handlers' getTabBounds(pane, index) calls
        // delegate here, so repaint regions and close-icon positions include the extra pixel.
        super.getTabBounds(tabIndex, dest);
        int tabPlacement = tabPane.getTabPlacement();
        if (tabPlacement == JTabbedPane.TOP) {
            dest.width++;
            dest.height++;
        } else if (tabPlacement == JTabbedPane.BOTTOM) {
            dest.width++;
            dest.y--;
            dest.height++;
        } else if (tabPlacement == JTabbedPane.LEFT) {
            dest.height++;
            dest.width++;
        } else if (tabPlacement == JTabbedPane.RIGHT) {
            dest.height++;
            dest.x--;
            dest.width++;
        }
        return dest;
    }

    /**
     * Used for the overflow button's rollover; the caller clips to the button first because tab
     * borders overlap.
     */
    protected void drawTabHighlight(Graphics g, Shape tabShape) {
        g.setColor(UIManager.getColor("TabbedPane.selectedTabEmphasis1"));
        ((Graphics2D) g).draw(tabShape);
    }

    /**
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#paintContentBorderTopEdge(java.awt.Graphics,int, int, int, int, int, int)
     */
    @Override
    protected void paintContentBorderTopEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w, int h) {
        // x2 is the last column, and right lies 2 * ROUNDING = 20 pixels before it; a selected tab
        // ending before right - 1 leaves room for the rounded top-right corner. For TOP placement
        // with a selected tab touching the content, the top line runs from the left corner to the
        // tab's left edge. The part right of the tab is drawn inside a ROUNDING-high clip.
        // Example: x 0 and w 300 give x2 299 and right 279.
        int x2 = x + w - 1;
        int right = x2 - ROUNDING * 2;
        Rectangle selRect = selectedIndex < 0 ? null : getTabBounds(selectedIndex, calcRect);
        g.setColor(NetUtils.decodeColor("CDCDCD"));
        // Content lower than ROUNDING is treated like a top-only border, so no rounded corners are
        // attempted on it.
        boolean onlyTopSegmentPainted = isOnlyTopSegmentPainted() || h < ROUNDING;
        int xOffset = onlyTopSegmentPainted ? 0 : ROUNDING / 5;
        // In left-to-right panes, the clip for the right part starts one pixel inside the selected
        // tab so the joint is covered.
        int offset = ComponentUtils.isLeftToRight(tabPane) ? 1 : 0;
        if (tabPlacement == JTabbedPane.TOP && selectedIndex >= 0 && selRect.y + selRect.height + 1 >= y && selRect.x >= x
                 && selRect.x <= x + w) {
            g.drawLine(x + xOffset, y, selRect.x, y);
            if (selRect.x + selRect.width < right - 1) {
                // ///////////////////////////////////////////////////
                // Stroke the box with a darker color
                // ///////////////////////////////////////////////////
                if (myIsMouseDown && myRolloverTabIndex >= 0) {
                    // While a tab is pressed, the top line is also drawn under the selected tab.
                    g.drawLine(selRect.x + 1, y, selRect.x + selRect.width - 1, y);
                }
                Shape oldClip = g.getClip();
                g.clipRect(selRect.x + selRect.width - offset, y, w, ROUNDING);
                // A top-only border gets a straight line; otherwise a rounded path is outlined
                // with a vertical gradient to darkShadow, with antialiasing turned on and then
                // restored to its previous value.
                if (onlyTopSegmentPainted) {
                    g.drawLine(selRect.x + selRect.width - offset, y, w, y);
                } else {
                    // adjust for line above the box
                    Shape topRect = NetUtils.getRoundedPath(tabPane, x, y, w - 2, ROUNDING + 1, ROUNDING, 5, true);
                    Object oldAa = NetUtils.antiAliasingOn(g);
                    GradientUtils.drawVerticalGradientOutline(tabPane, g, new Color[] { g.getColor(), darkShadow }, topRect);
                    NetUtils.setAntialiasing(g, oldAa);
                }
                g.setClip(oldClip);
            }
        } else {
            // bottom or right or left
            Shape oldClip = g.getClip();
            Shape borderShape = null;
            Insets insets = tabPane.getInsets();
            // For BOTTOM, LEFT and RIGHT, a whole rounded rectangle is drawn but clipped to a band
            // at the top, so only its top corners and top edge appear. LEFT extends the shape
            // ROUNDING to the left and RIGHT extends it to the right, so no corner is drawn on the
            // side where the tabs sit.
            if (tabPlacement == SwingConstants.BOTTOM) {
                g.clipRect(x, y, w + 2, 6);
                borderShape = NetUtils.getRoundedRect(tabPane, x + 2, y + insets.top, w - 4, h - 3, ROUNDING);
            } else if (tabPlacement == SwingConstants.LEFT) {
                // adjust for the tab underline
                g.clipRect(x, y, w, ROUNDING);
                borderShape = NetUtils.getRoundedRect(tabPane, x - ROUNDING, y + insets.top + 3, w - 2 + ROUNDING, h - 3, ROUNDING);
            } else if (tabPlacement == SwingConstants.RIGHT) {
                // adjust for the tab underline
                g.clipRect(x, y, w, ROUNDING);
                borderShape = NetUtils.getRoundedRect(tabPane, x, y + insets.top + 3, w - 2 + ROUNDING, h - 3, ROUNDING);
            }
            if (borderShape != null) {
                ((Graphics2D) g).draw(borderShape);
            }
            g.setClip(oldClip);
        }
        // Draw the highlight
        if (tabPlacement == JTabbedPane.TOP && selRect != null) {
            // The faint translucent line just above the content is drawn with alpha 5 when corners
            // are rounded and alpha 10 when only the top segment is painted.
            if (!onlyTopSegmentPainted) {
                // adjust for line above the box
                x2 -= 7;
                x++;
                g.setColor(new Color(0, 0, 0, 5));
                // This branch runs only for top placement with a selected tab, since it reads
                // selRect.
                g.drawLine(selRect.x + selRect.width, y - 1, w - ROUNDING / 2 - 4, y - 1);
            } else {
                g.setColor(new Color(0, 0, 0, 10));
                g.drawLine(selRect.x + selRect.width, y - 1, w - 4, y - 1);
            }
            // The top-shadow color is drawn under the selected tab at y and across the content at
            // y + 1 and y + 2; x and x2 have already been pulled in when corners are rounded.
            g.setColor(UIManager.getColor("FloatingPane.topShadow"));
            g.drawLine(selRect.x + 1, y, selRect.x + selRect.width - 2, y);
            g.drawLine(x + 1, y + 1, x2 - 2, y + 1);
            // Fill with lighter value
            g.drawLine(x + 1, y + 2, x2, y + 2);
            // The y + 2 highlight right of the selected tab is clipped to start one pixel inside
            // the tab, with antialiasing on; both the clip and the antialiasing setting are
            // restored.
            if (selRect.x + selRect.width < right - 1) {
                // amount to clip on left side
                int clipShift = 1;
                Object oldAa = NetUtils.antiAliasingOn(g);
                Shape oldClip = g.getClip();
                g.clipRect(selRect.x + selRect.width - clipShift, y, w, 4 + ROUNDING);
                g.drawLine(selRect.x + selRect.width, y + 2, w - ROUNDING, y + 2);
                g.setClip(oldClip);
                NetUtils.setAntialiasing(g, oldAa);
            }
        }
    }

    /**
     * Is the content border painted? Does the selected component want it? Are there any areas to be painted, if not, no need to paint the
     * content border edges as well.
     *
     * @return whether only the top content border edge is painted
     */
    private boolean isOnlyTopSegmentPainted() {
        // Returns true whenever TOP is among the painted segments, whether or not other sides are
        // listed. It is false when the border is turned off or no segments array is set.
        // contentBorderPainted is read with true passed as the default argument.
        if (tabPane == null) {
            return false;
        }
        boolean borderPainted = ClientPropertyUtil.booleanValue(tabPane, "contentBorderPainted", true);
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
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#paintContentBorderRightEdge(java.awt.Graphics,int, int, int, int, int, int)
     */
    @Override
    protected void paintContentBorderRightEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w, int h) {
        // For RIGHT placement with a selected tab, the outline at x + w - 1 runs from y + 3 down
        // to the tab's top and resumes below the tab if there is room, leaving an opening where
        // the tab joins. Otherwise, when h > ROUNDING, a line at x + w - 3 spans between the
        // corners. Example: y 25 and h 175 give a line from 33 to 191.
        Rectangle selRect = selectedIndex < 0 ? null : getTabBounds(selectedIndex, calcRect);
        g.setColor(UIManager.getColor("TabbedPane.borderOutline"));
        if (tabPlacement == SwingConstants.RIGHT && selectedIndex >= 0 && selRect.x - 1 <= w && selRect.y >= y && selRect.y <= y + h) {
            // for right side paint till the selected tab
            g.drawLine(x + w - 1, y + 3, x + w - 1, selRect.y);
            if (selRect.y + selRect.height < y + h - 2) {
                g.drawLine(x + w - 1, selRect.y + selRect.height - 1, x + w - 1, y + h - 2);
            }
        } else {
            // draw normal full line
            if (h > ROUNDING) {
                g.drawLine(x + w - 3, y + ROUNDING / 2 + 3, x + w - 3, y + h - ROUNDING + 1);
            }
        }
        // TOP and BOTTOM panes add a white inner line one pixel inside the outline.
        if (tabPlacement == SwingConstants.TOP || tabPlacement == SwingConstants.BOTTOM) {
            g.setColor(NetLookAndFeel.getWhite());
            g.drawLine(x + w - 4, y + ROUNDING / 2 + 1, x + w - 4, y + h - ROUNDING + 1);
        }
    }

    /**
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#paintContentBorderBottomEdge(java.awt.Graphics,int, int, int, int, int, int)
     */
    @Override
    protected void paintContentBorderBottomEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w, int h) {
        // For BOTTOM placement with a selected tab, the base line runs from x + 2 to the tab's
        // left edge, with a pressed-state line under the tab while a tab is pressed. For other
        // placements, a rounded rectangle is clipped to a 6-pixel band near the bottom, so only
        // its bottom corners and edge show. Example for TOP with y 25 and h 175: the band starts
        // at 192.
        int bottom = y + h - 1;
        int right = x + w - 1;
        Rectangle selectedTabRect = selectedIndex < 0 ? null : getTabBounds(selectedIndex, calcRect);
        // Draw the base line
        g.setColor(UIManager.getColor("TabbedPane.borderOutline"));
        if (tabPlacement == SwingConstants.BOTTOM && selectedTabRect != null && selectedIndex >= 0 && selectedTabRect.y - 1 <= h
                 && selectedTabRect.x >= x && selectedTabRect.x <= x + w) {
            g.drawLine(x + ROUNDING / 5, bottom, selectedTabRect.x, bottom);
            if (selectedTabRect != null && selectedTabRect.x + selectedTabRect.width < right - 1) {
                if (myIsMouseDown && myRolloverTabIndex >= 0) {
                    g.drawLine(selectedTabRect.x + 1, bottom, selectedTabRect.x + selectedTabRect.width - 1, bottom);
                }
            }
        } else {
            // top or left or right
            Shape oldClip = g.getClip();
            Shape borderShape = null;
            if (tabPlacement == SwingConstants.TOP) {
                // adjust for the tab underline
                g.clipRect(x, y + h - 1 - ROUNDING / 2 - 2, w + 2, 6);
                // For TOP, content lower than ROUNDING gets no rounded bottom shape.
                borderShape = h < ROUNDING ? null : NetUtils.getRoundedRect(tabPane, x + 1, y, w - 3, h - 2, ROUNDING);
            } else if (tabPlacement == SwingConstants.LEFT) {
                // adjust for the tab underline
                g.clipRect(x, y + h - 1 - ROUNDING / 2 - 1, w, 6);
                borderShape = NetUtils.getRoundedRect(tabPane, x + 2 - ROUNDING, y, w + ROUNDING - 4, h - 3, ROUNDING);
            } else if (tabPlacement == SwingConstants.RIGHT) {
                // adjust for the tab underline
                g.clipRect(x, y + h - 1 - ROUNDING / 2 - 1, w - 1, 6);
                borderShape = NetUtils.getRoundedRect(tabPane, x, y, w - 4 + ROUNDING, h - 3, ROUNDING);
            }
            if (borderShape != null) {
                ((Graphics2D) g).draw(borderShape);
            }
            // reset the clip
            g.setClip(oldClip);
        }
        // Draw the highlight
        if (selectedTabRect != null && h > ROUNDING) { // tab is not very high
            // do not paint shadow for left and right
            if (tabPlacement == JTabbedPane.TOP) {
                // For TOP placement, the layered drop shadow is drawn first, then the bottom
                // highlight path and a bottom shadow line inset from the corners.
                paintContentBorderShadowForTopTabs(g, x, y, w, h, selectedTabRect);
                g.setColor(UIManager.getColor("FloatingPane.bottomHighlight"));
                ((Graphics2D) g).draw(NetUtils.getRoundedPath(tabPane, x + 2, y + h - ROUNDING / 2 - 3, x + w - 5, 5, ROUNDING, 1,
                         true));
                g.setColor(UIManager.getColor("FloatingPane.bottomShadow"));
                g.drawLine(x + ROUNDING / 2, y + h - ROUNDING / 2, x + w - 8, y + h - ROUNDING / 2);
            } else if (tabPlacement == JTabbedPane.BOTTOM) {
                paintContentBorderShadowForBottomTabs(g, x, y, w, h, selectedTabRect);
            }
        }
    }

    /**
     * The drop shadow is drawn in three clipped passes so it steps around the tab strip. The first
     * covers a left strip up to topLeftShadowX, the second a band below the tab row up to the last
     * tab's trailing edge, and the third the area right of that edge. Each pass uses its own
     * Insets and extent. The clip is restored before each new clipRect, because clipRect only
     * narrows the current clip. Example: zero insets and a content-inset left of 2 give
     * topLeftShadowX = 7.
     */
    public void paintContentBorderShadowForTopTabs(Graphics g, int x, int y, int w, int h, Rectangle selRect) {
        // The UIManager entry must be a Color[] array; any other type makes this cast fail.
        Color[] colors = (Color[]) UIManager.get("TabbedPane.borderShadow");
        int rounding = ROUNDING + 2;
        Shape oldClip = g.getClip();
        Insets insets = tabPane.getInsets();
        // coordinates of the top-left corner where a shadow area starts
        final int topLeftShadowX = insets.left + contentBorderInsets.left + ROUNDING / 2;
        // draw the top-left corner shadow
        g.clipRect(0, 0, topLeftShadowX, tabPane.getHeight());
        NetUtils.drawDropShadow((Graphics2D) g, colors, new Insets(1, 1, 2, 1), x, y - selRect.height + 2, w, h + selRect.height - 2,
                    rounding - 1);
        g.setClip(oldClip);
        // coordinate of the trailing edge (right or left depending on the component orientation) of the shadow for the last tab
        final int lastTabTrailingEdge = getLastTabTrailingEdge();
        // draw the shadow area up to the last tab (shadow area depends on the selected tab x position and last tab's trailing edge position
        g.clipRect(insets.left + contentBorderInsets.left + ROUNDING / 2, selRect.y + selRect.height + ROUNDING / 2, lastTabTrailingEdge
                 - (insets.left + contentBorderInsets.left + ROUNDING / 2), tabPane.getHeight());
        NetUtils.drawDropShadow((Graphics2D) g, colors, new Insets(1, 2, 2, 2), x, y - selRect.height, w, h + selRect.height,
                    rounding - 1);
        g.setClip(oldClip);
        // draw the top-right corner shadow
        g.clipRect(lastTabTrailingEdge, y - 1 - selRect.height, w, h + selRect.height + 1);
        NetUtils.drawDropShadow((Graphics2D) g, colors, new Insets(0, 2, 2, 2), x, y - 1, w, h + 1, rounding);
        g.setClip(oldClip);
    }

    /**
     * Same three-pass clipping as the TOP version, but using rounded-rectangle outlines with
     * radius 2 * ROUNDING - 2 = 18 and clips that span the full pane height.
     */
    public void paintContentBorderShadowForBottomTabs(Graphics g, int x, int y, int w, int h, Rectangle selRect) {
        Color[] colors = (Color[]) UIManager.get("TabbedPane.borderShadow");
        int rounding = ROUNDING * 2 - 2;
        Shape oldClip = g.getClip();
        Insets insets = tabPane.getInsets();
        // coordinates of the top-left corner where a shadow area starts
        final int topLeftShadowX = insets.left + contentBorderInsets.left + ROUNDING / 2;
        // draw the top-left corner shadow
        g.clipRect(0, 0, topLeftShadowX, tabPane.getHeight());
        NetUtils.drawRoundedRect((Graphics2D) g, colors, new Insets(1, 2, 0, 0), x, y, w - 1, h - 1 + selRect.height, rounding);
        g.setClip(oldClip);
        // coordinate of the trailing edge (right or left depending on the component orientation) of the shadow for the last tab
        final int lastTabTrailingEdge = getLastTabTrailingEdge();
        // draw the shadow area up to the last tab (shadow area depends on the selected tab x position and last tab's trailing edge position
        g.clipRect(insets.left + contentBorderInsets.left + ROUNDING / 2, 0, lastTabTrailingEdge
                 - (insets.left + contentBorderInsets.left + ROUNDING / 2), tabPane.getHeight());
        NetUtils.drawRoundedRect((Graphics2D) g, colors, new Insets(1, 2, 0, 2), x, y - selRect.height, w - 1, h - 1 + selRect.height,
                    rounding);
        g.setClip(oldClip);
        // draw the top-right corner shadow
        g.clipRect(lastTabTrailingEdge, 0, w, tabPane.getHeight());
        NetUtils.drawRoundedRect((Graphics2D) g, colors, new Insets(1, 0, 3, 2), x, y - 1, w - 1, h - 1 + (4), rounding);
        g.setClip(oldClip);
    }

    /**
     * Right edge of the overflow button when overflow is shown, otherwise x + width of the last
     * tab's rect. It is 0 when no rects exist, which makes the middle and right shadow passes
     * start at the left edge.
     */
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
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#paintContentBorderLeftEdge(java.awt.Graphics,int, int, int, int, int, int)
     */
    @Override
    protected void paintContentBorderLeftEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w, int h) {
        // For LEFT placement with a selected tab, the outline at x stops at the tab's top and
        // resumes below it, leaving an opening for the tab. TOP draws a white inner line at x + 2
        // and, for content higher than ROUNDING, the outline at x + 1. BOTTOM and RIGHT draw
        // single lines that start below the top corner.
        Rectangle selRect = selectedIndex < 0 ? null : getTabBounds(selectedIndex, calcRect);
        g.setColor(UIManager.getColor("TabbedPane.borderOutline"));
        if (tabPlacement == SwingConstants.LEFT && selectedIndex >= 0 && selRect.x + selRect.width + 1 >= x && selRect.y >= y
                 && selRect.y <= y + h) {
            // for left side paint till the selected tab
            g.drawLine(x, y + 3, x, selRect.y);
            if (selRect.y + selRect.height < y + h - 2) {
                g.drawLine(x, selRect.y + selRect.height - 1, x, y + h - 2);
            }
        } else if (tabPlacement == SwingConstants.TOP) {
            g.setColor(NetLookAndFeel.getWhite());
            g.drawLine(x + 2, y + 1, x + 2, y + h - 1 - ROUNDING / 2 - 4);
            g.setColor(UIManager.getColor("TabbedPane.borderOutline"));
            if (h > ROUNDING) {
                g.drawLine(x + 1, y, x + 1, y + h - 1 - ROUNDING / 2 - 3);
            }
        } else if (tabPlacement == SwingConstants.BOTTOM) {
            if (h > ROUNDING) {
                g.drawLine(x + 2, y + ROUNDING / 2, x + 2, y + h);
            }
        } else if (tabPlacement == SwingConstants.RIGHT) {
            g.drawLine(x, y + ROUNDING / 2, x, y + h - ROUNDING / 2 - 2);
        }
    }

    /**
     * Left empty so no dashed focus rectangle is drawn; focus shows instead through the focused
     * gradient, white text and close-icon color.
     */
    @Override
    protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect,
                 Rectangle textRect, boolean isSelected) {
    }

    /**
     * Read by paintTabBorder to tell paintEmphasis whether the selected tab is also the hovered
     * one.
     */
    protected int getRolloverIndex() {
        return myRolloverTabIndex;
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#createMouseListener()
     */
    @Override
    protected MouseListener createMouseListener() {
        // Installed by the superclass in place of its own mouse listener, so the press, click and
        // release handling below replaces the default.
        return new TabPaneMouseHandler();
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.metal.MetalTabbedPaneUI#navigateSelectedTab(int)
     */
    @Override
    protected void navigateSelectedTab(int direction) {
        // skip over the overflow tab
        myOverflowSupport.navigateSelectedTab(direction);
        // The overflow support sees the direction before Metal's navigation changes the selection.
        super.navigateSelectedTab(direction);
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#calculateTabWidth(int, int, java.awt.FontMetrics)
     */
    @Override
    public int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
        // support tab titles using a bold selected font
        if (tabPane.getFont() instanceof UIResource && theSelectedFont != null) {
            // Measuring every tab with the selected font when the pane font is a UIResource keeps
            // widths the same when selection moves.
            metrics = tabPane.getFontMetrics(theSelectedFont);
        }
        int result = super.calculateTabWidth(tabPlacement, tabIndex, metrics);
        int maxTabWidth = ClientPropertyUtil.integerValue(tabPane, "OrangeTouch.maxTabWidth");
        // A configured maximum clamps the width, for example 120 down to 100; paintTab then uses
        // the clipping layout so the title fits.
        if (maxTabWidth > -1) {
            return Math.min(result, maxTabWidth);
        }
        return result;
    }

    /**
     * Requests focus for the supplied component if the tabPane does not have focus already.
     *
     * @param component
     */
    protected void requestFocusForVisibleComponent(Component component) {
        // Acts only when the pane itself lacks focus. It asks the default traversal policy for the
        // component after the newly shown one within the focus cycle root and focuses it if it
        // lies inside the pane. Otherwise, when no component owns focus or focus is still inside
        // the pane, it focuses the root's default component so focus does not stay in the hidden
        // tab.
        if (component != null && tabPane != null && !tabPane.hasFocus()) {
            KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
            FocusTraversalPolicy policy = focusManager.getDefaultFocusTraversalPolicy();
            Container root = tabPane;
            if (!root.isFocusCycleRoot()) {
                root = tabPane.getFocusCycleRootAncestor();
            }
            if (root == null) {
                return;
            }
            Component comp = policy.getComponentAfter(root, component);
            if (comp == null) {
                return;
            }
            if (comp.isFocusable() && SwingUtilities.isDescendingFrom(comp, tabPane)) {
                comp.requestFocusInWindow();
            } else {
                // If no component was suitable for the next focus choose the default first component
                Component focusOwner = focusManager.getPermanentFocusOwner();
                if (focusOwner == null || SwingUtilities.isDescendingFrom(focusOwner, tabPane)) {
                    policy.getDefaultComponent(root).requestFocusInWindow();
                }
            }
        }
    }

    /**
     * Ensures that the layout cache is valid
     */
    private void ensureCurrentLayout() {
        // validate is tried first. If the pane is still invalid afterwards, the layout's tab
        // rectangles are recomputed directly so rects is usable for hit testing.
        if (tabPane == null) {
            return;
        }
        if (!tabPane.isValid()) {
            tabPane.validate();
        }
        // Do this test in case the validate did not work
        if (!tabPane.isValid()) {
            TabbedPaneLayout layout = (TabbedPaneLayout) tabPane.getLayout();
            layout.calculateLayoutInfo();
        }
    }

    /**
     * Returns the tab for the x,y co-ordinate.
     *
     * @param x
     * @param y
     * @return the tab index of the contained x,y point
     */
    protected int getTabAtLocation(int x, int y) {
        // Scans rects in index order after bringing the layout up to date, returning the first tab
        // containing the point or -1. Overflowed tabs have zero width, so Rectangle.contains never
        // matches them.
        if (tabPane == null) {
            return -1;
        }
        ensureCurrentLayout();
        int tabCount = tabPane.getTabCount();
        for (int idx = 0; idx < tabCount; idx++) {
            if (rects[idx].contains(x, y)) {
                return idx;
            }
        }
        return -1;
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI#setVisibleComponent(java.awt.Component)
     */
    @Override
    protected void setVisibleComponent(Component component) {
        // The new component is made visible first. Focus is then moved to it while the old
        // component is still visible, the old component is hidden only if it is a child of this
        // pane, and finally the superclass records the new one.
        if (component != null && !component.isVisible()) {
            component.setVisible(true);
        }
        // move the focus to the newly shown component when the tab pane itself is not focused
        if (component != getVisibleComponent() && getVisibleComponent() != null && !tabPane.hasFocus()) {
            requestFocusForVisibleComponent(component);
        }
        if ((getVisibleComponent() != null && getVisibleComponent() != component && (getVisibleComponent().getParent() == tabPane))
                 && getVisibleComponent().isVisible()) {
            getVisibleComponent().setVisible(false);
        }
        super.setVisibleComponent(component);
    }

    private boolean isHorizontalRun(int tabPlacement) {
        return tabPlacement == SwingConstants.BOTTOM || tabPlacement == SwingConstants.TOP;
    }

    /**
     * Class MetalTabbedPaneUI.NetTabbedPaneScrollLayout
     */
    private class NetTabbedPaneScrollLayout extends TabbedPaneLayout {
        /*
         * (non-Javadoc)
         *
         * @see javax.swing.plaf.basic.BasicTabbedPaneUI$TabbedPaneLayout#preferredTabAreaHeight(int, int)
         */
        @Override
        protected int preferredTabAreaHeight(int tabPlacement, int width) {
            // All tabs sit in one run, so the preferred tab-area height is the height of the
            // tallest tab, whatever the width.
            return calculateMaxTabHeight(tabPlacement);
        }

        /*
         * (non-Javadoc)
         *
         * @see javax.swing.plaf.basic.BasicTabbedPaneUI$TabbedPaneLayout#preferredTabAreaWidth(int, int)
         */
        @Override
        protected int preferredTabAreaWidth(int tabPlacement, int height) {
            // Same single-run rule for vertical placement: the widest tab sets the tab-area width.
            return calculateMaxTabWidth(tabPlacement);
        }

        /*
         * (non-Javadoc)
         *
         * @see javax.swing.plaf.basic.BasicTabbedPaneUI$TabbedPaneLayout#layoutContainer(java.awt.Container)
         */
        @Override
        public void layoutContainer(Container parent) {
            // calculateLayoutInfo runs first so that runCount, maxTabHeight and maxTabWidth used
            // below are current. With no selection, any visible component is cleared.
            int tabPlacement = tabPane.getTabPlacement();
            Insets insets = tabPane.getInsets();
            int selectedIndex = tabPane.getSelectedIndex();
            Component visibleComponent = getVisibleComponent();
            calculateLayoutInfo();
            if (selectedIndex < 0) {
                if (visibleComponent != null) {
                    // The last tab was removed, so remove the component
                    setVisibleComponent(null);
                }
            } else {
                Component selectedComponent = tabPane.getComponentAt(selectedIndex);
                if (selectedComponent != null) {
                    setVisibleComponent(selectedComponent);
                }
                int cx, cy, cw, ch;
                int totalTabWidth = 0;
                int totalTabHeight = 0;
                // Content insets come from the selected component's properties, so switching tabs
                // can change the child bounds; the selection handler revalidates for this reason.
                Insets contentInsets = getContentBorderInsets(tabPlacement);
                Rectangle bounds = tabPane.getBounds();
                int numChildren = tabPane.getComponentCount();
                // Every child receives the same content rectangle; setVisibleComponent keeps only
                // the selected one visible. Example for TOP with a 300x200 pane, zero insets, a
                // 25-high tab area and content insets (2, 2, 3, 3): bounds (2, 27, 296, 170).
                if (numChildren > 0) {
                    switch (tabPlacement) {
                    case LEFT:
                        totalTabWidth = calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
                        cx = insets.left + totalTabWidth + contentInsets.left;
                        cy = insets.top + contentInsets.top;
                        int txLeft = insets.left;
                        int tyLeft = insets.top;
                        totalTabHeight = bounds.height - insets.top - insets.bottom;
                        cw = bounds.width - insets.left - insets.right - totalTabWidth - contentInsets.left - contentInsets.right;
                        ch = bounds.height - insets.top - insets.bottom - contentInsets.top - contentInsets.bottom;
                        break;
                    case RIGHT:
                        totalTabWidth = calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
                        cx = insets.left + contentInsets.left;
                        cy = insets.top + contentInsets.top;
                        int txRight = bounds.width - insets.right - totalTabWidth;
                        int tyRight = insets.top;
                        totalTabHeight = bounds.height - insets.top - insets.bottom;
                        cw = bounds.width - insets.left - insets.right - totalTabWidth - contentInsets.left - contentInsets.right;
                        ch = bounds.height - insets.top - insets.bottom - contentInsets.top - contentInsets.bottom;
                        break;
                    case BOTTOM:
                        totalTabHeight = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
                        cx = insets.left + contentInsets.left;
                        cy = insets.top + contentInsets.top;
                        int txBottom = insets.left;
                        int tyBottom = bounds.height - insets.bottom - totalTabHeight;
                        totalTabWidth = bounds.width - insets.left - insets.right;
                        cw = bounds.width - insets.left - insets.right - contentInsets.left - contentInsets.right;
                        ch = bounds.height - insets.top - insets.bottom - totalTabHeight - contentInsets.top - contentInsets.bottom;
                        break;
                    case TOP:
                    default:
                        totalTabHeight = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
                        cx = insets.left + contentInsets.left;
                        cy = insets.top + totalTabHeight + contentInsets.top;
                        int txTop = insets.left;
                        int tyTop = insets.top;
                        totalTabWidth = bounds.width - insets.left - insets.right;
                        cw = bounds.width - insets.left - insets.right - contentInsets.left - contentInsets.right;
                        ch = bounds.height - insets.top - insets.bottom - totalTabHeight - contentInsets.top - contentInsets.bottom;
                    }
                    for (int i = 0; i < numChildren; i++) {
                        Component child = tabPane.getComponent(i);
                        child.setBounds(cx, cy, cw, ch);
                    }
                }
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see javax.swing.plaf.basic.BasicTabbedPaneUI$TabbedPaneLayout#calculateTabRects(int, int)
         */
        @Override
        protected void calculateTabRects(int tabPlacement, int tabCount) {
            // Builds one run: runCount 1, selectedRun 0, tabRuns[0] = 0. The superclass's
            // calculateLayoutInfo has already sized rects for tabCount. Horizontal tabs are
            // chained left to right, each starting where the previous ends; vertical tabs are
            // stacked. Selected-tab padding and right-to-left mirroring follow.
            FontMetrics metrics = getFontMetrics();
            Dimension size = tabPane.getSize();
            Insets insets = tabPane.getInsets();
            // The available width is the pane's inner width without the tab-area insets; together
            // with the start x it is handed to the overflow support before any rect is set.
            int tabAreaWidth = size.width - insets.left - insets.right;
            Insets tabAreaInsets = getTabAreaInsets(tabPlacement);
            int fontHeight = metrics.getHeight();
            int selectedIndex = tabPane.getSelectedIndex();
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
            case BOTTOM:
                maxTabHeight = calculateMaxTabHeight(tabPlacement);
                x = insets.left + tabAreaInsets.left;
                y = size.height - insets.bottom - tabAreaInsets.bottom - maxTabHeight;
                break;
            case RIGHT:
                maxTabWidth = calculateMaxTabWidth(tabPlacement);
                x = size.width - insets.right - tabAreaInsets.right - maxTabWidth;
                y = insets.top + tabAreaInsets.top;
                break;
            case TOP:
            default:
                maxTabHeight = calculateMaxTabHeight(tabPlacement);
                x = insets.left + tabAreaInsets.left;
                y = insets.top + tabAreaInsets.top;
                break;
            }
            runCount = 0;
            selectedRun = -1;
            // With no tabs, runCount is 0 and selectedRun is -1, which paintTabArea relies on to
            // paint nothing.
            if (tabCount == 0) {
                return;
            }
            selectedRun = 0;
            runCount = 1;
            // All tabs are placed in a single run
            int i4;
            // Must run before the loop, because isInOverflow below answers from the values cached
            // here.
            myOverflowSupport.updateCachedValues(tabAreaWidth, x, rects);
            Rectangle rect;
            for (i4 = 0; i4 < tabCount; i4++) {
                rect = rects[i4];
                if (!verticalTabRuns) {
                    // /////////////////////////////////////////////////
                    // Calculate tab's width; tabs in the overflow get none
                    // /////////////////////////////////////////////////
                    if (i4 > 0) {
                        // Each tab starts at the previous tab's right edge; overflowed tabs get
                        // width 0, so later tabs do not move. Example: start x 2 and widths 80 and
                        // 60 give tabs at 2 and 82.
                        rect.x = rects[i4 - 1].x + rects[i4 - 1].width;
                    } else {
                        tabRuns[0] = 0;
                        // maxTabWidth is recomputed here as the widest non-overflowed tab;
                        // maxTabHeight keeps the value set in the placement switch.
                        maxTabWidth = 0;
                        rect.x = x;
                    }
                    rect.width = calculateTabWidth(tabPlacement, i4, metrics);
                    if (myOverflowSupport.isInOverflow(i4)) {
                        rect.width = 0;
                    }
                    maxTabWidth = Math.max(maxTabWidth, rect.width);
                    rect.y = y;
                    rect.height = maxTabHeight;
                } else {
                    if (i4 > 0) {
                        rect.y = rects[i4 - 1].y + rects[i4 - 1].height;
                    } else {
                        tabRuns[0] = 0;
                        // For vertical runs, the roles swap: maxTabHeight is rebuilt from the tab
                        // heights, and every tab takes the maxTabWidth computed in the switch.
                        maxTabHeight = 0;
                        rect.y = y;
                    }
                    rect.height = calculateTabHeight(tabPlacement, i4, fontHeight);
                    maxTabHeight = Math.max(maxTabHeight, rect.height);
                    rect.x = x;
                    rect.width = maxTabWidth;
                }
            }
            padSelectedTab(tabPlacement, selectedIndex);
            // for right-to-left orientation, mirror the x values of the tabs
            if (!leftToRight && !verticalTabRuns) {
                // Mirrors across the tab area's right margin. Example: margin 300, tab x 10 and
                // width 80 give a new x of 210.
                int rightMargin = size.width - (insets.right + tabAreaInsets.right);
                for (i4 = 0; i4 < tabCount; i4++) {
                    rects[i4].x = rightMargin - rects[i4].x - rects[i4].width;
                }
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see javax.swing.plaf.basic.BasicTabbedPaneUI$TabbedPaneLayout#padSelectedTab(int, int)
         */
        @Override
        protected void padSelectedTab(int tabPlacement, int selectedIndex) {
            // Grows the selected tab by the selected-tab pad insets, then trims it along the run
            // axis so it stays inside the pane insets. Example: insets.left 0 and a padded x of -2
            // give x 0 and a width 2 smaller.
            if (selectedIndex >= 0) {
                Rectangle selRect = rects[selectedIndex];
                Insets padInsets = getSelectedTabPadInsets(tabPlacement);
                selRect.x -= padInsets.left;
                selRect.width += (padInsets.left + padInsets.right);
                selRect.y -= padInsets.top;
                selRect.height += (padInsets.top + padInsets.bottom);
                Dimension size = tabPane.getSize();
                Insets insets = tabPane.getInsets();
                if (tabPlacement == LEFT || tabPlacement == RIGHT) {
                    int top = insets.top - selRect.y;
                    if (top > 0) {
                        selRect.y += top;
                        selRect.height -= top;
                    }
                    int bottom = (selRect.y + selRect.height) + insets.bottom - size.height;
                    if (bottom > 0) {
                        selRect.height -= bottom;
                    }
                } else {
                    int left = insets.left - selRect.x;
                    if (left > 0) {
                        selRect.x += left;
                        selRect.width -= left;
                    }
                    int right = (selRect.x + selRect.width) + insets.right - size.width;
                    if (right > 0) {
                        selRect.width -= right;
                    }
                }
            }
        }
    }

    /**
     * Extends the superclass's mouse handler; the overrides record press and close-icon state
     * before delegating, and some paths return without delegating.
     */
    public class TabPaneMouseHandler extends MouseHandler {
        @Override
        public void mouseReleased(MouseEvent e) {
            // Clears the pressed state first so the repaint below shows the released look.
            myIsMouseDown = false;
            // Closes only when both press and release were on a close icon, and only for an
            // enabled tab in an enabled pane.
            if (myIsMouseDownOnCloseIcon && isMouseOnCloseIcon(e)) {
                int tabIndex = tabForCoordinate(tabPane, e.getX(), e.getY());
                // not to repaint since the tab is going to be removed anyway.
                if (tabIndex >= 0 && tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) {
                    myCloseListenerSupport.closeTab(tabIndex);
                }
            }
            // The selection is bounds-checked after a possible close, because closing can change
            // the tab count. The rectangle is grown by one pixel to match the widened border.
            if (tabPane.getSelectedIndex() >= 0 && tabPane.getSelectedIndex() < tabPane.getTabCount()) {
                Rectangle tabRect = new Rectangle(rects[tabPane.getSelectedIndex()]);
                tabRect.height++;
                tabRect.width++;
                tabPane.repaint(tabRect);
            }
            super.mouseReleased(e);
        }

        /**
         * For closable panes, super.mouseClicked is skipped when the selection changed since the
         * press or when the click is on a close icon, which also marks the close icon as pressed.
         */
        public void mouseClicked(MouseEvent evt) {
            myIsMouseDown = false;
            if (ClientPropertyUtil.booleanValue(tabPane, "OrangeTouch.closableTabs")) {
                if (myPreviousSelectedTab != tabPane.getSelectedIndex()) {
                    // return without changing the previous selected tab info.
                    return;
                }
                if (isMouseOnCloseIcon(evt)) {
                    myIsMouseDownOnCloseIcon = true;
                    return;
                }
                myIsMouseDownOnCloseIcon = false;
            }
            super.mouseClicked(evt);
        }

        /**
         * For closable panes, a press on a close icon returns before super.mousePressed, so the
         * press does not select that tab; releasing over the icon then closes it.
         */
        public void mousePressed(MouseEvent e) {
            myIsMouseDown = true;
            if (ClientPropertyUtil.booleanValue(tabPane, "OrangeTouch.closableTabs")) {
                myPreviousSelectedTab = tabPane.getSelectedIndex();
                if (isMouseOnCloseIcon(e)) {
                    myIsMouseDownOnCloseIcon = true;
                    return;
                }
                myIsMouseDownOnCloseIcon = false;
            }
            // The selected tab is repainted, one pixel larger than its rect, to show the pressed
            // gradient; with no selection the whole pane is repainted.
            if (tabPane.getSelectedIndex() < 0) {
                // no selected tab, repaint the whole tabpane
                tabPane.repaint();
            } else {
                // repaint the selected tab so it shows the pressed state
                Rectangle tabRect = new Rectangle(rects[tabPane.getSelectedIndex()]);
                tabRect.height++;
                tabRect.width++;
                tabPane.repaint(tabRect);
            }
            super.mousePressed(e);
        }

        /**
         * The superclass runs first. Then the old rollover tab and the selected tab are repainted,
         * the rollover index is reset, the overflow button is repainted and the cursor is reset.
         */
        public void mouseExited(MouseEvent evt) {
            super.mouseExited(evt);
            if (myRolloverTabIndex != -1 && myRolloverTabIndex < tabPane.getTabCount()) {
                tabPane.repaint(getTabBounds(tabPane, myRolloverTabIndex));
                if (myRolloverTabIndex != tabPane.getSelectedIndex() && tabPane.getSelectedIndex() >= 0) {
                    // Rollover effect.
                    tabPane.repaint(getTabBounds(tabPane, tabPane.getSelectedIndex()));
                }
                myRolloverTabIndex = -1;
            }
            tabPane.repaint(myOverflowSupport.getOverflowRectangle());
            NetUtils.setInactiveCursor(tabPane);
        }
    }

    public class TabPaneMouseMotionHandler extends MouseMotionAdapter {
        /**
         * Disabled panes only reset the cursor. Otherwise the close-icon flag is refreshed, the
         * previous rollover tab is repainted when the pointer leaves it, and a newly entered tab
         * becomes the rollover tab. The selected tab is repainted too, since its outline and
         * neighbour shadows depend on the rollover index.
         */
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
            int tabIndex = NetTabbedPaneUI.this.tabForCoordinate(tabPane, evt.getX(), evt.getY());
            if (tabIndex != myRolloverTabIndex && myRolloverTabIndex != -1 /* but previously was not -1 */) {
                // New rollover index. Remove highlight from previous
                // rollover if necessary.
                if (myRolloverTabIndex >= 0 && myRolloverTabIndex < tabPane.getTabCount()) {
                    tabPane.repaint(getTabBounds(tabPane, myRolloverTabIndex));
                    if (myRolloverTabIndex != tabPane.getSelectedIndex()) {
                        // Removes rollover effect from previous rollover.
                        tabPane.repaint(getTabBounds(tabPane, myRolloverTabIndex));
                    }
                }
                // When the pointer moves from one tab directly onto another, the index is not
                // cleared here; the branch below sets it to the new tab.
                if (tabIndex == -1) {
                    myRolloverTabIndex = -1;
                }
            }
            if (tabIndex >= 0 && tabIndex < tabPane.getTabCount()) {
                if (tabIndex != myRolloverTabIndex) { // Tab changed
                    tabPane.repaint(getTabBounds(tabPane, tabIndex));
                    myRolloverTabIndex = tabIndex;
                    if (tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) {
                        // tab hand cursor
                        NetUtils.setActiveCursor(tabPane);
                    } else {
                        // default hand cursor
                        NetUtils.setInactiveCursor(tabPane);
                    }
                    if (myRolloverTabIndex != tabPane.getSelectedIndex() && tabPane.getSelectedIndex() >= 0) {
                        // Rollover effect.
                        tabPane.repaint(getTabBounds(tabPane, tabPane.getSelectedIndex()));
                    }
                }
                // A change of the close-icon flag flips both the icon's hover color and the tab's
                // rollover look, so the tab must be repainted even when the rollover index is
                // unchanged.
                if (myIsMouseOnCloseIcon != previousValue) {
                    tabPane.repaint(getTabBounds(tabPane, tabIndex));
                }
            } else {
                // default hand cursor
                NetUtils.setInactiveCursor(tabPane);
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
     */
    @Override
    public void focusGained(FocusEvent e) {
    }

    /**
     * The selected tab's gradient, font, text color and close-icon color all depend on
     * isFocusOwner, so the selected tab is repainted when focus leaves.
     */
    @Override
    public void focusLost(FocusEvent e) {
        // repaint the selected tab
        if (tabPane != null && tabPane.getSelectedIndex() != -1) {
            Rectangle tabBounds = getTabBounds(tabPane, tabPane.getSelectedIndex());
            if (tabBounds != null) {
                tabPane.repaint(tabBounds);
            }
        }
    }

    /**
     * Stateless and shared-safe: the pane comes from the event source, which must be a JTabbedPane
     * for the cast to succeed.
     */
    public static class NetTabSelectionHandler implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            JTabbedPane tabPane = (JTabbedPane) e.getSource();
            tabPane.revalidate();
            tabPane.repaint();
        }
    }

    /**
     * The tabIndex argument does not affect the result; only the pane's closableTabs property is
     * read.
     */
    private boolean isClosable(JTabbedPane tabbedPane, int tabIndex) {
        return ClientPropertyUtil.booleanValue(tabbedPane, "OrangeTouch.closableTabs");
    }
}
