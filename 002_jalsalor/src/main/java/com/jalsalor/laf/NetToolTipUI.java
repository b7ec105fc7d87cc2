/*
 * Paints Swing tooltips that show a keyboard shortcut for the tip's component next to the tip
 * text. One shared UI instance serves every tooltip. installUI loads the shortcut's delimiter and
 * colour from UIManager. getPreferredSize and paint both call getAcceleratorString, so the width
 * reserved matches the text drawn. The shortcut comes from the hovered tab's mnemonic, from the
 * first window-wide key binding that uses a modifier, or from a menu item's mnemonic.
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

public class NetToolTipUI extends MetalToolTipUI
{
    /**
     * Keys looked up at run time: index 0 is the client property that may hold a View, and indices
     * 1 and 2 are the UIManager keys for the delimiter and the colour.
     */
    private static final String[] strings;

    static
    {
        String[] tmpStrs = new String[3];

        tmpStrs[0] = decode("");

        tmpStrs[1] = decode("");

        tmpStrs[2] = decode("");

        strings = tmpStrs; 
    }

    /* XOR-decodes an encoded string literal */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask repeats every five characters, so character 7 uses the same mask as
            // character 2. The result is interned, so equal keys share one instance.
            switch (i % 5) {
                case 0:
                    mask = 64;
                    break;
                case 1:
                    mask = 81;
                    break;
                case 2:
                    mask = 29;
                    break;
                case 3:
                    mask = 112;
                    break;
                default:
                    mask = 88;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * These fields sit on the shared instance, so each installUI call reloads them for every
     * tooltip.
     */
    private String acceleratorDelimiter;
    private Color acceleratorColor;

    public static ComponentUI createUI(JComponent c)
    {
        // Every tooltip gets the same instance, which is created in the static block at the end of
        // the class.
        return sharedInstance;
    }

    public void installUI(JComponent c)
    {
        super.installUI(c);
        acceleratorDelimiter = UIManager.getString(strings[1]);
        acceleratorColor = UIManager.getColor(strings[2]);
    }

    public Dimension getPreferredSize(JComponent c)
    {
        Dimension d = super.getPreferredSize(c);
        // When SystemUtils.isAfterJava15() holds, six pixels are trimmed from the width, but only
        // when the width is at least six, so it never goes negative.
        if (SystemUtils.isAfterJava15()) {
            if (6 <= d.width) {
                d.width -= 6;
            }
        }
        String s = getAcceleratorString((JToolTip)c);
        // Example: a 100-pixel tip is trimmed to 94, and a shortcut 40 pixels wide then adds 15 +
        // 40, giving 149.
        if (!s.equals(""))
            d.width += measureAcceleratorWidth(c, c.getFontMetrics(c.getFont()), s);
        return d;
    }

    private int measureAcceleratorWidth(JComponent c, FontMetrics fm, String text)
    {
        // The 15 pixels leave a gap between the tip text and the shortcut. An empty shortcut
        // reserves nothing.
        return !text.equals("") ? 15 + fm.stringWidth(text) : 0;
    }

    public void paint(Graphics g, JComponent c)
    {
        NetLookAndFeel.toggleTextAntialiasing(g);
        Font font = c.getFont();
        Dimension size = c.getSize();
        if (c.isOpaque()) {
            g.setColor(c.getBackground());
            g.fillRect(0, 0, size.width, size.height);
        }
        g.setColor(c.getForeground());
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();

        String tipText = ((JToolTip)c).getTipText();
        if (tipText == null) {
            tipText = "";
        }
        Insets insets = c.getInsets();
        Rectangle paintTextRect = new Rectangle( insets.left, insets.top,
                size.width - (insets.left + insets.right),
                size.height - (insets.top + insets.bottom));
        // A View stored under this client property paints the text inside the inset rectangle.
        // Otherwise the plain tip text is drawn as one line on the first baseline.
        View view = (View) c.getClientProperty(strings[0]);
        if (view != null) {
            view.paint(g, paintTextRect);
        } else {
            g.drawString(tipText, paintTextRect.x, paintTextRect.y + fm.getAscent());
        }

        String s = getAcceleratorString((JToolTip)c);
        if (!s.equals("")) {
            g.setColor(acceleratorColor);
            // The shortcut is right-aligned against the inner right edge, on the first line's
            // baseline, in the colour loaded by installUI.
            g.drawString(s, paintTextRect.x + paintTextRect.width - fm.stringWidth(s),
                    paintTextRect.y + fm.getAscent());
        }
    }

    public String getAcceleratorString(JToolTip tip)
    {
        String accel = "";
        KeyStroke keyStrokes[];
        JComponent comp;

        // comp is assigned only when the first two tests fail, which is why the null check on comp
        // comes separately below.
        if (tip == null || isAcceleratorHidden() ||
                ((comp = tip.getComponent()) instanceof JTableHeader)) 
            return "";

        if (comp == null) {
            return "";
        }

        if ((comp instanceof JTabbedPane)) {
            TabbedPaneUI ui = ((JTabbedPane)comp).getUI();
            if (ui instanceof NetTabbedPaneUI) {
                int index = ((NetTabbedPaneUI)ui).getRolloverIndex();
                // A rollover index of -1 means no tab is hovered, so no shortcut is shown. A
                // hovered tab whose mnemonic is -1 also yields none.
                if (index == -1) {
                    keyStrokes = new KeyStroke[0];
                } else {
                    int mnem = ((JTabbedPane)comp).getMnemonicAt(index);
                    keyStrokes = mnem == -1 ?
                        new KeyStroke[0] : new KeyStroke[] {
                            KeyStroke.getKeyStroke(mnem, InputEvent.ALT_MASK)
                        };
                }
            } else {
                keyStrokes = comp.getRegisteredKeyStrokes();
            }
        } else {
            keyStrokes = comp.getRegisteredKeyStrokes();
        }

        // Only the first qualifying binding is used. For Ctrl+S the result is the modifier text,
        // then the delimiter, then the key text S.
        for (int i = 0; i < keyStrokes.length; i++) {
            int mods = keyStrokes[i].getModifiers();
            int condition = comp.getConditionForKeyStroke(keyStrokes[i]);
            // only window-wide bindings that use a modifier key are shown
            if (condition == JComponent.WHEN_IN_FOCUSED_WINDOW &&
                    ((mods & InputEvent.ALT_MASK) != 0 ||
                     (mods & InputEvent.CTRL_MASK) != 0 ||
                     (mods & InputEvent.SHIFT_MASK) != 0 ||
                     (mods & InputEvent.META_MASK) != 0)) {
                accel = new StringBuffer().append(KeyEvent.getKeyModifiersText(mods))
                        .append(acceleratorDelimiter)
                        .append(KeyEvent.getKeyText(keyStrokes[i].getKeyCode())).toString();
                break;
            }
        }

        // This is the fallback for menu items: a nonzero mnemonic is shown as the Alt modifier
        // text, the delimiter and the mnemonic cast to a character.
        if (accel.equals("") && comp instanceof JMenuItem) {
            int mnemonic = ((JMenuItem)comp).getMnemonic();
            if (mnemonic != 0)
                accel = new StringBuffer().append(KeyEvent.getKeyModifiersText(InputEvent.ALT_MASK))
                        .append(acceleratorDelimiter).append((char)mnemonic).toString();
        }
        return accel;
    }

    private static NetToolTipUI sharedInstance;
    static 
    {
       // This block runs after the first static block, so strings is already filled when the
       // shared instance is created.
       sharedInstance = new NetToolTipUI();
    }
}
