/*
 * Previews a picked video with ExoPlayer, lays a crop frame over it once playback is ready, and
 * starts a VideoEncode export of the chosen region. onCreate reads imageItem from the intent and
 * calls loadGui, which builds the player; the player's STATE_READY callback fits the video
 * container to the video's aspect and adds the CutView. onConfirm turns the frame into an even
 * output size and normalized vertices, then starts encoding; VideoEditEncoderListener reports back
 * and reads imageItem, videoEncode and videoOutputSaved from this activity. The play button,
 * onStop and onResume all toggle playWhenReady on the one shared player.
 */
package net.garmelor.activity;

import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;

import java.io.File;

import net.garmelor.entity.ImageItem;
import net.garmelor.presenter.BasePresenter;
import net.garmelor.util.VideoEncode;
import net.garmelor.util.VideoPlayerUtil;
import net.garmelor.widget.CustomPlayerView;
import net.garmelor.widget.CutView;

import np.NPFog;

public class VideoEditActivity extends BaseThemeActivity {
    private View.OnClickListener mPlayListener = new VideoEditClickListener(this, 2);
    ImageItem imageItem;
    private RelativeLayout videoView;
    private ImageButton mPlayButton;
    private CustomPlayerView pvPreview;
    private SimpleExoPlayer simpleExoPlayer;
    private CutView cutView;
    /**
     * Counts retries after a MediaCodecVideoRenderer error; onPlayerError re-prepares only while
     * it is below 1 and never resets it, so at most one retry happens per screen.
     */
    private int firstTime;
    private LinearLayout llVideoAudio;
    /**
     * Non-null once an export has started; onConfirm returns early while it is set, and onDestroy
     * and the encoder listener release it.
     */
    VideoEncode videoEncode;
    /**
     * Set by the encoder listener after the result is delivered; onDestroy passes its negation to
     * release, so release gets true for any export that was not handed back.
     */
    boolean videoOutputSaved;

    /**
     * Called by the encoder listener to drop output that finished after the screen began closing;
     * a null path is ignored and the delete result is not checked.
     */
    static void deleteVideoOutput(String outputPath) {
        if (outputPath != null) {
            new File(outputPath).delete();
        }
    }

