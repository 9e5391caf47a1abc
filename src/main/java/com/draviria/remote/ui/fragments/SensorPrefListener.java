/*
 * Passes each change of the sensor preference to the application, casting the new value to
 * Boolean. Returning true lets the preference keep the new value.
 */
package com.draviria.remote.ui.fragments;

import android.preference.Preference;

class SensorPrefListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;
    SensorPrefListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        fragment.app.setSensorEnabled((Boolean)newValue);
        return true;
    }
}
