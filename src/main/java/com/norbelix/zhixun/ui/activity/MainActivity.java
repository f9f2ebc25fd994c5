/*
 * Hosts four bottom tabs (information, Q&A, platform, my account) as fragments that are added once
 * and then shown or hidden, and checks for an app update at start. setUpView wires the radio
 * buttons and registers this activity as the group's listener. setUpData then checks the
 * information tab, which runs onCheckedChanged and changeFragment and sets mFragment, the visible
 * fragment that the tab touch listeners read. HomePresenter is created in attachView, asked for
 * update info in setUpData, delivers it to requestResult and is detached in onDestroy.
 */
package com.norbelix.zhixun.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gyf.barlibrary.ImmersionBar;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.app.NorbeLixZhiXunApplication;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.base.BaseFragment;
import com.norbelix.zhixun.entity.UpdateInfo;
import com.norbelix.zhixun.rxjava.RxBus;
import com.norbelix.zhixun.rxjava.RxbusTag;
import com.norbelix.zhixun.ui.contract.HomeContract;
import com.norbelix.zhixun.ui.fragment.InfoMationFragment;
import com.norbelix.zhixun.ui.fragment.MyAccountFragment;
import com.norbelix.zhixun.ui.fragment.PlatFormFragment;
import com.norbelix.zhixun.ui.fragment.QAFragment;
import com.norbelix.zhixun.ui.presenter.HomePresenter;
import com.norbelix.zhixun.ui.widget.UpdateDialog;
import com.norbelix.zhixun.util.AndroidWorkaround;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.NumberUtils;
import com.norbelix.zhixun.util.RequestUtils;
import com.norbelix.zhixun.util.ToastUtils;
import com.norbelix.zhixun.util.UrlUtils;
import com.norbelix.zhixun.util.UserInfoUtils;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, HomeContract.View, EasyPermissions.PermissionCallbacks {


    /**
     * Window in milliseconds within which a second back press finishes the activity instead of
     * showing the exit hint again.
     */
    private static final int                    BACK_PRESSED_INTERVAL  = 2000;
    /**
     * Tab tags are the fragments' simple class names, which is the same tag changeFragment gives a
     * new fragment when adding it, so later lookups by these constants find it.
     */
    private static final String                 TAB_TAG_INFORMATION    = InfoMationFragment.class.getSimpleName();
    private static final String                 TAB_TAG_QA             = QAFragment.class.getSimpleName();
    private static final String                 TAB_TAG_PLATFORM       = PlatFormFragment.class.getSimpleName();
    private static final String                 TAB_TAG_MY             = MyAccountFragment.class.getSimpleName();
    /**
     * 底部Radiogrup
     */
    private              RadioGroup             mRadioGroup;
    /**
     * 平台
     */
    private              RadioButton            mRb_platform;
    /**
     * 资讯
     */
    private              RadioButton            mRb_infomation;
    /**
     * 问答
     */
    private              RadioButton            mRb_qa;

    /**
     * 我的
     */
    private RadioButton     mRb_my;
    /**
     * 退出应用
     */
    private long            mCurrentBackPressedTime = 0;
    /**
     * 当前显示的fragment
     */
    private BaseFragment    mFragment;
    /**
     * 底部虚拟menu
     */
    private LinearLayout    mBottomView;

    /**
     * Created in attachView and detached in onDestroy, where the null check guards against the
     * presenter never having been created.
     */
    private HomePresenter mHomePresenter;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_main, -1, 2);
    }

    @Override
    protected void attachView() {
        mHomePresenter = new HomePresenter();
        mHomePresenter.attachView(this);
    }

    @Override
    protected void setUpStatusBar() {
        // Kept in the inherited mImmersionBar so onCheckedChanged can reconfigure the status bar
        // on every tab switch.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    @Override
    public void requestResult(Object result) {
        // Only UpdateInfo results are handled; any other result type is ignored.
        if (result instanceof UpdateInfo) {
            final UpdateInfo updateInfo = (UpdateInfo) result;
            // Both versions start at 0, so if parsing the server version throws, no dialog
            // appears; if only the installed version fails, oldVersion stays 0 and any positive
            // server version counts as newer.
            int   newVersion = 0;
            int   oldVersion = 0;
            try {
                newVersion = NumberUtils.versionToInt(updateInfo.getVersion());
                oldVersion = NumberUtils.versionToInt(RequestUtils.getAppVersionName(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Versions are compared as the integers from NumberUtils.versionToInt; an equal or
            // lower server version shows nothing.
            if (newVersion > oldVersion) {
                // An isNeeded of 1 builds the dialog with forceUpdating(); any other value gives
                // the same dialog without it.
                if (updateInfo.getIsNeeded() == 1) {
                    new UpdateDialog.Builder(this).create()
                                                  .setTitle("发现新版本 " + updateInfo.getVersion().toUpperCase())
                                                  .setMessage(updateInfo.getNotice())
                                                  .forceUpdating()
                                                  .setMessageGravity(Gravity.LEFT)
                                                  .setBtnListener(new UpdateDialog.Builder.IUpdateDialogListener() {
                                                      @Override
                                                      public void close(View v) {
                                                      }

                                                      @Override
                                                      public void sure(View v) {
                                                          // For example, version 1.2.0 gives BASE_URL +
                                                          // installPackage/yunshuzhixun-1.2.0.apk, which is
                                                          // handed to whatever app handles ACTION_VIEW for
                                                          // that URI.
                                                          String downUrl = UrlUtils.BASE_URL + "installPackage/yunshuzhixun-" + updateInfo.getVersion() + ".apk";
                                                          Intent intent = new Intent();
                                                          intent.setAction("android.intent.action.VIEW");
                                                          Uri content_url = Uri.parse(downUrl);
                                                          intent.setData(content_url);
                                                          startActivity(intent);
                                                      }
                                                  }).show();
                } else {
                    // Optional update: the same title, notice and download action as the forced
                    // branch.
                    new UpdateDialog.Builder(this).create()
                                                  .setTitle("发现新版本 " + updateInfo.getVersion().toUpperCase())
                                                  .setMessage(updateInfo.getNotice())
                                                  .setMessageGravity(Gravity.LEFT)
                                                  .setBtnListener(new UpdateDialog.Builder.IUpdateDialogListener() {
                                                      @Override
                                                      public void close(View v) {

                                                      }
                                                      @Override
                                                      public void sure(View v) {
                                                          String downUrl = UrlUtils.BASE_URL + "installPackage/yunshuzhixun-" + updateInfo.getVersion() + ".apk";
                                                          Intent intent  = new Intent();
                                                          intent.setAction("android.intent.action.VIEW");
                                                          Uri content_url = Uri.parse(downUrl);
                                                          intent.setData(content_url);
                                                          startActivity(intent);
                                                      }
                                                  }).show();
                }
            }
        }


    }

    @Override
    public void prepare() {

    }

    @Override
    public void complete(int tag) {

    }

    @Override
    protected void setUpView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_main);
        mRb_platform = (RadioButton) findViewById(R.id.rb_main_platform);
        mRb_infomation = (RadioButton) findViewById(R.id.rb_main_information);
        mRb_qa = (RadioButton) findViewById(R.id.rb_main_qa);
        mRb_my = (RadioButton) findViewById(R.id.rb_main_userinfo);
        mBottomView = (LinearLayout) findViewById(R.id.view_bottom);
        // Sizes the bottom spacer to the virtual navigation bar height from AndroidWorkaround so
        // the tab bar sits above that bar.
        mBottomView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AndroidWorkaround.getVirtualBarHeigh(this)));
        // On finger-up, a logged-out user is sent to LoginActivity and the event is consumed, so
        // the my-account button is not checked and the tab does not switch; returning false lets
        // the RadioButton handle the touch normally.
        mRb_my.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (!UserInfoUtils.isLogin) {
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(intent);
                            return true;
                        }
                        break;

                }
                return false;
            }
        });
        // Tapping the information tab while it is already shown posts ScollToTopTag on RxBus and
        // consumes the touch. mFragment is read here, so it must already be set, which happens
        // once a tab has been checked, as setUpData does.
        mRb_infomation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (mFragment.getClass().getSimpleName().equals(InfoMationFragment.class.getSimpleName())) {
                            RxBus.get().post(new RxbusTag.ScollToTopTag());
                            return true;
                        }
                        break;

                }
                return false;
            }
        });
        // Same scroll-to-top behaviour for the platform tab when it is already the visible
        // fragment.
        mRb_platform.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (mFragment.getClass().getSimpleName().equals(PlatFormFragment.class.getSimpleName())) {
                            RxBus.get().post(new RxbusTag.ScollToTopTag());
                            return true;
                        }

                        break;

                }
                return false;
            }
        });
        // Same scroll-to-top behaviour for the Q&A tab.
        mRb_qa.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (mFragment.getClass().getSimpleName().equals(QAFragment.class.getSimpleName())) {
                            RxBus.get().post(new RxbusTag.ScollToTopTag());
                            return true;
                        }
                        break;
                }
                return false;
            }
        });

        // Registered here so that setChecked in setUpData already triggers onCheckedChanged and
        // shows the first fragment.
        mRadioGroup.setOnCheckedChangeListener(this);
    }


    @Override
    protected void setUpData() {
        // Checking the information tab fires onCheckedChanged, which adds InfoMationFragment and
        // sets mFragment.
        mRb_infomation.setChecked(true);
        // The update request carries a 32-character MD5 of the endpoint path joined with
        // UrlUtils.SECRETKEY; the answer comes back through requestResult.
        mHomePresenter.getUpdate(MD5Utils.getMD5Str32("/zhixun-app/rest/api/home/loading" + UrlUtils.SECRETKEY));
        methodRequiresPermission();
        // A session without a bound phone is logged out at startup.
        if (!UserInfoUtils.isBindPhone) {
            UserInfoUtils.exitLogin(this);
        }
    }


    private void methodRequiresPermission() {
        // Asks for the perms set only when some of it is missing; request code 100 comes back
        // through onRequestPermissionsResult.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "“云属知讯”需要使用存储以及电话权限，您是否允许？", 100, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results must be forwarded to EasyPermissions so it can call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        // Push registers only after a grant, and a denial registers nothing. The cast requires the
        // application class to be NorbeLixZhiXunApplication.
        NorbeLixZhiXunApplication app = (NorbeLixZhiXunApplication) getApplicationContext();
        app.registerPush();
    }

    /**
     * A denial is not acted on; the activity keeps running without registering push.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // intent中获取的值
        int app_status = intent.getIntExtra("status", 1);
        // A status extra of -1 restarts the app from SplashActivity and finishes this instance; a
        // missing extra defaults to 1 and, like any other value, changes nothing.
        switch (app_status) {
            case -1:
                startActivity(new Intent(MainActivity.this, SplashActivity.class));
                finish();  // 跳转到程序SplashActivity  页面
                break;
        }
    }


    @Override
    protected void clickEvent(View v) {

    }

    @Override
    protected void protectApp() {
        // Restarts from SplashActivity and closes this activity, the same as a -1 status in
        // onNewIntent.
        startActivity(new Intent(MainActivity.this, SplashActivity.class));
        MainActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHomePresenter != null) {
            mHomePresenter.detachView();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Only the information tab fits system windows with dark status-bar text; the other three
        // tabs draw under the status bar with light text, and init() applies each new setting.
        switch (checkedId) {
            case R.id.rb_main_information:
                changeFragment(TAB_TAG_INFORMATION, checkedId);
                mImmersionBar.fitsSystemWindows(true).statusBarDarkFont(true).init();

                break;
            case R.id.rb_main_qa:
                changeFragment(TAB_TAG_QA, checkedId);
                mImmersionBar.fitsSystemWindows(false).statusBarDarkFont(false).init();
                break;
            case R.id.rb_main_platform:
                changeFragment(TAB_TAG_PLATFORM, checkedId);
                mImmersionBar.fitsSystemWindows(false).statusBarDarkFont(false).init();
                break;

            case R.id.rb_main_userinfo:
                changeFragment(TAB_TAG_MY, checkedId);
                mImmersionBar.fitsSystemWindows(false).statusBarDarkFont(false).init();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result code of 1, whatever the request code, returns the user to the information tab,
        // and setChecked then runs the normal tab switch.
        switch (resultCode) {
            case 1:
                mRb_infomation.setChecked(true);
                break;
        }
    }


    /**
     * 切换fragment
     *
     * @param tag
     * @param checkedId
     */
    private void changeFragment(String tag, int checkedId) {
        // Fragments are reused by tag so each tab keeps its state; a missing one is created from
        // checkedId and added under its simple class name, which equals the matching TAB_TAG
        // constant.
        BaseFragment tmpFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (tmpFragment == null) {
            switch (checkedId) {
                case R.id.rb_main_information:
                    tmpFragment = new InfoMationFragment();
                    break;
                case R.id.rb_main_qa:
                    tmpFragment = new QAFragment();
                    break;
                case R.id.rb_main_platform:
                    tmpFragment = new PlatFormFragment();
                    break;

                case R.id.rb_main_userinfo:
                    tmpFragment = new MyAccountFragment();
                    break;
            }
            transaction.add(R.id.mFragmentContainerLayout, tmpFragment, tmpFragment.getClass().getSimpleName());
            // The previously visible tab is hidden, not removed, so switching back to it only
            // needs show().
            if (mFragment != null) {
                transaction.hide(mFragment);
            }
            // commitAllowingStateLoss lets a switch that arrives after state saving, such as from
            // onActivityResult, go through without an IllegalStateException, though such a
            // transaction may not be restored.
            transaction.commitAllowingStateLoss();
        } else {
            transaction.show(tmpFragment);
            if (mFragment != null) {
                transaction.hide(mFragment);
            }
            transaction.commitAllowingStateLoss();
        }
        // The touch listeners compare the tapped tab against this field to detect a repeat tap.
        mFragment = tmpFragment;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The first back press shows the exit toast, stores the time and consumes the key. For
        // example, presses at 10000 ms and 11500 ms differ by 1500, within BACK_PRESSED_INTERVAL,
        // so finish() runs. Because the stored time starts at 0, the first press always shows the
        // toast.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mCurrentBackPressedTime > BACK_PRESSED_INTERVAL) {
                mCurrentBackPressedTime = System.currentTimeMillis();
                ToastUtils.showShort(this, this.getString(R.string.exit_tips));
                return true;
            } else {
                // After finish() the event still falls through to super.dispatchKeyEvent.
                finish();
            }

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            // The menu key is swallowed for every action, so it never reaches the default
            // handling.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
