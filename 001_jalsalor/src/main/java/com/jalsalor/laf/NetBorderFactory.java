/*
 * Creates each kind of Swing border the look and feel needs on first request, caches it in a
 * static field, and hands the same instance to every later caller. Most getters wrap the painting
 * border with BasicBorders.MarginBorder in a compound border, and many mark the result as a
 * UIResource. The nested border classes compute insets and paint outlines at paint time from
 * button models, client properties, the theme and UIManager colors. The popup shadow relies on a
 * shared BorderSnapshot: makeSnapshot captures the screen strips below and to the right of a
 * window, and ShadowPopupMenuBorder paints those images before drawing fading shadow lines over
 * them.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.borders.BaseBorder;
import com.jalsalor.laf.borders.NetButtonBorder;
import com.jalsalor.laf.borders.NetComboBoxBorder;
import com.jalsalor.laf.borders.NetComboBoxButtonBorder;
import com.jalsalor.laf.borders.NetPopupMenuBorder;
import com.jalsalor.laf.borders.NetTextFieldBorder;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.PBorderFactory;
import com.jalsalor.widgets.tabbutton.TabButtonPanel;
import com.jalsalor.widgets.toggle.ToggleBorder;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.JWindow;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.table.JTableHeader;

/*
 * Factory that produces the types of borders used in NetLookAndFeel
 * The client code should call the different static methods of this class in order to retrieve a
 * particular type of border. Please do _NOT_ instantiate this class.
 */
public class NetBorderFactory {
	
	/**
	 * Holds the borders returned by getBasicNetBorder(Color), keyed by outline color; entries are
	 * never removed, so the map grows by one entry for each distinct color requested.
	 */
	private static Map theCustomBasicNetBorders = new HashMap();
	/**
	 * Each of these fields caches the border returned by its matching getter; it stays null until
	 * that getter first runs, and the same instance is then shared by every component.
	 */
	private static Border theButtonBorder;
	private static Border theToggleButtonBorder;
	private static Border theToggleBorder;
	private static Border thePopupMenuBorder;

	private static Border theBasicNetBorder;
	private static Border theTextFieldBorder;
	private static Border theComboBoxBorder;
	private static Border theComboBoxEditorBorder;
	private static Border theComboBoxButtonBorder;
	private static Border theShadowBorder;
	private static Border theShadowInnerBorder;
	private static Border theMenuBarBorder;
	private static Border theMenuBorder;
	private static Border theMenuItemBorder;
	private static Border thePanelBorder;
	private static Border theToolButtonBorder;
	private static Border theToggleToolButtonBorder;
	private static Border theToolBarBorder;
	private static Border theSortableTableHeaderBorder;
	/**
	 * Shared snapshot holder, created by getBorderSnapshot the first time it is called, including
	 * when a ShadowPopupMenuBorder is constructed.
	 */
	private static BorderSnapshot theBorderSnapshot;
	private static Border theTableBorder;

	private static Border theSortedColumnBorder;

	private static Border theTabbedPaneScrollButtonBorder;
	private static Border theEditableComboBoxTableBorder;
	private static Border theFocusedListCellBorder;
	private static Border theProgressBarBorder;

	private static Border theInternalFrameBorder;

    private static Border theDashedBorder;

	/**
	 * The private constructor prevents instantiation; all access goes through the static getters.
	 */
	private NetBorderFactory() {
 }
	
	
	/** 
	 * @return the Button border with default colors.
     */
	public static Border getButtonBorder() {
		if (theButtonBorder == null) {
			// The outer NetButtonBorder paints the outline and the inner MarginBorder adds the
			// button's margin to the insets; the UIResource marker lets a UI delegate replace this
			// border when it installs defaults.
			theButtonBorder = new BorderUIResource.CompoundBorderUIResource(
					new NetButtonBorder(),
					new BasicBorders.MarginBorder());
		}
		return theButtonBorder;
	}

    public static Border getDashedBorder() {
        if (theDashedBorder == null) {
            // DashedBorder paints a black dashed rectangle inside one-pixel insets; it is not
            // wrapped in a UIResource.
            theDashedBorder = new DashedBorder();
        }
        return theDashedBorder;
    }

	public static Border getInternalFrameBorder() {
		if (theInternalFrameBorder == null) {
			// BorderUIResource marks the frame border as a look-and-feel default; the wrapped
			// InternalFrameBorder does the painting.
			theInternalFrameBorder = new BorderUIResource(new InternalFrameBorder());
		}
		return theInternalFrameBorder;
	}


	public static Border getListCellBorder() {
		if(theFocusedListCellBorder == null) {
			// FocusedListCellBorder keeps no per-cell state, so this one instance can serve every
			// list cell renderer.
			theFocusedListCellBorder = new FocusedListCellBorder();
		}
		return theFocusedListCellBorder;
	}
/**
	 * @return the Toggle Button border with default colors.
	 */
	public static Border getToggleButtonBorder() {
		if (theToggleButtonBorder == null) {
			theToggleButtonBorder = new BorderUIResource.CompoundBorderUIResource(
					new ToggleButtonBorder(),
					new BasicBorders.MarginBorder());
		}
		return theToggleButtonBorder;
	}
	
	/**
	 * @return the Toggle Border with default colors.
	 */
	public static Border getToggleBorder() {
		if (theToggleBorder == null) {
			theToggleBorder = new BorderUIResource.CompoundBorderUIResource(
					new ToggleBorder(),
					new BasicBorders.MarginBorder());
		}
		return theToggleBorder;
	}
	
	/**
	 * @return the border to use on JPopupMenu with default colors.
	 */
	public static Border getPopupMenuBorder() {
		if (thePopupMenuBorder == null) {
			thePopupMenuBorder = new BorderUIResource(new NetPopupMenuBorder());
		}
		return thePopupMenuBorder;
	}

	
	public static Border getProgressBarBorder() {
		if (theProgressBarBorder == null) {
			// ProgressBarBorder implements UIResource itself, so it needs no BorderUIResource
			// wrapper.
			theProgressBarBorder = new ProgressBarBorder();
		}
		return theProgressBarBorder;
	}

	
	public static Border getTabbedPaneScrollButtonBorder() {
		if (theTabbedPaneScrollButtonBorder == null) {
			// Built as a plain CompoundBorder rather than a UIResource compound.
			theTabbedPaneScrollButtonBorder = new CompoundBorder(
					new TabbedPaneScrollButtonBorder(),
					new BasicBorders.MarginBorder());
		}
		return theTabbedPaneScrollButtonBorder;
	}
	
	
	public static Border getComboBoxEditableTableBorder() {
		if (theEditableComboBoxTableBorder == null) {
			theEditableComboBoxTableBorder = new CompoundBorder(
					new EditableComboBoxTableBorder(),
					new BasicBorders.MarginBorder());
		}
		return theEditableComboBoxTableBorder;
	}