    /**
     * Shows the pause icon only while the player exists and is actually playing, otherwise the
     * play icon, so it is re-run after each playWhenReady change and on READY.
     */
    private void enableDisableButtons() {
        if (pvPreview != null && simpleExoPlayer != null && simpleExoPlayer.isPlaying()) {
            mPlayButton.setImageResource(android.R.drawable.ic_media_pause);
        } else {
            mPlayButton.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Clears playWhenReady only when it is set, but refreshes the icon in every case.
     */
    private synchronized void handlePause() {
        if (simpleExoPlayer != null && simpleExoPlayer.getPlayWhenReady()) {
            simpleExoPlayer.setPlayWhenReady(false);
        }
        enableDisableButtons();
    }

    private void initActionBar() {
        edgeToEdge();
        TextView mTitle = findViewById(NPFog.d(2122705840));
        mTitle.setText(getResources().getString(NPFog.d(2124278452)));

        final TextView mBtnR = findViewById(NPFog.d(2122705501));
        mBtnR.setText(2131886275);
        mBtnR.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mBtnR.setOnClickListener(new VideoEditClickListener(this, 0));

        final ImageView mBtnBack = findViewById(NPFog.d(2122706812));
        mBtnBack.setOnClickListener(new VideoEditClickListener(this, 1));
    }

    // 供点击监听类调用
    public static void callToggleSelectedState(View view) {
        toggleSelectedState(view);
    }

    public static void callCloseFromClick(VideoEditActivity activity, View view) {
        activity.closeFromClick(view);
    }

    public static void callConfirmFromClick(VideoEditActivity activity, View view) {
        activity.confirmFromClick(view);
    }

    public static void callPlayFromClick(VideoEditActivity activity, View view) {
        activity.playFromClick(view);
    }

    private void closeFromClick(View view) {
        finish();
    }

    private void confirmFromClick(View view) {
        onConfirm();
    }

    private void playFromClick(View view) {
        onPlay();
    }

    /**
     * Flips the selected flag; on the audio row this flag is what onConfirm passes as the last
     * argument of videoEncode.init.
     */
    private static void toggleSelectedState(View view1) {
        view1.setSelected(!view1.isSelected());
    }

    /**
     * imageItem must already be set, since its path is parsed here. A player that exists and is
     * playing is kept and the preview just made visible; otherwise any old player is released
     * before a new one is built and the listener attached.
     */
    private void loadGui() {
        videoView = findViewById(NPFog.d(2122705807));
        mPlayButton = findViewById(NPFog.d(2122706322));
        pvPreview = findViewById(NPFog.d(2122706418));
        llVideoAudio = findViewById(NPFog.d(2122705936));
        // The audio row starts selected, so that export argument defaults to true.
        llVideoAudio.setSelected(true);
        llVideoAudio.setOnClickListener(VideoEditActivity::callToggleSelectedState);
        mPlayButton.setOnClickListener(mPlayListener);
        enableDisableButtons();
        Uri uri = Uri.parse(imageItem.path);
        if (simpleExoPlayer != null) {
            if (simpleExoPlayer.isPlaying()) {
                pvPreview.setVisibility(View.VISIBLE);
                return;
            }
            simpleExoPlayer.release();
        }
        simpleExoPlayer = VideoPlayerUtil.buildSimpleExoPlayer(this, uri.getPath());
        pvPreview.setPlayer(simpleExoPlayer);
        simpleExoPlayer.addListener(new Player.Listener() {
            public void onExperimentalOffloadSchedulingEnabledChanged(boolean offloadSchedulingEnabled) {
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                onLoadingChanged(isLoading);
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
            }

            @Override
            @Deprecated
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onMediaItemTransition(MediaItem mediaItem,
                                              int reason) {

            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY) {
                    enableDisableButtons();
                    // cutView doubles as a done flag: the container resize and crop frame are set
                    // up only on the first READY state.
                    if (cutView == null) {
                        // 初始化剪辑框
                        int videoW = simpleExoPlayer.getVideoFormat().width;
                        int videoH = simpleExoPlayer.getVideoFormat().height;
                        // A 90 or 270 degree rotation swaps the sides, e.g. a 1920x1080 stream
                        // rotated 90 is laid out as 1080x1920.
                        if (simpleExoPlayer.getVideoFormat().rotationDegrees % 180 != 0) {
                            videoW = simpleExoPlayer.getVideoFormat().height;
                            videoH = simpleExoPlayer.getVideoFormat().width;
                        }
                        int viewW = videoView.getWidth();
                        int viewH = videoView.getHeight();

                        RectF viewParams = viewportSize(viewW, viewH, videoW, videoH);
                        // viewportSize returns null while the container has no size yet, so the
                        // same handling is posted to run again after layout, repeating until both
                        // sides are positive.
                        if (viewParams == null) {
                            videoView.post(() -> onPlaybackStateChanged(state));
                            return;
                        }

                        // The cast requires videoView's parent to be a FrameLayout; the margins
                        // and size move the container onto the fitted rectangle, and bottomMargin
                        // is the space left below it.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
                        params.leftMargin = (int) viewParams.left;
                        params.topMargin = (int) viewParams.top;
                        params.bottomMargin = (int) (viewH - viewParams.top - viewParams.height());
                        params.width = (int) viewParams.width();
                        params.height = (int) viewParams.height();
                        videoView.setLayoutParams(params);

                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                        cutView = new CutView(VideoEditActivity.this);
                        cutView.setAspect(1.143f);
                        videoView.addView(cutView, lp);
                    }
                }
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // Only the first renderer error retries with prepare; a second one, or any other
                // error, releases the player and closes the screen.
                if (error.toString().contains("MediaCodecVideoRenderer error") && firstTime < 1) {
                    firstTime++;
                    simpleExoPlayer.prepare();
                } else {
                    simpleExoPlayer.release();
                    finish();
                }
            }

            @Override
            @Deprecated
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Deprecated
            public void onSeekProcessed() {
            }

            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                Player.Listener.super.onTimelineChanged(timeline, reason);
            }

            @Deprecated
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(Tracks tracks) {

            }
        });
    }

    /**
     * Serves as a toggle: a playing player is paused, otherwise playback is requested and the icon
     * refreshed. onResume also uses it to start playback, including the first start after
     * onCreate.
     */
    synchronized private void onPlay() {
        if (simpleExoPlayer.isPlaying()) {
            handlePause();
            return;
        }
        if (simpleExoPlayer == null) {
            return;
        }
        try {
            simpleExoPlayer.setPlayWhenReady(true);
            enableDisableButtons();
        } catch (Exception e) {

        }
    }

