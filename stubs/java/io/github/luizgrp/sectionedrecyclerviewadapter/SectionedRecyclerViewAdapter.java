// Stand-in for SectionedRecyclerViewAdapter (not served by any registry here): written from this app's callers.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A RecyclerView adapter made of sections, shown in the order they were added. Each section
 * takes a header row (if it has a header layout) and then one row per item.
 *
 * The view type of a row is {@code sectionIndex * 6 + kind}, where kind is
 * {@link #VIEW_TYPE_HEADER} or {@link #VIEW_TYPE_ITEM_LOADED}.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM_LOADED = 2;

    private static final int VIEW_TYPE_QTY = 6;

    private final LinkedHashMap<String, Section> sections = new LinkedHashMap<>();

    /** Adds a section at the end and returns the new random tag that identifies it. */
    public String addSection(Section section) {
        String tag = UUID.randomUUID().toString();
        sections.put(tag, section);
        return tag;
    }

    /** The section added under this tag, or null. */
    public Section getSection(String tag) {
        return sections.get(tag);
    }

    public void removeSection(Section section) {
        Iterator<Map.Entry<String, Section>> it = sections.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue() == section) {
                it.remove();
            }
        }
    }

    /** The kind of the row at this adapter position: {@link #VIEW_TYPE_HEADER} or an item. */
    public int getSectionItemViewType(int position) {
        return getItemViewType(position) % VIEW_TYPE_QTY;
    }

    /** Redraws one item; position counts from the first item of the section. */
    public void notifyItemChangedInSection(String tag, int position) {
        int start = 0;
        for (Map.Entry<String, Section> entry : sections.entrySet()) {
            Section section = entry.getValue();
            if (entry.getKey().equals(tag)) {
                notifyItemChanged(start + (section.hasHeaderRow() ? 1 : 0) + position);
                return;
            }
            start += section.rowCount();
        }
        throw new IllegalArgumentException("Invalid tag: " + tag);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections.values()) {
            count += section.rowCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        Row row = findRow(position);
        return row.sectionIndex * VIEW_TYPE_QTY + (row.isHeader() ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM_LOADED);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = new ArrayList<>(sections.values()).get(viewType / VIEW_TYPE_QTY);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType % VIEW_TYPE_QTY == VIEW_TYPE_HEADER) {
            View view = inflater.inflate(section.headerResourceId, parent, false);
            return section.getHeaderViewHolder(view);
        }
        View view = inflater.inflate(section.itemResourceId, parent, false);
        return section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Row row = findRow(position);
        if (row.isHeader()) {
            row.section.onBindHeaderViewHolder(holder);
        } else {
            row.section.onBindItemViewHolder(holder, row.itemPosition);
        }
    }

    /** Where an adapter position falls: which section, and which item in it (-1 = header). */
    private static final class Row {
        final int sectionIndex;
        final Section section;
        final int itemPosition;

        Row(int sectionIndex, Section section, int itemPosition) {
            this.sectionIndex = sectionIndex;
            this.section = section;
            this.itemPosition = itemPosition;
        }

        boolean isHeader() {
            return itemPosition < 0;
        }
    }

    private Row findRow(int position) {
        List<Section> list = new ArrayList<>(sections.values());
        int start = 0;
        for (int i = 0; i < list.size(); i++) {
            Section section = list.get(i);
            int end = start + section.rowCount();
            if (position < end) {
                int offset = position - start;
                if (section.hasHeaderRow()) {
                    offset--;
                }
                return new Row(i, section, offset);
            }
            start = end;
        }
        throw new IndexOutOfBoundsException("Invalid position: " + position);
    }
}
