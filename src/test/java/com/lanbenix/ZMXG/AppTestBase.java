package com.lanbenix.ZMXG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lanbenix.ZMXG.storage.PreferenceCache;
import com.lanbenix.ZMXG.ui.activity.WebViewActivity;
import com.lanbenix.ZMXG.utils.UrlTools;
import com.lzy.okgo.OkGo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stub.AndroidKeyStoreProvider;
import stub.Backend;

/**
 * Starts the stand-in backend on a free port for each test and points the app at it; registers the
 * stand-in for the device's Keystore, which the host lacks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String MOBILE = "13800000001";
    protected static final String PASSWORD = "sunshine2024";

    protected Backend backend;
    private HttpServer messageless;
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new AndroidKeyStoreProvider());
        backend = Backend.start(0);
        System.setProperty("server.url", backend.url());
        pointAppAt(backend.url());
        ZhongMinXinGuangApp.forgetGesturePwd = 0;
    }

    /** Ends every request and destroys every screen, so no late callback or countdown reaches the next test. */
    @After
    public void stopBackend() {
        settle();
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        started.clear();
        backend.stop();
        if (messageless != null) messageless.stop(0);
    }

    /** Sends both versions' requests to this base URL. */
    protected static void pointAppAt(String url) {
        UrlTools.MEIYU = url;
        com.lanbenix.weshop.ZMXG.utils.UrlTools.MEIYU = url;
    }

    /** Points the app at a server whose every answer is an error code without a message. */
    protected void serverAnswersWithoutAMessage() throws IOException {
        messageless = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        messageless.createContext("/", exchange -> {
            byte[] body = "{\"code\":\"9999\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        messageless.start();
        pointAppAt("http://127.0.0.1:" + messageless.getAddress().getPort() + "/");
    }

    /** How many toasts the step shows once its requests have answered. */
    protected static int toastsShownBy(Runnable step) {
        int before = ShadowToast.shownToastCount();
        step.run();
        settle();
        return ShadowToast.shownToastCount() - before;
    }

    /**
     * Sends each request of the login, forgotten-password and set-password screens (of either
     * version: they share their view ids) to a server answering without a message. Each must show
     * one toast and leave its screen open.
     */
    protected static void eachLoginAndPasswordRequestShowsAToast(Activity login, Activity back, Activity reset) {
        type(login, R.id.fragment_password_mobileET, MOBILE);
        type(login, R.id.fragment_passwordET, PASSWORD);
        assertEquals(1, toastsShownBy(() -> click(login, R.id.fragment_pwdLogin_button)));
        click(login, R.id.login_passwordRL);
        shadowOf(Looper.getMainLooper()).idle();
        type(login, R.id.fragment_quick_login_mobileET, MOBILE);
        assertEquals(1, toastsShownBy(() -> click(login, R.id.fragment_quick_login_codeTV)));
        type(login, R.id.fragment_quick_login_codeET, "123456");
        assertEquals(1, toastsShownBy(() -> click(login, R.id.fragment_quick_login_button)));
        assertFalse(login.isFinishing());

        type(back, R.id.back_password_mobileET, MOBILE);
        assertEquals(1, toastsShownBy(() -> click(back, R.id.back_password_codeTV)));
        type(back, R.id.back_password_codeET, "123456");
        type(back, R.id.back_password_pwdET, "newsunshine9");
        assertEquals(1, toastsShownBy(() -> click(back, R.id.back_password_confirm_button)));
        assertFalse(back.isFinishing());

        type(reset, R.id.password_mobileET, MOBILE);
        assertEquals(1, toastsShownBy(() -> click(reset, R.id.password_codeTV)));
        type(reset, R.id.password_codeET, "123456");
        type(reset, R.id.password_pwdET, "newsunshine9");
        assertEquals(1, toastsShownBy(() -> click(reset, R.id.password_confirm_button)));
        assertFalse(reset.isFinishing());
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** Runs the main looper until no request is queued or running. */
    protected static void settle() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitUntil(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0) settle();
    }

    protected static boolean requestSent() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A finger drag on the view from one height to another. */
    protected static void drag(View view, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int step = 1; step <= 5; step++) {
            float y = fromY + (toY - fromY) * step / 5;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, toY, 0));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        T activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return start(type, new Intent());
    }

    /** Starts the activity that `from` started last, asserting its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /** True when a shown TextView under root reads exactly this text. */
    protected static boolean showsText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    protected static boolean showsText(Activity activity, String text) {
        return showsText(activity.getWindow().getDecorView(), text);
    }

    /** The path of the page WebViewActivity loads after asking the stand-in for its type's URL. */
    protected static String pageOpenedBy(Activity from) {
        WebViewActivity web = next(from, WebViewActivity.class);
        WebView view = (WebView) web.findViewById(R.id.public_web);
        waitUntil(() -> shadowOf(view).getLastLoadedUrl() != null);
        String url = shadowOf(view).getLastLoadedUrl();
        return url.substring(url.indexOf("iloanWebService_C/") + "iloanWebService_C/".length());
    }

    /** The shown row of the list that reads this text. */
    protected static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (showsText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** A stored login, as the login screens leave it. */
    protected String loginAs(String mobile, String password) throws Exception {
        String json = post("loginApi/checkUserLogin", "userName", mobile, "passWord", password, "loginType", "0");
        String token = new JsonParser().parse(json).getAsJsonObject()
                .getAsJsonObject("result").get("token").getAsString();
        PreferenceCache.putToken(token);
        PreferenceCache.putUsername(mobile);
        PreferenceCache.putIsFirstLogin(true);
        return token;
    }

    /** Whether the stand-in accepts this password login, asked outside the app. */
    protected boolean logsIn(String mobile, String password) throws Exception {
        return post("loginApi/checkUserLogin", "userName", mobile, "passWord", password, "loginType", "0").contains("\"0000\"");
    }

    /** A request to the stand-in made outside the app. */
    protected String post(String api, String... keyValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) form.add(keyValues[i], keyValues[i + 1]);
        Request request = new Request.Builder().url(backend.url() + "iloanWebService_C/" + api).post(form.build()).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }
}