	/**
	 * @return a basic net border using the component outline color.
	 */
	public static Border getBasicNetBorder() {
		if (theBasicNetBorder == null) {
			// The outline color is read from the theme only on the first call; later theme changes
			// do not alter this cached instance.
			theBasicNetBorder = new BorderUIResource(
					PBorderFactory.getBasicNetBorder(NetTheme.getComponentOutlineColor()));
		}
		return theBasicNetBorder;
	}
	
	public static Border getShadowInnerBorder() {
		if (theShadowInnerBorder == null) {
			theShadowInnerBorder = BorderFactory.createEmptyBorder();
		}
		return theShadowInnerBorder;
	}
	
	
	public static Border getBasicNetBorder(Color ctrlOutline) {
		// Looks up the color in the cache and creates the wrapped border only on the first request
		// for that color, so repeated calls with equal colors return the same object.
		if (!theCustomBasicNetBorders.containsKey(ctrlOutline)) {
			theCustomBasicNetBorders.put(ctrlOutline, 
					new BorderUIResource(PBorderFactory.getBasicNetBorder(ctrlOutline)));
		}
		return (Border) theCustomBasicNetBorders.get(ctrlOutline);
	}
	
	/**
	 * @return the text field border with default colors.
	 */
	public static Border getTextFieldBorder() {
		if (theTextFieldBorder == null) {
			theTextFieldBorder = new BorderUIResource.CompoundBorderUIResource(
					new NetTextFieldBorder(),
					new BasicBorders.MarginBorder());
		}
		return theTextFieldBorder;
	}
	
	/**
	 * @return the combo box border with default colors.
	 */
	public static Border getComboBoxBorder() {
		if (theComboBoxBorder == null) {
			theComboBoxBorder = new BorderUIResource.CompoundBorderUIResource(
					new NetComboBoxBorder(),
					new BasicBorders.MarginBorder());
		}
		return theComboBoxBorder;
	}
	
	/**
	 * @return the combo box editor border with default colors.
	 */
	public static Border getComboBoxEditorBorder() {
		
		if (theComboBoxEditorBorder == null) {
			// The empty outer border paints nothing, so the combo editor receives only the margin
			// insets.
			theComboBoxEditorBorder = new CompoundBorder(
					BorderFactory.createEmptyBorder(),
					new BasicBorders.MarginBorder());
		}
		return theComboBoxEditorBorder;
	}
	
	/**
	 * @return the combo box button border with default colors.
	 */
	public static Border getComboBoxButtonBorder() {
		if (theComboBoxButtonBorder == null) {
			theComboBoxButtonBorder = BorderFactory.createCompoundBorder(
					new NetComboBoxButtonBorder(),
					new BasicBorders.MarginBorder());
		}
		return theComboBoxButtonBorder;
	}
	
	/**
	 * @return the shadow border with default sizes.
	 */
	public static Border getShadowBorder() {
		if (theShadowBorder == null) {
			// Constructing ShadowPopupMenuBorder also sets the shared snapshot width to its
			// 3-pixel shadow size; the inner border adds no insets.
			theShadowBorder = new CompoundBorder(
					new ShadowPopupMenuBorder(),
					getShadowInnerBorder());
		}
		return theShadowBorder;
	}

	/**
	 * @return the border to use on JMenu
	 */
	public static Border getMenuBorder() {
		if (theMenuBorder == null) {
			theMenuBorder = new BorderUIResource.CompoundBorderUIResource(
					new MenuBorder(),
					new BasicBorders.MarginBorder());
		}
		return theMenuBorder;
	}
	
	/**
	 * @return the border to use on JMenuItem
	 */
	public static Border getMenuItemBorder() {
		if (theMenuItemBorder == null) {
			// Menu items get only margin insets and no painted outline.
			theMenuItemBorder = new BorderUIResource(new BasicBorders.MarginBorder());
		}
		return theMenuItemBorder;
	}
	
	/**
	 * @return the border to use on JMenuBar
	 */
	public static Border getMenuBarBorder() {
		if (theMenuBarBorder == null) {
			theMenuBarBorder = new MenuBarBorder();
		}
		return theMenuBarBorder;
	}
	
	/**
	 * @return the border to use on JPanel with default colors.
	 */
	public static Border getPanelBorder() {
		if (thePanelBorder == null) {
			thePanelBorder = new BorderUIResource(new NetPanelBorder());
		}
		return thePanelBorder;
	}
	
	
	/**
	 * @return the border to use on JButton representing tool buttons 
	 * with default colors.
	 */
	public static Border getToolButtonBorder() {
		if (theToolButtonBorder == null) {
			theToolButtonBorder = new BorderUIResource.CompoundBorderUIResource(
					new ToolButtonBorder(),
					new BasicBorders.MarginBorder());
		}
		return theToolButtonBorder;
	}
	
	/**
	 * @return the border to use on JToggleButton representing tool buttons 
	 * with default colors.
	 */
	public static Border getToggleToolButtonBorder() {
		if (theToggleToolButtonBorder == null) {
			// RolloverMarginBorder replaces MarginBorder here, giving tool toggle buttons a fixed
			// 6-pixel padding, or 3 pixels when small, unless the button carries its own
			// non-UIResource margin.
			theToggleToolButtonBorder = new BorderUIResource.CompoundBorderUIResource(
					new ToggleToolButtonBorder(),
					new RolloverMarginBorder());
		}
		return theToggleToolButtonBorder;
	}
	
	
	/**
	 * @return the border to use on JToolBar with default colors.
	 */
	public static Border getToolBarBorder() {
		if (theToolBarBorder == null) {
			theToolBarBorder = new BorderUIResource.CompoundBorderUIResource(
					new ToolBarBorder(),
					new BasicBorders.MarginBorder());
		}
		return theToolBarBorder;
	}
	
	
	/**
	 * @return the border to use with sortable table headers
	 */
	public static Border getSortableTableHeaderBorder() {
		if (theSortableTableHeaderBorder == null) {
			// The inner EmptyBorder adds 3 pixels of padding on the left and right inside the
			// painted header outline.
			theSortableTableHeaderBorder = new BorderUIResource.CompoundBorderUIResource(
					new SortableTableHeaderBorder(),
					new EmptyBorder(0, 3, 0, 3));
		}
		return theSortableTableHeaderBorder;
	}
	
	public static BorderSnapshot getBorderSnapshot() {
		if (theBorderSnapshot == null) {
			theBorderSnapshot = new BorderSnapshot();
		}
		return theBorderSnapshot;
	}
	
	public static Border getTableBorder() {
		if (theTableBorder == null) {
			theTableBorder = new TableBorder();
		}
		return theTableBorder;
	}
	
	public static Border getSortedColumnBorder() {
		if (theSortedColumnBorder == null) {
			theSortedColumnBorder = new BorderUIResource.CompoundBorderUIResource(
					new SortedColumnBorder(),
					new EmptyBorder(0, 3, 0, 3));
		}
		return theSortedColumnBorder;
	}
	
