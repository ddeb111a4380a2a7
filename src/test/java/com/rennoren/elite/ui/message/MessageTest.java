/*
 * Checks the question list (ActMessage) and the publish form (ActMessageSend) against the local
 * test server. The list shows question types in a top strip and a right-hand drawer, and tapping a
 * type, pulling, or getting the form's result drives its WebView through javascript: URLs; the
 * form loads the same types and posts the question. Expected counts come straight from the server
 * through count, so assertions hold whatever the server already stores. openList waits until the
 * strip and count line are ready, and pull simulates a finger drag.
 */
package com.rennoren.elite.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.rennoren.elite.R;
import com.rennoren.elite.TestSupport;
import com.rennoren.elite.common.application.GlobalVars;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** ActMessage and ActMessageSend. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Test
    public void typesFillStripAndDrawerAndTapsLoadThatType() throws Exception {
        ActMessage act = openList();
        // The strip starts with the first three types; the drawer lists five, ticked and showing a
        // box only for those three.
        assertEquals(Arrays.asList("职场技能", "编程开发", "面试求职"), texts(strip(act)));
        // count("") is the total over all types.
        assertEquals("共" + count("") + "条提问", text(act, R.id.tv_reply_num));
        ListView drawer = act.findViewById(R.id.right_drawer_list);
        assertEquals(5, drawer.getChildCount());
        for (int i = 0; i < 5; i++) {
            CheckBox box = drawer.getChildAt(i).findViewById(R.id.cb_msg_right);
            assertEquals(i < 3, box.isChecked());
            assertEquals(i < 3, box.getVisibility() == View.VISIBLE);
        }

        // The strip's third entry has type id '3'; tapping it reloads page 1 of that type and the
        // count line follows with that type's server count.
        strip(act).performItemClick(strip(act).getChildAt(2), 2, 2);
        assertEquals("javascript:loadData(1,'3','true')", TestSupport.lastUrl(TestSupport.webView(act)));
        TestSupport.waitFor(() -> text(act, R.id.tv_reply_num).equals("共" + count("3") + "条提问"));

        // tv_message_all reloads page 1 with an empty type id, back to the total.
        TestSupport.click(act, R.id.tv_message_all);
        assertEquals("javascript:loadData(1,'','true')", TestSupport.lastUrl(TestSupport.webView(act)));
        TestSupport.waitFor(() -> text(act, R.id.tv_reply_num).equals("共" + count("") + "条提问"));

        // drawer ticks: a fourth type joins the strip, the first leaves it
        drawer.performItemClick(drawer.getChildAt(3), 3, 3);
        drawer.performItemClick(drawer.getChildAt(0), 0, 0);
        // Drawer changes reach the strip through posted work, so the main looper is idled before
        // the strip is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("编程开发", "面试求职", "考研留学"), texts(strip(act)));
        // a ticked type after the third shows its tick; an unticked one stays without a box
        CheckBox fourth = drawer.getChildAt(3).findViewById(R.id.cb_msg_right);
        assertTrue(fourth.isChecked() && fourth.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, drawer.getChildAt(4).findViewById(R.id.cb_msg_right).getVisibility());

        // publishing preselects the type shown, not the type at the strip's position
        strip(act).performItemClick(strip(act).getChildAt(2), 2, 2);
        TestSupport.click(act, R.id.iv_publish);
        // The form is built from the intent the list started for result, so it gets the list's
        // extras.
        ActMessageSend send = Robolectric.buildActivity(ActMessageSend.class, shadowOf(act).getNextStartedActivityForResult().intent).setup().get();
        TestSupport.waitFor(() -> text(send, R.id.tvType).equals("考研留学"));
    }

    @Test
    public void pullDownReloadsAndPullUpLoadsTheNextPage() throws Exception {
        ActMessage act = openList();
        View frame = act.findViewById(R.id.refresh_message);
        // A 400 px downward drag; the second of idling lets the refresh animation finish before
        // the reload URL is checked.
        pull(frame, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Pull-down always asks for page 1.
        assertEquals("javascript:getData(1)", TestSupport.lastUrl(TestSupport.webView(act)));

        // the page leaves its next page in "pageNum"
        TestSupport.exec(act, "PagePlugin", "setPageParams", "pageNum", "{\"method\":\"getData\",\"value\":\"2\"}");
        // Pull-up calls the method named in pageNum with its value, here getData(2).
        pull(frame, -400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("javascript:getData(2)", TestSupport.lastUrl(TestSupport.webView(act)));

        // A pageNum value of 1 on pull-up means no next page: the toast shows and nothing new
        // loads, so lastUrl stays getData(2).
        TestSupport.exec(act, "PagePlugin", "setPageParams", "pageNum", "{\"method\":\"getData\",\"value\":\"1\"}");
        pull(frame, -400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:getData(2)", TestSupport.lastUrl(TestSupport.webView(act)));
    }

    @Test
    public void publishFromTheListStoresUnderTheShownTypeAndRefreshesTheList() throws Exception {
        // Publishing needs a logged-in user, which TestSupport.login provides.
        TestSupport.login("13900000031");
        ActMessage act = openList();
        strip(act).performItemClick(strip(act).getChildAt(1), 1, 1);
        // The strip's second entry is type "2"; its count is read before publishing so the +1
        // check is exact.
        int before = count("2");
        TestSupport.click(act, R.id.iv_publish);
        ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(ActMessageSend.class.getName(), started.intent.getComponent().getClassName());

        ActMessageSend send = Robolectric.buildActivity(ActMessageSend.class, started.intent).setup().get();
        TestSupport.waitFor(() -> text(send, R.id.tvType).equals("编程开发"));
        TestSupport.type(send, R.id.edt_msg_titel, "如何准备群面");
        TestSupport.type(send, R.id.edt_msg_content, "下周有群面，求经验");
        TestSupport.click(send, R.id.tv_right_title);
        TestSupport.waitFor(send::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        assertEquals(before + 1, count("2"));

        // Handing the form's result back to the list makes it refresh its count and, after the
        // animation, reload page 1.
        shadowOf(act).receiveResult(started.intent, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        TestSupport.waitFor(() -> text(act, R.id.tv_reply_num).equals("共" + (before + 1) + "条提问"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("javascript:getData(1)", TestSupport.lastUrl(TestSupport.webView(act)));
    }

    @Test
    public void sendFormTakesTheDrawerChoiceAndRefusesIncompleteOrLoggedOut() throws Exception {
        TestSupport.startServer();
        // Built without an intent, the form defaults to the first type.
        ActMessageSend send = Robolectric.buildActivity(ActMessageSend.class).setup().get();
        TestSupport.waitFor(() -> text(send, R.id.tvType).equals("职场技能"));
        TestSupport.click(send, R.id.ll_msg_type);
        ListView types = send.findViewById(R.id.msg_send_list);
        // The fifth entry of the form's type list becomes the chosen type.
        types.performItemClick(types.getChildAt(4), 4, 4);
        assertEquals("生活杂谈", text(send, R.id.tvType));

        TestSupport.type(send, R.id.edt_msg_titel, "周末去哪");
        // With the content empty the form refuses with a toast and stays open.
        TestSupport.click(send, R.id.tv_right_title);
        assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());

        // nobody is logged in: the server refuses and says why, and the form stays filled
        int before = count("5");
        TestSupport.type(send, R.id.edt_msg_content, "求推荐");
        TestSupport.click(send, R.id.tv_right_title);
        TestSupport.waitFor(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(send.isFinishing());
        assertEquals("求推荐", text(send, R.id.edt_msg_content));
        // The server count is unchanged, so the refused post stored nothing.
        assertEquals(before, count("5"));

        TestSupport.login("13900000032");
        ActMessageSend again = Robolectric.buildActivity(ActMessageSend.class).setup().get();
        TestSupport.waitFor(() -> text(again, R.id.tvType).equals("职场技能"));
        ListView list = again.findViewById(R.id.msg_send_list);
        list.performItemClick(list.getChildAt(4), 4, 4);
        TestSupport.type(again, R.id.edt_msg_titel, "周末去哪");
        TestSupport.type(again, R.id.edt_msg_content, "求推荐");
        TestSupport.click(again, R.id.tv_right_title);
        TestSupport.waitFor(again::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, count("5"));
    }

    @Test
    public void networkFailureToasts() throws Exception {
        TestSupport.startServer();
        // Starting and then stopping leaves the server down for both screens' first requests;
        // finally restarts it.
        TestSupport.stopServer();
        try {
            Robolectric.buildActivity(ActMessage.class).setup();
            TestSupport.waitFor(() -> "请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
            ActMessageSend send = Robolectric.buildActivity(ActMessageSend.class).setup().get();
            TestSupport.waitFor(() -> "请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
            // with no types to publish under, publishing says so
            TestSupport.type(send, R.id.edt_msg_titel, "周末去哪");
            TestSupport.type(send, R.id.edt_msg_content, "求推荐");
            TestSupport.click(send, R.id.tv_right_title);
            // With no types loaded the form refuses with "获取分类失败" and stays open.
            assertEquals("获取分类失败", ShadowToast.getTextOfLatestToast());
            assertFalse(send.isFinishing());
        } finally {
            TestSupport.startServer();
        }
    }

    private static ActMessage openList() throws Exception {
        TestSupport.startServer();
        ActMessage act = Robolectric.buildActivity(ActMessage.class).setup().get();
        // Ready means three strip entries and a count line starting with "共".
        TestSupport.waitFor(() -> strip(act).getChildCount() == 3 && text(act, R.id.tv_reply_num).startsWith("共"));
        return act;
    }

    private static AdapterView<?> strip(Activity act) {
        return act.findViewById(R.id.hlist_msg_top);
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) texts.add(((TextView) group.getChildAt(i)).getText().toString());
        return texts;
    }

    /** A finger drag of dy pixels (down when positive) over the view. */
    private static void pull(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        // Downward drags start at y 10 and upward ones at y 500, and the finger moves in two
        // halves over 30 ms: dy 400 goes 10 → 210 → 410, dy -400 goes 500 → 300 → 100.
        int y = dy > 0 ? 10 : 500;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }

    /** The server's question count for a type ("" all), read straight from the server. */
    private static int count(String typeId) {
        // Reads the whole body (the \A delimiter matches only at input start) and takes
        // data.totalCount; any failure becomes an AssertionError so the calling test fails at that
        // call.
        try (InputStream in = new URL(GlobalVars.getAppServerUrl() + "/rest/question.do?method=querySize&typeId=" + typeId).openStream()) {
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return new JSONObject(body).getJSONObject("data").getInt("totalCount");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
