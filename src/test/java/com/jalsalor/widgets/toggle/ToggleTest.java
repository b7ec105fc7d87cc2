package com.jalsalor.widgets.toggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.tristatecheckbox.TristateCheckBox;

import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class ToggleTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        SwingUtilities.invokeAndWait(NetLookAndFeel::install);
    }

    /** The knob crosses a wide toggle in the same 15 ticks of 10 ms as a narrow one. */
    @Test
    public void toggleKnobCrossesInFixedTime() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Toggle toggle = new Toggle(true, false);
            toggle.setSize(300, 20);
            ToggleUI ui = (ToggleUI) toggle.getUI();
            new ToggleUI.BasicToggleListener(toggle, "Toggle.").changeState();
            ui.getAnimationTimer().stop();
            ToggleUI.ToggleKnobListener knob = new ToggleUI.ToggleKnobListener(toggle);
            int ticks = 0;
            while (ui.getState() == ToggleUI.KNOB_STATE_MOVING_RIGHT && ticks < 100) {
                knob.actionPerformed(null);
                ticks++;
            }
            assertEquals(ToggleUI.KNOB_STATE_RIGHT, ui.getState());
            assertTrue("ticks " + ticks, ticks <= 16);
        });
    }

    /** A click takes a pending tristate box to selected, and the next click clears it. */
    @Test
    public void tristateBoxLeavesPendingOnClick() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TristateCheckBox box = new TristateCheckBox("All sites");
            box.setPending(true);
            assertTrue(box.isPending());
            assertFalse(box.isSelected());
            box.doClick();
            assertFalse(box.isPending());
            assertTrue(box.isSelected());
            box.doClick();
            assertFalse(box.isSelected());
        });
    }

    /** A tristate box made selected starts selected. */
    @Test
    public void tristateBoxStartsSelectedWhenAsked() throws Exception {
        SwingUtilities.invokeAndWait(() -> assertTrue(new TristateCheckBox("All sites", true).isSelected()));
    }

    /** Setting a pending tristate box unselected tells its item listeners, as the example's label needs. */
    @Test
    public void tristateBoxLeavingPendingForUnselectedFiresItemEvent() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TristateCheckBox box = new TristateCheckBox("All sites");
            box.setPending(true);
            final StringBuilder events = new StringBuilder();
            box.addItemListener(e -> events.append(box.isPending() ? "some" : box.isSelected() ? "all" : "none"));
            box.setSelected(false);
            assertFalse(box.isPending());
            assertEquals("none", events.toString());
        });
    }

    /** A tristate box with a menu in an ordinary panel opens the menu on SHIFT+F10. */
    @Test
    public void tristateBoxMenuOpensOnShiftF10InPanel() throws Exception {
        final JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            JPopupMenu menu = new JPopupMenu();
            menu.add("Select all");
            KeyTristateCheckBox box = new KeyTristateCheckBox(menu);
            JPanel panel = new JPanel();
            panel.add(box);
            frame.add(panel);
            frame.pack();
            frame.setVisible(true);
            box.processKeyEvent(new KeyEvent(box, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
                    KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_F10, KeyEvent.CHAR_UNDEFINED));
            assertTrue(menu.isVisible());
            menu.setVisible(false);
            frame.dispose();
        });
    }

    /** Lets the test hand a key event to the box as the focus owner would. */
    private static class KeyTristateCheckBox extends TristateCheckBox {
        KeyTristateCheckBox(JPopupMenu menu) {
            super(menu);
        }

        @Override
        protected void processKeyEvent(KeyEvent event) {
            super.processKeyEvent(event);
        }
    }
}
