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
 * JMenuBar as a banner for the top of a frame.
 * <p>
 * The menu bar is presented not just with menu items, but as a title bar for the
 * application.
 * <p>
 * Besides the menus, the banner holds three internal components: the application
 * icon label, the logo label and the toolbar. They are added in front of the menus,
 * so {@link #getMenuCount()} and {@link #getMenu(int)} skip them.
 *
 * <PRE>
 *    // iterate through menus only
 *    PMenuBar myProductBannerMenuBar = new PMenuBar();
 *    for ( int i = 0; 
 *          i < myProductBannerMenuBar.getMenuCount(); 
 *          ++i ) 
 *    {
 *       JMenu myMenu = myProductBannerMenuBar.getMenu(i);
 *       if (myMenu == null) {
 *          continue;
 *       }
 *       doSomething();
 *    }
 * </PRE>
 *
 * <p>
 * <strong>Examples:</strong>
 *  <PRE>
 * PMenuBar banner = new PMenuBar();
 * JMenu fileMenu = new JMenu( "fileMenu" );
 * banner.add( fileMenu );
 * banner.setApplicationIcon(Icon);
 * banner.setLogoIcon(Icon);
 * banner.setToolBar(JToolBar);
 * </PRE>
 * <p>
 * This implementation divides the banner into three main sections: application icon,
 * menu items, and logo icon. The toolbar is placed underneath the menu items.
 * <p>
 * The default company logo is used by the constructors that take no logo icon.
 *
 * @see javax.swing.JMenuBar
 */
public class PMenuBar extends JMenuBar
//---------------------------------------------------------------------------------------
{
	/** Application icon label */
	private JLabel myApplicationIconLabel = new JLabel();
	
	/** The application icon */
	private Icon myApplicationIcon;

	/** Logo icon label */
	private JLabel myLogoLabel = new JLabel();
	
	/** toolbar */
	private JToolBar myToolBar;
	
	/** Whether overflow toolbar support for the tool bar is enabled. */
	private boolean myToolBarOverflowEnabled = false;
	
	private static final int OVERFLOW_BUTTON_WIDTH = 24;

	/**
	 * constants used for banner layout.
	 */
	private static final int APP_ICON_SIZE = 48;
	private static final int APPLICATION_ICON_AREA_SIZE = APP_ICON_SIZE + 8;
	
	
	/**
	 * Constructor that will set an application icon and an optional JToolBar.
	 * @param applicationIcon The icon used for the application. It will be anchored
	 * to the left side of the banner
	 * @param logoIcon The icon that will be used as the logo (right side of banner) 
	 * @param toolbar An optional tool bar that will be added underneath the menu items.
	 */
	public PMenuBar(Icon applicationIcon, Icon logoIcon, JToolBar toolbar)
	//---------------------------------------------------------------------------------------
	{
		super();
		
		// The layout must be set before the labels and toolbar are added, so the three internal
		// components are placed by ProductBannerLayout rather than the default menu bar layout.
		setLayout(new ProductBannerLayout());

		// create and configure application icon label
		add(myApplicationIconLabel);
		// The icon label is added first, then the logo label, then the toolbar; getMenuCount and
		// getMenu rely on exactly these three components sitting in front of every menu.
		setApplicationIcon( applicationIcon );
		myApplicationIconLabel.setOpaque(false);
		
		// create and configure logo icon 
		add(myLogoLabel);
		setLogoIcon( logoIcon );
		myLogoLabel.setOpaque(false);

		// create and configure toolbar
		// A null toolbar is replaced by an empty one, as the default constructor does, because
		// the menu index offset, setToolBarWrappingEnabled and the preferred size calculation
		// all need a toolbar in front of the menus.
		myToolBar = toolbar != null ? toolbar : new JToolBar();
		add(myToolBar);
		
		// The banner's preferred height depends on the root pane width, so a resize must trigger a
		// new layout pass to rewrap menus and the toolbar.
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				revalidate();
			}
		});				
	}
	
