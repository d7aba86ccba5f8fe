/*
 * Checks the recent-files screen against Robolectric. The screen reads rows of the "entry" table
 * through RecentUsedDbHelper and lists them newest first under Today, Yesterday and Older headers.
 * Each test writes files into the app's files folder and table rows with chosen times, then starts
 * the activity and idles the main looper. It then reads back the laid-out rows. Taps and
 * context-menu items are judged by the activity they start, the extras they carry, and what is
 * left in the table, on disk and in the empty-state views.
 */
package com.ObvoDor.apk.app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecentUsedActivityTest {

    /**
     * Writes the text to a file of that name in the app's files folder, replacing earlier content,
     * and returns the file so its name and path can be recorded.
     */
    private File file(String name, String text) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
        return f;
    }

    /**
     * Adds one history row straight into the "entry" table, bypassing the screen; time goes into
     * lastmodified in milliseconds and decides which header the row falls under.
     */
    private void insert(File f, long time) {
        ContentValues cv = new ContentValues();
        cv.put("name", f.getName());
        cv.put("path", f.getPath());
        cv.put("lastmodified", time);
        new RecentUsedDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("entry", null, cv);
    }

    /**
     * Runs the activity through its full start-up and then drains pending main-looper tasks, so
     * the list has its rows before the caller reads them.
     */
    private RecentUsedActivity start() {
        RecentUsedActivity a = Robolectric.buildActivity(RecentUsedActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** Texts of the shown rows: a header's title, or a file row's path. */
    private List<String> shown(RecentUsedActivity a) {
        // Measuring and laying out at a fixed 480 by 2000 pixels makes the RecyclerView create its
        // row views; until then getChildCount has nothing to read.
        RecyclerView list = a.findViewById(R.id.recentlist);
        list.measure(480 | View.MeasureSpec.EXACTLY, 2000 | View.MeasureSpec.EXACTLY);
        list.layout(0, 0, 480, 2000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Header rows hold section_text; any row without it is read as a file row through
            // recenturi.
            TextView t = row.findViewById(R.id.section_text);
            texts.add(t != null ? t.getText().toString() : ((TextView) row.findViewById(R.id.recenturi)).getText().toString());
        }
        return texts;
    }

    /**
     * Headers count as children too, so the file's index in shown is also its child index; a path
     * that is not shown gives index -1 and a null row.
     */
    private View row(RecentUsedActivity a, File f) {
        return ((RecyclerView) a.findViewById(R.id.recentlist)).getChildAt(shown(a).indexOf(f.getPath()));
    }

    /** Long-presses the file's row and picks an item of its context menu. */
    private void menu(RecentUsedActivity a, File f, int item) {
        // The row's context menu is opened before the item is delivered, so the selection applies
        // to that row as a long-press would; idling then lets any queued follow-up run.
        row(a, f).showContextMenu();
        a.onContextItemSelected(new RoboMenuItem(item));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Takes the next activity the screen started and fails unless it is class c; if nothing was
     * started, getComponent fails on null.
     */
    private Intent started(RecentUsedActivity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Orders by _id, so a row that received a new _id after others shows up last even if its time
     * is newest.
     */
    private List<String> dbPaths() {
        List<String> p = new ArrayList<>();
        Cursor c = new RecentUsedDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT path FROM entry ORDER BY _id", null);
        while (c.moveToNext()) {
            p.add(c.getString(0));
        }
        c.close();
        return p;
    }

    @Test
    public void listsEntriesNewestFirstUnderDateHeaders() throws IOException {
        // c is reset for each seeded time while now stays fixed for the whole test.
        Calendar now = Calendar.getInstance(), c = Calendar.getInstance();
        List<String> expected = new ArrayList<>();
        // Older needs a month of this year before last month; Yesterday needs a day of this month.
        if (now.get(Calendar.MONTH) >= Calendar.MARCH) {
            c.set(now.get(Calendar.YEAR), Calendar.JANUARY, 1, 12, 0);
            File old = file("old.txt", "o");
            insert(old, c.getTimeInMillis());
            // Groups are added from the oldest up, each prepended, so the finished list reads
            // newest first.
            expected.addAll(0, Arrays.asList("Older", old.getPath()));
        }
        if (now.get(Calendar.DAY_OF_MONTH) > 1) {
            c.setTimeInMillis(now.getTimeInMillis());
            c.add(Calendar.DAY_OF_MONTH, -1);
            File[] ys = {file("y1.txt", "1"), file("y2.txt", "2")};
            for (File y : ys) {
                insert(y, c.getTimeInMillis());
                // Both yesterday files share one timestamp; prepending each expects the
                // later-inserted y2 above y1.
                expected.add(0, y.getPath());
            }
            // The header is prepended after its files so it sits above them.
            expected.add(0, "Yesterday");
        }
        File today = file("today.txt", "t");
        insert(today, now.getTimeInMillis());
        expected.addAll(0, Arrays.asList("Today", today.getPath()));
        RecentUsedActivity a = start();
        // For example on 10 March the expected rows are Today, today.txt, Yesterday, y2.txt,
        // y1.txt, Older, old.txt; on 1 January only Today and today.txt.
        assertEquals(expected, shown(a));
        assertEquals(View.GONE, a.findViewById(R.id.nohistory).getVisibility());
    }

    @Test
    public void todaysOrYesterdaysDayNumberAYearAgoIsOlder() throws IOException {
        File today = file("today.txt", "t"), old = file("old.txt", "o");
        // Round 0 seeds the same day number one year back and round 1 the day before that; both
        // must go under Older, so a match on day number alone never makes a row Today or
        // Yesterday.
        for (int days = 0; days <= 1; days++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.YEAR, -1);
            c.add(Calendar.DAY_OF_MONTH, -days);
            // Clears the table so each round holds exactly these two rows.
            new RecentUsedDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("entry", null, null);
            insert(old, c.getTimeInMillis());
            insert(today, System.currentTimeMillis());
            // A fresh activity per round reads the table again.
            assertEquals(Arrays.asList("Today", today.getPath(), "Older", old.getPath()), shown(start()));
        }
    }

    @Test
    public void emptyHistoryShowsEmptyState() {
        RecentUsedActivity a = start();
        assertEquals(View.VISIBLE, a.findViewById(R.id.nohistory).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.nohistorytxt).getVisibility());
    }

    @Test
    public void tapOpensEditorOrViewerAndMovesRowToNow() throws IOException {
        // a is dated 1000 ms after the epoch, so it starts below b.
        File a = file("a.txt", "a"), b = file("b.txt", "b");
        insert(a, 1000);
        insert(b, System.currentTimeMillis());
        RecentUsedActivity act = start();
        row(act, a).performClick();
        assertEquals(a.getPath(), started(act, EditActivity.class).getStringExtra("filepath"));
        // After the tap a's row has an _id after b's and a current time, so the next start lists
        // it first under Today.
        assertEquals(Arrays.asList(b.getPath(), a.getPath()), dbPaths());
        assertEquals(Arrays.asList("Today", a.getPath(), b.getPath()), shown(act = start()));
        ((CheckBox) act.findViewById(R.id.onlyread)).setChecked(true);
        // With the onlyread box checked, the same tap opens the read-only text viewer instead and
        // the list screen finishes.
        row(act, b).performClick();
        assertEquals(b.getPath(), started(act, ReadOnlyTxtActivity.class).getStringExtra("filepath"));
        assertTrue(act.isFinishing());
    }

    @Test
    public void menuOpen() throws IOException {
        File a = file("a.txt", "a");
        insert(a, 1000);
        RecentUsedActivity act = start();
        // The Open item starts the editor with the path and finishes the list screen.
        menu(act, a, R.id.Open);
        assertEquals(a.getPath(), started(act, EditActivity.class).getStringExtra("filepath"));
        assertTrue(act.isFinishing());
    }

    @Test
    public void menuOpenReadOnlyUsesHtmlViewerForHtml() throws IOException {
        File page = file("p.html", "<b>hi</b>\nend"), txt = file("t.txt", "t");
        insert(page, 1000);
        insert(txt, 2000);
        RecentUsedActivity act = start();
        // For the .html file OpenRO starts the HTML viewer with the whole text, each line ended by
        // a newline ("<b>hi</b>\nend" becomes "<b>hi</b>\nend\n"), and the path in htmlfileuri.
        menu(act, page, R.id.OpenRO);
        Intent i = started(act, HTMLViewerActivity.class);
        assertEquals("<b>hi</b>\nend\n", i.getStringExtra("content"));
        assertEquals(page.getPath(), i.getStringExtra("htmlfileuri"));
        // A fresh activity is used for the .txt file, which goes to the plain read-only viewer.
        menu(act = start(), txt, R.id.OpenRO);
        assertEquals(txt.getPath(), started(act, ReadOnlyTxtActivity.class).getStringExtra("filepath"));
    }

    @Test
    public void menuProperties() throws IOException {
        // 1536 characters of 'x' make 1536 bytes, shown as 1536 / 1024 = 1.5 KB.
        File a = file("a.txt", new String(new char[1536]).replace('\0', 'x'));
        insert(a, 1000);
        RecentUsedActivity act = start();
        menu(act, a, R.id.Properties);
        // The dialog shows the file's own last-modified time, not the 1000 stored in the table.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals("a.txt", ((TextView) sheet.findViewById(R.id.filename_view)).getText().toString());
        assertEquals(a.getPath(), ((TextView) sheet.findViewById(R.id.filepath_view)).getText().toString());
        assertEquals("1.5 KB", ((TextView) sheet.findViewById(R.id.sizeinfo)).getText().toString());
        // Formatted as MM-dd-yyyy HH:mm:ss in the default locale and time zone.
        assertEquals(new SimpleDateFormat("MM-dd-yyyy HH:mm:ss").format(new Date(a.lastModified())),
                ((TextView) sheet.findViewById(R.id.lastmodified_view)).getText().toString());
    }

    @Test
    public void menuDeleteAfterYes() throws IOException {
        File a = file("a.txt", "a");
        insert(a, 1000);
        RecentUsedActivity act = start();
        menu(act, a, R.id.del);
        // After the positive answer the file, its table row and its list row are all gone, and the
        // empty state returns.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(a.exists());
        assertTrue(dbPaths().isEmpty());
        assertTrue(shown(act).isEmpty());
        assertEquals(View.VISIBLE, act.findViewById(R.id.nohistory).getVisibility());
    }

    @Test
    public void menuRemoveFromListKeepsFileAndRowPositions() throws IOException {
        File a = file("a.txt", "a"), b = file("b.txt", "b");
        insert(a, 1000);
        insert(b, 2000);
        RecentUsedActivity act = start();
        menu(act, b, R.id.deleteFromList);
        // Removing from the list keeps the file on disk and deletes only its table row.
        assertTrue(b.exists());
        assertEquals(Arrays.asList(a.getPath()), dbPaths());
        assertEquals(View.GONE, act.findViewById(R.id.nohistory).getVisibility());
        // The row that moved up to the removed one's place opens its own file.
        row(act, a).performClick();
        assertEquals(a.getPath(), started(act, EditActivity.class).getStringExtra("filepath"));
        // Removing the last row brings back the empty-state text.
        menu(act, a, R.id.deleteFromList);
        assertEquals(View.VISIBLE, act.findViewById(R.id.nohistorytxt).getVisibility());
    }

    @Test
    public void menuSendAndShare() throws IOException {
        File a = file("a.txt", "one\ntwo");
        insert(a, 1000);
        RecentUsedActivity act = start();
        menu(act, a, R.id.sendmsg);
        // sendmsg passes the path, not the text, in messageM.
        assertEquals(a.getPath(), started(act, SendTextAsMailActivity.class).getStringExtra("messageM"));
        // sharenoopen wraps a SEND intent in a chooser; the text arrives line by line with a
        // newline after each, so "one\ntwo" becomes "one\ntwo\n".
        menu(act, a, R.id.sharenoopen);
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("one\ntwo\n", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void searchViewOpensFileSearch() {
        RecentUsedActivity act = start();
        // Submitting the query starts file search with it in the query extra.
        act.searchView.setQuery("notes", true);
        assertEquals("notes", started(act, SearchFileActivity.class).getStringExtra("query"));
    }

    @Test
    public void settingsDeleteHistoryEmptiesEntryAfterYes() throws IOException {
        insert(file("a.txt", "a"), 1000);
        // The settings screen clears the same table; idling after setup lets its preference
        // fragment attach.
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // From API 30 on (Robolectric's 35) the entry is hidden, so it is clicked directly.
        ((PreferenceFragmentCompat) s.getSupportFragmentManager().findFragmentById(R.id.esettings))
                .findPreference("deleteHistory").performClick();
        // Only the positive answer empties the entry table.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dbPaths().isEmpty());
    }
}
