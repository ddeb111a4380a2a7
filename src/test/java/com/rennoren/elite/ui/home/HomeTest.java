/*
 * Checks the home tab against the local test server run by TestSupport: the feed filling the
 * carousel and the two lists, entries that open screens or switch tabs, the toolbar fade,
 * back-press handling and both update dialogs. Before each test ActMenu is built first, so its
 * static tabHost and tab views exist for the tab assertions, then ActHome is set up and the test
 * waits until both lists have adapters. After each test any update queued on BDAutoUpdateSDK is
 * cleared, so the store dialog appears only where a test sets one.
 */
package com.rennoren.elite.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.rennoren.elite.R;
import com.rennoren.elite.TestSupport;
import com.rennoren.elite.common.application.GlobalVars;
import com.rennoren.elite.common.utils.SharedPre;
import com.rennoren.elite.modle.JsonDataSet;
import com.rennoren.elite.ui.course.ActSearch;
import com.rennoren.elite.ui.detail.ActVideoDeail;
import com.rennoren.elite.ui.menu.ActMenu;
import com.rennoren.elite.ui.update.UpdateDialog;
import com.rennoren.elite.widget.ObservableScrollView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The home screen under test and its two lists, looked up once in openHome and shared by every
     * test.
     */
    private ActHome home;
    private ListView questions;
    private ListView recruits;

    @Before
    public void openHome() throws Exception {
        // The feed comes from the local server, so it has to be running before ActHome requests
        // its data.
        TestSupport.startServer();
        Robolectric.buildActivity(ActMenu.class).setup();
        home = Robolectric.buildActivity(ActHome.class).setup().get();
        questions = (ListView) home.findViewById(R.id.lvexperts_home);
        recruits = (ListView) home.findViewById(R.id.lvcareers_home);
        // Adapters are set only when the asynchronous feed arrives, so every list assertion
        // depends on this wait.
        TestSupport.waitFor(() -> questions.getAdapter() != null && recruits.getAdapter() != null);
    }

    @After
    public void noStoreUpdate() {
        // Clears any store update a test queued, so ActHome instances in later tests don't offer
        // it.
        BDAutoUpdateSDK.setPendingUpdate(null, null);
    }

    @Test
    public void feedFillsCarouselAndListsWhichCycleAndReloadOnPull() throws Exception {
        // The server feed yields three rows for each list.
        assertEquals(3, questions.getAdapter().getCount());
        assertEquals(3, recruits.getAdapter().getCount());
        TextView carouselTitle = (TextView) home.findViewById(R.id.tv_home_type);
        String first = carouselTitle.getText().toString();
        assertFalse(first.isEmpty());
        // The carousel advances on a timer: after 4 s the title has changed, and after 8 s more,
        // 12 s in all, it is back at the first, consistent with three courses at 4 s each.
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertNotEquals(first, carouselTitle.getText().toString());
        ShadowLooper.idleMainLooper(8000, TimeUnit.MILLISECONDS);
        assertEquals("three courses later the carousel wraps to the first", first, carouselTitle.getText().toString());

        ListAdapter before = questions.getAdapter();
        // Drags the refresh frame down 400 px, then lets the refresh animation run for a second
        // before the reload starts.
        TestSupport.pull(home.findViewById(R.id.rotate_header_web_view_frame), 400);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // A reload installs a new adapter, so a change of adapter identity is the sign that it
        // happened.
        TestSupport.waitFor(() -> questions.getAdapter() != before);
        assertEquals(3, questions.getAdapter().getCount());
    }

    @Test
    public void failedRequestShowsItsToast() throws Exception {
        // With the server down, a new ActHome's request fails with the network toast; restarting
        // it in finally keeps later tests working.
        TestSupport.stopServer();
        try {
            Robolectric.buildActivity(ActHome.class).setup();
            TestSupport.waitFor(() -> "请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
            // a failed pull-down leaves the shown rows working
            int toasts = ShadowToast.shownToastCount();
            TestSupport.pull(home.findViewById(R.id.rotate_header_web_view_frame), 400);
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
            TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
            // The rows loaded in openHome, while the server was still up, keep opening
            // ActVideoDeail after the failed refresh.
            questions.performItemClick(questions.getChildAt(0), 0, 0);
            assertEquals(ActVideoDeail.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        } finally {
            TestSupport.startServer();
        }
    }

    @Test
    public void entriesOpenTheirScreensAndTabs() {
        TestSupport.click(home, R.id.ll_home_search);
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(ActSearch.class.getName(), search.getComponent().getClassName());
        assertEquals("class", search.getStringExtra("searchType"));

        TestSupport.click(home, R.id.btn_home_more2);
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("url").endsWith("recruitmentList/recruitmentList.html"));

        // A question row opens ActVideoDeail on messagePost and stores its questionId for the page
        // plugin under "MessageDetail", in a single-quoted JSON-like string.
        questions.performItemClick(questions.getChildAt(0), 0, 0);
        Intent question = shadowOf(home).getNextStartedActivity();
        assertEquals(ActVideoDeail.class.getName(), question.getComponent().getClassName());
        assertTrue(question.getStringExtra("url").endsWith("messagePost/messagePost.html"));
        assertTrue(JsonDataSet.getParamsForPagePlugin().get("MessageDetail").matches("\\{'questionId':'.+'\\}"));

        // A recruitment row opens its detail page and stores its id under "recruitmentDetail" in
        // the same form.
        recruits.performItemClick(recruits.getChildAt(1), 1, 1);
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("url").endsWith("recruitmentListDetail/recruitmentListDetail.html"));
        assertTrue(JsonDataSet.getParamsForPagePlugin().get("recruitmentDetail").matches("\\{'id':'.+'\\}"));

        // btn_home_more1 switches the menu to the message tab and moves the enabled highlight from
        // home to message.
        TestSupport.click(home, R.id.btn_home_more1);
        assertEquals(ActMenu.TABMESSAGE, ActMenu.tabHost.getCurrentTabTag());
        assertTrue(ActMenu.ivMessage.isEnabled());
        assertFalse(ActMenu.ivHome.isEnabled());

        ViewPager carousel = (ViewPager) home.getFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content).getView().findViewById(R.id.vp_cycle);
        // Clicking a carousel page switches the menu to the course tab and highlights it.
        assertTrue(carousel.getChildAt(0).performClick());
        assertEquals(ActMenu.TABCOURSE, ActMenu.tabHost.getCurrentTabTag());
        assertTrue(ActMenu.tvCourse.isEnabled());
    }

    @Test
    public void toolbarFadesAsThePageScrolls() {
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        ObservableScrollView scroll = (ObservableScrollView) home.findViewById(R.id.scroll_home);
        // Alpha follows the scroll offset: 250 px gives 127, consistent with 250 / 500 × 255 =
        // 127.5 truncated, so the bar is fully opaque by 500 px; 800 caps at 255 and a negative
        // offset clamps to 0.
        scroll.scrollTo(0, 250);
        assertEquals(127, toolbar.getBackground().getAlpha());
        home.onScroll(800);
        assertEquals(255, toolbar.getBackground().getAlpha());
        home.onScroll(-10);
        assertEquals(0, toolbar.getBackground().getAlpha());
    }

    @Test
    public void firstBackPressOnlyWarns() {
        // onKeyDown consumes the first back press and only shows the toast, leaving the activity
        // open.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }

    @Test
    public void serverUpdateShowsItsDialog() {
        UpdateDialog dialog = null;
        // The server's update check runs as ActHome opens; the last shown UpdateDialog is the one
        // checked.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof UpdateDialog) dialog = (UpdateDialog) shown;
        }
        assertNotNull(dialog);
        // The version and a non-empty size come from the server's response, and the
        // ignore-this-version text is hidden on the server dialog.
        assertEquals("1.1.0", ((TextView) dialog.findViewById(R.id.update_new_version)).getText().toString());
        assertFalse(((TextView) dialog.findViewById(R.id.update_version_size)).getText().toString().isEmpty());
        assertEquals(View.GONE, dialog.findViewById(R.id.txt_update_ignore_current).getVisibility());

        // Update now opens the APK's URL on the app server with ACTION_VIEW, started from the
        // application context.
        dialog.findViewById(R.id.btn_update_now).performClick();
        Intent apk = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, apk.getAction());
        assertEquals(GlobalVars.getAppServerUrl() + "/apk/shenzhouyingcai.apk", apk.getDataString());
        // txt_update_ignore just dismisses the dialog.
        dialog.findViewById(R.id.txt_update_ignore).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void storeUpdateDownloadsInstallsOrIsIgnored() throws Exception {
        // The store update's download URL points at a resource on the test server, so the download
        // can complete.
        String apkUrl = GlobalVars.getAppServerUrl() + "/resource/client.do?method=read&resourceId=course1";
        BDAutoUpdateSDK.setPendingUpdate(new AppUpdateInfo(7, "萝卜邦", "7.0", 5000000L, "新功能", apkUrl, ""), null);
        ActHome again = Robolectric.buildActivity(ActHome.class).setup().get();
        // Runs the posted main-thread work so the store dialog is shown before storeDialog looks
        // for it.
        ShadowLooper.idleMainLooper();
        Dialog store = storeDialog();
        // 5000000 bytes is shown as "4M": 5000000 / 1048576 ≈ 4.77, so the size is truncated to
        // whole megabytes.
        assertEquals("4M", ((TextView) store.findViewById(R.id.update_version_size)).getText().toString());
        assertEquals("新功能", ((TextView) store.findViewById(R.id.update_version_content)).getText().toString());

        // Update now downloads the package, then starts an install with the package-archive MIME
        // type and closes the dialog.
        store.findViewById(R.id.btn_update_now).performClick();
        TestSupport.waitFor(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started != null && "application/vnd.android.package-archive".equals(started.getType());
        });
        assertFalse(store.isShowing());

        // Without ignoring, a new ActHome offers the same update again.
        Robolectric.buildActivity(ActHome.class).setup();
        ShadowLooper.idleMainLooper();
        Dialog offeredAgain = storeDialog();
        // Ignoring this version stores its version code, 7, under preference key "1".
        offeredAgain.findViewById(R.id.txt_update_ignore_current).performClick();
        assertEquals(7, SharedPre.readPreference(again, "1", -1));
        Robolectric.buildActivity(ActHome.class).setup();
        ShadowLooper.idleMainLooper();
        // Once version 7 is ignored no new store dialog is shown, so the latest one found is still
        // the earlier dialog.
        assertTrue(storeDialog() == offeredAgain);

        // a package already downloaded: the dialog installs it, or ignores its version
        String apk = new File(again.getCacheDir(), "update_8.apk").getPath();
        BDAutoUpdateSDK.setPendingUpdate(null, new AppUpdateInfoForInstall(8, "萝卜邦", "8.0", "更多", apk));
        Robolectric.buildActivity(ActHome.class).setup();
        ShadowLooper.idleMainLooper();
        Dialog install = storeDialog();
        install.findViewById(R.id.btn_update_now).performClick();
        assertEquals("file://" + apk, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // Ignoring here records 8, replacing the 7 stored before.
        install.findViewById(R.id.txt_update_ignore_current).performClick();
        assertEquals(8, SharedPre.readPreference(again, "1", -1));
    }

    /** The app store's dialog: the latest shown one that isn't the server's UpdateDialog. */
    private static Dialog storeDialog() {
        // The store layout is recognised by its update_version_size view; null comes back when no
        // such dialog has been shown.
        Dialog store = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (!(shown instanceof UpdateDialog) && shown.findViewById(R.id.update_version_size) != null) store = shown;
        }
        return store;
    }
}
