/*
 * Drives the app's news features end to end under Robolectric against a local HTTP server. Before
 * the class runs, articles are seeded over HTTP. Each test then builds the main screen and follows
 * every tap by reading the intent the current activity started and building that activity from it.
 * Asynchronous loads are awaited with waitFor conditions rather than fixed sleeps, and
 * RecyclerView rows are made readable by forcing a tall layout first. Login state is stored
 * through UserInfoUtils and cleared after each test, and the tests' counts depend on the articles
 * seeded once by publish.
 */
package com.norbelix.zhixun.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.TestServer;
import com.norbelix.zhixun.app.AppStatusTracker;
import com.norbelix.zhixun.entity.LocalUserInfo;
import com.norbelix.zhixun.ui.activity.AgentWebViewActivity;
import com.norbelix.zhixun.ui.activity.InfoMationDetailsActivity;
import com.norbelix.zhixun.ui.activity.MainActivity;
import com.norbelix.zhixun.ui.activity.MoreCommentActivity;
import com.norbelix.zhixun.ui.activity.PlatFormDetailsActivity;
import com.norbelix.zhixun.ui.activity.RateInfoMationActivity;
import com.norbelix.zhixun.ui.activity.SearchInfoMationActivity;
import com.norbelix.zhixun.ui.activity.SearchKeyWordActivity;
import com.norbelix.zhixun.ui.activity.SearchMoreResultActivty;
import com.norbelix.zhixun.ui.activity.SearchPlatFormActivity;
import com.norbelix.zhixun.ui.widget.EditTextLayout;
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

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.norbelix.zhixun.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news jobs from the app's main screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    @BeforeClass
    public static void publish() throws Exception {
        // Runs once before any publish call, since publish posts to the address held in the
        // zhixun.baseUrl system property; the 21 posts in the first loop are more than the 20-row
        // first page the tests wait for, so a pull-up has a further page to load.
        TestServer.server();
        // the editors publish 21 briefs in the 政策 column (keyword 政策) and 4 rated news on 安信贷
        for (int i = 1; i <= 21; i++) publish("3", "政策速递第" + i + "期", "政策");
        // ratedNewsOfAPlatformOpenAnArticle expects exactly these four in the rated list and three
        // on the platform page, so changing this count changes what that test must assert.
        for (int i = 1; i <= 4; i++) publish("2", "安信贷评级观察第" + i + "期", "评级");
    }

    @Before
    public void started() {
        // Runs before every test so each activity built in it sees the same app status; the value
        // is handed to AppStatusTracker unchanged.
        AppStatusTracker.getInstance().setAppStatus(1);
    }

    @After
    public void logout() {
        // Saving null drops any user stored by login(), so a logged-in state never leaks into the
        // next test; branches relies on starting logged out.
        UserInfoUtils.saveUser(RuntimeEnvironment.getApplication(), null);
    }

    /**
     * Checks the column tabs through their custom views and waits for two banners on the first
     * page. On the third column it waits for a full 20-row page, publishes a new article and pulls
     * down to see it first, then pulls up to append more. Finally it opens a row and a banner and
     * compares each with the title of the loaded page.
     */
    @Test
    public void newsTabShowsColumnsBannersListsRefreshAndNextPage() throws Exception {
        MainActivity main = main();
        TabLayout tabs = main.findViewById(R.id.tl_information);
        assertEquals("推荐", text(tabs.getTabAt(0).getCustomView(), R.id.tv_tab_name));
        assertEquals("政策", text(tabs.getTabAt(2).getCustomView(), R.id.tv_tab_name));
        ViewPager banner = first(page(main, 0).findViewById(R.id.infomation_banner), ViewPager.class);
        // Child views, not just the adapter count, must exist because the clicks further down call
        // getChildAt on the pager.
        waitFor(() -> banner.getChildCount() == 2); // the banners arrive apart from the article list
        assertEquals(2, banner.getAdapter().getCount());

        tabs.getTabAt(2).select();
        RecyclerView list = page(main, 2).findViewById(R.id.infomation_rv);
        waitFor(() -> count(list) == 20);
        // The nanoTime suffix makes the title unique, so the top-row check can only be met by this
        // post and not by one with the same title published earlier.
        String fresh = "政策快讯" + System.nanoTime();
        publish("3", fresh, "政策");
        // The page view is looked up again for each pull because page() returns whatever view the
        // column fragment currently holds.
        pull(page(main, 2).findViewById(R.id.trefresh_infomation), true);
        waitFor(() -> fresh.equals(title(list, 0)));
        // Passing false makes pull scroll the list to its end and drag upward, which asks for the
        // next page; the wait then needs more than the 20 first-page rows.
        pull(page(main, 2).findViewById(R.id.trefresh_infomation), false);
        waitFor(() -> count(list) > 20);
        assertEquals("网贷备案新规解读", title(list, count(list) - 1));

        // Row 3 is opened and its title is compared with the <title> of the HTML the details
        // screen loaded, fetched by pageTitle.
        row(list, 3).performClick();
        InfoMationDetailsActivity article = next(main, InfoMationDetailsActivity.class);
        assertEquals(title(list, 3), pageTitle(article));

        // Returns to the first column because the banner pager found earlier belongs to page 0.
        tabs.getTabAt(0).select();
        String name = ((TextView) first(banner.getChildAt(0), TextView.class)).getText().toString();
        banner.getChildAt(0).performClick();
        // Only a prefix match is required: the loaded page title must begin with the banner's
        // text.
        assertTrue(pageTitle(next(main, InfoMationDetailsActivity.class)).startsWith(name));
    }

    /**
     * One logged-in pass over a single article covers following, collecting, commenting, replying,
     * the replies screen and its result, praise, report and delete, sort order, sharing and the
     * related list. The steps share state, so their order matters.
     */
    @Test
    public void articleDetailsActions() throws Exception {
        login();
        MainActivity main = main();
        RecyclerView news = page(main, 0).findViewById(R.id.infomation_rv);
        // The row is found by its title because the article's position in the list is not fixed.
        row(news, indexOf(news, R.id.tv_title, "理财新手指南：如何挑选平台")).performClick();
        InfoMationDetailsActivity d = next(main, InfoMationDetailsActivity.class);
        View root = d.getWindow().getDecorView();
        RecyclerView comments = d.findViewById(R.id.rv_infomation_comment);
        // Both the header text and the comment list must be loaded before any label or row below
        // is read.
        waitFor(() -> "财经观察".equals(text(root, R.id.tv_title)) && count(comments) > 0);

        String follow = text(root, R.id.tv_follow); // the author: follow, then back
        d.findViewById(R.id.ll_follow).performClick();
        // The expected label is the opposite of whichever label the author started with, so the
        // check holds whether or not the member already follows; the second click restores the
        // start state.
        waitFor(() -> text(root, R.id.tv_follow).equals(follow.equals("关注") ? "已关注" : "关注"));
        d.findViewById(R.id.ll_follow).performClick();
        waitFor(() -> text(root, R.id.tv_follow).equals(follow));
        ImageView collect = d.findViewById(R.id.iv_press_good);
        // The icon is compared by the resource id its drawable was created from; one click must
        // change it and a second must bring it back, leaving the article as it was.
        int icon = shadowOf(collect.getDrawable()).getCreatedFromResId();
        collect.performClick();
        waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() != icon);
        collect.performClick();
        waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == icon);

        String all = text(root, R.id.tv_all_comment);
        // Strips every non-digit, so a label such as 所有评论(5) yields 5; the expected label after
        // posting is then 所有评论(6).
        int n = Integer.parseInt(all.replaceAll("\\D", ""));
        d.findViewById(R.id.iv_edit).performClick();
        send("写一条评论");
        waitFor(() -> text(root, R.id.tv_all_comment).equals("所有评论(" + (n + 1) + ")"));
        // The new comment is expected at row 0, since the list starts newest first.
        assertEquals("写一条评论", text(row(comments, 0), R.id.tv_comment_content));
        for (String r : new String[]{"回复一", "回复二", "回复三"}) {
            row(comments, 0).findViewById(R.id.tv_comment_reply).performClick();
            send(r);
            // Only the end of the first reply line is checked, and it must end with the reply just
            // sent.
            waitFor(() -> text(row(comments, 0), R.id.tv_comment_content_one).endsWith(r));
        }
        assertEquals("查看全部3条回复>", text(row(comments, 0), R.id.tv_comment_more));
        row(comments, 0).findViewById(R.id.tv_comment_more).performClick();
        Intent toMore = shadowOf(d).getNextStartedActivity();
        // Built here rather than through next() because toMore is needed again to deliver the
        // result back.
        MoreCommentActivity more = Robolectric.buildActivity(MoreCommentActivity.class, toMore).setup().get();
        RecyclerView replies = more.findViewById(R.id.more_comment_rv);
        assertEquals("写一条评论", text(more.getWindow().getDecorView(), R.id.tv_comment_content));
        assertEquals(3, count(replies));
        more.findViewById(R.id.tv_comment_reply_b).performClick();
        send("回复四");
        waitFor(() -> count(replies) == 4);
        more.onBackPressed();
        // Activities built separately are not linked, so the replies screen's result code and
        // intent are handed to the details screen by hand, which triggers its onActivityResult.
        shadowOf(d).receiveResult(toMore, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        // Gives the work started by the delivered result time to finish before the label is read.
        TestServer.idleFor(100);
        assertEquals("查看全部4条回复>", text(row(comments, 0), R.id.tv_comment_more));
        assertEquals("", text(row(comments, 0), R.id.tv_pgood_comment)); // no praise came back
        row(comments, 0).findViewById(R.id.tv_pgood_comment).performClick();
        // One praise tap on an unpraised comment must show the count 1.
        waitFor(() -> "1".equals(text(row(comments, 0), R.id.tv_pgood_comment)));

        // The report button is tapped on a comment found by its author name, which opens the
        // reason dialog checked on the next line.
        row(comments, indexOf(comments, R.id.tv_all_comment_name, "财经观察")).findViewById(R.id.tv_delete_report).performClick();
        assertEquals("请输入举报原因", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_comment_dialog)).getHint());
        send("广告");
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // Row 0 is the logged-in member's own comment, where the same button reads 删除 instead of
        // offering a report.
        assertEquals("删除", text(row(comments, 0), R.id.tv_delete_report));
        row(comments, 0).findViewById(R.id.tv_delete_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_tv_sure).performClick();
        // Deleting the comment posted earlier brings the count label back to the value captured
        // before posting.
        waitFor(() -> text(root, R.id.tv_all_comment).equals(all));

        // The current order is captured first; the label below confirms this order is newest
        // first.
        List<String> newestFirst = contents(comments);
        assertEquals("按时间倒序", text(root, R.id.tv_sort_comment));
        d.findViewById(R.id.tv_sort_comment).performClick();
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sort.getContentView().findViewById(R.id.tv_sort_time_asc).performClick();
        // The ascending sort must give exactly the reverse of the captured list.
        Collections.reverse(newestFirst);
        waitFor(() -> contents(comments).equals(newestFirst));
        assertEquals("按时间正序", text(root, R.id.tv_sort_comment));

        // The share count is read from the server before the tap, so the increase caused by the
        // tap can be checked.
        int shares = shareCount("11");
        d.findViewById(R.id.iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.normalshare_qq).performClick();
        waitFor(() -> shareCount("11") == shares + 1);
        // Both checks hold together: the server recorded the share, and the app's toast still
        // reports failure.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast()); // the QQ stand-in: no QQ client

        RecyclerView watched = d.findViewById(R.id.rv_infomation_allwatch);
        String top = text(row(watched, 0), R.id.tv_allwatch_title);
        row(watched, 0).performClick();
        // Opening the top row of the related list must load a page whose title matches that row.
        assertEquals(top, pageTitle(next(d, InfoMationDetailsActivity.class)));
    }

    @Test
    public void searchFromAnArticleKeywordThenMoreResults() throws Exception {
        MainActivity main = main();
        ((TabLayout) main.findViewById(R.id.tl_information)).getTabAt(2).select();
        RecyclerView list = page(main, 2).findViewById(R.id.infomation_rv);
        waitFor(() -> count(list) > 0);
        row(list, 0).performClick();
        InfoMationDetailsActivity d = next(main, InfoMationDetailsActivity.class);
        WebView web = d.findViewById(R.id.wv_infomation);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The pattern captures the quoted argument of a highSearch call in the page HTML; for
        // highSearch('x'), group 1 is x.
        Matcher tag = Pattern.compile("highSearch\\('([^']*)'\\)").matcher(get(shadowOf(web).getLastLoadedUrl()));
        assertTrue(tag.find()); // the page's keyword link calls the page's JS bridge
        // The bridge is fetched by the name it was registered under and its method is called by
        // reflection; setAccessible lets the call succeed even if the bridge class is not public.
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        Method highSearch = bridge.getClass().getMethod("highSearch", String.class);
        highSearch.setAccessible(true);
        highSearch.invoke(bridge, tag.group(1));

        SearchKeyWordActivity kw = next(d, SearchKeyWordActivity.class);
        RecyclerView found = kw.findViewById(R.id.rv_search_infomation_result);
        // Exactly three matches are expected for the keyword.
        waitFor(() -> count(found) == 3);
        TextView title = row(found, 0).findViewById(R.id.tv_title);
        Spanned spans = (Spanned) title.getText();
        ForegroundColorSpan colour = spans.getSpans(0, spans.length(), ForegroundColorSpan.class)[0];
        // Only the first colour span is checked, and the text it covers must equal the keyword
        // exactly.
        assertEquals(tag.group(1), spans.subSequence(spans.getSpanStart(colour), spans.getSpanEnd(colour)).toString());

        kw.findViewById(R.id.tv_more_infomation).performClick();
        SearchMoreResultActivty more = next(kw, SearchMoreResultActivty.class);
        RecyclerView all = more.findViewById(R.id.rv_more_result);
        // The more-results screen pages like the news list: 20 rows first, then more after a
        // pull-up.
        waitFor(() -> count(all) == 20);
        assertEquals("更多资讯", text(more.getWindow().getDecorView(), R.id.tv_title));
        pull(more.findViewById(R.id.trefresh_more_result), false);
        waitFor(() -> count(all) > 20);
        assertEquals("网贷备案新规解读", title(all, count(all) - 1));
    }

    /** Nothing in the app starts this screen (the news tab's search opens SearchPlatFormActivity). */
    @Test
    public void newsSearchScreenKeepsHistory() throws Exception {
        // The screen is built directly. A search is run and the screen finished, and a second
        // instance must then list the query as the first history row; tapping it reruns the search
        // with the same number of results.
        SearchInfoMationActivity s = Robolectric.buildActivity(SearchInfoMationActivity.class).setup().get();
        ((EditTextLayout) s.findViewById(R.id.et_search)).getmContent_et().setText("评级");
        s.findViewById(R.id.tv_search).performClick();
        waitFor(() -> count(s.findViewById(R.id.rv_search_result)) > 0);
        RecyclerView found = s.findViewById(R.id.rv_search_result);
        assertTrue(title(found, 0).contains("评级"));
        // Finishing the first instance before building the second shows that the history outlives
        // a single screen.
        s.finish();
        SearchInfoMationActivity again = Robolectric.buildActivity(SearchInfoMationActivity.class).setup().get();
        RecyclerView history = again.findViewById(R.id.rv_search_record);
        assertEquals("评级", text(row(history, 0), R.id.tv_search_name));
        row(history, 0).performClick();
        waitFor(() -> count(again.findViewById(R.id.rv_search_result)) == count(found));
    }

    @Test
    public void ratedNewsOfAPlatformOpenAnArticle() throws Exception {
        MainActivity main = main();
        // The search button on the main screen leads to the platform search.
        main.findViewById(R.id.iv_search).performClick();
        SearchPlatFormActivity search = next(main, SearchPlatFormActivity.class);
        ((EditTextLayout) search.findViewById(R.id.et_search)).getmContent_et().setText("安信贷");
        search.findViewById(R.id.tv_search).performClick();
        waitFor(() -> count(search.findViewById(R.id.rv_search_platform_result)) == 1);
        RecyclerView platforms = search.findViewById(R.id.rv_search_platform_result);
        row(platforms, 0).performClick();
        PlatFormDetailsActivity platform = next(search, PlatFormDetailsActivity.class);
        View more = platform.findViewById(R.id.tv_more_infomation);
        // The platform page shows three of the four rated articles and offers a link to the rest.
        waitFor(() -> count(platform.findViewById(R.id.rate_infomation_rv)) == 3);
        assertEquals(View.VISIBLE, more.getVisibility()); // 4 rated news, 3 shown
        more.performClick();
        RateInfoMationActivity rated = next(platform, RateInfoMationActivity.class);
        RecyclerView list = rated.findViewById(R.id.collect_rv);
        waitFor(() -> count(list) == 4);
        // Every one of the four rated articles must mention the platform name in its title.
        for (int i = 0; i < 4; i++) assertTrue(title(list, i).contains("安信贷"));
        String title = title(list, 1);
        row(list, 1).performClick();
        assertEquals(title, pageTitle(next(rated, InfoMationDetailsActivity.class)));
    }

    @Test
    public void bannerLinkOpensTheWebPage() throws Exception {
        // The second banner's click starts AgentWebViewActivity, and the title of the page its web
        // view loaded must equal the banner's text.
        MainActivity main = main();
        ViewPager banner = first(page(main, 0).findViewById(R.id.infomation_banner), ViewPager.class);
        waitFor(() -> banner.getChildCount() == 2); // the banners arrive apart from the article list
        String name = ((TextView) first(banner.getChildAt(1), TextView.class)).getText().toString();
        banner.getChildAt(1).performClick(); // the second banner links a page
        AgentWebViewActivity web = next(main, AgentWebViewActivity.class);
        // The web view is found by type with a depth-first search of the window instead of by id.
        WebView view = first(web.getWindow().getDecorView(), WebView.class);
        assertEquals(name, pageTitle(shadowOf(view).getLastLoadedUrl()));
    }

    /**
     * Edge cases run in sequence and the order matters. The first start fills the column cache
     * that the down-server start falls back on, and the server address is restored before the
     * rest, which need a live server.
     */
    @Test
    public void branches() throws Exception {
        // the columns come from the disk cache while the server is down
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the column list has been stored, so the next start has something to read
        // while the server is unreachable.
        waitFor(() -> com.norbelix.zhixun.util.ColumnUtils.getColumnList(RuntimeEnvironment.getApplication()) != null);
        String base = com.norbelix.zhixun.util.UrlUtils.BASE_URL;
        // Binding to port 0 takes a free port and closing it at once leaves nothing listening
        // there, so the app's requests fail with a refused connection.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        com.norbelix.zhixun.util.UrlUtils.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        // The API singleton is cleared so it is rebuilt from the changed BASE_URL; it is cleared
        // again in finally so later code picks up the restored address.
        com.norbelix.zhixun.api.ZhiXunApi.mInstance = null;
        try {
            MainActivity down = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> "网络连接异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast())
                    && ((TabLayout) down.findViewById(R.id.tl_information)).getTabCount() == 3);
            assertEquals("行业", text(((TabLayout) down.findViewById(R.id.tl_information)).getTabAt(1).getCustomView(), R.id.tv_tab_name));
        } finally {
            com.norbelix.zhixun.util.UrlUtils.BASE_URL = base;
            com.norbelix.zhixun.api.ZhiXunApi.mInstance = null;
        }

        // a short page is the last: pulling up shows no footer and loads nothing
        MainActivity main = main();
        ViewGroup refresh = page(main, 0).findViewById(R.id.trefresh_infomation);
        int rows = count(page(main, 0).findViewById(R.id.infomation_rv));
        // The first column holds fewer than a full page of 20 rows, so it is already the last
        // page.
        assertTrue(rows < 20);
        // The gesture is not released, so the layout is inspected mid-drag: its first child must
        // not have moved, meaning no footer was pulled into view.
        drag(refresh, 1200, 300, false);
        assertEquals(0f, refresh.getChildAt(0).getTranslationY(), 0f);

        // not logged in, the member actions open the login screen
        RecyclerView news = page(main, 0).findViewById(R.id.infomation_rv);
        row(news, indexOf(news, R.id.tv_title, "理财新手指南：如何挑选平台")).performClick();
        InfoMationDetailsActivity d = next(main, InfoMationDetailsActivity.class);
        RecyclerView comments = d.findViewById(R.id.rv_infomation_comment);
        waitFor(() -> count(comments) > 0 && !"所有评论(0)".equals(text(d.getWindow().getDecorView(), R.id.tv_all_comment))); // the count comes with the article
        // Each of the five member actions must start the login screen; getNextStartedActivity
        // consumes the intent, so each pass sees only its own.
        for (View action : new View[]{d.findViewById(R.id.iv_edit), d.findViewById(R.id.iv_press_good), d.findViewById(R.id.ll_follow),
                row(comments, 0).findViewById(R.id.tv_comment_reply), row(comments, 0).findViewById(R.id.tv_pgood_comment)}) {
            action.performClick();
            assertEquals("com.norbelix.zhixun.ui.activity.LoginActivity", shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        }

        // an empty comment is refused and the box stays open
        login();
        String all = text(d.getWindow().getDecorView(), R.id.tv_all_comment);
        d.findViewById(R.id.iv_edit).performClick();
        // Spaces alone count as empty content: the toast refuses the comment and the dialog stays
        // open.
        Dialog box = send("   ");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(box.isShowing());
        // After waiting, an unchanged count label shows that nothing was posted.
        TestServer.idleFor(500);
        assertEquals(all, text(d.getWindow().getDecorView(), R.id.tv_all_comment));
    }

    // ------------------------------------------------------------------ helpers

    private static MainActivity main() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // page() is null until the columns arrive and count(null) is 0, so the poll keeps going
        // instead of throwing.
        waitFor(() -> count(page(main, 0) == null ? null : page(main, 0).findViewById(R.id.infomation_rv)) > 0);
        return main;
    }

    private static void login() {
        LocalUserInfo user = new LocalUserInfo(); // seed member 1001 as the server returns it
        user.setMemberId("1001");
        user.setNickName("小知");
        user.setBindMobile("13800000001");
        // While this user is stored the app behaves as logged in; the @After method clears it.
        UserInfoUtils.saveUser(RuntimeEnvironment.getApplication(), user);
    }

    /** The view of column page i of the news tab, null before the columns arrived. */
    private static View page(MainActivity main, int i) {
        ViewPager pager = main.findViewById(R.id.vp_information);
        // Either a missing pager or a missing adapter yields null; otherwise the result is the
        // view of the fragment that getItem returns for position i.
        return pager == null || pager.getAdapter() == null ? null : ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    private static int count(View list) {
        RecyclerView rv = (RecyclerView) list;
        // A null list, or one with no adapter yet, counts as 0, so polls made before loading
        // finish do not throw.
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static View row(RecyclerView rv, int i) {
        // A measure and layout at 1080 by 30000 pixels bind every row that fits in that height.
        // findViewHolderForAdapterPosition only finds laid-out rows, so a position below that
        // height has no holder here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 30000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String title(RecyclerView rv, int i) {
        return text(row(rv, i), R.id.tv_title);
    }

    private static int indexOf(RecyclerView rv, int id, String text) {
        // A linear scan that relays out the list for each row and returns the first match.
        for (int i = 0; i < count(rv); i++) if (text.equals(text(row(rv, i), id))) return i;
        // A missing row fails the test with the text that was looked for.
        throw new AssertionError("no row " + text);
    }

    private static List<String> contents(RecyclerView comments) {
        List<String> out = new ArrayList<>();
        // The texts follow the adapter order, so two results compare equal only if the order
        // matches too.
        for (int i = 0; i < count(comments); i++) out.add(text(row(comments, i), R.id.tv_comment_content));
        return out;
    }

    private static String text(View root, int id) {
        // The id must name a TextView under root; otherwise the cast or the null lookup throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static <T extends View> T first(View root, Class<T> type) {
        // Pre-order depth-first search: root itself is tested first, then each child subtree in
        // order, and null is returned when nothing matches.
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the next started intent and fails unless it targets the expected class; setup()
        // then creates, starts and resumes the activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types into the open comment box and taps send. */
    private static Dialog send(String content) {
        // The comment box must be the latest dialog shown when this is called.
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.et_comment_dialog)).setText(content);
        box.findViewById(R.id.tv_comment_dialog_send).performClick();
        return box;
    }

    /** Pulls the refresh layout down at its top, or up after scrolling its content to the end. */
    private static void pull(ViewGroup refresh, boolean down) {
        // The oversized scroll is clamped by the view to its end, so this works for any list
        // length.
        if (!down) refresh.getChildAt(0).scrollBy(0, 1000000);
        // A pull down drags from y 300 to 1200; a pull up drags from 1200 to 300.
        drag(refresh, down ? 300 : 1200, down ? 1200 : 300, true);
    }

    private static void drag(ViewGroup view, int fromY, int toY, boolean release) {
        // Every event is at x 500. Ten moves split the distance evenly: from 300 to 1200 they land
        // at 390, 480 and so on up to 1200.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 500, fromY + (toY - fromY) * i / 10, 0));
        }
        if (release) view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 500, toY, 0));
    }

    /** The title of the article page the details screen loaded in its web view. */
    private static String pageTitle(InfoMationDetailsActivity d) throws Exception {
        WebView web = d.findViewById(R.id.wv_infomation);
        // Waits until the web view has been given a URL, which loads asynchronously.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return pageTitle(shadowOf(web).getLastLoadedUrl());
    }

    private static String pageTitle(String url) throws Exception {
        // The greedy group spans from the first <title> to the last </title> on the same line.
        Matcher m = Pattern.compile("<title>(.*)</title>").matcher(get(url));
        assertTrue(m.find());
        return m.group(1);
    }

    private static int shareCount(String articleId) throws Exception {
        // Fetches up to 100 works for member 1002 and looks for the article by its id as a string.
        String works = get(System.getProperty("zhixun.baseUrl") + "zhixun-app/rest/api/media/myarticlelist?method=myarticlelist&memberId=1002&type=1&pageSize=100");
        for (JsonElement w : new JsonParser().parse(works).getAsJsonObject().getAsJsonArray("data")) {
            if (w.getAsJsonObject().get("id").getAsString().equals(articleId)) return w.getAsJsonObject().get("shareCount").getAsInt();
        }
        throw new AssertionError("no work " + articleId);
    }

    private static void publish(String column, String title, String keyword) throws Exception {
        // The column, title and keyword are inserted into the JSON body as they are.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("zhixun.baseUrl") + "zhixun-app/rest/admin/article").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(String.format("{\"columnId\":\"%s\",\"articleTitle\":\"%s\",\"labelName\":\"%s\"}",
                column, title, keyword).getBytes("UTF-8"));
        // Reading the response sends the request; the body must report code 200, or setup fails.
        assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("\"code\":200"));
    }

    private static String get(String url) throws Exception {
        // Issues a plain GET and decodes the whole body as UTF-8.
        return new String(new URL(url).openStream().readAllBytes(), "UTF-8");
    }
}
