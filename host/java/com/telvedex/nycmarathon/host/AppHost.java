/*
 * Runs the app under Robolectric as one test, with native graphics on a 360 by 640 dp xhdpi
 * screen, and reports what ends up on screen. start builds SplashActivity and lets the main looper
 * run, so the splash starts its next activity. It then builds MainControlling from the intent the
 * splash sent. It draws the main window's decor view into a bitmap, writes it as a PNG, and prints
 * each visible, non-empty text that printTexts finds by walking the view tree.
 */
package com.telvedex.nycmarathon.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvedex.nycmarathon.activity.MainControlling;
import com.telvedex.nycmarathon.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.telvedex.nycmarathon.ServerTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host: starts it as the launcher does (SplashActivity, its fade-in ended, then the
 * activity it starts), saves a picture of the screen and prints the texts on it.
 */
@RunWith(ServerTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the looper's clock by two seconds, so delayed work the splash posted has run
        // before the started intent is read.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Built from the splash's intent, so any extras the splash put on it reach
        // MainControlling's onCreate.
        Activity main = Robolectric.buildActivity(MainControlling.class, next).setup().get();
        // Runs what setup posted, such as fragment commits and the Runnable that switchContent
        // posts, before the screen is drawn.
        ShadowLooper.idleMainLooper();

        View screen = main.getWindow().getDecorView();
        // The qualifiers give 720 by 1280 pixels at xhdpi's factor of two; setup has already laid
        // out the decor view.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("host.screenshot", "target/screen.png"));
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen saved to " + png.getAbsolutePath());
        printTexts(screen);
    }

    private static void printTexts(View view) {
        // A hidden view hides everything it holds, so its whole subtree is skipped; visible
        // children are visited depth first, in child order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
