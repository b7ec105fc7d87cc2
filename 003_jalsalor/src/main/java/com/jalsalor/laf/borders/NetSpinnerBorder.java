/*
 * Border for spinners that paints a drop shadow only over the area to the right of the editor, and
 * nothing at all when the spinner is disabled or read-only.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JSpinner;

public class NetSpinnerBorder extends BaseBorder {
    public NetSpinnerBorder () {
        super(new Insets(1, 0, 1, 1));
    }

    @Override
    public void paintBorder(final Component c, final Graphics g, final int x,
                            final int y, final int width, final int height) {
        // The cast requires this border to be installed on a JSpinner; any other component throws
        // ClassCastException.
        final JSpinner spinner = (JSpinner) c;
        if (!spinner.isEnabled() || ComponentUtils.isReadOnly(spinner)) {
            return;
        }
        final JComponent editor = spinner.getEditor();
        final int editorX = editor.getX() + editor.getWidth();
        final Shape oldClip = g.getClip();
        // Example: an editor at x 2 with width 60 clips drawing to x 62 onward, cutting the shadow
        // off over the editor.
        g.clipRect(editorX, 0, spinner.getWidth(), spinner.getHeight());
        NetUtils.paintDropShadow((Graphics2D) g, spinner, x, y, width, height, 10);
        g.setClip(oldClip);
    }

}
