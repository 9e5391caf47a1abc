package com.draviria.remote.model;

import com.draviria.remote.device.TvDevice;
import com.draviria.remote.util.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Background search for TVs; onPostExecute receives the mutable list of the TVs found.
 */
public class AsyncTaskBase extends BackgroundTask<Void, Void, List<TvDevice>> {

    @Override
    protected List<TvDevice> doInBackground(Void... params) {
        // The network search itself is not written yet, so no TV is found.
        return new ArrayList<TvDevice>();
    }
}
