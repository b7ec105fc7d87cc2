/*
 * Exercises the progress widgets made by ProgressFactory and their models. The dialog tests share
 * showDialog, which builds a non-blocking dialog on the event thread and shows it. The other tests
 * cover step order and end-of-steps handling in StepProgressModel, the removal of a toolkit key
 * listener on destroy, the elapsed-time timer, observer notification of the last written key, and
 * balloon replacement in the step UI. The look and feel is installed once, on the event thread,
 * before any test runs.
 */
package com.jalsalor.widgets.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.progress.models.ModelBase;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.progress.models.ProgressDialogModel;
import com.jalsalor.widgets.progress.models.StepProgressModel;
import com.jalsalor.widgets.progress.models.StepProgressTask;
import com.jalsalor.widgets.progress.views.ProgressGuiEvent;
import com.jalsalor.widgets.progress.views.StepProgressUI;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class ProgressFactoryTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        // Runs once for the class, so every test sees the same look and feel.
        SwingUtilities.invokeAndWait(NetLookAndFeel::install);
    }

    /**
     * The one-slot array carries the controller out of the lambda, which cannot assign a local.
     * The model is set non-blocking before the dialog is made, and show() is then called from the
     * test thread, which goes on once it returns.
     */
    private static ProgressDialogController showDialog() throws Exception {
        final ProgressDialogController[] dialog = new ProgressDialogController[1];
        SwingUtilities.invokeAndWait(() -> {
            ProgressDialogModel model = new ProgressDialogModel();
            model.setBlocking(false);
            dialog[0] = ProgressFactory.createProgressBarDialog(null, model);
        });
        dialog[0].show();
        return dialog[0];
    }

    /** The dialog can be closed only once its progress has completed or been cancelled. */
    @Test
    public void dialogCompletesOrIsCancelled() throws Exception {
        ProgressDialogController done = showDialog();
        assertTrue(done.getProgressController().isStarted());
        // While progress runs, the action button stays disabled, so the dialog cannot be closed
        // yet.
        assertFalse(done.getModel().isActionButtonEnabled());
        ((ProgressBarModel) done.getProgressControllerModel()).setCurrentValue(100);
        // Setting the value to 100 and then stopping counts as completion, and only then is the
        // button enabled.
        done.getProgressController().stop();
        assertTrue(done.getModel().isActionButtonEnabled());

        ProgressDialogController cancelled = showDialog();
        final boolean[] sourceCancelled = {false};
        cancelled.getProgressController().addSource(new ProgressSourceAdapter() {
            public void cancel() {
                sourceCancelled[0] = true;
            }
        });
        // A "cancelaction" GUI event must reach the added source's cancel, mark the model
        // cancelled and enable the button.
        cancelled.guiUpdated(new ProgressGuiEvent("cancelaction"));
        assertTrue(sourceCancelled[0]);
        assertTrue(cancelled.getProgressControllerModel().isCanceled());
        assertTrue(cancelled.getModel().isActionButtonEnabled());
        // Both dialogs are destroyed on the event thread so they do not outlive the test.
        SwingUtilities.invokeAndWait(() -> {
            done.destroy();
            cancelled.destroy();
        });
    }

    /** A step added under a parent comes after the parent's whole branch, grandchildren included. */
    @Test
    public void newChildStepFollowsTheParentsBranch() {
        StepProgressModel model = new StepProgressModel();
        StepProgressTask site = new StepProgressTask("site", "Site");
        StepProgressTask backup = new StepProgressTask("backup", "Back up");
        StepProgressTask fetch = new StepProgressTask("fetch", "Fetch SCF");
        StepProgressTask reset = new StepProgressTask("reset", "Reset");
        model.addStep(site);
        model.addStep(backup, site);
        model.addStep(fetch, backup);
        // reset goes under site after backup's branch, so it lands after fetch, the grandchild,
        // and not between backup and fetch.
        model.addStep(reset, site);
        assertEquals(Arrays.asList(site, backup, fetch, reset), model.getAllSteps());
    }

    /** A destroyed dialog leaves no key listener behind in the toolkit. */
    @Test
    public void destroyRemovesKeyListener() throws Exception {
        // The listener count is taken first, so listeners registered by anything else do not
        // affect the comparison.
        int listeners = Toolkit.getDefaultToolkit().getAWTEventListeners(AWTEvent.KEY_EVENT_MASK).length;
        ProgressDialogController dialog = showDialog();
        SwingUtilities.invokeAndWait(dialog::destroy);
        assertEquals(listeners, Toolkit.getDefaultToolkit().getAWTEventListeners(AWTEvent.KEY_EVENT_MASK).length);
    }

    /** The elapsed time counts whole seconds from the start, so it reads 0 in the first second. */
    @Test
    public void elapsedTimeStartsAtZero() throws Exception {
        ProgressBarModel model = new ProgressBarModel();
        model.startElapsedTimeTimer();
        // 300 ms is under one whole second. The empty invokeAndWait lets any event already queued
        // on the event thread run before the timer stops, so the reading must be 0.
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(() -> { });
        model.stopElapsedTimeTimer();
        assertEquals(0, model.getElapsedTime());
    }

    /** Every observer of a model learns which property was written, not just the first one. */
    @Test
    public void everyObserverGetsTheLastUpdatedKey() {
        ProgressBarModel model = new ProgressBarModel();
        final List<String> keys = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            model.addObserver(new Observer() {
                public void update(Observable observable, Object arg) {
                    // Each observer reads the key from the model during its own update call, and
                    // both must see "showaction".
                    keys.add(((ModelBase) observable).getLastUpdatedKey());
                }
            });
        }
        model.setProperty("showaction", true);
        assertEquals(Arrays.asList("showaction", "showaction"), keys);
    }

    /** A new balloon for a step closes the one shown before, which would otherwise stay open. */
    @Test
    public void newStepBalloonClosesTheOldOne() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            StepProgressModel model = new StepProgressModel();
            model.addStep(new StepProgressTask("fetch", "Fetch SCF"));
            StepProgressUI ui = (StepProgressUI) ProgressFactory.createStepProgressControl(model).getView();
            JFrame frame = new JFrame();
            frame.add(ui);
            frame.setSize(400, 300);
            frame.setVisible(true);
            Balloon first = new Balloon(ui, null, "Timed out", "Fetch SCF", Balloon.WARNING_BALLOON);
            Balloon second = new Balloon(ui, null, "Fetched", "Fetch SCF", Balloon.INFO_BALLOON);
            // Both balloons use the step key "fetch", so the second replaces the first. The first
            // then has no parent, and the second sits in the frame's layered pane.
            ui.attachBalloon("fetch", first);
            ui.attachBalloon("fetch", second);
            assertNull(first.getParent());
            assertEquals(frame.getLayeredPane(), second.getParent());
            ui.destroy();
            frame.dispose();
        });
    }

    /** Once the last step is done, further status updates and moves have no step to change. */
    @Test
    public void updatesPastTheLastStepAreIgnored() {
        StepProgressModel model = new StepProgressModel();
        StepProgressTask fetch = new StepProgressTask("fetch", "Fetch SCF");
        model.addStep(fetch);
        // With one step, the first move finishes fetch and the second finds no next step. The
        // failed status and the last move that follow must leave fetch completed.
        model.moveNext(true);
        model.moveNext(true);
        model.setCurrentStepStatus(StepProgressTask.STATUS_FAILED, false);
        model.moveNext(false);
        assertEquals(StepProgressTask.STATUS_COMPLETED, fetch.getStatus());
    }
}
