/*
 * Drives EditActivity through Robolectric to check opening, saving, backup recovery and settings.
 * Every test starts the activity with a different intent extra: "filepath", "backup_file",
 * "android11_file", or an intent started by another screen. The tests then check the title, the
 * text box and the `state` field. In these checks "0" follows an unsaved edit and "1" follows a
 * successful save. Edits are mirrored into backup.txt and backup_uri.txt in the cache directory. A
 * save deletes those files, while a failed save leaves them in place. The settings tests change
 * preferences through the real settings screens first, and only then open an editor that reads
 * them.
 */
package com.ObvoDor.apk.app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /**
     * The application context from Robolectric; its files directory holds the test documents and
     * its cache directory holds the editor's backup files.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * setup() moves the activity through create, start, resume and becoming visible, so menus and
     * views are ready when it returns.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Decodes as UTF-8, matching the encoding used by write, so a text written and read back
     * compares equal.
     */
    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Creates or overwrites the file and returns it, so the call can be nested inside openFile or
     * another write.
     */
    static File write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Resolves a file name against the cache directory, where the editor keeps backup.txt and
     * backup_uri.txt.
     */
    private File cache(String name) {
        return new File(context.getCacheDir(), name);
    }

    /**
     * The "filepath" extra opens a plain file system path; the title becomes the file's name.
     */
    private EditActivity openFile(File file) {
        return start(EditActivity.class, new Intent(context, EditActivity.class).putExtra("filepath", file.getPath()));
    }

    @Test
    public void openByPathEditAndSave() throws Exception {
        File file = write(new File(context.getFilesDir(), "a.txt"), "old text");
        EditActivity editor = openFile(file);
        assertEquals("a.txt", editor.getTitle().toString());
        assertEquals("old text", editor.text.getText().toString());

        editor.text.setText("new text");
        // A change not yet saved leaves state at "0"; the save below must turn it into "1".
        assertEquals("0", editor.state);
        shadowOf(editor).clickMenuItem(R.id.save);
        assertEquals("new text", read(file));
        assertEquals("1", editor.state);
        // A successful save removes both backup files, so nothing is offered for recovery later.
        assertFalse(cache("backup.txt").exists());
        assertFalse(cache("backup_uri.txt").exists());
        // After the save, IfFileSavedService shows up as a stopped service.
        assertEquals(IfFileSavedService.class.getName(),
                shadowOf(editor).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void editedNoteIsRecoveredFromMainScreen() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        shadowOf(main).clickMenuItem(R.id.create_note);
        // The note screen is started from the intent that the main screen's create_note menu item
        // queued; NoteActivity is assigned to an EditActivity variable, so it is a subclass.
        EditActivity note = start(NoteActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(context.getString(R.string.new_file), note.getTitle().toString());
        assertEquals("", note.text.getText().toString());

        // A single edit to a new note is already written to backup.txt; backup_uri.txt is empty
        // because the note has no location yet.
        note.text.append("unsaved words");
        assertEquals("unsaved words", read(cache("backup.txt")));
        assertEquals("", read(cache("backup_uri.txt")));
        assertEquals(IfFileSavedService.class.getName(),
                shadowOf(note).getNextStartedService().getComponent().getClassName());

        // With a backup present, the main screen's new-file action asks first; the positive button
        // accepts recovery, and idling the looper lets the posted start happen.
        main.onClick(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        EditActivity recovered = start(EditActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("unsaved words", recovered.text.getText().toString());
        // Recovered text counts as unsaved until it is saved again.
        assertEquals("0", recovered.state);
    }

    @Test
    public void recoveredFileKeepsItsLocation() throws Exception {
        File file = write(new File(context.getFilesDir(), "b.txt"), "first");
        // Editing an existing file leaves a backup behind that remembers b.txt as the file's
        // location.
        openFile(file).text.setText("second");
        EditActivity recovered = start(EditActivity.class, new Intent(context, EditActivity.class)
                .putExtra("backup_file", cache("backup.txt").getPath()));
        assertEquals("b.txt", recovered.getTitle().toString());
        assertEquals("second", recovered.text.getText().toString());
        shadowOf(recovered).clickMenuItem(R.id.save);
        assertEquals("second", read(file));
        // Saving the recovered text writes to b.txt and clears the backup.
        assertFalse(cache("backup.txt").exists());
    }

    @Test
    public void contentUriIsReadAndSavedThroughContentResolver() {
        // A document URI whose last path part decodes to "primary:Notes/c.txt"; the title must be
        // taken from after the final slash, "c.txt".
        Uri uri = Uri.parse("content://com.example.documents/document/primary%3ANotes%2Fc.txt");
        ShadowContentResolver resolver = shadowOf(context.getContentResolver());
        // The shadow resolver supplies this stream when the URI is read and collects into
        // `written` what a save writes, so no real provider is needed.
        resolver.registerInputStream(uri, new ByteArrayInputStream("from provider".getBytes()));
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        resolver.registerOutputStream(uri, written);

        EditActivity editor = start(EditActivity.class,
                new Intent(context, EditActivity.class).putExtra("android11_file", uri.toString()));
        assertEquals("c.txt", editor.getTitle().toString());
        editor.text.append(", edited");
        shadowOf(editor).clickMenuItem(R.id.save);
        // The saved output is the provider text with the appended words, so the edit is applied
        // after the loaded text.
        assertEquals("from provider, edited", written.toString());
        assertEquals("1", editor.state);
    }

    @Test
    public void htmlViewerButtonHandsTextToEditor() throws Exception {
        File page = write(new File(context.getFilesDir(), "page.html"), "<p>hi</p>");
        HTMLViewerActivity viewer = start(HTMLViewerActivity.class,
                new Intent(context, HTMLViewerActivity.class).putExtra("htmlfileuri", page.getPath()));
        // The HTML viewer's floating button hands its source to the editor and finishes the
        // viewer; the editor text gains a trailing newline that the file lacked.
        viewer.findViewById(R.id.fab).performClick();
        EditActivity editor = start(EditActivity.class, shadowOf(viewer).getNextStartedActivity());
        assertEquals("<p>hi</p>\n", editor.text.getText().toString());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void settingsReachTheEditor() throws Exception {
        SettingsActivity settings = start(SettingsActivity.class, new Intent());
        PreferenceFragmentCompat prefs = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(R.id.esettings);
        // Text size is set through its dialog: a seek bar progress of 6 must give 20 sp in the
        // editor, where the unset default is 16 sp.
        prefs.findPreference("textsize_setting").performClick();
        android.app.AlertDialog size = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) size.findViewById(R.id.textsize_setting)).setProgress(6);
        size.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's confirm work run before further preferences are clicked.
        ShadowLooper.idleMainLooper();
        // Each click flips a switch from its default, turning line wrapping off and link detection
        // on.
        prefs.findPreference("linewrapping").performClick();
        prefs.findPreference("urls").performClick();
        FontChooser fonts = start(FontChooser.class, new Intent());
        RecyclerView list = fonts.findViewById(R.id.fontslist);
        // Picks the font at position 3 and confirms with done, so the stored font is the one
        // FontChooser previewed.
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.lcontent).performClick();
        shadowOf(fonts).clickMenuItem(R.id.done);

        EditActivity editor = openFile(write(new File(context.getFilesDir(), "e.txt"), "see https://example.com"));
        // Lets the editor finish laying out and apply the settings it read before the checks
        // below.
        ShadowLooper.idleMainLooper();
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                context.getResources().getDisplayMetrics()), editor.text.getTextSize(), 0.01);
        // The editor's face must be the same Typeface object the chooser showed in its preview.
        assertEquals(fonts.font_preview.getTypeface(), editor.text.getTypeface());
        // Wrapping off lays the line out wider than the view, to be scrolled sideways.
        assertTrue(editor.text.getLayout().getWidth() > editor.text.getWidth());
        assertEquals("https://example.com", editor.text.getUrls()[0].getURL());
        assertTrue(editor.text.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void unsetSettingsGiveDefaults() throws Exception {
        EditActivity editor = openFile(write(new File(context.getFilesDir(), "f.txt"), "see https://example.com"));
        ShadowLooper.idleMainLooper();
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()), editor.text.getTextSize(), 0.01);
        assertEquals(Typeface.DEFAULT, editor.text.getTypeface());
        // With wrapping on, the text layout fits inside the view, and no links are made when link
        // detection is off.
        assertTrue(editor.text.getLayout().getWidth() <= editor.text.getWidth());
        assertEquals(0, editor.text.getUrls().length);
    }

    @Test
    public void removedFontFileGivesDefaultFace() throws Exception {
        // Stores a font choice whose font file does not exist.
        context.getSharedPreferences("user", 0).edit().putString("font", "13")
                .putString("fontp", new File(context.getFilesDir(), "gone.ttf").getPath()).commit();
        EditActivity editor = openFile(write(new File(context.getFilesDir(), "g.txt"), "x"));
        // A missing font file falls back to Typeface.DEFAULT instead of failing to open the
        // editor.
        assertEquals(Typeface.DEFAULT, editor.text.getTypeface());
    }

    @Test
    public void unwritableFileStaysUnsaved() throws Exception {
        File file = write(new File(context.getFilesDir(), "d.txt"), "x");
        EditActivity editor = openFile(file);
        // Turning the path into a directory makes writing the file fail.
        file.delete();
        file.mkdir();
        editor.text.setText("y");
        shadowOf(editor).clickMenuItem(R.id.save);
        // After the failed save the state stays "0" and the edit is still kept in backup.txt.
        assertEquals("0", editor.state);
        assertEquals("y", read(cache("backup.txt")));
    }
}
