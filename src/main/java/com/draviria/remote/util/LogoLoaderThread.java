/*
 * Worker loop for ChannelLogoLoader. Under the loader's lock it waits when stopped, then advances
 * the shared cursor one row. It notifies listeners with the decoded logo and sends the row's list
 * number to the zapper. It then sleeps for zapDelay outside the lock.
 */
package com.draviria.remote.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.ralteza.DrawableResources;

class LogoLoaderThread extends Thread {
	
	final ChannelLogoLoader loader;
	
	LogoLoaderThread(ChannelLogoLoader loader){
		this.loader = loader;
	}
	
	@Override
	public void run(){
		// Gives this thread a Looper so code it calls can create Handlers.
		Looper.prepare();
		while (true){
			synchronized (loader.lock) {
				if (!loader.running.get()){
					try {
						loader.lock.wait();
					} catch (InterruptedException e){
					}
				}
				
				// A released or closed cursor ends the thread.
				if (loader.cursor == null || loader.cursor.isClosed()){
					return;
				}
				
				if (loader.cursor.moveToNext()){
					String listNumber = loader.cursor.getString(loader.cursor.getColumnIndex("channel_list_number"));
					String id = loader.cursor.getString(loader.cursor.getColumnIndex("channel_id"));
					
					Bitmap logo = null;
					byte[] blob = loader.cursor.getBlob(loader.cursor.getColumnIndex("channel_logo"));
					if (blob != null){
						logo = BitmapFactory.decodeByteArray(blob, 0, blob.length);
					} else {
						logo = BitmapFactory.decodeResource(loader.context.getResources(), DrawableResources.missing_channel_icon);
					}
					loader.notifyLogoLoaded(id, logo);
					
					loader.channelZapper.sendChannelNumber(listNumber, loader.withInfo);
					
				} else {
					// Once past the last row, listeners get onZapFinished and the thread ends.
					if (loader.cursor.isLast() || loader.cursor.isAfterLast()){
						loader.notifyListenersFinished();
						return;
					}
				}	
			}
			
			try {
				// An interrupt from stop cuts the sleep short, and the next loop then waits on the
				// lock.
				Thread.sleep(loader.zapDelay);
				//next loop
				
			} catch (InterruptedException e){
				//loader has been stopped
			}
		}
	}
}