	/**
	 * A class used for manipulating capture snapshots of a given JWindow, from which we extract
	 * rightward and beneath segments of the image that will be later used for drawing the fake 
	 * shadow border of that component.
	 * 
	 * @see ShadowPopupMenuBorder#paintBorder(Component, Graphics, int, int, int, int)
	 */
	public static class BorderSnapshot {
		/**
		 * Strip captured along the bottom edge of the window, myWidth pixels tall.
		 */
		private BufferedImage myBeneathBg;
		/**
		 * Strip captured along the right edge, myWidth pixels wide; it stops above the bottom
		 * strip so the corner is captured only once.
		 */
		private BufferedImage myRightwardBg;
		/**
		 * Shadow thickness in pixels, set by the ShadowPopupMenuBorder constructor.
		 */
		private int myWidth;
		/**
		 * Last window and screen location recorded by makeSnapshot.
		 */
		private Component oldc;
        private Point oldPoint;
		
		public void clearSnapshot() {
			// Dropping both images makes ShadowPopupMenuBorder skip drawing them, since it checks
			// each one for null.
			myBeneathBg = null;
			myRightwardBg = null;
		}
		
		public Image getRightwardSnapshot() {
			return (myRightwardBg);
		}
		
		public Image getBeneathSnapshot() {
			return (myBeneathBg);
		}
		
		public void setWidth(int width) {
			this.myWidth = width;
		}
		
		/**
		 * Example: a window at (100, 50) with preferred size 200x120 and width 3 gives a beneath
		 * capture of (100, 167, 200, 3) and a rightward capture of (297, 50, 3, 117). Sizes come
		 * from the preferred size, not the current size.
		 */
		public void makeSnapshot(JWindow window) {
			try {
				// The Robot constructor throws in a headless environment, and that exception, like
				// any other thrown here, ends in clearSnapshot so no images from an earlier window
				// remain.
				Robot robot = new Robot();
				int x = window.getX();
				int y = window.getY();
				Dimension dim = window.getPreferredSize();
	
				myBeneathBg = robot.createScreenCapture(new Rectangle(x, y+dim.height-myWidth, dim.width, myWidth));
				myRightwardBg = robot.createScreenCapture(new Rectangle(x + dim.width - myWidth, y, myWidth, dim.height-myWidth));
				
				Point point = new Point(x, y);

				// This comparison runs after both captures, so it never skips capturing; it only
				// decides whether oldc and oldPoint are overwritten, and on a match they already
				// hold these values.
				if (window.equals(oldc) && point.equals(oldPoint)) {
					return;
				}
				oldc = window;
                oldPoint = point;
            } catch (Exception e) {
				clearSnapshot();
			}
        }
	}
	
	
	/**
	 *  Paints the border for a JWindow at the x, y, w, and h specified
	 *  Used with JPopupMenu.
	 *  
	 *  The shadow is painted below and to the right of the window: the captured
	 *  background snapshots are drawn first, then lines of the shadow color with
	 *  decreasing alpha are painted over them.
	 */
	public static class ShadowPopupMenuBorder extends BaseBorder {
		
		/**
		 * Alpha used for every shadow line that is not one of the outer fading lines.
		 */
		private static final int DEFAULT_ALPHA = 160;
		/**
		 * Each of the outer fading lines loses this much more alpha than the previous one.
		 */
		private static final int ALPHA_STEP = 40;

		/**
		 * Size of an actual shadow border (How many pixels to paint in each dimension)
		 */
		private int myShadowSize;
		
		/**
		 * Constructor
		 * 
		 * @param shadowSize Size of an actual shadow border (How many pixels to paint in each dimension)
		 */
		public ShadowPopupMenuBorder(int shadowSize) {
			// Only the bottom and right insets are reserved, so content is not shifted and the
			// shadow occupies a strip along those two edges.
			super(new Insets(0, 0, shadowSize, shadowSize));
			myShadowSize = shadowSize;
			// The snapshot is shared, so the shadow size of the most recently constructed border
			// sets the capture width for every shadow border.
			NetBorderFactory.getBorderSnapshot().setWidth(shadowSize);
		}
		
		/**
         * Constructor. Uses a shadow size of 3 pixels.
		 */
		public ShadowPopupMenuBorder() {
			this(3);
		}
		
		
		public void paintBorder(Component component, Graphics g, int x, int y, int w, int h) {
            // Both snapshot images are drawn first so the shadow lines painted afterwards blend
            // over the captured background.
            g.translate(x, y);

            if (getBorderSnapshot().getBeneathSnapshot() != null) 
                g.drawImage(getBorderSnapshot().getBeneathSnapshot(), x, y + h - myShadowSize, component);
            
            if (getBorderSnapshot().getRightwardSnapshot() != null) 
                g.drawImage(getBorderSnapshot().getRightwardSnapshot(), x + w - myShadowSize, y, component);

			g.setColor(getShadowWithAlpha(DEFAULT_ALPHA));
			int step = 0;
			// Runs from the innermost line (i = shadowSize, at h - shadowSize) out to the edge (i
			// = 0). With size 3, every pass has i < 4, so step runs 1 to 4 and the alpha values
			// are 120, 80, 40 and 0; DEFAULT_ALPHA itself is used only for shadow sizes above 3.
			for (int i = myShadowSize; i >= 0; i--) {
				
				/* The outermost lines fade out */
				if (i < 4) {
					step++;
					int alpha = DEFAULT_ALPHA - step * ALPHA_STEP;
					
					if (alpha < 0) {
						alpha = 0;
					}
					Color c = getShadowWithAlpha(alpha);
					g.setColor(c);	
				}

				/* Bottom line, corner pixel and right line */
				g.drawLine(myShadowSize - 1 + step, h - i, w - i - 2, h - i);
				// Fills the corner pixel joining the bottom line, which stops at w - i - 2, to the
				// right line at x = w - i.
				g.drawLine(w - i - 1, h - i, w - i - 1, h - i - 1);
				g.drawLine(w - i, myShadowSize - 1 + step, w - i, h - i - 1);
			}
		}
		
		
		/**
		 * A utility method for returning a shadow color with a given alpha.
		 * 
		 * @param alpha requested alpha value.
		 * @return modified shadow color with requested alpha.
		 */
		private Color getShadowWithAlpha(int alpha) {
			// Keeps the theme shadow RGB and swaps in the requested alpha, creating a new Color on
			// each call.
			return new Color(NetTheme.COLOR_SHADOW.getRed(), 
					NetTheme.COLOR_SHADOW.getGreen(),
					NetTheme.COLOR_SHADOW.getBlue(),
					alpha);
		}
		
	}
	
	
	/**
	 * Supplies insets only; AbstractBorder's paintBorder paints nothing, so this border just
	 * reserves room for the label and percentage text.
	 */
	private static class ProgressBarBorder extends AbstractBorder implements UIResource {
		
