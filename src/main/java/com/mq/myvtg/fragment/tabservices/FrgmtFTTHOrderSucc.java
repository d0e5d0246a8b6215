/*
 * Shows the confirmation after an order. FrgmtFTTHOrder fills in the name, phone, address, note
 * and image URL through chained setters, then opens this fragment. Only the first onCreateView
 * copies those values into the bound labels and loads the image; later calls return the stored
 * rootView, so setters called after that point have no visible effect. onResume redraws the header
 * and clears needsReload.
 */
package com.mq.myvtg.fragment.tabservices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

public class FrgmtFTTHOrderSucc extends BaseFragment implements View.OnClickListener {

    TextView lbl_name;

    TextView lbl_phone_no;

    TextView lbl_address;

    TextView lbl_note;

    ImageView image;

    private String name;
    private String phoneNumber;
    private String address;
    private String note;
    private String imageUrl;

    @Override
    protected String getTitle() {
        // Uses the same title string as the order screen.
        return getString(R.string.ftth_cable);
    }

    @Override
    protected boolean shouldShowHeader() {
        return true;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Any exception from window setup is swallowed.
            DialogUtils.setupWindow(getActivity().getWindow(), true);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null)
            return rootView;
        rootView = inflater.inflate(R.layout.frgmt_ftth_order_succ, container, false);
        ButterKnife.bind(this, rootView);
        setupHeader(rootView);
        // A null value passed to setText shows an empty label, so any field left unset appears
        // blank.
        DialogUtils.loadImage(getContext(), image, imageUrl);
        lbl_name.setText(name);
        lbl_phone_no.setText(phoneNumber);
        lbl_address.setText(address);
        lbl_note.setText(note);
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        setupHeader(rootView);
        // Cleared on every resume, the same as on the order screen.
        needsReload = false;
    }


    public FrgmtFTTHOrderSucc setAddress(String address) {
        this.address = address;
        return this;
    }

    public FrgmtFTTHOrderSucc setName(String name) {
        this.name = name;
        return this;
    }

    public FrgmtFTTHOrderSucc setNote(String note) {
        this.note = note;
        return this;
    }

    public FrgmtFTTHOrderSucc setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }


    public FrgmtFTTHOrderSucc setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }
}
