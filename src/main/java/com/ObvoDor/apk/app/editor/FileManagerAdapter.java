/*
 * A RecyclerView adapter that shows file rows from three parallel lists: display names, info
 * strings and paths. add, remove and removeAll change all three lists together and notify the
 * view. Each bind picks the icon and the size or folder label from the path on disk, and shows the
 * last-modified date when the "lm_fm" preference is on. Row clicks and context-menu openings go
 * back to the host through the sendToThisActivity listener, and a context menu also records its
 * row in positMenu, fileName and filePath.
 */
package com.ObvoDor.apk.app.editor;

import android.content.Context;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

class FileManagerAdapter extends RecyclerView.Adapter<FileManagerAdapter.RecentViewHolder> {

    /**
     * The host activity implements this: onItemClick receives the clicked row's name and info, and
     * getFileNameToActivity receives a row's name and path when its context menu opens.
     */
    public interface sendToThisActivity {
        public void onItemClick(int pos,String item,String detailinfo);
        public void getFileNameToActivity(int position,String fname,String fpath);
    }
    private final Context mContext;

    /**
     * Must be set through setSendToThisActivity before any row is clicked or long-pressed, because
     * both row listeners call it directly.
     */
    sendToThisActivity toThisActivity;
    public void setSendToThisActivity(sendToThisActivity c) {
        toThisActivity = c;
    }

 /**
  * filedata, fileinfo and filepath are parallel: index i in each describes the same row, so every
  * change must touch all three. The constructor keeps the caller's list objects, so edits made
  * here show in the caller's lists too.
  */
 private ArrayList<String> filedata;
 private ArrayList<String> fileinfo;
    private ArrayList<String> filepath = new ArrayList<String>() ;

 public static class RecentViewHolder extends RecyclerView.ViewHolder {
     public final TextView title;
     public final View contentv ;
     public final ImageView fileimg;
     public final TextView path;
     public final TextView lm_date;

     public RecentViewHolder(View itemView) {
         super(itemView);
         title = itemView.findViewById(R.id.rowtext);
         path = itemView.findViewById(R.id.textView4);
         fileimg = itemView.findViewById(R.id.iconData);
         contentv = itemView.findViewById(R.id.row_file);
         lm_date = itemView.findViewById(R.id.lastmodified_filev);
     }


 }
    /**
     * The row is always appended. A position of 0 means "at the end", so with 5 rows the view is
     * told about index 5, which the new row gets. Any other position is only passed on to
     * notifyItemInserted.
     */
    public void add(String text,String info,String fpath,int position) {
        int insertpos;
        if(position == 0) {
            insertpos = getItemCount();
        }else {
            insertpos = position;
        }
        filedata.add(text);
        fileinfo.add(info);
        filepath.add(fpath);
        Log.d("Recently used", text+" "+info);
        notifyItemInserted(insertpos);
    }