//---------------------------------------------------------------------------------------
	/**
	 * Constructor that will set an application icon and an optional JToolBar. This 
	 * uses the default company logo for the logo icon (right side of menu bar).
	 * @param applicationIcon The icon used for the application. It will be anchored
	 * to the left side of the banner
	 * @param xToolBar An optional tool bar that will be added underneath the menu items.
	 */
	public PMenuBar(Icon applicationIcon, JToolBar xToolBar)
	//---------------------------------------------------------------------------------------
	{
		// The logo is loaded before this object exists, which is why getNokiaLogo is static.
		this(applicationIcon, getNokiaLogo(), xToolBar);
	}

//---------------------------------------------------------------------------------------
	/**
	 * Default constructor. This will create a menu bar with no application
	 * icon and the default company logo added to the menu bar (right side).
	 */
	public PMenuBar()
	//---------------------------------------------------------------------------------------
	{
		// An empty toolbar is created here so that getToolBar is never null for a banner built
		// with default settings.
		this(null, new JToolBar());
	}

//---------------------------------------------------------------------------------------
	/**
	 * Whether toolbar overflow support is enabled. If it is enabled,
	 * not all of the tool bar buttons are accessible at once.
	 *  
	 * @param flag <code>true</code> if overflow support shall be enabled, 
	 * <code>false</code> otherwise.
	 * @see OverflowToolBar
	 */
	public void setToolBarOverflowEnabled(boolean flag)
	//---------------------------------------------------------------------------------------
	{
		// Only a real change of state swaps components; repeating the same flag would otherwise
		// remove the toolbar a second time or wrap it twice.
		if ( flag != myToolBarOverflowEnabled ) {
			myToolBarOverflowEnabled = flag;
			if ( myToolBarOverflowEnabled ) {
				// When overflow is switched on, the bare toolbar is replaced by a wrapper that
				// contains it, so the component count stays at three internal components.
				remove( myToolBar );
				add( new OverflowToolBar( myToolBar ), 2 );
			}
			else if (myToolBar.getParent() != this) {
				// Removing the wrapper keeps the internal component count at three, which the menu
				// index offset depends on.
				remove( myToolBar.getParent() );
				add( myToolBar, 2 );
			}
			revalidate();
			repaint();
		}
	}
	
//---------------------------------------------------------------------------------------
	/**
	 * Whether toolbar wrapping is enabled. If it is enabled and overflow is not
	 * enabled, all tool bar buttons will be arranged into several lines if the 
	 * tool bar width is not sufficient to accommodate all the buttons in one line.
	 * 
	 * @param flag whether to enable tool bar wrapping or not. 
	 * @see #setToolBarOverflowEnabled(boolean)
	 */
	public void setToolBarWrappingEnabled(boolean flag)
	//---------------------------------------------------------------------------------------
	{
		// The look and feel reads this client property; it has no effect here beyond storing the
		// flag.
		myToolBar.putClientProperty("OrangeTouch.toolbarWrappingEnabled", 
										Boolean.valueOf( flag ) );
	}

//---------------------------------------------------------------------------------------
	/**
	 * Returns the application icon label.
	 */
	public JLabel getIconLabel()
//    ---------------------------------------------------------------------------------------
    {
        return myApplicationIconLabel;        
    }
        
//---------------------------------------------------------------------------------------
	/**
	 * Returns the logo label.
	 */
	public JLabel getLogoLabel()
//    ---------------------------------------------------------------------------------------
    {
        return myLogoLabel;        
    }
        
//---------------------------------------------------------------------------------------
	/**
	 * @return The <code>JToolBar</code> that is set in the product banner. For a
	 * product banner with default settings, this will not be <code>null</code>, but
	 * maybe empty, containing no buttons. 
	 * @see OverflowToolBar
	 */
	public JToolBar getToolBar()
	//---------------------------------------------------------------------------------------
	{
		return myToolBar;
	}

//---------------------------------------------------------------------------------------
	/**
	 * Set a tool bar in the product banner The tool bar will be placed at the 
	 * bottom of the product banner. If tool bar overflow is enabled, 
	 * the tool bar will be placed in an instance of {@link OverflowToolBar}, which
	 * in turn will be placed at the bottom of the product banner.
	 * 
	 * @param xToolBar The tool bar to set in the product banner.
	 *  
	 * @see OverflowToolBar
	 */
	public void setToolBar(JToolBar xToolBar)
	//---------------------------------------------------------------------------------------
	{
		// Setting the same toolbar again is a no-op, so it is never removed and re-added.
		if (myToolBar == xToolBar) {
			return;
		}
		JToolBar oldToolbar = myToolBar;
		myToolBar = xToolBar;
		if ( myToolBarOverflowEnabled) {
			// With overflow on, the old toolbar sits inside a wrapper, so the wrapper is what has
			// to be removed from the banner.
			remove(oldToolbar.getParent());
			add( new OverflowToolBar(xToolBar), 2 );
		}
		else {
			// The new toolbar is added at the old position, in front of the menus, so the menu
			// index offset stays valid.
			remove( oldToolbar );
			add( myToolBar, 2 );
		}
		revalidate();
		repaint();
	}

