/*
 * Shows the comment-details layout under the comment_details title; it does no view setup, data
 * loading or click handling.
 */
package com.norbelix.zhixun.ui.activity;

import android.view.View;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;

public class CommentDetailsActivity extends BaseActivity {
    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_commentdetails,R.string.comment_details,0);
    }

    @Override
    protected void attachView() {

    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void clickEvent(View v) {

    }
}
