package com.norbelix.zhixun.base;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.app.AppStatusTracker;
import com.norbelix.zhixun.ui.activity.MainActivity;

/**
 * Base of all screens. onCreate runs setUpContentView, setUpStatusBar, attachView, setUpView and
 * setUpData in that order; clicks on views given this activity as listener go to clickEvent.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * setContentView mode for a layout that draws its own header; the other mode callers pass, 0,
     * puts the title bar with a back button above the layout.
     */
    public static final int MODE_NONE = 2;

    /**
     * The permissions the screens ask for: storage and phone (the same four push registration
     * needs).
     */
    protected String[] perms = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
    };
    protected ImmersionBar mImmersionBar;
    private TextView mTitle_tv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status 0 means the system recreated this screen in a new process that never passed the
        // splash screen (which sets 1), so nothing is set up and the app starts over.
        if (AppStatusTracker.getInstance().getAppStatus() == 0) {
            protectApp();
            return;
        }
        setUpContentView();
        setUpStatusBar();
        attachView();
        setUpView();
        setUpData();
    }

    /**
     * Sets the layout under a title bar. titleResId -1 leaves the title empty.
     */
    protected void setContentView(int layoutResID, int titleResId, int mode) {
        setContentView(layoutResID, titleResId, -1, mode);
    }

    /**
     * As the three-argument form; rightResId (-1 for none) is the text of the title bar's right
     * item, whose clicks go to clickEvent with id base_title_right.
     */
    protected void setContentView(int layoutResID, int titleResId, int rightResId, int mode) {
        if (mode == MODE_NONE) {
            setContentView(layoutResID);
            mTitle_tv = (TextView) findViewById(R.id.base_title_text); // the layout's own header, where it has one
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        getLayoutInflater().inflate(R.layout.base_title_bar, root);
        root.addView(getLayoutInflater().inflate(layoutResID, root, false),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        mTitle_tv = (TextView) findViewById(R.id.base_title_text);
        if (titleResId != -1) {
            mTitle_tv.setText(titleResId);
        }
        findViewById(R.id.base_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationBtnClicked();
            }
        });
        if (rightResId != -1) {
            TextView right = (TextView) findViewById(R.id.base_title_right);
            right.setText(rightResId);
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(this);
        }
    }

    /**
     * Changes the title bar's text. Screens set up with MODE_NONE change it only where their own
     * header has a base_title_text view.
     */
    protected void setUpTitle(int titleResId) {
        setUpTitle(getString(titleResId));
    }

    protected void setUpTitle(String title) {
        if (mTitle_tv != null) {
            mTitle_tv.setText(title);
        }
    }

    /**
     * Default status bar: white, dark font, content below it.
     */
    protected void setUpStatusBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .init();
    }

    /**
     * Restart after the process was recreated: MainActivity (singleTask) gets status -1 in
     * onNewIntent and goes on to SplashActivity; MainActivity itself overrides this.
     */
    protected void protectApp() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("status", -1);
        startActivity(intent);
        finish();
    }

    /**
     * The title bar's back button; closes the screen unless overridden.
     */
    protected void onNavigationBtnClicked() {
        finish();
    }

    @Override
    public void onClick(View v) {
        clickEvent(v);
    }

    protected abstract void setUpContentView();

    protected abstract void attachView();

    protected abstract void setUpView();

    protected abstract void setUpData();

    protected abstract void clickEvent(View v);
}
