/*
 * Lists Umoney agents near the device, each with its distance. On first creation setupViews calls
 * checkGpsEnabled. If location is off, it sends the user to settings, and onActivityResult checks
 * again. Then checkLocationPermission asks for permission or calls requestLocation, which listens
 * to the network provider. The first location update goes to fetchPos, which sends a field-map
 * request; handlePosResponse turns field 117 of the reply into list rows. The loading dialog, the
 * one-shot flag and the registered listener are shared between these steps and onPause/onResume.
 */
package com.mq.myvtg.fragment.tabumoney.find_pos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.dialog.MessageDialog;
import com.mq.myvtg.model.ModelUmoneyPOS;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.telnemex.app.myunitel.R;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FrgmtUmoneyFindPos extends BaseFragment implements View.OnClickListener {
    private PosListAdapter adapter;
    /**
     * Created and shown in requestLocation; it is dismissed only from the fetchPos response
     * callback.
     */
    private AlertDialog loadingDialog;
    /**
     * Guards against location callbacks that arrive after the first one and before removeUpdates
     * takes effect.
     */
    private boolean locationReceived = false;
    /**
     * Non-null while waiting for a location update; onPause and onResume use it to pause and
     * restart updates. It is set to null after the first update, so resuming does not listen
     * again.
     */
    private LocationListener locationListener;
    
    RecyclerView recycler;
     TextView pos_near_me;

     private void requestLocation() {
        // The request goes ahead if either fine or coarse permission is granted; with neither, it
        // returns without showing anything.
        if (ContextCompat.checkSelfPermission(this.getContext(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(this.getContext(), "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        this.loadingDialog = new SpotsDialog(this.getActivity(), this.getString(R.string.msg_loading));
        this.loadingDialog.show();
        // each request handles the next location fix again
        this.locationReceived = false;
        LocationManager locationManager = (LocationManager) this.getContext().getSystemService(Context.LOCATION_SERVICE);
        // Drops any earlier listener so only one registration is active per request.
        if (this.locationListener != null) {
            locationManager.removeUpdates(this.locationListener);
        }
        this.locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (FrgmtUmoneyFindPos.this.locationReceived) {
                    return;
                }
                FrgmtUmoneyFindPos.this.locationReceived = true;
                ((LocationManager) FrgmtUmoneyFindPos.this.getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
                FrgmtUmoneyFindPos.this.locationListener = null;
                if (location != null) {
                    FrgmtUmoneyFindPos.this.fetchPos(location);
                }
            }

            @Override
            public void onProviderDisabled(String provider) {
                // When the network provider is off, the location settings screen is opened; a
                // failure to start it is only printed.
                try {
                    Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                    FrgmtUmoneyFindPos.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };
        // Uses the "network" provider with a 500 ms minimum interval and a 0 m minimum distance,
        // so any change is reported.
        locationManager.requestLocationUpdates("network", 500, 0.0f, this.locationListener);
    }

    private void setupViews() {
        TextView nearMe = this.pos_near_me;
        // underline the text
        nearMe.setPaintFlags(nearMe.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.recycler.setHasFixedSize(true);
        this.recycler.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // Starts with an empty list; handlePosResponse replaces it once the agents arrive.
        this.adapter = new PosListAdapter(this.getContext(), this, new ArrayList());
        this.recycler.setAdapter(this.adapter);
        this.pos_near_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FrgmtUmoneyFindPos.this.checkGpsEnabled();
            }
        });
        // Runs the location check at once on first creation, and again each time the near-me text
        // is tapped.
        this.checkGpsEnabled();
    }

    /**
     * A failed request returns silently, leaving the current list as it is.
     */
    private void handlePosResponse(boolean success, Object response, Location location) {
        if (!success) {
            return;
        }
        try {
            // the agent list is in the field with ID 117
            Iterator iterator = ((List)response).iterator();
            HashMap field;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                field = (HashMap)iterator.next();
            } while(Integer.parseInt(field.get("fieldID").toString()) != 117);

            List agents = (List)((HashMap)field.get("value")).get("agent");
            ArrayList posList = new ArrayList();
            Iterator agentIterator = agents.iterator();

            while(agentIterator.hasNext()) {
                HashMap agent = (HashMap)agentIterator.next();
                // A missing key, a non-numeric coordinate or a wrong cast throws; the catch below
                // then logs it and drops the whole list, so one bad agent means no rows at all.
                String title = agent.get("title").toString();
                String phone = agent.get("phone").toString();
                String latitude = agent.get("latitude").toString();
                String longitude = agent.get("longitude").toString();
                // Distance is from the location that triggered the request to the agent, as an int
                // from BitmapUtils.calculateDistance.
                int distance = BitmapUtils.calculateDistance(location.getLatitude(), location.getLongitude(), Double.parseDouble(latitude), Double.parseDouble(longitude));
                posList.add(new ModelUmoneyPOS(title, phone, latitude, longitude, distance));
            }

            this.adapter.updateList(posList);
        } catch (Exception e) {
            Logger.logError("doFindPosDone", e);
        }

    }

    /**
     * The negative button has no action and only closes the dialog; the positive button opens
     * location settings.
     */
    protected void checkGpsEnabled() {
        if (!BitmapUtils.isLocationEnabled(this.getActivity())) {
            MessageDialog dialog = new MessageDialog(this.getActivity());
            dialog.setTitleText(this.getString(R.string.title_turn_on_gps));
            dialog.setMessage(this.getString(R.string.msg_turn_on_gps));
            dialog.setNegativeButton(this.getString(R.string.text_lucky_back), null);
            dialog.setPositiveButton(this.getString(R.string.go_to_setting), null);
            dialog.setCallback(new MessageDialog.DialogCallback() {
                @Override
                public void onPositiveClick(MessageDialog shownDialog) {
                    if (shownDialog != null) {
                        shownDialog.dismiss();
                    }

                    Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                    // Request code 6969 is matched in onActivityResult to re-check location after
                    // the settings screen closes.
                    FrgmtUmoneyFindPos.this.startActivityForResult(intent, 6969);
                }
            });
            dialog.show();
        } else {
            this.checkLocationPermission();
        }
    }

    protected void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this.getContext(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(this.getContext(), "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                // Asks only for fine location. If it is granted, requestLocation runs; if it is
                // denied, a message explains that the permission is needed.
                this.runWithPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, new Runnable() {
                    @Override
                    public void run() {
                        FrgmtUmoneyFindPos.this.requestLocation();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showMessage(FrgmtUmoneyFindPos.this.getActivity(), FrgmtUmoneyFindPos.this.getString(R.string.need_accept_permission));
                    }
                });
                return;
            }
        }

        this.requestLocation();
    }

    public void fetchPos(final Location location) {
        try {
            HashMap params = new HashMap();
            // With no appSession the params stay empty but the request is still sent.
            if (this.appSession != null) {
                // The session request flag is set here but not cleared in this class.
                this.appSession.isRequesting = true;
                params.put("isdn", this.appSession.getIsdn());
                params.put("language", this.appSession.language);
                ArrayList fieldMap = new ArrayList();
                HashMap messageType = new HashMap();
                // Fixed field-map entries keyed by fieldID; each value is a string.
                messageType.put("fieldID", 0);
                messageType.put("value", "0200");
                fieldMap.add(messageType);
                HashMap processingCode = new HashMap();
                processingCode.put("fieldID", 3);
                processingCode.put("value", "311003");
                fieldMap.add(processingCode);
                HashMap latitudeField = new HashMap();
                latitudeField.put("fieldID", 24);
                // The coordinates are sent as decimal strings built by concatenation.
                latitudeField.put("value", "" + location.getLatitude());
                fieldMap.add(latitudeField);
                HashMap longitudeField = new HashMap();
                longitudeField.put("fieldID", 25);
                longitudeField.put("value", "" + location.getLongitude());
                fieldMap.add(longitudeField);
                HashMap isdnField = new HashMap();
                isdnField.put("fieldID", 34);
                isdnField.put("value", this.appSession.getIsdn());
                fieldMap.add(isdnField);
                params.put("fieldMap", fieldMap);
            }

            this.requestObject("wsUmoneyFindPos", params, Object.class, new ResponseCallback() {
                @Override
                public void onResponse(boolean success, Object response) {
                    try {
                        // The dialog is dismissed before parsing, so it closes even when parsing
                        // fails; an exception here is only logged.
                        FrgmtUmoneyFindPos.this.loadingDialog.dismiss();
                        FrgmtUmoneyFindPos.this.handlePosResponse(success, response, location);
                    } catch (Exception e) {
                        Logger.logError("requestList_FieldMap", e);
                    }

                }
            });
        } catch (Exception e) {
            Logger.logError("findPOS", e);
        }

    }

    @Override
    protected String getTitle() {
        return this.getString(R.string.unitel_pos);
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentActivity activity;
        int messageId;
        // 6969 comes back from location settings. It re-checks whether location is on and either
        // moves on to the permission step or explains that GPS is needed.
        switch(requestCode) {
        case 6969:
            if (BitmapUtils.isLocationEnabled(this.getActivity())) {
                this.checkLocationPermission();
                return;
            }

            activity = this.getActivity();
            messageId = R.string.need_open_gps;
            break;
        case 6996:
            // 6996 re-checks permissions: with either one granted it requests location, and with
            // neither it falls through to the message.
            if (ContextCompat.checkSelfPermission(this.getContext(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this.getContext(), "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    activity = this.getActivity();
                    messageId = R.string.need_accept_permission;
                    break;
                }
            }

            this.requestLocation();
            return;
        default:
            return;
        }

        DialogUtils.showMessage(activity, this.getString(messageId));
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupViews and the location check run only when the view is first inflated, not when a
        // stored rootView is returned.
        if (this.rootView != null) {
            return this.rootView;
        } else {
            View view = inflater.inflate(R.layout.frgmt_umoney_find_pos, container, false);
            ButterKnife.bind(this, view);
            this.setupHeader(view);
            this.setupViews();
            return view;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops updates while paused but keeps the listener, so onResume can register it again.
        if (this.locationListener != null) {
            ((LocationManager) this.getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this.locationListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.locationListener != null) {
            ((LocationManager) this.getContext().getSystemService(Context.LOCATION_SERVICE)).requestLocationUpdates("network", 500, 0.0f, this.locationListener);
        }
    }
}
