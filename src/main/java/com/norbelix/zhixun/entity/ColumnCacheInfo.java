/*
 * Wraps the column list in one Serializable object, so the whole list is written and read back in
 * one step.
 */
package com.norbelix.zhixun.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 栏目列表的本地缓存，由 ColumnUtils 保存和读取
 */
public class ColumnCacheInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Declared as ArrayList rather than List because the field's type itself must be serializable.
     */
    private ArrayList<ColumnInfo> columnList;

    public ArrayList<ColumnInfo> getColumnList() {
        return columnList;
    }

    public void setColumnList(ArrayList<ColumnInfo> columnList) {
        this.columnList = columnList;
    }
}
