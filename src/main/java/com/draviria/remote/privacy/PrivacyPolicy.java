/*
 * Looks up the privacy policy URL in the application's data store, under a key read from
 * resources, and falls back to a bundled URL resource when no value is stored.
 */
package com.draviria.remote.privacy;

import android.content.Context;

import com.ralteza.AppResourceIds;
import com.draviria.remote.BaseRemoteApplication;

public class PrivacyPolicy {

  public static String getPrivacyPolicyUrl(Context context) {
    String defaultUrl = context.getString(AppResourceIds.privacy_policy_url);
    String parseKey = context.getString(AppResourceIds.privacy_policy_parse_constant);
    return ((BaseRemoteApplication) (context.getApplicationContext())).getDataStore()
        .getString(parseKey, defaultUrl);
  }
}
