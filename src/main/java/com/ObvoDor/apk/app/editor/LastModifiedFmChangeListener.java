/*
 * Change listener that keeps the "lm_fm" boolean in the given preferences in step with the
 * fragment's LastModifiedFM switch. It stores the state the switch is about to take.
 */
package com.ObvoDor.apk.app.editor;

import android.content.SharedPreferences;

import androidx.preference.Preference;

class LastModifiedFmChangeListener implements Preference.OnPreferenceChangeListener {

    final SettingsActivity.EditorSettingsFragment fragment;
    final SharedPreferences prefToUser;

    LastModifiedFmChangeListener(SettingsActivity.EditorSettingsFragment fragment, SharedPreferences prefToUser) {
        this.fragment = fragment;
        this.prefToUser = prefToUser;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SharedPreferences.Editor editor = prefToUser.edit();
        // Change listeners run before the switch toggles, so isChecked() still gives the old state
        // and the stored value is its inverse. For example, a switch checked now stores false.
        if (fragment.LastModifiedFM.isChecked()){
            editor.putBoolean("lm_fm", false);
            editor.apply();
        }else{
            editor.putBoolean("lm_fm", true);
            editor.apply();
        }
        return true;
    }
}
