/*
 * Camera scanner that returns one decoded code to a ZXingScanCallback and then closes. The scanner
 * view comes from the layout's scannerView. The camera starts 200 ms after the view is created and
 * stops only in onDestroyView. On a result it beeps, cuts the text after its first colon, pops
 * this screen and reports the remaining text. The callback supplies the title and the prompt
 * message, so setCallback must be called before the view is created.
 */
package com.mq.myvtg.fragment.purchase;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.Result;
import com.mq.myvtg.base.BaseFragment;
import com.telnemex.app.myunitel.R;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ZXingScanFragment extends BaseFragment implements ZXingScannerView.ResultHandler {

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    private ZXingScanCallback callback;
    private ZXingScannerView scannerView;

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

    /**
     * This class becomes the result handler, and the camera starts 200 ms later on the calling
     * thread's looper.
     */
    private void startScanner() {
        scannerView.setResultHandler(this);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scannerView.startCamera();
            }
        }, 200);
    }

    /**
     * Returns this so the call can be chained while the fragment is being built.
     */
    public ZXingScanFragment setCallback(ZXingScanCallback callback, boolean finishAfterResult) {
        this.callback = callback;
        return this;
    }

    @Override
    public void handleResult(Result rawResult) {
        playBeep();

        String contents = rawResult.getText();
        if (callback != null) {
            // only the part after the first colon is passed on
            int index = contents.indexOf(":");
            String scannedCode = contents.substring(index + 1);
            // The screen is popped before the callback runs, so whatever the callback opens
            // appears on top of the screen underneath.
            goBack();
            callback.onScanned(scannedCode);
        }
    }

    @Override
    protected String getTitle() {
        // Throws if no callback was set, because the title comes from the callback.
        return callback.getTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frgmt_qr_scan_umoney, container, false);
        setupHeader(view);

        scannerView = (ZXingScannerView) view.findViewById(R.id.scannerView);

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

    @Override
    public void onDestroyView() {
        // The camera is stopped here only; this class does not stop it in onPause.
        scannerView.stopCamera();
        super.onDestroyView();
    }

    public interface ZXingScanCallback {
        void onScanned(String value);

        String getMessage();

        String getTitle();
    }

}
