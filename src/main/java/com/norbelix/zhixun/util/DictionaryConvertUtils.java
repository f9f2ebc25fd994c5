package com.norbelix.zhixun.util;

/**
 * 字典代码转显示文字
 */
public class DictionaryConvertUtils {

    /**
     * Platform level code to its grade letter: 1 "A", 2 "B", 3 "C", 4 "D"; any other code "--".
     * RatePlatFormActivity appends "级平台" ("A级平台").
     * The app's own code fixes only that a level is an int code from 1 (RatePlatFormActivity's
     * default), 0 meaning none yet (PlatFormDetailsActivity before its details load), shown as a
     * grade before "级平台"; it names no grades, so the letters are this mapping's reading.
     */
    public static String convertPlatFormLevel(int level) {
        switch (level) {
            case 1:
                return "A";
            case 2:
                return "B";
            case 3:
                return "C";
            case 4:
                return "D";
            default:
                return "--";
        }
    }

    /**
     * Investment order status to its text: 0 "待审核", 1 "已返利", 2 "审核未通过"; any other code
     * "未知".
     */
    public static String orderStatus2String(int status) {
        switch (status) {
            case 0:
                return "待审核";
            case 1:
                return "已返利";
            case 2:
                return "审核未通过";
            default:
                return "未知";
        }
    }
}
