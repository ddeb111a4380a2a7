/*
 * Opens ActCourse before each test and checks its course screen. Header tabs must track both taps
 * and pager swipes, and search opens ActSearch with type class. Each list fragment loads its own
 * bundled page. Pulling its refresh frame down or up turns into javascript calls on that page,
 * driven by JsonDataSet's shared pageNum parameter. The fragment helper finds a shown fragment by
 * class or fails the test.
 */
package com.rennoren.elite.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.rennoren.elite.R;
import com.rennoren.elite.TestSupport;
import com.rennoren.elite.modle.JsonDataSet;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CourseTest {
    private ActCourse course;
    private ViewPager pager;

    /**
     * A new screen per test, so header states and pager position start fresh each time.
     */
    @Before
    public void openCourses() {
        course = Robolectric.buildActivity(ActCourse.class).setup().get();
        pager = (ViewPager) course.findViewById(R.id.vp_course);
    }

    @Test
    public void headersFollowTapsAndSwipesAndSearchIsForClasses() {
        // Tapping a header moves the pager to that page. Only that header's views stay enabled,
        // and enabled marks the selected header.
        TestSupport.click(course, R.id.ll_new_course);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(course.findViewById(R.id.tv_new_course).isEnabled());
        assertFalse(course.findViewById(R.id.tv_all_course).isEnabled() || course.findViewById(R.id.img_all_course).isEnabled());

        // A direct pager change must move the highlight too, here to the hot class header at index
        // 2.
        pager.setCurrentItem(2);
        assertTrue(course.findViewById(R.id.tv_hot_class).isEnabled() && course.findViewById(R.id.img_hot_class).isEnabled());
        assertFalse(course.findViewById(R.id.tv_new_course).isEnabled());

        TestSupport.click(course, R.id.ll_course_search);
        Intent search = shadowOf(course).getNextStartedActivity();
        assertEquals(ActSearch.class.getName(), search.getComponent().getClassName());
        assertEquals("class", search.getStringExtra("searchType"));
    }

    @Test
    public void listsLoadTheirPagesRefreshAndLoadMore() {
        Fragment all = fragment(FraAll.class);
        View web = all.getView().findViewById(R.id.webview);
        View frame = all.getView().findViewById(R.id.refresh_fraall);
        assertEquals("file:///android_asset/www/classList/classList.html", TestSupport.lastUrl(web));
        assertEquals("file:///android_asset/www/classList/classListNew.html",
                TestSupport.lastUrl(fragment(FraNew.class).getView().findViewById(R.id.webview)));
        // After both lists load, the shared VideoType parameter is expected to read newCourse.
        assertEquals("newCourse", JsonDataSet.getParamsForPagePlugin().get("VideoType"));

        // A 400-pixel pull down counts as a refresh. After 500 ms of looper time, page 1 is
        // requested again through getData(1).
        TestSupport.pull(frame, 400);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("javascript:getData(1)", TestSupport.lastUrl(web));

        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // pageNum carries the method name and the page value. A pull up is expected to call that
        // method with the value, giving getData(3).
        JsonDataSet.getParamsForPagePlugin().put("pageNum", "{\"method\":\"getData\",\"value\":\"3\"}");
        TestSupport.pull(frame, -400);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("javascript:getData(3)", TestSupport.lastUrl(web));

        // With value "1", loading more is refused with a toast and nothing new is loaded, so the
        // last call stays getData(3).
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        JsonDataSet.getParamsForPagePlugin().put("pageNum", "{\"method\":\"getData\",\"value\":\"1\"}");
        TestSupport.pull(frame, -400);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:getData(3)", TestSupport.lastUrl(web));
    }

    /**
     * Searches the fragments the manager holds. An AssertionError naming the class fails the test
     * when no match is shown.
     */
    private Fragment fragment(Class<? extends Fragment> type) {
        for (Fragment fragment : course.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment;
        }
        throw new AssertionError(type + " not shown");
    }
}
