/*
 * Runs the platform search screen. It swaps a history fragment and a results fragment inside
 * R.id.search_container. A search starts from the keyboard search action or the search button, and
 * clearing the text returns to the history fragment. History is read once in setUpData from
 * SearchUtils under the key UserInfoUtils.id + "1" and copied into mSearchs. Each non-empty search
 * moves its keyword to the front, keeps the list at five entries and saves it back under the same
 * key. changeFragment dereferences mEditTextLayout, and afterTextChanged and search dereference
 * mFragment, so the edit box must be bound and a fragment shown before either listener fires.
 */
package com.norbelix.zhixun.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.entity.SearchInfo;
import com.norbelix.zhixun.ui.fragment.SearchPlatFormHomeFragment;
import com.norbelix.zhixun.ui.fragment.SearchPlatFormResultFragment;
import com.norbelix.zhixun.ui.widget.EditTextLayout;
import com.norbelix.zhixun.util.KeyBoardUtils;
import com.norbelix.zhixun.util.SearchUtils;
import com.norbelix.zhixun.util.UserInfoUtils;

import java.util.ArrayList;

/**
 * 搜索界面
 */
public class SearchPlatFormActivity extends BaseActivity{

    private EditTextLayout mEditTextLayout;

    /**
     * Fragment currently placed in the container. It is null until the first changeFragment call
     * in setUpData, and its class simple name is compared to tell which screen is showing.
     */
    private BaseFragment mFragment;
    /**
     * Both tags are class simple names, and changeFragment tags a newly added fragment with its
     * own simple name, so lookups by these constants find the fragments added here.
     */
    private static final String TAG_HOME = SearchPlatFormHomeFragment.class.getSimpleName();
    private static final String TAG_RESULT = SearchPlatFormResultFragment.class.getSimpleName();
    private SearchInfo mSearchInfo;//搜索历史对象
    /**
     * Keywords, newest first; search() keeps this list at no more than five entries when it adds a
     * new keyword.
     */
    private ArrayList<String> mSearchs = new ArrayList<>();//搜索关键字集合

