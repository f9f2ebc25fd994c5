/*
 * Shows one comment, passed in as the Parcelable extra "commentInfo", above a list of its replies,
 * and lets the user like, reply to, delete or report the comment and reply to, delete or report
 * each reply. Each action builds a parameter map, signs it with an MD5 of the API path, the
 * request body, UrlUtils.SECRETKEY and RequestUtils.getTime(), and hands it to
 * InfoMationPresenter. The outcome comes back through prepare, requestResult and complete. The
 * flags isRefresh, isThumbsUp and isDeleteThisComment collect what changed, and
 * onNavigationBtnClicked returns them to the caller with result code 200. setUpData needs
 * mCommentInfo from attachView and the views from setUpView.
 */
package com.norbelix.zhixun.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.entity.CommentInfo;
import com.norbelix.zhixun.ui.contract.InfomationContract;
import com.norbelix.zhixun.ui.presenter.InfoMationPresenter;
import com.norbelix.zhixun.ui.widget.CommentDialog;
import com.norbelix.zhixun.ui.widget.GlideCircleTransform;
import com.norbelix.zhixun.ui.widget.MyAlertDialog;
import com.norbelix.zhixun.ui.widget.MyLoadingDialog;
import com.norbelix.zhixun.ui.widget.PraisePopToast;
import com.norbelix.zhixun.util.KeyBoardUtils;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.RequestUtils;
import com.norbelix.zhixun.util.TimeUtils;
import com.norbelix.zhixun.util.ToastUtils;
import com.norbelix.zhixun.util.UrlUtils;
import com.norbelix.zhixun.util.UserInfoUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreCommentActivity extends BaseActivity implements InfomationContract.View {
    /**
     * Created on first use in prepare and reused for every later request. Each result branch
     * dismisses it only if it exists.
     */
    private MyLoadingDialog mMyLoadingDialog;
    private RecyclerView mRecyclerView;
    private ScrollView mScrollView;
    /**
     * Stays null when the launching intent carries no "commentInfo" extra. setUpData then leaves
     * the header unfilled.
     */
    private CommentInfo mCommentInfo;
    private InfoMationPresenter mInfoMationPresenter;
    private CommonAdapter mCommonAdapter;
    private TextView mPgoode_count_tv;
    private TextView mContent_tv;
    private TextView mName_tv;
    private TextView mCreateTime_tv;
    private TextView mReply_tv;
    private TextView mReplyB_tv;
    private TextView mDeleteReport_tv;
    private ImageView mHead_iv;
    /**
     * The list taken from mCommentInfo.getRevertVos() and given to the adapter as its data.
     * Inserts and removals on this list are what the RecyclerView shows.
     */
    private ArrayList<CommentInfo.RevertVosBean> mRevertVos;
    private ImageView mPgood_comment_iv;
    /**
     * 1 means the current user has liked the comment. Any other value is treated as not liked. It
     * decides whether a tap sends a like or only shows PraisePopToast, and it is returned to the
     * caller under "praise".
     */
    private int isThumbsUp = 0;
    /**
     * Set after any change that succeeds. onNavigationBtnClicked sets a result for the caller only
     * when this is true.
     */
    private boolean isRefresh = false;
    /**
     * Tells the caller that the comment itself is gone, either deleted here or reported deleted by
     * a child screen.
     */
    private boolean isDeleteThisComment = false;
    /**
     * Index of the reply last chosen for deletion or opened. The "deleteRevert" result removes the
     * row at this index.
     */
    private int currentPosition = 0;
    /**
     * Text that prepare puts on the loading dialog. Each action sets it before calling the
     * presenter, so the dialog names the request that is running.
     */
    private String loadingText = "回复发送中..";
    /**
     * When false, prepare skips the loading dialog for the next request. Only a like sets it
     * false, and complete sets it back to true, so the skip covers that one request.
     */
    private boolean isShowDialog = true;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_morecomment, R.string.comment_details, 0);
    }

    @Override
    protected void attachView() {
        // attachView reads the comment before setUpData needs it, and binds this activity to the
        // presenter so results reach requestResult.
        Intent intent = getIntent();
        if (intent != null) {
            mCommentInfo = intent.getParcelableExtra("commentInfo");
        }
        mInfoMationPresenter = new InfoMationPresenter();
        mInfoMationPresenter.attachView(this);
    }

    @Override
    public void requestResult(Object result, int tag) {
    }

    @Override
    public void requestResult(Object result) {
        // A RevertVosBean result is a reply that was just saved. A String result is a status whose
        // content tells which action succeeded.
        if (result instanceof CommentInfo.RevertVosBean) {
            CommentInfo.RevertVosBean info = (CommentInfo.RevertVosBean) result;
            // Fills in the avatar, nickname and member type of the logged-in user from
            // UserInfoUtils, so the new row shows its author.
            info.setHeadImg(UserInfoUtils.user_icon);
            info.setNickName(UserInfoUtils.user_nickname);
            info.setMemberType(UserInfoUtils.memberType);
            // Inserting at index 0 puts the newest reply first. Scrolling the outer ScrollView to
            // (0, 0) brings it into view.
            mRevertVos.add(0, (CommentInfo.RevertVosBean) result);
            mCommonAdapter.notifyDataSetChanged();
            mScrollView.smoothScrollTo(0, 0);
            isRefresh = true;
            if (mMyLoadingDialog != null) {
                mMyLoadingDialog.dismiss();
            }
            ToastUtils.showShort(this, "回复成功");
        }else if(result instanceof String){
            // Branches are picked by substring and in order: the first of "praise", "report",
            // "deleteComment" or "deleteRevert" that the string contains wins.
            String s = (String) result;
            // The like request runs without the loading dialog (isShowDialog is false), so this
            // branch has nothing to dismiss.
            if (s.contains("praise")) { //点赞
                isThumbsUp = 1;
                // Shows the stored count plus one, without changing mCommentInfo. For example, a
                // stored 5 shows "6".
                mPgoode_count_tv.setText("" + (mCommentInfo.getThumbsUpNumber() + 1));
                mPgood_comment_iv.setBackgroundResource(R.drawable.icon_comment_good_press);
                mPgoode_count_tv.setTextColor(getResources().getColor(R.color.app_primary_color));
                ToastUtils.showShort(this, "点赞成功");
                isRefresh = true;
            } else if(s.contains("report")){//举报
                if(mMyLoadingDialog!=null){
                    mMyLoadingDialog.dismiss();
                }
                ToastUtils.showShort(this,"举报成功");
            }else if(s.contains("deleteComment")){//删除评论
                isRefresh = true;
                isDeleteThisComment = true;
                if(mMyLoadingDialog!=null){
                    mMyLoadingDialog.dismiss();
                }
                // Goes back to the caller at once. isRefresh and isDeleteThisComment are already
                // true, so the result carries the deletion.
                onNavigationBtnClicked();
                ToastUtils.showShort(this,"删除成功");
            }else if(s.contains("deleteRevert")){
                isRefresh = true;
                // Removes the row chosen in the reply delete dialog, then tells the adapter which
                // row went and which rows after it moved.
                mRevertVos.remove(currentPosition);
                mCommonAdapter.notifyItemRemoved(currentPosition);
                // Rebinds every row after the removed one, so each click listener picks up its new
                // index i. For example, with 5 replies and index 1 deleted, 4 remain and positions
                // 1 to 3 are refreshed.
                mCommonAdapter.notifyItemRangeChanged(currentPosition, mRevertVos.size() - currentPosition);
                if(mMyLoadingDialog!=null){
                    mMyLoadingDialog.dismiss();
                }
                ToastUtils.showShort(this,"删除成功");
            }
        }
    }

    /**
     * Runs before a request through the View contract. It shows a loading dialog with the current
     * loadingText unless a like has turned it off.
     */
    @Override
    public void prepare() {
        if (isShowDialog) {
        if (mMyLoadingDialog == null) {
            mMyLoadingDialog = new MyLoadingDialog(this);
        }
        mMyLoadingDialog.setLoadingText(loadingText);
        mMyLoadingDialog.show();
        }
    }

    /**
     * Resets isShowDialog first, so whatever the tag, the next request shows its dialog again.
     * Only tags 1 and 2 dismiss the dialog here.
     */
    @Override
    public void complete(int tag) {
        isShowDialog = true;
        switch (tag) {
            case 1:
            case 2:
            if (mMyLoadingDialog != null) {
                    mMyLoadingDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the back key down the same path as the toolbar button, so the result for the
        // caller is set either way.
        onNavigationBtnClicked();
    }

    @Override
    protected void onNavigationBtnClicked() {
        // When nothing changed, setResult is not called and the caller gets no result data.
        Intent intent = new Intent();
        if (isRefresh) {
            intent.putParcelableArrayListExtra("revertVosList", mRevertVos);
            intent.putExtra("praise", isThumbsUp);
            intent.putExtra("isDeleteThisComment",isDeleteThisComment);
            // Code 200 is the value that onActivityResult here, and in screens launched from here,
            // checks for.
            setResult(200, intent);
        }
        super.onNavigationBtnClicked();
    }

    @Override
    protected void setUpView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.more_comment_rv);
        mScrollView = (ScrollView) findViewById(R.id.sv_more_comment);
        mHead_iv = (ImageView) findViewById(R.id.iv_head);
        mPgood_comment_iv = (ImageView) findViewById(R.id.iv_pgood_comment);
        mName_tv = (TextView) findViewById(R.id.tv_all_comment_name);
        mPgoode_count_tv = (TextView) findViewById(R.id.tv_pgood_comment);
        mContent_tv = (TextView) findViewById(R.id.tv_comment_content);
        mReply_tv = (TextView) findViewById(R.id.tv_comment_reply);
        mReplyB_tv = (TextView) findViewById(R.id.tv_comment_reply_b);
        mCreateTime_tv = (TextView) findViewById(R.id.tv_comment_time);
        mDeleteReport_tv = (TextView) findViewById(R.id.tv_delete_report);
        // This activity is the listener for all seven header views. clickEvent tells them apart by
        // view id.
        mHead_iv.setOnClickListener(this);
        mName_tv.setOnClickListener(this);
        mReplyB_tv.setOnClickListener(this);
        mReply_tv.setOnClickListener(this);
        mDeleteReport_tv.setOnClickListener(this);
        mPgood_comment_iv.setOnClickListener(this);
        mPgoode_count_tv.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen that returns code 200 is handled here. requestCode is not checked.
        if (resultCode == 200 && data != null) {
            // If "praise" is missing, the current isThumbsUp is kept, so a missing extra does not
            // change the like state.
            int praise = data.getIntExtra("praise", isThumbsUp);
            boolean isDelete = data.getBooleanExtra("isDeleteThisComment", false);
            if (isDelete) {
                isDeleteThisComment = true;
                isRefresh = true;
            }
            // Marks the comment as liked and adds one to its count, so the header and the result
            // sent back stay in step. For example, a count of 3 becomes 4.
            if (praise == 1) {
                mPgood_comment_iv.setBackgroundResource(R.drawable.icon_comment_good_press);
                mPgoode_count_tv.setTextColor(getResources().getColor(R.color.app_primary_color));
                mCommentInfo.setIsThumbsUp(1);
                mCommentInfo.setThumbsUpNumber(mCommentInfo.getThumbsUpNumber() + 1);
                mPgoode_count_tv.setText("" + mCommentInfo.getThumbsUpNumber());
                isThumbsUp = 1;
                isRefresh = true;
            }
        }
    }

    @Override
    protected void setUpData() {
        if (mCommentInfo != null) {
            // The header is filled only when a comment arrived. The reply list is set up in any
            // case.
            mRevertVos = mCommentInfo.getRevertVos();
            Glide.with(this)
                    .load(mCommentInfo.getHeadImg())
                    .transform(new GlideCircleTransform(this))
                    .placeholder(R.drawable.icon_my_error)
                    .into(mHead_iv);
            mName_tv.setText(mCommentInfo.getNickName());
            mPgoode_count_tv.setText(mCommentInfo.getThumbsUpNumber() + "");
            mContent_tv.setText(mCommentInfo.getCommentContent());
            mCreateTime_tv.setText(TimeUtils.getFitTimeSpanByNow(mCommentInfo.getCreatDate()));
            // The like icon and the count color come from the comment's own like state.
            isThumbsUp = mCommentInfo.getIsThumbsUp();
            if (isThumbsUp == 1) {
                mPgood_comment_iv.setBackgroundResource(R.drawable.icon_comment_good_press);
                mPgoode_count_tv.setTextColor(getResources().getColor(R.color.app_primary_color));
            } else {
                mPgood_comment_iv.setBackgroundResource(R.drawable.icon_comment_good_normal);
                mPgoode_count_tv.setTextColor(getResources().getColor(R.color.text_color_details));
            }
            // The comment's author sees "delete" on this button and everyone else sees "report".
            // clickEvent makes the same check on the same ids to choose the action.
            if (mCommentInfo.getMemberId().equals(UserInfoUtils.id)) {
                mDeleteReport_tv.setText("删除");
            } else {
                mDeleteReport_tv.setText("举报");
            }
        }
        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Hands a fixed-size list with nested scrolling turned off to the adapter, which binds
        // each reply through convert.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);  //滑动交给外层ScrollView
        mCommonAdapter = new CommonAdapter<CommentInfo.RevertVosBean>(this, R.layout.item_infomation_comment_more, mRevertVos) {
            @Override
            protected void convert(ViewHolder viewHolder, CommentInfo.RevertVosBean revertVosBean, final int i) {
                //回复item做自适应适配
                AutoUtils.autoSize(viewHolder.getConvertView());
                ImageView iv_head = (ImageView) viewHolder.getView(R.id.iv_head);
                Glide.with(MoreCommentActivity.this)
                        .load(revertVosBean.getHeadImg())
                        .placeholder(R.drawable.icon_my_error)
                        .into(iv_head);
                viewHolder.setText(R.id.tv_all_comment_name, revertVosBean.getNickName());
                TextView content = viewHolder.getView(R.id.tv_comment_content);
                // A reply aimed at another user starts with "@name ". Only the "@" and the name
                // are colored. For example, for the name "Li" the span covers indexes 0 to 3,
                // which is "@Li".
                if (revertVosBean.getPoingNickName() != null) {
                    SpannableString spannableString = new SpannableString("@" + revertVosBean.getPoingNickName() + " " + revertVosBean.getRevertContent());
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#116df1")), 0, revertVosBean.getPoingNickName().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content.setText(spannableString);
                } else {
                    content.setText(revertVosBean.getRevertContent());
                }
                // On the user's own reply both buttons read "delete" and use the white background.
                // On other replies they read "report" and "reply".
                if (mRevertVos.get(i).getMemberId().equals(UserInfoUtils.id)) {
                    viewHolder.setText(R.id.tv_delete_report, "删除");
                    viewHolder.setText(R.id.tv_comment_reply, "删除");
                    viewHolder.setBackgroundRes(R.id.tv_comment_reply, R.drawable.shape_white_bg);
                } else {
                    viewHolder.setText(R.id.tv_delete_report, "举报");
                    viewHolder.setText(R.id.tv_comment_reply, "回复");
                    viewHolder.setBackgroundRes(R.id.tv_comment_reply, R.drawable.shape_revert_bg);
                }
                viewHolder.getView(R.id.tv_delete_report).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For the owner this opens a delete confirmation. For anyone else it opens
                        // a text dialog whose content is sent as the report reason.
                        if (mRevertVos.get(i).getMemberId().equals(UserInfoUtils.id)) {
                            new MyAlertDialog.Builder(MoreCommentActivity.this)
                                    .create()
                                    .setLeftText("取消")
                                    .setRightText("确定")
                                    .setMessage("您确定删除此条回复?")
                                    .setBtnListener(new MyAlertDialog.Builder.IMyAlertDialogListener() {
                                        @Override
                                        public void cancel(View v) {

                                        }

                                        @Override
                                        public void sure(View v) {
                                            // Deleting a reply sends only its revertId.
                                            // currentPosition is saved here so the "deleteRevert"
                                            // result knows which row to remove.
                                            loadingText = "回复删除中..";
                                            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                                            paramsMap.put("revertId",mRevertVos.get(i).getRevertId());
                                            String strEntity = RequestUtils.getRequestParams(paramsMap);
                                            mInfoMationPresenter.deleteRevert(MD5Utils.getMD5Str32("/zhixun-app/rest/api/revert/delete" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity));
                                            currentPosition = i;
                                        }
                                    })
                                    .show();
                        } else {
                            CommentDialog commentDialog = new CommentDialog(MoreCommentActivity.this, new CommentDialog.ICommentListener() {
                                        @Override
                                        public void send(String content, EditText editText) {
                                            loadingText = "评论举报中..";
                                            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                                            paramsMap.put("memberId", UserInfoUtils.id);
                                            // The report uses the reply's comment id as
                                            // reportedId, with reportType 2, the same type the
                                            // header uses to report the comment.
                                            paramsMap.put("reportedId", mRevertVos.get(i).getCommentId() + "");
                                            paramsMap.put("reportType", 2);
                                            paramsMap.put("reportContent", content);
                                            String strEntity = RequestUtils.getRequestParams(paramsMap);
                                            mInfoMationPresenter.savereport(MD5Utils.getMD5Str32("/zhixun-app/rest/api/comment/savereport" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity));
                                            KeyBoardUtils.closeKeybord(editText, MoreCommentActivity.this);
                                        }

                                        @Override
                                        public void dissmis(EditText editText) {
                                            KeyBoardUtils.closeKeybord(editText, MoreCommentActivity.this);
                                        }
                                    })
                                    .setHintText("请输入举报原因");
                            commentDialog.show();
                        }
                    }
                });
                viewHolder.getView(R.id.tv_comment_reply).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same owner check as the first button. The owner gets the same delete
                        // dialog, and anyone else can reply to this reply.
                        if (mRevertVos.get(i).getMemberId().equals(UserInfoUtils.id)) {
                            new MyAlertDialog.Builder(MoreCommentActivity.this)
                                    .create()
                                    .setLeftText("取消")
                                    .setRightText("确定")
                                    .setMessage("您确定删除此条回复?")
                                    .setBtnListener(new MyAlertDialog.Builder.IMyAlertDialogListener() {
                                        @Override
                                        public void cancel(View v) {

                                        }

                                        @Override
                                        public void sure(View v) {
                                            loadingText = "回复删除中..";
                                            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                                            paramsMap.put("revertId",mRevertVos.get(i).getRevertId());
                                            String strEntity = RequestUtils.getRequestParams(paramsMap);
                                            mInfoMationPresenter.deleteRevert(MD5Utils.getMD5Str32("/zhixun-app/rest/api/revert/delete" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity));
                                            currentPosition = i;
                                        }
                                    })
                                    .show();
                        } else {
                            CommentDialog commentDialog = new CommentDialog(MoreCommentActivity.this, new CommentDialog.ICommentListener() {
                                @Override
                                public void send(String content, EditText editText) {
                                    loadingText = "回复发送中..";
                                    HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                                    paramsMap.put("memberId", UserInfoUtils.id);
                                    paramsMap.put("commentId", mRevertVos.get(i).getCommentId() + "");
                                    // pointMemberId names the author of the reply being answered.
                                    // A reply to the top comment in clickEvent leaves it out.
                                    paramsMap.put("pointMemberId", mRevertVos.get(i).getMemberId());
                                    paramsMap.put("revertContent", content);
                                    String strEntity = RequestUtils.getRequestParams(paramsMap);
                                    mInfoMationPresenter.saverevert(MD5Utils.getMD5Str32("/zhixun-app/rest/api/comment/saverevert" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity));
                                    KeyBoardUtils.closeKeybord(editText, MoreCommentActivity.this);
                                }

                                @Override
                                public void dissmis(EditText editText) {
                                    KeyBoardUtils.closeKeybord(editText, MoreCommentActivity.this);
                                }
                            })
                                    .setHintText("回复@" + mRevertVos.get(i).getNickName());
                            commentDialog.show();
                        }
                    }
                });
                viewHolder.getView(R.id.iv_head).setOnClickListener(new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Member type 1 opens MyTrendsActivity with only the member id. Any other
                        // type opens MyCommentActivity with id, avatar, name and the parent
                        // comment id.
                        if (revertVosBean.getMemberType() == 1) {
                            Intent intent = new Intent(MoreCommentActivity.this, MyTrendsActivity.class);
                            intent.putExtra("toMemberId", revertVosBean.getMemberId());
                            // currentPosition is used as the request code. In this branch it keeps
                            // whatever value it had before, because it is not updated here.
                            startActivityForResult(intent, currentPosition);
                        } else {
                            Intent intent = new Intent(MoreCommentActivity.this, MyCommentActivity.class);
                            intent.putExtra("tomemberId", revertVosBean.getMemberId());
                            intent.putExtra("toUserImg", revertVosBean.getHeadImg());
                            intent.putExtra("toUserName", revertVosBean.getNickName());
                            intent.putExtra("fromCommentId", mCommentInfo.getCommentId());
                            currentPosition = i;
                            startActivityForResult(intent, currentPosition);
                        }
                    }
                });
                viewHolder.getView(R.id.tv_all_comment_name).setOnClickListener(new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the name always opens MyCommentActivity, whatever the member
                        // type. This differs from the avatar tap above.
                        Intent intent = new Intent(MoreCommentActivity.this, MyCommentActivity.class);
                        intent.putExtra("tomemberId", revertVosBean.getMemberId());
                        intent.putExtra("toUserImg", revertVosBean.getHeadImg());
                        intent.putExtra("toUserName", revertVosBean.getNickName());
                        intent.putExtra("fromCommentId", mCommentInfo.getCommentId());
                        currentPosition = i;
                        startActivityForResult(intent, currentPosition);
                    }
                });
                // The date is shown as time relative to now, formatted by
                // TimeUtils.getFitTimeSpanByNow.
                viewHolder.setText(R.id.tv_comment_time, TimeUtils.getFitTimeSpanByNow(revertVosBean.getCreatDate()));
            }
        };
        mRecyclerView.setAdapter(mCommonAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mInfoMationPresenter != null) {
            // Pairs with attachView, ending the presenter's link to this view when the activity is
            // destroyed.
            mInfoMationPresenter.detachView();
        }
    }

    @Override
    protected void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_head://用户头像
            case R.id.tv_all_comment_name:
                // Same member-type rule as for reply avatars. Request code 200 is used for both
                // targets, and onActivityResult reads their code-200 results.
                if (mCommentInfo.getMemberType() == 1) {
                    Intent intent = new Intent(this, MyTrendsActivity.class);
                    intent.putExtra("toMemberId", mCommentInfo.getMemberId());
                    startActivityForResult(intent,200);
                }else{
                    Intent intent = new Intent(this, MyCommentActivity.class);
                    intent.putExtra("tomemberId", mCommentInfo.getMemberId());
                    intent.putExtra("toUserImg", mCommentInfo.getHeadImg());
                    intent.putExtra("toUserName", mCommentInfo.getNickName());
                    intent.putExtra("fromCommentId", mCommentInfo.getCommentId());
                    startActivityForResult(intent,200);
                }
                break;
            case R.id.iv_pgood_comment: //点赞
            case R.id.tv_pgood_comment:
                // Only one like is allowed. Once isThumbsUp is 1, a tap only shows the popup below
                // the count.
                if (isThumbsUp != 1) {
                    // Turns off the loading dialog for this one request. complete turns it back
                    // on.
                    isShowDialog = false;
                    HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                    paramsMap.put("fromMemberId", UserInfoUtils.id);
                    paramsMap.put("toMemberId", mCommentInfo.getMemberId());
                    paramsMap.put("targetId", mCommentInfo.getCommentId()+"");   //被点赞的评论
                    // type "0" and targetId mark the comment itself as what is liked.
                    paramsMap.put("type", "0");
                    String strEntity = RequestUtils.getRequestParams(paramsMap);
                    mInfoMationPresenter.praise(MD5Utils.getMD5Str32("/zhixun-app/rest/api/consultion/praise" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity));
                } else {
                    new PraisePopToast(this).showAsDropDown(mPgoode_count_tv);
                }
                break;
            case R.id.tv_comment_reply: //回复
            case R.id.tv_comment_reply_b:
                CommentDialog commentDialog = new CommentDialog(this, new CommentDialog.ICommentListener() {
                    @Override
                    public void send(String content, EditText editText) {
                        loadingText = "回复发送中..";
                        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                        // A reply to the top comment sends no pointMemberId, so the "@name" prefix
                        // is not added when it is shown in the list.
                        paramsMap.put("memberId", UserInfoUtils.id);
                        paramsMap.put("commentId", mCommentInfo.getCommentId() + "");
                        paramsMap.put("revertContent", content);
                        String strEntity = RequestUtils.getRequestParams(paramsMap);
                        mInfoMationPresenter.saverevert(MD5Utils.getMD5Str32("/zhixun-app/rest/api/comment/saverevert" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity));
                        KeyBoardUtils.closeKeybord(editText, MoreCommentActivity.this);
                    }

                    @Override
                    public void dissmis(EditText editText) {
                        KeyBoardUtils.closeKeybord(editText, MoreCommentActivity.this);
                    }
                })
                        .setHintText("回复@" + mCommentInfo.getNickName());
                commentDialog.show();
                break;
            case R.id.tv_delete_report:
                // The author may delete the comment after confirming. The "deleteComment" result
                // then returns to the caller. Anyone else can report it with a typed reason.
                if (mCommentInfo.getMemberId().equals(UserInfoUtils.id)) {
                    new MyAlertDialog.Builder(MoreCommentActivity.this)
                            .create()
                            .setLeftText("取消")
                            .setRightText("确定")
                            .setMessage("确定删除该评论?")
                            .setBtnListener(new MyAlertDialog.Builder.IMyAlertDialogListener() {
                                @Override
                                public void cancel(View v) {

                                }

                                @Override
                                public void sure(View v) {
                                    loadingText = "评论删除中..";
                                    HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                                    // Unlike the other ids sent, commentId is put into the map as
                                    // it is, not turned into a String first.
                                    paramsMap.put("commentId",mCommentInfo.getCommentId());
                                    String strEntity = RequestUtils.getRequestParams(paramsMap);
                                    mInfoMationPresenter.deleteComment(MD5Utils.getMD5Str32("/zhixun-app/rest/api/comment/delete" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity));
                                }
                            })
                            .show();
                } else {
                    CommentDialog commentDialog1 = new CommentDialog(this, new  CommentDialog.ICommentListener() {
                        @Override
                        public void send(String content, EditText editText) {
                            loadingText = "评论举报中..";
                            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                            paramsMap.put("memberId", UserInfoUtils.id);
                            paramsMap.put("reportedId", mCommentInfo.getCommentId() + "");
                            paramsMap.put("reportType", 2);
                            paramsMap.put("reportContent", content);
                            String strEntity = RequestUtils.getRequestParams(paramsMap);
                            mInfoMationPresenter.savereport(MD5Utils.getMD5Str32("/zhixun-app/rest/api/comment/savereport" + strEntity + UrlUtils.SECRETKEY + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity));
                            KeyBoardUtils.closeKeybord(editText, MoreCommentActivity.this);
                        }

                        @Override
                        public void dissmis(EditText editText) {
                            KeyBoardUtils.closeKeybord(editText, MoreCommentActivity.this);
                        }
                    })
                            .setHintText("请输入举报原因");
                    commentDialog1.show();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
