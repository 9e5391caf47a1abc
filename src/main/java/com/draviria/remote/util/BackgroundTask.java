/*
 * A one-shot asynchronous task. executeOnExecutor runs onPreExecute on the calling thread and
 * submits a future wrapping TaskCallable. TaskCallable runs doInBackground on a pool thread and
 * posts the result through TaskHandler, whose finish call picks onPostExecute or onCancelled.
 * Status only moves from PENDING to RUNNING to FINISHED, so each instance executes once.
 */
package com.draviria.remote.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask<Params, Progress, Result> {

	private static final ThreadFactory THREAD_FACTORY = new TaskThreadFactory();

	private static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<Runnable>(10);

	/**
	 * The pool keeps five core threads, then a queue of ten, then extra threads up to 128 with a
	 * one-second idle timeout. With five busy threads, tasks 6 to 15 wait in the queue and task 16
	 * starts a sixth thread.
	 */
	public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS, POOL_WORK_QUEUE, THREAD_FACTORY);

	/**
	 * Bound to the main looper, whichever thread first loads this class. Callbacks run there.
	 */
	private static final TaskHandler INTERNAL_HANDLER = new TaskHandler();

	private static volatile Executor sDefaultExecutor;

	private volatile TaskStatus status = TaskStatus.PENDING;

	/**
	 * Set by TaskCallable once the work has started running.
	 */
	final AtomicBoolean taskInvoked = new AtomicBoolean();

	private final BaseTaskCallable<Params, Result> worker;

	private final FutureTask<Result> future;
	
	static {
		sDefaultExecutor = THREAD_POOL_EXECUTOR;
	}

	public BackgroundTask() {
		
		worker = (BaseTaskCallable) new TaskCallable(this);
		
		// The executor runs this future, and cancel and isCancelled go through it.
		future = new TaskFuture(this,worker);
	}
	
	protected abstract Result doInBackground(Params... params);
	
	protected void onPreExecute() {
		
	}

	final Result postResult(Result result) {
		INTERNAL_HANDLER.obtainMessage(1, new TaskMessage<Result>(this, result)).sendToTarget();
		return result;
	}

	protected void onPostExecute(Result result) {
		
	}
	
	private void postResultIfNotInvoked(Result result) {
		final boolean wasTaskInvoked = taskInvoked.get();
		if (!wasTaskInvoked) {
			postResult(result);
		}
	}
	
	protected void onProgressUpdate(Progress... values) {
		
	}
	
	protected void onCancelled(Result result) {
		onCancelled();    	
	}    
	
	protected void onCancelled() {
		
	}

	public final boolean isCancelled() {
		return future.isCancelled();
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		return future.cancel(mayInterruptIfRunning);
	}

	public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
		return executeOnExecutor(sDefaultExecutor, params);
	}

	public final BackgroundTask<Params, Progress, Result> executeOnExecutor(
			Executor exec, Params... params) {

		// A second call throws, whether the first run is still going or has finished.
		if (status != TaskStatus.PENDING) {
			switch (status) {
			case RUNNING:
				throw new IllegalStateException("Cannot execute task:"
						+ " the task is already running.");
			case FINISHED:
				throw new IllegalStateException("Cannot execute task:"
						+ " the task has already been executed "
						+ "(a task can be executed only once)");
			}
		}

		status = TaskStatus.RUNNING;
		// Status is already RUNNING here, so executing again from onPreExecute throws. Params are
		// stored before submission so the pool thread can read them.
		onPreExecute();
		worker.params = params;
		exec.execute(future);

		return this;
	}
	
	final void finish(Result result) {
		if (isCancelled()) {
			onCancelled(result);
		} else {
			onPostExecute(result);
		}
		// Set after the callback, so status is still RUNNING inside onPostExecute and onCancelled.
		status = TaskStatus.FINISHED;
	}
}
