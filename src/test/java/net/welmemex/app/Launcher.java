/*
 * Drives the whole app screen by screen. The deque works as a stack whose top is the current
 * screen: a started activity is pushed, and one that finishes is popped. Each tap acts on the top
 * screen and advances the clock, and each step ends in show, which prints the view tree and saves
 * a picture numbered by step.
 */
package net.welmemex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README), not a test: starts the app as Android's launcher would, lets the
 * splash, consent and ad loading run, then performs the taps in -Dtaps (view id names, "home" for
 * the up arrow), printing the screen after each step and writing it to target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    /**
     * The top of the stack is the screen the next tap goes to, and push, peek and pop all work at
     * that end.
     */
    private final Deque<Activity> screens = new ArrayDeque<>();
    /**
     * Numbers the saved pictures in order, from screen-0.png upward, across every call to show.
     */
    private int step;

    @Test
    public void launch() throws Exception {
        start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("net.welmemex.app"));
        show(screens.peek());
        // With no taps property, "".trim().split gives one empty string, which the check below
        // skips.
        for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
            if (tap.isEmpty()) {
                continue;
            }
            Activity activity = screens.peek();
            System.out.println("> tap " + tap);
            if (tap.equals("home")) {
                shadowOf(activity).clickMenuItem(android.R.id.home);
            } else {
                // Turns the id name into the app's resource id, so ids are written as in the
                // layouts; an unknown name gives 0, and findViewById then finds no view.
                activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName())).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // peek leaves the intent queued, and getNextStartedActivity reads it after the
                // clock has run. A tap that opens nothing is shown at once, before the clock
                // moves, so its immediate effect on screen is captured.
                if (shadowOf(activity).peekNextStartedActivity() == null) {
                    show(activity);
                }
            }
            run(1000);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent with no component is an implicit one, such as a link, and has no screen to
            // start here, so it is only printed.
            if (next != null && next.getComponent() == null) {
                System.out.println("> opens " + next.getAction() + " " + next.getDataString());
            } else if (next != null) {
                start(next);
            } else if (activity.isFinishing()) {
                screens.pop();
            }
            show(screens.peek());
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        // The component's class name is loaded by reflection, which is why the cast to an Activity
        // type is unchecked.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        screens.push(Robolectric.buildActivity(type, intent).setup().get());
        run(1500);
    }

    /** Lets the app's clock run on, giving its background tasks real time too. */
    private static void run(long millis) throws InterruptedException {
        // Each pass moves the app's clock 100 ms and sleeps 20 ms of real time. For 1500 that
        // makes 15 passes, which is 1.5 s on the app's clock and about 0.3 s of real time.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Runs whatever became due in the last pass or was posted from another thread during the
        // final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(Activity activity) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName() + ": "
                + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        View root = activity.findViewById(android.R.id.content);
        print(root);
        View decor = activity.getWindow().getDecorView();
        // The window's decor view is drawn, so the action bar appears in the picture as well.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        String file = "target/screen-" + step++ + ".png";
        // FileOutputStream does not create folders, so the target folder must already exist in the
        // working directory.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (" + file + ")");
    }

    private static void print(View view) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getBackground() instanceof ColorDrawable) {
            // The colour is printed as eight hex digits in ARGB order, so opaque green prints as
            // #FF00FF00.
            System.out.printf("   [background #%08X]%n", ((ColorDrawable) view.getBackground()).getColor());
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
