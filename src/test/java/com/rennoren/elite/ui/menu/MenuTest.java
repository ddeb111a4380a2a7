/*
 * Checks that ActMenu's bottom bar switches the tab host and moves the enabled state, which serves
 * as the highlight, onto the chosen tab's icon and text. ActMenu keeps its tab host and tab views
 * in static fields, so the test reads them from the class after building one activity.
 */
package com.rennoren.elite.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rennoren.elite.R;
import com.rennoren.elite.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void bottomBarSwitchesTabAndHighlight() {
        ActMenu menu = Robolectric.buildActivity(ActMenu.class).setup().get();
        // Home is the current tab on start.
        assertEquals(ActMenu.TABHOME, ActMenu.tabHost.getCurrentTabTag());
        assertTrue(ActMenu.ivHome.isEnabled());

        TestSupport.click(menu, R.id.lv_tab_course);
        assertEquals(ActMenu.TABCOURSE, ActMenu.tabHost.getCurrentTabTag());
        assertTrue(ActMenu.ivCourse.isEnabled() && ActMenu.tvCourse.isEnabled());
        assertFalse(ActMenu.ivHome.isEnabled() || ActMenu.tvHome.isEnabled());

        TestSupport.click(menu, R.id.lv_tab_mine);
        assertEquals(ActMenu.TABMINE, ActMenu.tabHost.getCurrentTabTag());
        assertTrue(ActMenu.tvMine.isEnabled());
        assertFalse(ActMenu.tvCourse.isEnabled() || ActMenu.tvMessage.isEnabled());

        TestSupport.click(menu, R.id.lv_tab_msg);
        // Passing through the message tab and back to home leaves only home highlighted.
        TestSupport.click(menu, R.id.lv_tab_home);
        assertEquals(ActMenu.TABHOME, ActMenu.tabHost.getCurrentTabTag());
        assertTrue(ActMenu.ivHome.isEnabled());
        assertFalse(ActMenu.ivMessage.isEnabled());
    }
}
