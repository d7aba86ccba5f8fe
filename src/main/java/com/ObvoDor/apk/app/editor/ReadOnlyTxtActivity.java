package com.ObvoDor.apk.app.editor;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.IOException;

/**
 * Read-only viewer: shows the text of the file in "filepath", or of the content URI in
 * "android11_file", with the editor's text settings and syntax colours. It never writes the file.
 */
public class ReadOnlyTxtActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_only_txt);
        CodeTextViewer viewer = findViewById(R.id.readonly_text);
        String path = getIntent().getStringExtra("filepath");
        Uri uri;
        String name;
        if (path != null) {
            uri = Uri.fromFile(new File(path));
            name = new File(path).getName();
        } else {
            uri = Uri.parse(getIntent().getStringExtra("android11_file"));
            name = DocumentFile.fromSingleUri(this, uri).getName();
        }
        setTitle(name);

        String text = "";
        try {
            text = EditActivity.read(getContentResolver().openInputStream(uri));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Settings first: auto-links are applied when the text is set.
        EditActivity.applyTextSettings(this, viewer);
        // parseRO and clearHighlightRO need Spannable text in the view.
        viewer.setText(text, TextView.BufferType.SPANNABLE);
        String language = SyntaxHighlighter.languageOf(name);
        if (language != null) {
            SyntaxHighlighter highlighter = new SyntaxHighlighter();
            highlighter.setProgrammingLanguage(language);
            highlighter.setDarkTheme((getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
            highlighter.clearHighlightRO(viewer);
            highlighter.parseRO(new SpannableString(viewer.getText()), viewer);
        }
    }
}
