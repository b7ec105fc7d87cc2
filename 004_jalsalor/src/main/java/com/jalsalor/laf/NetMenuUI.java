/*
 * Paints Swing menus in this look and feel. Top-level menus get a plain background with a rounded
 * fill when armed, selected or rolled over. Submenus get a white stripe along the leading edge,
 * plus a highlight and a frame when armed or selected. Icons are wrapped in AlignedIcon when the
 * UI is installed and again whenever the "icon" or "disabledIcon" property changes, so they paint
 * at the component's leading inset. A shared MouseRolloverHandler keeps rollover and armed state
 * for top-level menus, and the install and uninstall methods add and remove both listeners
 * together.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicMenuUI;

public class NetMenuUI extends BasicMenuUI implements PropertyChangeListener
{
    /**
     * Width in pixels of the leading-edge stripe painted behind submenu icons; paintText places
     * left-to-right submenu text just past it.
     */
    protected static final int            STRIPE_WIDTH          = 22;
    /**
     * Shift added to submenu text in right-to-left layout. It is mutable static state shared by
     * all instances: it starts at 2 and becomes 32 when the static block adds 30.
     */
    protected static int                  theMenuOffset         = 2;
    /**
     * One handler serves every menu, which works because it keeps no fields and reads all state
     * from the event source.
     */
    protected static final MouseListener  theMouseRolloverHandler;

    static
    {
        if ( SystemUtils.isAfterJava15() )  {
            theMenuOffset += 30;
        }
        theMouseRolloverHandler = new MouseRolloverHandler();
    }

    /**
     * Creates an instance of a <code>NetMenuUI</code> renderer.
     * @param c  what to create
     * @return menu UI renderer
     */
    public static ComponentUI createUI( final JComponent c )
    {
        return new NetMenuUI();
    }

    /**
     * {@inheritDoc}
     */
    protected void installDefaults()
    {
        super.installDefaults();
        // MouseRolloverHandler only sets rollover when isRolloverEnabled is true, so top-level
        // rollover highlighting depends on this call.
        menuItem.setRolloverEnabled( true );
        // Wrap the icons so that they are painted aligned to the stripe:
        if ( this.menuItem.getIcon() != null
            && ! ( this.menuItem.getIcon() instanceof AlignedIcon ) )  {
                // The instanceof check stops an already wrapped icon from being wrapped again when
                // the UI is reinstalled.
                this.menuItem.setIcon( new AlignedIcon( this.menuItem.getIcon() ) );
        }
        // This checks getIcon as well as getDisabledIcon, so a disabled icon is wrapped only when
        // a normal icon exists; a null disabled icon is left unwrapped, so that AlignedIcon never
        // gets an empty inner icon here.
        if ( this.menuItem.getIcon() != null && this.menuItem.getDisabledIcon() != null
            && ! ( this.menuItem.getDisabledIcon() instanceof AlignedIcon ) )  {
                this.menuItem.setDisabledIcon( new AlignedIcon( this.menuItem.getDisabledIcon() ) );
        }
    }

    /**
     * {@inheritDoc}
     */
    protected void installListeners()
    {
        super.installListeners();
        menuItem.addMouseListener( theMouseRolloverHandler );
        // Listen for icon changes:
        menuItem.addPropertyChangeListener( this );
    }

    /**
     * {@inheritDoc}
     */
    protected void uninstallListeners()
    {
        super.uninstallListeners();
        menuItem.removeMouseListener( theMouseRolloverHandler );
        // Remove the listener for the icons:
        menuItem.removePropertyChangeListener( this );
    }

    /**
     * {@inheritDoc}
     */
    public void paint( final Graphics g, final JComponent c )
    {
        // Antialiasing is switched before super.paint so the text drawn by the superclass uses it.
        // The frame below is drawn afterwards, on top of the background.
        NetLookAndFeel.toggleTextAntialiasing( g );
        super.paint( g, c );

        JMenu menu = (JMenu) c;
        ButtonModel model = menu.getModel();
        if ( model.isArmed() || model.isSelected() )  {
            if ( !menu.isTopLevelMenu() )  {
                int width = this.menuItem.getWidth();
                int height = this.menuItem.getHeight();
                // Selection frame for sub menus:
                Color c1 = g.getColor();
                g.setColor( NetTheme.COLOR_BLUE_5 );

                // The frame outlines the area that paintBackground fills for an armed or selected
                // submenu, starting one pixel in from the left edge.
                g.drawRect( 1, 0, width - 2, height - 2 );
                g.setColor( c1 );
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    protected Dimension getPreferredMenuItemSize( final JComponent c,
        final Icon checkIcon, final Icon arrowIcon, final int defaultTextIconGap )
    {
        Dimension size = super.getPreferredMenuItemSize( c, checkIcon, arrowIcon,
            defaultTextIconGap );
        // The height is one pixel less than the basic size; for example, 22 becomes 21.
        size.height--;
        // When isAfterJava15 is false, a submenu is at least as tall as the check icon plus the
        // vertical insets. For example, a 16-pixel icon with insets of 2 and 2 gives at least 20.
        if ( !SystemUtils.isAfterJava15() )  {
            JMenu menu = (JMenu) this.menuItem;
            if ( !menu.isTopLevelMenu() && checkIcon != null )  {
                int checkHeight = checkIcon.getIconHeight();
                Insets margin = menu.getInsets();
                if ( margin != null)  {
                    checkHeight += margin.top + margin.bottom;
                }
                size.height = Math.max( size.height, checkHeight );
            }
        }
        // Support font sizing:
        int fontIncrement = NetLookAndFeel.getFontSizeIncrement();
        // Only increments from 1 to 5 are added, and only for items that are not top-level menus.
        // For example, an increment of 3 turns 21 into 24, while 0 or 6 leaves the height
        // unchanged.
        if ( useCheckAndArrow() &&
             fontIncrement > 0 && fontIncrement < 6 )  {
            size.height += fontIncrement;
        }
        return size;
    }

    /**
     * Returns false only for a top-level JMenu; every other item returns true.
     */
    private boolean useCheckAndArrow()  {
        if ( ( this.menuItem instanceof JMenu ) &&
             ( (JMenu) this.menuItem ).isTopLevelMenu() )  {
            return false;
        }
        else  {
            return true;
        }
    }

    /**
     * {@inheritDoc}
     */
    protected void paintBackground( final Graphics g, final JMenuItem menuItem,
        final Color bgColor )
    {
        // The cast requires the item to be a JMenu.
        JMenu menu = (JMenu) menuItem;
        ButtonModel model = menu.getModel();
        Color oldColor = g.getColor();
        int menuWidth = menuItem.getWidth();
        int menuHeight = menuItem.getHeight();

        // Because && binds tighter than ||, rollover highlights a menu only when it is top-level;
        // armed or selected highlights any menu.
        if ( model.isArmed() || ( menuItem instanceof JMenu && model.isSelected() ) ||
            model.isRollover() && menu.isTopLevelMenu() )  {
            if ( menu.isTopLevelMenu() )  {
                g.setColor( menuItem.getBackground() );
                g.fillRect( 0, 0, menuWidth, menuHeight );
                // The plain fill comes first so the corners outside the rounded shape show the
                // menu background.
                NetUtils.fillRoundedRect( g, bgColor, 0, 0, menuWidth, menuHeight );
            }
            else  {
                // The stripe is painted first, then the highlight covers it except for a one-pixel
                // left column, the right column and the bottom two rows.
                paintNormalBackground( g, menu, menuWidth, menuHeight );
                g.setColor( bgColor );
                g.fillRect( 1, 0, menuWidth - 2, menuHeight - 2 );
            }
        }
        else  {
            // A menu that is not opaque and not highlighted gets no background here.
            if ( menuItem.isOpaque() )  {
                if ( menu.isTopLevelMenu() )  {
                    g.setColor( menuItem.getBackground() );
                    g.fillRect( 0, 0, menuWidth, menuHeight );
                }
                else  {
                    paintNormalBackground( g, menu, menuWidth, menuHeight );
                }
            }
        }
        g.setColor( oldColor );
    }

    private void paintNormalBackground( final Graphics g, final JMenu menu,
        final int menuWidth, final int menuHeight )  {
        //Paint the stripe:
        g.setColor( NetLookAndFeel.getWhite() );
        // For example, a 150-pixel left-to-right menu gets the stripe on pixels 0 to 21 and the
        // background on the remaining 128 pixels.
        if ( ComponentUtils.isLeftToRight( menu ) )  {
            g.fillRect( 0, 0, STRIPE_WIDTH, menuHeight );
            g.setColor( menu.getBackground() );
            g.fillRect( STRIPE_WIDTH, 0, menuWidth - STRIPE_WIDTH, menuHeight );
        }
        else  {
            g.fillRect( menuWidth - STRIPE_WIDTH, 0, STRIPE_WIDTH, menuHeight );
            g.setColor( menu.getBackground() );
            g.fillRect( 0, 0, menuWidth - STRIPE_WIDTH, menuHeight );
        }
    }

    /**
     * {@inheritDoc}
     */
    protected void paintText( final Graphics g, final JMenuItem menuItem,
        final Rectangle textRect, final String text )
    {
        final boolean ltr = ComponentUtils.isLeftToRight( menuItem );
        if ( ltr )  {
            // Left-to-right submenu text always starts at x 27, five pixels past the stripe,
            // whatever x the layout computed.
            if ( !( (JMenu) menuItem ).isTopLevelMenu() )
                textRect.x = 27;
        }
        else  {
            // In right-to-left layout the computed x is kept and moved by theMenuOffset, which is
            // 2 or 32.
            if ( !( (JMenu) menuItem ).isTopLevelMenu() )
                textRect.x += theMenuOffset;
        }

        ButtonModel model = menuItem.getModel();
        FontMetrics fm = g.getFontMetrics( menuItem.getFont() );

        int mnemIndex = menuItem.getDisplayedMnemonicIndex();
        // If the UIManager supplies a disabled colour, the text is drawn once in it. Otherwise it
        // is embossed: a brighter copy is drawn at the position, then a darker copy one pixel up
        // and to the left.
        if ( !model.isEnabled() )
        {
            // *** paint the text disabled
            if ( UIManager.get( "MenuItem.disabledForeground" ) instanceof Color )
            {
                g.setColor( UIManager.getColor( "MenuItem.disabledForeground" ) );
                BasicGraphicsUtils.drawStringUnderlineCharAt( g, text, mnemIndex, textRect.x,
                    textRect.y + fm.getAscent() );
            }
            else
            {
                g.setColor( menuItem.getBackground().brighter() );
                BasicGraphicsUtils.drawStringUnderlineCharAt( g, text, mnemIndex, textRect.x,
                    textRect.y + fm.getAscent() );
                g.setColor( menuItem.getBackground().darker() );
                BasicGraphicsUtils.drawStringUnderlineCharAt( g, text, mnemIndex,
                    textRect.x - 1, textRect.y + fm.getAscent() - 1 );
            }
        }
        else
        {
            // *** paint the text normally
            if ( model.isArmed() || ( menuItem instanceof JMenu && model.isSelected() ) )
            {
                // When the item is neither armed nor selected, the text uses whatever colour the
                // Graphics currently holds.
                g.setColor( this.selectionForeground ); // Uses protected field.
            }
            BasicGraphicsUtils.drawStringUnderlineCharAt( g, text, mnemIndex, textRect.x,
                textRect.y + fm.getAscent() );
        }
    }

    public void propertyChange( final PropertyChangeEvent e )  {
        if ( "icon".equals( e.getPropertyName() ) )  {
            // The listener is removed while the icon is replaced, so the "icon" event fired by
            // setIcon is not handled again, and it is added back afterwards.
            this.menuItem.removePropertyChangeListener( this );
            if ( this.menuItem.getIcon() != null
                && !( this.menuItem.getIcon() instanceof AlignedIcon ) )  {
                this.menuItem.setIcon( new AlignedIcon( this.menuItem.getIcon() ) );
            }
            this.menuItem.addPropertyChangeListener( this );
        }  else  {
            if ( "disabledIcon".equals( e.getPropertyName() ) )  {
                // The same removal is done here around setDisabledIcon.
                this.menuItem.removePropertyChangeListener( this );
                // As in installDefaults, this needs both the normal and the disabled icon.
                if ( this.menuItem.getIcon() != null && this.menuItem.getDisabledIcon() != null
                    && !( this.menuItem.getDisabledIcon() instanceof AlignedIcon ) )  {
                    this.menuItem.setDisabledIcon( new AlignedIcon( this.menuItem
                        .getDisabledIcon() ) );
                }
                this.menuItem.addPropertyChangeListener( this );
            }
        }
    }

    /**
     * Reports the wrapped icon's size but ignores the x it is given. It paints at the left inset
     * in left-to-right layout, and at the right edge minus the right inset and icon width
     * otherwise; for example, width 200, right inset 3 and icon 16 give x 181. paintIcon casts the
     * component to JComponent. UIResource marks the icon as supplied by the look and feel.
     */
    public static class AlignedIcon implements Icon, UIResource  {
        Icon  myIcon;

        public AlignedIcon( final Icon icon ) {
            myIcon = icon;
        }

        public Icon getIcon( )  {
            return myIcon;
        }

        public int getIconHeight( )  {
            return myIcon.getIconHeight( );
        }

        public int getIconWidth( )  {
            return myIcon.getIconWidth( );
        }

        public void paintIcon( final Component c, final Graphics g, final int x, final int y )  {
            Insets insets = ( (JComponent) c ).getInsets( );
            if ( ComponentUtils.isLeftToRight( c ) )  {
                myIcon.paintIcon( c, g, insets.left, y );
            }  else  {
                myIcon.paintIcon( c, g, c.getWidth( ) - insets.right - getIconWidth(), y );
            }
        }
    }

    /**
     * Acts only on top-level menus; events from other sources are ignored.
     */
    private static class MouseRolloverHandler extends MouseAdapter
    {

        public void mouseEntered( final MouseEvent evt )
        {
            if ( evt.getSource() instanceof JMenu
                && ( (JMenu) evt.getSource() ).isTopLevelMenu() )
            {
                AbstractButton button = ( (AbstractButton) evt.getSource() );
                ButtonModel model = button.getModel();
                // Rollover is not turned on while the left button is held down.
                if ( button.isRolloverEnabled() && !SwingUtilities.isLeftMouseButton( evt ) )
                {
                    model.setRollover( true );
                }
                // Entering with the model still pressed re-arms the menu.
                if ( model.isPressed() )
                {
                    model.setArmed( true );
                }
            }
        }

        public void mouseExited( final MouseEvent evt )
        {
            if ( evt.getSource() instanceof JMenu
                && ( ( JMenu ) evt.getSource() ).isTopLevelMenu() )
            {
                AbstractButton button = ( (AbstractButton) evt.getSource() );
                ButtonModel model = button.getModel();
                if ( button.isRolloverEnabled() )
                {
                    model.setRollover( false );
                }
                // Leaving always disarms, even when rollover is disabled.
                model.setArmed( false );
            }
        }
    }
}
