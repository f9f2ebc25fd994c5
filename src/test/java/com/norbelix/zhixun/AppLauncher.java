/*
 * Walks the app from its launcher intent through up to five started activities. Each activity is
 * built with Robolectric, and the main looper is run on so replies and timers land. show() then
 * prints the activity's visible texts, and those of any showing dialog, and renders the decor view
 * to a PNG. Each step's next intent is whatever the activity just started, so the chain follows
 * the app's own navigation. View searching is shared with StartTest.findFirst, and looper control
 * comes from TestServer.
 */
package com.norbelix.zhixun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host part (README, build-tools/start.sh): launches the app from the
 * manifest's launcher as Android would, against the server that zhixun.baseUrl names (or one
 * started in-process), follows the screens it opens (tapping through the guide on a first run),
 * prints each activity reached with the texts on its screen and writes a screenshot of each to
 * target/screens/. Left out of the test run; run alone with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // The server is started only when no base URL is given. TestServer.server() sets that
        // property itself, and this has to happen before the first activity is built and sends
        // requests.
        if (System.getProperty("zhixun.baseUrl") == null) {
            TestServer.server();
        }
        // The intent is resolved through the package manager, so the run begins at whatever
        // activity the manifest marks as launcher rather than at a fixed class.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The loop ends when nothing more was started, when the intent names no component, or
        // after five screens, so a cycle between screens cannot run forever.
        for (int step = 0; intent != null && intent.getComponent() != null && step < 5; step++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Forty rounds of 50 ms looper time plus 25 ms real sleep come to 2 s of main-looper
            // clock and about 1 s of wall time. This lets delayed posts fire and gives background
            // request threads time to post their replies.
            for (int i = 0; i < 40; i++) {
                TestServer.idleFor(50);
                Thread.sleep(25);
            }
            show(activity, step);
            ViewPager guide = StartTest.findFirst(activity.getWindow().getDecorView(), ViewPager.class);
            // Only GuideActivity is paged to its end. A ViewPager found on any other screen, such
            // as a tab host, is left untouched.
            if (guide != null && activity.getClass().getSimpleName().equals("GuideActivity")) {
                guide.setCurrentItem(guide.getAdapter().getCount() - 1);
                TestServer.idleFor(100);
                for (int i = 0; i < guide.getChildCount(); i++) {
                    View button = guide.getChildAt(i).findViewById(R.id.tv_to_home);
                    if (button.getVisibility() == View.VISIBLE) {
                        button.performClick();
                    }
                }
            }
            // getNextStartedActivity consumes the intent this activity recorded. A null result
            // means the chain has ended.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void show(Activity activity, int step) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Reached " + activity.getClass().getSimpleName() + ": " + texts);
        // getLatestDialog is the most recently created dialog anywhere in the app, so the
        // isShowing check keeps a dismissed earlier dialog from being reported over this screen.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            StringBuilder dialogTexts = new StringBuilder();
            collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("Dialog over it: " + dialogTexts);
        }
        // Measuring and laying out at an exact 1080×1920 gives every screenshot the same fixed
        // size, whatever display the test runner configures.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The name combines the step index and the class, for example "0-SplashActivity.png", so
        // files sort in the order the screens were reached. The path is relative to the working
        // directory.
        File file = new File("target/screens/" + step + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot " + file);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so hidden pages
        // and gone layouts add nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are dropped, and each other text is bracketed, so a label showing 首页 adds
        // "[首页] ".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
