/*
 * Tracks a school bus on a map. After the layout loads it fetches the school's buses. If there is
 * only one it is selected at once; if there are several, a picker dialog reports the choice
 * through onSelect. onSelect fills the detail panel, places a car marker and starts a timer. Every
 * 15 seconds the timer re-queries the selected bus on the UI thread, refreshes the panel and
 * animates a car between the last two distinct positions kept in moveList. The device position
 * comes from MyLocation, which is started once the map has loaded, and is passed to the map
 * through the LocationSource listener; onDestroy stops both location and polling.
 */
package com.quameza.android.jxt.schoolbus.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.http.sdk.HttpCommonServerSdk;
import com.android.http.sdk.base.callback.ActionListener;
import com.android.http.sdk.bean.Bus;
import com.quameza.android.jxt.JxtApplication;
import com.quameza.android.jxt.common.activity.ToolbarActivity;
import com.quameza.android.jxt.common.util.Util;
import com.quameza.android.jxt.schoolbus.lbs.Map3DUtils;
import com.quameza.android.jxt.schoolbus.lbs.MapUtils;
import com.quameza.android.jxt.schoolbus.lbs.MyLocation;
import com.quameza.android.jxt.schoolbus.lbs.MyLocationListener;
import com.quameza.android.jxt.schoolbus.views.PickBusView;
import com.quameza.android.jxt.schoolbus.views.SelectBusListener;
import com.quameza.android.jxt.teacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

//"校车"模块
public class SchoolBusActivity extends ToolbarActivity implements AMap.OnMarkerClickListener, AMap.OnMapLoadedListener, View.OnClickListener, LocationSource, MyLocationListener, SelectBusListener<Bus> {

