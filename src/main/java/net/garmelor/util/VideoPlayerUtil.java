package net.garmelor.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.concurrent.CopyOnWriteArraySet;

import net.garmelor.entity.AudioStreamEnum;

import np.NPFog;

import q3.v0_2;
import q3.x0_2;

import q4.g0;

public class VideoPlayerUtil {
    private static final String TAG = "VideoPlayerUtil";
    public static final int MAX_BUFFER_DURATION = NPFog.d(26213693);
    public static final int MIN_BUFFER_DURATION = NPFog.d(26208613);
    public static final int MIN_PLAYBACK_RESUME_BUFFER = NPFog.d(26208613);
    public static final int MIN_PLAYBACK_START_BUFFER = NPFog.d(26209129);


    public static x0_2 buildSimpleExoPlayer(Activity mContext, String url) {
        b4.c_2 bandwidthMeter = c4.q_2.u;
        q4.q_2 mediaSourceFactory = new q4.q_2(mContext, bandwidthMeter);
        d5.m_2 allocator = new d5.m_2(16);
        q3.a0_2 mMediaItem;
        q3.i_2 loadControl = new q3.i_2(allocator);
        v0_2 builder = new v0_2(mContext);
        e5.a_2.i(!builder.e);
        builder.j = loadControl;
        e5.a_2.i(!builder.e);
        x0_2 mPlayer = builder.a();

        d5.r_2 dataSourceFactory = new d5.r_2(mContext);
        w3.h_2 extractorsFactory = new w3.h_2();
        r6.c_2 loadErrorHandlingPolicy = new r6.c_2(8);
        mMediaItem = q3.a0_2.b(url);
        f6.e_2.b(mMediaItem);
        g0 mediaSource2 = new q4.x0_2(mMediaItem, dataSourceFactory, extractorsFactory,  v3.b_2.a,  loadErrorHandlingPolicy, 1048576);
        mPlayer.q(mediaSource2);
        mPlayer.r(2);
        mPlayer.a(true);
        mPlayer.m();
        return mPlayer;
    }

    public static x0_2 buildSimpleExoPlayer(Activity mContext, g0 mediaSource, boolean isMute) {
        b4.c_2 bandwidthMeter = c4.q_2.u;
        q4.q_2 mediaSourceFactory = new q4.q_2(mContext, bandwidthMeter);
        d5.m_2 allocator = new d5.m_2(16);
        q3.i_2 loadControl = new q3.i_2(allocator);
        v0_2 mPlayerBuilder = new v0_2(mContext);
        e5.a_2.i(!mPlayerBuilder.e);
        mPlayerBuilder.j = loadControl;
        e5.a_2.i(!mPlayerBuilder.e);
        x0_2 playerSimple = mPlayerBuilder.a();
        playerSimple.q(mediaSource);

        if (SystemUtil.getCacheConfig().getPopupConfig().getAudioStreamEnum() == AudioStreamEnum.NONE) {
            playerSimple.u();
        } else if (SystemUtil.getCacheConfig().getPopupConfig().getAudioStreamEnum() == AudioStreamEnum.RING) {
            s3.b_2 audioAttributes = new s3.b_2(4, 6);
            playerSimple.w();
            if (!playerSimple.D) {
                if (!e5.q_2.a(playerSimple.y, audioAttributes)) {
                    playerSimple.y = audioAttributes;
                    playerSimple.p(1, 3, audioAttributes);
                    int playerVolumeReplacementStream = e5.q_2.o(6);
                    playerSimple.o.a(playerVolumeReplacementStream);
                    for (r3.a_2 analyticsListener : (CopyOnWriteArraySet<r3.a_2>) playerSimple.f) {
                        r3.b_2 eventTimes = analyticsListener.A();
                        for (r3.c_2 analyticsListener2 : (CopyOnWriteArraySet<r3.c_2>) analyticsListener.b) {
                            analyticsListener2.onAudioAttributesChanged(eventTimes, audioAttributes);
                        }
                    }
                }
                q3.d audioFocusManager = playerSimple.n;
                int i = e5.q_2.a;
                boolean playWhenReady = playerSimple.b();
                int assetloader = audioFocusManager.c(playerSimple.c(), playWhenReady);
                playerSimple.v(assetloader, (!playWhenReady || assetloader == 1) ? 1 : 2, playWhenReady);
            }
        }
        playerSimple.a(true);
        playerSimple.m();
        return playerSimple;
    }

    public static g0 buildMediaSource(Context mContext, String url) {
        d5.r_2 dataSourceFactory = new d5.r_2(mContext);
        q4.q_2 mediaSourceFactory = new q4.q_2(dataSourceFactory);
        return mediaSourceFactory.d(q3.a0_2.b(url));
    }

    public static g0 buildMediaSourceAndSetFirstFrame(Context mContext, String url, ImageView coverImg) {
        coverImg.setVisibility(View.VISIBLE);
        ImageLoadUtil.loadVideoFirstFrame(url, coverImg);
        return buildMediaSource(mContext, url);
    }

    public static g0 buildMergeMediaSource(Context mContext, String videoUrl, String audioUrl) {
        d5.r_2 dataSourceFactory = new d5.r_2(mContext);
        Object defaultMergeItem = q4.p_2.t;
        g0 mediaSource = new q4.q_2(dataSourceFactory).d(q3.a0_2.b(videoUrl));
        g0 audioSource = new q4.q_2(dataSourceFactory).d(q3.a0_2.b(audioUrl));
        g0[] mediaSources = new g0[2];
        mediaSources[0] = mediaSource;
        mediaSources[1] = new q4.w_2(audioSource);
        return new q4.p_2(mediaSources);
    }

    public static g0 buildMergeMediaSourceAndSetFirstFrame(Context mContext, String videoUrl, String audioUrl, ImageView coverImg) {
        coverImg.setVisibility(View.VISIBLE);
        ImageLoadUtil.loadVideoFirstFrame(videoUrl, coverImg);
        return buildMergeMediaSource(mContext, videoUrl, audioUrl);
    }
}
