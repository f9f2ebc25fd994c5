/*
 * Holds an activity id and a platform id together with that platform's name, label, logo, level
 * and score, two explanation texts and a link. Each is a private field with a plain getter and
 * setter and no checks.
 */
package com.norbelix.zhixun.entity;

public class ProductDetailsInfo {

    /**
     * activityId and platformId are both ints that default to 0, so an object whose ids were never
     * set cannot be told apart from one whose ids were set to 0.
     */
    private int activityId;
    private int platformId;
    private String platformName;
    private String platformLabel;
    private String platformLogo;
    private int platformLevel;
    private String comprehensveScore;
    /**
     * firstInvestExplain and repeatInvestExplain are separate Strings, and neither getter falls
     * back to the other when one of them is null.
     */
    private String firstInvestExplain;
    private String repeatInvestExplain;
    /**
     * linkUrl is returned exactly as stored, with no parsing or encoding, so callers that open it
     * must handle null or malformed text.
     */
    private String linkUrl;

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformLabel() {
        return platformLabel;
    }

    public void setPlatformLabel(String platformLabel) {
        this.platformLabel = platformLabel;
    }

    public String getPlatformLogo() {
        return platformLogo;
    }

    public void setPlatformLogo(String platformLogo) {
        this.platformLogo = platformLogo;
    }

    public int getPlatformLevel() {
        return platformLevel;
    }

    public void setPlatformLevel(int platformLevel) {
        this.platformLevel = platformLevel;
    }

    public String getComprehensveScore() {
        return comprehensveScore;
    }

    public void setComprehensveScore(String comprehensveScore) {
        this.comprehensveScore = comprehensveScore;
    }

    public String getFirstInvestExplain() {
        return firstInvestExplain;
    }

    public void setFirstInvestExplain(String firstInvestExplain) {
        this.firstInvestExplain = firstInvestExplain;
    }

    public String getRepeatInvestExplain() {
        return repeatInvestExplain;
    }

    public void setRepeatInvestExplain(String repeatInvestExplain) {
        this.repeatInvestExplain = repeatInvestExplain;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
