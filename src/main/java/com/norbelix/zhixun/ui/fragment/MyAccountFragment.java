/*
 * Shows the signed-in user's account page: loadData fills the nickname and avatar from
 * UserInfoUtils and sends three presenter requests, for the unread message count, the media auth
 * status, and the fans and follow counts. Each answer returns through requestResult with a tag
 * that decides whether it updates the counters, the auth entry or the works entry, and every
 * answer also redraws the message badge from the last unread count. loadData runs from setUpData,
 * whenever the fragment is shown again, and after screens started for result return. clickEvent
 * opens the screen behind each entry and passes the user's id, avatar and nickname where that
 * screen reads them.
 */
package com.norbelix.zhixun.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.entity.AuthStatusInfo;
import com.norbelix.zhixun.entity.FollowFansCountInfo;
import com.norbelix.zhixun.entity.MyAccountInfo;
import com.norbelix.zhixun.ui.activity.BankCardActivity;
import com.norbelix.zhixun.ui.activity.EnchashmentActivity;
import com.norbelix.zhixun.ui.activity.FollowAndFansActivity;
import com.norbelix.zhixun.ui.activity.InfoMationMessageDetailsActivity;
import com.norbelix.zhixun.ui.activity.MediaAuthActivity;
import com.norbelix.zhixun.ui.activity.MessageHomeActivity;
import com.norbelix.zhixun.ui.activity.MoreActivity;
import com.norbelix.zhixun.ui.activity.MyCollectActivity;
import com.norbelix.zhixun.ui.activity.MyCommentActivity;
import com.norbelix.zhixun.ui.activity.MyQAActivity;
import com.norbelix.zhixun.ui.activity.MyTrendsActivity;
import com.norbelix.zhixun.ui.activity.MyWorksActivity;
import com.norbelix.zhixun.ui.contract.MyAccountContract;
import com.norbelix.zhixun.ui.presenter.MyAccountPresenter;
import com.norbelix.zhixun.ui.widget.GlideCircleTransform;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.UrlUtils;
import com.norbelix.zhixun.util.UserInfoUtils;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MyAccountFragment extends BaseFragment implements MyAccountContract.View {
    private ImageView mMyIcon_iv;
    private TextView mMyNickname_tv;
    private LinearLayout mMyMore_ll;
    private RelativeLayout mMySetting_rl;
    private RelativeLayout mBankCard_rl;
    private RelativeLayout mJoinRecord_rl;
    private LinearLayout mMyCollect_rl;
    private LinearLayout mMypComment_rl;
    private MyAccountPresenter mMyAccountPresenter;
    /**
     * Badge bound to the message entry; its text size is set to 0, and its number is driven by
     * unRead.
     */
    private Badge mBadge_message;
    /**
     * Last unread count from a tag-2 result. It is kept across calls so that results of other tags
     * still redraw the badge with it.
     */
    private int unRead = 0;
    /**
     * Request code for screens whose return should refresh the page; onActivityResult does not
     * check it.
     */
    private static final int REQUEST_REFRESH = 0;
    /**
     * Values sent as the "type" extra to FollowAndFansActivity to choose the fans list or the
     * follow list.
     */
    public static final int MYFANS = 1;
    public static final int MYFOLLOW = 2;
    private TextView tv_fans_count;
    private TextView tv_follow_count;
    private LinearLayout ll_auth;
    private LinearLayout ll_my_works;
    private TextView tv_auth_status;
    /**
     * Auth state from the tag-4 result. It is 0 until that result arrives, so tapping the auth
     * entry before then opens MediaAuthActivity as state 0.
     */
    private int authStatus;
    /**
     * Set from the tag-3 result. A value of 1 sends the comment entry to MyTrendsActivity; any
     * other value, including the default 0, sends it to MyCommentActivity.
     */
    private int memberType = 0;
    /**
     * Failure reason from the auth result, passed on to MediaAuthActivity; it stays empty until
     * that result arrives.
     */
    private String authReason = "";

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_myaccount;
    }

    @Override
    public void prepare() {

    }

    @Override
    public void requestResult(Object result, int tag) {
        // Tag 1 carries a MyAccountInfo, 2 an Integer unread count, 3 the fans and follow counts,
        // and 4 the auth status; each cast expects the presenter to send the matching type for its
        // tag.
        switch (tag) {
            case 1:
                MyAccountInfo myAccountInfo = (MyAccountInfo) result;
                break;
            case 2:
                unRead = (int) result;
                break;
            case 3:
                FollowFansCountInfo followFansCountInfo = (FollowFansCountInfo) result;
                // Appending "" turns the numbers into strings, so setText does not treat them as
                // resource ids.
                tv_fans_count.setText(followFansCountInfo.getFansNum() + "");
                tv_follow_count.setText(followFansCountInfo.getAttentionNum() + "");
                memberType = followFansCountInfo.getMemberType();
                break;
            case 4:
                AuthStatusInfo authStatusInfo = (AuthStatusInfo) result;
                authReason = authStatusInfo.getReason();//认证失败原因
                authStatus = authStatusInfo.getStateNum();//0未申请 1待审核  2 已失败  3已认证
                // Each state sets the label, icon and background of the auth entry, and only state
                // 3 shows the works entry. A value outside 0 to 3 leaves all of them as they were.
                switch (authStatus) {
                    case 0:
                        ll_my_works.setVisibility(View.GONE);
                        tv_auth_status.setText("申请认证");
                        Drawable drawable1 = getResources().getDrawable(R.drawable.icon_myaccount_auth);
                        // setCompoundDrawables draws nothing for a drawable without bounds, so
                        // each one is first given its own minimum size.
                        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                        tv_auth_status.setCompoundDrawables(drawable1, null, null, null);
                        ll_auth.setBackgroundResource(R.drawable.shape_myaccount_auth);

                        break;
                    case 1:
                        ll_my_works.setVisibility(View.GONE);
                        tv_auth_status.setText("认证中");
                        Drawable drawable2 = getResources().getDrawable(R.drawable.icon_myaccount_authing);
                        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                        tv_auth_status.setCompoundDrawables(drawable2, null, null, null);
                        ll_auth.setBackgroundResource(R.drawable.shape_myaccount_authing);
                        break;
                    case 2:
                        ll_my_works.setVisibility(View.GONE);
                        tv_auth_status.setText("认证失败");
                        Drawable drawable3 = getResources().getDrawable(R.drawable.icon_myaccount_auth_failed);
                        drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                        tv_auth_status.setCompoundDrawables(drawable3, null, null, null);
                        ll_auth.setBackgroundResource(R.drawable.shape_myaccount_auth_failed);
                        break;
                    case 3:
                        ll_my_works.setVisibility(View.VISIBLE);
                        tv_auth_status.setText("已认证");
                        Drawable drawable = getResources().getDrawable(R.drawable.icon_myaccount_auth);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_auth_status.setCompoundDrawables(drawable, null, null, null);
                        ll_auth.setBackgroundResource(R.drawable.shape_myaccount_auth);

                        break;
                }
                break;
        }

        // Runs after every tag, so the badge follows the latest unRead; an unread count of 7 still
        // sets badge number 1, not 7.
        if (unRead > 0) {
            mBadge_message.setBadgeNumber(1);// 显示红点
        } else {
            mBadge_message.setBadgeNumber(0);// 消除红点
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment is shown again, so counts that changed elsewhere appear
        // when the user comes back to it.
        if (!hidden) {
            loadData();
        }
    }

    @Override
    public void complete(int tag) {

    }

    @Override
    public void attachView() {
        mMyAccountPresenter = new MyAccountPresenter();
        mMyAccountPresenter.attachView(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload depends on the result code, not the request code. Any screen started for
        // result, including MoreActivity with request code 1, triggers it unless it returns result
        // code 1; a plain back press returns RESULT_CANCELED (0) and so reloads.
        if (resultCode != 1) {
            loadData();
        }
    }

    /**
     * Each request's first argument is a 32-character MD5 digest of the endpoint path, the user id
     * and UrlUtils.SECRETKEY, for example the unread-count path followed by UserInfoUtils.id. Each
     * result comes back separately through requestResult under its own tag.
     */
    private void loadData() {
        // Name and avatar come straight from the UserInfoUtils static fields, so they show without
        // waiting for any request.
        mMyNickname_tv.setText(UserInfoUtils.user_nickname);
        // The avatar goes through GlideCircleTransform, with icon_my_error as the placeholder
        // while it loads.
        Glide.with(activity).load(UserInfoUtils.user_icon)
                .transform(new GlideCircleTransform(activity))
                .placeholder(R.drawable.icon_my_error)
                .into(mMyIcon_iv);

        //消息数
        mMyAccountPresenter.unreadcount(MD5Utils.getMD5Str32("/zhixun-app/rest/api/qa/unreadcount/" + UserInfoUtils.id + UrlUtils.SECRETKEY), UserInfoUtils.id);
        //认证状态
        mMyAccountPresenter.authStatus(MD5Utils.getMD5Str32("/zhixun-app/rest/api/media/myauthstatus/" + UserInfoUtils.id + UrlUtils.SECRETKEY), UserInfoUtils.id);
        //粉丝和关注数量
        mMyAccountPresenter.attentionNum(MD5Utils.getMD5Str32("/zhixun-app/rest/api/memberattention/attentionNum/" + UserInfoUtils.id + UrlUtils.SECRETKEY), UserInfoUtils.id);
    }

    @Override
    public void setUpView(View view) {
        mMyIcon_iv = (ImageView) view.findViewById(R.id.iv_my_icon);
        mMyNickname_tv = (TextView) view.findViewById(R.id.tv_my_nickname);
        mMyMore_ll = (LinearLayout) view.findViewById(R.id.ll_my_message);
        mBankCard_rl = (RelativeLayout) view.findViewById(R.id.rl_yinhangka);
        mJoinRecord_rl = (RelativeLayout) view.findViewById(R.id.rl_chanyujl);
        mMyCollect_rl = (LinearLayout) view.findViewById(R.id.rl_my_collect);
        mMypComment_rl = (LinearLayout) view.findViewById(R.id.rl_my_pcomment);
        mMySetting_rl = (RelativeLayout) view.findViewById(R.id.rl_setting);
        tv_auth_status = (TextView) view.findViewById(R.id.tv_auth_status);
        tv_fans_count = (TextView) view.findViewById(R.id.tv_fans_count);
        tv_follow_count = (TextView) view.findViewById(R.id.tv_follow_count);
        ll_my_works = (LinearLayout) view.findViewById(R.id.ll_my_works);
        ll_auth = (LinearLayout) view.findViewById(R.id.ll_auth);


        mMyMore_ll.setOnClickListener(this);
        // Binds the badge to the message entry. setBadgeNumber(1) below shows it before any unread
        // count arrives, and requestResult later sets it from unRead.
        mBadge_message = new QBadgeView(activity).bindTarget(mMyMore_ll);
        mBadge_message.setBadgePadding(5, true);
        mBadge_message.setBadgeTextSize(0, true);
        mBadge_message.setShowShadow(false);
        mBadge_message.setBadgeNumber(1);
        ll_auth.setOnClickListener(this);
        mBankCard_rl.setOnClickListener(this);
        mJoinRecord_rl.setOnClickListener(this);
        mMyCollect_rl.setOnClickListener(this);
        mMypComment_rl.setOnClickListener(this);
        mMySetting_rl.setOnClickListener(this);
        view.findViewById(R.id.rl_my_qa).setOnClickListener(this);
        view.findViewById(R.id.rl_enlist_action).setOnClickListener(this);
        view.findViewById(R.id.ll_fans).setOnClickListener(this);
        view.findViewById(R.id.ll_follow).setOnClickListener(this);
        view.findViewById(R.id.rl_my_purse).setOnClickListener(this);
        view.findViewById(R.id.rl_my_bank).setOnClickListener(this);
        view.findViewById(R.id.rl_my_invest_record).setOnClickListener(this);
        view.findViewById(R.id.ll_my_works).setOnClickListener(this);
        view.findViewById(R.id.rl_my_bank).setOnClickListener(this);
    }

    @Override
    public void setUpData() {
        // This is the first load; later loads come from onHiddenChanged and onActivityResult.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the presenter link made in attachView; the null check covers a fragment destroyed
        // before attachView ran.
        if (mMyAccountPresenter != null) {
            mMyAccountPresenter.detachView();
        }
    }

    @Override
    public void clickEvent(View v) {
        // Most entries start their screen for result so that returning reloads the page. The
        // purse, invest record and works screens use startActivity and cause no reload.
        switch (v.getId()) {
            case R.id.ll_my_message:
                Intent intent = new Intent(activity, MessageHomeActivity.class);
                startActivityForResult(intent, REQUEST_REFRESH);
                break;
            case R.id.rl_my_purse:
                startActivity(new Intent(activity, EnchashmentActivity.class));
                break;
            case R.id.rl_my_collect:
                startActivityForResult(new Intent(activity, MyCollectActivity.class), REQUEST_REFRESH);
                break;
            case R.id.rl_setting:
                // Request code 1 does not stop the reload on return; only result code 1 does.
                startActivityForResult(new Intent(activity, MoreActivity.class), 1);
                break;
            case R.id.rl_my_bank:
                startActivityForResult(new Intent(activity, BankCardActivity.class), REQUEST_REFRESH);
                break;
            case R.id.rl_my_invest_record:
                Intent intent1 = new Intent(activity, InfoMationMessageDetailsActivity.class);
                intent1.putExtra("type", 3);
                startActivity(intent1);
                break;
            case R.id.rl_my_qa://我的问吧
                Intent intent_myqa = new Intent(activity, MyQAActivity.class);
                intent_myqa.putExtra("toMemberId", UserInfoUtils.id);
                intent_myqa.putExtra("toMemberImg", UserInfoUtils.user_icon);
                intent_myqa.putExtra("toMemberName", UserInfoUtils.user_nickname);
                startActivityForResult(intent_myqa, REQUEST_REFRESH);
                break;
            case R.id.rl_my_pcomment:
                if (memberType == 1) {
                    //进入动态界面
                    Intent intent2 = new Intent(activity, MyTrendsActivity.class);
                    intent2.putExtra("toMemberId", UserInfoUtils.id);
                    startActivityForResult(intent2, REQUEST_REFRESH);

                } else {
                    //进入评论界面
                    Intent intent2 = new Intent(activity, MyCommentActivity.class);
                    intent2.putExtra("tomemberId", UserInfoUtils.id);
                    intent2.putExtra("toUserImg", UserInfoUtils.user_icon);
                    intent2.putExtra("toUserName", UserInfoUtils.user_nickname);
                    startActivityForResult(intent2, REQUEST_REFRESH);
                }
                break;
            case R.id.ll_follow:
                Intent intentF = new Intent(activity, FollowAndFansActivity.class);
                intentF.putExtra("type", MYFOLLOW);
                startActivityForResult(intentF, REQUEST_REFRESH);
                break;
            case R.id.ll_fans:
                Intent intent3 = new Intent(activity, FollowAndFansActivity.class);
                intent3.putExtra("type", MYFANS);
                startActivityForResult(intent3, REQUEST_REFRESH);
                break;
            case R.id.ll_my_works:
                startActivity(new Intent(activity, MyWorksActivity.class));
                break;
            case R.id.ll_auth:
                // A user in state 3 gets no screen here; states 0 to 2 open MediaAuthActivity with
                // the state and the failure reason.
                if (authStatus != 3) {
                    Intent intentAuth = new Intent(activity, MediaAuthActivity.class);
                    intentAuth.putExtra("authStatus", authStatus);
                    intentAuth.putExtra("authReason", authReason);
                    // The auth state doubles as the request code. onActivityResult ignores it and
                    // reloads unless the result code is 1, which refreshes the auth entry after an
                    // application.
                    startActivityForResult(intentAuth, authStatus);
                }
                break;
        }
    }
}
