/*
 * Callbacks that take a File: one for a click, one for a file that cannot be read.
 */
package com.ObvoDor.apk.app.editor;

import java.io.File;

public interface IFolderItemListener {
    public void OnCannotFileRead(File file);
    public void OnFileClicked(File file);
}
