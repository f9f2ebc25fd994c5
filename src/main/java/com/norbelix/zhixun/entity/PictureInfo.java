/*
 * One cell of the picture list, built locally from picked images rather than from a reply; all
 * three fields are set by the code that builds the list.
 */
package com.norbelix.zhixun.entity;

/**
 * 认证图片列表的一项（本地，不来自服务器）。pic false is the trailing add button.
 */
public class PictureInfo {

    private String path;
    /**
     * False for the add button, which has no path to show.
     */
    private boolean pic;
    private boolean edit;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isPic() {
        return pic;
    }

    public void setPic(boolean pic) {
        this.pic = pic;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
