package net.garmelor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import q3.o0_2;
import q3.x0_2;

public class CustomPlayerView extends TextureView {

    private q3.l_2 exoPlayer;

    public CustomPlayerView(Context context) {
        this(context, null);
    }

    public CustomPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public o0_2 getPlayer() {
        return exoPlayer;
    }

    public void setPlayer(x0_2 player) {
        this.exoPlayer = player;
        player.t(this);

    }
}
