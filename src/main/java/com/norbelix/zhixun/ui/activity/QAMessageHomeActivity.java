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
* 问答消息首页
*/
public class QAMessageHomeActivity extends BaseActivity implements MessageContract.View{

    /**
     * These codes are sent as msgType in the clear request and passed as the "type" extra to the
     * details screen, so their values must match what both expect.
     */
    public static final int ANSWER=1;
    public static final int COMMENT=2;
    public static final int FOLLOW=3;
    public static final int PRAISE=4;
    private int unRead_answer,unRead_comment,unRead_follow,unRead_praise;
    /**
     * Holds the category tapped last. It starts as ANSWER until a row is clicked.
     */
    private int type=ANSWER;
    private Badge mBadge_answer,mBadge_comment,mBadge_follow,mBadge_praise;
    private MessagePresenter mMessagePresenter;
    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_message_home_qa,R.string.qanda,0);
    }

    @Override
    protected void attachView() {
        mMessagePresenter=new MessagePresenter();
        mMessagePresenter.attachView(this);
    }

    @Override
    public void requestResult(Object result, int tag) {
        switch (tag)
        {
            // 清除未读消息的请求返回
            case 14:
                // The badge cleared is the one for whatever type holds when the response arrives,
                // not when the request was sent.
                switch(type)
                {
                    case ANSWER:
                        mBadge_answer.setBadgeNumber(0);
                        break;
                    case COMMENT:
                        mBadge_comment.setBadgeNumber(0);
                        break;
                    case FOLLOW:
                        mBadge_follow.setBadgeNumber(0);
                        break;
                    case PRAISE:
                        mBadge_praise.setBadgeNumber(0);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void prepare() {

    }

    @Override
    public void complete(int tag) {

    }

    @Override
    protected void setUpView() {
        findViewById(R.id.rl_comment).setOnClickListener(this);
        findViewById(R.id.rl_praise).setOnClickListener(this);
        findViewById(R.id.rl_answer).setOnClickListener(this);
        findViewById(R.id.rl_follow).setOnClickListener(this);
        View answer_iv=findViewById(R.id.ll_answer_count);
        View comment_iv=findViewById(R.id.ll_comment_count);
        View follow_iv=findViewById(R.id.ll_follow_count);
        View praise_iv=findViewById(R.id.ll_praise_count);
        // Each badge is bound to its row's count container and placed at its start, vertically
        // centred. The true flags give padding and text size in density-independent units.
        mBadge_follow= new QBadgeView(this).bindTarget(follow_iv);
        mBadge_follow.setBadgePadding(4,true);
        mBadge_follow.setBadgeTextSize(11,true);
        mBadge_follow.setBadgeGravity(Gravity.START|Gravity.CENTER_VERTICAL);
        mBadge_follow.setShowShadow(false);
        mBadge_praise= new QBadgeView(this).bindTarget(praise_iv);
        mBadge_praise.setBadgePadding(4,true);
        mBadge_praise.setBadgeTextSize(11,true);
        mBadge_praise.setBadgeGravity(Gravity.START|Gravity.CENTER_VERTICAL);
        mBadge_praise.setShowShadow(false);
        mBadge_comment= new QBadgeView(this).bindTarget(comment_iv);
        mBadge_comment.setBadgePadding(4,true);
        mBadge_comment.setBadgeTextSize(11,true);
        mBadge_comment.setBadgeGravity(Gravity.START|Gravity.CENTER_VERTICAL);
        mBadge_comment.setShowShadow(false);
        mBadge_answer= new QBadgeView(this).bindTarget(answer_iv);
        mBadge_answer.setBadgePadding(4,true);
        mBadge_answer.setBadgeTextSize(11,true);
        mBadge_answer.setBadgeGravity(Gravity.START|Gravity.CENTER_VERTICAL);
        mBadge_answer.setShowShadow(false);
    }

    @Override
    protected void setUpData() {
        // A missing extra defaults to 0, the same count the clear response sets.
        unRead_answer=getIntent().getIntExtra("unRead_qa_answer",0);
        unRead_comment=getIntent().getIntExtra("unRead_qa_comment",0);
        unRead_follow=getIntent().getIntExtra("unRead_qa_follow",0);
        unRead_praise=getIntent().getIntExtra("unRead_qa_praise",0);
        mBadge_answer.setBadgeNumber(unRead_answer);
        mBadge_comment.setBadgeNumber(unRead_comment);
        mBadge_follow.setBadgeNumber(unRead_follow);
        mBadge_praise.setBadgeNumber(unRead_praise);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mMessagePresenter!=null)
            mMessagePresenter.detachView();
    }

    @Override
    protected void clickEvent(View v) {
        // An unknown id leaves type unchanged, so the request and details screen reuse the
        // previous category.
        switch(v.getId())
        {
            case R.id.rl_answer:
                type=ANSWER;
                break;
            case R.id.rl_comment:
                type=COMMENT;
                break;
            case R.id.rl_follow:
                type=FOLLOW;
                break;
            case R.id.rl_praise:
                type=PRAISE;
                break;
            default:
                break;
        }
        HashMap<String,Object> paramsMap=new HashMap<>();
        paramsMap.put("memberId", UserInfoUtils.id);
        paramsMap.put("msgType",type+"");
        String strEntity= RequestUtils.getRequestParams(paramsMap);
        // The MD5 covers path, member id, type, body, SECRETKEY and time concatenated in this
        // order. Changing any part or the order changes the digest passed as the first argument.
        mMessagePresenter.clearQAUnReadMessage(MD5Utils.getMD5Str32("/zhixun-app/rest/api/qa/destroyqamsg/" + UserInfoUtils.id + "/" + type + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()),UserInfoUtils.id,type+"", RequestUtils.getRequestBody(strEntity));
        // The details screen opens at once, without waiting for the clear request to return.
        Intent intent=new Intent(this,QAMessageDetailsActivity.class);
        intent.putExtra("type",type);
        startActivity(intent);
    }
}
