package com.norbelix.zhixun.qa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.app.Dialog;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbelix.zhixun.R;
import com.norbelix.zhixun.TestServer;
import com.norbelix.zhixun.app.AppStatusTracker;
import com.norbelix.zhixun.ui.activity.MainActivity;
import com.norbelix.zhixun.entity.LocalUserInfo;
import com.norbelix.zhixun.util.UserInfoUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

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

    /** A request to the stand-in server, as another member or client would send it; returns "data". */
    static JsonObject api(String method, String path, String json) throws Exception {
        Request.Builder b = new Request.Builder().url(System.getProperty("zhixun.baseUrl") + "zhixun-app/rest/" + path);
        if (json != null) b.method(method, RequestBody.create(MediaType.parse("application/json"), json));
        String body = HTTP.newCall(b.build()).execute().body().string();
        return new JsonParser().parse(body).getAsJsonObject();
    }

    /** A JSON body from name/value pairs. */
    static String body(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        return o.toString();
    }

    /** A write as the given member would send it; returns the id field of the record it made. */
    static String post(String path, String idField, Object... kv) throws Exception {
        JsonObject reply = api("POST", path, body(kv));
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        return idField == null ? null : reply.getAsJsonObject("data").get(idField).getAsString();
    }

    /** Logs the member in by phone and SMS code through the API and keeps the member the server returned. */
    static String login(String phone) throws Exception {
        api("GET", "member/authcodes/" + phone, null);
        JsonObject m = api("POST", "mobile/login/" + TestServer.server().lastSmsCode(phone),
                "{\"bindMobile\":\"" + phone + "\"}").getAsJsonObject("data");
        LocalUserInfo user = new LocalUserInfo();
        user.setMemberId(m.get("memberId").getAsString());
        user.setNickName(m.get("nickName").getAsString());
        user.setBindMobile(m.get("bindMobile").getAsString());
        user.setUserIcon(m.get("headImg").isJsonNull() ? null : m.get("headImg").getAsString());
        UserInfoUtils.saveUser(RuntimeEnvironment.getApplication(), user);
        return user.getMemberId();
    }

    /** The main screen on the given tab, once the tab's view with the given id is there. */
    static MainActivity main(int tabId, final int viewId) throws Exception {
        AppStatusTracker.getInstance().setAppStatus(1);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tabId).performClick();
        TestServer.waitFor(() -> main.findViewById(viewId) != null);
        return main;
    }

    /** Waits until the list has the given number of rows (or, with -1, has its adapter). */
    static RecyclerView list(View root, int id, int rows) throws Exception {
        final RecyclerView rv = root.findViewById(id);
        TestServer.waitFor(() -> rv.getAdapter() != null && (rows < 0 || rv.getAdapter().getItemCount() == rows));
        return rv;
    }

    /** Waits for the screen to close, then hands its result to the screen that opened it. */
    static void returnTo(Activity parent, Activity child) throws Exception {
        TestServer.waitFor(child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        TestServer.idleFor(10);
    }

    /** Types into the latest comment dialog and taps send. */
    static void send(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_comment_dialog)).setText(text);
        d.findViewById(R.id.tv_comment_dialog_send).performClick();
    }

    /** Taps the item of the popup menu shown last. */
    static void menu(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The number the badge bound to the view shows (0: none). */
    static int badge(View target) throws Exception {
        View badge = ((ViewGroup) target.getParent()).getChildAt(1);
        Field number = badge.getClass().getDeclaredField("mNumber");
        number.setAccessible(true);
        return number.getInt(badge);
    }

    static void logout() {
        UserInfoUtils.saveUser(RuntimeEnvironment.getApplication(), null);
    }

    /** Builds the screen the activity (or its fragment) started last, from that intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
        return h == null ? null : h.itemView;
    }

    /** Waits until row i of the list shows the text in the view with the given id. */
    static void waitRow(RecyclerView rv, int i, int id, String expected) throws Exception {
        TestServer.waitFor(() -> rv.getAdapter() != null && row(rv, i) != null && row(rv, i).findViewById(id) != null
                && expected.equals(text(row(rv, i), id)));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** All visible texts under the view, joined. */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) sb.append('[').append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
    }

    static void shot(View root, String name) throws Exception {
        if (!Boolean.getBoolean("shots")) return;
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
