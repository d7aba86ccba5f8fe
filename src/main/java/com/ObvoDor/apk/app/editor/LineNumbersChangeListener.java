/*
 * Change listener that writes the state the fragment's showLineNumbers switch is about to take
 * into the "linenumbers" boolean of the given preferences.
 */
package com.ObvoDor.apk.app.editor;

import android.content.SharedPreferences;

import androidx.preference.Preference;

class LineNumbersChangeListener  implements Preference.OnPreferenceChangeListener  {

    final SettingsActivity.EditorSettingsFragment fragment;
    final SharedPreferences prefToUser;

    LineNumbersChangeListener(SettingsActivity.EditorSettingsFragment fragment, SharedPreferences prefToUser) {
        this.fragment = fragment;
        this.prefToUser = prefToUser;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SharedPreferences.Editor editor = prefToUser.edit();
        // isChecked() reports the state before the toggle, so its inverse is stored. For example,
        // unchecked now stores true.
        if (fragment.showLineNumbers.isChecked()) {
            editor.putBoolean("linenumbers", false);
        } else {
            editor.putBoolean("linenumbers", true);
        }
        editor.apply();
        return true;
    }
}
