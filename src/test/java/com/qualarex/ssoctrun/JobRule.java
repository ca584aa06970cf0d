package com.qualarex.ssoctrun;

import android.app.Activity;
import android.content.Intent;

import com.qualarex.ssoctrun.server.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * For a job test: the backend stand-in up, ButterKnife's taps on, a fresh default EventBus, and after the test the
 * screens it opened closed (they leave the EventBus and stop their timers) and the server down.
 */
public class JobRule extends ExternalResource {
    public BackendServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Override
    protected void before() throws Throwable {
        // screens an earlier test left open stay subscribed to the static default bus and answer events with old logins
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // The ButterKnife tap flag is static, so it is reset before every test.
        TestServer.enableClicks();
        server = TestServer.start();
    }

    @Override
    protected void after() {
        // Pause, stop, destroy in lifecycle order; destroy is the step where screens leave the bus
        // and stop their timers.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        try {
            TestServer.stop(server);
        } catch (IOException e) {
            // after() cannot throw a checked exception, so a failed stop surfaces unchecked and
            // still fails the test.
            throw new UncheckedIOException(e);
        }
    }

    /** Opens a screen (setup) that is closed after the test. */
    public <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume, so it is live and counted for
        // closing at once.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen;
    }
}
