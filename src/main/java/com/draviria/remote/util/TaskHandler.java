/*
 * Main-thread handler for task messages. What 1 passes the first payload element to finish, and
 * what 2 passes the whole payload to onProgressUpdate.
 */
package com.draviria.remote.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TaskHandler extends Handler {

	TaskHandler() {
		super(Looper.getMainLooper());
	}
	
	@Override
	public void handleMessage(Message msg) {
		@SuppressWarnings("rawtypes")
		TaskMessage result = (TaskMessage) msg.obj;
		
		switch (msg.what) {
        case 1:
        	result.task.finish(result.data[0]);
            break;
        
        case 2:
        	result.task.onProgressUpdate(result.data);
            break;
		}
	}
}
