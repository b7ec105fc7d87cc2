package com.jalsalor.sb.frameworks.test;

import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.btstests.TestReportAdapter;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.apache.log4j.Logger;

/**
 * Turns the asynchronous test report callbacks into a blocking getReport call through a one-slot
 * queue.
 */
public class LoopTestReportGetter extends TestReportAdapter {

    /** Marker put to the queue when no report could be received */
    private static final File NO_REPORT = new File("");

    /**
     * Queue for getting test report scenario values
     */
    BlockingQueue < File > reportQueue = new ArrayBlockingQueue < File > (1);
    
    /**
     * LoopTestReportGetter executing Loop Test scenario
     * @param scenarioManager ScenarioManager Parent object
     * @param agentName Name of the agent.
     */
    public LoopTestReportGetter(final ScenarioManager scenarioManager, final String agentName) {
        // 2 selects the loop test results
        scenarioManager.getWcdmaTestResultsScenario(this, agentName, 2).execute();
    }
    
    /**
     * This blocks until a callback supplies either a report or the failure marker.
     */
    public File getReport() {
        File loopTestReport = null;
        try {
            // If interrupted, null is returned, the same as when no report arrives.
            loopTestReport = reportQueue.take();
        } catch (InterruptedException e) {
            Logger.getLogger(this.getClass()).error("Failed to put file to queue.", e);
        }
        // The marker is compared by identity, so only this failure marker is mapped to null.
        return loopTestReport == NO_REPORT ? null : loopTestReport;
    }

    /**
     * Failed to read Report of Cabinet Test
     * 
     * @param error
     *            error code
     */
    public void cdmaTestFailed(final int error) {
        Logger.getLogger(this.getClass()).debug("Failed to get loop test report");
        try {
            // The put blocks while the single slot is full, so a second callback waits until
            // getReport has taken the first value.
            reportQueue.put(NO_REPORT);
        } catch (InterruptedException e) {
            Logger.getLogger(this.getClass()).error("Failed to put file to queue.", e);
        }
    }

    /**
     * Notification of Report completion for Cabinet Test
     * 
     * @param file
     *            is reference on report file.
     */
    public void cdmaTestReportReceived(final File file) {
        try {
            reportQueue.put(file);
        } catch (InterruptedException e) {
            Logger.getLogger(this.getClass()).error("Failed to put file to queue.", e);
        }
    }
}
