/*
 * Lifecycle states of a BackgroundTask, which moves through them only forward.
 */
package com.draviria.remote.util;

public enum TaskStatus {	
	PENDING,
	RUNNING,
	FINISHED;	
}
