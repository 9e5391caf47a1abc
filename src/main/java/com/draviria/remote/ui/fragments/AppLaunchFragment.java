/*
 * Shows a grid of the installed apps from the application's AppStore inside an ad-bearing dialog,
 * and when one is tapped it saves that app for the button id passed in the arguments under
 * "extra_button_id". onAttach reads that id and registers the host activity as dismiss listener,
 * so the host must implement DialogInterface.OnDismissListener. onCreateView then loads the
 * catalog, fills the grid and loads the launcher banner, and onItemClick stores the choice and
 * closes.
 */
package com.draviria.remote.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.draviria.remote.R;
import com.draviria.remote.RemoteApplication;
import com.draviria.remote.ads.AdPlacement;
import com.draviria.remote.apps.AppStore;
import com.draviria.remote.ui.AppGridAdapter;

public class AppLaunchFragment extends AdDialogFragment implements AdapterView.OnItemClickListener {

	private Context context;

	private String buttonId;
	private AppStore appCatalog;

	public AppLaunchFragment() {
		super();
	}

	public AppLaunchFragment(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Set here too, so a fragment re-created by the system has the context and tells the
		// hosting screen of its dismiss.
		context = activity;
		setOnDismissListener((DialogInterface.OnDismissListener) activity);
		Bundle b = getArguments();
		if (b != null) {
			buttonId = b.getString("extra_button_id");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.app_launch_fragment, container, false);
		appCatalog = ((RemoteApplication) context.getApplicationContext()).getAppStore();
		GridView applicationGrid = (GridView) rootView.findViewById(R.id.application_grid);
		// The adapter gets its list from this call, and onItemClick indexes a later call by
		// position, so both calls must return the apps in the same order.
		applicationGrid.setAdapter(new AppGridAdapter(context, 0, appCatalog.getInstalledApps()));
		applicationGrid.setOnItemClickListener(this);

		loadAd(rootView, AdPlacement.SHORTCUT_LAUNCHER_BANNER);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only store the chosen app when a target button id was passed in
		if (!TextUtils.isEmpty(buttonId)) {
			ApplicationInfo app = appCatalog.getInstalledApps().get(position);
			appCatalog.saveSelectedApp(app, buttonId);
		}
		// Closes on every tap, whether or not a choice was stored.
		dismiss();
	}

}
