/*
 * Drives one app start under Robolectric. It builds the launcher activity and runs the main looper
 * until the splash starts another activity, then builds that activity with the same intent. It
 * prints every visible, non-empty text and saves a PNG of the window. The qualifiers fix a 360 by
 * 640 dp screen at hdpi, which is 1.5 pixels per dp.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): opens WelcomeActivity as the launcher does, lets the splash run
 * through to the activity it opens, prints the texts on that screen and writes its picture.
 * Run with: mvn -q test -Dtest=Launcher [-Dscreenshot=path.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        Intent next = null;
        // The first start scans the library on a thread of its own before the splash moves on.
        for (int i = 0; i < 200 && next == null; i++) {
            // Each try runs 500 ms of main-looper time and, if nothing was started, sleeps 50 ms
            // so the scan thread can progress. The 200 tries allow up to 100 s of looper time and
            // about 10 s of real sleep.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) Thread.sleep(50);
        }
        if (next == null) throw new AssertionError("the splash screen opened nothing");
        System.out.println("splash finished: " + splash.isFinishing() + ", opened " + next.getComponent().getClassName());
        // asSubclass throws ClassCastException if the started component is not an Activity.
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(cls, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = main.getWindow().getDecorView();
        System.out.println("---- screen texts ----");
        printTexts(root);
        // The bitmap takes its size from the decor view, so the picture covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Defaults to target/screen.png when no -Dscreenshot is given; the folder must already
        // exist for FileOutputStream to open the file.
        String out = System.getProperty("screenshot", "target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("---- screenshot: " + out + " ----");
    }

    private static void printTexts(View view) {
        // Returning here skips a hidden view's whole subtree, so texts inside a GONE or INVISIBLE
        // container are not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
