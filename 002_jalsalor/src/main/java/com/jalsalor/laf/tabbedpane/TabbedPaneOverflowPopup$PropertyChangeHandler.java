/*
 * Keeps the popup's list, its scroller and the popup itself in the component orientation carried
 * by a property change event. While guardFlag is 0, only events whose property name equals
 * changedPropertyKey are handled. Their new value is applied to each part whose orientation
 * differs.
 */
package com.jalsalor.laf.tabbedpane;

import java.awt.ComponentOrientation;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class TabbedPaneOverflowPopup$PropertyChangeHandler
    implements PropertyChangeListener
{
    protected TabbedPaneOverflowPopup$PropertyChangeHandler(TabbedPaneOverflowPopup popup)
    {
        this.popup = popup;
    }

    public void propertyChange(PropertyChangeEvent anEvent)
    {
        int guard = TabbedPaneOverflowPopup.guardFlag;
        Object value = anEvent.getPropertyName();
        if (guard == 0)
        {
            // Events with any other property name are ignored.
            if(!((String) value).equals(changedPropertyKey))
                return;
            value = anEvent.getNewValue();
        }
        ComponentOrientation CO = (ComponentOrientation)value;
        if (guard == 0)
        {
            // The null checks let the handler run before the list or scroller has been created.
            if(popup.myList != null)
            {
                if(popup.myList.getComponentOrientation() != CO)
                    popup.myList.setComponentOrientation(CO);
            }
            if(popup.myScroller != null)
            {
                if(popup.myScroller.getComponentOrientation() != CO)
                    popup.myScroller.setComponentOrientation(CO);
            }
            if(popup.getComponentOrientation() != CO)
                popup.setComponentOrientation(CO);
        }
        else if(popup.myScroller.getComponentOrientation() != CO)
        {
            popup.setComponentOrientation(CO);
        }
    }

    private final TabbedPaneOverflowPopup popup;
    /**
     * This is the property name the handler responds to, set once by the static initializer below.
     */
    private static final String changedPropertyKey;

    static
    {
        // Each character is XOR-ed with a key picked by its index mod 5, and the result is
        // interned.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int i = 0;
        do
        {
            int key;
            // Keys cycle with period five: index 0 uses 46, index 4 uses 14, and index 5 wraps
            // back to 46.
            switch (i % 5)
            {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        while (i < length);
        // Interning makes the stored name the canonical String instance for its value.
        changedPropertyKey = new String(chars).intern();
    }

}
