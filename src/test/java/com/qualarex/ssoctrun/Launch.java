package com.qualarex.ssoctrun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualarex.ssoctrun.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (mvn -q test -Dtest=Launch): starts the backend stand-in with its data file, sends the app's HTTP to
 * it, opens the manifest's launcher activity and prints each screen it reaches (name and visible texts), following
 * the activities it starts for a few steps. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    private static final int STEPS = 5;

    @Test
    public void launch() throws Exception {
        BackendServer server = TestServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // Ends after STEPS screens, or earlier when a screen starts no further activity.
            for (int step = 0; step < STEPS && intent != null; step++) {
                // The class comes from the intent's component; asSubclass throws if that class is
                // not an Activity.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                settle();
                List<String> texts = new ArrayList<>();
                collectTexts(activity.getWindow().getDecorView(), texts);
                System.out.println("== " + type.getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
                System.out.println("   " + TextUtils.join(" | ", texts));
                // Takes the oldest started intent not yet taken; null ends the loop.
                intent = shadowOf(app).getNextStartedActivity();
            }
        } finally {
            // In finally so the proxy properties are cleared even when a screen throws.
            TestServer.stop(server);
        }
    }

    /** Lets replies from the server arrive and delayed messages (the splash's 3 s) run. */
    private static void settle() throws InterruptedException {
        // Fifty rounds of 100 ms give 5 s of looper time, past the splash's 3 s; the 20 ms real
        // sleeps, 1 s in all, let server replies arrive from other threads.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false if the view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (!TextUtils.isEmpty(text)) {
                // Newlines are flattened so each screen prints on one line.
                texts.add(text.toString().replace('\n', ' '));
            } else if (!TextUtils.isEmpty(((TextView) view).getHint())) {
                // An empty field is listed by its hint, in brackets to tell it from real text.
                texts.add("[" + ((TextView) view).getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
