/*
 * Tests the open-file manager as the main screen starts it, beginning in the folder stored under
 * lastopened_path. folder builds a small tree under the shared "top" directory, and manager stores
 * that path and starts the activity. The tests check the listed names against `names`, then click
 * rows or open the context menu. They also confirm that opening a file starts the editor and adds
 * an entry to the recent-files database.
 */
package com.ObvoDor.apk.app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;

/** The open-file manager as MainActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {

    /**
     * The Robolectric application, whose files directory and "user" preferences all the helpers
     * share.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A folder "top" holding the given entries; names ending in "/" are folders. */
    static File folder(String... entries) throws Exception {
        // All calls use the same "top" directory, so entries from earlier calls in one test stay
        // in place.
        File top = new File(app().getFilesDir(), "top");
        for (String e : entries) {
            File f = new File(top, e);
            if (e.endsWith("/")) {
                f.mkdirs();
            } else {
                // Parent folders are made first so nested names like "sub/inner.txt" can be
                // created.
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
        }
        return top;
    }

    static FileManagerActivity manager(String lastOpened) {
        // The manager opens in the folder stored here, or falls back when it does not exist.
        app().getSharedPreferences("user", 0).edit().putString("lastopened_path", lastOpened).commit();
        return ViewerScreensTest.start(FileManagerActivity.class, new Intent(app(), FileManagerActivity.class));
    }

    static View row(FileManagerActivity fm, int i) {
        // Lets the adapter bind before the view holder is fetched; before that the holder for a
        // position can be null.
        ShadowLooper.idleMainLooper();
        return ((RecyclerView) fm.findViewById(R.id.fm_list)).findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void browseOpenAndOpenReadOnly() throws Exception {
        File top = folder("b.txt", "a.txt", "sub/inner.txt");
        FileManagerActivity fm = manager(top.getPath());
        // Folders come before files and files are sorted by name, though b.txt was created before
        // a.txt.
        assertEquals(Arrays.asList("sub", "a.txt", "b.txt"), fm.names);
        row(fm, 0).performClick();
        assertEquals(Arrays.asList("inner.txt"), fm.names);
        // Back from a subfolder returns to the parent listing rather than closing the screen.
        fm.onBackPressed();
        assertEquals(Arrays.asList("sub", "a.txt", "b.txt"), fm.names);
        // Opening a file starts EditActivity with the path in "filepath" and records the path and
        // name as one row in the recent-files table "entry".
        row(fm, 1).performClick();
        Intent edit = shadowOf(fm).getNextStartedActivity();
        String path = new File(top, "a.txt").getPath();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(path, edit.getStringExtra("filepath"));
        Cursor c = new RecentUsedDbHelper(app()).getReadableDatabase()
                .query("entry", null, "path=? AND name=?", new String[]{path, "a.txt"}, null, null, null);
        assertEquals(1, c.getCount());
        c.close();

        fm = manager(top.getPath());
        // The context menu's read-only item sends the file to ReadOnlyTxtActivity instead.
        Intent ro = ViewerScreensTest.contextMenu(fm, row(fm, 2), R.id.OpenRO);
        assertEquals(ReadOnlyTxtActivity.class.getName(), ro.getComponent().getClassName());
        assertEquals(new File(top, "b.txt").getPath(), ro.getStringExtra("filepath"));
    }

    @Test
    public void foldersFirstHiddenFilesStartFolderAndBack() throws Exception {
        File top = folder("a.txt", "B/", ".hidden");
        FileManagerActivity fm = manager(top.getPath());
        // By default the dot-file is left out, and back at the folder the manager started in
        // closes it.
        assertEquals(Arrays.asList("B", "a.txt"), fm.names);
        fm.onBackPressed();
        assertTrue("back at the start folder leaves", fm.isFinishing());

        app().getSharedPreferences("user", 0).edit().putBoolean("hiddenfiles", false).commit();
        // With "hiddenfiles" set to false the dot-file is listed; ".hidden" sorts between the
        // folder and "a.txt".
        assertEquals(Arrays.asList("B", ".hidden", "a.txt"), manager(top.getPath()).names);

        fm = manager(new File(top, "gone").getPath());
        // A stored folder that does not exist makes the manager start at the external storage
        // root.
        assertEquals(Environment.getExternalStorageDirectory().getPath(), fm.currentPath);
    }
}
