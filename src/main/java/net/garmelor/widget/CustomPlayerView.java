/*
 * A TextureView into which an attached ExoPlayer renders video, keeping that player so it can be
 * looked up later.
 */
package net.garmelor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class CustomPlayerView extends TextureView {

    private ExoPlayer exoPlayer;

    public CustomPlayerView(Context context) {
        this(context, null);
    }

    public CustomPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Player getPlayer() {
        // Returns whatever setPlayer last stored, or null before any call.
        return exoPlayer;
    }

    public void setPlayer(SimpleExoPlayer player) {
        // Storing the player and attaching it happen together, after which the player draws its
        // video frames into this view.
        this.exoPlayer = player;
        player.setVideoTextureView(this);

    }
}
