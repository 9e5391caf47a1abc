/*
 * Carries one import progress step onto the UI thread, setting the import bar and the formatted
 * import progress text.
 */
package com.draviria.remote.ui.fragments;

import com.draviria.remote.R;

class ImportProgressUpdater implements Runnable {
    final ImportExportDialog owner;
    final int progress;
    final String message;

    ImportProgressUpdater(ImportExportDialog owner,
            int progress, String message) {
        this.owner = owner;
        this.progress = progress;
        this.message = message;
    }

    @Override
    public void run() {
        // Skipped once the dialog is detached, since getString needs an attached fragment.
        if (owner.isAdded()) {
            owner.importProgressBar.setProgress(progress);
            owner.importProgressText.setText(owner.getString(R.string.import_export_fragment_import_progress, message));
        }
    }
}
