/*
 * Renders a map info window for one POS given at construction, showing its title, phone and
 * distance in the info_pos layout.
 */
package com.mq.myvtg.fragment.tabumoney.find_pos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.mq.myvtg.model.ModelUmoneyPOS;
import com.telnemex.app.myunitel.R;

public class PosInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private Context context;
    private ModelUmoneyPOS pos;

    public PosInfoWindowAdapter(Context context, ModelUmoneyPOS pos) {
        this.context = context;
        this.pos = pos;
    }

    /**
     * Called by the map after getInfoWindow returns null; the marker argument is unused, so every
     * marker shown with this adapter displays the same POS.
     */
    @Override
    public View getInfoContents(Marker marker) {
        View view = LayoutInflater.from(context).inflate(R.layout.info_pos, null);
        TextView lblTitle = view.findViewById(R.id.lbl_title);
        TextView lblPhone = view.findViewById(R.id.lbl_phone_no);
        TextView lblDistance = view.findViewById(R.id.lbl_distance);
        lblTitle.setText(pos.getTitle());
        lblPhone.setText(pos.getPhone());
        // The label is the distances string directly followed by the number and " m"; a distance
        // of 350 yields that string then "350 m".
        lblDistance.setText(context.getString(R.string.distances) + pos.getDistance() + " m");
        return view;
    }

    /**
     * Null makes the map keep its default window frame and fill it from getInfoContents.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }
}
