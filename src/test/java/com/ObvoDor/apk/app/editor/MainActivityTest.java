/*
 * Exercises the launcher screen, MainActivity. It covers the version label and drawer, the
 * changelog dialog shown on first launch and after an update, and moving old recent-file
 * preferences into the database. It also covers the new and open buttons with and without a
 * backup, and the drawer's share and settings items. The stored "versionCurr" decides whether a
 * start shows a changelog, so startAgain sets it to the current version before starting.
 */
package com.ObvoDor.apk.app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Shared by the tests for preferences, the cache files and the recent-files database.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the launcher as on a later launch of the same version: no changelog dialog. */
    private MainActivity startAgain() {
        // Storing the shown version "10" as the current one makes the start look like a later
        // launch, so no changelog dialog covers the screen.
        context.getSharedPreferences("text-editor-version", Context.MODE_PRIVATE).edit().putString("versionCurr", "10").commit();
        return start();
    }

    @Test
    public void launcherScreen() {
        MainActivity activity = start();
        assertEquals("Version 10", ((TextView) activity.findViewById(R.id.VersionNumber)).getText().toString());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        Toolbar toolbar = activity.findViewById(R.id.tooltabar);
        // The toolbar's navigation button is an ImageButton; clicking it opens the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Twenty steps of 50 ms advance one second of clock time, and computeScroll pushes the
        // drawer's slide forward so it ends fully open.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals("Text editor 10", ((TextView) nav.getHeaderView(0).findViewById(R.id.versions)).getText().toString());
        // Prints the visible texts for inspection; nothing here is asserted.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            System.out.println("MainActivity shows: " + dump(drawer.getChildAt(i)));
        }
    }

    /**
     * Collects the text of each TextView depth-first; any other view that has no children adds
     * nothing.
     */
    private static String dump(android.view.View v) {
        if (v instanceof TextView) {
            return "[" + ((TextView) v).getText() + "] ";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                b.append(dump(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    @Test
    public void changelogOnFirstLaunchAndAfterAnUpdateOnly() {
        // First launch with no stored version shows a cancelable changelog that names the current
        // version.
        start();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertTrue(shadowOf(first).isCancelable());
        assertTrue(((TextView) first.findViewById(android.R.id.message)).getText().toString().contains("Version 10"));
        first.dismiss();

        // A stored older version counts as an update and shows a changelog that cannot be
        // cancelled.
        context.getSharedPreferences("text-editor-version", Context.MODE_PRIVATE).edit().putString("versionCurr", "9").commit();
        start();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update != first && update.isShowing());
        assertFalse(shadowOf(update).isCancelable());
        update.dismiss();

        // After the update dialog the stored version is current, so a third start shows no new
        // dialog.
        start();
        assertTrue(ShadowDialog.getLatestDialog() == update);
    }

    @Test
    public void legacyRecentFilesMoveIntoTheDatabaseOnce() {
        // Recent files in the old preference format: numbered keys hold paths and "nameN" keys
        // hold names.
        context.getSharedPreferences("recently-used", Context.MODE_PRIVATE).edit()
                .putString("1", "/sdcard/a.txt").putString("name1", "a.txt")
                .putString("2", "/sdcard/b.java").putString("name2", "b.java").commit();
        startAgain();
        // The second start must not copy again; the "SharedprefToDatabase" flag set to 1 records
        // the move.
        startAgain();
        Cursor c = new RecentUsedDbHelper(context).getReadableDatabase()
                .query("entry", new String[]{"name", "path"}, null, null, null, null, "_id");
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("a.txt", c.getString(0));
        assertEquals("/sdcard/a.txt", c.getString(1));
        c.close();
        assertEquals(1, context.getSharedPreferences("new-changed-removed", Context.MODE_PRIVATE).getInt("SharedprefToDatabase", 0));

        // All 50 slots filled: still moved only once.
        context.getSharedPreferences("new-changed-removed", Context.MODE_PRIVATE).edit().clear().commit();
        new RecentUsedDbHelper(context).getWritableDatabase().delete("entry", null, null);
        SharedPreferences.Editor full = context.getSharedPreferences("recently-used", Context.MODE_PRIVATE).edit();
        for (int i = 1; i <= 50; i++) {
            full.putString(String.valueOf(i), "/sdcard/" + i + ".txt");
        }
        full.commit();
        startAgain();
        startAgain();
        // Two starts still give 50 rows, not 100.
        assertEquals(50, DatabaseUtils.queryNumEntries(new RecentUsedDbHelper(context).getReadableDatabase(), "entry"));
    }

    @Test
    public void newAndOpenWithoutBackup() {
        MainActivity activity = startAgain();
        ShadowActivity shadow = shadowOf(activity);
        // With no backup, the new-file action starts the editor straight away.
        activity.onClick(null);
        assertEquals(EditActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.onClick1(null);
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // The open action's first choice asks the document picker for a file, with request code
        // 1001.
        shadowOf(choose.getListView()).performItemClick(0);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        assertEquals(1001, picker.requestCode);
        // The picked URI is passed to the read-only viewer as the "android11_file" extra.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/a.txt")));
        Intent viewer = shadow.getNextStartedActivity();
        assertEquals(ReadOnlyTxtActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("content://docs/a.txt", viewer.getStringExtra("android11_file"));
    }

    @Test
    public void newAndOpenAskToRecoverABackup() throws IOException {
        File backup = new File(context.getCacheDir(), "backup.txt");
        File backupUri = new File(context.getCacheDir(), "backup_uri.txt");
        new FileWriter(backup).append("unsaved").close();
        new FileWriter(backupUri).append("/sdcard/a.txt").close();
        MainActivity activity = startAgain();

        activity.onClick(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // This start is recorded on the application, not the activity, so it is read from the
        // application's shadow.
        Intent recover = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), recover.getComponent().getClassName());
        assertEquals(backup.toString(), recover.getStringExtra("backup_file"));

        activity.onClick1(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(backup.exists());
        assertFalse(backupUri.exists());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void drawerShareAndSettings() {
        MainActivity activity = startAgain();
        ShadowActivity shadow = shadowOf(activity);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Share wraps a send intent in a chooser; the shared text contains the app's package name.
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.ObvoDor.apk.app.editor"));

        nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        // Settings is started for a result with request code 32.
        assertEquals(32, settings.requestCode);
    }
}
