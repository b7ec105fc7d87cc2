package com.jalsalor.widgets.layout;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/**
 * A simple component scaling Layout Manager that will lay
 * out components in a single row, split into a left, a center
 * and a right area.
 *
 * <P>Optionally can scale all components to the largest width/height.
 */
public class RowAlignLayout implements LayoutManager2
{
    /**
     * The ClientProperty key for a JComponent,
     * that makes it not be scaled by the layout's component scaling.
     */
    private static final String       scaledKey     = decode( "" );

    /** Constant for the left side. */
    public static final String AREA_LEFT   = decode( "" );

    /** Constant for the center. */
    public static final String AREA_CENTER = decode( "" );

    /** Constant for the right side. */
    public static final String AREA_RIGHT  = decode( "" );

    private static final Dimension unlimitedSize = new Dimension( Integer.MAX_VALUE, Integer.MAX_VALUE );

    private int       gap;
    private int       hMargin;
    private int       vMargin;

    private Map       areas = new HashMap();

    private Dimension minimumSize;
    private Dimension maximumSize;

    private boolean   componentScaled;
    private int       scaledWidth    = 0;
    private int       scaledHeight   = 0;

    /** Vertical alignment; 0 centers the components vertically. */
    private int alignment = 0;

    /**
     * A component that is NOT to be scaled.
     * This allows a component to be treated differently
     * when dealing with sizes and scaling.
     */
    private Component unscaledComponent;