		@Override
		public Insets getBorderInsets(Component c, Insets insets) {
			// All four fields are reset first because the caller's Insets object may hold values
			// from an earlier call.
			insets.top = 0;
			insets.right = 0;
			insets.left = 0;
			insets.bottom = 0;
			
			// Only valid on a JProgressBar; any other component makes this cast throw.
			JProgressBar comp = (JProgressBar) c; 
			
			// vertical bars
			if (comp.getOrientation() == JProgressBar.VERTICAL) {
				return insets;
			}
			
			// When the client property is absent it counts as true, meaning the string is drawn on
			// the track.
			boolean stringPaintedOnTrack = ClientPropertyUtil.booleanValue(
					comp, "OrangeTouch.stringPaintedOnTrack", true);
			FontMetrics fm = comp.getFontMetrics(comp.getFont());
			
			if (!stringPaintedOnTrack) {
				// A label off the track needs one text line plus 3 pixels above the bar; a
				// 15-pixel font height gives a top inset of 18.
				insets.top += (fm.getHeight() + 3);
			}
			
			boolean percentsPainted = ClientPropertyUtil.booleanValue(comp, 
					"OrangeTouch.percentPainted");
			// On the track the right inset is the width of "100%", the widest percentage text,
			// plus 5; off the track the bottom gets 6 + descent + height, so descent 4 and height
			// 15 give 25.
			if (percentsPainted) {
				if (stringPaintedOnTrack) {
					insets.right = 5 + comp.getFontMetrics(
							comp.getFont()).stringWidth("100%");
					
				} else {
					insets.bottom = 6 + fm.getDescent() + 
							fm.getHeight();
				}
			}
			return insets;
		}
		
		@Override
		public Insets getBorderInsets(Component c) {
			return getBorderInsets(c, new Insets(0, 0, 0, 0));
		}
		
	}
	
	
	// -----------------------------------------------------------------------
	// BASIC BUTTONS RELATED BORDERS ...
	// -----------------------------------------------------------------------
	
	/**
	 * Border for toggle buttons, including members of segmented button groups. It is built on top of NetButtonBorder.
	 */
	private static class ToggleButtonBorder extends NetButtonBorder {

		
		@Override
		public Insets getBorderInsets(Component comp) {
			return getBorderInsets(comp, new Insets(0, 0, 0, 0));
		}
		
