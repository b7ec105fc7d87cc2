package com.jalsalor.widgets;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.NSNColors;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Shape;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * Menu bar for OrangeTouch product banners.
 */
public class PMenuBar extends JMenuBar {

	private static final Color INNER_ORANGE_OUTLINE = new Color(255, 164, 39);

	private static final Color OUTER_ORANGE_OUTLINE = new Color(242, 145, 48);

	private static final Color[] ORANGE_GRADIENT = new Color [] {
		NetUtils.decodeColor("#FF9500"), NetUtils.decodeColor("#FF5F00") 
	};

	private static final Color[] DARK_GRADIENT = new Color [] {
		new Color(110, 110, 110), 
		NSNColors.getDarkGray()
	};

	private static final Color[] SHADOW = new Color[] {
		new Color(100, 100, 100, 48),
		new Color(100, 100, 100, 24),
		new Color(100, 100, 100, 12),
		new Color(100, 100, 100, 5),
	};

	private JLabel myLogoLabel = new JLabel();

	private JToolBar myToolBar;

	private boolean myToolBarOverflowEnabled = false;

	private static final int OVERFLOW_BUTTON_WIDTH = 24;

	private String myApplicationName = null;

	public PMenuBar(Icon logoIcon, JToolBar toolbar) {
		setLayout(new ProductBannerLayout());
		setBackground(Color.WHITE);

		add(myLogoLabel);
		setLogoIcon(logoIcon);

		myLogoLabel.setOpaque(false);

		myToolBar = toolbar != null ? toolbar : new JToolBar();

		add(myToolBar);

		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				// A resize changes the width available to the toolbar and menu rows, so the layout
				// is recomputed.
				revalidate();
			}
		});
	}

	public PMenuBar(JToolBar toolbar) {
		this(getNokiaLogo(), toolbar);
	}

	public PMenuBar() {
		this(getNokiaLogo(), new JToolBar());

		// Overflow is turned on only for the no-argument constructor, after the plain toolbar has
		// been added.
		setToolBarOverflowEnabled(true);
	}

	/**
	 * Sets the application name to be drawn in the orange banner
	 */
	public void setApplicationName(String applicationName) {
		myApplicationName = applicationName;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		Object oldAa = NetUtils.antiAliasingOn(g);

		int logoLabelWidth = myLogoLabel.getWidth(); 
		int width = this.getWidth();

		GradientUtils.drawVerticalGradient(this, g, new Color [] 
			{ 
			new Color(242, 242, 242), 
			new Color(255,255,255) }, 0, 0, 
			this.getWidth(), this.getHeight() - myToolBar.getHeight() - 9);

		Shape outline = NetUtils.createCurvedOutline(
				g, this, width, width - 90 - logoLabelWidth, myToolBar.getHeight() + 3);

		GradientUtils.drawVerticalGradient(this, g, ORANGE_GRADIENT, outline);

		// line outlines for orange perimeter
		g.setColor(OUTER_ORANGE_OUTLINE);
		((Graphics2D) g).draw(outline);

		// The inner outline is drawn one pixel left and down for a double edge; the translate that
		// follows restores the origin.
		g.translate(-1, 1);
		g.setColor(INNER_ORANGE_OUTLINE);
		((Graphics2D) g).draw(outline);
		g.translate(1, -1);

		// The dark gradient is the same outline moved 120 pixels left; the next translate restores
		// the origin.
		g.translate(-120, 0);

		GradientUtils.drawVerticalGradient(this, g, DARK_GRADIENT, outline);
		g.translate(120, 0);

		// draw application name
		int toolbarAreaWidth = Math.max(getToolBar().getWidth(), width / 3 + 30);
		paintApplicationName(g, toolbarAreaWidth, outline);

		// drop shadow for orange perimeter
		g.setColor(getToolBar() != null ? getToolBar().getBackground() : NSNColors.getDarkGray());
		outline = NetUtils.createCurvedOutline(
				g, this, width, toolbarAreaWidth + 1, myToolBar.getHeight() + 3);
		((Graphics2D) g).fill(outline);

		// Constrain the shadow drawing to the region to the left of the
		// orange shadow.
		Shape oldClip = g.getClip();
		// Clipped to the bounds width of the filled outline so the shadow strokes stay left of it.
		g.clipRect(0, 0, (int) outline.getBounds().getWidth(), this.getHeight());
		g.setColor(SHADOW[0]);
		g.translate(-1, 0);
		((Graphics2D) g).draw(outline);

		g.setColor(SHADOW[1]);
		g.translate(-1, 1);
		((Graphics2D) g).draw(outline);

		g.setColor(SHADOW[2]);
		g.translate(-1, 1);
		((Graphics2D) g).draw(outline);

		g.setColor(SHADOW[3]);
		g.translate(-1, 1);
		((Graphics2D) g).draw(outline);

		// Undo the shadow translations
		g.translate(4, -3);

		NetUtils.setAntialiasing(g, oldAa);
		g.setClip(oldClip);
	}

	private void paintApplicationName(Graphics g, int toolbarAreaWidth, Shape areaClip) {
		if (myApplicationName != null) {
			g.setFont(g.getFont().deriveFont(16.0f));

			// outer
			g.setColor(NetLookAndFeel.getBlack());
			// The name goes 80 pixels past the toolbar area but is pulled left if needed to keep
			// 10 pixels from the right edge.
			int nameLocation = Math.min(
					toolbarAreaWidth + 80, 
					(getWidth() - SwingUtilities.computeStringWidth(g.getFontMetrics(), myApplicationName) - 10)
			);
			g.drawString(myApplicationName, nameLocation, getHeight() - 11);

			// Constrain drawing to orange area
			g.setColor(NetLookAndFeel.getWhite());
			Shape oldClip = g.getClip();
			g.setClip(areaClip);
			// Drawn one pixel higher in white and clipped to the orange shape, so the earlier
			// black copy shows as an offset outline.
			g.drawString(myApplicationName, nameLocation, getHeight() - 12);
			g.setClip(oldClip);
		}
	}

	public void setToolBarOverflowEnabled(boolean enabled) {
		if (enabled != myToolBarOverflowEnabled) {
			myToolBarOverflowEnabled = enabled;

			if (myToolBarOverflowEnabled) {
				// The bare toolbar is swapped for an OverflowToolBar that wraps it, so from then
				// on its parent is that wrapper and not this bar.
				remove(myToolBar);
				add(new OverflowToolBar(myToolBar), 1);
			} else {
				// When overflow is on, the toolbar's parent is the wrapper, which is what gets
				// removed here.
				if (myToolBar.getParent() != this) {
					remove(myToolBar.getParent());
					add(myToolBar, 1);
				}
			}
			revalidate();
			repaint();    
		}
	}

	/**
	 * Sets whether the toolbar wrapping layout is enabled or not. 
	 */
	public void setToolBarWrappingEnabled(boolean enabled) {
		myToolBar.putClientProperty("OrangeTouch.toolbarWrappingEnabled", enabled);
	}

	public JLabel getLogoLabel() {
		return myLogoLabel;
	}

	public JToolBar getToolBar() {
		return myToolBar;
	}

	public void setToolBar(JToolBar toolbar) {
		if (myToolBar == toolbar) return;

		JToolBar oldToolBar = myToolBar;
		myToolBar = toolbar;

		if (myToolBarOverflowEnabled) {
			// With overflow on, the old toolbar sits inside a wrapper, so the wrapper is removed
			// rather than the toolbar.
			remove(oldToolBar.getParent());
			add(new OverflowToolBar(toolbar), 1);
		} else {
			remove(oldToolBar);
			add(toolbar, 1);
		}

		revalidate();
		repaint();
	}

	public int getMenuCount() {
		// The logo label and the toolbar (or its overflow wrapper) are the first two children, so
		// they are left out of the menu count.
		return super.getMenuCount() - 2;
	}

	public JMenu getMenu(int index) {
		// The index is shifted by two to skip the logo and toolbar, so callers see menus from
		// zero.
		return super.getMenu(index + 2);
	}

	/**
	 * This method does nothing.
	 */
	public void setApplicationIcon(Icon applicationIcon) {
	}

	protected static Icon getNokiaLogo() {
		return WidgetResources.getImageIcon("CompanyLogoProductBanner_Icon");
	}

	public void setLogoIcon(Icon logoIcon) {
		myLogoLabel.setIcon(logoIcon);
		myLogoLabel.setDisabledIcon(logoIcon);
	}

	public Icon getLogoIcon() {
		return myLogoLabel.getIcon();
	}

	private class ProductBannerLayout implements LayoutManager {

		private static final int TOP_OFFSET = 17;

		private static final int LOGO_TRAILING_OFFSET = 8;

		/** Horizontal space between this and the corresponding menu */
		public static final int MENU_OFFSET = 1;

		/** Horizontal inner space between the edges of this and the toolbar */
		public static final int TOOLBAR_OFFSET = 4;

		/**
		 * An empty <code>addLayoutComponent</code> method.
		 */
		public void addLayoutComponent(String name, Component comp) {
		}

		/**
		 * An empty <code>removeLayoutComponent</code> method.
		 */
		public void removeLayoutComponent(Component comp) {
		}

		/**
		 * Calculates the preferred size of the menu bar from its visible menus
		 * and its toolbar.
		 * 
		 * @return a <code>Dimension</code> indicating the preferred size of
		 *         the container being managed.
		 */
		public Dimension preferredLayoutSize(Container target) {
			PMenuBar menubar = (PMenuBar) target;

			int numComponents = target.getComponentCount();
			Insets insets = target.getInsets();

			// Sum of the preferred widths of the visible menus. It will increase
			// on each iteration of components below
			int width = 0;

			// Leading offset of the preferred width
			int componentOffset = 0;

			// Right offset varies with component.
			int componentEndOffset = LOGO_TRAILING_OFFSET;

			// This is the maximum height of one row of the menus. The implementation currently reserves the
			// same height for all components in the same row. The maximum total height of the menus will be
			// this value multiplied by the total number or rows, which is calculated within the loop below.
			int maxHeight = 0;

			JToolBar tb = menubar.getToolBar();

			// Calculate the available width for this layout from the enclosing root pane width
			int rootPaneWidth = 0;
			JRootPane rootPane = SwingUtilities.getRootPane(target);
			if (rootPane != null) {
				Insets rootPaneInsets = rootPane.getInsets();
				rootPaneWidth = rootPane.getWidth() -  rootPaneInsets.left - rootPaneInsets.right;
			}

			// There is no icon in the menubar
			int iconLeftOffset = 0;

			// Menu area
			int startx = iconLeftOffset + insets.left + MENU_OFFSET;
			JLabel logo = menubar.getLogoLabel();
			// The logo's preferred width, its trailing gap and 6 more pixels are reserved on the
			// right side of the menu area.
			int endx = rootPaneWidth - insets.right - componentEndOffset - logo.getPreferredSize().width - 6;
			int maxWidth = endx - startx;

			// rowCount will be incremented each time the components need to span an additional row. Start at 1
			// to account for the first row.
			int rowCount = 1;

			// Keep track of the width of each row. If the sum of all the components go past the width of the enclosing
			// panel, create additional rows. Start at zero to indicate an empty row.
			int rowWidth = 0;

			for(int i = 0; i < numComponents; ++i) {
				Component component = target.getComponent(i);
				Dimension d = component.getPreferredSize();
				if (component instanceof JMenu && component.isVisible()) {
					// Sum the component's preferred width into the overall width (tentative sum of all menus)
					width += d.width;

					// If the width of the current row would exceed the maximum available width for the menus
					// if the current menu was added, create a new row and make this the only component in the new row.
					// Otherwise add the width of this component to the current row width.
					if (rowWidth + d.width > maxWidth) {
						rowWidth = d.width;
						++rowCount;
					} else {
						rowWidth += d.width;
					}

					// The maximum height in any one row is given by the maximum height of the tallest menu in a row.
					// Store the maximum height here. The total height will be calculated below as the
					// rowCount * maxHeight
					maxHeight = Math.max(maxHeight, d.height);
				}
			}

			// Capped so the row count never exceeds the number of menus; with no menus it drops to
			// 0 and no menu height is reserved.
			rowCount = Math.min(menubar.getMenuCount(), rowCount);
			maxHeight = rowCount * maxHeight;

			// Zero since we don't want to get the menu height included
			int height = 0;

			int preferredWidth = insets.left + insets.right + componentOffset;
			width += componentEndOffset;

			height = height + insets.top + insets.bottom + 5;

			int toolbarWidth = getToolBarWidth(target, logo.getPreferredSize().width);

			// Leave some room for the overflow button.
			int offset = PMenuBar.this.myToolBarOverflowEnabled ? OVERFLOW_BUTTON_WIDTH : 0;
			tb.putClientProperty(
					"WrappingLayout.width",
					toolbarWidth - offset);

			// Try to invalidate toolbar with updated wrapping layout
			tb.invalidate();
			int toolbarHeight = tb.getPreferredSize().height;

			height = Math.max(height, insets.top + insets.bottom + maxHeight + toolbarHeight + 5);

			if (toolbarWidth > width) {
				preferredWidth += toolbarWidth;
			} else {
				preferredWidth += width;
			}

			return new Dimension(preferredWidth, height);
		}

		/**
		 * An implementation of the <code>minimumLayoutSize</code> method 
		 * that defaults to invoking <code>preferredLayoutSize</code>. 
		 */
		public Dimension minimumLayoutSize(Container target) {
			return preferredLayoutSize(target);
		}

		/**
		 * Lays out the menus, the logo and the toolbar of the menu bar.
		 * 
		 * @param target
		 *                 the panel of the menu bar to be laid out.
		 * @see java.awt.LayoutManager
		 */
		public void layoutContainer(Container target) {
			PMenuBar menubar = (PMenuBar) target;

			int numComponents = target.getComponentCount();

			// Menu container size
			Insets insets = target.getInsets();
			Dimension containerSize = target.getSize();

			// Check oriantation
			boolean ltr = target.getComponentOrientation().isLeftToRight();

			// Menu area offsets
			int componentEndOffset = LOGO_TRAILING_OFFSET;
			int x = insets.left + MENU_OFFSET;
			int endx = containerSize.width - insets.right - componentEndOffset - menubar.getLogoLabel().getPreferredSize().width - 6;

			// Menu component positioner
			int dx = x;

			// Align menus to right side if component orientation demands it
			if( ltr == false ) {
				x = containerSize.width - insets.right;
				dx = x;
				endx = insets.left + componentEndOffset;
			}

			Dimension d = null;

			// Peek logo preferred size
			d = menubar.getLogoLabel().getPreferredSize();

			// Right alignment of the logo in case of LTR orientation
			if( ltr ) {
				menubar.getLogoLabel().setLocation(
						containerSize.width - insets.right - d.width - LOGO_TRAILING_OFFSET,
						insets.top + TOP_OFFSET);
			} else {
				menubar.getLogoLabel().setLocation(
						insets.left + LOGO_TRAILING_OFFSET,
						insets.top + TOP_OFFSET);
			}
			menubar.getLogoLabel().setSize(d);

			// Text vertical position has a static offset in RTL orientation
			int dy = insets.top;
			int maxDy = 0;
			for(int i = 0; i < numComponents; ++i) {
				Component c = target.getComponent(i);
				d = c.getPreferredSize();

				if (c instanceof JMenu && c.isVisible()) {
					if (ltr) {
						// The dx != x check means a menu wider than the whole row is still placed
						// on the current row and never wraps into an endless loop.
						if ((dx + d.width) > endx && dx != x) {
							dx = x;
							dy += maxDy;
							maxDy = d.height;
							c.setLocation(dx, dy);
							dx += d.width;
							c.setSize(d);
						} else {
							maxDy = Math.max(d.height, maxDy);
							c.setLocation(dx, dy);
							dx += d.width;
							c.setSize(d);
						}
					} else {
						// Handle right-to-left ordering
						if (dx - d.width < endx) {
							dy = dy + maxDy;
							maxDy = d.height;
							dx = x;
							dx -= d.width;
							c.setLocation(dx, dy);
							c.setSize(d);
						} else {
							maxDy = Math.max(d.height, maxDy);
							dx -= d.width;
							// Right-to-left menus that fit are placed on the current line.
							c.setLocation(dx, dy);
							c.setSize(d);
						}
					}
				} else if (c instanceof JToolBar || c instanceof OverflowToolBar) {
					if (ltr) {
						c.setLocation(insets.left + TOOLBAR_OFFSET, containerSize.height - insets.bottom - d.height);
					} else {
						c.setLocation(insets.left, containerSize.height - insets.bottom - d.height);
					}

					int toolbarWidth = getToolBarWidth(target, menubar.getLogoLabel().getPreferredSize().width);

					// The toolbar is clamped to the width left after the logo and offsets.
					c.setSize(d.width <= toolbarWidth ? d.width : toolbarWidth, d.height);
				}
			}
		}

		/**
		 * Gets the width of the toolbar component
		 * 
		 * @param target The target container
		 * @param logoWidth The product banner logo label width 
		 * @return The width of the total toolbar area when layouting the menubar
		 */
		private int getToolBarWidth(Container target, int logoWidth) {
			Insets insets = target.getInsets();
			int rootPaneWidth = target.getWidth() - insets.left - insets.right;

			// Subtract the logo label width and the offsets from the
			// container width without its insets
			return rootPaneWidth - logoWidth - TOOLBAR_OFFSET - LOGO_TRAILING_OFFSET - 12;
		}
	}
}
