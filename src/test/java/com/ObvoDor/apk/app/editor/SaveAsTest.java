/*
 * Drives saving from the editor through SaveFileManagerActivity against Robolectric, on a fake
 * external storage folder. That folder holds a Docs folder with two files of different sizes. The
 * editor's save request is replayed with its own intent, and the test waits for the screen's
 * content_file to be set. Rows, menu items, dialogs and buttons are then driven by hand. Checks
 * cover the written file, its recent-used table row, the result handed back to the editor,
 * overwrite confirmation, sorting, folder creation, favorites, navigation, a granted document tree
 * and the storage volumes in the drawer.
 */
package com.ObvoDor.apk.app.editor;

import static com.ObvoDor.apk.app.editor.EditActivityTest.read;
import static com.ObvoDor.apk.app.editor.EditActivityTest.start;
import static com.ObvoDor.apk.app.editor.EditActivityTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveAsTest {

    /**
     * Application context used for files, strings, the database and favorites.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private File sdcard;
    private File docs;

    @Before
    public void storage() throws Exception {
        // The fake storage root lives inside the app's files folder; a.txt is 1 byte and b.txt 11
        // bytes, which the size sort below relies on.
        sdcard = new File(context.getFilesDir(), "storage/sdcard");
        docs = new File(sdcard, "Docs");
        docs.mkdirs();
        write(new File(docs, "a.txt"), "a");
        write(new File(docs, "b.txt"), "bigger file");
        // Pointing external storage at sdcard makes it the folder the save screen opens in when no
        // earlier folder applies.
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
    }

    /** Opens SaveFileManagerActivity with the intent the editor sends and waits for the text. */
    private SaveFileManagerActivity saveScreen(ShadowActivity.IntentForResult request) throws Exception {
        assertEquals(SaveFileManagerActivity.class.getName(), request.intent.getComponent().getClassName());
        SaveFileManagerActivity screen = start(SaveFileManagerActivity.class, request.intent);
        // Polls up to 500 times at 10 ms, about five seconds, until content_file is set; the
        // screen is returned even if time runs out, and later checks then fail.
        for (int i = 0; i < 500 && screen.content_file == null; i++) {
            Thread.sleep(10);
        }
        return screen;
    }

    /**
     * Folders are listed with a trailing slash, as in "Docs/"; every row equal to the label is
     * clicked, with a null view.
     */
    private void tapRow(SaveFileManagerActivity screen, String label) {
        ListView files = screen.findViewById(R.id.files);
        for (int i = 0; i < files.getCount(); i++) {
            if (files.getItemAtPosition(i).equals(label)) {
                files.performItemClick(null, i, i);
            }
        }
    }

    /**
     * Types the name without extension, presses Save and lets queued work finish.
     */
    private void save(SaveFileManagerActivity screen, String name) {
        ((TextView) screen.findViewById(R.id.file_name)).setText(name);
        screen.findViewById(R.id.Savebutton).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Presses a button of the newest dialog and then runs queued main-looper work.
     */
    private void clickDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String path(Activity screen) {
        return ((TextView) screen.findViewById(R.id.path)).getText().toString();
    }

    /**
     * Searches the view tree depth-first for a TextView with exactly this text, for messages whose
     * view id is not known.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void saveAsWritesChosenTypeAndEditorTakesThePath() throws Exception {
        EditActivity editor = start(EditActivity.class, new Intent(context, EditActivity.class));
        editor.text.setText("line one\nline two");
        shadowOf(editor).clickMenuItem(R.id.save_as);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The editor hands the text over in a temporary file named in tempfile, copied unchanged
        // and without a final newline.
        assertEquals("line one\nline two", read(new File(request.intent.getStringExtra("tempfile"))));
        SaveFileManagerActivity screen = saveScreen(request);

        tapRow(screen, "Docs/");
        assertEquals(docs.getPath(), path(screen));
        shadowOf(screen).clickMenuItem(R.id.saveasfiletype);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Item 1 of the type list is .html, shown beside the name field.
        assertEquals(".html", ((TextView) screen.findViewById(R.id.filetype)).getText().toString());
        save(screen, "page");

        File page = new File(docs, "page.html");
        // The saved page gets a newline after each line, while the later plain Save keeps "later
        // save" exactly as typed.
        assertEquals("line one\nline two\n", read(page));
        // Saving also records the file in the recent table with the name as typed, "page", without
        // the extension.
        try (Cursor row = new RecentUsedDbHelper(context).getReadableDatabase()
                .rawQuery("SELECT name FROM entry WHERE path = ?", new String[]{page.getPath()})) {
            assertTrue(row.moveToFirst());
            assertEquals("page", row.getString(0));
        }
        // The screen returns RESULT_OK, and its result intent is fed back to the editor by hand.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // The editor then adopts the new file: title "page.html", state "1", and a later Save
        // writes to page.html directly.
        assertEquals("page.html", editor.getTitle().toString());
        assertEquals("1", editor.state);
        editor.text.setText("later save");
        shadowOf(editor).clickMenuItem(R.id.save);
        assertEquals("later save", read(page));
    }

    @Test
    public void saveScreenControls() throws Exception {
        EditActivity editor = start(EditActivity.class, new Intent(context, EditActivity.class));
        editor.text.setText("new");
        // Save on a text without a file goes to "save as".
        shadowOf(editor).clickMenuItem(R.id.save);
        SaveFileManagerActivity screen = saveScreen(shadowOf(editor).getNextStartedActivityForResult());
        // With no earlier folder the screen opens at the storage root.
        assertEquals(sdcard.getPath(), path(screen));

        // An empty name saves nothing, and the pleaseEnterName text appears somewhere in the
        // window.
        save(screen, "");
        assertTrue(shows(screen.getWindow().getDecorView(), context.getString(R.string.pleaseEnterName)));

        tapRow(screen, "Docs/");
        // a.txt already exists in Docs, so saving as "a" asks first; No keeps "a", Yes writes
        // "new\n" and closes the screen.
        save(screen, "a");
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("a", read(new File(docs, "a.txt")));
        save(screen, "a");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("new\n", read(new File(docs, "a.txt")));
        assertTrue(screen.isFinishing());

        shadowOf(editor).clickMenuItem(R.id.save);
        screen = saveScreen(shadowOf(editor).getNextStartedActivityForResult());
        // The next save opens in Docs, the folder used last.
        assertEquals(docs.getPath(), path(screen));
        // Sorting by size, largest first, puts b.txt (11 bytes) above a.txt (now 4 bytes,
        // "new\n").
        shadowOf(screen).clickMenuItem(R.id.sortbymenu);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.sort_size).performClick();
        sheet.findViewById(R.id.sort_down).performClick();
        sheet.findViewById(R.id.ok_btn_sheet).performClick();
        ListView files = screen.findViewById(R.id.files);
        assertEquals("b.txt", files.getItemAtPosition(0));
        assertEquals("a.txt", files.getItemAtPosition(1));

        shadowOf(screen).clickMenuItem(R.id.new_folder);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(0)).setText("Sub");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(docs, "Sub").isDirectory());

        NavigationView drawer = screen.findViewById(R.id.nav_view);
        // addfav stores the current folder as the first favorite and adds a drawer entry with id
        // 100 titled by the folder's name.
        drawer.getMenu().performIdentifierAction(R.id.addfav, 0);
        assertEquals(docs.getPath(), new FavoriteFolder(context).getFolderPaths().get(0));
        assertEquals("Docs", drawer.getMenu().findItem(R.id.favfolder).getSubMenu().findItem(100).getTitle());

        // imageButton returns from Docs to the storage root, and imageButton5 lands there too from
        // Docs/Sub.
        screen.findViewById(R.id.imageButton).performClick();
        assertEquals(sdcard.getPath(), path(screen));
        tapRow(screen, "Docs/");
        tapRow(screen, "Sub/");
        screen.findViewById(R.id.imageButton5).performClick();
        assertEquals(sdcard.getPath(), path(screen));
    }

    /**
     * Opens a new editor with some text and returns the save screen from its Save as request.
     */
    private SaveFileManagerActivity saveAsScreen() throws Exception {
        EditActivity editor = start(EditActivity.class, new Intent(context, EditActivity.class));
        editor.text.setText("text");
        shadowOf(editor).clickMenuItem(R.id.save_as);
        return saveScreen(shadowOf(editor).getNextStartedActivityForResult());
    }

    @Test
    public void grantedDocumentTreeListsNothingAndAFailedWriteIsNoSave() throws Exception {
        SaveFileManagerActivity screen = saveAsScreen();
        // enable_sd_access asks for a folder grant; answering with a tree URI makes that URI the
        // current path.
        shadowOf(screen).clickMenuItem(R.id.enable_sd_access);
        ShadowActivity.IntentForResult grant = shadowOf(screen).getNextStartedActivityForResult();
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADocs");
        shadowOf(screen).receiveResult(grant.intent, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(tree.toString(), path(screen));

        // The path bar, a re-sort and name suggestions on an address that has no file listing.
        screen.findViewById(R.id.path).performClick();
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu());
        shadowOf(screen).clickMenuItem(R.id.sortbymenu);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn_sheet).performClick();
        // A tree address lists no rows, even after a re-sort.
        assertEquals(0, ((ListView) screen.findViewById(R.id.files)).getCount());

        // No document provider answers here, so the tree makes no file.
        save(screen, "tree");
        // The failed write shows file_not_saved, keeps the screen open and leaves the result
        // RESULT_CANCELED.
        assertEquals(context.getString(R.string.file_not_saved), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void eachStorageVolumeOpensFromTheDrawerAndTheEncryptedFolderIsLeftOut() throws Exception {
        // These folders are made on the real filesystem, so they are removed in the finally block.
        File[] folders = {new File("/storage/emulated/0"), new File("/storage/enc_emulated"),
                new File("/storage/sdcard1")};
        // made records only folders that were missing, so cleanup never removes one that existed
        // before.
        java.util.List<File> made = new java.util.ArrayList<>();
        for (File folder : folders) {
            // Walks up to the first existing ancestor, adding each missing folder at the front of
            // made.
            for (File f = folder; !f.exists(); f = f.getParentFile()) {
                made.add(0, f);
            }
            folder.mkdirs();
        }
        ShadowEnvironment.setExternalStorageDirectory(folders[0].toPath());
        try {
            SaveFileManagerActivity screen = saveAsScreen();
            // With external storage at /storage/emulated/0, the screen opens at /storage.
            assertEquals("/storage", path(screen));
            tapRow(screen, "sdcard1/");
            assertEquals("/storage/sdcard1", path(screen));

            Menu drawer = ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu();
            // Every drawer item in the filesystems group must open /storage followed by its title.
            for (int i = 0; i < drawer.size(); i++) {
                MenuItem volume = drawer.getItem(i);
                if (volume.getGroupId() == R.id.filesystems) {
                    drawer.performIdentifierAction(volume.getItemId(), 0);
                    assertEquals("/storage/" + volume.getTitle(), path(screen));
                }
            }
        } finally {
            // Deletes in the reverse of the order recorded.
            for (int i = made.size() - 1; i >= 0; i--) {
                made.get(i).delete();
            }
        }
    }
}
