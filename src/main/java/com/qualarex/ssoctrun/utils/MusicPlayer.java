package com.qualarex.ssoctrun.utils;

import android.app.Application;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Plays one short sound at a time (e.g. the start sound of a run), once.
 */
public class MusicPlayer {

    private static MusicPlayer sInstance;
    private MediaPlayer mPlayer;

    public static synchronized MusicPlayer getInstance() {
        if (sInstance == null) {
            sInstance = new MusicPlayer();
        }
        return sInstance;
    }

    /**
     * Stops what is playing and plays the sound at uri (e.g. android.resource://pkg/id). A sound
     * that cannot be opened is skipped.
     */
    public void startPlay(String uri) {
        // Only one sound plays at a time: the previous player is released first.
        stop();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(currentApplication(), Uri.parse(uri));
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Frees the player as soon as its sound ends, so nothing lingers.
                    stop();
                }
            });
            player.prepare();
            player.start();
            // Kept only after start succeeds. A player that fails is released in the catch and
            // never stored.
            mPlayer = player;
        } catch (Exception e) {
            player.release();
        }
    }

    private void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * The caller hands in no Context, so the running application is taken from the framework.
     */
    private static Application currentApplication() throws Exception {
        // ActivityThread.currentApplication is not public API and is reached by reflection. Any
        // failure lands in startPlay's catch, so the sound is skipped.
        return (Application) Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null);
    }
}
