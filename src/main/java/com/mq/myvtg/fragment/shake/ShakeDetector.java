package com.mq.myvtg.fragment.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Turns accelerometer readings into shake callbacks. Readings are ignored while no listener is
 * set, so lastShakeTime and shakeCount stay unchanged until one is set.
 */
public class ShakeDetector implements SensorEventListener {

    /*
     * The gForce that is necessary to register as shake.
     * Must be greater than 1G (one earth gravity unit).
     */
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7F;
    /**
     * Minimum gap between reported shakes. Readings within 1000 ms after the last accepted shake
     * are dropped.
     */
    private static final int SHAKE_SLOP_TIME_MS = 1000;

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    public interface OnShakeListener {
        void onShake(int count);
    }

    private OnShakeListener listener;
    private long lastShakeTime;
    private int shakeCount;


    @Override
    public void onSensorChanged(SensorEvent se) {
        if (listener != null) {
            float x = se.values[0];
            float y = se.values[1];
            float z = se.values[2];
            // Dividing each axis by standard gravity puts the magnitude in g units. For example, a
            // reading of 26.5 m/s² is about 2.7 g.
            float gX = x / SensorManager.GRAVITY_EARTH;
            float gY = y / SensorManager.GRAVITY_EARTH;
            float gZ = z / SensorManager.GRAVITY_EARTH;

            // gForce will be close to 1 when there is no movement.
            Double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
            if (gForce > SHAKE_THRESHOLD_GRAVITY) {
                final long now = System.currentTimeMillis();
                // ignore shake events too close to each other (1000ms)
                if (lastShakeTime + SHAKE_SLOP_TIME_MS > now) {
                    return;
                }
                // reset the shake count after 1 second of no shakes beyond the slop window
                if (lastShakeTime + SHAKE_SLOP_TIME_MS + 1000 < now) {
                    shakeCount = 0;
                }
                lastShakeTime = now;
                shakeCount++;
                listener.onShake(shakeCount);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
