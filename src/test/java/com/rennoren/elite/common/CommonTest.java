/*
 * Checks several shared helpers under Robolectric: the StartDialog and LoadingDialog texts,
 * JSONUtil's annotation-driven mapping into Course, the resource and page address builders, the
 * per-user caches and database file, and the ActivityManager screen stack. The current user, the
 * database instance and the activity stack are static and shared across tests.
 * userCachesAndDatabase therefore closes any open database first and clears the user before it
 * ends. The user helper builds the userInfo objects that CurrentUserManager switches between.
 */
package com.rennoren.elite.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rennoren.elite.R;
import com.rennoren.elite.common.application.GlobalVars;
import com.rennoren.elite.common.base.BaseFragmentActivity;
import com.rennoren.elite.common.cache.CacheManager;
import com.rennoren.elite.common.db.DBHelper;
import com.rennoren.elite.common.dialog.LoadingDialog;
import com.rennoren.elite.common.jpush.News;
import com.rennoren.elite.common.network.UrlConstants;
import com.rennoren.elite.common.user.CacheData;
import com.rennoren.elite.common.user.CurrentUserManager;
import com.rennoren.elite.common.user.UserInfo;
import com.rennoren.elite.common.utils.UrlDictMapping;
import com.rennoren.elite.common.utils.json.JSONUtil;
import com.rennoren.elite.common.utils.json.annotation.JSONEntity;
import com.rennoren.elite.common.utils.json.annotation.JSONField;
import com.rennoren.elite.modle.userInfo;
import com.rennoren.elite.widget.StartDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Loading dialogs, JSON mapping, addresses, caches and the screen stack. */
@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    /**
     * Each mapped field exercises one JSONField option: a renamed key, a string default, an int
     * default, a nested list, a nested object and a preset list. notMapped has no annotation and
     * serves as the control.
     */
    @JSONEntity
    public static class Course {
        @JSONField(jsonKey = "course_id") public String id;
        @JSONField(defaultStringValue = "无标题") public String title;
        @JSONField public String intro;
        @JSONField(defaultIntValue = -1) public int price;
        @JSONField public boolean free;
        @JSONField public List<Course> related;
        @JSONField public List<String> tags;
        /**
         * Starts with one element, and the test expects that element to survive when the JSON has
         * no kept key. Mapping must leave a field alone when its key is absent.
         */
        @JSONField public List<String> kept = new ArrayList<>(Arrays.asList("默认"));
        @JSONField public Course parent;
        public String notMapped;
    }

    public static class Plain {
    }

    @Test
    public void loadingDialogs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog start = StartDialog.initDialog(activity, "正在提交");
        start.show();
        TextView text = (TextView) start.findViewById(R.id.app_loading_text);
        assertEquals("正在提交", text.getText().toString());
        // hideDialogText and showDialogText take no dialog argument. They are checked against
        // start, the only dialog built so far.
        StartDialog.hideDialogText();
        assertEquals(View.GONE, text.getVisibility());
        StartDialog.showDialogText();
        assertEquals(View.VISIBLE, text.getVisibility());
        // The literal text "null" is expected to fall back to the default loading text rather than
        // be shown as is.
        Dialog plain = StartDialog.initDialog(activity, "null");
        plain.show();
        assertEquals("加载中...", ((TextView) plain.findViewById(R.id.app_loading_text)).getText().toString());

        LoadingDialog loading = new LoadingDialog(activity);
        loading.show();
        // Calls setMessage after show; the second LoadingDialog calls it before show. Both orders
        // must end with the text in txt_msg.
        loading.setMessage("请稍候");
        assertEquals("请稍候", ((TextView) loading.findViewById(R.id.txt_msg)).getText().toString());
        loading.dismiss();
        assertFalse(loading.isShowing());
        // setMessage returns the dialog itself, which allows this chained construction.
        LoadingDialog early = new LoadingDialog(activity).setMessage("正在登录");
        early.show();
        assertEquals("正在登录", ((TextView) early.findViewById(R.id.txt_msg)).getText().toString());
    }

    @Test
    public void jsonMapsAnnotatedFields() throws Exception {
        // The JSON omits title, intro and kept, adds the unannotated notMapped, and gives the
        // nested related item only a course_id.
        Course c = JSONUtil.fromJSON(new JSONObject("{\"course_id\":\"c1\",\"price\":30,\"free\":true,"
                + "\"notMapped\":\"x\",\"tags\":[\"HR\",\"招聘\"],\"related\":[{\"course_id\":\"c2\"}],"
                + "\"parent\":{\"course_id\":\"c0\",\"title\":\"总论\"}}"), Course.class);
        assertEquals("c1", c.id);
        // title is absent, so its defaultStringValue applies; intro has no default and stays null.
        assertEquals("无标题", c.title);
        assertNull(c.intro);
        assertEquals(30, c.price);
        assertTrue(c.free);
        assertNull(c.notMapped);
        assertEquals("[HR, 招聘]", c.tags.toString());
        assertEquals(1, c.related.size());
        assertEquals("c2", c.related.get(0).id);
        // The nested Course also gets its defaults: price is absent there, so it becomes -1.
        // Defaults therefore apply at every nesting level.
        assertEquals(-1, c.related.get(0).price);
        assertEquals("[默认]", c.kept.toString());
        assertEquals("总论", c.parent.title);
        assertNull(c.related.get(0).parent);
        // A null JSONObject yields null instead of an exception.
        assertNull(JSONUtil.fromJSON(null, Course.class));
        try {
            JSONUtil.fromJSON(new JSONObject(), Plain.class);
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("JSONEntity"));
        }
    }

    @Test
    public void addressesOfResourcesAndPages() {
        // Taken from GlobalVars so the expected addresses don't fix a host.
        String server = GlobalVars.getAppServerUrl();
        // Three input forms are covered. A full URL passes through unchanged, and "demo:a.png"
        // maps into the assets demo_pics folder. Anything else is a resource id: "42" becomes
        // server + "/resource/client.do?method=read&resourceId=42".
        assertEquals("https://cdn/a.png", UrlConstants.getResourceUrl("https://cdn/a.png"));
        assertEquals("assets://demo_pics/a.png", UrlConstants.getResourceUrl("demo:a.png"));
        assertEquals(server + "/resource/client.do?method=read&resourceId=42", UrlConstants.getResourceUrl("42"));
        // Thumbnails follow the same three cases, with http URLs passing through too, but use
        // method=readImageThumb.
        assertEquals("http://cdn/a.png", UrlConstants.getImageThumbUrl("http://cdn/a.png"));
        assertEquals("assets://demo_pics/a.png", UrlConstants.getImageThumbUrl("demo:a.png"));
        assertEquals(server + "/resource/client.do?method=readImageThumb&resourceId=42", UrlConstants.getImageThumbUrl("42"));
        // urlMap runs backwards, from request path to constant name. LOGIN_URL's path maps to
        // "LOGIN_URL", and the payment path maps to "WX_PAY".
        assertEquals("LOGIN_URL", UrlConstants.urlMap.get(UrlConstants.LOGIN_URL));
        assertEquals("WX_PAY", UrlConstants.urlMap.get("/rest/business/order/payment.do?method=wxPay"));

        // The page name gives a lower-camel folder and file of the same name: "ClassSearchList"
        // becomes classSearchList/classSearchList.html under the asset www root.
        assertEquals("file:///android_asset/www/classSearchList/classSearchList.html",
                UrlDictMapping.getLocalHtml("ClassSearchList"));
        assertEquals("/404/404.html", UrlDictMapping.getHtmlUrl("404"));
        // An unknown page name yields null rather than a path.
        assertNull(UrlDictMapping.getHtmlUrl("nothing"));
    }

    @Test
    public void userCachesAndDatabase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DBHelper.closeDbInstance(); // a static: another test may have left one open
        // With no current user, the car is expected not to be kept, and opening the database
        // creates no user_u1.db.
        CacheData.putCurrentCar(context, new UserInfo.Car());
        assertNull(CacheData.getCurrentCar());
        DBHelper.openDbInstance();
        assertFalse(context.getDatabasePath("user_u1.db").exists());

        CurrentUserManager.setCurrentUser(user("u1"));
        assertEquals("u1", CurrentUserManager.getCurrentUser().getUid());
        CacheData.putCurrentCar(context, new UserInfo.Car());
        assertNotNull(CacheData.getCurrentCar());
        // Two puts are expected to accumulate into one list of two under USER_NEWS, not to replace
        // each other.
        CacheData.putCurrentNews(context, new News());
        CacheData.putCurrentNews(context, new News());
        assertEquals(2, ((List<?>) CacheManager.getUserCache().getCache(CacheData.USER_NEWS)).size());
        // With u1 set, opening now creates that user's database file, named user_<uid>.db.
        DBHelper.openDbInstance();
        assertTrue(context.getDatabasePath("user_u1.db").exists());

        // another user has caches of their own; the open database stays until closed
        CurrentUserManager.setCurrentUser(user("u2"));
        assertNull(CacheData.getCurrentCar());
        DBHelper.openDbInstance();
        assertFalse(context.getDatabasePath("user_u2.db").exists());
        // Only after closing and reopening does the file for u2 appear.
        DBHelper.closeDbInstance();
        DBHelper.openDbInstance();
        assertTrue(context.getDatabasePath("user_u2.db").exists());
        DBHelper.closeDbInstance();

        CurrentUserManager.setCurrentUser(user("u1"));
        CacheData.removeCurrentCar(context);
        assertNull(CacheData.getCurrentCar());
        CacheData.removeCurrentNews(context);
        // Removing news leaves no entry at all, not an empty list.
        assertNull(CacheManager.getUserCache().getCache(CacheData.USER_NEWS));
        CurrentUserManager.clearCurrentUser();
        assertNull(CurrentUserManager.getCurrentUser());

        File image = new File(context.getFilesDir(), "sun.png");
        // The file must really exist so the later exists check can show that removal deletes it.
        assertTrue(image.createNewFile());
        // An unset scenery tag is expected to give an empty path rather than null.
        assertEquals("", CacheData.getSeneryImagePath(CacheData.SENERY_TAG_SUN));
        CacheData.putSeneryImage(CacheData.SENERY_TAG_SUN, image.getPath());
        assertEquals(image.getPath(), CacheData.getSeneryImagePath(CacheData.SENERY_TAG_SUN));
        CacheData.removeSeneryImage(CacheData.SENERY_TAG_SUN);
        assertEquals("", CacheData.getSeneryImagePath(CacheData.SENERY_TAG_SUN));
        // removeSeneryImage deletes the file on disk as well as forgetting its path.
        assertFalse(image.exists());
    }

    @Test
    public void activityManagerClosesTheNewestScreens() {
        // Four screens are built in order, and each is expected to land on ActivityManager's stack
        // with screens[3] newest.
        BaseFragmentActivity[] screens = new BaseFragmentActivity[4];
        for (int i = 0; i < screens.length; i++) {
            screens[i] = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        }
        // screens[3] is finished by hand first. closeMulActivity(2) is then expected to finish
        // screens[2] and screens[1], so an already finishing screen does not count toward the two.
        screens[3].finish();
        ActivityManager.getInstance().closeMulActivity(2);
        assertTrue(screens[2].isFinishing() && screens[1].isFinishing());
        assertFalse(screens[0].isFinishing());
        // popAllActivity finishes what remains, here screens[0].
        ActivityManager.getInstance().popAllActivity();
        assertTrue(screens[0].isFinishing());
    }

    /**
     * Derives the session id from the uid, so "u1" gets "s-u1".
     */
    private static userInfo user(String uid) {
        userInfo user = new userInfo();
        user.setUid(uid);
        user.setSessionId("s-" + uid);
        return user;
    }
}
