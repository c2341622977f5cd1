/*
 * Checks the back behaviour of the web home fragment. The fragment is added to the main screen,
 * and two history entries are pushed into its WebView through the shadow so that a page load
 * reports history. The test then checks that the header's back button appears and that the last
 * EventType posted on the default EventBus has isVisible false. Back presses first step back
 * through the WebView history, then show the exit toast, then finish the activity.
 */
package com.dravevel.android.emergency;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dravevel.android.emergency.login.entity.EventType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class WebHomeFragmentTest extends AppTest {

    /**
     * Filled by onEvent only while this test object is registered with the default EventBus.
     */
    private final List<EventType> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventType event) {
        events.add(event);
    }

    @Test
    public void backGoesBackInHistoryElseASecondPressExits() {
        TabMainActivity main = open(TabMainActivity.class, null);
        WebHomeFragment home = new WebHomeFragment();
        // commitNow creates the fragment's view at once, so getView() below is not null.
        main.getSupportFragmentManager().beginTransaction().add(R.id.tab_main_fragment, home).commitNow();
        WebView page = home.getView().findViewById(R.id.webView);
        // The back button is taken as the first child of the header view.
        View back = ((ViewGroup) home.getView().findViewById(R.id.headView)).getChildAt(0);
        assertEquals(View.GONE, back.getVisibility());

        EventBus.getDefault().register(this);
        try {
            // Two entries give the WebView a page to go back to; the success callbacks make the
            // load below reach the fragment's WebViewClient.
            shadowOf(page).pushEntryToHistory("http://127.0.0.1/index.html");
            shadowOf(page).pushEntryToHistory("http://127.0.0.1/next.html");
            shadowOf(page).performSuccessfulPageLoadClientCallbacks();
            page.loadUrl("http://127.0.0.1/next.html");
            shadowOf(getMainLooper()).idle();
        } finally {
            // Unregistering in finally stops this object from staying subscribed to the shared
            // default bus if a step above throws.
            EventBus.getDefault().unregister(this);
        }
        assertEquals(View.VISIBLE, back.getVisibility());
        assertFalse(events.get(events.size() - 1).getIsVisible());

        // With history present, back calls goBack on the WebView instead of toasting; one
        // invocation is counted.
        home.onBackPress();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        home.onBackPress();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        home.onBackPress();
        assertTrue(main.isFinishing());
    }
}
