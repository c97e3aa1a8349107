/*
 * Plays muted headset animation clips in a CustomPlayerView with ExoPlayer, using players built
 * with a single video renderer and an MP4-only extractor factory. playWhenReadyLooper loops one
 * clip, read from an encrypted or a plain source. playWhenReadyPairing plays an opening clip once
 * and then loops a second, both read through the encrypted source. Each of these keeps a player
 * that is already playing; any other player is released and replaced, and readiness or failure
 * goes to PlayCallBack through LoopingVideoListener or PairingVideoListener. play, stop and
 * release act on whatever player the view holds.
 */
package net.garmelor.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.Objects;

import net.garmelor.entity.AnimationInfo;
import net.garmelor.widget.CustomPlayerView;

public class HeadsetPlayerManager {
    private static final String TAG = "HeadsetPlayerManager";
    private final RenderersFactory videoOnlyRenderersFactory;
    private final ExtractorsFactory mp4ExtractorFactory;
    /**
     * Built with a bandwidth meter; it is used for every pairing clip and for looping clips unless
     * isEncrypt is false.
     */
    private final DataSource.Factory encryptDataSourceFactory;
    /**
     * Plain source, used only when playWhenReadyLooper gets isEncrypt false.
     */
    private DefaultDataSourceFactory defaultDataSourceFactory;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this manager, and the
     * listeners post onInitSuccess through it.
     */
    final Handler handler = new Handler();

    public HeadsetPlayerManager(Context context) {
        DefaultBandwidthMeter.Builder builder = new DefaultBandwidthMeter.Builder(context);

        this.encryptDataSourceFactory = new EncryptedFileDataSourceFactory(context, builder.build());
        this.defaultDataSourceFactory = new DefaultDataSourceFactory(context);
        // Only a video renderer is created; the other listeners are not used
        this.videoOnlyRenderersFactory = (eventHandler, videoRendererEventListener, audioRendererEventListener, textRendererOutput, metadataRendererOutput) ->
                createRenderers(context, eventHandler, videoRendererEventListener, audioRendererEventListener, textRendererOutput, metadataRendererOutput);
        // Given to each player builder; the media sources built below carry their own
        // DefaultExtractorsFactory.
        this.mp4ExtractorFactory = HeadsetPlayerManager::createExtractors;
    }

    /**
     * requireNonNull throws NullPointerException at once if the MediaItem made from the URI has no
     * playback properties.
     */
    private MediaSource buildMediaSourceEncrypt(Uri uri) {
        MediaItem mediaItem = MediaItem.fromUri(uri);
        DefaultExtractorsFactory extractorFactory = new DefaultExtractorsFactory();
        DefaultLoadErrorHandlingPolicy loadPolicy = new DefaultLoadErrorHandlingPolicy();
        Objects.requireNonNull(mediaItem.playbackProperties);
        return new ProgressiveMediaSource.Factory(this.encryptDataSourceFactory, extractorFactory).setLoadErrorHandlingPolicy(loadPolicy).createMediaSource(mediaItem);
    }

    /**
     * Same as the encrypted builder, but reads through DefaultDataSourceFactory.
     */
    private MediaSource buildMediaSourceUnEncrypt(Uri uri) {
        DefaultExtractorsFactory extractorFactory = new DefaultExtractorsFactory();
        DefaultLoadErrorHandlingPolicy loadPolicy = new DefaultLoadErrorHandlingPolicy();
        MediaItem mediaItem = MediaItem.fromUri(uri);
        Objects.requireNonNull(mediaItem.playbackProperties);
        return new ProgressiveMediaSource.Factory(this.defaultDataSourceFactory, extractorFactory).setLoadErrorHandlingPolicy(loadPolicy).createMediaSource(mediaItem);
    }

    /**
     * The renderer allows 200 ms joining time and reports dropped frames to
     * videoRendererEventListener after 200 of them.
     */
    static Renderer[] createRenderers(Context context, Handler eventHandler, VideoRendererEventListener videoRendererEventListener, AudioRendererEventListener audioRendererEventListener, TextOutput textRendererOutput, MetadataOutput metadataRendererOutput) {
        return new Renderer[]{new MediaCodecVideoRenderer(context, MediaCodecSelector.DEFAULT, 200L, eventHandler, videoRendererEventListener, 200)};
    }

