/*
 * One carousel slide: its image, its name and where a tap leads, all read-only after parsing.
 */
package com.norbelix.zhixun.entity;

/**
 * 轮播图。type "1" opens the article bannerId, "2" opens the link bannerLinked.
 */
public class BannerInfo {

    private String bannerId;
    private String bannerName;
    /**
     * A string, so compare it with "1" or "2" by equals, not as a number.
     */
    private String type;
    private String imageAddress;
    private String bannerLinked;

    public String getBannerId() {
        return bannerId;
    }

    public String getBannerName() {
        return bannerName;
    }

    public String getType() {
        return type;
    }

    public String getImageAddress() {
        return imageAddress;
    }

    public String getBannerLinked() {
        return bannerLinked;
    }
}
