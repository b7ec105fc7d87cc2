/* Stand-in for the base station: the manager of snapshot savers that the program hands in. */
package com.nokia.em.bts.coreasset.snapshot;

public interface SnapshotManager
{
}
