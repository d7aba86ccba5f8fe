package com.ObvoDor.apk.app.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Wraps a base adapter and shows a header row before the base row at each section's
 * firstPosition. Every other row is bound by the base adapter with the base adapter's own
 * position. A section whose first row no longer exists shows no header.
 */
public class SimpleSectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int SECTION_TYPE = -1;

    private final Context mContext;
    private final int mSectionLayout, mSectionTextId;
    private final RecyclerView.Adapter mBaseAdapter;
    private Section[] mSections = new Section[0];

    public SimpleSectionedRecyclerViewAdapter(Context context, int sectionLayout, int sectionTextId, RecyclerView.Adapter baseAdapter) {
        mContext = context;
        mSectionLayout = sectionLayout;
        mSectionTextId = sectionTextId;
        mBaseAdapter = baseAdapter;
        mBaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public static class Section {
        final int firstPosition;
        final CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    public void setSections(Section[] sections) {
        mSections = sections.clone();
        Arrays.sort(mSections, new Comparator<Section>() {
            @Override
            public int compare(Section a, Section b) {
                return Integer.compare(a.firstPosition, b.firstPosition);
            }
        });
        notifyDataSetChanged();
    }

    /**
     * The base position of a row, or -1 - the section's index for a header row.
     */
    private int basePosition(int position) {
        int headers = 0;
        for (int i = 0; i < mSections.length && mSections[i].firstPosition < mBaseAdapter.getItemCount(); i++) {
            int headerPosition = mSections[i].firstPosition + headers;
            if (position < headerPosition) {
                break;
            }
            if (position == headerPosition) {
                return -1 - i;
            }
            headers++;
        }
        return position - headers;
    }

    @Override
    public int getItemCount() {
        int count = mBaseAdapter.getItemCount();
        int headers = 0;
        for (Section section : mSections) {
            if (section.firstPosition < count) {
                headers++;
            }
        }
        return count + headers;
    }

    @Override
    public int getItemViewType(int position) {
        int base = basePosition(position);
        return base < 0 ? SECTION_TYPE : mBaseAdapter.getItemViewType(base);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(mSectionLayout, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return mBaseAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int base = basePosition(position);
        if (base < 0) {
            ((TextView) holder.itemView.findViewById(mSectionTextId)).setText(mSections[-1 - base].title);
        } else {
            mBaseAdapter.onBindViewHolder(holder, base);
        }
    }
}