//---------------------------------------------------------------------------------------
	/**
	 * Returns the number of menus on the menubar. 
	 * Note: This routine has been overridden for this class so that this value will not include 
	 * the two internal labels as well as the toolbar.
	 * @return the number of menus on the menubar
	 * @see javax.swing.JMenuBar#getMenuCount()
	 */
	public int getMenuCount()
	//---------------------------------------------------------------------------------------
	{
		// Subtracts the icon label, the logo label and the toolbar, which are always children of
		// the bar. Example: 2 menus plus the 3 internal components gives 5 in the superclass and 2
		// here.
		return super.getMenuCount() - 3;
	}

//---------------------------------------------------------------------------------------
	/**
	 * Returns the menu at the specified position in the menu bar.
	 * Note: This routine has been overridden for this class so that the index of the menu
	 * reflects the position of the menu excluding the two internal labels as well as the toolbar.
	 * @param index -an integer specifying the position in the menu bar, where 0 is the first
	 */
	public JMenu getMenu(int index)
	//---------------------------------------------------------------------------------------
	{
		// Index 0 maps to child 3, the first component after the three internal ones. Per
		// JMenuBar, a non-menu child at that index yields null, as in the class example.
		return super.getMenu(index + 3);
	}

//---------------------------------------------------------------------------------------
	/**
	 * Method that will create and return the default company logo {@link Icon}.
	 * @return The company logo {@link Icon}
	 */			
	protected static Icon getNokiaLogo()
	//---------------------------------------------------------------------------------------
	{
		// Loaded by resource key through WidgetResources; a missing resource behaves however that
		// helper reports it.
		return WidgetResources.getImageIcon("CompanyLogoProductBanner_Icon");
	}
	
//---------------------------------------------------------------------------------------
	/**
	 * Method that will set the application icon.
	 * @param icon The icon to be used as the application icon (top left corner of the 
     * banner). If <code>null</code> is specified, the application icon
     * label will be emptied.
     * If the icon is narrower or shorter than 56px, it will be placed into a 
     * compound icon of 56x56. Otherwise the original icon is used as it is.
	 */
	public void setApplicationIcon(Icon icon)
//    ---------------------------------------------------------------------------------------
    {
		// The caller's icon is kept as is, so getApplicationIcon returns the original and not the
		// padded compound icon.
		myApplicationIcon = icon;
        Icon newIcon = icon;
        // The padding applies if either side is under 56 (48 + 8). A 48x64 icon is still wrapped,
        // because its width is below 56.
        if (newIcon != null && 
                (newIcon.getIconWidth() < APPLICATION_ICON_AREA_SIZE 
                        || newIcon.getIconHeight() < APPLICATION_ICON_AREA_SIZE)) {
            newIcon = new CompoundIcon(APPLICATION_ICON_AREA_SIZE, APPLICATION_ICON_AREA_SIZE, 
                    icon, 0);
        }
		myApplicationIconLabel.setIcon(newIcon);
		// The disabled icon is set to the same icon, so the label does not switch to a greyed
		// image when the bar is disabled.
		myApplicationIconLabel.setDisabledIcon(newIcon);
	}

//---------------------------------------------------------------------------------------
	/**
	 * Returns the previously set application icon.
	 * @see #setApplicationIcon(Icon)
	 * @return the previously set application icon. May be <code>null</code>
	 */
	public Icon getApplicationIcon()
	//---------------------------------------------------------------------------------------
	{
		return myApplicationIcon;
	}

//---------------------------------------------------------------------------------------
	/**
	 * Set a logo icon. If <code>null</code> is given, the logo icon will be removed.
	 * @param icon the icon to be set as logo icon.
	 */
	public void setLogoIcon(Icon icon)
	//---------------------------------------------------------------------------------------
	{
		myLogoLabel.setIcon(icon);
		// As with the application icon, the logo keeps its look when the bar is disabled.
		myLogoLabel.setDisabledIcon(icon);
	}

