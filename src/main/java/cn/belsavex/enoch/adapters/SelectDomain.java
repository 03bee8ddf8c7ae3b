/*
 * Holds one directory path with a selection flag. The flag starts false and can be toggled, and
 * the path is fixed once constructed.
 */
package cn.belsavex.enoch.adapters;

/**
 * 选择目录bean
 */

public class SelectDomain {
    private String Path;

    private boolean isSelect;

    public SelectDomain(String path) {
        this.Path = path;
    }

    public String getPath() {
        return Path;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }


}
