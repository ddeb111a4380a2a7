/*
 * Drives the app's web-backed screens under Robolectric and checks what they load and how they
 * react to page plugins, WebView callbacks and activity results. The open helper builds an
 * activity from alternating extra key/value strings and runs it through setup. Each test then
 * reads the WebView's last loaded URL through TestSupport.lastUrl and webView, or calls a native
 * plugin the way a page would through TestSupport.exec. The WebView and chrome clients are taken
 * from Robolectric's shadow and called directly, so page start, finish, error, title, progress and
 * custom-view events are simulated without a real page.
 */
package com.rennoren.elite.ui.detail;

import static com.rennoren.elite.TestSupport.exec;
import static com.rennoren.elite.TestSupport.lastUrl;
import static com.rennoren.elite.TestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennoren.elite.R;
import com.rennoren.elite.common.web.SimpleWebActivity;
import com.rennoren.elite.ui.message.ActMessageDetail;
import com.rennoren.elite.ui.mine.ActMineBuy;
import com.rennoren.elite.ui.mine.ActMinePerson;
import com.rennoren.elite.ui.mine.ActMineQusetion;
import com.rennoren.elite.ui.setting.ActSettingFeedback;
import com.rennoren.elite.ui.setting.ActSettingTest;

import java.util.concurrent.TimeUnit;

import org.apache.cordova.AndroidWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The web screens, full-screen video, title and progress in the header. */
@RunWith(RobolectricTestRunner.class)
public class WebScreenTest {
    /**
     * Asset root that every expected page URL is built from; PAGE is the page handed to the
     * screens that take a "url" extra.
     */
    static final String WWW = "file:///android_asset/www/";
    static final String PAGE = WWW + "classDetail/classDetail.html";

