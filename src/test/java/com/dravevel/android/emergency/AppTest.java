/*
 * Base for Robolectric screen tests. It starts the backend before each test, opens activities
 * through fully set-up controllers, and tears every opened one down afterwards. Helpers follow
 * started intents, click views and poll for conditions.
 */
package com.dravevel.android.emergency;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the app's screens under Robolectric against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Records every controller that open creates, so closeActivities can pause, stop and destroy
     * them all.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume, so its views are bound and
        // visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    Activity openNext() throws ClassNotFoundException {
        Intent intent = nextStarted();
        // Takes the next intent some screen started and opens its target class; if none was
        // started, getNextStartedActivity yields null and this throws.
        return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void click(View view) {
        view.performClick();
        // Idling runs the work the click posted to the main looper before the test checks the
        // result.
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as answers come from io threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up silently after 100 rounds of 50 ms, about five seconds, so callers assert
        // afterwards to catch a timeout.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }
}
