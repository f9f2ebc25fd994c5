/*
 * Carries a platform summary of ten fields (id, activity id, logo, name, level, score and four
 * descriptive Strings) between Android components by implementing Parcelable. writeToParcel writes
 * the fields in one fixed order, and the private Parcel constructor reads them back in that same
 * order. CREATOR is the hook Android calls to rebuild instances and arrays. The public no-arg
 * constructor, followed by the setters, is how code builds an instance directly.
 */
package com.norbelix.zhixun.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PlatFormInfo implements Parcelable {


    private int id;
    private int activityId;
    private String platformLogo;
    private String platformName;
    private int platformLevel;
    private String comprehensveScore;
    private String compliance;
    private String safetyGuarantee;
    private String tradingVolume;
    private String qualification;



    /**
     * Returns 0 because the object holds no file descriptors, only ints and Strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the parcel format: three ints interleaved with seven Strings, which
     * the Parcel constructor must read in exactly this sequence. If platformLogo and platformName
     * were swapped in this method alone, a parcelled name would come back as the logo. A new field
     * needs a matching write here and a read at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.activityId);
        dest.writeString(this.platformLogo);
        dest.writeString(this.platformName);
        dest.writeInt(this.platformLevel);
        dest.writeString(this.comprehensveScore);
        dest.writeString(this.compliance);
        dest.writeString(this.safetyGuarantee);
        dest.writeString(this.tradingVolume);
        dest.writeString(this.qualification);
    }

    public PlatFormInfo() {
    }

    /**
     * Reached only through CREATOR. It reads each value in the order writeToParcel wrote it, and a
     * null String written with writeString comes back as null.
     */
    private PlatFormInfo(Parcel in) {
        this.id = in.readInt();
        this.activityId = in.readInt();
        this.platformLogo = in.readString();
        this.platformName = in.readString();
        this.platformLevel = in.readInt();
        this.comprehensveScore = in.readString();
        this.compliance = in.readString();
        this.safetyGuarantee = in.readString();
        this.tradingVolume = in.readString();
        this.qualification = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR to unmarshal the class; newArray
     * only allocates an array of nulls of the requested size.
     */
    public static final Creator<PlatFormInfo> CREATOR = new Creator<PlatFormInfo>() {
        @Override
        public PlatFormInfo createFromParcel(Parcel source) {
            return new PlatFormInfo(source);
        }

        @Override
        public PlatFormInfo[] newArray(int size) {
            return new PlatFormInfo[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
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

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }


}