		@Override
		public Insets getBorderInsets(Component comp, Insets newInsets) {
			
			// The NetButtonBorder insets are computed first and returned unchanged for horizontal
			// segments and for components that are not JComponents.
			Insets result = super.getBorderInsets(comp, newInsets);
			
			boolean isHorizontal = true;
			if (comp instanceof JComponent) {
				// The orientation comes from a client property and defaults to HORIZONTAL when
				// absent.
				isHorizontal = JToggleButton.HORIZONTAL == ClientPropertyUtil.integerValue((JComponent)comp,
						"OceanTouch.segmentOrientation", JToggleButton.HORIZONTAL);
				if (isHorizontal) {
					return result;
				}
				
				Object position = ((JComponent) comp).getClientProperty("JToggleButton.segmentPosition");
				boolean isFirstButton = "first".equals(position);
				boolean isMiddleButton = "middle".equals(position);
				boolean isLastButton = "last".equals(position);
				
				// For vertical segments the returned object is newInsets, with only the edges
				// shared with a neighbour set to 1: the bottom of the first, the top of the last,
				// and both for a middle segment.
				if (isFirstButton) {
					newInsets.bottom = 1;
				} else if (isMiddleButton) {
					newInsets.bottom = 1;
					newInsets.top = 1;
				} else if (isLastButton) {
					newInsets.top = 1;
				}
				
				return newInsets;
				
			} else {
				return result;
			}
		}
		
		
		@Override
		public void paintBorder(Component comp, Graphics graphics, int x, int y, int w, int h) {
				
				// Order matters: the highlight is painted first, then the outline over it, then
				// the drop shadow, and finally the separator lines, so the separators stay visible
				// on top.
				Graphics2D g2d = (Graphics2D) graphics;
				AbstractButton b = (AbstractButton) comp; 
				ButtonModel model = b.getModel();
		        Object type = b.getClientProperty("OrangeTouch.visualVariant");

		        // Pressed needs armed as well, so dragging the pointer off a held button drops the
		        // pressed look.
		        boolean isPressed = model.isPressed() && model.isArmed();
		        boolean isSelected = model.isSelected();
		        boolean isHover = model.isRollover();		        
		        boolean isFocus = b.isFocusOwner() && b.isFocusPainted();
		        boolean isAlternate = "alternate1".equals(type) || "alternate2".equals(type);

		        Object position = b.getClientProperty("JToggleButton.segmentPosition");
		        boolean isFirstButton = "first".equals(position);
		        boolean isMiddleButton = "middle".equals(position);
		        boolean isLastButton = "last".equals(position);
		        boolean isHorizontal = JToggleButton.HORIZONTAL == ClientPropertyUtil.integerValue(b,
		        		"OceanTouch.segmentOrientation", JToggleButton.HORIZONTAL);

				int width;
				int height;
				int xPos;
				int yPos;
				int highlightWidth;
				int highlightX;

		        Color outlineColor = UIManager.getColor("Button.outlineColor");
		        
		        // Disabled buttons always use the disabled outline color, whatever their model
		        // state.
		        if (model.isEnabled()) {
		        	outlineColor = getOutlineColor(h, g2d, b, outlineColor, type,
							isPressed, isSelected, isHover, isFocus, position);
		        } else {
			        outlineColor = NetTheme.getDisabledComponentOutlineColor();
		        }
		        
		        /* Segments extend their outline beyond the edges shared with neighbouring segments. */
				width = b.getWidth();
				height = b.getHeight();
				xPos = 0;
				yPos = 0;

				// The highlight spans the full width by default; a standalone button is inset by 6
				// on each side, so w = 80 gives a line from 6 to 73.
				highlightX = 0;
				highlightWidth = w - 1;

				int heightOffset = 12;
				
				if (isFirstButton) {      
					if (isHorizontal) {
						width += 1000;
						highlightX = 5;
						highlightWidth -= highlightX;
					} else {
						height += heightOffset;
						highlightX = 5;
						highlightWidth -= highlightX;
					}
				} else  {
					if (isMiddleButton) {        
						if (isHorizontal) {
							xPos -= 1000;
							width += 2000;
						} else {
							yPos -= heightOffset;
							height += 2 * heightOffset;
						}
					} else if (isLastButton) {
						if (isHorizontal) {
							xPos -= 1000;
							width += 1000;
							highlightWidth -= ComponentUtils.isSmall(b) ? 5 : 6;
						} else {
							yPos -= heightOffset;
							height += heightOffset;
							highlightWidth -= ComponentUtils.isSmall(b) ? 5 : 6;
						}
					} else {
						highlightX += 6;
						highlightWidth -= 12;
					}
				}

				/* Paint pressed highlight */
				paintHighlight(graphics, model, isPressed, isSelected, isAlternate,
						isMiddleButton, isLastButton, isFirstButton, isHorizontal, width, highlightX, highlightWidth);


				/* Paint border outline */
				if (outlineColor == null) {
					Color gradient[] = (Color[]) UIManager.get("Button.pressedOutlineGradient");
					NetUtils.drawButtonOutline(graphics, b, xPos, yPos, width, height, gradient);  
				} else {
					Color gradient[] = new Color[] {outlineColor};
					NetUtils.drawButtonOutline(graphics, b, xPos, yPos, width, height, gradient);  
				}

				paintDropShadow(x, y, w, h, g2d, b, isFirstButton, isMiddleButton, isLastButton, isHorizontal);

				paintAdditionalBorders(b, graphics, h, outlineColor, isFirstButton, isMiddleButton, isLastButton, isHorizontal);
		}
		
		
		/**
		 * Chooses the outline by priority: hover, then focus, then pressed or selected, then the
		 * default outline. A plain pressed or selected button returns null to ask for the gradient
		 * outline.
		 */
		private static Color getOutlineColor(int h, Graphics2D g2d, AbstractButton b, Color outlineColor, Object type, boolean isPressed, boolean isSelected, boolean isHover, boolean isFocus, Object position) {
			if (isHover) {
				return NetTheme.getHoverColor();				            		
			} else if (isFocus) {
				return (UIManager.getColor("ToggleButton.focusOutline"));
			} else if (isPressed || isSelected) {
				if ("alternate1".equals(type)) {
	            	return UIManager.getColor("ToggleButton.alternate1PressedOutline");
	            } else if ("alternate2".equals(type)) {
	            	return UIManager.getColor("ToggleButton.alternate2PressedOutline");
	            }
	            else {
	            	return null;
	            }
			} else {
				return UIManager.getColor("Button.outlineColor");
			}
		}
		
		
		/**
		 * Draws the inner shadow of a pressed or selected non-alternate button. Horizontal buttons
		 * get lines at y = 2 and y = 3, the second running from one pixel further left to two
		 * further right; vertical buttons get two lines near the top, lowered by one pixel and
		 * indented by 2 on each side for the first segment.
		 */
		private void paintHighlight(Graphics graphics, ButtonModel model,
				boolean isPressed, boolean isSelected, boolean isAlternate,
				boolean isMiddleButton, boolean isLastButton,
				boolean isFirstButton, boolean isHorizontal, int width,
				int highlightX, int highlightWidth) {
			
			if (!isAlternate) {
				if (isPressed || isSelected) {
					if (model.isEnabled()) {
						if (isHorizontal) {
							graphics.setColor(UIManager.getColor("Button.pressedHighlight1"));
							graphics.drawLine(highlightX, 2, highlightX + highlightWidth, 2);
							graphics.setColor(UIManager.getColor("Button.pressedHighlight2"));
							graphics.drawLine(highlightX - 1, 3, highlightX + highlightWidth + 2, 3);
						} else {
							int offset = isFirstButton ? 1 : 0;
							int xOffset = isFirstButton ? 2 : 0;
							graphics.setColor(UIManager.getColor("Button.pressedHighlight1"));
							graphics.drawLine(2 + xOffset, 1 + offset, width - 3 - 2 * xOffset, 1 + offset);

							graphics.setColor(UIManager.getColor("Button.pressedHighlight2"));
							if (isFirstButton) {
								graphics.drawLine(2 + xOffset, 2 + offset, width - 1 - 2 * xOffset, 2 + offset);
							} else {
								graphics.drawLine(2 + xOffset, 2 + offset, width - 4 - 2 * xOffset, 2 + offset);
							}
						}
					} else {
						// Disabled selected buttons get only the first highlight line, in the
						// disabled color.
						graphics.setColor(UIManager.getColor("ToggleButton.disabledPressedHighlight1"));
						graphics.drawLine(highlightX, 2, highlightX + highlightWidth, 2);
					}
				}
			}
		}
		
		
		/**
		 * Draws the separators between segments in the outline color, or in the theme outline
		 * color when the pressed gradient was used.
		 */
		private void paintAdditionalBorders(AbstractButton comp, Graphics graphics, int height, Color outlineColor,
				boolean isFirstButton, boolean isMiddleButton, boolean isLastButton, boolean isHorizontal) {

			ButtonModel model = comp.getModel();
			boolean isHover = model.isRollover();
			boolean isFocus = comp.isFocusOwner() && comp.isFocusPainted();
			
			graphics.setColor(outlineColor == null ? NetTheme.getComponentOutlineColor() : outlineColor);
			
			int width = comp.getWidth();
			boolean isFirstOrMiddle = isFirstButton || isMiddleButton;
			boolean isMiddleOrLast = isMiddleButton || isLastButton;
			
			if (isHorizontal) {
				paintHorizontalAdditionalBorders(comp, graphics, height, isHover, isFocus, width, isFirstOrMiddle, isMiddleOrLast);
			} else {
				paintVerticalAdditionalBorders(comp, graphics, height, isHover, isFocus, width, isFirstOrMiddle, isMiddleOrLast);
			}
		}


		protected void paintVerticalAdditionalBorders(AbstractButton comp, Graphics graphics, int height, boolean isHover,
				boolean isFocus, int width, boolean isFirstOrMiddle, boolean isMiddleOrLast) {

			// First and middle segments draw their lower separator only when hovered, or when
			// focused inside a TabButtonPanel whose next button is not hovered.
			if (isFirstOrMiddle) {
				if (isHover) {
					graphics.drawLine(2, height - 1, width - 3, height - 1);
				} else if (isFocus && isInTabPanelAndNextButtonHovered(comp)) {
					graphics.drawLine(2, height - 1, width - 3, height - 1);
				}
			}

			if (isMiddleOrLast) {
				// A selected middle or last segment draws its top separator in the first
				// pressed-gradient color so it matches its own outline.
				if (comp.isSelected()) {
					Color upper = ((Color [])UIManager.get("Button.pressedOutlineGradient"))[0];
					graphics.setColor(upper);
				}
				graphics.drawLine(2, 0, width - 3, 0);
			}
		}


		protected void paintHorizontalAdditionalBorders(AbstractButton comp, Graphics graphics, int height, boolean isHover,
				boolean isFocus, int width, boolean isFirstOrMiddle, boolean isMiddleOrLast) {

			// The right separator runs from y = 1 to height - 4, within the horizontal outline.
			if (isFirstOrMiddle) {
				if (isHover) {
					graphics.drawLine(width - 1, 1, width - 1, height - 4);
				} else if (isFocus && isInTabPanelAndNextButtonHovered(comp)) {
					graphics.drawLine(width - 1, 1, width - 1, height - 4);
				}
			}

			if (isMiddleOrLast) {
				// Middle and last segments always draw a left separator at x = 0.
				graphics.drawLine(0, 1, 0, height - 4);
			}
		}