    public void remove(int position) {
        // A position at or past the end is ignored, so removing from an empty list does nothing.
        if (position < getItemCount()) {
            filedata.remove(position);
            fileinfo.remove(position);
            filepath.remove(position);
            notifyItemRemoved(position);
        }

    }
    /**
     * Every row goes at once, so the whole data set is reported as changed rather than item by
     * item.
     */
    public void removeAll() {
        filedata.clear();
        fileinfo.clear();
        filepath.clear();
        notifyDataSetChanged();
    }
    /**
     * Set when a context menu opens: filePath gets the row's display name and fileName gets its
     * full path.
     */
    String fileName;
    String filePath;
    /**
     * Adapter position of the row whose context menu opened most recently.
     */
    int positMenu = 0;
    public FileManagerAdapter(Context context, ArrayList<String> filedata, ArrayList<String> fileinfo,ArrayList<String> filepath) {
     this.mContext = context;
     this.filedata = filedata;
     this.fileinfo = fileinfo;
        this.filepath = filepath;
 }
 @Override
 public RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
     View view = LayoutInflater.from(mContext)
             .inflate(R.layout.filerow,parent,false);
     return new RecentViewHolder(view);
 }

    @Override
    public void onBindViewHolder(RecentViewHolder holder, final int position) {
     holder.title.setText(this.filedata.get(position));
        // Built from the stored path, not the display name; it decides the icon, the size text and
        // the date.
        File f = new File(filepath.get(position));
        if(f.isDirectory()) {
            holder.fileimg.setImageResource(R.drawable.ic_folder_v);
        }else {
            // Only a ".txt" ending gets the text icon, and the test is case-sensitive. Any other
            // file gets the generic icon.
            if (f.toString().endsWith(".txt")) {
                holder.fileimg.setImageResource(R.drawable.ic_text_file);
            }else {
                holder.fileimg.setImageResource(R.drawable.ic_file_v);
            }
        }

        String unit;
        String fileSize;
        // Sizes above 1024 bytes are shown in KB and sizes above 1048576 bytes in MB, using the
        // float copy so fractions survive. For example, 1536 bytes becomes 1.5 KB and 3145728
        // bytes becomes 3 MB. Exactly 1024 bytes stays in B.
        long size = f.length();
        float presize = size;
        if(f.isDirectory()) {
            fileSize = holder.itemView.getResources().getString(R.string.folder);
            holder.path.setText(fileSize);
        }else {

            if (size > 1024) {
                unit = "KB";
                //Greater than 1 MB (1048576 Bytes)
                if (size > 1048576) {
                    presize = presize / 1048576;
                    size = size / 1048576;
                    unit = "MB";
                }else {
                    presize = presize / 1024.0f;
                }

            } else {
                unit = "B";
                //Smaller than 1 KB
            }
            // Uses the default locale's separators and shows at most two decimals, dropping
            // trailing zeros, so the result reads 1.5 rather than 1.50.
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMinimumFractionDigits(0);
            nf.setMaximumFractionDigits(2);
            String formated = nf.format(presize);
            fileSize = formated + " " +unit;


            holder.path.setText(fileSize);
        }


        // "lm_fm" defaults to true when unset. Only this branch changes lm_date's visibility or
        // text.
        SharedPreferences sp = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);


       if(sp.getBoolean("lm_fm",true)) {
            holder.lm_date.setVisibility(View.VISIBLE);
           String setValue;
           // German gets a day-first date with dots; English and every other language get
           // month-first with dashes.
           if(Locale.getDefault().getLanguage().equals("en")) {
               SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
               setValue = sdf.format(f.lastModified());
           }else if(Locale.getDefault().getLanguage().equals("de")) {
               SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
               setValue = sdf.format(f.lastModified());
           }else {
               SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
               setValue = sdf.format(f.lastModified());
           }
           holder.lm_date.setText(setValue);
        }
       //On row click
       holder.contentv.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
          // The row's index now, which the position captured at bind time no longer is once an
          // earlier row has been removed.
          int position = holder.getAdapterPosition();
          toThisActivity.onItemClick(position, filedata.get(position),
                  fileinfo.get(position));
          }
      });
      Log.d("Recent used", "Loaded " + this.filedata.get(position) +
       this.fileinfo.get(position));

        // When the menu opens, the row is reported to the host first, and then the menu is
        // inflated according to the row's type.
        holder.contentv.setOnCreateContextMenuListener(new
               View.OnCreateContextMenuListener(){
                       @Override
                       public void onCreateContextMenu(ContextMenu menu,View v,
                                                       ContextMenu.ContextMenuInfo menuInfo){
                               int position = holder.getAdapterPosition();
                               positMenu = position;
                               toThisActivity.getFileNameToActivity(position,filedata.get(position),filepath.get(position));
                               // Built from the display name, so the extension test below looks at
                               // the shown name, while the directory test uses the stored path.
                               File fi = new File(filedata.get(position));
                               filePath = fi.toString();
                               File file = new File(filepath.get(position));
                               fileName = file.toString();
                               MenuInflater inflater = new MenuInflater(mContext);
                               if(file.isDirectory()) {
                                   inflater.inflate(R.menu.context_folder,menu);
                               } else {
                                   // Only .txt, .html, .xml and .log names get context_open. Any
                                   // other file gets no inflated items at all.
                                   if (fi.toString().endsWith(".txt") || fi.toString().endsWith(".html") || fi.toString().endsWith(".xml") || fi.toString().endsWith(".log")) {
                                       inflater.inflate(R.menu.context_open,menu);
                                       // getDefaultAdapter returns null on a device without NFC,
                                       // and then the share item is hidden.
                                       NfcAdapter mNfcAdapter = NfcAdapter.getDefaultAdapter(mContext);
                                       if(mNfcAdapter == null) {
                                           menu.findItem(R.id.share_nfcAndroidBeam).setVisible(false);
                                       }
                                   }
                               }
                       }
               });

    }
    @Override
 public int getItemCount() {
     // The count comes from filedata alone, which is correct only while the three lists stay the
     // same length.
     return this.filedata.size();
 }

}
