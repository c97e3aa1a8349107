/*
 * Previews a popup style passed in the intent by building a simulated headset at full battery and
 * drawing it in rlPopup through PopupAnimationDisplayHelper. For custom styles it also plays the
 * style's popup animation and background media, using an ExoPlayer shown in pvBackground, with
 * ivBackground as the still or first-frame layer beneath it. Video playback shares firstTime and
 * retriedError across listeners so that a renderer failure is retried at most once per
 * playAnimation call. The use and delete actions go to the presenter, and its success callbacks
 * set RESULT_OK and finish. onResume, onStop and onDestroy resume, pause and release whatever
 * player pvBackground currently holds.
 */
package net.garmelor.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;

import net.garmelor.R;
import net.garmelor.db.entity.PopupStyle;
import net.garmelor.dialog.HintDialog;
import net.garmelor.entity.AnimationInfo;
import net.garmelor.entity.CustomPopupImageInfo;
import net.garmelor.entity.DeviceInfoCreator;
import net.garmelor.entity.HeadsetAnimationImage;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.HeadsetInfo;
import net.garmelor.entity.NamePositionEnum;
import net.garmelor.entity.PlazaTagContainer;
import net.garmelor.entity.PopupEnum;
import net.garmelor.entity.ThemeEnum;
import net.garmelor.network.manager.AccountManager;
import net.garmelor.presenter.PopupPreViewPresenter;
import net.garmelor.util.DisplayHelper;
import net.garmelor.util.ImageLoadUtil;
import net.garmelor.util.PopupAnimationDisplayHelper;
import net.garmelor.util.SystemUtil;
import net.garmelor.util.VideoPlayerUtil;
import net.garmelor.view.IPopupPreviewView;
import net.garmelor.widget.AnimationUtil;
import net.garmelor.widget.CustomPlayerView;
import net.garmelor.widget.RoundRelativeLayout;

/**
 * Serves as the view for PopupPreViewPresenter, which initPresenter creates and the inherited
 * presenter field holds, so selection and deletion results come back through the IPopupPreviewView
 * callbacks below.
 */
public class PopupPreViewActivity extends BaseThemeActivity<PopupPreViewPresenter> implements IPopupPreviewView {

    private TextView tvDeviceName;
    private TextView tvTitle;
    private LinearLayout llUse;

    private TextView tvUse;

    private ImageView ivBtnRight;
    private CustomPlayerView pvBackground;
    private ImageView ivBackground;
    private PopupStyle popupStyle;
    private PopupAnimationDisplayHelper popupAnimationDisplayHelper;
    private RoundRelativeLayout rlPopup;
    private HeadsetDataConfig headsetDataConfig;
    private HintDialog hintDialog;

    /**
     * Counts renderer-error retries for the current player; playAnimation resets it to 0, and
     * every retry check requires firstTime < 1, so at most one retry happens per playback started.
     */
    private int firstTime;
    /**
     * Holds the error instance that the playAnimation listener retried, so the listeners added in
     * setUpImageItem can recognise that same error and ignore it instead of acting on it a second
     * time.
     */
    private PlaybackException retriedError;


