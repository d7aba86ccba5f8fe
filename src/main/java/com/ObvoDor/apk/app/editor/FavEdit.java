/*
 * Screen that lists the saved favourite folders so they can be removed. onCreate applies the
 * "nightmode" preference, fills a vertical RecyclerView through FavManageAdapter with each
 * folder's last path segment and its full path, and shows an empty-state image and text when there
 * are none. The adapter calls getValueToTheActivity back when its last row is deleted.
 */
package com.ObvoDor.apk.app.editor;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

public class FavEdit extends AppCompatActivity implements FavManageAdapter.OnListEmpty {

    RecyclerView favs;
    RecyclerView.Adapter favAdapt;
    RecyclerView.LayoutManager layoutManager;
    TextView no_fav_av;
    ImageView noFavImg;
    FavoriteFolder favoriteFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_edit);
        SharedPreferences userData;
        userData=getSharedPreferences("user", MODE_PRIVATE);
        no_fav_av = findViewById(R.id.nofavs);
        noFavImg = findViewById(R.id.nofav_img);
        Log.i("DarkMode", String.valueOf(userData.getBoolean("nightmode", false)));
        // Night mode sets both this activity's delegate and the app-wide default, and switches to
        // the theme without an action bar.
        if(userData.getBoolean("nightmode", false)) {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            setTheme(R.style.AppThemeNoActionBar);
        }
        else{
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        favs=findViewById(R.id.favlist);
        favs.setHasFixedSize(true);
        layoutManager=new LinearLayoutManager(FavEdit.this);
        favs.setLayoutManager(layoutManager);
        favoriteFolder=new FavoriteFolder(FavEdit.this);

        ArrayList<String> favnames=new ArrayList<>();
        for(int i=0;i< favoriteFolder.getFolderPaths().size();i++)
        {
            // Only the last path segment is shown as the name, so "/sdcard/site/css" becomes
            // "css".
            favnames.add(new File( favoriteFolder.getFolderPaths().get(i)).getName());
        }
        favAdapt=new FavManageAdapter(favnames, favoriteFolder.getFolderPaths(),FavEdit.this,this);
        favs.setAdapter(favAdapt);
        // The empty-state views are shown only when the list starts out empty; otherwise they wait
        // for the adapter's callback.
        if(favnames.size()==0)
        {
            noFavImg.setVisibility(View.VISIBLE);
            no_fav_av.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getValueToTheActivity() {
        noFavImg.setVisibility(View.VISIBLE);
        no_fav_av.setVisibility(View.VISIBLE);
    }

}
