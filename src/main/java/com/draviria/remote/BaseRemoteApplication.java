/*
 * Application base whose onCreate builds the app-wide TV remote manager, the cloud data source and
 * an IR controller wired to the shared IR code repository. Other components reach them by casting
 * the application context and calling the getters. memoryCache is never assigned here, so
 * getMemoryCache returns null unless a subclass sets it.
 */
package com.draviria.remote;

import android.app.Application;

import com.draviria.remote.cloud.ParseDataSource;
import com.draviria.remote.cloud.RemoteDataSource;
import com.draviria.remote.ir.codes.IrController;
import com.draviria.remote.ir.codes.IrControllerImpl;
import com.draviria.remote.ir.codes.IrRepository;
import com.draviria.remote.service.RemoteController;
import com.draviria.remote.service.TvRemoteManager;
import com.draviria.remote.util.BitmapSizeCache;

public class BaseRemoteApplication extends Application {

	protected RemoteController remoteController;
	private ParseDataSource dataStore;
	private IrControllerImpl irController;
    /**
     * Protected so a subclass can create the cache; the base class only hands it out.
     */
    protected BitmapSizeCache memoryCache;


    @Override
    public void onCreate() {
			super.onCreate();
			remoteController = new TvRemoteManager(this);
			dataStore = new ParseDataSource(this);
			irController = new IrControllerImpl(this);
            // Gives the IR controller the single shared repository instance as its source of
            // codes.
            irController.setCodeSource(IrRepository.getInstance());
    }

	public IrController getIrController() {
		return irController;
	}

	public RemoteController getRemoteController() {
		return remoteController;
	}
    public BitmapSizeCache getMemoryCache() {
        return memoryCache;
    }


    public RemoteDataSource getDataStore() {
        return dataStore;
    }
}