    /**
     * Extras come in pairs, key then value, so their count must be even: an odd count throws
     * ArrayIndexOutOfBoundsException on extras[i + 1]. For example open(X, "url", PAGE,
     * "closeNum", "2") puts url=PAGE and closeNum=2; setup() takes the activity through create,
     * start and resume before it is returned.
     */
    static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void videoDetailLoadsClosesEarlierScreensReloadsAndGoesBack() throws Exception {
        ActVideoDeail first = open(ActVideoDeail.class, "url", PAGE);
        // An empty closeNum closes no earlier screen, as the next assert on first shows.
        ActVideoDeail second = open(ActVideoDeail.class, "url", PAGE, "closeNum", "");
        assertFalse(first.isFinishing());
        ActVideoDeail third = open(ActVideoDeail.class, "url", PAGE);
        // closeNum "2" finishes the two ActVideoDeail screens opened just before this one, third
        // and second, and leaves first and the new screen running.
        ActVideoDeail detail = open(ActVideoDeail.class, "url", PAGE, "closeNum", "2");
        assertEquals(PAGE, lastUrl(webView(detail)));
        assertTrue(third.isFinishing() && second.isFinishing());
        assertFalse(first.isFinishing() || detail.isFinishing());

        // a page opened from this one (request 102) returns: reload on OK; on another code only with isRef "true"
        ActVideoDeail page = null;
        for (String isRef : new String[] {"true", ""}) {
            page = open(ActVideoDeail.class, "url", PAGE, "isRef", isRef);
            exec(page, "PagePlugin", "showWebActivity", 1, "messagePost", "", "null", "");
            // Loading about:blank first makes a reload visible: if the result reloads the page,
            // lastUrl goes back to PAGE, otherwise it stays about:blank.
            webView(page).loadUrl("about:blank");
            // Result code 5 is neither RESULT_OK nor RESULT_CANCELED, so only isRef decides
            // whether the page reloads.
            shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), 5, null);
            assertEquals(isRef.isEmpty() ? "about:blank" : PAGE, lastUrl(webView(page)));
        }
        // After the loop page is the isRef "" screen, still showing about:blank, so reaching PAGE
        // here shows that RESULT_OK reloads even without isRef.
        exec(page, "PagePlugin", "showWebActivity", 1, "messagePost", "", "null", "");
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals(PAGE, lastUrl(webView(page)));

        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void otherWebScreensLoadTheirPages() throws Exception {
        assertEquals(PAGE, lastUrl(webView(open(ActDetailCommen.class, "url", PAGE))));
        assertEquals(PAGE, lastUrl(webView(open(ActWXChatPay.class, "url", PAGE))));
        ActMessageDetail question = open(ActMessageDetail.class);
        assertEquals(WWW + "messagePost/messagePost.html", lastUrl(webView(question)));
        assertEquals(WWW + "myClass/myClass.html", lastUrl(webView(open(ActMineBuy.class))));
        assertEquals(WWW + "questionList/questionList.html", lastUrl(webView(open(ActMineQusetion.class))));
        ActSettingTest edition = open(ActSettingTest.class);
        assertEquals(WWW + "edition/edition.html", lastUrl(webView(edition)));
        ActSettingFeedback feedback = open(ActSettingFeedback.class);
        assertEquals(WWW + "feedback/feedback.html", lastUrl(webView(feedback)));
        // Feedback's toolbar carries its own title before any page sets one.
        assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.tv_title_toolbar)).getText().toString());

        // the screens laid out with act_mine_persion take their page's title, and feedback its page's 提交
        for (Activity screen : new Activity[] {question, edition, feedback}) {
            // setNavTitle from the page replaces the text in tv_title_toolbar on each of these
            // three screens.
            exec(screen, "PagePlugin", "setNavTitle", "页面标题");
            assertEquals("页面标题", ((TextView) screen.findViewById(R.id.tv_title_toolbar)).getText().toString());
        }
        // The button JSON is an array; the entry with side "R" fills tv_right_title, and a click
        // runs its onclick as a javascript: URL in the WebView.
        exec(feedback, "ButtonPlugin", "setNavButton", "[{\"text\":\"提交\",\"picName\":\"\",\"onclick\":\"submit()\",\"side\":\"R\"}]");
        feedback.findViewById(R.id.tv_right_title).performClick();
        assertEquals("javascript:submit()", lastUrl(webView(feedback)));

        // ActMinePerson is a plain screen: its title bar's back closes it with RESULT_OK
        ActMinePerson person = open(ActMinePerson.class);
        person.findViewById(R.id.img_left).performClick();
        assertTrue(person.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(person).getResultCode());
    }

    @Test
    public void simpleWebShowsLoadingUntilThePageFinishesAnd404OnError() {
        // Without INTENT_KEY_SHOW_LOADING_ON_START the loading dialog is not shown.
        SimpleWebActivity web = open(SimpleWebActivity.class, "url", PAGE);
        assertFalse(web.getLoadingDialog().isShowing());
        web = Robolectric.buildActivity(SimpleWebActivity.class, new Intent().putExtra("url", PAGE)
                .putExtra(SimpleWebActivity.INTENT_KEY_SHOW_LOADING_ON_START, true)).setup().get();
        AndroidWebView view = webView(web);
        assertEquals(PAGE, lastUrl(view));
        assertTrue(web.getLoadingDialog().isShowing());
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, PAGE, null);
        client.onPageFinished(view, PAGE);
        // The dialog outlives onPageFinished: still showing 400 ms later but gone by 500 ms, so it
        // is dismissed more than 400 ms and at most 500 ms after the page finishes.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(web.getLoadingDialog().isShowing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(web.getLoadingDialog().isShowing());

        String bad = "http://localhost:1/none.html";
        client.onPageStarted(view, bad, null);
        // An error on a page other than the 404 page sends the WebView to WWW + "404/404.html".
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "desc", bad);
        assertEquals(WWW + "404/404.html", lastUrl(view));
        // the 404 page itself failing loads nothing more
        view.loadUrl(PAGE);
        client.onPageStarted(view, WWW + "404/404.html", null);
        client.onReceivedError(view, WebViewClient.ERROR_FILE_NOT_FOUND, "desc", WWW + "404/404.html");
        assertEquals(PAGE, lastUrl(view));

        web.findViewById(R.id.btn_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void headerShowsTitleAndProgress() {
        SimpleWebActivity web = open(SimpleWebActivity.class, "url", PAGE);
        AndroidWebView view = webView(web);
        // The chrome client feeds the header: received titles go to header_text and progress to
        // myProgressBar.
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        chrome.onReceivedTitle(view, "课程详情");
        assertEquals("课程详情", ((TextView) web.findViewById(R.id.header_text)).getText().toString());
        ProgressBar bar = (ProgressBar) web.findViewById(R.id.myProgressBar);
        chrome.onProgressChanged(view, 40);
        assertEquals(40, bar.getProgress());
        // 100 hides the bar; a later value below 100 shows it again with that progress, so a new
        // load after a finished one is still tracked.
        chrome.onProgressChanged(view, 100);
        assertEquals(View.GONE, bar.getVisibility());
        chrome.onProgressChanged(view, 10);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(10, bar.getProgress());
    }

    @Test
    public void videoGoesFullScreenAndBack() {
        ActVideoDeail detail = open(ActVideoDeail.class, "url", PAGE);
        AndroidWebView view = webView(detail);
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        ViewGroup play = (ViewGroup) detail.findViewById(R.id.ll_video_play);
        View title = detail.findViewById(R.id.ll_video_title);
        // The custom view can be any plain View; the test only checks where it is placed and what
        // gets hidden.
        View video = new View(detail);
        // hidden[0] and hidden[1] record whether the first and the second show call's callback
        // ran.
        boolean[] hidden = new boolean[2];
        // Showing a custom view puts it into ll_video_play, hides the title row and the WebView
        // and requests landscape.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertSame(video, play.getChildAt(0));
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());

        // a second video while one plays is refused
        chrome.onShowCustomView(new View(detail), () -> hidden[1] = true);
        // The refused view's callback runs at once and the view is not added, so the play area
        // keeps one child.
        assertTrue(hidden[1]);
        assertEquals(1, play.getChildCount());

        // Hiding runs the first view's callback, empties the play area and restores the title row,
        // the WebView and portrait.
        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertEquals(0, play.getChildCount());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
    }
}
