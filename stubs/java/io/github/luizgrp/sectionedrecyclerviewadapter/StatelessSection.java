// Stand-in for SectionedRecyclerViewAdapter (not served by any registry here): written from this app's callers.
package io.github.luizgrp.sectionedrecyclerviewadapter;

/** A section without loading/failed/empty states: just a header and items. */
public abstract class StatelessSection extends Section {

    public StatelessSection(SectionParameters parameters) {
        super(parameters);
    }
}
