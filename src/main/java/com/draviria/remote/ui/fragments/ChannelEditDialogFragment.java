/*
 * Dialog for adding a channel, or for editing or deleting one whose data comes in the fragment
 * arguments. onCreateView fills the name, icon, TV number and one-based position from the
 * arguments and remembers the row id. The OK button checks the required fields and starts a
 * SaveChannelTask; the delete button starts a DeleteChannelTask. Either way the dialog then
 * dismisses while the task runs on the thread pool, reading this fragment's fields, views and
 * arguments and calling countChannels and getTargetPosition. Tapping the icon opens an image
 * search dialog with this fragment as target, and a long press clears the icon.
 */
package com.draviria.remote.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.draviria.remote.R;
import com.draviria.remote.RemoteApplication;
import com.draviria.remote.ads.AdPlacement;
import com.draviria.remote.provider.ChannelProvider;
import com.draviria.remote.util.AppUtils;
import com.draviria.remote.util.BitmapUtils;

/**
 * Dialog for creating, editing and deleting a channel.
 */
public class ChannelEditDialogFragment extends AdDialogFragment implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * -1 marks a new channel: SaveChannelTask inserts in that case and otherwise updates the row
	 * with this _id.
	 */
	int channelId = -1;
	
	/**
	 * True while iconView shows an icon to store: SaveChannelTask writes the icon as PNG when true
	 * and a null logo when false.
	 */
	boolean hasIcon = false;

	/**
	 * Replaced in onAttach by the application context, which onCreateDialog casts to
	 * RemoteApplication and the tasks use for the content resolver.
	 */
	Context context;

    /**
     * Holds the one-based list position the user can edit; getTargetPosition reads it back.
     */
    TextView programPosition;

    /**
     * TV channel number. Saving requires it to be non-empty, and it is stored as
     * channel_list_number.
     */
    TextView tvPosition;

    AutoCompleteTextView nameField;

    ImageButton iconView;
	
	private DialogInterface.OnKeyListener keyListener;

    private Button deleteButton;

    public ChannelEditDialogFragment() {
		// Required empty public constructor
	}

	/**
	 * Used when shown directly; onCreateDialog installs the given key listener on the dialog.
	 */
	public ChannelEditDialogFragment(Context context, DialogInterface.OnKeyListener keyListener) {
		this.context = context;
		this.keyListener = keyListener;
	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity.getApplicationContext();
    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = super.onCreateDialog(savedInstanceState);
		// A re-created dialog has no key listener; one of its own sends the volume keys the same way.
		if (keyListener == null) {
			keyListener = new VolumeKeyListener(((RemoteApplication) context).getRemoteController());
		}
        dialog.setOnKeyListener(keyListener);
        return dialog;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.new_channel_fragment, container, false);

        deleteButton = (Button) view.findViewById(R.id.new_channel_fragment_delete_button);
        deleteButton.setOnClickListener(this);

        Button okButton = (Button) view.findViewById(R.id.new_channel_fragment_ok_button);
		okButton.setOnClickListener(this);

		this.tvPosition = (TextView) view.findViewById(R.id.new_chanel_tv_position);
		this.programPosition = (TextView) view.findViewById(R.id.new_chanel_program_position);
		this.nameField = (AutoCompleteTextView) view.findViewById(R.id.new_chanel_name_textfield);
		
		this.iconView = (ImageButton) view.findViewById(R.id.tv_channels_icon);
		iconView.setOnClickListener(this);
		iconView.setOnLongClickListener(this);

		// Without arguments the dialog is for a new channel: channelId stays -1 and this method
		// never enables the delete button.
		final Bundle bundle = getArguments();
		if (bundle != null) {
			this.channelId = bundle.getInt("channel_id");
			this.nameField.setText(bundle.getString("channel_name"));
			// The icon arrives as encoded image bytes and is decoded here; a missing array leaves
			// hasIcon false.
			final byte[] iconArray = bundle.getByteArray("channel_icon");
			if (iconArray != null) {
				iconView.setImageBitmap(BitmapFactory.decodeByteArray(iconArray, 0, iconArray.length));
				hasIcon = true;
			}
			this.tvPosition.setText(bundle.getString("channel_tv_pos") + "");
			// "channel_remote_pos" is zero-based and is shown one-based, so stored 0 shows as 1.
			// getTargetPosition subtracts the 1 again.
			this.programPosition.setText((bundle.getInt("channel_remote_pos") +1) + "");

            // The only place the delete button is enabled, so deleting is offered only for a
            // channel passed in through arguments.
            deleteButton.setEnabled(true);
		}

		// Must run after inflation, since loadAd looks for the banner inside this view.
		loadAd(view, AdPlacement.NEW_CHANNEL_SCREEN_BANNER);

		return view;
	}

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.new_channel_fragment_ok_button:
                saveChannel();
                break;
            // Dismisses without waiting for the delete task to finish.
            case R.id.new_channel_fragment_delete_button:
                deleteChannel();
                cleanupAndDismiss();
                break;
            case R.id.tv_channels_icon:
                openImageSearch();
                break;
        }
    }

	/**
	 * Consumes the long press only when there is an icon to clear; otherwise it returns false and
	 * the press is left unhandled.
	 */
	@Override
	public boolean onLongClick(View v) {
		switch(v.getId()) {
			case R.id.tv_channels_icon:
				if (this.hasIcon) {
					clearIcon();
					return true;
				}
		}
		return false;
	}

    /**
     * Opens ImageSearchDialog with the current name as search term; setTargetFragment with request
     * code 111 lets the search dialog reach this fragment.
     */
    private void openImageSearch() {
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        final DialogFragment f = new ImageSearchDialog(getActivity().getApplicationContext());
        final Bundle bundle = new Bundle();
        final String name = this.nameField.getText().toString();
        bundle.putString("extra_search_term", name);
        f.setTargetFragment(this, 111);
        f.setArguments(bundle);
        f.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogTheme);
        f.show(transaction, "ImageSearchFragment");
    }

    /**
     * Sets hasIcon at once; BitmapUtils.loadImage is given iconView to fill from the URL.
     */
    protected void loadIconFromUrl(final String url) {
        hasIcon = true;
        BitmapUtils.loadImage(url, getActivity().getApplicationContext(), iconView);
    }

    protected void setIcon(final Bitmap icon) {
        hasIcon = true;
        iconView.setImageBitmap(icon);
    }

    private void deleteChannel() {
        new DeleteChannelTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void clearIcon() {
		if (hasIcon) {
			this.hasIcon = false;
			iconView.setImageBitmap(null);
		}
	}

    /**
     * Hides the soft keyboard for each of the three text fields before dismissing, after clearing
     * the BitmapUtils cache.
     */
    private void cleanupAndDismiss() {
        BitmapUtils.clearCache();
        AppUtils.hideKeyboard(context, programPosition);
        AppUtils.hideKeyboard(context, tvPosition);
        AppUtils.hideKeyboard(context, nameField);
        dismiss();
    }

	/**
	 * Saving needs both the TV number and the name. If either is missing, an error dialog appears
	 * and this dialog stays open.
	 */
	private void saveChannel() {
		if (hasRequiredFields()) {
            new SaveChannelTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            cleanupAndDismiss();
		} else {
			showErrorDialog();
		}
	}

	/**
	 * Counts all rows of the channel provider by querying with no selection; a null cursor counts
	 * as 0.
	 */
	final int countChannels() {
		int channelCount = 0;
		final Cursor cursor = context.getContentResolver().query(ChannelProvider.CONTENT_URI, null, null, null, null);
		if (cursor != null) {
            channelCount = cursor.getCount();
			cursor.close();
		}
		return channelCount;
	}

    /**
     * Turns the one-based position the user typed into a zero-based order, clamped to 0 through
     * count-1. With 5 channels: input 3 gives 2, 9 gives 4, 0 gives 0, and empty text is treated
     * as 5, giving 4. Text that is not a number keeps the default count-1, here 4. A null cursor
     * gives 0.
     */
    final int getTargetPosition() {
        int position = 0;
        final Cursor cursor = context.getContentResolver().query(ChannelProvider.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            position = cursor.getCount() - 1;
            position = Math.max(position, 0);
            final String positionString = this.programPosition.getText().toString();
            final String newPosition = TextUtils.isEmpty(positionString) ? "" + cursor.getCount() : positionString;
            try {
                position = Math.min(Math.max(Integer.valueOf(newPosition) - 1, 0), position);
            } catch (final NumberFormatException e) {
                // ignore
            }
            cursor.close();
        }
        return position;
    }

	/**
	 * Only the TV number and the name are required; the position may be left empty.
	 */
	private boolean hasRequiredFields() {
        final String positionText = this.tvPosition.getText().toString();
        final String name = this.nameField.getText().toString();
		return !TextUtils.isEmpty(positionText) && !TextUtils.isEmpty(name);
	}
	
	/**
	 * Passes the Activity so the error dialog can build its themed Dialog from it.
	 */
	private void showErrorDialog() {
		final DialogFragment f = new ChannelErrorDialogFragment(getActivity());
		f.show(getFragmentManager(), "ERROR_DIALOG");
	}

}
