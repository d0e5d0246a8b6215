/*
 * Drives an animated treasure screen that opens the game, rules and history fragments. onCreate
 * starts the shared music player held by ActivityXbox. The first onCreateView binds the views,
 * loads the static images with Glide and wires four buttons. Every onResume fetches e-wallet info
 * to store an IS_MONEY flag, then restarts a chain of light, icon and banner animations and a
 * looping vault pulse. The navigating and wasPaused flags link onPause and onResume, so music
 * stops when the screen is left or backgrounded and plays again on return.
 */
package com.mq.myvtg.fragment.xbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import com.mq.myvtg.activity.ActivityXbox;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.ModelUmoneyEWalletInfo;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.SharedPrefs;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

public class XboxDetailFragment extends BaseFragment {

    private ImageView backgroundImage;
    private ImageView moonImage;
    private ImageView chest1Image;
    private ImageView chest2Image;
    private ImageView chest3Image;
    private LinearLayout openGameLayout;
    private ImageView backImage;
    private ImageView titleImage;
    private ImageView mi10Icon;
    private ImageView facebookIcon;
    private ImageView wifiIcon;
    private ImageView umoneyIcon;
    private ImageView mi5Icon;
    private ImageView callIcon;
    private ImageView starsImage;
    private ImageView lightImage;
    private ImageView lightOuterImage;
    private ImageView bannerImage;
    private RelativeLayout iconLayout;
    private RelativeLayout bannerFrame;
    private ImageView callImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding and image loading happen only for a new root. onResume still restarts the
        // animations on the stored views each time.
        if (rootView != null) return rootView;
        rootView = inflater.inflate(R.layout.frgmt_game_xbox_detail, container, false);
        // Each of these ids must exist in the layout; a missing one makes findViewById return null
        // and fails here.
        int[] IDS = new int[]{R.id.image_view_back, R.id.image_view_open_game, R.id.image_view_rules, R.id.image_view_history};
        for (int id : IDS) {
            rootView.findViewById(id).setOnClickListener(clickListener);
        }
        bindViews(rootView);
        loadImages();
        return rootView;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BaseFragment newFragment;
            switch (view.getId()) {
                case R.id.image_view_back:
                    // Back does not set navigating, so the next onPause treats leaving as a pause:
                    // it sets wasPaused and pauses the music again.
                    ActivityXbox.xboxManager.pauseMusic();
                    goBack();
                    return;
                case R.id.image_view_open_game:
                    // Setting navigating before the fragment opens makes the next onPause skip
                    // setting wasPaused. On return, onResume sees navigating and plays the music
                    // again.
                    navigating = true;
                    ActivityXbox.xboxManager.pauseMusic();
                    newFragment = new XboxGameFragment();
                    break;
                case R.id.image_view_rules:
                    navigating = true;
                    ActivityXbox.xboxManager.pauseMusic();
                    newFragment = new XboxRulesFragment();
                    break;
                case R.id.image_view_history:
                    navigating = true;
                    ActivityXbox.xboxManager.pauseMusic();
                    newFragment = new XboxHistoryFragment();
                    break;
                // Taps on any other view are ignored.
                default:
                    return;
            }
            openFragment(newFragment);
        }
    };


    /**
     * Gives each of the seven views its own endless random drift.
     */
    private void animateIcons() {
        floatIcon(callIcon);
        floatIcon(facebookIcon);
        floatIcon(mi10Icon);
        floatIcon(mi5Icon);
        floatIcon(wifiIcon);
        floatIcon(umoneyIcon);
        floatIcon(callImage);
    }


    /**
     * Two scale animations whose end listeners start each other, so the vault alternates between
     * shrinking and growing with no stop of its own.
     */
    private void pulseVault() {
        final Animation animHalfScaleBig = loadAnimation(R.anim.anim_scale_down_vault);
        final Animation animFullScaleBig = loadAnimation(R.anim.anim_scale_up_vault);
        // The listeners can be attached after starting, because the animation runs on later
        // frames, not during this call.
        openGameLayout.startAnimation(animHalfScaleBig);
        animHalfScaleBig.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                openGameLayout.startAnimation(animFullScaleBig);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animFullScaleBig.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                openGameLayout.startAnimation(animHalfScaleBig);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Sequence: both light images play the light animation. When it ends, the stars image loads
     * and animates, and the icon layout is shown and slides in. When that ends, the banner frame
     * and title are shown with the banner animation, and the icons start floating.
     */
    private void startLightAnimations() {
        final Animation animLight = loadAnimation(R.anim.anim_light_xbox);
        // The stars get their own instance of the light animation, separate from the one running
        // on the two light images.
        final Animation animStarts = loadAnimation(R.anim.anim_light_xbox);
        final Animation animIcon = loadAnimation(R.anim.anim_translate_icon);
        final Animation animBanner = loadAnimation(R.anim.anim_translate_banner);

        animLight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Glide.with(getActivity()).load(R.drawable.img_stars).into(starsImage);
                starsImage.startAnimation(animStarts);
                iconLayout.setVisibility(View.VISIBLE);
                iconLayout.startAnimation(animIcon);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animIcon.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bannerFrame.setVisibility(View.VISIBLE);
                titleImage.setVisibility(View.VISIBLE);
                // setAnimation attaches the animation so it runs when the now-visible views next
                // draw. The same instance drives both views.
                bannerFrame.setAnimation(animBanner);
                titleImage.setAnimation(animBanner);
                animateIcons();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        lightImage.startAnimation(animLight);
        lightOuterImage.startAnimation(animLight);
    }

    /**
     * Loads the eight static drawables. The stars image is loaded later, when the light animation
     * ends.
     */
    private void loadImages() {
        Glide.with(getActivity()).load(R.drawable.background_xbox).into(backgroundImage);
        Glide.with(getActivity()).load(R.drawable.ic_moon_xbox).into(moonImage);
        Glide.with(getActivity()).load(R.drawable.icon_back_xbox).into(backImage);
        Glide.with(getActivity()).load(R.drawable.img_chest_1).into(chest1Image);
        Glide.with(getActivity()).load(R.drawable.img_chest_2).into(chest2Image);
        Glide.with(getActivity()).load(R.drawable.img_chest_3).into(chest3Image);
        Glide.with(getActivity()).load(R.drawable.ic_banner_xbox).into(bannerImage);
        Glide.with(getActivity()).load(R.drawable.ic_tittle_xbox).into(titleImage);
    }

    public void loadEwalletInfo() {
        // With no network, a message is shown and the stored IS_MONEY value stays as it was.
        if (!isNetworkAvailable()) {
            DialogUtils.showMessage(getActivity(), getString(R.string.msg_no_internet_connection));
            return;
        }
        HashMap<String, Object> hm = new HashMap<>();
        // With no session, the request is sent with an empty parameter map.
        if (appSession != null) {
            // The same subscriber number is sent as both isdn and isdnEwallet.
            hm.put("isdn", appSession.getIsdn());
            hm.put("isdnEwallet", appSession.getIsdn());
            hm.put("language", appSession.language);
        }
        requestObject("wsGetEwalletInfo", hm, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object result) {
                try {
                    saveMoneyStatus(success, result);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    // Response codes 10116, 10117 and 10118 store "0" for IS_MONEY, any other code stores "1".
    private void saveMoneyStatus(boolean success, Object result) {
        // A failed request leaves the stored flag unchanged.
        if (!success) return;
        try {
            HashMap<String, Object> response = (HashMap<String, Object>) result;
            // The result must be a map with a responseCode entry. If it is missing, an exception
            // is caught below and nothing is stored.
            String responseCode = response.get("responseCode").toString();

            // For example, "10117" stores "0", while "0" or "10119" stores "1".
            if (responseCode.equalsIgnoreCase("10116") || responseCode.equalsIgnoreCase("10117") || responseCode.equalsIgnoreCase("10118")) {
                SharedPrefs.putString(getContext(), "IS_MONEY", "0");
            } else {
                SharedPrefs.putString(getContext(), "IS_MONEY", "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Music starts once per fragment instance. This relies on ActivityXbox having set its
        // static xboxManager before this fragment is created.
        ActivityXbox.xboxManager.playMusic();
    }

    private Animation loadAnimation(int animation) {
        return AnimationUtils.loadAnimation(getContext(), animation);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView reuses the cached root, so these containers come back visible instead of
        // staying hidden until the animation chain reveals them.
        iconLayout.setVisibility(View.VISIBLE);
        bannerFrame.setVisibility(View.VISIBLE);
        titleImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume fetches fresh wallet status and replays all animations from the start.
        loadEwalletInfo();
        startLightAnimations();
        pulseVault();
        // After returning from a child fragment, navigating is true; after a background pause,
        // wasPaused is true; either case plays the music. On the first resume both are false, and
        // onCreate has already started it.
        if (wasPaused || navigating) {
            ActivityXbox.xboxManager.playMusic();

        }
        // Both flags are cleared so the next onPause decides afresh.
        navigating = false;
        wasPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // When navigating, the click handler has already paused the music, and wasPaused stays
        // false.
        if (!navigating) {
            wasPaused = true;
            ActivityXbox.xboxManager.pauseMusic();
        }
    }

    private int randomOffset() {
        // Math.random() is in [0,1), so times 11 it lies in [0,11). The int cast gives 0 to 10,
        // and adding 10 gives 10 to 20. For example, 0.5 gives 5.5, cast to 5, plus 10 is 15.
        return (int) (Math.random() * 11) + 10;
    }

    /**
     * Picks one pixel offset per axis and then loops the view between its place and that offset,
     * each move starting the other.
     */
    private void floatIcon(View imageView) {
        int randomX = randomOffset();
        int randomY = randomOffset();

        TranslateAnimation appearAnimation = new TranslateAnimation(0, randomX, 0, randomY);
        TranslateAnimation disappearAnimation = new TranslateAnimation(randomX, 0, randomY, 0);

        appearAnimation.setDuration(1000);
        // fillAfter holds the view at its end position, so it does not snap back before the
        // opposite move starts.
        appearAnimation.setFillAfter(true);
        appearAnimation.setInterpolator(getContext(), android.R.anim.linear_interpolator);

        // Each move takes 1000 ms at a constant rate, so one full out-and-back cycle lasts 2
        // seconds.
        disappearAnimation.setDuration(1000);
        disappearAnimation.setFillAfter(true);
        disappearAnimation.setInterpolator(getContext(), android.R.anim.linear_interpolator);

        appearAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.startAnimation(disappearAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });


        disappearAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.startAnimation(appearAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        imageView.startAnimation(appearAnimation);
    }


    /**
     * Fills the view fields used by the image loading, animations and onDestroyView.
     * openGameLayout is the same view as the open-game button wired in onCreateView.
     */
    private void bindViews(View rootView) {
        backgroundImage = rootView.findViewById(R.id.image_view_bg);
        moonImage = rootView.findViewById(R.id.image_view_moon);

        backImage = rootView.findViewById(R.id.image_view_back);
        titleImage = rootView.findViewById(R.id.image_view_tittle);
        bannerImage = rootView.findViewById(R.id.image_view_banner);


        chest1Image = rootView.findViewById(R.id.image_chest_1);
        chest2Image = rootView.findViewById(R.id.image_chest_2);
        chest3Image = rootView.findViewById(R.id.image_chest_3);

        openGameLayout = rootView.findViewById(R.id.image_view_open_game);
        iconLayout = rootView.findViewById(R.id.rl_icon);
        bannerFrame = rootView.findViewById(R.id.frame_banner);

        lightImage = rootView.findViewById(R.id.image_light);
        lightOuterImage = rootView.findViewById(R.id.image_light_outer);
        starsImage = rootView.findViewById(R.id.image_view_stars);
        callIcon = rootView.findViewById(R.id.image_view_ic_call);
        facebookIcon = rootView.findViewById(R.id.image_view_ic_fb);
        mi10Icon = rootView.findViewById(R.id.image_view_ic_mi10);
        mi5Icon = rootView.findViewById(R.id.image_view_ic_mi5);
        wifiIcon = rootView.findViewById(R.id.image_view_ic_wifi);
        umoneyIcon = rootView.findViewById(R.id.image_view_ic_umoney);
        callImage = rootView.findViewById(R.id.image_view_call);
    }

    /**
     * Set by the open-game, rules and history taps and cleared in onResume.
     */
    private boolean navigating;
    /**
     * Set by onPause when not navigating and cleared in onResume.
     */
    private boolean wasPaused;
}
