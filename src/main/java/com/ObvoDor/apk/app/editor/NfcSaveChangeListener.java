package com.ObvoDor.apk.app.editor;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.Preference;

/**
 * Writes "nfc_save" as the switch's new value, which the change listener gets before the switch
 * itself changes.
 */
class NfcSaveChangeListener implements Preference.OnPreferenceChangeListener {

    final SharedPreferences prefToUser;
    final SettingsActivity.EditorSettingsFragment fragment;

    NfcSaveChangeListener(SettingsActivity.EditorSettingsFragment fragment, SharedPreferences prefToUser) {
        this.fragment = fragment;
        this.prefToUser = prefToUser;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SharedPreferences.Editor editor = prefToUser.edit();
        editor.putBoolean("nfc_save", (Boolean) newValue);
        editor.apply();
        Log.i("Preferences","Changed");
        return true;
    }
}
