/*
 * Shows the recently used files stored in the entry table of a SQLite database, grouped under date
 * headers, and acts on them through taps, a row context menu and a search box. onCreate reads
 * every row and reverses the order. It then gives each index a Today, Yesterday, This week, This
 * month, Last month or Older header and fills RecentAdapter, whose name and path lists are this
 * activity's items and paths. Finally it wraps that adapter in SimpleSectionedRecyclerViewAdapter.
 * Opening a context menu stores the row's name, path and position through getFileNameToActivity,
 * and onContextItemSelected acts on those fields. Opening a file deletes its row and inserts it
 * again with the current time, so on the next load it falls under Today.
 */
package com.ObvoDor.apk.app.editor;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

public class RecentUsedActivity extends AppCompatActivity implements RecentAdapter.sendToThisActivity {

    /**
     * Shared with recentAdapter, which appends to them, so they hold exactly the rows on screen;
     * getListState and onItemClick read them.
     */
    ArrayList<String> items = new ArrayList<>();
    ArrayList<String> paths = new ArrayList<>();
    /**
     * Raw rows read from the database in onCreate. moddates holds the lastmodified milliseconds
     * for the same index.
     */
    ArrayList<String> fn = new ArrayList<>();
    ArrayList<String> fp = new ArrayList<>();
    ArrayList<Long> moddates = new ArrayList<>();
    ArrayList<Integer> ilist = new ArrayList<>();
    CheckBox readonly;
    SearchView searchView;
    /**
     * file_name and file_path hold the entry whose context menu is open, as set by
     * getFileNameToActivity.
     */
    String file_name, file_path, filePath, fileName, fileDirectoryPath;
    int counti = 0;
    /**
     * Adapter position of that same entry, used to drop the row from the list after a delete or a
     * removal.
     */
    int posi = 0;
    RecyclerView ListItems;
    TextView no_recent_info;
    ImageView no_recent;
    RecentAdapter recentAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        //Get preferences
        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        Log.i("DarkMode", String.valueOf(sharedPreferences.getBoolean("nightmode", false)));
        boolean NightModeEnabled = sharedPreferences.getBoolean("nightmode", false);

        //Load theme
        ThemeLoader themeLoader = new ThemeLoader(this);
        if (themeLoader.isAmoledmode()) {
            themeLoader.loadAMOLEDTheme(false);
        }       
        setContentView(R.layout.activity_recent_used);

        //Setup vars
        ListItems = findViewById(R.id.recentlist);
        readonly = findViewById(R.id.onlyread);
        ActionBar actionBar = getSupportActionBar();
        no_recent = findViewById(R.id.nohistory);
        no_recent_info = findViewById(R.id.nohistorytxt);

        //Show back button
        actionBar.setDisplayHomeAsUpEnabled(true);

        //Setup preferences
        SharedPreferences usedfiles = getSharedPreferences("recently-used", Context.MODE_PRIVATE);
        SharedPreferences.Editor put_path = usedfiles.edit();

        //Setup database
        RecentUsedDbHelper helper = new RecentUsedDbHelper(getBaseContext());

        //Setup recyclerview
        ListItems.setHasFixedSize(true);
        ListItems.setLayoutManager(new LinearLayoutManager(this));


        // The adapter receives items and paths themselves, so its add calls below fill these
        // activity lists.
        recentAdapter = new RecentAdapter(this, items, paths);

