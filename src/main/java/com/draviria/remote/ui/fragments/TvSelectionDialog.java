/*
 * Asks the user to connect to the TV over the network or by infrared. Each button's listener calls
 * connectTo, which has the hosting TVRemoteActivity show the matching connection screen by class
 * name and then closes this dialog. Key events on the dialog go to the listener given at
 * construction or, when none was given, to a VolumeKeyListener built on the application's
 * RemoteController.
 */
package com.draviria.remote.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.draviria.remote.R;
import com.draviria.remote.RemoteApplication;
import com.draviria.remote.ui.TVRemoteActivity;

public class TvSelectionDialog extends AdDialogFragment {

	private Context context;
	private DialogInterface.OnKeyListener keyListener;

	public TvSelectionDialog() {
	}

	/**
	 * context and keyListener are only set here; a dialog re-created by the system through the
	 * no-argument form inflates from its activity and makes its own key listener in onCreateDialog.
	 */
	public TvSelectionDialog(Context context, DialogInterface.OnKeyListener keyListener) {
		super();

		this.context = context;
		this.keyListener = keyListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		if (keyListener == null) {
			keyListener = new VolumeKeyListener(((RemoteApplication) getActivity().getApplicationContext()).getRemoteController());
		}
		dialog.setOnKeyListener(keyListener);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.selection_dialog_layout, null);

		Button networkButton = (Button) dialogView.findViewById(R.id.dialog_selection_network_button);
		networkButton.setOnClickListener(new NetworkSelectListener(this));

		Button infraRedButton = (Button) dialogView.findViewById(R.id.dialog_selection_infrared_button);
		infraRedButton.setOnClickListener(new InfraRedSelectListener(this));

		return dialogView;

	}

	void connectTo(String fragmentClassName) {

		((TVRemoteActivity) getActivity()).showTvConnection(fragmentClassName);
		// The listener is cleared before dismiss(), so the dismiss that follows runs with no
		// dismiss listener set.
		setOnDismissListener(null);
		dismiss();

	}

}
