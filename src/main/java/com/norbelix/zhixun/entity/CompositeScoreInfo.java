/*
 * Holds one row of a platform ranking list: an id, a platform name, an integer level, and a set of
 * score and attribute values. All score-like values are kept as strings, so any sorting or
 * arithmetic on them must parse the text first. The class only stores and returns values.
 */
package com.norbelix.zhixun.entity;

public class CompositeScoreInfo {
    private int id;//排行榜id
    private String platformName;//平台名称
    /**
     * Kept as an int, unlike the score fields, and reads as 0 when never set.
     */
    private int platformLevel;
    /**
     * Stored as text, so ordering rows by this value as strings compares characters: "9.5" sorts
     * after "10.2" because '9' is greater than '1'.
     */
    private String comprehensveScore;//综合分数
    private String compliance;//合规运营
    private String safetyGuarantee;//安全保障
    private String tradingVolume;//交易额
    private String dispersity;//分散度
    private String pellucidity;//透明度
    private  String shareholder;//股东
    private String territory;//所在地

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getComprehensveScore() {
        return comprehensveScore;
    }

    public void setComprehensveScore(String comprehensveScore) {
        this.comprehensveScore = comprehensveScore;
    }

    public String getCompliance() {
        return compliance;
    }

    public void setCompliance(String compliance) {
        this.compliance = compliance;
    }

    public String getSafetyGuarantee() {
        return safetyGuarantee;
    }

    public void setSafetyGuarantee(String safetyGuarantee) {
        this.safetyGuarantee = safetyGuarantee;
    }

    public String getTradingVolume() {
        return tradingVolume;
    }

    public void setTradingVolume(String tradingVolume) {
        this.tradingVolume = tradingVolume;
    }

    public String getDispersity() {
        return dispersity;
    }

    public void setDispersity(String dispersity) {
        this.dispersity = dispersity;
    }

    public String getPellucidity() {
        return pellucidity;
    }

    public void setPellucidity(String pellucidity) {
        this.pellucidity = pellucidity;
    }

    public String getShareholder() {
        return shareholder;
    }

    public void setShareholder(String shareholder) {
        this.shareholder = shareholder;
    }

    public String getTerritory() {
        return territory;
    }

    public void setTerritory(String territory) {
        this.territory = territory;
    }
}
