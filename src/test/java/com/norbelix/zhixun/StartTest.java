/*
 * Drives the start of the app with Robolectric against the shared test server. launch() builds the
 * splash from the launcher intent and returns the intent it starts, and each test builds the next
 * screen from that intent. Expected screen contents are fetched by calling ZhiXunApi directly and
 * mapping through RxServerResponseFunction, so assertions compare against what the server actually
 * returns. screenText and findFirst walk view trees, and AppLauncher reuses them too.
 */
package com.norbelix.zhixun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbelix.zhixun.api.ZhiXunApi;
import com.norbelix.zhixun.entity.ActivityInfo;
import com.norbelix.zhixun.entity.ArticleInfo;
import com.norbelix.zhixun.entity.QuestionInfo;
import com.norbelix.zhixun.rxjava.RxServerResponseFunction;
import com.norbelix.zhixun.ui.activity.GuideActivity;
import com.norbelix.zhixun.ui.activity.LoginActivity;
import com.norbelix.zhixun.ui.activity.MainActivity;
import com.norbelix.zhixun.ui.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: splash, the guide on the first run only, the main screen with its four tabs filled
 * from the server, and the update check.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Starting the server once for the class also sets the base-URL property the app's
        // requests read. It therefore has to run before any activity is built.
        TestServer.server();
    }

    /** Launches the app as the launcher does and returns the screen the splash opens. */
    private static Intent launch() {
        // The launch intent is looked up by package name, but the splash class is built directly
        // with it as its starting intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.norbelix.zhixun");
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // This advances the main looper's clock by 600 ms, so delayed posts due within that time
        // run before the splash's next started activity is read. If nothing has been started by
        // then, the result is null.
        TestServer.idleFor(600);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsGuideThenMainAndASecondStartGoesStraightToMain() throws Exception {
        // The first launch in this test must lead to the guide.
        Intent next = launch();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pager = findFirst(guide.getWindow().getDecorView(), ViewPager.class);
        // The test jumps to the last page and then clicks tv_to_home only in the attached page
        // where it is visible. The pager keeps neighbouring pages attached, so the button exists
        // in more than one child.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        TestServer.idleFor(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.tv_to_home);
            if (button.getVisibility() == View.VISIBLE) {
                button.performClick();
            }
        }
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        final Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A direct API call gives the first article's title. waitFor keeps running the looper
        // until the main screen's own request has returned and shows that title.
        final List<ArticleInfo> articles = ZhiXunApi.getInstance().getArticleList("t", "1", "", "20", "1")
                .map(new RxServerResponseFunction<List<ArticleInfo>>()).blockingFirst();
        TestServer.waitFor(() -> screenText(main).contains(articles.get(0).getArticleTitle()));

        // A second launch in the same test must skip the guide. Passing through the guide once
        // therefore has to leave state behind that the splash reads.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void eachTabShowsItsDataAndTheMeTabAsksToLogIn() throws Exception {
        final Activity main = mainScreen();
        final List<QuestionInfo> questions = ZhiXunApi.getInstance().questionList("t", "20", "1")
                .map(new RxServerResponseFunction<List<QuestionInfo>>()).blockingFirst();
        // Tapping the QA tab must eventually show the first question title from the direct API
        // call.
        main.findViewById(R.id.rb_main_qa).performClick();
        TestServer.waitFor(() -> screenText(main).contains(questions.get(0).getQuestionTitle()));

        final List<ActivityInfo> activities = ZhiXunApi.getInstance().activityList("t", "20", "1")
                .map(new RxServerResponseFunction<List<ActivityInfo>>()).blockingFirst();
        main.findViewById(R.id.rb_main_platform).performClick();
        // The platform tab is recognised by the first activity's platform background text.
        TestServer.waitFor(() -> screenText(main).contains(activities.get(0).getPlatformBackground()));

        View me = main.findViewById(R.id.rb_main_userinfo);
        // The Me tab is driven through its OnTouchListener with a synthetic ACTION_UP rather than
        // performClick. With no logged-in user, the test expects that touch to start
        // LoginActivity.
        shadowOf(me).getOnTouchListener().onTouch(me, android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateDialogShowsForANewerVersionOnly() throws Exception {
        try {
            // Publishing 9.9.9 makes the server offer a version above the app's. The dialog's
            // texts must then include "发现新版本 9.9.9".
            TestServer.server().publishVersion("9.9.9", 0, "新功能");
            mainScreen();
            TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(screenText(dialog.getWindow().getDecorView()).contains("发现新版本 9.9.9"));

            // Resetting ShadowDialog clears the latest dialog, so the later assertNull only sees a
            // dialog created after this point.
            ShadowDialog.reset();
            // Publishing the app's own BuildConfig.VERSION_NAME means the server offers nothing
            // newer.
            TestServer.server().publishVersion(BuildConfig.VERSION_NAME, 0, "");
            final Activity main = mainScreen();
            final String title = ZhiXunApi.getInstance().getArticleList("t", "1", "", "20", "1")
                    .map(new RxServerResponseFunction<List<ArticleInfo>>()).blockingFirst().get(0).getArticleTitle();
            TestServer.waitFor(() -> screenText(main).contains(title));
            // A real 300 ms sleep plus 100 ms of looper time gives the version-check reply time to
            // arrive and be handled. Without this wait, the absence of a dialog could be asserted
            // before the check had even answered.
            Thread.sleep(300);
            TestServer.idleFor(100);
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            // The finally block puts version 1.3.0 and its notes back even when an assertion
            // fails. The server is shared by every test in the JVM.
            TestServer.server().publishVersion("1.3.0", 0, "1. 修复已知问题\n2. 优化阅读体验");
        }
    }

    private static Activity mainScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.norbelix.zhixun");
        // The splash is set up so its launch work runs, but its timer is never advanced. The main
        // screen is then built directly with a default intent.
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String screenText(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }

    /**
     * Concatenates each visible TextView's text followed by a newline, depth first, and skips
     * every subtree under a non-visible view. An empty text still adds its newline.
     */
    static String screenText(View view) {
        StringBuilder texts = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                texts.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.append(screenText(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts.toString();
    }

    /**
     * Depth-first, pre-order search that returns the root itself when it matches. It returns null
     * when nothing in the tree is of the type.
     */
    static <T extends View> T findFirst(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
