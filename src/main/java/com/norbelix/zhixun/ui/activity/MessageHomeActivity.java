/*
 * Shows unread-count badges for the message rows and routes taps to their detail screens.
 * setUpData fires seven count requests through MessagePresenter. Each answer comes back to
 * requestResult with its request code, which either sets a row badge directly or stores one of the
 * four Q&A counts; after that the Q&A badge is always reset to the sum of those counts. Tapping a
 * news row records its type, sends the clear-unread request and opens the detail screen at once.
 * The clear reply (code 15) then zeroes the badge of the type stored last.
 */
package com.norbelix.zhixun.ui.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.ui.contract.MessageContract;
import com.norbelix.zhixun.ui.presenter.MessagePresenter;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.RequestUtils;
import com.norbelix.zhixun.util.UrlUtils;
import com.norbelix.zhixun.util.UserInfoUtils;

import java.util.HashMap;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 消息首页: the Q&A messages row (the sum of the four Q&A unread counts, opening
 * QAMessageHomeActivity with each count) and the news message rows reply, praise and follow
 * (opening InfoMationMessageDetailsActivity, whose unread count is cleared on the way). The counts
 * are loaded again each time the screen comes back.
 */
public class MessageHomeActivity extends BaseActivity implements MessageContract.View {

    /**
     * The "type" extras of InfoMationMessageDetailsActivity, also sent as msgType when clearing.
     */
    private static final int REVERT = 0;
    private static final int PRAISE = 1;
    private static final int FOLLOW = 8;
    /**
     * Holds the row tapped last. It is read again only when the clear reply arrives, so a second
     * tap before that reply clears the badge of the newer row instead.
     */
    private int type = REVERT;
    /**
     * Cached Q&A counts, used for the summed badge and passed as extras to QAMessageHomeActivity.
     * They start at 0 and keep their last value if a later count request fails.
     */
    private int unRead_qa_answer, unRead_qa_comment, unRead_qa_follow, unRead_qa_praise;
    private Badge mBadge_qa, mBadge_revert, mBadge_praise, mBadge_follow;
    private MessagePresenter mMessagePresenter;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_message_home, R.string.my_message, 0);
    }

    @Override
    protected void attachView() {
        mMessagePresenter = new MessagePresenter();
        mMessagePresenter.attachView(this);
    }

    @Override
    protected void setUpView() {
        findViewById(R.id.rl_message_qa).setOnClickListener(this);
        findViewById(R.id.rl_message_revert).setOnClickListener(this);
        findViewById(R.id.rl_message_praise).setOnClickListener(this);
        findViewById(R.id.rl_message_follow).setOnClickListener(this);
        // Each badge is bound to the count view inside its row, not to the row itself.
        mBadge_qa = bindBadge(R.id.ll_message_qa_count);
        mBadge_revert = bindBadge(R.id.ll_message_revert_count);
        mBadge_praise = bindBadge(R.id.ll_message_praise_count);
        mBadge_follow = bindBadge(R.id.ll_message_follow_count);
    }

    /**
     * Gives all four badges the same look: small padding and text, pinned to the end and
     * vertically centred, with no shadow.
     */
    private Badge bindBadge(int countViewId) {
        Badge badge = new QBadgeView(this).bindTarget(findViewById(countViewId));
        badge.setBadgePadding(4, true);
        badge.setBadgeTextSize(11, true);
        badge.setBadgeGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        badge.setShowShadow(false);
        return badge;
    }

    /**
     * Asks for the seven unread counts; each answer sets its badge in requestResult.
     */
    @Override
    protected void setUpData() {
        // The Q&A attention count at the end of this list comes back as code 10 and feeds the Q&A
        // sum. The member-attention count here comes back as code 11 and sets the follow row
        // badge.
        mMessagePresenter.unreadrevertcount(token("/zhixun-app/rest/api/comment/unreadrevertcount/"), UserInfoUtils.id);
        mMessagePresenter.unreadpraisecount(token("/zhixun-app/rest/api/comment/unreadpraisecount/"), UserInfoUtils.id);
        mMessagePresenter.unreadattentioncountUser(token("/zhixun-app/rest/api/memberattention/unreadattentioncount/"), UserInfoUtils.id);
        mMessagePresenter.unreadanswercount(token("/zhixun-app/rest/api/qa/unreadanswercount/"), UserInfoUtils.id);
        mMessagePresenter.unreadqacommentcount(token("/zhixun-app/rest/api/qa/unreadqacommentcount/"), UserInfoUtils.id);
        mMessagePresenter.unreadattentioncount(token("/zhixun-app/rest/api/qa/unreadattentioncount/"), UserInfoUtils.id);
        mMessagePresenter.unreadqapraisecount(token("/zhixun-app/rest/api/qa/unreadqapraisecount/"), UserInfoUtils.id);
    }

    /**
     * The signature of a count request: MD5 of its path, the member id and the secret key.
     */
    private String token(String path) {
        // The signature is the 32-character MD5 of the path, the member id and the key joined in
        // that order. For example, with id 42 the input is the count path, then "42", then the
        // key.
        return MD5Utils.getMD5Str32(path + UserInfoUtils.id + UrlUtils.SECRETKEY);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the user returns from a child screen, so counts that were read or cleared
        // there are fetched again.
        setUpData();
    }

    @Override
    public void requestResult(Object result, int requetCode) {
        switch (requetCode) {
            // Codes follow MessagePresenter: 8 praise, 9 reply and 11 follow set their row badges
            // directly. Codes 10, 12, 13 and 20 only store a Q&A count. Each result must be an
            // Integer, because the cast unboxes it.
            case 8:
                mBadge_praise.setBadgeNumber((int) result);
                break;
            case 9:
                mBadge_revert.setBadgeNumber((int) result);
                break;
            case 11:
                mBadge_follow.setBadgeNumber((int) result);
                break;
            case 10:
                unRead_qa_follow = (int) result;
                break;
            case 12:
                unRead_qa_comment = (int) result;
                break;
            case 13:
                unRead_qa_praise = (int) result;
                break;
            case 20:
                unRead_qa_answer = (int) result;
                break;
            // 清除未读消息的请求返回: clears the badge of the row tapped last
            case 15:
                // Uses the type stored at tap time, since the clear reply carries no type of its
                // own.
                switch (type) {
                    case REVERT:
                        mBadge_revert.setBadgeNumber(0);
                        break;
                    case PRAISE:
                        mBadge_praise.setBadgeNumber(0);
                        break;
                    case FOLLOW:
                        mBadge_follow.setBadgeNumber(0);
                        break;
                }
                break;
        }
        // Runs after every code, including 15 and any unknown one. For example, answer 2, comment
        // 1, follow 0 and praise 3 show 6.
        mBadge_qa.setBadgeNumber(unRead_qa_answer + unRead_qa_comment + unRead_qa_follow + unRead_qa_praise);
    }

    @Override
    public void prepare() {

    }

    @Override
    public void complete(int tag) {

    }

    @Override
    protected void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.rl_message_qa:
                Intent intentQA = new Intent(this, QAMessageHomeActivity.class);
                intentQA.putExtra("unRead_qa_answer", unRead_qa_answer);
                intentQA.putExtra("unRead_qa_comment", unRead_qa_comment);
                intentQA.putExtra("unRead_qa_follow", unRead_qa_follow);
                intentQA.putExtra("unRead_qa_praise", unRead_qa_praise);
                startActivity(intentQA);
                // Returns so that no clear request is sent for the Q&A row; the next screen
                // receives the four counts instead.
                return;
            case R.id.rl_message_revert:
                type = REVERT;
                break;
            case R.id.rl_message_praise:
                type = PRAISE;
                break;
            case R.id.rl_message_follow:
                type = FOLLOW;
                break;
        }
        // The body carries memberId and msgType, with the type as a string such as "1" for praise.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("memberId", UserInfoUtils.id);
        paramsMap.put("msgType", type + "");
        String strEntity = RequestUtils.getRequestParams(paramsMap);
        // The signature hashes the path with the id and type, then the body string, the key and
        // the request time. For praise with id 42, the input begins with the msg path followed by
        // "42/1".
        mMessagePresenter.clearUnReadMessage(MD5Utils.getMD5Str32("/zhixun-app/rest/api/collection/msg/" + UserInfoUtils.id + "/" + type + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()),
                UserInfoUtils.id, type + "", RequestUtils.getRequestBody(strEntity));
        // The detail screen opens without waiting for the clear reply, so the badge is zeroed
        // later, while that screen is showing.
        Intent intent = new Intent(this, InfoMationMessageDetailsActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMessagePresenter != null) {
            mMessagePresenter.detachView();
        }
    }
}
