package com.mq.myvtg.fragment.xbox;

import android.content.Context;
import android.media.MediaPlayer;

import com.telnemex.app.myunitel.R;

/**
 * Process-wide holder for the game's music, click and success sounds.
 */
public class SoundPlayer {
    private MediaPlayer musicPlayer, clickPlayer, successPlayer;
    private static SoundPlayer instance;
    private static Context appContext;

    /**
     * Each call replaces the stored context, even when the instance already exists; load uses
     * whichever was stored last.
     */
    public static SoundPlayer getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    /**
     * Must run before playMusic, playClick or playSuccess, which assume their players exist. The
     * players of an earlier load are released first.
     */
    public void load() {
        if (musicPlayer != null) {
            musicPlayer.release();
            clickPlayer.release();
            successPlayer.release();
        }
        musicPlayer = MediaPlayer.create(appContext, R.raw.app_res_raw_main_sound);
        clickPlayer = MediaPlayer.create(appContext, R.raw.app_res_raw_click_sound);
        // The choose sound is created but not kept, so it is released at once
        MediaPlayer choosePlayer = MediaPlayer.create(appContext, R.raw.app_res_raw_sound_choose);
        if (choosePlayer != null) {
            choosePlayer.release();
        }
        successPlayer = MediaPlayer.create(appContext, R.raw.app_res_raw_success_sound);
        // The background music starts over each time it ends.
        musicPlayer.setLooping(true);
    }

    /**
     * Does nothing before load or while the music is stopped.
     */
    public void pauseMusic() {
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
    }

    public SoundPlayer playMusic() {
        this.musicPlayer.start();
        return this;
    }

    public SoundPlayer playClick() {
        this.clickPlayer.start();
        return this;
    }

    public SoundPlayer playSuccess() {
        this.successPlayer.start();
        return this;
    }
}
