package com.jalsalor.sb.frameworks.network;

import com.jalsalor.sb.frameworks.SiteNode;

/**
 * Network Listener interface
 */
public interface NetworkListener {

    /**
     * Notify when site or group operation state changes
     * @param siteNode
     */
    void operationStateChanged(SiteNode siteNode);

    /**
     * notify when site selection has been changed.
     * @param sitenode
     */
    void siteSelectionChanged(SiteNode sitenode);

}
