/*
 * A single shared tooltip delegate draws the tip text and, right-aligned in a separate color, a
 * shortcut text taken from the component that owns the tooltip. getAcceleratorString builds that
 * text, getPreferredSize widens the tip to make room for it, and paint draws both on the same
 * baseline. installUI must run before painting, because it reads the delimiter and the shortcut
 * color from UIManager. createUI returns the same instance for every tooltip, so each install
 * overwrites those two fields for all of them.
 */
package com.jalsalor.laf;

import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.TabbedPaneUI;
import javax.swing.plaf.metal.MetalToolTipUI;
import javax.swing.table.JTableHeader;
import javax.swing.text.View;

public class NetToolTipUI extends MetalToolTipUI {
    /**
     * One instance serves every tooltip, so this delegate keeps no per-tooltip state apart from
     * the two UIManager values below.
     */
    private static NetToolTipUI theInstance = new NetToolTipUI();

    public static ComponentUI createUI(JComponent component) {
        return theInstance;
    }

    /**
     * Color for the shortcut text. It is null until installUI has run.
     */
    private Color myAccessKeyColor;
    /**
     * Goes between the modifier text and the key text, as in "Ctrl" + delimiter + "S".
     */
    private String acceleratorDelim;

    public void installUI(JComponent component) {
        super.installUI(component);
        acceleratorDelim = UIManager.getString("MenuItem.acceleratorDelimiter");
        myAccessKeyColor = UIManager.getColor("ToolTip.accessForeground");
    }

    public Dimension getPreferredSize(JComponent component) {
        // Starts from the Metal size. It trims 6 px on later runtimes, and the width check keeps
        // the width from going negative. It then adds room for the shortcut.
        Dimension size = super.getPreferredSize(component);
        // newer JREs add extra padding to the metal tooltip width
        if (SystemUtils.isAfterJava15() && size.width >= 6) {
            size.width -= 6;
        }

        String acceleratorString = getAcceleratorString((JToolTip) component);
        if (!acceleratorString.equals("")) {
            // For example, a shortcut whose text measures 40 px adds 55 px: a 15 px gap plus the
            // text.
            size.width += calcAccelSpacing(component, component.getFontMetrics(component.getFont()),
                acceleratorString);
        }
        return size;
    }

    private int calcAccelSpacing(JComponent component, FontMetrics metrics, String text) {
        // An empty text adds nothing. Otherwise the result is a fixed 15 px gap plus the rendered
        // width of the text in the given metrics.
        return text.equals("") ? 0 : 15 + metrics.stringWidth(text);
    }

    public void paint(Graphics graphics, JComponent component) {
        NetLookAndFeel.toggleTextAntialiasing(graphics);
        Font font = component.getFont();
        Dimension size = component.getSize();
        // The background is filled only for opaque tooltips, so a non-opaque tip shows whatever is
        // painted behind it.
        if (component.isOpaque()) {
            graphics.setColor(component.getBackground());
            graphics.fillRect(0, 0, size.width, size.height);
        }
        graphics.setColor(component.getForeground());
        graphics.setFont(font);
        FontMetrics metrics = graphics.getFontMetrics();
        String tip = ((JToolTip) component).getTipText();
        if (tip == null) {
            tip = "";
        }
        Insets insets = component.getInsets();

        // The text area is the component size minus its insets. For example, a 100x20 tip with 3
        // px insets on every side gives the rectangle (3,3,94,14).
        Rectangle textBounds = new Rectangle(insets.left, insets.top, size.width
                - (insets.left + insets.right), size.height - (insets.top + insets.bottom));

        // HTML tips keep a rendered View under the "html" client property. That view paints the
        // whole text area; plain text is drawn once at the top baseline.
        View view = (View) component.getClientProperty("html");
        if (view != null) {
            view.paint(graphics, textBounds);
        } else {
            graphics.drawString(tip, textBounds.x, textBounds.y + metrics.getAscent());
        }
        String acceleratorString = getAcceleratorString((JToolTip) component);
        if (tip == null) {
            tip = "";
        }
        if (!acceleratorString.equals("")) {
            graphics.setColor(myAccessKeyColor);
            // Drawing the shortcut at the right edge minus its own width makes it end exactly at
            // the inner right edge, on the same baseline as the tip text.
            graphics.drawString(acceleratorString, textBounds.x + textBounds.width
                - metrics.stringWidth(acceleratorString), textBounds.y + metrics.getAscent());
        }
    }