    private static Extractor[] createExtractors() {
        return new Extractor[]{new Mp4Extractor()};
    }

    /**
     * Resumes a paused player by setting playWhenReady; a null view, a null player or one already
     * playing is left as is.
     */
    public void play(CustomPlayerView playerView) {
        if (playerView != null) {
            Player player = playerView.getPlayer();
            if (player != null) {
                Player exoPlayer = player;
                if (!exoPlayer.isPlaying()) {
                    exoPlayer.setPlayWhenReady(true);
                }
            }
        }
    }

    /**
     * Raw resource overload: builds a raw resource URI and always takes the encrypted path.
     */
    public void playWhenReadyLooper(Context context, CustomPlayerView playerView, int resource, HeadsetPlayerManager.PlayCallBack playCallBack) {
        this.playWhenReadyLooper(context, playerView, RawResourceDataSource.buildRawResourceUri(resource), playCallBack, true);
    }

    public void playWhenReadyLooper(Context context, CustomPlayerView playerView, Uri uri, HeadsetPlayerManager.PlayCallBack playCallBack, boolean isEncrypt) {
        // An already playing player is kept: the view is shown and onInitSuccess is called at
        // once, with no new source loaded.
        if (playerView.getPlayer() != null) {
            if (playerView.getPlayer().isPlaying()) {
                playerView.setVisibility(View.VISIBLE);
                playCallBack.onInitSuccess();
                return;
            }

            playerView.getPlayer().release();
        }

        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context, this.videoOnlyRenderersFactory, this.mp4ExtractorFactory).build();
        playerView.setPlayer(player);
        // Playback is muted.
        player.setVolume(0f);
        // The listener is attached before prepare, so the first STATE_READY or load error reaches
        // PlayCallBack.
        playerView.getPlayer().addListener(new LoopingVideoListener(this, playCallBack));
        player.setMediaSource(isEncrypt ? this.buildMediaSourceEncrypt(uri) : this.buildMediaSourceUnEncrypt(uri));
        // REPEAT_MODE_ALL repeats the single source without end.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    /**
     * Uses the same reuse rule as playWhenReadyLooper; both clip ids come from animationInfo.
     */
    public void playWhenReadyPairing(Context context, CustomPlayerView playerView, AnimationInfo animationInfo, HeadsetPlayerManager.PlayCallBack playCallBack) {
        if (playerView.getPlayer() != null) {
            if (playerView.getPlayer().isPlaying()) {
                playerView.setVisibility(View.VISIBLE);
                playCallBack.onInitSuccess();
                return;
            }

            playerView.getPlayer().release();
        }

        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context, this.videoOnlyRenderersFactory, this.mp4ExtractorFactory).build();
        playerView.setPlayer(player);

        player.setVolume(0f);

        playerView.getPlayer().addListener(new PairingVideoListener(this, playCallBack));

        // The opening clip plays once, then the looping clip repeats
        ConcatenatingMediaSource mediaSource = new ConcatenatingMediaSource(new MediaSource[]{this.buildMediaSourceEncrypt(RawResourceDataSource.buildRawResourceUri(animationInfo.getOpenResId())), new LoopingMediaSource(this.buildMediaSourceEncrypt(RawResourceDataSource.buildRawResourceUri(animationInfo.getOpenLooperResId())))});

        player.setMediaSource(mediaSource);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    /**
     * Hides the view with GONE and releases its player if there is one; a null view is ignored.
     */
    public void release(CustomPlayerView playerView) {
        if (playerView != null) {
            playerView.setVisibility(View.GONE);
            Player player = playerView.getPlayer();
            if (player != null) {
                player.release();
            }
        }
    }

    /**
     * Pauses rather than releases, keeping the loaded media so that play can resume it.
     */
    public void stop(CustomPlayerView playerView) {
        if (playerView != null) {
            Player player = playerView.getPlayer();
            if (player != null) {
                Player exoPlayer = player;
                if (exoPlayer.isPlaying()) {
                    exoPlayer.setPlayWhenReady(false);
                }
            }
        }
    }

    /**
     * The two listeners call onInitSuccess once the player is ready and onInitFail on any player
     * error.
     */
    public interface PlayCallBack {
        void onPlayPosition(int position);

        void onPlayEnd();

        void onInitSuccess();

        void onInitFail();
    }
}
