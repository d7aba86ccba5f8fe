/*
 * Change listener for the fragment's lastOpenedFolder switch. It writes the switch's upcoming
 * state to "lastopenedfolder", sets "lof_isEnabled", and logs the change, all in one batched edit.
 */
package com.ObvoDor.apk.app.editor;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.Preference;

class LastOpenedFolderChangeListener implements Preference.OnPreferenceChangeListener {
   final SharedPreferences prefToUser;
    final SettingsActivity.EditorSettingsFragment fragment;

    LastOpenedFolderChangeListener(SettingsActivity.EditorSettingsFragment fragment, SharedPreferences prefToUser) {
        this.fragment = fragment;
        this.prefToUser = prefToUser;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SharedPreferences.Editor editor = prefToUser.edit();
        // Set to "enabled" on every change, whichever way the switch moves.
        editor.putString("lof_isEnabled", "enabled");
        // The switch has not toggled yet, so the old checked state is inverted to get the new one.
        if (fragment.lastOpenedFolder.isChecked()) {
            editor.putBoolean("lastopenedfolder", false);
        } else {
            editor.putBoolean("lastopenedfolder", true);
        }
        editor.apply();
        // The logged value is still the pre-change state, because the switch updates only after
        // this listener returns true.
        Log.i("Preferences", "Changed to " + String.valueOf(fragment.lastOpenedFolder.isChecked()));
        return true;
    }
}
