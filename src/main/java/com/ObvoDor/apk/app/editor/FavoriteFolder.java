package com.ObvoDor.apk.app.editor;

import android.content.Context;
import android.view.SubMenu;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Keeps favorite folders in favfolder.prop in the app's files directory. Each property maps a key
 * to a folder path, and the menu items for these folders use IDs starting at 100.
 */
public class FavoriteFolder  {


    Properties prop = new Properties();
    SubMenu subMenu;
    InputStream input = null;
    OutputStream output = null;
    ArrayList<String> folders = new ArrayList<String>();
    ArrayList<String> folderPaths = new ArrayList<String>();
    Context global;

    /**
     * Loads favfolder.prop if it exists; with no file both lists stay empty. folders holds the
     * keys and folderPaths holds the values, paired by index.
     */
    public FavoriteFolder(SubMenu subMenu, Context global) {
        this.subMenu = subMenu;
        this.global = global;
        File pr = new File(global.getFilesDir(),"favfolder.prop");
        if(!pr.exists()) return;
        try {
            input = new FileInputStream(pr);

            // Lade eine .properties Datei
            prop.load(input);
            // stringPropertyNames has no fixed order, so the key order taken here is what defines
            // each folder's index.
            folders.addAll(prop.stringPropertyNames());

            for(int i =0;i<folders.size();i++) {
               // Filled in key order, so folderPaths.get(i) is always the value of folders.get(i).
               folderPaths.add(prop.getProperty(folders.get(i)));
            }
            //Dateiinstanz freigeben
            input.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the same way as the other constructor but sets no SubMenu, so addMenuItem and
     * addMenuItems need an instance built with a SubMenu.
     */
    public FavoriteFolder(Context global) {
        this.global = global;

        File pr = new File(global.getFilesDir(),"favfolder.prop");
        if(!pr.exists()) return;
        try {
            input = new FileInputStream(pr);

            // Lade eine .properties Datei
            prop.load(input);
            folders.addAll(prop.stringPropertyNames());

            for(int i =0;i<folders.size();i++) {
                folderPaths.add(prop.getProperty(folders.get(i)));
            }
            //Dateiinstanz freigeben
            input.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * id is an index into the loaded keys. Removes that property and rewrites the whole file.
     */
    public void removeFavFolder(int id) {
        prop.remove(folders.get(id));
        saveProperties();
    }

    public ArrayList<String> getFolderPaths() {
        return folderPaths;
    }

    public ArrayList<String> getFolders() {
        return folders;
    }

    /**
     * The key is "Folder" plus the new list size, so adding a third path stores it as "Folder3".
     * A key that a favourite still holds after an earlier one was removed is skipped for the next
     * free number. The menu item is added before the file is saved.
     */
    public void addFolder(String file) {
        folderPaths.add(file);
        int key = folderPaths.size();
        while (prop.containsKey("Folder"+String.valueOf(key))) {
            key++;
        }
        prop.setProperty("Folder"+String.valueOf(key), file);
        addMenuItem(file);
        saveProperties();
    }

    /**
     * Overwrites favfolder.prop with the full property set. Write errors are only printed.
     */
    private void saveProperties() {
        try {
            output = global.openFileOutput("favfolder.prop", Context.MODE_PRIVATE);

            // Speichere eine .properties Datei
            prop.store(output, "Developed by SampleAuthor");

            //Dateiinstanz freigeben
            output.close();
        } catch(FileNotFoundException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    public void addMenuItem(String file) {
        File f = new File(file);
        subMenu.add(0,folders.size()+100,0,f.getName()).setIcon(R.drawable.ic_folder_v);
    }

    /**
     * One item per path with ID index + 100, so with two paths the IDs are 100 and 101.
     * getMenuItem reverses this mapping.
     */
    public void addMenuItems() {
        for(int i = 0;i<folderPaths.size();i++) {
            File f = new File(folderPaths.get(i));
            subMenu.add(0,i+100,0,f.getName()).setIcon(R.drawable.ic_folder_v);
        }
    }

    /**
     * Turns a menu ID back into its path, e.g. ID 102 gives index 2. IDs below 100 or past the
     * list throw.
     */
    public String getMenuItem(int id) {
        return folderPaths.get(id-100);
    }

    public int getFavCount() {
        return folderPaths.size();
    }

    /**
     * One past the highest ID that addMenuItems adds: with 3 paths the IDs are 100–102 and this
     * returns 103.
     */
    public int getFavCountIDMax() {
        return folderPaths.size()+100;
    }
}
