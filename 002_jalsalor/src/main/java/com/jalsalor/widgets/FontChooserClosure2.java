/*
 * Read-only list model backed by the Vector passed in. Size and elements are read from that Vector
 * on each call, and no change events are ever fired.
 */
package com.jalsalor.widgets;

import java.util.Vector;

import javax.swing.AbstractListModel;

class FontChooserClosure2 extends AbstractListModel {
    private final FontChooser chooser;
    private final Vector items;

    FontChooserClosure2(FontChooser chooser, Vector items) {
        this.chooser = chooser;
        this.items = items;
    }

    public int getSize() {
        return items.size();
    }

    public Object getElementAt(int index) {
        return items.elementAt(index);
    }
}
