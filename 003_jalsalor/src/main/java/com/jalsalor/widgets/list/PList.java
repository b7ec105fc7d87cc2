/*
 * Swing list that stores two display settings as client properties rather than fields: a size
 * variant string under "JComponent.sizeVariant" and an alternate flag under
 * "OrangeTouch.alternate", where other code can read them from the component.
 */
package com.jalsalor.widgets.list;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

public class PList extends JList {
    public PList() {
        super();
    }
    public PList(ListModel dataModel) {
        super(dataModel);
    }
    public PList(Object[] listData) {
        super(listData);
    }
    public PList(Vector<?> listData) {
        super(listData);
    }

    public void setSizeVariant(String sizeVariant) {
        putClientProperty("JComponent.sizeVariant", sizeVariant);
    }

    public String getSizeVariant() {
        // Without a size variant set, default to 'normal'
        if (!ClientPropertyUtil.hasProperty(this, "JComponent.sizeVariant")) {
            return "normal"; //$NON-NLS-1$
        } else {
            return this.getClientProperty("JComponent.sizeVariant").toString();
        }
    }

    public void setAlternate(boolean alternate) {
        putClientProperty("OrangeTouch.alternate", alternate);
    }

    public boolean isAlternate() {
        // Only a stored Boolean TRUE counts, so an unset property or any other value reads as
        // false.
        return Boolean.TRUE.equals(getClientProperty("OrangeTouch.alternate"));
    }
}
