/*
 * Gives the snapshot framework a SnapshotManager that does nothing: no snapshot is ever reported
 * as opening or interrupted, no open location or saver list exists, and every progress, saver and
 * completion notification is dropped. Fits callers that need the interface but no snapshot
 * handling.
 */
package com.jalsalor.sb.frameworks.connection;

import com.nokia.em.bts.coreasset.snapshot.SnapshotManager;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;

import java.net.URL;
import java.util.LinkedList;

public class SnapshotAdapter implements SnapshotManager {

    /**
     * Default constructor.
     */
    public SnapshotAdapter() {

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.nokia.em.bts.coreasset.snapshot.SnapshotManager#isSnapshotOpening()
     */
    public boolean isSnapshotOpening() {
        // Always false, so callers never see a snapshot being opened.
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.nokia.em.bts.coreasset.snapshot.SnapshotManager#getSnapshotOpenLocation
     * ()
     */
    public URL getSnapshotOpenLocation() {
        // Null rather than a URL, so callers must handle a missing open location.
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.nokia.em.bts.coreasset.snapshot.SnapshotManager#taskStarted(java.
     * lang.String, int, int, boolean)
     */
    public void taskStarted(String taskName, int startValue, int maxValue,
                            boolean showPercentage) {

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.nokia.em.bts.coreasset.snapshot.SnapshotManager#taskUpdated(java.
     * lang.String, int, boolean)
     */
    public void taskUpdated(String taskName, int newValue,
                            boolean isMaxResolved) {

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.nokia.em.bts.coreasset.snapshot.SnapshotManager#taskNameUpdateforUI
     * (java.lang.String, java.lang.String)
     */
    public void taskNameUpdateforUI(String taskName, String progressLabel) {

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.nokia.em.bts.coreasset.snapshot.SnapshotManager#isConnectionInterrupted
     * ()
     */
    public boolean isConnectionInterrupted() {
        // Reports the connection as never interrupted.
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.nokia.em.bts.coreasset.snapshot.SnapshotManager#removeSnapshotSaver
     * (com.nokia.em.bts.coreasset.snapshot.SnapshotSaver)
     */
    public void removeSnapshotSaver(SnapshotSaver saver) {

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.nokia.em.bts.coreasset.snapshot.SnapshotManager#addSnapshotSaver(
     * com.nokia.em.bts.coreasset.snapshot.SnapshotSaver )
     */

    public void addSnapshotSaver(SnapshotSaver saver) {

    }

    /**
     * Cancellation and completion notices are ignored; no savers are tracked, since
     * addSnapshotSaver stores nothing.
     */
    public void saveCancelled(SnapshotSaver saver) {

    }

    public void saveCompleted(SnapshotSaver saver) {

    }

    public LinkedList getSnapShotSavers() {
        // Returns null, not an empty list, so callers iterating the savers need a null check.
        return null;
    }
}
