/*
 * Drives the app's platform screens end to end under Robolectric: each test builds MainActivity,
 * switches to the platform tab, and follows clicks from screen to screen by rebuilding whatever
 * activity the last click started from its captured Intent. Lists load asynchronously, so every
 * check first polls TestServer until an adapter exists or reaches an expected count, then reads
 * text from laid-out RecyclerView rows. Setup logs the user out and routes Rx errors into a shared
 * list. Teardown puts the saved user and bind flag back, then fails the test if any Rx error was
 * recorded. Helpers force a fixed 1080 by 1920 layout so rows beyond the screen still get view
 * holders.
 */
package com.norbelix.zhixun.platform;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.TestServer;
import com.norbelix.zhixun.app.AppStatusTracker;
import com.norbelix.zhixun.entity.LocalUserInfo;
import com.norbelix.zhixun.ui.activity.AgentWebViewActivity;
import com.norbelix.zhixun.ui.activity.LoginActivity;
import com.norbelix.zhixun.ui.activity.MainActivity;
import com.norbelix.zhixun.ui.activity.PlatFormDetailsActivity;
import com.norbelix.zhixun.ui.activity.ProductDetailsNewActivity;
import com.norbelix.zhixun.ui.activity.SearchPlatFormActivity;
import com.norbelix.zhixun.ui.fragment.InVestFragment;
import com.norbelix.zhixun.ui.widget.EditTextLayout;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.norbelix.zhixun.util.UserInfoUtils;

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

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The platform and activity jobs, from the main screen's platform tab against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PlatformJobsTest {

    /**
     * Robolectric's application, used as the context for every UserInfoUtils call and for
     * hand-built Intents.
     */
    private Application app;
    /**
     * Snapshot of the user stored before the test logs out, so restore can write it back even
     * after logIn has overwritten it.
     */
    private LocalUserInfo userBefore;
    /**
     * isBindPhone is a static field, so without this copy a test's change would leak into every
     * later test in the same JVM.
     */
    private boolean bindBefore;
    /** Errors thrown inside the app's Rx callbacks: on a phone each one ends the app. */
    private final List<Throwable> crashes = new ArrayList<>();

    /**
     * Runs once before any test in the class, so all tests share the same server started by
     * TestServer.server().
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.server();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        userBefore = UserInfoUtils.getUser(app);
        bindBefore = UserInfoUtils.isBindPhone;
        // Every test starts as a guest; tests that need a member call logIn afterwards, and
        // unknownLevelEmptySearchAndGuestJoin relies on the guest state to reach LoginActivity.
        UserInfoUtils.exitLogin(app);
        // Set before any activity is built in the test, because each test creates its activities
        // after setUp returns.
        AppStatusTracker.getInstance().setAppStatus(1);
        // Each error is appended to crashes instead of going to RxJava's default path, which would
        // hand it to the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(crashes::add);
    }

    @After
    public void restore() {
        // Reset first so this test's handler, which holds this instance's list, is not left
        // installed for the next test.
        RxJavaPlugins.reset();
        UserInfoUtils.saveUser(app, userBefore);
        UserInfoUtils.isBindPhone = bindBefore;
        // Runs after the state is restored, so a failure here still leaves the user and bind flag
        // clean; comparing the list's toString makes the failure message print every recorded
        // throwable.
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void platformTabShowsActivitiesAndSelectedPlatforms() throws Exception {
        MainActivity main = platformTab();
        RecyclerView activities = main.findViewById(R.id.platform_rv);
        View row = row(main, activities, 0);
        assertEquals("A", text(row, R.id.tv_level_text));
        assertEquals("12", text(row, R.id.tv_activity_zgnhl));
        assertEquals("20~300", text(row, R.id.tv_activity_jlje));
        assertEquals("民营系 · 银行存管 · 运营5年", text(row, R.id.tv_platform_backg));
        TextView rate = row.findViewById(R.id.tv_activity_zgnhl);
        // Reads the family name through Robolectric's typeface shadow, which checks that the rate
        // text uses the bundled font asset rather than a system font.
        assertEquals("DINMittelschrift-Alternate.ttf", shadowOf(rate.getTypeface()).getFontDescription().getFamilyName());
        row.performClick();
        // getNextStartedActivity removes the intent it returns, so the later call to next(main)
        // sees only the intent started by the following click.
        assertEquals("601", shadowOf(main).getNextStartedActivity().getStringExtra("activityId"));

        main.findViewById(R.id.rl_platform_jx).performClick();
        Activity selected = next(main);
        RecyclerView list = selected.findViewById(R.id.message_rv);
        // 20 is the size of the first page the list loads; waiting for the exact count also waits
        // for the adapter to be set.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        View second = row(selected, list, 1);
        assertEquals("B", text(second, R.id.tv_level_text));
        assertEquals("81.0", text(second, R.id.tv_score));
        second.performClick();
        assertEquals("2", shadowOf(selected).getNextStartedActivity().getStringExtra("platFormId"));
        // Rows in this list differ by position: row 1 starts a screen with platFormId, while row 0
        // starts one with activityId.
        row(selected, list, 0).performClick();
        assertEquals("601", shadowOf(selected).getNextStartedActivity().getStringExtra("activityId"));
    }

    @Test
    public void realtimeListPagesSearchesAndOpensLevelRanking() throws Exception {
        MainActivity main = platformTab();
        main.findViewById(R.id.rl_realtime_platform).performClick();
        Activity list = next(main);
        // The list screen shows two RecyclerViews side by side: names on the left, grade and
        // region on the right, matched by position.
        RecyclerView names = list.findViewById(R.id.rv_platform_left);
        RecyclerView scores = list.findViewById(R.id.rv_platform_right);
        TestServer.waitFor(() -> names.getAdapter() != null && names.getAdapter().getItemCount() == 20);
        assertEquals("稳盈金服", text(row(list, names, 0), R.id.tv_platform_name));
        assertEquals("A", text(row(list, scores, 0), R.id.tv_djfl));
        assertEquals("B", text(row(list, scores, 1), R.id.tv_djfl));
        assertEquals("北京", text(row(list, scores, 1), R.id.tv_dy));
        ((TwinklingRefreshLayout) list.findViewById(R.id.tr_platform)).startLoadMore();
        TestServer.waitFor(() -> names.getAdapter().getItemCount() == 22);

        EditTextLayout box = list.findViewById(R.id.et_search);
        box.getmContent_et().setText("安信");
        // Sends the keyboard's search action to the edit text, which runs the search without
        // pressing any button.
        box.getmContent_et().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitFor(() -> names.getAdapter().getItemCount() == 1);
        View anxin = row(list, names, 0);
        assertEquals("安信贷", text(anxin, R.id.tv_platform_name));
        anxin.performClick();
        Activity details = next(list);
        // The details screen fills its name only after its own request returns, so the wait
        // compares the loaded text, not the view's presence.
        TestServer.waitFor(() -> "安信贷".equals(text(details, R.id.tv_name_platform)));
        details.findViewById(R.id.rl_level_classify).performClick();
        Activity ranking = next(details);
        // The ranking title is built from the level of the platform just shown, B in this case.
        assertEquals("B级平台", text(ranking, R.id.tv_level_platform));
        RecyclerView ranked = ranking.findViewById(R.id.rv_platform_right);
        TestServer.waitFor(() -> ranked.getAdapter() != null && ranked.getAdapter().getItemCount() == 20);
        ((TwinklingRefreshLayout) ranking.findViewById(R.id.tr_platform)).startLoadMore();
        // Load-more adds a single row here (20 to 21), and the new row at position 20 keeps the
        // same B grade.
        TestServer.waitFor(() -> ranked.getAdapter().getItemCount() == 21);
        assertEquals("B", text(row(ranking, ranked, 20), R.id.tv_djfl));
    }

    @Test
    public void platformDetailsShowArticlesScoreAndNews() throws Exception {
        MainActivity main = platformTab();
        main.findViewById(R.id.rl_realtime_platform).performClick();
        Activity list = next(main);
        RecyclerView names = list.findViewById(R.id.rv_platform_left);
        TestServer.waitFor(() -> names.getAdapter() != null && names.getAdapter().getItemCount() > 0);
        row(list, names, 0).performClick();
        Activity details = next(list);
        RecyclerView articles = details.findViewById(R.id.rate_infomation_rv);
        // Waits only until the article adapter is set; the header fields asserted next are
        // expected to be filled by the same load.
        TestServer.waitFor(() -> articles.getAdapter() != null);
        assertEquals("稳盈金服", text(details, R.id.tv_name_platform));
        assertEquals("A", text(details, R.id.tv_level_text));
        assertEquals("95", text(details, R.id.tv_compliance));
        assertEquals("某银行存管", text(details, R.id.bank_cg_tv));
        assertEquals(3, articles.getAdapter().getItemCount());
        assertEquals("稳盈金服完成银行存管对接", text(row(details, articles, 0), R.id.tv_title));

        details.findViewById(R.id.rl_composite_score).performClick();
        Activity score = next(details);
        TestServer.waitFor(() -> "92.5".equals(text(score, R.id.tv_composite)));
        assertEquals("上海", text(score, R.id.local_tv));
        assertEquals("93", text(score, R.id.shareholder_tv));

        View more = details.findViewById(R.id.tv_more_infomation);
        // The link to more articles is visible while the details list holds 3 articles; clicking
        // it opens a screen that lists 4.
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        Activity news = next(details);
        RecyclerView newsList = news.findViewById(R.id.collect_rv);
        TestServer.waitFor(() -> newsList.getAdapter() != null && newsList.getAdapter().getItemCount() == 4);
        // Every one of the 4 news rows must mention the platform name, which shows the news list
        // is filtered by platform.
        for (int i = 0; i < 4; i++) {
            assertTrue(text(row(news, newsList, i), R.id.tv_title).contains("稳盈金服"));
        }
    }

    @Test
    public void activityRewardsJoinAndInvestmentRecord() throws Exception {
        // Logging in before MainActivity is built makes the join dialog later show the member's
        // bound phone instead of sending the user to login.
        logIn();
        MainActivity main = platformTab();
        RecyclerView activities = main.findViewById(R.id.platform_rv);
        row(main, activities, 0).performClick();
        ProductDetailsNewActivity product = (ProductDetailsNewActivity) next(main);
        // Two tabs mean both reward pages exist; the following idleFor lets their fragments load
        // content before any page is read.
        TestServer.waitFor(() -> ((TabLayout) product.findViewById(R.id.id_stickynavlayout_indicator)).getTabCount() == 2);
        assertEquals("稳盈金服", text(product, R.id.tv_platform_name));
        assertEquals("A", text(product, R.id.tv_level));
        assertEquals("92.5", text(product, R.id.tv_score));
        TestServer.idleFor(100);
        // explain returns the raw HTML handed to the first page's WebView, so the check compares
        // markup, not rendered text.
        assertEquals("<p>首次投资满1000元返现</p>", explain(product, 0));
        RecyclerView first = pageList(product, 0);
        View reward = row(product, first, 0);
        assertEquals("新手标30天", text(reward, R.id.tv_activity_name));
        assertEquals("返现20元", text(reward, R.id.tv_hdjlj));

        ((TabLayout) product.findViewById(R.id.id_stickynavlayout_indicator)).getTabAt(1).select();
        TestServer.idleFor(100);
        assertEquals("<p>复投享额外加息</p>", explain(product, 1));
        View repeat = row(product, pageList(product, 1), 0);
        assertEquals("稳盈90天", text(repeat, R.id.tv_activity_name));
        repeat.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("13800000001", ((TextView) dialog.findViewById(R.id.tv_phonenum)).getText().toString());
        // The confirm button stays disabled until the check box in the dialog is clicked, as the
        // next two lines show.
        assertFalse(dialog.findViewById(R.id.dlg_nocancel_tv_sure).isEnabled());
        dialog.findViewById(R.id.btn_check).performClick();
        assertTrue(dialog.findViewById(R.id.dlg_nocancel_tv_sure).isEnabled());
        dialog.findViewById(R.id.dlg_nocancel_tv_sure).performClick();
        // Confirming the dialog opens AgentWebViewActivity with the activity's link in the url
        // extra.
        Intent link = shadowOf(product).getNextStartedActivity();
        assertEquals(AgentWebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://wenying.example/activity", link.getStringExtra("url"));

        main.findViewById(R.id.rb_main_userinfo).performClick();
        // The user tab's view is created only after the tab is clicked, so the test polls until
        // the investment-record entry exists.
        TestServer.waitFor(() -> main.findViewById(R.id.rl_my_invest_record) != null);
        main.findViewById(R.id.rl_my_invest_record).performClick();
        Activity records = next(main);
        RecyclerView recordList = records.findViewById(R.id.message_rv);
        TestServer.waitFor(() -> recordList.getAdapter() != null && recordList.getAdapter().getItemCount() > 0);
        View record = row(records, recordList, 0);
        assertEquals("稳盈金服", text(record, R.id.product_name_tv));
        assertEquals("待审核", text(record, R.id.invest_status_tv));
    }

    @Test
    public void searchShowsPlatformsArticlesHistoryAndMore() throws Exception {
        MainActivity main = platformTab();
        main.findViewById(R.id.iv_search).performClick();
        SearchPlatFormActivity search = (SearchPlatFormActivity) next(main);
        EditTextLayout box = search.findViewById(R.id.et_search);
        box.getmContent_et().setText("稳盈");
        search.findViewById(R.id.tv_search).performClick();
        // Both result views must exist and the article list must have an adapter before rows can
        // be read, because the result area is filled in only after the search returns.
        TestServer.waitFor(() -> search.findViewById(R.id.rv_search_platform_result) != null
                && ((RecyclerView) search.findViewById(R.id.rv_search_infomation_result)).getAdapter() != null);
        RecyclerView platforms = search.findViewById(R.id.rv_search_platform_result);
        RecyclerView articles = search.findViewById(R.id.rv_search_infomation_result);
        View platform = row(search, platforms, 0);
        assertEquals("稳盈金服", text(platform, R.id.tv_title));
        assertEquals("A", text(platform, R.id.tv_level));
        assertEquals(3, articles.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_more_infomation).getVisibility());
        platform.performClick();
        assertEquals("601", shadowOf(search).getNextStartedActivity().getStringExtra("activityId"));

        search.findViewById(R.id.tv_more_infomation).performClick();
        Activity more = next(search);
        RecyclerView all = more.findViewById(R.id.rv_more_result);
        TestServer.waitFor(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 4);
        assertEquals("更多资讯", text(more, R.id.tv_title));

        // A second query in the same screen fills the question list; titles lays out every row to
        // gather all titles.
        box.getmContent_et().setText("平台");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView questions = search.findViewById(R.id.rv_search_qa_result);
        TestServer.waitFor(() -> questions.getAdapter() != null && questions.getAdapter().getItemCount() > 0);
        assertTrue(titles(search, questions).contains("新手第一次投资选什么平台？"));

        // Clearing the box brings back the search history, with the most recent query first, as
        // the two positions asserted below show.
        box.getmContent_et().setText("");
        TestServer.idleFor(100);
        RecyclerView history = search.findViewById(R.id.rv_search_record);
        assertEquals("平台", text(row(search, history, 0), R.id.tv_search_name));
        assertEquals("稳盈", text(row(search, history, 1), R.id.tv_search_name));

        main.findViewById(R.id.rb_main_information).performClick();
        TestServer.idleFor(100);
        // The information tab's fragment is found by its tag; its search icon opens the same
        // SearchPlatFormActivity.
        main.getSupportFragmentManager().findFragmentByTag("InfoMationFragment").getView().findViewById(R.id.iv_search).performClick();
        assertEquals(SearchPlatFormActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownLevelEmptySearchAndGuestJoin() throws Exception {
        // Built straight from an Intent with an id the server does not know, which skips the list
        // screens.
        Activity missing = Robolectric.buildActivity(PlatFormDetailsActivity.class,
                new Intent(app, PlatFormDetailsActivity.class).putExtra("platFormId", "999")).setup().get();
        TestServer.waitFor(() -> "平台不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The name view stays empty, yet the level row still opens a ranking screen, which shows
        // "--" as the level and an empty list.
        assertEquals("", text(missing, R.id.tv_name_platform));
        missing.findViewById(R.id.rl_level_classify).performClick();
        Activity ranking = next(missing);
        assertEquals("--级平台", text(ranking, R.id.tv_level_platform));
        RecyclerView ranked = ranking.findViewById(R.id.rv_platform_right);
        TestServer.waitFor(() -> ranked.getAdapter() != null);
        assertEquals(0, ranked.getAdapter().getItemCount());

        MainActivity main = platformTab();
        main.findViewById(R.id.iv_search).performClick();
        SearchPlatFormActivity search = (SearchPlatFormActivity) next(main);
        // Searching with an empty box hides the newly-searched panel and never adds the result
        // list to the layout, so findViewById returns null.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.rl_search_newly).getVisibility());
        assertNull(search.findViewById(R.id.rv_search_platform_result));
        ((EditTextLayout) search.findViewById(R.id.et_search)).getmContent_et().setText("没有这个平台");
        search.findViewById(R.id.tv_search).performClick();
        // A query with no match leaves the result refresh layout present but hidden.
        TestServer.waitFor(() -> search.findViewById(R.id.tr_search_result) != null
                && search.findViewById(R.id.tr_search_result).getVisibility() == View.GONE);

        RecyclerView activities = main.findViewById(R.id.platform_rv);
        row(main, activities, 0).performClick();
        ProductDetailsNewActivity product = (ProductDetailsNewActivity) next(main);
        TestServer.waitFor(() -> ((TabLayout) product.findViewById(R.id.id_stickynavlayout_indicator)).getTabCount() == 2);
        // Still a guest here, so both the join button and a reward row open LoginActivity instead
        // of the join dialog.
        product.findViewById(R.id.tv_go_join).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(product).getNextStartedActivity().getComponent().getClassName());
        TestServer.idleFor(100);
        row(product, pageList(product, 0), 0).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(product).getNextStartedActivity().getComponent().getClassName());

        // Logging in after the product screen was built works because the login state is read when
        // the user clicks, not when the screen is created.
        logIn();
        product.findViewById(R.id.rl_level_classify).performClick();
        // The level row passes the level as an int extra; 0 is only the fallback used if the extra
        // is absent.
        assertEquals(1, shadowOf(product).getNextStartedActivity().getIntExtra("levelId", 0));
        // Joining twice through the dialog; the second attempt is expected to bring up the toast
        // saying the user has already joined.
        for (int i = 0; i < 2; i++) {
            product.findViewById(R.id.tv_go_join).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.btn_check).performClick();
            dialog.findViewById(R.id.dlg_nocancel_tv_sure).performClick();
        }
        TestServer.waitFor(() -> "您已报名该活动".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ------------------------------------------------------------------ helpers

    private MainActivity platformTab() throws Exception {
        // Builds a new MainActivity on every call, so each test and each call gets its own screen
        // stack with no intents already recorded.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_platform).performClick();
        TestServer.waitFor(() -> main.findViewById(R.id.platform_rv) != null
                && ((RecyclerView) main.findViewById(R.id.platform_rv)).getAdapter() != null);
        return main;
    }

    /** Member 1001 as the server knows it (seed): 小知, phone 13800000001. */
    private void logIn() {
        // Only saves the user locally with the member id the server holds; no login request is
        // sent, so it may be called at any point in a test.
        LocalUserInfo user = new LocalUserInfo();
        user.setMemberId("1001");
        user.setNickName("小知");
        user.setBindMobile("13800000001");
        UserInfoUtils.saveUser(app, user);
    }

    /**
     * Takes the intent started by the last click and builds that activity through create, start
     * and resume. It throws if no activity was started or the target class cannot be loaded as an
     * Activity.
     */
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Robolectric does not lay out views by itself, so the whole window is measured and placed at
     * an exact 1080 by 1920 size before rows are read.
     */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * The list gets an unspecified height, so it grows to hold all rows and binds a holder for
     * every position, including those below the screen such as position 20 in the ranking. A
     * position with no bound row makes itemView throw.
     */
    private static View row(Activity activity, RecyclerView rv, int i) {
        layout(activity);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Casts the view to TextView; an id that is missing or names another view type throws instead
     * of returning a default.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Lays out the activity again for each row, so the list size is read on each pass.
     */
    private static List<String> titles(Activity activity, RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(text(row(activity, rv, i), R.id.tv_title));
        }
        return out;
    }

    /**
     * Lets pending work run first so the tab fragments have their views, then returns the i-th
     * InVestFragment in fragment-manager order. The tests use index 0 and 1 to reach the first and
     * second tabs.
     */
    private static View page(ProductDetailsNewActivity product, int i) {
        layout(product);
        TestServer.idleFor(100);
        List<View> pages = new ArrayList<>();
        for (Fragment f : product.getSupportFragmentManager().getFragments()) {
            if (f instanceof InVestFragment) {
                pages.add(f.getView());
            }
        }
        return pages.get(i);
    }

    private static RecyclerView pageList(ProductDetailsNewActivity product, int i) {
        return page(product, i).findViewById(R.id.myqa_rv);
    }

    /**
     * Reads, through the WebView shadow, the data argument of the last loadDataWithBaseURL call on
     * the page's explanation view.
     */
    private static String explain(ProductDetailsNewActivity product, int i) {
        return shadowOf((WebView) page(product, i).findViewById(R.id.wv_explain)).getLastLoadDataWithBaseURL().data;
    }
}
