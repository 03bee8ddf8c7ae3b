// Stand-in for SectionedRecyclerViewAdapter (not served by any registry here): written from this app's callers.
package io.github.luizgrp.sectionedrecyclerviewadapter;

/** Layout resources of one section: an item layout and an optional header layout. */
public final class SectionParameters {

    final int itemResourceId;
    /** Null when the section has no header. */
    final Integer headerResourceId;

    private SectionParameters(Builder builder) {
        this.itemResourceId = builder.itemResourceId;
        this.headerResourceId = builder.headerResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private int itemResourceId;
        private Integer headerResourceId;

        private Builder() {
        }

        public Builder itemResourceId(int resourceId) {
            this.itemResourceId = resourceId;
            return this;
        }

        public Builder headerResourceId(int resourceId) {
            this.headerResourceId = resourceId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
