/*
 * Drives LogoLoaderThread, which is started at construction and waits until start sets running and
 * notifies lock. stop clears the flag and interrupts the thread's sleep or wait. release drops the
 * cursor while stopped, which ends the thread. cursor and running are shared with the thread under
 * lock.
 */
package com.draviria.remote.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.ralteza.AppResourceIds;
import com.draviria.remote.analytics.Analytics;
import com.draviria.remote.service.RemoteController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChannelLogoLoader implements ChannelLoader {
	
	Cursor cursor;
	AtomicBoolean running;
	Object lock;
	Context context;
	RemoteController channelZapper;
	private List<LogoListener> listeners;
	private Thread loaderThread;
	boolean withInfo;
	int zapDelay;
	
	public ChannelLogoLoader(Context context, RemoteController channelZapper, boolean withInfo){
		this.lock = new Object();
		this.context = context;
		this.running = new AtomicBoolean(false);
		this.listeners = new ArrayList<LogoListener>();
		this.channelZapper = channelZapper;
		this.loaderThread = new LogoLoaderThread(this);
		this.loaderThread.start();
		this.withInfo = withInfo;
		if (withInfo) {
			// The zap delay comes from a string resource and is used as milliseconds by the
			// thread's sleep. withInfo picks the resource and is also passed along with each
			// channel number.
			zapDelay = Integer.valueOf(context.getString(AppResourceIds.channel_zap_delay_with_info));
		} else {
			zapDelay = Integer.valueOf(context.getString(AppResourceIds.channel_zap_delay_no_info));
		}
	}
	
	@Override
	public void swapCursor(Cursor cursor) {
		this.cursor = cursor;
	}
		
	@Override
	public void addListener(LogoListener listener){
		// Adding the same listener twice has no effect.
		if (!listeners.contains(listener)){
			listeners.add(listener);
		}
	}
	
	@Override
	public void removeListener(LogoListener listener){
		listeners.remove(listener);
	}
	
	@Override
	public void start(){
		synchronized (lock) {
			running.set(true);
			lock.notify();
		}
		
		notifyListenersStarted();
		
		// Counted as a fresh start only when the cursor sits on its first row; a resume from a
		// later row is not counted.
		if (cursor != null && cursor.isFirst()){
			Analytics.trackSmartZapStart();
		}
	}
	
	@Override
	public void stop(){
		synchronized (lock) {
			running.set(false);
			loaderThread.interrupt();
		}
		notifyListenersStopped();
		Analytics.trackSmartZapPause();
	}
	
	@Override
	public void release(){
		// Only a stopped loader drops its cursor, but the stop event is tracked either way.
		if (!running.get()) {
			synchronized (lock) {
				cursor = null;
				lock.notify();
			}
		}
		Analytics.trackSmartZapStop();
	}
	
	final void notifyLogoLoaded(String channelId, Bitmap logo){
		for (LogoListener listener : listeners){
			listener.onLogoLoaded(channelId, logo);
		}
	}

	private void notifyListenersStarted() {
		for (LogoListener listener : listeners){
			listener.onLoadStarted();
		}
	}
	
	private void notifyListenersStopped() {
		for (LogoListener listener : listeners){
			listener.onLoadStopped();
		}
	}

	final void notifyListenersFinished() {
		for (LogoListener listener : listeners){
			listener.onZapFinished();
		}
	}
	
	@Override
	public boolean isRunning(){
		return running.get();
	}
}
