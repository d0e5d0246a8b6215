/*
 * Scans a code with the camera and hands the decoded text to a caller-supplied QrScanCallback. The
 * callback supplies the title and the prompt message, so it must be set with setCallback before
 * the view is created. onCreateView builds a ZXingScannerView, adds it to the layout's container
 * and starts the camera. The first result beeps, stops the camera, pops this screen and then
 * reports the text. onPause and onResume stop the camera and restart it, and cameraPaused links
 * the two.
 */
package com.mq.myvtg.fragment.purchase;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.Result;
import com.mq.myvtg.base.BaseFragment;
import com.telnemex.app.myunitel.R;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QrScanFragment extends BaseFragment {

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    private QrScanCallback callback;
    private ZXingScannerView scanner;
    /**
     * True only between onPause stopping the camera and the next onResume restarting it.
     */
    private boolean cameraPaused;

    /**
     * A new player is created for each beep and releases itself when playback ends.
     */
    private void playBeep() {
        int soundResource = R.raw.beep;
        Context context = getActivity();
        MediaPlayer player = MediaPlayer.create(context, soundResource);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }

    private void startScanner(View view) {

        // The embedded scanner of the original build (an obfuscated capture fragment) is replaced
        // by the dm7 scanner view that ZXingScanFragment uses, placed in the same container.
        scanner = new ZXingScannerView(getActivity());
        scanner.setResultHandler(new ZXingScannerView.ResultHandler() {
            @Override
            public void handleResult(Result rawResult) {
                playBeep();

                String contents = rawResult.getText();
                // The camera is stopped and the fragment popped before the callback runs, so the
                // callback acts on the screen underneath.
                scanner.stopCamera();
                goBack();
                if (callback != null) {
                    callback.onScanned(contents);
                }
            }
        });

        ((ViewGroup) view.findViewById(R.id.scan_container)).addView(scanner);

        scanner.startCamera();
    }

    public QrScanFragment setCallback(QrScanCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected String getTitle() {
        // Throws if no callback was set, because the title comes from the callback.
        return callback.getTitle();
    }

    protected int getButtonBackgroundRes() {
        return R.drawable.bg_btn_state_close;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frgmt_qr_scan, container, false);
        setupHeader(view);

        // Makes the header transparent so it does not cover the camera preview.
        headerView.setBackgroundResource(com.brirodor.R.drawable.transparent);

        TextView messageText = (TextView) view.findViewById(R.id.txt_message);
        String message = callback.getMessage();
        // A null or empty message keeps the layout's default text.
        if (message != null && message.length() > 0) {
            messageText.setText(message);
        }

        startScanner(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setBottomBarVisible(false);
        // The camera restarts only if onPause stopped it, so the first resume after onCreateView
        // does not start it a second time.
        if (cameraPaused && scanner != null) {
            cameraPaused = false;
            scanner.startCamera();
        }
    }

    @Override
    public void onPause() {
        if (scanner != null) {
            scanner.stopCamera();
            cameraPaused = true;
        }
        super.onPause();
    }

    public interface QrScanCallback {
        void onScanned(String payload);

        String getMessage();

        String getTitle();
    }

}
