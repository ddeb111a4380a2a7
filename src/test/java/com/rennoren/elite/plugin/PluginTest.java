/*
 * Drives Cordova plugin actions through TestSupport.exec on an ActVideoDeail screen showing a
 * course detail page. It then checks the Answer's PluginResult and the screen's side effects:
 * toasts, views, started intents and result codes. Network and pay calls answer asynchronously, so
 * the tests poll with waitFor against TestSupport's local server, started with startServer and
 * given a session by login. JsonDataSet's page parameters, ActMenu's statics, the current user and
 * the server session are static and carry over between tests. Tests that stop the server therefore
 * restart it before leaving.
 */
package com.rennoren.elite.plugin;

import static com.rennoren.elite.TestSupport.exec;
import static com.rennoren.elite.TestSupport.lastUrl;
import static com.rennoren.elite.TestSupport.waitFor;
import static com.rennoren.elite.TestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rennoren.elite.R;
import com.rennoren.elite.TestSupport;
import com.rennoren.elite.TestSupport.Answer;
import com.rennoren.elite.common.pay.WXPayManger;
import com.rennoren.elite.common.user.CurrentUserManager;
import com.rennoren.elite.modle.JsonDataSet;
import com.rennoren.elite.ui.detail.ActVideoDeail;
import com.rennoren.elite.ui.detail.NativeWeb;
import com.rennoren.elite.ui.detail.WeiChatPay;
import com.rennoren.elite.ui.menu.ActMenu;
import com.rennoren.elite.ui.message.ActMessageSend;

import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;

