/*
 * Shows a list of money POS locations beside a Google map and keeps the two in step. A caller
 * builds the fragment with setPosList and setSelectedPosition before it is shown. onCreateView
 * binds the list, fills a PosSelectAdapter and attaches a map fragment whose getMapAsync calls
 * back onMapReady. onMapReady stores the map and, when location permission is held, adds one
 * marker per POS through addMarkers. The markers list is filled in posList order, so a row tap and
 * a marker tap both use the same index to pick the POS whose info window is shown.
 */
package com.mq.myvtg.fragment.tabumoney.find_pos;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.dialog.MessageDialog;
import com.mq.myvtg.fragment.GGMapFragment;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.model.ModelUmoneyPOS;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class FrgmtUmoneyMaps extends BaseFragment implements OnMapReadyCallback, View.OnClickListener {

    /**
     * Set by FrgmtUmoneyMaps_ViewBinding from the view with id recycler when ButterKnife.bind
     * runs.
     */
    RecyclerView recycler;

    private List<ModelUmoneyPOS> posList;
    /**
     * Index into posList of the POS the camera moves to and whose info window opens when markers
     * are added; stays 0 unless setSelectedPosition is called.
     */
    private int selectedPosition = 0;

    /**
     * One marker per POS, in posList order, so index i here and in posList name the same POS;
     * built in addMarkers.
     */
    private List<Marker> markers;
    /**
     * Null until onMapReady runs.
     */
    private GoogleMap map;

    /**
     * Both setters return this so a caller can chain them, as PosListAdapter does when it opens
     * this fragment.
     */
    public FrgmtUmoneyMaps setPosList(List<ModelUmoneyPOS> posList) {
        this.posList = posList;
        return this;
    }

    public FrgmtUmoneyMaps setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView comes from BaseFragment; when it is non-null the earlier view is returned and
        // inflation, binding and setup are skipped, so they run only while it is null.
        View view = this.rootView;
        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.frgmt_umoney_maps, container, false);
        ButterKnife.bind(this, view);
        setupHeader(view);
        setupViews();
        return view;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.pos_near_me);
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * A row tap moves the camera and opens that POS's info window; then the map fragment is placed
     * in R.id.mapLayout and map loading begins.
     */
    private void setupViews() {
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with an empty list and gets posList through updateList below.
        PosSelectAdapter adapter = new PosSelectAdapter(getContext(), new ArrayList<ModelUmoneyPOS>());
        adapter.setListener(new PosSelectAdapter.OnPosSelectedListener() {
            @Override
            public void onPosSelected(int position, LatLng latLng) {
                try {
                    // The range is checked against posList; any exception, such as from
                    // markers.get when markers or map is not yet set, is printed and the tap
                    // ignored.
                    if (position >= 0 && position < posList.size()) {
                        // PosInfoWindowAdapter ignores which marker it is asked about and renders
                        // the POS it was built with, so it must be replaced before showInfoWindow
                        // or the window would show the previously chosen POS.
                        map.setInfoWindowAdapter(new PosInfoWindowAdapter(getContext(), posList.get(position)));
                        markers.get(position).showInfoWindow();
                        CameraPosition.Builder builder = new CameraPosition.Builder();
                        builder.target(latLng);
                        // Zoom 10 with a 40 degree tilt, the same view addMarkers uses for the
                        // selected POS.
                        builder.zoom(10);
                        builder.tilt(40);
                        CameraPosition cameraPosition = builder.build();
                        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        adapter.updateList(posList);
        recycler.setAdapter(adapter);

        SupportMapFragment mapFragment = new GGMapFragment();
        // getMapAsync calls onMapReady on this fragment once the map is ready, which is where
        // markers are added.
        mapFragment.getMapAsync(this);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.mapLayout, mapFragment);
        transaction.commit();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        map.getUiSettings().setZoomControlsEnabled(true);
        // Returns early only when both fine and coarse location are denied; then no location
        // button is enabled and addMarkers is not called, so the map gets no markers.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        map.setMyLocationEnabled(true);
        map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                if (!BitmapUtils.isLocationEnabled(getActivity())) {
                    MessageDialog dialog = new MessageDialog(getActivity());
                    dialog.setTitleText(getString(R.string.title_turn_on_gps));
                    dialog.setMessage(getString(R.string.msg_turn_on_gps));
                    dialog.setNegativeButton(getString(R.string.text_lucky_back), null);
                    dialog.setPositiveButton(getString(R.string.go_to_setting), null);
                    dialog.setCallback(new MessageDialog.DialogCallback() {
                        @Override
                        public void onPositiveClick(MessageDialog dialog) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 9696);
                        }
                    });
                    dialog.show();
                    return true;
                }
                return false;
            }
        });
        addMarkers();
    }

    /**
     * Adds a marker for every POS, parsing the latitude and longitude strings with
     * Double.parseDouble, and moves the camera to the one at selectedPosition. A parse error or
     * other exception ends the loop and is printed, so later POS get no marker and no click
     * listener is set.
     */
    private void addMarkers() {
        try {
            // Rebuilt on every call so its indices start at 0 and match posList.
            markers = new ArrayList<>();
            for (int i = 0; i < posList.size(); i++) {
                LatLng latLng = new LatLng(Double.parseDouble(posList.get(i).getLatitude()), Double.parseDouble(posList.get(i).getLongitude()));
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);

                // Only the POS at selectedPosition gets the camera move and the delayed info
                // window; with selectedPosition 5 and three POS, no marker matches and the camera
                // stays where it was.
                if (i == selectedPosition) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_find_pos_3));
                    Marker marker = map.addMarker(markerOptions);
                    markers.add(marker);
                    CameraPosition.Builder builder = new CameraPosition.Builder();
                    builder.target(latLng);
                    builder.zoom(10);
                    builder.tilt(40);
                    CameraPosition cameraPosition = builder.build();
                    map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    // Open the selected POS info window after the camera has moved
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                map.setInfoWindowAdapter(new PosInfoWindowAdapter(getContext(), posList.get(selectedPosition)));
                                marker.showInfoWindow();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }, 2000);
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_find_pos_3));
                    markers.add(map.addMarker(markerOptions));
                }
            }
            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // indexOf finds the marker's position in markers, which equals its posList
                    // index; a marker not in the list gives -1 and returns false, leaving the
                    // map's default handling. Returning true after showing the window stops the
                    // default camera move.
                    int index = markers.indexOf(marker);
                    if (index >= 0 && index < posList.size()) {
                        map.setInfoWindowAdapter(new PosInfoWindowAdapter(getContext(), posList.get(index)));
                        marker.showInfoWindow();
                        return true;
                    }
                    return false;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
