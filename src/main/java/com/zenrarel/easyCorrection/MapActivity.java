/*
 * Shows the user's position on an AMap map, lists points of interest near it, and posts a check-in
 * or check-out for one item to a server URL given by the launching Intent. Each location callback
 * fills latitude and longitude (until a POI is tapped) and starts a 500 m POI search whose results
 * feed the adapter. Tapping a POI replaces the coordinates and sets address. The submit menu item
 * calls submit(), which builds parameters from the Intent extras and the current position. On
 * success it starts or stops GpsService, opens the next screen and finishes.
 */
package com.zenrarel.easyCorrection;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.KeySet;
import chef.com.lib.framework.utils.Utils;
import chef.com.lib.framework.widget.IosAlertDialog;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.GpsService;
import com.zenrarel.common.entity.EventBean;
import com.zenrarel.common.ui.EventBusActivity;
import com.zenrarel.easyCorrection.communityService.CommunityTaskActivity;
import com.zenrarel.easyCorrection.onTimeReporting.CheckInListActivity;
import com.zenrarel.easyCorrection.onlineEducation.sceneLecture.SignUpDetailActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MapActivity extends EventBusActivity implements AMap.OnMyLocationChangeListener, PoiSearch.OnPoiSearchListener {

    @BindView(R.id.mapView)
    MapView mapView;
    private AMap aMap;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private AddressAdapter adapter;
    /**
     * -1 means "no position yet"; both the menu handler and submit refuse to send while either
     * value still holds it. Every POI tap overwrites these, and so does every location update
     * until a POI has been tapped.
     */
    private double latitude = -1;
    private double longitude = -1;
    private boolean placePicked = false;
    /**
     * Snippet of the last tapped POI; it is sent only for the doCheckIn.do URL and stays empty
     * unless the user picks a place.
     */
    String address = "";
    /**
     * These flags and strings are copied from the launching Intent in onCreate. They decide the
     * request key, the extra parameters and the screen opened after a successful submit.
     */
    public boolean isShowMenu = false;
    public String submitUrl = null;
    public String calIsoutAreaUrl = null;
    public String state = null;
    public String item = null;
    public String mlId = null;
    public boolean isCommunity = false;
    public boolean isSupport = false;
    public String pic1 = null;
    public String pic2 = null;
    public String pic3 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);
        // url, calIsoutArea, state and itemId are read only when present, so the fields otherwise
        // keep null and submit treats them as missing.
        isShowMenu = getIntent().getBooleanExtra("showMenu", false);
        isCommunity=getIntent().getBooleanExtra("isCommunity",false);
        isSupport=getIntent().getBooleanExtra("isSupportId",false);
        if (getIntent().hasExtra("url")) {
            submitUrl = getIntent().getStringExtra("url");
        }
        if (getIntent().hasExtra("calIsoutArea")) {
            calIsoutAreaUrl = getIntent().getStringExtra("calIsoutArea");
        }
        if (getIntent().hasExtra("state")) {
            state = getIntent().getStringExtra("state");
        }
        if (getIntent().hasExtra("itemId")) {
            mlId = getIntent().getStringExtra("itemId");
        }
        pic1=getIntent().getStringExtra("pic1");
        pic2=getIntent().getStringExtra("pic2");
        pic3=getIntent().getStringExtra("pic3");
        showBackArrow();
        setTitle("我的位置");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; the empty view set below shows until a POI search succeeds.
        adapter = new AddressAdapter(R.layout.item_location_poi, null);
        recyclerView.setAdapter(adapter);
        TextView view = new TextView(this);
        view.setText("暂无附近点数据");
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(getResources().getColor(R.color.black_99));
        adapter.setEmptyView(view);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickItem(position);
            }
        });
        // The MapView must receive the activity's lifecycle calls from here on; onResume, onPause,
        // onDestroy and onSaveInstanceState below forward the rest.
        mapView.onCreate(savedInstanceState);
        if (mapView != null) {
            aMap = mapView.getMap();
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            // A location fix every 2000 ms; each fix reaches onMyLocationChange, which runs a
            // fresh POI search.
            myLocationStyle.interval(2000);
            // follow mode: keep the camera on the current location
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW);
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location));
            myLocationStyle.strokeWidth(1.0f);
            myLocationStyle.strokeColor(getResources().getColor(R.color.color_main));
            myLocationStyle.radiusFillColor(Color.parseColor("#305089E7"));

            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(true);
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            aMap.setOnMyLocationChangeListener(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cannel_submit, menu);
        // The menu is always inflated, but the submit item shows only when the launching Intent
        // set showMenu.
        menu.findItem(R.id.menu_id_submit).setVisible(isShowMenu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.menu_id_submit == item.getItemId()) {
            // Blocks submission until a location update or a POI tap has replaced the -1
            // placeholder.
            if (longitude == -1 || latitude == -1) {
                new IosAlertDialog(this).builder()
                        .setMsg("尚未定位到位置,请稍后再试")
                        .setTitle("提示")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                return true;
            }
            submit();
        }
        return super.onOptionsItemSelected(item);
    }

    public void showMsgDialog(String msg) {
        new IosAlertDialog(this)
                .builder()
                .setMsg(msg)
                .setTitle("提示")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    private void submit() {
        // With no submit URL there is nothing to post, so it returns without a message; the later
        // checks show a dialog instead.
        if (Utils.isEmpty(submitUrl)) {
            return;
        }
        if (Utils.isEmpty(mlId)) {
            showMsgDialog("未获取到相关信息,请退出重试");
            return;
        }
        String memberId = AppContext.getMemberId();
        if (Utils.isEmpty(memberId)) {
            showMsgDialog("未获取到用户信息,请退出重试");
            return;
        }
        if (longitude == -1 || latitude == -1) {
            showMsgDialog("尚未定位到位置,请稍后再试");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The item id key is maId for community items and mlId otherwise, id for the doCheckIn.do
        // endpoint, and supportId overrides all of these when isSupport is set. For example,
        // isCommunity=true, isSupport=false and url TbCheckInLog/doCheckIn.do give {id: mlId,
        // address: address}.
        String key=isCommunity?"maId":"mlId";
        if("TbCheckInLog/doCheckIn.do".equals(submitUrl)){
            key="id";
            //签到 传签到点
            params.put("address",address);
        }
        params.put(isSupport?"supportId":key, mlId);
        // Only a check-in (签到) sends the member id and coordinates; the keys longItude and
        // latItude are sent exactly as spelled.
        if ("签到".equals(state)) {
            params.put("memberId", memberId);
            params.put("longItude", longitude + "");
            params.put("latItude", latitude + "");
        }
        // A support check-out (签退) sends the coordinates plus the three picture values passed in
        // the Intent.
        if(isSupport&&"签退".equals(state)){
            params.put("longItude", longitude + "");
            params.put("latItude", latitude + "");
            params.put("pic1", pic1);
            params.put("pic2", pic2);
            params.put("pic3", pic3);
        }
        HttpSender.post(submitUrl, params, new DefaultGsonHttpListener(this, false) {
            @Override
            public void onSuccessData(String data) {
                // On check-in, GpsService starts with the same item id and flags plus the
                // calIsoutArea URL; without that URL no service is started.
                if ("签到".equals(state)) {
                    if (!TextUtils.isEmpty(calIsoutAreaUrl)) {
                        Intent intent = new Intent(MapActivity.this, GpsService.class);
                        intent.putExtra("calIsoutArea", calIsoutAreaUrl);
                        intent.putExtra("itemId", mlId);
                        intent.putExtra("isSupportId", isSupport);
                        intent.putExtra("isCommunity", isCommunity);
                        startService(intent);
                    }
                } else if ("签退".equals(state)) {
                    // On check-out, the service is stopped through an explicit Intent resolved
                    // from its action string, then EVENT_SIGN_BACk is posted on EventBus for other
                    // screens.
                    Intent serviceIntent = Utils.createExplicitFromImplicitIntent(MapActivity.this, new Intent("com.zenrarel.common.GpsService"));
                    if (serviceIntent != null) {
                        stopService(serviceIntent);
                    }
                    //签退成功...
                    EventBean eventBean = new EventBean(true, KeySet.EVENT_SIGN_BACk);
                    EventBus.getDefault().post(eventBean);
                }
                Tip.show(state + "成功");
                // The next screen is CheckInListActivity for a community doCheckIn.do submit,
                // CommunityTaskActivity (carrying isSupportId) for other community submits, and
                // SignUpDetailActivity otherwise; every success path then finishes this activity.
                Intent intent = null;
                if (isCommunity) {
                    if("TbCheckInLog/doCheckIn.do".equals(submitUrl)){
                        intent = new Intent(MapActivity.this, CheckInListActivity.class);
                    }else{
                        intent = new Intent(MapActivity.this, CommunityTaskActivity.class);
                        intent.putExtra("isSupportId", isSupport);
                    }
                } else {
                    intent = new Intent(MapActivity.this, SignUpDetailActivity.class);
                }
                if (intent != null) {
                    startActivity(intent);
                }

                finish();
            }

            @Override
            public void onFail(int errorcode, String errorMsg) {
                super.onFail(errorcode, errorMsg);
                // A failed request leaves the activity open with a dialog, so the user can submit
                // again.
                showMessage(false, errorMsg);
            }
        });
    }

    private void showMessage(boolean success, String msg) {
        // The title joins the state with 成功 or 失败; for example, state 签到 on failure gives 签到失败.
        final String title = state + (success ? "成功" : "失败");
        String button = success ? "确定" : "关闭";
        new IosAlertDialog(this).builder()
                .setMsg(msg)
                .setTitle(title)
                .setPositiveButton(button, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMyLocationChange(Location location) {
        // A tapped POI keeps its coordinates together with its address; fixes then only renew the
        // nearby list.
        if (!placePicked) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        searchByLocation(location.getLatitude(), location.getLongitude());
    }

    private void searchByLocation(double latitude, double longitude) {
        // Empty keyword, type and city combined with the bound below return up to 20 POIs within
        // 500 m of the point.
        PoiSearch.Query query = new PoiSearch.Query("", "", "");
        query.setPageSize(20);// 设置每页最多返回多少条poiitem

        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 500));
        poiSearch.setOnPoiSearchListener(this);
        // The result arrives in onPoiSearched; since every fix starts a new search, each result
        // replaces the previous list.
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            adapter.setNewData(poiResult.getPois());
        } else {
            // Any failure code clears the list, so the empty view shows.
            adapter.setNewData(null);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    public void clickItem(int position) {
        PoiItem item = adapter.getItem(position);
        // Tapping a POI makes its snippet the submitted address and its coordinates the submitted
        // position.
        address = item.getSnippet();
        LatLonPoint point = item.getLatLonPoint();
        longitude = point.getLongitude();
        latitude = point.getLatitude();
        placePicked = true;
    }
}
