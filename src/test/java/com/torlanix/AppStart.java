package com.torlanix;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlanix.stub.ShopBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric against the backend replacement (not part of the test suite; see README):
 * NyApp from the manifest, then the launcher, or DeepLinkActivity with the link in -Dstart.link, following every
 * activity the app starts until it settles; prints the last screen's visible texts and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static ShopBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = ShopBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String link = System.getProperty("start.link");
        // An absent or empty link starts the launcher.
        Intent intent = link == null || link.isEmpty()
                ? new Intent(app, WelcomePageActivity.class)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, DeepLinkActivity.class);
        Activity activity = run(intent);
        // Each activity the last one started is run in turn. The screen reported is the last one
        // started.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            activity = run(next);
        }
        System.out.println("Screen: " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        for (String text : texts) {
            System.out.println("  " + text);
        }
        View root = activity.getWindow().getDecorView();
        // At least 1×1, because createBitmap rejects a zero width or height, as an unlaid-out view
        // has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory the test runs in.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** Starts the activity of the intent and lets the app's main thread and its network calls run until they settle. */
    private static Activity run(Intent intent) throws Exception {
        // The intent must name its component; an implicit intent fails here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume to visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        AppRun.settle();
        return activity;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not shown, or has a hidden ancestor, is skipped together with its
        // children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
