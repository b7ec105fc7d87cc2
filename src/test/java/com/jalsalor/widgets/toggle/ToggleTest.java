package com.jalsalor.widgets.toggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.tristatecheckbox.TristateCheckBox;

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
}
