package com.norbelix.zhixun.util;

/**
 * 全局常量/运行时共享值
 */
public class ConstantsValue {
    /**
     * 友盟推送注册成功后得到的 device token，注册前为空串
     */
    public static String deviceToken = "";
    /**
     * 平台详情页"评级资讯"的文章总数
     */
    public static int rateInfoMationTotal = 0;
}
