package net.garmelor.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.google.android.exoplayer2.upstream.RawResourceDataSource;

import java.util.HashMap;
import java.util.Objects;

import net.garmelor.entity.AnimationInfo;
import net.garmelor.widget.CustomPlayerView;

import q3.o0_2;
import q3.r0_2;
import q3.t0_2;
import q3.v0_2;

import q4.g0;
import q4.x0_2;

public class HeadsetPlayerManager {
    private static final String TAG = "HeadsetPlayerManager";
    private final t0_2 videoOnlyRenderersFactory;
    private final w3.l_2 mp4ExtractorFactory;
    private final d5.j_2 encryptDataSourceFactory;
    private d5.r_2 defaultDataSourceFactory;
    final Handler handler = new Handler();

    public HeadsetPlayerManager(Context context) {
        d5.n_2 builder = new d5.n_2(context);
        Object ignored = d5.p_2.t;
        HashMap builderMap;
        Context builderContext;
        e5.o_2 builderOption;
        boolean builderFlag;
        int builderValue;
        builderMap = builder.b;
        builderOption = builder.d;
        builderFlag = builder.e;
        builderContext = builder.a;
        builderValue = builder.c;

        this.encryptDataSourceFactory = new EncryptedFileDataSourceFactory(context, new d5.p_2(builderContext, builderMap, builderValue, builderOption, builderFlag));
        this.defaultDataSourceFactory = new d5.r_2(context);
        // Only a video renderer is created; the other listeners are not used
        this.videoOnlyRenderersFactory = (eventHandler, videoRendererEventListener, audioRendererEventListener, textRendererOutput, metadataRendererOutput) ->
                createRenderers(context, eventHandler, videoRendererEventListener, audioRendererEventListener, textRendererOutput, metadataRendererOutput);
        this.mp4ExtractorFactory = HeadsetPlayerManager::createExtractors;
    }

    private g0 buildMediaSourceEncrypt(Uri uri) {
        q3.a0_2 mediaItem = q3.a0_2.a(uri);
        d5.j_2 encryptDataSourceFactory = this.encryptDataSourceFactory;
        w3.h_2 extractorFactory = new w3.h_2();
        r6.c_2 loadPolicy = new r6.c_2(8);
        Objects.requireNonNull(mediaItem.b);
        f6.e_2.b(mediaItem);
        v3.b_2 drmManager = v3.b_2.a;
        return new x0_2(mediaItem, encryptDataSourceFactory, extractorFactory, drmManager, loadPolicy, 1048576);
    }

    private g0 buildMediaSourceUnEncrypt(Uri uri) {
        d5.r_2 defaultDataSourceFactory = this.defaultDataSourceFactory;
        w3.h_2 extractorFactory = new w3.h_2();
        r6.c_2 loadPolicy = new r6.c_2(8);
        q3.a0_2 mediaItem = q3.a0_2.a(uri);
        Objects.requireNonNull(mediaItem.b);
        f6.e_2.b(mediaItem);
        v3.b_2 drmManager = v3.b_2.a;
        return new x0_2(mediaItem, defaultDataSourceFactory, extractorFactory, drmManager, loadPolicy, 1048576);
    }

    private static r0_2[] createRenderers(Context context, Handler eventHandler, f5.p_2 videoRendererEventListener, s3.h_2 audioRendererEventListener, s4.k textRendererOutput, h4.d metadataRendererOutput) {
        return new r0_2[]{new f5.f_2(context, 200L, eventHandler, videoRendererEventListener, 200)};
    }

    private static w3.j_2[] createExtractors() {
        return new w3.j_2[]{new c4.q_2()};
    }

    public void play(CustomPlayerView playerView) {
        if (playerView != null) {
            o0_2 player = playerView.getPlayer();
            if (player != null) {
                c5.j_2 exoPlayer = (c5.j_2) player;
                if (!exoPlayer.g()) {
                    exoPlayer.a(true);
                }
            }
        }
    }

    public void playWhenReadyLooper(Context context, CustomPlayerView playerView, int resource, HeadsetPlayerManager.PlayCallBack playCallBack) {
        this.playWhenReadyLooper(context, playerView, RawResourceDataSource.buildRawResourceUri(resource), playCallBack, true);
    }

    public void playWhenReadyLooper(Context context, CustomPlayerView playerView, Uri uri, HeadsetPlayerManager.PlayCallBack playCallBack, boolean isEncrypt) {
        if (playerView.getPlayer() != null) {
            if (((c5.j_2) playerView.getPlayer()).g()) {
                playerView.setVisibility(View.VISIBLE);
                playCallBack.onInitSuccess();
                return;
            }

            playerView.getPlayer().release();
        }

        q3.x0_2 renderersFactory = (new v0_2(context, this.videoOnlyRenderersFactory, this.mp4ExtractorFactory)).a();
        playerView.setPlayer(renderersFactory);
        renderersFactory.u();
        playerView.getPlayer().e(new HeadsetPlayerManager$1(this, playCallBack));
        renderersFactory.q(isEncrypt ? this.buildMediaSourceEncrypt(uri) : this.buildMediaSourceUnEncrypt(uri));
        renderersFactory.r(2);
        renderersFactory.m();
        renderersFactory.a(true);
    }

    public void playWhenReadyPairing(Context context, CustomPlayerView playerView, AnimationInfo animationInfo, HeadsetPlayerManager.PlayCallBack playCallBack) {
        if (playerView.getPlayer() != null) {
            if (((c5.j_2) playerView.getPlayer()).g()) {
                playerView.setVisibility(View.VISIBLE);
                playCallBack.onInitSuccess();
                return;
            }

            playerView.getPlayer().release();
        }

        t0_2 renderersFactory = this.videoOnlyRenderersFactory;
        w3.l_2 mp4ExtractorFactory = this.mp4ExtractorFactory;
        v0_2 renderersFactoryWithExtraction = new v0_2(context, renderersFactory, mp4ExtractorFactory);
        q3.x0_2 build = renderersFactoryWithExtraction.a();
        playerView.setPlayer(build);

        build.u();

        playerView.getPlayer().e(new HeadsetPlayerManager$2(this, playCallBack));

        Object ignored = q4.p_2.t;
        // The opening clip plays once, then the looping clip repeats
        q4.p_2 p2 = new q4.p_2(new g0[]{this.buildMediaSourceEncrypt(RawResourceDataSource.buildRawResourceUri(animationInfo.getOpenResId())), new q4.w_2(this.buildMediaSourceEncrypt(RawResourceDataSource.buildRawResourceUri(animationInfo.getOpenLooperResId())))});

        build.q(p2);
        build.m();
        build.a(true);
    }

    public void release(CustomPlayerView playerView) {
        if (playerView != null) {
            playerView.setVisibility(View.GONE);
            o0_2 player = playerView.getPlayer();
            if (player != null) {
                player.release();
            }
        }
    }

    public void stop(CustomPlayerView playerView) {
        if (playerView != null) {
            o0_2 player = playerView.getPlayer();
            if (player != null) {
                c5.j_2 exoPlayer = (c5.j_2) player;
                if (exoPlayer.g()) {
                    exoPlayer.a(false);
                }
            }
        }
    }

    public interface PlayCallBack {
        void onPlayPosition(int position);

        void onPlayEnd();

        void onInitSuccess();

        void onInitFail();
    }
}
