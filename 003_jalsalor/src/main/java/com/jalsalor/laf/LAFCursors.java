package com.jalsalor.laf;

import java.awt.Cursor;

import javax.swing.plaf.UIResource;

//--------------------------------------------------
/** The LAFCursors class provides a utility for fetching the correct
 *  cursor to show for the current look & feel.  It may be used by any
 *  components that wish to set their own cursors.
 *
 */
//--------------------------------------------------

public class LAFCursors
{
    /**
     * Cursors carry the UIResource marker so that a look and feel change can tell them apart from
     * cursors the application set itself.
     */
    private static Cursor HAND_CURSOR = new LAFCursor(Cursor.HAND_CURSOR);
    private static Cursor DEFAULT_CURSOR = new LAFCursor(Cursor.DEFAULT_CURSOR);

    /**
     * Fetch the cursor for the current look & feel.
     * @param type  the proposed cursor type
     * @return  the L&F specific cursor for the given type
     */
    public static Cursor getCursor(final int type)
    {
        // Only these two types are supported; any other type throws.
        if ( type == Cursor.HAND_CURSOR )
        {
            return HAND_CURSOR;
        }
        else if ( type == Cursor.DEFAULT_CURSOR )
        {
            return DEFAULT_CURSOR;
        }
        else
        {
            throw new IllegalArgumentException(
                "Only hand and default cursors are supported");
        }
    }

    /**
     * Exists only to add the UIResource marker to a plain cursor.
     */
    private static class LAFCursor extends Cursor implements UIResource
    {
        public LAFCursor(final int type)
        {
            super(type);
        }
    }
}
