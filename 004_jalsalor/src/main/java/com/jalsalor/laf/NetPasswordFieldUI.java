package com.jalsalor.laf;

import com.jalsalor.laf.text.NetCaret;
import com.jalsalor.laf.text.NetTextComponentHandler;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

/**
 * Netadmin look and feel password field
 * <P>
 * Uses NetCaret instead of the default password field caret.
 */
public class NetPasswordFieldUI extends BasicPasswordFieldUI {

    /**
     * Created in installListeners and released in uninstallListeners; it holds state for one field
     * only.
     */
    protected NetTextComponentHandler myHandler = null;

    /**
     * Creates UI for the password field component
     */
    public static ComponentUI createUI(JComponent c) {
        // Each field gets its own instance because myHandler is per-component state.
        return new NetPasswordFieldUI();
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        // The UIManager default is copied onto the field when it is installed, so later UIManager
        // changes do not reach fields that are already installed.
        getComponent().putClientProperty("TextField.validateOnFocusLost", UIManager.get("TextField.validateOnFocusLost"));
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        myHandler = new NetTextComponentHandler(getPropertyPrefix(), getComponent());
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        // Assumes installListeners has already run on this instance; until then myHandler is null.
        myHandler.uninstallFrom(getComponent());
    }

    /**
     * Creates the caret used by the password field
     */
    @Override
    protected Caret createCaret() {
        return new NetCaret.UIResource();
    }

    /**
     * Toggles text antialiasing and paints the component
     * @param g - Graphic Contex.
     */
    @Override
    protected void paintSafely(Graphics g) {
        NetLookAndFeel.toggleTextAntialiasing(g);
        super.paintSafely(g);
    }

    /**
     * Paints component background; disabled or non-editable fields use the
     * parent's background
     * @param g - Graphic Contex.
     */
    @Override
    protected void paintBackground(Graphics g) {
        JTextComponent component = getComponent();
        if (component.isEnabled() && component.isEditable()) {
            g.setColor(component.getBackground());
        } else {
            g.setColor(NetUtils.getParentBackground(component));
        }
        // Fills the full component bounds, insets included.
        g.fillRect(0, 0, component.getWidth(), component.getHeight());
    }
}