    /**
     * Decodes a string constant stored in XOR-obscured form.
     */
    private static String decode( String encoded )
    {
        char[] chars = encoded.toCharArray();
        for( int index = 0; index < chars.length; index++ )
        {
            int key;
            switch( index % 5 )
            {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[index] = ( char )( chars[index] ^ key );
        }
        return new String( chars ).intern();
    }

    /**
     * Constructor.
     */
    public RowAlignLayout( int gap, int hMargin, int vMargin, Dimension minimumSize, Dimension maximumSize )
    {
        this( gap, hMargin, vMargin, minimumSize, maximumSize, false );
    }
    
    /**
     * Constructor.
     */
    public RowAlignLayout( int gap, int hMargin, int vMargin, Dimension minimumSize, Dimension maximumSize, boolean scaled )
    {
        this.gap         = gap;
        this.hMargin     = hMargin;
        this.vMargin     = vMargin;
        this.minimumSize = minimumSize;
        this.maximumSize = maximumSize;
        setComponentScaled( scaled );
    }

    /**
     * Constructor.
     */
    public RowAlignLayout( int gap, int hMargin, int vMargin )
    {
        this( gap, hMargin, vMargin, null, null, true );
    }

    /**
     * Constructor.
     */
    public RowAlignLayout()
    {
        this( 12, 17, 12 );
    }

    /**
     * Constructor.
     */
    public RowAlignLayout( Dimension minimumSize, Dimension maximumSize )
    {
        this( 12, 17, 12, minimumSize, maximumSize, true );
    }

    /**
     * Constructor.
     */
    public RowAlignLayout( Dimension minimumSize, Dimension maximumSize, boolean componentScaled )
    {
        this( 12, 17, 12, minimumSize, maximumSize, componentScaled );
    }

    /**
     * Set the vertical alignment of the components.
     * 0 centers them vertically, any other value aligns them to the top.
     */
    public void setAlgnment( int alignment )
    {
        this.alignment = alignment;
    }

    /**
     * {@inheritDoc}
     */
    public void addLayoutComponent( String constraints, Component comp )
    {
        addLayoutComponent( comp, constraints );
    }

    /**
     * {@inheritDoc}
     */
    public void addLayoutComponent( Component comp, Object constraints )
    {
        String key = AREA_RIGHT; // default to right.

        if( comp instanceof JComponent )
        {
            JComponent component = ( JComponent )comp;
            if( ClientPropertyUtil.booleanValue( component, scaledKey ) )
            {
                key = AREA_LEFT;
                unscaledComponent = comp;
            }
        }
        if( constraints != null )
        {
            key = constraints.toString();
        }

        List area = getAreaList( key );
        area.add( comp );
    }

    /**
     * {@inheritDoc}
     */
    public void removeLayoutComponent( Component component )
    {
        for( Iterator iter = areas.values().iterator(); iter.hasNext(); )
        {
            List area = ( List )iter.next();
            if( area.remove( component ) )
            {
                break;
            }
        }

        if( !( component instanceof JComponent ) )
        {
            return;
        }

        JComponent jComponent = ( JComponent )component;
        if( ClientPropertyUtil.booleanValue( jComponent, scaledKey ) )
        {
            unscaledComponent = null;
        }
    }

    /**
     * @param key the name of the area.
     *
     * @return the List for this area.
     */
    private List getAreaList( Object key )
    {
        List list = null;
        if( !areas.containsKey( key ) )
        {
            list = new ArrayList();
            areas.put( key, list );
        }
        else
        {
            list = ( List )areas.get( key );
        }
        return list;
    }

    /**
     * @param parent the Container whose components are measured.
     *
     * @return the maximum component preferred height for all components except the unscaled one.
     */
    private int maxComponentHeight( Container parent )
    {
        int maxHeight = 0;

        Component[] components = parent.getComponents();
        for( int index = 0; index < components.length; index++ )
        {

            if( components[index] != unscaledComponent )
            {
                int componentHeight = components[index].getPreferredSize().height;
                maxHeight = Math.max( componentHeight, maxHeight );
            }
        }

        return maxHeight;
    }

    /**
     * {@inheritDoc}
     */
    public void layoutContainer( Container parent )
    {
        Insets insets = parent.getInsets();
        int top         = insets.top + vMargin;

        int innerWidth  = parent.getWidth();
        int x           = insets.left + hMargin;
        int right       = innerWidth - insets.right - hMargin;
        int maxHeight   = maxComponentHeight( parent );

        int leftWidth = 0;
        List leftList = ( List )areas.get( AREA_LEFT );
        List list = leftList;
        if( list != null )
        {
            updateScaledSize( list );

            if( unscaledComponent != null )
            {
                unscaledComponent.setSize( unscaledComponent.getPreferredSize() );
                int y = top;
                if( alignment == 0 )
                {
                    y += ( maxHeight - unscaledComponent.getHeight() ) / 2;
                }

                unscaledComponent.setLocation( x, y );
                x += unscaledComponent.getWidth() + gap;
            }
            leftWidth = x;

            for( Iterator iter = list.iterator(); iter.hasNext(); )
            {
                Component component = ( Component )iter.next();
                if( component != unscaledComponent )
                {
                    Dimension pref = scaleDimension( component.getPreferredSize() );

                    int y = top;
                    if( alignment == 0 )
                    {
                        y += ( maxHeight - pref.height ) / 2;
                    }

                    component.setBounds( x, y, pref.width, pref.height );

                    x += pref.width + gap;
                    leftWidth += pref.width + gap;
                }
            }
        }


        x = right;
        list = ( List )areas.get( AREA_RIGHT );
        if( list != null )
        {
            updateScaledSize( list );

            for( int index = list.size() - 1; index >= 0; --index )
            {
                Component component = ( Component )list.get( index );
                Dimension pref = scaleDimension( component.getPreferredSize() );

                int y = top;
                if( alignment == 0 )
                {
                    y += ( maxHeight - pref.height ) / 2;
                }

                x -= pref.width;
                component.setBounds( x, y, pref.width, pref.height );

                x -= gap;
            }
        }


        list = ( List )areas.get( AREA_CENTER );
        if( list != null )
        {
            int centerWidth = 0;
            updateScaledSize( list );
            for( Iterator iter = list.iterator(); iter.hasNext(); )
            {
                Component comp = ( Component )iter.next();

                centerWidth += scaleDimension( comp.getPreferredSize() ).getWidth();

                if( iter.hasNext() )
                {
                    centerWidth += gap;
                }
            }

            x = ( parent.getWidth() / 2 ) -  ( centerWidth / 2 );
            if( x < leftWidth )
            {
                // keep the center area clear of the left area
                if( leftList != null )
                {
                    x = leftWidth;
                }
            }
            list = ( List )areas.get( AREA_CENTER );
            for( Iterator iter = list.iterator(); iter.hasNext(); )
            {
                Component component = ( Component )iter.next();
                Dimension pref = scaleDimension( component.getPreferredSize() );

                int y = top;
                if( alignment == 0 )
                {
                    y += ( maxHeight - pref.height ) / 2;
                }

                component.setBounds( x, y, pref.width, pref.height );

                x += pref.width + gap;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public Dimension preferredLayoutSize( Container parent )
    {
        int ltWidth     = 0;

        int cntWidth    = 0;

        int rtWidth     = 0;

        int width       = 0;
        int height      = 0;

        List list = ( List )areas.get( AREA_LEFT );
        if( list != null )
        {
            updateScaledSize( list );
            for( Iterator iter = list.iterator(); iter.hasNext(); )
            {
                Component comp = ( Component )iter.next();
                Dimension pref = comp.getPreferredSize();

                if( comp != unscaledComponent )
                {
                    pref = scaleDimension( pref );
                }

                height = Math.max( height, pref.height );
                ltWidth += pref.width;

                if( iter.hasNext() )
                {
                    ltWidth += gap;
                }
            }
        }
        width = ltWidth;

        list = ( List )areas.get( AREA_RIGHT );
        if( list != null )
        {
            updateScaledSize( list );
            for( Iterator iter = list.iterator(); iter.hasNext(); )
            {
                Component comp = ( Component )iter.next();
                Dimension pref = scaleDimension( comp.getPreferredSize() );

                height = Math.max( height, pref.height );
                rtWidth += pref.width;

                if( iter.hasNext() )
                {
                    rtWidth += gap;
                }
            }
        }
        width += rtWidth;

        list = ( List )areas.get( AREA_CENTER );
        if( list != null )
        {
            updateScaledSize( list );
            for( Iterator iter = list.iterator(); iter.hasNext(); )
            {
                Component comp = ( Component )iter.next();
                Dimension pref = scaleDimension( comp.getPreferredSize() );

                height = Math.max( height, pref.height );
                cntWidth += pref.width;

                if( iter.hasNext() )
                {
                    cntWidth += gap;
                }
            }
        }
        width += cntWidth;

        if( ltWidth > 0 )
        {
            width += gap;
        }
        if( rtWidth > 0 )
        {
            width += gap;
        }

        Insets insets = parent.getInsets();
        width         += insets.left + insets.right     + ( hMargin * 2 );
        if( height > 0 )
        {
            height        += insets.top + insets.bottom     + ( vMargin * 2 );
        }

        return new Dimension( width, height );
    }

    /**
     * Update the scaled size for this ArrayList of components.
     *
     * @param list the components to update.
     */
    private void updateScaledSize( List list )
    {
        if( componentScaled )
        {
            scaledWidth  = 0;
            scaledHeight = 0;

            for( Iterator iter = list.iterator(); iter.hasNext(); )
            {
                Component comp = ( Component )iter.next();
                if( comp == unscaledComponent )
                {
                    continue;
                }

                Dimension pref = comp.getPreferredSize();
                pref = clampDimension( pref );
                scaledWidth  = Math.max( pref.width, scaledWidth );
                scaledHeight = Math.max( pref.height, scaledHeight );
            }
        }
    }

    /**
     * Scale the component dimension to the known width and height.
     *
     * @param comp the dimension to scale.
     *
     * @return the scaled dimension, clamped to the minimum and maximum sizes.
     */
    private Dimension scaleDimension( Dimension comp )
    {
        if( componentScaled == true )
        {
            comp.width    = scaledWidth;
            comp.height   = scaledHeight;
        }
        return clampDimension( comp );
    }

    /**
     * Clamp the dimension to the maximum and minimum sizes.
     *
     * @param comp the dimension to clamp.
     *
     * @return the clamped dimension.
     */
    private Dimension clampDimension( Dimension comp )
    {
        if( maximumSize != null )
        {
            comp.width    = Math.min( comp.width,  maximumSize.width  );
            comp.height   = Math.min( comp.height, maximumSize.height );
        }

        if( minimumSize != null )
        {
            comp.width    = Math.max( comp.width,  minimumSize.width  );
            comp.height   = Math.max( comp.height, minimumSize.height );
        }

        return comp;
    }

    /**
     * {@inheritDoc}
     */
    public Dimension minimumLayoutSize( Container parent )
    {
        return preferredLayoutSize( parent );
    }

    /**
     * {@inheritDoc}
     */
    public Dimension maximumLayoutSize( Container target )
    {
        return unlimitedSize;
    }

    /**
     * {@inheritDoc}
     */
    public float getLayoutAlignmentX( Container target )
    {
        return 0.5f;
    }

    /**
     * {@inheritDoc}
     */
    public float getLayoutAlignmentY( Container target )
    {
        return 0.5f;
    }

    /**
     * {@inheritDoc}
     */
    public void invalidateLayout( Container target )
    {
        // do nothing in here.
    }

    /**
     * Set the number of gap pixels between each component.
     */
    public void setGap( int gap )
    {
        this.gap = gap;
    }

    /**
     * @return the number of gap pixels between each component.
     */
    public int getGap()
    {
        return gap;
    }

    /**
     * Set the horizontal margin.
     *
     * @param margin the margin to the left and right sides of the container.
     */
    public void setHMargin( int margin )
    {
        hMargin = margin;
    }

    /**
     * @return the horizontal margin.
     */
    public int getHMargin()
    {
        return hMargin;
    }

    /**
     * Set the vertical margin.
     *
     * @param margin the margin on the top side of the container.
     */
    public void setVMargin( int margin )
    {
        vMargin = margin;
    }

    /**
     * @return the vertical margin.
     */
    public int getVMargin()
    {
        return vMargin;
    }

    /**
     * Set the scaling on components behavior.
     *
     * @param scaled true, scales components, false does not scale components.
     */
    public void setComponentScaled( boolean scaled )
    {
        componentScaled = scaled;
    }

    /**
     * @return true, if scaling components, false will not scale components.
     */
    public boolean isComponentScaled()
    {
        return componentScaled;
    }
}
