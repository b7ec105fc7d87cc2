package com.jalsalor.sb.frameworks.connection;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creates the threads of the ConnectionThreadService executor. The threads are daemons, so a
 * connection still waiting for its site does not keep the application from exiting.
 */
public class ConnectionThreadFactory
    implements ThreadFactory {

  private final AtomicInteger myThreadCount = new AtomicInteger();

  @Override
  public Thread newThread(final Runnable task) {
    // Numbers start at 1, e.g. "SiteConnection-1"; the counter is atomic, so concurrent calls
    // never share a number.
    Thread thread = new Thread(task, "SiteConnection-" + myThreadCount.incrementAndGet());
    thread.setDaemon(true);
    return thread;
  }
}
