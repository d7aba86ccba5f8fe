/*
 * Change listener for the fragment's autolinkify switch. It copies the switch's upcoming state
 * into the fragment's currValueURLs field, the "URLs" string preference, and the enabled state of
 * the "pref_urls" link-type screen. It logs each change with a timestamp.
 */
package com.ObvoDor.apk.app.editor;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.Preference;

class UrlsChangeListener implements Preference.OnPreferenceChangeListener {
    final SharedPreferences prefToUser;
    final SettingsActivity.EditorSettingsFragment fragment;

    UrlsChangeListener(SettingsActivity.EditorSettingsFragment fragment, SharedPreferences prefToUser) {
        this.fragment = fragment;
        this.prefToUser = prefToUser;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SharedPreferences.Editor editor = prefToUser.edit();
        // Not yet checked means the switch is turning on. "1" then enables the link-type screen,
        // and "0" disables it. The fragment reads the same "URLs" value when it is built, to
        // decide whether that screen starts enabled.
        if (!fragment.autolinkify.isChecked()) {
            fragment.currValueURLs = "1";
            fragment.findPreference("pref_urls").setEnabled(true);
            editor.putString("URLs", fragment.currValueURLs);
            editor.apply();
            Log.i("Settings", System.currentTimeMillis() + " INFO: Checkbox is checked");
        } else {
            fragment.currValueURLs = "0";
            fragment.findPreference("pref_urls").setEnabled(false);
            editor.putString("URLs", fragment.currValueURLs);
            editor.apply();
            Log.i("Settings", System.currentTimeMillis() + " INFO: Checkbox is unchecked");
        }
        return true;
    }
}
