/*
 * Search screen for articles that swaps a history fragment and a results fragment in one
 * container, and keeps up to five recent terms per user. On start it loads the saved history for
 * UserInfoUtils.id and shows the home fragment with it. A search from the keyboard or the button
 * copies the field's text into the static searchContent and calls search, which shows or refreshes
 * results and updates the stored history. Clearing the field while results are shown switches back
 * to home. mFragment holds the fragment on screen and must be set by changeFragment before search
 * or the text watcher read it.
 */
package com.norbelix.zhixun.ui.activity;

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
import com.norbelix.zhixun.ui.fragment.SearchInfoMationHomeFragment;
import com.norbelix.zhixun.ui.fragment.SearchInfoMationResultFragment;
import com.norbelix.zhixun.ui.widget.EditTextLayout;
import com.norbelix.zhixun.util.KeyBoardUtils;
import com.norbelix.zhixun.util.SearchUtils;
import com.norbelix.zhixun.util.UserInfoUtils;

import java.util.ArrayList;

/***
 * 资讯搜索页面
 */
public class SearchInfoMationActivity extends BaseActivity {
    /**
     * Tags equal the fragment classes' simple names; changeFragment adds new fragments under that
     * name, and search compares mFragment's class name against it.
     */
    private static final String TAG_HOME = SearchInfoMationHomeFragment.class.getSimpleName();
    private static final String TAG_RESULT = SearchInfoMationResultFragment.class.getSimpleName();

