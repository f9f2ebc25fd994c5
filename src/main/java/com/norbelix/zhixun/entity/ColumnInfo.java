package com.norbelix.zhixun.entity;

import java.io.Serializable;

/**
 * 资讯栏目。Serializable so that the column list can be cached on disk (ColumnCacheInfo).
 */
public class ColumnInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String columnId;
    private String columnTitle;
    /** 1 的栏目标签加粗显示 */
    private int columnType;

    public String getColumnId() {
        return columnId;
    }

    public String getColumnTitle() {
        return columnTitle;
    }

    public int getColumnType() {
        return columnType;
    }
}
