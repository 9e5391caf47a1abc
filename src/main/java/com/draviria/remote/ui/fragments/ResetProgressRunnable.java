/*
 * Returns the import progress views of the task's fragment to their idle state: the bar is hidden
 * and at zero, and the text is hidden, emptied and reset to the default progress color. Because it
 * runs as a posted runnable, it checks that the fragment is still added and does nothing
 * otherwise.
 */
package com.draviria.remote.ui.fragments;

import android.view.View;

import com.draviria.remote.R;

class ResetProgressRunnable implements Runnable {
    final ImportTask task;

    ResetProgressRunnable(ImportTask importTask) {
        this.task = importTask;
    }

    @Override
    public void run() {
        if (task.fragment.isAdded()) {
            task.fragment.importProgressBar.setVisibility(View.INVISIBLE);
            task.fragment.importProgressBar.setProgress(0);
            task.fragment.importProgressText.setVisibility(View.INVISIBLE);
            task.fragment.importProgressText.setText("");
            task.fragment.importProgressText.setTextColor(
                    task.fragment.getResources().getColor(
                            R.color.import_export_progress_text_color));
        }
    }
}
