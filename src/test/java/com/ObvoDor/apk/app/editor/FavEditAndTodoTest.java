/*
 * Covers favourite folders and the to-do list through their screens. addFavourite reaches the save
 * screen by way of the stored last folder and the drawer's add item, and favourites reads back
 * what that action stores in favfolder.prop. The first test then deletes favourites from FavEdit,
 * opened from the settings screen, and checks the properties file after each change. The second
 * test finds the to-do list's own launcher entry by its label, adds tasks and reads the list rows
 * back.
 */
package com.ObvoDor.apk.app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/** Favourite folders reached from settings, and the to-do list. */
@RunWith(RobolectricTestRunner.class)
public class FavEditAndTodoTest {

    /**
     * Loads favfolder.prop from the files directory as Java properties; the test checks the stored
     * folder paths among its values, so the keys do not matter here. The file must already exist
     * or opening it throws.
     */
    static Properties favourites(Context app) throws Exception {
        Properties prop = new Properties();
        FileInputStream in = new FileInputStream(new File(app.getFilesDir(), "favfolder.prop"));
        prop.load(in);
        in.close();
        return prop;
    }

    /** Opens the save screen in the folder and adds the folder from the drawer. */
    static void addFavourite(Context app, File folder) throws Exception {
        // The folder is created first so the save screen has a real directory to open.
        folder.mkdirs();
        // lastopened_path makes the save screen start in this folder, so the drawer's
        // add-favourite item adds this folder.
        app.getSharedPreferences("user", 0).edit().putString("lastopened_path", folder.getPath()).commit();
        SaveFileManagerActivity save = ViewerScreensTest.start(SaveFileManagerActivity.class,
                new Intent().putExtra("tempfile", ViewerScreensTest.file("text.tmp", "x").getPath()));
        ((NavigationView) save.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.addfav, 0);
    }

    @Test
    public void addFavouriteThenDeleteItInFavEditFromSettings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File projects = new File(app.getFilesDir(), "projects");
        addFavourite(app, projects);
        // The favourite is stored under its full path.
        assertTrue(favourites(app).containsValue(projects.getPath()));

        SettingsActivity settings = ViewerScreensTest.start(SettingsActivity.class, new Intent());
        ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.esettings))
                .findPreference("favourites").performClick();
        // The settings "favourites" preference starts FavEdit; the test starts it from the queued
        // intent.
        FavEdit favEdit = ViewerScreensTest.start(FavEdit.class, shadowOf(settings).getNextStartedActivity());
        View row = ((RecyclerView) favEdit.findViewById(R.id.favlist)).getChildAt(0);
        assertEquals("projects", ((TextView) row.findViewById(R.id.favname)).getText().toString());
        // Deleting the only row removes it from favfolder.prop and makes the empty-list message
        // visible.
        row.findViewById(R.id.deletefav).performClick();
        assertFalse(favourites(app).containsValue(projects.getPath()));
        assertEquals(View.VISIBLE, favEdit.findViewById(R.id.nofavs).getVisibility());

        // Removing the first of two favourites leaves the second one's key in use.
        File notes = new File(app.getFilesDir(), "notes");
        addFavourite(app, projects);
        addFavourite(app, notes);
        // A fresh FavEdit shows both favourites just added; rows are matched by name because the
        // test does not rely on their order.
        favEdit = ViewerScreensTest.start(FavEdit.class, new Intent());
        RecyclerView list = favEdit.findViewById(R.id.favlist);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.favname)).getText().toString().equals("projects")) {
                list.getChildAt(i).findViewById(R.id.deletefav).performClick();
            }
        }
        File letters = new File(app.getFilesDir(), "letters");
        // Adding a favourite after a deletion must not overwrite the remaining one, so both notes
        // and letters must still be present.
        addFavourite(app, letters);
        assertTrue(favourites(app).containsValue(notes.getPath()));
        assertTrue(favourites(app).containsValue(letters.getPath()));
    }

    @Test
    public void todoListFromItsLauncherEntryShowsEachTask() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityInfo entry = null;
        for (ResolveInfo r : pm.queryIntentActivities(new Intent(launcher).setPackage(app.getPackageName()), 0)) {
            if (r.loadLabel(pm).toString().equals(app.getString(R.string.todo_list))) {
                entry = r.activityInfo;
            }
        }
        // Starts the class named by the launcher entry with the launcher intent, the same way a
        // home screen would.
        TodoListActivity todo = (TodoListActivity) ViewerScreensTest.start(
                Class.forName(entry.name).asSubclass(Activity.class), launcher.setClassName(entry.packageName, entry.name));
        // Tapped before any task is added, the button must not crash the screen.
        todo.findViewById(R.id.getselected).performClick();
        // Each task is typed into the input and added with the button, so the rows keep the order
        // they were added in.
        for (String task : new String[]{"milk", "bread"}) {
            ((EditText) todo.findViewById(R.id.taska)).setText(task);
            todo.findViewById(R.id.addtask).performClick();
        }
        // Lets the list adapter's pending updates run before the rows are read.
        ShadowLooper.idleMainLooper();
        ListView list = todo.findViewById(R.id.todolistView);
        assertEquals("milk", ((TextView) list.getChildAt(0).findViewById(R.id.rowtt)).getText().toString());
        assertEquals("bread", ((TextView) list.getChildAt(1).findViewById(R.id.rowtt)).getText().toString());
        ((CheckBox) list.getChildAt(1).findViewById(R.id.taskdone)).setChecked(true);
        todo.findViewById(R.id.getselected).performClick();
    }
}
