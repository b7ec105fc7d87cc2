/*
 * Provides the Swing look-and-feel delegate for JTabbedPane on top of the Metal one: it forces the
 * scroll tab policy and lays all tabs out in one run through its own layout manager. It also
 * paints gradient tab backgrounds, rollover and focus highlights, rounded tab borders and a
 * content border whose edges are chosen by the "OrangeTouch.paintedContentBorderSegments" client
 * property. A TabbedPaneOverflowSupport instance is created in installUI and consulted by layout,
 * painting, keyboard navigation and listener setup. The mouse handlers write myRolloverTabIndex,
 * and the background and highlight painters read it. The selected font and the two colours are
 * static, loaded from UIManager by the first installDefaults and shared by every instance.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.tabbedpane.TabbedPaneOverflowSupport;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.ImageUtils;
import com.jalsalor.widgets.util.SystemUtils;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;
import java.awt.Rectangle;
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
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.plaf.metal.MetalTabbedPaneUI;
import javax.swing.text.View;

/**
 * Acts as its own PropertyChangeListener and FocusListener on the tab pane; installListeners
 * registers it and uninstallListeners removes it again.
 */
public class NetTabbedPaneUI extends MetalTabbedPaneUI
		implements PropertyChangeListener, FocusListener {

    // Cached resources from icons
    public static final Image OVERFLOW_ARROW_ICON;
    /**
     * Disabled variant derived from the enabled arrow in the static block; paintOverflowTab
     * chooses between the two by tabPane.isEnabled().
     */
    public static final Image OVERFLOW_ARROW_ICON_DISABLED;

    /**
     * One handler per UI instance, holding a reference back to this UI so it can update
     * myRolloverTabIndex and repaint the affected tabs.
     */
    protected MouseMotionListener myMouseMotionHandler = new TabPaneMouseMotionHandler(this); 

    /**
     * Static and filled only while it is still null, so the first installDefaults loads the
     * selected font and both colours for all later instances.
     */
    protected static Font theSelectedFont;
    protected static Color theTabBackground;
    /**
     * Used by paintContentBorder only while the pane's background is still a UIResource; a
     * background set by the application wins.
     */
    private static Color theContentBackground;
	/**
	 * Index of the tab under the mouse pointer, or -1 when there is none; paintTabBackground
	 * treats this tab like the selected one.
	 */
	private int myRolloverTabIndex = -1;

	/**
	 * Mirrors the "contentBorderPainted" client property; when false, contentBorderInsets is zero
	 * and paintContentBorder stops after filling the content area.
	 */
	protected boolean myContentBorderPainted = true;

	/**
	 * One shared instance handed out by several methods, so it is used as a read-only value.
	 */
	private static Insets ZERO_INSETS = new Insets(0, 0, 0, 0);

	/**
	 * Created in installUI before super.installUI, because the install hooks run by the superclass
	 * (keyboard actions, listeners, layout) call into it.
	 */
	private TabbedPaneOverflowSupport myOverflowSupport;

	static {
		// statically load resources from icon bundle once
		OVERFLOW_ARROW_ICON = WidgetResources.getImageIcon("Toolbar.Overflow.Icon").getImage();
		// Runs once when the class loads, so every instance and every paint reuses the same two
		// images.
		OVERFLOW_ARROW_ICON_DISABLED = ImageUtils.createDisabledImage(OVERFLOW_ARROW_ICON);
	}
	
    /**
     * Each call returns a fresh delegate because rollover index, overflow support and content
     * border flag are per-pane state.
     */
    public static ComponentUI createUI(JComponent c) {
        return new NetTabbedPaneUI();
    }

    @Override
    public void installUI(JComponent c) {
		((JTabbedPane) c).setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		// Must exist before super.installUI runs, since installKeyboardActions and
		// installListeners, called from there, use it.
		myOverflowSupport = new TabbedPaneOverflowSupport((JTabbedPane) c);

        super.installUI(c);    
    }

	@Override
	protected void installDefaults() {
		// Called first so the Metal defaults, including contentBorderInsets, are in place before
		// the client property below may replace them.
		super.installDefaults();

		// Only the first installation reads these UIManager values; later look-and-feel changes do
		// not reload them.
		if (theSelectedFont == null) {
			theSelectedFont = UIManager.getFont("TabbedPane.selectedFont");
			theTabBackground = UIManager.getColor("TabbedPane.background");
			theContentBackground = UIManager.getColor("TabbedPane.contentBackground");
		}
		
		// The pane-level property only takes effect when present; without it the insets stay as
		// super.installDefaults set them.
		Object contentBorderProperty = tabPane.getClientProperty("contentBorderPainted");
		if (contentBorderProperty != null) {
			// Only Boolean.TRUE counts as true, so any other value, such as the string "true",
			// turns the border off.
			myContentBorderPainted = Boolean.TRUE.equals(contentBorderProperty); 
			if (myContentBorderPainted) {
				contentBorderInsets = UIManager.getInsets("TabbedPane.contentBorderInsets");			
			} else {
				contentBorderInsets = ZERO_INSETS;
			}
		}
		
		// Sets a default only when the application has not chosen segments itself, so a pane
		// inside a split pane gets just its top content edge.
		if (isInsideSplitPane() && tabPane.getClientProperty("OrangeTouch.paintedContentBorderSegments") == null) {
			// only paint the top edge by default
		    tabPane.putClientProperty("OrangeTouch.paintedContentBorderSegments", 
		    		new int[] {JTabbedPane.TOP});
		}
	}

	/**
	 * Returns true when the pane is the left or right component of a JSplitPane, or the only child
	 * of a JPanel that is itself such a component. For example, split pane, then a panel holding
	 * only the tab pane, gives true; the same panel with a second child gives false.
	 */
	private boolean isInsideSplitPane() {
		if (tabPane == null) {
			return false;
		}
		Container parent = tabPane.getParent();
		if (parent instanceof JSplitPane) {
			JSplitPane parentSplitPane = (JSplitPane) parent;
			if (parentSplitPane.getLeftComponent() == tabPane || 
					parentSplitPane.getRightComponent() == tabPane) {
				return true;
			}
		} else if (parent instanceof JPanel && parent.getComponentCount() == 1) {
			if (parent.getParent() instanceof JSplitPane) {
				JSplitPane parentSplitPane = (JSplitPane) parent.getParent();
				if (parentSplitPane.getLeftComponent() == parent || 
						parentSplitPane.getRightComponent() == parent) {
					return true;
				}
			}
		}
		
		return false;
	}

	@Override
	protected void installKeyboardActions() {
		super.installKeyboardActions();
		// Overflow support adds its own key bindings after the basic ones;
		// uninstallKeyboardActions removes both in the same order.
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
		
		// Both branches end up on the tab pane here, since getTabScrollPanel returns tabPane; a
		// subclass overriding getTabScrollPanel changes only the second branch.
		if (SystemUtils.isAfterJava14()) {
			tabPane.addMouseMotionListener(myMouseMotionHandler);
		} else {
			JComponent scrollPanel = getTabScrollPanel();
			if (scrollPanel != null) {
				scrollPanel.addMouseMotionListener(myMouseMotionHandler);
			}
		}
    	// Lets propertyChange react to "contentBorderPainted" and "ancestor" changes after
    	// installation.
    	tabPane.addPropertyChangeListener(this);
		tabPane.addFocusListener(this);
		
		myOverflowSupport.installListeners();
    }
    
	@Override
	protected void uninstallListeners() {
		super.uninstallListeners();

		// Mirrors the branch in installListeners so the listener is removed from the same
		// component it was added to.
		if (SystemUtils.isAfterJava14()) {
			tabPane.removeMouseMotionListener(myMouseMotionHandler);
		} else {
			JComponent scrollPanel = getTabScrollPanel();
			if (scrollPanel != null) {
				scrollPanel.removeMouseMotionListener(myMouseMotionHandler);
			}
		}
    	tabPane.removePropertyChangeListener(this);
		tabPane.removeFocusListener(this);
		
		myOverflowSupport.uninstallListeners();
    }

    @Override
    protected LayoutManager createLayoutManager() {
    	// installUI forces the scroll policy, so this branch is the normal path; the fallback
    	// covers a policy changed back to wrap later.
    	if (tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT) {
    		return new NetTabbedPaneScrollLayout(this);
    	}
    	
    	// default behaviour
    	return super.createLayoutManager();
    }

	@Override
	protected ChangeListener createChangeListener() {
		// Replaces the basic selection listener: every selection change revalidates and repaints,
		// so tab widths measured with the selected font are recomputed.
		return new NetTabSelectionHandler();
	}

	public void propertyChange(PropertyChangeEvent e) {
		// Same rule as installDefaults, applied when the property changes later; revalidate is
		// needed because the changed insets move the child components.
		if ("contentBorderPainted".equals(e.getPropertyName())) {
			myContentBorderPainted = Boolean.TRUE.equals(e.getNewValue());
			if (myContentBorderPainted) {
				contentBorderInsets = UIManager.getInsets("TabbedPane.contentBorderInsets");
			} else {
				contentBorderInsets = ZERO_INSETS;
			}
			tabPane.revalidate();
			tabPane.repaint();
		} else if ("ancestor".equals(e.getPropertyName()) && tabPane != null) {
			if (isInsideSplitPane() && tabPane.getClientProperty("OrangeTouch.paintedContentBorderSegments") == null) {
				tabPane.putClientProperty("OrangeTouch.paintedContentBorderSegments",
						new int[] {JTabbedPane.TOP});
			}
			tabPane.revalidate();
			tabPane.repaint();
		}
	}

	/**
	 * Uses the "contentBorderPainted" client property of the selected component,
	 * if present, to determine the content border insets.
	 */
	@Override
	protected Insets getContentBorderInsets(int tabPlacement) {
		// The selected child's "contentBorderPainted" property overrides the pane-level setting;
		// without one, the pane-level insets apply.
		Component selectedComponent = tabPane.getSelectedComponent();
		if (selectedComponent instanceof JComponent) {
			Object contentBorderProperty = ((JComponent) selectedComponent).getClientProperty("contentBorderPainted");
			if (contentBorderProperty != null) {
				if (Boolean.TRUE.equals(contentBorderProperty)) {
					// work on a copy so the shared UI default stays untouched
					Insets defaultInsets = UIManager.getInsets("TabbedPane.contentBorderInsets");
					Insets insets = defaultInsets != null ? (Insets) defaultInsets.clone() : null;
					// Sides missing from the segments array are zeroed in the copy. Example:
					// default insets top 2, left 2, bottom 3, right 3 with segments {TOP, LEFT}
					// give 2, 2, 0, 0.
					int[] segments = (int[]) tabPane.getClientProperty("OrangeTouch.paintedContentBorderSegments");
					if (segments != null) {
						boolean topColored = contains(segments, JTabbedPane.TOP);
						boolean bottomColored = contains(segments, JTabbedPane.BOTTOM);
						boolean leftColored = contains(segments, JTabbedPane.LEFT);
						boolean rightColored = contains(segments, JTabbedPane.RIGHT);
						if (!topColored) {
							insets.top = 0;
						}
						if (!leftColored) {
							insets.left = 0;
						}
						if (!bottomColored) {
							insets.bottom = 0;
						}
						if (!rightColored) {
							insets.right = 0;
						}
					}
					return insets;
				}
				// The property is present but not Boolean.TRUE, so the content gets no border
				// space.
				return ZERO_INSETS;
			}
		}
		// No selected JComponent or no property on it: the base class returns the
		// contentBorderInsets field set by installDefaults or propertyChange.
		return super.getContentBorderInsets(tabPlacement);
	}

	/**
	 * Skips tabs in the overflow and paints the focus indicator.
	 */
	@Override
	protected void paintTab(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect,
			Rectangle textRect) {
		// isSelected is computed from the pane itself, not passed in, so the reuse by paintTabArea
		// for the front-run repaint gets the same result.
		boolean isSelected = tabPane.getSelectedIndex() == tabIndex;
		Rectangle tabRect = rects[tabIndex];
		// Tab 0 is never skipped here, even if the overflow support reports it; other overflow
		// tabs are not painted at all.
		if (tabIndex > 0 && myOverflowSupport.isInOverflow(tabIndex)) {
			return;
		}

		// Background first, then border, label and focus dash, since each later step draws over
		// the earlier ones.
		paintTabBackground(g, tabPlacement, tabIndex, tabRect.x, tabRect.y, tabRect.width, tabRect.height, isSelected);
		paintTabBorder(g, tabPlacement, tabIndex, tabRect.x, tabRect.y, tabRect.width, tabRect.height, isSelected);

		String title = tabPane.getTitleAt(tabIndex);
		Font font = tabPane.getFont();
		FontMetrics metrics = g.getFontMetrics(font);
		Icon icon = getIconForTab(tabIndex);

		// layoutLabel fills iconRect and textRect, which paintText and paintIcon read;
		// paintTabArea shares these rectangles across tabs, so they are recomputed for each tab.
		layoutLabel(tabPlacement, metrics, tabIndex, title, icon, tabRect, iconRect, textRect, isSelected);
		paintText(g, tabPlacement, font, metrics, tabIndex, title, textRect, isSelected);
		paintIcon(g, tabPlacement, tabIndex, icon, iconRect, isSelected);
		paintFocusIndicator(g, tabPlacement, rects, tabIndex, iconRect, textRect, isSelected);
	}

	@Override
	protected void paintTabArea(Graphics g, int tabPlacement, int selectedIndex) {
		NetLookAndFeel.toggleTextAntialiasing(g);
		int tabCount = tabPane.getTabCount();
		Rectangle iconRect = new Rectangle();
		Rectangle textRect = new Rectangle();
		Rectangle clipRect = g.getClipBounds();

		// Paint the tabs of all runs in reverse order
		for (int i = runCount - 1; i >= 0; i--) {
			int start = tabRuns[i];
			int next = tabRuns[i == runCount - 1 ? 0 : i + 1];
			int end = next != 0 ? next - 1 : tabCount - 1;
			for (int j = start; j <= end; j++) {
				// Tabs outside the clip region are skipped; zero-width overflow tabs never
				// intersect it.
				if (rects[j].intersects(clipRect)) {
					paintTab(g, tabPlacement, rects, j, iconRect, textRect);
				}
			}
		}

		// Drawn after the normal tabs but before the selected tab is painted again.
		paintOverflowTab(g, tabPlacement);

		// Paint selected tab again if it is in the front run
		// since it may overlap other tabs
		if (selectedIndex >= 0 && getRunForTab(tabCount, selectedIndex) == 0
				&& rects[selectedIndex].intersects(clipRect)) {
			paintTab(g, tabPlacement, rects, selectedIndex, iconRect, textRect);
		}
	}

	
	/**
	 * paints the "Overflow/Scroll down" tab shown when too many pane tabs are present.
	 * This only happens in the case where the used layout manager is an instance of 
	 * {@link NetTabbedPaneScrollLayout}.
	 */
	protected void paintOverflowTab(Graphics g, int tabPlacement) {
		// only perform overflow tab painting if the layout manager in use is the 
		// scrolling tabs layout manager
		if (!(tabPane.getLayout() instanceof NetTabbedPaneScrollLayout)) {
			return;
		}
		if (!myOverflowSupport.hasOverflow()) {
			return;
		}
		
		int lastVisibleTabIndex = myOverflowSupport.getLastVisibleTab();
		if (lastVisibleTabIndex < 0) { 
			return;
		}
		Rectangle lastVisibleTabRect = rects[lastVisibleTabIndex];
		int startY = lastVisibleTabRect.y;
		int selectedIndex = tabPane.getSelectedIndex();
		// The selected tab's rectangle was enlarged by padSelectedTab, so startY is moved back to
		// match the unpadded tabs. Example for TOP: y 0, height 25, maxTabHeight 22 gives startY 0
		// + 25 - 22 - 1 = 2.
		if (selectedIndex == lastVisibleTabIndex) {
			if (tabPlacement == JTabbedPane.TOP) {
				startY = lastVisibleTabRect.y + lastVisibleTabRect.height - maxTabHeight - 1;
			} else if (tabPlacement == JTabbedPane.BOTTOM) {
				startY = lastVisibleTabRect.y + getSelectedTabPadInsets(tabPlacement).top;
			} else if (tabPlacement == JTabbedPane.LEFT) {
				startY = lastVisibleTabRect.y + getSelectedTabPadInsets(tabPlacement).top;
			} else if (tabPlacement == JTabbedPane.RIGHT) {
				startY = lastVisibleTabRect.y + getSelectedTabPadInsets(tabPlacement).top;
			}
		}
		
		if (isHorizontalRun(tabPlacement)) {
			// The overflow button sits directly right of the last visible tab, 22 pixels wide and
			// maxTabHeight tall.
			myOverflowSupport.setOverflowButtonBounds(lastVisibleTabRect.x + lastVisibleTabRect.width, 
					startY, 22, maxTabHeight);

			Rectangle overflowRect = myOverflowSupport.getOverflowRectangle();

			// tabIndex -1 marks the overflow tab for drawTabHighlight and drawTabShadow.
			paintOverflowTabBackground(g, tabPlacement, overflowRect.x, overflowRect.y, overflowRect.width,
					overflowRect.height, false);
			paintTabBorder(g, tabPlacement, -1, overflowRect.x, overflowRect.y, overflowRect.width, overflowRect.height, false);
			
			Image arrowImage = tabPane.isEnabled() ? OVERFLOW_ARROW_ICON : OVERFLOW_ARROW_ICON_DISABLED;
			int offset = 0;
			// On the bottom run the arrow is drawn mirrored and one pixel lower.
			if (tabPlacement == JTabbedPane.BOTTOM) { // flip the arrow on bottom run
				arrowImage = ImageUtils.createFlippedImage(arrowImage);
				offset = 1;
			}

			// The arrow's anchor comes from NetUtils.calculateMidPosition for the image size
			// inside overflowRect.
			Rectangle anchorRect = NetUtils.calculateMidPosition(
					overflowRect, arrowImage.getWidth(tabPane), arrowImage.getHeight(tabPane), null);
			g.drawImage(arrowImage, anchorRect.x, anchorRect.y + offset, null);
		} else { 
			// TODO: define limited position and width
			myOverflowSupport.setOverflowButtonBounds(tabPane.getInsets().left, 100, 
					maxTabWidth, 22);
		}
	}
    

	/**
	 * Component that receives the mouse motion listener in the non-Java-1.4 branch; subclasses can
	 * override it.
	 */
	protected JComponent getTabScrollPanel() {
		return tabPane;
	}
	    
    @Override
    protected void paintText(Graphics g, int tabPlacement, Font font, FontMetrics metrics, int tabIndex,
			String title, Rectangle textRect, boolean isSelected) {
		// Only the selected, enabled tab with a look-and-feel font (UIResource) switches to
		// theSelectedFont; metrics are refreshed so the baseline matches the new font. Fonts set
		// by the application stay as they are.
		if (isSelected && (font instanceof UIResource) && tabPane.isEnabledAt(tabIndex)) {
			font = theSelectedFont;
			metrics = g.getFontMetrics(font);
		}
		
		// start labels from left of icon when icon is not shown
        if (tabPane.getTabPlacement() == JTabbedPane.LEFT) {
        	Rectangle tabRect = new Rectangle();
        	getTabBounds(tabIndex, tabRect);
        	
        	if (tabPane.getIconAt(tabIndex) == null) {
        		textRect.x = tabRect.x + 12; 
        		if (isSelected) {
        			textRect.x += 3;
        		}
        	}
        }
        
		String title2 = title; 

		// auto configure tooltip for current tab label
		boolean titleClipped = false;
        if (ClientPropertyUtil.booleanValue(tabPane, "OrangeTouch.automaticTooltipEnabled")) {
        	tabPane.setToolTipTextAt(tabIndex, titleClipped ? title : null);
        }
        
		if (tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) {
			super.paintText(g, tabPlacement, font, metrics, tabIndex, title2, textRect, false);
		} else {
			// Disabled text: an HTML view paints itself; plain text is drawn in
			// Label.disabledForeground with the mnemonic underline, its baseline at textRect.y
			// plus the ascent.
			View view = getTextViewForTab(tabIndex);
			if (view != null) {
				view.paint(g, textRect);
			} else {
				int mnemIndex = tabPane.getDisplayedMnemonicIndexAt(tabIndex);

				g.setColor(UIManager.getColor("Label.disabledForeground"));
				g.setFont(font);

				BasicGraphicsUtils.drawStringUnderlineCharAt(g, title2, mnemIndex, textRect.x, textRect.y
						+ metrics.getAscent());
			}
		}
	}

	@Override
	protected void layoutLabel(int tabPlacement, FontMetrics metrics, int tabIndex,
			String title, Icon icon, Rectangle tabRect, Rectangle iconRect, Rectangle textRect, boolean isSelected) {

		// for the selected tab, we modify font details to reserve for
		// using a larger font in this area ...
		if (isSelected && (tabPane.getFont() instanceof UIResource)) {
			// Measuring with the selected font makes textRect large enough for the font paintText
			// will use. This test looks at the pane font, while paintText looks at the font passed
			// to it.
			metrics = tabPane.getFontMetrics(theSelectedFont);
		}
	
		super.layoutLabel(tabPlacement, metrics, tabIndex, title, icon, tabRect, iconRect, textRect, isSelected);
	}
		
	@Override
    protected JButton createScrollButton(int direction) {
		// Only the four compass directions are accepted; anything else throws
		// IllegalArgumentException.
		if (direction == SOUTH || direction == NORTH || direction == EAST || direction == WEST) {
			return new NetTabScrollButton(direction);
		} else {
			throw new IllegalArgumentException("Direction must be one of: SOUTH, NORTH, EAST or WEST");
		}
	}

	@Override
	protected Insets getTabInsets(int tabPlacement, int tabIndex) {
		// LEFT and RIGHT tabs use their own UIManager insets; TOP and BOTTOM keep the Metal
		// values.
		if (tabPlacement == JTabbedPane.LEFT || tabPlacement == JTabbedPane.RIGHT) {
			return UIManager.getInsets("TabbedPane.tabInsetsLeftRight");
		} else {
			return super.getTabInsets(tabPlacement, tabIndex);
		}
	}

	@Override
	protected Insets getTabAreaInsets(int tabPlacement) {
		// Only LEFT and RIGHT have their own tab area insets; the other placements fall through to
		// Metal.
		if (tabPlacement == JTabbedPane.LEFT) {
			return UIManager.getInsets("TabbedPane.tabAreaInsetsLeft");
		} else if (tabPlacement == JTabbedPane.RIGHT) {
			return UIManager.getInsets("TabbedPane.tabAreaInsetsRight");
		} else {
			return super.getTabAreaInsets(tabPlacement);
		}
	}

	/**
	 * Paint a border between tabs and content.
	 */
	@Override
	protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
		// paintContentBorder computes the content rectangle outside the tab area. Example TOP:
		// pane 200 by 150, no insets, tab area 24 high gives x 0, y 24, w 200, h 126.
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

		// The themed content colour replaces only a look-and-feel background (UIResource); an
		// application colour is used as is.
		if (theContentBackground != null && tabPane.getBackground() instanceof UIResource) {
			g.setColor(theContentBackground);
		} else {
			g.setColor(tabPane.getBackground());
		}
		g.fillRect(x, y, w, h);

		// With the border switched off, only the fill above is painted.
		if (!myContentBorderPainted) {
			return;
		}

		// the painted segments client property determines which edges
		// should be painted
		boolean topColored = true;
		boolean bottomColored = true;
		boolean leftColored = true;
		boolean rightColored = true;
		
		// A painted top or bottom edge grows one pixel past each side: x - 1 and w + 2.
		int topColoredSize = 0; 
		int bottomColoredSize = 0; 
			
		// Without the property all four edges are painted; with it, only the listed placements.
		int segments[] = (int[]) tabPane.getClientProperty("OrangeTouch.paintedContentBorderSegments");
		if (segments != null) {
			topColored = contains(segments, JTabbedPane.TOP);
			if (topColored) {
				topColoredSize = 1;
			}
			bottomColored = contains(segments, JTabbedPane.BOTTOM);
			if (bottomColored) {
				bottomColoredSize = 1;
			}
			leftColored = contains(segments, JTabbedPane.LEFT);
			rightColored = contains(segments, JTabbedPane.RIGHT);
		}
		
		// reduced calls to appropriate edge types
		if (topColored) {
			paintContentBorderTopEdge(g, tabPlacement, selectedIndex,
					x - topColoredSize, y, w + 2*topColoredSize, h); 
		}
		if (leftColored) {
			paintContentBorderLeftEdge(g, tabPlacement, selectedIndex, x, y, w, h);
		}
		if (bottomColored) {
			paintContentBorderBottomEdge(g, tabPlacement, selectedIndex,
					x - bottomColoredSize, y, w + 2*bottomColoredSize, h);
		}
		if (rightColored) {
			paintContentBorderRightEdge(g, tabPlacement, selectedIndex, x, y, w, h);
		}
	}

	/**
	 * Linear search over the segments; an empty array contains nothing, so no edge is painted.
	 */
	private static boolean contains(int[] segments, int item) {
		for (int i = 0; i < segments.length; i++) {
			if (item == segments[i]) {
				return true;
			}
		}
		return false;
	}
	

	@Override
	protected void paintBottomTabBorder(int tabPlacement, Graphics g, int x, int y, int w, int h, int btm, int rght, 
			boolean isSelected) {
		// Rounded outline: vertical sides, single corner pixels and the bottom line, drawn in
		// translated coordinates that are restored at the end.
		g.translate(x,y);
		g.setColor(NetTheme.COLOR_BLUE_5);
		g.drawLine(0, 0, 0, h - 2);
		g.drawLine(1, h - 1, 1, h - 1);
		g.drawLine(2, h, w - 3, h);
		g.drawLine(w - 2, h - 1, w - 2, h - 1);
		g.drawLine(w - 1, 0, w - 1, h - 2);
		g.translate(-x,-y);
	}

	@Override
	protected void paintLeftTabBorder(int tabPlacement, Graphics g, int x, int y, int w, int h, int btm, int rght, 
			boolean isSelected) {
		// Same rounded outline opened on the right, the side facing the content.
		g.translate(x,y);
		g.setColor(NetTheme.COLOR_BLUE_5);
		g.drawLine(2, 0, w - 1, 0);
		g.drawLine(1, 1, 1, 1);
		g.drawLine(0, 2, 0, h - 3);
		g.drawLine(1, h - 2, 1, h - 2);
		g.drawLine(2, h - 1, w - 1, h - 1);
		g.translate(-x,-y);
	}

	@Override
	protected void paintRightTabBorder(int tabPlacement, Graphics g, int x, int y, int w, int h, int btm, int rght, 
			boolean isSelected) {
		// Mirror of the left border, open on the left toward the content.
		g.translate(x,y);
		g.setColor(NetTheme.COLOR_BLUE_5);
		g.drawLine(0, 0, w - 3, 0);
		g.drawLine(w - 2, 1, w - 2, 1);
		g.drawLine(w - 1, 2, w - 1, h - 3);
		g.drawLine(w - 2, h - 2, w - 2, h - 2);
		g.drawLine(0, h - 1, w - 3, h - 1);
		g.translate(-x,-y);
	}

	@Override
	protected void paintTopTabBorder(int tabPlacement, Graphics g, int x, int y, int w, int h, int btm, int rght, 
			boolean isSelected) {
		// Rounded top corners, with the sides running to the bottom where the tab meets the
		// content.
		g.translate(x,y);
		g.setColor(NetTheme.COLOR_BLUE_5);
		g.drawLine(0, 2, 0, h - 1);
		g.drawLine(1, 1, 1, 1);
		g.drawLine(2, 0, w - 3, 0);
		g.drawLine(w - 2, 1, w - 2, 1);
		g.drawLine(w - 1, 2, w - 1, h - 1);
		g.translate(-x,-y);
	}


	@Override
	protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
			boolean isSelected) {
		// A disabled pane gets no tab background; the pane's own background shows through.
		if (!tabPane.isEnabled()) {
			return;
		}
		// The hovered tab is treated like the selected one: it gets the rollover gradient and the
		// highlight instead of the shadow.
		boolean isRollover = isSelected || myRolloverTabIndex == tabIndex;
		Color gradientColor = null;
		boolean isTabEnabled = tabPane.isEnabledAt(tabIndex);

		String gradientKey = isRollover ? "TabbedPane.nsnRolloverGradient" : "TabbedPane.nsnGradient";
		
		// The offsets per placement keep the gradient inside the border lines drawn by
		// paintTabBorder. Disabled tabs get no gradient.
		if (isTabEnabled) {
			switch (tabPane.getTabPlacement()) {
			case JTabbedPane.BOTTOM:
				GradientUtils.drawDoubleGradient(tabPane, g, gradientKey, x + 1, y, w - 2, h - 1);
				break;
			case JTabbedPane.TOP:
				GradientUtils.drawDoubleGradient(tabPane, g, gradientKey, x + 1, y + 2, w - 2, h - 2);
				break;
			case JTabbedPane.LEFT:
				GradientUtils.drawDoubleGradient(tabPane, g, gradientKey, x + 2, y + 1, w, h - 1);
				break;
			case JTabbedPane.RIGHT:
				GradientUtils.drawDoubleGradient(tabPane, g, gradientKey, x, y + 1, w - 2, h - 1);
				break;
			default:
				break;
			}
		}

		// Highlight for selected or hovered tabs; drawTabHighlight itself returns early for
		// disabled tabs.
		if (isRollover) { 
			drawTabHighlight(g, tabIndex, tabPlacement, x, y, w, h);
		} else if (isTabEnabled) {
			drawTabShadow(g, tabIndex, tabPlacement, x, y, w, h);			
		}
	}

	/**
	 * Same as {@link #paintTabBackground} for the overflow tab element.
	 */
	protected void paintOverflowTabBackground(Graphics g, int tabPlacement, int x, int y, int w, int h,
			boolean isSelected) {
		// A disabled pane fills the overflow tab with the pane background instead of a gradient,
		// then restores the previous colour.
		if (!tabPane.isEnabled()) {
			Color c = g.getColor();
			g.setColor(tabPane.getBackground());
			g.fillRect(x, y, w - 1, h - 1);
			g.setColor(c);
			return;
		}

		// Rollover wins over the pressed look shown while the overflow is visible.
		String gradientKey = "TabbedPane.nsnGradient";
		if (myOverflowSupport.isOverflowRollovered()) {
			gradientKey = "TabbedPane.nsnRolloverGradient";
		} else if (myOverflowSupport.isOverflowVisible()) {
			gradientKey = "Button.nsnPressedGradient";
		}
		
		switch (tabPane.getTabPlacement()) {
		case JTabbedPane.BOTTOM:
			GradientUtils.drawDoubleGradient(tabPane, g, gradientKey, x + 1, y, w - 2, h - 1);
			break;
		case JTabbedPane.TOP:
			GradientUtils.drawDoubleGradient(tabPane, g, gradientKey, x + 1, y + 2, w - 2, h - 2);
			break;
		case JTabbedPane.LEFT:
			GradientUtils.drawDoubleGradient(tabPane, g, gradientKey, x + 2, y + 1, w, h - 1);
			break;
		case JTabbedPane.RIGHT:
			GradientUtils.drawDoubleGradient(tabPane, g, gradientKey, x, y + 1, w - 2, h - 1);
			break;
		default:
			break;
		}

		if (myOverflowSupport.isOverflowRollovered()) {
			drawTabHighlight(g, -1, tabPlacement, x, y, w, h);
		} else if (tabPane.isEnabled()) {
			drawTabShadow(g, -1, tabPlacement, x, y, w, h);			
		}
	}
	
	@Override
	protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
			boolean isSelected) {
		// Widens the tab by one pixel along the run, so the right line of one tab falls on the
		// left line of the next and neighbours share one border column.
		if (tabPlacement == JTabbedPane.TOP || tabPlacement == JTabbedPane.BOTTOM) {
			++w;
		} else { 
			++h;
		}
		super.paintTabBorder(g, tabPlacement, tabIndex, x, y, w, h, isSelected);
	}
	
	@Override
	protected Rectangle getTabBounds(int tabIndex, Rectangle dest) {
		// Adds the same extra pixel as paintTabBorder, so repaints and content-edge gaps cover the
		// whole painted tab.
		super.getTabBounds(tabIndex, dest);

		switch (tabPane.getTabPlacement()) {
		case JTabbedPane.BOTTOM:
			++dest.width;
			break;
		case JTabbedPane.TOP:
			++dest.width;
			break;
		case JTabbedPane.LEFT:
			++dest.height;
			break;
		case JTabbedPane.RIGHT:
			++dest.height;
			break;
		}
		return dest;
	}
	

	/**
	 * tabIndex -1 is the overflow tab; while its overflow is visible it uses the control dark
	 * shadow and white for a pressed look.
	 */
	private void drawTabShadow(Graphics g, int tabIndex, int tabPlacement, int x, int y, int w, int h) {
		g.translate(x, y);
		Color shadowColor = UIManager.getColor("TabbedPane.selectHighlight");
		Color highlightColor = UIManager.getColor("TabbedPane.shadow");
		if (tabIndex == -1 && myOverflowSupport.isOverflowVisible()) {
			shadowColor = NetLookAndFeel.getControlDarkShadow();
			highlightColor = NetLookAndFeel.getWhite();			
		}
		g.setColor(shadowColor);
		
		switch (tabPlacement) {
		case JTabbedPane.BOTTOM:
			g.drawLine(1, 0, 1, h - 1);
			g.setColor(highlightColor);
			g.drawLine(w - 1, 1, w - 1, h - 1);
			g.drawLine(1, h - 1, w - 1, h - 1);
			break;
		case JTabbedPane.TOP:
			g.drawLine(1, 2, 1, h - 1);
			g.drawLine(1, 1, w - 1, 1);
			g.setColor(highlightColor);
			g.drawLine(w - 1, 2, w - 1, h - 1);
			break;
		case JTabbedPane.LEFT:
			g.drawLine(1, 2, 1, h - 2);
			g.drawLine(2, 1, w - 1, 1);
			g.setColor(highlightColor);
			g.drawLine(1, h - 1, w-1, h - 1);
			break;
		case JTabbedPane.RIGHT:
			g.drawLine(2, 1, w - 2, 1);
			g.setColor(highlightColor);
			g.drawLine(w - 2, 2, w - 2, h - 1);
			g.drawLine(0, h - 1, w - 2, h - 1);
			break;
		default:
			break;
		}
		g.translate(-x, -y);
	}
	
	/**
	 * Disabled tabs get no highlight; -1 (the overflow tab) passes this check.
	 */
	protected void drawTabHighlight(Graphics g, int tabIndex, int tabPlacement, int x, int y, int w, int h) {
		if (tabIndex >= 0 && !tabPane.isEnabledAt(tabIndex)) {
			return;
		}
		Color highlightColor = UIManager.getColor("Button.rolloverColor");
		Color shadowColor = UIManager.getColor("Button.rolloverColor2");

        boolean isSelected = tabIndex == tabPane.getSelectedIndex();
		// The selected tab uses focus colours only while it is not also the hovered tab; this is
		// why the mouse handlers repaint the selected tab when the rollover index changes.
		if (isSelected && tabIndex >= 0 && tabIndex != myRolloverTabIndex) {
			highlightColor = UIManager.getColor("Button.focus");
			shadowColor = UIManager.getColor("Button.lightFocus");
		}
		
		g.setColor(highlightColor);
		g.translate(x, y);
		
		switch (tabPlacement) {
		case JTabbedPane.BOTTOM:
			g.drawLine(1, 0, 1, h - 1);
			g.drawLine(w - 1, 0, w - 1, h - 1);
			g.drawLine(2, h - 1, w - 1, h - 1);
			g.setColor(shadowColor);
			g.drawLine(2, 2, 2, h - 2);
			g.drawLine(w - 2, 2, w - 2, h - 2);
			g.drawLine(2, h - 2, w - 3, h - 2);
			break;
		case JTabbedPane.TOP:
			g.drawLine(1, 2, 1, h - 1);
			g.drawLine(2, 1, w - 1, 1);
			g.drawLine(w - 1, 2, w - 1, h - 1);
			g.setColor(shadowColor);
			g.drawLine(2, 2, 2, h - 3);
			g.drawLine(2, 2, w - 3, 2);
			g.drawLine(w - 2, 2, w - 2, h - 3);
			break;
		case JTabbedPane.LEFT:
			g.drawLine(1, 2, 1, h - 2);
			g.drawLine(2, 1, w - 2, 1);
			g.drawLine(2, h - 1, w - 2, h - 1);
			// The selected tab's right side faces the content, so its outer lines there are left
			// out.
			if (!isSelected) {
				g.drawLine(w - 1, 1, w - 1, h - 1);
			}
			g.setColor(shadowColor);
			g.drawLine(2, 2, 2, h - 3);
			g.drawLine(2, 2, w - 2, 2);
			g.drawLine(2, h - 2, w - 2, h - 2);
			if (!isSelected) {
				g.drawLine(w - 2, 2, w - 2, h - 3);
			}
			break;
		case JTabbedPane.RIGHT:
			g.drawLine(w - 2, 2, w - 2, h - 1);
			g.drawLine(0, 1, w - 3, 1);
			g.drawLine(0, h - 1, w - 3, h - 1);
			// Same rule for RIGHT: the selected tab leaves open its left side, toward the content.
			if (!isSelected) {
				g.drawLine(0, 1, 0, h - 2);
			}
			g.setColor(shadowColor);
			g.drawLine(0, 2, w - 4, 2);
			g.drawLine(0, h - 2, w - 3, h - 2);
			g.drawLine(w - 3, 2, w - 3, h - 2);
			if (!isSelected) {
				g.drawLine(1, 3, 1, h - 4);
			}
			break;
		default:
			break;
		}
		
		g.translate(-x, -y);
	}


	/**
	 * Visually enhanced border painting to have the tab label at the expected
	 * center position.
	 */
	@Override
	protected void paintContentBorderTopEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w, int h) {
		// paintContentBorderTopEdge: for TOP placement the line under the selected tab uses
		// TabbedPane.selectedTabBottomBorder instead of darkShadow. ltrIx moves the point where
		// the line resumes one pixel left for left-to-right panes.
		int rx = x + w - 1;
		Rectangle selRect = selectedIndex < 0 ? null : getTabBounds(selectedIndex, calcRect);

		g.setColor(darkShadow);
		
		boolean controlLTR = ComponentUtils.isLeftToRight(tabPane);
		int ltrIx = controlLTR ? 1 : 0;
		
		// draw from left side of component to tab start (shift off respective 
		// tab platforms) ...
		if (tabPlacement == JTabbedPane.TOP && selectedIndex >= 0
				&& selRect.y + selRect.height + 1 >= y
				&& selRect.x >= x && selRect.x <= x + w) {
			g.drawLine(x+1, y, selRect.x, y);

			// The coloured segment and the rest of the line are drawn only when the selected tab
			// ends before rx - 1; otherwise the line stops at selRect.x.
			if (selRect.x+selRect.width < rx - 1) {
				g.setColor(UIManager.getColor("TabbedPane.selectedTabBottomBorder"));
				g.drawLine(selRect.x + 1,  y, selRect.x + selRect.width - 1,  y);
				
				g.setColor(darkShadow);
				g.drawLine(selRect.x+selRect.width-ltrIx, y, rx-1, y);				
			}
			
		} else {
			g.drawLine(x+1, y, rx-1, y);
		}
	}
	
	/**
	 * Leaves the right edge open next to the selected tab.
	 */
	@Override
	protected void paintContentBorderRightEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w, int h) {
		// For RIGHT placement the line skips the selected tab's height and continues below it when
		// there is room.
		Rectangle selRect = selectedIndex < 0 ? null : getTabBounds(selectedIndex, calcRect);

		g.setColor(darkShadow);
		
		// draw from top side of component to tab start (shift off respective 
		// tab platforms) ...
		if (tabPlacement == JTabbedPane.RIGHT && selectedIndex >= 0
				&& selRect.x - 1 <= w
				&& selRect.y >= y && selRect.y <= y + h) {
			g.drawLine(x + w - 1, y + 1, x + w - 1, selRect.y);
			
			if (selRect.y + selRect.height < y + h - 2) {
				g.drawLine(x + w - 1, selRect.y + selRect.height - 1, x + w - 1, y + h - 2);				
			}
		} else { 
			g.drawLine(x + w - 1, y + 1, x + w - 1, y + h - 2);
		}
	}
	
	/**
	 * Leaves the bottom edge open next to the selected tab.
	 */
	@Override
	protected void paintContentBorderBottomEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w, int h) {

		int btm = y + h - 1;
		int rght = x + w - 1;
		
		// For BOTTOM placement the segment under the selected tab is drawn in lightHighlight and
		// the rest in darkShadow.
		Rectangle selRect = selectedIndex < 0 ? null : getTabBounds(selectedIndex, calcRect);

		g.setColor(darkShadow);
		
		if (tabPlacement == JTabbedPane.BOTTOM && selectedIndex >= 0
				&& selRect.y - 1 <= h
				&& selRect.x >= x && selRect.x <= x + w) {
			g.drawLine(x + 1, btm, selRect.x, btm);
			if (selRect.x + selRect.width < x + w - 2) {
				g.setColor(lightHighlight);
				g.drawLine(selRect.x + 1, btm, selRect.x + selRect.width - 1, btm);
				
				g.setColor(darkShadow);
				g.drawLine(selRect.x + selRect.width - 1, btm, rght - 1, btm);
			}
		} else {
			g.drawLine(x + 1, btm, x + w - 1, btm);
		}
	}

	/**
	 * Visually enhanced border painting to have the tab label at the expected
	 * center position.
	 */
	@Override
	protected void paintContentBorderLeftEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w, int h) {
		// For LEFT placement the vertical line is interrupted at the selected tab's height.
		Rectangle selRect = selectedIndex < 0 ? null : getTabBounds(selectedIndex, calcRect);

		g.setColor(darkShadow);

		// draw from top side of component to tab start (shift off respective 
		// tab platforms) ...
		if (tabPlacement == JTabbedPane.LEFT && selectedIndex >= 0
				&& selRect.x + selRect.width + 1 >= x
				&& selRect.y >= y && selRect.y <= y + h) {
			g.drawLine(x, y + 1, x, selRect.y);
			if (selRect.y+selRect.height < y+h-2) {
				g.drawLine(x, selRect.y+selRect.height-1, x, y+h-2);
			}
		} else {
			g.drawLine(x, y + 1, x, y + h - 1);
		}
	}
	
	
	/**
	 * Paints the focus indicator only on the selected tab, inside the same
	 * region as the selected tab frame.
	 */
	@Override
	protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex,
			Rectangle iconRect, Rectangle textRect, boolean isSelected) {
		// The dash appears only while the pane itself has focus, and only on the selected tab.
		if (!tabPane.hasFocus()) {
			return;
		}
		
		if (isSelected) {
			Rectangle tabRect = rects[tabIndex];
			// Example: an 80 by 24 tab on TOP gets a 77 by 20 dash starting 2 pixels in; LEFT,
			// RIGHT and BOTTOM add one row, RIGHT also removes one column.
			int width = tabRect.width - 3;
			int height = tabRect.height - 4;
			
			if (tabPlacement == JTabbedPane.LEFT || tabPlacement == JTabbedPane.RIGHT || tabPlacement == JTabbedPane.BOTTOM) {
				height += 1;
			}
			if (tabPlacement == JTabbedPane.RIGHT) {
				width -=1 ;
			}
			
			NetUtils.drawDash(g, tabRect.x + 1 + 1, tabRect.y + 1 + 1, width, height);
		} 
		// do not paint focus indicator on other tabs
	}

	/**
	 * Read-only access to the rollover index for subclasses.
	 */
	protected int getRolloverIndex() {
		return myRolloverTabIndex;
	}
	

	@Override
	protected MouseListener createMouseListener() {
		// Returns the handler that also clears the rollover state when the mouse leaves.
		return new TabPaneMouseHandler(this);
	}
	
	@Override
	protected void navigateSelectedTab(int direction) {
		// The overflow support sees the direction before the basic selection change is made.
		myOverflowSupport.navigateSelectedTab(direction);
		super.navigateSelectedTab(direction);
	}

	
    /**
     * {@inheritDoc}
     * 
     * Uses the metrics of the selected font (UIResource) to compute the 
     * width of the selected tab.
     */
	@Override
	public int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
		// if selected tab, we measure with the selected font ...
		if (tabPane.getSelectedIndex() == tabIndex && tabPane.getFont() instanceof UIResource
				&& theSelectedFont != null) {
			metrics = tabPane.getFontMetrics(theSelectedFont);
		}
		return super.calculateTabWidth(tabPlacement, tabIndex, metrics);
	}

	/** {@inheritDoc} - requests focus for the component following the visible
	 * component within the focus cycle of the tabbed pane.
	 */
	protected void requestFocusForVisibleComponent(Component visibleComponent) {

		// Returns early when the pane itself holds focus, so keyboard focus stays on the tabs
		// while switching.
		if (visibleComponent == null || this.tabPane == null || this.tabPane.hasFocus()) {
			return;
		}
		// visibleComponent can lose focus if it has focus, and if the
		// user didn't explicitly set focus to another component.
		// If the component hasn't gained focus, JTabbedPane will.
		KeyboardFocusManager fManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		FocusTraversalPolicy policy = fManager.getDefaultFocusTraversalPolicy();

		// Uses the pane as cycle root when it is one, otherwise its nearest cycle-root ancestor.
		Container nextFocusCycleRoot = this.tabPane;
		if (!tabPane.isFocusCycleRoot()) {
			nextFocusCycleRoot = this.tabPane.getFocusCycleRootAncestor();
		}

		if (nextFocusCycleRoot == null) {
			return;
		}
		
		// The candidate is the component after the newly visible one in the default traversal
		// policy.
		Component next = policy.getComponentAfter(nextFocusCycleRoot, visibleComponent);
		if (next == null) {
			return;
		}
		
		// Focus moves there only if it is focusable and inside this pane; otherwise focus owned
		// inside the pane, or no focus owner at all, goes to the cycle root's default component.
		if (next.isFocusable() && SwingUtilities.isDescendingFrom(next, this.tabPane)) {
			next.requestFocusInWindow();
		} else { // next is invisible, or isn't a descendant of this tabbedPane,
			// focus should not be go anywhere.  But if focus is currently in
			// this tabbedPane, we need to move it somewhere, so focus doesn't
			// go to Hyperspace.
			Component focusOwner = fManager.getPermanentFocusOwner();
			if (focusOwner == null || SwingUtilities.isDescendingFrom(focusOwner, this.tabPane)) {
				policy.getDefaultComponent(nextFocusCycleRoot).requestFocusInWindow();
			}
		}
	}

	/**
	 * This method is called in the middle of calculating
	 * a pressed mouse even to ensure current the tab positions
	 * are consistent with the pressed point.
	 */
	private void ensureCurrentLayout() {
		// Brings rects up to date before a hit test.
		if (tabPane == null) {
			return;
		}

		// TODO: this is a workaround so the tab handling is still in synch
		if (!tabPane.isValid()) {
			tabPane.validate();
		}

		/* If tabPane doesn't have a peer yet, the validate() call will
		 * silently fail. We handle that by forcing a layout if tabPane
		 * is still invalid.
		 */
		if (!tabPane.isValid()) {
			// Works for NetTabbedPaneScrollLayout, since it extends TabbedPaneLayout.
			TabbedPaneLayout layout = (TabbedPaneLayout) tabPane.getLayout();
			layout.calculateLayoutInfo();
		}
	}

	/**
	 * Returns the tab index which intersects the specified point
	 * in the JTabbedPane's coordinate space.
	 */
	protected int getTabAtLocation(int x, int y) {
		// guard against a missing tab pane
		if (tabPane == null) {
			return -1;
		}
		
		// Linear scan over rects; zero-width overflow rectangles never contain a point, so they
		// are never returned.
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
	 * Makes the new component visible, passes focus on when the visible
	 * component changes and hides the previously visible component.
	 */
	@Override
	protected void setVisibleComponent(Component newComponent) {
		// A hidden new component is made visible first, so it can receive focus.
		if (newComponent != null && !newComponent.isVisible()) {
			newComponent.setVisible(true);
		}

		// Focus moves on only when the component really changes, there was a previous one and the
		// pane itself is not focused.
		if (newComponent != getVisibleComponent() 
				&& getVisibleComponent() != null && !tabPane.hasFocus()) {
			requestFocusForVisibleComponent(newComponent);
		}

		// The previous component is hidden only if it is a direct child of this pane, since all
		// children share one bounds rectangle in layoutContainer.
		if (getVisibleComponent() != null && 
				getVisibleComponent() != newComponent &&
				getVisibleComponent().getParent() == tabPane &&
				getVisibleComponent().isVisible()) {
			
			getVisibleComponent().setVisible(false);
		}
		super.setVisibleComponent(newComponent);
	}

	private boolean isHorizontalRun(int tabPlacement) {
		return tabPlacement == BOTTOM || tabPlacement == TOP;
	}

	public void focusGained(FocusEvent e) {
	}

	/**
	 * Repaints the selected tab to remove focus indicator when
	 * the <code>JTabbedPane</code> loses focus.
	 */
	public void focusLost(FocusEvent e) {
		// Only the selected tab carries the focus dash, so only its bounds are repainted.
		if (tabPane == null) {
			return;
		}
		if (tabPane.getSelectedIndex() != -1) {
			Rectangle bounds = getTabBounds(tabPane, tabPane.getSelectedIndex());
			if (bounds != null) {
				tabPane.repaint(bounds);
			}
		}
	}

	
    /**
     * Static nested class holding an explicit reference to the UI instead of being an inner class.
     */
    public static class TabPaneMouseMotionHandler extends MouseMotionAdapter {
		private final NetTabbedPaneUI tabbedPaneUi;

		public TabPaneMouseMotionHandler(NetTabbedPaneUI tabbedPaneUi) {
			this.tabbedPaneUi = tabbedPaneUi;
		}

        @Override
        public void mouseMoved(MouseEvent e) {
            if ((tabbedPaneUi.tabPane != null) && tabbedPaneUi.tabPane.isEnabled()) {
                // tabForCoordinate gives -1 when no tab is under the pointer.
                int index = tabbedPaneUi.tabForCoordinate(tabbedPaneUi.tabPane, e.getX(), e.getY());
				// Leaving the previous hovered tab repaints it and the selected tab, since the
				// selected tab's colours depend on whether it is hovered.
				if (index != tabbedPaneUi.myRolloverTabIndex && tabbedPaneUi.myRolloverTabIndex != -1) {
					if (tabbedPaneUi.myRolloverTabIndex >= 0 && tabbedPaneUi.myRolloverTabIndex < tabbedPaneUi.tabPane.getTabCount()) {
						tabbedPaneUi.tabPane.repaint(tabbedPaneUi.getTabBounds(tabbedPaneUi.tabPane, tabbedPaneUi.myRolloverTabIndex));
						if (tabbedPaneUi.myRolloverTabIndex != tabbedPaneUi.tabPane.getSelectedIndex()) {
							tabbedPaneUi.tabPane.repaint(tabbedPaneUi.getTabBounds(tabbedPaneUi.tabPane, tabbedPaneUi.tabPane.getSelectedIndex()));
						}
					}
					// Reset only when nothing is hovered; otherwise the block below stores the new
					// index.
					if (index == -1) {
						tabbedPaneUi.myRolloverTabIndex = -1;
					}
				}
				// A newly hovered tab is repainted and stored; the selected tab is repainted too
				// unless it is the hovered one.
				if (index >= 0 && index < tabbedPaneUi.tabPane.getTabCount()) {
					if (index != tabbedPaneUi.myRolloverTabIndex) {
						tabbedPaneUi.tabPane.repaint(tabbedPaneUi.getTabBounds(tabbedPaneUi.tabPane, index));
						tabbedPaneUi.myRolloverTabIndex = index;
						if (tabbedPaneUi.myRolloverTabIndex != tabbedPaneUi.tabPane.getSelectedIndex()) {
							tabbedPaneUi.tabPane.repaint(tabbedPaneUi.getTabBounds(tabbedPaneUi.tabPane, tabbedPaneUi.tabPane.getSelectedIndex()));
						}
					}
				}
            }
        }
    }
    
    public static class TabPaneMouseHandler extends BasicTabbedPaneUI.MouseHandler {
    	private final NetTabbedPaneUI tabbedPaneUi;

    	public TabPaneMouseHandler(NetTabbedPaneUI tabbedPaneUi) {
    		// Qualified superclass constructor call, needed because BasicTabbedPaneUI.MouseHandler
    		// is an inner class of the UI.
    		tabbedPaneUi.super();
			this.tabbedPaneUi = tabbedPaneUi;
		}

    	@Override
        public void mouseExited(MouseEvent e) {
    		super.mouseExited(e);

            // Clears the rollover index and repaints the tab that lost it plus the selected tab,
            // whose colours depend on that index.
            if ((tabbedPaneUi.myRolloverTabIndex != -1) && (tabbedPaneUi.myRolloverTabIndex < tabbedPaneUi.tabPane.getTabCount())) {
                tabbedPaneUi.tabPane.repaint(tabbedPaneUi.getTabBounds(tabbedPaneUi.tabPane, tabbedPaneUi.myRolloverTabIndex));
    			if (tabbedPaneUi.myRolloverTabIndex != tabbedPaneUi.tabPane.getSelectedIndex()) {
                    tabbedPaneUi.tabPane.repaint(tabbedPaneUi.getTabBounds(tabbedPaneUi.tabPane, tabbedPaneUi.tabPane.getSelectedIndex()));
    			}
                tabbedPaneUi.myRolloverTabIndex = -1;
            }
			// The overflow rectangle is repainted every time, so its rollover gradient clears as
			// well.
			tabbedPaneUi.tabPane.repaint(tabbedPaneUi.myOverflowSupport.getOverflowRectangle());
        }
    }
    
    /**
     * Inner class of this UI; revalidate is needed because the bold selected font changes tab
     * widths and padding.
     */
    public class NetTabSelectionHandler implements ChangeListener {
    	public void stateChanged(ChangeEvent e) {
    		JTabbedPane tabPane = (JTabbedPane) e.getSource();
    		tabPane.revalidate();
    		tabPane.repaint();
    	}
    }
    
	// ----------------------------------------------------------------------

    
	private static class NetTabbedPaneScrollLayout extends TabbedPaneLayout {
		private final NetTabbedPaneUI tabbedPaneUi;

		/**
		 * Private constructor with a qualified super call, since TabbedPaneLayout is an inner
		 * class of BasicTabbedPaneUI.
		 */
		private NetTabbedPaneScrollLayout(NetTabbedPaneUI tabbedPaneUi) {
			tabbedPaneUi.super();
			this.tabbedPaneUi = tabbedPaneUi;
		}

		/**
		 * All tabs sit in one run, so the preferred tab area height is just the tallest tab;
		 * tabHeight is not used.
		 */
		protected int preferredTabAreaHeight(int tabPlacement, int tabHeight) {
			return tabbedPaneUi.calculateMaxTabHeight(tabPlacement);
		}

		/**
		 * Likewise, the preferred width for side placements is the widest tab.
		 */
		protected int preferredTabAreaWidth(int tabPlacement, int tabWidth) {
			return tabbedPaneUi.calculateMaxTabWidth(tabPlacement);
		}
		
		@Override
		public void layoutContainer(Container parent) {
			int tabPlacement = tabbedPaneUi.tabPane.getTabPlacement();
			Insets insets = tabbedPaneUi.tabPane.getInsets();
			int selectedIndex = tabbedPaneUi.tabPane.getSelectedIndex();
			Component visibleComponent = tabbedPaneUi.getVisibleComponent();

			// Must come first: it fills rects, runCount, maxTabWidth and maxTabHeight, which the
			// content bounds below depend on.
			calculateLayoutInfo();

			// No selection left, so the previously shown component is cleared.
			if (selectedIndex < 0) {
				if (visibleComponent != null) {
					// The last tab was removed, so remove the component
					tabbedPaneUi.setVisibleComponent(null);
				}
			} else {
				Component selectedComponent = tabbedPaneUi.tabPane.getComponentAt(selectedIndex);
				if (selectedComponent != null) {
					tabbedPaneUi.setVisibleComponent(selectedComponent);
				}
				
				// Read per layout because the insets can depend on the selected child's property.
				Insets contentBorderInsets =  tabbedPaneUi.getContentBorderInsets(tabPlacement);
				Rectangle bounds = tabbedPaneUi.tabPane.getBounds();
				int numChildren = tabbedPaneUi.tabPane.getComponentCount();

				// Every child gets the same bounds; setVisibleComponent decides which one is
				// shown.
				if (numChildren > 0) {
					int x, y, w, h;
					
					switch (tabPlacement) {
					// LEFT: content starts after the tab area and the content border insets.
					case LEFT:
						int tabAreaWidth = tabbedPaneUi.calculateTabAreaWidth(tabPlacement, tabbedPaneUi.runCount, tabbedPaneUi.maxTabWidth);
						h = bounds.height - insets.top - insets.bottom;
						x = insets.left + tabAreaWidth;
						y = insets.top;
						
						// Adjust the component bounds for the border independently of the tabRun
						x += contentBorderInsets.left;
						y += contentBorderInsets.top;
						w = bounds.width - insets.left - insets.right - tabAreaWidth - contentBorderInsets.left - contentBorderInsets.right;
						h = bounds.height - insets.top - insets.bottom - contentBorderInsets.top - contentBorderInsets.bottom;
						break;
					// RIGHT: content starts at the left inset; the tab area is taken only from the
					// width.
					case RIGHT:
						tabAreaWidth = tabbedPaneUi.calculateTabAreaWidth(tabPlacement, tabbedPaneUi.runCount, tabbedPaneUi.maxTabWidth);
						h = bounds.height - insets.top - insets.bottom;
						x = insets.left;
						y = insets.top;

						// Adjust the component bounds for the border independently of the tabRun
						x += contentBorderInsets.left;
						y += contentBorderInsets.top;
						w = bounds.width - insets.left - insets.right - tabAreaWidth - contentBorderInsets.left - contentBorderInsets.right;
						h = bounds.height - insets.top - insets.bottom - contentBorderInsets.top - contentBorderInsets.bottom;
						break;
					// BOTTOM: y is not moved by the tab area; only the height loses it.
					case BOTTOM:
						w = bounds.width - insets.left - insets.right;
						int tabAreaHeight = tabbedPaneUi.calculateTabAreaHeight(tabPlacement, tabbedPaneUi.runCount, tabbedPaneUi.maxTabHeight);
						x = insets.left;
						y = insets.top;

						// Adjust the component bounds for the border independently of the tabRun
						x += contentBorderInsets.left;
						y += contentBorderInsets.top;
						w = bounds.width - insets.left - insets.right - contentBorderInsets.left - contentBorderInsets.right;
						h = bounds.height - insets.top - insets.bottom - tabAreaHeight - contentBorderInsets.top - contentBorderInsets.bottom;
						break;
					case TOP:
					default:
						w = bounds.width - insets.left - insets.right;
						tabAreaHeight = tabbedPaneUi.calculateTabAreaHeight(tabPlacement, tabbedPaneUi.runCount, tabbedPaneUi.maxTabHeight);
						x = insets.left;
						y = insets.top;

						// Adjust the component bounds for the border independently of the tabRun
						x += contentBorderInsets.left;
						// Example TOP: pane 300 by 200, no insets, tab area 26, content insets top
						// 2, left 2, bottom 3, right 3 give x 2, y 28, w 295, h 169.
						y += tabAreaHeight + contentBorderInsets.top;
						w = bounds.width - insets.left - insets.right - contentBorderInsets.left - contentBorderInsets.right;
						h = bounds.height - insets.top - insets.bottom - tabAreaHeight - contentBorderInsets.top - contentBorderInsets.bottom;
					}

					for (int i = 0; i < numChildren; i++) {
						Component child = tabbedPaneUi.tabPane.getComponent(i);
						child.setBounds(x, y, w, h);
					}
				}
			}
		}

		@Override
		protected void calculateTabRects(int tabPlacement, int tabCount) {
			FontMetrics metrics = tabbedPaneUi.getFontMetrics();
			Dimension size = tabbedPaneUi.tabPane.getSize();
			Insets insets = tabbedPaneUi.tabPane.getInsets();
			
			// Width inside the pane insets, passed to the overflow support to decide which tabs
			// fit.
			int availableWidth = size.width - insets.left - insets.right;

			Insets tabAreaInsets = tabbedPaneUi.getTabAreaInsets(tabPlacement);
			int fontHeight = metrics.getHeight();
			boolean verticalTabRuns = (tabPlacement == LEFT || tabPlacement == RIGHT);
			boolean leftToRight = ComponentUtils.isLeftToRight(tabbedPaneUi.tabPane);
			int x, y;

			Rectangle rect;

			// Each placement sets the start corner and the fixed dimension shared by all tabs.
			switch (tabPlacement) {
			case LEFT:
				tabbedPaneUi.maxTabWidth = tabbedPaneUi.calculateMaxTabWidth(tabPlacement);
				x = insets.left + tabAreaInsets.left;
				y = insets.top + tabAreaInsets.top;
				break;
			case RIGHT:
				tabbedPaneUi.maxTabWidth = tabbedPaneUi.calculateMaxTabWidth(tabPlacement);
				x = size.width - insets.right - tabAreaInsets.right - tabbedPaneUi.maxTabWidth;
				y = insets.top + tabAreaInsets.top;
				break;
			case BOTTOM:
				tabbedPaneUi.maxTabHeight = tabbedPaneUi.calculateMaxTabHeight(tabPlacement);
				x = insets.left + tabAreaInsets.left;
				y = size.height - insets.bottom - tabAreaInsets.bottom - tabbedPaneUi.maxTabHeight;
				break;
			case TOP:
			default:
				tabbedPaneUi.maxTabHeight = tabbedPaneUi.calculateMaxTabHeight(tabPlacement);
				x = insets.left + tabAreaInsets.left;
				y = insets.top + tabAreaInsets.top;
			}

			// Reset count:
			tabbedPaneUi.runCount = 0;
			tabbedPaneUi.selectedRun = -1;

			if (tabCount == 0) {
				return;
			}

			// Run through tabs and lay them out in a single run
			tabbedPaneUi.selectedRun = 0;
			tabbedPaneUi.runCount = 1;

			// Called before the loop, so isInOverflow answers for this layout pass.
			tabbedPaneUi.myOverflowSupport.updateCachedValues(availableWidth, x, tabbedPaneUi.rects);
			
			for (int i = 0; i < tabCount; i++) {
				rect = tabbedPaneUi.rects[i];

				if (!verticalTabRuns) {
					// Tabs on TOP or BOTTOM
					if (i > 0) {
						// Tabs are packed edge to edge. Example: widths 60, 0 (overflow) and 70
						// from x 2 give x 2, 62 and 62.
						rect.x = tabbedPaneUi.rects[i - 1].x + tabbedPaneUi.rects[i - 1].width;
					} else {
						tabbedPaneUi.tabRuns[0] = 0;
						// Reset on the first tab, then raised to the widest non-overflow tab.
						tabbedPaneUi.maxTabWidth = 0;
						rect.x = x;
					}

					rect.width = tabbedPaneUi.calculateTabWidth(tabPlacement, i, metrics);
					// tabs in the overflow take no space
					if (tabbedPaneUi.myOverflowSupport.isInOverflow(i)) {
						rect.width = 0;
					}
					tabbedPaneUi.maxTabWidth = Math.max(tabbedPaneUi.maxTabWidth, rect.width);

					rect.y = y;
					// Every tab in the single run has the same height.
					rect.height = tabbedPaneUi.maxTabHeight;
				} else {
					// Tabs on LEFT or RIGHT
					if (i > 0) {
						rect.y = tabbedPaneUi.rects[i - 1].y + tabbedPaneUi.rects[i - 1].height;
					} else {
						tabbedPaneUi.tabRuns[0] = 0;
						tabbedPaneUi.maxTabHeight = 0;
						rect.y = y;
					}

					// Vertical tabs get individual heights and all share maxTabWidth computed
					// above.
					rect.height = tabbedPaneUi.calculateTabHeight(tabPlacement, i, fontHeight);
					tabbedPaneUi.maxTabHeight = Math.max(tabbedPaneUi.maxTabHeight, rect.height);

					rect.x = x;
					rect.width = tabbedPaneUi.maxTabWidth;
				}

			}

			// Pad the selected tab so that it appears raised in front
			padSelectedTab(tabPlacement, tabbedPaneUi.tabPane.getSelectedIndex());

			// if not left-to-right, switch from left-justified to
			// right-justified
			if (!leftToRight && !verticalTabRuns) {
				// Mirrors each x inside the tab area. Example: width 300, no insets,
				// tabAreaInsets.right 2 gives rightMargin 298; a tab at x 2 with width 60 moves to
				// 236.
				int rightMargin = size.width - (insets.right + tabAreaInsets.right);
				for (int i = 0; i < tabCount; i++) {
					tabbedPaneUi.rects[i].x = rightMargin - tabbedPaneUi.rects[i].x - tabbedPaneUi.rects[i].width;
				}
			}
		}
		
		@Override
		protected void padSelectedTab(int tabPlacement, int selectedIndex) {
			// Grows the selected tab by the pad insets, then trims it back inside the pane insets.
			// Example horizontal: x 2 with pad left 3 becomes -1; with insets.left 0 it is moved
			// to 0 and loses one pixel of width.
			if (selectedIndex >= 0) {
				Rectangle selRect = tabbedPaneUi.rects[selectedIndex];
				Insets padInsets = tabbedPaneUi.getSelectedTabPadInsets(tabPlacement);
				selRect.x -= padInsets.left;
				selRect.width += (padInsets.left + padInsets.right);
				selRect.y -= padInsets.top;
				selRect.height += (padInsets.top + padInsets.bottom);
		
				// keep the padded tab inside the tab pane insets
				Dimension size = tabbedPaneUi.tabPane.getSize();
				Insets insets = tabbedPaneUi.tabPane.getInsets();
				
				if (tabPlacement == LEFT || tabPlacement == RIGHT) {
					int otherRunPosition = insets.top - selRect.y;
					if (otherRunPosition > 0) {
						selRect.y += otherRunPosition;
						selRect.height -= otherRunPosition;
					}
					// Cuts the far end so the padded tab does not extend past the pane size minus
					// its insets.
					int runOverlap = (selRect.y + selRect.height + insets.bottom) - size.height;
					if (runOverlap > 0) {
						selRect.height -= runOverlap;
					}
				} else {
					int otherRunPosition = insets.left - selRect.x;
					if (otherRunPosition > 0) {
						selRect.x += otherRunPosition;
						selRect.width -= otherRunPosition;
					}
					int runOverlap = (selRect.x + selRect.width + insets.right) - size.width;
					if (runOverlap > 0) {
						selRect.width -= runOverlap;
					}
				}
			}
		}
		
	}
}
