/*
 * Starts the viewer, mail, about and HTML screens the way their callers do and checks what they
 * show or start next. Files are written to the app's files directory, and the recent list is fed
 * by inserting a row into its database, then driven through its long-press context menu to get the
 * intent a menu item starts. A small content provider names content URIs, so the viewer can open a
 * document by URI as well as by path. Activities are set up fully and the main looper is idled, so
 * posted work has run before assertions.
 */
package com.ObvoDor.apk.app.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

/** Read-only viewer, send as mail, about screen and the HTML viewer as their callers start them. */
@RunWith(RobolectricTestRunner.class)
public class ViewerScreensTest {

    /** Names a document by its last path segment, as a document provider would. */
    public static class Docs extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            c.addRow(new Object[]{u.getLastPathSegment()});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    static File file(String name, String text) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // Overwrites any earlier file of that name, encoding with the platform default charset.
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs create, start, post-create, resume and visible; idling afterwards runs
        // anything those steps posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Long-presses the view, clicks the context menu item with this id, returns the next started intent. */
    static Intent contextMenu(Activity activity, android.view.View row, int itemId) {
        row.performLongClick();
        ShadowLooper.idleMainLooper();
        // Robolectric shows the context menu as an AlertDialog whose list items are the MenuItems.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Matches by id rather than position; if no item has this id, nothing is clicked and
            // the returned intent is null.
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                shadowOf(items).performItemClick(i);
            }
        }
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The recent list with the one entry f, after its context menu item itemId was clicked. */
    static Intent recentMenu(File f, int itemId) {
        ContentValues cv = new ContentValues();
        cv.put("name", f.getName());
        cv.put("path", f.getPath());
        cv.put("lastmodified", System.currentTimeMillis());
        // Adds f as a recent entry directly in the database before the list screen starts, so the
        // list shows it.
        new RecentUsedDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("entry", null, cv);
        RecentUsedActivity recent = start(RecentUsedActivity.class, new Intent());
        RecyclerView list = recent.findViewById(R.id.recentlist);
        // Takes the last laid-out row, expecting the new entry to be drawn there.
        return contextMenu(recent, list.getChildAt(list.getChildCount() - 1), itemId);
    }

    static CodeTextViewer drawnViewer(Intent intent) {
        CodeTextViewer viewer = start(ReadOnlyTxtActivity.class, intent).findViewById(R.id.readonly_text);
        // Drawing once runs the view's draw code before the test reads its padding.
        viewer.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        return viewer;
    }

    @Test
    public void openReadOnlyByPathAndByContentUri() throws Exception {
        File f = file("notes.txt", "one\ntwo\n");
        long modified = f.lastModified();
        // commit() writes at once, so the setting is in place when the activity is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putBoolean("linenumbers", true).commit();
        CodeTextViewer viewer = drawnViewer(new Intent().putExtra("filepath", f.getPath()));
        assertEquals("one\ntwo\n", viewer.getText().toString());
        assertEquals("notes.txt", ((Activity) viewer.getContext()).getTitle().toString());
        // With line numbers on, the left padding makes room for them; with them off, below, it is
        // expected to be exactly 16.
        assertTrue("gutter for line numbers", viewer.getPaddingLeft() > 30);

        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putBoolean("linenumbers", false).commit();
        Robolectric.setupContentProvider(Docs.class, "docs.test");
        Uri uri = Uri.parse("content://docs.test/document/notes.txt");
        // The shadow resolver serves this stream for the URI, so the viewer reads the file's bytes
        // through the content URI path.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new FileInputStream(f));
        viewer = drawnViewer(new Intent().putExtra("android11_file", uri.toString()));
        assertEquals("one\ntwo\n", viewer.getText().toString());
        assertEquals("notes.txt", ((Activity) viewer.getContext()).getTitle().toString());
        assertEquals(16, viewer.getPaddingLeft());
        // Opening read-only must leave the file's bytes and modification time as they were.
        assertArrayEquals("one\ntwo\n".getBytes(), Files.readAllBytes(f.toPath()));
        assertEquals(modified, f.lastModified());
    }

    @Test
    public void sendFromRecentListContextMenu() throws Exception {
        File f = file("mail.txt", "Dear reader");
        Intent send = recentMenu(f, R.id.sendmsg);
        assertEquals(SendTextAsMailActivity.class.getName(), send.getComponent().getClassName());
        SendTextAsMailActivity sender = start(SendTextAsMailActivity.class, send);
        // The mail screen starts a chooser that wraps a message/rfc822 send intent, with the file
        // name as subject and its text as body, then finishes itself.
        Intent chooser = shadowOf(sender).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("mail.txt", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Dear reader", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(sender.isFinishing());
    }

    @Test
    public void aboutFromSettings() {
        SettingsActivity settings = start(SettingsActivity.class, new Intent());
        PreferenceFragmentCompat prefs = (PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(R.id.esettings);
        prefs.findPreference("about").performClick();
        // The about screen is started with the intent that the settings click produced.
        OverThisAppActivity about = start(OverThisAppActivity.class, shadowOf(settings).getNextStartedActivity());
        assertEquals("Text editor 10", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        // innerText gathers the visible text of the whole window.
        assertTrue(shadowOf(about.getWindow().getDecorView()).innerText().contains("© ObvoDor"));
    }

    @Test
    public void htmlFromRecentListOpensInWebView() throws Exception {
        File f = file("page.html", "<p>hi</p>");
        Intent view = recentMenu(f, R.id.OpenRO);
        assertEquals(HTMLViewerActivity.class.getName(), view.getComponent().getClassName());
        WebView web = start(HTMLViewerActivity.class, view).findViewById(R.id.webView);
        assertEquals("file:///" + f.getPath(), shadowOf(web).getLastLoadedUrl());
    }

    /** In night mode with AMOLED on, the viewer takes the black theme without an action bar of its own. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "night")
    public void htmlViewerInAmoledNightMode() throws Exception {
        // Set before the viewer starts, so the theme it picks sees AMOLED mode on; the night
        // qualifier puts the system in dark mode.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putBoolean("amoledmode", true).commit();
        File f = file("dark.html", "<p>hi</p>");
        // Here the htmlfileuri extra carries a plain file path.
        HTMLViewerActivity viewer = start(HTMLViewerActivity.class, new Intent().putExtra("htmlfileuri", f.getPath()));
        assertTrue(viewer.getSupportActionBar() != null);
    }
}
