/*
 * Builds and caches the Swing borders for this look and feel. Each public getter creates its
 * border on the first call, keeps it in a static field and returns that same object afterwards.
 * Many getters pair a painting border with an inner margin layer (MarginBorder,
 * RolloverMarginBorder or a fixed EmptyBorder): the outer layer draws the frame and the inner one
 * adds spacing. Most painters read the button, menu or combo model at paint time to choose among
 * NetUtils drawing helpers, and several reuse the blue border from getBasicNetBorder. The popup
 * shadow border and the shared BorderSnapshot work together: constructing the shadow border sets
 * the snapshot strip width, makeSnapshot captures the screen under a window, and paintBorder draws
 * those captures beneath its translucent shadow lines.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.combobox.NetComboBoxButton;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.PBorderFactory;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.table.JTableHeader;
import javax.swing.text.JTextComponent;

public class NetBorderFactory
{
	/**
	 * Cache for getBasicNetBorder(Color), holding one border per distinct color key. Color
	 * equality compares RGBA values, so two equal Color objects share one entry. Entries are never
	 * removed.
	 */
	private static Map theCustomBasicNetBorders = new HashMap();
	private static Border theButtonBorder;
	private static Border theToggleButtonBorder;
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
	private static BorderSnapshot theBorderSnapshot;
	private static Border theTableBorder;
	private static Border theSortedColumnBorder;
	private static Border theTabbedPaneScrollButtonBorder;
	private static Border theEditableComboBoxTableBorder;
	private static Border theFocusedListCellBorder;
	private static Border theProgressBarBorder;
	private static Border theInternalFrameBorder;
	/**
	 * Class used to locate the asterisk image resource. StripedTextFieldBorder fills it through
	 * loadClass the first time it is needed.
	 */
	static Class netIconFactoryClass;

	/**
	 * Not instantiable: callers use only the static getters and the nested border classes.
	 */
	private NetBorderFactory ()
	{
	}

	public static Border getButtonBorder()
	{
		// Lazy creation. The first call builds the border, and every later call returns the same
		// object, so all components share it. The painters read component state from the Component
		// argument at paint time, so sharing one object still paints each component correctly.
		if ( theButtonBorder == null )
		{
			// The CompoundBorderUIResource wrapper marks the border as a look-and-feel default.
			// MarginBorder adds the button's own margin inside ButtonBorder's 2-pixel frame.
			theButtonBorder = new BorderUIResource.CompoundBorderUIResource ( new ButtonBorder(), new BasicBorders.MarginBorder() );
		}
		return theButtonBorder;
	}

	public static Border getInternalFrameBorder()
	{
		if ( theInternalFrameBorder == null )
		{
			// Only the frame painter is wrapped here, with no margin layer; its insets alone set
			// the space around the frame's contents.
			theInternalFrameBorder = new BorderUIResource ( new InternalFrameBorder() );
		}
		return theInternalFrameBorder;
	}

	public static Border getListCellBorder()
	{
		if ( theFocusedListCellBorder == null )
		{
			theFocusedListCellBorder = new FocusedListCellBorder();
		}
		return theFocusedListCellBorder;
	}


	public static Border getToggleButtonBorder()
	{
		if ( theToggleButtonBorder == null )
		{
			theToggleButtonBorder = new BorderUIResource.CompoundBorderUIResource ( new ToggleButtonBorder(), new BasicBorders.MarginBorder() );
		}
		return theToggleButtonBorder;
	}

	public static Border getPopupMenuBorder()
	{
		if ( thePopupMenuBorder == null )
		{
			thePopupMenuBorder = new BorderUIResource ( new PopupMenuBorder() );
		}
		return thePopupMenuBorder;
	}

	public static Border getProgressBarBorder()
	{
		if ( theProgressBarBorder == null )
		{
			// ProgressBarBorder is the outer layer, so the text space it reserves lies outside the
			// blue frame drawn by the inner basic border.
			theProgressBarBorder = new BorderUIResource.CompoundBorderUIResource ( new ProgressBarBorder(), getBasicNetBorder() );
		}
		return theProgressBarBorder;
	}

	public static Border getTabbedPaneScrollButtonBorder()
	{
		if ( theTabbedPaneScrollButtonBorder == null )
		{
			// This getter returns a plain CompoundBorder, which is not a UIResource, even though
			// its painting layer implements UIResource through BaseBorder.
			theTabbedPaneScrollButtonBorder = new CompoundBorder ( new TabbedPaneScrollButtonBorder(), new BasicBorders.MarginBorder() );
		}
		return theTabbedPaneScrollButtonBorder;
	}

	public static Border getComboBoxEditableTableBorder()
	{
		if ( theEditableComboBoxTableBorder == null )
		{
			theEditableComboBoxTableBorder = new CompoundBorder ( new EditableComboBoxTableBorder(), new BasicBorders.MarginBorder() );
		}
		return theEditableComboBoxTableBorder;
	}

	public static Border getBasicNetBorder()
	{
		if ( theBasicNetBorder == null )
		{
			// Default blue frame, reused by the popup menu, tool button, menu and text field
			// painters. getBasicNetBorder(COLOR_BLUE_5) builds and caches a separate object of its
			// own.
			theBasicNetBorder = new BorderUIResource ( PBorderFactory.getBasicNetBorder ( NetTheme.COLOR_BLUE_5 ) );
		}
		return theBasicNetBorder;
	}

	public static Border getShadowInnerBorder()
	{
		if ( theShadowInnerBorder == null )
		{
			// Zero insets, so ShadowPopupMenuBorder's own insets alone decide the shadow border's
			// size.
			theShadowInnerBorder = BorderFactory.createEmptyBorder();
		}
		return theShadowInnerBorder;
	}

	public static Border getBasicNetBorder ( Color color )
	{
		// The first request for a color builds the border through PBorderFactory and stores it;
		// later requests with an equal color return the stored object.
		if ( !theCustomBasicNetBorders.containsKey ( color ) )
		{
			theCustomBasicNetBorders.put ( color, new BorderUIResource ( PBorderFactory.getBasicNetBorder ( color ) ) );
		}
		return ( Border ) theCustomBasicNetBorders.get ( color );
	}

	public static Border getTextFieldBorder()
	{
		if ( theTextFieldBorder == null )
		{
			theTextFieldBorder = new BorderUIResource.CompoundBorderUIResource ( new StripedTextFieldBorder(), new BasicBorders.MarginBorder() );
		}
		return theTextFieldBorder;
	}

	public static Border getComboBoxBorder()
	{
		if ( theComboBoxBorder == null )
		{
			theComboBoxBorder = new BorderUIResource.CompoundBorderUIResource ( new ComboBoxBorder(), new BasicBorders.MarginBorder() );
		}
		return theComboBoxBorder;
	}

	public static Border getComboBoxEditorBorder()
	{
		if ( theComboBoxEditorBorder == null )
		{
			// The empty outer layer draws nothing, so the combo editor gets only its margin
			// spacing and no frame.
			theComboBoxEditorBorder = new CompoundBorder ( BorderFactory.createEmptyBorder(), new BasicBorders.MarginBorder() );
		}
		return theComboBoxEditorBorder;
	}

	public static Border getComboBoxButtonBorder()
	{
		if ( theComboBoxButtonBorder == null )
		{
			theComboBoxButtonBorder = BorderFactory.createCompoundBorder ( new ComboBoxButtonBorder(),
					new BasicBorders.MarginBorder() );

		}
		return theComboBoxButtonBorder;
	}

	public static Border getShadowBorder()
	{
		if ( theShadowBorder == null )
		{
			// The no-argument ShadowPopupMenuBorder uses a 3-pixel shadow. Constructing it also
			// sets the shared snapshot width to 3.
			theShadowBorder = new CompoundBorder ( new ShadowPopupMenuBorder(), getShadowInnerBorder() );
		}
		return theShadowBorder;
	}

	public static Border getMenuBorder()
	{
		if ( theMenuBorder == null )
		{
			theMenuBorder = new BorderUIResource.CompoundBorderUIResource ( new MenuBorder(), new BasicBorders.MarginBorder() );
		}
		return theMenuBorder;
	}

	public static Border getMenuItemBorder()
	{
		if ( theMenuItemBorder == null )
		{
			// Menu items draw no frame; they get only their margin as spacing.
			theMenuItemBorder = new BorderUIResource ( new BasicBorders.MarginBorder() );
		}
		return theMenuItemBorder;
	}

	public static Border getMenuBarBorder()
	{
		if ( theMenuBarBorder == null )
		{
			// Not wrapped, but MenuBarBorder is already a UIResource because it extends
			// BaseBorder.
			theMenuBarBorder = new MenuBarBorder();
		}
		return theMenuBarBorder;
	}

	public static Border getPanelBorder()
	{
		if ( thePanelBorder == null )
		{
			thePanelBorder = new BorderUIResource ( new NetPanelBorder() );
		}
		return thePanelBorder;
	}

	public static Border getToolButtonBorder()
	{
		if ( theToolButtonBorder == null )
		{
			// RolloverMarginBorder replaces MarginBorder. A margin that application code set on
			// the button is kept, while a default UIResource margin collapses to zero.
			theToolButtonBorder = new BorderUIResource.CompoundBorderUIResource ( new ToolButtonBorder(), new RolloverMarginBorder() );
		}
		return theToolButtonBorder;
	}

	public static Border getToggleToolButtonBorder()
	{
		if ( theToggleToolButtonBorder == null )
		{
			theToggleToolButtonBorder = new BorderUIResource.CompoundBorderUIResource ( new ToggleToolButtonBorder(), new RolloverMarginBorder() );
		}
		return theToggleToolButtonBorder;
	}

	public static Border getToolBarBorder()
	{
		if ( theToolBarBorder == null )
		{
			theToolBarBorder = new BorderUIResource.CompoundBorderUIResource ( new ToolBarBorder(), new BasicBorders.MarginBorder() );
		}
		return theToolBarBorder;
	}

	public static Border getSortableTableHeaderBorder()
	{
		if ( theSortableTableHeaderBorder == null )
		{
			// The insets add up: 2 from the frame plus 0 or 3 from the EmptyBorder. That gives 2
			// at the top and bottom and 5 on the left and right.
			theSortableTableHeaderBorder = new BorderUIResource.CompoundBorderUIResource ( new SortableTableHeaderBorder(), new EmptyBorder(
					0, 3, 0, 3 ) );
		}
		return theSortableTableHeaderBorder;
	}

	public static BorderSnapshot getBorderSnapshot()
	{
		if ( theBorderSnapshot == null )
		{
			// One snapshot is shared by every ShadowPopupMenuBorder, so the width and captures are
			// whatever the last setWidth or makeSnapshot call left.
			theBorderSnapshot = new NetBorderFactory.BorderSnapshot();
		}
		return theBorderSnapshot;
	}

	public static Border getTableBorder()
	{

		if ( theTableBorder == null )
		{
			theTableBorder = new TableBorder();
		}
		return theTableBorder;
	}

	public static Border getSortedColumnBorder()
	{
		if ( theSortedColumnBorder == null )
		{
			theSortedColumnBorder = new BorderUIResource.CompoundBorderUIResource ( new SortedColumnBorder(), new EmptyBorder( 0, 3, 0, 3 ) );
		}
		return theSortedColumnBorder;
	}

	/**
	 * Fixed-inset base class. getBorderInsets(Component) returns the stored Insets object itself,
	 * while the two-argument form copies the values into the caller's object.
	 */
	private static abstract class BaseBorder extends AbstractBorder implements UIResource
	{
		protected Insets myInsets;

		protected BaseBorder()
		{
			// Default inset of 2 pixels on every side.
			this( new Insets( 2, 2, 2, 2 ) );
		}

		protected BaseBorder( Insets insets )
		{
			myInsets = insets;
		}

		public Insets getBorderInsets( Component c )
		{
			return myInsets;
		}

		public Insets getBorderInsets( Component c, Insets insets )
		{
			insets.top = myInsets.top;
			insets.left = myInsets.left;
			insets.bottom = myInsets.bottom;
			insets.right = myInsets.right;
			return insets;
		}

		/**
		 * Not opaque: the painters cover only some pixels of the inset area, so Swing must paint
		 * what lies behind the border.
		 */
		public boolean isBorderOpaque()
		{
			return false;
		}
	}

	private static class ButtonBorder extends BaseBorder
	{
		public ButtonBorder()
		{
			super( new Insets( 2, 2, 2, 2 ) );
		}

		public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
		{
			// Only AbstractButton components are accepted; any other component type raises
			// ClassCastException.
			AbstractButton b = ( AbstractButton ) c;
			ButtonModel model = b.getModel();
			// The parent's background is passed to every NetUtils helper below.
			Color parentBg = NetUtils.getParentBackground( c );
			if ( model.isEnabled() )
			{
				// Pressed counts only while the model is also armed. If the mouse is dragged off a
				// held button, the model stays pressed but not armed, and the normal border is
				// drawn.
				boolean isPressed = model.isPressed() && model.isArmed();
				boolean isDefault = false;

				if ( b instanceof JButton )
				{
					isDefault = ( ( JButton ) b ).isDefaultButton();
				}


				// Order of precedence: pressed first, then default button or rollover (blue
				// rounded outline), then the plain button border. A disabled model skips all of
				// these.
				if ( isPressed )
				{
					NetUtils.drawPressed3DBorder( g, parentBg, x, y, width, height );
				}
				else if ( isDefault || model.isRollover() )
				{
					NetUtils.drawRoundedRect( g, NetTheme.COLOR_BLUE_5, parentBg, x, y, width - 1, height - 1 );
				}
				else
				{
					NetUtils.drawButtonBorder( g, parentBg, x, y, width, height );
				}
			}
			else
			{
				NetUtils.drawDisabledBorder( g, parentBg, x, y, width, height );
			}
		}
	}

	/**
	 * Inherits the 2-pixel insets from ButtonBorder's constructor and only overrides painting.
	 */
	private static class ToggleButtonBorder extends ButtonBorder
	{
		public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
		{
			AbstractButton b = ( AbstractButton ) c;
			ButtonModel model = b.getModel();
			Color parentBg = NetUtils.getParentBackground( c );
			boolean isSelected = model.isSelected();

			if ( model.isEnabled() )
			{
				boolean isPressed = model.isPressed() && model.isArmed();
				// A selected toggle keeps the pressed look after release. The blue rollover
				// outline appears only on an unselected, unpressed button.
				if ( isPressed || isSelected )
				{
					NetUtils.drawPressed3DBorder( g, parentBg, x, y, width, height );
				}
				else if ( !model.isRollover() )
				{
					NetUtils.drawButtonBorder( g, parentBg, x, y, width, height );
				}
				else
				{
					NetUtils.drawRoundedRect( g, NetTheme.COLOR_BLUE_5, parentBg, x, y, width - 1, height - 1 );
				}
			}
			else
			{
				NetUtils.drawDisabledBorder( g, parentBg, x, y, width, height );
			}
		}
	}

	private static class PopupMenuBorder extends BaseBorder
	{
		public PopupMenuBorder()
		{
			// Insets of top 2, left 1, bottom 1 and right 2 leave room for the frame plus the
			// inner white top line and gray right line drawn below.
			super( new Insets( 2, 1, 1, 2 ) );
		}

		public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
		{
			// The frame is painted first, and the two inner lines are drawn over it: a white one
			// at row y+1 and a gray one at column x+width-2.
			NetBorderFactory.getBasicNetBorder().paintBorder( c, g, x, y, width, height );
			g.setColor( NetLookAndFeel.getWhite() );
			g.drawLine( x + 1, y + 1, x + width - 2, y + 1 );
			g.setColor( NetTheme.COLOR_GRAY_13 );
			g.drawLine( x + width - 2, y + 1, x + width - 2, y + height - 2 );
			// Popups opened from a JMenu get blue corner pixels chosen by the invoker. A submenu
			// marks the bottom-left corner. A top-level menu wider than its popup marks the
			// top-right corner; MenuBorder marks its own bottom-right pixel in the opposite case.
			if ( c instanceof JPopupMenu && ( ( JPopupMenu ) c ).getInvoker() instanceof JMenu )
			{
				JMenu invoker = ( JMenu ) ( ( JPopupMenu ) c ).getInvoker();
				g.setColor( NetTheme.COLOR_BLUE_5 );
				g.drawLine( x, y, x, y );
				if ( !invoker.isTopLevelMenu() )
				{
					g.drawLine( x, y + height - 1, x, y + height - 1 );
				}
				else
				{
					if ( invoker.getWidth() > c.getWidth() )
					{
						g.drawLine( x + width - 1, y, x + width - 1, y );
					}
				}
			}
		}
	}

	/**
	 * Paints nothing. Horizontal bars get space reserved around the track for their label and
	 * percent text, read from two client properties.
	 */
	private static class ProgressBarBorder extends AbstractBorder
	{
		public Insets getBorderInsets( Component c, Insets insets )
		{
			insets.top = 0;
			insets.right = 0;
			insets.left = 0;
			insets.bottom = 0;

			// Vertical bars get zero insets on every side.
			if ( ( ( JProgressBar ) c ).getOrientation() == JProgressBar.VERTICAL ) return insets;

			boolean paintedOnTrack = ClientPropertyUtil.booleanValue( ( JProgressBar ) c, "OrangeTouch.stringPaintedOnTrack" );
			FontMetrics fm = ( ( JProgressBar ) c ).getFontMetrics( ( ( JProgressBar ) c ).getFont() );

			if ( !paintedOnTrack )
			{
				// The label sits above the track. With a descent of 3 and a height of 15, the top
				// inset is 6 + 3 + 15 = 24.
				insets.top = 6 + fm.getDescent() + fm.getHeight();
			}

			if ( ClientPropertyUtil.booleanValue( ( JProgressBar ) c, "OrangeTouch.percentPainted" ) )
			{
				if ( paintedOnTrack )
				{
					// The percent text goes on the track row, so the right inset is 5 plus the
					// pixel width of the string "100%" in the bar's font.
					insets.right = 5 + ( ( JProgressBar ) c ).getFontMetrics( ( ( JProgressBar ) c ).getFont() ).stringWidth( "100%" );
				}
				else
				{
					// The percent text goes below the track, so the bottom inset reserves the same
					// height as the label's top inset.
					insets.bottom = 6 + fm.getDescent() + fm.getHeight();
				}

			}
			return insets;
		}

		public Insets getBorderInsets( Component c )
		{
			return getBorderInsets( c, new Insets( 0, 0, 0, 0 ) );
		}
	}

	/**
	 * Border for toggle tool buttons. Its colors are static and shared by every instance. They are
	 * read from UIManager on the first paint that finds theHighlightColor null.
	 */
	public static class ToggleToolButtonBorder extends BaseBorder
	{
		protected static Color theHighlightColor;
		protected static Color thePressedShadowColor;
		protected static Color theLineColor;

		public Insets getBorderInsets( Component c )
		{
			// Starts from BaseBorder's 2-pixel insets, then adds text padding.
			Insets insets = super.getBorderInsets( c );
			return modifyInsets( c, insets );
		}

		public Insets getBorderInsets( Component c, Insets insets )
		{
			insets = super.getBorderInsets( c, insets );
			return modifyInsets( c, insets );
		}

		public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
		{
			if ( theHighlightColor == null )
			{
				theHighlightColor = UIManager.getColor( "Button.toolBorderHighlight" );
				thePressedShadowColor = UIManager.getColor( "Button.toolBorderPressedHighLight" );
				theLineColor = UIManager.getColor( "Button.lineColor" );
			}

			ButtonModel model = ( ( AbstractButton ) c ).getModel();
			Color parentBg = NetUtils.getParentBackground( c );
			boolean isRollover = model.isRollover();
			boolean isPressed = model.isPressed() && model.isArmed();
			boolean isSelected = model.isSelected();

			// Pressed or selected buttons get the rounded 3D rectangle, and rolled-over buttons
			// get the blue frame. Otherwise nothing is drawn, so an idle tool button looks flat.
			if ( isPressed || isSelected )
			{
				NetUtils.drawRounded3DRect( g, parentBg, theLineColor, thePressedShadowColor, theHighlightColor, x, y, width - 1, height - 1 );
			}
			else if ( isRollover )
			{
				NetBorderFactory.getBasicNetBorder().paintBorder( c, g, x, y, width, height );
			}
		}

		/**
		 * Adds 4 pixels of padding on the text side. With an icon and text on the right, the
		 * insets become left 2, right 6. With no icon or centered text, both sides become 6. It
		 * copies the insets before changing them, so the stored BaseBorder insets stay intact.
		 * Null or empty text returns the incoming object unchanged.
		 */
		private Insets modifyInsets( Component c, Insets insets )
		{
			AbstractButton button = ( AbstractButton ) c;

			Insets newInsets = insets;
			if ( button.getText() != null && !button.getText().equals( "" ) )
			{
				int hTextPos = ComponentUtils.parseAbsoluteTextPosition( button, button.getHorizontalTextPosition() );
				newInsets = new Insets( insets.top, insets.left, insets.bottom, insets.right );

				// With an icon and a resolved position that is neither RIGHT, LEFT nor CENTER,
				// neither condition inside matches and no padding is added.
				if ( button.getIcon() != null && hTextPos != JLabel.CENTER )
				{
					if ( hTextPos == SwingConstants.RIGHT )
					{
						newInsets.right = insets.right + 4;
					}

					if ( hTextPos == SwingConstants.LEFT )
					{
						newInsets.left = insets.left + 4;
					}
				}
				else
				{
					newInsets.right = insets.right + 4;
					newInsets.left = insets.left + 4;
				}

			}
			return newInsets;
		}
	}

	/**
	 * Margin layer for tool buttons, with zero default insets.
	 */
	private static class RolloverMarginBorder extends EmptyBorder
	{
		private RolloverMarginBorder()
		{
			super( 0, 0, 0, 0 );
		}

		public Insets getBorderInsets( Component c )
		{
			return getBorderInsets( c, new Insets( 0, 0, 0, 0 ) );
		}

		public Insets getBorderInsets( Component c, Insets insets )
		{
			Insets margin = null;

			if ( c instanceof AbstractButton )
			{
				AbstractButton b = ( AbstractButton ) c;
				margin = b.getMargin();
			}

			// A UIResource margin is the look-and-feel default and is replaced by this border's
			// zero values. Only a margin set by application code passes through.
			if ( margin == null || margin instanceof UIResource )
			{
				// default margin so replace
				insets.left = left;
				insets.top = top;
				insets.right = right;
				insets.bottom = bottom;
			}
			else
			{
				// user-supplied margin so don't replace
				insets.left = margin.left;
				insets.top = margin.top;
				insets.right = margin.right;
				insets.bottom = margin.bottom;
			}
			return insets;
		}
	}

	/**
	 * Paints nothing; it only reserves 3 pixels at the top and 2 on the other sides of the
	 * toolbar.
	 */
	private static class ToolBarBorder extends AbstractBorder
	{
		public Insets getBorderInsets( Component c )
		{
			return getBorderInsets( c, new Insets( 0, 0, 0, 0 ) );
		}

		public Insets getBorderInsets( Component c, Insets insets )
		{
			insets.top = 3;
			insets.bottom = 2;
			insets.left = 2;
			insets.right = 2;

			return insets;
		}
	}


	/**
	 * Same text-padding rule as ToggleToolButtonBorder, but it has no selected state: only
	 * rollover and pressed change the drawing.
	 */
	public static class ToolButtonBorder extends BaseBorder
	{
		protected static Color theHighlightColor;
		protected static Color theShadowColor;
		protected static Color thePressedShadowColor;
		protected static Color theLineColor;

		public Insets getBorderInsets( Component c )
		{
			Insets insets = super.getBorderInsets( c );
			return modifyInsets( c, insets );
		}

		public Insets getBorderInsets( Component c, Insets insets )
		{
			insets = super.getBorderInsets( c, insets );
			return modifyInsets( c, insets );
		}

		public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
		{
			if ( theHighlightColor == null )
			{
				theHighlightColor = UIManager.getColor( "Button.toolBorderHighlight" );
				theShadowColor = UIManager.getColor( "Button.toolBorderShadow" );
				thePressedShadowColor = UIManager.getColor( "Button.toolBorderPressedHighLight" );
				theLineColor = UIManager.getColor( "Button.lineColor" );
			}
			ButtonModel model = ( ( AbstractButton ) c ).getModel();
			Color parentBg = NetUtils.getParentBackground( c );
			boolean isRollover = model.isRollover();
			boolean isPressed = model.isPressed() && model.isArmed();

			// Idle buttons draw nothing, matching the flat look of the toggle variant.
			if ( !isRollover && !isPressed )
				return;

			// When pressed, the blue frame is drawn first and the rounded 3D rectangle over it.
			// Rollover alone stops after the frame.
			NetBorderFactory.getBasicNetBorder().paintBorder( c, g, x, y, width, height );

			if ( isPressed )
				NetUtils.drawRounded3DRect( g, parentBg, theLineColor, thePressedShadowColor, theHighlightColor, x, y, width - 1, height - 1 );
		}

		private Insets modifyInsets( Component c, Insets insets )
		{
			AbstractButton button = ( AbstractButton ) c;

			Insets newInsets = insets;
			if ( button.getText() != null && !button.getText().equals( "" ) )
			{
				int hTextPos = ComponentUtils.parseAbsoluteTextPosition( button, button.getHorizontalTextPosition() );
				newInsets = new Insets( insets.top, insets.left, insets.bottom, insets.right );

				if ( button.getIcon() != null && hTextPos != JLabel.CENTER )
				{
					if ( hTextPos == SwingConstants.RIGHT )
					{
						newInsets.right = insets.right + 4;
					}

					if ( hTextPos == SwingConstants.LEFT )
					{
						newInsets.left = insets.left + 4;
					}
				}
				else
				{
					newInsets.right = insets.right + 4;
					newInsets.left = insets.left + 4;
				}

			}

			return newInsets;
		}
	}

	private static class FocusedListCellBorder extends BaseBorder
	{
		public FocusedListCellBorder()
		{
			// The left inset of 5 against a right inset of 3 pushes the cell content right of the
			// dashed outline.
			super( new Insets( 1, 5, 1, 3 ) );
		}

		public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
		{
			// The dashed rectangle sits 1 pixel inside the cell edges.
			NetUtils.drawDash( g, x + 1, y + 1, width - 2, height - 2 );
		}
	}

	private static class SortedColumnBorder extends BaseBorder
	{
		public SortedColumnBorder()
		{
			super( new Insets( 2, 2, 2, 2 ) );
		}

		public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
		{
			// Reads the background of the direct parent, so the component must have a parent when
			// it is painted.
			NetUtils.drawPressed3DBorder( g, c.getParent().getBackground(), x, y, width, height );
		}
	}

	/**
	 * Blue frame around a table. The left, right and bottom edges are drawn every time; the top
	 * edge appears only when the computed top inset is positive.
	 */
	private static class TableBorder extends AbstractBorder implements UIResource
	{
		/**
		 * Scratch Insets shared by all TableBorder instances. paintBorder uses it to ask for the
		 * current top inset without allocating.
		 */
		private static Insets DUMMY_INSETS = new Insets( 0, 0, 0, 0 );

		public Insets getBorderInsets( Component c )
		{
			return getBorderInsets( c, new Insets( 0, 0, 0, 0 ) );
		}

		public Insets getBorderInsets( Component c, Insets insets )
		{
			// Defaults used for non-table components: 1 pixel left, right and bottom, and no top.
			insets.bottom = 1;
			insets.right = 1;
			insets.left = 1;
			insets.top = 0;

			if ( !( c instanceof JTable ) )
			{
				return insets;
			}

			JTable table = ( JTable ) c;
			if ( table == null )
			{
				return insets;
			}

			if ( table.getTableHeader() == null )
			{
				insets.top = 1;
				return insets;
			}

			// the top line is drawn only when no visible header covers it
			JTableHeader header = table.getTableHeader();
			// A header counts only if it is visible, has a real size and is displayable. A header
			// hidden with setVisible(false) gives top = 1, and then a top line is drawn.
			if ( header.isVisible() && header.getHeight() > 0 && header.getWidth() > 0 && header.isDisplayable() )
			{
				insets.top = 0;
			}
			else
			{
				insets.top = 1;
			}

			return insets;
		}

		public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
		{
			g.setColor( NetTheme.COLOR_BLUE_5 );
			g.translate( x, y );
			g.drawLine( 0, 0, 0, height - 1 );
			g.drawLine( 0, height - 1, width - 1, height - 1 );
			g.drawLine( width - 1, 0, width - 1, height - 1 );
			// The insets are recomputed on each paint, so the top line follows the header's
			// current state.
			if ( getBorderInsets( c, DUMMY_INSETS ).top > 0 )
			{
				g.drawLine( 0, 0, width - 1, 0 );
			}
			g.translate( -x, -y );
		}
	}

	private static class InternalFrameBorder extends AbstractBorder
	{
		public Insets getBorderInsets( Component c )
		{
			return getBorderInsets( c, new Insets( 0, 0, 0, 0 ) );
		}

		public Insets getBorderInsets( Component c, Insets insets )
		{
			insets.left = 2;
			insets.bottom = 2;
			insets.right = 2;

			insets.top = 0;
			// The top inset is 1 when SystemUtils.isAfterJava14() returns true, otherwise 0.
			if ( SystemUtils.isAfterJava14() )
			{
				insets.top = 1;
			}

			return insets;
		}

		public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
		{
			JInternalFrame frame = ( JInternalFrame ) c;

			g.translate( x, y );
			Color oldColor = g.getColor();

			// A selected, enabled frame gets a blue frame, a gray line down the inner left edge
			// and a line along the inner bottom. Any other state gets a gray frame. Painting uses
			// 0,0 because the graphics were translated above.
			if ( frame != null && frame.isSelected() && frame.isEnabled() )
			{
				NetBorderFactory.getBasicNetBorder( NetTheme.COLOR_BLUE_5 ).paintBorder( c, g, 0, 0, width, height );
				g.setColor( NetTheme.COLOR_GRAY_55 );
				g.drawLine( 1, 1, 1, height - 2 );

				g.setColor( NetTheme.COLOR_WHITE_20 );
				g.drawLine( 2, height - 2, width - 2, height - 2 );
			}
			else
			{
				NetBorderFactory.getBasicNetBorder( NetTheme.COLOR_GRAY_6 ).paintBorder( c, g, 0, 0, width, height );
			}

			// Undoes the translation and restores the color so later painting is neither shifted
			// nor recolored.
			g.translate( -x, -y );
			g.setColor( oldColor );
		}
	}

	private static class SortableTableHeaderBorder extends BaseBorder
	{
		public SortableTableHeaderBorder()
		{
			super( new Insets( 2, 2, 2, 2 ) );
		}

		public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
		{
			// A blue rounded outline, then a white and gray 3D rectangle 1 pixel inside it, giving
			// a raised header cell.
			NetUtils.drawRoundedRect( g, NetTheme.COLOR_BLUE_5, x, y, width - 1, height - 1 );
			NetUtils.draw3DShadowRect( g, NetLookAndFeel.getWhite(), NetTheme.COLOR_GRAY_13, x + 1, y + 1, width - 3, height - 3 );
		}
	}

	private static class MenuBorder extends AbstractBorder
	{
		public Insets getBorderInsets( Component c )
		{
			return getBorderInsets( c, new Insets( 0, 0, 0, 0 ) );
		}

		public Insets getBorderInsets( Component c, Insets insets )
		{
			// The cast accepts only JMenu; other components raise ClassCastException.
			JMenu menu = ( JMenu ) c;

			// Top-level menus on the bar get 2 pixels vertically and 1 horizontally; menus nested
			// inside popups get none.
			if ( menu.isTopLevelMenu() )
			{
				insets.bottom = 2;
				insets.top = 2;
				insets.right = 1;
				insets.left = 1;
			}
			else
			{
				insets.top = 0;
				insets.bottom = 0;
				insets.right = 0;
				insets.left = 0;
			}

			return insets;
		}

		public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
		{
			JMenu menu = ( JMenu ) c;
			ButtonModel model = menu.getModel();

			// The frame is drawn only on a top-level menu that is armed, selected or rolled over.
			// Nested menus draw nothing.
			if ( menu.isTopLevelMenu() && ( model.isArmed() || model.isSelected() || model.isRollover() ) )
			{
				NetBorderFactory.getBasicNetBorder().paintBorder( c, g, x, y, width, height );

				// While the popup is open, blue pixels mark the bottom corners. The right one is
				// drawn only when the popup is at least as wide as the menu; otherwise
				// PopupMenuBorder marks its own top-right pixel.
				if ( menu.isPopupMenuVisible() )
				{
					Color oldColor = g.getColor();
					g.setColor( NetTheme.COLOR_BLUE_5 );
					g.drawLine( x, y + height - 1, x, y + height - 1 );
					if ( menu.getPopupMenu().getWidth() >= menu.getWidth() )
						g.drawLine( x + width - 1, y + height - 1, x + width - 1, y + height - 1 );
					g.setColor( oldColor );
				}
			}
		}
	}

	/**
	 * Draws four horizontal lines across the bottom of the menu bar. Its colors are per-instance
	 * and read from UIManager on the first paint.
	 */
	private static class MenuBarBorder extends BaseBorder
	{
		private Color myBorderColor;
		private Color myDarkShadowColor;
		private Color myShadowColor;
		private Color myLightShadowColor;

		public MenuBarBorder()
		{
			// The 4-pixel bottom inset holds exactly the four lines drawn in paintBorder.
			super( new Insets( 2, 0, 4, 0 ) );
		}

		public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
		{
			if ( myBorderColor == null )
			{
				myBorderColor = UIManager.getColor( "MenuBar.borderHighlight" );
				myDarkShadowColor = UIManager.getColor( "MenuBar.borderNormal" );
				myShadowColor = UIManager.getColor( "MenuBar.borderShadow" );
				myLightShadowColor = UIManager.getColor( "MenuBar.borderLightShadow" );
			}

			Color oldColor = g.getColor();

			g.translate( x, y );
			g.setColor( myBorderColor );
			// Rows height-4 to height-1 fill the bottom inset from top to bottom: highlight,
			// normal, shadow, then light shadow.
			g.drawLine( 0, height - 4, width - 1, height - 4 );
			g.setColor( myDarkShadowColor );
			g.drawLine( 0, height - 3, width - 1, height - 3 );
			g.setColor( myShadowColor );
			g.drawLine( 0, height - 2, width - 1, height - 2 );
			g.setColor( myLightShadowColor );
			g.drawLine( 0, height - 1, width - 1, height - 1 );

			g.translate( -x, -y );
			g.setColor( oldColor );
		}
	}


	/**
	 * Translucent drop shadow along the right and bottom edges, shadowSize pixels thick. Its
	 * insets reserve that space only on those two sides.
	 */
	public static class ShadowPopupMenuBorder extends BaseBorder
	{
		private int myShadowSize;
		private static final int DEFAULT_ALPHA = 160;
		private static final int ALPHA_STEP = 40;

		public ShadowPopupMenuBorder( int shadowSize )
		{
			super( new Insets( 0, 0, shadowSize, shadowSize ) );
			myShadowSize = shadowSize;
			// Sets the width of the shared snapshot, so the most recently constructed instance
			// decides how thick the captured strips are.
			NetBorderFactory.getBorderSnapshot().setWidth( myShadowSize );
		}

		public ShadowPopupMenuBorder()
		{
			this( 3 );
		}

		public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
		{
			g.translate( x, y );

			// The screen strips captured by makeSnapshot are drawn first, so the translucent lines
			// below blend over them instead of over empty pixels.
			if ( NetBorderFactory.getBorderSnapshot().getBeneathSnapshot() != null )
			{
				g.drawImage( NetBorderFactory.getBorderSnapshot().getBeneathSnapshot(), x, y + height - myShadowSize, c );
			}

			if ( NetBorderFactory.getBorderSnapshot().getRightwardSnapshot() != null )
			{
				g.drawImage( NetBorderFactory.getBorderSnapshot().getRightwardSnapshot(), x + width - myShadowSize, y, c );
			}

			g.setColor( getShadowWithAlpha( DEFAULT_ALPHA ) );
			int alphaStepCount = 0;

			// Lines with i of 4 or more keep alpha 160. From i = 3 downward each step subtracts
			// 40, clamped at 0. With the default size 3: i=3 gives 120, i=2 gives 80, i=1 gives 40
			// and i=0 gives 0. Fainter lines also start later, because alphaStepCount is added to
			// their starting offset.
			for ( int i = myShadowSize; i >= 0; i-- )
			{
				if ( i < 4 )
				{
					alphaStepCount++;
					int newAlpha = DEFAULT_ALPHA - ( alphaStepCount ) * ALPHA_STEP;
					if ( newAlpha < 0 ) newAlpha = 0;
					g.setColor( getShadowWithAlpha( newAlpha ) );
				}

				// Each pass draws a bottom line at row height-i, a short corner segment and a
				// right line at column width-i. For size 3 and i=3, the bottom line runs from x=3
				// to width-5.
				g.drawLine( myShadowSize - 1 + alphaStepCount, height - i, width - i - 2, height - i );
				g.drawLine( width - i - 1, height - i, width - i - 1, height - i - 1 );
				g.drawLine( width - i, myShadowSize - 1 + alphaStepCount, width - i, height - i - 1 );
			}
		}

		private Color getShadowWithAlpha( int alpha )
		{
			// Same RGB as COLOR_SHADOW with only the alpha replaced.
			return new Color( NetTheme.COLOR_SHADOW.getRed(), NetTheme.COLOR_SHADOW.getGreen(), NetTheme.COLOR_SHADOW.getBlue(), alpha );
		}

	}

	/**
	 * Holds two screen captures: a strip beneath a window and a strip along its right edge, each
	 * myWidth pixels thick. Shared through getBorderSnapshot.
	 */
	public static class BorderSnapshot
	{
		private BufferedImage myBeneathBg;
		private BufferedImage myRightwardBg;
		private int myWidth;

		// window and location of the last snapshot
		private Component oldc;
		private Point oldPoint;

		public void clearSnapshot()
		{
			myBeneathBg = null;
			myRightwardBg = null;
		}

		public Image getRightwardSnapshot()
		{
			return myRightwardBg;
		}

		public Image getBeneathSnapshot()
		{
			return myBeneathBg;
		}

		public void setWidth( int width )
		{
			myWidth = width;
		}

		/**
		 * Sizes come from the window's preferred size, not its current size. For a window at
		 * (100,200) with a preferred size of 150x80 and width 3, the strips are (100,277,150,3)
		 * and (247,200,3,77). Any exception, for example Robot failing where screen capture is
		 * unavailable, clears both captures, and the shadow is then drawn without them.
		 */
		public void makeSnapshot( JWindow window )
		{
			try
			{
				Robot robot = new Robot();
				int windowX = window.getX();
				int windowY = window.getY();

				Dimension windowPMSize = window.getPreferredSize();

				myBeneathBg = robot.createScreenCapture( new Rectangle( windowX, windowY + windowPMSize.height - myWidth, windowPMSize.width, myWidth ) );
				myRightwardBg = robot.createScreenCapture( new Rectangle( windowX + windowPMSize.width - myWidth, windowY, myWidth, windowPMSize.height - myWidth ) );

				Point newPoint = new Point( windowX, windowY );

				// Both captures are taken on every call; this check only decides whether oldc and
				// oldPoint are updated to the new window and position.
				if ( window.equals( oldc ) && newPoint.equals( oldPoint ) )
				{
					return;
				}
				oldc = window;
				oldPoint = newPoint;
			}
			catch ( Exception e )
			{
				clearSnapshot();

			}
		}
	}

	/**
	 * Combo border built on the striped text-field border. Combos acting as table cell editors get
	 * special insets and a line border instead.
	 */
	private static class ComboBoxBorder extends StripedTextFieldBorder
	{
		private static Border theLineBorder;

		public ComboBoxBorder()
		{
		}

		public Insets getBorderInsets( Component c )
		{
			if ( c instanceof JComboBox )
			{
				JComboBox box = ( JComboBox ) c;

				// An editable combo used as a table cell editor gets a new 1-pixel Insets on every
				// side; other components fall back to the parent's insets.
				if ( NetUtils.isTableCellEditor( box ) && box.isEditable() )
				{
					return new Insets( 1, 1, 1, 1 );
				}
				else
				{
					return super.getBorderInsets( c );
				}
			}
			else
			{
				return super.getBorderInsets( c );
			}
		}

		public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
		{
			if ( c instanceof JComboBox )
			{
				JComboBox box = ( JComboBox ) c;

				boolean isTableCellEditor = NetUtils.isTableCellEditor( box );

				// A table-editor combo that is editable, or whose popup is closed, gets a thin
				// line in the Table.selectedHighlight color. A non-editable table combo with an
				// open popup falls through to the striped border.
				if ( isTableCellEditor && ( box.isEditable() || !box.isPopupVisible() ) )
				{
					if ( isTableCellEditor )
					{
						if ( theLineBorder == null )
						{
							// The line border is created once, on first use, from the UIManager
							// color at that moment, and then reused.
							theLineBorder = BorderFactory.createLineBorder( UIManager.getColor( "Table.selectedHighlight" ) );
						}
						theLineBorder.paintBorder( c, g, x, y, width, height );
					}
				}
				else
				{
					super.paintBorder( c, g, x, y, width, height );
				}
			}
			else
			{
				super.paintBorder( c, g, x, y, width, height );
			}
		}
	}

	static class ComboBoxEditorBorder extends BaseBorder
	{
		public ComboBoxEditorBorder()
		{
			super( new Insets( 1, 1, 1, 2 ) );
		}

		public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
		{
			g.translate( x, y );

			g.setColor( NetTheme.COLOR_GRAY_13 );
			// The parent must be a JComboBox, otherwise this cast fails. Lines are drawn only for
			// enabled combos that are not table cell editors.
			JComboBox combo = ( JComboBox ) c.getParent();

			if ( !NetUtils.isTableCellEditor( combo ) && combo.isEnabled() )
			{
				g.drawLine( 0, 0, width - 1, 0 );
				g.setColor( NetTheme.COLOR_GRAY_15 );
				g.drawLine( width - 1, 1, width - 1, height - 1 );
			}
		}
	}

	private static class ComboBoxButtonBorder extends BaseBorder
	{
		public ComboBoxButtonBorder()
		{
			super( new Insets( 1, 1, 1, 1 ) );
		}

		public Insets getBorderInsets( Component c, Insets insets )
		{
			// Editable combos get a 2-pixel left inset, which holds the separator line that
			// paintBorder draws at column x. The component must be a NetComboBoxButton here and a
			// MetalComboBoxButton in paintBorder.
			insets.left = ( ( NetComboBoxButton ) c ).getComboBox().isEditable() ? 2 : 1;
			insets.bottom = 1;
			insets.top = 1;
			insets.right = 1;

			return insets;
		}

		public Insets getBorderInsets( Component c )
		{
			return getBorderInsets( c, new Insets( 0, 0, 0, 0 ) );
		}

		public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
		{
			MetalComboBoxButton button = ( MetalComboBoxButton ) c;
			JComboBox combo = button.getComboBox();
			ButtonModel model = button.getModel();

			// A disabled button draws no border at all.
			if ( !model.isEnabled() )
			{
				return;
			}

			// The face is painted unless the button is only rolled over. Pressed, popup open, or
			// not hovered all take this branch. Pure rollover draws just the editable separator.
			if ( !model.isRollover() || model.isPressed() || combo.isPopupVisible() )
			{
				boolean isPressed = model.isPressed() && model.isArmed();
				ColorUIResource controlFace = NetLookAndFeel.getWhite();

				if ( combo.isEditable() )
				{
					g.setColor( NetTheme.COLOR_GRAY_15 );
					g.drawLine( x, y, x, y + height - 1 );
				}

				// desp moves the 3D rectangle one pixel right, past the separator, in editable
				// combos. For width 20 the rectangle starts at x+1 and is 18 wide.
				int desp = combo.isEditable() ? 1 : 0;

				// The raised look is used at rest, and the sunken look (colors swapped) while
				// pressed or while the popup is open.
				if ( !( isPressed || combo.isPopupVisible() ) )
				{
					NetUtils.draw3DShadowRect( g, controlFace, NetTheme.COLOR_GRAY_55, x + desp, y, width - 1 - desp, height - 1 );
				}
				else
				{
					NetUtils.draw3DShadowRect( g, NetLookAndFeel.getControlDarkShadow(), controlFace, x + desp, y, width - 1 - desp, height - 1 );

					if ( !combo.isEditable() )
					{
						g.setColor( new Color( 0xac, 0xac, 0xac ) );
						// A non-editable combo that is pressed or has its popup open gets an extra
						// line along its bottom row, from x+1 to x+width-2.
						g.drawLine( x + 1, height - 1, x + width - 2, height - 1 );
					}
				}
			}
			else
			{
				if ( combo.isEditable() )
				{
					g.setColor( NetTheme.COLOR_GRAY_15 );
					g.drawLine( x, y, x, y + height - 1 );
				}
			}
		}
	}

	/**
	 * Raised look at rest, sunken look while pressed or while the combo popup is open. A combo
	 * placed directly in a JTable also has its top, right and bottom edges redrawn in the table
	 * selection highlight color.
	 */
	private static class EditableComboBoxTableBorder extends BaseBorder
	{
		public EditableComboBoxTableBorder()
		{
			super( new Insets( 1, 1, 1, 1 ) );
		}

		public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
		{
			MetalComboBoxButton button = ( MetalComboBoxButton ) c;
			ButtonModel model = button.getModel();
			boolean isPressed = model.isPressed() && model.isArmed();
			Color topColor;
			Color bottomColor;

			ColorUIResource controlFace = NetLookAndFeel.getWhite();

			if ( !( isPressed || button.getComboBox().isPopupVisible() ) )
			{
				topColor = controlFace;
				bottomColor = NetTheme.COLOR_GRAY_13;
			}
			else
			{
				topColor = NetLookAndFeel.getControlDarkShadow();
				bottomColor = controlFace;
			}

			NetUtils.draw3DShadowRect( g, topColor, bottomColor, x, y, width - 1, height - 1 );
			g.setColor( bottomColor );
			// Recolors the single bottom-left pixel with the bottom color.
			g.drawLine( 0, height - 1, 0, height - 1 );

			if ( button.getComboBox().getParent() instanceof JTable )
			{
				g.setColor( UIManager.getColor( "Table.selectedHighlight" ) );
				g.drawLine( 0, 0, width - 1, 0 );
				g.drawLine( width - 1, 0, width - 1, height - 1 );
				g.drawLine( 0, height - 1, width - 1, height - 1 );
			}

		}
	}

	private static class TabbedPaneScrollButtonBorder extends BaseBorder
	{
		public TabbedPaneScrollButtonBorder()
		{
			super( new Insets( 1, 1, 1, 1 ) );
		}

		/**
		 * The JButton cast limits this border to JButton components. Only the pressed state swaps
		 * the colors.
		 */
		public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
		{
			JButton button = ( JButton ) c;
			ButtonModel model = button.getModel();
			boolean isPressed = model.isPressed() && model.isArmed();
			Color topColor;
			Color bottomColor;

			ColorUIResource controlFace = NetLookAndFeel.getWhite();

			if ( isPressed )
			{
				topColor = NetLookAndFeel.getControlDarkShadow();
				bottomColor = controlFace;
			}
			else
			{
				topColor = controlFace;
				bottomColor = NetTheme.COLOR_GRAY_13;
			}

			NetUtils.draw3DShadowRect( g, topColor, bottomColor, x, y, width - 1, height - 1 );
			g.setColor( bottomColor );
			g.drawLine( 0, height - 1, 0, height - 1 );
		}
	}

	private static class StripedTextFieldBorder extends BaseBorder
	{
		/**
		 * Shared line border for text components used as table cell editors.
		 */
		private static Border TABLE_EDITOR_BORDER = new LineBorder( new Color( 141, 174, 245 ) );
		/**
		 * Loaded when the class is initialized, from icons/asterisk.png next to the NetIconFactory
		 * class. If that class cannot be found, loadClass throws NoClassDefFoundError and
		 * initialization fails.
		 */
		protected static final Icon theAsterisk = new ImageIcon( ( netIconFactoryClass == null ?
				( netIconFactoryClass = loadClass( "com.jalsalor.laf.NetIconFactory" ) ) :
					netIconFactoryClass ).getResource( "icons/asterisk.png" ) );

		public StripedTextFieldBorder()
		{
			super( new Insets( 1, 1, 1, 1 ) );
		}

		public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
		{
			boolean isTableCellEditor;

			JComponent component = ( JComponent ) c;
			boolean isTextField = ( component instanceof JTextComponent );

			// Read-only text components get no border at all.
			if ( isTextField && !( ( JTextComponent ) component ).isEditable() )
			{
				return;
			}

			boolean isFileChooserCombo = ClientPropertyUtil.booleanValue( component, "JComboBox.isFileChooserCombo" );
			// && binds tighter than ||, so this reads as: (JComboBox.isTableCellEditor is TRUE and
			// this is not a file-chooser combo) or the parent is a JTable.
			isTableCellEditor = Boolean.TRUE.equals( component.getClientProperty( "JComboBox.isTableCellEditor" ) ) && !isFileChooserCombo || component.getParent() instanceof JTable;

			// Text fields in a table get only the line border. Other table editors get the blue
			// frame and return before the stripe logic.
			if ( isTableCellEditor && isTextField )
			{
				TABLE_EDITOR_BORDER.paintBorder( c, g, x, y, width, height );
				return;
			}

			NetBorderFactory.getBasicNetBorder().paintBorder( c, g, x, y, width, height );

			if ( isTableCellEditor )
			{
				return;
			}

			// The stripe is added only when the requiredButMissing client property is Boolean.TRUE
			// and the component is enabled.
			Object selected = component.getClientProperty( "requiredButMissing" );

			if ( Boolean.TRUE.equals( selected ) && component.isEnabled() )
			{
				Shape oldClip = g.getClip();
				// The clip is 9 pixels wide. Left-to-right it covers x = -8 through 0;
				// right-to-left it covers width-1 through width+7. The old clip is restored
				// afterwards.
				int stripeX = -8;
				if ( !ComponentUtils.isLeftToRight( component ) )
				{
					stripeX = width - 1;
				}
				g.setClip( stripeX, oldClip.getBounds().y, 9, oldClip.getBounds().height );
				drawMandatoryStripe( c, g, component, stripeX, y, width, height );
				g.setClip( oldClip );
			}
		}

		public void drawMandatoryStripe( Component c, Graphics g, JComponent component, int x, int y, int width, int height )
		{
			// The frame is widened by 8 pixels, so its edge lands inside the 9-pixel stripe clip
			// set by paintBorder.
			if ( ComponentUtils.isLeftToRight( component ) )
				NetBorderFactory.getBasicNetBorder().paintBorder( c, g, x, y, width + 8, height );
			else
				NetBorderFactory.getBasicNetBorder().paintBorder( c, g, 0, y, 8 + width, height );
			// The gradient is 7 pixels wide, starting one pixel right of x and spanning height-2
			// rows.
			GradientUtils.drawHorizontalGradient( component, g, "TextField.stripeGradient", x + 1, 1, 7, height - 2 );
			// The asterisk is centered vertically. For height 20 and an icon 8 high, it is drawn
			// at y + 10 - 4 = y + 6.
			theAsterisk.paintIcon( c, g, x + 2, y + height / 2 - theAsterisk.getIconHeight() / 2 );
		}

	}

	/**
	 * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so it can run inside a
	 * static field initializer, which may not throw checked exceptions.
	 */
	static Class loadClass( String className )
	{
		try
		{
			return Class.forName( className );
		}
		catch ( ClassNotFoundException e )
		{
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
}
