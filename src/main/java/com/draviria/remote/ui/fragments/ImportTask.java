/*
 * Runs a channel import for ImportExportDialog off the UI thread. importData reads the chosen path
 * and options from the dialog and counts the entries to size the progress bar. For an append it
 * also takes the current channel count as the numbering offset, then ChannelImporter.importFile
 * does the work. Status and reset updates go through runOnUiThread, while finishImport re-enables
 * the button from onPostExecute.
 */
package com.draviria.remote.ui.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;

import com.draviria.remote.R;
import com.draviria.remote.provider.ChannelProvider;
import com.draviria.remote.util.ChannelImporter;

/**
 * Imports channels from the file named in the dialog, shows a success or failure message, then
 * re-enables the import button and resets the progress views.
 */
class ImportTask extends AsyncTask<Void, Void, Void> {
    final ImportExportDialog fragment;

    ImportTask(ImportExportDialog importExportDialog) {
        this.fragment = importExportDialog;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return importData(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        finishImport(aVoid);
    }

    protected Void importData(Void... params) {
        try {
            String path = fragment.importFilename.getText().toString();
            int entries = ChannelImporter.countChannels(path);
            // A file with no entries imports nothing and shows no status message.
            if (entries > 0) {
                fragment.importProgressBar.setMax(entries);
                boolean overwrite = fragment.overwriteChannelCheckbox.isChecked();
                int offset = 0;
                // When appending, the imported channels are numbered after the existing ones. For
                // example, with 12 channels stored, the first imported channel gets offset 12.
                if (!overwrite) {
                    // Fetch the offset in channel order
                    Cursor cursor = fragment.context.getContentResolver().query(
                            ChannelProvider.CONTENT_URI, null, null, null, "channel_order");
                    // A null cursor leaves the offset at 0, so appended channels are numbered from
                    // the start.
                    if (cursor != null) {
                        offset = cursor.getCount();
                        cursor.close();
                    }
                }
                ChannelImporter.importFile(fragment.getActivity(), path, offset,
                        fragment, overwrite);
                // Shown only when importFile returns without throwing.
                showStatus(R.string.import_export_fragment_import_success,
                        R.color.import_export_progress_success_text_color);
            }
        } catch (Exception e) {
            // Any failure while counting, querying or importing ends up here and shows the failure
            // message.
            showStatus(R.string.import_export_fragment_import_failed,
                    R.color.import_export_progress_failed_text_color);
        }

        // Display the success/failure message to the user
        try {
            // Keeps the status message visible for 1.5 seconds before onPostExecute clears it.
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            // Ignore this exception
        }
        return null;
    }

    protected void finishImport(Void aVoid) {
        // Runs on the UI thread after the pause, so the button comes back only after the message
        // was visible.
        fragment.importButton.setEnabled(true);
        resetProgress();
    }

    private void resetProgress() {
        final Activity activity = fragment.getActivity();
        // Once the fragment is detached there is no activity to post to, so the reset is skipped.
        if (activity != null) {
            activity.runOnUiThread(new ResetProgressRunnable(this));
        }
    }

    private void showStatus(final int message, final int color) {
        // Null once the fragment is detached; then the message is skipped.
        final Activity activity = fragment.getActivity();
        if (activity != null) {
            // The status text is a view, so it is changed on the UI thread.
            activity.runOnUiThread(new ShowStatusRunnable(this, message, color));
        }
    }
}
