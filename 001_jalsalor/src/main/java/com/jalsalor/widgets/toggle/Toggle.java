package com.jalsalor.widgets.toggle;

import com.jalsalor.widgets.util.WidgetResources;

import javax.swing.JToggleButton;
import javax.swing.UIManager;

/**
 * The toggle variant is derived from the jdk's <code>ToggleButtonUI</code> and
 * intended to display alternative states. The LaF set the visual appearance of
 * the button, which can be set in two size variants. For further details on the
 * usage of the configurartion options, see {@link JToggleButton}.<br>
 * <img src=doc-files/Toggle.png alt="Toggle icons">
 * 
 */
public class Toggle extends JToggleButton {
    private static final String  UI_CLASS_ID = "ToggleUI";
    private boolean myAlternate = false;

    static {
        // Registers the UI delegate under this class's own UI class ID before any instance exists,
        // so UIManager.getUI in updateUI can resolve ToggleUI.
        UIManager.put(UI_CLASS_ID, ToggleUI.class.getName());
    }

    /**
     * Creates a default Toggle.
     */
    public Toggle() {
        super(WidgetResources.getString("Toggle_Text"));
    }

    /**
     * Creates a toggle with a specific state.
     * 
     * @param isSelected
     *            specifies the state of the Toggle
     */
    public Toggle(boolean isSelected) {
        this();
        setSelected(isSelected);
    }

    /**
     * Creates a toggle with a boolean color variant.
     * 
     * @param isSelected
     *            specifies the state of the Toggle
     * @param isAlternate
     *            specifies the color variant of the Toggle
     */
    public Toggle(boolean isSelected, boolean isAlternate) {
        this();
        // The alternate flag is set before the selection state so that setSelected works on a
        // toggle whose color variant is already final.
        setAlternate(isAlternate);
        setSelected(isSelected);
    }

    /**
     * Set the selection state of the Toggle.
     * 
     * @param isSelected
     *            specifies the state of the Toggle
     */
    public void setSelected(boolean isSelected) {
        // The selection model is updated first, and then the UI state is pushed: 2 when selected,
        // 0 when not.
        super.setSelected(isSelected);
        int state;
        if (isSelected) {
            state = 2;
        } else {
            state = 0;
        }
        // This cast assumes the installed UI is a ToggleUI. A different delegate installed under
        // this ID would throw ClassCastException here.
        ToggleUI toggleUI = (ToggleUI) getUI();
        toggleUI.setState(state);
    }

    @Override
    public String getUIClassID() {
        return UI_CLASS_ID;
    }
    
    public void updateUI() {
        // This casts to ToggleUI, so whatever is registered under "ToggleUI" must be that type or
        // a subclass of it.
        setUI((ToggleUI) UIManager.getUI(this));
    }
    
    /**
     * Set the size variant of the toggle. Sizes can be <i>"large"</i>,
     * <i>"regular"</i> and <i>"small"</i>. The default size variant is
     * <i>"regular"</i>.
     * 
     * @param sizeVariant
     *            specifies the size variant
     * @see javax.swing.JComponent#putClientProperty(Object, Object)
     */
    public void setSizeVariant(String sizeVariant) {
        putClientProperty("JComponent.sizeVariant", sizeVariant);
    }

    /**
     * Returns <code>true</code> if the associated JToggle is an alternate
     * color.
     * 
     * @return <code>true</code> if the toggle is an alternate color
     */
    public boolean isAlternate() {
        return myAlternate;
    }

    /**
     * Set if the Toggle is an alternate color. There are two colors
     * used depending on the property.
     * 
     * @param value <code>true</code> if the associated JToggle is an alternate
     * color, <code>false</code> if it is not.
     */
    public void setAlternate(boolean value) {
        // The toggle only repaints when the value actually changes, so setting the same value
        // again costs nothing.
        if (myAlternate != value) {
            myAlternate = value;
            repaint();
        }
    }
}
