/*
 * Adapter behind the favourites screen: it binds two parallel lists, folder names and full paths,
 * to rows from fav_row, and deletes a row when its delete button is pressed. Index i in both lists
 * must refer to the same folder. A deletion updates both lists and the stored favourites, then
 * notifies the RecyclerView and, once nothing is left, tells the host activity through
 * OnListEmpty.
 */
package com.ObvoDor.apk.app.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

class FavManageAdapter extends RecyclerView.Adapter<FavManageAdapter.FavViewHolder>
{
    private ArrayList<String> favnames;
    private ArrayList<String> favpaths;
    private OnListEmpty onlistEmpty;
    Context main;

    /**
     * Callback the host implements so it learns when the list has become empty.
     */
    public interface OnListEmpty
    {
        void getValueToTheActivity();
    }

    public static class FavViewHolder extends RecyclerView.ViewHolder
    {
        public TextView favName;
        public ImageButton delFav;
        public TextView favPath;

        public FavViewHolder(View itemView) {
            super(itemView);
            favName=itemView.findViewById(R.id.favname);
            delFav=itemView.findViewById(R.id.deletefav);
            favPath=itemView.findViewById(R.id.favpathinfo);
        }
    }

    public FavManageAdapter(ArrayList<String> fvalues,ArrayList<String> favpathvalues,Context ctx,OnListEmpty onlempty)
    {
        this.favnames =fvalues;
        this.onlistEmpty=onlempty;
        this.favpaths=favpathvalues;
        this.main=ctx;
    }

    @Override
    public FavViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater=LayoutInflater.from(parent.getContext());
        ConstraintLayout favLayout= (ConstraintLayout) inflater.inflate(R.layout.fav_row, parent, false);
        FavViewHolder favViewHolder=new FavViewHolder(favLayout);
        return favViewHolder;
    }

    @Override
    public void onBindViewHolder(FavViewHolder holder, final int position)
    {
        holder.favName.setText(favnames.get(position));
        holder.favPath.setText(favpaths.get(position));
        holder.delFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The click removes the row at the position captured when this holder was bound.
        holder.delFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAt(position);
            }
        });
    }

    @Override
    public int getItemCount() {return favnames.size();}

    public void removeAt(int position)
    {
        favnames.remove(position);
        favpaths.remove(position);
        // The stored favourite is removed by the same index, so the stored order must match these
        // lists.
        FavoriteFolder favoriteFolder=new FavoriteFolder(main);
        favoriteFolder.removeFavFolder(position);
        notifyItemRemoved(position);
        // Later rows shift up by one; rebinding them refreshes the positions their delete
        // listeners captured.
        notifyItemRangeChanged(position, favnames.size());
        if(favnames.size()==0)
        {
            onlistEmpty.getValueToTheActivity();
        }
    }
}
