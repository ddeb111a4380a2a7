package com.rennoren.elite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.rennoren.elite.ui.login.ActSplash;
import com.rennoren.elite.ui.menu.ActMenu;
import com.rennoren.elite.ui.home.ActHome;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() throws Exception {
        server.StubServer.start(18080);
        Robolectric.buildActivity(ActSplash.class).setup();
        Robolectric.buildActivity(ActMenu.class).setup();
        Robolectric.buildActivity(ActHome.class).setup();
    }
}
