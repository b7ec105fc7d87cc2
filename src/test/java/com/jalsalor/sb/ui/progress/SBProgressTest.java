/*
 * Checks that SBProgress counts a launched site as finished once it leaves the RUNNING state,
 * whether it ends OK or FAILED.
 */
package com.jalsalor.sb.ui.progress;

import static org.junit.Assert.assertEquals;

import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteNodeImpl;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class SBProgressTest {

    @Test
    public void launchedSitesCountAsFinishedWhenTheyLeaveRunning() throws Exception {
        NetworkModel network = new NetworkModel();
        SiteNode first = new SiteNodeImpl("127.0.0.2", network);
        SiteNode second = new SiteNodeImpl("127.0.0.3", network);
        // Both sites are RUNNING before launchProgress, so the later state changes are transitions
        // out of RUNNING.
        first.setState(SiteNode.ProcessIconState.RUNNING, "Connecting");
        second.setState(SiteNode.ProcessIconState.RUNNING, "Connecting");
        SBProgress progress = new SBProgress();

        progress.launchProgress(Arrays.asList(first, second));
        first.setState(SiteNode.ProcessIconState.OK, "OK");
        second.setState(SiteNode.ProcessIconState.FAILED, "Site is not reachable");
        // The sites tell their observers on the event thread.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });

        // One site ended OK and one FAILED, so a failure counts as finished too: 2 of 2.
        assertEquals(2, progress.getFinishedCount());
        assertEquals(2, progress.getNodeCount());
    }
}
