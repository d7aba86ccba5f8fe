/*
 * Picks an AMOLED style for a Context from two flags saved in its private "user" preferences, read
 * once when the loader is built. loadAMOLEDTheme calls setTheme only when AMOLED mode is on and
 * the device counts as dark. On Android 10 and newer the system decides that; before that the
 * saved night flag does. Otherwise the current theme is left alone. An activity's views use the
 * theme only if setTheme runs before they are inflated.
 */
package com.ObvoDor.apk.app.editor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

public class ThemeLoader {

    boolean amoledmode=false;
    boolean darkmode=false;
    Context activity;
    public ThemeLoader(Context context){
        this.activity = context;
        // The preferences are read only here, so a changed preference takes effect only in a new
        // ThemeLoader.
        SharedPreferences pref = activity.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        amoledmode = pref.getBoolean("amoledmode", false);
        darkmode = pref.getBoolean("nightmode", false);
    }
    public void loadAMOLEDTheme(boolean NoActionBar){
        // From Android 10 the system night flag in uiMode decides and the saved nightmode flag is
        // ignored; below that, both saved flags must be true.
        if (android.os.Build.VERSION.SDK_INT  >= Build.VERSION_CODES.Q) {
            if((activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES){
                if(amoledmode){
                    if(amoledmode == true){
                            // Android 12 and newer use the adaptive AMOLED themes
                            if(android.os.Build.VERSION.SDK_INT  >= Build.VERSION_CODES.S) {
                                if (NoActionBar == true) {
                                    activity.setTheme(R.style.AmoledAdaptiveNoAB);
                                    Log.i("AMOLED mode", "Enabled");
                                } else {
                                    activity.setTheme(R.style.AmoledAdaptive);
                                    Log.i("AMOLED mode", "Enabled");
                                }
                            } else {

                                if(NoActionBar==true){
                                    activity.setTheme(R.style.AMOLEDNoActionBar);
                                    Log.i("AMOLED mode", "Enabled");
                                } else {
                                    activity.setTheme(R.style.AppThemeAMOLED);
                                    Log.i("AMOLED mode", "Enabled");
                                }
                            }
                            Log.i("AMOLED mode", "Enabled");

                    }
                }
            }
        } else {
            if(darkmode&&amoledmode){
                if(NoActionBar==true){
                    activity.setTheme(R.style.AMOLEDNoActionBar);
                    Log.i("AMOLED mode", "Enabled");
                } else {
                    activity.setTheme(R.style.AppThemeAMOLED);
                    Log.i("AMOLED mode", "Enabled");
                }

            }
        }
    }

    public boolean isAmoledmode() {
        return amoledmode;
    }
}
