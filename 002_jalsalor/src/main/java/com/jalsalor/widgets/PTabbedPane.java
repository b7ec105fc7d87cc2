package com.jalsalor.widgets;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import javax.swing.JTabbedPane;

/** TabbedPane widget with L&F extension capabilities.
 * <p>The following client-properties are defined:
 * <ul>
 * <li><b>Content border</b>: Paints the content border if true. Painted
 * when not set.
 * <li><b>Content border segments</b>: Draw content border only between
 * the following tab index segments. Object is an int array.
 * <li><b>Maximum row count</b>: Maximum number of tab rows to use.
 * </ul>
 *
 */
public class PTabbedPane extends JTabbedPane {

    // -- Constants -----------------------------------------------------------

    /** Client-property keys: content border, border segments and maximum
     * row count. */
    private static final String[] keys;

    static {
        String[] tmpKeys = {
            // Whether to paint the content border or not (Boolean)
            "",
            // Paint border only between the following tab segments (int[])
            "",
            // Defines maximum number of rows (int)
            "",
        };

        for (int k = 0; k < tmpKeys.length; k++) {
            char[] keyChars = tmpKeys[k].toCharArray();
            for (int i = 0; i < keyChars.length; i++) {
                switch (i % 5) {
                case 0:
                    keyChars[i] ^= 0x43;
                    break;
                case 1:
                    keyChars[i] ^= 0x63;
                    break;
                case 2:
                    keyChars[i] ^= 0x26;
                    break;
                case 3:
                    keyChars[i] ^= 0x4B;
                    break;
                default:
                    keyChars[i] ^= 0x4D;
                }
            }
            tmpKeys[k] = new String(keyChars).intern();
        }
        keys = tmpKeys;
    }

    /** Creates a tabbed pane with the default tab placement of JTabbedPane.TOP.
     */
    public PTabbedPane() {
        super();
    }
    
    /** Creates an empty tabbed pane with a specified tab placement of either:
     * JTabbedPane.TOP, JTabbedPane.BOTTOM, JTabbedPane.LEFT, or JTabbedPane.RIGHT.
     */
    public PTabbedPane(int tabPlacement) {
        super(tabPlacement);
    }
    
    /** Repaints content border if true. */
    public void setContentBorderPainted(final boolean paint) {
        putClientProperty(keys[0], paint);
    }
    
    /** True if the content border should be drawn at all. */
    public boolean isContentBorderPainted() {
        Object propVal = getClientProperty(keys[0]);
        if (propVal == null) {
            // field not defined, painted by default
            return true;
        } else {
            return Boolean.TRUE.equals(propVal);
        }
    }
    
    /** Only tab segments between pairs of entries in this array are painted, if
     * the content border is painted. If not set, all of them are painted.
     */
    public void setPaintedContentBorderSegments(final int[] segments) {
        putClientProperty(keys[1], segments);
    }
    
    /** Sets the maximum number of tab rows. */
    public void setMaximumRowCount(final int rows) {
        putClientProperty(keys[2], new Integer(rows));    
    }
    
    public int getMaximumRowCount() {
        return ClientPropertyUtil.intValue(this, keys[2]);
    }
}
