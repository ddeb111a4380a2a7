package com.rennoren.elite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.rennoren.elite.common.application.GlobalVars;
import com.rennoren.elite.ui.login.ActLogin;

import java.io.IOException;
import java.net.BindException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.apache.cordova.AndroidWebView;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.robolectric.Robolectric;

import server.StubServer;

/** Shared by the tests: the server stand-in, waiting for the main thread, plugin calls as a page makes them. */
public class TestSupport {
    static StubServer server;
    /** The last SMS text the server stand-in logged. */
    static volatile String lastSms;

    /** Held here: the logging framework keeps loggers only weakly, and the server logs to this one. */
    static final Logger SERVER_LOG = Logger.getLogger("StubServer");

    static {
        SERVER_LOG.addHandler(new Handler() {
            @Override public void publish(LogRecord record) { if (record.getMessage().startsWith("SMS")) lastSms = record.getMessage(); }
            @Override public void flush() { }
            @Override public void close() { }
        });
    }

    /** Starts the server stand-in on the app's address setting, once for all tests. */
    public static void startServer() throws IOException {
        try {
            if (server == null) server = StubServer.start(Uri.parse(GlobalVars.getAppServerUrl()).getPort());
        } catch (BindException alreadyUp) {
            // another Robolectric sandbox of this run started it
        }
    }

    /** Takes the server stand-in down, so that requests fail; startServer brings it back with its seed data. */
    public static void stopServer() {
        server.stop();
        server = null;
    }

    /** Runs the main looper until the condition holds (server answers arrive from other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger over the view by dy pixels (down when positive) and lets go. */
    public static void pull(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 200 + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, 200 + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in through the login screen with the code the server sent; returns the screen. */
    public static ActLogin login(String mobile) throws Exception {
        startServer();
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        type(login, R.id.et_login_phonenum, mobile);
        lastSms = null;
        click(login, R.id.btn_login_obtain);
        waitFor(() -> lastSms != null);
        type(login, R.id.et_login_code, lastSms.substring(lastSms.length() - 6));
        click(login, R.id.btn_login_login);
        waitFor(login::isFinishing);
        return login;
    }

    public static AndroidWebView webView(Activity activity) {
        return (AndroidWebView) activity.findViewById(R.id.webview);
    }

    public static String lastUrl(View webView) {
        return shadowOf((android.webkit.WebView) webView).getLastLoadedUrl();
    }

    /**
     * Calls a plugin action as a page does, on the plugin Cordova created for the activity's web view and on a
     * looper thread of its own, as the web view's JavaScript bridge does, not the UI thread; then lets the UI
     * thread run what the plugin posted.
     */
    public static Answer exec(Activity activity, String service, String action, Object... args) throws Exception {
        Answer answer = new Answer();
        CordovaPlugin plugin = webView(activity).getCordovaWebView().getPluginManager().getPlugin(service);
        FutureTask<Boolean> bridge = new FutureTask<>(() -> plugin.execute(action, new JSONArray(args), answer));
        HandlerThread thread = new HandlerThread("JavaBridge");
        thread.start();
        new android.os.Handler(thread.getLooper()).post(bridge);
        try {
            bridge.get();
        } catch (ExecutionException e) {
            throw (Exception) e.getCause();
        } finally {
            thread.quitSafely();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    /** The plugin's answer to the page. */
    public static class Answer extends CallbackContext {
        public volatile PluginResult result;

        Answer() {
            super("test", null);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            result = pluginResult;
        }

        public String message() {
            return result == null ? null : result.getMessage();
        }
    }
}
