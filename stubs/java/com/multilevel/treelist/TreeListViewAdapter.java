// Stand-in for the multilevel treelist library (not served by any registry here): written from this app's callers.
package com.multilevel.treelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Shows a list of {@link Node}s as a tree in a ListView. The caller's list is kept (not copied)
 * as the list of all nodes, so changes to it appear after {@link #notifyDataSetChanged()},
 * which re-links the tree and recomputes the visible rows.
 *
 * Rows are the roots in list order, each followed depth-first by the descendants whose ancestors
 * are all expanded. Clicking a row with children expands or collapses it.
 */
public abstract class TreeListViewAdapter extends BaseAdapter {

    protected LayoutInflater mInflater;

    private final List<Node> allNodes;
    private final int defaultExpandLevel;
    private volatile List<Node> visibleNodes = Collections.emptyList();
    private OnTreeNodeClickListener onTreeNodeClickListener;

    /**
     * @param defaultExpandLevel nodes down to this depth (a root is depth 1) start expanded;
     *                           -1 starts with everything collapsed
     */
    public TreeListViewAdapter(ListView tree, Context context, List<Node> datas, int defaultExpandLevel) {
        this.mInflater = LayoutInflater.from(context);
        this.allNodes = datas != null ? datas : new ArrayList<Node>();
        this.defaultExpandLevel = defaultExpandLevel;
        rebuild();
        tree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<Node> rows = visibleNodes;
                if (position < 0 || position >= rows.size()) {
                    return;
                }
                Node node = rows.get(position);
                expandOrCollapse(node);
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(node, position);
                }
            }
        });
    }

    /** The icon ids are accepted for the callers' sake; rows draw their own icons. */
    public TreeListViewAdapter(ListView tree, Context context, List<Node> datas, int defaultExpandLevel,
                               int iconExpand, int iconNoExpand) {
        this(tree, context, datas, defaultExpandLevel);
    }

    /** Builds the row for a visible node; the adapter then indents it by its depth. */
    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
        this.onTreeNodeClickListener = listener;
    }

    /** The caller's list of all nodes; it may be changed, then notifyDataSetChanged() called. */
    public List<Node> getAllNodes() {
        return allNodes;
    }

    public void addData(Node node) {
        allNodes.add(node);
        notifyDataSetChanged();
    }

    public void addData(List<? extends Node> nodes) {
        allNodes.addAll(nodes);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        rebuild();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = visibleNodes.get(position);
        View view = getConvertView(node, position, convertView, parent);
        view.setPadding(node.level * 30, 3, 3, 3);
        return view;
    }

    private void expandOrCollapse(Node node) {
        if (!node.isLeaf()) {
            node.setExpand(!node.isExpand());
            notifyDataSetChanged();
        }
    }

    /** Links parents and children, then lists the visible rows. */
    private void rebuild() {
        List<Node> nodes;
        // A Collections.synchronizedList locks on itself, so this copy is safe against it.
        synchronized (allNodes) {
            nodes = new ArrayList<>(allNodes);
        }
        for (Node node : nodes) {
            node.getChildren().clear();
            node.parent = null;
        }
        for (Node child : nodes) {
            Object pId = child.getpId();
            if (pId == null) {
                continue;
            }
            for (Node parent : nodes) {
                if (parent != child && Objects.equals(pId, parent.getId())) {
                    child.parent = parent;
                    parent.getChildren().add(child);
                    break;
                }
            }
        }
        List<Node> rows = new ArrayList<>();
        for (Node node : nodes) {
            if (node.parent == null) {
                walk(node, 0, true, rows);
            }
        }
        visibleNodes = rows;
    }

    /** Visits a subtree depth-first, adding the node to rows if all its ancestors are expanded. */
    private void walk(Node node, int level, boolean visible, List<Node> rows) {
        node.level = level;
        if (!node.placed) {
            node.placed = true;
            if (defaultExpandLevel >= level + 1) {
                node.setExpand(true);
            }
        }
        if (visible) {
            rows.add(node);
        }
        for (Node child : (List<Node>) node.getChildren()) {
            walk(child, level + 1, visible && node.isExpand(), rows);
        }
    }
}
