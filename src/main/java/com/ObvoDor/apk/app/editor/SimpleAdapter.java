/*
 * Shows a list of strings as rows, each with a text label and a radio button, and keeps a single
 * selection as the row index in checked. Tapping a row's label or its radio button selects that
 * row, reports the index through the sendToThisActivity callback and rebinds the rows. The add and
 * remove methods shift checked so it stays on the same row. The callback must be set before any
 * row is bound, since every bind calls it.
 */
package com.ObvoDor.apk.app.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

class SimpleAdapter extends RecyclerView.Adapter<SimpleAdapter.SimpleViewHolder> {
    private final Context mContext;
    private List<String> mData;
    int checked = 0;
    int lastchecked = -1;
    sendToThisActivity toThisActivity;


    /**
     * The caller's list is kept by reference, so add and remove change it too; null gives an empty
     * list.
     */
    public SimpleAdapter(Context context, ArrayList<String> data){
        mContext = context;
        if(data!=null) {
            this.mData = data;
        }else{
            mData = new ArrayList<>();
        }
    }

    public void add(String text, int position) {
        // -1 means append, so add("x", -1) on 3 items inserts at index 3.
        position = position == -1 ? getItemCount() : position;
        mData.add(position, text);
        // The checked item moves down with the rows after it.
        if (position <= checked) {
            checked++;
        }
        notifyItemInserted(position);
    }

    public void remove(int position) {
        if (position < getItemCount()){
            mData.remove(position);
            // The checked item moves up with the rows after it.
            if (position < checked) {
                checked--;
            }
            notifyItemRemoved(position);
        }
    }


    public void onPrefDataGet(String data){
        // Restores a saved selection from its text form; parseInt throws NumberFormatException on
        // non-numeric text, and every row is rebound to show it.
        checked = Integer.parseInt(data);
        notifyItemRangeChanged(0, mData.size());
    }


    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(mContext).inflate(R.layout.listtext, parent, false);
        return new SimpleViewHolder(row);
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final RadioButton rb;
        public SimpleViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.lcontent);
            rb = itemView.findViewById(R.id.checkedfont);
        }
    }

    public interface sendToThisActivity {
        void getValueToTheActivity(int position);
    }

    public void setSendToThisActivity(sendToThisActivity s){
        toThisActivity = s;
    }


    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, final int position) {
        // Rows are recycled, so each bind must reset the radio state for the current position.
        holder.rb.setChecked(position == checked);

        if(checked!=position){
            holder.rb.setChecked(false);
        }

        holder.rb.setTag(position);

        holder.title.setText(mData.get(position));

        // Reports the current selection on every bind, not only on taps.
        toThisActivity.getValueToTheActivity(checked);

        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time becomes the new selection.
                checked = position;
                toThisActivity.getValueToTheActivity(checked);
                notifyItemRangeChanged(0, mData.size()+2);

            }
        });

                holder.rb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checked = position;
                        toThisActivity.getValueToTheActivity(checked);


                        notifyItemRangeChanged(0, mData.size()+2);
                    }
                });

    }


    @Override
    public int getItemCount() {
        return mData.size();
    }
}