//---------------------------------------------------------------------------------------
	/**
	 * Returns the icon currently used as logo icon.
	 * @return the icon currently used as logo icon. May be <code>null</code>
	 * @see #setLogoIcon(Icon)     
	 */
	public Icon getLogoIcon()
	//---------------------------------------------------------------------------------------
	{
		// Reads back from the label, so this returns exactly what was last passed to setLogoIcon,
		// including null.
		return myLogoLabel.getIcon();
	}

  /**
   * Special layout manager for the product banner to optimize
   * available space and vertical layout.
   */
  private class ProductBannerLayout implements LayoutManager 
//  ---------------------------------------------------------------------------------------
  {
	  /**
	   * Vertical gap from the top inset for both the logo and the application icon.
	   */
	  private static final int LOGO_TOP_OFFSET = 2;

      private static final int LOGO_TRAILING_OFFSET = 12;
	 
	  /**
	   * Gap between the application icon and the first menu.
	   */
	  public static final int MENU_OFFSET = 13;

	  /**
	   * Used both as the gap before the toolbar and as right-side padding when measuring menu and
	   * banner widths.
	   */
	  public static final int TOOLBAR_OFFSET = 12;

	  public ProductBannerLayout() {
	  }

      /**
       * Components are found by type and reference during layout, so no bookkeeping on add or
       * remove is needed.
       */
      public void addLayoutComponent(String name, Component comp) 
//    ---------------------------------------------------------------------------------------
      {
      }

      public void removeLayoutComponent(Component comp) 
//    ---------------------------------------------------------------------------------------
      {
      }

      // The banner is at least as high as the application icon
      public Dimension preferredLayoutSize(Container target) 
//    ---------------------------------------------------------------------------------------
      {
          // This layout only works on a PMenuBar, because it reads the labels and toolbar through
          // its accessors.
          PMenuBar pMenuBar = (PMenuBar)target;
          
          int ncomponents = target.getComponentCount();
          Insets insets = target.getInsets();
          Dimension d = null;
          
          // get application icon size
          JLabel applicationIconLabel = pMenuBar.getIconLabel();
          int iconWidth = 0;
          if (applicationIconLabel != null) {
              d = applicationIconLabel.getPreferredSize();
              iconWidth = d.width;
          }
          
          int menuSectionWidth = 0;
          int menuSectionHeight = 0;
          
          JToolBar toolbar = pMenuBar.getToolBar();
          int toolbarWidth = 0;
          int toolbarHeight = 0;
          
          // Total menu row count
          int rowCount = 1;
          
          JLabel logoLabel = null;
          
          // get root pane and determine width
          JRootPane root = SwingUtilities.getRootPane(target);
          // Before the bar is in a root pane the width is 0, so xEnd goes negative and every menu
          // is counted as its own row.
          int rootPaneWidth = 0;
          if (root != null) {
              Insets rootInsets = root.getInsets();
              rootPaneWidth = root.getWidth() - rootInsets.left - rootInsets.right;
          }
          
          // get the available width on the menubar that is not used by the application 
          // icon and logo icon
          int menuWidthLimit = 0;
          
          
          if (applicationIconLabel != null) {
              d = applicationIconLabel.getPreferredSize();
              menuWidthLimit = d.width;
          }          
          logoLabel = pMenuBar.getLogoLabel();

          int xStart = insets.left + menuWidthLimit + MENU_OFFSET;
          // Menus may wrap before the logo: the room after the icon is reduced by the logo width,
          // the toolbar gap and 6 more pixels of padding.
          int xEnd = rootPaneWidth - insets.right - TOOLBAR_OFFSET 
              - logoLabel.getPreferredSize().width 
              - 6 - xStart;
          
          // get overall width and height of all menu items
          int row1Width = 0;
          for(int i = 0 ; i < ncomponents ; i++) {
              Component comp = target.getComponent(i);
              d = comp.getPreferredSize();
              
              // Only visible menus take up room; the labels and toolbar are sized separately.
              if ( !( comp instanceof JMenu ) || !comp.isVisible()) {
                  continue;
              }
              
              menuSectionWidth += d.width;
              
              // We need to find the number of rows that the menu is to span. 
              if (row1Width + d.width > xEnd) {
                  // not enough room. The menu item does not exist in
                  // row 1
                  // Start a new row.
                  row1Width = d.width;
                  // This also counts a first menu that is wider than xEnd as a second row, which
                  // the next min with the menu count bounds.
                  rowCount++;
                  
              }
              else {
                  // The menu item exists in the current row
                  row1Width += d.width;
              }
              
              // Track the height to make sure we can display the
              // largest menu item
              menuSectionHeight = Math.max(menuSectionHeight, d.height);
          }
          // the number of rows cannot exceed the number of menus
          rowCount = Math.min(pMenuBar.getMenuCount(), rowCount);
          // Each row is given the height of the tallest menu. Example: 3 rows of 20px menus
          // reserve 60px.
          menuSectionHeight *= rowCount;
          
          // determine width
          int bannerWidth = insets.left + insets.right + iconWidth;

          // The right-side padding is added after the row simulation, so it widens the banner but
          // does not affect wrapping.
          menuSectionWidth += TOOLBAR_OFFSET;
          
          // determine height
          int height = insets.top + insets.bottom + APP_ICON_SIZE + 3;

          // get toolbar dimension
          toolbarWidth = getToolBarWidth(target, logoLabel.getPreferredSize().width, iconWidth);
          // the banner is as wide as the wider of the toolbar and the menus
          if (toolbarWidth > menuSectionWidth) {
              bannerWidth += toolbarWidth;
          } else {
              bannerWidth += menuSectionWidth;
          }
          
          // Find out what the preferred height of the toolbar is,
          // leaving room for the overflow button if needed. 

          int overflowWidth = (pMenuBar.myToolBarOverflowEnabled ?
             OVERFLOW_BUTTON_WIDTH : 0);
          
          // The width hint is set before asking the toolbar for its preferred height, so a
          // wrapping layout can report how many lines it needs; with overflow, 24px are kept free
          // for the overflow button.
          toolbar.putClientProperty("WrappingLayout.width", 
              new Integer(toolbarWidth - overflowWidth));
          // The toolbar is invalidated so that its preferred size is recomputed with the new width
          // hint instead of a cached value.
          toolbar.invalidate();

          toolbarHeight = toolbar.getPreferredSize().height; 
          
          // The height is the larger of the icon height and the menu rows stacked above the
          // toolbar, each plus the insets and 3 pixels.
          height = Math.max(height, insets.top + insets.bottom  
              + menuSectionHeight + toolbarHeight + 3);
          
          return new Dimension(bannerWidth, height);
      }

      public Dimension minimumLayoutSize(Container target) 
//    ---------------------------------------------------------------------------------------
      {
          // Minimum equals preferred, so the banner is never squeezed below what its menus and
          // toolbar need.
          return preferredLayoutSize(target);
      }

      public void layoutContainer(Container target) 
//    ---------------------------------------------------------------------------------------
      {
          PMenuBar pMenuBar = (PMenuBar)target;

          int ncomponents = target.getComponentCount();
          Insets insets = target.getInsets();
          Dimension targetSize = target.getSize();
          
          boolean ftr = target.getComponentOrientation().isLeftToRight();
          // get application icon size
          JLabel applicationIconLabel = pMenuBar.getIconLabel();
          // get logo label
          JLabel logoLabel = pMenuBar.getLogoLabel();
          int iconWidth = 0;
          if (applicationIconLabel != null) {
              iconWidth = applicationIconLabel.getPreferredSize().width;
          }
          
          // get the leading edge for layout (left for LTR, right for RTL)
          int xStart = insets.left + iconWidth + MENU_OFFSET;
          int x = xStart;
          // get the trailing limit for the menus
          int xEnd = targetSize.width - insets.right - TOOLBAR_OFFSET 
              	- logoLabel.getPreferredSize().width - 6;
          
          if (!ftr) {
              xStart = targetSize.width - insets.right - iconWidth;
              x = xStart;
              xEnd = insets.left + TOOLBAR_OFFSET;
          }
          

          // layout logo icon first
          Dimension dPrev = logoLabel.getPreferredSize();
          
          if (ftr) {
              // The logo is placed at the trailing edge, 12px inside the right inset, or the left
              // inset for right-to-left.
              logoLabel.setLocation(targetSize.width - insets.right - dPrev.width - LOGO_TRAILING_OFFSET, 
                    insets.top + LOGO_TOP_OFFSET);
          } else {
              logoLabel.setLocation(insets.left + LOGO_TRAILING_OFFSET, 
                      insets.top + LOGO_TOP_OFFSET);
          }
          logoLabel.setSize(dPrev);
          
          // layout menus, wrapping into further rows when needed
          int top = insets.top;
          int maxMenuHeight = 0;
          for(int i = 0 ; i < ncomponents ; i++) {
              Component comp = target.getComponent(i);
              Dimension d = comp.getPreferredSize();
              if ((comp instanceof JMenu) && comp.isVisible()) {
                    if (ftr) {
                        // The x != xStart check always puts at least one menu on each row, so a
                        // menu wider than the room still gets placed instead of looping into empty
                        // rows.
                        if (x + d.width > xEnd && x != xStart) {
                            // start a new row
                            top += maxMenuHeight;
                            maxMenuHeight = d.height;
                            comp.setLocation(xStart, top);
                            x = xStart + d.width;
                            comp.setSize(d);
                        } else {
                            maxMenuHeight = Math.max(d.height, maxMenuHeight);
                            comp.setLocation(x, top);
                            x += d.width;
                            comp.setSize(d);
                        }
                    } else if (x - d.width >= xEnd) {
                        maxMenuHeight = Math.max(d.height, maxMenuHeight);
                        x -= d.width;
                        comp.setLocation(x, top);
                        comp.setSize(d);
                    } else {
                        // start a new row
                        top += maxMenuHeight;
                        maxMenuHeight = d.height;
                        x = xStart - d.width;
                        comp.setLocation(x, top);
                        comp.setSize(d);
                    }
                
              } else if (comp == applicationIconLabel) {
                  if (ftr) {
                      comp.setLocation(insets.left, insets.top + LOGO_TOP_OFFSET);
                  } else {
                      comp.setLocation(targetSize.width - insets.right - iconWidth, insets.top + LOGO_TOP_OFFSET);
                  }
                  // The icon slot height is fixed at 48 whatever the icon's preferred height,
                  // while the width follows the label.
                  comp.setSize(iconWidth, APP_ICON_SIZE);
  
              } else if (comp instanceof JToolBar || comp instanceof OverflowToolBar) {
                  if (ftr) {
                      // The toolbar sits against the bottom inset, so it lies under the menu rows
                      // whatever their count.
                      comp.setLocation(insets.left + iconWidth + TOOLBAR_OFFSET, 
                              targetSize.height - insets.bottom - d.height);
                  } else {
                      comp.setLocation(insets.left, targetSize.height - insets.bottom - d.height);
                  }
                  int calculatedToolbarWidth = getToolBarWidth(target, 
                      logoLabel.getPreferredSize().width, iconWidth);
                  // The toolbar is never wider than the room between the icon and the logo; a
                  // narrower toolbar keeps its own width.
                  comp.setSize(
                      new Dimension(d.width <= calculatedToolbarWidth 
                          ? d.width 
                          : calculatedToolbarWidth, d.height));
              }
          } 
        }
      
	  /**
       * Calculates the width available for the toolbar.
       * @param target the product banner
       * @param logoWidth width of the logo label
       * @param iconWidth width of the application icon label
       * @return the width available for the toolbar
       */
      private int getToolBarWidth (Container target, int logoWidth, int iconWidth) {
    	  Insets insets = target.getInsets();
    	  // Example: a 800px bar with no insets, a 56px icon and a 100px logo leaves 800 - 56 -
    	  // 100 - 12 - 12 - 12 = 608. The result can go negative when the bar is narrow.
    	  return target.getWidth() 
    	  	- insets.left - insets.right // target insets   	  	
		  	- iconWidth // application icon
		  	- logoWidth // logo icon
		  	- TOOLBAR_OFFSET // gap between application icon and toolbar 
		  	- LOGO_TRAILING_OFFSET // gap between toolbar and logo
              - LOGO_TRAILING_OFFSET; // account for a little padding on the logo's side
      }
      
  } 
      
} // end PMenuBar
// EOF
