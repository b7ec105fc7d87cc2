/*
 * Gives formatted text fields their look: the field is non-opaque, and this UI paints its own
 * background and its label or prompt. Text is rendered with NetFieldView unless the document is
 * flagged "i18n", and the caret is a NetCaret. installListeners adds handlers for text handling,
 * read-only state and rollover, plus a key listener that repaints on each key press.
 * uninstallListeners removes the same set. Read-only fields also get a wrapping keymap and
 * read-only focus bindings.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.text.NetCaret;
import com.jalsalor.laf.text.NetFieldView;
import com.jalsalor.laf.text.NetTextComponentHandler;
import com.jalsalor.laf.text.ReadOnlyKeymap;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.laf.util.ReadOnlyHandler;
import com.jalsalor.widgets.text.ModifiedStatusHandler;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicFormattedTextFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;
import javax.swing.text.View;

/**
 * UI delegate for {@code JFormattedTextField} widgets.
 *
 **/
public class NetFormattedTextFieldUI extends BasicFormattedTextFieldUI {

    /**
     * Created in installListeners and used again in uninstallListeners, so the two calls must come
     * in pairs.
     */
    protected NetTextComponentHandler               myHandler;    
    protected RolloverHandler                       myRolloverHandler;
    /**
     * Tracks the modified state; it stays null until installDefaults creates it.
     */
    protected ModifiedStatusHandler                 myModifiedValueHandler = null;

    protected KeyListener                           myKeyHandler = new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
            getComponent().repaint();
        }
    };

    /**
     * Mandatory createUI for LAF.
     *
     * @param comp
     */
    public static ComponentUI createUI(JComponent comp) {
        return new NetFormattedTextFieldUI();
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        // Non-opaque, so paintBackground alone supplies the background.
        getComponent().setOpaque(false);
        // A client property the caller has already set wins; only an unset one is filled from
        // UIManager.
        if(getComponent().getClientProperty("TextField.validateOnFocusLost") == null)
            getComponent().putClientProperty("TextField.validateOnFocusLost", UIManager.get("TextField.validateOnFocusLost"));
        if (getComponent() != null) {
            myModifiedValueHandler = ModifiedStatusHandler.create(getComponent());
        }
    }

    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();
        if (myModifiedValueHandler != null) {
            myModifiedValueHandler.uninstallFrom(getComponent());
        }
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        myHandler = new NetTextComponentHandler(getPropertyPrefix(), getComponent());
        ReadOnlyHandler.getInstance().installTo(getComponent());
        myRolloverHandler = new RolloverHandler();
        myRolloverHandler.installTo(getComponent());
        getComponent().addKeyListener(myKeyHandler);
    }

    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        NetUtils.installReadOnlyFocusInputMap(getComponent());
    }

    @Override
    protected Keymap createKeymap() {
        Keymap keyMap = super.createKeymap();
        // The wrapper is applied only if the field is read-only when this keymap is built.
        if (ComponentUtils.isReadOnly(getComponent())) {
            keyMap = new ReadOnlyKeymap(keyMap); //Prevent cursor traversing
        }
        return keyMap;
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        myHandler.uninstallFrom(getComponent());
        ReadOnlyHandler.getInstance().uninstallFrom(getComponent());
        myRolloverHandler.uninstallFrom(getComponent());
        getComponent().removeKeyListener(myKeyHandler);
    }

    public View create(Element elem) {
        Document doc = elem.getDocument();
        // Only a TRUE "i18n" property selects the basic view; any other value, including null,
        // selects NetFieldView.
        Object i18nFlag = doc.getProperty("i18n");
        if (Boolean.TRUE.equals(i18nFlag)) {
            // CTL support... delegate to the basic factory
            return super.create(elem);
        }
        return new NetFieldView(elem);
    }

    @Override
    protected Caret createCaret() {
        return new NetCaret.UIResource();
    }

    @Override
    protected void paintSafely(Graphics g) {
        NetLookAndFeel.toggleTextAntialiasing(g);
        // Background comes first, then super paints the text, and the label or prompt is drawn
        // last, on top.
        paintBackground(g);
        super.paintSafely(g);
        final JTextComponent component = getComponent();
        NetUtils.paintLabelOrPrompt(g, component);
    }

    @Override
    protected void paintBackground(Graphics g) {
        NetUtils.paintTextComponentBackground(g, getComponent());
    }
}
