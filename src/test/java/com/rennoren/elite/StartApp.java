/*
 * Starts the test server, then builds each activity started from the package's launch intent,
 * printing its visible text and saving a picture, until it reaches ActMenu. A screen that starts
 * nothing but has the guide button gets that button clicked so the walk can continue. Finally it
 * builds the current tab's activity, runs the main looper for three seconds, and records that
 * screen too.
 */
package com.rennoren.elite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennoren.elite.ui.menu.ActMenu;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;

/**
 * The start (mvn test -Pstart): launches the manifest's launcher in Robolectric with the server stand-in up, follows
 * each screen it opens into ActMenu and the shown tab, and writes what each screen shows, as text and as
 * target/start-N-Screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Numbers the saved pictures in order, beginning at 1.
     */
    private int shown;

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        // The walk ends at ActMenu or at a screen that starts nothing further.
        while (intent != null && !(activity instanceof ActMenu)) {
            activity = open(intent);
            show(activity);
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null && activity.findViewById(R.id.btn_guide_start) != null) {
                activity.findViewById(R.id.btn_guide_start).performClick();
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        // Robolectric starts no tab content: build the shown tab's activity, then give its data time to arrive
        ShadowTabSpec shownTab = Shadow.extract(shadowOf(ActMenu.tabHost).getCurrentTabSpec());
        activity = open(shownTab.getContentAsIntent());
        // The deadline is fixed once, and waitFor runs the main looper until it passes, which
        // stays well under waitFor's own 15 s limit.
        long end = System.currentTimeMillis() + 3000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        show(activity);
    }

    private static Activity open(Intent intent) throws Exception {
        // The intent must name an explicit component, since the class comes from its class name.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume, so its views are laid out
        // before show.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(root);
        // Sizes are at least 1 because a bitmap cannot have zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Incrementing before use names the files start-1-…, start-2-… in the order shown.
        String file = "target/start-" + (++shown) + "-" + activity.getClass().getSimpleName() + ".png";
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (picture: " + file + ")");
    }

    private static void print(View view) {
        // A hidden view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Non-empty text is printed depth-first, in the order the views appear in the tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
