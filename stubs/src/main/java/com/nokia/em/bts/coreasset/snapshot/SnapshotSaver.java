/* Stand-in for the base station: saves a snapshot of the site. */
package com.nokia.em.bts.coreasset.snapshot;

public interface SnapshotSaver
{
}
