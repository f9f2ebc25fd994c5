/*
 * A question row in the Q&A list with its asker, counts and participant avatars, made Parcelable
 * so a whole question can be passed in an Intent. writeToParcel writes the eleven fields in a
 * fixed order, and the private Parcel constructor reads them back in that same order. CREATOR is
 * the hook through which Android calls that constructor when it rebuilds a question from a Parcel.
 */
package com.norbelix.zhixun.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 问答列表里的问题。Parcelable because SaveQuestionActivity returns the saved question in an
 * Intent; writeToParcel and the Parcel constructor use the same order.
 */
public class QuestionInfo implements Parcelable {

    private int questionId;
    /**
     * memberId has no getter but still travels through the parcel, so it survives the trip between
     * screens.
     */
    private String memberId;
    private String nickName;
    private String headImg;
    private String questionTitle;
    private String questionContent;
    private long createDate;
    private int readNumber;
    private int answerNumber;
    /** 参与问答的人数，headImgs 是他们的头像 */
    private int memberCount;
    private List<String> headImgs;

    public int getQuestionId() {
        return questionId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getReadNumber() {
        return readNumber;
    }

    public int getAnswerNumber() {
        return answerNumber;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public List<String> getHeadImgs() {
        return headImgs;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flag is needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.questionId);
        dest.writeString(this.memberId);
        dest.writeString(this.nickName);
        dest.writeString(this.headImg);
        dest.writeString(this.questionTitle);
        dest.writeString(this.questionContent);
        dest.writeLong(this.createDate);
        dest.writeInt(this.readNumber);
        dest.writeInt(this.answerNumber);
        dest.writeInt(this.memberCount);
        // A null list is written as length -1, which createStringArrayList reads back as null, so
        // a missing avatar list stays null instead of becoming empty.
        dest.writeStringList(this.headImgs);
    }

    /**
     * The read order must match writeToParcel exactly; a field added to one but not the other
     * shifts every later read and corrupts the rebuilt question.
     */
    private QuestionInfo(Parcel in) {
        this.questionId = in.readInt();
        this.memberId = in.readString();
        this.nickName = in.readString();
        this.headImg = in.readString();
        this.questionTitle = in.readString();
        this.questionContent = in.readString();
        this.createDate = in.readLong();
        this.readNumber = in.readInt();
        this.answerNumber = in.readInt();
        this.memberCount = in.readInt();
        this.headImgs = in.createStringArrayList();
    }

    public static final Creator<QuestionInfo> CREATOR = new Creator<QuestionInfo>() {
        @Override
        public QuestionInfo createFromParcel(Parcel source) {
            return new QuestionInfo(source);
        }

        @Override
        public QuestionInfo[] newArray(int size) {
            // Used when Android rebuilds an array of parcelled questions.
            return new QuestionInfo[size];
        }
    };
}
