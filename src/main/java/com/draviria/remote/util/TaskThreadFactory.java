/*
 * Names threads "AsyncTask #1", "AsyncTask #2" and so on; the atomic counter keeps numbers unique
 * across concurrent calls.
 */
package com.draviria.remote.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class TaskThreadFactory implements ThreadFactory {
	
	private final AtomicInteger threadNumber = new AtomicInteger(1);
	
	@Override
	public Thread newThread(Runnable runnable) {
		return new Thread(runnable,"AsyncTask"+" #"+this.threadNumber.getAndIncrement());
	}

}
