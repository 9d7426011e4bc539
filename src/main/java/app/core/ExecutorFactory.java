/*
 * Creates plain and scheduled executor services whose threads come from the given ThreadFactory,
 * with thread counts passed in by the caller.
 */
package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public interface ExecutorFactory {

    ExecutorService createExecutorService(ThreadFactory threadFactory, int finalThreads);

    ScheduledExecutorService createScheduledExecutor(int threads, ThreadFactory threadFactory, int finalThreads);
}
