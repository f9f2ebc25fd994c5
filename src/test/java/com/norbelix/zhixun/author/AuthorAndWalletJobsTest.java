/*
 * Drives author and wallet screens with Robolectric while keeping its own back stack. screens
 * holds the controllers and starts holds, in parallel, the intent each was built from. forward()
 * takes the next started intent for a wanted class, stops the current top, and builds and pushes
 * the new screen. back() checks that the top finished itself, destroys it, restarts the one below
 * and hands it the result. meTab logs in over plain HTTP and saves a LocalUserInfo before building
 * MainActivity. tearDown unwinds the stack and resets the static fields the screens share.
 */
package com.norbelix.zhixun.author;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.TestServer;
import com.norbelix.zhixun.api.ZhiXunApi;
import com.norbelix.zhixun.app.AppStatusTracker;
import com.norbelix.zhixun.entity.LocalUserInfo;
import com.norbelix.zhixun.entity.MediaInfo;
import com.norbelix.zhixun.entity.MywallletInfo;
import com.norbelix.zhixun.entity.PhoneUserInfo;
import com.norbelix.zhixun.rxjava.RxServerResponseFunction;
import com.norbelix.zhixun.ui.activity.BankCardActivity;
import com.norbelix.zhixun.ui.activity.EnchashmentActivity;
import com.norbelix.zhixun.ui.activity.MainActivity;
import com.norbelix.zhixun.ui.activity.MediaAuthActivity;
import com.norbelix.zhixun.ui.activity.MyWorksActivity;
import com.norbelix.zhixun.ui.activity.PictureProveActivity;
import com.norbelix.zhixun.ui.activity.PurseActivity;
import com.norbelix.zhixun.ui.activity.SaveArticleActivity;
import com.norbelix.zhixun.ui.widget.EditTextLayout;
import com.norbelix.zhixun.util.NumberUtils;
import com.norbelix.zhixun.util.UserInfoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Objects;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Author and wallet jobs from the Me tab: my works and writing an article, author verification,
 * wallet withdrawal, bank card bind and unbind. Members other than the seed author 1002 are new
 * phone numbers, so no test changes what another relies on.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorAndWalletJobsTest {

    /**
     * The seed author's phone. meTab expects its Me tab to read 已认证. Articles and withdrawals by
     * this member stay on the shared server, which is why article titles get a random suffix.
     */
    private static final String AUTHOR = "13800000002";
    /**
     * The body is long enough to pass the body-length check that refuses the short "正文不足五十字" body
     * in articleRulesAndFailedReview.
     */
    private static final String BODY = "<p>银行存管是资金安全的第一道门槛，挑选平台时先看存管银行，再看备案进度和信息披露是否完整及时。</p>";
    /**
     * Set once in startServer and used by the helpers to read SMS codes and to review
     * applications.
     */
    private static StubServer server;
    /**
     * The top of the deque is the screen currently resumed. Every screen below it has been paused
     * and stopped by forward().
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * Kept in step with screens. back() pops both and passes the popped intent to receiveResult,
     * so a push to one without the other would mismatch results.
     */
    private final Deque<Intent> starts = new ArrayDeque<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.server();
    }

    @Before
    public void setUp() {
        // Each test starts with tracker status 1 and with no started intents left from the
        // previous test. Otherwise forward() could pick up a stale intent.
        AppStatusTracker.getInstance().setAppStatus(1);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        // Screens are popped from the top. Only the first one popped is still resumed and needs
        // pause and stop; the rest were stopped when a screen was pushed over them.
        for (boolean top = true; !screens.isEmpty(); top = false) {
            ActivityController<? extends Activity> c = screens.pop();
            (top ? c.pause().stop() : c).destroy();
        }
        // The saved user and these static fields would otherwise carry the previous test's login,
        // verification data and bank card identity into the next test.
        UserInfoUtils.saveUser(RuntimeEnvironment.getApplication(), null);
        MediaAuthActivity.mediaInfo = new MediaInfo();
        BankCardActivity.name = BankCardActivity.idcard = null;
    }

    // ------------------------------------------------------------------ my works

    @Test
    public void writtenArticleIsListedInReviewThenWithdrawnAndDeleted() throws Exception {
        // The nanoTime suffix, for example "存管银行怎么看417", makes a clash with articles left on the
        // shared server by earlier runs unlikely.
        String title = "存管银行怎么看" + System.nanoTime() % 1000;
        MainActivity main = meTab(AUTHOR, "已认证");
        main.findViewById(R.id.ll_my_works).performClick();
        MyWorksActivity works = forward(MyWorksActivity.class);
        works.findViewById(R.id.iv_save_article).performClick();
        write(forward(SaveArticleActivity.class), title, BODY);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // back() returns to MyWorksActivity, and item() then waits until a row shows exactly this
        // title.
        back();
        View item = item(works, R.id.rl_myworks, title);
        assertEquals("审核中", text(item, R.id.tv_auth_status));
        // While the article is in review its row hides the details button, so it cannot yet be
        // withdrawn or deleted.
        assertEquals(View.GONE, item.findViewById(R.id.iv_details).getVisibility());

        server.reviewArticle(title, true, null); // the back office publishes it
        // Leaving the works screen and opening it again from the Me tab builds a new
        // MyWorksActivity, which loads the list after the review.
        works.findViewById(R.id.iv_back_myworks).performClick();
        back().findViewById(R.id.ll_my_works).performClick();
        works = forward(MyWorksActivity.class);
        item = item(works, R.id.rl_myworks, title);
        // A published row shows its read count, starting at "阅读 0".
        assertEquals("阅读 0", text(item, R.id.tv_read_count));
        item.findViewById(R.id.iv_details).performClick();
        // confirm() taps the withdraw row and then the sure button of the confirmation dialog that
        // follows.
        confirm(ShadowDialog.getLatestDialog(), R.id.ll_jb_chehui);
        TestServer.waitFor(() -> "撤回成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row is looked up again because the list rebinds after withdrawal, and the old view
        // may no longer show this article.
        item = item(works, R.id.rl_myworks, title);
        assertEquals("已撤回", text(item, R.id.tv_auth_status));
        item.findViewById(R.id.iv_details).performClick();
        confirm(ShadowDialog.getLatestDialog(), R.id.ll_jb_delete);
        TestServer.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // After deletion no row under the list shows the title any more.
        assertFalse(texts(works.findViewById(R.id.rl_myworks)).contains(title));
    }

    @Test
    public void articleRulesAndFailedReview() throws Exception {
        MainActivity main = meTab(AUTHOR, "已认证");
        main.findViewById(R.id.ll_my_works).performClick();
        MyWorksActivity works = forward(MyWorksActivity.class);
        works.findViewById(R.id.iv_save_article).performClick();
        SaveArticleActivity save = forward(SaveArticleActivity.class);
        // An empty title is refused with the 5~30 rule. The next input, "太短的正文", has exactly five
        // characters, so it passes the title rule and the short body is what gets refused.
        input(save, "", BODY);
        save.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入5~30字以内的标题", ShadowToast.getTextOfLatestToast());
        input(save, "太短的正文", "<p>正文不足五十字</p>");
        save.findViewById(R.id.tv_submit).performClick();
        assertEquals("正文不能低于50字", ShadowToast.getTextOfLatestToast());
        // A refused submit must not ask the editor page for its HTML: the last URL loaded into the
        // WebView must not be a javascript: call.
        assertFalse(shadowOf((WebView) save.findViewById(R.id.editor_content)).getLastLoadedUrl().startsWith("javascript"));

        String title = "未过审的稿件" + System.nanoTime() % 1000;
        // The same SaveArticleActivity is reused after both refusals, which shows that they leave
        // the editor usable.
        write(save, title, BODY);
        back();
        server.reviewArticle(title, false, "内容与标题不符");
        works.findViewById(R.id.iv_back_myworks).performClick();
        back().findViewById(R.id.ll_my_works).performClick();
        works = forward(MyWorksActivity.class);
        View item = item(works, R.id.rl_myworks, title);
        // A failed article's status starts with "未通过 " and ends with a newline followed by the
        // reason given to reviewArticle.
        assertTrue(text(item, R.id.tv_auth_status).startsWith("未通过 "));
        assertTrue(text(item, R.id.tv_auth_status).endsWith("\n内容与标题不符"));
        item.findViewById(R.id.iv_details).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The withdraw row is hidden for a failed article, so delete is the only action left.
        assertEquals(View.GONE, menu.findViewById(R.id.ll_jb_chehui).getVisibility());
        confirm(menu, R.id.ll_jb_delete);
        TestServer.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ------------------------------------------------------------------ author verification

    @Test
    public void verificationStepsReachTheServerAndStatusFollowsReview() throws Exception {
        // A fresh phone number gives a new member whose Me tab starts at 申请认证.
        String phone = newPhone();
        MainActivity main = meTab(phone, "申请认证");
        main.findViewById(R.id.ll_auth).performClick();
        MediaAuthActivity auth = forward(MediaAuthActivity.class);
        // substring(7) of an 11-digit phone gives its last four digits, for example "理财笔记5678".
        // Different test members therefore do not ask for the same media name, which the server
        // refuses, as verificationInputRefusals shows.
        String name = "理财笔记" + phone.substring(7);
        apply(auth, phone, name);
        // The application the server recorded for the logged-in member. UserInfoUtils.id was set
        // when meTab saved the user.
        JsonObject sent = server.authApplication(UserInfoUtils.id);
        // The text fields are joined with "|" in this fixed order. Every value typed in steps one
        // to three, plus the member's phone, must reach the server unchanged.
        assertEquals(name + "|专注于互联网金融与理财知识的普及|张三|110101199003071233|上海市浦东新区世纪大道100号|曾在多家财经媒体发表文章|" + phone,
                String.join("|", fields(sent, "mediaName", "introduction", "linkMan", "cardNo", "address", "mediaMaterial", "bindMobile")));
        // Each picture field must be a URL under the server's uploadfile path, which shows the
        // picked files were uploaded before the application was sent.
        for (String picture : fields(sent, "headImg", "idPhoto", "prove1Img", "prove2Img"))
            assertTrue(picture, picture.startsWith(System.getProperty("zhixun.baseUrl") + "zhixun-app/uploadfile/"));
        // Right after submitting, the status step shows the in-review layout and hides the failure
        // layout.
        View status = step(auth, R.layout.fragment_auth_status);
        assertEquals(View.VISIBLE, status.findViewById(R.id.layout_authing).getVisibility());
        assertEquals(View.GONE, status.findViewById(R.id.layout_auth_failed).getVisibility());
        auth.findViewById(R.id.back_iv).performClick();
        back();
        // Back on the Me tab, the status line must switch to 认证中 once the tab has reloaded.
        TestServer.waitFor(() -> "认证中".equals(text(main, R.id.tv_auth_status)));
        server.reviewAuth(UserInfoUtils.id, true, null);
        main.findViewById(R.id.rb_main_qa).performClick(); // the Me tab reloads when shown again
        main.findViewById(R.id.rb_main_userinfo).performClick();
        TestServer.waitFor(() -> "已认证".equals(text(main, R.id.tv_auth_status)));
        // The my-works entry becomes visible once the member is verified.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_my_works).getVisibility());
    }

    @Test
    public void failedVerificationShowsReasonAndStartsAgain() throws Exception {
        String phone = newPhone();
        MainActivity main = meTab(phone, "申请认证");
        main.findViewById(R.id.ll_auth).performClick();
        apply(forward(MediaAuthActivity.class), phone, "稳健理财" + phone.substring(7));
        server.reviewAuth(UserInfoUtils.id, false, "手持身份证照片不清晰");
        // The top of the stack is still the MediaAuthActivity that apply() left on its status
        // step.
        screens.peek().get().findViewById(R.id.back_iv).performClick();
        back();
        TestServer.waitFor(() -> "认证失败".equals(text(main, R.id.tv_auth_status)));
        main.findViewById(R.id.ll_auth).performClick();
        MediaAuthActivity auth = forward(MediaAuthActivity.class);
        // Reopening verification after a refusal lands directly on the status step with the
        // failure layout.
        View status = step(auth, R.layout.fragment_auth_status);
        assertEquals(View.VISIBLE, status.findViewById(R.id.layout_auth_failed).getVisibility());
        status.findViewById(R.id.tv_look_details).performClick();
        assertEquals(View.VISIBLE, status.findViewById(R.id.layout_auth_failed_reason).getVisibility());
        assertEquals("手持身份证照片不清晰", text(status, R.id.tv_auth_failed_reason));
        // Starting again returns to the home step. btn_check has to be tapped there before
        // tv_start_auth responds, as verificationInputRefusals checks.
        status.findViewById(R.id.tv_reauth).performClick();
        View home = step(auth, R.layout.fragment_auth_home);
        home.findViewById(R.id.btn_check).performClick();
        home.findViewById(R.id.tv_start_auth).performClick();
        assertTrue(step(auth, R.layout.fragment_auth_one).isShown());
    }

    @Test
    public void verificationInputRefusals() throws Exception {
        String phone = newPhone();
        MainActivity main = meTab(phone, "申请认证");
        main.findViewById(R.id.ll_auth).performClick();
        MediaAuthActivity auth = forward(MediaAuthActivity.class);
        View home = step(auth, R.layout.fragment_auth_home);
        // The start button stays disabled until btn_check has been tapped.
        assertFalse(home.findViewById(R.id.tv_start_auth).isEnabled());
        home.findViewById(R.id.btn_check).performClick();
        home.findViewById(R.id.tv_start_auth).performClick();
        // The intro "简介太短" has four characters, below the 10~100 range, so the step is refused
        // with the toast below.
        View one = stepOne(auth, "财经观察", "简介太短");
        assertEquals("媒体简介字数为10~100字", ShadowToast.getTextOfLatestToast());
        type(one, R.id.tv_media_details, "专注于互联网金融与理财知识的普及");
        one.findViewById(R.id.tv_next).performClick(); // the seed author holds this name
        TestServer.waitFor(() -> "已存在相同媒体号名称".equals(ShadowToast.getTextOfLatestToast()));
        type(one, R.id.tv_media_name, "新名字" + phone.substring(7));
        one.findViewById(R.id.tv_next).performClick();
        // For these 17 digits the weighted sum is 174, and 174 mod 11 = 9, which selects '3' from
        // "10X98765432". An ID ending in 4 therefore fails the check character and is refused.
        View two = stepTwo(auth, "110101199003071234");
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        // Step three is never created, so the refusal stopped the flow on step two.
        assertNull(auth.getSupportFragmentManager().findFragmentByTag("" + R.layout.fragment_auth_three));
        type(two, R.id.et_card, "110101199003071233");
        two.findViewById(R.id.tv_next).performClick();
        View three = step(auth, R.layout.fragment_auth_three);
        type(three, R.id.et_mediacl, "曾在多家财经媒体发表文章");
        three.findViewById(R.id.tv_next).performClick(); // no proof pictures
        View four = step(auth, R.layout.fragment_auth_four);
        // Whatever step three collects is kept in the static MediaAuthActivity.mediaInfo, which
        // tearDown resets.
        assertEquals("曾在多家财经媒体发表文章", MediaAuthActivity.mediaInfo.getMediaMaterial());
        // No code was requested for this phone, so "000000" is refused.
        type(four, R.id.et_validate, "000000");
        four.findViewById(R.id.tv_complete).performClick();
        TestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The status step is never reached, so nothing was submitted.
        assertNull(auth.getSupportFragmentManager().findFragmentByTag("" + R.layout.fragment_auth_status));
    }

    // ------------------------------------------------------------------ wallet

    @Test
    public void withdrawalLowersBalanceAndIsRecorded() throws Exception {
        MainActivity main = meTab(AUTHOR, "已认证");
        main.findViewById(R.id.rl_my_purse).performClick();
        EnchashmentActivity wallet = forward(EnchashmentActivity.class);
        // balance() waits until the wallet shows the amount the server holds and returns that same
        // text.
        String balance = balance(wallet);
        wallet.findViewById(R.id.tv_enchashment).performClick();
        // The withdrawal form is shown only after the server's reply, so the test waits for its
        // apply button to exist.
        TestServer.waitFor(() -> wallet.findViewById(R.id.tv_tixian_apply) != null);
        assertEquals("中国工商银行", text(wallet, R.id.tv_bank_name));
        // The bound card number is shown masked down to its last four digits.
        assertEquals("**** **** **** 4567", text(wallet, R.id.tv_bank_no));
        assertEquals(balance, text(wallet, R.id.tv_enchash_money));
        View form = wallet.findViewById(R.id.enchashment_container);
        type(form, R.id.et_enchash_money, "99999");
        assertEquals(balance, field(form, R.id.et_enchash_money)); // more than the balance is cut to it
        type(form, R.id.et_enchash_money, "10");
        assertFalse(wallet.findViewById(R.id.tv_tixian_apply).isEnabled()); // 10 yuan is not more than 10
        type(form, R.id.et_enchash_money, "12.345");
        // Digits beyond two decimals are cut, not rounded: "12.345" becomes "12.34".
        assertEquals("12.34", field(form, R.id.et_enchash_money));
        assertTrue(wallet.findViewById(R.id.tv_tixian_apply).isEnabled());
        wallet.findViewById(R.id.tv_tixian_apply).performClick();
        TestServer.waitFor(() -> wallet.findViewById(R.id.btn_enchashment_complete) != null);
        assertEquals("提现申请完成", text(wallet, R.id.base_title_text));
        wallet.findViewById(R.id.btn_enchashment_complete).performClick();
        back().findViewById(R.id.rl_my_purse).performClick();

        EnchashmentActivity again = forward(EnchashmentActivity.class);
        String left = balance(again);
        // BigDecimal keeps the subtraction exact, for example "100.00" minus 12.34 gives "87.66".
        // This matches the wallet's two-decimal text only while balance has two decimals.
        assertEquals(new BigDecimal(balance).subtract(new BigDecimal("12.34")).toPlainString(), left);
        View record = item(again, R.id.rv_inoutcome_details, "提现");
        // The sign and the amount sit in separate TextViews, and together they must read "-12.34".
        assertEquals("-12.34", text(record, R.id.tv_details_sy_add) + text(record, R.id.tv_details_sy));
        // PurseActivity: nothing in the app starts it; opened by intent it shows the same wallet.
        again.findViewById(R.id.back_iv).performClick();
        back();
        // Main is stopped before the bare PurseActivity is built, so only the new screen is
        // resumed. Passing null makes push() store a default Intent.
        screens.peek().pause().stop();
        assertEquals(left, balance(push(Robolectric.buildActivity(PurseActivity.class).setup(), null)));
    }

    // ------------------------------------------------------------------ bank card

    @Test
    public void boundCardShowsInCardScreenAndWalletUntilUnbound() throws Exception {
        String phone = newPhone();
        MainActivity main = meTab(phone, "申请认证");
        main.findViewById(R.id.rl_my_bank).performClick();
        BankCardActivity bank = forward(BankCardActivity.class);
        // Row index 1 is chosen by dragging one row in the picker, and the card screen is later
        // expected to name the bank in that row.
        bind(bank, "44030419851201567X", "6217001234567890122", phone, 1);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The card screen reports BIND_CARD_SUCCESS as its result code, which back() hands to the
        // screen below.
        assertEquals(BankCardActivity.BIND_CARD_SUCCESS, shadowOf(bank).getResultCode());
        back().findViewById(R.id.rl_my_bank).performClick();
        bank = forward(BankCardActivity.class);
        await(bank, R.id.tv_bank_no);
        assertEquals("中国建设银行", text(bank, R.id.tv_bank_name));
        // Only the last four digits of the bound number, 0122, remain visible.
        assertEquals("**** **** **** 0122", text(bank, R.id.tv_bank_no));
        bank.findViewById(R.id.back_iv).performClick();
        back().findViewById(R.id.rl_my_purse).performClick();
        EnchashmentActivity wallet = forward(EnchashmentActivity.class);
        // A new member has a 0.00 balance, so the withdraw tap is refused with the 10-yuan minimum
        // even though a card is bound.
        assertEquals("0.00", balance(wallet));
        wallet.findViewById(R.id.tv_enchashment).performClick();
        TestServer.waitFor(() -> "10元以上才可提现".equals(ShadowToast.getTextOfLatestToast()));
        wallet.findViewById(R.id.back_iv).performClick();

        back().findViewById(R.id.rl_my_bank).performClick();
        BankCardActivity unbind = forward(BankCardActivity.class);
        await(unbind, R.id.tv_bank_no);
        unbind.findViewById(R.id.unbind_tv).performClick();
        confirm(ShadowDialog.getLatestDialog(), R.id.dlg_tv_sure);
        // The unbind form shows the bound name masked to its last character. The ID keeps its
        // first four and last four characters with ten stars between them, 18 in all.
        assertEquals("*四", text(unbind, R.id.tv_name));
        assertEquals("4403**********567X", text(unbind, R.id.tv_idcardnum));
        // sms() taps the get-code button and types the code the server issued for the phone.
        type(unbind.getWindow().getDecorView(), R.id.et_validate, sms(phone, unbind.findViewById(R.id.btn_getvalidate)));
        unbind.findViewById(R.id.tv_unbind_now).performClick();
        // A successful unbind finishes the card screen on its own.
        TestServer.waitFor(unbind::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        back().findViewById(R.id.rl_my_purse).performClick();
        wallet = forward(EnchashmentActivity.class);
        balance(wallet);
        wallet.findViewById(R.id.tv_enchashment).performClick(); // no card: the wallet sends to binding
        // With no card, the card screen offers its go-bind entry.
        await(forward(BankCardActivity.class), R.id.tv_go_bindcard);
    }

    @Test
    public void badIdBadCardAndWrongCodeBindNothing() throws Exception {
        String phone = newPhone();
        MainActivity main = meTab(phone, "申请认证");
        main.findViewById(R.id.rl_my_bank).performClick();
        BankCardActivity bank = forward(BankCardActivity.class);
        await(bank, R.id.tv_go_bindcard).performClick();
        TestServer.idleFor(10);
        View root = bank.getWindow().getDecorView();
        type(root, R.id.et_realname, "王 五ab");
        assertEquals("王五", field(root, R.id.et_realname)); // only Chinese characters stay
        // These are the same 17 digits as the bind test's ID, whose check character is X, so
        // ending in 0 fails the check.
        type(root, R.id.et_idcard, "440304198512015670");
        bank.findViewById(R.id.tv_bind_next).performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertNull(bank.findViewById(R.id.tv_bind_compele)); // still step one
        // A different ID with a valid check character lets the flow move on to step two.
        type(root, R.id.et_idcard, "310115197806158822");
        bank.findViewById(R.id.tv_bind_next).performClick();
        TestServer.idleFor(10);
        // In the Luhn check, 6217001234567890122 sums to 70, a multiple of 10. Ending in 3 raises
        // the sum to 71, so this number is refused.
        type(root, R.id.et_bankcardnum, "6217001234567890123");
        bank.findViewById(R.id.tv_bind_compele).performClick();
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
        type(root, R.id.et_bankcardnum, "6217001234567890122");
        // Index 0 drags by zero rows, leaving the picker's first row selected.
        chooseBank(bank, 0);
        type(root, R.id.et_phonenum, phone);
        type(root, R.id.et_validate, "000000");
        bank.findViewById(R.id.tv_bind_compele).performClick();
        TestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the bind screen open, so no card was bound.
        assertFalse(bank.isFinishing());
    }

    // ------------------------------------------------------------------ steps

    /** Verification steps one to four with pictures from the picker, ending on the status page. */
    private void apply(MediaAuthActivity auth, String phone, String name) throws Exception {
        // Each step is found by its fragment tag and must be shown before its fields are filled.
        // The sequence is home, one, two, three with proof pictures, four with the SMS code, then
        // the status step.
        View home = step(auth, R.layout.fragment_auth_home);
        home.findViewById(R.id.btn_check).performClick();
        home.findViewById(R.id.tv_start_auth).performClick();
        View one = stepOne(auth, name, "专注于互联网金融与理财知识的普及");
        stepTwo(auth, "110101199003071233");
        View three = step(auth, R.layout.fragment_auth_three);
        type(three, R.id.et_mediacl, "曾在多家财经媒体发表文章");
        three.findViewById(R.id.rl_picture_prove).performClick();
        PictureProveActivity proof = forward(PictureProveActivity.class);
        RecyclerView grid = proof.findViewById(R.id.rv_picture);
        // The grid is laid out first, because a RecyclerView creates item holders only during
        // layout and findViewHolderForAdapterPosition would otherwise return null.
        layout(grid);
        // Tapping the first grid item opens the picker, and pick() then answers it with two files.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        pick(proof, "proof1.png", "proof2.png");
        layout(grid);
        // After the two picked files the grid holds three items.
        assertEquals(3, grid.getAdapter().getItemCount());
        proof.findViewById(R.id.iv_back).performClick();
        // The proof screen has finished itself, and back() resumes MediaAuthActivity with step
        // three still in place.
        back();
        three.findViewById(R.id.tv_next).performClick();
        View four = step(auth, R.layout.fragment_auth_four);
        // Step four shows the phone with its middle four digits starred, for example
        // "139****5678".
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(four, R.id.tv_phonenum));
        type(four, R.id.et_validate, sms(phone, four.findViewById(R.id.btn_getvalidate)));
        four.findViewById(R.id.tv_complete).performClick();
        step(auth, R.layout.fragment_auth_status);
    }

    private View stepOne(MediaAuthActivity auth, String name, String intro) throws Exception {
        View one = step(auth, R.layout.fragment_auth_one);
        type(one, R.id.tv_media_name, name);
        type(one, R.id.tv_media_details, intro);
        // This tap opens the picture picker, and pick() answers it with one head image.
        one.findViewById(R.id.rl_choosepic).performClick();
        pick(auth, "head.png");
        // Next becomes enabled only once name, intro and picture are all set.
        assertTrue(one.findViewById(R.id.tv_next).isEnabled());
        one.findViewById(R.id.tv_next).performClick();
        return one;
    }

    /** Step two; the hand-held ID photo is picked through the example dialog's button. */
    private View stepTwo(MediaAuthActivity auth, String idNo) throws Exception {
        View two = step(auth, R.layout.fragment_auth_two);
        type(two, R.id.et_name, "张三");
        type(two, R.id.et_card, idNo);
        type(two, R.id.et_yyaddress, "上海市浦东新区世纪大道100号");
        two.findViewById(R.id.tv_demo).performClick();
        // The sure button of the example dialog is what opens the picker for the hand-held ID
        // photo.
        confirm(ShadowDialog.getLatestDialog(), R.id.dlg_nocancel_tv_sure);
        pick(auth, "idcard.png");
        assertTrue(two.findViewById(R.id.tv_next).isEnabled());
        two.findViewById(R.id.tv_next).performClick();
        return two;
    }

    /** Binds a card in two steps; bankIndex is the picker row, moved to by dragging. */
    private void bind(BankCardActivity bank, String idNo, String cardNo, String phone, int bankIndex) throws Exception {
        await(bank, R.id.tv_go_bindcard).performClick();
        TestServer.idleFor(10);
        View root = bank.getWindow().getDecorView();
        type(root, R.id.et_realname, "李四");
        type(root, R.id.et_idcard, idNo);
        bank.findViewById(R.id.tv_bind_next).performClick();
        TestServer.idleFor(10);
        // Step two already shows the typed name masked to its last character.
        assertEquals("*四", text(bank, R.id.tv_name));
        type(root, R.id.et_bankcardnum, cardNo);
        chooseBank(bank, bankIndex);
        type(root, R.id.et_phonenum, phone);
        type(root, R.id.et_validate, sms(phone, bank.findViewById(R.id.btn_getvalidate)));
        bank.findViewById(R.id.tv_bind_compele).performClick();
        // A successful bind finishes the card screen on its own.
        TestServer.waitFor(bank::isFinishing);
    }

    private void chooseBank(BankCardActivity bank, int index) throws Exception {
        bank.findViewById(R.id.tv_choose_bank).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bank_pv) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View picker = dialog.findViewById(R.id.bank_pv);
        // One picker row is taken as 40 dp in pixels, and the touch starts three rows down. Moving
        // up by index rows selects row index. At density 1 the start is y = 120, and index 1 ends
        // at y = 80.
        float row = 40 * picker.getResources().getDisplayMetrics().density, y = 3 * row;
        // All three events share one timestamp, so the gesture has no duration.
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y - index * row, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y - index * row, 0));
        // The sure button confirms the row the drag left selected.
        dialog.findViewById(R.id.sure_tv).performClick();
    }

    /** Types into the editor the way its page script reports input, then publishes. */
    private void write(SaveArticleActivity save, String title, String html) throws Exception {
        input(save, title, html);
        save.findViewById(R.id.tv_submit).performClick();
        WebView editor = save.findViewById(R.id.editor_content);
        // Submitting asks the page for the editor's innerHTML through a javascript: URL.
        // Robolectric's WebView runs no script, so the test makes the interface call itself.
        assertEquals("javascript:window.java_obj.getSource(document.getElementById('editor').innerHTML);",
                shadowOf(editor).getLastLoadedUrl());
        call(shadowOf(editor).getJavascriptInterface("java_obj"), "getSource", html); // what that script calls
        TestServer.waitFor(save::isFinishing);
    }

    private void input(SaveArticleActivity save, String title, String html) throws Exception {
        WebView editor = save.findViewById(R.id.editor_content);
        // This is the call the editor page makes on each input, with title, HTML and a flag passed
        // exactly as given. The submit button reacts to what it last reported.
        call(shadowOf(editor).getJavascriptInterface("RichEditorBridge"), "onInput", title, html, true);
        TestServer.idleFor(10);
    }

    // ------------------------------------------------------------------ helpers

    private MainActivity meTab(String phone, String authState) throws Exception {
        String base = System.getProperty("zhixun.baseUrl");
        OkHttpClient http = new OkHttpClient();
        // Asking for an SMS code makes the server record one for the phone. The response body is
        // closed because it is not needed.
        http.newCall(new Request.Builder().url(base + "zhixun-app/rest/member/authcodes/" + phone).build()).execute().close();
        // The recorded code is sent to the login endpoint, the same one the app's phone login
        // uses, with the phone in a JSON body.
        String reply = http.newCall(new Request.Builder().url(base + "zhixun-app/rest/mobile/login/" + server.lastSmsCode(phone))
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"bindMobile\":\"" + phone + "\"}")).build())
                .execute().body().string();
        // The reply's "data" object holds the member, which Gson maps onto PhoneUserInfo.
        PhoneUserInfo info = new Gson().fromJson(new JsonParser().parse(reply).getAsJsonObject().get("data"), PhoneUserInfo.class);
        LocalUserInfo user = new LocalUserInfo(); // as LoginActivity saves a phone login
        user.setMemberId(info.getMemberId());
        // A positive mediaId makes the member type 1, and anything else makes it 0, so a fresh
        // phone with mediaId 0 gets 0.
        user.setMemberType(info.getMediaId() <= 0 ? 0 : 1);
        user.setNickName(info.getNickName());
        user.setUserIcon(info.getHeadImg());
        user.setBindMobile(info.getBindMobile());
        UserInfoUtils.saveUser(RuntimeEnvironment.getApplication(), user);
        // MainActivity is pushed as the bottom of the stack with a default intent.
        MainActivity main = push(Robolectric.buildActivity(MainActivity.class).setup(), null);
        main.findViewById(R.id.rb_main_userinfo).performClick();
        // The wait lasts until the status view exists and has a left drawable, which marks the Me
        // tab as bound to the server's reply. Checking only the text could read the layout's
        // default.
        TestServer.waitFor(() -> main.findViewById(R.id.tv_auth_status) != null
                && ((TextView) main.findViewById(R.id.tv_auth_status)).getCompoundDrawables()[0] != null);
        assertEquals(authState, text(main, R.id.tv_auth_status));
        return main;
    }

    private static String newPhone() {
        // Microseconds of nanoTime mod 10^8 are padded to eight digits behind 139, so 45678901
        // gives "13945678901", an 11-digit number new to the server in practice.
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
    }

    /** Taps the get-code button and returns the code the server then sends to the phone. */
    private static String sms(String phone, View button) throws Exception {
        // The code recorded before the tap is remembered, and the wait ends only when the server
        // records a different one. A phone that already had a code therefore does not return the
        // old value.
        String before = server.lastSmsCode(phone);
        button.performClick();
        TestServer.waitFor(() -> !Objects.equals(before, server.lastSmsCode(phone)));
        return server.lastSmsCode(phone);
    }

    private static String[] fields(JsonObject o, String... names) {
        String[] out = new String[names.length];
        for (int i = 0; i < names.length; i++) out[i] = o.get(names[i]).getAsString();
        return out;
    }

    /**
     * The activity is looked up again after the wait, since the view appears only once a reply has
     * been bound.
     */
    private static View await(Activity activity, int id) throws Exception {
        TestServer.waitFor(() -> activity.findViewById(id) != null);
        return activity.findViewById(id);
    }

    private <T extends Activity> T push(ActivityController<T> c, Intent start) {
        screens.push(c);
        starts.push(start == null ? new Intent() : start);
        return c.get();
    }

    /** The screen the current one started, built from that intent; the current one is stopped. */
    private <T extends Activity> T forward(Class<T> type) throws Exception {
        // A one-element array lets the lambda hand out the intent it found.
        Intent[] next = new Intent[1];
        TestServer.waitFor(() -> {
            // The application's queue of started intents is drained, discarding any for other
            // classes, until one for the wanted class appears. That match makes the condition
            // true.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return (next[0] = i) != null;
            return false;
        });
        // The current screen is stopped before the new one is set up, so only one screen on the
        // stack is resumed.
        screens.peek().pause().stop();
        T activity = push(Robolectric.buildActivity(type, next[0]).setup(), next[0]);
        // Posts made during the new screen's setup run before the test touches it.
        TestServer.idleFor(10);
        return activity;
    }

    /** Closes the current screen (it has finished itself) and returns to the one below with its result. */
    private Activity back() {
        TestServer.idleFor(10);
        ActivityController<? extends Activity> done = screens.pop();
        Intent start = starts.pop();
        // back() requires the top screen to have finished itself. Popping a screen that is still
        // open fails the test.
        assertTrue(done.get().isFinishing());
        done.pause().stop().destroy();
        // The screen below is restarted, given the result, and only then resumed, in the order
        // Android delivers a result before onResume.
        ActivityController<? extends Activity> top = screens.peek().restart();
        try {
            // receiveResult throws when the intent was not started for a result. That case is
            // caught, and no result is delivered.
            shadowOf(top.get()).receiveResult(start, shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
        } catch (RuntimeException notForResult) {
            // started with startActivity: no result goes back
        }
        top.resume();
        TestServer.idleFor(10);
        return top.get();
    }

    /** Answers the picker the last tap opened with new picture files. */
    private void pick(Activity host, String... names) throws Exception {
        ShadowActivity.IntentForResult request;
        do {
            // Intents started for a result other than ACTION_GET_CONTENT are skipped, so the
            // request answered is the picker's.
            request = shadowOf(host).getNextStartedActivityForResult();
        } while (!Intent.ACTION_GET_CONTENT.equals(request.intent.getAction()));
        // Leftover started intents are cleared, so forward() does not later stop on intents from
        // these taps.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent data = new Intent();
        ClipData clip = null;
        for (String name : names) {
            File file = new File(host.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each name becomes a real 8×8 PNG in the host's cache directory, so the app can
                // read and upload it.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (clip == null) clip = ClipData.newRawUri(name, Uri.fromFile(file));
            else clip.addItem(new ClipData.Item(Uri.fromFile(file)));
        }
        // A single file is delivered through setData, and several through ClipData, as a picker
        // returns one versus multiple selections.
        if (names.length == 1) data.setData(clip.getItemAt(0).getUri());
        else data.setClipData(clip);
        // The request is answered with RESULT_OK, and a short idle lets the host handle the data.
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, data);
        TestServer.idleFor(10);
    }

    /** The verification step with this layout, once it is the one shown. */
    private static View step(FragmentActivity activity, int layout) throws Exception {
        // Each verification step is a fragment tagged with its layout id written as a string.
        Callable<Fragment> shown = () -> activity.getSupportFragmentManager().findFragmentByTag("" + layout);
        // The wait lasts until the step's fragment exists, has a view and is not hidden, meaning
        // it is the step on screen.
        TestServer.waitFor(() -> shown.call() != null && shown.call().getView() != null && !shown.call().isHidden());
        return shown.call().getView();
    }

    /** The balance the wallet shows, once it shows what the server holds (the layout starts at 0.00). */
    private static String balance(Activity wallet) throws Exception {
        // getBalanceAble is divided by 100 before formatting, so 1234 becomes 12.34. The wait also
        // requires the records list to have an adapter, meaning the wallet has loaded.
        String held = NumberUtils.float2String(ZhiXunApi.getInstance().getMywalllet("t", UserInfoUtils.id)
                .map(new RxServerResponseFunction<MywallletInfo>()).blockingFirst().getBalanceAble() / 100f);
        TestServer.waitFor(() -> held.equals(text(wallet, R.id.tv_my_balance))
                && ((RecyclerView) wallet.findViewById(R.id.rv_inoutcome_details)).getAdapter() != null);
        return held;
    }

    /** The list row that shows the text, after the list has loaded. */
    private static View item(Activity activity, int list, String text) throws Exception {
        RecyclerView rv = activity.findViewById(list);
        Callable<View> find = () -> {
            // A list without an adapter has not loaded yet, so the lookup returns null and waitFor
            // keeps polling.
            if (rv.getAdapter() == null) return null;
            layout(rv);
            // Because texts() wraps every TextView's text in pipes, matching "|" + text + "|"
            // requires one TextView to show exactly the text. For example, "提现" does not match a
            // row showing only "提现申请".
            for (int i = 0; i < rv.getChildCount(); i++) if (texts(rv.getChildAt(i)).contains("|" + text + "|")) return rv.getChildAt(i);
            return null;
        };
        TestServer.waitFor(() -> find.call() != null);
        return find.call();
    }

    private static void layout(View view) {
        // Laying the view out at a fixed 1080×1920 makes a RecyclerView create child views for the
        // rows that fit.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Taps a row of a menu dialog, then the sure button of the dialog that asks to confirm. */
    private static void confirm(Dialog dialog, int row) {
        dialog.findViewById(row).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // When the row opened a second dialog with a sure button, that button is tapped too.
        // Otherwise the row acted directly.
        if (ask != dialog && ask.findViewById(R.id.dlg_tv_sure) != null) ask.findViewById(R.id.dlg_tv_sure).performClick();
        TestServer.idleFor(10);
    }

    /**
     * The text is set on the wrapped EditText, so its filters and watchers run. The cut-down
     * assertions, such as 99999 becoming the balance, rely on this.
     */
    private static void type(View root, int id, String text) {
        ((EditTextLayout) root.findViewById(id)).getmContent_et().setText(text);
    }

    /**
     * The value is read back through the layout after its filters have changed it.
     */
    private static String field(View root, int id) {
        return ((EditTextLayout) root.findViewById(id)).getText();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The visible texts under the view as "|a|b|". */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        // Each non-empty text is wrapped in pipes. The final replace collapses the pipe between
        // neighbours, so "|a||b|" becomes "|a|b|".
        String out = view instanceof TextView && ((TextView) view).length() > 0 ? "|" + ((TextView) view).getText() + "|" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) out += texts(((ViewGroup) view).getChildAt(i));
        return out.replace("||", "|");
    }

    /**
     * getMethods lists only public methods, and the first one with the name is invoked.
     * setAccessible lets the call through when the declaring class itself is not public. When no
     * method has the name, NoSuchMethodException is thrown.
     */
    private static void call(Object target, String name, Object... args) throws Exception {
        for (Method m : target.getClass().getMethods())
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(target, args);
                return;
            }
        throw new NoSuchMethodException(name);
    }
}
