/*
 * Shows a status message in the task's import progress text, in the given color. message and color
 * are resource ids passed to setText and getColor, and nothing happens once the fragment is no
 * longer added.
 */
package com.draviria.remote.ui.fragments;

class ShowStatusRunnable implements Runnable {
    final ImportTask task;
    final int message;
    final int color;

    ShowStatusRunnable(ImportTask importTask, int message, int color) {
        this.task = importTask;
        this.message = message;
        this.color = color;
    }

    @Override
    public void run() {
        if (task.fragment.isAdded()) {
            task.fragment.importProgressText.setText(message);
            task.fragment.importProgressText.setTextColor(task.fragment.getResources().getColor(color));
        }
    }
}
