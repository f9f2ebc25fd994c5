/*
 * Contract for questions and answers: details, paged lists of questions, answers, comments and the
 * user's own items, submitting, liking, following, deleting, reporting and a count query. Every
 * reply returns with a request code.
 */
package com.norbelix.zhixun.ui.contract;

import com.norbelix.zhixun.base.BaseContract;

import okhttp3.RequestBody;

public class QAContract {

    public interface View extends BaseContract.BaseView {

        /**
         * The request code is how the view tells apart the many calls that share this callback.
         */
        void requestResult(Object result, int requestCode);
    }

    /**
     * List calls page with string positionStart and positionEnd. Write calls take a prebuilt
     * RequestBody. Several queries also take a member id or a category string.
     */
    public interface Presenter<T> extends BaseContract.BasePresenter<T> {

        /**
         * 问题详情
         */
        void questionDetails(String token, String questionId, String memberId);

        /**
         * 我关注的问答列表
         */
        void myFollow(String token, String memberId, String positionStart, String positionEnd);

        /**
         * 我的问题列表
         */
        void myQuestion(String token, String memberId, String positionStart, String positionEnd);

        /**
         * 我的回答列表
         */
        void myAnswer(String token, String memberId, String positionStart, String positionEnd, String category);


        /**
         * 提问列表
         */
        void questionList(String token, String positionStart, String positionEnd);

        /**
         * 回答列表
         */
        void answerList(String token, String questionId, String positionStart, String positionEnd, String category,String memberId);

        /**
         * 回答详情
         */
        void answerDetails(String token, String answerId, String memberId);

        /**
         * 评论列表
         */
        void answerCommentList(String token, String answerId, String positionStart, String positionEnd, String category);

        /**
         * 提交问题
         */
        void saveQuestion(String token, RequestBody requestBody);

        /**
         * 提交回答
         */
        void saveAnswer(String token, RequestBody requestBody);

        /**
         * 提交评论
         */
        void saveAnswerComment(String token, RequestBody requestBody);

        /**
         * 点赞/取消点赞
         */
        void praiseAnswer(String token, RequestBody requestBody);

        /**
         * 点击关注
         */
        void clickFollow(String token, RequestBody requestBody);

        /**
         * 删除问题
         */
        void deleteQuestion(String token, RequestBody requestBody);

        /**
         * 删除回答
         */
        void deleteAnswer(String token, RequestBody requestBody);

        /**
         * 删除回答评论
         */
        void deleteAnswerComment(String token, RequestBody requestBody);

        /**
         * 问答、问答评论举报
         */
        void saveReport(String token, RequestBody requestBody);

        /**
         * 我的问答数量
         */

        void myQACount(String token, String memberId);
    }
}
