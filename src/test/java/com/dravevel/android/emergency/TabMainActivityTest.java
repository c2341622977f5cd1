/*
 * Exercises the tabbed main screen. It checks that tapping a tab shows that tab's fragment under a
 * fixed tag while the home fragment stays hidden. It checks that recreating the screen does not
 * add a second home fragment and that two quick back presses close every open activity. It also
 * checks the runtime permission request and the update prompt, which is driven by the version
 * entry in Backend.DATA that the local server reads on each request.
 */
package com.dravevel.android.emergency;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import backend.Backend;

import com.dravevel.android.emergency.index.IndexFragment;
import com.dravevel.android.emergency.monitor.MonitorFragment;
import com.dravevel.android.emergency.more.scenic.ScenicActivity;
import com.example.tomasyb.baselib.widget.bottombar.BottomBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class TabMainActivityTest extends AppTest {

    /**
     * assertArrayEquals compares element by element, so this order must match the order in which
     * the activity asks for the permissions, not just the same set.
     */
    private static final String[] SIX_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_CALENDAR,
            Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Test
    public void tappingATabShowsItsFragmentUnderItsTag() {
        TabMainActivity main = open(TabMainActivity.class, null);
        BottomBar bar = main.findViewById(R.id.tab_main_bar);
        // The bar is expected to hold exactly three tabs; the one at index 1 is the monitor tab,
        // labelled "监测".
        assertEquals(3, bar.getChildCount());
        assertEquals("监测", ((TextView) bar.getChildAt(1)).getText().toString());
        click(bar.getChildAt(1));
        // "venues" is the tag the activity gives the monitor fragment; finding it by that tag is
        // part of what is checked.
        Fragment monitor = main.getSupportFragmentManager().findFragmentByTag("venues");
        assertTrue(monitor instanceof MonitorFragment);
        assertTrue(monitor.isAdded() && !monitor.isHidden());
        // Switching tabs hides the home fragment rather than removing it, so it is still in the
        // manager, flagged hidden.
        assertTrue(main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof IndexFragment && fragment.isHidden()));
    }

    @Test
    public void aRecreatedMainScreenHoldsOneHomeFragment() {
        // setup() takes the activity through create, start and resume. recreate() then destroys it
        // and builds a new one from saved state, where the fragment manager restores the fragments
        // it already held.
        ActivityController<TabMainActivity> controller = Robolectric.buildActivity(TabMainActivity.class).setup();
        TabMainActivity main = controller.recreate().get();
        // Pending posts and fragment transactions are run before counting, so a late second add
        // would also be counted.
        shadowOf(getMainLooper()).idle();
        // Exactly one IndexFragment means that, after recreation, the restored one is reused
        // instead of having a fresh one added beside it.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof IndexFragment).count());
        // Taking the controller through to destroy leaves no live activity behind for the next
        // test.
        controller.pause().stop().destroy();
    }

    @Test
    public void secondBackWithinTwoSecondsFinishesEveryActivity() {
        // A second activity is opened first, so the test can show that the exit reaches other open
        // screens and not just the main one.
        ScenicActivity other = open(ScenicActivity.class, null);
        TabMainActivity main = open(TabMainActivity.class, null);
        // The first back press only shows "再按一次退出" and keeps the screen open; the second comes
        // right after, well inside the two-second window.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void theSixPermissionsAreRequested() {
        TabMainActivity main = open(TabMainActivity.class, null);
        assertArrayEquals(SIX_PERMISSIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void aNewerVersionIsOfferedAndTheSameOneIsNot() throws Exception {
        // Once all six are granted, the request completes without a system prompt; the update
        // dialog is waited for only after this grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SIX_PERMISSIONS);
        open(TabMainActivity.class, null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The title carries the version name the server returns for the version.41785 entry.
        assertEquals("发现新版本 1.0.3", shadowOf(dialog).getTitle().toString());
        // The positive button opens the download link from the same entry in an ACTION_VIEW
        // intent, which the assertions below check.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1:8093/download/emergency.apk", download.getDataString());

        // Clearing the latest dialog makes the assertNull at the end refer only to the second
        // launch.
        ShadowAlertDialog.reset();
        String newest = Backend.DATA.getProperty("version.41785");
        // Entries are read as versionCode|versionName|url; the test treats code 2, name 1.0.2 as
        // the installed version, so no update is offered.
        Backend.DATA.setProperty("version.41785", "2|1.0.2|http://127.0.0.1:8093/download/emergency.apk");
        // DATA is static and shared by every test, so the entry is restored in finally even when
        // waitFor throws.
        try {
            open(TabMainActivity.class, null);
            // No dialog appears in this case, so the "已是最新版本" log line is the only sign that the
            // version reply has been handled.
            waitFor(() -> ShadowLog.getLogsForTag("LogUtils").stream().anyMatch(log -> log.msg.equals("已是最新版本")));
        } finally {
            Backend.DATA.setProperty("version.41785", newest);
        }
        assertTrue(ShadowLog.getLogsForTag("LogUtils").stream().anyMatch(log -> log.msg.equals("已是最新版本")));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
