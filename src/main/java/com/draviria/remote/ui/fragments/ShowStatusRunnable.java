package com.draviria.remote.ui.fragments;

class ShowStatusRunnable implements Runnable {
    final ImportExportTask task;
    final int message;
    final int color;

    ShowStatusRunnable(ImportExportTask importExportTask, int message, int color) {
        this.task = importExportTask;
        this.message = message;
        this.color = color;
    }

    @Override
    public void run() {
        // Skipped if the fragment was detached before the posted runnable ran.
        if (task.fragment.isAdded()) {
            task.fragment.importProgressText.setText(message);
            task.fragment.importProgressText.setTextColor(task.fragment.getResources().getColor(color));
        }
    }
}
