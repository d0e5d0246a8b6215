package com.mq.myvtg.fragment.purchase;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.google.zxing.Result;
import com.mq.myvtg.base.BaseFragment;
import com.telnemex.app.myunitel.R;

public class QrScanFragment extends BaseFragment {

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    private QrScanCallback callback;
    private i.a.e_2 scanner;

    private void playBeep() {
        int soundResource = R.raw.beep;
        Context context = getActivity();
        MediaPlayer player = MediaPlayer.create(context, soundResource);
        player.start();
    }

    private void startScanner() {

        scanner = new i.a.e_2();
        scanner.a(new i.a.a_2() {
            @Override
            public void a(Result rawResult, Bitmap barcodeBitmap, float scaleFactor) {
                playBeep();

                String contents = rawResult.getText();
                scanner.h();
                goBack();
                if (callback != null) {
                    callback.onScanned(contents);
                }
            }
        });

        FragmentTransaction transaction = getChildFragmentManager().b();

        transaction.b(R.id.scan_container, scanner);

        transaction.a();
    }

    public QrScanFragment setCallback(QrScanCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected String getTitle() {
        return callback.getTitle();
    }

    @Override
    protected int getButtonBackgroundRes() {
        return R.drawable.bg_btn_state_close;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frgmt_qr_scan, container, false);
        setupHeader(view);

        headerView.setBackgroundResource(com.brirodor.R.drawable.transparent);

        TextView messageText = (TextView) view.findViewById(R.id.txt_message);
        String message = callback.getMessage();
        if (message != null && message.length() > 0) {
            messageText.setText(message);
        }

        startScanner();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setBottomBarVisible(false);
    }

    public interface QrScanCallback {
        void onScanned(String payload);

        String getMessage();

        String getTitle();
    }

}
