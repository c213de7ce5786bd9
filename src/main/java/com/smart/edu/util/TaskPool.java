/*
 * Provides one shared thread pool for background work such as OkHttpUtil requests. It keeps 5 core
 * threads and grows to 50 only once its 50-slot queue is full; extra threads end after 5 idle
 * seconds. When both limits are reached, CallerRunsPolicy runs the task on the submitting thread.
 */
package com.smart.edu.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskPool extends ThreadPoolExecutor {

  private final static TaskPool INSTANCE = new TaskPool();

  private TaskPool(
    int corePoolSize, int maximumPoolSize, long keepAliveTime,
    TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
    RejectedExecutionHandler handler) {
    super(
      corePoolSize, maximumPoolSize,
      keepAliveTime, unit,
      workQueue, threadFactory,
      handler
    );
  }

  private TaskPool() {

    this(5, 50,
      5, TimeUnit.SECONDS,
      new ArrayBlockingQueue<>(50), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
          Thread thread = new Thread(r);
          // Every thread in the pool gets this same name.
          thread.setName("pillar net work thread");
          return thread;
        }
      }, new ThreadPoolExecutor.CallerRunsPolicy()
    );
  }

  public static TaskPool getInstance() {
    return INSTANCE;
  }

}
