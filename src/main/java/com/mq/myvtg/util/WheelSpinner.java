/*
 * Drives a prize-wheel ImageView through chained ObjectAnimator rotations. startSpin records the
 * current angle as startAngle and runs a long constant-speed spin; whenever a spin phase ends, the
 * shared listener checks resultIndex: -2 means no result yet, so another short loop starts; -1
 * reports at once; any other value hands over to animateToResult, which slows onto the chosen
 * segment and then calls SpinResultListener. setResult belongs after startSpin, which resets
 * resultIndex to -2.
 */
package com.mq.myvtg.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class WheelSpinner {
    public static String STATUS_NOT_START = "notstart";

    private ImageView wheelView;
    private ObjectAnimator animator;
    /**
     * -2 means waiting for a result and -1 ends the spin without a landing; values from 1 up are
     * segment numbers that animateToResult makes zero-based.
     */
    private int resultIndex = -2;
    private int segmentCount;
    private SpinResultListener listener;
    private String resultText = "";
    private float segmentAngle;
    private float startAngle;
    private String status;
    private boolean cancelled = false;

    public interface SpinResultListener {
        void onSpinResult(int result, String reward);
    }

    private AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationCancel(Animator animation) {
            Logger.logError("onAnimationCancel");
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // A cancelled ObjectAnimator still calls onAnimationEnd after onAnimationCancel, so
            // this flag is what keeps the chain from continuing.
            if (cancelled) return;
            // Snapping back to startAngle keeps every phase based on one angle: each loop ends one
            // 3° step short of whole turns (3237° first, then 357°), so the snap is a single
            // further step.
            wheelView.setRotation(startAngle);
            if (resultIndex == -2) {
                float[] angleList = new float[120];
                for (int i = 0; i < angleList.length; i++) {
                    angleList[i] = startAngle + i * 3;
                }
                animator = ObjectAnimator.ofFloat(wheelView, "rotation", angleList);
                animator.setInterpolator(new LinearInterpolator());
                animator.setDuration(600);
                animator.addListener(animatorListener);
                animator.start();
            } else if(resultIndex == -1) {
                status = STATUS_NOT_START;
                listener.onSpinResult(resultIndex, resultText);
            } else {
               // Posted so the new animator is built after this end callback has returned.
               new Handler().post(new Runnable() {
                   @Override
                   public void run() {
                       animateToResult();
                   }
               });
            }
        }
    };

    public WheelSpinner(int count, ImageView iv) {
        segmentCount = count;
        // Integer division happens before the float store: 8 segments give 45°, but 7 give 51°
        // rather than 51.43°.
        segmentAngle = 360 / segmentCount;
        wheelView = iv;
    }

    public void animateToResult() {
        float[] angleList;

        int resultNumber = resultIndex;
        if (resultNumber > segmentCount) {
            resultNumber = resultNumber % segmentCount;
        }
        resultNumber = resultNumber - 1;

        // segs is the segment index derived from startAngle, with a full count wrapping to 0, and
        // diffs is how many segments forward to turn. With 8 segments at startAngle 90: segs = 8 −
        // 2 = 6, result 3 gives resultNumber 2, diffs 4 and goToAngle 540.
        int segs = segmentCount - (int) (startAngle / segmentAngle);

        if(segs == segmentCount) {
            segs = 0;
        }

        int diffs = 0;

        if (resultNumber > segs) {
            diffs = segmentCount - resultNumber + segs;
        } else {
            diffs = segs - resultNumber;
        }
        float goToAngle = 360f + diffs * segmentAngle;
        // The first half of the frames steps 1°, the second half 0.5°, and the last 40 step 20°
        // but are clamped at the target, so the wheel slows and rests. In the example there are
        // (539/3)×4+40 = 756 frames: 358 reach 448°, 358 more reach 627°, then 630° is held.
        angleList = new float[(((int) (startAngle + goToAngle) - (int) startAngle + 1 - 2) / 3) * 4 + 40];
        float angle = startAngle;
        int max2200angle = (angleList.length - 40) / 2;
        int max = angleList.length - 40;
        for (int i = 0; i < angleList.length; i++) {
            angleList[i] = angle;
            if (i < max2200angle) {
                angle += 1f;
            } else if (i < max) {
                angle += 0.5;
            } else {
                angle += 20;
            }
            if (angle > (startAngle + goToAngle)) {
                angle = startAngle + goToAngle;
            }
        }
        animator = ObjectAnimator.ofFloat(wheelView, "rotation", angleList);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(2500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                status = STATUS_NOT_START;
                listener.onSpinResult(resultIndex, resultText);
            }
        });
        animator.start();

    }

    /**
     * Results above segmentCount wrap: with 8 segments, 10 becomes 2 and 16 becomes 0, while 8
     * itself is kept.
     */
    public void setResult(int result, String resultText) {
        this.resultIndex = result;
        this.resultText = resultText;
        if (resultIndex > segmentCount) {
            resultIndex = resultIndex % segmentCount;
        }
    }

    public void startSpin(SpinResultListener listener) {
        this.cancelled = false;
        this.listener = listener;
        // The angle is reduced mod 360 to keep keyframe values small; 1080 steps of 3° over 6500
        // ms make the long opening spin.
        startAngle = wheelView.getRotation() % 360;
        resultIndex = -2;
        float[] angleList = new float[1080];
        for (int i = 0; i < angleList.length; i++) {
            angleList[i] = startAngle + i * 3;
        }
        this.animator = ObjectAnimator.ofFloat(wheelView, "rotation", angleList);
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.setDuration(6500);
        this.animator.addListener(animatorListener);
        this.animator.start();
    }
}
