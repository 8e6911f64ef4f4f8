/*
 * Lets the user pick a location on an AMap map and returns its coordinates to the caller. The
 * address from the "str" extra (parts separated by "-") and the "details" extra is shown and
 * forward-geocoded, and the first match becomes a marker. Tapping the map replaces everything
 * drawn with a single marker and reverse-geocodes the tap to refresh the address text. flag turns
 * true after a successful geocode in either direction. The confirm button then returns latitude
 * and longitude as strings with result code 1001, and the MapView receives each lifecycle call.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.utils.ToastUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.gyf.barlibrary.ImmersionBar;

import java.util.List;

public class MapLocationActivity extends BaseActivity implements AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener {
    private AMap aMap;
    private MapView mMapView;
    private CheckDoubleClickListener checkDoubleClickListener;
    /**
     * Stays null until the first map tap. onGeocodeSearched relies on that null to skip the
     * forward-geocode result once the user has picked a point.
     */
    private MarkerOptions otMarkerOptions;

    private double longitude;
    private double latitude;

    private TextView detailsAddressText;
    private String addressStr;
    private String details;
    /**
     * Holds the address parts joined with no separator. cityStr joins the same parts with four
     * spaces after each one.
     */
    private String detailsAddressStr = "";


    private TextView cityText;
    private String cityStr = "";
    /**
     * Holds the second address part, used as the city limit for the forward geocode query. It
     * stays empty when the address has only one part.
     */
    private String queryCityStr = "";

    private GeocodeSearch geocoderSearch;

    /**
     * 判断是否定位成功
     */
    private boolean flag = false;


    @Override
    public int getLayout() {
        return R.layout.activity_map_location;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        /**
         * 沉浸式状态栏
         */
        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        FrameLayout back = (FrameLayout) findViewById(R.id.back);
        back.setOnClickListener(checkDoubleClickListener);
        addressStr = getIntent().getStringExtra("str");
        details = getIntent().getStringExtra("details");
        mMapView = (MapView) findViewById(R.id.mapview);
        mMapView.onCreate(savedInstanceState);
        detailsAddressText = (TextView) findViewById(R.id.detailsAddressText);
        cityText = (TextView) findViewById(R.id.cityText);


        // The "str" extra is required, because split on null would throw. For example, "A-B-C"
        // gives cityStr "A    B    C    ", detailsAddressStr "ABC" and queryCityStr "B".
        String[] str = addressStr.split("-");
        for (int i = 0; i < str.length; i++) {
            cityStr = cityStr + str[i] + "    ";
            detailsAddressStr = detailsAddressStr + str[i];
        }
        if (str.length > 1){
            queryCityStr = queryCityStr + str[1];
        }

        cityText.setText(cityStr);
        detailsAddressText.setText(detailsAddressStr+details);

        // initMap must run before the listener is set, because it assigns aMap. It also sends the
        // forward geocode query from its own GeocodeSearch instance.
        initMap();
        aMap.setOnMapClickListener(this);
        // This instance replaces the one made in initMap and is the one onMapClick uses for
        // reverse geocoding.
        geocoderSearch = new GeocodeSearch(this);
        // 设置geocoderSearch监听
        geocoderSearch.setOnGeocodeSearchListener(this);
        Button confirm = (Button) findViewById(R.id.confirm);
        confirm.setOnClickListener(checkDoubleClickListener);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.confirm:
                // flag stays false until a geocode callback succeeds, so pressing confirm earlier
                // only shows the "定位中" toast.
                if (flag) {
                    Intent intent = new Intent();
                    intent.putExtra("latitude", latitude + "");
                    intent.putExtra("longitude", longitude + "");
                    // Coordinates are sent as strings (double + ""), under result code 1001.
                    setResult(1001, intent);
                    finish();
                } else {
                    ToastUtils.setToast(MapLocationActivity.this, "定位中");
                }
                break;
        }
    }

    private void initMap() {
        //初始化AMap
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        //设置定位
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //设置定位蓝点的类型
        myLocationStyle.myLocationType(5);
        // 设置定位蓝点的Style
        aMap.setMyLocationStyle(myLocationStyle);
        //是否启动定位功能
        aMap.setMyLocationEnabled(true);
        geocoderSearch = new GeocodeSearch(this);
        // 设置geocoderSearch监听
        geocoderSearch.setOnGeocodeSearchListener(this);
        GeocodeQuery query = new GeocodeQuery(detailsAddressStr + details, queryCityStr);
        geocoderSearch.getFromLocationNameAsyn(query);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Clears everything drawn, including the forward-geocoded marker, so only the tapped point
        // stays marked.
        aMap.clear();
        latitude = latLng.latitude;
        longitude = latLng.longitude;
        if (otMarkerOptions == null) {
            otMarkerOptions = new MarkerOptions();
        }
        otMarkerOptions.position(latLng);
        aMap.addMarker(otMarkerOptions);


        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Reverse geocode within a 100 metre radius, with the point given in AMap coordinates. The
        // result arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁地图
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Only code 1000 is handled. On any other code, flag and the texts stay as they were,
        // although the tap has already changed latitude and longitude.
        if (i == 1000) {
            flag = true;
            RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
            detailsAddressText.setText(regeocodeAddress.getFormatAddress());
            cityText.setText(regeocodeAddress.getProvince() + "   " + regeocodeAddress.getCity() + "   " + regeocodeAddress.getDistrict());
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        if (i == 1000) {
            // A 1000 code counts as located only when the list has a match. Only the first match is
            // used, and it is ignored once the user has tapped the map.
            List<GeocodeAddress> geocodeAddressList = geocodeResult.getGeocodeAddressList();
            if (geocodeAddressList.size() > 0 && otMarkerOptions == null) {
                flag = true;
                GeocodeAddress geocodeAddress = geocodeAddressList.get(0);
                LatLonPoint latLonPoint = geocodeAddress.getLatLonPoint();
                latitude = latLonPoint.getLatitude();
                longitude = latLonPoint.getLongitude();
                LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                aMap.addMarker(new MarkerOptions().position(latLng));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            }
        }
    }
}
