/*
 * Drives a store finder screen in one RecyclerView: position 0 is a header with province and
 * district pickers and a Google map, and each later position shows one store from searchResults.
 * setStores replaces the results, clears the map and adds one marker per store. Binding the header
 * loads a map fragment after a short delay; once the map is ready it adds the markers and, after
 * the fine-location permission, runs connectRunnable to start location updates. The flags
 * markersAdded, keepZoom and cleared, together with googleMap, apiClient and lastLocation, are
 * shared by the list, the map and the location callbacks. clearMap and refresh pause and resume
 * the map and client, and release tears them down.
 */
package com.mq.myvtg.adapter;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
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

public class FindStoreAdapter2  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private StoreSelectListener listener;
    private GGMapFragment.OnMapTouchListener mapTouchListener;
    private GGMapFragment mapFragment;
    private BaseFragment fragment;
    private GoogleMap googleMap;
    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    private LocationListener locationCallback;
    /**
     * Index into the store list of the checked row, which is the adapter position minus 1 because
     * of the header. setStores resets it to 0, so the first store starts checked.
     */
    private int selectedIndex = 0;
    private static final String logTag = "y0";
    /**
     * When this list is non-empty, the click handlers take the selected store from it instead of
     * searchResults, at the same index; this class itself only reads it.
     */
    protected List<ModelStore> storeList = new ArrayList();
    /**
     * Most recent location fix. While it is null, the next fix also moves the camera and notifies
     * the listener.
     */
    private Location lastLocation;
    /**
     * Set when the my-location button is tapped, so the next addMarkers pass skips its move to the
     * first store; that pass clears it again.
     */
    private boolean keepZoom = false;
    /**
     * Stops addMarkers from drawing the same stores twice; setStores, onMapReady, loadMap,
     * onViewRecycled and refresh reset it.
     */
    public boolean markersAdded = false;
    private TextView loadingText;
    private FrameLayout mapLayout;
    private String provinceName, districtName;

    public interface StoreSelectListener {
        void onStoreSelected(ModelStore modelStore);

        void onRegionQueryClick(RegionQueryType regionQueryType);

        void onLocationChanged(double latitude, double longitude);

        void onMyLocationClick();
    }

    public FindStoreAdapter2(BaseFragment baseFragment, GGMapFragment.OnMapTouchListener onMapTouchListener, StoreSelectListener storeSelectListener) {
        this.fragment = baseFragment;
        this.mapTouchListener = onMapTouchListener;
        this.listener = storeSelectListener;
    }

    @Override
    public int getItemCount() {
        // After clearStores the list shows no rows at all, the header included.
        if (this.cleared) {
            return 0;
        }
        // One header plus one row per store: 3 stores give 4 items, and an empty or null list
        // gives the header alone.
        return this.searchResults != null ? 1 + this.searchResults.size() : 1;
    }

    @Override
    public int getItemViewType(int i) {
        // Type 1 is the header and type 2 a store row; onCreateViewHolder relies on these values.
        return i == 0 ? 1 : 2;
    }

    public RecyclerView.ViewHolder createStoreHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new StoreHolder(layoutInflater.inflate(R.layout.cell_find_store, viewGroup, false));
    }

    public RecyclerView.ViewHolder createHeaderHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Keeps the newest header so setProvince and setDistrict can update its labels while it is
        // shown.
        headerHolder = new HeaderHolder(layoutInflater.inflate(R.layout.cell_find_store_00, viewGroup, false));
        return headerHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 1) {
            return createHeaderHolder(LayoutInflater.from(viewGroup.getContext()), viewGroup);
        }
        return createStoreHolder(LayoutInflater.from(viewGroup.getContext()), viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).bind();
        } else {
            ((StoreHolder) holder).bind(this.searchResults.get(i - 1));
        }
    }

    /**
     * Adds one marker per store, titled with its name and with the address as snippet, and moves
     * the camera once. With no stores it does nothing and leaves markersAdded false. The flag is
     * set before googleMap is checked, so a call without a map counts as done; onMapReady resets
     * the flag so the markers are drawn once the map exists.
     */
    public void addMarkers() {
        if (this.markersAdded) {
            return;
        }
        if (this.searchResults.size() > 0) {
            this.markersAdded = true;
            BitmapDescriptor nIcon;
            try {
                nIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_store_item_n);
            } catch (Exception unused) {
                // If the icon cannot be loaded, no markers are added and markersAdded stays set.
                return;
            }
            for (int i = 0; i < this.searchResults.size(); i++) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(this.searchResults.get(i).latitude, this.searchResults.get(i).longitude));
                markerOptions.title(this.searchResults.get(i).name);
                markerOptions.snippet(this.searchResults.get(i).addr);
                markerOptions.icon(nIcon);
                if (this.googleMap != null)
                    this.googleMap.addMarker(markerOptions);
                // Only the first marker can move the camera, to that store at zoom 11. If keepZoom
                // is set, it is cleared on the first pass instead and no move happens. With 3
                // stores and keepZoom false, the camera moves once, to store 0.
                if (this.keepZoom) {
                    this.keepZoom = false;
                } else if (i == 0) {
                    if (this.googleMap != null) {
                        this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(this.searchResults.get(i).latitude, this.searchResults.get(i).longitude), 11.0f));
                    }
                }
            }
        }
    }

    // Resets the map state when the header holder is handed back by the list.
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).mapRequested = false;
            // clearMap below wipes the markers, so the flag must be false for the next header bind
            // to draw them again.
            this.markersAdded = false;
            clearMap();
        }
    }

    protected List<ModelStore> searchResults = new ArrayList<>();

    public void setStores(List<ModelStore> list) {
        this.selectedIndex = 0;
        if (this.searchResults == null) {
            this.searchResults = new ArrayList();
        }
        // If the list was empty and stays empty, nothing visible changes, so the redraw is skipped
        // and only the loading text is hidden. Otherwise the list redraws and the loading text
        // shows only while the map is not ready yet.
        int oldSize = this.searchResults.size();
        this.searchResults.clear();
        if (list != null && list.size() > 0) {
            this.searchResults.addAll(list);
        }
        int newSize = this.searchResults.size();
        this.markersAdded = false;
        if (this.googleMap != null) {
            // Removes the previous stores' markers before addMarkers draws the new ones.
            this.googleMap.clear();
        }
        if (oldSize == 0 && newSize == 0) {
            if (this.loadingText != null) {
                this.loadingText.setVisibility(View.GONE);
            }
        } else {
            notifyDataSetChanged();
            if (this.loadingText != null) {
                this.loadingText.setVisibility(this.googleMap == null ? View.VISIBLE : View.GONE);
            }
        }
        // Runs even with no map yet. markersAdded was just reset, so the new stores get markers
        // as soon as a map is present.
        addMarkers();
    }

    /**
     * The name is kept for a header created later, whose constructor reads it, and is written
     * straight into the current header if one exists.
     */
    public void setDistrict(String districtName) {
        this.districtName = districtName;
        if (this.headerHolder != null) {
            this.headerHolder.districtText.setText(districtName);
        }
    }

    private HeaderHolder headerHolder;

    public void setProvince(String provinceName) {
        this.provinceName = provinceName;
        if (this.headerHolder != null) {
            this.headerHolder.provinceText.setText(provinceName);
        }
    }

    /**
     * Empties the results and sets cleared, which makes getItemCount return 0.
     */
    public void clearStores() {
        if (this.searchResults != null) {
            this.searchResults.clear();
        }
        this.cleared = true;
        notifyDataSetChanged();
    }

    private boolean cleared = false;

    /**
     * Removes markers and disconnects the location client but keeps the map and client objects, so
     * refresh can reconnect and redraw.
     */
    public void clearMap() {
        if (this.googleMap != null) {
            this.googleMap.clear();
        }
        disconnectClient();
    }

    /**
     * Undoes clearMap when the screen shows again: reconnects the location client and puts the
     * store markers back on the kept map.
     */
    public void refresh() {
        if (this.apiClient != null) {
            this.apiClient.connect();
        }
        this.markersAdded = false;
        addMarkers();
    }

    class StoreHolder extends RecyclerView.ViewHolder {
        TextView addressText, distanceText, nameText;
        RadioButton radioButton;

        public StoreHolder(View view) {
            super(view);
            this.radioButton = (RadioButton) view.findViewById(R.id.rb);
            this.nameText = (TextView) view.findViewById(R.id.txt_name);
            this.addressText = (TextView) view.findViewById(R.id.txt_address);
            this.distanceText = (TextView) view.findViewById(R.id.txt_distance);
            this.radioButton.setVisibility(View.VISIBLE);
            this.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The store index is the adapter position minus 1. Redrawing every row after
                    // the listener call leaves only the row at the new selectedIndex checked.
                    StoreHolder.this.getAdapter().selectedIndex = StoreHolder.this.getAdapterPosition() - 1;
                    if (FindStoreAdapter2.this.listener != null) {
                        if (FindStoreAdapter2.this.storeList.size() != 0) {
                            FindStoreAdapter2.this.listener.onStoreSelected(StoreHolder.this.getAdapter().storeList.get(StoreHolder.this.getAdapterPosition() - 1));
                        } else {
                            FindStoreAdapter2.this.listener.onStoreSelected(StoreHolder.this.getAdapter().searchResults.get(StoreHolder.this.getAdapterPosition() - 1));
                        }
                    }
                    FindStoreAdapter2.this.notifyDataSetChanged();
                }
            });
            // A tap anywhere on the row selects the store the same way as the radio button.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StoreHolder.this.getAdapter().selectedIndex = StoreHolder.this.getAdapterPosition() - 1;
                    if (FindStoreAdapter2.this.listener != null) {
                        if (FindStoreAdapter2.this.storeList.size() != 0) {
                            FindStoreAdapter2.this.listener.onStoreSelected(StoreHolder.this.getAdapter().storeList.get(StoreHolder.this.getAdapterPosition() - 1));
                        } else {
                            FindStoreAdapter2.this.listener.onStoreSelected(StoreHolder.this.getAdapter().searchResults.get(StoreHolder.this.getAdapterPosition() - 1));
                        }
                    }
                    FindStoreAdapter2.this.notifyDataSetChanged();
                }
            });
        }

        void bind(ModelStore modelStore) {
            // Recomputed on every bind because holders are reused; only the row matching
            // selectedIndex is checked.
            if (getAdapterPosition() - 1 == FindStoreAdapter2.this.selectedIndex) {
                this.radioButton.setChecked(true);
            } else {
                this.radioButton.setChecked(false);
            }
            // Falls back to storeName when name is null or empty, and to address when addr is,
            // since TextUtils.isEmpty treats both the same.
            this.nameText.setText(!TextUtils.isEmpty(modelStore.name) ? modelStore.name : modelStore.storeName);
            this.addressText.setText(!TextUtils.isEmpty(modelStore.addr) ? modelStore.addr : modelStore.address);
            // Two decimals with Locale.US, so the decimal mark is always a dot: a distance of
            // 3.456 shows as "3.46 Km".
            this.distanceText.setText(String.format(Locale.US, "%.2f Km", modelStore.distance));
        }

        FindStoreAdapter2 getAdapter() {
            return FindStoreAdapter2.this;
        }
    }

    /**
     * Passed to fragment.runWithPermissions in onMapReady with the fine-location permission. It
     * builds the client with the location API only once, then connects on every run, so a client
     * disconnected by clearMap is reused.
     */
    public Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            if (FindStoreAdapter2.this.apiClient == null) {
                GoogleApiClient.Builder builder = new GoogleApiClient.Builder(FindStoreAdapter2.this.fragment.getActivity());
                builder.addApi(LocationServices.API);
                builder.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        Logger.logError(FindStoreAdapter2.logTag, "GoogleApiClient onConnected");
                        try {
                            if (FindStoreAdapter2.this.googleMap != null) {
                                FindStoreAdapter2.this.googleMap.setMyLocationEnabled(true);
                            }
                            if (FindStoreAdapter2.this.locationRequest == null) {
                                LocationRequest request = LocationRequest.create();
                                request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                                request.setInterval(3000);
                                request.setFastestInterval(1000);
                                FindStoreAdapter2.this.locationRequest = request;
                            }
                            if (FindStoreAdapter2.this.locationCallback == null) {
                                FindStoreAdapter2.this.locationCallback = new LocationListener() {
                                    @Override
                                    public void onLocationChanged(Location location) {
                                        try {
                                            // Only the first fix notifies the listener and centers
                                            // the camera on it at zoom 12; later fixes just
                                            // replace lastLocation, which is set after this check
                                            // for that reason.
                                            if (FindStoreAdapter2.this.lastLocation == null) {
                                                double latitude = location.getLatitude();
                                                double longitude = location.getLongitude();
                                                if (FindStoreAdapter2.this.listener != null) {
                                                    FindStoreAdapter2.this.listener.onLocationChanged(latitude, longitude);
                                                }
                                                if (FindStoreAdapter2.this.googleMap != null) {
                                                    FindStoreAdapter2.this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 12.0f));
                                                }
                                            }
                                            FindStoreAdapter2.this.lastLocation = location;
                                        } catch (Exception unused) {
                                            Log.e(FindStoreAdapter2.logTag, "location change error!");
                                        }
                                    }
                                };
                            }
                            LocationServices.FusedLocationApi.requestLocationUpdates(FindStoreAdapter2.this.apiClient, FindStoreAdapter2.this.locationRequest, FindStoreAdapter2.this.locationCallback);
                        } catch (Exception e) {
                            Logger.logError(e);
                        }
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        Logger.logError(FindStoreAdapter2.logTag, "GoogleApiClient onConnectionSuspended " + i);
                    }
                });
                builder.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        Logger.logError(FindStoreAdapter2.logTag, "GoogleApiClient onConnectionFailed " + result);
                    }
                });
                FindStoreAdapter2.this.apiClient = builder.build();
            }
            FindStoreAdapter2.this.apiClient.connect();
            if (FindStoreAdapter2.this.googleMap != null) {
                FindStoreAdapter2.this.googleMap.setMyLocationEnabled(true);
            }
        }
    };

    public Location getLastLocation() {
        return this.lastLocation;
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        TextView districtText, locationText, provinceText;
        View mapContainer;
        /**
         * Set once the map fragment transaction is committed; while it is true loadMap does
         * nothing, and onViewRecycled clears it.
         */
        boolean mapRequested = false;

        private void prepareView() {
        }

        public HeaderHolder(View view) {
            super(view);
            this.provinceText = (TextView) view.findViewById(R.id.value_province);
            this.districtText = (TextView) view.findViewById(R.id.value_distric);
            this.locationText = (TextView) view.findViewById(R.id.pickup_location);
            // touchListener is declared further down, but as a field initializer it is set before
            // this constructor body runs.
            this.provinceText.setOnTouchListener(this.touchListener);
            this.districtText.setOnTouchListener(this.touchListener);
            // A new header shows the province and district set before it existed.
            this.provinceText.setText(provinceName);
            this.districtText.setText(districtName);
            view.findViewById(R.id.btn_search_province).setOnTouchListener(this.touchListener);
            view.findViewById(R.id.btn_search_district).setOnTouchListener(this.touchListener);
            // The header fills the adapter's loadingText and mapLayout so that setStores and the
            // map callbacks can reach these views.
            FindStoreAdapter2.this.loadingText = (TextView) view.findViewById(R.id.loading_map_tv);
            this.mapContainer = view.findViewById(R.id.container_map);
            this.mapContainer.setVisibility(View.GONE);
            FindStoreAdapter2.this.mapLayout = (FrameLayout) view.findViewById(R.id.map_layout);
            this.locationText.setVisibility(View.VISIBLE);
        }

        /**
         * Stores the map, resets markersAdded so the current stores get markers, and asks for
         * location permission to start the client. The camera move to lastLocation runs after
         * addMarkers, so when a location is already known it wins over the move to the first
         * store.
         */
        private void onMapReady(GoogleMap googleMap) {
            FindStoreAdapter2.this.googleMap = googleMap;
            if (FindStoreAdapter2.this.googleMap == null) {
                return;
            }
            if (FindStoreAdapter2.this.loadingText != null) {
                FindStoreAdapter2.this.loadingText.setVisibility(View.GONE);
            }
            FindStoreAdapter2.this.markersAdded = false;
            FindStoreAdapter2.this.googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    Log.e("MAPS", "My location click!");
                    if (FindStoreAdapter2.this.lastLocation != null) {
                        FindStoreAdapter2.this.keepZoom = true;
                        FindStoreAdapter2.this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(FindStoreAdapter2.this.lastLocation.getLatitude(), FindStoreAdapter2.this.lastLocation.getLongitude()), 12.0f));
                    }
                    if (FindStoreAdapter2.this.listener != null) {
                        FindStoreAdapter2.this.listener.onMyLocationClick();
                    }
                    // Returning false lets the map also run its own my-location behavior after
                    // this handler.
                    return false;
                }
            });

            FindStoreAdapter2.this.addMarkers();
            if (FindStoreAdapter2.this.fragment != null) {
                FindStoreAdapter2.this.fragment.runWithPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, FindStoreAdapter2.this.connectRunnable, null);
            }
            if (FindStoreAdapter2.this.mapLayout != null) {
                FindStoreAdapter2.this.mapLayout.setVisibility(View.VISIBLE);
            }
            if (FindStoreAdapter2.this.lastLocation != null) {
                FindStoreAdapter2.this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(FindStoreAdapter2.this.lastLocation.getLatitude(), FindStoreAdapter2.this.lastLocation.getLongitude()), 12.0f));
            }
        }

        /**
         * Does nothing once the map was requested. The first time, it creates GGMapFragment, asks
         * for the map asynchronously and places the fragment in mapLayout through a child
         * transaction with a back stack entry, keeping the layout invisible and the loading text
         * shown until onMapReady. If the fragment already exists, as after the header was
         * recycled, it reconnects the client, redraws markers and shows the map at once.
         */
        private void loadMap() {
            if (!mapRequested) {
                if (FindStoreAdapter2.this.loadingText != null) {
                    FindStoreAdapter2.this.loadingText.setVisibility(View.VISIBLE);
                }
                FindStoreAdapter2.this.markersAdded = false;
                if (FindStoreAdapter2.this.mapLayout != null)
                    FindStoreAdapter2.this.mapLayout.setVisibility(View.INVISIBLE);
                if (FindStoreAdapter2.this.mapFragment == null) {
                    FindStoreAdapter2.this.mapFragment = new GGMapFragment().setTouchListener(FindStoreAdapter2.this.mapTouchListener);
                    FindStoreAdapter2.this.mapFragment.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                            HeaderHolder.this.onMapReady(googleMap);
                        }
                    });
                    if (FindStoreAdapter2.this.fragment != null) {
                        if (FindStoreAdapter2.this.mapLayout != null) {
                            FragmentTransaction transaction = FindStoreAdapter2.this.fragment.getChildFragmentManager().beginTransaction();
                            transaction.replace(FindStoreAdapter2.this.mapLayout.getId(), FindStoreAdapter2.this.mapFragment);
                            transaction.addToBackStack(GGMapFragment.class.getSimpleName());
                            transaction.commit();
                            // Only set when the transaction was committed. If fragment or
                            // mapLayout was null, mapFragment is already set, so a later call
                            // takes the else branch instead.
                            this.mapRequested = true;
                        }
                    }
                } else {
                    if (FindStoreAdapter2.this.apiClient != null) {
                        FindStoreAdapter2.this.apiClient.connect();
                    }
                    FindStoreAdapter2.this.addMarkers();
                    if (FindStoreAdapter2.this.loadingText != null) {
                        FindStoreAdapter2.this.loadingText.setVisibility(View.GONE);
                    }
                    if (FindStoreAdapter2.this.mapLayout != null) {
                        FindStoreAdapter2.this.mapLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        public void bind() {
            try {
                prepareView();
                // loadMap runs 270 ms later on the Handler's looper, outside this try, so only
                // errors while scheduling are swallowed here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMap();
                    }
                }, 270);
            } catch (Exception unused) {
            }
        }

        /**
         * Acts only on ACTION_UP: the province label or its search button asks for a province
         * query, and the district label or button for a district query. It returns false so the
         * views still handle the touch.
         */
        private View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (FindStoreAdapter2.this.listener != null && action == MotionEvent.ACTION_UP) {
                    int id = view.getId();
                    if (id != R.id.value_province && id != R.id.btn_search_province) {
                        if (id == R.id.value_distric || id == R.id.btn_search_district)
                            FindStoreAdapter2.this.listener.onRegionQueryClick(RegionQueryType.District);
                    } else
                        FindStoreAdapter2.this.listener.onRegionQueryClick(RegionQueryType.Province);
                }
                return false;
            }
        };
    }

    /**
     * Returns the adapter's own list, not a copy; changes to it show after the next redraw.
     */
    public List<ModelStore> getStores() {
        return this.searchResults;
    }

    /**
     * Stops location updates if a listener was registered and the client is connected, clears the
     * map and the stores, then drops the references to views, map, client and listener. After
     * this, loadMap can no longer place a map fragment, since fragment is null.
     */
    public void release() {
        if (this.locationCallback != null) {
            if (this.locationRequest != null && this.apiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(this.apiClient, this.locationCallback);
            }
        }
        clearMap();
        clearStores();
        this.mapFragment = null;
        this.mapTouchListener = null;
        this.googleMap = null;
        this.fragment = null;
        this.headerHolder = null;
        this.mapLayout = null;
        this.listener = null;
        this.apiClient = null;
        this.loadingText = null;
        this.locationRequest = null;
        this.locationCallback = null;
        this.lastLocation = null;
        this.districtName = null;
        this.provinceName = null;
    }

    /**
     * Disconnects only when connected; the client object is kept for a later connect.
     */
    public void disconnectClient() {
        if (this.apiClient != null && this.apiClient.isConnected())
            this.apiClient.disconnect();
    }
}
