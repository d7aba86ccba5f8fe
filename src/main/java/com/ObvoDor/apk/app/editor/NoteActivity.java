package com.ObvoDor.apk.app.editor;

/**
 * A new note: the editor started without a file, on an empty text.
 */
public class NoteActivity extends EditActivity {
}
