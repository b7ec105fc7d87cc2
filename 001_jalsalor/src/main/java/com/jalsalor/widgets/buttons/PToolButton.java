package com.jalsalor.widgets.buttons;

import com.jalsalor.widgets.ClientProperties;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Button that is displayed in tool button mode, controlled by the client property "toolButton", which is
 * enabled on creation.
 *
 */
public class PToolButton extends JButton {

    /**
     * Creates a <code>PToolButton</code> with no set text or icon.
     */
    public PToolButton() {
        super();
    }

    /**
     * Creates a <code>PToolButton</code> with the specified text.
     *
     * @param text the button's text
     */
    public PToolButton(final String text) {
        super(text);
    }

    /**
     * Creates a <code>PToolButton</code> abstraction with the properties supplied by <code>action
     * </code>.
     *
     * @param action the <code>Action</code> used to specify the properties
     * @see Action
     */
    public PToolButton(final Action action) {
        super(action);
    }


    /**
     * Creates a <code>PToolButton</code> with the specified icon.
     *
     * @param icon the image displayed on the button
     */
    public PToolButton(final Icon icon) {
        super(icon);
    }

    /**
     * Creates a <code>PToolButton</code> with the specified image and text.
     *
     * @param text the button's text
     * @param icon the image used for the button
     */
    public PToolButton(final String text, final Icon icon) {
        super(text, icon);
    }
    /**
     * Enables/disables the display of the button in tool button mode, that is the use of the client property
     * "toolButton".
     *
     * @param toolButton true to enable tool button mode
     */
    public void setToolButton(final boolean toolButton){
        // Stored as a Boolean so isToolButton can compare it with Boolean.TRUE.
        putClientProperty("toolButton",toolButton);
    }

    public boolean isToolButton(){
        // Absent or non-Boolean values count as false.
        return Boolean.TRUE.equals(getClientProperty("toolButton")); // NOI18N
    }

    /**
     * Sets the button size to the defined variant.
     * @param sizeVariant the size variant
     */
    public void setSizeVariant(final String sizeVariant) {
        putClientProperty("JComponent.sizeVariant", sizeVariant);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void init(String text, Icon icon) {
        super.init(text, icon);
        // JButton constructors call init, so every constructor enables tool button mode; callers
        // switch it off afterwards with setToolButton(false).
        setToolButton(true);
    }

    /**
     * Makes the toolbutton more minimalistic and reduces its margin.
     * @param minimalistic if true then the toolbutton is minimalistic
     */
    public void setMinimalistic(boolean minimalistic) {
        putClientProperty(ClientProperties.IS_MINIMALISTIC, minimalistic);
        // The 2-pixel margin is applied even when minimalistic is false, and is not restored by a
        // later call.
        setMargin(new Insets(2, 2, 2, 2));
    }
}