    public String getAcceleratorString(JToolTip tip) {
        // An empty string means no shortcut. It is returned when there is no tooltip, when Metal
        // accelerator display is hidden, when the owner is a table header, or when the tip has no
        // owner.
        if (tip == null || isAcceleratorHidden() || tip.getComponent() instanceof JTableHeader)
            return "";
        JComponent component = tip.getComponent();
        if (component == null) {
            return "";
        }
        String accel = "";
        KeyStroke[] strokes;
        if (component instanceof JTabbedPane) {
            TabbedPaneUI tabbedPaneUI = ((JTabbedPane) component).getUI();
            if (tabbedPaneUI instanceof NetTabbedPaneUI) {
                // only the mnemonic of the tab under the mouse is shown
                int rolloverIndex = ((NetTabbedPaneUI) tabbedPaneUI).getRolloverIndex();
                // -1 means no tab is under the mouse. The empty array makes the loop below find
                // nothing.
                if (rolloverIndex == -1) {
                    strokes = new KeyStroke[0];
                } else {
                    int mnemonic = ((JTabbedPane) component).getMnemonicAt(rolloverIndex);
                    // getMnemonicAt returns -1 for a tab without a mnemonic.
                    if (mnemonic == -1) {
                        strokes = new KeyStroke[0];
                    } else {
                        // A tab mnemonic is shown as Alt plus its key.
                        KeyStroke keyStroke = KeyStroke.getKeyStroke(mnemonic, InputEvent.ALT_MASK);
                        strokes = new KeyStroke[] { keyStroke };
                    }
                }
            } else {
                strokes = component.getRegisteredKeyStrokes();
            }
        } else {
            strokes = component.getRegisteredKeyStrokes();
        }
        // Keystrokes are checked in the order the component returns them.
        for (int j = 0; j < strokes.length; j++) {
            int modifier = strokes[j].getModifiers();
            // Only keystrokes registered for the focused window that carry at least
            // one of Alt, Ctrl, Shift or Meta count, and only the first match is shown.
            if (component.getConditionForKeyStroke(strokes[j]) != JComponent.WHEN_IN_FOCUSED_WINDOW
                || ((modifier & InputEvent.ALT_MASK) == 0 && (modifier & InputEvent.CTRL_MASK) == 0 && (modifier & InputEvent.SHIFT_MASK) == 0 && (modifier & InputEvent.META_MASK) == 0))
                continue;
            // Builds modifier text, delimiter and key text. For example, Ctrl with key S and a "+"
            // delimiter yields "Ctrl+S".
            accel = new StringBuffer().append(KeyEvent.getKeyModifiersText(modifier)).append(acceleratorDelim).append(
                KeyEvent.getKeyText(strokes[j].getKeyCode())).toString();
            break;
        }
        // Menu item mnemonics are only a fallback, used when no registered keystroke qualified.
        if (accel.equals("") && component instanceof JMenuItem) {
            int itemMnemonic = ((JMenuItem) component).getMnemonic();
            // A mnemonic of 0 means none is set.
            if (itemMnemonic != 0) {
                // The key code is cast straight to a char. For example, the key code of F (70)
                // prints as 'F', shown after Alt and the delimiter.
                accel = new StringBuffer().append(KeyEvent.getKeyModifiersText(InputEvent.ALT_MASK)).append(acceleratorDelim).append(
                    (char) itemMnemonic).toString();
            }
        }
        return accel;
    }
}