    private EditTextLayout mEditTextLayout; // 输入框
    /**
     * Public and static, so callers set it before calling search, which first writes it back into
     * the field.
     */
    public static String searchContent = ""; // 搜索内容
    private BaseFragment mFragment; // fragment对象
    /**
     * Most recent term first, at most five entries; copied into mSearchInfo before each save.
     */
    private ArrayList<String> mSearchs = new ArrayList<>(); // 搜索条目集合
    private SearchInfo mSearchInfo;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_search, R.string.search, 2);
    }


    @Override
    protected void attachView() {
    }

    @Override
    protected void setUpView() {
        //1.初始化视图

        findViewById(R.id.iv_back).setOnClickListener(this); // 返回
        findViewById(R.id.tv_search).setOnClickListener(this); // 搜索按钮

        mEditTextLayout = (EditTextLayout) findViewById(R.id.et_search); // 搜索输入框

        // 搜索框的键盘搜索键点击回调接口（设置搜索的动作）
        mEditTextLayout.getmContent_et().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Returns true only for the search action, so other IME actions keep their default
            // handling.
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSearch = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchContent = mEditTextLayout.getText();
                    search(); // 搜索
                    isSearch =  true;
                }
                return isSearch;
            }
        });

        // 搜索框输入值改变监听事件（修改搜索框的时候，切换搜索内容的主体）
        mEditTextLayout.getmContent_et().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 内容置空，并且当前切换到result的时候，切换主体至home
                if (TextUtils.isEmpty(editable.toString().trim()) && mFragment.getClass().getSimpleName().equalsIgnoreCase(SearchInfoMationResultFragment.class.getSimpleName())) {
                    changeFragment(TAG_HOME);
                }
            }
        });
    }

    @Override
    protected void setUpData() {
        // When nothing is stored, a fresh SearchInfo is created so later history updates have an
        // object to write into.
        mSearchInfo = SearchUtils.getSearch(this, UserInfoUtils.id);
        if (mSearchInfo != null) {
            ArrayList<String> searchList = mSearchInfo.getSearchList();
            if (searchList != null && searchList.size() > 0) {
                mSearchs.clear();
                mSearchs.addAll(searchList);
            }
        } else {
            mSearchInfo = new SearchInfo();
        }
        changeFragment(TAG_HOME); // 加载页面
    }

    /**
     * 切换界面
     *
     * @param tag
     */
    private void changeFragment(String tag) {
        // A fragment found by its tag is reused; otherwise a new one is built. Only a new home
        // fragment opens the keyboard and receives mSearchInfo under "searchInfo".
        BaseFragment tmpFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (tmpFragment == null) {
            if (tag.equals(TAG_HOME)) {
                KeyBoardUtils.openKeybord(mEditTextLayout.getmContent_et(), this);
                tmpFragment = new SearchInfoMationHomeFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("searchInfo", mSearchInfo);
                tmpFragment.setArguments(bundle);
            } else {
                tmpFragment = new SearchInfoMationResultFragment();
            }
            // commitAllowingStateLoss lets the switch go through even after state was saved,
            // though the change can be lost if the activity is restored.
            fragmentTransaction.replace(R.id.search_container, tmpFragment, tmpFragment.getClass().getSimpleName()).commitAllowingStateLoss();
        } else {
            fragmentTransaction.replace(R.id.search_container, tmpFragment).commitAllowingStateLoss();
        }
        mFragment = tmpFragment;
    }

    /**
     * A non-null argument replaces the in-memory list, and an empty or null list inside it clears
     * mSearchs. A null argument leaves mSearchs untouched.
     */
    public void setmSearchInfo(SearchInfo searchInfo) {
        mSearchInfo = searchInfo;
        if (mSearchInfo != null) {
            mSearchs.clear();
            ArrayList<String> searchList = mSearchInfo.getSearchList();
            if (searchList != null && searchList.size() > 0) {
                mSearchs.addAll(searchList);
            }
        }
    }

    /***
     *搜索
     */
    public void search() {
        mEditTextLayout.setText(searchContent);//输入框设置文本
        // Only null or zero-length text is skipped here; the value isn't trimmed.
        if (!TextUtils.isEmpty(searchContent)) {
            if (mFragment.getClass().getSimpleName().equals(TAG_RESULT)) {
                SearchInfoMationResultFragment searchResultFragment = (SearchInfoMationResultFragment) mFragment;
                searchResultFragment.refreshData();
            } else {
                changeFragment(TAG_RESULT);
            }
            KeyBoardUtils.closeKeybord(mEditTextLayout.getmContent_et(), this); // 关闭软键盘
            // 缓存搜索记录至本地
            boolean isRepeat = false; // 记录是否有重复元素
            int repeatPosition = 0; // 重复元素的下标
            // Matching ignores case; if several entries match, the last index found is kept.
            for (int i = 0; i < mSearchs.size(); i++) {
                if (searchContent.equalsIgnoreCase(mSearchs.get(i))) { // 当前列表中是否包含本次搜索的关键词
                    isRepeat = true;
                    repeatPosition = i;
                }
            }
            if (!isRepeat) { // 没有重复的数值
                // Example: with [a,b,c,d,e], searching "f" drops index 4 ("e") and gives
                // [f,a,b,c,d].
                if (mSearchs.size() < 5) {
                    mSearchs.add(0, searchContent); // 将当前搜索框的文字插入到第一个
                } else {
                    mSearchs.remove(4);
                    mSearchs.add(0, searchContent); // 将当前搜索框的文字插入到第一个
                }
                mSearchInfo.setSearchList(mSearchs);
                SearchUtils.saveSearch(this, UserInfoUtils.id, mSearchInfo);
            } else { // 有重复的数值(将重复数组删除，然后插到第一个)

                // Example: with [a,B,c], searching "b" removes index 1 and gives [b,a,c], storing
                // the new spelling; the size is unchanged.
                mSearchs.remove(repeatPosition);
                mSearchs.add(0, searchContent); // 将当前搜索框的文字插入到第一个
                mSearchInfo.setSearchList(mSearchs);
                SearchUtils.saveSearch(this, UserInfoUtils.id, mSearchInfo);
            }
        }
    }

    @Override
    protected void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                KeyBoardUtils.closeKeybord(mEditTextLayout.getmContent_et(), this);
                finish();
                break;
            case R.id.tv_search:
                searchContent = mEditTextLayout.getText();
                search();
                break;
            default:
                break;
        }
    }
}
