/*
 * Builds the "more" menu screen. initView sets up the header, shows a masked phone number, and
 * shows or hides each menu entry, first by the build's project id and then by the stored
 * permission string, before it calls initData. initData shows the stored area name and fills the
 * per-type resource counts. For a few project ids the counts come from a network request;
 * otherwise they come from the list IndexFragment already holds, and setNumberData writes them
 * into the labels. Showing the fragment again after it was hidden reruns initData. Each menu click
 * builds an Intent that opens a native screen or a web page, then starts it.
 */
package com.dravevel.android.emergency.more;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dravevel.android.emergency.ProjectConfig;
import com.dravevel.android.emergency.R;
import com.dravevel.android.emergency.http.RetrofitHelper;
import com.dravevel.android.emergency.index.IndexFragment;
import com.dravevel.android.emergency.index.entity.ResourceCountEntity;
import com.dravevel.android.emergency.more.cultural.CulturalActivity;
import com.dravevel.android.emergency.more.guide.GuideActivity;
import com.dravevel.android.emergency.more.hotel.HotelActivity;
import com.dravevel.android.emergency.more.map.ElectronicMapActivity;
import com.dravevel.android.emergency.more.scenic.ScenicActivity;
import com.dravevel.android.emergency.more.setting.SettingActivity;
import com.dravevel.android.emergency.more.team.TeamActivity;
import com.dravevel.android.emergency.more.team.WSTeamActivity;
import com.dravevel.android.emergency.more.travel.TravelActivity;
import com.dravevel.android.emergency.more.weather.WeatherActivity;
import com.dravevel.android.emergency.view.webview.BaseWebFileActivity;
import com.example.tomasyb.baselib.base.BaseFragment;
import com.example.tomasyb.baselib.net.common.DefaultObserver;
import com.example.tomasyb.baselib.net.entity.BaseResponse;
import com.example.tomasyb.baselib.util.ActivityUtils;
import com.example.tomasyb.baselib.util.LogUtils;
import com.example.tomasyb.baselib.util.ObjectUtils;
import com.example.tomasyb.baselib.util.SPUtils;
import com.example.tomasyb.baselib.widget.HeadView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends BaseFragment {

    @BindView(R.id.more_head)
    HeadView moreHead;
    @BindView(R.id.more_tv_phone)
    TextView moreTvPhone;
    @BindView(R.id.more_tv_region)
    TextView moreTvRegion;
    @BindView(R.id.more_tv_scenic)
    TextView moreTvScenic;
    @BindView(R.id.more_tv_hotel)
    TextView moreTvHotel;
    @BindView(R.id.more_tv_travel)
    TextView moreTvTravel;
    @BindView(R.id.more_tv_guide)
    TextView moreTvGuide;
    @BindView(R.id.more_tv_cultural)
    TextView moreTvCultural;
    @BindView(R.id.more_ll_scenic)
    LinearLayout moreLlScenic;
    @BindView(R.id.more_ll_hotel)
    LinearLayout moreLlHotel;
    @BindView(R.id.more_ll_travel)
    LinearLayout moreLlTravel;
    @BindView(R.id.more_ll_guide)
    LinearLayout moreLlGuide;
    @BindView(R.id.more_ll_weather)
    LinearLayout moreLlWeather;
    @BindView(R.id.more_ll_team)
    LinearLayout moreLlTeam;

    @BindView(R.id.more_ll_statistic)
    LinearLayout moreLlStatistic;
    @BindView(R.id.line_team)
    TextView lineTeam;
    @BindView(R.id.ll_report)
    LinearLayout llReport;
    @BindView(R.id.iv_report)
    ImageView ivReport;
    @BindView(R.id.iv_query)
    ImageView ivQuery;
    @BindView(R.id.more_ll_zhusu)
    LinearLayout morellZhusu;
    @BindView(R.id.more_ll_traffic)
    LinearLayout morellTraffic;
    @BindView(R.id.ll_cultural)
    LinearLayout llCultural;
    @BindView(R.id.ll_xiz)
    LinearLayout llXiz;
    @BindView(R.id.more_ll_cgjc)
    LinearLayout morellCgjc;
    @BindView(R.id.more_ll_map)
    LinearLayout morellMap;
    Unbinder unbinder;
    /**
     * Shared by every click in onViewClicked: each handled view id overwrites it before the launch
     * check. It starts null, so nothing is launched until some case has assigned it.
     */
    private Intent intent = null;
    /**
     * Either this fragment's own list, which getResourceData refills, or after initData the very
     * same list object that IndexFragment.resourceList refers to.
     */
    public List<ResourceCountEntity> resourceList=new ArrayList<>();

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        moreHead.setTitle("更多");
        moreHead.setMenuHidden(true);
        moreHead.setMenuTextDrawableLeft(R.mipmap.more_icon_manage_normal);
        moreHead.setBackHidden(false);
        moreHead.setMenuListener(new HeadView.OnMenuListener() {
            @Override
            public void onClickMenu(View view) {
                ActivityUtils.startActivity(getActivity(), SettingActivity.class);
            }
        });
        // TextUtils.isEmpty covers both null and "", so no phone label text is set when nothing is
        // stored.
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString("phone"))) {
            // Numbers shorter than 8 characters are shown unmasked, which also keeps substring(7)
            // below in range. Longer ones keep the first 3 and everything from index 7 on, so
            // "12345678901" shows as "123****8901". Characters 3 to 6 become a fixed four-star
            // mask.
            if (SPUtils.getInstance().getString("phone").length() < 8) {
                moreTvPhone.setText(SPUtils.getInstance().getString("phone"));
            } else {
                moreTvPhone.setText(SPUtils.getInstance().getString("phone").substring(0, 3) + "****" + SPUtils.getInstance().getString("phone").substring(7, SPUtils.getInstance().getString("phone").length()));
            }
        }

        // Per-project feature switches, keyed by the build's project id
        if (ProjectConfig.APPID.equals("99494")
                || ProjectConfig.APPID.equals("74495")
                || ProjectConfig.APPID.equals("27665")
                || ProjectConfig.APPID.equals("85383")
                ||ProjectConfig.APPID.equals("14521")) {
            llReport.setVisibility(View.GONE);
        } else {
            if (ObjectUtils.isNotEmpty("http://emer.platform.example") ) {
                llReport.setVisibility(View.VISIBLE);
            // For these three project ids the report and query icons are swapped for alternate
            // images. The same ids also get the map entry further down.
            if (ProjectConfig.APPID.equals("93529")|| ProjectConfig.APPID.equals("34495")|| ProjectConfig.APPID.equals("97857")) {
                ivReport.setImageResource(R.mipmap.more_report_new);
                ivQuery.setImageResource(R.mipmap.more_inquire_new);
            } }
        }
        // The statistic entry appears only when a statistic URL is configured. onViewClicked opens
        // that same value as the page URL.
        if (ObjectUtils.isNotEmpty(ProjectConfig.STATISTIC_ANALYSIS)) {
            moreLlStatistic.setVisibility(View.VISIBLE);
        }
        // The project-id blocks run in this order, and a later block's setting for a view replaces
        // any earlier one. For example, this block hides the report entry even when the earlier
        // block made it visible.
        if (ProjectConfig.APPID.equals("23939")) {
            morellZhusu.setVisibility(View.VISIBLE);
            morellTraffic.setVisibility(View.VISIBLE);
            llReport.setVisibility(View.GONE);
        } else {
            morellZhusu.setVisibility(View.GONE);
            morellTraffic.setVisibility(View.GONE);
        }
        if (ProjectConfig.APPID.equals("93641")||ProjectConfig.APPID.equals("82726")) {
            llCultural.setVisibility(View.VISIBLE);
        }else {
            llCultural.setVisibility(View.GONE);
        }

        if (ProjectConfig.APPID.equals("68315")) {
            llXiz.setVisibility(View.VISIBLE);
        }else {
            llXiz.setVisibility(View.GONE);
        }
        if (ProjectConfig.APPID.equals("29397")) {
            moreLlTeam.setVisibility(View.GONE);
        }
        // For this id the cgjc entry replaces the team, scenic, hotel, travel and guide entries.
        // For every other id the else branch sets the team entry and its divider line visible
        // again.
        if (ProjectConfig.APPID.equals("27665")) {
            morellCgjc.setVisibility(View.VISIBLE);
            moreLlTeam.setVisibility(View.GONE);
            lineTeam.setVisibility(View.GONE);
            moreLlScenic.setVisibility(View.GONE);
            moreLlHotel.setVisibility(View.GONE);
            moreLlTravel.setVisibility(View.GONE);
            moreLlGuide.setVisibility(View.GONE);
        }else {
            morellCgjc.setVisibility(View.GONE);
            moreLlTeam.setVisibility(View.VISIBLE);
            lineTeam.setVisibility(View.VISIBLE);
        }
        if (ProjectConfig.APPID.equals("85383")) {
            moreLlTeam.setVisibility(View.GONE);
            lineTeam.setVisibility(View.GONE);
        }
        if (ProjectConfig.APPID.equals("44166")) {
            moreLlWeather.setVisibility(View.GONE);
        }
        if (ProjectConfig.APPID.equals("93529")|| ProjectConfig.APPID.equals("34495")|| ProjectConfig.APPID.equals("97857")) {
            morellMap.setVisibility(View.VISIBLE);
        }
        // The permission filter runs after all project-id rules, so it can only hide entries,
        // never show them. An empty permission string skips the filter and leaves the project-id
        // result as is. Each check is a plain substring test on the stored string.
        if (!SPUtils.getInstance().getString("auth").isEmpty()) {
            if (!SPUtils.getInstance().getString("auth").contains("app_scenic")) {
                moreLlScenic.setVisibility(View.GONE);
            }
            if (!SPUtils.getInstance().getString("auth").contains("app_venue")) {
                llCultural.setVisibility(View.GONE);
            }
            if (!SPUtils.getInstance().getString("auth").contains("app_weather")) {
                moreLlWeather.setVisibility(View.GONE);
            }
            if (!SPUtils.getInstance().getString("auth").contains("app_hotel")) {
                moreLlHotel.setVisibility(View.GONE);
            }
            if (!SPUtils.getInstance().getString("auth").contains("app_travel")) {
                moreLlTravel.setVisibility(View.GONE);
            }
            if (!SPUtils.getInstance().getString("auth").contains("app_guide")) {
                moreLlGuide.setVisibility(View.GONE);
            }
            if (!SPUtils.getInstance().getString("auth").contains("app_team")) {
                moreLlTeam.setVisibility(View.GONE);
            }
            if (!SPUtils.getInstance().getString("auth").contains("app_statis")) {
                moreLlStatistic.setVisibility(View.GONE);
            }
        }

        // Counts are filled only after visibility is settled; initData is also rerun from
        // onHiddenChanged.
        initData();
    }

    /**
     * The same three ids that trigger a network request fill counts asynchronously. Every other id
     * reuses IndexFragment's already loaded counts right away, and those may be empty if that
     * fragment has not loaded yet.
     */
    public void initData() {
        moreTvRegion.setText(SPUtils.getInstance().getString("area_selected"));
        if (ProjectConfig.APPID.equals("88666")||ProjectConfig.APPID.equals("44166")||ProjectConfig.APPID.equals("12946")) {
            getResourceData();
        } else {
            // This assigns a reference, so both names now point to one list object and no copy is
            // made.
            resourceList = IndexFragment.resourceList;
            setNumberData();
        }
    }

    /**
     * Every label is reset to "0" first, so a type missing from the list, or an empty or null
     * list, shows zero rather than a stale number. Entries with a type not matched below are
     * ignored.
     */
    public void setNumberData() {
        moreTvScenic.setText("0");
        moreTvHotel.setText("0");
        moreTvTravel.setText("0");
        moreTvGuide.setText("0");
        moreTvCultural.setText("0");
        if (ObjectUtils.isNotEmpty(resourceList) && resourceList.size() > 0) {
            for (ResourceCountEntity resource : resourceList) {
                // When the same type appears more than once, the later entry's total wins because
                // each match overwrites the label.
                if (resource.getType().equals("scenery")) {
                    moreTvScenic.setText(resource.getTotal()+"");
                } else if (resource.getType().equals("hotel")) {
                    moreTvHotel.setText(resource.getTotal()+"");
                } else if (resource.getType().equals("travel")) {
                    moreTvTravel.setText(resource.getTotal()+"");
                } else if (resource.getType().equals("guide")) {
                    moreTvGuide.setText(resource.getTotal()+"");
                } else if (resource.getType().equals("cultureVenues")) {
                    moreTvCultural.setText(resource.getTotal()+"");
                }
            }
        }
    }

    /**
     * Requests the counts for the stored region. The work runs on the io scheduler, and the result
     * is delivered on the main thread because the callback writes directly to the TextViews.
     */
    public void getResourceData() {
        final String region=SPUtils.getInstance().getString("region");
        RetrofitHelper.getApiService().getResourceCount(region)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ResourceCountEntity>() {
                    @Override
                    public void onSuccess(BaseResponse<ResourceCountEntity> data) {
                        // Counts are rebuilt only for a response with code 0 and a non-empty data
                        // list. Any other response clears every label to "0" without touching
                        // resourceList.
                        if (data.getCode()==0 && ObjectUtils.isNotEmpty(data.getDatas()) && data.getDatas().size()>0) {
                            resourceList.clear();
                            for (ResourceCountEntity resource : data.getDatas()) {
                                // Types with a total of 0 or less are dropped here. They still
                                // show "0" because setNumberData resets every label before
                                // filling.
                                if (resource.getTotal()>0){
                                    resourceList.add(resource);
                                }
                            }
                            setNumberData();
                        }else{
                            moreTvScenic.setText("0");
                            moreTvHotel.setText("0");
                            moreTvTravel.setText("0");
                            moreTvGuide.setText("0");
                            moreTvCultural.setText("0");
                        }
                    }
                });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_more;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.e("---------------------"+hidden+ IndexFragment.resourceList.toString());
        // Showing the fragment again reruns initData, which rereads the area and refreshes the
        // counts. Hiding it does nothing beyond the log line.
        if (!hidden) {
            initData();
        }
    }

    @OnClick({R.id.more_ll_scenic, R.id.more_ll_hotel, R.id.more_ll_statistic, R.id.more_ll_travel, R.id.more_ll_map,
            R.id.more_ll_guide, R.id.more_ll_traffic, R.id.more_ll_team, R.id.more_ll_cultural, R.id.more_ll_zhusu,
            R.id.more_ll_weather, R.id.ll_xiz, R.id.iv_report, R.id.iv_query, R.id.more_ll_cgjc})
    public void onViewClicked(View view) {

        // Every view id bound in the annotation has a case here, so each click replaces the intent
        // field. Web entries all open BaseWebFileActivity with a "url" and a "title" extra.
        switch (view.getId()) {
            case R.id.more_ll_map:
                intent = new Intent(getActivity(), ElectronicMapActivity.class);
                break;
            case R.id.more_ll_weather:
                intent = new Intent(getActivity(), WeatherActivity.class);
                break;
            case R.id.more_ll_scenic:
                intent = new Intent(getActivity(), ScenicActivity.class);
                break;
            case R.id.more_ll_hotel:
                intent = new Intent(getActivity(), HotelActivity.class);
                break;
            case R.id.more_ll_travel:
                intent = new Intent(getActivity(), TravelActivity.class);
                break;
            case R.id.more_ll_guide:
                intent = new Intent(getActivity(), GuideActivity.class);
                break;
            case R.id.more_ll_team:
                // A single project id opens WSTeamActivity for the team entry; all other ids open
                // TeamActivity.
                if (ProjectConfig.APPID.equals("94483")) {
                    intent = new Intent(getActivity(), WSTeamActivity.class);
                } else {
                    intent = new Intent(getActivity(), TeamActivity.class);
                }
                break;
            case R.id.iv_report:
                intent = new Intent(getActivity(), BaseWebFileActivity.class);
                intent.putExtra("url", "http://emer.platform.example/emer/event.html");
                intent.putExtra("title", "应急事件上报");
                break;
            case R.id.iv_query:
                intent = new Intent(getActivity(), BaseWebFileActivity.class);
                intent.putExtra("url", "http://emer.platform.example/emer/event_query.html");
                intent.putExtra("title", "应急事件查询");
                break;
            case R.id.ll_xiz:
                // The stored region value is appended as-is to the end of this URL, which ends in
                // "region=". An empty stored region therefore leaves that parameter blank.
                String host="http://tour.platform.example/xizang-examine/index.html#/provinceDetail?appId=YOUR_WECHAT_APP_ID&type=detail&regionName=%E8%A5%BF%E8%97%8F&region=";
                    host +=SPUtils.getInstance().getString("region");
                intent = new Intent(getActivity(), BaseWebFileActivity.class);
                intent.putExtra("url", host);
                intent.putExtra("title", "云瞰西藏");
                break;
            case R.id.more_ll_statistic:
                intent = new Intent(getActivity(), BaseWebFileActivity.class);
                // This is the same configured value that decided whether the statistic entry is
                // visible in initView.
                intent.putExtra("url", ProjectConfig.STATISTIC_ANALYSIS);
                intent.putExtra("title", "统计分析");
                break;
            case R.id.more_ll_cultural:
                intent = new Intent(getActivity(), CulturalActivity.class);
                break;
            case R.id.more_ll_cgjc:
                intent = new Intent(getActivity(), BaseWebFileActivity.class);
                intent.putExtra("url", "http://widget.platform.example/manage/mobile/preview.html?pid=1642705094136954880&sid=1643792122329038848&pageId=1643792122383564800");
                intent.putExtra("title", "场馆监测");
                break;
            case R.id.more_ll_traffic:
                intent = new Intent(getActivity(), BaseWebFileActivity.class);
                intent.putExtra("url", "http://widget.platform.example/manage/mobile/project.html?pid=1427155016732508160&sid=1427441960599289856&pageId=1427441960624455680");
                intent.putExtra("title", "交通数据分析");
                break;
            case R.id.more_ll_zhusu:
                intent = new Intent(getActivity(), BaseWebFileActivity.class);
                intent.putExtra("url", "http://widget.platform.example/manage/mobile/project.html?pid=1427155016732508160&sid=1427452325282316288&pageId=1427452325626249216");
                intent.putExtra("title", "住宿数据分析");
                break;
        }
        // Acts as a guard for the field's initial null value; once any case has run, the field
        // holds an Intent to launch.
        if (ObjectUtils.isNotEmpty(intent))
            ActivityUtils.startActivity(intent);
    }

}
