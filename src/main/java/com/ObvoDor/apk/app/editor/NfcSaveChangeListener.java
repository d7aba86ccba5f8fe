package com.ObvoDor.apk.app.editor;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.Preference;

/**
 * Writes "nfc_save" from fragment.NfcAutoSave as it reads at call time. That field must be
 * assigned before this listener fires.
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
        editor.putBoolean("nfc_save",fragment. NfcAutoSave.isChecked());
        editor.apply();
        Log.i("Preferences","Changed");
        return true;
    }
}
