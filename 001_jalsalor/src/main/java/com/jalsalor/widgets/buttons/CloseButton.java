package com.jalsalor.widgets.buttons;

import com.jalsalor.widgets.icons.CloseIcon;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * Borderless button that shows only a round close icon (an x mark) and runs the given action when
 * clicked; used in window title panes and panel headers.
 */
public class CloseButton extends JButton {

    /**
     * @param size width and height of the close icon in pixels
     * @param action the action run when the button is clicked
     */
    public CloseButton(int size, Action action) {
        super(action);
        // Set after the action, because setAction replaces the icon with the action's icon.
        CloseIcon icon = new CloseIcon();
        icon.setSize(size);
        icon.setPaintRoundBackground(true);
        setIcon(icon);
        // setAction also copies the action's name into the text, so it is cleared here to leave
        // only the icon.
        setText(null);
        setBorder(BorderFactory.createEmptyBorder());
        setContentAreaFilled(false);
        setFocusPainted(false);
        // Not focusable, so a click on it leaves the keyboard focus where it was.
        setFocusable(false);
        setOpaque(false);
        putClientProperty("BlueTouch.rolloverHighlightDisabled", Boolean.TRUE);
    }

    /**
     * @return the close icon, whose colours callers may change
     */
    @Override
    public CloseIcon getIcon() {
        // The cast holds only while the icon set in the constructor is not replaced by another
        // type through setIcon.
        return (CloseIcon) super.getIcon();
    }
}