import org.apache.cordova.PluginResult;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** ToolPlugin's video, PagePlugin, NetworkPlugin, ButtonPlugin and PayPlugin as a page calls them. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    /**
     * Asset root for the bundled pages; expected intent URLs are built from it.
     */
    static final String WWW = "file:///android_asset/www/";
    static final String PAGE = WWW + "classDetail/classDetail.html";

    /**
     * Passes the page as the url extra and runs setup, which creates, starts and resumes the
     * screen. The controller is returned so the pay test can later pause and resume it.
     */
    static ActivityController<ActVideoDeail> page() {
        return Robolectric.buildActivity(ActVideoDeail.class, new Intent().putExtra("url", PAGE)).setup();
    }

    @Test
    public void pageParamsToastTitleAndBackground() throws Exception {
        ActVideoDeail page = page().get();
        // A key with a value answers "true"; an empty key answers "false" and stores nothing.
        assertEquals("true", exec(page, "PagePlugin", "setPageParams", "k1", "v1").result.getStrMessage());
        assertEquals("false", exec(page, "PagePlugin", "setPageParams", "", "v").result.getStrMessage());
        // The second argument decides removal: "false" reads and keeps the value, and "true" reads
        // and removes it. After the "true" read, the next lookup of k1 answers "false".
        Answer kept = exec(page, "PagePlugin", "getPageParams", "k1", "false");
        assertEquals("v1", new JSONObject(kept.message()).getString("data"));
        Answer once = exec(page, "PagePlugin", "getPageParams", "k1", "true");
        assertEquals("true", new JSONObject(once.message()).getString("success"));
        assertEquals("false", exec(page, "PagePlugin", "getPageParams", "k1", "").result.getStrMessage());

        exec(page, "PagePlugin", "showTxtInfo", "已收藏");
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());

        // An empty title is expected to hide the back arrow img_left. A non-empty one sets the
        // toolbar text, and the arrow's click then finishes the screen.
        exec(page, "PagePlugin", "setNavTitle", "");
        assertEquals(View.GONE, page.findViewById(R.id.img_left).getVisibility());
        exec(page, "PagePlugin", "setNavTitle", "课程详情");
        assertEquals("课程详情", ((TextView) page.findViewById(R.id.tv_title_toolbar)).getText().toString());
        page.findViewById(R.id.img_left).performClick();
        assertTrue(page.isFinishing());

        // The colour string is parsed, so "#ff0000" must equal Color.RED.
        exec(page, "PagePlugin", "setWebBackgroundColor", "#ff0000");
        assertEquals(Color.RED, shadowOf(webView(page)).getBackgroundColor());
    }

    @Test
    public void pageOpensAndClosesScreens() throws Exception {
        ActVideoDeail page = page().get();
        // A first argument of 0 starts nothing. With 1 the page is opened for a result with
        // request code 102. The page name "messagePost" becomes WWW +
        // "messagePost/messagePost.html", and closeNum and isRef are passed on as extras.
        exec(page, "PagePlugin", "showWebActivity", 0, "messagePost", "", "1", "");
        assertNull(shadowOf(page).getNextStartedActivity());
        exec(page, "PagePlugin", "showWebActivity", 1, "messagePost", "", "1", "true");
        ShadowActivity.IntentForResult forResult = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(102, forResult.requestCode);
        Intent opened = forResult.intent;
        assertEquals(ActVideoDeail.class.getName(), opened.getComponent().getClassName());
        assertEquals(WWW + "messagePost/messagePost.html", opened.getStringExtra("url"));
        assertEquals("1", opened.getStringExtra("closeNum"));
        assertEquals("true", opened.getStringExtra("isRef"));
        // A closeNum of "null" is expected to turn into "0".
        exec(page, "PagePlugin", "showWebActivity", 1, "messagePost", "", "null", "");
        assertEquals("0", shadowOf(page).getNextStartedActivityForResult().intent.getStringExtra("closeNum"));
        // Empties Robolectric's queue of started intents so the next check sees only the following
        // start.
        shadowOf(page).clearNextStartedActivities();

        // The name PostMessage maps to the ActMessageSend screen.
        exec(page, "PagePlugin", "showNativeActivity", "PostMessage");
        assertEquals(ActMessageSend.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Without a SearchText page parameter, showNativeWebActivity starts nothing.
        JsonDataSet.getParamsForPagePlugin().remove("SearchText");
        exec(page, "PagePlugin", "showNativeWebActivity", "ClassSearchListController", "ClassSearchList");
        assertNull(shadowOf(page).getNextStartedActivity());
        // The parameter is single-quoted JSON, and the Text value "招聘" reaches NativeWeb as the
        // searchText extra. The page name decides the url.
        JsonDataSet.getParamsForPagePlugin().put("SearchText", "{'Text':'招聘'}");
        Answer answer = exec(page, "PagePlugin", "showNativeWebActivity", "ClassSearchListController", "ClassSearchList");
        assertEquals("{\"success\":\"true\"}", answer.result.getStrMessage());
        Intent search = shadowOf(page).getNextStartedActivity();
        assertEquals(NativeWeb.class.getName(), search.getComponent().getClassName());
        assertEquals(WWW + "classSearchList/classSearchList.html", search.getStringExtra("url"));
        assertEquals("招聘", search.getStringExtra("searchText"));

        // false finishes with RESULT_CANCELED, and true with RESULT_OK. The second case needs a
        // fresh screen because the first one is already finishing.
        exec(page, "PagePlugin", "closeActivity", false);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        ActVideoDeail reloading = page().get();
        exec(reloading, "PagePlugin", "closeActivity", true);
        assertEquals(Activity.RESULT_OK, shadowOf(reloading).getResultCode());

        // LoginController: the menu shows the mine tab, highlighted alone
        Robolectric.buildActivity(ActMenu.class).setup();
        // ActMenu is set up first because the test expects LoginController to finish this screen
        // and switch ActMenu's static tabHost to the mine tab. Only the mine views stay enabled
        // there.
        ActVideoDeail login = page().get();
        exec(login, "PagePlugin", "showNativeActivity", "LoginController");
        assertTrue(login.isFinishing());
        assertEquals(ActMenu.TABMINE, ActMenu.tabHost.getCurrentTabTag());
        assertTrue(ActMenu.ivMine.isEnabled() && ActMenu.tvMine.isEnabled());
        assertFalse(ActMenu.ivHome.isEnabled() || ActMenu.tvMessage.isEnabled() || ActMenu.ivCourse.isEnabled());
    }

    @Test
    public void showLoadingShowsTheDialogAndHideLoadingClosesIt() throws Exception {
        ActVideoDeail page = page().get();
        // The dialog found through app_loading_text is StartDialog's layout, so showLoading is
        // expected to use it. hideLoading must close that same instance.
        exec(page, "PagePlugin", "showLoading", "正在加载");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals("正在加载", ((TextView) dialog.findViewById(R.id.app_loading_text)).getText().toString());
        exec(page, "PagePlugin", "hideLoading");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void videoFullScreenAndBack() throws Exception {
        TestSupport.startServer();
        ActVideoDeail page = page().get();
        // each seeded course's page gets a video that the server serves
        for (int id = 1; id <= 8; id++) {
            // Courses 1 to 8 are queried one at a time. Each answer's videoUrl must be served with
            // status 200 and type video/mp4.
            Answer course = exec(page, "NetworkPlugin", "post", "/rest/course.do?method=getCourse", new JSONObject().put("courseId", id));
            waitFor(() -> course.result != null);
            String videoUrl = new JSONObject(course.message()).getJSONObject("data").getString("videoUrl");
            HttpURLConnection video = (HttpURLConnection) new URL(videoUrl).openConnection();
            assertEquals(200, video.getResponseCode());
            assertEquals("video/mp4", video.getContentType());
        }
        View title = page.findViewById(R.id.ll_video_title);
        // Full screen is expected to force landscape, hide ll_video_title and set FLAG_FULLSCREEN.
        // Closing it restores portrait, shows the title and clears the flag.
        assertEquals("123123", exec(page, "ToolPlugin", "videoFullScreen").result.getStrMessage());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        assertEquals(View.GONE, title.getVisibility());
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        exec(page, "ToolPlugin", "videoCloseFullScreen");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(0, page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void networkPostAnswersThePageAndAnExpiredSessionLogsOut() throws Exception {
        TestSupport.login("13900000201");
        ActVideoDeail page = page().get();
        // Called without a body argument. The two requests are in flight together, and waitFor
        // waits for both answers.
        Answer mine = exec(page, "NetworkPlugin", "post", "/rest/business/user.do?method=getUserInfo");
        Answer courses = exec(page, "NetworkPlugin", "post", "/rest/course.do?method=queryCourseList",
                new JSONObject().put("pageSize", 1));
        waitFor(() -> mine.result != null && courses.result != null);
        assertEquals("13900000201", new JSONObject(mine.message()).getJSONObject("data").getString("mobile"));
        // pageSize 1 must limit the returned list to exactly one entry.
        assertEquals(1, new JSONObject(courses.message()).getJSONObject("data").getJSONArray("list").length());

        TestSupport.stopServer();
        TestSupport.startServer(); // forgets the session
        // On an unknown session, the page still receives the server's answer with errorCode
        // SESSION_TIMEOUT. The screen also shows the re-login toast and clears the current user.
        Answer expired = exec(page, "NetworkPlugin", "post", "/rest/business/user.do?method=getUserInfo");
        waitFor(() -> expired.result != null);
        assertEquals("SESSION_TIMEOUT", new JSONObject(expired.message()).getString("errorCode"));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(CurrentUserManager.getCurrentUser());

        // no answer at all: the page hears of the failure
        TestSupport.stopServer();
        // The finally block restarts the server so later tests find it running, even if an
        // assertion here fails.
        try {
            Answer failed = exec(page().get(), "NetworkPlugin", "post", "/rest/course.do?method=queryCourseList");
            waitFor(() -> failed.result != null);
            // getStatus returns an int, so the expected status is compared by its ordinal.
            assertEquals(PluginResult.Status.ERROR.ordinal(), failed.result.getStatus());
            assertEquals("请检查网络连接", failed.result.getStrMessage());
        } finally {
            TestSupport.startServer();
        }
    }

    @Test
    public void navButtonRunsThePageScript() throws Exception {
        ActVideoDeail page = page().get();
        // Three entries are sent: a right button, a left button, and a blank right entry with no
        // onclick. The right title is expected to keep the first entry's text.
        exec(page, "ButtonPlugin", "setNavButton", "[{\"text\":\"提交\",\"onclick\":\"submit()\",\"side\":\"R\"},"
                + "{\"text\":\"左\",\"onclick\":\"left()\",\"side\":\"L\"},{\"text\":\"\",\"side\":\"R\"}]");
        TextView right = (TextView) page.findViewById(R.id.tv_right_title);
        assertEquals("提交", right.getText().toString());
        assertEquals(View.VISIBLE, right.getVisibility());
        right.performClick();
        // Clicking the right title loads the onclick script as a javascript: URL into the page's
        // web view; lastUrl reads that last load.
        assertEquals("javascript:submit()", lastUrl(webView(page)));
    }

    @Test
    public void payAsksTheServerThenWeChatAndThePageHearsBack() throws Exception {
        TestSupport.startServer();
        ActivityController<ActVideoDeail> controller = page();
        ActVideoDeail page = controller.get();
        // Without a logged-in user, the answer comes back with success false.
        Answer refused = exec(page, "PayPlugin", "wxPay", "1604130001"); // not logged in
        waitFor(() -> refused.result != null);
        assertFalse(new JSONObject(refused.message()).getBoolean("success"));

        TestSupport.login("13900000202");
        // Once logged in, the flow reaches the point of opening the wallet app. That app is
        // missing, so a toast appears and the page gets no answer yet.
        Answer paying = exec(page, "PayPlugin", "wxPay", "1604130001");
        waitFor(() -> "你还没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(paying.result);
        // The page's answer only arrives after the screen pauses and resumes, carrying success
        // "false" and data "-100".
        controller.pause().resume();
        JSONObject back = new JSONObject(paying.message());
        assertEquals("false", back.getString("success"));
        assertEquals("-100", back.getString("data"));

        // WeiChatPay's test button sends the order to the server, whose answer it logs
        WeiChatPay test = Robolectric.buildActivity(WeiChatPay.class).setup().get();
        // The button's server answer is logged under the devJSON tag. The first entry must mention
        // prepayId.
        test.findViewById(R.id.btn_test_pay).performClick();
        waitFor(() -> !ShadowLog.getLogsForTag("devJSON").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("devJSON").get(0).msg.contains("prepayId"));

        // the signature: upper-case MD5 of "k=v&…&key=KEY"
        String signed = new WXPayManger(page).genAppSign(Arrays.<NameValuePair>asList(
                new BasicNameValuePair("appid", "wx1"), new BasicNameValuePair("noncestr", "n2")), "KEY");
        // The digest is recomputed over the same joined string. "%032X" with a positive BigInteger
        // gives 32 upper-case hex digits and keeps leading zeros.
        byte[] md5 = MessageDigest.getInstance("MD5").digest("appid=wx1&noncestr=n2&key=KEY".getBytes("UTF-8"));
        assertEquals(String.format("%032X", new BigInteger(1, md5)), signed);
    }
}
