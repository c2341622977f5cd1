/*
 * Exercises the more tab: the user line, the counts, and the rows shown for a given auth string.
 * It also covers refetching counts, the settings menu, and the entries that open the scenic screen
 * and the report web page with its back behaviour.
 */
package com.dravevel.android.emergency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dravevel.android.emergency.http.HttpApiService;
import com.dravevel.android.emergency.index.IndexFragment;
import com.dravevel.android.emergency.more.MoreFragment;
import com.dravevel.android.emergency.more.scenic.ScenicActivity;
import com.dravevel.android.emergency.more.setting.SettingActivity;
import com.dravevel.android.emergency.view.webview.BaseWebFileActivity;
import com.example.tomasyb.baselib.util.SPUtils;

import org.junit.Test;

public class MoreFragmentTest extends AppTest {

    private MoreFragment moreFragment;
    private View more;

    /**
     * Sets the appKey header and region and waits for the home tab's counts. It then clicks the
     * third tab-bar child to show the more tab and looks the fragment up by its tag, more.
     */
    private ViewGroup openMoreTab() throws Exception {
        HttpApiService.REQUESTMAP.put("appKey", "key-41785-demo");
        SPUtils.getInstance().put("region", "100001");
        IndexFragment.resourceList.clear();
        TabMainActivity main = open(TabMainActivity.class, null);
        waitFor(() -> !IndexFragment.resourceList.isEmpty());
        ViewGroup bar = main.findViewById(R.id.tab_main_bar);
        click(bar.getChildAt(2));
        moreFragment = (MoreFragment) main.getSupportFragmentManager().findFragmentByTag("more");
        more = moreFragment.getView();
        return bar;
    }

    private String text(int id) {
        return ((TextView) more.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return more.findViewById(id).getVisibility();
    }

    @Test
    public void moreTabShowsTheUserAndCountsNarrowedByAuth() throws Exception {
        SPUtils.getInstance().put("phone", "13800000000");
        SPUtils.getInstance().put("area_selected", "示例区");
        SPUtils.getInstance().put("auth", "app_scenic,app_team");
        ViewGroup bar = openMoreTab();
        // The phone number is shown with its middle four digits masked.
        assertEquals("138****0000", text(R.id.more_tv_phone));
        assertEquals("示例区", text(R.id.more_tv_region));
        // 12 is the scenery count the home tab loaded into the shared list.
        assertEquals("12", text(R.id.more_tv_scenic));
        assertEquals(View.VISIBLE, visibility(R.id.more_ll_scenic));
        // With auth set to app_scenic,app_team, only the scenic, team and report rows stay
        // visible; every other row checked below must be GONE.
        assertEquals(View.VISIBLE, visibility(R.id.more_ll_team));
        assertEquals(View.VISIBLE, visibility(R.id.ll_report));
        for (int hidden : new int[]{R.id.more_ll_hotel, R.id.more_ll_weather, R.id.more_ll_statistic, R.id.more_ll_map,
                R.id.more_ll_zhusu, R.id.more_ll_traffic, R.id.ll_cultural, R.id.ll_xiz, R.id.more_ll_cgjc}) {
            assertEquals(View.GONE, visibility(hidden));
        }
        // Switching away and back after emptying the list shows 0, so the tab rereads the shared
        // list each time it is shown. getResourceData then fetches fresh counts itself, giving 12
        // scenery and 30 hotel.
        IndexFragment.resourceList.clear();
        click(bar.getChildAt(0));
        click(bar.getChildAt(2));
        assertEquals("0", text(R.id.more_tv_scenic));
        moreFragment.getResourceData();
        waitFor(() -> text(R.id.more_tv_scenic).equals("12"));
        assertEquals("30", text(R.id.more_tv_hotel));

        // The third child of the tab's header is a menu that must be visible and must open
        // SettingActivity.
        View menu = ((ViewGroup) more.findViewById(R.id.more_head)).getChildAt(2);
        assertEquals(View.VISIBLE, menu.getVisibility());
        click(menu);
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        openMoreTab();
        click(more.findViewById(R.id.more_ll_scenic));
        // openNext consumes the intent the row started and opens ScenicActivity, whose header's
        // second child holds the title.
        ScenicActivity scenic = (ScenicActivity) openNext();
        assertEquals("景区", ((TextView) ((ViewGroup) scenic.findViewById(R.id.head)).getChildAt(1)).getText().toString());

        click(more.findViewById(R.id.iv_report));
        Intent report = nextStarted();
        // The report icon's intent carries the title and address that BaseWebFileActivity reads
        // from its extras.
        BaseWebFileActivity web = open(BaseWebFileActivity.class, report);
        assertEquals("应急事件上报", ((TextView) ((ViewGroup) web.findViewById(R.id.headView)).getChildAt(1)).getText().toString());
        WebView page = web.findViewById(R.id.webView);
        assertEquals("http://emer.platform.example/emer/event.html", shadowOf(page).getLastLoadedUrl());
        // Two history entries make canGoBack true, so the first back steps back once and keeps the
        // screen open. With no earlier page left, the second back closes it.
        shadowOf(page).pushEntryToHistory("http://emer.platform.example/emer/event.html");
        shadowOf(page).pushEntryToHistory("http://emer.platform.example/emer/event_query.html");
        web.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}
