/*
 * Launches StartScreen under Robolectric, idles the main looper so posted work runs, then prints
 * every visible non-empty text in its view tree and draws the whole window into a PNG. The
 * qualifiers pin a 360x640dp xhdpi screen, so the layout and the image size do not change with the
 * host machine.
 */
package com.velmevo.visitor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command: launches StartScreen in its host, Robolectric, prints the texts it
 * shows and writes target/start-screen.png. Not one of the tests (its name ends in Run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreenRun {

    @Test
    public void show() throws Exception {
        StartScreen screen = Robolectric.buildActivity(StartScreen.class).setup().get();
        // Runs what setup posted to the main looper, so texts and layout are final before they are
        // printed and drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        System.out.println("StartScreen shows:");
        print(root);
        // Sized to the laid-out decor view so the whole window fits the bitmap.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, so the run expects a target folder there.
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }

    /**
     * Depth-first walk in child order; any TextView subclass, such as a Button, is printed too,
     * while hidden or empty ones are skipped.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
