/*
 * Lets the user pick a folder and a name, then writes there the text loaded from the file named by
 * the "tempfile" intent extra, either as a plain File or through a Storage Access Framework
 * document tree. onCreate builds the drawer of storage roots and favourite folders, chooses root,
 * opens the last or the root folder through getDir and starts the loader thread, whose text every
 * save reads through awaitContent. getDir lists, sorts and filters a folder into the parallel item
 * and path lists, which MyCustomAdapter draws and onItemClickListener indexes, while the text of
 * myPath serves as the current folder for saving, the breadcrumb popup, new folder and up
 * navigation. onClickSaveFile adds the extension chosen by fileformat and calls writeFile, which
 * on a failed open asks for a document tree with request 43, after which onActivityResult stores
 * treeUri and saveAgain writes through it. Back navigation walks pathhistory, which getDir appends
 * to unless the one-shot skipHistory flag is set.
 */
package com.ObvoDor.apk.app.editor;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.elevation.SurfaceColors;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SaveFileManagerActivity extends AppCompatActivity {


    /**
     * Display names of the listed entries, with folders ending in "/". Kept index for index with
     * path, and replaced by a new list on each getDir.
     */
    private List<String> item = null;
    /**
     * Full paths matching item by index, so a row at position n opens or overwrites path.get(n).
     */
    private List<String> path = null;
    /**
     * Top folder of navigation: home and up are hidden there, and back without history finishes
     * the screen there. onCreate starts it at the external storage path and may widen it to the
     * storage parent.
     */
    private String root;
    /**
     * Its text is the current folder. Saving, the breadcrumb popup, new folder, up and the row
     * adapter all read it, and after a tree is picked it holds the tree URI instead.
     */
    private TextView myPath;
    private AutoCompleteTextView filename;
    private Button SaveFileButton;
    private EditText output;
    public ListView lvw;
    public ImageButton up;
    public ImageButton home;
    DrawerLayout drawer;
    Toolbar tbar;
    TextView filetype;
    /**
     * Once set by a tree pick, both save paths write through the document tree instead of a File.
     */
    Uri treeUri;
    /**
     * Count of readable storage folders, recorded only on API 23+ when two or fewer were found. A
     * non-zero value adds the "Internal Storage" row at root and keeps saving enabled under
     * /storage.
     */
    int extDirCntMarshmallow = 0;
    /**
     * Index picked in the file type dialog. Values 0 to 7 choose the extension in onClickSaveFile,
     * and any other value saves the name as typed.
     */
    int fileformat = 0;
    int savetype = 0;
    /**
     * Paths of the drawer's storage entries, where the menu item id of each entry equals its index
     * here.
     */
    ArrayList<String> filesystem_dirs = new ArrayList<String>();
    /**
     * Folders visited in order, newest last. onBackPressed returns to the second-last entry and
     * drops the last.
     */
    ArrayList<String> pathhistory = new ArrayList<String>();
    /**
     * When true, the next getDir adds no history entry and then clears the flag.
     */
    boolean skipHistory = false;
    public String inputFileToStr;
    /**
     * Text to be written, set by the loader thread only after the whole file was read. Stays null
     * if that read failed.
     */
    String content_file;
    Thread loader;
    RadioButton rb_name;
    RadioButton rb_date;
    RadioButton rb_size;
    RadioButton rb_up;
    RadioButton rb_down;
    public EditText outputFile;
    int outputFileToFS;
    /**
     * Name of the folder to create inside the tree picked for request 16.
     */
    String extFolderName;
    /**
     * Sort choices held while the sort sheet is open: type 0 name, 1 date, 2 size; direction 0
     * ascending, 1 descending. They are loaded from and saved to the "sort" and "sort_direction"
     * preferences.
     */
    int sort_by_type = 0;
    int sort_by_direction = 0;
    /**
     * Result code set when writeFile could not open the target file.
     */
    int RESULT_KITKAT_SD_ERROR = 65000;


    /**
     * Builds the views and drawer, works out root and the storage entries, opens the first folder
     * and starts loading the text. Every save waits for that load through awaitContent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "user" preferences hold every setting this screen reads: night mode, last folder,
        // history, sort, hidden files and date display.
        SharedPreferences userPrefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        boolean NIGHT_MODE = userPrefs.getBoolean("nightmode", false);
        Log.i("DarkMode", String.valueOf(NIGHT_MODE));
        // The theme loader runs before setContentView, so whatever it changes is in place when the
        // layout is inflated.
        ThemeLoader theme = new ThemeLoader(SaveFileManagerActivity.this);
        if(theme.isAmoledmode()) {
            theme.loadAMOLEDTheme(true);
        }
        setContentView(R.layout.savefile_drawer);
        myPath = findViewById(R.id.path);
        filename = findViewById(R.id.file_name);
        output = findViewById(R.id.editTextInput);
        SaveFileButton = findViewById(R.id.Savebutton);
        lvw = findViewById(R.id.files);
        lvw.setOnItemClickListener(onItemClickListener);
        up = findViewById(R.id.imageButton);
        home = findViewById(R.id.imageButton5);
        filetype = findViewById(R.id.filetype);
        drawer = findViewById(R.id.drawer_layout);
        tbar = findViewById(R.id.tooltabar);
        // The status bar and the toolbar get the same elevated surface color, so they read as one
        // bar.
        final int color_2 = SurfaceColors.SURFACE_2.getColor(this);
        getWindow().setStatusBarColor(color_2);
        // The toggle ties the drawer to the toolbar's navigation button, and syncState shows the
        // indicator for the drawer's current open or closed state.
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, tbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        setSupportActionBar(this.tbar);
        tbar.setBackgroundColor(SurfaceColors.SURFACE_2.getColor(this));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        // Displaying version and name of the app in the drawer header
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The app version read from the package manager is shown after the app name in the drawer
        // header.
        String version = packageInfo.versionName;
        View view = navigationView.getHeaderView(0);
        TextView tv = view.findViewById(R.id.versions);
        TextView cp = view.findViewById(R.id.copyrightInfo);
        Typeface tf = Typeface.createFromAsset(getAssets(), "Montserrat-Bold.otf");
        tv.setTypeface(tf);
        cp.setTypeface(tf);
        tv.setText(getString(R.string.app_name) + " " + version);
        // Force the overflow menu even on devices with a hardware menu key
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField;
            menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                // A failure here, for example a platform without this field, is caught and only
                // printed, so the screen still opens.
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Favorite Folders
        FavoriteFolder fvf = new FavoriteFolder(navigationView.getMenu().findItem(R.id.favfolder).getSubMenu(), SaveFileManagerActivity.this);
        fvf.addMenuItems();
        navigationView.invalidate();
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Handle navigation view item clicks here.
                        int id = menuItem.getItemId();
                        // Ids are routed in order: fixed menu items first, then storage entries
                        // whose ids are 0 to n-1 and below 100, then favourites from 100 on.
                        // Example: the third storage entry has id 2 and opens
                        // filesystem_dirs.get(2).
                        if (id == R.id.nav_internal_storage) {
                            getDir(Environment.getExternalStorageDirectory().toString());
                        } else if (id == R.id.nav_share) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            String sendText;
                            if (Locale.getDefault().getLanguage().equals("de")) {
                                sendText = "Texteditor bei Google Play herunterladen \n play.google.com/store/apps/details?id=com.ObvoDor.apk.app.editor";
                            } else {
                                sendText = "Download Text editor on Google Play \n play.google.com/store/apps/details?id=com.ObvoDor.apk.app.editor";
                            }
                            sendIntent.putExtra(Intent.EXTRA_TEXT, sendText);
                            sendIntent.setType("text/plain");
                            startActivity(Intent.createChooser(sendIntent, getString(R.string.share_app_via)));
                        } else if (id == R.id.nav_settings) {
                            Intent settings = new Intent(getBaseContext(), SettingsActivity.class);
                            startActivity(settings);
                            // Settings returns at once, so the drawer stays open behind the new
                            // screen.
                            return true;
                        } else if (id == R.id.addfav)
                        {
                            // Stores the folder shown at the moment as a favourite.
                            fvf.addFolder(myPath.getText().toString());
                        } else if (id != R.id.nav_recent_used && id < filesystem_dirs.size() && id < 100) {
                            getDir(filesystem_dirs.get(id));
                        } else if (id != R.id.nav_recent_used && id >= 100 && id < fvf.getFavCountIDMax()) {
                            getDir(fvf.getMenuItem(id));
                        }

                        DrawerLayout drawer = findViewById(R.id.drawer_layout);
                        drawer.closeDrawer(GravityCompat.START);
                        return true;
                    }
                }
        );

        // Default root, kept unless the scan below finds enough storage folders to go one level
        // up.
        root = Environment.getExternalStorageDirectory().getPath();
        int i = 0;
        File externalParent = new File(Environment.getExternalStorageDirectory().getParent());
        // On emulated storage the external path is /storage/emulated/0, so the volumes are listed
        // one level higher, in /storage.
        if (externalParent.toString().equals("/storage/emulated")) {
            File parentdir = new File(externalParent.getParent());
            File[] extfiles = parentdir.listFiles();
            int unhiddenfiles = 0;
            for (int a = 0; a < extfiles.length; a++) {
                // Only visible, readable folders are counted. The encrypted emulated folder is
                // counted but gets no drawer entry.
                if (!extfiles[a].isHidden() && extfiles[a].canRead() && extfiles[a].isDirectory()) {
                    unhiddenfiles++;
                    // Display all external source devices
                    if (!extfiles[a].toString().equals(("/storage/enc_emulated"))) {
                        // The menu id is taken from i, which also matches the index in
                        // filesystem_dirs, so the listener can map the id back to a path.
                        menu.add(R.id.filesystems,i,0,extfiles[a].getName()).setIcon(R.drawable.ic_storage);
                        filesystem_dirs.add(extfiles[a].getAbsolutePath()); //Save all Paths from virtual Memory to a list
                        i++;
                    }
                }
            }
            Log.d("FileManager:",parentdir.listFiles().length+" folders and files totally and "+unhiddenfiles+" readable folder and files");
            // With three or more readable volumes, root becomes /storage. On API 23+ one or two
            // are enough, and the count is kept for getDir. Example: two volumes on API 23 give
            // root /storage and extDirCntMarshmallow 2; on API 21 root stays the external storage
            // path.
            if (unhiddenfiles>2){
                root = parentdir.toString();

            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && unhiddenfiles >= 1) {
                root = parentdir.toString();
                extDirCntMarshmallow = unhiddenfiles;
            }
        } else {
            // Here the parent itself is listed, and the entries are labelled with full paths
            // rather than names.
            File[] files = externalParent.listFiles();
            int unhiddenfiles = 0;
            for (int a = 0; a < files.length; a++) {
                if (!files[a].isHidden() && files[a].canRead() && files[a].isDirectory()) {
                    unhiddenfiles++;
                    // Display all external source devices
                    if (!files[a].toString().equals(("/storage/enc_emulated"))) {
                        menu.add(R.id.filesystems,i,0,files[a].toString()).setIcon(R.drawable.ic_storage);
                        filesystem_dirs.add(files[a].getAbsolutePath()); //Save all Paths from virtual Memory to a list
                        i++;
                    }
                }
            }
            Log.d("FileManager:", externalParent.listFiles().length + " folders and files totally and " + unhiddenfiles + " readable folder and files");
            // Counts every entry of the parent, hidden or unreadable ones too, so two entries of
            // any kind are enough to move root up.
            if (externalParent.listFiles().length > 1) {
                root = externalParent.toString();
            }
        }
        myPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two parallel lists, names for the menu and paths for navigation, both starting
                // with the folder shown.
                ArrayList<String> pathname=new ArrayList<>();
                ArrayList<String> paths=new ArrayList<>();
                File base=new File(myPath.getText().toString());
                pathname.add(base.getName());
                paths.add(myPath.getText().toString());
                PopupMenu popupMenu = new PopupMenu(SaveFileManagerActivity.this, v);

                // The loop walks up one parent at a time and stops once it reaches root exactly, or
                // the top of a path that root is not above, such as a document-tree address. On
                // API 23+ it jumps from /storage/emulated/0 straight to root and never visits
                // /storage/emulated. Worked with root /storage: /storage/emulated/0/Docs gives
                // Docs, 0, storage.
                while (!base.toString().equals(root) && base.getParent() != null) {
                    if (base.toString().equals("/storage/emulated/0") && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        base = new File(root);
                        pathname.add(base.getName());
                        paths.add(base.toString());
                    } else {
                        base = base.getParentFile();
                        pathname.add(base.getName());
                        paths.add(base.toString());
                    }

                }
                // Reversed so that the popup lists the topmost folder first. Each item's id is its
                // index, which picks the matching entry of paths.
                Collections.reverse(pathname);
                Collections.reverse(paths);
                for (int i = 0; i < pathname.size(); i++) {
                    popupMenu.getMenu().add(0, i, i, pathname.get(i));
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int position = item.getItemId();
                        getDir(paths.get(position));
                        return true;
                    }
                });
                popupMenu.show();
            }
        });

        SharedPreferences.Editor fileedit = userPrefs.edit();
        // When "lof_isEnabled" is empty or unset, reopening the last folder is switched on by
        // default.
        if (userPrefs.getString("lof_isEnabled", "").equals("")) {
            fileedit.putBoolean("lastopenedfolder", true);
            fileedit.apply();
        }
        boolean reopenLastFolder = userPrefs.getBoolean("lastopenedfolder", true);

        // Reopens the last folder only if it still exists, and falls back to root otherwise or
        // when the setting is off.
        if (reopenLastFolder == true) {
            String d = userPrefs.getString("lastopened_path", "");
            if (!d.equals("")) {
                File lastFolder = new File(userPrefs.getString("lastopened_path", ""));
                if (lastFolder.exists()) {
                    getDir(userPrefs.getString("lastopened_path", ""));
                } else {
                    getDir(root);
                }

            } else {
                getDir(root);
            }
        } else {
            getDir(root);
        }

        // Loads the text to be saved from the file named by the "tempfile" extra, off the main
        // thread. Every save reads content_file through awaitContent, which waits for this thread
        // to finish.
        loader = new Thread(new Runnable() {
            @Override
            public void run() {

                Intent x = getIntent();
                String filename = x.getStringExtra("tempfile");
                try {
                    StringBuilder text = new StringBuilder();
                    // readLine drops each line ending and a '\n' is appended after every line, so
                    // the text always ends with a newline and CRLF becomes LF. Example: "a\r\nb"
                    // is stored as "a\nb\n".
                    BufferedReader br = new BufferedReader(new FileReader(new File(x.getStringExtra("tempfile"))));
                    String line;
                    while ((line = br.readLine()) != null) {
                        text.append(line);
                        text.append('\n');
                    }

                    String contentData = text.toString();
                    Log.d("Output", contentData);

                    br.close();
                    // Set only after the whole file was read. The join in awaitContent makes this
                    // value visible to the saving thread.
                    content_file = contentData;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
        loader.start();


TextWatcher tw=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // suggest names of files in the current folder that match the input
                File file=new File(myPath.getText().toString());
                File[] list = file.listFiles();
                // A document-tree address or an unreadable folder has no listing.
                if (list == null) {
                    list = new File[0];
                }
                ArrayList<String> matches_file = new ArrayList<String>();
                for (int j=0; j<list.length;j++){
                    File candidate = list[j];
                    // A case-sensitive prefix match, so empty input suggests every entry of the
                    // folder.
                    if (candidate.getName().startsWith(filename.getText().toString())) {
                        matches_file.add(candidate.getName());
                    }

                }

                filename.setThreshold(1); //will start working from first character

                // A fresh adapter is built on every keystroke from the matches of the current
                // folder.
                ArrayAdapter<String> adapter_file = new ArrayAdapter<String>(SaveFileManagerActivity.this, android.R.layout.simple_spinner_dropdown_item, matches_file);
                filename.setAdapter(adapter_file);

            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        };
        filename.addTextChangedListener(tw);

    }

    /**
     * Has two paths. With a tree URI it creates a text/plain document named exactly as typed.
     * Otherwise it builds a File in the current folder with the chosen extension and writes it,
     * asking first if it already exists.
     */
    public void onClickSaveFile(View v) {
      if (treeUri!=null&&filename!=null) {
            DocumentFile df = DocumentFile.fromTreeUri(SaveFileManagerActivity.this, treeUri);
            DocumentFile newDocument = df.createFile("text/plain", filename.getText().toString());
            try {
                OutputStream fout = null;
                // createFile gives null when the tree refuses the new file.
                if (newDocument == null) {
                    throw new FileNotFoundException(filename.getText().toString());
                }
                fout = getContentResolver().openOutputStream(newDocument.getUri());
                // Blocks until the loader thread is done, so a save made right after opening still
                // writes the whole text.
                String contentData = awaitContent();

                Log.e("SaveFileActivity", "filecontents.");
                // getBytes uses the platform default charset, which on Android is UTF-8.
                fout.write(contentData.toString().getBytes());
                fout.close();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.file_not_saved), Toast.LENGTH_LONG).show();
                return;
            }
            // Both extras carry the new document's URI string for the caller.
            Intent result = new Intent();
            setResult(RESULT_OK, result);
            result.putExtra("state", newDocument.getUri().toString());
            result.putExtra("file", newDocument.getUri().toString());
            Toast.makeText(this,
                    getString(R.string.file_saved),
                    Toast.LENGTH_LONG).show();

            // The screen closes only after a successful write; a failure shows a toast and returns
            // above.
            finish();
        } else if (filename != null && filename.getText().toString().length() > 0) {
            File file = null;
            // The extension is added only when the name does not already end with it, and the
            // check is case-sensitive. Example: fileformat 3 turns "Main" into
            // "<folder>/Main.java" and leaves "Main.java" as it is, but "Main.JAVA" becomes
            // "Main.JAVA.java".
            if (fileformat == 0)
            {
                if (filename.getText().toString().endsWith(".txt"))
                {
                    file = new File(myPath.getText() + "/" + (filename.getText()));
                }
                else
                {
                    file = new File(myPath.getText() + "/" + filename.getText() + ".txt");
                }
            }
            else if (fileformat == 1)
            {
                if (filename.getText().toString().endsWith(".html"))
                {
                    file = new File(myPath.getText() + "/" + (filename.getText()));
                }
                else
                {
                    file = new File(myPath.getText() + "/" + filename.getText() + ".html");
                }
            }
            else if (fileformat == 2)
            {
                if (filename.getText().toString().endsWith(".xml"))
                {
                    file = new File(myPath.getText() + "/" + (filename.getText()));
                }
                else
                {
                    file = new File(myPath.getText() + "/" + filename.getText() + ".xml");
                }
            }
            else if (fileformat == 3)
            {
                if (filename.getText().toString().endsWith(".java"))
                {
                    file = new File(myPath.getText() + "/" + (filename.getText()));
                }
                else
                {
                    file = new File(myPath.getText() + "/" + filename.getText() + ".java");
                }
            }
            else if (fileformat == 4)
            {
                if (filename.getText().toString().endsWith(".js"))
                {
                    file = new File(myPath.getText() + "/" + (filename.getText()));
                }
                else
                {
                    file = new File(myPath.getText() + "/" + filename.getText() + ".js");
                }
            }
            else if (fileformat == 5)
            {
                if (filename.getText().toString().endsWith(".cpp"))
                {
                    file = new File(myPath.getText() + "/" + (filename.getText()));
                }
                else
                {
                    file = new File(myPath.getText() + "/" + filename.getText() + ".cpp");
                }
            }
            else if (fileformat == 6)
            {
                if (filename.getText().toString().endsWith(".cs"))
                {
                    file = new File(myPath.getText() + "/" + (filename.getText()));
                }
                else
                {
                    file = new File(myPath.getText() + "/" + filename.getText() + ".cs");
                }
            }
            else if (fileformat == 7)
            {
                if (filename.getText().toString().endsWith(".py"))
                {
                    file = new File(myPath.getText() + "/" + (filename.getText()));
                }
                else
                {
                    file = new File(myPath.getText() + "/" + filename.getText() + ".py");
                }
            }
            else
            {
                    // Custom format: the name is used exactly as typed.
                    file = new File(myPath.getText() + "/" + filename.getText());

            }
            // An existing file is overwritten only after the user confirms; No just closes the
            // dialog.
            if (file.exists())
            {
                final File file2 = file;
                (new MaterialAlertDialogBuilder(this))
                        .setTitle(getString(R.string.file_exists))
                        .setMessage(getString(R.string.file_exists_msg))
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {

                                writeFile(file2, null);
                            }
                        }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                }).show();
            }
            else
            {
                writeFile(file, null);
            }
        } else {
            // An empty name writes nothing and asks for one.
            Snackbar snackbar;
            snackbar = Snackbar.make(findViewById(android.R.id.content),getString(R.string.pleaseEnterName),Snackbar.LENGTH_LONG);
            snackbar.show();

            }
        }

        /**
         * Runs after a tree was picked for request 43, that is, after writeFile could not open the
         * file. The tree path matches onClickSaveFile. The File path always appends ".txt"
         * whatever fileformat and the typed name are, and an empty name does nothing.
         */
        public void saveAgain () {
            if (treeUri != null && filename != null) {
                DocumentFile df = DocumentFile.fromTreeUri(SaveFileManagerActivity.this, treeUri);
                DocumentFile newDocument = df.createFile("text/plain", filename.getText().toString());
                try {
                    OutputStream fout = null;
                    // createFile gives null when the tree refuses the new file.
                    if (newDocument == null) {
                        throw new FileNotFoundException(filename.getText().toString());
                    }
                    fout = getContentResolver().openOutputStream(newDocument.getUri());
                    // Waits for the loader thread, as in onClickSaveFile.
                    String contentData = awaitContent();

                    Log.e("SaveFileActivity", "filecontents.");
                    fout.write(contentData.toString().getBytes());
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.file_not_saved), Toast.LENGTH_LONG).show();
                    return;
                }
                Intent result = new Intent();
                setResult(RESULT_OK, result);
                result.putExtra("state", newDocument.getUri().toString());
                result.putExtra("file", newDocument.getUri().toString());
                Toast.makeText(this,
                        getString(R.string.file_saved),
                        Toast.LENGTH_LONG).show();

                finish();
            } else if (filename != null && filename.getText().toString().length() > 0) {
                File file = null;

                    // Example: "notes" gives "<folder>/notes.txt" and "notes.txt" gives
                    // "<folder>/notes.txt.txt".
                    file = new File(myPath.getText() + "/" + filename.getText() + ".txt");

                if (file.exists()) {
                    final File file2 = file;
                    (new MaterialAlertDialogBuilder(this))
                            .setTitle(getString(R.string.file_exists))
                            .setMessage(getString(R.string.file_exists_msg))
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    writeFile(file2, null);
                                }
                            }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    writeFile(file, null);
                }
            }

        }

    /**
     * Writes the loaded text to file, then reports by result code. The stream argument is only the
     * starting value of out. Callers pass null, and it is replaced by the stream opened here, so
     * the finally block closes that stream.
     */
    private void writeFile(File file, FileOutputStream stream) {
        FileOutputStream out = stream;
        // 0 = saved, 1 = closing failed, 65610 = no write access (ask for a document tree)
        int result = 0;
        try {
            // If this constructor throws, out keeps the passed value and the finally block has
            // nothing of its own to close.
            out = new FileOutputStream(file);
            String contentData = awaitContent();
            Log.e("SaveFileActivity", "filecontents.");
            out.write(contentData.toString().getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            // Any write failure opens the document tree picker with request 43. Its result sets
            // treeUri and calls saveAgain, which retries through the tree.
            startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), 43);
            result = 65610;
        } finally {
            if (out != null) {
                try {
                    out.close();
                    Log.i("Texteditor", System.currentTimeMillis() + " file closed");
                } catch (IOException exception) {
                    exception.printStackTrace();
                    Toast.makeText(this, "error in finally catch", Toast.LENGTH_SHORT).show();
                    Log.e("Texteditor", System.currentTimeMillis() + "error in finally catch");
                    result = 1;
                }
            }
        }
        // On success it stops IfFileSavedService, returns the path in "state" and the File itself
        // in "file", and records the save in the recent list before closing.
        if (result == 0) {
            Toast.makeText(this, getString(R.string.fileSavedAs) +
                    file.toString(), Toast.LENGTH_SHORT).show();
            stopService(new Intent(this, IfFileSavedService.class));
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            intent.putExtra("state", file.toString());
            intent.putExtra("file", file);
            // The row stores the name as typed with the full path. Example: typing "notes" with
            // fileformat 0 stores name "notes" and a path ending in "notes.txt".
            SQLiteDatabase db = (new RecentUsedDbHelper(getBaseContext())).getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", filename.getText().toString());
            contentValues.put("path", file.getPath());
            contentValues.put("lastmodified", System.currentTimeMillis());
            db.insert("entry", null, contentValues);
            db.close();

            finish();
        }else if (result == 1 || result == 2) {
            // A failed close reports a cancel and the screen stays open.
            setResult(RESULT_CANCELED);
        }else if (result == 65610) {
            // The screen stays open while the tree picker started above runs.
            setResult(RESULT_KITKAT_SD_ERROR);
        }
    }

    /**
     * Waits for the thread that loads the text, so a save made right after the screen opens
     * writes the whole text.
     */
    private String awaitContent() {
        try {
            // Returns at once if the thread already finished. After an interruption the method
            // returns whatever content_file holds at that moment, possibly null.
            loader.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return content_file;
    }

    public void onClickToUpper(View v) {
        File current=new File(myPath.getText().toString());
        if (!current.equals(root))
        {
            // On API 23+ the step from /storage/emulated/0 goes straight to root and skips
            // /storage/emulated, as the breadcrumb popup and back navigation do.
            if (current.toString().equals("/storage/emulated/0") && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                getDir(root);
            } else {
                getDir(current.getParent());
            }
        }
    }
    public void onClickToHome(View v){
            getDir(root);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save_file_manager, menu);
        // The storage access item is always shown and starts the tree picker with request 42.
        MenuItem sdcardAccess = menu.findItem(R.id.enable_sd_access);
        sdcardAccess.setVisible(true);
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Request codes: 16 creates a new folder inside the picked tree, 42 switches saving to the
        // picked tree, 43 retries a failed save through it, and any other code is handled like 42.
        // A result other than OK leaves everything unchanged.
        if (requestCode == 16) {
            if (resultCode != RESULT_OK) return;
            Uri currentUri = null;
            currentUri = resultData.getData();
            // Stored so that later saves go through this tree.
            treeUri = currentUri;
            String folder_path = treeUri+"/"+extFolderName;
            File newFile = new File(folder_path);
            DocumentFile df = DocumentFile.fromTreeUri(SaveFileManagerActivity.this, currentUri);
            // Creates the folder the File API could not create, named by extFolderName, at the top
            // of the picked tree.
            DocumentFile newDocument = df.createDirectory(extFolderName);

        } else if (requestCode == 42) {

            if (resultCode != RESULT_OK) return;
            // Get Uri from Storage Access Framework.
            treeUri = resultData.getData();
            // The bar shows the tree URI, and both lists are emptied so that no row index still
            // maps to a File path. Saving is enabled because writes now go through the tree.
            myPath.setText(treeUri.toString());
            path.clear();
            item.clear();
            SaveFileButton.setEnabled(true);
        }else if (requestCode == 43) {
            if (resultCode != RESULT_OK) return;
            Uri currentUri = null;
            currentUri = resultData.getData();
            treeUri = currentUri;

            // Retries the save that writeFile could not do, now through the tree.
            saveAgain();
        }else{
            if (resultCode != RESULT_OK) return;
            // Get Uri from Storage Access Framework.
            Uri currentUri = null;
            currentUri = resultData.getData();
            treeUri = currentUri;
            myPath.setText(treeUri.toString());
            path.clear();
            item.clear();
            SaveFileButton.setEnabled(true);
        }
    }
    // Actionbar Events

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SharedPreferences settings = getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor filemanager_sort = settings.edit();
        switch (item.getItemId()) {
            case android.R.id.home:
                DrawerLayout dlayout = findViewById(R.id.drawer_layout);
                // The home button opens the drawer instead of going up.
                dlayout.openDrawer(Gravity.LEFT);
                return true;
            case R.id.enable_sd_access:
                startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), 42);
                return true;
            case R.id.saveasfiletype:
                // The order of these choices gives the index in which, and fileformat is set to
                // that index.
                final CharSequence items[] = new CharSequence[]{".txt", "HTML", "XML", "Java", "JavaScript", "C++", "C#", "Python", getString(R.string.custom_file_format)};

                (new MaterialAlertDialogBuilder(SaveFileManagerActivity.this))
                        .setTitle(getString(R.string.choose_filetype))
                        .setSingleChoiceItems(items, this.fileformat, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    default:
                                        return;
                                    case 0:
                                        // Choices 0 to 7 store the index and show the extension
                                        // next to the name field.
                                        fileformat = 0;
                                        filetype.setVisibility(View.VISIBLE);
                                        filetype.setText(".txt");
                                        dialog.dismiss();
                                        return;
                                    case 1:
                                        fileformat = 1;
                                        filetype.setVisibility(View.VISIBLE);
                                        filetype.setText(".html");
                                        dialog.dismiss();
                                        return;
                                    case 2:
                                        fileformat = 2;
                                        filetype.setVisibility(View.VISIBLE);
                                        filetype.setText(".xml");
                                        dialog.dismiss();
                                        return;
                                    case 3:
                                        fileformat = 3;
                                        filetype.setVisibility(View.VISIBLE);
                                        filetype.setText(".java");
                                        dialog.dismiss();
                                        return;
                                    case 4:
                                        fileformat = 4;
                                        filetype.setVisibility(View.VISIBLE);
                                        filetype.setText(".js");
                                        dialog.dismiss();
                                        return;
                                    case 5:
                                        fileformat = 5;
                                        filetype.setVisibility(View.VISIBLE);
                                        filetype.setText(".cpp");
                                        dialog.dismiss();
                                        return;
                                    case 6:
                                        fileformat = 6;
                                        filetype.setVisibility(View.VISIBLE);
                                        filetype.setText(".cs");
                                        dialog.dismiss();
                                        return;
                                    case 7:
                                        fileformat = 7;
                                        filetype.setVisibility(View.VISIBLE);
                                        filetype.setText(".py");
                                        dialog.dismiss();
                                        return;
                                    case 8:
                                        // The custom format hides the extension label, and
                                        // onClickSaveFile then saves the name as typed.
                                        fileformat = 8;
                                        filetype.setVisibility(View.GONE);
                                        dialog.dismiss();
                                        return;
                                    case 10:
                                        fileformat = 9;
                                        filetype.setVisibility(View.VISIBLE);
                                        filetype.setText(".lua");
                                        dialog.dismiss();
                                        return;
                                    case 11:
                                        fileformat = 11;
                                        filetype.setVisibility(View.VISIBLE);
                                        filetype.setText(".log");
                                        dialog.dismiss();
                                        return;
                                    case 13:
                                        fileformat = 13;
                                        filetype.setVisibility(View.VISIBLE);
                                        filetype.setText(".c");
                                        dialog.dismiss();
                                        return;
                                    case 16:
                                        fileformat = 16;
                                        filetype.setVisibility(View.VISIBLE);
                                        filetype.setText(".php");
                                        dialog.dismiss();
                                        return;
                                    case 18:
                                        fileformat = 18;
                                        filetype.setVisibility(View.VISIBLE);
                                        filetype.setText(".css");
                                        dialog.dismiss();
                                        return;
                                    case 22:
                                        fileformat = 9;
                                        filetype.setVisibility(View.GONE);
                                        dialog.dismiss();
                                        return;
                                }
                            }
                        })
                        .show();
                return true;
            case R.id.sortbymenu:
                // The sort sheet's radio buttons are unchecked by hand in the click handlers
                // below, so exactly one type and one direction are checked. Their start state
                // comes from the stored preferences.
                final BottomSheetDialog sortby_menu = new BottomSheetDialog(this);
                View sortview = getLayoutInflater().inflate(R.layout.sortby_sheet, null);
                sortby_menu.setContentView(sortview);
                rb_name = sortview.findViewById(R.id.sort_name);
                rb_date = sortview.findViewById(R.id.sort_date);
                rb_size = sortview.findViewById(R.id.sort_size);
                rb_up = sortview.findViewById(R.id.sort_up);
                rb_down = sortview.findViewById(R.id.sort_down);
                Button ok = sortview.findViewById(R.id.ok_btn_sheet);
                Button abort = sortview.findViewById(R.id.abort_btn_sheet);
                // The fields are reloaded from the preferences on each opening, so a sheet that
                // was aborted before leaves no changes behind.
                sort_by_type = settings.getInt("sort", 0);
                sort_by_direction = settings.getInt("sort_direction", 0);
                switch (sort_by_type) {
                    case 0:
                        rb_name.setChecked(true);
                        rb_date.setChecked(false);
                        rb_size.setChecked(false);
                        break;
                    case 1:
                        rb_name.setChecked(false);
                        rb_date.setChecked(true);
                        rb_size.setChecked(false);
                        break;
                    case 2:
                        rb_name.setChecked(false);
                        rb_date.setChecked(false);
                        rb_size.setChecked(true);
                        break;
                    default:
                        break;
                }
                switch (sort_by_direction) {
                    case 0:
                        rb_up.setChecked(true);
                        rb_down.setChecked(false);
                        break;
                    case 1:
                        rb_up.setChecked(false);
                        rb_down.setChecked(true);
                        break;
                    default:
                        break;
                }
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each known value is stored and the folder relisted. skipHistory is set
                        // before each getDir so that these refreshes add nothing to the back
                        // history.
                        switch (sort_by_type) {
                            case 0:
                                // getDir reads the preferences directly, so each value is applied
                                // before the folder is listed again.
                                filemanager_sort.putInt("sort", 0);
                                filemanager_sort.apply();
                                skipHistory = true;
                                getDir(myPath.getText().toString());
                                break;
                            case 1:
                                filemanager_sort.putInt("sort", 1);
                                filemanager_sort.apply();
                                skipHistory = true;

                                getDir(myPath.getText().toString());

                                break;
                            case 2:
                                filemanager_sort.putInt("sort", 2);
                                filemanager_sort.apply();
                                skipHistory = true;

                                getDir(myPath.getText().toString());
                                break;
                            default:
                                break;
                        }
                        switch (sort_by_direction) {
                            case 0:
                                filemanager_sort.putInt("sort_direction", 0);
                                filemanager_sort.apply();
                                skipHistory = true;

                                getDir(myPath.getText().toString());
                                break;
                            case 1:
                                filemanager_sort.putInt("sort_direction", 1);
                                filemanager_sort.apply();
                                skipHistory = true;

                                getDir(myPath.getText().toString());
                                break;
                            default:
                                break;
                        }
                        sortby_menu.dismiss();
                    }
                });
                abort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Abort keeps the stored order and does not list the folder again.
                        sortby_menu.dismiss();
                    }
                });
                rb_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each button clears the other buttons of its group and records its
                        // choice, which is stored only when OK is pressed.
                        rb_date.setChecked(false);
                        rb_size.setChecked(false);
                        sort_by_type = 0;
                    }
                });
                rb_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rb_name.setChecked(false);
                        rb_size.setChecked(false);
                        sort_by_type = 1;
                    }
                });
                rb_size.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rb_date.setChecked(false);
                        rb_name.setChecked(false);
                        sort_by_type = 2;
                    }
                });
                rb_up.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rb_down.setChecked(false);
                        sort_by_direction = 0;
                    }
                });
                rb_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rb_up.setChecked(false);
                        sort_by_direction = 1;
                    }
                });
                sortby_menu.show();

                return true;
            case R.id.new_folder:
                MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(this);
                alert.setTitle(getString(R.string.create_folder));
                alert.setMessage(getString(R.string.newfolder_msg));
                // Set an EditText view to get user input
                final EditText foldername = new EditText(this);
                foldername.setId(0);
                alert.setView(foldername);
                alert.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String folder_name = foldername.getText().toString();
                        String parentPath = myPath.getText().toString();
                        // The new folder is created inside the folder shown at the moment.
                        File new_dir = new File(parentPath + "/" + folder_name);
                        if (new_dir.exists()) {
                            Toast.makeText(getBaseContext(), getString(R.string.folder_exists), Toast.LENGTH_LONG).show();
                        } else {
                            String folder_namev = new_dir.toString();
                            Log.i("Texteditor", System.currentTimeMillis() + " " + folder_namev);
                            // The result of mkdir is not used. The existence check below decides
                            // whether the tree picker is needed instead.
                            new_dir.mkdir();
                            // Both lists get the new entry, so they keep the same length and
                            // order.
                            SaveFileManagerActivity.this.item.add(folder_name);
                            path.add(folder_namev);
                            // When the File API could not create the folder, for example on
                            // removable storage, the tree picker with request 16 creates it
                            // through the document tree.
                            if (!new_dir.exists()) {
                                final Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                                extFolderName = folder_name;
                                SaveFileManagerActivity.this.startActivityForResult(intent, 16);
                            }
                        }
                    }
                });
                alert.setNegativeButton(getString(R.string.abort), null).show();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    // Get the files listed
    private void getDir(String dirPath) {
        // Set first, because history, the saved last path and the root check below all use this
        // path.
        myPath.setText(dirPath);
        // New lists are built on each call and handed to a new adapter at the end.
        item = new ArrayList<String>();
        path = new ArrayList<String>();

        File f = new File(dirPath);
        File[] files = f.listFiles();
        // A document-tree address, a removed folder or an unreadable one has no listing and shows
        // as empty.
        if (files == null) {
            files = new File[0];
        }
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // History is kept only while reopening the last folder is enabled, which is the same
        // "lastopenedfolder" setting.
        boolean keepHistory = sp.getBoolean("lastopenedfolder", true);

        // skipHistory is a one-shot flag. A back step or a re-sort sets it so that relisting the
        // folder adds no history entry, and the first getDir that sees it clears it again.
        if (keepHistory == true) {
            if (skipHistory == false) {
                pathhistory.add(dirPath);
            } else {
                skipHistory = false;
            }
        }

        // Each listing is saved as the folder to reopen the next time the screen opens.
        editor.putString("lastopened_path", dirPath);
        editor.apply();

        // Home and up only appear below root.
        if (!dirPath.equals(root))
        {
            home.setVisibility(View.VISIBLE);
            up.setVisibility(View.VISIBLE);
        }
        else
        {
            home.setVisibility(View.GONE);
            up.setVisibility(View.GONE);

            // At root, a first row leads back to the internal storage path when onCreate found
            // only one or two volumes on API 23+.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && extDirCntMarshmallow >= 1) {
                path.add(Environment.getExternalStorageDirectory().getPath());
                item.add("Internal Storage");
            }
        }


        // "sort" picks name (0), date (1) or size (2), and "sort_direction" picks the ascending or
        // the reverse comparator. Unknown values fall back to ascending name order.
        if (sp.getInt("sort", 0) == 0) {
            if (sp.getInt("sort_direction", 0) == 0) {
                Arrays.sort(files, filecomparator);
            } else if (sp.getInt("sort_direction", 0) == 1) {
                Arrays.sort(files, filecomparatorR);
            } else {
                Arrays.sort(files, filecomparator);
            }
        } else if (sp.getInt("sort", 0) == 1) {
            if (sp.getInt("sort_direction", 0) == 0) {
                Arrays.sort(files, filecomparatorDate);
            } else if (sp.getInt("sort_direction", 0) == 1) {
                Arrays.sort(files, filecomparatorDateR);
            } else {
                Arrays.sort(files, filecomparatorDate);
            }
        } else if (sp.getInt("sort", 0) == 2) {
            if (sp.getInt("sort_direction", 0) == 0) {
                Arrays.sort(files, filecomparatorLength);
            } else if (sp.getInt("sort_direction", 0) == 1) {
                Arrays.sort(files, filecomparatorLengthR);
            } else {
                Arrays.sort(files, filecomparatorLength);
            }
        } else {
            Arrays.sort(files, filecomparator);
        }

        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            // Enabling and disabling the save button
            if (new File(dirPath).canWrite()) {
                SaveFileButton.setEnabled(true);
            }
            else if (extDirCntMarshmallow >= 1 && dirPath.startsWith("/storage/"))
            {
                if (dirPath.endsWith("enc_emulated") || dirPath.equals("/storage/self"))
                {
                    SaveFileButton.setEnabled(false);
                }
                else
                {
                    SaveFileButton.setEnabled(true);
                }
            }
            else
            {
                SaveFileButton.setEnabled(false);
            }
            // With "hiddenfiles" true, hidden entries are left out; with it false, they are shown.
            // Unreadable entries are always left out.
            if (sp.getBoolean("hiddenfiles", true)) {
                if (!file.isHidden() && file.canRead()) {
                    if (file.isDirectory()) {
                        // The encrypted emulated folder is listed only below API 23.
                        if (!file.getPath().equals("/storage/enc_emulated") || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                            path.add(file.getPath());
                            // Folders get a trailing "/" in the display name only. path keeps the
                            // plain path.
                            item.add(file.getName() + "/");
                        }
                    } else {
                        path.add(file.getPath());
                        item.add(file.getName());
                    }
                }
            } else {
                if (file.canRead()) {
                    if (file.isDirectory()) {
                        if (!file.getPath().equals("/storage/enc_emulated") || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                            path.add(file.getPath());
                            item.add(file.getName() + "/");
                        }
                    } else {
                        path.add(file.getPath());
                        item.add(file.getName());
                    }
                }
            }
        }

        // Name order descending uses the comparator that sorts files before folders, then reverses
        // both lists. Example: folders a, b and files x, y sort to x, y, a, b and end as b, a, y,
        // x, so folders still come first.
        if (sp.getInt("sort_direction", 0) == 1 && sp.getInt("sort", 0) == 0) {
            Collections.reverse(item);
            Collections.reverse(path);
        }


        // The adapter draws the item list and rebuilds each row's full path from myPath.
        lvw.setAdapter(new MyCustomAdapter(this, R.layout.filerow, item));
    }



    /**
     * Taps are resolved through path at the tapped index, which matches item after every getDir.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view,
                                final int position, long id)
        {
            final File file = new File(path.get(position));
            // A readable folder is opened; an unreadable one only shows a dialog.
            if (file.isDirectory()) {
                if (file.canRead()) {
                    getDir(path.get(position));
                }
                else
                {
                    new MaterialAlertDialogBuilder(SaveFileManagerActivity.this)
                            .setIcon(R.drawable.ic_launcher)
                            .setTitle("[" + file.getName() + "] folder can't be read!")
                            .setPositiveButton("OK", null).show();
                }
            } else {
                // media files are never offered for overwriting
                boolean isMedia = false;
                int m = 0;
                String[] accepted_files_list1file = {".jpg" , ".jpeg" , ".jpe" , ".jfif" , ".png" , ".gif" , ".tiff" , ".psd" , ".raw" , ".tga"};
                String[] accepted_files_list2file = {".3gp" , ".avi" , ".avchd" , ".divx" , ".flv" , ".h264" , ".mkv" , ".mov" , ".mpg" , ".mpeg" , ".mp4" , ".wmv" , ".xvid"};
                String[] accepted_files_list3file = {".aac" , ".mp3" , ".m4a" , ".ogg" , ".wav" , ".wma"};
                for (m = 0; m < accepted_files_list1file.length; m++)
                {
                    if (file.toString().toLowerCase().endsWith(accepted_files_list1file[m]))
                    {
                        isMedia = true;
                    }
                }
                for (m = 0; m < accepted_files_list2file.length; m++)
                {
                    if (file.toString().toLowerCase().endsWith(accepted_files_list2file[m]))
                    {
                        isMedia = true;
                    }
                }
                for (m = 0; m < accepted_files_list3file.length; m++)
                {
                    if (file.toString().toLowerCase().endsWith(accepted_files_list3file[m]))
                    {
                        isMedia = true;
                    }
                }
                // Other files can be overwritten after confirming. The tapped file is written
                // directly, ignoring the typed name and fileformat.
                if (!isMedia)
                {
                    (new MaterialAlertDialogBuilder(SaveFileManagerActivity.this))
                            .setTitle(getString(R.string.file_exists))
                            .setMessage(getString(R.string.file_exists_msg))
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {

                                    savetype=1;
                                    writeFile(file, null);
                                }
                            }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    }).show();

                }
            }
        }

    };
    // On Back Pressed
    @Override
    public void onBackPressed() {
        // With history on: if more than one entry exists, it relists the second-last with
        // skipHistory so it is not added again, then drops the last. Example: [/a, /a/b, /a/b/c]
        // shows /a/b and leaves [/a, /a/b]. With one entry, it deletes the cached c1.txt, reports
        // a cancel and closes.
        String current_path = myPath.getText().toString();
        File current=new File(current_path);
        SharedPreferences sp=getSharedPreferences("user",MODE_PRIVATE);
        boolean keepHistory=sp.getBoolean("lastopenedfolder",true);
        if (keepHistory==true){
            if (pathhistory.size()>1){
                skipHistory = true;
                getDir(pathhistory.get(pathhistory.size()-2));
                pathhistory.remove(pathhistory.size()-1);
            } else {
                new File(getCacheDir(), "c1.txt").delete();
                setResult(RESULT_CANCELED);
                finish();
            }
        } else {
            // With history off, it steps to the parent. A tree URI or /storage/emulated/0 on API
            // 23+ goes to root instead, and at root the screen closes after deleting c1.txt.
            if (!current_path.equals(root))
            {
                if (current_path.startsWith("content"))
                {
                    getDir(root);
                }
                else if (current_path.equals("/storage/emulated/0") && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                {
                    getDir(root);
                }
                else
                {
                    getDir(current.getParent());
                }
            } else {
                new File(getCacheDir(), "c1.txt").delete();
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }
    /**
     * Draws a list row for each name in item, with an icon, a size or folder label and an optional
     * modification date.
     */
    public class MyCustomAdapter extends ArrayAdapter<String> {
        public MyCustomAdapter(Context context, int resourceId, List<String> objects) {
            super(context, resourceId, objects);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;

            // Reuses a recycled row when the list offers one and inflates a new one otherwise.
            if (row == null) {
                LayoutInflater inflater = getLayoutInflater();
                row = inflater.inflate(R.layout.filerow, parent, false);
            }

            TextView textView = row.findViewById(R.id.rowtext);
            final TextView sizefiles = row.findViewById(R.id.textView4);
            textView.setText(item.get(position));
            ImageView image = row.findViewById(R.id.iconData);
            TextView modifiedlong = row.findViewById(R.id.lastmodified_filev);
            File mypathfile = new File(myPath.getText().toString());
            File directorylong;
            // The "Internal Storage" row added by getDir has no real file under /storage, so it is
            // mapped to the external storage path.
            if ((myPath.getText().toString() + "/" + item.get(position)).equals("/storage/Internal Storage")) {
                directorylong = new File(Environment.getExternalStorageDirectory().getPath());
            } else {
                // A folder's name ends with "/", and java.io.File drops that trailing separator,
                // so the joined path still names the folder.
                directorylong = new File(myPath.getText().toString() + "/" + item.get(position));
            }
            Log.i("Listing:",directorylong.toString());
            if (directorylong.isDirectory()) {
                image.setImageResource(R.drawable.ic_folder_v);
                sizefiles.setText(getString(R.string.folder));
            } else {
                if (directorylong.toString().endsWith(".txt")) {
                    image.setImageResource(R.drawable.ic_text_file);
                    long size = directorylong.length();
                    String type = "B";
                    // Sizes use integer division in steps of 1024, so values are rounded down.
                    // Example: 1536 bytes shows "1 KB", exactly 1024 shows "1024 B", and 3,000,000
                    // shows "2 MB".
                    if (size > 1024) {
                        if (size > 1024 * 1024) {
                            size = size / (1024 * 1024);
                            type = "MB";
                        } else {
                            size = size / (1024);
                            type = "KB";
                        }
                    }
                    sizefiles.setText(String.valueOf(size) + " " + type);
                } else {
                    if (item.get(position).equals(root)) {
                        image.setImageResource(R.drawable.ic_home_folder);
                    } else {
                        if (item.get(position).equals(getString(R.string.parentdir))) {
                            image.setImageResource(R.drawable.ic_upward);
                        } else {
                            image.setImageResource(R.drawable.ic_file_v);
                            long size = directorylong.length();
                            String type = "B";
                            if (size > 1024) {
                                if (size > 1024 * 1024) {
                                    size = size / (1024 * 1024);
                                    type = "MB";
                                } else {
                                    size = size / (1024);
                                    type = "KB";
                                }
                            }
                            sizefiles.setText(String.valueOf(size) + " " + type);
                        }
                    }
                }
            }
            // The "lm_fm" setting, on by default, shows each entry's last modification time.
            // German uses day-first order, and every other language uses month-first.
            if (getSharedPreferences("user", Context.MODE_PRIVATE).getBoolean("lm_fm", true)) {
                modifiedlong.setVisibility(View.VISIBLE);
                if (Locale.getDefault().getLanguage().equals("en")) {
                    modifiedlong.setText(new SimpleDateFormat("MM-dd-yyyy HH:mm:ss").format(directorylong.lastModified()));
                } else if (Locale.getDefault().getLanguage().equals("de")) {
                    modifiedlong.setText(new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(directorylong.lastModified()));
                } else {
                    modifiedlong.setText(new SimpleDateFormat("MM-dd-yyyy HH:mm:ss").format(directorylong.lastModified()));
                }
            }
            return row;
        }
    }

    /**
     * Folders before files, each group ordered by name ignoring case, A to Z.
     */
    Comparator<? super File> filecomparator = new Comparator<File>() {

        public int compare(File file1, File file2) {
            if (file1.isDirectory()) {
                if (file2.isDirectory()) {
                    return String.valueOf(file1.getName().toLowerCase()).compareTo(file2.getName().toLowerCase());
                } else {
                    return -1;
                }
            } else {
                if (file2.isDirectory()) {
                    return 1;
                } else {
                    return String.valueOf(file1.getName().toLowerCase()).compareTo(file2.getName().toLowerCase());
                }
            }
        }
    };

    /**
     * Folders before files, each group ordered by modification time, oldest first.
     */
    Comparator<? super File> filecomparatorDate = new Comparator<File>() {

        public int compare(File file1, File file2) {
            if (file1.isDirectory()) {
                if (file2.isDirectory()) {
                    return Long.valueOf(file1.lastModified()).compareTo(file2.lastModified());
                } else {
                    return -1;
                }
            } else {
                if (file2.isDirectory()) {
                    return 1;
                } else {
                    return Long.valueOf(file1.lastModified()).compareTo(file2.lastModified());
                }
            }
        }
    };

    /**
     * Folders before files. Folders are ordered by name and files by size, smallest first.
     */
    Comparator<? super File> filecomparatorLength = new Comparator<File>() {

        public int compare(File file1, File file2) {
            if (file1.isDirectory()) {
                if (file2.isDirectory()) {
                    return String.valueOf(file1.getName().toLowerCase()).compareTo(file2.getName().toLowerCase());
                } else {
                    return -1;
                }
            } else {
                if (file2.isDirectory()) {
                    return 1;
                } else {
                    return Long.valueOf(file1.length()).compareTo(file2.length());
                }
            }
        }
    };

    /**
     * Files before folders, each group by name A to Z. getDir reverses the result, giving folders
     * first and names Z to A.
     */
    Comparator<? super File> filecomparatorR = new Comparator<File>() {

        public int compare(File file1, File file2) {
            if (file1.isDirectory()) {
                if (file2.isDirectory()) {
                    return String.valueOf(file1.getName().toLowerCase()).compareTo(file2.getName().toLowerCase());
                } else {
                    return 1;
                }
            } else {
                if (file2.isDirectory()) {
                    return -1;
                } else {
                    return String.valueOf(file1.getName().toLowerCase()).compareTo(file2.getName().toLowerCase());
                }
            }
        }
    };

    /**
     * The parameters are swapped, so the second argument is compared against the first. Folders
     * still come before files, and each group is ordered newest first.
     */
    Comparator<? super File> filecomparatorDateR = new Comparator<File>() {

        public int compare(File file2, File file1) {
            if (file2.isDirectory()) {
                if (file1.isDirectory()) {
                    return Long.valueOf(file1.lastModified()).compareTo(file2.lastModified());
                } else {
                    return -1;
                }
            } else {
                if (file1.isDirectory()) {
                    return 1;
                } else {
                    return Long.valueOf(file1.lastModified()).compareTo(file2.lastModified());
                }
            }
        }
    };

    /**
     * Also uses swapped parameters: folders before files, folders by name Z to A and files largest
     * first. Example: a 2 KB file comes before a 10 B file.
     */
    Comparator<? super File> filecomparatorLengthR = new Comparator<File>() {

        public int compare(File file2, File file1) {
            if (file2.isDirectory()) {
                if (file1.isDirectory()) {
                    return String.valueOf(file1.getName().toLowerCase()).compareTo(file2.getName().toLowerCase());
                } else {
                    return -1;
                }
            } else {
                if (file1.isDirectory()) {
                    return 1;
                } else {
                    return Long.valueOf(file1.length()).compareTo(file2.length());
                }
            }
        }
    };

}