    public void onConfirm() {
        // A started export makes further confirms do nothing.
        if (videoEncode != null) {
            return;
        }
        // Without an item or a crop frame, which exists only after the first READY state, there is
        // nothing to export.
        if (imageItem == null || cutView == null) {
            Toast.makeText(this, 2131887157, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        showLoading();
        SimpleExoPlayer currentPlayer = simpleExoPlayer;
        long durationUs;
        // getDuration gives milliseconds, so after scaling the value is in microseconds and
        // 30*1000*1000 is 30 seconds in that unit; e.g. a 45 s clip gives 45,000,000 and is
        // rejected, leaving videoEncode null so confirm can be tried again.
        durationUs = currentPlayer.getDuration();
        durationUs = durationUs * 1000;
        long maxDurationMs = 30 * 1000 * 1000;
        if (durationUs > maxDurationMs) {
            hideLoading();
            Toast.makeText(this, 2131886210, Toast.LENGTH_SHORT).show();
            return;
        }

        videoEncode = new VideoEncode();

        videoEncode.setEncoderListener(new VideoEditEncoderListener(this));
        // 将剪辑的尺寸转换为在视频实际分辨率下的尺寸
        float[] arr = cutView.getCutArr();
        float x = arr[0], y = arr[1], dx = arr[2], dy = arr[3];
        float videoCutW = cutView.getRectWidth(), videoCutH = cutView.getRectHeight();
        // x,y is the frame's top-left and dx,dy its bottom-right corner in CutView coordinates;
        // dividing by getRectWidth and getRectHeight gives fractions that scale to video pixels
        // below.
        final float xScale = x / videoCutW;
        final float yScale = y / videoCutH;
        final float dxScale = dx / videoCutW;
        final float dyScale = dy / videoCutH;

        Format format = simpleExoPlayer.getVideoFormat();
        int videoW = format.width;
        int videoH = format.height;
        if (format.rotationDegrees % 180 != 0) {
            videoW = format.height;
            videoH = format.width;
        }
        // E.g. videoW 1080, x 100 and dx 600 with a rect width of 1000 give 1080*(0.6-0.1) = 540
        // pixels; the int cast truncates any fraction.
        int videoCutWR = (int) (videoW * (dxScale - xScale));
        int videoCutHR = (int) (videoH * (dyScale - yScale));
        // 取偶数
        videoCutWR = videoCutWR % 2 == 0 ? videoCutWR : videoCutWR - 1;
        videoCutHR = videoCutHR % 2 == 0 ? videoCutHR : videoCutHR - 1;

        // Vertices are normalized by the CutView's own width and height rather than the rect size,
        // and y is flipped so the view's bottom edge maps to 0; the array lists right-top,
        // left-top, right-bottom, left-bottom.
        float left = x / cutView.getWidth();
        float bottom = 1 - y / cutView.getHeight();
        float right = dx / cutView.getWidth();
        float top = 1 - dy / cutView.getHeight();
        float[] cubeVertex = new float[]{right, top, left, top, right, bottom, left, bottom};

        // 取偶数
        videoCutWR = ((videoCutWR & 0x1) == 0x1) ? videoCutWR - 1 : videoCutWR;
        videoCutHR = ((videoCutHR & 0x1) == 0x1) ? videoCutHR - 1 : videoCutHR;

        // Start 0 and the full duration export the whole clip; the audio row's selection is passed
        // last.
        videoEncode.init(imageItem.path, 0, durationUs, videoCutWR, videoCutHR, cubeVertex, llVideoAudio.isSelected());
    }

    /**
     * setContentView and initActionBar run first because loadGui looks up views, and imageItem
     * must be taken from the intent before loadGui reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(NPFog.d(2122509962));
        initActionBar();
        imageItem = getIntent().getParcelableExtra("pickerResult");
        loadGui();
    }

    /**
     * The encoder listener is cleared before release so no late callback reaches the destroyed
     * screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (simpleExoPlayer != null) {
            simpleExoPlayer.release();
            if (pvPreview != null) {
                simpleExoPlayer.clearVideoSurface();
            }
        }
        if (videoEncode != null) {
            videoEncode.setEncoderListener(null);
            videoEncode.release(!videoOutputSaved);
        }
    }

    /**
     * Pauses without touching the icon; onResume restarts playback.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (simpleExoPlayer != null && simpleExoPlayer.isPlaying()) {
            simpleExoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (simpleExoPlayer != null && !simpleExoPlayer.isPlaying()) {
            onPlay();
        }
    }

    /**
     * 根据图片view尺寸和图片尺寸进行缩放
     *
     * @param W           view的宽
     * @param H           view的高
     * @param photoWidth  图片宽度
     * @param photoHeight 图片高度
     * @return 居中后的显示区域，尺寸无效时为 null
     */
    public RectF viewportSize(int W, int H, int photoWidth, int photoHeight) {
        // Any non-positive size, such as a view not yet laid out, yields null, which the READY
        // callback treats as a signal to retry later.
        if (W <= 0 || H <= 0 || photoWidth <= 0 || photoHeight <= 0)
            return null;

        float x = 0;
        float y = 0;

        float viewportW = W;
        float viewportH = H;

        float viewW = viewportW;
        float viewH = viewportH;

        float imgW = viewW;
        float imgH = viewH;

        float viewRatio = viewW * 1.0f / viewH;
        float imgRatio = photoWidth * 1.0f / photoHeight;

        // A view narrower than the content fits the width and centres vertically, otherwise the
        // height fits and x centres. E.g. view 1080x1920 and video 1920x1080: 0.5625 < 1.778, so
        // height 1080*1080/1920 = 607.5, top (1920-607.5)/2 = 656.25, giving (0, 656.25)-(1080,
        // 1263.75).
        if (viewRatio < imgRatio) {
            imgW = viewW;
            imgH = imgW * photoHeight / photoWidth;
            y = (viewH - imgH) / 2.0f;
        } else {
            imgH = viewH;
            imgW = imgH * photoWidth / photoHeight;
            x = (viewW - imgW) / 2.0f;
        }

        RectF viewPort = new RectF();
        viewPort.left = x;
        viewPort.top = y;
        viewPort.right = x + imgW;
        viewPort.bottom = y + imgH;

        return viewPort;
    }
}
