/*
 * Checks the splash flow: the first launch writes "1" to the "isfirst" preference and opens
 * ActGuide, whose start button opens ActMenu and finishes the guide. A later launch skips the
 * guide and, after its fade, finishes the splash and opens ActMenu.
 */
package com.rennoren.elite.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rennoren.elite.R;
import com.rennoren.elite.TestSupport;
import com.rennoren.elite.common.utils.SharedPre;
import com.rennoren.elite.ui.menu.ActMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchShowsTheGuideThenTheMenu() {
        Activity splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        Intent guide = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActGuide.class.getName(), guide.getComponent().getClassName());
        // The preference is written during the first launch itself, which sends the next launch
        // past the guide.
        assertEquals("1", SharedPre.readPreference(splash, "isfirst", "-1"));

        Activity guideScreen = Robolectric.buildActivity(ActGuide.class, guide).setup().get();
        TestSupport.click(guideScreen, R.id.btn_guide_start);
        assertEquals(ActMenu.class.getName(), shadowOf(guideScreen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guideScreen.isFinishing());
    }

    @Test
    public void laterLaunchFadesInThenOpensTheMenu() throws Exception {
        // A first splash is run and its guide intent drained, so the preference is set and the
        // next splash counts as a later launch.
        Activity first = Robolectric.buildActivity(ActSplash.class).setup().get();
        shadowOf(first).getNextStartedActivity();
        Activity splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        // The splash finishes on its own after the fade, so the test polls for it instead of
        // idling a fixed time.
        TestSupport.waitFor(splash::isFinishing);
        assertEquals(ActMenu.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
