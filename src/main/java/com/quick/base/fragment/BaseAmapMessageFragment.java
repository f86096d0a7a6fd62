/*
 * An abstract fragment that runs an AMap MapView with three jobs: showing the user's location dot,
 * keeping a draggable pickup pin above screen centre, and animating five random car icons around
 * that pin. onCreateView gets the map view from the subclass, creates the location client and
 * registers this fragment for each map callback in initAMap. onResume starts location after the
 * permission grant, and fixes reach the map dot through the listener the map hands to activate.
 * The first valid fix in onMyLocationChange moves the camera once and calls onFirstLocationAfter.
 * Each time the camera stops while the pin exists, a one-second timer rebuilds and animates the
 * cars.
 */
package com.quick.base.fragment;

import android.Manifest;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.quick.R;
import com.quick.common.constant.Config;
import com.quick.common.dialog.AlertUtil;
import com.quick.util.ScreenUtil;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * The fragment is its own listener for location, camera, click and geocode events; subclasses
 * override the empty hooks and must supply getMapView, isNeedMarkCenter and onFirstLocationAfter.
 */
public abstract class BaseAmapMessageFragment extends BaseMessageFragment implements AMapLocationListener,
        LocationSource, AMap.OnMapLoadedListener, AMap.OnMyLocationChangeListener, AMap.OnMapClickListener,
        AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener, AMap.OnCameraChangeListener {

    /**
     * 是否第一次定位
     */
    protected boolean isFirstLocation = true;

    /**
     * Requested as one batch in onResume, so changing this list changes what the user must grant
     * before aMapLocationClient starts.
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_WIFI_STATE
    };

    /**
     * 地图
     */
    public MapView mapView;
    /**
     * Taken from mapView in onCreateView; every camera and marker helper below uses it, so none of
     * them may run before that.
     */
    public AMap aMap;
    /**
     * 定位相关
     */
    private MyLocationStyle myLocationStyle;
    /**
     * Handed in by the map through activate and cleared by deactivate; onLocationChanged forwards
     * fixes only while it is set.
     */
    private LocationSource.OnLocationChangedListener onLocationChangedListener;
    /**
     * Set by the deny callback; onResume then skips the prompt unless the permissions have been
     * granted since, for example from system settings.
     */
    private boolean locationDenied;
    /**
     * Created in onCreateView and used without null checks in onPause and onDestroy, so those rely
     * on onCreateView having run.
     */
    private AMapLocationClient aMapLocationClient;
    private AMapLocationClientOption aMapLocationClientOption;
    /**
     * The pickup pin; whether it is null decides if camera stops start the car simulation and if
     * moveAndZoom applies its second, corrective move.
     */
    Marker centerMarker;
    /**
     * Built in initAMap; reGeoCode queries go through it and answers come back to
     * onRegeocodeSearched, which is empty here for subclasses to fill.
     */
    private GeocodeSearch geocodeSearch;
    /**
     * Static fading car markers from addCarMarker; moveCarMarker removes them when it starts the
     * moving markers.
     */
    private List<Marker> showMarks;
    /**
     * Overwritten for each car inside addCarMarker's loop, so afterwards they hold the last car's
     * coordinates.
     */
    private double lng = 0, lat = 0;
    /**
     * Five start points filled by resetCarData and matched by index with goLatLng; addCarMarker
     * and moveCarMarker read both and must run after resetCarData.
     */
    private List<LatLng> carsLatLng;
    private List<LatLng> goLatLng;
    /**
     * Every moving marker made by movePoint; addCarMarker, moveCarMarker and removeCarMarker
     * destroy them.
     */
    private List<SmoothMoveMarker> smoothMarkers;

    /**
     * Holds the latest fix after the first one; the first fix goes to initFirstLocation and is not
     * stored here.
     */
    Location myLocation;

    /**
     * Registered in initAMap and left empty so subclasses can react once tiles are ready.
     */
    @Override
    public void onMapLoaded() {

    }

    /**
     * 开始定位设置
     */
    private AMapLocationClientOption getLocationOption() {
        // Built once and cached, so later calls return the same option object that onCreateView
        // gave the client.
        if (aMapLocationClientOption == null) {
            aMapLocationClientOption = new AMapLocationClientOption();
            aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            // Continuous fixes every 3000 ms.
            aMapLocationClientOption.setInterval(3000);

        }
        return aMapLocationClientOption;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Location stops while paused; onResume restarts it through the permission grant callback.
        mapView.onPause();
        aMapLocationClient.stopLocation();
    }

    @Override
    public void onDestroy() {
        // The pending car timer and the moving cars stop first. The map view is destroyed before
        // super.onDestroy, following the map view lifecycle calls made in the other callbacks.
        carCheckDisposable.clear();
        // Moving cars are destroyed while the map view they draw on still exists.
        removeCarMarker();
        mapView.onDestroy();
        aMapLocationClient.unRegisterLocationListener(this);
        aMapLocationClient.onDestroy();
        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mapView = getMapView();
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        //初始化定位
        aMapLocationClient = new AMapLocationClient(getActivity());
        // The client is only configured here; it starts in onResume's grant callback, and its
        // fixes arrive in onLocationChanged.
        aMapLocationClient.setLocationListener(this);
        aMapLocationClient.setLocationOption(getLocationOption());

        // initAMap and the next check call isNeedMarkCenter, so the subclass must answer it while
        // the view is being created.
        initAMap();
        if (isNeedMarkCenter()) {
            // Without the pin, onCameraChangeFinish never starts the car simulation and
            // moveAndZoom skips its correction.
            addCenterMarker();
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Passes the bundle on so the map view can restore it in its onCreate call above.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Location starts only after every permission in needPermissions is granted, and the
        // request is made again on each resume until the user denies it.
        if (locationDenied && !AndPermission.hasPermissions(this, needPermissions)) {
            return;
        }
        // Runs on every resume; the grant callback starts the client, and each fix then flows to
        // onLocationChanged.
        AndPermission.with(this)
                .runtime()
                .permission(needPermissions)
                .onGranted(permissions -> {
                    aMapLocationClient.startLocation();
                })
                .onDenied(permissions -> {
                    locationDenied = true;
                    AlertUtil.showShortToast(getActivity(), "授权失败");
                })
                .start();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        //定位成功回调信息，设置相关消息
        // onLocationChangedListener is only set between activate and deactivate; a fix arriving
        // outside that window is not shown.
        if (amapLocation != null && onLocationChangedListener != null) {
            // Fixes with any other error code are only logged and never reach the map's location
            // dot.
            if (amapLocation.getErrorCode() == Config.AMAP_LOCATION_SUCCESS) {//可在其中解析amapLocation获取相应内容。
                onLocationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false reports the click as not consumed by this fragment.
        return false;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Every camera stop with the pin present restarts the simulation, so panning the map
        // regenerates the cars around the pin's new position.
        if (centerMarker != null) {
            startCarData();//开始为标识图标进行位置模拟
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Null fixes and fixes at exactly 0,0 are dropped, so they neither trigger the
        // first-location step nor replace myLocation.
        if (location == null) {
            return;
        }
        if (location.getLatitude() == 0 && location.getLongitude() == 0) {
            return;
        }
        // Only the first valid fix goes to initFirstLocation, because that method clears the flag;
        // later fixes are just stored.
        if (isFirstLocation) {
            initFirstLocation(location);
        } else {
            myLocation = location;
        }
    }

    /**
     * Centres the camera on the first fix at Config.DEFAULT_ZOOM in pin mode, then clears the flag
     * before the subclass hook, so the hook runs once.
     */
    private void initFirstLocation(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (isNeedMarkCenter()) {
            moveAndZoom(latLng, Config.DEFAULT_ZOOM);
        }
        isFirstLocation = false;
        onFirstLocationAfter();
    }

    /**
     * Called once, after the first valid location fix.
     */
    protected abstract void onFirstLocationAfter();

    private void initAMap() {
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        // The location dot and this fragment as location source are set up only in pin mode;
        // otherwise activate is not triggered by this setup and client fixes have no listener to
        // reach.
        if (isNeedMarkCenter()) {
            aMap.setMyLocationStyle(getMyLocationStyle());
            aMap.setMyLocationEnabled(true);//显示我的位置，要设置aMap的myLocationStyle才能显示位置来源。
            aMap.setLocationSource(this);
            aMap.setMyLocationEnabled(true);
        }
        aMap.setOnMapClickListener(this);
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMyLocationChangeListener(this);
        // Every marker's info window goes through one adapter that returns a single shared view.
        aMap.setInfoWindowAdapter(infoWindowAdapter);

        // A new geocoder is made with each view creation, and its results go to this fragment's
        // callbacks.
        geocodeSearch = new GeocodeSearch(getActivity());
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    private MyLocationStyle getMyLocationStyle() {
        if (myLocationStyle == null) {
            myLocationStyle = new MyLocationStyle();
            // The dot follows and rotates with the device without re-centring the camera; the
            // camera moves only through initFirstLocation and the move helpers.
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_my_location));// 设置小蓝点的图标
            myLocationStyle.strokeColor(Color.argb(41, 0, 160, 225));// 设置圆形的边框颜色
            myLocationStyle.radiusFillColor(Color.argb(41, 0, 160, 225));// 设置圆形的填充颜色
            myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        }
        return myLocationStyle;
    }

    protected void reGeoCode(LatLonPoint point) {
        // Reverse-geocodes within 200 metres in the AMAP coordinate system; the answer arrives
        // asynchronously in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * Resets tilt and bearing to 0. A non-zero zoom animates in 100 ms, then corrects for the pin
     * sitting above screen centre; a zoom of 0 takes 1000 ms with no correction.
     */
    protected void moveAndZoom(LatLng latLng, float zoom) {
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, zoom, 0, 0));
        if (zoom != 0) {
            aMap.animateCamera(update, 100, new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    if (centerMarker == null || centerMarker.getPosition() == null) {
                        return;
                    }
                    LatLng centerLatLng = centerMarker.getPosition();
                    Log.i("mapdebug", "centerLatLng " + centerLatLng.latitude + " " + centerLatLng.longitude);
                    Log.i("mapdebug", "latLng " + latLng.latitude + " " + latLng.longitude);
                    // Shifts the centre by the pin's latitude error so the pin lands on the
                    // target. Example: target 30.000, pin at 30.002 after the first move, new
                    // centre 29.998, pin ends near 30.000.
                    CameraUpdate update = CameraUpdateFactory.changeLatLng(new LatLng(latLng.latitude - (centerLatLng.latitude - latLng.latitude), latLng.longitude));
                    aMap.animateCamera(update, 100, new AMap.CancelableCallback() {
                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            aMap.animateCamera(update, 1000, new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    // A zero-pixel scroll after the move, which leaves the position unchanged.
                    aMap.animateCamera(CameraUpdateFactory.scrollBy(0, 0));
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Same camera move as moveAndZoom, but both branches take 1000 ms and never apply the pin
     * correction.
     */
    protected void moveAndZoomNormal(LatLng latLng, float zoom) {
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, zoom, 0, 0));
        if (zoom != 0) {
            aMap.animateCamera(update, 1000, new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            aMap.animateCamera(update, 1000, new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    aMap.animateCamera(CameraUpdateFactory.scrollBy(0, 0));
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    protected void moveAndZoomNormal(LatLngBounds bounds) {
        // Fits both corners with 200 pixels of padding, over 1000 ms.
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, 200);
        aMap.animateCamera(update, 1000, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // The map calls this once location is enabled in initAMap; storing the listener lets
        // onLocationChanged show fixes.
        this.onLocationChangedListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        onLocationChangedListener = null;
    }

    protected abstract MapView getMapView();

    protected abstract boolean isNeedMarkCenter();


    public void addCenterMarker() {
        // Removes any earlier pin first, so repeated calls leave exactly one.
        removeCenterMarker();
        centerMarker = aMap.addMarker(new MarkerOptions()
                .icon(getTopViewMarkIcon(R.mipmap.ic_my_center_marker, "在这里上车"))
                .infoWindowEnable(false)//禁用infoWindow
                .draggable(true));
        // A z-index of 999 keeps the pin drawn above the car markers.
        centerMarker.setZIndex(999.f);
        // The pin is fixed horizontally centred and 100 dp above the screen's middle, using screen
        // size rather than map size; moveAndZoom compensates for this offset.
        centerMarker.setPositionByPixels(ScreenUtil.getScreenW(getActivity()) / 2,
                ScreenUtil.getScreenH(getActivity()) / 2 - ScreenUtil.dp2px(getActivity(), 100));
    }

    public void removeCenterMarker() {
        if (centerMarker != null) {
            centerMarker.remove();
            centerMarker = null;
        }
    }

    public BitmapDescriptor getTopViewMarkIcon(int res, String message) {
        // Inflates a fresh view on each call, so icons never share view state.
        View inflateView = View.inflate(getActivity(), R.layout.view_mark_center, null);
        ImageView mIvMarkBg = inflateView.findViewById(R.id.mark_icon);
        TextView mTvMarkText = inflateView.findViewById(R.id.tv_mark_text);
        mIvMarkBg.setImageResource(res);
        // An empty or null message hides the label and leaves only the image.
        if (TextUtils.isEmpty(message)) {
            mTvMarkText.setVisibility(View.GONE);
        } else {
            mTvMarkText.setText(message);
        }
        // The view is turned into a bitmap now, so later changes to it do not reach the marker.
        return BitmapDescriptorFactory.fromView(inflateView);
    }

    private void startCarData() {
        // Clearing first cancels any pending timer, so quick camera stops produce one batch, one
        // second after the last stop.
        carCheckDisposable.clear();
        Disposable disposable = Observable.timer(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // Reads the pin position when the timer fires. addCarMarker shows fading
                    // static cars, then moveCarMarker removes them and starts moving markers from
                    // the same start points.
                    resetCarData(centerMarker.getPosition());
                    addCarMarker();

                    moveCarMarker();
                });
        carCheckDisposable.add(disposable);
    }

    /**
     * Holds at most one pending timer at a time; onDestroy clears it.
     */
    CompositeDisposable carCheckDisposable = new CompositeDisposable();

    private void resetCarData(LatLng latLng) {
        double lat = latLng.latitude;
        double lon = latLng.longitude;

        // Example: carI 2 with sign -1 at 30, 120 puts marker1 at 29.998, 119.9976.
        Random random = new Random();
        int goI = random.nextInt(5);
        int carI = random.nextInt(3);
        // One sign is shared by every point in this call, so those offsets flip together.
        int sign = new Random().nextBoolean() ? -1 : 1;

        // carI is 0 to 2, so each start point lies at most about 0.0046 degrees from the centre;
        // when carI is 0 all five cars start exactly on the centre.
        LatLng marker1 = new LatLng(0.001 * carI * sign + lat, lon + 0.0012 * carI * sign);
        LatLng marker2 = new LatLng(lat + 0.0012 * carI, lon - 0.0014 * carI * sign);
        LatLng marker3 = new LatLng(lat - 0.002 * carI * sign, lon - 0.0015 * carI);
        LatLng marker4 = new LatLng(lat - 0.002 * carI, lon - 0.0013 * carI * sign);
        LatLng marker5 = new LatLng(lat - 0.0023 * carI * sign, lon - 0.0013 * carI);

        // Both lists are reused and cleared, so after each call they hold exactly five matched
        // points.
        if (carsLatLng == null) {
            carsLatLng = new ArrayList<>();
        } else {
            carsLatLng.clear();
        }
        carsLatLng.add(marker1);
        carsLatLng.add(marker2);
        carsLatLng.add(marker3);
        carsLatLng.add(marker4);
        carsLatLng.add(marker5);

        // goI is 0 to 4, so the longitude offset of goTo2 can reach 0.06 degrees; when goI is 0 all
        // targets collapse onto the centre.
        LatLng goTo1 = new LatLng(lat + 0.0014 * goI * sign, lon - 0.0022 * goI);
        // Example: goI 3 with sign 1 puts goTo1 at lat + 0.0042 and lon - 0.0066.
        LatLng goTo2 = new LatLng(lat + 0.0015 * goI, lon + 0.015 * goI);
        LatLng goTo3 = new LatLng(lat + 0.0015 * goI, lon - 0.011 * goI * sign);
        LatLng goTo4 = new LatLng(lat + 0.0005 * goI * sign, lon + 0.0031 * goI * sign);
        LatLng goTo5 = new LatLng(lat + 0.0013 * goI * sign, lon + 0.0026 * goI * sign);
        if (goLatLng == null) {
            goLatLng = new ArrayList<>();
        } else {
            goLatLng.clear();
        }
        goLatLng.add(goTo1);
        goLatLng.add(goTo2);
        goLatLng.add(goTo3);
        goLatLng.add(goTo4);
        goLatLng.add(goTo5);
    }

    public void removeCarMarker() {
        // Destroys and removes the markers but keeps them in their lists; the next add or move
        // pass walks the same entries again.
        if (smoothMarkers != null) {
            for (int i = 0; i < smoothMarkers.size(); i++) {
                smoothMarkers.get(i).destroy();
            }
        }
        if (showMarks != null) {
            for (int i = 0; i < showMarks.size(); i++) {
                showMarks.get(i).remove();
            }
        }
    }

    public void addCarMarker() {
        // Requires carsLatLng from resetCarData. Old moving and static cars go first so only one
        // batch is visible.
        if (smoothMarkers != null) {
            for (int i = 0; i < smoothMarkers.size(); i++) {
                smoothMarkers.get(i).destroy();
            }
        }
        if (showMarks == null) {
            showMarks = new ArrayList<>();
        }
        for (int i = 0; i < showMarks.size(); i++) {
            showMarks.get(i).remove();
        }
        showMarks.clear();
        Marker carMarker;
        MarkerOptions carMarkerItem;
        // Each car fades in from alpha 0 to 1 over 600 ms.
        for (int i = 0; i < carsLatLng.size(); i++) {//有几个显示在范围内的小车，循环放入地图
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_car);
            lng = carsLatLng.get(i).longitude;
            lat = carsLatLng.get(i).latitude;
            carMarkerItem = new MarkerOptions();
            carMarkerItem.position(new LatLng(lat, lng)).icon(bitmapDescriptor);
            carMarker = aMap.addMarker(carMarkerItem);
            Animation animation = new AlphaAnimation(0, 1);
            animation.setDuration(600);
            carMarker.setAnimation(animation);
            showMarks.add(carMarker);
            // nextInt(359) gives a heading from 0 to 358 degrees.
            showMarks.get(i).setRotateAngle(new Random().nextInt(359));
            showMarks.get(i).startAnimation();
        }
    }

    public void moveCarMarker() {
        // Replaces the static cars with moving ones, one per index pairing carsLatLng with
        // goLatLng.
        if (smoothMarkers != null) {
            for (int i = 0; i < smoothMarkers.size(); i++) {
                smoothMarkers.get(i).destroy();
            }
        }
        if (showMarks == null) {
            showMarks = new ArrayList<>();
        }
        for (int i = 0; i < showMarks.size(); i++) {
            showMarks.get(i).remove();
        }

        // A fresh list; movePoint appends each new moving marker to it.
        smoothMarkers = new ArrayList<>();
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_car);
        for (int i = 0; i < carsLatLng.size(); i++) {//有几个显示在范围内的小车，循环放入地图

            // Packed as longitude then latitude per point, the order readLatLngs expects.
            double[] latLng = new double[]{carsLatLng.get(i).longitude, carsLatLng.get(i).latitude,
                    goLatLng.get(i).longitude, goLatLng.get(i).latitude};
            List<LatLng> data = readLatLngs(latLng);

            // Passes 100 as the total duration, with no callback and the info window disabled.
            movePoint(data, bitmapDescriptor, 100);

        }
    }

    /**
     * 创建区域
     */
    public static LatLngBounds createBounds(LatLonPoint first, LatLonPoint second) {
        // Orders two corners given in any order into south-west and north-east. Example: (31, 121)
        // and (30, 122) give SW (30, 121) and NE (31, 122).
        double maxLatitude;
        double minLatitude;
        double maxLongitude;
        double minLongitude;
        double latitude = first.getLatitude();
        double latitude1 = second.getLatitude();
        double longitude = first.getLongitude();
        double longitude1 = second.getLongitude();
        if (latitude >= latitude1) {
            maxLatitude = latitude;
            minLatitude = latitude1;
        } else {
            maxLatitude = latitude1;
            minLatitude = latitude;
        }
        if (longitude >= longitude1) {
            maxLongitude = longitude;
            minLongitude = longitude1;
        } else {
            maxLongitude = longitude1;
            minLongitude = longitude;
        }
        LatLng northEast = new LatLng(maxLatitude, maxLongitude);
        LatLng southWest = new LatLng(minLatitude, minLongitude);
        LatLngBounds bounds = new LatLngBounds(southWest, northEast);
        return bounds;
    }

    /**
     * 移动车图标
     */
    public void movePoint(List<LatLng> points, BitmapDescriptor descriptor, int totalTime, SmoothCallback callback, boolean showInfoWindow) {
        // The path's first point is the driver's current position.
        LatLng drivePoint = points.get(0);
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(points, drivePoint);
        // Overwrites the nearest path point with the driver's position, writing into the caller's
        // list.
        points.set(pair.first, drivePoint);
        // subList is a view of points, so the marker's path shares the caller's list from that
        // index on.
        List<LatLng> subList = points.subList(pair.first, points.size());
        SmoothMoveMarker smoothMarker = new SmoothMoveMarker(aMap);
        smoothMarker.setDescriptor(descriptor);
        smoothMarker.setPoints(subList);
        smoothMarker.setTotalDuration(totalTime);
        // The move listener may run off the main thread, so the text and callback are posted to
        // the UI thread; the cars stop in onDestroy, before the fragment is detached and
        // getActivity() returns null.
        smoothMarker.setMoveListener(distance -> getActivity().runOnUiThread(() -> {
            // The distance text changes only when a callback is given and the shared info window
            // exists; distance is cut to whole metres.
            if (infoWindowLayout != null && title != null) {
                if (callback != null) {
                    title.setText("距离终点还有： " + (int) distance + "米");
                }
            }
            if (callback != null) {
                callback.smoothMoveListener(smoothMarker, distance);
            }
        }));
        // A shown info window uses the shared infoWindowLayout from the adapter.
        if (showInfoWindow) smoothMarker.getMarker().showInfoWindow();
        else smoothMarker.getMarker().setInfoWindowEnable(false);
        smoothMarker.startSmoothMove();
        // Created lazily because movePoint can be called before moveCarMarker has built the list.
        if (smoothMarkers == null) {
            smoothMarkers = new ArrayList<>();
        }
        smoothMarkers.add(smoothMarker);
    }

    /**
     * 移动司机图标
     *
     * @param smoothMarker marker
     * @param previous     上一次点
     * @param latest       当前点
     */
    public void movePoint(SmoothMoveMarker smoothMarker, LatLng previous, LatLng latest) {
        // Stops the current move, then restarts the marker from previous to latest.
        smoothMarker.stopMove();
        movePoints.clear();
        movePoints.add(previous);
        movePoints.add(latest);
        LatLng latLng = movePoints.get(0);
        // Since latLng is movePoints' own first entry, the trimmed path starts at previous.
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(movePoints, latLng);
        movePoints.set(pair.first, latLng);
        // The path is a view of the shared movePoints field, which the next call clears and
        // refills.
        smoothMarker.setPoints(movePoints.subList(pair.first, movePoints.size()));
        smoothMarker.startSmoothMove();
    }

    /**
     * Reused buffer for the two-point driver path; only the driver movePoint overload writes it.
     */
    List<LatLng> movePoints = new ArrayList<>();

    /**
     * 移动点
     */
    public void movePoint(List<LatLng> points, BitmapDescriptor descriptor, int totalDuration) {
        // Convenience overload: no distance callback and no info window.
        movePoint(points, descriptor, totalDuration, null, false);
    }

    /**
     * Receives the moving marker and its remaining distance on the UI thread for each move update.
     */
    public interface SmoothCallback {
        void smoothMoveListener(SmoothMoveMarker smoothMarker, double distance);
    }

    private List<LatLng> readLatLngs(double[] locationArr) {
        List<LatLng> points = new ArrayList<>();
        // Reads pairs as longitude then latitude, so the array length must be even. Example:
        // {120.1, 30.2, 120.3, 30.4} gives (30.2, 120.1) and (30.4, 120.3).
        for (int i = 0; i < locationArr.length; i += 2) {
            points.add(new LatLng(locationArr[i + 1], locationArr[i]));
        }
        return points;
    }

    /**
     * LatLonPoint转成LatLng
     */
    public static LatLng convertToLatLng(LatLonPoint p) {
        // Copies latitude and longitude into the map's LatLng type.
        return new LatLng(p.getLatitude(), p.getLongitude());
    }


    /**
     * 标题
     */
    public String getInfoTitle() {
        // Read only once, when the shared info window is first built, so an override must return
        // its title by then.
        return "";
    }


    /**
     * 用于单例InfoWindow
     */
    public View infoWindowLayout;
    /**
     * One info window view and its text for all markers; getInfoWindowView builds them and
     * movePoint's listener updates the text.
     */
    public TextView title;
    /**
     * 自定义View并且绑定数据方法
     */
    private View getInfoWindowView(Marker marker) {
        // Built once; the marker argument is ignored, so every marker shows the same view and
        // text.
        if (infoWindowLayout == null) {
            infoWindowLayout = View.inflate(getActivity(), R.layout.view_info_widows, null);
            title = infoWindowLayout.findViewById(R.id.tv_info_text);
            title.setText(getInfoTitle());
        }
        return infoWindowLayout;
    }

    /**
     * Both adapter methods return the same custom view.
     */
    AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {

        @Override
        public View getInfoWindow(Marker marker) {
            return getInfoWindowView(marker);
        }

        @Override
        public View getInfoContents(Marker marker) {
            return getInfoWindowView(marker);
        }
    };

}
