/*
 * Shows the final export outcome, a string resource and a colour resource posted by ExportTask, in
 * the dialog's export progress text on the UI thread.
 */
package com.draviria.remote.ui.fragments;

class ExportStatusRunnable implements Runnable {
    final ExportTask owner;
    final int message;
    final int color;

    ExportStatusRunnable(ExportTask owner,
            int status, int colorRes) {
        this.owner = owner;
        this.message = status;
        this.color = colorRes;
    }

    @Override
    public void run() {
        // Skipped once the dialog is detached, because getResources needs an attached fragment.
        if (owner.owner.isAdded()) {
            owner.owner.exportProgressText.setText(message);
            owner.owner.exportProgressText.setTextColor(
                    owner.owner.getResources().getColor(color));
        }
    }
}
