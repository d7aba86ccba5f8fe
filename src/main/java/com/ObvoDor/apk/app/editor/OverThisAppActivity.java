package com.ObvoDor.apk.app.editor;

import androidx.appcompat.app.AppCompatActivity;

public class OverThisAppActivity extends AppCompatActivity {
}
