/*
 * Groups two lists of investment product entries, one for first investments and one for repeat
 * investments. Each entry carries an id, product text, a join count, official and activity income
 * rates, reward and explanation text, and a type. Only the nested entry classes implement
 * Parcelable; the wrapper does not, so entries are parceled one at a time or as arrays, not as
 * this object. Each entry writes its eight fields in a fixed order, and its private parcel
 * constructor reads them back in that same order.
 */
package com.norbelix.zhixun.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ActivityProductInfo {
    /**
     * Both lists stay null until set, since nothing here creates an empty list, so readers must
     * handle null as well as empty.
     */
    private List<FirstInvestBean> first_invest;
    private List<RepeatInvestBean> repeat_invest;

    public List<FirstInvestBean> getFirst_invest() {
        return first_invest;
    }

    public void setFirst_invest(List<FirstInvestBean> first_invest) {
        this.first_invest = first_invest;
    }

    public List<RepeatInvestBean> getRepeat_invest() {
        return repeat_invest;
    }

    public void setRepeat_invest(List<RepeatInvestBean> repeat_invest) {
        this.repeat_invest = repeat_invest;
    }

    /**
     * This is an entry in first_invest. Its fields and parcel layout match RepeatInvestBean, but
     * the two are separate types with separate CREATORs.
     */
    public static class FirstInvestBean implements Parcelable{

        private int id;
        private String activityProduct;
        private int joinNum;
        /**
         * The rates are doubles; writeDouble and readDouble carry the exact same double value
         * through the parcel.
         */
        private double officialIncomeRate;
        private double activityIncomeRate;
        private String investReward;
        private String totalIncomeExplain;
        private int type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getActivityProduct() {
            return activityProduct;
        }

        public void setActivityProduct(String activityProduct) {
            this.activityProduct = activityProduct;
        }

        public int getJoinNum() {
            return joinNum;
        }

        public void setJoinNum(int joinNum) {
            this.joinNum = joinNum;
        }

        public double getOfficialIncomeRate() {
            return officialIncomeRate;
        }

        public void setOfficialIncomeRate(double officialIncomeRate) {
            this.officialIncomeRate = officialIncomeRate;
        }

        public double getActivityIncomeRate() {
            return activityIncomeRate;
        }

        public void setActivityIncomeRate(double activityIncomeRate) {
            this.activityIncomeRate = activityIncomeRate;
        }

        public String getInvestReward() {
            return investReward;
        }

        public void setInvestReward(String investReward) {
            this.investReward = investReward;
        }

        public String getTotalIncomeExplain() {
            return totalIncomeExplain;
        }

        public void setTotalIncomeExplain(String totalIncomeExplain) {
            this.totalIncomeExplain = totalIncomeExplain;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Returns 0 because no field is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order is id, activityProduct, joinNum, officialIncomeRate, activityIncomeRate,
         * investReward, totalIncomeExplain, type. The constructor below must read the same
         * sequence, or later fields receive the wrong values.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.activityProduct);
            dest.writeInt(this.joinNum);
            dest.writeDouble(this.officialIncomeRate);
            dest.writeDouble(this.activityIncomeRate);
            dest.writeString(this.investReward);
            dest.writeString(this.totalIncomeExplain);
            dest.writeInt(this.type);
        }

        public FirstInvestBean() {
        }

        /**
         * This constructor is private, so entries come out of a parcel only through CREATOR. It
         * mirrors writeToParcel field for field, so adding a field means inserting a write and a
         * read at the same position.
         */
        private FirstInvestBean(Parcel in) {
            this.id = in.readInt();
            this.activityProduct = in.readString();
            this.joinNum = in.readInt();
            this.officialIncomeRate = in.readDouble();
            this.activityIncomeRate = in.readDouble();
            this.investReward = in.readString();
            this.totalIncomeExplain = in.readString();
            this.type = in.readInt();
        }

        /**
         * Android looks up this public static CREATOR field by name to rebuild entries, and arrays
         * of entries, from a parcel.
         */
        public static final Creator<FirstInvestBean> CREATOR = new Creator<FirstInvestBean>() {
            @Override
            public FirstInvestBean createFromParcel(Parcel source) {
                return new FirstInvestBean(source);
            }

            @Override
            public FirstInvestBean[] newArray(int size) {
                return new FirstInvestBean[size];
            }
        };
    }

    /**
     * This is an entry in repeat_invest and repeats FirstInvestBean's fields. A change to one
     * class's layout is not carried over to the other.
     */
    public static class RepeatInvestBean  implements Parcelable{

        private int id;
        private String activityProduct;
        private int joinNum;
        private double officialIncomeRate;
        private double activityIncomeRate;
        private String investReward;
        private String totalIncomeExplain;
        private int type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getActivityProduct() {
            return activityProduct;
        }

        public void setActivityProduct(String activityProduct) {
            this.activityProduct = activityProduct;
        }

        public int getJoinNum() {
            return joinNum;
        }

        public void setJoinNum(int joinNum) {
            this.joinNum = joinNum;
        }

        public double getOfficialIncomeRate() {
            return officialIncomeRate;
        }

        public void setOfficialIncomeRate(double officialIncomeRate) {
            this.officialIncomeRate = officialIncomeRate;
        }

        public double getActivityIncomeRate() {
            return activityIncomeRate;
        }

        public void setActivityIncomeRate(double activityIncomeRate) {
            this.activityIncomeRate = activityIncomeRate;
        }

        public String getInvestReward() {
            return investReward;
        }

        public void setInvestReward(String investReward) {
            this.investReward = investReward;
        }

        public String getTotalIncomeExplain() {
            return totalIncomeExplain;
        }

        public void setTotalIncomeExplain(String totalIncomeExplain) {
            this.totalIncomeExplain = totalIncomeExplain;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Uses the same eight-field order as FirstInvestBean.writeToParcel; keep it in step with
         * the private constructor below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.activityProduct);
            dest.writeInt(this.joinNum);
            dest.writeDouble(this.officialIncomeRate);
            dest.writeDouble(this.activityIncomeRate);
            dest.writeString(this.investReward);
            dest.writeString(this.totalIncomeExplain);
            dest.writeInt(this.type);
        }

        public RepeatInvestBean() {
        }

        /**
         * Reads the eight fields back in the order writeToParcel wrote them.
         */
        private RepeatInvestBean(Parcel in) {
            this.id = in.readInt();
            this.activityProduct = in.readString();
            this.joinNum = in.readInt();
            this.officialIncomeRate = in.readDouble();
            this.activityIncomeRate = in.readDouble();
            this.investReward = in.readString();
            this.totalIncomeExplain = in.readString();
            this.type = in.readInt();
        }

        /**
         * Android looks this up by name when a RepeatInvestBean, or an array of them, is read from
         * a parcel.
         */
        public static final Creator<RepeatInvestBean> CREATOR = new Creator<RepeatInvestBean>() {
            @Override
            public RepeatInvestBean createFromParcel(Parcel source) {
                return new RepeatInvestBean(source);
            }

            @Override
            public RepeatInvestBean[] newArray(int size) {
                return new RepeatInvestBean[size];
            }
        };
    }
}
