/*
 * Holds one platform's activity listing: the platform's id, logo, name, level and background, plus
 * the activity's id, label, rate and bonus figures. Each value has a getter and a setter with no
 * checks.
 */
package com.norbelix.zhixun.entity;

public class ActivityInfo {
    private int platformId;
    private String platformLogo;
    private String platformName;
    private int platformLevel;
    private int activityId;
    /**
     * The rate and both bonus bounds are kept as strings, so nothing here parses or compares them.
     * A caller that needs arithmetic must convert them itself, and null is possible until a value
     * is set.
     */
    private String maxAnnuamRate;
    private String minActivityBonus;
    private String maxActivityBonus;
    private String platformBackground;
    /**
     * An unset int field such as activityLabel or platformLevel reads as 0, which cannot be told
     * apart from an explicit 0.
     */
    private int activityLabel;

    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public String getPlatformLogo() {
        return platformLogo;
    }

    public void setPlatformLogo(String platformLogo) {
        this.platformLogo = platformLogo;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public int getPlatformLevel() {
        return platformLevel;
    }

    public void setPlatformLevel(int platformLevel) {
        this.platformLevel = platformLevel;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getMaxAnnuamRate() {
        return maxAnnuamRate;
    }

    public void setMaxAnnuamRate(String maxAnnuamRate) {
        this.maxAnnuamRate = maxAnnuamRate;
    }

    public String getMinActivityBonus() {
        return minActivityBonus;
    }

    public void setMinActivityBonus(String minActivityBonus) {
        this.minActivityBonus = minActivityBonus;
    }

    public String getMaxActivityBonus() {
        return maxActivityBonus;
    }

    public void setMaxActivityBonus(String maxActivityBonus) {
        this.maxActivityBonus = maxActivityBonus;
    }

    public String getPlatformBackground() {
        return platformBackground;
    }

    public void setPlatformBackground(String platformBackground) {
        this.platformBackground = platformBackground;
    }

    public int getActivityLabel() {
        return activityLabel;
    }

    public void setActivityLabel(int activityLabel) {
        this.activityLabel = activityLabel;
    }
}
