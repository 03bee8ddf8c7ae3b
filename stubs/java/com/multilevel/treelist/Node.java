// Stand-in for the multilevel treelist library (not served by any registry here): written from this app's callers.
package com.multilevel.treelist;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a tree. A node is the child of the node whose id equals its pId; the links are
 * set by {@link TreeListViewAdapter}.
 *
 * @param <T> type of the id
 * @param <B> type of the parent id
 */
public class Node<T, B> {

    private final T id;
    private final B pId;
    private String name;
    private boolean isExpand;
    private int deviceType;
    private boolean isOnline;
    private boolean isSetByCheck;

    private final List<Node> children = new ArrayList<>();
    /** Set by the adapter when it links the tree. */
    Node parent;
    /** Depth below the roots (0 for a root), set by the adapter. */
    int level;
    /** Whether the adapter has already given this node its default expand state. */
    boolean placed;

    public Node(T id, B pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public T getId() {
        return id;
    }

    B getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /** Collapsing a node also collapses all of its descendants. */
    public void setExpand(boolean expand) {
        this.isExpand = expand;
        if (!expand) {
            for (Node child : children) {
                child.setExpand(false);
            }
        }
    }

    boolean isLeaf() {
        return children.isEmpty();
    }

    /** 0 is a group; the app uses other values for devices and channels. */
    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        this.isOnline = online;
    }

    /** True when the online state came from a login check. */
    public boolean isSetByCheck() {
        return isSetByCheck;
    }

    public void setSetByCheck(boolean setByCheck) {
        this.isSetByCheck = setByCheck;
    }
}
