/*
 * Runs the whole app in Robolectric as one test. A local report server receives its posts, the
 * startup provider and the main activity start it, and the main looper's clock moves in 50 ms
 * steps up to 35 s. Each time the navigation destination changes, the screen's visible texts are
 * printed and a PNG of it is saved. One last capture follows the loop, then the number of posts
 * received.
 */
package com.fenvivex.free.android;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.startup.InitializationProvider;
import app.common.CommonKt;
import com.fenvivex.free.android.main.activity.MainActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import report.ReportServer;

/**
 * The start command (README): boots the app in Robolectric from its own start, as Android would,
 * with the report server stand-in on loopback, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        try (ReportServer server = new ReportServer()) {
            // Set before the app starts, so its requests go to this server's URL.
            System.setProperty(CommonKt.BASE_URL_PROPERTY, server.url());
            // Runs the androidx startup initializers as the manifest provider would at process
            // start, before the activity exists.
            Robolectric.setupContentProvider(InitializationProvider.class);
            ShadowChoreographer.setPaused(true); // a frame per 50 ms of the clock, as on a device
            try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
                MainActivity activity = controller.get();
                // The destination's resource entry name serves as the screen's name in prints and
                // file names.
                NavController nav = Navigation.findNavController(activity, R.id.nav_power);
                String shown = null;
                // the loading screen spins (at most 30 s) and leads to the VPN screen
                for (long ms = 0; ms <= 35_000; ms += 50) {
                    String screen = activity.getResources().getResourceEntryName(nav.getCurrentDestination().getId());
                    // shown starts as null, so the first screen always prints; a screen that stays
                    // put is captured only once.
                    if (!screen.equals(shown)) {
                        shown = screen;
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // let it lay out
                        print(activity.getWindow().getDecorView(), screen);
                    }
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                }
                print(activity.getWindow().getDecorView(), shown + "-settled"); // with its native ad bound
                // The count is printed, not asserted, so the run passes however many reports
                // arrive.
                System.out.println("reports received by the report server: " + server.posts.size());
            }
        }
    }

    private static void print(View root, String screen) throws Exception {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("screen " + screen + ":" + texts);
        // Needs a laid-out root, since createBitmap rejects a zero width or height; hence the 500
        // ms idle before each print.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start/" + screen + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  screenshot " + out.getPath());
    }

    private static void collect(View view, StringBuilder texts) {
        // An invisible or fully off-screen view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) return;
        // Non-empty texts are listed in depth-first order, each on its own indented line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
