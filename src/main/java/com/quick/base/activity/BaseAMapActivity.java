/*
 * Hosts an AMap MapView and a location client for map screens. BaseActivity's onCreate first runs
 * onSetContentViewAfter, which gets the MapView from getMvMain, forwards onCreate and registers
 * this class as the map's location source and listener, then initView, which builds the location
 * client. Each onResume requests runtime permissions and starts the client once they are granted;
 * onPause stops it. A successful client fix goes through onLocationChanged to the listener the map
 * passed to activate; the map reports the position back through onMyLocationChange, which stores
 * myLocation and, on the first nonzero fix, centers the camera and calls onFirstLocationAfter.
 */
package com.quick.base.activity;

import android.Manifest;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.quick.R;
import com.quick.common.constant.Config;
import com.quick.common.dialog.AlertUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses must return a nonzero layout id from getContentViewResId, because only then do
 * onSetContentViewAfter and initView run, and onResume, onPause and onDestroy use the map view and
 * location client directly.
 */
public abstract class BaseAMapActivity extends BaseNavigationBarActivity implements AMapLocationListener,
    LocationSource, AMap.OnMapLoadedListener, AMap.OnMyLocationChangeListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener,
    AMap.OnCameraChangeListener
{
    /**
     * Taken from the MapView only if a subclass has not already set it.
     */
    protected AMap aMap;
    private AMapLocationClient aMapLocationClient;
    /**
     * Cleared by initFirstLocation after the first camera move; setting it back to true makes the
     * next accepted fix re-center the map and call onFirstLocationAfter again.
     */
    protected boolean isFirstLocation = true;
    private GeocodeSearch geocodeSearch;
    private AMapLocationClientOption aMapLocationClientOption;
    /**
     * 自定义定位小蓝点的Style
     */
    private MyLocationStyle myLocationStyle;
    /**
     * 最新一次定位位置
     */
    public Location myLocation;
    /**
     * 获取地图View
     *
     * @return
     */
    protected abstract MapView getMvMain();
    /**
     * 第一次定位成功后执行
     */
    protected abstract void onFirstLocationAfter();
    /**
     * Given by the map through activate and cleared by deactivate; onLocationChanged pushes each
     * successful client fix into it so the map can draw the location dot.
     */
    private OnLocationChangedListener onLocationChangedListener;
    /**
     * Set on a denial and never reset; from then on onResume skips the request until
     * hasPermissions reports the whole set granted.
     */
    private boolean locationDenied;
    public MapView mvMain;
    /**
     * List of active polygons
     */
    public List<Polygon> polygons = new ArrayList<>();
    /**
     * Checked as a group after a denial and requested as a group on every resume.
     */
    protected String[] needPermissions = {
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    };
    @Override
    protected void onSetContentViewAfter(Bundle savedInstanceState) {
        // The parent binds views and injects route fields first, so fields it fills are set before
        // getMvMain is called.
        super.onSetContentViewAfter(savedInstanceState);
        mvMain = getMvMain();
        // The MapView must receive onCreate with the saved state before its map is fetched and
        // configured.
        mvMain.onCreate(savedInstanceState);
        if (aMap == null){
            aMap = mvMain.getMap();
        }
        // Runs after aMap is set, since every listener and style in initAMap is applied through
        // it.
        initAMap();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mvMain.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map resumes before the permission check, so it keeps drawing even when location is
        // refused.
        mvMain.onResume();
        // After a denial the prompt is not shown again on every return, only once the permissions
        // have been granted in the settings.
        if (locationDenied && !AndPermission.hasPermissions(this, needPermissions)) {
            return;
        }
        // Asks again on every resume; on grant the client starts, which pairs with the stop in
        // onPause.
        AndPermission.with(this)
            .runtime()
            .permission(needPermissions)
            .onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    // 申请成功后执行
                    aMapLocationClient.startLocation();
                }
            })
            .onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    // Shows a short toast and leaves the client stopped.
                    locationDenied = true;
                    AlertUtil.showShortToast(BaseAMapActivity.this, "授权失败");
                }
            })
            .start();

    }
    @Override
    protected void initView() {
        // The client is built with the application context and this listener, using the shared
        // option from getLocationOption.
        aMapLocationClient = new AMapLocationClient(getApplicationContext());
        aMapLocationClient.setLocationListener(this);
        aMapLocationClient.setLocationOption(getLocationOption());
    }
    @Override
    protected void onPause() {
        super.onPause();
        mvMain.onPause();
        // Stops location updates while the screen is in the background; the next onResume restarts
        // them after the permission check.
        aMapLocationClient.stopLocation();

    }

    @Override
    protected void onDestroy() {
        mvMain.onDestroy();
        // The listener is removed before the client is destroyed, and both happen before
        // super.onDestroy.
        aMapLocationClient.unRegisterLocationListener(this);
        aMapLocationClient.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null result is ignored; a result whose error code differs from
        // Config.AMAP_LOCATION_SUCCESS is only logged with its code and info and never reaches the
        // map.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == Config.AMAP_LOCATION_SUCCESS) {
                onLocationChangedListener.onLocationChanged(amapLocation);
            } else {
                String errText = "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo();
                //定位失败
                Log.e("AmapError",errText);
            }
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (location == null) {
            return;
        }
        // A fix at exactly latitude 0 and longitude 0 is dropped, so it neither updates myLocation
        // nor triggers the first camera move.
        if (location.getLatitude() == 0 && location.getLongitude() == 0) {
            return;
        }

        myLocation = location;
        if (isFirstLocation) {
            initFirstLocation(this.myLocation);
        }
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        this.onLocationChangedListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        onLocationChangedListener = null;
    }

    private void initFirstLocation(Location location) {
        // Centers on the fix at Config.DEFAULT_ZOOM without animation; the flag is cleared before
        // the hook runs, so the hook fires once per reset of isFirstLocation.
        CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngZoom(
            new LatLng(location.getLatitude(), location.getLongitude()), Config.DEFAULT_ZOOM);
        aMap.moveCamera(mCameraUpdate);
        isFirstLocation = false;
        onFirstLocationAfter();
    }

    /**
     * 初始化地图
     */
    private void initAMap() {
        UiSettings uiSettings = aMap.getUiSettings();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false); // 不显示默认的定位按钮

        // NO_CENTER keeps the map from moving the camera to the dot by itself, which is why
        // initFirstLocation centers it manually.
        aMap.setMyLocationStyle(getMyLocationStyle());
        aMap.setMyLocationEnabled(true);
        // Registering this class as location source makes the map call activate, which supplies
        // the listener that onLocationChanged feeds.
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMapClickListener(this);
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMyLocationChangeListener(this);
        // Created here, so reGeoCode works only after onSetContentViewAfter; its results arrive in
        // onGeocodeSearched.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    private AMapLocationClientOption getLocationOption() {
        // Built once and reused: high-accuracy mode with an interval of 1000 * 10 = 10000 ms, i.e.
        // one fix every 10 seconds.
        if (aMapLocationClientOption == null) {
            aMapLocationClientOption = new AMapLocationClientOption();
            aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            aMapLocationClientOption.setInterval(1000 * 10);
        }
        return aMapLocationClientOption;
    }

    private MyLocationStyle getMyLocationStyle() {
        if (myLocationStyle == null) {
            myLocationStyle = new MyLocationStyle();
            // Built once; the rotate-no-center mode keeps the dot following and turning with the
            // device while the camera stays put.
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER); // 定位蓝点的展现模式
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_my_location)); // 设置小蓝点的图标
            // Alpha 41 of 255 gives a fill and border of about 16% opacity for the accuracy
            // circle.
            myLocationStyle.strokeColor(Color.argb(41, 0, 160, 225)); // 设置圆形的边框颜色
            myLocationStyle.radiusFillColor(Color.argb(41, 0, 160, 225)); // 设置圆形的填充颜色
            myLocationStyle.strokeWidth(1); // 设置圆形的边框粗细
        }
        return myLocationStyle;
    }

    /**
     * Queues a reverse geocode for the point with a 200 meter radius; the answer is delivered
     * asynchronously to onGeocodeSearched, which does nothing here, so a subclass must override it
     * to read the result.
     */
    protected void reGeoCode(LatLonPoint point) {
        // 第一个参数表示一个Latlng(经纬度)，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    protected void moveAndZoom(LatLng latLng, float originalZoom) {
        // Tilt and bearing are both reset to 0, so the camera also straightens; both branches
        // animate over 1000 ms.
        CameraPosition position = new CameraPosition(latLng,
            originalZoom, 0, 0);
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(position);
        // With a nonzero zoom the animation finishes with no further action.
        if (originalZoom != 0) {
            aMap.animateCamera(update, 1000, new AMap.CancelableCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onFinish() {
                }
            });
        } else {
            aMap.animateCamera(update, 1000, new AMap.CancelableCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onFinish() {
                    // When originalZoom is 0, the finish callback issues a further camera
                    // animation that scrolls by 0 pixels in both directions.
                    aMap.animateCamera(CameraUpdateFactory.scrollBy(0, 0));
                }
            });
        }
    }

}
