package com.jalsalor.sb.frameworks.connection;

import com.nokia.em.poseidon.plugin.service.Service;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * Thread service that is responsible of SiteConnection executions.
 */
public class ConnectionThreadService
    implements Service {

  private Logger myLogger = Logger.getLogger(this.getClass());
  /**
   * At most 15 connection tasks run at once. Further tasks wait in the pool's queue.
   */
  private static final int MAX_THREAD_COUNT = 15;

  // Executor shared by all instances of this service
  private static volatile ExecutorService theConnectExecutor =
      Executors.newFixedThreadPool(MAX_THREAD_COUNT, new ConnectionThreadFactory());

  /**
   * Runs a task at some point in the future.
   * 
   * @param task the task to run
   */
  public void execute(final Runnable task) {
    myLogger.debug("Adding runnable to wait execution" + task);
    theConnectExecutor.execute(task);
  }

  /**
   * Stops the executor, interrupting running tasks.
   * 
   * @return the tasks that were still waiting for execution
   */
  public List<Runnable> abort() {
    myLogger.debug("Abort called, removing threads from excecution");
    // A fresh pool is installed before the old one is shut down, so later execute calls still get
    // a working executor. shutdownNow interrupts the running tasks and hands back the queued ones
    // that never started. The class lock serialises concurrent aborts.
    synchronized (ConnectionThreadService.class) {
      final ExecutorService stopped = theConnectExecutor;
      theConnectExecutor = Executors.newFixedThreadPool(MAX_THREAD_COUNT, new ConnectionThreadFactory());
      return stopped.shutdownNow();
    }
  }

  public void start() {
  }

  @Override
  public void stop() {
  }
}
