/*
 * A form screen for creating a new service activity, or editing one passed in as JSON in the
 * "courseItem" extra, which is then submitted to the server. An address keyword search fills a
 * bottom dialog of tips, and picking a tip stores its coordinates in mSelectPoiItem and places a
 * marker on the AMap view. A two-list dialog walks province, city and county, loading child areas
 * from the AppContext.loadAreas cache or over HTTP, and records the three ids. submitApproval
 * checks all of this shared state and posts it to save.do in create mode or update.do in edit
 * mode.
 */
package com.zenrarel.easyCorrection.communityService.selfconstruction;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.utils.LogUtil;
import chef.com.lib.framework.widget.dateselect.DatePickerWidget;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.common.httplibrary.http.HttpSender;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.entity.JsonBean;
import com.zenrarel.common.ui.EventBusActivity;
import com.zenrarel.easyCorrection.communityService.selfconstruction.adapter.LeftAdapter;
import com.zenrarel.easyCorrection.communityService.selfconstruction.adapter.RightAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 创建服务活动
 */
public class CreateActivities extends EventBusActivity implements AMap.OnMyLocationChangeListener, Inputtips.InputtipsListener {

    /**
     * The MapView has its lifecycle forwarded by hand from onCreate (through initView), onResume,
     * onPause, onDestroy and onSaveInstanceState.
     */
    @BindView(R.id.select_address_map)
    public MapView mvSelectAddress;
    /**
     * Taken from mvSelectAddress in initView and null if the map view was not bound. initMap
     * checks it, but movePosition does not.
     */
    private AMap aMap;
    @BindView(R.id.et_activity_name)
    public EditText name;
    @BindView(R.id.et_activity_team_name)
    public EditText teamName;
    @BindView(R.id.tv_start_time)
    public TextView startTime;
    @BindView(R.id.tv_end_time)
    public TextView endTime;
    @BindView(R.id.et_activity_radius)
    public EditText radius;
    /**
     * Declared as a TextView despite its id. It shows the province, city and county names joined
     * together, and tapping it opens the region picker.
     */
    @BindView(R.id.et_activity_city)
    public TextView activityCity;
    @BindView(R.id.et_activity_address_detail)
    public EditText addressDetail;

    /**
     * Holds the last successful Inputtips result. The tip dialog looks up its rows here by
     * position, so the order must match the row list built in onGetInputtips.
     */
    private List<Tip> searchDatas = new ArrayList<>();
    private List<String> searchDetail = new ArrayList<>();

    Dialog mDetialsDialog;
    Dialog mExitDialog;
    /**
     * The only source of coordinates for submitApproval. It is set when a tip is picked or is
     * built from the stored coordinates in putData.
     */
    private Tip mSelectPoiItem = null;
    /**
     * Filled from AppContext.mProvices in onCreate and used as the first-level list of the region
     * dialog.
     */
    private List<JsonBean> provinces = new ArrayList<>();
    LeftAdapter mLeftAdapter;
    RightAdapter mRightAdapter;
    /**
     * The region ids are 0 until chosen from the picker or read from the JSON. submitApproval
     * rejects the form if any of the three is still 0.
     */
    public int provinceId;
    public int cityId;
    public int countyId;
    /**
     * The raw JSON of an existing activity. When it is non-empty the screen is in edit mode:
     * fields are prefilled, update.do is used and RESULT_OK is set on success.
     */
    private String activityItem = null;
    /**
     * The id of the edited record, read from the JSON. Edit mode cannot submit without it.
     */
    private String supportId = null;

