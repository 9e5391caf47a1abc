/*
 * Dialog for exporting the channel list to a file and importing one back, each half with a
 * filename field, progress bar, status text and options. A button click checks that a name is
 * present, shows the progress views, disables that button and runs an ImportTask or ExportTask on
 * AsyncTask's thread pool executor. Progress from the exporter and importer arrives through
 * ChannelProgressListener and is posted to the UI thread as updater runnables. The views are
 * package-private fields because those tasks and runnables read and write them directly.
 */
package com.draviria.remote.ui.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draviria.remote.R;
import com.draviria.remote.util.AppUtils;
import com.draviria.remote.util.ChannelExporter;
import com.draviria.remote.util.ChannelImporter;
import com.draviria.remote.util.ChannelProgressListener;

public class ImportExportDialog extends DialogFragment implements View.OnClickListener,
        ChannelProgressListener {

    /**
     * These views are set in onCreateView and shared with ExportTask and the progress runnables.
     */
    View exportButton;
    AutoCompleteTextView exportFilename;
    ProgressBar exportProgressBar;
    TextView exportProgressText;
    CheckBox sendMailCheckbox;
    CheckBox overwriteFileCheckbox;

    View importButton;
    AutoCompleteTextView importFilename;
    ProgressBar importProgressBar;
    TextView importProgressText;
    CheckBox overwriteChannelCheckbox;

    /**
     * Application context, used for keyboard hiding, file name lookups and the suggestion adapter.
     */
    Context context;

    /**
     * Optional file whose name prefills the import field.
     */
    private Uri fileUri;

    public ImportExportDialog() {}

    /**
     * Only this constructor sets fileUri; a dialog built with the no-argument constructor prefills
     * the import name from the last import alone.
     */
    public ImportExportDialog(Context context, Uri fileUri) {
        this.context = context;
        this.fileUri = fileUri;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set again here, so a dialog re-created by the system has it too.
        context = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.import_export_layout, container, false);

        exportButton = rootView.findViewById(R.id.import_export_fragment_export_button);
        exportButton.setOnClickListener(this);
        exportFilename = (AutoCompleteTextView) rootView.findViewById(R.id.import_export_fragment_export_filename_edittext);
        // Both fields start with the last used file names.
        exportFilename.setText(ChannelExporter.getLastExportFileName(context));
        exportProgressBar = (ProgressBar) rootView.findViewById(R.id.export_progress_bar);
        exportProgressText = (TextView) rootView.findViewById(R.id.export_progress_text);
        sendMailCheckbox = (CheckBox) rootView.findViewById(R.id.send_mail_checkbox);
        overwriteFileCheckbox = (CheckBox) rootView.findViewById(R.id.overwrite_file_checkbox);

        importButton = rootView.findViewById(R.id.import_export_fragment_import_button);
        importButton.setOnClickListener(this);
        importFilename = (AutoCompleteTextView) rootView.findViewById(R.id.import_export_fragment_import_filename_edittext);
        importFilename.setText(ChannelImporter.getLastImportFileName(context));
        importProgressBar = (ProgressBar) rootView.findViewById(R.id.import_progress_bar);
        importProgressText = (TextView) rootView.findViewById(R.id.import_progress_text);
        overwriteChannelCheckbox = (CheckBox) rootView.findViewById(R.id.overwrite_channel_checkbox);

        // Must follow the lookups above, since it sets adapters on both filename fields.
        setupFilenameAdapters();

        // A supplied file overrides the last import name, but only when its name can be resolved.
        if (fileUri != null) {
            String fileName = ChannelExporter.getFileNameFromUri(context, fileUri);
            if (fileName != null) {
                importFilename.setText(fileName);
            }
        }

        return rootView;
    }

    /**
     * One adapter over the import file list serves both fields, so the export field also suggests
     * existing files. ExportTask calls this again after each export so a new file shows up.
     */
    final void setupFilenameAdapters() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line,
                ChannelImporter.listImportFiles());
        importFilename.setAdapter(adapter);
        exportFilename.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.import_export_fragment_import_button:
                startImport();
                break;
            case R.id.import_export_fragment_export_button:
                startExport();
                break;
            default:
                break;
        }
    }

    private void startImport() {
        // An empty name starts nothing.
        if (!TextUtils.isEmpty(importFilename.getText().toString())) {
            AppUtils.hideKeyboard(context, importProgressText);
            importProgressBar.setVisibility(View.VISIBLE);
            importProgressText.setVisibility(View.VISIBLE);
            importButton.setEnabled(false);
            new ImportTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void startExport() {
        // With an empty name nothing happens; otherwise the export button stays disabled until
        // ExportTask's onExportFinished re-enables it.
        if (!TextUtils.isEmpty(exportFilename.getText().toString())) {
            AppUtils.hideKeyboard(context, exportProgressText);
            exportProgressBar.setVisibility(View.VISIBLE);
            exportProgressText.setVisibility(View.VISIBLE);
            exportButton.setEnabled(false);

            // The thread pool executor lets an export run alongside an import instead of queueing
            // behind it.
            new ExportTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onExportProgress(int progress, String name) {
        // Progress comes from the export's background work, so the view update is posted to the UI
        // thread.
        getActivity().runOnUiThread(new ExportProgressUpdater(this, progress, name));
    }

    @Override
    public void onImportProgress(int progress, String name) {
        // Import progress callbacks update the import bar and text.
        getActivity().runOnUiThread(new ImportProgressUpdater(this, progress, name));
    }
}
