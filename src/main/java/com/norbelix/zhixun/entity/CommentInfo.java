/*
 * Models one comment on an article together with its list of replies, and lets both be passed
 * between Android components as a Parcel. The outer class and the nested reply class each write
 * their fields to a Parcel in a fixed order. Each reads them back in that same order through a
 * private Parcel constructor reached via CREATOR. The reply list is written by the outer class and
 * rebuilt with its class loader. Both classes keep two timestamp fields, creatDate and createDate,
 * and resolve them through getCreateDate so callers see whichever one is filled.
 */
package com.norbelix.zhixun.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CommentInfo implements Parcelable {
    /**
     * Member type of the commenter; it is not in the field list in the comment below, and it is
     * parcelled second, right after commentId.
     */
    private int memberType;
    /**
     * commentId	int	评论ID
     * memberId	string	评论用户ID
     * nickName	string	评论用户昵称
     * headImg	string	评论用户头像
     * articleId	String	评论文章id
     * articleTitle	String	评论文章标题
     * thumbsUpNumber	int	点赞次数
     * isThumbsUp	int	是否点赞
     * creatDate	long	评论时间
     * commentContent	String	评论内容
     * revertVos
     * revertId	int	回复ID
     * memberId	string	回复用户ID
     * nickName	string	回复用户昵称
     * commentId	Int	评论Id
     * pointMemberId	string	被回复用户ID
     * pointNickName	string	被回复用户昵称
     * createDate	long	回复时间
     * revertContent	string	回复内容
     */
    private int commentId;
    private String memberId;
    private String nickName;
    private String headImg;
    private String articleId;
    private String articleTitle;
    private int thumbsUpNumber;
    private int isThumbsUp;
    /**
     * Two spellings of the comment time are stored side by side; getCreateDate prefers createDate
     * and falls back to creatDate only when createDate is 0.
     */
    private long creatDate;
    private long createDate;
    private String commentContent;
    /**
     * Replies to this comment; null until set, and a null list comes back from parcelling as null
     * because writeList marks it with a negative length and readArrayList returns null for that.
     */
    private ArrayList<RevertVosBean> revertVos;

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.commentId);
        dest.writeInt(this.memberType);
        dest.writeString(this.memberId);
        dest.writeString(this.nickName);
        dest.writeString(this.headImg);
        dest.writeString(this.articleId);
        dest.writeString(this.articleTitle);
        dest.writeInt(this.thumbsUpNumber);
        dest.writeInt(this.isThumbsUp);
        dest.writeLong(this.creatDate);
        dest.writeLong(this.createDate);
        dest.writeString(this.commentContent);
        // writeList stores each reply with its class name and its own writeToParcel, so
        // RevertVosBean must stay Parcelable for this to work.
        dest.writeList(this.revertVos);
    }

    /**
     * No-argument constructor for building a comment in code; all fields start at Java defaults, 0
     * for numbers and null for strings and the list.
     */
    public CommentInfo() {
    }

    private CommentInfo(Parcel in) {
        this.commentId = in.readInt();
        this.memberType = in.readInt();
        this.memberId = in.readString();
        this.nickName = in.readString();
        this.headImg = in.readString();
        this.articleId = in.readString();
        this.articleTitle = in.readString();
        this.thumbsUpNumber = in.readInt();
        this.isThumbsUp = in.readInt();
        this.creatDate = in.readLong();
        this.createDate = in.readLong();
        this.commentContent = in.readString();
        // The class loader of CommentInfo is passed so the parcel can find RevertVosBean.CREATOR
        // when rebuilding each reply; the raw ArrayList it returns is assigned unchecked to the
        // typed field.
        this.revertVos = in.readArrayList(getClass().getClassLoader());
    }

    /**
     * Entry point the Android Parcel machinery uses to rebuild a CommentInfo; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<CommentInfo> CREATOR = new Parcelable.Creator<CommentInfo>() {
        @Override
        public CommentInfo createFromParcel(Parcel source) {
            return new CommentInfo(source);
        }

        @Override
        public CommentInfo[] newArray(int size) {
            return new CommentInfo[size];
        }
    };

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public int getThumbsUpNumber() {
        return thumbsUpNumber;
    }

    public void setThumbsUpNumber(int thumbsUpNumber) {
        this.thumbsUpNumber = thumbsUpNumber;
    }

    public int getIsThumbsUp() {
        return isThumbsUp;
    }

    public void setIsThumbsUp(int isThumbsUp) {
        this.isThumbsUp = isThumbsUp;
    }

    public long getCreatDate() {
        // Delegates to getCreateDate, so both getter spellings always return the same resolved
        // value.
        return getCreateDate();
    }

    public long getCreateDate() {
        // Example: createDate 0 and creatDate 1500 gives 1500; createDate 2000 gives 2000 whatever
        // creatDate holds. A real createDate of 0 cannot be told apart from an unset one.
        return createDate == 0L ? creatDate : createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    /**
     * Writes only the fallback field; the value shows through getCreateDate only while createDate
     * is still 0.
     */
    public void setCreatDate(long creatDate) {
        this.creatDate = creatDate;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public ArrayList<RevertVosBean> getRevertVos() {
        return revertVos;
    }

    public void setRevertVos(ArrayList<RevertVosBean> revertVos) {
        this.revertVos = revertVos;
    }

    @Override
    public String toString() {
        // Prints the raw creatDate field rather than the resolved getCreateDate value and leaves
        // out memberType and createDate. The revertVos part uses the list's own toString, and
        // RevertVosBean does not override toString.
        return "CommentInfo{" +
                "commentId=" + commentId +
                ", memberId='" + memberId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", headImg='" + headImg + '\'' +
                ", articleId='" + articleId + '\'' +
                ", articleTitle='" + articleTitle + '\'' +
                ", thumbsUpNumber=" + thumbsUpNumber +
                ", isThumbsUp=" + isThumbsUp +
                ", creatDate=" + creatDate +
                ", commentContent='" + commentContent + '\'' +
                ", revertVos=" + revertVos +
                '}';
    }

    /**
     * One reply under a comment, holding the replying member and the member being replied to. It
     * uses the same two-field timestamp fallback as the outer class and the same matched write and
     * read order.
     */
    public static class RevertVosBean implements Parcelable {
        /**
         * Member type of the replier; as in the outer class it is parcelled second, after
         * revertId.
         */
        private int memberType;
        /**
         * revertId	int	回复ID
         * memberId	string	回复用户ID
         * nickName	string	回复用户昵称
         * commentId	Int	评论Id
         * pointMemberId	string	被回复用户ID
         * pointNickName	string	被回复用户昵称
         * createDate	long	回复时间
         * revertContent	string	回复内容
         */
        private int revertId;
        private String memberId;
        private String nickName;
        private String headImg;
        private int commentId;
        private String pointMemberId;
        private String pointNickName;
        private long createDate;
        /**
         * Fallback spelling of the reply time, read by getCreateDate only when createDate is 0.
         */
        private long creatDate;
        private String revertContent;

        public int getMemberType() {
            return memberType;
        }

        public void setMemberType(int memberType) {
            this.memberType = memberType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.revertId);
            dest.writeInt(this.memberType);
            dest.writeString(this.memberId);
            dest.writeString(this.nickName);
            dest.writeString(this.headImg);
            dest.writeInt(this.commentId);
            dest.writeString(this.pointMemberId);
            dest.writeString(this.pointNickName);
            dest.writeLong(this.createDate);
            dest.writeLong(this.creatDate);
            dest.writeString(this.revertContent);
        }

        /**
         * The only declared constructor; with no no-argument constructor declared, new instances
         * in ordinary code come from CREATOR.
         */
        private RevertVosBean(Parcel in) {
            this.revertId = in.readInt();
            this.memberType = in.readInt();
            this.memberId = in.readString();
            this.nickName = in.readString();
            this.headImg = in.readString();
            this.commentId = in.readInt();
            this.pointMemberId = in.readString();
            this.pointNickName = in.readString();
            this.createDate = in.readLong();
            this.creatDate = in.readLong();
            this.revertContent = in.readString();
        }

        public static final Parcelable.Creator<RevertVosBean> CREATOR = new Parcelable.Creator<RevertVosBean>() {
            @Override
            public RevertVosBean createFromParcel(Parcel source) {
                return new RevertVosBean(source);
            }

            @Override
            public RevertVosBean[] newArray(int size) {
                return new RevertVosBean[size];
            }
        };

        public int getRevertId() {
            return revertId;
        }

        public void setRevertId(int revertId) {
            this.revertId = revertId;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getCommentId() {
            return commentId;
        }

        public void setCommentId(int commentId) {
            this.commentId = commentId;
        }

        public String getPointMemberId() {
            return pointMemberId;
        }

        public void setPointMemberId(String pointMemberId) {
            this.pointMemberId = pointMemberId;
        }

        /**
         * Reads the same pointNickName field as getPointNickName, so either getter returns the
         * same value.
         */
        public String getPoingNickName() {
            return pointNickName;
        }

        /**
         * Writes the same field as setPointNickName; whichever setter runs last wins.
         */
        public void setPoingNickName(String pointNickName) {
            this.pointNickName = pointNickName;
        }

        public long getCreatDate() {
            // Delegates to getCreateDate, giving the same resolved time under both spellings.
            return getCreateDate();
        }

        public String getPointNickName() {
            return pointNickName;
        }

        public void setPointNickName(String pointNickName) {
            this.pointNickName = pointNickName;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public long getCreateDate() {
            // Returns createDate unless it is 0, then creatDate; for example createDate 0 and
            // creatDate 800 yields 800.
            return createDate == 0L ? creatDate : createDate;
        }

        public void setCreatDate(long creatDate) {
            this.creatDate = creatDate;
        }

        public String getRevertContent() {
            return revertContent;
        }

        public void setRevertContent(String revertContent) {
            this.revertContent = revertContent;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }
    }
}
