/*
 * Resets the export progress area after an export: hides the bar and text, zeroes the bar, clears
 * the text and restores its normal colour, so the next export starts from a neutral state.
 */
package com.draviria.remote.ui.fragments;

import android.view.View;

import com.draviria.remote.R;

class HideProgressRunnable implements Runnable {
    final ExportTask owner;

    HideProgressRunnable(ExportTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Does nothing once the dialog is detached, as its resources are then unavailable.
        if (owner.owner.isAdded()) {
            owner.owner.exportProgressBar.setVisibility(View.INVISIBLE);
            owner.owner.exportProgressBar.setProgress(0);
            owner.owner.exportProgressText.setVisibility(View.INVISIBLE);
            owner.owner.exportProgressText.setText("");
            owner.owner.exportProgressText.setTextColor(owner.owner.getResources().getColor(R.color.import_export_progress_text_color));
        }
    }
}
