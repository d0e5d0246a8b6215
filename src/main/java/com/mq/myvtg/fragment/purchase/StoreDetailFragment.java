/*
 * Shows one store's details and its position on a map, with buttons for directions and for calling
 * the store. The store comes from setStore before the fragment is shown, or from JSON saved under
 * "store" in onSaveInstanceState and read back in onCreate or onCreateView. When the map is ready
 * it centers on the store and adds a marker. Once fine location permission is granted,
 * connectRunnable builds a location-services client and turns on the my-location layer. That
 * client is disconnected in onPause and reconnected in onResume.
 */
package com.mq.myvtg.fragment.purchase;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.dialog.MessageDialog;
import com.mq.myvtg.fragment.GGMapFragment;
import com.mq.myvtg.model.ModelStore;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.MapNavigator;
import com.telnemex.app.myunitel.R;

import java.util.Locale;

public class StoreDetailFragment extends BaseFragment {
    /**
     * Stays null until permission is granted and connectRunnable runs, so onPause and onResume
     * skip it before then.
     */
    private GoogleApiClient apiClient;
    private ModelStore store;
    private GoogleMap map;
    /**
     * Set only together with a non-null store, so when it is non-null the marker code can read
     * store fields.
     */
    private LatLng storeLatLng;

    /**
     * When the client connects, the my-location layer and the top padding are applied again. A
     * SecurityException, which the maps library throws when location permission is missing, is
     * logged instead of crashing.
     */
    private GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnectionSuspended(final int cause) {
            Logger.logDebug(logTag, "GoogleApiClient onConnectionSuspended " + cause);
        }

        @Override
        public void onConnected(final Bundle connectionHint) {
            Logger.logDebug(logTag, "GoogleApiClient onConnected");

            try {
                map.setMyLocationEnabled(true);
                map.setPadding(0,
                        getResources().getDimensionPixelSize(R.dimen.dp_20),
                        0,
                        0);
            } catch (SecurityException e) {
                Logger.logError(e);
            }
        }
    };

    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.btn_direction:
                    MapNavigator.openDirections(getActivity(), storeLatLng);

                    break;

                case R.id.btn_call_shop: {
                    // Asks for confirmation with the store's name before dialing store.isdn.
                    AnalyticsTracker.trackEvent("Call", "FindStore");

                    final MessageDialog dialog = new MessageDialog(getActivity());

                    dialog.setMessage(String.format(getString(R.string.msg_confirm_call_shop), store.name));
                    dialog.setNegativeButton(getString(R.string.label_btn_close), new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.setPositiveButton(getString(R.string.label_btn_call_now), new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            DialogUtils.callPhone(getActivity(), store.isdn);

                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
                break;
            }
        }
    };

    /**
     * Reached only through runWithPermissions inside onMapReady after the null check, so map is
     * set when this runs.
     */
    private Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getActivity());

            builder.addApi(LocationServices.API);
            builder.addConnectionCallbacks(connectionCallbacks);
            builder.addOnConnectionFailedListener(connectionFailedListener);

            apiClient = builder.build();
            apiClient.connect();

            map.setMyLocationEnabled(true);

            map.setPadding(0,
                    getResources().getDimensionPixelSize(R.dimen.dp_20),
                    0,
                    0);
        }
    };

    private GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(final ConnectionResult result) {
            Logger.logDebug(logTag, "GoogleApiClient onConnectionFailed " + result);
        }
    };

    /**
     * Returns null for a null bundle, a missing "store" key, or JSON that fails to parse, because
     * all exceptions are swallowed.
     */
    private ModelStore readStoreFromBundle(final Bundle bundle) {
        try {
            if (bundle != null) {
                String json = bundle.getString("store");

                if (json != null) {
                    return new ObjectMapper().readValue(json, ModelStore.class);
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // A store passed through setStore wins, and saved state is read only when none is set.
        // A store read from the bundle gets its map position filled here as well.
        if (store == null) {
            store = readStoreFromBundle(savedInstanceState);
        }

        if (storeLatLng == null && store != null) {
            storeLatLng = new LatLng(store.latitude, store.longitude);
        }

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.frgmt_find_store_detail_version_02, container, false);

        setupHeader(rootView);

        headerView.setBackgroundResource(R.drawable.header_splitter);

        ((GGMapFragment) getChildFragmentManager().findFragmentById(R.id.map_fragment)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;

                if (map == null) {
                    return;
                }

                map.setPadding(0,
                        getResources().getDimensionPixelSize(R.dimen.dp_20),
                        0,
                        0);

                // With no store there is no position, so the map is shown without a camera move or
                // marker.
                if (storeLatLng != null) {
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(storeLatLng, 12));

                    BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_store_item_n);
                    MarkerOptions opt = new MarkerOptions();

                    opt.position(storeLatLng);
                    opt.title(store.name);
                    opt.snippet(store.addr);
                    opt.icon(icon);

                    map.addMarker(opt);
                }

                String[] perms = new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION
                };

                // Passing null for the denied case means nothing happens then, and the map shows
                // only the store marker.
                runWithPermissions(perms, connectRunnable, null);
            }
        });

        rootView.findViewById(R.id.btn_direction).setOnClickListener(actionClickListener);
        rootView.findViewById(R.id.btn_call_shop).setOnClickListener(actionClickListener);

        TextView tvDis = (TextView) rootView.findViewById(R.id.txt_distance);
        TextView tvTime = (TextView) rootView.findViewById(R.id.txt_time_open);
        TextView tvAddress = (TextView) rootView.findViewById(R.id.txt_address);
        TextView tvIsdn = (TextView) rootView.findViewById(R.id.txt_phone_num);

        if (store != null) {
            // Locale.US keeps a dot as the decimal separator; for example, a distance of 1.234 is
            // shown as "1.23 Km".
            tvDis.setText(String.format(Locale.US, "%.02f Km", store.distance));
            tvTime.setText(store.openTime);
            tvAddress.setText(store.addr);
            tvIsdn.setText(store.isdn);
        }

        return rootView;
    }

    /**
     * The store must not be null because its coordinates are read at once. Returns this so the
     * call can be chained into openFragment.
     */
    public StoreDetailFragment setStore(final ModelStore store) {
        this.store = store;

        storeLatLng = new LatLng(this.store.latitude, this.store.longitude);

        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removes the marker and other map contents when the view goes away.
        if (map != null) map.clear();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (apiClient != null && apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (apiClient != null) {
            apiClient.connect();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the store early, and onCreateView derives storeLatLng from it later.
        if (store == null) {
            store = readStoreFromBundle(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        try {
            if (store != null) {
                // If serialization fails nothing is saved, and a restored fragment then has no
                // store.
                outState.putString("store", new ObjectMapper().writeValueAsString(store));
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected boolean hasSearchBar() {
        return true;
    }

    @Override
    protected String getTitle() {
        // When no store is set, the null access is caught and the title is empty.
        try {
            return store.name;
        } catch (Exception ex) {
            Logger.logError(ex.toString());

            return "";
        }
    }
}
