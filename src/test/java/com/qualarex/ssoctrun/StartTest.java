package com.qualarex.ssoctrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.qualarex.ssoctrun.activity.LoginActivity;
import com.qualarex.ssoctrun.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start: a fresh install opens the manifest's launcher screen and, with no stored login, goes on to login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallGoesFromSplashToLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("manifest has no launcher activity", launch);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Four seconds of looper time run the splash's 3 s delayed start; less would leave no
        // started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        // A fresh install has no stored token, so the splash must go to login.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("splash opened nothing", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // Login must stay open rather than pass straight on.
        assertFalse(login.isFinishing());
    }
}
