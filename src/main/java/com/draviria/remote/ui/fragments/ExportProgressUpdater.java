/*
 * Carries one export progress step onto the UI thread: run sets the export bar to the given value
 * and shows the message inside the formatted export progress string.
 */
package com.draviria.remote.ui.fragments;

import com.draviria.remote.R;

class ExportProgressUpdater implements Runnable {
    final ImportExportDialog owner;
    final int progress;
    final String message;

    ExportProgressUpdater(ImportExportDialog owner, int progress, String message) {
        this.owner = owner;
        this.progress = progress;
        this.message = message;
    }

    @Override
    public void run() {
        owner.exportProgressBar.setProgress(progress);
        owner.exportProgressText.setText(owner.getString(R.string.import_export_fragment_export_progress, message));
    }
}
