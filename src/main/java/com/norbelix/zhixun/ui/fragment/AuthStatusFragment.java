/*
 * Result page of media verification: it shows either an in-review panel or a failed panel, chosen
 * by authStatus, and the failure reason sits behind a details tap. Status and reason come from the
 * fragment arguments read in attachView, and setUpData applies them again whenever the fragment is
 * shown. Reauth posts a ChangeFragmentTag over RxBus.
 */
package com.norbelix.zhixun.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.rxjava.RxBus;
import com.norbelix.zhixun.rxjava.RxbusTag;

/**
 * 认证状态
 */
public class AuthStatusFragment extends BaseFragment {

    private View authing;
    private View auth_failed;
    private View auth_failed_reason;
    private TextView auth_failed_reason_tv;
    /**
     * Only the value 2 selects the failed panel; any other value, including the default 0 when no
     * argument is given, shows the in-review panel.
     */
    private int authStatus;
    private String authReason;

    public int getAuthStatus() {
        return authStatus;
    }

    /**
     * Only stores the value; the panels change on the next setUpData, for example when the
     * fragment is unhidden.
     */
    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_auth_status;
    }

    @Override
    public void attachView() {
        // Without arguments, the status stays 0 and the reason stays null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            authStatus = arguments.getInt("authStatus");
            authReason = arguments.getString("authReason");
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden fragment keeps its views, so the panels are refreshed each time it is shown
        // again.
        if (!hidden) {
            setUpData();
        }
    }

    @Override
    public void setUpView(View view) {
        authing = view.findViewById(R.id.layout_authing);
        auth_failed = view.findViewById(R.id.layout_auth_failed);
        auth_failed_reason = view.findViewById(R.id.layout_auth_failed_reason);
        auth_failed_reason_tv = view.findViewById(R.id.tv_auth_failed_reason);
        view.findViewById(R.id.tv_look_details).setOnClickListener(this);
        view.findViewById(R.id.tv_reauth).setOnClickListener(this);
    }

    @Override
    public void setUpData() {
        // A null reason leaves the text view with whatever the layout gives it.
        if (authReason != null) {
            auth_failed_reason_tv.setText(authReason);
        }
        if (authStatus == 2) {
            authing.setVisibility(View.GONE);
            auth_failed.setVisibility(View.VISIBLE);
        } else {
            authing.setVisibility(View.VISIBLE);
            auth_failed.setVisibility(View.GONE);
            auth_failed_reason.setVisibility(View.GONE);
        }
    }

    @Override
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_look_details:
                // setUpData hides the reason panel again once the status is no longer failed.
                auth_failed.setVisibility(View.GONE);
                auth_failed_reason.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_reauth:
                //重新申请认证
                RxBus.get().post(new RxbusTag.ChangeFragmentTag(100));
                break;

        }
    }
}
