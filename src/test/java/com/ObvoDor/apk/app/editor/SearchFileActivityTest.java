/*
 * Checks file search against Robolectric: storage is walked for names matching the query, and the
 * matches are listed. Background tasks are made to run inline and the main looper is idled, so
 * results are in place when a test reads them. The list is then forced to create its rows, and the
 * names are sorted. Tests cover matching, the system-folder, regex and last-modified filters, and
 * the empty state. They also cover opening a result and its record in the recently-used
 * preferences and recent list, plus the result context menu.
 */
package com.ObvoDor.apk.app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchFileActivityTest {

    /**
     * Writes size copies of 'x', so the file is exactly size bytes, creating missing parent
     * folders first.
     */
    private File file(File dir, String name, int size) throws IOException {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(f)) {
            w.write(new String(new char[size]).replace('\0', 'x'));
        }
        return f;
    }

    private File ext(String name) throws IOException {
        // 1536 bytes, shown as 1.5 KB.
        return file(Environment.getExternalStorageDirectory(), name, 1536);
    }

    private SearchFileActivity search(String query) {
        // Replacing the AsyncTask executor with Runnable::run makes background work run on the
        // calling thread, so the search is done after setup and idling.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent i = new Intent(Intent.ACTION_MAIN).putExtra("query", query);
        SearchFileActivity a = Robolectric.buildActivity(SearchFileActivity.class, i).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** The shown result names, sorted. */
    private List<String> names(SearchFileActivity a) {
        ListView results = a.findViewById(R.id.results_s);
        // populateItems makes the ListView create a child view for each item, so the rows can be
        // read.
        shadowOf(results).populateItems();
        List<String> n = new ArrayList<>();
        for (int i = 0; i < results.getChildCount(); i++) {
            n.add(((TextView) results.getChildAt(i).findViewById(R.id.rowtext)).getText().toString());
        }
        // Natural-order sorting keeps the result independent of the order the walk finds files.
        n.sort(null);
        return n;
    }

    private Intent started(SearchFileActivity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void findsFilesByNameAndOpensOneInTheEditor() throws IOException {
        File note = ext("ZqNote.txt");
        ext("docs/zqlower.md");
        ext("zqpic.JPG");
        ext("zqclip.mp4");
        ext("zqsong.mp3");
        ext("other.txt");
        SearchFileActivity a = search("zq");
        // Matching ignores case ("ZqNote.txt") and reaches into subfolders ("docs/zqlower.md");
        // the .JPG, .mp4 and .mp3 matches are not listed, and other.txt does not match.
        assertEquals(Arrays.asList("ZqNote.txt", "zqlower.md"), names(a));
        // A second search started before the first one's results arrive: each match shows once.
        a.searchView.setQuery("zq", true);
        a.searchView.setQuery("zq", true);
        ShadowLooper.idleMainLooper();
        // Starting a second search before the first delivers still lists each match once.
        assertEquals(Arrays.asList("ZqNote.txt", "zqlower.md"), names(a));
        // filenames gives the row index of the file, which is also its child index.
        int pos = a.filenames.indexOf("ZqNote.txt");
        a.results.performItemClick(a.results.getChildAt(pos), pos, pos);
        assertEquals(note.getPath(), started(a, EditActivity.class).getStringExtra("filepath"));
        // Opening records the file in the recently-used preferences: path under "1", name under
        // "name1".
        SharedPreferences recent = a.getSharedPreferences("recently-used", 0);
        assertEquals(note.getPath(), recent.getString("1", ""));
        assertEquals("ZqNote.txt", recent.getString("name1", ""));
        assertTrue(a.isFinishing());
    }

    @Test
    public void openedResultShowsInRecentList() throws IOException {
        ext("zqnotes.txt");
        SearchFileActivity a = search("zqnotes");
        // Called only to create the rows, so child 0 exists for the click.
        names(a);
        a.results.performItemClick(a.results.getChildAt(0), 0, 0);
        RecentUsedActivity recent = Robolectric.buildActivity(RecentUsedActivity.class,
                new Intent(a.getBaseContext(), RecentUsedActivity.class)).setup().get();
        RecyclerView list = recent.findViewById(R.id.recentlist);
        // Laid out at a fixed size so the recent list creates its row views.
        list.measure(480 | View.MeasureSpec.EXACTLY, 2000 | View.MeasureSpec.EXACTLY);
        list.layout(0, 0, 480, 2000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.rowtext);
            // Only file rows have rowtext; header rows are skipped.
            if (name != null) {
                shown.add(name.getText().toString());
            }
        }
        assertEquals(Arrays.asList("zqnotes.txt"), shown);
    }

    @Test
    public void switchesDateRangeAndNoResults() throws IOException {
        ext("ZqNote.txt");
        // 1000 ms after the epoch puts this file before the cut-off date used below.
        ext("zqlower.md").setLastModified(1000);
        // top ends at the highest folder on this path that did not exist yet, which bounds the
        // cleanup.
        File sys = new File("/storage/emulated/0/Android/zqsys.txt"), top = sys;
        while (!top.getParentFile().exists()) {
            top = top.getParentFile();
        }
        try {
            file(sys.getParentFile(), sys.getName(), 1);
            SearchFileActivity a = search("Zq");
            // Query "Zq" finds all three, including the one under Android.
            assertEquals(Arrays.asList("ZqNote.txt", "zqlower.md", "zqsys.txt"), names(a));
            a.onOptionsItemSelected(new RoboMenuItem(R.id.search_filters));
            // The filter sheet's root view is reached through its regex switch.
            View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.regex_pattern).getRootView();
            ((Switch) sheet.findViewById(R.id.skip_sysdirectory)).setChecked(true);
            // Skipping system folders drops zqsys.txt.
            ShadowLooper.idleMainLooper();
            assertEquals(Arrays.asList("ZqNote.txt", "zqlower.md"), names(a));
            ((Switch) sheet.findViewById(R.id.regex_pattern)).setChecked(true);
            ShadowLooper.idleMainLooper();
            // With regex on, only ZqNote.txt remains, the one name holding "Zq" in that case.
            assertEquals(Arrays.asList("ZqNote.txt"), names(a));
            ((Switch) sheet.findViewById(R.id.regex_pattern)).setChecked(false);
            // A last-modified limit of 1 January 2000 leaves only zqlower.md; ZqNote.txt is newer,
            // and zqsys.txt stays skipped.
            sheet.findViewById(R.id.lastmodified_search).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.last_modified_to).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(2000, Calendar.JANUARY, 1);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(Arrays.asList("zqlower.md"), names(a));
        } finally {
            // Removes what this test made, up to the highest folder that did not exist.
            for (File f = sys; f.delete() && !f.equals(top); f = f.getParentFile()) {
            }
        }
        SearchFileActivity none = search("zqnothing");
        assertTrue(names(none).isEmpty());
        // A search with no match shows both the noresults text and its icon.
        assertEquals(View.VISIBLE, none.findViewById(R.id.noresults).getVisibility());
        assertEquals(View.VISIBLE, none.findViewById(R.id.icon_noresults).getVisibility());
    }

    @Test
    public void storageAsRootIsWalkedOnce() throws IOException {
        File once = new File("/storage/emulated/0/zqonce.txt"), top = once;
        File[] more = {new File("/storage/zqa"), new File("/storage/zqb")};
        while (!top.getParentFile().exists()) {
            top = top.getParentFile();
        }
        try {
            file(once.getParentFile(), once.getName(), 1);
            // With three readable folders in /storage, the walk starts at /storage itself.
            more[0].mkdir();
            more[1].mkdir();
            ShadowEnvironment.setExternalStorageDirectory(once.getParentFile().toPath());
            // Although /storage/emulated/0 lies inside /storage, the file is listed only once.
            assertEquals(Arrays.asList("zqonce.txt"), names(search("zqonce")));
        } finally {
            more[0].delete();
            more[1].delete();
            for (File f = once; f.delete() && !f.equals(top); f = f.getParentFile()) {
            }
        }
    }

    @Test
    public void resultContextMenu() throws IOException {
        File note = ext("zqnote.txt");
        SearchFileActivity a = search("zq");
        names(a);
        // Opens the context menu for the first result; the items chosen below all act on that
        // result without reopening it.
        a.results.showContextMenuForChild(a.results.getChildAt(0));
        a.onContextItemSelected(new RoboMenuItem(R.id.Properties));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("1.5 KB", ((TextView) sheet.findViewById(R.id.sizeinfo)).getText().toString());
        assertEquals(note.getPath(), ((TextView) sheet.findViewById(R.id.filepath_view)).getText().toString());
        a.onContextItemSelected(new RoboMenuItem(R.id.sendmsg));
        assertEquals(note.getPath(), started(a, SendTextAsMailActivity.class).getStringExtra("messageM"));
        a.onContextItemSelected(new RoboMenuItem(R.id.OpenRO));
        assertEquals(note.getPath(), started(a, ReadOnlyTxtActivity.class).getStringExtra("filepath"));
        // OpenRO also records the file under "1" in recently-used.
        assertEquals(note.getPath(), a.getSharedPreferences("recently-used", 0).getString("1", ""));
        a.onContextItemSelected(new RoboMenuItem(R.id.del));
        // Only the positive answer deletes the file from disk.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(note.exists());
    }
}
