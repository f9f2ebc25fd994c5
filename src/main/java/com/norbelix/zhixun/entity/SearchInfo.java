package com.norbelix.zhixun.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索历史，由 SearchUtils 按用户保存；Serializable so it can travel in a Bundle.
 */
public class SearchInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<String> searchList;

    public ArrayList<String> getSearchList() {
        return searchList;
    }

    public void setSearchList(ArrayList<String> searchList) {
        this.searchList = searchList;
    }
}
