package com.ObvoDor.apk.app.editor;

import androidx.appcompat.app.AppCompatActivity;

public class ReadOnlyTxtActivity extends AppCompatActivity {
}
