/*
 * An activity that lets the user pick the editor font and previews it. The list holds the 13
 * built-in faces at positions 0–12, whose fpath entries are their indexes as strings. On API 29
 * and below it adds the .ttf and .otf files found in the fonts folder of external storage, and
 * their fpath entries are full paths. Each list position is the same number applyFont uses.
 * Picking a row comes back through getValueToTheActivity, which updates the preview and val. Done
 * writes "font" and "fontp" to the "user" preferences and finishes with result code 64.
 */
package com.ObvoDor.apk.app.editor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.elevation.SurfaceColors;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class FontChooser extends AppCompatActivity implements SimpleAdapter.sendToThisActivity {

    /**
     * fpath and fontst are parallel: the same index gives a row's path key and its shown name.
     */
    ArrayList<String> fpath = new ArrayList<String>();
    ArrayList<String> fontst = new ArrayList<String>();
    SimpleAdapter mAdapter;
    RecyclerView mRecyclerView;
    String[] defvalues;
    public TextView font_preview;



    public void setFontPreview(int index) {

    }

    /**
     * The list position of the current choice. It starts at 0 and changes only in updateValue, and
     * Done saves whatever it holds.
     */
    int val = 0;


    SharedPreferences.Editor e;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(SurfaceColors.SURFACE_2.getColor(this));

        // sp and userPrefs below both read the same "user" preferences file.
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        ThemeLoader loader = new ThemeLoader(this);
        if (loader.isAmoledmode()) {
            loader.loadAMOLEDTheme(false);
        }


        setContentView(R.layout.activity_font_chooser);
        mRecyclerView = findViewById(R.id.fontslist);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        font_preview = findViewById(R.id.textView17);


        SharedPreferences userPrefs = getSharedPreferences("user", MODE_PRIVATE);
        Log.i("DarkMode",String.valueOf(sp.getBoolean("nightmode", false)));
        sp.getBoolean("nightmode", false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);

        // The order must match applyFont's branches: position 3 is Lato, 12 is Outfit, and so on.
        // Storing "0"–"12" in fpath lets a saved built-in "fontp" match its own index later.
        defvalues = new String[]{getString(R.string.default_font), "Serif", "Droid Mono", "Lato", "Roboto Mono", "Raleway", "Montserrat", "Fira Sans", "Fira Code", "Inconsolata", "Barlow", "JetBrains Mono", "Outfit"};
        for (int i = 0; i < defvalues.length; i++) {
            fontst.add(defvalues[i]);
            fpath.add(String.valueOf(i));
        }


        List<SimpleSectionedRecyclerViewAdapter.Section> sections =
                new ArrayList<SimpleSectionedRecyclerViewAdapter.Section>();

        // Q is API 29. Newer versions list only the built-in faces.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            //Load font files from external storage, sorted by name
            File mypath = new File(Environment.getExternalStorageDirectory() + "/fonts");
            if (!mypath.exists()) {
                mypath.mkdir();
            }
            File[] files = mypath.listFiles();
            if (files != null) {
                // Sorts by name, ignoring case, so "a.ttf" comes before "B.otf".
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        return o1.getName().toLowerCase().compareToIgnoreCase(o2.getName().toLowerCase());
                    }
                });
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    // The suffix test is case-sensitive, so a file ending in ".TTF" is not listed.
                    if (file.getPath().endsWith(".ttf") | file.getPath().endsWith(".otf")) {
                        fontst.add(file.getName());
                        fpath.add(file.getPath());
                    }


                }
            }
        }


        // The adapter only sees the names. The positions it reports back are indexes into both
        // fontst and fpath.
        mAdapter = new SimpleAdapter(this, fontst);

        // sections is never filled, so an empty array is handed to the sectioned adapter.
        SimpleSectionedRecyclerViewAdapter.Section[] dummyS = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];

        SimpleSectionedRecyclerViewAdapter mSectionedAdapter = new
                SimpleSectionedRecyclerViewAdapter(this, R.layout.section, R.id.section_text, mAdapter);
        mSectionedAdapter.setSections(sections.toArray(dummyS));
        mAdapter.setSendToThisActivity(this);
        //Add your adapter to the sectionAdapter
        mRecyclerView.setAdapter(mSectionedAdapter);

        // The saved "fontp" is matched against every fpath entry, and the last match becomes the
        // index. For example, a saved path that is now the second font file gives index "14".
        String index = userPrefs.getString("font", "");
        String path = userPrefs.getString("fontp", "");
        boolean pathcorrect = false;
        for(int i=0;i<fpath.size();i++) {
            Log.i("Font","search at: "+String.valueOf(i));
            if(fpath.get(i).equals(path)) {
                index = String.valueOf(i);
                Log.i("Font","found at "+String.valueOf(i));
                pathcorrect = true;
            }
        }

        // If nothing matches, the first entry is preselected. This covers an unset "fontp",
        // because no entry is empty, and a font file that is no longer there.
        if(!pathcorrect) {
            index = "0";
        }

        if (index.equals("")) {
            //Font preference not set
            Log.d("Font", userPrefs.getString("font", ""));
            mAdapter.onPrefDataGet(index);
        } else if (index.equals("S")) {
            //Invalid font prefernece
            mAdapter.onPrefDataGet("0");
            Log.e("Font", "Invalid font");
        } else {
            //Preferences setted
            Log.d("Font", userPrefs.getString("font", ""));
            mAdapter.onPrefDataGet(index);
        }
    }



    @Override
    public void getValueToTheActivity(int pos) {
        updateValue(pos);
    }
    /**
     * Applies the typeface for a list position to the preview and keeps it in val for Done.
     */
    private void updateValue(int value) {
        this.val = value;
        // Only positions above 12 are file entries, so only they pass a path.
        applyFont(this, font_preview, value, value > 12 ? fpath.get(value) : null);
    }

    /**
     * Sets the typeface of a font index on a text view; the editor passes the stored "font" and
     * "fontp". 0–2 are system faces, 3–12 are bundled assets, and anything above 12 is loaded from
     * the file fontp.
     */
    static void applyFont(Context context, TextView font_preview, int value, String fontp) {
        if (value == 0) {
            font_preview.setTypeface(Typeface.DEFAULT);
        } else if (value == 1) {
            font_preview.setTypeface(Typeface.SERIF);
        } else if (value == 2) {
            font_preview.setTypeface(Typeface.MONOSPACE);
        } else if (value == 3) {
            // Each call loads the typeface from the APK assets again.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "Lato-Regular.ttf");
            font_preview.setTypeface(font);
        } else if (value == 4) {
            Typeface font = Typeface.createFromAsset(context.getAssets(), "RobotoMono-Regular.ttf");
            font_preview.setTypeface(font);
        } else if (value == 5) {
            Typeface font = Typeface.createFromAsset(context.getAssets(), "Raleway-Regular.ttf");
            font_preview.setTypeface(font);
        } else if (value == 6) {
            Typeface font = Typeface.createFromAsset(context.getAssets(), "Montserrat-Regular.otf");
            font_preview.setTypeface(font);
        } else if (value == 7) {
            Typeface font = Typeface.createFromAsset(context.getAssets(), "FiraSans-Regular.ttf");
            font_preview.setTypeface(font);
        } else if (value == 8) {
            Typeface font = Typeface.createFromAsset(context.getAssets(), "FiraCode-Regular.otf");
            font_preview.setTypeface(font);
        } else if (value == 9) {
            Typeface font = Typeface.createFromAsset(context.getAssets(), "Inconsolata-Regular.ttf");
            font_preview.setTypeface(font);
        } else if (value == 10) {
            Typeface font = Typeface.createFromAsset(context.getAssets(), "Barlow-Regular.ttf");
            font_preview.setTypeface(font);
        } else if (value == 11) {
            Typeface font = Typeface.createFromAsset(context.getAssets(), "JetBrainsMono-VariableFont_wght.ttf");
            font_preview.setTypeface(font);
        } else if (value == 12) {
            Typeface font = Typeface.createFromAsset(context.getAssets(), "Outfit-Regular.ttf");
            font_preview.setTypeface(font);
        } else if (value > 12) {
            // Positions above 12 expect fontp to be a readable font file path.
            Log.i("Font manager", fontp);
            Typeface font = Typeface.createFromFile(fontp);
            font_preview.setTypeface(font);
        } else {
            Log.w("Texteditor:", String.valueOf(System.currentTimeMillis()) + "Setting not found");
            font_preview.setTypeface(Typeface.DEFAULT);
            Log.i("Texteditor:", String.valueOf(System.currentTimeMillis()) + "Font changed to: " + value);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fontmanager, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        SharedPreferences userPrefs = getSharedPreferences("user", MODE_PRIVATE);
        userPrefs.edit();
        switch (id) {
            // Closing from the toolbar leaves the saved preferences unchanged.
            case android.R.id.home: {
                finish();
                break;
            }
            // Saves the index and its fpath entry. Picking Lato stores "3" and "3", and picking
            // the first font file stores "13" and its full path. Result code 64 lets the caller
            // tell that a font was chosen.
            case R.id.done: {
                SharedPreferences.Editor editor = userPrefs.edit();
                editor.putString("font", String.valueOf(val));
                editor.putString("fontp", fpath.get(val));
                editor.apply();
                Intent resultIntent = new Intent();
                setResult(64, resultIntent);
                finish();
                break;
            }

        }

        return super.onOptionsItemSelected(item);
    }


}
