/*
 * A base fragment that hosts an AMap map view, ties the map's lifecycle to the fragment's, and
 * feeds positions from a location client once the runtime permissions are granted. Subclasses
 * supply the MapView and choose whether a fixed centre marker is shown. With the centre marker,
 * the map uses this class as its location source, recentres on the first fix, and after each
 * camera move schedules a display of randomly placed cars around the marker. That display runs
 * resetCarData, then addCarMarker, then moveCarMarker, and these share carsLatLng, goLatLng,
 * showMarks and smoothMarkers. Other helpers move the camera, run reverse geocoding, build bounds
 * and animate markers along a path.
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
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses must implement getMapView, isNeedMarkCenter and onFirstLocationAfter, and may
 * override the empty listener callbacks, such as onRegeocodeSearched for the results of reGeoCode.
 */
public abstract class BaseAmapFragment extends BaseFragment implements AMapLocationListener, LocationSource,
    AMap.OnMapLoadedListener, AMap.OnMyLocationChangeListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener,
    GeocodeSearch.OnGeocodeSearchListener, AMap.OnCameraChangeListener {

  View infoWindowLayout;
  TextView title;
  protected boolean isFirstLocation = true;
  public AMap aMap;
  public MapView mapView;
  /**
   * All of these are requested together in onResume, and refusing any of them takes the onDenied
   * path.
   */
  protected String[] needPermissions = {
      Manifest.permission.ACCESS_COARSE_LOCATION,
      Manifest.permission.ACCESS_FINE_LOCATION,
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.READ_PHONE_STATE,
      Manifest.permission.ACCESS_WIFI_STATE};
  Marker centerMarker;
  /**
   * Scratch values that only addCarMarker writes, once for each car while it builds that car's
   * marker.
   */
  private double lng = 0;
  private double lat = 0;

  private AMapLocationClient aMapLocationClient;
  // 定位相关参数
  private AMapLocationClientOption aMapLocationClientOption;

  // 存放动画
  private List<SmoothMoveMarker> smoothMarkers;
  // 存放已经显示的车辆
  private List<Marker> showMarks;
  /**
   * Start points of the cars, with index i paired with goLatLng index i; resetCarData refills both
   * lists with exactly five points each.
   */
  private List<LatLng> carsLatLng;
  private List<LatLng> goLatLng;

  private MyLocationStyle myLocationStyle;
  private LocationSource.OnLocationChangedListener onLocationChangedListener;
  /**
   * Once true, onResume stops asking for permissions for as long as any of them is still missing.
   */
  private boolean locationDenied;
  /**
   * Holds the most recent fix after the first one; the first fix goes to initFirstLocation and is
   * not stored here.
   */
  Location myLocation;
  private GeocodeSearch geocodeSearch;
  /**
   * Holds at most the one pending car timer, because startCarData clears it before it adds a new
   * one.
   */
  CompositeDisposable carCheckDisposable = new CompositeDisposable();

  /**
   * Created once on first use, so every call returns the same option object: high-accuracy mode,
   * polling every 10000 ms.
   */
  private AMapLocationClientOption getLocationOption() {
    if (aMapLocationClientOption == null) {
      aMapLocationClientOption = new AMapLocationClientOption();
      aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode
          .Hight_Accuracy);
      aMapLocationClientOption.setInterval(10000);
    }
    return aMapLocationClientOption;
  }

  @Override
  public void onPause() {
    super.onPause();
    mapView.onPause();
    // Polling starts again only through the permission grant in onResume.
    aMapLocationClient.stopLocation();
  }

  @Override
  public void onDestroy() {
    // The pending car timer and the moving cars stop first. The map view is destroyed before the
    // listener and client are released; the base class is torn down last.
    carCheckDisposable.clear();
    removeCarMarker();
    mapView.onDestroy();
    aMapLocationClient.unRegisterLocationListener(this);
    aMapLocationClient.onDestroy();
    super.onDestroy();
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // getMapView is called only after the base view exists, and mapView.onCreate has to run before
    // getMap returns a usable map.
    mapView = getMapView();
    mapView.onCreate(savedInstanceState); // 地图生命周期必须调用
    aMap = mapView.getMap();
    // The client is set up before initAMap, but no polling starts until onResume gets the
    // permissions.
    aMapLocationClient = new AMapLocationClient(getActivity());
    aMapLocationClient.setLocationListener(this);
    aMapLocationClient.setLocationOption(getLocationOption());
    initAMap();
    // initAMap must already have set aMap, because addCenterMarker adds the marker through it.
    if (isNeedMarkCenter()) {
      addCenterMarker();
    }
    return view;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    mapView.onSaveInstanceState(outState);
  }

  protected abstract MapView getMapView();

  @Override
  public void onResume() {
    super.onResume();
    mapView.onResume();
    // Location polling starts only after the runtime permissions are granted, and is asked again
    // on every resume until the user denies them. onPause stops the polling.
    if (locationDenied && !AndPermission.hasPermissions(this, needPermissions)) {
      return;
    }
    AndPermission.with(this)
        .runtime()
        .permission(needPermissions)
        .onGranted(permissions -> aMapLocationClient.startLocation())
        .onDenied(permissions -> {
          locationDenied = true;
          AlertUtil.showShortToast(getActivity(), "授权失败");
        }).start();
  }

  @Override
  public void onLocationChanged(AMapLocation amapLocation) {
    // The listener is only there while the map uses this class as its location source.
    if (amapLocation != null && onLocationChangedListener != null) {
      // Fixes that fail are only logged and never reach the map, so the blue dot keeps its last
      // good position.
      if (amapLocation.getErrorCode() == Config.AMAP_LOCATION_SUCCESS) {
        // 定位成功
        onLocationChangedListener.onLocationChanged(amapLocation);
      } else {
        //显示错误信息ErrCode是错误码，errInfo是错误信息
        Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", " +
            "errInfo:" + amapLocation.getErrorInfo());
      }
    }
  }

  @Override
  public void onMapLoaded() {

  }

  @Override
  public boolean onMarkerClick(Marker marker) {
    // Returning false leaves the click unconsumed, so the map's default marker-click handling
    // still runs.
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
    // Each camera move that settles restarts the one-second car timer, so several quick moves
    // produce only one car refresh.
    if (centerMarker != null){
     startCarData();
    }
  }

  @Override
  public void onMapClick(LatLng latLng) {

  }

  @Override
  public void onMyLocationChange(Location location) {
    if (location == null) {
      return;
    }
    // A reading of exactly (0, 0) is treated as no fix and ignored.
    if (location.getLatitude() == 0 && location.getLongitude() == 0) {
      return;
    }
    if (isFirstLocation) {
      initFirstLocation(location);
    } else {
      myLocation = location;
    }
  }

  private void initFirstLocation(Location location) {
    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
    // The camera is moved only when the centre marker is in use; isFirstLocation is cleared in any
    // case, so this runs once per fragment instance.
    if (isNeedMarkCenter()) {
      // The default zoom is non-zero, so this goes through the re-centre path under the centre marker.
      moveAndZoom(latLng, Config.DEFAULT_ZOOM);
    }
    isFirstLocation = false;
    onFirstLocationAfter();
  }

  protected  abstract void onFirstLocationAfter();
  
  protected abstract boolean isNeedMarkCenter();

  private void initAMap() {
    UiSettings uiSettings = aMap.getUiSettings();
    uiSettings.setZoomControlsEnabled(false);
    uiSettings.setMyLocationButtonEnabled(false);
    // The blue location dot and this class as location source are enabled only with the centre
    // marker, so otherwise onLocationChanged has no listener to feed.
    if (isNeedMarkCenter()) {
      aMap.setMyLocationStyle(getMyLocationStyle()); //设置定位蓝点的Style
      aMap.setMyLocationEnabled(true);
      aMap.setLocationSource(this);
      aMap.setMyLocationEnabled(true);
    }

    aMap.setOnMapClickListener(this);
    aMap.setOnMapLoadedListener(this);
    aMap.setOnMarkerClickListener(this);
    aMap.setOnCameraChangeListener(this);
    aMap.setOnMyLocationChangeListener(this);

    // infoWindowAdapter is a field initialiser, so it already exists when initAMap runs from
    // onCreateView.
    aMap.setInfoWindowAdapter(infoWindowAdapter);
    geocodeSearch = new GeocodeSearch(getActivity());
    geocodeSearch.setOnGeocodeSearchListener(this);
  }


  /**
   * Both callbacks return the same shared view that getInfoWindowView inflates lazily.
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


  /**
   * Built once; the dot rotates with the device, and LOCATION_ROTATE_NO_CENTER leaves the camera
   * where it is on new fixes, so recentring is left to moveAndZoom.
   */
  private MyLocationStyle getMyLocationStyle() {
    if (myLocationStyle == null) {
      myLocationStyle = new MyLocationStyle();
      myLocationStyle.myLocationType(MyLocationStyle
          .LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
      myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_my_location));
      myLocationStyle.strokeColor(Color.argb(41, 0, 160, 225));
      myLocationStyle.radiusFillColor(Color.argb(41, 0, 160, 225));
      myLocationStyle.strokeWidth(1f);
    }
    return myLocationStyle;
  }

  protected void reGeoCode(LatLonPoint latLonPoint) {
    // The query uses a 200 search radius in AMap coordinates; the answer arrives later in
    // onRegeocodeSearched.
    RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
    //异步查询
    geocodeSearch.getFromLocationAsyn(regeocodeQuery);
  }

  /**
   * A non-zero zoom animates in 100 ms and then corrects for the centre marker sitting above the
   * middle of the screen; a zero zoom takes the one-second branch.
   */
  protected void moveAndZoom(LatLng latlng, float zoomLevel) {
    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng,
        zoomLevel, 0, 0));
    if (zoomLevel != 0f) {
      aMap.animateCamera(cameraUpdate, 100L, new AMap.CancelableCallback() {

        @Override
        public void onFinish() {
          if (centerMarker != null) {
            LatLng centerLatLng = centerMarker.getPosition();
            if (centerLatLng != null) {
              Log.i("MapDebug", "centerLatLng " + centerLatLng.latitude + " " + centerLatLng
                  .longitude);
              Log.i("MapDebug", "latLng " + latlng.latitude + " " + latlng.longitude);
              // 按中心标记的偏移量反向移动，使目标点落在中心标记处
              LatLng latLng = new LatLng(latlng.latitude - (centerLatLng.latitude - latlng
                  .latitude), latlng.longitude);
              CameraUpdate moveLatlng = CameraUpdateFactory.changeLatLng(latLng);
              aMap.animateCamera(moveLatlng, 100L, new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onCancel() {

                }
              });
            }
          }
        }

        @Override
        public void onCancel() {
        }
      });
    } else {
      aMap.animateCamera(cameraUpdate, 1000, new AMap.CancelableCallback() {
        @Override
        public void onFinish() {
          // 实现地图中心点在可视区域的中间
          aMap.animateCamera(CameraUpdateFactory.scrollBy(0f, 0f));
        }

        @Override
        public void onCancel() {
        }
      });
    }
  }

  /**
   * The same as moveAndZoom but without the centre-marker correction, with a one-second animation
   * in both branches.
   */
  protected void moveAndZoomNormal(LatLng latlng, float zoomLevel) {
    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng,
        zoomLevel, 0, 0));
    if (zoomLevel != 0f) {
      aMap.animateCamera(cameraUpdate, 1000, new AMap.CancelableCallback() {
        @Override
        public void onFinish() {
        }

        @Override
        public void onCancel() {
        }
      });
    } else {
      aMap.animateCamera(cameraUpdate, 1000, new AMap.CancelableCallback() {
        @Override
        public void onFinish() {
          // 实现地图中心点在可视区域的中间
          aMap.animateCamera(CameraUpdateFactory.scrollBy(0f, 0f));
        }

        @Override
        public void onCancel() {
        }
      });
    }
  }

  protected void moveAndZoomNormal(LatLngBounds latLngBounds) {
    // Fits the bounds with 200 pixels of padding on each side of the view.
    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, 200);
    aMap.animateCamera(cameraUpdate, 1000, new AMap.CancelableCallback() {
      @Override
      public void onFinish() {

      }

      @Override
      public void onCancel() {
      }
    });

  }

  /**
   * The map calls activate when it uses this class as location source, and onLocationChanged
   * forwards fixes only while the listener is set.
   */
  @Override
  public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
    this.onLocationChangedListener = onLocationChangedListener;
  }

  @Override
  public void deactivate() {
    this.onLocationChangedListener = null;
  }

  public void addCenterMarker() {
    // Removing any earlier marker first keeps centerMarker the only one on the map.
    removeCenterMarker();

    MarkerOptions markerOptions = new MarkerOptions()
        .icon(getTopViewMarkIcon(R.mipmap.ic_my_center_marker, "在这里上车"))
        .infoWindowEnable(false)
        .draggable(true);
    centerMarker = aMap.addMarker(markerOptions);
    // A z-index of 999 draws the marker above the car markers, which keep the default.
    centerMarker.setZIndex(999f);
    // Pinned by screen pixels, so the marker stays fixed while the map pans, and its position
    // reads the geographic point beneath it. On a 1080x1920 screen at density 3, it sits at (540,
    // 1920/2 - 300 = 660).
    centerMarker.setPositionByPixels(ScreenUtil.getScreenW(getActivity()) / 2, ScreenUtil
        .getScreenH
            (getActivity()) / 2 - ScreenUtil.dp2px(getActivity(), 100));
  }

  public void removeCenterMarker() {
    if (centerMarker != null) {
      centerMarker.remove();
      centerMarker = null;
    }
  }

  public BitmapDescriptor getTopViewMarkIcon(int resId, String text) {
    View inflateView = View.inflate(getActivity(), R.layout.view_mark_center, null);
    ImageView markIcon = (ImageView) inflateView.findViewById(R.id.mark_icon);
    TextView tvText = (TextView) inflateView.findViewById(R.id.tv_mark_text);
    markIcon.setImageResource(resId);
    // A null or empty label hides the text view, leaving only the icon in the snapshot.
    if (TextUtils.isEmpty(text)) {
      tvText.setVisibility(View.GONE);
    } else {
      tvText.setText(text);
    }
    return BitmapDescriptorFactory.fromView(inflateView);
  }

  /**
   * 开始车辆动画检测
   */
  private void startCarData(){
    //取消上一次订阅
    carCheckDisposable.clear();
    // Runs after a one-second delay and delivers on the main thread, which the marker calls need;
    // a later camera move cancels it through clear().
    Disposable carCheckDisposablesub = Observable.timer(1000,
        TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
          @Override
          public void accept(Long aLong) throws Exception {
            //重置车辆数据
            resetCarData(centerMarker.getPosition());
            addCarMarker();
            moveCarMarker();
          }
        });

    carCheckDisposable.add(carCheckDisposablesub);
  }


  /**
   * 重置生成车辆数据
   */
  private void resetCarData(LatLng latLng) {
    double latitude = latLng.latitude;
    double longitude = latLng.longitude;

    Random random = new Random();
    // carI is 0 to 2 and goI is 0 to 4. A zero leaves every start or end point on the centre
    // itself; for example, with carI 0 and goI 0 all five cars sit still at the marker.
    int goI = random.nextInt(5);
    int carI = random.nextInt(3);
    boolean minus = new Random().nextBoolean();
    int sign = minus ? -1 : 1;
    //计算需要走多少
    LatLng car1 = new LatLng(latitude + (carI * 0.0010 * sign), longitude + (carI * 0.0012 * sign));
    LatLng car2 = new LatLng(latitude + (carI * 0.0012), longitude - (carI * 0.0014 * sign));
    LatLng car3 = new LatLng(latitude - (carI * 0.0020 * sign), longitude - (carI * 0.0015));
    LatLng car4 = new LatLng(latitude - (carI * 0.0020), longitude - (carI * 0.0013 * sign));
    LatLng car5 = new LatLng(latitude - (carI * 0.0023 * sign), longitude - (carI * 0.0013));
    if (carsLatLng == null) {
      carsLatLng = new ArrayList<>();
    } else {
      carsLatLng.clear();
    }
    carsLatLng.add(car1);
    carsLatLng.add(car2);
    carsLatLng.add(car3);
    carsLatLng.add(car4);
    carsLatLng.add(car5);
    LatLng go1 = new LatLng(latitude + (goI * 0.0014 * sign), longitude - (goI * 0.0022));
    LatLng go2 = new LatLng(latitude + (goI * 0.0015), longitude + (goI * 0.0150));
    LatLng go3 = new LatLng(latitude + (goI * 0.0015), longitude - (goI * 0.0110 * sign));
    LatLng go4 = new LatLng(latitude + (goI * 0.0005 * sign), longitude + (goI * 0.0031 * sign));
    LatLng go5 = new LatLng(latitude + (goI * 0.0013 * sign), longitude + (goI * 0.0026 * sign));
    if (goLatLng == null) {
      goLatLng = new ArrayList<>();
    } else {
      goLatLng.clear();
    }
    goLatLng.add(go1);
    goLatLng.add(go2);
    goLatLng.add(go3);
    goLatLng.add(go4);
    goLatLng.add(go5);
  }

  /**
   * 取消车辆marker
   */
  public void removeCarMarker() {
    // Destroys the animations and removes the static markers but leaves both lists filled;
    // addCarMarker and moveCarMarker deal with what is left on later runs.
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

  /**
   * 显示车辆marker
   */
  public void addCarMarker() {
    // Clears everything from the previous run, then puts a fresh marker at each start point.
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
    for (int i = 0; i < carsLatLng.size(); i++) {
      BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
          .fromResource(R.mipmap.ic_car);
      lng = carsLatLng.get(i).longitude;
      lat = carsLatLng.get(i).latitude;
      MarkerOptions markerOption = new MarkerOptions();
      markerOption.position(new LatLng(lat, lng)).icon(bitmapDescriptor);
      showMarks.add(aMap.addMarker(markerOption));
      //从透明度0到1过渡600ms
      Animation alphaAnimation = new AlphaAnimation(0, 1);
      alphaAnimation.setDuration(600);
      showMarks.get(i).setAnimation(alphaAnimation);
      // nextInt(359) gives a heading from 0 to 358 degrees for each car.
      showMarks.get(i).setRotateAngle(new Random().nextInt(359));
      showMarks.get(i).startAnimation();
    }
  }

  /**
   * 车辆移动marker
   */
  public void moveCarMarker() {
    // Removes the markers that addCarMarker just placed, so from here each car is drawn by its
    // SmoothMoveMarker.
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
    // Replaced with a fresh list, which movePoint then fills with one entry per car.
    smoothMarkers = new ArrayList<>();

    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
        .fromResource(R.mipmap.ic_car);

    //每辆车从起点平滑移动到对应终点
    for (int i = 0; i < carsLatLng.size(); i++) {
      // readLatLngs takes longitude before latitude, so each car gets a two-point path from its
      // start to its paired end.
      List<LatLng> newList = readLatLngs(new double[]{
          carsLatLng.get(i).longitude, carsLatLng.get(i).latitude,
          goLatLng.get(i).longitude, goLatLng.get(i).latitude
      });

      // 100 is the total duration handed to setTotalDuration, the same for every car no matter how
      // far it travels.
      movePoint(newList, bitmapDescriptor, 100);
    }
  }

  /**
   * 平滑移动标记
   *
   * @param latLngs              坐标（类型为LatLng） 必传
   * @param descriptor           图片 必传
   * @param time                 总时间（单位：s）
   * @param callback             数据返回回调
   * @param isSelectMoveCallBack true 显示信息窗口，false 禁用信息窗口
   */
  public void movePoint(List<LatLng> latLngs, BitmapDescriptor descriptor, int time,
      SmoothCallback callback, boolean isSelectMoveCallBack) {
    // The path is cut at the index that calShortestDistancePoint returns, and that index is
    // overwritten with the start point, so the move begins exactly there.
    final LatLng startLatLng = latLngs.get(0);
    Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(latLngs,
        startLatLng);
    latLngs.set(pair.first, startLatLng);
    // subList is a view backed by latLngs, so the caller's list and the marker's points share
    // storage.
    List<LatLng> virtualCarList = latLngs.subList(pair.first, latLngs.size());
    //初始化SmoothMoveMarker
    final SmoothMoveMarker smoothMarker = new SmoothMoveMarker(aMap);
    smoothMarker.setDescriptor(descriptor);
    smoothMarker.setPoints(virtualCarList);
    smoothMarker.setTotalDuration(time);
    // The move listener may run off the main thread, so the UI work is posted to it. The cars stop
    // in onDestroy, before the fragment is detached and getActivity() returns null.
    smoothMarker.setMoveListener(distance -> {
      getActivity().runOnUiThread(() -> {
        if (infoWindowLayout != null && title != null && callback != null) {
          title.setText("距离终点还有： " + (int) distance + "米");
        }
        if (callback != null) {
          callback.smoothMoveListener(smoothMarker, distance);
        }
      });
    });
    // Only callers that pass true see the info window, whose title is updated with the remaining
    // distance.
    if (isSelectMoveCallBack) {
      smoothMarker.getMarker().showInfoWindow();
    } else {
      smoothMarker.getMarker().setInfoWindowEnable(false);
    }
    smoothMarker.startSmoothMove();
    if (smoothMarkers == null) {
      smoothMarkers = new ArrayList<>();
    }
    smoothMarkers.add(smoothMarker);
  }

  /**
   * The short form has no callback and no info window, so the move listener updates nothing.
   */
  public void movePoint(List<LatLng> latLngs, BitmapDescriptor descriptor, int time) {
    movePoint(latLngs, descriptor, time, null, false);
  }

  public interface SmoothCallback {

    void smoothMoveListener(SmoothMoveMarker markers, double distance);
  }

  private List<LatLng> readLatLngs(double[] points) {
    List<LatLng> mapList = new ArrayList<>();
    // Pairs are read as longitude then latitude: {120.1, 30.2} becomes LatLng(30.2, 120.1). An
    // array of odd length throws at points[i + 1].
    for (int i = 0; i < points.length; i += 2) {
      mapList.add(new LatLng(points[i + 1], points[i]));
    }
    return mapList;
  }

  public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
    return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
  }

  /**
   * One view is inflated on first use and shared by all markers, and title is the field that
   * movePoint writes.
   */
  private View getInfoWindowView(Marker marker) {
    if (infoWindowLayout == null) {
      infoWindowLayout = View.inflate(getActivity(), R.layout.view_info_widows, null);
      title = (TextView) infoWindowLayout.findViewById(R.id.tv_info_text);
    }
    return infoWindowLayout;
  }

  public static LatLngBounds createBounds(LatLonPoint gps1, LatLonPoint gps2) {
    Double lat1 = gps1.getLatitude();
    Double lat2 = gps2.getLatitude();
    Double lon1 = gps1.getLongitude();
    Double lon2 = gps2.getLongitude();
    Double LaMax;
    Double LaMin;
    Double LoMax;
    Double LoMin;
    // Sorting each axis separately works whichever corner each point is. For example, (30.5,
    // 120.1) and (30.2, 120.4) give a south-west of (30.2, 120.1) and a north-east of (30.5,
    // 120.4).
    if (lat1 >= lat2) {
      LaMax = lat1;
      LaMin = lat2;
    } else {
      LaMax = lat2;
      LaMin = lat1;
    }
    if (lon1 >= lon2) {
      LoMax = lon1;
      LoMin = lon2;
    } else {
      LoMax = lon2;
      LoMin = lon1;
    }
    LatLng one = new LatLng(LaMax, LoMax);
    LatLng two = new LatLng(LaMin, LoMin);
    // LatLngBounds takes the south-west corner first and the north-east second.
    return new LatLngBounds(two, one);
  }
}
