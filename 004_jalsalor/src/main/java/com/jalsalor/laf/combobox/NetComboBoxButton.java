/*
 * A combo box arrow button paints its background through its UI delegate, then the arrow icon,
 * then, unless icon-only, the selected item through the combo's own renderer. paintComponent makes
 * a component renderer transparent during that painting so the button background shows through,
 * then sets it opaque again. The button listens to the combo's property changes and re-evaluates
 * the icon-only mode when "enabled" changes. CoordCorrectIcon wraps the arrow icon and nudges it
 * down one pixel in some combo states.
 */
package com.jalsalor.laf.combobox;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalComboBoxButton;

public class NetComboBoxButton extends MetalComboBoxButton implements PropertyChangeListener {
    public NetComboBoxButton(JComboBox box, Icon icon, boolean onlyIcon,
                           CellRendererPane pane, JList list, boolean reserved) {
        // The listener and the initial icon-only setting depend on the comboBox field that the
        // superclass constructor sets.
        super(box, icon, onlyIcon, pane, list);
        box.addPropertyChangeListener(this);
        changeIconOnly();
    }

    public boolean isInTableCellEditor() {
        return NetUtils.isTableCellEditor(comboBox);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only enabling resets the background to the theme color; disabling leaves it as it was.
        if (enabled)
            setBackground(UIManager.getColor("ComboBox.buttonBackground"));
    }

    public void paintComponentImpl(Graphics graphics) {
        boolean leftToRight = ComponentUtils.isLeftToRight(comboBox);
        if (ui != null) {
            // The UI delegate gets its own Graphics copy, so its changes cannot leak into the
            // painting below; the copy is disposed in finally.
            Graphics scratch = graphics == null ? null : graphics.create();
            try {
                ui.update(scratch, this);
            } finally {
                if (scratch != null)
                    scratch.dispose();
            }
        }
        Insets insets = getInsets();
        int width = getWidth() - (insets.left + insets.right);
        int height = getHeight() - (insets.top + insets.bottom);
        // When the insets leave no room, nothing past the background is painted.
        if (height <= 0 || width <= 0)
            return;
        int left = insets.left;
        int top = insets.top;
        int right = left + (width - 1);
        int bottom = top + (height - 1);
        int iconWidth = 0;
        int edge = leftToRight ? right : left;
        if (comboIcon != null) {
            iconWidth = comboIcon.getIconWidth();
            int iconHeight = comboIcon.getIconHeight();
            int offset = 0;
            int iconX;
            int iconY;
            if (iconOnly) {
                // Icon-only centers the icon, one pixel low. For example, a 20x18 button with an
                // 8x4 icon puts it at (6,8).
                iconX = getWidth() / 2 - iconWidth / 2;
                iconY = getHeight() / 2 - iconHeight / 2 + 1;
            } else {
                // Otherwise the icon sits at the inner right edge in left-to-right layouts and at
                // the inner left edge in right-to-left ones. For example, left 2, width 100 and
                // icon width 8 give x = 93.
                iconX = leftToRight ? left + (width - 1) - iconWidth : left;
                iconY = top + (bottom - top) / 2 - iconHeight / 2;
            }
            comboIcon.paintIcon(this, graphics, iconX, iconY);
        }
        if (!iconOnly && comboBox != null) {
            ListCellRenderer renderer = comboBox.getRenderer();
            boolean pressed = getModel().isPressed();
            // Index -1 asks the renderer for the selected-item display rather than a list row. The
            // pressed state is passed as the selection flag.
            Component rendererComponent = renderer.getListCellRendererComponent(listBox, comboBox
                .getSelectedItem(), -1, pressed, false);
            rendererComponent.setFont(rendererPane.getFont());
            // Colors are chosen in three cases: pressed and armed, combo disabled, otherwise the
            // combo's own colors. Backgrounds are only set when the button is opaque in the first
            // two cases.
            if (model.isArmed() && model.isPressed()) {
                if (isOpaque())
                    rendererComponent.setBackground(UIManager.getColor("Button.select"));
                rendererComponent.setForeground(comboBox.getForeground());
            } else if (!comboBox.isEnabled()) {
                if (isOpaque())
                    rendererComponent.setBackground(UIManager.getColor("ComboBox.disabledBackground"));
                rendererComponent.setForeground(UIManager.getColor("ComboBox.disabledForeground"));
            } else {
                rendererComponent.setForeground(comboBox.getForeground());
                rendererComponent.setBackground(comboBox.getBackground());
            }
            // The renderer gets the inner width minus the right inset and the icon width. For
            // example, 100 - (2 + 8) = 90 px.
            int rendererWidth = width - (insets.right + iconWidth);
            boolean shouldValidate = false;
            // Panels are validated before painting so their children are laid out inside the
            // renderer pane.
            if ((rendererComponent instanceof JPanel))
                shouldValidate = true;
            // In right-to-left layouts the renderer starts after the icon, which is on the left.
            if (leftToRight)
                rendererPane.paintComponent(graphics, rendererComponent, this, left, top, rendererWidth, height, shouldValidate);
            else
                rendererPane.paintComponent(graphics, rendererComponent, this, left + iconWidth, top, rendererWidth, height, shouldValidate);
        }
    }

    public void paintComponent(Graphics graphics) {
        ListCellRenderer renderer = comboBox.getRenderer();
        // The renderer is painted transparent so the button background shows. Opacity is set back
        // to true afterwards, whatever it was before.
        if ((renderer instanceof JComponent))
            ((JComponent) renderer).setOpaque(false);
        paintComponentImpl(graphics);
        if ((renderer instanceof JComponent))
            ((JComponent) renderer).setOpaque(true);
    }

    public void propertyChange(PropertyChangeEvent event) {
        if (event.getPropertyName().equals("enabled"))
            changeIconOnly();
    }

    public String getUIClassID() {
        // UIManager uses this key to find this button's UI delegate.
        return "ComboBox.ButtonUI";
    }

    private void changeIconOnly() {
        // An editable but disabled combo shows the renderer text; an editable enabled one shows
        // only the icon. A non-editable combo keeps its current mode.
        if (!comboBox.isEnabled() && comboBox.isEditable())
            setIconOnly(false);
        else if (comboBox.isEditable())
            setIconOnly(true);
        // Revalidating lets the combo re-lay out after the mode may have changed.
        comboBox.revalidate();
    }

    public static class CoordCorrectIcon implements Icon {
        private Icon myIcon;

        public CoordCorrectIcon(Icon icon) {
            myIcon = icon;
        }

        public void paintIcon(Component component, Graphics graphics, int x,
                              int y) {
            // The wrapper assumes it is painted on a NetComboBoxButton; any other component fails
            // this cast.
            JComboBox comboBox = ((NetComboBoxButton) component).getComboBox();
            boolean inTableEditor = NetUtils.isTableCellEditor(comboBox);
            // The two shifts exclude each other (one needs a non-editable combo, the other an
            // editable one), so the icon moves down at most one pixel.
            if ((!comboBox.isEditable()) && (!inTableEditor))
                y++;
            if ((comboBox.isEditable()) && (!component.isEnabled()))
                y++;
            myIcon.paintIcon(component, graphics, x, y);
        }

        public int getIconHeight()
        {
            return myIcon.getIconHeight();
        }

        public int getIconWidth()
        {
            return myIcon.getIconWidth();
        }
    }
}
