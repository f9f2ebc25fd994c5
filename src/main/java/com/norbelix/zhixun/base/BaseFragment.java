package com.norbelix.zhixun.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of all fragments. The view is inflated from getLayoutResId, then attachView and
 * setUpView(view) run, then setUpData: at once, or with lazy loading enabled only once the page
 * is visible to the user (a ViewPager page). Clicks on views given this fragment as listener go
 * to clickEvent.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * The activity this fragment is attached to.
     */
    protected Activity activity;
    private boolean mLazyLoad;
    private boolean mViewCreated;
    private boolean mDataLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        attachView();
        setUpView(view);
        mViewCreated = true;
        mDataLoaded = false;
        if (!mLazyLoad || getUserVisibleHint()) {
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mViewCreated && !mDataLoaded) {
            loadData();
        }
    }

    private void loadData() {
        mDataLoaded = true;
        setUpData();
    }

    /**
     * Defers setUpData until the page becomes visible. Call it from getLayoutResId or attachView.
     */
    protected void enableLazyLoad() {
        mLazyLoad = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewCreated = false;
    }

    @Override
    public void onClick(View v) {
        clickEvent(v);
    }

    public abstract int getLayoutResId();

    public abstract void attachView();

    public abstract void setUpView(View view);

    public abstract void setUpData();

    public abstract void clickEvent(View v);
}
