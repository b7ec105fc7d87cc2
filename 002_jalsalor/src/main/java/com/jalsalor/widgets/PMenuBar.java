package com.jalsalor.widgets;

import com.jalsalor.widgets.icons.CompoundIcon;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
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
 * PMenuBar - A product banner (menu bar, logo, toolbar).
 * <p>
 * It is a JMenuBar subclass with the following characteristics:
 * <p>
 * <ul>
 * <li><b>menuCount</b> - All instance methods referring to menubar menu indexes
 * have been overriden to start counting immediately after the three indexes
 * reserved for the icon, the logo and the toolbar</li>
 * <li><b>iconLabel</b> - child <code>JLabel</code> in index 0
 * added/reserved by menubar for the purpose of showing a product- or
 * application-specific icon</li>
 * <li><b>logoLabel</b> - child <code>JLabel</code> in index 1
 * added/reserved by menubar for the purpose of showing the logo.</li>
 * <li><b>overflow</b> - instance of the {@link OverflowToolBar} class that
 * wraps the toolbar when toolbar items do not fit in the
 * menubar. Note: {@link #setToolBarOverflowEnabled} must be called with a
 * value of <code>true</code> for this functionality to be enabled.</li>
 * </ul>
 * <p>
 *
 * @see com.jalsalor.widgets.OverflowToolBar
 */
public class PMenuBar extends JMenuBar {
	private JLabel iconLabel = new JLabel();

	private Icon applicationIcon;

	private JLabel logoLabel = new JLabel();

	private JToolBar toolBar;

	private boolean toolBarOverflowEnabled = false;

	private static final String[] STRINGS = { decode(""), decode("") };

	/**
	 * Decodes an encoded string constant.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 9;
				break;
			case 1:
				mask = 18;
				break;
			case 2:
				mask = 40;
				break;
			case 3:
				mask = 89;
				break;
			default:
				mask = 4;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Creates a <code>PMenuBar</code> with the specified icons and toolbar.
	 * If the icons are of type ImageIcon, they should have
	 * a description set so that accessibility APIs can identify each
	 * individually.
	 *
	 * @param applicationIcon
	 *        an icon to display next to the product banner logo
	 * @param logoIcon
	 *        the icon shown in the logo area. The size of the supplied
	 *        icon is not checked, so make sure it will fit in the
	 *        preserved area.
	 * @param toolBar
	 *        the <code>ToolBar</code> to display on the product banner
	 */
	public PMenuBar(Icon applicationIcon, Icon logoIcon, JToolBar toolBar) {
		setLayout(new ProductBannerLayout(this));

		add(iconLabel);
		setApplicationIcon(applicationIcon);
		iconLabel.setOpaque(false);

		add(logoLabel);
		setLogoIcon(logoIcon);
		logoLabel.setOpaque(false);

		this.toolBar = toolBar != null ? toolBar : new JToolBar();
		add(this.toolBar);

		// add component listener to respond to resizing events
		addComponentListener(new ComponentAdapter() {

			public void componentResized(ComponentEvent e) {
				revalidate();
			}
		});
	}

	/**
	 * Convenience constructor when only a ToolBar needs to be supplied.
	 * Default logo is used.
	 *
	 * @param applicationIcon
	 *        an icon to display next to the product banner logo
	 * @param toolBar
	 *        the toolbar to display next to the menus
	 */
	public PMenuBar(Icon applicationIcon, JToolBar toolBar) {
		this(applicationIcon, getNokiaLogo(), toolBar);
	}

	/**
	 * Convenience constructor when nothing needs to be supplied. Default logo is
	 * used and an empty toolbar is created. As such, you're supposed to add
	 * e.g. menus to the menu bar manually.
	 */
	public PMenuBar() {
		this(null, new JToolBar());
	}

	/**
	 * Convenience method for enabling/disabling the overflow behavior for the
	 * associative <code>JToolBar</code>.
	 *
	 * @param enabled
	 *        whether the toolbar is wrapped in an overflow toolbar
	 */
	public void setToolBarOverflowEnabled(boolean enabled) {
		if (enabled == toolBarOverflowEnabled) {
			return;
		}
		toolBarOverflowEnabled = enabled;
		if (enabled) {
			remove(toolBar);
			add(new OverflowToolBar(toolBar), 2);
		} else {
			if (toolBar.getParent() != this) {
				remove(toolBar.getParent());
				add(toolBar, 2);
			}
		}
		revalidate();
		repaint();
	}

	/**
	 * Convenience method for enabling/disabling the wrapping behavior for the
	 * associative PToolBar.
	 *
	 * @param enabled
	 *        whether the toolbar wraps its items
	 */
	public void setToolBarWrappingEnabled(boolean enabled) {
		toolBar.putClientProperty(STRINGS[1], enabled ? Boolean.TRUE : Boolean.FALSE);
	}

	/**
	 * Returns the iconLabel which is the JLabel holding the application main
	 * icon of the product banner.
	 *
	 * @return JLabel which is the icon label of the product banner
	 */
	public JLabel getIconLabel() {
		return iconLabel;
	}

	/**
	 * Returns the logoLabel which is the JLabel holding the logo of
	 * the product banner.
	 *
	 * @return JLabel which is the logo label of the product banner
	 */
	public JLabel getLogoLabel() {
		return logoLabel;
	}

	/**
	 * Returns the toolBar which is a JToolBar containing any buttons to be
	 * shown in the product banner.
	 *
	 * @return JToolBar which is the toolbar of the product banner
	 */
	public JToolBar getToolBar() {
		return toolBar;
	}

	/**
	 * Replaces the toolbar shown in the product banner.
	 *
	 * @param toolBar
	 */
	public void setToolBar(JToolBar toolBar) {
		if (this.toolBar == toolBar) {
			return;
		}
		JToolBar oldToolBar = this.toolBar;
		this.toolBar = toolBar;
		if(toolBarOverflowEnabled){
			remove(oldToolBar.getParent());
			add(new OverflowToolBar(toolBar), 2);
		} else {

			remove(oldToolBar);
			add(toolBar, 2);
		}
		revalidate();
		repaint();
	}

	/*
	 * The icon label, the logo label and the toolbar are not counted as menus;
	 * menu indexes start after these three children.
	 */

	public int getMenuCount() {
		return super.getMenuCount() - 3;
	}

	public JMenu getMenu(int index) {
		return super.getMenu(index + 3);
	}

	protected static Icon getNokiaLogo() {
		return WidgetResources.getImageIcon(STRINGS[0]);
	}

	/**
	 * Sets the custom application icon into the application icon reserved area.
	 * Icons smaller than 56 x 56 are placed in a 56 x 56 compound icon.
	 * 
	 * @param applicationIcon
	 */
	public void setApplicationIcon(Icon applicationIcon) {
		this.applicationIcon = applicationIcon;
		Icon icon = applicationIcon;
		if (icon != null) {
			if (icon.getIconWidth() < 56 || icon.getIconHeight() < 56) {
				icon = new CompoundIcon(56, 56, applicationIcon, 0);
			}
		}
		iconLabel.setIcon(icon);
		iconLabel.setDisabledIcon(icon);
	}

	/**
	 * Gets the custom application icon from the application icon reserved area
	 * 
	 * @return applicationIcon
	 */
	public Icon getApplicationIcon() {
		return applicationIcon;
	}

	/**
	 * Sets the custom logo icon into the logo reserved area.
	 * 
	 * @param icon
	 */
	public void setLogoIcon(Icon icon) {
		logoLabel.setIcon(icon);
		logoLabel.setDisabledIcon(icon);
	}

	/**
	 * Gets the logo icon from the logo reserved area.
	 * 
	 * @return logoIcon
	 */
	public Icon getLogoIcon() {
		Icon logoIcon = logoLabel.getIcon();
		return logoIcon;
	}

	/**
	 * Specialized layout manager
	 */
	static class ProductBannerLayout implements LayoutManager {

		/**
		 * This is the menuoffset.
		 */
		public static final int MENU_OFFSET = 13;
		/**
		 * This is the toolbar offset.
		 */
		public static final int TOOLBAR_OFFSET = 12;
		/**
		 * This is the menubar.
		 */
		private final PMenuBar menuBar;

		/**
		 * Client property key for the width available to the toolbar.
		 */
		private static final String TOOLBAR_WIDTH_KEY = decode("");

		/**
		 * Decodes an encoded string constant.
		 */
		private static String decode(String s) {
			char[] chars = s.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
				case 0:
					mask = 76;
					break;
				case 1:
					mask = 52;
					break;
				case 2:
					mask = 23;
					break;
				case 3:
					mask = 32;
					break;
				default:
					mask = 119;
					break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			return new String(chars).intern();
		}

		/**
		 * Creates the layout for the given menubar.
		 */
		private ProductBannerLayout(PMenuBar menuBar) {
			this.menuBar = menuBar;
		}

		/**
		 * Empty layout listener addition.
		 *
		 * @param name
		 * @param comp
		 */
		public void addLayoutComponent(String name, Component comp) {
		}

		/**
		 * Empty layout listener removal.
		 *
		 * @param comp
		 */
		public void removeLayoutComponent(Component comp) {
		}

		/**
		 * Gets the preferred layout size.
		 */
		public Dimension preferredLayoutSize(Container container) {
			PMenuBar bar = ((PMenuBar) container);
			int total = container.getComponentCount();
			Insets insets = container.getInsets();
			int appIconWidth = 0;
			JLabel label = bar.getIconLabel();
			if (label != null) {
				appIconWidth = (int) label.getPreferredSize().getWidth();
			}
			int xGap = TOOLBAR_OFFSET;
			JToolBar jToolBar = bar.getToolBar();
			int menuRightHeight = 0;
			JRootPane rootPane = SwingUtilities.getRootPane(container);
			int parentWidth = 0;
			if (rootPane != null) {
				Insets parentInsets = rootPane.getInsets();
				parentWidth = rootPane.getWidth() - parentInsets.left
						- parentInsets.right;
			}
			int longestIconWidth = 0;
			if (label != null) {
				longestIconWidth = (int) label.getPreferredSize().getWidth();
			}
			label = bar.getLogoLabel();
			int logoWidth = (int) label.getPreferredSize().getWidth();
			int width = insets.left + longestIconWidth + MENU_OFFSET;
			int windowW = parentWidth - insets.right - xGap - logoWidth - 6
					- width;
			int maxW = 0;
			int leftW = 0;
			int row = 1;
			for (int i = 0; i < total; i++) {
				Component comp = container.getComponent(i);
				Dimension tempDim = comp.getPreferredSize();
				if (comp instanceof JMenu) {
					if (comp.isVisible() == true) {
						maxW += tempDim.width;
						if (leftW + tempDim.width > windowW) {
							row++;
							leftW = tempDim.width;
						} else {
							leftW += tempDim.width;
						}
						menuRightHeight = Math
								.max(menuRightHeight, tempDim.height);
					}
				}
			}
			int rHeight = menuRightHeight * Math.min(bar.getMenuCount(), row);
			width = insets.left + insets.right + appIconWidth;
			maxW += xGap;
			int toolBarWidth = availableWidth(container,
					logoWidth, longestIconWidth);
			if (toolBarWidth > maxW) {
				width = width + toolBarWidth;
			} else {
				width = width + maxW;
			}
			int height = insets.top + insets.bottom + 48 + 3;
			// Reserve 24 pixels for the overflow menu button.
			int OVERFLOW_MENU_BUTTON_WIDTH = 24;
			int overflowToolBarOffset =
					PMenuBar.isToolBarOverflowEnabled(menuBar) ?
							OVERFLOW_MENU_BUTTON_WIDTH : 0;
			jToolBar
					.putClientProperty(TOOLBAR_WIDTH_KEY,
							new Integer(toolBarWidth - overflowToolBarOffset));
			jToolBar.invalidate();
			int jToolBarHeight = jToolBar.getPreferredSize().height;
			height = Math.max(height, insets.top + insets.bottom + rHeight
					+ jToolBarHeight + 3);
			Dimension d = new Dimension(width, height);
			return d;
		}

		/**
		 * Gets the minimum size for the layout.
		 */
		public Dimension minimumLayoutSize(Container container) {
			return preferredLayoutSize(container);
		}

		/**
		 * Lays out the container.
		 */
		public void layoutContainer(Container container) {
			PMenuBar bar = ((PMenuBar) container);
			int total = container.getComponentCount();
			Insets insets = container.getInsets();
			Dimension size = container.getSize();
			boolean left2right = container.getComponentOrientation()
					.isLeftToRight();
			JLabel iconLabel = bar.getIconLabel();
			JLabel logoLabel = bar.getLogoLabel();
			int longestIconWidth = 0;
			if (iconLabel != null) {
				longestIconWidth = (int) iconLabel.getPreferredSize().getWidth();
			}
			int logoWidth = (int) logoLabel.getPreferredSize().getWidth();
			int xGap = TOOLBAR_OFFSET;
			int yGap = 0;
			int topWidthOffset = insets.left + longestIconWidth + MENU_OFFSET;
			int menuRightX = topWidthOffset;
			int menuLeftX = size.width - insets.right - xGap - logoWidth - 6;
			int x = topWidthOffset;
			int y = 0;
			if (!left2right) {
				topWidthOffset = size.width - insets.right - longestIconWidth;
				menuRightX = topWidthOffset;
				menuLeftX = insets.left + xGap;
				x = topWidthOffset;
			}
			int i = 0;
			Dimension tempDim = logoLabel.getPreferredSize();
			if (left2right == false) {
				logoLabel.setLocation(insets.left + TOOLBAR_OFFSET, insets.top
						+ 2);
			} else {
				logoLabel.setLocation(size.width - insets.right - tempDim.width
						- TOOLBAR_OFFSET, insets.top + 2);
			}
			logoLabel.setSize(tempDim);
			y = insets.top;
			for (i = 0; i < total; i++) {
				Component comp = container.getComponent(i);
				tempDim = comp.getPreferredSize();
				if ((comp instanceof JMenu) && (comp.isVisible() == true)) {
					if (left2right == true) {
						// wrap to a new row unless the menu already starts a row
						if (x + tempDim.width > menuLeftX && x != menuRightX) {
							y += yGap;
							yGap = tempDim.height;
							x = menuRightX;
						} else {
							yGap = Math.max(tempDim.height, yGap);
						}
						comp.setLocation(x, y);
						x += tempDim.width;
						comp.setSize(tempDim);
					} else {
						if (x - tempDim.width >= menuLeftX) {
							yGap = Math.max(tempDim.height, yGap);
							x -= tempDim.width;
							comp.setLocation(x, y);
							comp.setSize(tempDim);
						} else {
							y += yGap;
							yGap = tempDim.height;
							x = menuRightX;
							x -= tempDim.width;
							comp.setLocation(x, y);
							comp.setSize(tempDim);
						}
					}
				}
				if (comp == iconLabel) {
					if (left2right == true) {
						comp.setLocation(insets.left, insets.top + 2);
					} else {
						comp.setLocation(size.width - insets.right
								- longestIconWidth, insets.top + 2);
					}
					comp.setSize(longestIconWidth, 48);
				}
				if (comp instanceof JToolBar || comp instanceof OverflowToolBar) {
					if (left2right == true) {
						comp.setLocation(insets.left + longestIconWidth
								+ TOOLBAR_OFFSET, size.height - insets.bottom
								- tempDim.height);
					} else {
						comp.setLocation(insets.left, size.height
								- insets.bottom - tempDim.height);
					}
					int availableWidth = availableWidth(container,
							(int) logoLabel.getPreferredSize().getWidth(),
							longestIconWidth);
					int setW = tempDim.width > availableWidth ? availableWidth
							: tempDim.width;
					comp.setSize(setW, tempDim.height);
				}
			}
		}

		/**
		 * Returns the available width for a toolbar excluding the space
		 * occupied by the icon, the logo and the toolbar gaps.
		 *
		 * @param container
		 * @param logoWidth
		 * @param longestIconWidth
		 * @return int
		 */
		private int availableWidth(Container container,
								   int logoWidth, int longestIconWidth) {
			Insets insets = container.getInsets();
			return container.getWidth() - insets.left - insets.right
					- longestIconWidth - logoWidth - TOOLBAR_OFFSET - TOOLBAR_OFFSET - TOOLBAR_OFFSET;
		}
	}

	/**
	 * @param menuBar
	 * @return whether the toolbar overflow is enabled for the menubar
	 */
	static boolean isToolBarOverflowEnabled(PMenuBar menuBar) {
		return menuBar.toolBarOverflowEnabled;
	}
}
