/*
 * Ties a worker Callable to the BackgroundTask that owns it. done() runs on every completion, but
 * it acts only when the future was cancelled while taskInvoked was still false.
 */
package com.draviria.remote.util;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * The future that runs a BackgroundTask's worker. A task cancelled before its worker ran still
 * gets its result (null) posted, so onCancelled is called.
 */
class TaskFuture<Result> extends FutureTask<Result> {

	@SuppressWarnings("rawtypes")
	final BackgroundTask task;

	TaskFuture(@SuppressWarnings("rawtypes") BackgroundTask task, Callable<Result> worker) {
		super(worker);
		this.task = task;
	}

	@Override
	protected void done() {
		if (isCancelled() && !task.taskInvoked.get()) {
			task.postResult(null);
		}
	}
}
