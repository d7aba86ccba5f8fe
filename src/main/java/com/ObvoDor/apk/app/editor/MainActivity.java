/*
 * Main screen of the editor. onCreate does the following in order: it registers launcher shortcuts
 * on API 25 to 29 and applies the AMOLED theme in night mode. It then wires the toolbar and
 * navigation drawer, requests storage permissions, copies recently used entries from preferences
 * into a database once, and shows the changelog when the stored version differs from the running
 * one. The button handlers look for a leftover backup.txt in the cache directory and offer
 * recovery before opening the editor or picking a file. On Android 11 and later, openFile starts
 * the system document picker, and onActivityResult sends the returned URI to the editor or the
 * read-only viewer by request code.
 */
package com.ObvoDor.apk.app.editor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.elevation.SurfaceColors;
import com.google.android.material.navigation.NavigationView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    static ArrayList<String> imagePaths = new ArrayList<>();
    static ArrayList<String> titles = new ArrayList<>();
    static ArrayList<String> contents = new ArrayList<>();
    static ArrayList<String> paths = new ArrayList<>();
    static ListView listNotes;
    Toolbar toolbar;
    ViewPager pager;
    SlidingTabLayout tabs;
    /**
     * Number of tabs for the pager; it starts at 1.
     */
    int Numboftabs = 1;
    String textt;
    /**
     * Read by onPrepareOptionsMenu, where only the value 1 shows the create-note item; starting at
     * 0 keeps that item hidden.
     */
    int currView = 0;
    InputStream inputStream;
    Menu menuadd;
    DrawerLayout drawer;
    /**
     * Set to 1 when the stored flag shows the recent-used migration already ran; while it is 0,
     * onCreate copies the entries into the database.
     */
    int updatedPrefLruToDBLru = 0;
    int restartcnt = 0;

    int requestCodeV11;
    int V11type = 0;

    @SuppressLint({"NewApi", "WrongConstant"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //Dynamic Shortcuts
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {

            // Shortcuts are pushed only on API 25 through 29, the same versions that keep the
            // recent-used item in the drawer. Pushing with the fixed ids id1 and id2 on every
            // launch updates the existing shortcuts instead of adding new ones.
            ShortcutInfoCompat fileManager = new ShortcutInfoCompat.Builder(this, "id1")
                    .setShortLabel(getString(R.string.open_btn))
                    .setLongLabel(getString(R.string.open_description))
                    .setIcon(IconCompat.createWithResource(this, R.drawable.ic_open_shortcut))
                    .setIntent(new Intent(this, FileManagerActivity.class)
                            .setAction(Intent.ACTION_MAIN))
                    .build();

            ShortcutInfoCompat rUsed = new ShortcutInfoCompat.Builder(this, "id2")
                    .setShortLabel(getString(R.string.recentused))
                    .setIcon(IconCompat.createWithResource(this, R.drawable.ic_recently_used_shortcut))
                    .setIntent(new Intent(this, RecentUsedActivity.class)
                            .setAction(Intent.ACTION_MAIN))
                    .build();

            ShortcutManagerCompat.pushDynamicShortcut(this, fileManager);
            ShortcutManagerCompat.pushDynamicShortcut(this, rUsed);

        }

        ThemeLoader themeLoader = new ThemeLoader(this);

        // Only the night branch acts: with the system in dark mode and the AMOLED option set,
        // ThemeLoader is asked for the AMOLED theme. This runs before setContentView, so it comes
        // ahead of layout inflation.
        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                boolean isAmoled = themeLoader.isAmoledmode();
                if (isAmoled) {
                    themeLoader.loadAMOLEDTheme(true);
                }
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                break;
        }

        // The status bar and, further down, the toolbar both use the SURFACE_2 tone so the two
        // match.
        getWindow().setStatusBarColor(SurfaceColors.SURFACE_2.getColor(this));




        setContentView(R.layout.activity_main_drawer);




        toolbar = findViewById(R.id.tooltabar);


        drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation icon to the drawer. syncState sets the icon for
        // the drawer's current state, and addDrawerListener below keeps it in step as the drawer
        // opens and closes.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        toolbar.setBackgroundColor(SurfaceColors.SURFACE_2.getColor(this));

        toggle.syncState();


        NavigationView navigationView = findViewById(R.id.nav_view);


        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            // From API 30 the recent-used entry is hidden, matching the range in which no shortcut
            // to it is pushed.
            navigationView.getMenu().findItem(R.id.nav_recent_used).setVisible(false);
            ArrayList<String> items = new ArrayList<>();
        }

        navigationView
                .setNavigationItemSelectedListener(
                        new NavigationView
                                .OnNavigationItemSelectedListener() {
                            @Override
                            public boolean onNavigationItemSelected(MenuItem menuItem)
                            {

                                // Recent-used and share fall through to close the drawer. Settings
                                // returns early and leaves it open, and it starts SettingsActivity
                                // with request code 32, which onActivityResult checks.
                                int id = menuItem.getItemId();

                                if (id == R.id.nav_recent_used) {
                                    Intent i = new Intent(getBaseContext(), RecentUsedActivity.class);
                                    startActivity(i);
                                }




                                else if (id == R.id.nav_share) {

                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("text/plain");
                                    String Link = "";
                                    // The share text is German when the device language is de and
                                    // English otherwise; onClick_share builds the same text.
                                    if(Locale.getDefault().getLanguage().equals("de"))
                                    {
                                        Link = "Texteditor bei Google Play herunterladen" + " \n play.google.com/store/apps/details?id=com.ObvoDor.apk.app.editor";
                                    }
                                    else
                                    {
                                        Link = "Download Text editor on Google Play" + " \n play.google.com/store/apps/details?id=com.ObvoDor.apk.app.editor";
                                    }

                                    shareIntent.putExtra(Intent.EXTRA_TEXT, Link);
                                    startActivity(Intent.createChooser(shareIntent, getString(R.string.share_app_via)));
                                }


                                else if (id == R.id.nav_settings) {
                                    Intent i = new Intent(getBaseContext(), SettingsActivity.class);
                                    startActivityForResult(i, 32);

                                    return true;
                                }





                                // Get the Drawer layout
                                DrawerLayout drawer
                                        = findViewById(
                                        R.id.drawer_layout);

                                // Close the drawer
                                drawer.closeDrawer(GravityCompat.START);

                                return true;
                            }
                        });


        // setSupportActionBar must run before getSupportActionBar, which returns null until a
        // toolbar is set as the action bar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawer.addDrawerListener(toggle);


        //Runtime Permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 storage access is asked for at runtime with request code 5. The read
            // check applies on all such versions, and on API 26 and later a separate write check
            // also runs. Either request asks for read and write together.
            if (MainActivityPermissions.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                MainActivityPermissions.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);

            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                if (MainActivityPermissions.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    MainActivityPermissions.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);

                }
            }
        }

        //Check whether recently used files were already moved to the database
        SharedPreferences migrationPrefs = getSharedPreferences("new-changed-removed", Context.MODE_PRIVATE);
        SharedPreferences.Editor migrationEditor = migrationPrefs.edit();
        // The SharedprefToDatabase flag becomes 1 once the copy below has finished, so later
        // launches skip it.
        int newupdatecheck = migrationPrefs.getInt("SharedprefToDatabase", 0);
        if (newupdatecheck == 1) {
            updatedPrefLruToDBLru = 1;
        }
        //Move recently used files from preferences to the database

        if (updatedPrefLruToDBLru == 0) {
            SharedPreferences recentPrefs = getSharedPreferences("recently-used", Context.MODE_PRIVATE);
            SharedPreferences.Editor recentEditor = recentPrefs.edit();

            RecentUsedDbHelper recentUsedDbHelper = new RecentUsedDbHelper(getBaseContext());

            // Preference keys "1" to "50" hold the paths and "name1" to "name50" the matching
            // names. Each non-empty path becomes a row in table "entry", stamped with the current
            // time as lastmodified. The done flag is written once all slots are read.
            for (int i = 1; i <= 50; i++) {
                String path = recentPrefs.getString(String.valueOf(i), "");
                String name = recentPrefs.getString("name" + String.valueOf(i), "");


                // Only slots with a path produce a row. For example, if slots 1 and 2 hold paths
                // and the other 48 are empty, two rows are inserted, both with almost the same
                // lastmodified time. Each empty slot calls clear on recentEditor.
                if (path.length() != 0) {
                    // SQLiteOpenHelper keeps the database it opened, so calling this on each pass
                    // reuses one connection, which close below releases.
                    SQLiteDatabase db1 = recentUsedDbHelper.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("name", name);
                    cv.put("path", path);
                    cv.put("lastmodified", System.currentTimeMillis());
                    db1.insert("entry", null, cv);
                } else {
                    recentEditor.clear();
                }
            }
            // The flag is written even when no row was inserted, so an empty list also counts as
            // copied.
            migrationEditor.putInt("SharedprefToDatabase", 1);
            migrationEditor.apply();
            recentUsedDbHelper.close();
        }


        //View build version
        PackageInfo pInfo = null;
        try {
            // versionName feeds both the version labels and the changelog check below.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String currentVersion = pInfo.versionName;

        TextView version = findViewById(R.id.VersionNumber);
        version.setText("Version " + currentVersion);
        Log.d("Texteditor:", getString(R.string.buildnumber));

        View headerView = navigationView.getHeaderView(0);
        TextView navWelcome = headerView.findViewById(R.id.copyrightInfo);
        TextView navVer = headerView.findViewById(R.id.versions);

        navVer.setText(getString(R.string.app_name) + " " + currentVersion);
        // createFromAsset throws at runtime if the font file is missing from assets.
        Typeface font = Typeface.createFromAsset(getAssets(), "Montserrat-Bold.otf");
        navVer.setTypeface(font);
        navWelcome.setTypeface(font);


        //Changelog
        StringBuilder buf = new StringBuilder();
        SharedPreferences prefs = getSharedPreferences("text-editor-version", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // versionCurr holds the version seen at the previous launch. When it is empty, as on a
        // first launch, the changelog shows in a cancelable dialog. A stored value that differs
        // from currentVersion shows the same text, but that dialog can only be closed with its
        // button. An equal value shows nothing.
        if (prefs.getString("versionCurr", "").equals("")) {
            boolean isGerman = Locale.getDefault().getLanguage().equals("de");
            InputStream changelogStream;
            // A German device reads changelog-de.txt, and any other language reads changelog.txt.
            String changelog = isGerman ? "changelog-de.txt" : "changelog.txt";

            try {
                changelogStream = getAssets().open(changelog);
                BufferedReader in =
                        new BufferedReader(new InputStreamReader(changelogStream));
                String str;

                // readLine strips line endings, so each line gets its newline back. If an
                // IOException is thrown, the dialog still opens with whatever was read, possibly
                // nothing.
                while ((str = in.readLine()) != null) {
                    buf.append(str).append("\n");
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(this);
            alertDialog.setTitle(getString(R.string.dialog_changelog_txt));
            // setMessage takes the StringBuilder as a CharSequence.
            alertDialog.setMessage(buf);
            alertDialog.setCancelable(true);
            alertDialog.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else if (!prefs.getString("versionCurr", "").equals(currentVersion)) {
            boolean isGerman = Locale.getDefault().getLanguage().equals("de");
            InputStream changelogStream;

            String changelog = isGerman ? "changelog-de.txt" : "changelog.txt";

            try {
                changelogStream = getAssets().open(changelog);
                BufferedReader in =
                        new BufferedReader(new InputStreamReader(changelogStream));
                String str;

                while ((str = in.readLine()) != null) {
                    buf.append(str).append("\n");
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }


            MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(this);
            alertDialog.setTitle(getString(R.string.dialog_changelog_txt));
            alertDialog.setMessage(buf);
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            Log.i("Text editor", "Test");
            alertDialog.show();
        }

        // This runs in all three cases, so the changelog appears once per new version. apply
        // writes the value in the background.
        editor.putString("versionCurr", currentVersion);
        editor.apply();
    }


    /**
     * Takes a View so a layout click attribute can call it. It builds the same language-dependent
     * share text as the drawer's share item and opens a chooser.
     */
    public void onClick_share(View v) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String Link = "";
        if (Locale.getDefault().getLanguage().equals("de")) {
            Link = "Texteditor bei Google Play herunterladen" + " \n play.google.com/store/apps/details?id=com.ObvoDor.apk.app.editor";
        } else {
            Link = "Download Text editor on Google Play" + " \n play.google.com/store/apps/details?id=com.ObvoDor.apk.app.editor";
        }

        shareIntent.putExtra(Intent.EXTRA_TEXT, Link);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_app_via)));
    }

    /**
     * A backup.txt left in the cache directory brings up a recovery prompt. Yes opens EditActivity
     * with the backup's path in backup_file. No deletes backup.txt and backup_uri.txt and opens
     * the editor without a file. With no backup, the editor opens directly.
     */
    public void onClick(View v) {
        final File f;
        // f is final so the dialog listeners can capture it.
        f = new File(this.getCacheDir(), "backup.txt");
        if (f.exists()) {
            MaterialAlertDialogBuilder builder =
                    new MaterialAlertDialogBuilder(this);
            builder.setTitle(getString(R.string.failsave_recovery_title));
            builder.setMessage(getString(R.string.failsave_recovery_msg));
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(getBaseContext(), EditActivity.class);
                    i.putExtra("backup_file", f.toString());
                    startActivity(i);
                }
            });
            builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new File(getCacheDir(), "backup.txt").delete();
                    new File(getCacheDir(), "backup_uri.txt").delete();
                    Intent i = new Intent(getBaseContext(), EditActivity.class);
                    startActivity(i);
                }
            }).show();
        } else {
            Intent i = new Intent(this, EditActivity.class);
            startActivity(i);
        }
    }

    /**
     * Same recovery check as onClick. Accepting still opens the backup in EditActivity, but
     * declining, or having no backup, goes to openFile instead of an empty editor.
     */
    public void onClick1(View v) {
        final File f;
        f = new File(this.getCacheDir(), "backup.txt");
        if (f.exists()) {
            MaterialAlertDialogBuilder builder =
                    new MaterialAlertDialogBuilder(this);
            builder.setTitle(getString(R.string.failsave_recovery_title));
            builder.setMessage(getString(R.string.failsave_recovery_msg));
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(getBaseContext(), EditActivity.class);
                    i.putExtra("backup_file", f.toString());
                    startActivity(i);
                }
            });
            builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new File(getCacheDir(), "backup.txt").delete();
                    new File(getCacheDir(), "backup_uri.txt").delete();

                    openFile();
                }
            }).show();
        } else {
            openFile();
        }
    }

    /**
     * On API 30 and later, the user picks read-only or edit, and the document picker starts with
     * request code 1001 or 1000 respectively; onActivityResult maps these codes to the viewer or
     * the editor. Older versions open FileManagerActivity.
     */
    public void openFile() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            String input[] = {getString(R.string.readOnly), getString(R.string.title_activity_edit)};
            String[] types = {getString(R.string.plain_syntax), "readonly", "edit"};

            MaterialAlertDialogBuilder builder =
                    new MaterialAlertDialogBuilder(this);
            Intent fnames =
                    new Intent(Intent.ACTION_OPEN_DOCUMENT);
            fnames.addCategory(Intent.CATEGORY_OPENABLE);
            fnames.setType("*/*");
            builder.setTitle(getString(R.string.dialog_V11_open));
            builder.setItems(input, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.i("WHICH::", String.valueOf(which));
                    // which is the index into input: 0 is read-only and leads to 1001, and 1 is
                    // edit and leads to 1000.
                    if (which == 0) {
                        startActivityForResult(fnames, 1001);
                    } else if (which == 1) {
                        startActivityForResult(fnames, 1000);
                    } else {
                        startActivityForResult(fnames, 1000);
                    }
                }
            });
            builder.setCancelable(true);
            builder.show();
        } else {
            Intent i = new Intent(getBaseContext(), FileManagerActivity.class);
            startActivity(i);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent Data) {

        recreate();
        super.onActivityResult(requestCode, resultCode, Data);
        // Code 32 comes from SettingsActivity; a result code of 32 is logged as a theme change.
        if (32 == requestCode) {
            if (resultCode == 32) {
                Log.v("Dark Theme Changer", "Changed!");
                recreate();
            }
        } else if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                Intent i = new Intent(this, EditActivity.class);
                i.putExtra("android11_file", String.valueOf(Data.getData()));
                startActivity(i);
            }
        } else if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                Intent i = new Intent(this, ReadOnlyTxtActivity.class);
                i.putExtra("android11_file", String.valueOf(Data.getData()));
                startActivity(i);
            }
        }
    }

    @Override
    public void onResume() {

        // Below API 29, night mode follows the nightmode flag in the user preferences, and it is
        // set before super.onResume. On API 29 and later it is left to the system setting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            final SharedPreferences userPrefs = getSharedPreferences("user", Context.MODE_PRIVATE);

            Log.i("DarkMode", String.valueOf(userPrefs.getBoolean("nightmode", false)));
            if (userPrefs.getBoolean("nightmode", false)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        }
        super.onResume();

        // When the language is de or en, the default locale is reduced to the language alone; for
        // example de_AT becomes de, dropping the country.
        if (Locale.getDefault().getLanguage().equals("de")) {
            Locale locale;
            locale = new Locale("de");
            Locale.setDefault(locale);
            Configuration configuration = new Configuration();
            configuration.locale = locale;
        } else if (Locale.getDefault().getLanguage().equals("en")) {
            Locale locale;
            locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration configuration = new Configuration();
            configuration.locale = locale;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {

        // The create-note item is shown only while currView is 1 and hidden otherwise.
        MenuItem createNote = menu.findItem(R.id.create_note);
        if (currView == 1) {
            Log.d("Text editor", "Menu added");
            createNote.setVisible(true);
        } else {
            Log.d("Text editor", "Menu removed");
            createNote.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Uses the same request code 32 as the drawer's settings item, so both paths get the
            // same result handling.
            case R.id.main_settings:
                Intent intents = new Intent(this, SettingsActivity.class);
                startActivityForResult(intents, 32);
                return true;
            case R.id.create_note:
                Intent i = new Intent(this, NoteActivity.class);
                startActivity(i);
                return true;
            // The home button is the toolbar's navigation icon, enabled in onCreate; here it opens
            // the drawer from the left.
            case android.R.id.home:
                drawer.openDrawer(android.view.Gravity.LEFT);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
