/*
 * Exports every channel row to a file off the UI thread, then restores the dialog's export
 * controls. doInBackground queries the provider, hands the cursor to ChannelExporter with the
 * dialog as progress listener, and posts a success or failure status. onPostExecute then
 * re-enables the button, hides the progress views, refreshes the filename suggestions and, if
 * asked, mails the file. The dialog's views are shared with the runnables this task posts.
 */
package com.draviria.remote.ui.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.draviria.remote.R;
import com.draviria.remote.provider.ChannelProvider;
import com.draviria.remote.util.AppUtils;
import com.draviria.remote.util.ChannelExporter;

class ExportTask extends AsyncTask<Void, Void, String> {
    final ImportExportDialog owner;

    ExportTask(ImportExportDialog owner) {
        this.owner = owner;
    }

    @Override
    protected String doInBackground(Void... params) {
        return exportChannels(params);
    }

    @Override
    protected void onPostExecute(String exportedFile) {
        onExportFinished(exportedFile);
    }

    protected String exportChannels(Void... params) {
        String exportedFile = null;
        // Rows come sorted by channel_order, so the exported file lists channels in that order.
        Cursor cursor = owner.context.getContentResolver().query(ChannelProvider.CONTENT_URI, null, null, null,
                "channel_order");

        String fileName = owner.exportFilename.getText().toString();
        // A null or empty cursor skips the export and the status message, so the result stays null
        // and no mail is sent.
        if (cursor != null && cursor.getCount() > 0) {
            // The bar's maximum is the row count, so 40 channels give a range of 0 to 40.
            owner.exportProgressBar.setMax(cursor.getCount());
            try {
                boolean overwrite = owner.overwriteFileCheckbox.isChecked();
                exportedFile = ChannelExporter.exportChannels(owner.getActivity(), cursor, fileName,
                        owner, overwrite);
                showStatus(R.string.import_export_fragment_export_success, R.color.import_export_progress_success_text_color);
            } catch (Exception ex) {
                showStatus(R.string.import_export_fragment_export_failed, R.color.import_export_progress_failed_text_color);
            }
            try {
                // Holds the worker for 1.5 seconds so the posted status stays readable before
                // onPostExecute hides it.
                Thread.sleep(1500L);
            } catch (InterruptedException ex) {
                // Interrupted
            }
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return exportedFile;
    }

    protected void onExportFinished(String exportedFile) {
        owner.exportButton.setEnabled(true);
        resetProgressUi();
        owner.setupFilenameAdapters();

        // Mail goes out only when the checkbox is ticked and the exporter returned a non-empty
        // file name.
        if (owner.sendMailCheckbox.isChecked() && !TextUtils.isEmpty(exportedFile)) {
            AppUtils.sendFeedbackEmail(owner.context, owner.context.getString(R.string.contact_subject_phone),
                    owner.context.getString(R.string.export_file_type), null, exportedFile);
        }
    }

    private void resetProgressUi() {
        Activity activity = owner.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new HideProgressRunnable(this));
        }
    }

    private void showStatus(int status, int colorRes) {
        Activity activity = owner.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new ExportStatusRunnable(this, status, colorRes));
        }
    }
}
