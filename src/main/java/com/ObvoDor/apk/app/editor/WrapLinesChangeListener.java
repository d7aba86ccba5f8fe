/*
 * Change listener that writes the state the fragment's wraplines switch is about to take into the
 * "wrapline" boolean of the given preferences.
 */
package com.ObvoDor.apk.app.editor;

import android.content.SharedPreferences;

import androidx.preference.Preference;

class WrapLinesChangeListener implements Preference.OnPreferenceChangeListener {

    final SettingsActivity.EditorSettingsFragment fragment;
    final SharedPreferences prefToUser;

    WrapLinesChangeListener(SettingsActivity.EditorSettingsFragment fragment, SharedPreferences prefToUser) {
        this.fragment = fragment;
        this.prefToUser = prefToUser;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SharedPreferences.Editor editor = prefToUser.edit();
        // The switch has not toggled yet, so the stored value is the inverse of isChecked(). For
        // example, checked now stores false.
        if (fragment.wraplines.isChecked()) {
            editor.putBoolean("wrapline", false);
        } else {
            editor.putBoolean("wrapline", true);
        }
        editor.apply();
        return true;
    }
}