		/**
		 * True only when the parent is a TabButtonPanel that reports the following button as not
		 * hovered; the cast assumes the component is a JToggleButton.
		 */
		private boolean isInTabPanelAndNextButtonHovered(AbstractButton comp) {
			Container parent = comp.getParent();
			return parent instanceof TabButtonPanel 
					&&  !((TabButtonPanel)parent).isNextButtonHovered((JToggleButton)comp);
		}
		
		
		/**
		 * Extends the shadow bounds by 1000 pixels across shared edges in either orientation,
		 * matching the outline overshoot; disabled buttons get no drop shadow.
		 */
		private void paintDropShadow(int x, int y, int w, int h, Graphics2D g2d, AbstractButton b, boolean isFirstButton, boolean isMiddleButton, boolean isLastButton, boolean isHorizontal) {
			if (!b.isEnabled()) {
				return;
			}
			
			if (isFirstButton) {
				if (isHorizontal) {
					w = w + 1000;
				} else {
					h = h + 1000;
				}
			} else if (isMiddleButton) {
				if (isHorizontal) {
					x = x - 1000;
					w = w + 2000;
				} else {
					y = y - 1000;
					h = h + 2000;
				}
			} else if (isLastButton) {
				if (isHorizontal) {
					x = x - 1000;
					w = w + 1000;
				} else {
					y = y - 1000;
					h = h + 1000;
				}
			}
			
			NetUtils.paintDropShadow(g2d, b, x, y, w, h);
		}
	}
	
	
	private static class TabbedPaneScrollButtonBorder extends BaseBorder {
		
		public TabbedPaneScrollButtonBorder() {
			super(new Insets(1, 1, 1, 1));
		}
		
		public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
			JButton button = (JButton) c; 	
			ButtonModel model = button.getModel();
			
			boolean isPressed = model.isPressed() && model.isArmed();
			
			/* Paint outline */
			Color lightShadow = NetLookAndFeel.getWhite();
			Color upperShadow;
			Color lowerShadow;
			
			// Pressing swaps the colors, dark on the top-left and white on the bottom-right, so
			// the button looks sunken.
			if (isPressed) {
				upperShadow = NetLookAndFeel.getControlDarkShadow();
				lowerShadow = lightShadow;
			} else {
				upperShadow = lightShadow;
				lowerShadow = NetTheme.COLOR_GRAY_13;
			}
			
			// Passes w - 1 and h - 1 because the rectangle is given by its last pixel coordinates.
			NetUtils.draw3DShadowRect(g, upperShadow, lowerShadow, x, y, w - 1, h - 1);
			
