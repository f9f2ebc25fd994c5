package com.norbelix.zhixun.qa;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.TestServer;
import com.norbelix.zhixun.app.AppStatusTracker;
import com.norbelix.zhixun.entity.LocalUserInfo;
import com.norbelix.zhixun.ui.activity.MainActivity;
import com.norbelix.zhixun.util.UserInfoUtils;

import q.rorbin.badgeview.QBadgeView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the Q&A and message job tests. */
final class Steps {

    private static final OkHttpClient HTTP = new OkHttpClient();

    /** A request to the stand-in server as another client sends it (POST with a body, else GET). */
    static JsonObject api(String path, String json) throws Exception {
        Request.Builder b = new Request.Builder().url(System.getProperty("zhixun.baseUrl") + "zhixun-app/rest/" + path);
        if (json != null) b.post(RequestBody.create(MediaType.parse("application/json"), json));
        return new JsonParser().parse(HTTP.newCall(b.build()).execute().body().string()).getAsJsonObject();
    }

    /** A write as a member sends it, from name/value pairs; returns the named field of the reply's data. */
    static String post(String path, String idField, Object... kv) throws Exception {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        JsonObject reply = api(path, o.toString());
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        return idField == null ? null : reply.getAsJsonObject("data").get(idField).getAsString();
    }

    /** Logs in by phone and SMS code (a new phone makes a new member) and keeps the member returned. */
    static String login(String phone) throws Exception {
        api("member/authcodes/" + phone, null);
        JsonObject m = api("mobile/login/" + TestServer.server().lastSmsCode(phone),
                "{\"bindMobile\":\"" + phone + "\"}").getAsJsonObject("data");
        LocalUserInfo user = new LocalUserInfo();
        user.setMemberId(m.get("memberId").getAsString());
        user.setNickName(m.get("nickName").getAsString());
        user.setBindMobile(m.get("bindMobile").getAsString());
        UserInfoUtils.saveUser(RuntimeEnvironment.getApplication(), user);
        return user.getMemberId();
    }

    static void logout() {
        UserInfoUtils.saveUser(RuntimeEnvironment.getApplication(), null);
    }

    /** The main screen on the given tab, once the tab's view with the given id is there. */
    static MainActivity main(int tabId, int viewId) throws Exception {
        AppStatusTracker.getInstance().setAppStatus(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tabId).performClick();
        TestServer.waitFor(() -> main.findViewById(viewId) != null);
        return main;
    }

    /** Builds the screen the activity (or its fragment) started last, from that intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the screen to close, then hands its result to the screen that opened it. */
    static void returnTo(Activity parent, Activity child) throws Exception {
        TestServer.waitFor(child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Waits until the list has the given number of rows (-1: until it has its adapter). */
    static RecyclerView list(View root, int id, int rows) throws Exception {
        RecyclerView rv = root.findViewById(id);
        TestServer.waitFor(() -> rv.getAdapter() != null && (rows < 0 || rv.getAdapter().getItemCount() == rows));
        return rv;
    }

    static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
        return h == null ? null : h.itemView;
    }

    /** Waits until row i of the list shows the text in its view with the given id. */
    static void waitRow(RecyclerView rv, int i, int id, String expected) throws Exception {
        TestServer.waitFor(() -> rv.getAdapter() != null && row(rv, i) != null && row(rv, i).findViewById(id) != null
                && expected.equals(text(row(rv, i), id)));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types into the latest comment dialog and taps send. */
    static void send(String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_comment_dialog)).setText(text);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comment_dialog_send).performClick();
    }

    /** Taps the item of the popup menu shown last. */
    static void menu(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** Taps the confirm button of the latest alert. */
    static void sure() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_tv_sure).performClick();
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The number the badge bound to the view shows (0: none). */
    static int badge(View target) {
        return ((QBadgeView) ((ViewGroup) target.getParent()).getChildAt(1)).getBadgeNumber();
    }
}
