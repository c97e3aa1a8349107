/*
 * Shows each saved headset that has a recorded location as a map marker and as a list row. Tapping
 * either one opens a play-sound dialog for that headset. The centre point is this device's newest
 * last-known location, or the first headset's place when there is none, and the same point is
 * given to the list adapter and the dialog. The MapView is made in code, so this activity forwards
 * its lifecycle calls by hand.
 */
package net.garmelor.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import net.garmelor.R;
import net.garmelor.adapter.LocDeviceAdapter;
import net.garmelor.dialog.PlaySoundDialog;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.presenter.BasePresenter;
import net.garmelor.util.HeadsetUtil;

/** Find the headset: where each headset was last seen (map and list), and playing a sound on it. */
public class MapActivity extends BaseThemeActivity {
    private final List<HeadsetDataConfig> headsets = new ArrayList<>();
    private LocDeviceAdapter adapter;
    private PlaySoundDialog playSoundDialog;
    private MapView mapView;
    private LatLng currentPosition;

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        edgeToEdge();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.find_headset);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        // Headsets without location info are left out, so every entry addMarker later reads has
        // coordinates.
        for (HeadsetDataConfig config : HeadsetUtil.getValidConfigs()) {
            if (config.getDeviceLocInfo() != null) {
                headsets.add(config);
            }
        }
        currentPosition = lastKnownPosition();
        // Without a device fix, the first headset's place is used. With no headsets either, the
        // position stays null and the camera is not moved.
        if (currentPosition == null && !headsets.isEmpty()) {
            currentPosition = new LatLng(headsets.get(0).getDeviceLocInfo().getLat(), headsets.get(0).getDeviceLocInfo().getLng());
        }
        playSoundDialog = new PlaySoundDialog(this);
        adapter = new LocDeviceAdapter();
        adapter.setScanResults(headsets);
        adapter.setCurrentPosition(currentPosition);
        // The clicked row's tag is expected to hold its HeadsetDataConfig.
        adapter.setOnItemClickListener(v -> showPlaySound((HeadsetDataConfig) v.getTag()));
        RecyclerView rvDevice = findViewById(R.id.rvDevice);
        rvDevice.setLayoutManager(new LinearLayoutManager(this));
        rvDevice.setAdapter(adapter);

        mapView = new MapView(this);
        ((FrameLayout) findViewById(R.id.flMap)).addView(mapView);
        // MapView must get onCreate with the saved state before the map is requested. onResume,
        // onPause and onDestroy below are forwarded the same way.
        mapView.onCreate(savedInstanceState);
        // Markers are added once the map is ready, which happens asynchronously.
        mapView.getMapAsync(this::addMarker);
    }

    private void addMarker(GoogleMap map) {
        for (HeadsetDataConfig config : headsets) {
            LatLng place = new LatLng(config.getDeviceLocInfo().getLat(), config.getDeviceLocInfo().getLng());
            // The config is stored as the marker's tag, so onMarkerClick can get the headset back.
            map.addMarker(new MarkerOptions().position(place).title(config.getHeadsetName())).setTag(config);
        }
        if (currentPosition != null) {
            // Zoom 15 is roughly street level on the Google Maps scale.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 15));
        }
        map.setOnMarkerClickListener(this::onMarkerClick);
    }

    private boolean onMarkerClick(Marker marker) {
        showPlaySound((HeadsetDataConfig) marker.getTag());
        // Returning true consumes the click, so the map's default reaction of an info window and a
        // camera move does not happen.
        return true;
    }

    private void showPlaySound(HeadsetDataConfig config) {
        playSoundDialog.setData(config, currentPosition);
        playSoundDialog.show();
    }

    private LatLng lastKnownPosition() {
        // Returns null unless fine or coarse location permission has been granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        // Checks every enabled provider and keeps the fix with the latest time; providers without
        // a fix are skipped.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest == null ? null : new LatLng(newest.getLatitude(), newest.getLongitude());
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        // Dismisses the dialog if it is still open, so its window is not left behind after the
        // activity is gone.
        if (playSoundDialog.isShowing()) {
            playSoundDialog.dismiss();
        }
        super.onDestroy();
    }
}
