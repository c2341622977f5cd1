/*
 * Drives the launch flow by hand: it opens the splash, lets its delay run out and takes up
 * whatever screen it started. If a phone property is given, it fills the login fields and taps the
 * button, then waits for the login screen to close. Finally it prints the name of the screen it
 * ended on, then the visible text or hint of every TextView in it, walking the view tree
 * depth-first.
 */
package com.dravevel.android.emergency;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Starts the app in its host here, Robolectric: the launcher activity against the backend
 * stand-in, then prints the screen it reaches. With -Dphone and -Dpassword it logs in there.
 */
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        open(SplashActivity.class, null);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The splash starts its next screen rather than showing it, so the started activity is
        // taken up here and becomes the screen that is filled in and printed.
        Activity screen = openNext();
        if (System.getProperty("phone") != null) {
            ((EditText) screen.findViewById(R.id.login_et_phone)).setText(System.getProperty("phone"));
            ((EditText) screen.findViewById(R.id.login_et_password)).setText(System.getProperty("password"));
            click(screen.findViewById(R.id.login_btn));
            // waitFor can give up without the screen finishing, for example when the login is
            // refused. The check below therefore tests isFinishing again rather than assuming
            // success.
            waitFor(screen::isFinishing);
            if (screen.isFinishing()) {
                screen = openNext();
            } else {
                // A refused login leaves the login screen open, and the latest toast then carries
                // the message the app showed.
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is invisible or gone is skipped together with all its children, so hidden
        // branches print nothing at all.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // When the field is empty its hint is printed instead, so an empty EditText shows its
            // placeholder; a missing hint prints as "null" through string concatenation.
            System.out.println("  " + (text.length() > 0 ? text.getText() : text.getHint()));
        }
        // The instanceof test sits in the loop condition, so for a plain view the body never runs
        // and the recursion stops there.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