       List<SimpleSectionedRecyclerViewAdapter.Section> sections = new ArrayList<>();
       // sections is still empty here, so this array has length zero, and toArray below then
       // allocates an array of the right size.
       SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];
       // Wraps recentAdapter and shows header rows from R.layout.section at the positions later
       // passed to setSections.
       SimpleSectionedRecyclerViewAdapter simpleSectionedRecyclerViewAdapter = new SimpleSectionedRecyclerViewAdapter(this, R.layout.section, R.id.section_text, recentAdapter);



        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();

        //Set adapter
        ListItems.setAdapter(simpleSectionedRecyclerViewAdapter);
        // Must be set before any row can be tapped or long-pressed, because the adapter calls this
        // listener without a null check.
        recentAdapter.setSendToThisActivity(this);

        //Names of datas
        String[] projection = {
                "_id",
                "name",
                "path",
                "lastmodified"
        };



        String selection = null;

        // There is no WHERE clause and no sort order, so every row comes back in whatever order
        // SQLite returns it.
        Cursor cursor = sqLiteDatabase.query(
                "entry",   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                null,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null               // The sort order
        );

        //Read entries
        while (cursor.moveToNext()) {
            String name = cursor.getString((cursor.getColumnIndex("name")));
            String pathstr = cursor.getString(cursor.getColumnIndex("path"));
            Long dateModl = cursor.getLong(cursor.getColumnIndex("lastmodified"));
            moddates.add(dateModl);
            fn.add(name);
            fp.add(pathstr);

        }
        cursor.close();
        // Reversing all three lists together keeps them aligned, and the row read last becomes
        // index 0 at the top of the list.
        Collections.reverse(fn);
        Collections.reverse(fp);
        Collections.reverse(moddates);

        // Each flag turns 1 once its header has been added, so every header appears once, at the
        // first index whose date falls in that group.
        int todayAdded = 0;
        int yesterdayAdded = 0;
        int thisWeekAdded = 0;
        int thisMonthAdded = 0;
        int lastMonthAdded = 0;
        int older = 0;


        for (int i = 0; i < fn.size(); i++) {
            //Date infos
            Long initialDate = moddates.get(i);
            Date d = new Date(initialDate);
            Date today = new Date(System.currentTimeMillis());
            // These patterns use the default locale and time zone; ww is the week of the year as
            // that locale counts it.
            SimpleDateFormat dayf = new SimpleDateFormat("dd");
            SimpleDateFormat weekf = new SimpleDateFormat("ww");
            SimpleDateFormat monthf = new SimpleDateFormat("MM");
            SimpleDateFormat yearf = new SimpleDateFormat("yyyy");
            int todayDay = Integer.parseInt(dayf.format(today));
            int todayMonth = Integer.parseInt(monthf.format(today));
            int todayYear = Integer.parseInt(yearf.format(today));
            int todayWeek = Integer.parseInt(weekf.format(today));
            int weekOfFile = Integer.parseInt(weekf.format(d));
            int dayOfFile = Integer.parseInt(dayf.format(d));
            int monthOfFile = Integer.parseInt(monthf.format(d));
            int yearOfFile = Integer.parseInt(yearf.format(d));
            // Plain subtraction: on day 1 yesterday is 0, and in January lastmonth is 0. Neither
            // pattern ever yields 0, so those files skip the Yesterday or Last month header and
            // fall further down the chain.
            int yesterday = todayDay - 1;
            int lastmonth = todayMonth - 1;

            //Log stuff
            Log.d("Date infos", String.valueOf(todayDay) + String.valueOf(todayWeek) + " " + String.valueOf(todayMonth) + " " + String.valueOf(todayYear) + " " + String.valueOf(dayOfFile) + " " + String.valueOf(weekOfFile) + " " + String.valueOf(monthOfFile) + " " + String.valueOf(yearOfFile));

            // The checks run from the newest group to the oldest and stop at the first match.
            // Example, with today being day 10: a file from day 9 of the same month and year goes
            // to Yesterday. A file from day 10 of the previous month fails the day, week and month
            // tests and goes to Last month.
            if (todayDay == dayOfFile && todayMonth == monthOfFile && todayYear == yearOfFile) {
                //Today

                if (todayMonth == monthOfFile) {
                    if (todayYear == yearOfFile) {

                        if (todayAdded == 0) {
                            sections.add(new SimpleSectionedRecyclerViewAdapter.Section(i, getString(R.string.sec_today)));
                            todayAdded = 1;
                        }


                    }
                }

            } else {
                if (yesterday == dayOfFile && todayMonth == monthOfFile && todayYear == yearOfFile) {
                    //Yesterday
                    if (todayMonth == monthOfFile) {
                        if (todayYear == yearOfFile) {

                            if (yesterdayAdded == 0) {
                                sections.add(new SimpleSectionedRecyclerViewAdapter.Section(i, getString(R.string.sec_yesterday)));
                                yesterdayAdded = 1;
                            }


                        }
                    }

                } else {
                    // Compares only the week number and the year. For example, a file three days
                    // old that is neither today nor yesterday, but falls in the same week of the
                    // year, lands here.
                    if (weekOfFile == todayWeek && todayYear == yearOfFile) {
                        //This week
                        if (todayYear == yearOfFile) {
                            if (thisWeekAdded == 0) {
                                sections.add(new SimpleSectionedRecyclerViewAdapter.Section(i, getString(R.string.sec_this_week)));
                                thisWeekAdded = 1;
                            }

                        }
                    } else {
                        if (todayMonth == monthOfFile && todayYear == yearOfFile) {
                            //This month
                            if (todayYear == yearOfFile) {
                                if (thisMonthAdded == 0) {
                                    sections.add(new SimpleSectionedRecyclerViewAdapter.Section(i, getString(R.string.sec_this_month)));
                                    thisMonthAdded = 1;

                                }

                            }
                        } else {
                                // Matches only the month before, in the same year; a file from the
                                // previous December seen in January has a different year and goes
                                // to Older.
                                if (lastmonth == monthOfFile && todayYear == yearOfFile) {
                                    //Last-Month
                                    if (lastmonth > 0) {
                                        if (todayYear == yearOfFile) {
                                            if (lastMonthAdded == 0) {
                                                sections.add(new SimpleSectionedRecyclerViewAdapter.Section(i, getString(R.string.sec_last_month)));
                                                lastMonthAdded = 1;
                                            }
                                        }
                                    }
                                } else {
                                    // Entries from this or an earlier year open the Older header.
                                    if (yearOfFile <= todayYear) {
                                        //Older
                                        if (older == 0) {
                                            sections.add(new SimpleSectionedRecyclerViewAdapter.Section(i, getString(R.string.sec_older)));
                                            older = 1;
                                        }
                                    }
                                }

                            }

                        }

                    }

                }

        }

               // Runs after the headers were computed from the same indexes, so a header's index
               // equals the adapter position of its group's first entry. Each add appends to items
               // and paths, and since the lists start empty, i is always the end index.
               for (int i = 0; i < fn.size(); i++) {

                   recentAdapter.add(fn.get(i), fp.get(i), i);
               }



        // Hands over the collected headers, each carrying the index of the first entry in its
        // group.
        simpleSectionedRecyclerViewAdapter.setSections(sections.toArray(dummy));
        // Shows the empty-history image and text when no entries were loaded.
        getListState();


        registerForContextMenu(ListItems);


    }

    //Handle context menu selection
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Every case acts on file_name, file_path and posi, which the adapter set through
        // getFileNameToActivity when this menu was built.
        switch (item.getItemId()) {
            //Open in editor
            case R.id.Open:
                File fileName = new File(file_path);
                String file_content;
                try (BufferedReader bufferedReader = new BufferedReader(new FileReader(fileName))) {


                    while ((file_content = bufferedReader.readLine()) != null) {

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Deleting the row by path before inserting leaves the file with a single entry,
                // stamped with the current time.
                Intent intent = new Intent(this, EditActivity.class);
                intent.putExtra("filepath", file_path);
                RecentUsedDbHelper helper = new RecentUsedDbHelper(getBaseContext());
                SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("name", file_name);
                cv.put("path", file_path);
                cv.put("lastmodified", System.currentTimeMillis());
                sqLiteDatabase.delete("entry", "path=?", new String[]{file_path});
                sqLiteDatabase.insert("entry", null, cv);
                helper.close();

                startActivity(intent);
                finish();


                return true;


            //Open read-only or in the HTML viewer
            case R.id.OpenRO:
                File fileName1 = new File(file_path);
                String file_content1;
                StringBuilder stringBuilder1 = new StringBuilder();
                // Reads the whole file and adds a newline after each line. A read failure is only
                // printed, and the content read so far is kept.
                try (BufferedReader bufferedReader = new BufferedReader(new FileReader(fileName1))) {



                    while ((file_content1 = bufferedReader.readLine()) != null) {
                        stringBuilder1.append(file_content1);
                        stringBuilder1.append('\n');
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // .html and .xml files go to HTMLViewerActivity with both the text and the path;
                // every other file goes to ReadOnlyTxtActivity with the path only.
                if (file_name.endsWith(".html") || file_name.endsWith(".xml")) {

                    Intent intent2 = new Intent(this, HTMLViewerActivity.class);
                    intent2.putExtra("content", stringBuilder1.toString());
                    intent2.putExtra("htmlfileuri", file_path);
                    startActivity(intent2);
                    finish();

                } else {
                    Intent intent2 = new Intent(this, ReadOnlyTxtActivity.class);
                    intent2.putExtra("filepath", file_path);
                    startActivity(intent2);
                    finish();

                }


                //Save changes to database
                 RecentUsedDbHelper helper1 = new RecentUsedDbHelper(getBaseContext());
                 // finish only schedules the close, so this database update still runs after the
                 // viewer has been started.
                 SQLiteDatabase sqLiteDatabase1 = helper1.getReadableDatabase();
                 ContentValues cv1 = new ContentValues();
                 cv1.put("name", file_name);
                 cv1.put("path", file_path);
                 cv1.put("lastmodified", System.currentTimeMillis());
                 sqLiteDatabase1.delete("entry", "path=?", new String[]{file_path});
                 sqLiteDatabase1.insert("entry", null, cv1);
                 helper1.close();

                return true;

            case R.id.Properties:
                //Properties
                File file = new File(file_path);
                // Size in bytes; File.length gives 0 when the file does not exist.
                long length = file.length();
                Date d = new Date(file.lastModified());
                SimpleDateFormat dateFormat = null;
                // English and every language other than German get month-first dates; German gets
                // day.month.year.
                if (Locale.getDefault().getLanguage().equals("en")) {
                    dateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                } else {
                    if (Locale.getDefault().getLanguage().equals("de")) {
                        dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
                    } else {
                        dateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                    }
                }

                String date = dateFormat.format(d);
                float number = length;
                String type;
                // The byte count picks the unit: 1024 stays 1024 B, 1536 becomes 1.5 KB and
                // 3145728 becomes 3 MB.
                if (length <= 1024) {
                    type = "B";
                } else if (length > 1024 && length <= 1048576) {
                    number = number / 1024;
                    type = "KB";
                } else {
                    length = length / 1048576;
                    number = number / 1048576;
                    type = "MB";
                }
                boolean isTXTFile = false;
                if (file_path.toString().endsWith(".txt")) {
                    isTXTFile = true;
                } else {
                    isTXTFile = false;
                }
                // Shows up to two decimals in the default locale, so 1.234 KB shows as 1.23 KB,
                // with a comma as the separator under German.
                NumberFormat nF = NumberFormat.getNumberInstance();
                nF.setMinimumFractionDigits(0);
                nF.setMaximumFractionDigits(2);
                String formattedSize = nF.format(number);

                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(RecentUsedActivity.this);
                View sheetView = RecentUsedActivity.this.getLayoutInflater().inflate(R.layout.property_sheet, null);
                mBottomSheetDialog.setContentView(sheetView);

                //Views
                TextView filename = sheetView.findViewById(R.id.filename_view);
                TextView lastModified = sheetView.findViewById(R.id.lastmodified_view);

                TextView filepath = sheetView.findViewById(R.id.filepath_view);

                TextView sizeinfo = sheetView.findViewById(R.id.sizeinfo);

                ImageView filetype = sheetView.findViewById(R.id.filetype_sym);

                // Set fileinfos
                sizeinfo.setText(formattedSize + " " + type);
                lastModified.setText(date);
                filepath.setText(file.getPath());
                filename.setText(file.getName());
                // Only paths ending in .txt get the text-file icon.
                if (file.toString().endsWith(".txt")) {
                    filetype.setImageResource(R.drawable.ic_text_file);
                } else {
                    filetype.setImageResource(R.drawable.ic_file_v);
                }
                mBottomSheetDialog.setCancelable(true);
                mBottomSheetDialog.show();


                return true;

            case R.id.del:
                //Delete file
                AlertDialog.Builder delete = new AlertDialog.Builder(this);
                delete.setTitle(getString(R.string.del));
                delete.setMessage(getString(R.string.del_msg) + "\n" + file_path + "\n" + getString(R.string.warning_del));
                delete.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // This runs only on the positive button. It removes the file from disk,
                        // then its database row, then the list row captured when the menu opened.
                        // A file that stays on disk keeps its row and list entry.
                        File fdelete = new File(file_path);
                        if (!fdelete.delete() && fdelete.exists()) {
                            return;
                        }

                        RecentUsedDbHelper helper = new RecentUsedDbHelper(getBaseContext());
                        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();

                        sqLiteDatabase.delete("entry", "path=?", new String[]{file_path});
                        helper.close();
                        recentAdapter.remove(posi);
                        getListState();

                    }
                });
                // The No button has no listener, so it only closes the dialog.
                delete.setNegativeButton(getString(R.string.no), null).show();

                return true;

            case R.id.deleteFromList:
                //Remove from recent list
                RecentUsedDbHelper helper12 = new RecentUsedDbHelper(getBaseContext());
                SQLiteDatabase sqLiteDatabase12 = helper12.getReadableDatabase();
                sqLiteDatabase12.delete("entry", "path=?", new String[]{file_path});
                helper12.close();
                recentAdapter.remove(posi);
                getListState();


                return true;



            case R.id.sendmsg:

                File messages = new File(file_path);
                // Sends the path as text under the messageM extra, not the file contents.
                Intent sendIntent = new Intent(this, SendTextAsMailActivity.class);
                sendIntent.putExtra("messageM", messages.toString());
                startActivity(sendIntent);


                return true;


            case R.id.sharenoopen:
                File messages1 = new File(file_path);
                StringBuilder stringBuilder = new StringBuilder();
                String values;
                // Reads the file line by line, as in the read-only case, then shares the text
                // itself as text/plain through a chooser.
                try (BufferedReader bufferedReader = new BufferedReader(new FileReader(messages1))) {


                    while ((values = bufferedReader.readLine()) != null) {
                        stringBuilder.append(values);
                        stringBuilder.append('\n');
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String sharemessage = stringBuilder.toString();

                //Share without open
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, sharemessage);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)));

                return true;

            default:
                return super.onContextItemSelected(item);
        }


    }


    /**
     * Checks items, which the adapter shares, so the result reflects adds and removes made through
     * recentAdapter.
     */
    public void getListState() {
        if (items.size() == 0) {
            no_recent.setVisibility(View.VISIBLE);
            no_recent_info.setVisibility(View.VISIBLE);
        } else {
            no_recent.setVisibility(View.GONE);
            no_recent_info.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_search_file_recent, menu);

        //Search
        final MenuItem searchItem = menu.findItem(R.id.action_search1);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting opens SearchFileActivity with the typed text; returning false leaves
                // SearchView's own submit handling in place.
                Intent searchIntent = new Intent(getBaseContext(), SearchFileActivity.class);
                searchIntent.putExtra("query", searchView.getQuery().toString());
                startActivity(searchIntent);
                return false;

            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does nothing, and the list is not filtered.
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen, and the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void getFileNameToActivity(int position, String file_name, String file_path) {
        // Called by the adapter while a row's context menu is being built; stores the entry that
        // onContextItemSelected will act on.
        this.file_name = file_name;
        this.file_path = file_path;
        this.posi = position;
    }

    @Override
    public void onItemClick(int position, String file_name, String file_path) {
        //Open file
        RecentUsedDbHelper helper = new RecentUsedDbHelper(getBaseContext());

        // Takes the name and path from items and paths at this position rather than from the
        // parameters, which the adapter drew from the same lists.
        File fileName = new File(paths.get(position));
        String path = paths.get(position);
        String file_content;
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(fileName))) {

            while ((file_content = bufferedReader.readLine()) != null) {

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The read-only checkbox picks the target, ReadOnlyTxtActivity when checked and
        // EditActivity otherwise. In both cases the entry's row is replaced with one stamped with
        // the current time.
        if (readonly.isChecked()) {

            Intent intent = new Intent(getBaseContext(), ReadOnlyTxtActivity.class);
            intent.putExtra("filepath", path);
            SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("name", items.get(position));
            cv.put("path", paths.get(position));
            cv.put("lastmodified", System.currentTimeMillis());
            sqLiteDatabase.delete("entry", "path=?", new String[]{paths.get(position)});
            sqLiteDatabase.insert("entry", null, cv);

            startActivity(intent);
        } else {
            SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("name", items.get(position));
            cv.put("path", paths.get(position));
            cv.put("lastmodified", System.currentTimeMillis());
            sqLiteDatabase.delete("entry", "path=?", new String[]{paths.get(position)});
            sqLiteDatabase.insert("entry", null, cv);

            Intent intent = new Intent(getBaseContext(), EditActivity.class);
            intent.putExtra("filepath", path);
            startActivity(intent);

        }
        // Closes the helper once either branch is done, then closes this screen.
        helper.close();
        finish();
    }



    public static class ViewHolder {
        public TextView textView;
    }

    /**
     * ArrayAdapter over recentrow rows whose text comes from the activity's items and paths by
     * position, not from the objects passed to the constructor.
     */
    public class MyCustomAdapter extends ArrayAdapter<String> {
        private LayoutInflater mInflater;
        private ArrayList<String> mData = new ArrayList<>();
        private TreeSet<Integer> mSeparatorsSet = new TreeSet<>();

        private static final int TYPE_ITEM = 0;
        private static final int TYPE_SEPARATOR = 1;
        private static final int TYPE_MAX_COUNT = 2;

        public MyCustomAdapter(Context context, int id, List<String> objects) {
            super(context, id, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row only when there is no recycled view to reuse.
            if (convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                convertView = inflater.inflate(R.layout.recentrow, parent, false);
            }

            TextView mainTitle = convertView.findViewById(R.id.rowtext);
            TextView subTitle = convertView.findViewById(R.id.recenturi);
            mainTitle.setText(items.get(position));
            subTitle.setText(paths.get(position));
            notifyDataSetChanged();
            ImageView filei = convertView.findViewById(R.id.iconData);
            if (items.size() > 0) {
                filei.setImageResource(R.drawable.ic_history_file);
            }
            return convertView;
        }
    }
}
