/*
 * Shows a read-only summary of a placed order: name, phone, address, note and an image.
 * FrgmtFTTHOrder.onOrderResult passes these in through chained setters before opening the screen.
 * onCreateView inflates the layout once, binds it through FrgmtFTTHOrderSucc_ViewBinding, loads
 * the image from imageUrl and copies the stored strings into the labels.
 */
package com.mq.myvtg.fragment.services;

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

public class FrgmtFTTHOrderSucc extends BaseFragment implements View.OnClickListener{

    TextView lbl_name;
    TextView lbl_phone_no;
    TextView lbl_address;
    TextView lbl_note;
    ImageView image;

   /**
    * These are only read in onCreateView, so setting them after the first inflate changes nothing
    * on screen.
    */
   private String name;
   private String phoneNumber;
   private String address;
   private String note;
   private String imageUrl;

    /**
     * Each setter returns this so the caller can chain them with the constructor in one
     * expression.
     */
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

    public FrgmtFTTHOrderSucc setImageUrl(String url) {
        this.imageUrl = url;
        return this;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.ftth_cable);
    }

    private View rootView = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            DialogUtils.setupWindow(getActivity().getWindow(), true);
        } catch (Exception ignored) {

        }
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is created only once; on a later call the labels keep the values they were
        // first given.
        if (rootView != null) return rootView;
        rootView = inflater.inflate(R.layout.frgmt_ftth_order_succ, container, false);
        ButterKnife.bind(this, rootView);
        setupHeader(rootView);

        // The image comes from imageUrl, which is the same value FrgmtFTTHOrder received through
        // its own setImageUrl.
        DialogUtils.loadImage(getContext(), image, imageUrl);

        lbl_name.setText(name);
        lbl_phone_no.setText(phoneNumber);
        lbl_address.setText(address);
        lbl_note.setText(note);

        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupHeader(rootView);
        // Header setup runs again on each resume because the header is part of the kept rootView.
        needsReload = false;
    }
}
