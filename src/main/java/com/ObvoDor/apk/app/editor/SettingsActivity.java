/*
 * Hosts the editor settings screens. The activity applies the AMOLED theme when the system is in
 * night mode and then shows EditorSettingsFragment. That fragment binds the preferences inflated
 * from pref_text_editor to listeners that copy each choice into the private "user"
 * SharedPreferences, including through a text size dialog and a history-clearing dialog. Theme
 * switches recreate the activity so onCreate runs again with the new setting. Some preferences are
 * hidden or removed depending on API level, NFC hardware and night mode. AutoLinkSettings does the
 * same for the link-type switches of pref_urls.
 */
package com.ObvoDor.apk.app.editor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import com.google.android.material.elevation.SurfaceColors;

public class SettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* Load theme */
        ThemeLoader themeLoader = new ThemeLoader(this);
        // Masking uiMode with UI_MODE_NIGHT_MASK keeps only the night bits. The AMOLED theme is
        // therefore loaded only when the system is in night mode and the loader reports AMOLED
        // mode on.
        int nightModeFlags =
                getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            if (themeLoader.isAmoledmode()) {
                themeLoader.loadAMOLEDTheme(false);
            }
        }
        // The status bar takes the SURFACE_2 elevation colour resolved for this context.
        getWindow().setStatusBarColor(SurfaceColors.SURFACE_2.getColor(this));
        setContentView(R.layout.settings_activity);
        // replace() puts a new fragment in the esettings container on every onCreate, including
        // after recreate(). This rebuilds every preference and its visibility from the current
        // state.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.esettings, new EditorSettingsFragment())
                .commit();

    }

    /**
     * This fragment shows all preferences.
     */
    public static class EditorSettingsFragment extends PreferenceFragmentCompat {
        /**
         * These fields are filled once in onCreatePreferences. The listeners below read the
         * switches' checked state through them.
         */
        SwitchPreference NfcAutoSave, showLineNumbers, LastModifiedFM, wraplines, autolinkify, hiddenfile;
        SwitchPreference AMOLED, DarkTheme, keepScreenOn, lastOpenedFolder, OrangeDarkTheme;
        PreferenceCategory prefCategory;
        PreferenceCategory filemanager_settings;
        Preference delHistory, aboutscr, fonting, fontpicker, fontsize;
        /**
         * Holds the last "1" or "0" written to the "URLs" key. UrlsChangeListener also writes it.
         */
        String currValueURLs;
        ListPreference textsize;
        int themechanged = 0;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Must come before every findPreference call, because those lookups search the tree
            // this inflates.
            setPreferencesFromResource(R.xml.pref_text_editor, rootKey);
            PreferenceScreen preferenceScreen = getPreferenceScreen();
            Preference urls = findPreference("pref_urls");
            filemanager_settings = findPreference("filemanager_settings");
            // The file manager category is hidden from API 30 on.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                filemanager_settings.setVisible(false);
            }
            // Every listener in this fragment writes its values to this private "user" file.
            SharedPreferences prefToUser = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
            // The link-type screen starts enabled only when "URLs" holds "1". A missing key gives
            // "" and leaves it disabled.
            if (prefToUser.getString("URLs", "").equals("1")) {
                urls.setEnabled(true);
            } else {
                urls.setEnabled(false);
            }

            prefCategory = findPreference("nfc_settings");
            aboutscr = findPreference("about");
            fontpicker = findPreference("editor");

            // Opens the about screen. Returning true marks the click as handled.
            aboutscr.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getContext(), OverThisAppActivity.class);
                    startActivity(intent);
                    return true;
                }
            });

            // Opens the font chooser activity for the "editor" preference.
            fontpicker.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getContext(), FontChooser.class);
                    startActivity(intent);
                    return true;
                }
            });
            delHistory = findPreference("deleteHistory");
            hiddenfile = findPreference("hiddenfiles");
            /*
            Filemanager feature for hidden files
             */
            hiddenfile.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    SharedPreferences.Editor editor = prefToUser.edit();
                    if ((Boolean) newValue) {
                        editor.putBoolean("hiddenfiles", true);
                        editor.apply();
                    } else {
                        editor.putBoolean("hiddenfiles", false);
                        editor.apply();
                    }
                    return true;
                }
            });
            /*
            Filemanager feature for last opened folder
             */
            lastOpenedFolder = findPreference("lastopenedfolder");
            // A click listener runs after a two-state preference has already toggled. isChecked()
            // here is therefore the new state and is stored unchanged, unlike the inverting change
            // listeners. "lof_isEnabled" is set on every click.
            lastOpenedFolder.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    SharedPreferences.Editor editor = prefToUser.edit();
                    editor.putString("lof_isEnabled", "enabled");
                    if (lastOpenedFolder.isChecked()) {
                        editor.putBoolean("lastopenedfolder", true);
                        editor.apply();
                    } else {
                        editor.putBoolean("lastopenedfolder", false);
                        editor.apply();
                    }
                    return true;
                }
            });

            NfcAutoSave = findPreference("nfc_autosaving");
            // Stores the new switch state under "nfc_save", the same key NfcSaveChangeListener
            // writes.
            NfcAutoSave.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    SharedPreferences.Editor editor = prefToUser.edit();
                    editor.putBoolean("nfc_save", NfcAutoSave.isChecked());
                    editor.apply();
                    return true;
                }
            });

            LastModifiedFM = findPreference("lastmodified_fm");

            // Stores the new state under "lm_fm", the same key LastModifiedFmChangeListener
            // writes.
            LastModifiedFM.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(final Preference preference) {
                    SharedPreferences.Editor editor = prefToUser.edit();
                    editor.putBoolean("lm_fm", LastModifiedFM.isChecked());
                    editor.apply();
                    return true;
                }
            });

            autolinkify = findPreference("urls");

            // Mirrors the new state into currValueURLs, the "URLs" string and the enabled state of
            // "pref_urls". These are the same values checked near the top of this method, so the
            // link-type screen keeps its state when the fragment is rebuilt.
            autolinkify.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    SharedPreferences.Editor editor = prefToUser.edit();
                    if (autolinkify.isChecked()) {
                        currValueURLs = "1";
                        findPreference("pref_urls").setEnabled(true);
                        editor.putString("URLs", currValueURLs);
                        editor.apply();
                        Log.i("Settings", System.currentTimeMillis() + " INFO: Checkbox is checked");
                    } else {
                        currValueURLs = "0";
                        findPreference("pref_urls").setEnabled(false);
                        editor.putString("URLs", currValueURLs);
                        editor.apply();
                        Log.i("Settings", System.currentTimeMillis() + " INFO: Checkbox is unchecked");
                    }
                    return true;
                }
            });

            wraplines = findPreference("linewrapping");
            // Stores the new state under "wrapline", the key WrapLinesChangeListener also writes.
            wraplines.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    SharedPreferences.Editor editor = prefToUser.edit();

                    editor.putBoolean("wrapline", wraplines.isChecked());
                    editor.apply();
                    return true;
                }
            });

            showLineNumbers = findPreference("linenumbers");
            // Stores the new state under "linenumbers", the key LineNumbersChangeListener also
            // writes.
            showLineNumbers.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    SharedPreferences.Editor editor = prefToUser.edit();

                    editor.putBoolean("linenumbers", showLineNumbers.isChecked());
                    editor.apply();
                    return true;
                }
            });

            AMOLED = findPreference("darkthemeAMOLED"); // AMOLED Code (Dark Mode) Additional colors
            // This runs before the toggle, so "amoledmode" receives the inverse of the current
            // check. The activity is then recreated so that its onCreate loads the theme again.
            AMOLED.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    SharedPreferences.Editor editor = prefToUser.edit();
                    if (AMOLED.isChecked()) {
                        editor.putBoolean("amoledmode", false);
                    } else {
                        editor.putBoolean("amoledmode", true);
                    }
                    editor.apply();
                    recreateAfterThemeChange();
                    return true;
                }
            });
            DarkTheme = findPreference("darktheme");
            DarkTheme.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    SharedPreferences.Editor editor = prefToUser.edit();
                    // The manual dark theme switch only acts below API 29, where it is visible.
                    // Turning it on stores "nightmode" true and shows the AMOLED switch. Turning
                    // it off hides that switch. In both cases the activity is recreated. From API
                    // 29 on, nothing is stored here.
                    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        if (DarkTheme.isChecked()) {
                            editor.putBoolean("nightmode", false);
                            AMOLED.setVisible(false);
                        } else {
                            editor.putBoolean("nightmode", true);
                            AMOLED.setVisible(true);
                        }
                        editor.apply();
                        recreateAfterThemeChange();
                    }
                    return true;
                }
            });

            // NFC stuff
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(getContext());
            // NfcAdapter.getDefaultAdapter returns null on devices without NFC. In that case the
            // whole nfc_settings category is removed from the screen rather than hidden.
            PreferenceScreen prefScreen = getPreferenceScreen();

            if (nfcAdapter != null) {
                Log.i("NFC Check", "NFC and Android Beam Available");
            } else {
                Log.i("NFC Check", "NFC not available");
                prefScreen.removePreference(prefCategory);
            }
            // The history-clearing entry is hidden from API 30 on.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                delHistory.setVisible(false);
            }
            // From API 29 the system night mode decides. The manual switch is hidden, and AMOLED
            // is offered only while night mode is on. It is hidden for both the off and the
            // undefined cases.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                DarkTheme.setVisible(false);
                int nightModeFlags =
                        getResources().getConfiguration().uiMode &
                                Configuration.UI_MODE_NIGHT_MASK;
                switch (nightModeFlags) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        AMOLED.setVisible(true);
                        Log.i("Dark mode", "enabled");
                        break;

                    case Configuration.UI_MODE_NIGHT_NO:
                        AMOLED.setVisible(false);
                        break;

                    case Configuration.UI_MODE_NIGHT_UNDEFINED:
                        AMOLED.setVisible(false);
                        Log.i("Dark mode", "undetermined");
                        break;
                }

            } else {
                // Below API 29, the "nightmode" flag written by the DarkTheme listener decides
                // whether AMOLED is offered. It defaults to false, so AMOLED is hidden until dark
                // theme has been turned on once.
                boolean nightmode = prefToUser.getBoolean("nightmode", false);
                if (nightmode) {
                    AMOLED.setVisible(true);
                } else {
                    AMOLED.setVisible(false);
                }
            }
            fonting = findPreference("editor");

            Preference textsize = findPreference("textsize_setting");
            textsize.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(final Preference preference) {
                    // The size is kept in sp under "textsize_int" with a default of 16. A stored 0
                    // is also treated as 16.
                    int tmpsize = prefToUser.getInt("textsize_int", 16);
                    int progress;
                    if (tmpsize != 0) {
                        progress = tmpsize;
                    }else{
                        progress = 16;
                    }
                    final TextView sizeinfo;
                    AlertDialog.Builder builder;
                    builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(getString(R.string.textsize));
                    View view = getLayoutInflater().inflate(R.layout.sizesettings, null);
                    builder.setView(view);
                    SeekBar sbr = view.findViewById(R.id.textsize_setting);
                    // The seek bar counts from 14 sp, so its position is the size minus 14. For
                    // example, a stored 20 sp becomes position 6 and the label reads "20sp".
                    sbr.setProgress(progress - 14);
                    sizeinfo = view.findViewById(R.id.textsize_info);
                    sizeinfo.setText(progress + "sp");
                    // A maximum of 14 gives sizes from 14 to 28 sp.
                    sbr.setMax(14);
                    sbr.setOnSeekBarChangeListener(
                            new SeekBar.OnSeekBarChangeListener() {
                                @Override
                                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                    // Dragging only updates the label. Nothing is saved until OK
                                    // is pressed.
                                    sizeinfo.setText(String.valueOf(progress + 14) + "sp");
                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {}

                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {}
                            }
                    );
                    builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = prefToUser.edit();
                            // Converts the position back to sp with the same offset. For example,
                            // position 6 saves 20.
                            editor.putInt("textsize_int", sbr.getProgress() + 14);
                            editor.apply();
                            dialog.dismiss();
                        }
                    });
                    // Abort closes the dialog and leaves "textsize_int" as it was.
                    builder.setNegativeButton(getString(R.string.abort), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    return true;
                }
            });

            delHistory.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(getString(R.string.clear_history));
                    builder.setMessage(getString(R.string.msg_delete_history));
                    builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A null where clause makes delete remove every row of the "entry"
                            // table. The helper is closed afterwards to release the database.
                            RecentUsedDbHelper helper;
                            helper = new RecentUsedDbHelper(getContext());
                            SQLiteDatabase database;
                            database = helper.getReadableDatabase();
                            database.delete("entry", null, null);
                            helper.close();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                    return false;
                }
            });
        }

        /**
         * Recreating the host activity reruns its onCreate and builds a new fragment, which
         * applies the changed theme and recomputes which switches are visible.
         */
        public void recreateAfterThemeChange() {
            getActivity().recreate();
        }
    }

    /**
     * Fragment containing the Autolinkify settings
     */
    public static class AutoLinkSettings extends PreferenceFragmentCompat {
        SwitchPreference phonenumb, emailaddr, weburls;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Same private "user" file the editor fragment writes to.
            SharedPreferences prefToUser = getContext().getSharedPreferences("user",
                    Context.MODE_PRIVATE);
            setPreferencesFromResource(R.xml.pref_urls, rootKey);
            phonenumb = findPreference("phonenumb");
            emailaddr = findPreference("mailaddr");
            weburls = findPreference("weburl");

            // The first put stores the pre-change state, but the later put for the same key
            // replaces it in the editor. The value applied is therefore the inverse, which is the
            // new state. The log line shows the old state.
            phonenumb.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    SharedPreferences.Editor editor = prefToUser.edit();
                    Log.i("LinkifySettings-pn", String.valueOf(phonenumb.isChecked()));
                    editor.putBoolean("phoneURLs", phonenumb.isChecked());
                    if (phonenumb.isChecked()) {
                        editor.putBoolean("phoneURLs", false);

                    } else {
                        editor.putBoolean("phoneURLs", true);
                    }
                    editor.apply();
                    return true;
                }
            });

            // As with the phone number switch, the second put overrides the first. "webURLs" ends
            // up as the inverse of the pre-toggle state.
            weburls.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    SharedPreferences.Editor editor = prefToUser.edit();
                    Log.i("LinkifySettings-urls", String.valueOf(weburls.isChecked()));
                    editor.putBoolean("webURLs", weburls.isChecked());
                    if (weburls.isChecked()) {
                        editor.putBoolean("webURLs", false);
                    } else {
                        editor.putBoolean("webURLs", true);
                    }
                    editor.apply();

                    return true;
                }
            });

            // "mailURLs" gets the inverse of the pre-change state. The log after it still shows
            // the old checked value.
            emailaddr.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    SharedPreferences.Editor editor = prefToUser.edit();
                    if (emailaddr.isChecked()) {
                        editor.putBoolean("mailURLs", false);
                    } else {
                        editor.putBoolean("mailURLs", true);
                    }
                    Log.i("LinkifySettings-em", String.valueOf(emailaddr.isChecked()));
                    editor.apply();
                    return true;
                }
            });
        }
    }
}
