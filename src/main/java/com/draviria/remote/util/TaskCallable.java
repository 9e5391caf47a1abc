/*
 * Runs the task's doInBackground at background priority, posts the result to the main thread, and
 * returns it as the future's value.
 */
package com.draviria.remote.util;

import android.os.Process;

class TaskCallable extends BaseTaskCallable<Object, Object> {
	
	@SuppressWarnings("rawtypes")
	final BackgroundTask owner;
	
	TaskCallable(@SuppressWarnings("rawtypes") BackgroundTask owner) {
		this.owner = owner;
	}
	
	@Override
	public Object call() {
		this.owner.taskInvoked.set(true);
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		return this.owner.postResult(this.owner.doInBackground(this.params));
	}

}