    private MapView mapView;
    private AMap aMap;
    private android.content.Context mContext;
    private MyLocation myLocation;
    /**
     * Most recent device fix, used for the distance text; it stays null until the first fix
     * arrives.
     */
    private AMapLocation lastLocation;
    /**
     * Set by activate and cleared by deactivate; while it is null, locationFinish pans the camera
     * instead.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private UiSettings mUiSettings;
    /**
     * Bus markers keyed by bus id, written only in onSelect.
     */
    private Map<Long, Marker> busMarks;
    private Marker marker;
    private View detailView;
    private TextView tvNumber, tvSpeed, tvTime, tvAddress, tvDistance;//车牌，车速，更新时间，位置，距学生位置
    private Timer timer;
    /**
     * Polling period in milliseconds (15000).
     */
    private final static int UPDATE_TIME = 15 * 1000;
    /**
     * Holds at most two positions, the previous one and the latest. Trace: onSelect adds A to give
     * [A]; a poll at B gives [A,B]; another poll at B leaves [A,B]; a poll at C gives [B,C].
     */
    List<LatLng> moveList = null;
    private boolean isMoveLoaction = true;
    /**
     * Selected bus; each successful poll replaces it with the fresh server copy.
     */
    private Bus curBus = null;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_school_bus_lay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = (MapView) findViewById(R.id.school_bus_map);
        mapView.onCreate(savedInstanceState);
        JxtApplication.getInstance().addActivity(this);
        setToolbarTitle(getString(R.string.school_bus_title));
        busMarks = new HashMap<>();
        moveList = new ArrayList<>();
        initView();
        initMap();
        getData();
    }


    /**
     * The timer is created only once, so a repeated onSelect does not schedule the single
     * TimerTask twice (a TimerTask can be scheduled only once). The first poll runs after 100 ms.
     */
    private void runTask() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(task, 100L, UPDATE_TIME);
        }
    }

    private void getData() {
        // mContext is already set here because onCreate calls initView before getData.
        HttpCommonServerSdk.qryAllBus(mContext, new ActionListener<List<Bus>>() {
            @Override
            public void OK(List<Bus> buses) {
                // With no buses nothing is selected, so polling never starts.
                if (buses == null || buses.isEmpty()) {
                    Util.showToast(mContext, "本校暂时没有校车接入本系统");
                }else {
                    if(buses.size()==1){
                        curBus = buses.get(0);
                        onSelect(curBus);
                    }else {
                        // The picker gets this activity as its SelectBusListener, so the chosen
                        // bus comes back through onSelect.
                        new PickBusView(bActivity, SchoolBusActivity.this).showBusDialog(buses);
                    }
                }
            }

            @Override
            public void ERROR(int code, String message) {
                showToast("本校暂时没有校车接入本系统");
            }

            @Override
            public void HTTPERROR(int statusCode) {
                showToast("网络连接超时");
            }
        });
    }

    //定时任务线程
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Timer tasks run on the timer's background thread, but getLastBusData updates views
            // and the map, so it is posted to the UI thread.
            runOnUiThread(new Runnable() {      // UI thread
                @Override
                public void run() {
                    // This reads the field at run time, so each poll uses the bus stored by the
                    // previous poll.
                    getLastBusData(curBus);
                }
            });
        }
    };

    /**
     * The parameter shadows the field, so the code writes SchoolBusActivity.this.curBus to update
     * the field.
     */
    private void getLastBusData(Bus curBus) {
        if (curBus != null) {
            HttpCommonServerSdk.qryBusInfo(this, curBus.getBusId(), new ActionListener<Bus>() {
                @Override
                public void OK(Bus bus) {
                    SchoolBusActivity.this.curBus = bus;
                    updateDetailUI(SchoolBusActivity.this.curBus);
                    // Size 1 means this is the first poll after onSelect, so the new point is
                    // always appended.
                    if (moveList.size() == 1) {
                        moveList.add(new LatLng(bus.getLatitude(), bus.getLongitude()));
                    } else if (moveList.size() == 2) {
                        // A point is shifted in only when the position differs from the last
                        // stored one; otherwise the pair is kept.
                        if (SchoolBusActivity.this.curBus.getLatitude() != moveList.get(moveList.size() - 1).latitude || SchoolBusActivity.this.curBus.getLongitude() != moveList.get(moveList.size() - 1).longitude) {
                            moveList.remove(0);
                            moveList.add(new LatLng(bus.getLatitude(), bus.getLongitude()));
                        }
                    }
                    // Runs on every poll, so an unchanged pair is animated again.
                    move(moveList);

                }

                @Override
                public void ERROR(int code, String message) {
                    Util.showToast(SchoolBusActivity.this, message);
                }

                // HTTP failures are silent and the timer keeps polling.
                @Override
                public void HTTPERROR(int statusCode) {

                }
            });

        }
    }

    private void updateDetailUI(Bus bus) {
        if (bus != null) {
            detailView.setVisibility(View.VISIBLE);
            tvNumber.setText(bus.getBusNo());
            // A zero speed is shown as the text "0".
            tvSpeed.setText(getString(R.string.bus_speed, bus.getSpeed()==0?"0":String.valueOf(bus.getSpeed())));
            tvTime.setText(bus.getLastCheckTime());
            // The address field is filled later, when the asynchronous reverse-geocode finishes.
            searchAddress(bus.getLatitude(), bus.getLongitude());
            // Without a device fix the distance text is left as it was.
            if (lastLocation != null) {
                LatLng latLngGPS = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                LatLng latLng = new LatLng(bus.getLatitude(), bus.getLongitude());
                tvDistance.setText(String.format("与我相距%s", Map3DUtils.formatDistance(Map3DUtils.calculateDistance(latLngGPS,latLng))));
            }
        }
    }

    /**
     * 逆地理编码
     */
    private void searchAddress(double lat, double lon) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rcode) {
                // If the result or its address is missing, the exception is caught and the address
                // field is cleared.
                String address = "";
                try {
                    address = result.getRegeocodeAddress().getFormatAddress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (tvAddress != null) {
                    tvAddress.setText(address);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rcode) {

            }
        });
        LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
        // Searches a 20 m radius around the point, using AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 20, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    //初始化
    private void initView() {
        detailView = findViewById(R.id.school_bus_detail_layout);
        tvNumber = (TextView) findViewById(R.id.school_bus_number);
        tvSpeed = (TextView) findViewById(R.id.school_bus_speed);
        tvTime = (TextView) findViewById(R.id.school_bus_time);
        tvAddress = (TextView) findViewById(R.id.school_bus_address);
        tvDistance = (TextView) findViewById(R.id.school_bus_distance);
        mContext = this;
        myLocation = new MyLocation(mContext, this);
        // initMap relies on aMap and mUiSettings, so initView must run before it.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
        }
    }

    private void initMap() {

        //地图显示我当前的位置
        MyLocationStyle styleDefault = new MyLocationStyle();
        styleDefault.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_default_gps));
        styleDefault.strokeColor(Color.parseColor("#568dbc"));
        styleDefault.radiusFillColor(Color.parseColor("#306bbce2"));
        styleDefault.strokeWidth(0.1f);
        aMap.setMyLocationStyle(styleDefault);
        // Registering this activity as the source makes the map call activate and deactivate.
        aMap.setLocationSource(this);
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);

        aMap.setOnMapTouchListener(new TouchListener());
        aMap.setMyLocationRotateAngle(90f);
        // Turning on the my-location layer is what makes the map call activate.
        aMap.setMyLocationEnabled(true);

        // The camera starts on a fixed point at zoom 15 until a bus selection or a location fix
        // moves it.
        Map3DUtils.animMap(aMap, new LatLng(30.2859381025, 120.1145535625), 15f);
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setZoomGesturesEnabled(true);
        mUiSettings.setZoomControlsEnabled(false);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the marker click to the map's default handling.
        return false;
    }

    @Override
    public void onMapLoaded() {
        // Location updates start only after the map has loaded.
        myLocation.enableLocation(5, 10);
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Location is stopped and the timer cancelled, so no poll touches views after the activity
        // is destroyed.
        super.onDestroy();
        mapView.onDestroy();
        myLocation.disableLocation();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        mListener = null;
    }

    @Override
    public void locationFail() {
        showToast("定位失败");
    }

    @Override
    public void locationFinish(AMapLocation aMapLocation) {
        // Stored for the distance shown in updateDetailUI.
        this.lastLocation = aMapLocation;
        if (mListener != null) {
            mListener.onLocationChanged(aMapLocation);
        } else {
            // When the map has not activated the location layer, the camera is moved to the fix
            // instead.
            Map3DUtils.animMap(aMap, new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
        }
        // Keeps the location icon's rotation in line with the camera bearing.
        aMap.setMyLocationRotateAngle(aMap.getCameraPosition().bearing);
    }

    @Override
    public void onSelect(Bus bus) {
        // Order: show details, record the first position, place the marker, center the camera,
        // then start polling.
        curBus = bus;
        updateDetailUI(curBus);
        // This becomes the single starting point that the first poll pairs with.
        moveList.add(new LatLng(bus.getLatitude(), bus.getLongitude()));
        LatLng upMarkerLocation = new LatLng(curBus.getLatitude(), curBus.getLongitude());
        Marker downMarker = aMap.addMarker(new MarkerOptions().position(upMarkerLocation).icon(BitmapDescriptorFactory.fromResource(R.drawable.car)));
        busMarks.put(curBus.getBusId(), downMarker);
        Map3DUtils.animMap(aMap, upMarkerLocation);
        runTask();
    }


    //多个点之间移动
    public void move(List<LatLng> moveData) {
        if (moveData != null) {
            // Clearing removes every overlay, including the marker from onSelect and any earlier
            // moving car, so only one car is drawn.
            aMap.clear();
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (int i = 0; i < moveData.size(); i++) {
                builder.include(moveData.get(i));
            }
            builder.build();
            // The camera is centered on the first point, which is the older position, at zoom 16.
            Map3DUtils.animMap(aMap, moveData.get(0), 16f);
            SmoothMoveMarker smoothMoveMarker = new SmoothMoveMarker(aMap);
            smoothMoveMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.car));
            smoothMoveMarker.setPoints(moveData);
            // The car crosses all points in 5 seconds, well inside the 15-second poll period.
            smoothMoveMarker.setTotalDuration(5);
            smoothMoveMarker.startSmoothMove();

        }
    }

    private class TouchListener implements AMap.OnMapTouchListener {

        @Override
        public void onTouch(MotionEvent motionEvent) {
            // The zoom is saved into the static MapUtils.ZOOM when the finger lifts.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {//当用户放开地图时，保存当前放大倍数
                MapUtils.ZOOM = aMap.getCameraPosition().zoom;
            }
        }
    }


}
