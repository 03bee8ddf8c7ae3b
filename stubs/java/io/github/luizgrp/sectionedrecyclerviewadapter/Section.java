// Stand-in for SectionedRecyclerViewAdapter (not served by any registry here): written from this app's callers.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One section of a {@link SectionedRecyclerViewAdapter}: an optional header followed by
 * {@link #getContentItemsTotal()} items.
 *
 * Subclasses in the app declare Kotlin properties named tag, title, selectDomains, isSelect and
 * isVideo, so this class must not declare any accessor with those names.
 */
public abstract class Section {

    final int itemResourceId;
    final Integer headerResourceId;

    public Section(SectionParameters parameters) {
        this.itemResourceId = parameters.itemResourceId;
        this.headerResourceId = parameters.headerResourceId;
    }

    final boolean hasHeaderRow() {
        return headerResourceId != null;
    }

    /** Rows this section occupies in the adapter: the header (if any) plus its items. */
    final int rowCount() {
        return getContentItemsTotal() + (hasHeaderRow() ? 1 : 0);
    }

    public abstract int getContentItemsTotal();

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /** @param position the item's position inside this section, starting at 0 */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);
}
