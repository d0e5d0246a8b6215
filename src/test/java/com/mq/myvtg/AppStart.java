/*
 * Renders the app's first screen off the device and records it. GatewayRule brings up a
 * GatewayServer, and StartTest.start follows ActivityFirst into ActivityMain. The looper is then
 * run so answers and layout settle. The decor view is laid out at 480 by 854 pixels, its visible
 * texts are gathered by collect, and a PNG and a text listing are written under target.
 */
package com.mq.myvtg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mq.myvtg.activity.ActivityMain;
import com.mq.myvtg.activity.StartTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (build/start.sh): starts the gateway stand-in, launches ActivityFirst, prints
 * the texts ActivityMain shows and writes target/start-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Rule
    public GatewayRule gateway = new GatewayRule();

    @Test
    public void start() throws Exception {
        ActivityMain main = StartTest.start();
        // Each waitFor with an always-true condition idles the main looper for 10 ms of its clock
        // and returns at once, so 50 rounds move the clock about 500 ms.
        for (int i = 0; i < 50; i++) {
            GatewayRule.waitFor(() -> true);
        }
        View root = main.getWindow().getDecorView();
        // EXACTLY fixes the view's size to the bitmap's 480 by 854, so the drawing fills the
        // bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(854, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 854);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        Bitmap bitmap = Bitmap.createBitmap(480, 854, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter("target/start-screen.txt", "UTF-8")) {
            // getCurrentTab counts from zero, so the first tab prints as tab 1.
            out.println("ActivityMain, tab " + (main.getTabHost().getCurrentTab() + 1) + " shows:");
            for (String text : texts) {
                out.println("  " + text);
            }
            out.println("Screenshot: target/start-screen.png");
        }
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view is skipped with its whole subtree, so texts under a hidden
        // parent never reach the listing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
