/*
 * Contract for platform screens: recommended and level-filtered lists, details, composite score,
 * condition and keyword searches, related Q&A, article search and statistics. Each reply returns
 * with a request code.
 */
package com.norbelix.zhixun.ui.contract;

import com.norbelix.zhixun.base.BaseContract;

import okhttp3.RequestBody;

public class PlatFormContract {
    public interface View extends BaseContract.BaseView {

        /**
         * Results of every presenter call arrive here tagged by request code.
         */
        void requestResult(Object result, int requestCode);
    }

    /**
     * Search calls take their criteria as a String named requestBody, while article search and the
     * statistics call take a real RequestBody.
     */
    public interface Presenter<T> extends BaseContract.BasePresenter<T> {

        /**
         * 平台推荐列表
         */
        void getPlatFormList(String token, String start, String end);

        /**
         * 平台详情
         *
         * @param token
         * @param platFormId
         */
        void getPlatFormDetails(String token, String platFormId);


        /**
         * 平台综合评分
         *
         * @param token
         * @param platFormId
         */
        void getCompositeScore(String token, String platFormId);

        /**
         * 条件搜索平台
         *
         * @param token
         * @param startPosition
         * @param endPosition
         * @param requestBody
         */
        void searchPlatFormList(String token, String startPosition, String endPosition, String requestBody);

        /**
         * Takes the same parameters as searchPlatFormList, with the keyword criteria passed as a
         * String.
         */
        void searchPlatFormListKeyWord(String token, String startPosition, String endPosition, String requestBody);


        /**
         * 平台关联问答
         */
        void searchQAList(String token, String startPosition, String endPosition, String requestBody);

        /**
         * 全平台关键字搜索文章列表
         */
        void searchArticleList(String token, RequestBody requestBody);

        /**
         * 按评级获取平台列表
         */
        void getPlatFormListByLevel(String token, int level, String start, String end);

        /**
         * 平台点击量、关注量、咨讯数量统计接口
         */
        void platFormThreeInfoMation(String token, RequestBody requestBody);
    }
}
