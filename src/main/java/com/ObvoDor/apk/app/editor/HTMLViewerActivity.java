/*
 * An activity that displays an HTML file in a zoomable WebView. The file comes either from an
 * ACTION_VIEW intent that carries a type, using the data Uri's path, or from the "htmlfileuri"
 * extra. Only the first case sets filep and only the second sets fileg. The floating button reads
 * that same file as plain text, opens it in EditActivity and closes the viewer.
 */
package com.ObvoDor.apk.app.editor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.elevation.SurfaceColors;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class HTMLViewerActivity extends AppCompatActivity {
    WebView htmlview;
    String pth;
    String tx;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeLoader loader = new ThemeLoader(this);
        if (loader.isAmoledmode()) {
            loader.loadAMOLEDTheme(true);
        }
        getWindow().setStatusBarColor(SurfaceColors.SURFACE_2.getColor(this));
        setContentView(R.layout.activity_htmlviewer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(SurfaceColors.SURFACE_2.getColor(this));
        WebView view = findViewById(R.id.webView);
        Intent shareIntent = getIntent();
        String action = shareIntent.getAction();
        String type = shareIntent.getType();
        Intent intent = getIntent();

        // A plain WebViewClient makes links load inside this WebView instead of being handed to
        // another app.
        view.setWebViewClient(new WebViewClient());
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        view.getSettings().setBuiltInZoomControls(true);
        view.getSettings().setDisplayZoomControls(false);
        // An ACTION_VIEW intent without a type falls through to the extra path.
        if (Intent.ACTION_VIEW.equals(action) && type != null) {
            Log.i("Texteditor",System.currentTimeMillis()+ " file from another app received");
            String filePath = shareIntent.getData().getPath();
            view.loadUrl("file://"+filePath);
            filep = filePath;
        }else {
            view.loadUrl("file:///"+ intent.getStringExtra("htmlfileuri"));
            fileg = intent.getStringExtra("htmlfileuri");
        }

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                readPlaintext();
            }
        });
    }
    String fileg;
    String filep;
    /**
     * Reads from filep when it is set, otherwise from fileg. Lines are joined with '\n', so CRLF
     * becomes LF and the text always ends with a newline. A read error leaves the viewer open and
     * the editor unopened.
     */
    private void readPlaintext() {
        File path;
        if(filep != null) {
            path = new File(filep);
            Log.v("Open file: ", filep);
        }else {
            path = new File(fileg);
            Log.v("Open file: ", fileg);
        }
         StringBuilder fileContents = new StringBuilder();
         try (BufferedReader reader = new BufferedReader(new FileReader(path)))
         {
          String line;
          while ((line = reader.readLine()) != null)
          {
            // converting all lines from TXT file into one string buffer object.
                fileContents.append(line).append('\n');
            }
         }
         catch (IOException e)
         {
           e.printStackTrace();
           return;
          }

        tx = fileContents.toString();
        Intent intent = new Intent(getBaseContext(), EditActivity.class);
        intent.putExtra("readonly_to_readwrite", tx);
        // filep is null when the viewer was opened through "htmlfileuri", so the editor gets a
        // path only for files received with ACTION_VIEW.
        intent.putExtra("filepath", filep);
        startActivity(intent);
        // The viewer is finished, so pressing back in the editor does not return here.
        finish();
        Log.i("Texteditor",System.currentTimeMillis()+ " File from another app received");
    }
}
