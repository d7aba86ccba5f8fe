/*
 * Drives the settings screen through Robolectric: each test builds and resumes a fresh
 * SettingsActivity, finds preferences in the fragment held by R.id.esettings, clicks them and
 * checks what lands in the "user" shared preferences file. Clicks can post work or fragment
 * changes, so the main looper is idled before fragments or stored values are read.
 */
package com.ObvoDor.apk.app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.SeekBar;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * The file whose values are read back after clicks to check what the screen stored.
     */
    private final SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own created,
     * started and resumed activity.
     */
    private final ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();

    private PreferenceFragmentCompat fragment() {
        // Commits pending fragment transactions first, so after a sub screen click this returns
        // the fragment now in the container, not the old one.
        ShadowLooper.idleMainLooper();
        return (PreferenceFragmentCompat) controller.get().getSupportFragmentManager().findFragmentById(R.id.esettings);
    }

    @Test
    public void everyPreferenceIsShownAndSwitchesAndTextSizeAreStored() {
        PreferenceFragmentCompat settings = fragment();
        for (String key : new String[]{"filemanager_settings", "hiddenfiles", "lastopenedfolder", "lastmodified_fm",
                "urls", "pref_urls", "linewrapping", "linenumbers", "editor", "textsize_setting", "darktheme",
                "darkthemeAMOLED", "deleteHistory", "about"}) {
            assertNotNull(key, settings.findPreference(key));
        }
        settings.findPreference("hiddenfiles").performClick();
        // The read defaults to true, so a false result can only come from a value the click
        // stored.
        assertEquals(false, user.getBoolean("hiddenfiles", true));
        settings.findPreference("textsize_setting").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.textsize_setting)).setProgress(6);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(20, user.getInt("textsize_int", 0));
    }

    @Test
    public void autoLinkSwitchesStoreTheirFlags() {
        PreferenceFragmentCompat settings = fragment();
        Preference subScreen = settings.findPreference("pref_urls");
        settings.findPreference("urls").performClick();
        // The switch writes the string "1" under "URLs", a different key and type from its
        // preference key, and turns on the sub screen.
        assertEquals("1", user.getString("URLs", ""));
        assertTrue(subScreen.isEnabled());

        subScreen.performClick();
        PreferenceFragmentCompat links = fragment();
        assertTrue(links instanceof SettingsActivity.AutoLinkSettings);
        links.findPreference("weburl").performClick();
        links.findPreference("mailaddr").performClick();
        links.findPreference("phonenumb").performClick();
        // Each switch is compared with its stored flag rather than a fixed value, so the check
        // holds whatever the switch's starting state was.
        assertEquals(((androidx.preference.TwoStatePreference) links.findPreference("weburl")).isChecked(), user.getBoolean("webURLs", true));
        assertEquals(((androidx.preference.TwoStatePreference) links.findPreference("mailaddr")).isChecked(), user.getBoolean("mailURLs", true));
        assertEquals(((androidx.preference.TwoStatePreference) links.findPreference("phonenumb")).isChecked(), user.getBoolean("phoneURLs", true));
    }

    @Test
    public void amoledSwitchStoresTheModeAndRecreates() {
        SettingsActivity before = controller.get();
        fragment().findPreference("darkthemeAMOLED").performClick();
        assertTrue(user.getBoolean("amoledmode", false));
        // Recreation is posted, so the looper must run before the old instance is destroyed; the
        // controller then hands back the new instance.
        ShadowLooper.idleMainLooper();
        assertTrue(before.isDestroyed());
        assertNotSame(before, controller.get());
    }
}
