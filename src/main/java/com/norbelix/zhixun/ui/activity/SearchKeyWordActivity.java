/*
 * Shows platform search results for a keyword passed in the "keyWord" extra, using
 * SearchPlatFormActivity's static search state, and closes when a launched screen returns result
 * code 30.
 */
package com.norbelix.zhixun.ui.activity;

import android.content.Intent;
import android.view.View;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.ui.fragment.SearchPlatFormResultFragment;

/**
 * 关键词搜索
 */
public class SearchKeyWordActivity extends BaseActivity{

    private SearchPlatFormResultFragment mSearchPlatFormResultFragment; // 搜索的数据展示
    private String keyWord = ""; // 关键词

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_search_keyword,R.string.search,0);
    }

    /**
     * Writes the keyword and the highKeyword flag into SearchPlatFormActivity's static fields,
     * which stay set after this screen closes.
     */
    @Override
    protected void attachView() {
        SearchPlatFormActivity.highKeyword = true;
        SearchPlatFormActivity.searchContent = getIntent().getStringExtra("keyWord");
    }

    @Override
    protected void onNavigationBtnClicked() {
        super.onNavigationBtnClicked();
    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void setUpData() {


        // The title is the same keyword stored in attachView.
        setUpTitle(SearchPlatFormActivity.searchContent);

        mSearchPlatFormResultFragment = new SearchPlatFormResultFragment();
        // Each setUpData call adds a new result fragment, with no tag.
        getSupportFragmentManager().beginTransaction().add(R.id.search_container,mSearchPlatFormResultFragment).commitAllowingStateLoss();
    }

    @Override
    protected void clickEvent(View v) {

    }


    // 接收子活动返回的结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves this screen open.
        if (resultCode == 30) {
            finish();
        }
    }
}
