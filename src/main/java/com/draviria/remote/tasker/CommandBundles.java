/*
 * Stores a remote command in a Bundle as its TvCommand ordinal plus optional text data, and checks
 * such bundles. A channel command only counts as valid when its data entry is also present.
 */
package com.draviria.remote.tasker;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

public final class CommandBundles {

	public static boolean hasValidCommand(Bundle bundle) {
		boolean isValid = false;
		if (bundle != null) {
			isValid = bundle.containsKey("com.draviria.remote.extra.COMMAND_ID");
			if (isValid) {
				int commandId = bundle.getInt("com.draviria.remote.extra.COMMAND_ID");
				if (TvCommand.TV_COMMAND_CHANNEL.ordinal() == commandId) {
					isValid = bundle.containsKey("com.draviria.remote.extra.COMMAND_DATA");
				}
			}
		}
		return isValid;
	}

	public static Bundle buildCommandBundle(Context context, TvCommand command, String commandData) {
		Bundle bundle = new Bundle();
		// Empty or null data is left out, so a channel command built that way fails
		// hasValidCommand.
		bundle.putInt("com.draviria.remote.extra.COMMAND_ID", command.ordinal());
		if (!TextUtils.isEmpty(commandData)) {
			bundle.putString("com.draviria.remote.extra.COMMAND_DATA", commandData);
		}
		return bundle;
	}


}
