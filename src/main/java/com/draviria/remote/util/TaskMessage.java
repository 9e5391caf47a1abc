/*
 * Pairs a task with its varargs payload for TaskHandler; a result travels as a one-element array.
 */
package com.draviria.remote.util;

class TaskMessage<Data> {
	
	@SuppressWarnings("rawtypes")
	final BackgroundTask task;
	
	final Data[] data;

	@SuppressWarnings("rawtypes")
	TaskMessage(BackgroundTask task, Data... data) {
		this.task = task;
		this.data = data;
	}
}