			/* Draw bottom left pixel */
			g.setColor(lowerShadow);
			// Paints a single corner pixel at x = 0 and y = h - 1 in the lower color, using
			// absolute coordinates rather than x and y.
			g.drawLine(0, h - 1, 0, h - 1);
		}
	}
	
	
	/**
	 * Border used on editable combo boxes located in cell editors 
	 * in editable tables. 
	 */
	private static class EditableComboBoxTableBorder extends BaseBorder {
		
		public EditableComboBoxTableBorder() {
			super(new Insets(1, 1, 1, 1));
		}
		
		public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
			JComponent button = (JComponent) c; 	
			// Disabled combo boxes get no outline.
			if (button.isEnabled()) {
				
				/* Draw rounded outline */
				g.setColor(UIManager.getColor("ComboBox.Table.EditableBorder"));
				
				// The rounded rectangle starts 1000 pixels to the left, so only the right end
				// shows rounded corners of radius 10, between y = 1 and h - 2.
				Shape outlineShape = NetUtils.getRoundedRect(button, x - 1000, 1, 1000 + w - 1, h - 2, 10);
				((Graphics2D)g).draw(outlineShape);
			}
		}
	}
	
	
	// -----------------------------------------------------------------------
	// MENU RELATED BORDERS ...
	// -----------------------------------------------------------------------

	private static class MenuBorder extends AbstractBorder {
		/**
		 * Corner size, in pixels, of the open menu's shadow and of the insets that leave room for
		 * it.
		 */
		private static int ROUNDING = 14;
		
		
		@Override
		public Insets getBorderInsets(Component comp) {
			return getBorderInsets(comp, new Insets(0, 0, 0, 0));
		}
		
		@Override
		public Insets getBorderInsets(Component comp, Insets newInsets) {
			JMenu menu = (JMenu) comp;			
			
			// A top-level menu gets a left inset of 7, a right inset of 14 and a top of 2; bottom
			// ends at 0 because the second assignment replaces the first. Submenus get no insets.
			if (menu.isTopLevelMenu()) {
				newInsets.bottom = 2;
				newInsets.top = 2;
				
				newInsets.bottom = 0;
				newInsets.left = ROUNDING / 2; 
				newInsets.right = ROUNDING;
			} else {
				newInsets.top = 0;
				newInsets.bottom = 0;            
				newInsets.right = 0;
				newInsets.left = 0;
			}
			return newInsets;
		}
		
		

		public void paintBorder(Component comp, Graphics g, int x, int y, int width, int height) {
			JMenu menu = (JMenu) comp;
			
			ButtonModel model = menu.getModel();
			// Only a top-level menu with its popup showing and its model armed, selected or rolled
			// over is painted.
			if (!menu.isTopLevelMenu()) return;
			
			if ((model.isArmed() || model.isSelected() || model.isRollover()) && menu.isPopupMenuVisible()) {
				Object oldAa = NetUtils.antiAliasingOn(g);

				Color[] colors = (Color[]) UIManager.get("PopupMenu.shadow");
				
				// The shadow rectangle is 1000 pixels taller than the menu, so its bottom edge
				// lies outside the menu's bounds and only the top and sides appear.
				NetUtils.drawDropShadow((Graphics2D)g, colors, new Insets(1, 4, 8, 4), x, y, width - ROUNDING/2, height + 1000, ROUNDING); 

				
				g.setColor(menu.getBackground());

				GeneralPath path = new GeneralPath();
				path.moveTo(0, 0);
				path.lineTo(0, ROUNDING);
				path.lineTo(ROUNDING, ROUNDING);
				path.quadTo(0, ROUNDING, 0, 0);
				// The corner shape is moved to the bottom-right, offset to (width - 11, height -
				// 14), before it is filled in the menu background after the corner shadow lines
				// are drawn.
				path.transform(AffineTransform.getTranslateInstance(width - ROUNDING + 3, height - ROUNDING));

				Color[] lineColors = (Color[]) UIManager.get("PopupMenu.cornerShadow");
				
				NetUtils.drawShadowRounding((Graphics2D)g, lineColors, width - 11, height - 7, 16, 9);
				
				
				((Graphics2D)g).fill(path);			

				// Restores the antialiasing hint saved when painting began, so later painting on
				// the same Graphics is unaffected.
				NetUtils.setAntialiasing(g, oldAa);
			}
		}
	}

	
	public static class ToolButtonBorder extends NetButtonBorder {
		
        /**
         * Paints the border of the component.
         * 
         * @param c
         *            the component to paint
         * @param g
         *            the 'graphics' object to use for painting
         * @param x
         *            the left location to start at
         * @param y
         *            the top location to start at
         * @param width
         *            the width to paint at
         * @param height
         *            the height to paint at
         */
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        	
        	// Non-button components get no border painted at all.
        	if (!(c instanceof AbstractButton)) {
        		return;
        	}
        	
    		AbstractButton b = (AbstractButton) c; 
    		// A button counts as a tool button when its toolButton client property is TRUE or its
    		// parent is a JToolBar; other buttons are painted as normal buttons.
    		boolean isToolButton = Boolean.TRUE.equals(b.getClientProperty("toolButton")) || c.getParent() instanceof JToolBar;
    		
    		if (!isToolButton) {
    			super.paintBorder(c, g, x, y, width, height);
    			return;
    		}
        	
    		ButtonModel model = b.getModel();
    		boolean isPressed = model.isPressed() && model.isArmed();
    		boolean isHovered = model.isRollover();
    		
    		// Tool buttons show their outline only while hovered or pressed; insets are not
    		// overridden here, so the same space is reserved whether or not the outline is
    		// painted.
    		if (isHovered || isPressed) {
    			super.paintBorder(c, g, x, y, width, height);    			
    		} 
        }
	}
	
	
	public static class ToggleToolButtonBorder extends ToggleButtonBorder {
		
		public ToggleToolButtonBorder() {
			super();
		}

        /**
         * Paints the border of the component.
         * 
         * @param c
         *            the component to paint
         * @param g
         *            the 'graphics' object to use for painting
         * @param x
         *            the left location to start at
         * @param y
         *            the top location to start at
         * @param width
         *            the width to paint at
         * @param height
         *            the height to paint at
         */
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        	
        	if (!(c instanceof AbstractButton)) {
        		return;
        	}
        	
    		AbstractButton b = (AbstractButton) c; 
    		boolean isToolButton = Boolean.TRUE.equals(b.getClientProperty("toolButton")) || c.getParent() instanceof JToolBar;
    		
    		if (!isToolButton) {
    			super.paintBorder(c, g, x, y, width, height);
    			return;
    		}
        	
    		ButtonModel model = b.getModel();
    		boolean isPressed = model.isPressed() && model.isArmed();
    		boolean isHovered = model.isRollover();
    		boolean isSelected = model.isSelected();
    		
    		// Unlike ToolButtonBorder, a selected tool toggle keeps its outline even when not
    		// hovered.
    		if (isHovered || isPressed || isSelected) {
    			super.paintBorder(c, g, x, y, width, height);
    		}
        }
	}
	
	
	private static class RolloverMarginBorder extends EmptyBorder {

		private RolloverMarginBorder() {
			// The inherited left, top, right and bottom fields hold 6, used as the normal default
			// padding.
			super(6, 6, 6, 6);
		}
		
		
		@Override
		public Insets getBorderInsets(Component c) {
			return getBorderInsets(c, new Insets(0, 0, 0, 0));
		}
		
		/**
		 * Returns the button's own margin if one was set, otherwise the default margin.
		 * @param c The component whose margin we want
		 * @param insets a re-useable insets object
		 * @return  the insets object
		 */
		
		@Override
		public Insets getBorderInsets(Component c, Insets insets) {
			Insets margin = null;
			if (c instanceof AbstractButton) {
				margin = ((AbstractButton) c).getMargin();         
			}

			// A UIResource margin is the look-and-feel default, so it is replaced by 3 pixels for
			// small components or 6 otherwise; a margin set by the application, such as new
			// Insets(2, 4, 2, 4), is copied unchanged.
			if (margin == null || margin instanceof UIResource) {
				if (ComponentUtils.isSmall(c)) {
					insets.left = 3;
					insets.top = 3;
					insets.right = 3;
					insets.bottom = 3;
				} else {
					insets.left   = left;
					insets.top    = top;
					insets.right  = right;
					insets.bottom = bottom;
				}
			} else {
				insets.left   = margin.left;
				insets.top    = margin.top;
				insets.right  = margin.right;
				insets.bottom = margin.bottom;
			}
			return insets;
		}
	}
	
	
	// -----------------------------------------------------------------------
	// MENU BAR RELATED BORDERS ...
	// -----------------------------------------------------------------------
	
	private static class MenuBarBorder extends BaseBorder {
		/**
		 * Both colors are read from UIManager on the first paint and then kept, so later UIManager
		 * changes do not reach this instance.
		 */
		private Color myShadowColor;
		private Color myLightShadowColor;
		
		
		public MenuBarBorder() {
			// The bottom inset of 2 holds the two lines painted below; the right inset is 16.
			super(new Insets(0, 0, 2, 16));
		}
		
		
	    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
	    	
	    	if (myShadowColor  == null) {
	    		myShadowColor = UIManager.getColor("MenuBar.borderShadow");
	    		myLightShadowColor = UIManager.getColor("MenuBar.borderLightShadow");
	    	}
	    	
	        Color oldColor = g.getColor();
	        
	        g.translate(x, y);
			g.setColor(myShadowColor);
			// A shadow line at h - 2 and a light line at h - 1 together form a two-pixel groove
			// along the bottom.
			g.drawLine(0, h - 2, w - 1, h - 2);
			g.setColor(myLightShadowColor);
			g.drawLine(0, h - 1, w - 1, h - 1);
						
			// Undoing the translation and color leaves the Graphics as the caller passed it.
			g.translate(-x, -y);
			g.setColor(oldColor);
		}
	}
	
	// -----------------------------------------------------------------------
	// INTERNAL FRAME RELATED BORDERS ...
	// -----------------------------------------------------------------------
	
	private static class InternalFrameBorder extends AbstractBorder {
		
		
		@Override
		public Insets getBorderInsets(Component comp) {
			return getBorderInsets(comp, new Insets(0, 0, 0, 0));
		}
		
		@Override
		public Insets getBorderInsets(Component comp, Insets insets) {
			
			// Fixed insets: 1 pixel at the top and 2 on each other side.
			insets.left = 2;
			insets.bottom = 2;
			insets.right = 2;
			insets.top = 1;
			return insets;
		}
		

		public void paintBorder(Component comp, Graphics g, int x, int y, int width, int height) {
			JInternalFrame frame = (JInternalFrame) comp; 			
			g.translate(x, y);
	        Color oldColor = g.getColor();
	        
			// Selected, enabled frames get the normal outline plus a gray inner line on the left
			// and a light inner line along the bottom; others get only the disabled outline.
			if (frame != null && frame.isSelected() && frame.isEnabled()) {
				// Goes through the per-color cache, so the basic border for each color is created
				// only once.
				NetBorderFactory.getBasicNetBorder(NetTheme.getComponentOutlineColor()).paintBorder(comp, g, 0, 0, width, height);

				g.setColor(NetTheme.COLOR_GRAY_55);                        
				g.drawLine(1, 1, 1, height - 2);
				
				g.setColor(NetTheme.COLOR_WHITE_20);
				g.drawLine(2, height - 2, width - 2, height - 2);
			} else {
				NetBorderFactory.getBasicNetBorder(NetTheme.getDisabledComponentOutlineColor()).paintBorder(comp, g, 0, 0, width, height);
			}
	        
			g.translate(-x, -y);
	        g.setColor(oldColor);				
		} 
	}

	
	/**
	 * Supplies insets only: 1 at the top, 2 at the sides and none at the bottom.
	 */
	private static class ToolBarBorder extends AbstractBorder {
		
		
		@Override
		public Insets getBorderInsets(Component comp) {
			return getBorderInsets(comp, new Insets(0, 0, 0, 0));
		}
		
		@Override
		public Insets getBorderInsets(Component comp, Insets insets) {
			
			insets.top = 1;
			insets.bottom = 0;
			insets.left = 2;
			insets.right = 2;
			return insets;
		}
		
	}
	
	
	// -----------------------------------------------------------------------
	// TABLES AND TABLES HEADER BORDERS ...
	// -----------------------------------------------------------------------
	
	private static class SortableTableHeaderBorder extends BaseBorder {
		
		public SortableTableHeaderBorder() {
			super(new Insets(2, 2, 2, 2));
		}
		
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			// The rounded outline is drawn first, then a 3D edge one pixel inside it, white on the
			// top-left and gray on the bottom-right.
			NetUtils.drawRoundedRect(g, NetTheme.getComponentOutlineColor(), x, y, width - 1, height - 1);
			NetUtils.draw3DShadowRect(g, NetLookAndFeel.getWhite(), NetTheme.COLOR_GRAY_13, x + 1, y + 1, width - 3, height - 3);
		}
	}
	
	

	private static class TableBorder extends AbstractBorder implements UIResource{
		/**
		 * Scratch Insets reused by paintBorder when it queries the top inset; being static, it is
		 * shared by every TableBorder.
		 */
		private static Insets DUMMY_IMSETS = new Insets(0, 0, 0, 0);
		
		@Override
		public Insets getBorderInsets(Component c) {
			return getBorderInsets(c, new Insets(0, 0, 0, 0));
		}
		
		@Override
		public Insets getBorderInsets(Component c, Insets ins) {
			// Defaults: one pixel on the left, right and bottom and none at the top; non-table
			// components keep these.
			ins.bottom = 1;
			ins.right = 1;
			ins.left = 1;
			ins.top = 0;
			
			if (!(c instanceof JTable)) {
				return ins;
			}
			
			// Inside a JViewport the table gets no insets, and paintBorder draws nothing in that
			// case.
			if (c.getParent() instanceof JViewport) {
				ins.left = 0;
				ins.right = 0;
				ins.bottom = 0;
				ins.top = 0;
				
				return ins;
			}
			
			JTable table = (JTable) c;
			// Without a header the table needs a top line of its own, so the top inset becomes 1.
			if (table.getTableHeader() == null) {
				ins.top = 1;
				
				return ins;
			}
			
			JTableHeader header = table.getTableHeader(); 
			
			// A header that is hidden, has no size or is not displayable does not draw the top
			// edge, so the border reserves and paints it; otherwise the top inset is 0.
			if (!header.isVisible() || header.getHeight() <= 0 || header.getWidth() <= 0|| !header.isDisplayable()){
				ins.top = 1;
			} else {
				ins.top = 0;
			}
			
			return ins;
		}

		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			
			// Tables inside a viewport get no painted border, matching their zero insets.
			if (c.getParent() instanceof JViewport) {
				return;
			}

			g.translate(x, y);
			Object oldAa = NetUtils.antiAliasingOn(g);
			
			Color oldColor = g.getColor();

			// Paint two dots under the table in the row background color.
			g.setColor(UIManager.getColor("Table.UnEditableRowBackground2"));
			// Single pixels at the two bottom corners are painted in the row background color.
			g.fillRect(0, height - 1, 1, 1);
			g.fillRect(width - 1, height - 1, 1, 1);
			
			g.setColor(UIManager.getColor("TableHeader.outlineColor"));
			g.drawLine(0, 0, 0, height - 1);
			g.drawLine(width - 1, 0, width - 1, height - 1);


			// Asks getBorderInsets whether the top inset is set, so the top line is painted
			// exactly when the inset reserves room for it.
			if (getBorderInsets(c, DUMMY_IMSETS).top > 0) {
				g.drawLine(0, 0, width - 1, 0);
			}


			// The cast means this border must sit on a JTable.
			JTable table = (JTable) c;
			// Only an empty table draws the bottom line, using the vertical grid color when the
			// table has a left inset and the bottom rule color otherwise.
			if (table.getRowCount() == 0) {
				Insets insets = table.getInsets();
				if (insets.left > 0) {
					g.setColor(UIManager.getColor("Table.UnEditableGridVertical"));
				} else {
					g.setColor(UIManager.getColor("Table.bottomRuleColor"));
				}
				
				g.drawLine(0, height - 1, width - 1, height - 1);
			}

			g.translate(-x, -y);
			NetUtils.setAntialiasing(g, oldAa);
			g.setColor(oldColor);
		} 
	}

	private static class SortedColumnBorder extends BaseBorder {

		public SortedColumnBorder() {
			super(new Insets(2, 2, 2, 2));
		}


		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

			Container parent = c.getParent();
			// Draws a pressed 3D edge in the parent's background color, so the component must
			// already have a parent.
			NetUtils.drawPressed3DBorder(g, parent.getBackground(), x, y, width, height);
		}
	}

    private static class DashedBorder extends AbstractBorder {

        @Override
        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        @Override
        public Insets getBorderInsets(Component c, Insets insets) {
            // One pixel on every side, matching the dashed outline drawn at (1, 1).
            insets.bottom = 1;
            insets.right = 1;
            insets.left = 1;
            insets.top = 1;
            return insets;
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            g.setColor(Color.BLACK);
            NetUtils.drawDash(g, 1, 1, width - 2, height - 2);
        }

    }
	private static class FocusedListCellBorder extends BaseBorder {

		public FocusedListCellBorder() {
			// Normal-size insets: 6 top and bottom, 9 left and 11 right.
			super(new Insets(6, 9, 6, 11));
		}							 
		

		@Override
		public Insets getBorderInsets(Component comp) {
			return getBorderInsets(comp, new Insets(0, 0, 0, 0));
		}
		
		@Override
		public Insets getBorderInsets(Component comp, Insets insets) {
			JComponent list = (JComponent) comp;
			
			// Small components use tighter insets of 4 vertically and 6 horizontally; the cast
			// requires a JComponent.
			if (ComponentUtils.isSmall(list)) {
				insets.top = 4;
				insets.left = 6;
				insets.bottom = 4;
				insets.right = 6;
				return insets;
			}
			
			return super.getBorderInsets(comp, insets);
		}

		
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			
			// The focus color is read from the current theme on every paint, so a theme change
			// takes effect at the next repaint.
			g.setColor(NetLookAndFeel.getCurrentTheme().getFocusColor());
			g.drawRect(x, y, width - 1, height - 1);
		}
	}
}
