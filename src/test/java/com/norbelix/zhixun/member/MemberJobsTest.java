/*
 * Robolectric tests that drive the app's member features through its real screens against a stub
 * server shared by the whole class. Before each test the login is cleared and a fresh main screen
 * is built, and after each test the login is cleared again. Screens are followed by reading the
 * intent the current screen started, building that activity from it with next(), and handing
 * results back with returnTo(). Most tests log in with a phone number from newPhone() and read the
 * SMS code the stub recorded. Some tests send requests straight through the app's API with post()
 * to set up or restore server state, such as the follows between members 1001 and 1002.
 */
package com.norbelix.zhixun.member;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.TestServer;
import com.norbelix.zhixun.api.ZhiXunApi;
import com.norbelix.zhixun.app.AppStatusTracker;
import com.norbelix.zhixun.entity.ArticleInfo;
import com.norbelix.zhixun.entity.CommentInfo;
import com.norbelix.zhixun.entity.HttpResult;
import com.norbelix.zhixun.ui.activity.*;
import com.norbelix.zhixun.ui.widget.EditTextLayout;
import com.norbelix.zhixun.util.ConstantsValue;
import com.norbelix.zhixun.util.PicCodeUtil;
import com.norbelix.zhixun.util.RequestUtils;
import com.norbelix.zhixun.util.UserInfoUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import q.rorbin.badgeview.QBadgeView;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The member jobs (login, bind phone, me tab, settings, trends, follows, collection, comments, push). */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

    /**
     * Started once for the class and kept for every test, so the server's records build up across
     * tests; tests tell their own rows apart by member id or by text that includes the test's
     * phone number.
     */
    private static StubServer server;
    /**
     * Counter behind newPhone(); it is static and only grows, so no two calls in one run give the
     * same number.
     */
    private static int phones;
    /**
     * Rebuilt before each test, so no screen state carries over between tests.
     */
    private MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.server();
    }

    @Before
    public void startMain() {
        // UserInfoUtils keeps its login fields in statics that outlive activities, so this clears
        // them before the main screen is built.
        UserInfoUtils.exitLogin(RuntimeEnvironment.getApplication());
        AppStatusTracker.getInstance().setAppStatus(1);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities(); // the permission request; the push test answers it
    }

    @After
    public void logOut() {
        // Clears the login again so a failed test cannot leave a logged-in member for the next
        // one.
        UserInfoUtils.exitLogin(RuntimeEnvironment.getApplication());
    }

    // 1. login by phone

    @Test
    public void phoneLoginSavesTheMemberAndTheMeTabShowsThem() throws Exception {
        String phone = newPhone();
        // While logged out, the me tab does not show the profile; it starts the login screen,
        // which next() checks and builds.
        tap(main.findViewById(R.id.rb_main_userinfo));
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.et_login_phonenum, phone);
        // No tap on the get-code button follows: once a valid phone and the right picture code are
        // entered, the screen requests the SMS itself, and the wait below sees this as the button
        // turning disabled.
        type(login, R.id.et_login_pic_validate, PicCodeUtil.getInstance().getCode());
        TextView getCode = login.findViewById(R.id.btn_login_getvalidate);
        TestServer.waitFor(() -> !getCode.isEnabled());
        assertEquals(login.getString(R.string.tips_phone_validate_send_success), ShadowToast.getTextOfLatestToast());
        // After about 2 s of a 60 s countdown the label reads about 58, e.g. "重新获取(58)"; the
        // pattern accepts any value from 50 to 59.
        TestServer.idleFor(2000);
        assertTrue(getCode.getText().toString().matches("重新获取\\(5\\d\\)"));
        // Idling another 60 s runs the countdown past zero, so the label goes back to plain text
        // and the button can be used again.
        TestServer.idleFor(60000);
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
        type(login, R.id.et_login_validate, server.lastSmsCode(phone));
        login.findViewById(R.id.login_phone_tv).performClick();
        TestServer.waitFor(login::isFinishing);
        // The expected nickname masks the middle four digits: for 13977000001, substring(0, 3) is
        // "139" and substring(7) is "0001", giving "139****0001".
        String nickName = phone.substring(0, 3) + "****" + phone.substring(7);
        assertEquals(nickName, UserInfoUtils.getUser(login).getNickName());
        assertEquals(phone, UserInfoUtils.bind_phone);
        // The login screen has finished, so tapping the me tab again now shows the profile;
        // settle() gives the profile request time to fill the labels.
        tap(main.findViewById(R.id.rb_main_userinfo));
        settle();
        assertEquals(nickName, text(main, R.id.tv_my_nickname));
        assertEquals("申请认证", text(main, R.id.tv_auth_status));
        assertEquals("0", text(main, R.id.tv_follow_count));
        assertEquals("0", text(main, R.id.tv_fans_count));
        assertEquals(0, badge());
    }

    @Test
    public void loginRefusesWrongPhoneAndCodesAndOtherLoginsEndInTheAppsMessages() throws Exception {
        tap(main.findViewById(R.id.rb_main_userinfo));
        LoginActivity login = next(main, LoginActivity.class);
        String phone = newPhone();
        // a wrong picture code
        type(login, R.id.et_login_phonenum, phone);
        // Picks a picture code that cannot match: "3333" if the real code is "2222", otherwise
        // "2222".
        type(login, R.id.et_login_pic_validate, PicCodeUtil.getInstance().getCode().equals("2222") ? "3333" : "2222");
        login.findViewById(R.id.btn_login_getvalidate).performClick();
        assertEquals(login.getString(R.string.tips_pic_validate), ShadowToast.getTextOfLatestToast());
        // A wrong picture code makes the screen empty that field, so the next attempt has to type
        // it again.
        assertEquals("", ((EditTextLayout) login.findViewById(R.id.et_login_pic_validate)).getText());
        // a wrong phone number
        type(login, R.id.et_login_phonenum, "1380000000");
        type(login, R.id.et_login_pic_validate, PicCodeUtil.getInstance().getCode());
        login.findViewById(R.id.btn_login_getvalidate).performClick();
        assertEquals(login.getString(R.string.tips_phone_validate), ShadowToast.getTextOfLatestToast());
        // The fresh number has not been entered with a valid picture code yet, so the stub holds
        // no SMS code for it.
        assertNull(server.lastSmsCode(phone));
        // a wrong SMS code
        type(login, R.id.et_login_phonenum, phone);
        type(login, R.id.et_login_pic_validate, PicCodeUtil.getInstance().getCode());
        // As in the first test, the SMS request goes out on its own once both fields are valid;
        // this waits for the stub to record the code.
        TestServer.waitFor(() -> server.lastSmsCode(phone) != null);
        // Picks a code that cannot match the real one, so the server refuses the login.
        type(login, R.id.et_login_validate, server.lastSmsCode(phone).equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.login_phone_tv).performClick();
        // The refusal comes back asynchronously, and the server's message is what the toast shows.
        TestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // QQ, Weibo and WeChat: no client is installed here
        login.findViewById(R.id.login_qq_iv).performClick();
        assertEquals(login.getString(R.string.toast_auth_failed), ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.login_wb_iv).performClick();
        assertEquals("Auth exception : 微博客户端未安装", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.login_wx_iv).performClick();
        assertEquals(login.getString(R.string.pls_install_newwechart_tips), ShadowToast.getTextOfLatestToast());
        // Gives any delayed callback of the three attempts a chance to run before checking that
        // nothing logged in.
        TestServer.idleFor(500);
        assertFalse(login.isFinishing());
        assertFalse(UserInfoUtils.isLogin);
        assertNull(UserInfoUtils.getUser(login));
    }

    // 2. bind phone

    @Test
    public void bindingAnotherPhoneInSettingsShowsTheNewNumber() throws Exception {
        login(newPhone());
        MoreActivity more = settings();
        PhoneBindActivity bind = bindScreen(more);
        String phone = newPhone();
        type(bind, R.id.et_phonenum, phone);
        bind.findViewById(R.id.btn_getvalidate).performClick();
        TestServer.waitFor(() -> server.lastSmsCode(phone) != null);
        type(bind, R.id.et_validate, server.lastSmsCode(phone));
        bind.findViewById(R.id.tv_bind_phone).performClick();
        TestServer.waitFor(bind::isFinishing);
        assertEquals(bind.getString(R.string.tips_bind_success), ShadowToast.getTextOfLatestToast());
        // The bind screen has finished; passing its result to the settings screen makes it show
        // the new number.
        returnTo(more, bind);
        assertEquals(phone, text(more, R.id.tv_more_phone));
        assertEquals(phone, UserInfoUtils.getUser(more).getBindMobile());
        // The stub's members table holds a row with this member's id and the new number.
        assertNotNull(server.record("members", "memberId", UserInfoUtils.id, "bindMobile", phone));
    }

    @Test
    public void bindingAPhoneOfAnotherMemberOrOfAnAuthorAsksFirst() throws Exception {
        login(newPhone());
        PhoneBindActivity bind = bindScreen(settings());
        // 小知's phone: the dialog offers to bind anyway or to change the number
        Dialog dialog = validateBinding(bind, "13800000001");
        assertEquals(bind.getString(R.string.if_phonebind_continue), text(dialog, R.id.dlg_tv_content));
        // Cancel closes the dialog and leaves the bind screen open for another number.
        dialog.findViewById(R.id.dlg_tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(bind.isFinishing());
        // 财经观察's phone (an author): the dialog offers to change the number or to go and log in
        TestServer.idleFor(60000);
        dialog = validateBinding(bind, "13800000002");
        assertEquals("该手机号已认证为媒体号", text(dialog, R.id.dlg_tv_content));
        dialog.findViewById(R.id.dlg_tv_sure).performClick();
        // Confirming here only closes the bind screen; the check below shows the member keeps the
        // number it logged in with.
        assertTrue(bind.isFinishing());
        assertNotNull(server.record("members", "memberId", UserInfoUtils.id, "bindMobile", UserInfoUtils.bind_phone));
    }

    // 3. me tab

    @Test
    public void meTabShowsAnAuthorWithBadgeAndCountsAndEachRowOpensItsScreen() throws Exception {
        // followAgain() makes 小知 follow 财经观察 again, which leaves 财经观察 an unread message, so the
        // badge below reads 1.
        followAgain(); // a new message for 财经观察
        // 13800000002 is 财经观察's number; its profile shows as an author, so the works row is
        // visible.
        login("13800000002");
        assertEquals("财经观察", text(main, R.id.tv_my_nickname));
        assertEquals("已认证", text(main, R.id.tv_auth_status));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_my_works).getVisibility());
        assertEquals(1, badge());
        // The fans count on the me tab must match the number of rows the fans screen loads.
        int fans = Integer.parseInt(text(main, R.id.tv_fans_count));
        main.findViewById(R.id.ll_fans).performClick();
        FollowAndFansActivity fansScreen = next(main, FollowAndFansActivity.class);
        assertEquals(fans, loaded(fansScreen, R.id.message_rv).getAdapter().getItemCount());
        // Each row's view id is paired with the screen it should start; opened() takes the started
        // intent each time, so each pass checks only its own click.
        Object[][] rows = {{R.id.ll_my_message, MessageHomeActivity.class}, {R.id.rl_my_collect, MyCollectActivity.class},
                {R.id.rl_my_pcomment, MyTrendsActivity.class}, {R.id.rl_my_qa, MyQAActivity.class},
                {R.id.rl_my_purse, EnchashmentActivity.class}, {R.id.rl_my_bank, BankCardActivity.class},
                {R.id.rl_my_invest_record, InfoMationMessageDetailsActivity.class}, {R.id.rl_setting, MoreActivity.class},
                {R.id.ll_follow, FollowAndFansActivity.class}, {R.id.ll_my_works, MyWorksActivity.class}};
        for (Object[] row : rows) {
            main.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), opened(main));
        }
        // With the status already 已认证, the auth row starts no screen.
        main.findViewById(R.id.ll_auth).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // 4. settings

    @Test
    public void feedbackIsStoredAndLoggingOutLeavesTheMeTabLoggedOut() throws Exception {
        String phone = newPhone();
        login(phone);
        MoreActivity more = settings();
        assertEquals(phone, text(more, R.id.tv_more_phone));
        more.findViewById(R.id.rl_more_feedback).performClick();
        FeedBackActivity feedback = next(more, FeedBackActivity.class);
        // The phone number makes the text unique, so the record lookup below finds this test's
        // advice and not an earlier one.
        String advice = "希望增加夜间模式 " + phone;
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText(advice);
        feedback.findViewById(R.id.tv_submit).performClick();
        TestServer.waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
        assertNotNull(server.record("advices", "memberId", UserInfoUtils.id, "content", advice));
        more.findViewById(R.id.tv_more_exit).performClick();
        // The exit button shows a confirmation dialog; the test reads the newest dialog
        // Robolectric has seen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录?", text(dialog, R.id.dlg_tv_content));
        dialog.findViewById(R.id.dlg_tv_sure).performClick();
        assertTrue(more.isFinishing());
        assertFalse(UserInfoUtils.isLogin);
        assertNull(UserInfoUtils.getUser(more));
        // After logout the main screen comes back on the information tab, and tapping the me tab
        // sends the visitor to the login screen again.
        returnTo(main, more);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_main_information)).isChecked());
        tap(main.findViewById(R.id.rb_main_userinfo));
        assertEquals(LoginActivity.class.getName(), opened(main));
    }

    @Test
    public void feedbackRefusesEmptyTextAndLoggingOutCanBeCancelled() throws Exception {
        login(newPhone());
        MoreActivity more = settings();
        more.findViewById(R.id.rl_more_feedback).performClick();
        FeedBackActivity feedback = next(more, FeedBackActivity.class);
        TextView submit = feedback.findViewById(R.id.tv_submit);
        EditText content = feedback.findViewById(R.id.et_feedback_content);
        assertFalse(submit.isEnabled());
        // Setting text and clearing it again makes the screen's text watcher see a change back to
        // empty, not just the initial state.
        content.setText("好");
        content.setText("");
        assertFalse(submit.isEnabled());
        // Text that is only spaces still counts as empty and keeps the button disabled.
        content.setText("   ");
        assertFalse(submit.isEnabled());
        // performClick calls the click listener even on a disabled view, so this reaches the
        // screen's own empty-text check and its toast.
        submit.performClick();
        TestServer.waitFor(() -> "请输入反馈内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
        // No advice row exists for this member, so nothing was sent.
        assertNull(server.record("advices", "memberId", UserInfoUtils.id));
        more.findViewById(R.id.tv_more_exit).performClick();
        // Cancel in the logout dialog keeps both the settings screen and the login.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_tv_cancel).performClick();
        assertFalse(more.isFinishing());
        assertTrue(UserInfoUtils.isLogin);
    }

    // 5. trends, follows and fans

    @Test
    public void aMutualFollowOpensTheAuthorsTrendsAsFollowedAndUnfollowingLowersTheCount() throws Exception {
        // toggleFollow() flips a follow on the server, and a result of 0 is taken to mean it is
        // now off; flipping again turns it back on, so 财经观察 follows 小知 here and the follow is
        // mutual.
        followAgain();
        if (toggleFollow("1002", "1001") == 0) { // 财经观察 follows 小知 back
            toggleFollow("1002", "1001");
        }
        try {
            login("13800000001");
            int follows = Integer.parseInt(text(main, R.id.tv_follow_count));
            main.findViewById(R.id.ll_follow).performClick();
            FollowAndFansActivity followScreen = next(main, FollowAndFansActivity.class);
            RecyclerView followed = loaded(followScreen, R.id.message_rv);
            // The follow count on the me tab must match the rows on the follow screen.
            assertEquals(follows, followed.getAdapter().getItemCount());
            View row = row(followed, "财经观察");
            // Because the follow is mutual, the row's label is "相互关注".
            assertEquals("相互关注", text(row, R.id.tv_follow));
            row.performClick();
            MyTrendsActivity trends = next(followScreen, MyTrendsActivity.class);
            TestServer.waitFor(() -> text(trends, R.id.tv_mytrends_name).equals("财经观察"));
            assertEquals("已关注", text(trends, R.id.tv_mytrends_follow));
            // the author's articles and comments as the server has them
            List<?> works = (List<?>) post(ZhiXunApi.getInstance().mediaArticleList("", "1002", "20", "1"));
            List<?> said = (List<?>) post(ZhiXunApi.getInstance().myComment("", "1001", "1002", "20", "1"));
            RecyclerView articles = pageList(trends, 0);
            // The count label starts with "文章 " followed by the article count and a space, e.g.
            // "文章 3 " for three articles.
            assertTrue(text(trends, R.id.tv_mytrends_count).startsWith("文章 " + works.size() + " "));
            assertEquals(works.size(), articles.getAdapter().getItemCount());
            assertNotNull(row(articles, ((ArticleInfo) works.get(0)).getArticleTitle()));
            assertNotNull(row(pageList(trends, 1), ((CommentInfo) said.get(0)).getCommentContent()));
            // On a followed author's trends page the follow button unfollows, so its label turns
            // back to "关注".
            trends.findViewById(R.id.tv_mytrends_follow).performClick();
            TestServer.waitFor(() -> text(trends, R.id.tv_mytrends_follow).equals("关注"));
            // The follow screen's result reaches the main screen, which reloads its follow count
            // one lower.
            returnTo(main, followScreen);
            assertEquals(String.valueOf(follows - 1), text(main, R.id.tv_follow_count));
        } finally {
            // Whatever the outcome, this leaves 小知 following 财经观察 and 财经观察 not following 小知:
            // followAgain() turns the first on, and a non-zero flip of the second is flipped back
            // off.
            followAgain();
            if (toggleFollow("1002", "1001") != 0) {
                toggleFollow("1002", "1001");
            }
        }
    }

    @Test
    public void followingAFanBackAndTheTrendsOfLoggedOutVisitors() throws Exception {
        followAgain();
        login("13800000002");
        main.findViewById(R.id.ll_fans).performClick();
        FollowAndFansActivity fansScreen = next(main, FollowAndFansActivity.class);
        RecyclerView fans = loaded(fansScreen, R.id.message_rv);
        View fan = row(fans, "小知");
        String before = text(fan, R.id.tv_follow);
        // The pair of expected labels depends on the starting state, so two clicks always end
        // where they began; e.g. from "关注" the label goes to "相互关注", then back to "关注".
        for (String after : before.equals("关注") ? new String[]{"相互关注", "关注"} : new String[]{"关注", "相互关注"}) {
            fan.findViewById(R.id.ll_follow).performClick();
            // The row is looked up again on each check because the list may rebind its rows after
            // the follow changes.
            TestServer.waitFor(() -> text(row(fans, "小知"), R.id.tv_follow).equals(after));
        }
        // an ordinary member's row opens their comments page
        row(fans, "小知").performClick();
        MyCommentActivity page = next(fansScreen, MyCommentActivity.class);
        assertEquals("小知的主页", text(page, R.id.tv_comment_title));
        // logged out, following from an author's trends asks for a login first
        UserInfoUtils.exitLogin(main);
        // The trends screen is built straight from an intent with the author's member id, since a
        // logged-out visitor has no me tab route to it.
        MyTrendsActivity trends = Robolectric.buildActivity(MyTrendsActivity.class,
                new Intent(main, MyTrendsActivity.class).putExtra("toMemberId", "1002")).setup().get();
        trends.findViewById(R.id.tv_mytrends_follow).performClick();
        assertEquals(LoginActivity.class.getName(), opened(trends));
    }

    // 6. collection and comments

    @Test
    public void myCollectionSwipesToDeleteAndMyCommentsArePraisedAndDeleted() throws Exception {
        String phone = newPhone();
        login(phone);
        String comment = "写得清楚 " + phone;
        // The collection and the comment are made through the app's own API, so the screens below
        // have one item each to show.
        post(ZhiXunApi.getInstance().clickCollect("", body("memberId", UserInfoUtils.id, "articleId", "14")));
        post(ZhiXunApi.getInstance().savecomment("", body("memberId", UserInfoUtils.id, "articleId", "12", "commentContent", comment)));
        main.findViewById(R.id.rl_my_collect).performClick();
        MyCollectActivity collect = next(main, MyCollectActivity.class);
        RecyclerView collected = loaded(collect, R.id.collect_rv);
        View article = row(collected, "网贷备案新规解读");
        View surface = article.findViewById(R.id.ll_collect_content);
        // With the row swiped open, a tap on its surface starts no article screen.
        swipeLeft(article.findViewById(R.id.sl_collect));
        surface.performClick();
        assertNull(shadowOf(collect).getNextStartedActivity());
        article.findViewById(R.id.tv_cancel_collect).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定取消收藏该文章?", text(dialog, R.id.dlg_tv_content));
        dialog.findViewById(R.id.dlg_tv_sure).performClick();
        // Once the server confirms, the list shows only its empty-state row.
        TestServer.waitFor(() -> row(collected, "暂无收藏文章") != null);
        assertNull(server.record("collections", "memberId", UserInfoUtils.id));

        main.findViewById(R.id.rl_my_pcomment).performClick();
        MyCommentActivity comments = next(main, MyCommentActivity.class);
        RecyclerView mine = loaded(comments, R.id.mycomment_rv);
        View item = row(mine, comment);
        // Each of my comments shows the title of the article it was made on.
        assertEquals("平台评级说明", text(item, R.id.tv_article_content));
        item.findViewById(R.id.iv_pgood_comment).performClick();
        TestServer.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row is looked up again because praising rebinds it with the new count.
        assertEquals("1", text(row(mine, comment), R.id.tv_pgood_comment));
        row(mine, comment).findViewById(R.id.tv_delete_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_tv_sure).performClick();
        TestServer.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting the only comment leaves the list's empty-state row.
        TestServer.waitFor(() -> row(mine, "暂无动态") != null);
        assertNull(server.record("comments", "memberId", UserInfoUtils.id));
    }

    // 7. push

    @Test
    public void pushTokenReachesTheServerAndNotificationsOpenArticleOrPage() throws Exception {
        login(newPhone());
        Application app = RuntimeEnvironment.getApplication();
        // The main screen asked for permissions when it was built; the test grants them to the app
        // and passes the result back, which starts push registration.
        String[] perms = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(perms);
        int[] granted = new int[perms.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, perms, granted);
        // Passes once the push device token is set and the stub has stored it for this member.
        TestServer.waitFor(() -> !ConstantsValue.deviceToken.isEmpty()
                && server.record("members", "memberId", UserInfoUtils.id, "deviceToken", ConstantsValue.deviceToken) != null);
        UMessage message = new UMessage();
        // openType "2" opens an article screen, with openUrl as the article id.
        message.extra.put("openType", "2");
        message.extra.put("openUrl", "11");
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, message);
        Intent article = shadowOf(app).getNextStartedActivity();
        assertEquals(InfoMationDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("11", article.getStringExtra("articleId"));
        String page = System.getProperty("zhixun.baseUrl") + "zhixun-app/article/12.html";
        // openType "3" opens a web view, with openUrl as the page's full address.
        message.extra.put("openType", "3");
        message.extra.put("openUrl", page);
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, message);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(AgentWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("url"));
    }

    // helpers

    private static String newPhone() {
        // Prefix plus a four-digit counter; the first call gives 13977000001. Numbers keep eleven
        // digits for the first 9999 calls.
        return String.format("1397700%04d", ++phones);
    }

    /** Logs in through the me tab and the login screen with the SMS code the server sent; shows the me tab. */
    private void login(String phone) throws Exception {
        tap(main.findViewById(R.id.rb_main_userinfo));
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.et_login_phonenum, phone);
        type(login, R.id.et_login_pic_validate, PicCodeUtil.getInstance().getCode());
        // The label shows a countdown only after the SMS request was accepted, so the stub holds a
        // code for the phone by the time it is read.
        TestServer.waitFor(() -> text(login, R.id.btn_login_getvalidate).startsWith("重新获取("));
        type(login, R.id.et_login_validate, server.lastSmsCode(phone));
        login.findViewById(R.id.login_phone_tv).performClick();
        TestServer.waitFor(login::isFinishing);
        // The login screen has finished; tapping the me tab shows the profile, and settle() lets
        // it load.
        tap(main.findViewById(R.id.rb_main_userinfo));
        settle();
    }

    private MoreActivity settings() throws Exception {
        // Works only while the me tab's profile is on screen, as it is after login().
        main.findViewById(R.id.rl_setting).performClick();
        return next(main, MoreActivity.class);
    }

    private PhoneBindActivity bindScreen(MoreActivity more) throws Exception {
        more.findViewById(R.id.rl_more_bind_phone).performClick();
        return next(more, PhoneBindActivity.class);
    }

    /** Asks for a code for the phone, enters it and taps bind; returns the dialog the reply raises. */
    private Dialog validateBinding(PhoneBindActivity bind, String phone) throws Exception {
        type(bind, R.id.et_phonenum, phone);
        bind.findViewById(R.id.btn_getvalidate).performClick();
        TestServer.waitFor(() -> text(bind, R.id.btn_getvalidate).startsWith("重新获取("));
        type(bind, R.id.et_validate, server.lastSmsCode(phone));
        // Kept so the wait below can tell the dialog this reply raises from any dialog shown
        // earlier.
        Dialog before = ShadowDialog.getLatestDialog();
        bind.findViewById(R.id.tv_bind_phone).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Builds the screen that was started last, from its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // Takes the intent off the shadow's queue, so each started screen is read only once.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // Building from the started intent keeps its extras, such as a member or article id.
        T activity = Robolectric.buildActivity(type, started).setup().get();
        settle();
        return activity;
    }

    /** Hands the finished screen's result to the screen that started it. */
    private static void returnTo(Activity caller, Activity finished) throws Exception {
        // The finished screen's own intent is used as the request, together with the result code
        // and data it set.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }

    /**
     * Twenty rounds of 20 ms of looper time and 20 ms of real sleep, about 400 ms of each, so both
     * queued UI work and real server-reply threads can finish.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            TestServer.idleFor(20);
            Thread.sleep(20);
        }
    }

    /**
     * Sends a real touch pair, so the view's own touch handling decides what happens, unlike
     * performClick.
     */
    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 1, 0);
        touch(view, MotionEvent.ACTION_UP, 1, 50);
        TestServer.idleFor(10);
    }

    /** Drags the row's surface to the left by 600 px and lets it settle. */
    private static void swipeLeft(View swipe) {
        // Starts 20 px inside the right edge and moves 60 px left every 16 ms over ten moves, 600
        // px in all, then lifts at 200 ms.
        int x = swipe.getWidth() - 20;
        for (int step = 0; step <= 10; step++) {
            touch(swipe, step == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x - step * 60, step * 16);
        }
        touch(swipe, MotionEvent.ACTION_UP, x - 600, 200);
        // Sixty 16 ms frames with computeScroll() let the row's scroll animation run to its end.
        for (int i = 0; i < 60; i++) {
            TestServer.idleFor(16);
            swipe.computeScroll();
        }
    }

    private static void touch(View view, int action, int x, int after) {
        long now = SystemClock.uptimeMillis();
        // Events are placed at the view's vertical middle, with event time offset by the given
        // milliseconds from the down time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + after, action, x, view.getHeight() / 2, 0));
    }

    /**
     * The screens' inputs are EditTextLayout, not plain EditText, so text is set through it.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditTextLayout) activity.findViewById(id)).setText(text);
    }

    private static String text(Object parent, int id) {
        // Accepts an activity, a dialog or a view; any other parent fails the cast to View.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id)
                : parent instanceof Dialog ? ((Dialog) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static RecyclerView list(Object parent, int id) {
        RecyclerView list = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        // Measuring and laying out at a fixed 1080×1920 makes the RecyclerView create and bind its
        // rows, which findViewHolderForAdapterPosition needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static RecyclerView loaded(Activity activity, int id) throws Exception {
        // Waits until the screen has given the list an adapter.
        TestServer.waitFor(() -> list(activity, id).getAdapter() != null);
        return list(activity, id);
    }

    /** The list of the trends page at the position. */
    private static RecyclerView pageList(MyTrendsActivity trends, int position) throws Exception {
        ((ViewPager) trends.findViewById(R.id.vp_mytrends)).setCurrentItem(position);
        settle();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this finds the page shown at the position.
        return list(trends.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_mytrends + ":" + position).getView(), R.id.myqa_rv);
    }

    /** The row of the list that shows the text, or null. */
    private static View row(RecyclerView list, String text) {
        // A fresh layout binds rows changed since the last one; only rows that fit in 1920 px get
        // holders, so text further down returns null.
        list.requestLayout();
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && shows(holder.itemView, text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    /**
     * Matches exact text in the view or anywhere below it.
     */
    private static boolean shows(View view, String text) {
        boolean shows = view instanceof TextView && text.equals(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shows |= shows(((ViewGroup) view).getChildAt(i), text);
        }
        return shows;
    }

    /** The unread badge of the me tab's message row. */
    private int badge() {
        // The message row's badge is the second child of its parent.
        return ((QBadgeView) ((ViewGroup) main.findViewById(R.id.ll_my_message).getParent()).getChildAt(1)).getBadgeNumber();
    }

    /** 小知 follows 财经观察 anew (unfollowing first if need be), through the app's own request. */
    private static void followAgain() {
        if (toggleFollow("1001", "1002") == 0) {
            toggleFollow("1001", "1002");
        }
    }

    private static int toggleFollow(String from, String to) {
        // The server's reply data is read as an Integer, which the callers compare with 0.
        return (Integer) post(ZhiXunApi.getInstance().clickFollowUser("", body("fromMemberId", from, "toMemberId", to)));
    }

    private static String opened(Activity from) {
        // Takes the next started intent off the queue; if nothing was started, reading its
        // component fails.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static Object post(Flowable<? extends HttpResult<?>> request) {
        // blockingFirst() waits for the reply; any code other than 200 fails the test with the
        // server's message.
        HttpResult<?> result = request.blockingFirst();
        assertEquals(result.getMsg(), 200, result.getCode());
        return result.getData();
    }

    private static RequestBody body(String... kv) {
        // Arguments are key–value pairs in order; an odd count fails at the last key, and a
        // repeated key keeps its last value.
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return RequestUtils.getRequestBody(RequestUtils.getRequestParams(map));
    }
}
