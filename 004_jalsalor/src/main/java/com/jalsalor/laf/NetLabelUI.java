package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.labels.highlight.LabelHighlighter;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalLabelUI;
import javax.swing.text.View;

/**
 * Label UI of the look and feel. A NetLabelUIHelper styles the label after its "labelType"
 * client property; the text is clipped on the side given by "OrangeTouch.textClipOrientation",
 * painted with its offset colour, with the range of a range label in the unit colour, and with
 * the highlights of its "OrangeTouch.highlighter". A clipped text becomes the tooltip when
 * "OrangeTouch.automaticTooltipEnabled" is set.
 */
public class NetLabelUI extends MetalLabelUI {

    private NetLabelUIHelper myHelper;

    public static ComponentUI createUI(JComponent component) {
        return new NetLabelUI();
    }

    protected void installDefaults(JLabel label) {
        super.installDefaults(label);
        myHelper = new NetLabelUIHelper();
        myHelper.propertyChanged(label);
    }

    public void propertyChange(PropertyChangeEvent event) {
        super.propertyChange(event);
        // The helper is null until installDefaults has run.
        if ("labelType".equals(event.getPropertyName()) && myHelper != null) {
            myHelper.propertyChanged((JComponent) event.getSource());
        }
    }

    public void paint(Graphics g, JComponent component) {
        NetLookAndFeel.toggleTextAntialiasing(g);
        JLabel label = (JLabel) component;
        String text = label.getText();
        Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();
        // With neither an icon nor text, the tooltip visibility is also left untouched.
        if (icon == null && text == null) {
            return;
        }

        FontMetrics metrics = label.getFontMetrics(g.getFont());
        Rectangle viewRect = new Rectangle();
        Rectangle iconRect = new Rectangle();
        Rectangle textRect = new Rectangle();
        String clippedText = NetUtils.layoutCompoundLabel(label, metrics, viewRect, iconRect, textRect, true);

        if (icon != null) {
            icon.paintIcon(component, g, iconRect.x, iconRect.y);
        }
        if (text != null) {
            // An HTML view paints the full text itself, with no clipping, range colouring or
            // highlights.
            View view = (View) component.getClientProperty("html");
            if (view != null) {
                view.paint(g, textRect);
            } else {
                // The highlighter paints its background before the text and its foreground after
                // it, so both layers sit correctly around the glyphs.
                LabelHighlighter highlighter = (LabelHighlighter) label.getClientProperty("OrangeTouch.highlighter");
                if (highlighter != null) {
                    highlighter.paint(g, label, textRect);
                }
                int textX = textRect.x;
                // The baseline is the top of the text rectangle plus the ascent.
                int textY = textRect.y + metrics.getAscent();
                if (label.isEnabled()) {
                    paintEnabledText(label, g, clippedText, textX, textY);
                } else {
                    paintDisabledText(label, g, clippedText, textX, textY);
                }
                if (highlighter != null) {
                    highlighter.paintForeground(g, label, textRect);
                }
            }
        }

        if (Boolean.TRUE.equals(label.getClientProperty("OrangeTouch.automaticTooltipEnabled"))) {
            // The tooltip decision uses the unclipped text and runs after painting.
            NetUtils.updateAutomaticTooltipVisibility(g, label, text, icon, label.getHorizontalTextPosition(),
                viewRect, iconRect, label.getIconTextGap());
        }
    }

    protected void paintEnabledText(JLabel label, Graphics g, String text, int textX, int textY) {
        int mnemonicIndex = label.getDisplayedMnemonicIndex();
        // The range is taken from the clipped text, so its indices match the characters actually
        // drawn.
        int[] range = getRange(label, text);
        g.setColor(label.getForeground());
        if (range != null) {
            // Mnemonic indices that fall past the clipped text are passed as -1, so none is
            // underlined. For example, index 6 in a five-character clipped text gives -1.
            NetUtils.drawStringWithRange(g, text, textX, textY, mnemonicIndex < text.length() ? mnemonicIndex : -1,
                range[0], range[1]);
        } else {
            NetUtils.drawStringWithOffset(label, g, text, textX, textY, label.getDisplayedMnemonic(), mnemonicIndex);
        }
    }

    /**
     * Returns the start and end of the range part of a range label's text: from the
     * "Label.rangeTextIndex" indices (start, and end or the end of the text), else the first match
     * of the "Label.rangePattern"; null for other labels or when no range is found.
     */
    private int[] getRange(JLabel label, String text) {
        if (!ClientProperties.LABEL_RANGE.equals(label.getClientProperty("labelType"))) {
            return null;
        }
        Object indices = label.getClientProperty("Label.rangeTextIndex");
        // An empty index array falls through to the pattern lookup.
        if (indices instanceof int[] && ((int[]) indices).length > 0) {
            int[] index = (int[]) indices;
            // The end is clamped to the text length, so {3, 50} on a ten-character text gives {3,
            // 10}.
            int end = index.length > 1 ? Math.min(index[1], text.length()) : text.length();
            // A start outside 0..end-1 gives null without trying the pattern. For example, {12} on
            // a ten-character text gives null.
            return index[0] >= 0 && index[0] < end ? new int[] { index[0], end } : null;
        }
        Object pattern = label.getClientProperty("Label.rangePattern");
        // A pattern set on the label takes precedence over the look-and-feel default.
        if (!(pattern instanceof Pattern)) {
            pattern = UIManager.get("Label.rangePattern");
        }
        if (pattern instanceof Pattern) {
            Matcher matcher = ((Pattern) pattern).matcher(text);
            // Only the first match is used as the range.
            if (matcher.find()) {
                return new int[] { matcher.start(), matcher.end() };
            }
        }
        return null;
    }
}
