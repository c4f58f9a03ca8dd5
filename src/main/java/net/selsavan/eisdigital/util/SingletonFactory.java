/*
 * Keeps at most one ExoPlayer alive through a shared static field.
 */
package net.selsavan.eisdigital.util;

import android.content.Context;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.TrackSelector;

public class SingletonFactory {
    public static SimpleExoPlayer simpleExoPlayer;

    /**
     * Stops and releases any earlier player before building a new one, so a reference kept from an
     * earlier call is no longer usable.
     */
    public static SimpleExoPlayer getExoplayer(Context context, TrackSelector trackSelector, DefaultLoadControl loadControl) {
        if(simpleExoPlayer != null){
            simpleExoPlayer.stop();
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
        simpleExoPlayer = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
        return simpleExoPlayer;
    }

}
