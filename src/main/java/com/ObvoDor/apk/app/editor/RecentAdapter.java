/*
 * Binds two parallel lists of file names and paths to rows of a RecyclerView and reports row taps
 * and context-menu openings to a registered sendToThisActivity listener. The lists are held by
 * reference, so add and remove also change the caller's lists. When a row's context menu opens,
 * the adapter first passes that row's position, name and path to the listener, then inflates the
 * menu, so the listener knows which entry a later menu choice refers to. setSendToThisActivity
 * must be called before any row is tapped or long-pressed, because both listeners call it without
 * a null check.
 */
package com.ObvoDor.apk.app.editor;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.RecentViewHolder> {

    private final Context mContext;
    /**
     * Parallel lists: index i of filedata and index i of pathdata describe the same entry, and
     * getItemCount counts only filedata.
     */
    private ArrayList<String> filedata, pathdata;
    /**
     * Position of the row whose context menu was opened last; it is overwritten each time a menu
     * is built.
     */
    int positMenu = 0;
    sendToThisActivity toThisActivity;
    String fileName, filePath;

    public RecentAdapter(Context context, ArrayList<String> filedata, ArrayList<String> pathdata) {
        mContext = context;
        this.filedata = filedata;
        this.pathdata = pathdata;
    }

    public static class RecentViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView path;
        public final ImageView fileimg;
        public final View contentv;

        public RecentViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.rowtext);
            path = view.findViewById(R.id.recenturi);
            fileimg = view.findViewById(R.id.iconData);
            contentv = view.findViewById(R.id.row_file);


        }
    }

    @NonNull
    @Override
    public RecentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.recentrow, parent, false);
        RecentViewHolder holder = new RecentViewHolder(v);

        return holder;
    }


    /**
     * Callbacks to the host: getFileNameToActivity fires while a context menu is being built, and
     * onItemClick fires on a plain tap.
     */
    public interface sendToThisActivity {
        void getFileNameToActivity(int position, String file_name, String file_path);
        void onItemClick(int position, String file_name, String file_path);
    }

    public void setSendToThisActivity(sendToThisActivity sendToThisActivity) {
        this.toThisActivity = sendToThisActivity;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecentViewHolder holder, final int positions) {



        // Populate item into ViewHolder
        holder.title.setText(filedata.get(positions));
        holder.path.setText(pathdata.get(positions));
        holder.fileimg.setImageResource(R.drawable.ic_history_file);


        //Item onClcik listener
        holder.contentv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when the row was bound, so an insert or remove only
                // reaches this listener after the row is bound again.
                final int position = positions;
                toThisActivity.onItemClick(position, filedata.get(position), pathdata.get(position));
            }
        });

        //Write the name
        Log.d("Recent used", "Loaded " + filedata.get(positions) + pathdata.get(positions));

        //Show context menu
        holder.contentv.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                positMenu = positions;
                toThisActivity.getFileNameToActivity(positMenu, filedata.get(positMenu), pathdata.get(positMenu));
                File fileName = new File(filedata.get(positMenu));
                RecentAdapter.this.fileName = fileName.toString();
                File filePath = new File(pathdata.get(positMenu));
                fileName.getParentFile();
                RecentAdapter.this.filePath = filePath.toString();

                MenuInflater menuInflater = new MenuInflater(mContext);
                menuInflater.inflate(R.menu.use_recent, contextMenu);
                // getDefaultAdapter returns null on devices without NFC, and on those devices the
                // beam entry is hidden from the menu.
                NfcAdapter adapter = NfcAdapter.getDefaultAdapter(mContext);
                if (adapter == null) {
                    MenuItem item = contextMenu.findItem(R.id.share_nfcAndroidBeam);
                    item.setVisible(false);
                }


            }
        });




    }

    //Return items count
    @Override
    public int getItemCount() {
        return filedata.size();
    }

    public void add(String values, String path, int positrecent) {
        // A position of -1 means append: with two entries it becomes 2, which is the index the new
        // item gets.
        if (positrecent == -1) {
            positrecent = getItemCount();
        }
        filedata.add(values);
        pathdata.add(path);
        Log.d("Recently used", values + " " + path);
        notifyItemInserted(positrecent);
    }

    public void remove(int positionrm) {
        // Indexes at or past the end are ignored. Removing from both lists keeps them aligned, and
        // then every row is redrawn.
        if (positionrm < getItemCount()) {
            filedata.remove(positionrm);
            pathdata.remove(positionrm);
            notifyDataSetChanged();
        }
    }

}
