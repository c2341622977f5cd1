/*
 * Checks login, the default region and the home tab's counts against the backend that
 * Backend.start launches. Results are read from preferences, the header map, toasts and started
 * intents.
 */
package com.dravevel.android.emergency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dravevel.android.emergency.common.Utils;
import com.dravevel.android.emergency.http.HttpApiService;
import com.dravevel.android.emergency.index.IndexFragment;
import com.dravevel.android.emergency.login.LoginActivity;
import com.example.tomasyb.baselib.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Login, default region and resource counts against the backend stand-in. */
public class BackendJobsTest extends AppTest {

    /**
     * Opens a fresh login screen, fills both fields and presses the button, then returns the
     * activity so callers can wait on it.
     */
    private LoginActivity login(String phone, String password) {
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.login_et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
        click(login.findViewById(R.id.login_btn));
        return login;
    }

    @Test
    public void loginStoresTheUserAndOpensTheMainScreen() throws Exception {
        // Cleared so that the appKey asserted below can only have come from this login.
        HttpApiService.REQUESTMAP.clear();
        LoginActivity login = login("13800000000", "123456");
        // finish runs only in the success callback, so isFinishing shows that the reply has been
        // handled.
        waitFor(login::isFinishing);
        assertEquals("key-41785-demo", SPUtils.getInstance().getString("appKey"));
        assertEquals("13800000000", SPUtils.getInstance().getString("phone"));
        assertTrue(SPUtils.getInstance().getString("auth").contains("app_scenic"));
        assertEquals("key-41785-demo", HttpApiService.REQUESTMAP.get("appKey"));
        // The intent consumed here is the TabMainActivity start issued in that callback.
        assertEquals(TabMainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loginRefusesAnEmptyFieldAndAWrongPassword() throws Exception {
        // An empty password is refused locally with a toast, before any request is made.
        LoginActivity login = login("13800000000", "");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.login_et_password)).setText("654321");
        click(login.findViewById(R.id.login_btn));
        // The wrong password reaches the backend, whose message is shown as the toast; the screen
        // must stay open and no appKey may be stored.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("", SPUtils.getInstance().getString("appKey"));
    }

    @Test
    public void defaultRegionIsStored() throws Exception {
        // Set by hand because no login runs in this test.
        HttpApiService.REQUESTMAP.put("appKey", "key-41785-demo");
        Utils.getRegion();
        // area_selected is written after region in the callback, so once it is filled both values
        // are present.
        waitFor(() -> !SPUtils.getInstance().getString("area_selected").isEmpty());
        assertEquals("100001", SPUtils.getInstance().getString("region"));
        assertEquals("示例区", SPUtils.getInstance().getString("area_selected"));
    }

    @Test
    public void homeTabLoadsTheRegionsCounts() throws Exception {
        HttpApiService.REQUESTMAP.put("appKey", "key-41785-demo");
        SPUtils.getInstance().put("region", "100001");
        // The static list may still hold entries from an earlier test, so it is emptied before the
        // tab refills it.
        IndexFragment.resourceList.clear();
        open(TabMainActivity.class, null);
        waitFor(() -> !IndexFragment.resourceList.isEmpty());
        // Five entries, one per resource type, with scenery first at 12.
        assertEquals(5, IndexFragment.resourceList.size());
        assertEquals("scenery", IndexFragment.resourceList.get(0).getType());
        assertEquals(12, IndexFragment.resourceList.get(0).getTotal());
    }
}
