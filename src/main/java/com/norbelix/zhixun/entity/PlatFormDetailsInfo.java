/*
 * Holds the detailed profile of one platform in twenty-six private fields: an int id and level,
 * four int flags each declared next to a String note, and sixteen more Strings for ratings,
 * trading figures, contact data and a website address. Each field has a getter and setter that
 * store the value unchanged, so the class does no parsing, formatting or validation. Unlike
 * PlatFormInfo it does not implement Parcelable.
 */
package com.norbelix.zhixun.entity;

public class PlatFormDetailsInfo {

    /**
     * id and platformLevel are the only numeric fields apart from the four flags, and both default
     * to 0 when never set.
     */
    private int id;
    private String platformName;
    private int platformLevel;
    private String compliance;
    private String safetyGuarantee;
    private String platformLogo;
    /**
     * tradingVolume and the score, rate, average, time and yesterday fields below are all Strings,
     * so any arithmetic or sorting on them needs parsing first; in string order "9" sorts after
     * "10".
     */
    private String tradingVolume;
    /**
     * The spelling comprehensveScore carries into getComprehensveScore and setComprehensveScore,
     * and PlatFormInfo and ProductDetailsInfo use the same spelling, so callers must match it
     * exactly.
     */
    private String comprehensveScore;
    private String rateScope;
    private String averageInvestmentHorizon;
    private String averageBorrowMoney;
    private String tenderFullTime;
    private String yesterdayDayDeal;
    private String yesterdayFundPureIn;
    /**
     * isShangshi, isCunguan, isGuozi and isOther are each declared just before a String note
     * field, but the class keeps each pair independent: setting a flag neither sets nor clears its
     * note.
     */
    private int isShangshi;
    /**
     * The note names do not repeat the flag spelling exactly: the fields are shangshlNote and
     * guozlNote, with accessors getShangshlNote and getGuozlNote.
     */
    private String shangshlNote;
    private int isCunguan;
    private String cunguanNote;
    private int isGuozi;
    private String guozlNote;
    private int isOther;
    private String otherNote;
    private String priBusiness;
    private String workAddress;
    private String serverPhone;
    /**
     * websitUrl, like workAddress and serverPhone, is an unchecked String, so a blank or malformed
     * value comes back exactly as it was set.
     */
    private String websitUrl;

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

    public String getPlatformLogo() {
        return platformLogo;
    }

    public void setPlatformLogo(String platformLogo) {
        this.platformLogo = platformLogo;
    }

    public String getTradingVolume() {
        return tradingVolume;
    }

    public void setTradingVolume(String tradingVolume) {
        this.tradingVolume = tradingVolume;
    }

    public String getComprehensveScore() {
        return comprehensveScore;
    }

    public void setComprehensveScore(String comprehensveScore) {
        this.comprehensveScore = comprehensveScore;
    }

    public String getRateScope() {
        return rateScope;
    }

    public void setRateScope(String rateScope) {
        this.rateScope = rateScope;
    }

    public String getAverageInvestmentHorizon() {
        return averageInvestmentHorizon;
    }

    public void setAverageInvestmentHorizon(String averageInvestmentHorizon) {
        this.averageInvestmentHorizon = averageInvestmentHorizon;
    }

    public String getAverageBorrowMoney() {
        return averageBorrowMoney;
    }

    public void setAverageBorrowMoney(String averageBorrowMoney) {
        this.averageBorrowMoney = averageBorrowMoney;
    }

    public String getTenderFullTime() {
        return tenderFullTime;
    }

    public void setTenderFullTime(String tenderFullTime) {
        this.tenderFullTime = tenderFullTime;
    }

    public String getYesterdayDayDeal() {
        return yesterdayDayDeal;
    }

    public void setYesterdayDayDeal(String yesterdayDayDeal) {
        this.yesterdayDayDeal = yesterdayDayDeal;
    }

    public String getYesterdayFundPureIn() {
        return yesterdayFundPureIn;
    }

    public void setYesterdayFundPureIn(String yesterdayFundPureIn) {
        this.yesterdayFundPureIn = yesterdayFundPureIn;
    }

    public int getIsShangshi() {
        return isShangshi;
    }

    /**
     * Accepts any int; nothing here limits the flag to 0 or 1.
     */
    public void setIsShangshi(int isShangshi) {
        this.isShangshi = isShangshi;
    }

    public String getShangshlNote() {
        return shangshlNote;
    }

    public void setShangshlNote(String shangshlNote) {
        this.shangshlNote = shangshlNote;
    }

    public int getIsCunguan() {
        return isCunguan;
    }

    public void setIsCunguan(int isCunguan) {
        this.isCunguan = isCunguan;
    }

    public String getCunguanNote() {
        return cunguanNote;
    }

    public void setCunguanNote(String cunguanNote) {
        this.cunguanNote = cunguanNote;
    }

    public int getIsGuozi() {
        return isGuozi;
    }

    public void setIsGuozi(int isGuozi) {
        this.isGuozi = isGuozi;
    }

    public String getGuozlNote() {
        return guozlNote;
    }

    public void setGuozlNote(String guozlNote) {
        this.guozlNote = guozlNote;
    }

    public int getIsOther() {
        return isOther;
    }

    public void setIsOther(int isOther) {
        this.isOther = isOther;
    }

    public String getOtherNote() {
        return otherNote;
    }

    public void setOtherNote(String otherNote) {
        this.otherNote = otherNote;
    }

    public String getPriBusiness() {
        return priBusiness;
    }

    public void setPriBusiness(String priBusiness) {
        this.priBusiness = priBusiness;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    public String getServerPhone() {
        return serverPhone;
    }

    public void setServerPhone(String serverPhone) {
        this.serverPhone = serverPhone;
    }

    public String getWebsitUrl() {
        return websitUrl;
    }

    public void setWebsitUrl(String websitUrl) {
        this.websitUrl = websitUrl;
    }
}
