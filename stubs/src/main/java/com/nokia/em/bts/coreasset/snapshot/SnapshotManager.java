/* Stand-in for the base station: the manager of snapshot savers that the program hands in. */
package com.nokia.em.bts.coreasset.snapshot;

import java.net.URL;
import java.util.LinkedList;

public interface SnapshotManager
{
    void addSnapshotSaver(SnapshotSaver aSaver);

    void removeSnapshotSaver(SnapshotSaver aSaver);

    LinkedList getSnapShotSavers();

    URL getSnapshotOpenLocation();

    boolean isConnectionInterrupted();

    boolean isSnapshotOpening();

    void saveCancelled(SnapshotSaver aSaver);

    void saveCompleted(SnapshotSaver aSaver);

    void taskNameUpdateforUI(String aTask, String aName);

    void taskStarted(String aTask, int aMin, int aMax, boolean anIndeterminate);

    void taskUpdated(String aTask, int aValue, boolean anIndeterminate);
}
