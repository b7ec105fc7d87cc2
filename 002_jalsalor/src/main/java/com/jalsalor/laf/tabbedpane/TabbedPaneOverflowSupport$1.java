package com.jalsalor.laf.tabbedpane;

/**
 * Marker type for the package-visible action constructors.
 */
class TabbedPaneOverflowSupport$1 {
}
