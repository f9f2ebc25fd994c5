/*
 * Loads the page named by the "url" intent extra into an AgentWeb view inside agent_ll, and copies
 * each received page title into the screen title. Resume, pause and destroy are forwarded to
 * AgentWeb's lifecycle, and the back key steps back through web history before leaving.
 */
package com.norbelix.zhixun.ui.activity;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.just.library.AgentWeb;
import com.just.library.ChromeClientCallbackManager;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;

public class AgentWebViewActivity extends BaseActivity {
    private AgentWeb mAgentWeb;
    private WebView mWebView;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_agentweb,R.string.app_name,0);
    }

    @Override
    protected void attachView() {

    }

    @Override
    protected void setUpView() {
        LinearLayout linearLayout= (LinearLayout) findViewById(R.id.agent_ll);
        String url = getIntent().getStringExtra("url");
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent( linearLayout,
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setIndicatorColor(Color.rgb(104,144,202))
                .setReceivedTitleCallback(new ChromeClientCallbackManager.ReceivedTitleCallback() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        setUpTitle(title);
                    }
                })
                .createAgentWeb()
                .ready()
                .go(url);
        // The underlying WebView is kept so onKeyDown can check and walk its history.
        mWebView = mAgentWeb.getWebCreator().get();
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void clickEvent(View v) {

    }

    @Override
    protected void onResume() {
        // The web lifecycle resumes before the activity's super call here and pauses before it in
        // onPause. In onDestroy the order is reversed, and super runs first.
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAgentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key while there is history to go back to; with none
        // left, the key falls through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();//返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