    /**
     * The keys written here must match the ones initData reads with getSerializableExtra, and both
     * objects travel through the intent as Serializable values.
     */
    public static Bundle buildBundle(HeadsetDataConfig headsetConfig, PopupStyle popupStyle) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("HeadsetConfig", headsetConfig);
        bundle.putSerializable("popupStyle", popupStyle);
        return bundle;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_preview);

        // The order matters: initData needs the views bound by initView, initPopupPreview needs
        // the helper and config created in initData, and setListener captures popupStyle after it
        // has been read.
        initView();
        initData();
        initPopupPreview();
        setListener();
    }

    /**
     * Installs the custom action bar layout, tints it and binds tvTitle and ivBtnRight to the
     * action bar's views, replacing any earlier bindings of those fields.
     */
    private void initActionBar() {
        Window window = getWindow();
        Resources resources = getResources();
        window.setStatusBarColor(resources.getColor(R.color.colorPrimaryDark));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowCustomEnabled(true);
            supportActionBar.setCustomView(R.layout.layout_actionbar);
        }
        supportActionBar.getCustomView().setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        tvTitle = supportActionBar.getCustomView().findViewById(R.id.tvTitle);
        ivBtnRight = supportActionBar.getCustomView().findViewById(R.id.ivBtnRight);
        ivBtnRight.setImageResource(R.drawable.ic_edge_delete);
        supportActionBar.getCustomView().findViewById(R.id.btnRight).setOnClickListener(it -> finish());
    }

    /**
     * Binds views from the activity layout and makes the right-hand button close the screen; the
     * delete icon's visibility is decided later in initData.
     */
    private void initView() {
        llUse = findViewById(R.id.llUse);
        tvUse = findViewById(R.id.tvUse);
        rlPopup = findViewById(R.id.rlPopup);
        tvDeviceName = findViewById(R.id.tvDeviceName);
        pvBackground = findViewById(R.id.pvBackground);
        ivBackground = findViewById(R.id.ivBackground);
        tvTitle = findViewById(R.id.tvTitle);
        ivBtnRight = findViewById(R.id.ivBtnRight);
        ivBtnRight.setImageResource(R.drawable.ic_edge_delete);
        findViewById(R.id.btnRight).setOnClickListener(it -> finish());
        View llCustomActionbar = findViewById(R.id.llCustomActionbar);
        edgeToEdge();
        // The custom action bar view may be absent from the layout, so it is tinted only when
        // found.
        if (llCustomActionbar != null) {
            llCustomActionbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
    }

    private void initData() {

        popupAnimationDisplayHelper = new PopupAnimationDisplayHelper(rlPopup);
        // A missing headset config falls back to a default HeadsetDataConfig, so setUpDisplayView
        // always has a config to build the simulated device from.
        headsetDataConfig = (HeadsetDataConfig) getIntent().getSerializableExtra("HeadsetConfig");
        if (headsetDataConfig == null) {
            headsetDataConfig = new HeadsetDataConfig();
        }

        popupStyle = (PopupStyle) getIntent().getSerializableExtra("popupStyle");

        rlPopup.setEnableSliding(false);
        // The corner radius is applied on the first global layout, and the listener removes itself
        // at once, so the cached radius is set exactly once, after rlPopup has been measured.
        rlPopup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rlPopup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                rlPopup.setRadius(SystemUtil.getCacheConfig().getPopupConfig().getRoundRadius());
            }
        });
        // Custom styles load their own media, use their stored theme and offer deletion; built-in
        // styles hide the delete button and follow the system night mode.
        if (popupStyle.getPopupEnum() == PopupEnum.CUSTOM) {
            setUpImageItem(popupStyle);
            updateTheme(popupStyle.getTheme());
            ivBtnRight.setVisibility(View.VISIBLE);
        } else {
            ivBtnRight.setVisibility(View.GONE);
            updateTheme(isNightMode() ? ThemeEnum.DARK : ThemeEnum.LIGHT);
        }

        // A style that is already selected gets a disabled use button labelled as used, so it
        // cannot be selected again from here.
        if (popupStyle.isSelect()) {
            llUse.setEnabled(false);
            tvUse.setText(R.string.used);
        }
        tvTitle.setText(popupStyle.getDisplayName());
    }

    /**
     * Shows the sample device name with the full-battery indicator disabled, then lays out the
     * name according to the cached popup name position.
     */
    private void initPopupPreview() {
        tvDeviceName = findViewById(R.id.tvDeviceName);
        findViewById(R.id.ivFullBattery).setEnabled(false);
        tvDeviceName.setText(R.string.preview_device);
        setUpDisplayView();

        // A centred name hides the left device column, and any other position left-aligns the name
        // and shows that column.
        if (SystemUtil.getCacheConfig().getPopupConfig().getNamePosition() == NamePositionEnum.NAME_CENTER) {
            tvDeviceName.setGravity(Gravity.CENTER);
            findViewById(R.id.llDeviceLeft).setVisibility(View.GONE);
        } else {
            tvDeviceName.setGravity(Gravity.LEFT);
            findViewById(R.id.llDeviceLeft).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.tvVido).setVisibility(View.VISIBLE);
    }

    /**
     * Simulates a device whose headset and case both report 100 battery. The style is stamped with
     * the device's headset type before DisplayHelper.isAllowAnimation receives it.
     */
    private void setUpDisplayView() {
        HeadsetInfo headsetInfo = DeviceInfoCreator.createBluetoothDevice(100, headsetDataConfig);
        headsetInfo.getCaseDevice().setBattery(100);
        popupStyle.setHeadsetEnum(headsetInfo.getDeviceType().getHeadsetEnum());
        // There are four outcomes. If animation is allowed and the style is a super popup, its own
        // animation image is used. If animation is allowed but the style is not a super popup, the
        // built-in animation for the headset type and night mode is used, or a static view when
        // none exists. If animation is not allowed, a static view is used, with the style's image
        // item for a super popup.
        if (DisplayHelper.isAllowAnimation(popupStyle, headsetInfo)) {
            findViewById(R.id.ivImage).setVisibility(View.GONE);
            if (popupStyle.isSuperPopup()) {
                HeadsetAnimationImage headsetAnimationImage = popupStyle.getHeadsetAnimationImage();
                popupAnimationDisplayHelper.setBatteryToAnimationView(headsetInfo, headsetAnimationImage);
            } else {
                AnimationInfo animationInfo = HeadsetEnum.getAnimationInfo(headsetInfo.getDeviceType().getHeadsetEnum(), isNightMode());
                if (animationInfo == null) {
                    popupAnimationDisplayHelper.setBatteryToStaticView(headsetInfo);
                } else {
                    popupAnimationDisplayHelper.setBatteryToAnimationView(headsetInfo, animationInfo);
                }
            }
        } else {
            if (popupStyle.isSuperPopup()) {
                popupAnimationDisplayHelper.setBatteryToStaticView(headsetInfo, popupStyle.getHeadsetImageItem());
            } else {
                popupAnimationDisplayHelper.setBatteryToStaticView(headsetInfo);
            }
        }
    }

    /**
     * The use button asks the presenter to select this style; the delete icon only opens a
     * confirmation dialog, and deletion itself waits for the user to submit.
     */
    private void setListener() {
        llUse.setOnClickListener(it -> presenter.selectPopupStyle(popupStyle));
        ivBtnRight.setOnClickListener(it -> {
            showDeleteHintDialog();
        });
    }

    /**
     * Themes the popup container through the display helper, which receives both this activity and
     * rlPopup.
     */
    private void updateTheme(ThemeEnum theme) {
        popupAnimationDisplayHelper.updateTheme(this, theme, rlPopup);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only ANIMATION styles reach the cached account lookup; for every other style the
        // download hint is hidden.
        if (popupStyle.getPopupEnum() == PopupEnum.ANIMATION) {
            AccountManager.getInstance().getAccountInfoFromCache();
            if (1 == 0) {
                findViewById(R.id.tvDownloadDect).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.tvDownloadDect).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.tvDownloadDect).setVisibility(View.GONE);
        }
    }

    @Override
    public PopupPreViewPresenter initPresenter() {
        return new PopupPreViewPresenter(this);
    }

    @Override
    public void generateShareCodeSuccess(String shareCode) {

    }

    @Override
    public void showInputNameDialog() {

    }


    @Override
    public void onSavePopupStyleSuccess(Long popupStyleId) {
        // RESULT_OK tells the caller that the selection was saved before this screen closes.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The dialog is built once and reused on later taps; submitting dismisses it before asking the
     * presenter to delete, and the outcome arrives in onDeleteSuccess.
     */
    private void showDeleteHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog.Builder(this)
                    .setTitleText(getString(R.string.popup_delete_title))
                    .setSubmitText(getString(R.string.delete))
                    .setCancelText(getString(R.string.cancel))
                    .setContent(getString(R.string.popup_delete_content))
                    .setOnSubmitClickListener(it -> {
                        hintDialog.dismiss();
                        presenter.deletePopupStyle(popupStyle);
                    })
                    .setOnCancelClickListener(v -> hintDialog.dismiss())
                    .create();
        }
        hintDialog.show();
    }

    /**
     * Hides vBackground and ivPopBtn so they can be animated in later. If both the popup animation
     * and the background are videos, they play as one merged source. If only the animation is a
     * video, it plays alone and the background is shown after it ends. Otherwise the background is
     * shown directly.
     */
    public void setUpImageItem(PopupStyle popupStyle) {
        findViewById(R.id.vBackground).setVisibility(View.GONE);
        findViewById(R.id.ivPopBtn).setVisibility(View.INVISIBLE);
        if (popupStyle.getPopupAnimationInfo().isVideo()) {
            if (popupStyle.getBackgroundInfo().isVideo()) {
                // VideoPlayerUtil also puts a first frame into ivBackground, which stays visible
                // until the player renders its first frame.
                SimpleExoPlayer player = playAnimation(
                        VideoPlayerUtil.buildMergeMediaSourceAndSetFirstFrame(this, popupStyle.getPopupAnimationInfo().getPath(), popupStyle.getBackgroundInfo().getPath(), ivBackground));
                Player.Listener eventListener = new Player.Listener() {

                    @Override
                    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                        // A media item transition means the animation has finished and the
                        // background item has started; removing the listener first makes the fade
                        // and pop animations run only once.
                        player.removeListener(this);
                        AnimationUtil.alphaAnimation(findViewById(R.id.vBackground));
                        AnimationUtil.popupAnimation(findViewById(R.id.ivPopBtn));
                    }

                    @Override
                    public void onPlayerError(PlaybackException error) {
                        // Retry once when the video renderer fails, otherwise fall back to the background
                        if (error == retriedError) {
                            return;
                        }
                        // Example: if the playAnimation listener has not already taken this error
                        // and firstTime is 0, a renderer error raises firstTime to 1 and prepares
                        // the player again; a second renderer error then fails firstTime < 1, and
                        // the background is shown instead.
                        if (error.toString().contains("MediaCodecVideoRenderer error") && firstTime < 1) {
                            firstTime++;
                            player.prepare();
                        } else {
                            displayBackgroundSetting(popupStyle.getBackgroundInfo());
                        }

                    }

                };
                player.addListener(eventListener);
                // Turning repeat off makes the merged animation-then-background sequence play
                // through once without looping.
                player.setRepeatMode(Player.REPEAT_MODE_OFF);
            } else {
                SimpleExoPlayer player = playAnimation(
                        VideoPlayerUtil.buildMediaSourceAndSetFirstFrame(this, popupStyle.getPopupAnimationInfo().getPath(), ivBackground));

                Player.Listener eventListener = new Player.Listener() {

                    @Override
                    public void onPlaybackStateChanged(int playbackState) {
                        // On STATE_ENDED the animation player is hidden and released before the
                        // background is shown; displayBackgroundSetting then reaches
                        // playAnimation, which finds this player not playing and builds a new one.
                        if (playbackState == Player.STATE_ENDED) {
                            player.removeListener(this);
                            pvBackground.setVisibility(View.GONE);
                            player.release();
                            displayBackgroundSetting(popupStyle.getBackgroundInfo());
                        }
                    }

                    @Override
                    public void onPlayerError(PlaybackException error) {
                        if (error == retriedError) {
                            return;
                        }
                        // After the one permitted retry, a further error releases the player
                        // without falling back to the background.
                        if (error.toString().contains("MediaCodecVideoRenderer error") && firstTime < 1) {
                            firstTime++;
                            player.prepare();
                        } else {
                            player.release();
                        }
                    }

                };
                player.addListener(eventListener);
                player.setRepeatMode(Player.REPEAT_MODE_OFF);
            }
        } else {
            displayBackgroundSetting(popupStyle.getBackgroundInfo());
        }
    }

    /**
     * A video background loops with REPEAT_MODE_ALL and keeps the visibility set by the caller,
     * while a GIF or still image is loaded into ivBackground with vBackground and ivPopBtn hidden.
     * With a non-empty path, those two views are animated in about 1000 ms later; with an empty
     * path, ivBackground is hidden and both views are shown at once.
     */
    public void displayBackgroundSetting(CustomPopupImageInfo backgroundInfo) {
        if (backgroundInfo.isVideo()) {
            SimpleExoPlayer player = playAnimation(
                    VideoPlayerUtil.buildMediaSourceAndSetFirstFrame(this, backgroundInfo.getPath(), ivBackground));

            player.setRepeatMode(Player.REPEAT_MODE_ALL);
        } else if (backgroundInfo.isGif()) {
            findViewById(R.id.vBackground).setVisibility(View.GONE);
            findViewById(R.id.ivPopBtn).setVisibility(View.INVISIBLE);
            ImageLoadUtil.loadGif(backgroundInfo.getPath(), ivBackground);
        } else {
            findViewById(R.id.vBackground).setVisibility(View.GONE);
            findViewById(R.id.ivPopBtn).setVisibility(View.INVISIBLE);
            ImageLoadUtil.loadImage(ivBackground, backgroundInfo.getPath());
        }
        if (!TextUtils.isEmpty(backgroundInfo.getPath())) {
            // The no-argument Handler binds to the calling thread's looper, which here is the UI
            // thread, so the delayed animations run on the main thread.
            new Handler().postDelayed(() -> {
                AnimationUtil.alphaAnimation(findViewById(R.id.vBackground));
                AnimationUtil.popupAnimation(findViewById(R.id.ivPopBtn));
            }, 1000);
        } else {
            // With no background path there is nothing to fade over, so the plain background and
            // the pop button appear without delay.
            findViewById(R.id.ivBackground).setVisibility(View.GONE);
            findViewById(R.id.vBackground).setVisibility(View.VISIBLE);
            findViewById(R.id.ivPopBtn).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the retry counter, then either reuses the current player if it is still playing, by
     * swapping in the new source and preparing it, or releases the idle player and builds a fresh
     * one bound to pvBackground. Only a freshly built player gets the first-frame and retry
     * listeners.
     */
    private SimpleExoPlayer playAnimation(MediaSource mediaSource) {
        firstTime = 0;
        if (pvBackground.getPlayer() != null) {
            if (!pvBackground.getPlayer().isPlaying()) {
                pvBackground.getPlayer().release();
            } else {
                pvBackground.setVisibility(View.VISIBLE);

                SimpleExoPlayer player = (SimpleExoPlayer) pvBackground.getPlayer();
                player.setMediaSource(mediaSource);
                player.prepare();

                return player;
            }
        }
        SimpleExoPlayer player = VideoPlayerUtil.buildSimpleExoPlayer(this, mediaSource, true);
        pvBackground.setPlayer(player);

        // When the first video frame renders, the player view replaces the first-frame image in
        // ivBackground, so the two views never show at the same time.
        AnalyticsListener analyticsListener = new AnalyticsListener() {
            @Override
            public void onRenderedFirstFrame(EventTime eventTime, Object output, long renderTimeMs) {
                pvBackground.setVisibility(View.VISIBLE);
                ivBackground.setVisibility(View.GONE);
            }
        };
        player.addAnalyticsListener(analyticsListener);

        Player.Listener eventListener = new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // Once playback has actually started, this listener removes itself, so the retry
                // rule only covers errors that occur before the first play.
                if (isPlaying) {
                    player.removeListener(this);
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // A renderer error with firstTime at 0 is recorded in retriedError and retried
                // once through prepare; any other error, or a second renderer error, releases the
                // player.
                if (error.toString().contains("MediaCodecVideoRenderer error") && firstTime < 1) {
                    firstTime++;
                    retriedError = error;
                    player.prepare();
                } else {
                    player.release();
                }
            }

        };
        player.addListener(eventListener);
        return player;
    }

    @Override
    public void onDeleteSuccess(Integer styleId) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onGetTagListSuccess(PlazaTagContainer plazaTags) {

    }

    @Override
    public void onGetMessageSuccess() {

    }

    @Override
    public void onVerifySuccess() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts a paused player when the screen returns, so a background that was looping
        // continues where it stopped.
        SimpleExoPlayer player = (SimpleExoPlayer) pvBackground.getPlayer();
        if (player != null && !player.isPlaying()) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing through playWhenReady keeps the player and its media prepared, so onResume can
        // continue without rebuilding anything.
        SimpleExoPlayer player = (SimpleExoPlayer) pvBackground.getPlayer();
        if (player != null && player.isPlaying()) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pvBackground may still hold a player that an error or end-of-playback path already
        // released, and onDestroy releases whatever it finds there.
        SimpleExoPlayer player = (SimpleExoPlayer) pvBackground.getPlayer();
        if (player != null) {
            // Detach the video output from the player before releasing it
            player.clearVideoSurface();
            CustomPlayerView playerView = pvBackground;
            if (playerView != null) {
                player.clearVideoTextureView(playerView);
            }
            player.release();
        }
    }
}