    /**
     * Order matters here. The views must be bound before initView uses mvSelectAddress and
     * addressDetail, and initView must get aMap before putData reaches movePosition. Edit mode
     * skips initMap, so no location dot is shown there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_activities);
        setTitle(getString(R.string.create_activities_title));

        if (getIntent().hasExtra("courseItem")) {
            activityItem = getIntent().getStringExtra("courseItem");
        }

        ButterKnife.bind(this);
        showBackArrow();
        // Relies on AppContext.mProvices already being loaded. An empty list leaves the region
        // dialog with nothing to pick.
        provinces.addAll(AppContext.mProvices);
        initView(savedInstanceState);
        if (!TextUtils.isEmpty(activityItem)) {
           putData();
        }else{
            initMap();
        }
    }

    /**
     * Every key is optional, and a missing key keeps its default of "" or 0. A parse error stops
     * reading at that point, but the fields are still filled with whatever was read before it.
     */
    private void putData() {
        String name = "";
        String teamName = "";
        String startTime = "";
        String endTime = "";
        String city = "";
        String addressDetail = "";
        String radius = "";
        double lat = 0;
        double lng = 0;
        try {
            JSONObject item = new JSONObject(activityItem);
            if (item.has("supportId")) {
                supportId = item.getString("supportId");
            }
            if (item.has("activeName")) {
                name = item.getString("activeName");
            }
            if (item.has("orgTeamName")) {
                teamName = item.getString("orgTeamName");
            }
            if (item.has("activeBeginTimeString")) {
                startTime = item.getString("activeBeginTimeString");
            }
            if (item.has("activeEndTimeString")) {
                endTime = item.getString("activeEndTimeString");
            }
            if (item.has("limitArea")) {
                radius = item.getString("limitArea");
            }

            if (item.has("address")) {
                addressDetail = item.getString("address");
            }
            // The coordinates default to 0, which movePosition treats as having no position.
            if (item.has("latItude")) {
                lat = item.getDouble("latItude");
            }
            if (item.has("longItude")) {
                lng = item.getDouble("longItude");
            }

            // The region ids, the city text and mSelectPoiItem are built only when "provId" is
            // present. Without it, the user must choose a region and an address again before
            // submitting.
            if (item.has("provId")) {
                String provName = "";
                String cityName = "";
                String countyName = "";

                provinceId = item.getInt("provId");
                JsonBean pro = AppContext.getProvinceById(provinceId);
                if (pro != null) {
                    provName = pro.getName();
                }
                if (item.has("cityId")) {
                    cityId = item.getInt("cityId");
                    // Each level is looked up under its parent. The city is found under
                    // provinceId, and the county under cityId.
                    JsonBean cityBean = AppContext.getAreaByParentId(provinceId, cityId);
                    if (cityBean != null) {
                        cityName = cityBean.getName();
                    }
                    if (item.has("countyId")) {
                        countyId = item.getInt("countyId");
                        JsonBean countyBean = AppContext.getAreaByParentId(cityId, countyId);
                        if (countyBean != null) {
                            countyName = countyBean.getName();
                        }
                    }
                }
                // The names are joined with no separator, and a missing level adds "". For
                // example, a province with no city key gives just the province name.
                city = provName + cityName + countyName;
                // The stored coordinates become the selected point, so an unchanged edit can be
                // resubmitted without searching the address again.
                mSelectPoiItem = new Tip();
                LatLonPoint point = new LatLonPoint(lat, lng);
                mSelectPoiItem.setPostion(point);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.name.setText(TextUtils.isEmpty(name) ? "" : name);
        this.teamName.setText(TextUtils.isEmpty(teamName) ? "" : teamName);
        this.startTime.setText(TextUtils.isEmpty(startTime) ? "" : startTime);
        this.endTime.setText(TextUtils.isEmpty(endTime) ? "" : endTime);
        this.activityCity.setText(TextUtils.isEmpty(city) ? "" : city);
        this.addressDetail.setText(TextUtils.isEmpty(addressDetail) ? "" : addressDetail);
        this.radius.setText(TextUtils.isEmpty(radius) ? "" : radius);
        // This runs after the fields are filled and centres the map on the stored point, if it has
        // one.
        movePosition(lat, lng);
    }


    /**
     * Only runs in create mode. It shows the location dot with a custom icon and a 2000 ms
     * interval. Location changes are delivered to onMyLocationChange, which does nothing with
     * them.
     */
    public void initMap() {
        if (aMap != null) {
            MyLocationStyle myLocationStyle;
            myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
            myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);

            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location));// 设置小蓝点的图标
            myLocationStyle.strokeWidth(1f);// 设置圆形的边框粗细
            myLocationStyle.strokeColor(getResources().getColor(R.color.color_main));// 设置圆形的边框颜色
            myLocationStyle.radiusFillColor(Color.parseColor("#305089e7"));// 设置圆形的填充颜色
            aMap.setMyLocationStyle(myLocationStyle);

            aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            aMap.setOnMyLocationChangeListener(this);
        }
    }

    /**
     * MapView.onCreate must receive the saved state before getMap is called, or the map is not set
     * up.
     */
    private void initView(Bundle savedInstanceState) {
        if (mvSelectAddress != null) {
            mvSelectAddress.onCreate(savedInstanceState);//此方法必须重写
            aMap = mvSelectAddress.getMap();
        }

        addressDetail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search runs on the enter key (IME_NULL, once on key down) or the soft
                // keyboard's search action (which comes with no KeyEvent), when the trimmed text
                // is not empty. Returning false lets the default editor handling continue.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        try {
                            String address = v.getText().toString().trim();
                            if (!TextUtils.isEmpty(address)) {
                                searchByKey(address);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return false;
            }
        });

    }

    /**
     * 根据经纬度移动地图
     *
     * @param latitude
     * @param longitude
     */
    public void movePosition(double latitude, double longitude) {
        // An exact 0 on either axis counts as no position. This stops the map jumping to 0,0 when
        // putData found no coordinates.
        if (latitude == 0 || longitude == 0) {
            return;
        }
        LatLng latLng = new LatLng(latitude, longitude);
        // Like initMap, this sets an absolute zoom of 15, here centred on the point.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));

        // Clearing first removes earlier markers, so the map shows only the current selection.
        aMap.clear();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);// 点的经纬度
        markerOptions.visible(true);// 设置点标注是否可见
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_location)));// 更改图标
        markerOptions.draggable(true);// 设置点标记是否可以拖动
        Marker marker = aMap.addMarker(markerOptions);// 在地图上添加marker
        marker.showInfoWindow();
    }

    /**
     * 关键字查询
     *
     * @param key
     */
    private void searchByKey(String key) {
        // The tips are limited to the fixed region given as the second argument, because city
        // limit is set to true. The request runs asynchronously and reports back to onGetInputtips
        // on this activity.
        InputtipsQuery inputquery = new InputtipsQuery(key, "浙江");
        inputquery.setCityLimit(true);
        Inputtips inputTips = new Inputtips(this, inputquery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void onMyLocationChange(Location location) {

    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
            // The list is stored before the dialog is built, so a tapped row's position indexes
            // the same tip.
            searchDatas = list;
            List<HashMap<String, String>> listString = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                // The "name" and "address" keys must match the from-array given to the
                // SimpleAdapter in showDetailsSelectDialog.
                map.put("name", list.get(i).getName());
                map.put("address", list.get(i).getAddress());
                listString.add(map);
            }
            showDetailsSelectDialog(listString);
        } else {
            // Any other result code is only logged, and no dialog appears.
            LogUtil.getInstance().e("" + rCode);
        }
    }

    /**
     * A new dialog is built on every search. Tapping a row copies the tip name into the address
     * field, keeps the tip as mSelectPoiItem, moves the map when the tip has a point, and closes
     * the dialog.
     */
    private void showDetailsSelectDialog(final List<HashMap<String, String>> listData) {
        mDetialsDialog = new Dialog(getActivity(), R.style.exit_dialog);
        View viewPopuWindow = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_address_details, null);
        ListView lv = (ListView) viewPopuWindow.findViewById(R.id.list_view);

        SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), listData, R.layout.layout_address_detail_item, new String[]{"name", "address"},
                new int[]{R.id.poi_field_id, R.id.poi_value_id});
        if (lv != null) {
            lv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check guards against searchDatas being replaced by a shorter list
                // while the dialog was still open.
                if (searchDatas != null && searchDatas.size() > position) {
                    mSelectPoiItem = searchDatas.get(position);
                    // The tip is kept even when it has no point, and submitApproval then rejects
                    // the form with the dropdown-address message.
                    if (mSelectPoiItem != null) {
                        addressDetail.setText(mSelectPoiItem.getName());
                        LatLonPoint point = mSelectPoiItem.getPoint();
                        if (point != null) {
                            movePosition(point.getLatitude(), point.getLongitude());
                        }
                        detailsDimiss();
                    }
                }
            }
        });
        mDetialsDialog.setContentView(viewPopuWindow);

        Window window = mDetialsDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//显示在底部
        window.setWindowAnimations(R.style.popwin_anim_style); //添加动画

        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = dm.widthPixels;
        // The dialog takes two thirds of the screen height in integer pixels. For example, a
        // height of 1920 gives 2*1920/3 = 1280.
        params.height = 2 * dm.heightPixels / 3;
        params.alpha = 0.9f;
        window.setAttributes(params);

        mDetialsDialog.setCancelable(true);// 点击back可取消显示
        mDetialsDialog.setCanceledOnTouchOutside(true);// 点击其他地方可取消显示
        mDetialsDialog.show();
    }


    private void detailsDimiss() {
        if (mDetialsDialog != null && mDetialsDialog.isShowing()) {
            mDetialsDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mvSelectAddress != null) {
            mvSelectAddress.onResume();//此方法必须重写
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mvSelectAddress != null) {
            mvSelectAddress.onPause();//此方法必须重写
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mvSelectAddress != null) {
            mvSelectAddress.onDestroy();
            // Clearing the reference makes any later lifecycle callback skip the map.
            mvSelectAddress = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mvSelectAddress != null) {
            mvSelectAddress.onSaveInstanceState(outState);//此方法必须重写
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared add menu is reused with a new title, and it opens the approval records
        // screen.
        getMenuInflater().inflate(R.menu.menu_add, menu);
        menu.findItem(R.id.menu_id_add).setTitle(R.string.approval_records_title);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.menu_id_add == item.getItemId()) {
            startActivity(new Intent(this, ApprovalRecordActivity.class));
            return true;
        }
        // Returns false without calling super, so items other than the add entry are not handled
        // here.
        return false;
    }

    /**
     * Both time fields use the format "yyyy-MM-dd HH:mm", with the tapped TextView passed as the
     * picker caller. An exception while building the region dialog is caught, so the screen stays
     * open.
     */
    @OnClick({R.id.tv_start_time, R.id.tv_end_time, R.id.et_activity_city, R.id.btn_submit_approval})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (R.id.tv_start_time == id) {
            new DatePickerWidget(this)
                    .setTimeFormat("yyyy-MM-dd HH:mm")
                    .setPickerCaller(view)
                    .showDatePicker();
        } else if (R.id.tv_end_time == id) {
            new DatePickerWidget(this)
                    .setPickerCaller(view)
                    .setTimeFormat("yyyy-MM-dd HH:mm")
                    .showDatePicker();
        } else if (R.id.et_activity_city == id) {
            try {
                showCitySelectDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (R.id.btn_submit_approval == id) {
            submitApproval();
        }
    }

    /**
     * The left list holds the chosen path of levels and the right list holds the children to pick
     * from. Tapping a child descends one level, and tapping a third-level child once two levels
     * are chosen commits the region.
     */
    private void showCitySelectDialog() {
        mExitDialog = new Dialog(getActivity(), R.style.exit_dialog);
        View viewPopuWindow = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_three_linkage, null);
        ListView rightList = (ListView) viewPopuWindow.findViewById(R.id.lv_right);
        ListView leftList = (ListView) viewPopuWindow.findViewById(R.id.lv_left);

        final List<JsonBean> firstDatas = provinces;
        mLeftAdapter = new LeftAdapter(CreateActivities.this, firstDatas);
        // The right list starts empty until a left entry is tapped.
        mRightAdapter = new RightAdapter(CreateActivities.this, new ArrayList<JsonBean>());

        rightList.setAdapter(mRightAdapter);
        leftList.setAdapter(mLeftAdapter);


        // Tapping a left entry calls remove on the adapter at that position, then reloads the
        // entry now at that position through the cache or the network. Any exception, such as an
        // out-of-range getItem, is caught and ignored.
        leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if(position<mLeftAdapter.getCount()){
                        mLeftAdapter.remove(position);
                    }
                    JsonBean bean = mLeftAdapter.getItem(position);
                    // 已经缓存, 直接刷新数据
                    int key = bean.streetId;
                    if (position != AdapterView.INVALID_POSITION) {
                        // Children are reloaded from the cache when the key is cached or when the
                        // position is past the first entry. Only an uncached first entry is
                        // fetched with index 0.
                        if(AppContext.loadAreas.containsKey(key) || position!=0){
                            loadChildData( false,mLeftAdapter.getItem(position));
                        }else{
                            requestData(0,mLeftAdapter.getItem(0));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Two entries on the left mean a province and a city are chosen, so the tapped
                    // child is the county. For example, province P and city C with county X gives
                    // the text "P"+"C"+"X" and the three streetIds, and the dialog closes.
                    if (mLeftAdapter.getCount() == 2) {
                        JsonBean first = mLeftAdapter.getItem(0);
                        JsonBean second = mLeftAdapter.getItem(1);
                        JsonBean third = mRightAdapter.getItem(position);
                        String addressDetail = first.getName() + second.getName() + third.getName();
                        CreateActivities.this.provinceId = first.streetId;
                        CreateActivities.this.cityId = second.streetId;
                        CreateActivities.this.countyId = third.streetId;
                        activityCity.setText(addressDetail);
                        dismiss();
                    }else if( position!= AdapterView.INVALID_POSITION){
                       // With fewer than two levels, the tapped child is appended and its children
                       // are loaded, fetching them when they are not cached.
                       loadChildData(true, mRightAdapter.getItem(position));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mExitDialog.setContentView(viewPopuWindow);
        mExitDialog.setCancelable(true);                // 点击back可取消显示
        mExitDialog.setCanceledOnTouchOutside(true);    // 点击其他地方可取消显示

        Window window = mExitDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);              //显示在底部
        window.setWindowAnimations(R.style.popwin_anim_style); //添加动画

        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = dm.widthPixels;
        params.height = 2 * dm.heightPixels / 3;
        params.alpha = 0.9f;
        window.setAttributes(params);
        mExitDialog.show();
    }

    /**
     * Does nothing for a null entity. Otherwise it passes the entity to addSelectOrg and then
     * fills the right list from the cache for its streetId, fetches it when isRequest is true, or
     * clears the list.
     */
    public void loadChildData( boolean isRequest, JsonBean entity) {
        if (entity != null) {
            int key = entity.getStreetId();
            mLeftAdapter.addSelectOrg(entity);
            if(AppContext.loadAreas != null && AppContext.loadAreas.size()>0 && AppContext.loadAreas.containsKey(key)){
                mRightAdapter.updateData(AppContext.loadAreas.get(key));
            }else if(isRequest){
                // The index is the position of the entry just added. For example, when a province
                // is the only left entry the count is 1, which gives index 0.
                requestData(mLeftAdapter.getCount() -1,entity);
            }else{
                mRightAdapter.clear();
            }
        }
    }


    /**
     * Posts the entity's streetId and parses the reply as a JSON array of JsonBean. Only index 0
     * or 1 gets a URL, and any other index posts with an empty one.
     */
    public void requestData(final int index,final JsonBean jsonBean) {
        HashMap<String,String> params = new HashMap<>();
        params.put("streetId",jsonBean.getStreetIdString());
        String url = "";
        if(index == 0){
            url = "TbProvCityAreaStreet/queryRegionList.do";
        }else if(index == 1){
            url = "TbProvCityAreaStreet/queryRegionList.do";
        }
        HttpSender.post(url, params, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(final String response) {
                try {
                    Gson gson = new Gson();
                    List<JsonBean> beanList = gson.fromJson(response,new TypeToken<List<JsonBean>>(){}.getType());
                    // A null parse result leaves the right list unchanged. Malformed JSON is
                    // caught below and only printed.
                    if(beanList == null) return;
                    int key = jsonBean.getStreetId();
                    // The first reply for a key is cached, and later replies for the same key are
                    // shown but not stored.
                    if(!AppContext.loadAreas.containsKey(key)){
                        AppContext.loadAreas.put(key,beanList);
                    }
                    mRightAdapter.updateData(beanList);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IOException e) {
                super.onFailure(e);

            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
            }
        });
    }


    public void dismiss() {
        if (mExitDialog != null && mExitDialog.isShowing()) {
            mExitDialog.dismiss();
        }
    }

    /**
     * 提交审批：新建活动或更新已有活动
     */
    public void submitApproval() {
        // An edit with no supportId is refused before any field is checked.
        if(!TextUtils.isEmpty(activityItem)&&TextUtils.isEmpty(supportId)){
            com.common.util.Tip.show("数据获取有误");
            return;
        }
        // The endpoint depends only on whether activityItem is empty: save.do creates and
        // update.do edits.
        String url =TextUtils.isEmpty(activityItem)? "TbSelfSupport/save.do":"TbSelfSupport/update.do";
        // The checks run in form order, and the first empty field shows its message and stops the
        // submit.
        if (TextUtils.isEmpty(name.getText().toString())) {   //活动名称
            com.common.util.Tip.show("请填写活动名称");
            return;
        }
        if (TextUtils.isEmpty(teamName.getText().toString())) {   //组织名称
            com.common.util.Tip.show("请填写组织名称");
            return;
        }
        if (TextUtils.isEmpty(startTime.getText().toString())) {   //活动开始时间
            com.common.util.Tip.show("请选择活动开始时间");
            return;
        }
        if (TextUtils.isEmpty(endTime.getText().toString())) {     //活动结束时间
            com.common.util.Tip.show("请选择活动结束时间");
            return;
        }
        if (TextUtils.isEmpty(radius.getText().toString())) {      //活动半径
            com.common.util.Tip.show("请填写活动半径");
            return;
        }
        String city = activityCity.getText().toString();
        // All three ids must be non-zero and the city text non-empty. Choosing only a province and
        // a city never fills countyId.
        if (provinceId == 0 || countyId == 0 || cityId == 0 || TextUtils.isEmpty(city)) {
            com.common.util.Tip.show("请选择城市");
            return;
        }
        // -1 marks that no coordinate was found. A real selection's values replace it.
        double longtitude = -1;
        double latitude = -1;
        if (mSelectPoiItem != null) {
            LatLonPoint point = mSelectPoiItem.getPoint();
            if (point != null) {
                latitude = point.getLatitude();
                longtitude = point.getLongitude();
            }
        }
        String address = addressDetail.getText().toString();

        // The coordinates count only when they come from a tip chosen in the dropdown or from the
        // stored record. Typing an address is not enough.
        if (longtitude == -1 || latitude == -1 || TextUtils.isEmpty(address) ) {
            com.common.util.Tip.show("请选择下拉框中出现的详细地址");
            return ;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", AppContext.getMemberId());          //用户登陆ID
        // In create mode supportId is null and is put into the map as it is.
        params.put("supportId", supportId);

        params.put("activeName", name.getText().toString());          //活动名称
        params.put("orgTeamName", teamName.getText().toString());          //组织名称


        params.put("activeBeginTimeString", startTime.getText().toString());
        params.put("activeEndTimeString", endTime.getText().toString());
        params.put("limitArea", radius.getText().toString());
        params.put("provId", provinceId + "");          //省ID
        params.put("cityId", cityId + "");          //市ID
        params.put("countyId", countyId + "");          //区ID
        params.put("address", addressDetail.getText().toString());          //详细地址

        // Numbers are sent as their Java decimal strings. For example, 30.25 becomes "30.25".
        params.put("longItude", longtitude + "");          //经度
        params.put("latItude", latitude+"");          //纬度
        HttpSender.post(url, params, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(final String response) {
                // The same success message is shown for both create and update.
                com.common.util.Tip.show("创建成功");
                // RESULT_OK is set only in edit mode, and the activity finishes in both modes.
                if(!TextUtils.isEmpty(activityItem)){
                    setResult(RESULT_OK);
                }
                CreateActivities.this.finish();
            }

            @Override
            public void onFailure(IOException e) {
                super.onFailure(e);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onStop() {
                super.onStop();
            }
        });
    }
}
