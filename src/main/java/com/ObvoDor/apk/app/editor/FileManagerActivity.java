package com.ObvoDor.apk.app.editor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Open-file manager: lists a folder, folders first, and opens a tapped file in the editor (or,
 * from the context menu, read-only). Back goes up a folder and leaves from the start folder.
 */
public class FileManagerActivity extends AppCompatActivity implements FileManagerAdapter.sendToThisActivity {

    /**
     * The adapter's three lists. names holds the shown names; infos and paths both hold each row's
     * path, infos because it is what onItemClick receives.
     */
    ArrayList<String> names = new ArrayList<>();
    ArrayList<String> infos = new ArrayList<>();
    ArrayList<String> paths = new ArrayList<>();
    FileManagerAdapter adapter;
    String startPath, currentPath;
    /**
     * Set by getFileNameToActivity when a context menu opens; the menu items read them.
     */
    String menuName, menuPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manager);
        RecyclerView list = findViewById(R.id.fm_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FileManagerAdapter(this, names, infos, paths);
        adapter.setSendToThisActivity(this);
        list.setAdapter(adapter);

        // The last folder SaveFileManagerActivity listed, while "lastopenedfolder" is on and it
        // still exists; else external storage.
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String last = sp.getString("lastopened_path", "");
        if (sp.getBoolean("lastopenedfolder", true) && new File(last).exists()) {
            startPath = last;
        } else {
            startPath = Environment.getExternalStorageDirectory().getPath();
        }
        listFolder(startPath);
    }

    /**
     * Folders before files, each A to Z ignoring case; hidden entries are left out while
     * "hiddenfiles" is on.
     */
    void listFolder(String dir) {
        currentPath = dir;
        setTitle(dir);
        adapter.removeAll();
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File file1, File file2) {
                if (file1.isDirectory() != file2.isDirectory()) {
                    return file1.isDirectory() ? -1 : 1;
                }
                return file1.getName().compareToIgnoreCase(file2.getName());
            }
        });
        boolean hide = getSharedPreferences("user", MODE_PRIVATE).getBoolean("hiddenfiles", true);
        for (File file : files) {
            if (!hide || !file.isHidden()) {
                adapter.add(file.getName(), file.getPath(), file.getPath(), 0);
            }
        }
    }

    /**
     * Records the file in "entry" as RecentUsedActivity does, then opens it in the given screen.
     */
    void openFile(Class<?> screen, String name, String path) {
        RecentUsedDbHelper.record(getBaseContext(), name, path);
        Intent intent = new Intent(this, screen);
        intent.putExtra("filepath", path);
        startActivity(intent);
        finish();
    }

    @Override
    public void onItemClick(int pos, String item, String detailinfo) {
        if (new File(detailinfo).isDirectory()) {
            listFolder(detailinfo);
        } else {
            openFile(EditActivity.class, item, detailinfo);
        }
    }

    @Override
    public void getFileNameToActivity(int position, String fname, String fpath) {
        menuName = fname;
        menuPath = fpath;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.Open) {
            onItemClick(0, menuName, menuPath);
            return true;
        } else if (item.getItemId() == R.id.OpenRO) {
            openFile(ReadOnlyTxtActivity.class, menuName, menuPath);
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (currentPath.equals(startPath)) {
            finish();
        } else {
            listFolder(new File(currentPath).getParent());
        }
    }
}
