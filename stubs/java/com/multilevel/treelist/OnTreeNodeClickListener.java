// Stand-in for the multilevel treelist library (not served by any registry here): written from this app's callers.
package com.multilevel.treelist;

public interface OnTreeNodeClickListener {

    /** A row was clicked; position is its index among the visible rows. */
    void onClick(Node node, int position);
}
