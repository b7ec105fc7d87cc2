/*
 * Field view that insets text and caret positions by a fixed padding and enlarges its preferred
 * size to match, unless NetCaret.inhibited is set. lineToRect reads the switch once at entry and
 * flips it on exit when NetUtils.toggleCaretInhibit is set. Horizontal padding is shared by all
 * instances, while vertical padding is per view: 3 by default, or the value passed to the
 * constructor.
 */
package com.jalsalor.laf.text;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.Element;
import javax.swing.text.FieldView;

public class NetFieldView extends FieldView
{
    private static int horizontalPadding = 3;

    private int verticalPadding = 3;


    /**
     * Constructor: NetFieldView
     * @param element
     * @param padding
     */
    public NetFieldView( final Element element, final int padding )
    {
        super( element );
        verticalPadding = padding;
    }


    /**
     * Constructor: NetFieldView
     * @param element
     */
    public NetFieldView( final Element element )
    {
        super( element );
    }

    /**
     * @see javax.swing.text.FieldView#lineToRect(java.awt.Shape, int)
     */
    @Override
    protected Rectangle lineToRect( final Shape alloc, final int line )
    {
        final boolean inhibited = NetCaret.inhibited;
        final Rectangle lines = super.lineToRect( alloc, line );
        if( !inhibited )
        {
            // Any positive vertical padding moves the line down by one pixel only, not by the
            // padding amount.
            if( verticalPadding > 0)
                {
                    lines.y++;
                }
            lines.x += horizontalPadding;
        }

        final Container c = getContainer();
        if( inhibited || c instanceof JTextField )
        {
            final JTextField f = (JTextField)c;
            final int i = f.getHorizontalAlignment();
            if( inhibited )
            {
                // Alignment values follow SwingConstants: 0 is CENTER, and 4 below is RIGHT.
                if( i != 0 )
                {
                    lines.x++;
                }
            }
            else if( i == 4 )
            {
                final boolean flag = f.getParent() instanceof JTable;
                if( flag )
                {
                    lines.x++;
                }
            }
        }

        // Flips the caret switch when the utility flag is set
        if( NetUtils.toggleCaretInhibit )
        {
            // Writes the inverse of the value read at entry, so successive calls alternate the
            // switch while the flag stays set.
            NetCaret.inhibited = !inhibited;
        }

        return lines;
    }

    /**
     * @see javax.swing.text.FieldView#getPreferredSpan(int)
     */
    @Override
    public float getPreferredSpan( final int i )
    {
        final boolean inhibited = NetCaret.inhibited;
        float f = super.getPreferredSpan( i );
        // The X axis (0) gains padding on both sides, so 50 becomes 56; the Y axis (1) gains
        // verticalPadding once, even when inhibited.
        if( !inhibited && i == 0 )
            {
                f += 2 * horizontalPadding;
            }
        else
        {
            if( i == 1 )
                {
                    f += verticalPadding;
                }
        }

        return f;
    }
}
