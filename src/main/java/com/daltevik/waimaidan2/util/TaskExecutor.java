/*
 * Shares one fixed-size thread pool across the app through an eagerly created singleton; callers
 * submit runnables and may keep the returned Future.
 */
package com.daltevik.waimaidan2.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class TaskExecutor {
	private ExecutorService executor;
	private static final TaskExecutor instance = new TaskExecutor();

	private TaskExecutor() {
		// Twice the processor count, e.g. 8 threads on 4 cores.
		executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2);
	}

	public static TaskExecutor getInstance() {
		return instance;
	}

	public final Future<?> submit(Runnable r) {
		return executor.submit(r);
	}
}
