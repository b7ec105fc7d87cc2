/*
 * Renders each list cell as the default label, then validates the cell's value and shows a status
 * icon on the right through an icon border. The validator is the list model when the model
 * implements Validator, otherwise the list's "OrangeTouch.validator" client property. With
 * neither, the empty icon is used.
 */
package com.jalsalor.widgets.list;

import com.jalsalor.widgets.IconBorder;
import com.jalsalor.widgets.icons.CompoundIcon;
import com.jalsalor.widgets.icons.MandatoryStripeIcon;
import com.jalsalor.widgets.icons.PEmptyIcon;
import com.jalsalor.widgets.util.WidgetResources;
import com.jalsalor.widgets.validation.ValidationResult;
import com.jalsalor.widgets.validation.Validator;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

public class StatusListCellRenderer extends DefaultListCellRenderer {

    public static final Icon MANDATORY_STRIPE_ICON = new CompoundIcon(18, 16, MandatoryStripeIcon.ICON_8);
    public static final Icon WARNING_ICON = new CompoundIcon(18, 16, WidgetResources.getImageIcon("Warning.Icon"),
            SwingConstants.RIGHT);
    /**
     * One border instance is shared by every cell, and its icon is overwritten on each render
     * call.
     */
    protected IconBorder myIconBorder = new IconBorder(1, 1, 0, 11, SwingConstants.RIGHT);
    public static final Border FOCUSED_BORDER = new CompoundBorder(UIManager.getBorder("List.focusCellHighlightBorder"), //$NON-NLS-1$
            BorderFactory.createEmptyBorder(0, 17, 0, 6));

    public StatusListCellRenderer() {
        super();
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value,
                index, isSelected, cellHasFocus);

        final ValidationResult valueRes = validate(list, value, index);
        Icon icon = getIcon(valueRes);
        // Selected rows get the empty icon, so the status icon is hidden while a row is selected.
        myIconBorder.setIcon(isSelected ? PEmptyIcon.ICON_18 : icon);
        // The border is set on every call because this one renderer component is reused for all
        // cells. A focused cell uses the focus border instead of the icon border, so it shows no
        // status icon even when invalid.
        setBorder(cellHasFocus ? FOCUSED_BORDER : myIconBorder);
        return this;
    }

    protected Icon getIcon(ValidationResult result) {
        Icon icon = PEmptyIcon.ICON_18;
        if (result == null) {
            return icon;
        }
        // Errors take precedence, so a result with both errors and missing values gets the warning
        // icon.
        if (result.hasErrors()) {
            icon = WARNING_ICON;
        } else if (result.hasMissingValues()) {
            icon = MANDATORY_STRIPE_ICON;
        }
        return icon;
    }

    // The validator is either the list model itself or stored as a client property of the list
    protected ValidationResult validate(JList list, Object value, int index) {
        Validator validator = null;
        if (list.getModel() instanceof Validator) {
            validator = (Validator) list.getModel();
        } else {
            validator = (Validator) list.getClientProperty("OrangeTouch.validator");
        }
        if (validator != null) {
            return validator.validate(value);
        }
        return null;
    }

    /**
     * Marking the renderer as a UIResource lets a look and feel treat it as a default that it may
     * replace.
     */
    public static class UIResource extends StatusListCellRenderer implements javax.swing.plaf.UIResource {
    }
}
