/*
 * Runs a screen for writing an article in a rich-text WebView editor and publishing it through
 * MyWorksPresenter. Taps on the toolbar update local flags and button icons, then send bold,
 * italic or heading commands to the editor, and the editor's decoration callback resyncs those
 * same flags from the caret position. On submit, the title and body lengths are checked, then
 * JavaScript reads the editor's innerHTML and hands it back through the "java_obj" bridge to
 * getSource. getSource builds signed request parameters for createArticle, and the View callbacks
 * show a loading dialog, react to the result and re-enable the submit button.
 */
package com.norbelix.zhixun.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.ui.contract.MyWorksContract;
import com.norbelix.zhixun.ui.presenter.MyWorksPresenter;
import com.norbelix.zhixun.ui.widget.MyLoadingDialog;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.RequestUtils;
import com.norbelix.zhixun.util.RichEditor;
import com.norbelix.zhixun.util.ToastUtils;
import com.norbelix.zhixun.util.UrlUtils;
import com.norbelix.zhixun.util.UserInfoUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as both the MyWorksContract view fed by the presenter and the click listener for every
 * toolbar and title-bar button.
 */
public class SaveArticleActivity extends BaseActivity implements MyWorksContract.View,View.OnClickListener{
    /**
     * Result code given to setResult after a successful publish, so the calling screen can tell a
     * finished write from a plain back press.
     */
    public static final int WRITE_SUCCESS = 200;
    private LinearLayout ll_layout_font;
    private ImageButton ib_Bold; //粗体
    private ImageButton ib_Italic; //斜体
    private ImageButton ib_H1;
    private ImageButton ib_H2;
    private ImageButton ib_H3;
    private ImageButton ib_H4;
    private TextView mSubmit_tv;
    /**
     * flag1 and flag2 track bold and italic; flag5 to flag8 track headings H1 to H4, and at most
     * one of those four is set by any single click or decoration branch.
     */
    private boolean flag1;
    private boolean flag2;
    private boolean flag5;
    private boolean flag6;
    private boolean flag7;
    private boolean flag8;
    private RichEditor mEditorContent; //文章
    /**
     * Shared by the focus listener and the keyboard button, so it must be set in setUpView before
     * either can fire.
     */
    private InputMethodManager imm;
    /**
     * Formatting toolbar that is shown or hidden by focus changes and by the global layout check
     * below.
     */
    private RelativeLayout rl_layout_editor;

