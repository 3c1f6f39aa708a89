/*
 * A Robolectric test that builds CameraPanelActivity for the device id in the camera.device
 * property, default cam1. It stops early if creation already finished the activity. Otherwise it
 * brings the panel to visible and lets the main looper run for three simulated seconds. It then
 * prints every visible, non-empty TextView in the view tree and renders the decor view into a PNG.
 */
package com.tuya.smart.camera;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.camera.activity.BaseCameraActivity;
import com.tuya.smart.camera.newui.activity.CameraPanelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/** Prints the live panel's texts for -Dcamera.device, saves target/live-panel.png; says when the panel closes at once. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class LivePanelLauncher {

    @Test
    public void launch() throws Exception {
        String device = System.getProperty("camera.device", "cam1");
        ActivityController<CameraPanelActivity> panel = Robolectric.buildActivity(CameraPanelActivity.class,
                BaseCameraActivity.intent(RuntimeEnvironment.getApplication(), CameraPanelActivity.class, device)).create();
        // A panel that finishes during create cannot be drawn, so the test returns instead of
        // failing.
        if (panel.get().isFinishing()) {
            System.out.println("The live panel for " + device + " closed at once; no picture saved.");
            return;
        }
        View screen = panel.start().postCreate(null).resume().visible().get().getWindow().getDecorView();
        // 30 rounds of 100 ms looper time, each followed by a 20 ms real sleep, give 3 s of
        // simulated time for the panel's delayed posts.
        for (int i = 0; i < 30; i++, Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        print(screen);
        // Size comes from the laid-out decor view; the 360x760 dp qualifier at xhdpi makes it
        // 720x1520 px.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The target directory must already exist under the working directory, or FileOutputStream
        // throws.
        try (FileOutputStream out = new FileOutputStream("target/live-panel.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // getGlobalVisibleRect is false when a view has no area on screen, so hidden or fully
        // clipped texts are skipped.
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect()) && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // Depth-first with each parent before its children, so texts print in view-tree order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
