/*
 * Static helpers that build ExoPlayer players and media sources for playing videos by URL. Both
 * player builders share one load-control setup with the buffer durations below. One builder takes
 * a URL and loops it forever; the other takes a prepared source and routes or mutes audio from the
 * cached popup config. The source builders can also show a cover image with the video's first
 * frame, or merge a video with a separately looping audio track.
 */
package net.garmelor.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

import net.garmelor.entity.AudioStreamEnum;

import np.NPFog;

public class VideoPlayerUtil {
    private static final String TAG = "VideoPlayerUtil";
    /**
     * Buffer durations in milliseconds, given to DefaultLoadControl by buildLoadControl; their
     * values are computed by NPFog.d when the class initialises.
     */
    public static final int MAX_BUFFER_DURATION = NPFog.d(26213693);
    public static final int MIN_BUFFER_DURATION = NPFog.d(26208613);
    public static final int MIN_PLAYBACK_RESUME_BUFFER = NPFog.d(26208613);
    public static final int MIN_PLAYBACK_START_BUFFER = NPFog.d(26209129);


    /**
     * Builds a player for one URL that starts on its own as soon as it is ready and repeats the
     * clip with no end.
     */
    public static SimpleExoPlayer buildSimpleExoPlayer(Activity mContext, String url) {
        ExtractorsFactory bandwidthMeter = Mp4Extractor.FACTORY;
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(mContext, bandwidthMeter);
        // Allocator with trim-on-reset enabled; each player built here gets its own allocator and
        // load control.
        DefaultAllocator allocator = new DefaultAllocator(true, 16);
        MediaItem mMediaItem;
        DefaultLoadControl loadControl = buildLoadControl(allocator);
        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(mContext);
        builder.setLoadControl(loadControl);
        SimpleExoPlayer mPlayer = builder.build();

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mContext);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
        mMediaItem = MediaItem.fromUri(url);
        // Progressive source with the default extractors, so the container format is sniffed from
        // the stream, and the default policy for retrying load errors.
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).setLoadErrorHandlingPolicy(loadErrorHandlingPolicy).createMediaSource(mMediaItem);
        mPlayer.setMediaSource(mediaSource);
        // REPEAT_MODE_ALL with a single item replays that item forever.
        mPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        // playWhenReady is set before prepare, so playback begins once MIN_PLAYBACK_START_BUFFER
        // worth of media is buffered, without a further call.
        mPlayer.setPlayWhenReady(true);
        mPlayer.prepare();
        return mPlayer;
    }

    /**
     * Argument order is min buffer, max buffer, buffer needed to start, buffer needed to resume
     * after a stall; the builder rejects sets where max is below min or either playback threshold
     * exceeds min.
     */
    private static DefaultLoadControl buildLoadControl(DefaultAllocator allocator) {
        return new DefaultLoadControl.Builder().setAllocator(allocator).setBufferDurationsMs(MIN_BUFFER_DURATION,
                MAX_BUFFER_DURATION, MIN_PLAYBACK_START_BUFFER, MIN_PLAYBACK_RESUME_BUFFER).build();
    }

    /**
     * Builds a player for an already created source, such as one from buildMediaSource or
     * buildMergeMediaSource. No repeat mode is set, so looping depends only on the source itself.
     */
    public static SimpleExoPlayer buildSimpleExoPlayer(Activity mContext, MediaSource mediaSource, boolean isMute) {
        ExtractorsFactory bandwidthMeter = Mp4Extractor.FACTORY;
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(mContext, bandwidthMeter);
        DefaultAllocator allocator = new DefaultAllocator(true, 16);
        DefaultLoadControl loadControl = buildLoadControl(allocator);
        SimpleExoPlayer.Builder mPlayerBuilder = new SimpleExoPlayer.Builder(mContext);
        mPlayerBuilder.setLoadControl(loadControl);
        SimpleExoPlayer playerSimple = mPlayerBuilder.build();
        playerSimple.setMediaSource(mediaSource);

        // Audio handling follows the cached popup config: NONE mutes the player through volume 0,
        // RING changes the audio attributes, and any other value keeps the player defaults.
        if (SystemUtil.getCacheConfig().getPopupConfig().getAudioStreamEnum() == AudioStreamEnum.NONE) {
            playerSimple.setVolume(0f);
        } else if (SystemUtil.getCacheConfig().getPopupConfig().getAudioStreamEnum() == AudioStreamEnum.RING) {
            // The attributes use raw content-type and usage codes; false for handleAudioFocus
            // means the player does not request audio focus for them.
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(4).setUsage(6).build();
            playerSimple.setAudioAttributes(audioAttributes, false);
        }
        playerSimple.setPlayWhenReady(true);
        playerSimple.prepare();
        return playerSimple;
    }

    /**
     * Lets DefaultMediaSourceFactory choose the source type for the URI; nothing loads until a
     * player prepares the returned source.
     */
    public static MediaSource buildMediaSource(Context mContext, String url) {
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mContext);
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);
        return mediaSourceFactory.createMediaSource(MediaItem.fromUri(url));
    }

    /**
     * Makes the cover visible and starts loading the video's first frame into it, then returns the
     * same source buildMediaSource would.
     */
    public static MediaSource buildMediaSourceAndSetFirstFrame(Context mContext, String url, ImageView coverImg) {
        coverImg.setVisibility(View.VISIBLE);
        ImageLoadUtil.loadVideoFirstFrame(url, coverImg);
        return buildMediaSource(mContext, url);
    }

    /**
     * Plays a video URL and an audio URL together as one source. The audio is wrapped in a
     * LoopingMediaSource, so an audio track shorter than the video starts again while the video
     * continues.
     */
    public static MediaSource buildMergeMediaSource(Context mContext, String videoUrl, String audioUrl) {
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mContext);
        MediaSource mediaSource = new DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(MediaItem.fromUri(videoUrl));
        MediaSource audioSource = new DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(MediaItem.fromUri(audioUrl));
        MediaSource[] mediaSources = new MediaSource[2];
        mediaSources[0] = mediaSource;
        mediaSources[1] = new LoopingMediaSource(audioSource);
        return new MergingMediaSource(mediaSources);
    }

    /**
     * Same as buildMergeMediaSource, after showing the cover and loading the first frame of the
     * video URL, not the audio URL, into it.
     */
    public static MediaSource buildMergeMediaSourceAndSetFirstFrame(Context mContext, String videoUrl, String audioUrl, ImageView coverImg) {
        coverImg.setVisibility(View.VISIBLE);
        ImageLoadUtil.loadVideoFirstFrame(videoUrl, coverImg);
        return buildMergeMediaSource(mContext, videoUrl, audioUrl);
    }
}
