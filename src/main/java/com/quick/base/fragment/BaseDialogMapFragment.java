/*
 * Adds an AMap MapView to the dialog-fragment base. After the base class inflates and binds the
 * layout, onCreateView takes the MapView from getMapView, starts it with the saved state and
 * configures its map. The fragment's pause, resume, save and destroy callbacks are forwarded to
 * the MapView, which needs them to run and to release its map. The fragment registers itself as
 * map-click, marker-click and camera-change listener, with empty or default handlers for
 * subclasses to override. It also offers camera-move helpers and static helpers that turn points
 * into LatLng values and bounds.
 */
package com.quick.base.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.quick.R;

/**
 * 支持地图的基类
 */

public abstract class BaseDialogMapFragment extends BaseDialogFragment implements AMap.OnMapClickListener, AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener, AMap.OnCameraChangeListener {
    public AMap aMap;
    public MapView mapView;
    /**
     * Read by moveAndZoom after its first animation; when null, the second, offsetting animation
     * is skipped.
     */
    Marker centerMarker;

    /**
     * Must return the MapView from the inflated layout; it is called after the base class binds
     * views, so a ButterKnife field may be returned here.
     */
    protected abstract MapView getMapView();

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        // The map is destroyed before the fragment's own teardown runs.
        mapView.onDestroy();

        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated and bound first, since getMapView looks up a view inside it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mapView = getMapView();
        // MapView needs onCreate with the saved bundle before getMap is used.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        initAMap();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView store its own state in the same bundle it later receives in onCreate.
        mapView.onSaveInstanceState(outState);
    }


    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    private void initAMap() {
        UiSettings uiSettings = aMap.getUiSettings();
        // Hides the built-in zoom and my-location buttons and routes map, marker and camera events
        // to this fragment's overridable handlers.
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnCameraChangeListener(this);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the event unconsumed, so the map's default marker handling still
        // runs.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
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

    }

    /**
     * target is the zoom level: a nonzero zoom animates over 100 ms and may shift the center
     * afterward, while zero animates over 1000 ms.
     */
    protected void moveAndZoom(final LatLng latLng, final float target) {
        CameraUpdate update = CameraUpdateFactory
                .newCameraPosition(new CameraPosition(latLng, target, 0, 0));
        if (target != 0) {
            aMap.animateCamera(update, 100, new AMap.CancelableCallback() {

                @Override
                public void onFinish() {
                    LatLng markerLatLng = null;
                    CameraUpdate update = null;
                    // Example: latLng latitude 30.00 and marker latitude 30.02 give a new center
                    // latitude of 29.98 with the same longitude, moved over 100 ms.
                    if (centerMarker != null) {
                        markerLatLng = centerMarker.getPosition();
                        if (markerLatLng != null) {
                            // Mirror the marker's latitude offset around the target point
                            LatLng position = new LatLng((latLng.latitude - (markerLatLng.latitude - latLng.latitude)),
                                    latLng.longitude);
                            update = CameraUpdateFactory.changeLatLng(position);
                            aMap.animateCamera(update, 100, new AMap.CancelableCallback() {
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
            aMap.animateCamera(update, 1000, new AMap.CancelableCallback() {

                @Override
                public void onFinish() {
                    // After the 1000 ms move ends, a further camera update scrolls by zero pixels,
                    // which leaves the position unchanged.
                    aMap.animateCamera(CameraUpdateFactory.scrollBy(0, 0));
                }

                @Override
                public void onCancel() {
                }
            });
        }

    }

    /**
     * Same move without the marker offset; both branches animate over 1000 ms, and only the
     * zero-zoom branch adds the zero-pixel scroll.
     */
    protected void moveAndZoomNormal(final LatLng latLng, final float target) {
        CameraUpdate update = CameraUpdateFactory
                .newCameraPosition(new CameraPosition(latLng, target, 0, 0));
        if (target != 0) {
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
        // Fits the whole bounds in view with 200 pixels of padding, animated over 1000 ms.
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


    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * Sorts latitudes and longitudes separately, so the two points can be given in either order.
     * Example: source (31.2, 121.5) and target (30.9, 121.8) give southwest (30.9, 121.5) and
     * northeast (31.2, 121.8). Equal points give a box of zero size.
     */
    public static LatLngBounds createBounds(LatLonPoint source, LatLonPoint target) {
        double maxLatitude, minLatitude;
        if (source.getLatitude() >= target.getLatitude()) {
            maxLatitude = source.getLatitude();
            minLatitude = target.getLatitude();
        } else {
            maxLatitude = target.getLatitude();
            minLatitude = source.getLatitude();
        }

        double maxLongitude, minLongitude;
        if (source.getLongitude() >= target.getLongitude()) {
            maxLongitude = source.getLongitude();
            minLongitude = target.getLongitude();
        } else {
            maxLongitude = target.getLongitude();
            minLongitude = source.getLongitude();
        }

        LatLng northeast = new LatLng(maxLatitude, maxLongitude);
        LatLng southwest = new LatLng(minLatitude, minLongitude);
        return new LatLngBounds(southwest, northeast);
    }

    /**
     * Builds a fresh marker view from view_mark_center on each call, sets its image and label,
     * then renders it to a bitmap for the marker; a null or empty text hides the label.
     */
    public BitmapDescriptor getTopViewMarkIcon(int imageId, String text) {
        View markView = View.inflate(getActivity(), R.layout.view_mark_center, null);
        ImageView imageType = (ImageView) markView.findViewById(R.id.mark_icon);
        TextView tvText = (TextView) markView.findViewById(R.id.tv_mark_text);
        imageType.setImageResource(imageId);
        if (TextUtils.isEmpty(text)) {
            tvText.setVisibility(View.GONE);
        } else {
            tvText.setText(text);
        }
        return BitmapDescriptorFactory.fromView(markView);
    }
}
