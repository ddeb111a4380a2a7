/*
 * Robolectric tests that drive the profile tab (ActMine), the login screen, the avatar change and
 * the settings screen against the server that TestSupport runs, checking views, toasts, the
 * intents each click starts, the stored "islogin" preference and the per-user database file. Most
 * tests log in through TestSupport.login or start the server first, then build a real activity
 * with setup() and click its views. State lives outside each activity and carries from test to
 * test: the current user in CurrentUserManager, the preferences, DBHelper's instance and the
 * ImageLoader singleton. For that reason some tests close the database or init the loader before
 * relying on them. The private helpers at the end wrap the repeated steps: logging in and waiting
 * for ActMine to fill, confirming the logout dialog, catching the started intent and querying the
 * server directly with a session cookie.
 */
package com.rennoren.elite.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rennoren.elite.R;
import com.rennoren.elite.TestSupport;
import com.rennoren.elite.common.application.GlobalVars;
import com.rennoren.elite.common.db.DBHelper;
import com.rennoren.elite.common.user.CurrentUserManager;
import com.rennoren.elite.common.utils.SharedPre;
import com.rennoren.elite.ui.detail.ActVideoDeail;
import com.rennoren.elite.ui.login.ActLogin;
import com.rennoren.elite.ui.setting.ActHeader;
import com.rennoren.elite.ui.setting.ActSetting;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.time.Duration;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** ActMine, ActLogin, the avatar, and ActSetting with what it opens. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Base of the bundled web pages; each page opened from a row is checked as this prefix plus
     * the page's relative path, e.g. PAGES + "myClass/myClass.html".
     */
    private static final String PAGES = "file:///android_asset/www/";

    @Test
    public void loggedOutShowsLoginPanelAndGatesEntries() throws Exception {
        TestSupport.startServer();
        // Nobody is logged in here, so ActMine must show the login panel and hide the user data
        // block.
        ActMine mine = Robolectric.buildActivity(ActMine.class).setup().get();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_goto_login).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.rl_mydata).getVisibility());
        // Each of these four rows must refuse with the login prompt and start nothing; the toast
        // is reset first, so a null or stale toast cannot pass for this row's prompt.
        for (int id : new int[] {R.id.ll_mine_buy, R.id.ll_mine_recruit, R.id.ll_mine_question, R.id.ll_mine_person}) {
            ShadowToast.reset();
            TestSupport.click(mine, id);
            assertEquals("请登录账号后再进入", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(mine).getNextStartedActivity());
        }
        // Only the login button and the settings row stay usable while logged out.
        assertEquals(ActLogin.class.getName(), opened(mine, R.id.btn_mine_per_login).getComponent().getClassName());
        assertEquals(ActSetting.class.getName(), opened(mine, R.id.ll_mine_setting).getComponent().getClassName());
    }

    @Test
    public void loggedInShowsUserAndLevelAndOpensEntries() throws Exception {
        // a new user has no name: the mobile shows, at the bottom of the first level
        ActMine mine = loggedInMine("13900000041");
        assertEquals("13900000041", text(mine, R.id.tv_mine_name));
        assertEquals(View.GONE, mine.findViewById(R.id.rl_goto_login).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_mydata).getVisibility());
        // A new user is at the first level, so the next level reads 学徒 and the bar sits at 0.
        assertEquals("新手", text(mine, R.id.tv_mine_type));
        assertEquals("学徒", text(mine, R.id.tv_level_after));
        assertEquals(0, ((ProgressBar) mine.findViewById(R.id.progressBar)).getProgress());

        // These three rows open ActVideoDeail with the page's full asset address in the "url"
        // extra, while the question row opens a native screen instead.
        int[] rows = {R.id.ll_mine_buy, R.id.ll_mine_recruit, R.id.ll_mine_person};
        String[] pages = {"myClass/myClass.html", "recruitment/recruitment.html", "userInfo/userInfo.html"};
        for (int i = 0; i < rows.length; i++) {
            Intent intent = opened(mine, rows[i]);
            assertEquals(ActVideoDeail.class.getName(), intent.getComponent().getClassName());
            assertEquals(PAGES + pages[i], intent.getStringExtra("url"));
        }
        assertEquals(ActMineQusetion.class.getName(), opened(mine, R.id.ll_mine_question).getComponent().getClassName());

        // a seeded user with a name and 420 points: 达人 (300) to 精英 (600), 40% along
        ActMine named = loggedInMine("13800000002");
        assertEquals("李华", text(named, R.id.tv_mine_name));
        assertEquals("达人", text(named, R.id.tv_level_befor));
        assertEquals("精英", text(named, R.id.tv_level_after));
        assertEquals("420", text(named, R.id.tv_level_top));
        ProgressBar bar = named.findViewById(R.id.progressBar);
        // (420 - 300) / (600 - 300) = 0.4, so a max of 100 expects 40; the expected value is taken
        // from the bar's own max and truncated by the cast, so it holds whatever max the layout
        // sets.
        assertEquals((int) (bar.getMax() * 0.4f), bar.getProgress());
    }

    @Test
    public void loginSendsCodeCountsDownRefusesWrongCodeAndStoresTheUser() throws Exception {
        TestSupport.startServer();
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        // With the number field empty, asking for a code only toasts a prompt.
        TestSupport.click(login, R.id.btn_login_obtain);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // Ten digits leave the send button unclickable; the eleven-digit number below makes it
        // clickable.
        TestSupport.type(login, R.id.et_login_phonenum, "1390000004");
        assertFalse(login.findViewById(R.id.btn_login_obtain).isClickable());
        TestSupport.type(login, R.id.et_login_phonenum, "13900000042");
        assertTrue(login.findViewById(R.id.btn_login_obtain).isClickable());

        TestSupport.click(login, R.id.btn_login_obtain);
        TestSupport.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Two seconds of the paused main looper are run so the countdown's posted ticks happen;
        // the button then shows 58s and stays unclickable while it counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("58s", text(login, R.id.btn_login_obtain));
        assertFalse(login.findViewById(R.id.btn_login_obtain).isClickable());

        // A code the server rejects must keep the screen open and write no login state, so
        // "islogin" still reads its default.
        TestSupport.type(login, R.id.et_login_code, "12345");
        TestSupport.click(login, R.id.btn_login_login);
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("-1", SharedPre.readPreference(login, "islogin", "-1"));

        // editing the number stops the countdown
        TestSupport.type(login, R.id.et_login_phonenum, "1390000004");
        // After the number was edited, running the looper again must not tick, and the label must
        // be back to its idle text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("发送验证码", text(login, R.id.btn_login_obtain));

        DBHelper.closeDbInstance(); // a static: an earlier test's login may have left one open
        // A full login must toast success, store "islogin" as "1", hold a non-empty session id and
        // create the database file named after the user's uid.
        TestSupport.login("13900000043");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", SharedPre.readPreference(login, "islogin", ""));
        assertTrue(CurrentUserManager.getCurrentUser().getSessionId().length() > 0);
        assertTrue(userDatabase().exists());
    }

    @Test
    public void loginToastsWhenTheServerIsDown() throws Exception {
        TestSupport.startServer();
        // The server is started and then stopped, so it is down for the requests below; the
        // finally block starts it again so the tests after this one find it up.
        TestSupport.stopServer();
        try {
            ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
            TestSupport.type(login, R.id.et_login_phonenum, "13900000044");
            TestSupport.click(login, R.id.btn_login_obtain);
            TestSupport.waitFor(() -> "发送失败，请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
            // A failed send must reset the button to a clickable resend label rather than leave it
            // counting.
            assertEquals("重新发送", text(login, R.id.btn_login_obtain));
            assertTrue(login.findViewById(R.id.btn_login_obtain).isClickable());
            TestSupport.type(login, R.id.et_login_code, "123456");
            TestSupport.click(login, R.id.btn_login_login);
            // The login request must fail the same way and keep the screen open.
            TestSupport.waitFor(() -> "登录失败，请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(login.isFinishing());
        } finally {
            TestSupport.startServer();
        }
    }

    @Test
    public void avatarFromGalleryOrCameraIsUploadedAndShownFromTheServer() throws Exception {
        ActMine mine = loggedInMine("13900000045");
        // Each choice in the avatar sheet is tried in turn; the test's photo source makes a 64 px
        // image for both.
        for (String source : new String[] {"打开相册", "拍照"}) {
            ShadowToast.reset();
            TestSupport.click(mine, R.id.iv_mine_head);
            // The sheet is a Dialog, so it is the latest dialog after the click on the avatar.
            Dialog sheet = ShadowDialog.getLatestDialog();
            // performClick returns true only if the found button has a click listener, so a dead
            // choice fails here.
            assertTrue(find(sheet.getWindow().getDecorView(), source).performClick());
            TestSupport.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
            // the 64 px photo replaces the 24 px placeholder only if its address loads
            ImageView head = mine.findViewById(R.id.iv_mine_head);
            TestSupport.waitFor(() -> head.getDrawable().getIntrinsicWidth() == 64);
        }
    }

    @Test
    public void settingsOpenPagesSiteAndShare() throws Exception {
        // Settings needs no login; each of these rows must open ActVideoDeail, and the page is
        // built to check what its WebView actually loads, not only the extra.
        ActSetting setting = Robolectric.buildActivity(ActSetting.class).setup().get();
        int[] rows = {R.id.ll_setting_test, R.id.ll_setting_object, R.id.ll_setting_elite};
        String[] pages = {"edition/edition.html", "feedback/feedback.html", "about/about.html"};
        for (int i = 0; i < rows.length; i++) {
            Intent intent = opened(setting, rows[i]);
            Activity page = Robolectric.buildActivity(ActVideoDeail.class, intent).setup().get();
            assertEquals(PAGES + pages[i], TestSupport.lastUrl(TestSupport.webView(page)));
        }

        Intent site = opened(setting, R.id.ll_setting_appheader);
        // ActHeader loads the site and shows a loading dialog, which must close once the page
        // reports it finished.
        ActHeader header = Robolectric.buildActivity(ActHeader.class, site).setup().get();
        WebView web = header.findViewById(R.id.nomal_webview);
        assertEquals("http://www.company.example/", TestSupport.lastUrl(web));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://www.company.example/");
        assertFalse(loading.isShowing());
        // A second ActHeader destroyed before its page finishes must dismiss its own loading
        // dialog too.
        ActivityController<ActHeader> left = Robolectric.buildActivity(ActHeader.class, site).setup();
        Dialog unfinished = ShadowDialog.getLatestDialog();
        left.destroy();
        assertFalse(unfinished.isShowing());

        // Cancelling the share dialog must close it without a toast or a share.
        TestSupport.click(setting, R.id.ll_setting_share);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.findViewById(R.id.btn_share_cancel).performClick());
        assertFalse(share.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        TestSupport.click(setting, R.id.ll_setting_share);
        share = ShadowDialog.getLatestDialog();
        // The share button must close the dialog, toast success and start a chooser that wraps a
        // send intent whose text ends with the download page address.
        assertTrue(share.findViewById(R.id.btn_share).performClick());
        assertFalse(share.isShowing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        Intent chooser = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(GlobalVars.getAppServerUrl() + "/download/download.html"));
    }

    @Test
    public void logoutEndsTheSessionAndClearsTheUser() throws Exception {
        TestSupport.startServer();
        // Logging out with nobody logged in still shows the confirmation, then only toasts that no
        // user is logged in.
        ActSetting loggedOut = Robolectric.buildActivity(ActSetting.class).setup().get();
        confirmLogout(loggedOut);
        assertEquals("当前未登录", ShadowToast.getTextOfLatestToast());

        TestSupport.login("13900000046");
        // The session id is kept before logging out so the server can be asked about it
        // afterwards.
        String session = CurrentUserManager.getCurrentUser().getSessionId();
        ActSetting setting = Robolectric.buildActivity(ActSetting.class).setup().get();
        confirmLogout(setting);
        TestSupport.waitFor(setting::isFinishing);
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        // After a logout "islogin" reads "3", which differs from both the logged-in "1" and the
        // default used above.
        assertEquals("3", SharedPre.readPreference(setting, "islogin", ""));
        assertNull(CurrentUserManager.getCurrentUser());
        // The old session must be refused by the server, so the logout ended it there and not only
        // on the device.
        assertTrue(ask("/rest/business/user.do?method=getUserInfo", session).contains("\"success\":false"));
        // A fresh ActMine must fall back to the login panel.
        ActMine mine = Robolectric.buildActivity(ActMine.class).setup().get();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_goto_login).getVisibility());
    }

    @Test
    public void userDatabaseOpensAtLoginAndClosesAtEitherLogout() throws Exception {
        DBHelper.closeDbInstance(); // a static: an earlier test's login may have left one open
        TestSupport.login("13900000047");
        assertTrue(userDatabase().exists());
        // the session ends at the server; a page's next request logs out through ActivityUtil
        ask("/rest/login.do?method=logout", CurrentUserManager.getCurrentUser().getSessionId());
        // A web page's request with the dead session must clear the current user and toast that
        // the login expired.
        Intent profile = new Intent().putExtra("url", PAGES + "userInfo/userInfo.html");
        Activity page = Robolectric.buildActivity(ActVideoDeail.class, profile).setup().get();
        TestSupport.exec(page, "NetworkPlugin", "post", "/rest/business/user.do?method=getUserInfo", new JSONObject());
        TestSupport.waitFor(() -> CurrentUserManager.getCurrentUser() == null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // A new login right after that forced logout must get its own database, which is how this
        // test sees the earlier one closed.
        TestSupport.login("13900000048");
        assertTrue(userDatabase().exists());

        // The same check after the settings logout, with the confirmation tapped through the
        // dialog.
        confirmLogout(Robolectric.buildActivity(ActSetting.class).setup().get());
        TestSupport.waitFor(() -> CurrentUserManager.getCurrentUser() == null);
        TestSupport.login("13900000049");
        assertTrue("the next user's database after logging out in the settings", userDatabase().exists());
    }

    /**
     * Logs in, builds ActMine and returns once the name field is filled, which happens only after
     * setup() returns, hence the wait.
     */
    private static ActMine loggedInMine(String mobile) throws Exception {
        TestSupport.login(mobile);
        // ActHome, the first tab, sets the loader up in the app
        if (!ImageLoader.getInstance().isInited()) {
            // The isInited guard keeps this to one init of the process-wide loader across every
            // test that calls this helper.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        ActMine mine = Robolectric.buildActivity(ActMine.class).setup().get();
        TestSupport.waitFor(() -> text(mine, R.id.tv_mine_name).length() > 0);
        return mine;
    }

    /**
     * Taps the logout row, checks that the confirm label sits on the negative button and clicks
     * it, then runs the main looper so the work posted by the click happens before the caller
     * asserts.
     */
    private static void confirmLogout(ActSetting setting) {
        TestSupport.click(setting, R.id.ll_setting_out);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the activity started on a click of the view. */
    private static Intent opened(Activity activity, int id) {
        // getNextStartedActivity removes the intent it returns and gives null when the click
        // started nothing, so each call sees only this click's screen.
        TestSupport.click(activity, id);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if it is not
     * in the activity's layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search by exact text: the view itself is checked before its children, Buttons
     * match because they are TextViews, and null comes back when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The file is "user_" + uid + ".db" in the app's database folder, e.g. uid 7 gives user_7.db;
     * it needs a logged-in user, since a null current user throws here.
     */
    private static File userDatabase() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getDatabasePath("user_" + CurrentUserManager.getCurrentUser().getUid() + ".db");
    }

    /** The server's answer to a request made with that session. */
    private static String ask(String path, String session) throws Exception {
        URLConnection c = new URL(GlobalVars.getAppServerUrl() + path).openConnection();
        // The session goes in as the JSESSIONID cookie so the server treats the request as that
        // user's.
        c.setRequestProperty("Cookie", "JSESSIONID=" + session);
        try (InputStream in = c.getInputStream()) {
            // The "\\A" delimiter only matches at the start of input, so next() returns the whole
            // body; an empty body makes next() throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