    /**
     * Static, so the query outlives this instance and is shared by every user of the class.
     * Callers assign it before calling search(), which reads it rather than the edit box.
     */
    public static String searchContent = "";//搜索内容
    /**
     * Reset to false each time attachView runs; nothing in this class sets it to true.
     */
    public static boolean highKeyword = false;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_search, R.string.search, 2);
    }

    @Override
    protected void attachView() {
        highKeyword = false;
    }

    @Override
    protected void setUpView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        mEditTextLayout = (EditTextLayout) findViewById(R.id.et_search);

        // Only the IME search action copies the text and searches; returning true consumes it,
        // while any other action returns false and gets the default handling.
        mEditTextLayout.getmContent_et().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        searchContent = mEditTextLayout.getText();
                        search();
                        ret = true;
                        break;
                }
                return ret;
            }
        });
        mEditTextLayout.getmContent_et().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty here, so clearing the box while results are
                // shown switches back to the history fragment; clearing it on the history fragment
                // does nothing.
                if (TextUtils.isEmpty(s.toString().trim())
                        &&mFragment.getClass().getSimpleName().equalsIgnoreCase(SearchPlatFormResultFragment.class.getSimpleName())){
                    changeFragment(TAG_HOME);
                }

            }
        });
    }

    @Override
    protected void setUpData() {

        /*初始化数据SearchInfo对象*/
        mSearchInfo = SearchUtils.getSearch(this, UserInfoUtils.id + "1");
        if (mSearchInfo != null){
            ArrayList<String> searchList = mSearchInfo.getSearchList();
            // A null or empty stored list leaves mSearchs as it was, empty on first load.
            if (searchList != null && searchList.size() > 0){
                mSearchs.clear();
                mSearchs.addAll(searchList);
            }
        }else{
            mSearchInfo = new SearchInfo();
        }
        // The history fragment is shown first, which also opens the keyboard because it is newly
        // created.
        changeFragment(TAG_HOME);
    }

    /**
     * Looks the fragment up by tag and reuses it if found; otherwise it builds a new one and adds
     * it under its class simple name. commitAllowingStateLoss lets the switch go through even
     * after the activity has saved its state.
     */
    private void changeFragment(String tag) {
        BaseFragment tmpFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (tmpFragment == null) {
            if (tag.equals(TAG_HOME)){
                // The keyboard is opened only when the history fragment is newly built, not when
                // an existing one is reused.
                KeyBoardUtils.openKeybord(mEditTextLayout.getmContent_et(), this);//打开键盘
                tmpFragment = new SearchPlatFormHomeFragment();

                /*传递searchInfo数据*/
                Bundle bundle = new Bundle();
                // The history fragment receives the SearchInfo under the key "searchInfo"; the
                // results fragment gets no arguments.
                bundle.putSerializable("searchInfo",mSearchInfo);
                tmpFragment.setArguments(bundle);

            }else {
                tmpFragment = new SearchPlatFormResultFragment();
            }

            fragmentTransaction.replace(R.id.search_container, tmpFragment, tmpFragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        } else {
            fragmentTransaction.replace(R.id.search_container, tmpFragment).commitAllowingStateLoss();
        }
        mFragment = tmpFragment;

    }

    /**
     * Replaces the history object and reloads mSearchs from it. With a null argument, mSearchs
     * keeps its old contents.
     */
    public void setmSearchInfo(SearchInfo searchInfo){
        mSearchInfo = searchInfo;
        if (mSearchInfo != null){
            mSearchs.clear();
            ArrayList<String> searchList = mSearchInfo.getSearchList();
            if (searchList != null && searchList.size() > 0){
                mSearchs.addAll(searchList);
            }
        }
    }

    /**
     * Writes the query back into the edit box first. An empty query stops there: no fragment
     * switch, no keyboard change and no history update.
     */
    public void search() {
        mEditTextLayout.setText(searchContent);
        if (!TextUtils.isEmpty(searchContent)) {
            // A results fragment already showing is asked to refresh; otherwise the screen
            // switches to a results fragment.
            if (mFragment.getClass().getSimpleName().equals(TAG_RESULT)) {
                SearchPlatFormResultFragment searchResultFragment = (SearchPlatFormResultFragment) mFragment;
                searchResultFragment.refreshData();
            } else {
                changeFragment(TAG_RESULT);
            }

            KeyBoardUtils.closeKeybord(mEditTextLayout.getmContent_et(), this);//关闭键盘

            // The match ignores case, and if several entries match, the last matching index is
            // kept.
            boolean isRepeat = false;//是否有重复搜索
            int repeatPosition = 0;
            for (int i = 0;i < mSearchs.size();i ++){
                if (searchContent.equalsIgnoreCase(mSearchs.get(i))){
                    isRepeat = true;
                    repeatPosition = i;
                }
            }

            if (!isRepeat){//没有重复项
                // With [a,b,c,d,e] and a new keyword f, index 4 (e) is dropped and f is inserted
                // at 0, giving [f,a,b,c,d]; with fewer than five entries, f is just prepended.
                if (mSearchs.size() < 5){
                    mSearchs.add(0,searchContent);
                }else {
                    mSearchs.remove(4);
                    mSearchs.add(0,searchContent);
                }
                /*保存*/
                mSearchInfo.setSearchList(mSearchs);
                // Saved under the same key setUpData reads, so the next visit shows the updated
                // order.
                SearchUtils.saveSearch(this,UserInfoUtils.id + "1",mSearchInfo);

            }else{
                // A repeat moves to the front in its new spelling: [a,b,c] searched with "B"
                // becomes [B,a,c].
                mSearchs.remove(repeatPosition);
                mSearchs.add(0,searchContent);
                /*保存*/
                mSearchInfo.setSearchList(mSearchs);
                SearchUtils.saveSearch(this,UserInfoUtils.id + "1",mSearchInfo);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 30 from an activity started from here closes this screen as well; any other
        // code is ignored.
        if (resultCode == 30) {
            finish();
        }
    }

    @Override
    protected void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                KeyBoardUtils.closeKeybord(mEditTextLayout.getmContent_et(), this);
                finish();
                break;
            case R.id.tv_search:
                // The search button reads the current text the same way the keyboard search action
                // does.
                searchContent = mEditTextLayout.getText();
                search();
                break;
            default:
                break;
        }
    }

}
