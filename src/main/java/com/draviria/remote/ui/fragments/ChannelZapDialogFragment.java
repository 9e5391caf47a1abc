/*
 * Dialog that steps through the stored channels with a ChannelLogoLoader, showing the current
 * channel's name and logo. onAttach builds the loader, creates a volume key listener if none was
 * given, and keeps the screen on. onCreate then starts a CursorLoader over the channels sorted by
 * channel_order, and each cursor it delivers is handed to the loader before zapping starts again.
 * Every LogoListener callback posts a small Runnable through runOnUiThread that updates the name
 * color or logo, or dismisses the dialog when zapping ends. Tapping the logo switcher stops or
 * restarts zapping.
 */
package com.draviria.remote.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.draviria.remote.R;
import com.draviria.remote.RemoteApplication;
import com.draviria.remote.provider.ChannelProvider;
import com.draviria.remote.service.RemoteController;
import com.draviria.remote.util.ChannelLoader;
import com.draviria.remote.util.ChannelLogoLoader;
import com.draviria.remote.util.LogoListener;

/**
 * Dialog that zaps through the channels, showing each channel's name and logo.
 */
public class ChannelZapDialogFragment extends AdDialogFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, LogoListener {

    /**
     * Created in onAttach, which runs before onCreate registers this fragment with it; released in
     * onDestroy.
     */
    private ChannelLoader controller;

    TextView channelName;

    ViewSwitcher switcher;

    /**
     * Last cursor from the CursorLoader; onDestroy closes and clears it, and a loader reset drops
     * it.
     */
    private Cursor cursor;

    private DialogInterface.OnKeyListener keyListener;

	/**
	 * The hosting Activity, set again in onAttach, so a fragment re-created by the system has it
	 * too: onDestroy casts it to Activity.
	 */
	Context context;

    public ChannelZapDialogFragment() {
	}

    /**
     * Used when shown directly; onCreateDialog installs the given key listener on the dialog.
     */
    public ChannelZapDialogFragment(Context context, DialogInterface.OnKeyListener keyListener) {
        this.context = context;
        this.keyListener = keyListener;
    }

	@Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.context = activity;

        final RemoteApplication application = (RemoteApplication) context.getApplicationContext();
        final RemoteController remoteController = application.getRemoteController();
        // A re-created dialog has no key listener; one of its own sends the volume keys the same way.
        if (keyListener == null) {
            this.keyListener = new VolumeKeyListener(remoteController);
        }

        // The extra_show_info_channel argument is passed to ChannelLogoLoader; without arguments
        // it is false.
        boolean showInfo = false;
        final Bundle fragArgs = getArguments();
        if (fragArgs != null) {
            showInfo = fragArgs.getBoolean("extra_show_info_channel", false);
        }

        this.controller = new ChannelLogoLoader(activity, remoteController, showInfo);

        // Keeps the screen on while the dialog is up; onDestroy clears the flag on the same
        // window.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // onAttach has already run and set keyListener, creating one if needed, so a re-created
        // dialog also gets one.
        dialog.setOnKeyListener(this.keyListener);
        return dialog;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.channel_zap_fragment, container, false);

        this.channelName = (TextView) view.findViewById(R.id.channel_zap_channel_name);
        // The switcher holds the two ImageViews that ZapChannelUpdater alternates between.
        this.switcher = (ViewSwitcher) view.findViewById(R.id.channel_zap_channel_switcher);
        switcher.setOnClickListener(this);

        return view;
	}

	@Override
    public void onCreate(final Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    // Id 1 is this fragment's only loader; onCreateLoader ignores the id.
	    getLoaderManager().initLoader(1, null, this);

        // controller exists here because onAttach runs before onCreate.
        controller.addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final Activity activity = (Activity) context;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        controller.removeListener(this);
        controller.release();
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }

    /**
     * Starts the logo loader; called each time a new cursor arrives.
     */
    private void refreshChannel() {
        controller.start();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Sorted by channel_order, so zapping follows the order kept by the edit dialog's tasks.
        return new CursorLoader(context, ChannelProvider.CONTENT_URI, null, null, null, "channel_order");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        onCursorLoaded(loader, data);
    }

    /**
     * Hands every cursor, including one delivered after the data changes, to the loader and starts
     * it again.
     */
    public void onCursorLoaded(Loader<Cursor> loader, Cursor data) {
        cursor = data;

        // load channels
        controller.swapCursor(cursor);

        refreshChannel();

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Only drops the reference; a CursorLoader closes the cursors it delivered itself.
        this.cursor = null;
    }

    @Override
    public void onLogoLoaded(final String channelNameText, final Bitmap logo) {
        // The logo may be reported off the UI thread, so the view update is posted to it.
        getActivity().runOnUiThread(new ZapChannelUpdater(this, channelNameText, logo));
    }

    @Override
    public void onLoadStarted() {
        getActivity().runOnUiThread(new ZapWhiteNameTask(this));
    }

    @Override
    public void onLoadStopped() {
        getActivity().runOnUiThread(new ZapBlueNameTask(this));
    }

    @Override
    public void onZapFinished() {
        getActivity().runOnUiThread(new ZapDismissTask(this));
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.channel_zap_channel_switcher:
                // A tap works as a pause toggle: it stops a running zap and starts a stopped one.
                if (controller.isRunning()) {
                    controller.stop();
                } else {
                    controller.start();
                }
                break;
        }
    }
}
