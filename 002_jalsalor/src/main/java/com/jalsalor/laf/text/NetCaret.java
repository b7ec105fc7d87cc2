/*
 * Caret that selects a text component's whole text when it gains focus without a mouse press
 * first, and hides the caret while a selection exists. Mouse presses clear a per-caret flag, so
 * focus brought by a click keeps the clicked position, and a permanent focus loss sets the flag
 * again. The public static inhibited switch, also read and flipped by NetFieldView, turns most of
 * this off and changes how mouse releases request focus.
 */
package com.jalsalor.laf.text;

import com.jalsalor.widgets.labels.PStaticLabel;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

public class NetCaret extends DefaultCaret
{
    /**
     * Cleared by mouse presses; while set, gaining focus selects the whole text.
     */
    private boolean clickedSinceFocus = true;

    /**
	 * Global switch that bypasses most of the caret's focus and selection handling.
	 */
    public static boolean inhibited = false;

    /**
     * @see javax.swing.text.DefaultCaret#paint(java.awt.Graphics)
     */
    @Override
	public void paint(final Graphics g)
    {
        // Mark equals dot only when nothing is selected, so the caret is drawn only then; while
        // inhibited it is always drawn.
        if (inhibited || getMark() == getDot()) {
			super.paint(g);
		}
    }


    /**
     * @see javax.swing.text.DefaultCaret#focusGained(java.awt.event.FocusEvent)
     */
    @Override
	public void focusGained(final FocusEvent fe)
    {
        if (!inhibited) {
			final JTextComponent c = getComponent();
			final Container par = c.getParent();
			if (c.isEnabled() && c.isEditable() && clickedSinceFocus) {
				if (par != null) {
					final Container grandpar = par.getParent();
					if (grandpar != null) {
						// Fields inside a PStaticLabel, or within three ancestor levels of a
						// JTable, skip select-all.
						final boolean flag = par instanceof PStaticLabel || par instanceof JTable || par.getParent() instanceof JTable || par.getParent().getParent() instanceof JTable;

						if (!flag) {
							/*
							 * Formatted fields get their text selected after
							 * the pending events have been processed.
							 */
							if (c instanceof JFormattedTextField) {
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										c.selectAll();
									}
								});
							} else {
								c.selectAll();
							}
						}
					}
				}
			}
			super.focusGained(fe);
		}
    }


    /**
     * @see javax.swing.text.DefaultCaret#focusLost(java.awt.event.FocusEvent)
     */
    @Override
	public void focusLost(final FocusEvent fe)
    {
        if (!inhibited) {
			super.focusLost(fe);
			// A temporary loss, such as switching windows, keeps the flag as it is, so returning
			// after a click does not select all; while inhibited the flag is always reset.
			if (fe.isTemporary()) {
				return;
			}
		}
        clickedSinceFocus = true;
    }


    /**
     * @see javax.swing.text.DefaultCaret#mousePressed(java.awt.event.MouseEvent)
     */
    @Override
	public void mousePressed(final MouseEvent me)
    {
        // A press arrives before the focus gain it causes, so clearing the flag here keeps that
        // focus gain from selecting all.
        if (SwingUtilities.isLeftMouseButton(me)) {
			clickedSinceFocus = false;
		} else if (!inhibited && me.isPopupTrigger()) {
			clickedSinceFocus = false;
		}

        super.mousePressed(me);
    }


    /**
     * @see javax.swing.text.DefaultCaret#mouseReleased(java.awt.event.MouseEvent)
     */
    @Override
	public void mouseReleased(final MouseEvent me)
    {
        super.mouseReleased(me);
        // When not inhibited, only popup-trigger releases go on to request focus; when inhibited,
        // every release does and the editable and focus-enabled checks are skipped.
        if (!inhibited) {
			if (me.isPopupTrigger()) {
				clickedSinceFocus = false;
			} else {
				return;
			}
		}
        JTextComponent jtextcomponent = getComponent();
        if (inhibited || jtextcomponent != null) {
			if (jtextcomponent.isEnabled()) {
				if (inhibited || jtextcomponent.isEditable()) {
					if (inhibited || jtextcomponent.isRequestFocusEnabled()) {
						jtextcomponent.requestFocus();
					}
				}
			}
		}
    }

    public static class UIResource extends NetCaret
    {
    }
}