    private MyLoadingDialog mMyLoadingDialog;
    /**
     * Created in attachView and detached in onDestroy; getSource relies on it being non-null when
     * JavaScript calls back.
     */
    private MyWorksPresenter mMyWorksPresenter;
    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_save_article,R.string.add_answer,2);
    }

    @Override
    protected void attachView() {
        // The presenter is attached to this view here, which is what lets it deliver prepare,
        // requestResult and complete to the methods below.
        mMyWorksPresenter = new MyWorksPresenter();
        mMyWorksPresenter.attachView(this);
    }

    @Override
    public void requestResult(Object result, int tag) {
        // Only tag 3 is handled, and it is treated as a successful publish; results with any other
        // tag are ignored.
        switch (tag) {
            case 3:
                ToastUtils.showShort(this,"发布成功");
                // Sets WRITE_SUCCESS before finish() so the result reaches the caller along with
                // the closing activity.
                setResult(WRITE_SUCCESS);
                finish();
                break;
        }
    }

    @Override
    public void prepare() {
        // Reuses one dialog across submissions instead of creating a new one each time.
        if (mMyLoadingDialog == null) {
            mMyLoadingDialog = new MyLoadingDialog(this);
        }
        mMyLoadingDialog.setLoadingText("正在发布文章..");
        mMyLoadingDialog.show();
    }

    @Override
    public void complete(int tag) {
        if (mMyLoadingDialog != null) {
            mMyLoadingDialog.dismiss();
        }
        // Re-enables the submit button that the tv_submit click disabled, so the user can retry
        // after any request ends.
        mSubmit_tv.setEnabled(true);
    }


    @Override
    protected void setUpView() {
        // Stored for use by both the focus listener and the iv_keyborad click.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.iv_keyborad).setOnClickListener(this);
        mSubmit_tv = (TextView) findViewById(R.id.tv_submit);
        mSubmit_tv.setOnClickListener(this);
        rl_layout_editor= (RelativeLayout) findViewById(R.id.rl_layout_editor);
        ll_layout_font= (LinearLayout) findViewById(R.id.ll_layout_font);
        mEditorContent = (RichEditor) findViewById(R.id.editor_content);
        // The name "java_obj" must match window.java_obj in the script that submit() loads, or the
        // HTML never reaches getSource.
        mEditorContent.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
        // Registers an empty listener; input events from the editor are received but cause no
        // action here.
        mEditorContent.setIIputEditListener(new RichEditor.IIputEditListener() {
            @Override
            public void input(int type) {
            }
        });

        // Runs onGroupCollapseListener after each layout pass of the toolbar container, so the
        // toolbar visibility tracks size changes.
        rl_layout_editor.getViewTreeObserver().addOnGlobalLayoutListener(onGroupCollapseListener);
        ib_Bold = (ImageButton) findViewById(R.id.action_bold);
        ib_Italic= (ImageButton) findViewById(R.id.action_italic);
        ib_H1= (ImageButton) findViewById(R.id.action_h1);
        ib_H2= (ImageButton) findViewById(R.id.action_h2);
        ib_H3= (ImageButton) findViewById(R.id.action_h3);
        ib_H4= (ImageButton) findViewById(R.id.action_h4);
        ib_Bold.setOnClickListener(this);
        ib_Italic.setOnClickListener(this);
        ib_H1.setOnClickListener(this);
        ib_H2.setOnClickListener(this);
        ib_H3.setOnClickListener(this);
        ib_H4.setOnClickListener(this);
        findViewById(R.id.iv_font).setOnClickListener(this);

        // Keeps the toolbar tied to editor focus: gaining focus shows the keyboard and toolbar,
        // losing it hides both.
        mEditorContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    // toggleSoftInput flips the current keyboard state rather than forcing it on.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    rl_layout_editor.setVisibility(View.VISIBLE);
                }else{
                    imm.hideSoftInputFromWindow(mEditorContent.getWindowToken(),0);
                    // INVISIBLE rather than GONE keeps the toolbar's space in the layout.
                    rl_layout_editor.setVisibility(View.INVISIBLE);
                }

            }
        });
        // Called by the editor with the styles at the current selection; it overwrites the
        // click-set flags and icons so they match the text the caret is in.
        mEditorContent.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {
                // Bold and italic are checked on their own, so both can be active together.
                if (types.contains(RichEditor.Type.BOLD)){
                    ib_Bold.setImageResource(R.drawable.icon_font_b_check);
                    flag1=true;
                    isBold=true;
                }else{
                    ib_Bold.setImageResource(R.drawable.icon_font_b);
                    flag1=false;
                    isBold=false;
                }
                if (types.contains(RichEditor.Type.ITALIC)){
                    ib_Italic.setImageResource(R.drawable.icon_font_i_check);
                    flag2=true;
                    isItalic=true;
                }else{
                    ib_Italic.setImageResource(R.drawable.icon_font_i);
                    flag2=false;
                    isItalic=false;
                }
                // Each heading check that matches clears the other three heading flags and icons,
                // while a miss clears only its own.
                if (types.contains(RichEditor.Type.H1)){
                    flag5=true;
                    flag6=false;
                    flag7=false;
                    flag8=false;
                    isclick=true;
                    ib_H1.setImageResource(R.drawable.icon_font_h1_check);
                    ib_H2.setImageResource(R.drawable.icon_font_h2);
                    ib_H3.setImageResource(R.drawable.icon_font_h3);
                    ib_H4.setImageResource(R.drawable.icon_font_h4);
                }else{
                    ib_H1.setImageResource(R.drawable.icon_font_h1);
                    flag5=false;
                    isclick=false;
                }
                if (types.contains(RichEditor.Type.H2)){
                    flag5=false;
                    flag6=true;
                    flag7=false;
                    flag8=false;
                    isclick=true;
                    ib_H1.setImageResource(R.drawable.icon_font_h1);
                    ib_H2.setImageResource(R.drawable.icon_font_h2_check);
                    ib_H3.setImageResource(R.drawable.icon_font_h3);
                    ib_H4.setImageResource(R.drawable.icon_font_h4);
                }else{
                    ib_H2.setImageResource(R.drawable.icon_font_h2);
                    flag6=false;
                    isclick=false;
                }
                if (types.contains(RichEditor.Type.H3)){
                    flag5=false;
                    flag6=false;
                    flag7=true;
                    flag8=false;
                    isclick=true;
                    ib_H1.setImageResource(R.drawable.icon_font_h1);
                    ib_H2.setImageResource(R.drawable.icon_font_h2);
                    ib_H3.setImageResource(R.drawable.icon_font_h3_check);
                    ib_H4.setImageResource(R.drawable.icon_font_h4);
                }else{
                    ib_H3.setImageResource(R.drawable.icon_font_h3);
                    flag7=false;
                    isclick=false;
                }
                if (types.contains(RichEditor.Type.H4)){
                    flag5=false;
                    flag6=false;
                    flag7=false;
                    flag8=true;
                    isclick=true;
                    ib_H1.setImageResource(R.drawable.icon_font_h1);
                    ib_H2.setImageResource(R.drawable.icon_font_h2);
                    ib_H3.setImageResource(R.drawable.icon_font_h3);
                    ib_H4.setImageResource(R.drawable.icon_font_h4_check);
                }else{
                    ib_H4.setImageResource(R.drawable.icon_font_h4);
                    flag8=false;
                    isclick=false;
                }
            }
        });
    }

    @Override
    protected void setUpData() {

    }

    /**
     * 提交数据
     */
    private void submit() {
        // Evaluates JavaScript in the WebView that reads the innerHTML of the element with id
        // "editor" and passes it to java_obj.getSource, so publishing continues in
        // InJavaScriptLocalObj.
        mEditorContent.loadUrl("javascript:window.java_obj.getSource(document.getElementById('editor').innerHTML);");
    }


    /**
     * Passed to setHeading as the second argument; true when a heading is being turned on, false
     * when it is being turned off.
     */
    boolean isclick = true;
    @Override
    protected void clickEvent(View v) {
        switch (v.getId()){

            // Bold and italic clicks flip the local flag and icon first, then send setBold or
            // setItalic to the editor.
            case R.id.action_bold:
                if (flag1) {
                    ib_Bold.setImageResource(R.drawable.icon_font_b);
                    flag1=false;
                    isBold=false;
                }else{
                    ib_Bold.setImageResource(R.drawable.icon_font_b_check);
                    flag1=true;
                    isBold=true;
                }
                mEditorContent.setBold();
                break;
            case R.id.action_italic:
                if (flag2) {
                    ib_Italic.setImageResource(R.drawable.icon_font_i);
                    flag2=false;
                    isItalic=false;
                }else{
                    ib_Italic.setImageResource(R.drawable.icon_font_i_check);
                    flag2=true;
                    isItalic=true;
                }
                mEditorContent.setItalic();
                break;

            case R.id.action_h1:
                // Clicking the active heading turns it off and also resets the bold flag and icon;
                // clicking an inactive one makes it the only checked heading.
                if (flag5) {
                    ib_H1.setImageResource(R.drawable.icon_font_h1);
                    flag5=false;
                    isclick=false;
                    ib_Bold.setImageResource(R.drawable.icon_font_b);
                    flag1=false;
                    isBold=false;
                }else{
                    flag5=true;
                    flag6=false;
                    flag7=false;
                    flag8=false;
                    isclick=true;
                    ib_H1.setImageResource(R.drawable.icon_font_h1_check);
                    ib_H2.setImageResource(R.drawable.icon_font_h2);
                    ib_H3.setImageResource(R.drawable.icon_font_h3);
                    ib_H4.setImageResource(R.drawable.icon_font_h4);
                }
                // The level number (1 to 4) and isclick tell the editor which heading to apply or
                // remove.
                mEditorContent.setHeading(1,isclick);
                break;
            case R.id.action_h2:
                if (flag6) {
                    ib_H2.setImageResource(R.drawable.icon_font_h2);
                    flag6=false;
                    isclick=false;
                    ib_Bold.setImageResource(R.drawable.icon_font_b);
                    flag1=false;
                    isBold=false;
                }else{
                    flag5=false;
                    flag6=true;
                    flag7=false;
                    flag8=false;
                    isclick=true;
                    ib_H1.setImageResource(R.drawable.icon_font_h1);
                    ib_H2.setImageResource(R.drawable.icon_font_h2_check);
                    ib_H3.setImageResource(R.drawable.icon_font_h3);
                    ib_H4.setImageResource(R.drawable.icon_font_h4);
                }
                mEditorContent.setHeading(2,isclick);
                break;
            case R.id.action_h3:
                if (flag7) {
                    ib_H3.setImageResource(R.drawable.icon_font_h3);
                    flag7=false;
                    isclick=false;
                    ib_Bold.setImageResource(R.drawable.icon_font_b);
                    flag1=false;
                    isBold=false;
                }else{
                    flag5=false;
                    flag6=false;
                    flag7=true;
                    flag8=false;
                    isclick=true;
                    ib_H1.setImageResource(R.drawable.icon_font_h1);
                    ib_H2.setImageResource(R.drawable.icon_font_h2);
                    ib_H3.setImageResource(R.drawable.icon_font_h3_check);
                    ib_H4.setImageResource(R.drawable.icon_font_h4);
                }
                mEditorContent.setHeading(3,isclick);
                break;
            case R.id.action_h4:
                if (flag8) {
                    ib_H4.setImageResource(R.drawable.icon_font_h4);
                    flag8=false;
                    isclick=false;
                    ib_Bold.setImageResource(R.drawable.icon_font_b);
                    flag1=false;
                    isBold=false;
                }else{
                    flag5=false;
                    flag6=false;
                    flag7=false;
                    flag8=true;
                    isclick=true;
                    ib_H1.setImageResource(R.drawable.icon_font_h1);
                    ib_H2.setImageResource(R.drawable.icon_font_h2);
                    ib_H3.setImageResource(R.drawable.icon_font_h3);
                    ib_H4.setImageResource(R.drawable.icon_font_h4_check);
                }
                mEditorContent.setHeading(4,isclick);
                break;
            case R.id.iv_font:
                // Tapping the font button toggles the font panel, and the entry animation plays
                // only when the panel becomes visible.
                if (ll_layout_font.getVisibility()==View.VISIBLE){
                    ll_layout_font.setVisibility(View.GONE);
                }else{
                    ll_layout_font.setVisibility(View.VISIBLE);
                    startAnimation(ll_layout_font);
                }


                break;
            case R.id.iv_keyborad:
                imm.hideSoftInputFromWindow(mEditorContent.getWindowToken(),0);

                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_submit:
                // Body check uses the length of the HTML string, markup included; for example, a
                // body whose HTML is 49 characters is rejected while one with 50 passes.
                if(mEditorContent.getHtml()==null||mEditorContent.getHtml().length()<50){
                    ToastUtils.showShort(this,"正文不能低于50字");
                }else if(mEditorContent.getTitle()==null||mEditorContent.getTitle().length()<5||mEditorContent.getTitle().length()>30){
                    ToastUtils.showShort(this,"请输入5~30字以内的标题");
                }else{
                    // Disabling before submit() stops repeat taps from sending the article twice;
                    // complete() turns the button back on.
                    mSubmit_tv.setEnabled(false);
                    submit();
                }
                break;
        }
    }
    public void startAnimation(View mView){
        // Fades from 40% to full opacity while the scale animation grows the view.
        AlphaAnimation aa = new AlphaAnimation(0.4f,1.0f);//创建一个透明度动画
        //创建一个缩放动画
        ScaleAnimation sa = new ScaleAnimation(0.5f,1.0f,0.5f,1.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.5f);
        // false means each child animation keeps its own interpolator instead of sharing the
        // set's.
        AnimationSet as = new AnimationSet(false);
        as.addAnimation(aa);
        as.addAnimation(sa);
        // Setting the duration on the set applies 500 ms to both child animations.
        as.setDuration(500);//动画时长为0.5秒
        mView.startAnimation(as);//启动动画
    }
    /**
     * Compares the toolbar container's height to 75% of the display height after each layout pass
     * to decide whether the toolbar should be shown.
     */
    ViewTreeObserver.OnGlobalLayoutListener onGroupCollapseListener = new ViewTreeObserver.OnGlobalLayoutListener(){

        @Override
        public void onGlobalLayout() {
            WindowManager wm= (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            int height= wm.getDefaultDisplay().getHeight();
            // With a 1920-pixel display the threshold is 1440; a container 1000 pixels tall makes
            // the toolbar visible, one 1800 pixels tall hides it.
            if (rl_layout_editor.getHeight()<=height*0.75){
                rl_layout_editor.setVisibility(View.VISIBLE);
            }else if(rl_layout_editor.getHeight()>height*0.75){
                // When the toolbar is hidden, an open font panel is also collapsed so it is not
                // left showing alone.
                rl_layout_editor.setVisibility(View.INVISIBLE);
                if (ll_layout_font.getVisibility()==View.VISIBLE){
                    ll_layout_font.setVisibility(View.GONE);
                }

            }
        }
        };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching releases the presenter's reference to this activity once it is destroyed.
        if (mMyWorksPresenter!=null)
            mMyWorksPresenter.detachView();
    }
    /**
     * isBold and isItalic are set wherever flag1 and flag2 are, so each pair always holds the same
     * value.
     */
    boolean isBold=false;//粗体标记
    boolean isItalic=false;//斜体标记
    class InJavaScriptLocalObj {
        /**
         * WebView calls bridge methods on a background thread, not the UI thread; this one only
         * builds parameters and passes them to the presenter.
         */
        @JavascriptInterface
        public void getSource(String html) {
            // Request fields are the member id from UserInfoUtils, the editor's title and the HTML
            // passed in from the script.
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("member_id", UserInfoUtils.id);
            paramsMap.put("article_title", mEditorContent.getTitle());
            paramsMap.put("article_content", html);
            String strEntity = RequestUtils.getRequestParams(paramsMap);
            // The signature is the 32-character MD5 of the API path, the encoded parameters,
            // UrlUtils.SECRETKEY and the value of RequestUtils.getTime(), joined in that order;
            // the same parameter string also becomes the request body.
            mMyWorksPresenter.createArticle(MD5Utils.getMD5Str32("/zhixun-app/rest/api/media/writearticle" + strEntity + UrlUtils.SECRETKEY
                    + RequestUtils.getTime()), RequestUtils.getRequestBody(strEntity));
        }
    }
}
