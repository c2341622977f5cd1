/*
 * Checks where the splash screen sends the user once 1.5 seconds of main-looper time have run.
 * With an appKey stored in shared preferences, it opens TabMainActivity and copies the key into
 * HttpApiService.REQUESTMAP. With nothing stored, it opens LoginActivity. In both cases the splash
 * finishes itself.
 */
package com.dravevel.android.emergency;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dravevel.android.emergency.http.HttpApiService;
import com.dravevel.android.emergency.login.LoginActivity;
import com.example.tomasyb.baselib.util.SPUtils;

import org.junit.Test;

import java.time.Duration;

public class SplashActivityTest extends AppTest {

    @Test
    public void storedAppKeyOpensTheMainScreen() {
        SPUtils.getInstance().put("appKey", "key-41785-demo");
        // REQUESTMAP is reached through the class, so its contents outlive a single test; clearing
        // it first means the check below passes only if the splash itself put the key there.
        HttpApiService.REQUESTMAP.clear();
        SplashActivity splash = open(SplashActivity.class, null);
        // The main looper only runs posted work when told to, so this advances its clock by 1500
        // ms; the route is taken only if the splash's delay fits inside that window.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(TabMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("key-41785-demo", HttpApiService.REQUESTMAP.get("appKey"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void newUserIsSentToLogin() {
        // Nothing is put into the preferences first, so the stored appKey reads as empty and the
        // splash has to choose the login route.
        SplashActivity splash = open(SplashActivity.class, null);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
