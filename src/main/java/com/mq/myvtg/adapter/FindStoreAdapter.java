/*
 * Drives a store-finder list whose first row is a header and whose other rows each show one store.
 * The header holds the province and district pickers and an embedded Google map. Binding the
 * header posts a delayed showMap, which adds a GGMapFragment into the header's map layout. When
 * the map is ready, store markers are drawn and the host is asked to run connectRunnable with the
 * fine-location permission; that runnable connects a fused-location client whose first fix centres
 * the camera. updateStores, addMarkers and the markersAdded flag share the store list so that each
 * store set is drawn once. Picker touches, the my-location button and store-row clicks go out
 * through StoreSelectionListener, and release drops every held reference.
 */
package com.mq.myvtg.adapter;

import android.Manifest;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.fragment.GGMapFragment;
import com.mq.myvtg.model.ModelStore;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.RegionQueryType;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FindStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Tag used by the connection and location-error logs in this class.
     */
    private static final String LOG_TAG = "v";
    private BaseFragment host;
    private GGMapFragment mapFragment;
    private StoreSelectionListener listener;
    /**
     * Handed to the GGMapFragment when showMap creates it.
     */
    private GGMapFragment.OnMapTouchListener mapCallback;
    /**
     * Stays null until the header's onMapReady runs, so every use checks for null first.
     */
    private GoogleMap googleMap;
    private GoogleApiClient apiClient;
    private TextView loadingText;
    private FrameLayout mapLayout;
    private SearchHeaderViewHolder searchHeader;
    private LocationListener locationListener;
    private LocationRequest locationRequest;
    /**
     * The newest fix; only the first fix after it becomes non-null moves the camera or notifies
     * the listener.
     */
    private Location lastLocation;
    private String provinceName;
    private String districtName;
    /**
     * When non-empty, a store-row click picks from this list instead of stores, at the same
     * adapter position minus one.
     */
    protected List<ModelStore> nearbyStores = new ArrayList<>();
    /**
     * Set by the my-location button so that the next addMarkers pass skips its camera move to the
     * first store.
     */
    private boolean skipZoom = false;
    /**
     * Guards addMarkers so a store set is drawn once; it is cleared wherever the map or the store
     * list changes.
     */
    public boolean markersAdded = false;
    /**
     * Once true, getItemCount returns 0 and even the header row disappears; no method in this
     * class sets it back.
     */
    private boolean listCleared = false;
    /**
     * Row p (p >= 1) shows stores.get(p - 1); row 0 is the header.
     */
    protected List<ModelStore> stores = new ArrayList<>();
    /**
     * Passed to the host's runWithPermissions from onMapReady, so it can run more than once. It
     * builds the client only on the first run and connects on every run.
     */
    public Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            // The client and its callbacks are built once and then reused, so later runs only
            // reconnect it.
            if (apiClient == null) {
                GoogleApiClient.Builder builder = new GoogleApiClient.Builder(host.getActivity());
                builder.addApi(LocationServices.API);
                builder.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnectionSuspended(int cause) {
                        Logger.logError(LOG_TAG, "GoogleApiClient onConnectionSuspended " + cause);
                    }

                    @Override
                    public void onConnected(Bundle bundle) {
                        Logger.logError(LOG_TAG, "GoogleApiClient onConnected");
                        // One try covers the whole setup; setMyLocationEnabled throws a
                        // SecurityException when location permission is missing, and any failure
                        // is only logged.
                        try {
                            if (googleMap != null) {
                                googleMap.setMyLocationEnabled(true);
                            }
                            // Built once: balanced power accuracy, updates about every 3 s and
                            // never more often than every 1 s.
                            if (locationRequest == null) {
                                LocationRequest request = LocationRequest.create();
                                request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                                request.setInterval(3000L);
                                request.setFastestInterval(1000L);
                                locationRequest = request;
                            }
                            // One listener instance is kept so that release can pass the same
                            // object to removeLocationUpdates.
                            if (locationListener == null) {
                                locationListener = new LocationListener() {
                                    @Override
                                    public void onLocationChanged(Location location) {
                                        try {
                                            // Only the first fix notifies the listener and centres
                                            // the camera at zoom 12. Later fixes only replace
                                            // lastLocation, so the camera is not pulled back on
                                            // each update.
                                            if (lastLocation == null) {
                                                double lat = location.getLatitude();
                                                double lng = location.getLongitude();
                                                if (listener != null) {
                                                    listener.onLocationUpdated(lat, lng);
                                                }
                                                if (googleMap != null) {
                                                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 12.0f));
                                                }
                                            }
                                            lastLocation = location;
                                        } catch (Exception cause) {
                                            Log.e(LOG_TAG, "location change error!");
                                        }
                                    }
                                };
                            }
                            // Re-registered on every connect, because resetMap disconnects the
                            // client and resumeMap or showMap connect it again.
                            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, locationListener);
                        } catch (Exception e) {
                            Logger.logError(e);
                        }
                    }
                });
                builder.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        Logger.logError(LOG_TAG, "GoogleApiClient onConnectionFailed " + connectionResult);
                    }
                });
                apiClient = builder.build();
            }
            // Outside the null check, so each run reconnects a client that disconnectApiClient has
            // closed.
            apiClient.connect();
            if (googleMap != null) {
                googleMap.setMyLocationEnabled(true);
            }
        }
    };

    public FindStoreAdapter(BaseFragment host, GGMapFragment.OnMapTouchListener mapCallback, StoreSelectionListener listener) {
        this.host = host;
        this.mapCallback = mapCallback;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The header plus one row per store, so 3 stores give 4 rows. A null list still shows the
        // header, and a cleared adapter shows nothing.
        if (listCleared) {
            return 0;
        } else if (stores != null) {
            return stores.size() + 1;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the header at position 0; every other position is a store row of type 2.
        if (position == 0) {
            return 1;
        }
        return 2;
    }

    /**
     * Keeps the header holder so that setProvinceName and setDistrictName can update its labels
     * later.
     */
    public RecyclerView.ViewHolder createSearchHeader(LayoutInflater inflater, ViewGroup parent) {
        searchHeader = new SearchHeaderViewHolder(inflater.inflate(R.layout.cell_find_store_00, parent, false));
        return searchHeader;
    }

    public RecyclerView.ViewHolder createStoreItem(LayoutInflater inflater, ViewGroup parent) {
        return new StoreViewHolder(inflater.inflate(R.layout.cell_find_store_01, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return createSearchHeader(LayoutInflater.from(parent.getContext()), parent);
        }
        return createStoreItem(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchHeaderViewHolder) {
            SearchHeaderViewHolder mapHolder = (SearchHeaderViewHolder) holder;
            mapHolder.bindHeader();
        } else {
            StoreViewHolder info = (StoreViewHolder) holder;
            // Subtracts one to skip the header row.
            info.bindStore(stores.get(position - 1));
        }
    }

    public void setProvinceName(String provinceName) {
        // Also kept for a header created later, whose constructor reads this field.
        this.provinceName = provinceName;
        if (searchHeader != null) {
            searchHeader.provinceView.setText(provinceName);
        }
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
        if (searchHeader != null) {
            searchHeader.districtView.setText(districtName);
        }
    }

    /**
     * Refills this.stores in place with addAll, so the caller's list object is not kept. Clearing
     * markersAdded lets addMarkers place the new set. With both the old and new lists empty, no
     * refresh is sent and the loading text is hidden; otherwise the list refreshes and the loading
     * text is shown while the map is not ready.
     */
    public void updateStores(List<ModelStore> stores) {
        if (this.stores == null) {
            this.stores = new ArrayList<>();
        }
        // Taken before clearing, so the empty-to-empty case below can skip the refresh.
        int oldSize = this.stores.size();
        this.stores.clear();
        if (stores != null && stores.size() > 0) {
            this.stores.addAll(stores);
        }
        int curSize = this.stores.size();
        // Reset after googleMap.clear removes the old markers, so addMarkers draws the new set.
        markersAdded = false;
        if (googleMap != null) {
            googleMap.clear();
        }
        if (oldSize == 0 && curSize == 0) {
            // truong hop khong co du lieu
            if (loadingText != null) {
                loadingText.setVisibility(View.GONE);
            }
        } else {
            notifyDataSetChanged();
            if (loadingText != null) {
                // With no map yet the loading text stays visible until onMapReady hides it.
                loadingText.setVisibility(googleMap == null ? View.VISIBLE : View.GONE);
            }
        }
        // With no map, addMarkers still sets markersAdded for a non-empty list; onMapReady resets
        // the flag and draws again.
        addMarkers();
    }

    /**
     * Adds one marker per store, with the store icon, the name as title and the address as
     * snippet, then moves the camera to the first store at zoom 11. An empty list returns with the
     * flag still false, so a later call can draw.
     */
    public void addMarkers() {
        if (markersAdded) {
            return;
        }
        if (stores.size() > 0) {
            markersAdded = true;
        } else {
            return;
        }
        BitmapDescriptor icon;
        try {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_store_item_n);
        } catch (Exception e) {
            // If the icon cannot be loaded, no marker is drawn and markersAdded stays true.
            return;
        }
        for (int i = 0; i < stores.size(); i += 1) {
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(stores.get(i).latitude, stores.get(i).longitude));
            options.title(stores.get(i).name);
            options.snippet(stores.get(i).addr);
            options.icon(icon);
            if (googleMap != null) {
                googleMap.addMarker(options);
            }
            // Trace with skipZoom true: at i = 0 the marker is added, the flag is cleared and the
            // loop continues, so this pass makes no camera move; i > 0 never moves the camera.
            if (skipZoom) {
                skipZoom = false;
                continue;
            }
            if (i == 0) {
                if (googleMap != null) {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(stores.get(i).latitude, stores.get(i).longitude), 11));
                }
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof SearchHeaderViewHolder) {
            SearchHeaderViewHolder mapHolder = (SearchHeaderViewHolder) holder;
            mapHolder.mapShown = false;
            markersAdded = false;
            resetMap();
        }
    }

    /**
     * Setting listCleared hides the header row as well as the store rows.
     */
    public void clearStores() {
        if (stores != null) {
            stores.clear();
        }
        listCleared = true;
        notifyDataSetChanged();
    }

    /**
     * Removes the markers but keeps googleMap and mapFragment, which lets resumeMap redraw on the
     * same map.
     */
    public void resetMap() {
        if (googleMap != null) {
            googleMap.clear();
        }
        disconnectApiClient();
    }

    /**
     * Undoes resetMap when the screen shows again: reconnects the location client and puts the
     * store markers back on the kept map.
     */
    public void resumeMap() {
        if (apiClient != null) {
            apiClient.connect();
        }
        markersAdded = false;
        addMarkers();
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public List<ModelStore> getStores() {
        return stores;
    }

    public void release() {
        // Updates are removed first, because resetMap below disconnects the client and
        // removeLocationUpdates needs it connected.
        if (locationListener != null && locationRequest != null && apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, locationListener);
        }
        resetMap();
        clearStores();
        mapFragment = null;
        mapCallback = null;
        googleMap = null;
        host = null;
        searchHeader = null;
        mapLayout = null;
        listener = null;
        apiClient = null;
        loadingText = null;
        locationRequest = null;
        locationListener = null;
        lastLocation = null;
        districtName = null;
        provinceName = null;
    }

    /**
     * Holder for row 0. It fills its labels from the adapter's stored names and points the
     * adapter's loadingText and mapLayout at its own views.
     */
    class SearchHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView provinceView;
        TextView districtView;
        boolean mapShown = false;

        public SearchHeaderViewHolder(View view) {
            super(view);
            provinceView = (TextView) view.findViewById(R.id.value_province);
            districtView = (TextView) view.findViewById(R.id.value_distric);

            // touchListener is a field initialiser, which runs before this constructor body, so it
            // is already set here.
            provinceView.setOnTouchListener(touchListener);
            districtView.setOnTouchListener(touchListener);
            provinceView.setText(provinceName);
            districtView.setText(districtName);

            View provinceButton = view.findViewById(R.id.btn_search_province);
            View districtButton = view.findViewById(R.id.btn_search_district);

            provinceButton.setOnTouchListener(touchListener);
            districtButton.setOnTouchListener(touchListener);
            // The adapter-level loadingText and mapLayout always refer to the most recently
            // created header.
            loadingText = (TextView) view.findViewById(R.id.loading_map_tv);
            mapLayout = (FrameLayout) view.findViewById(R.id.map_layout);
        }

        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts on ACTION_UP only. The label and the button of each picker map to the same
                // query type, and returning false leaves the touch unconsumed.
                if (listener != null && event.getAction() == MotionEvent.ACTION_UP) {
                    switch (v.getId()) {
                        case R.id.btn_search_province:
                        case R.id.value_province:
                            listener.onSearchTypeSelected(RegionQueryType.Province);
                            break;

                        case R.id.btn_search_district:
                        case R.id.value_distric:
                            listener.onSearchTypeSelected(RegionQueryType.District);
                            break;
                    }
                }
                return false;
            }
        };

        private void prepareHeader() {
        }

        /**
         * Runs once per bind until mapShown is set; the map layout stays invisible while the map
         * loads.
         */
        private void showMap() {
            if (!mapShown) {
                if (loadingText != null) {
                    loadingText.setVisibility(View.VISIBLE);
                }
                markersAdded = false;
                if (mapLayout != null) {
                    mapLayout.setVisibility(View.INVISIBLE);
                }
                // The fragment is created once per adapter, and the map arrives later through
                // getMapAsync.
                if (mapFragment == null) {
                    mapFragment = new GGMapFragment().setTouchListener(mapCallback);
                    mapFragment.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap mapInstance) {
                            SearchHeaderViewHolder.this.onMapReady(mapInstance);
                        }
                    });
                    if (host != null && mapLayout != null) {
                        FragmentTransaction transaction = host.getChildFragmentManager().beginTransaction();
                        // Puts the map into the header's container and adds the change to the back
                        // stack under the fragment's simple class name. mapShown becomes true only
                        // once this commit happens.
                        transaction.replace(mapLayout.getId(), mapFragment);
                        transaction.addToBackStack(GGMapFragment.class.getSimpleName());
                        transaction.commit();
                        mapShown = true;
                    }
                } else {
                    // The fragment already exists, for example after the header was recycled, so
                    // this reconnects location and redraws the markers without waiting for a new
                    // map.
                    if (apiClient != null) {
                        apiClient.connect();
                    }
                    addMarkers();
                    if (loadingText != null) {
                        loadingText.setVisibility(View.GONE);
                    }
                    if (mapLayout != null) {
                        mapLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        /**
         * Stores the map, resets the marker flag and installs the my-location handler. It then
         * draws the markers, asks the host to run connectRunnable, and shows the map layout
         * centred on the last fix when there is one.
         */
        private void onMapReady(GoogleMap mapInstance) {
            googleMap = mapInstance;
            if (googleMap == null) {
                return;
            }
            if (loadingText != null) {
                loadingText.setVisibility(View.GONE);
            }
            markersAdded = false;
            googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    Log.e("MAPS", "My location click!");
                    if (lastLocation != null) {
                        // Prevents the next addMarkers pass from moving the camera back to the
                        // first store. Returning false keeps the map's own camera move to the
                        // user's location.
                        skipZoom = true;
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), 12));
                    }
                    if (listener != null) {
                        listener.onMyLocationClick();
                    }
                    return false;
                }
            });
            addMarkers();
            if (host != null) {
                host.runWithPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, connectRunnable, null);
            }
            if (mapLayout != null) {
                mapLayout.setVisibility(View.VISIBLE);
            }
            if (lastLocation != null) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), 12));
            }
        }

        public void bindHeader() {
            try {
                prepareHeader();
                // A Handler on the binding thread's looper runs showMap 270 ms later; any
                // exception thrown while posting is swallowed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showMap();
                    }
                }, 270);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Callbacks for the header pickers, location fixes, the my-location button and store-row
     * clicks.
     */
    public interface StoreSelectionListener {
        void onSearchTypeSelected(RegionQueryType type);

        void onLocationUpdated(double lat, double lng);

        void onMyLocationClick();

        void onStoreSelected(ModelStore store);
    }

    class StoreViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView addressView;
        TextView distanceView;

        public StoreViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.txt_name);
            addressView = (TextView) view.findViewById(R.id.txt_address);
            distanceView = (TextView) view.findViewById(R.id.txt_distance);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (nearbyStores.size() != 0) {
                            // The adapter position minus one skips the header row.
                            listener.onStoreSelected(nearbyStores.get(getAdapterPosition() - 1));
                        } else {
                            listener.onStoreSelected(stores.get(getAdapterPosition() - 1));
                        }
                    }
                }
            });
        }

        void bindStore(ModelStore store) {
            nameView.setText(store.name);
            addressView.setText(store.addr);
            // Locale.US keeps a period as the decimal mark; a distance of 1.5 prints as "1.50 Km".
            distanceView.setText(String.format(Locale.US, "%.2f Km", (store.distance)));
        }

    }

    /**
     * Disconnects only a connected client, so calling it twice or before connecting does nothing.
     */
    public void disconnectApiClient() {
        if (apiClient != null && apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }
}
