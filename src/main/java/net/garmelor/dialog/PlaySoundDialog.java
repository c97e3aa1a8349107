/*
 * Shows a bottom-anchored dialog for one headset: its picture, name, last update time, online
 * state and distance from a given position, plus controls to connect over Bluetooth A2DP, play a
 * looping locate sound, mute either ear and start navigation. setData must run before the dialog
 * is first created, because onCreate inflates the layout and initView feeds the stored config back
 * through setData. An integer play state (0 not connected, 1 connecting, 2 connected, 3 playing)
 * decides which panel is visible. That state is kept as the tag of the play button, which the
 * click handler reads to choose between connecting and playing. Connection callbacks from the
 * shared A2DP service update that state, and dismissal, detaching, pausing and disconnection all
 * stop playback and restore the saved music volume.
 */
package net.garmelor.dialog;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.cardview.widget.CardView;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.net.URISyntaxException;
import java.text.DecimalFormat;

import net.garmelor.R;
import net.garmelor.app.AppContext;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.util.AppUtil;
import net.garmelor.util.BluetoothChatA2dpService;
import net.garmelor.util.ImageLoadUtil;
import net.garmelor.util.LocationUtil;
import net.garmelor.widget.MoveCloseLinearLayout;

public class PlaySoundDialog extends AppCompatDialog {

    private final Context mContext;
    /**
     * Formats distances with at least one integer digit and exactly two decimals, e.g. 3.14159
     * becomes "3.14" and 0.5 becomes "0.50".
     */
    private final DecimalFormat df = new DecimalFormat("#0.00");
    private HeadsetDataConfig headsetDataConfig;
    /**
     * Position that the distance to the headset is measured from; stored by setData.
     */
    private LatLng mLatLng;
    /**
     * Non-null only while a sound is playing; stopPlay uses this to tell whether there is anything
     * to stop and a volume to restore.
     */
    private MediaPlayer mMediaPlayer;

    private TextView tvDeviceName;

    private TextView tvOnlineStatus;
    private TextView tvLastUpdateTime;
    private TextView tvPlayState;

    private LinearLayout llConnected, llNoConnected;
    private CardView cvPlay;
    private CardView cvLeft;
    private CardView cvRight;

    private ImageView ivSingle;
    private ImageView ivLeft;
    private ImageView ivRight;
    private ImageView ivPlay;

    private TextView tvPlay;
    private TextView tvDistance;

    private TextView tvBack;

    private CardView cvPause;

    private CardView cvGuide;

    private MoveCloseLinearLayout moveCloseLinearLayout;

    //音频环境
    private AudioManager mAudioManager;
    //当前使用音量
    private int currentVolume;

    /**
     * Shared A2DP helper obtained in initView; its connection callbacks are routed to
     * onConnectionStateChanged.
     */
    private BluetoothChatA2dpService bluetoothChatA2dpService;


    /**
     * Only stores the context; the views are built later in onCreate.
     */
    public PlaySoundDialog(@NonNull Context context) {
        super(context, R.style.TranslucentDialog);
        this.mContext = context;

    }


    private void setListener() {
        // The tag holds the last state passed to showDefaultView, and a missing tag counts as 0.
        // State 1 (connecting) has no case, so taps while connecting do nothing.
        cvPlay.setOnClickListener(view -> {
            int tag = 0;
            if (view.getTag() != null) {
                tag = (int) view.getTag();
            }
            switch (tag) {
                //未连接，点击后连接
                case 0:
                    connectToDevice(headsetDataConfig);
                    break;
                //已连接，点击后开始播放
                case 2:
                    startPlay();
                    // State 3 swaps to the pause and left/right panel and turns both ears on.
                    setPlayState(3);
                    break;
            }
        });

        // Tries navigation apps in a fixed order by package name and launches the first one
        // installed, with the headset's latitude and longitude as the destination; if none is
        // found, a toast asks the user to install one.
        cvGuide.setOnClickListener(v -> {
            boolean hasInstalledMap;
            //判断是否安装了谷歌地图
            if (AppUtil.isAppAvilible(mContext, "com.google.android.apps.maps")) {
                hasInstalledMap = true;
            } else {
                hasInstalledMap = false;
            }
            if (hasInstalledMap) {
                // Coordinates are joined as "lat,lng", e.g. 31.2 and 121.5 give
                // "google.navigation:q=31.2,121.5".
                String uri = "google.navigation:q=" + headsetDataConfig.getDeviceLocInfo().getLat() + "," + headsetDataConfig.getDeviceLocInfo().getLng();
                Uri mapuri = Uri.parse(uri);
                Intent navIntent = new Intent(Intent.ACTION_VIEW, mapuri);
                navIntent.setPackage("com.google.android.apps.maps");
                mContext.startActivity(navIntent);
            } else {
                //高德地图包名
                String amapPackage = "com.autonavi.minimap";
                hasInstalledMap = AppUtil.isAppAvilible(mContext, amapPackage);
                if (hasInstalledMap) {
                    //直接导航
                    try {
                        // A URISyntaxException is only logged, so on failure no app opens and no
                        // message is shown.
                        Intent intent = Intent.parseUri("androidamap://navi?sourceApplication=GarmeLor&lat=" + headsetDataConfig.getDeviceLocInfo().getLat() + "&lon=" + headsetDataConfig.getDeviceLocInfo().getLng() + "&poiname=" + headsetDataConfig.getHeadsetName() + "&dev=0", 0);
                        mContext.startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    //腾讯地图包名
                    String tencentMapPackage = "com.tencent.map";
                    hasInstalledMap = AppUtil.isAppAvilible(mContext, tencentMapPackage);
                    if (hasInstalledMap) {
                        Intent naviIntent = new Intent();
                        naviIntent.setAction("android.intent.action.VIEW");
                        naviIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        naviIntent.setData(Uri
                                .parse("qqmap://map/routeplan?type=drive&fromcoord=CurrentLocation&to=" + headsetDataConfig.getHeadsetName() + "&tocoord=" + headsetDataConfig.getDeviceLocInfo().getLat() + "," + headsetDataConfig.getDeviceLocInfo().getLng() + "&to=" + headsetDataConfig.getHeadsetName() + "&refer=YOUR_TENCENT_MAP_KEY"));
                        mContext.startActivity(naviIntent);
                    } else {
                        //百度地图包名
                        String baiduMapPackage = "com.baidu.BaiduMap";
                        hasInstalledMap = AppUtil.isAppAvilible(mContext, baiduMapPackage);
                        if (hasInstalledMap) {
                            // Here the origin is left empty and the route mode is walking, unlike
                            // the driving route asked of the previous app.
                            String url = "baidumap://map/direction?origin=&destination=name:" + headsetDataConfig.getHeadsetName() + "|latlng:" + headsetDataConfig.getDeviceLocInfo().getLat() + "," + headsetDataConfig.getDeviceLocInfo().getLng() + "&mode=walking&coord_type=gcj02&src=" + getContext().getApplicationInfo().packageName;
                            try {
                                mContext.startActivity(Intent.parseUri(url, 0));
                            } catch (URISyntaxException ignored) {
                            }
                        } else {
                            if (AppUtil.isAppAvilible(mContext, "com.google.android.apps.maps")) {
                                String uriString = "google.navigation:q=" + headsetDataConfig.getDeviceLocInfo().getLat() + "," + headsetDataConfig.getDeviceLocInfo().getLng() + ", + Sydney +Australia";

                                Uri mUri = Uri.parse(uriString);
                                Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
                                mIntent.setPackage("com.google.android.apps.maps");
                                mContext.startActivity(mIntent);
                            } else {
                                Toast.makeText(mContext, AppContext.getString(R.string.please_install_a_google_or_baidu_map), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                }
            }
        });


        // Left and right ear buttons each toggle their own channel; see left and right for the
        // rule that keeps one side on.
        cvLeft.setOnClickListener(this::left);

        // Pausing releases the player and returns to the connected panel, so the next play tap
        // starts the sound from the beginning.
        cvPause.setOnClickListener(v -> {
            stopPlay();
            setPlayState(2);
        });
        cvRight.setOnClickListener(this::right);

        tvBack.setOnClickListener(v -> dismiss());

        // The swipe-to-close layout dismisses through the same path as the back text, so playback
        // stops either way.
        moveCloseLinearLayout.setOnFinishListener(this::dismiss);
    }

    private void connectToDevice(HeadsetDataConfig config) {
        // Only starts the connection; progress arrives later through onConnectionStateChanged.
        bluetoothChatA2dpService.connectA2dp(config.getDeviceLocInfo().getDeviceAddress());
    }

    //蓝牙连接状态变化：0 断开，1 连接中，2 已连接
    private void onConnectionStateChanged(BluetoothDevice device, int state) {
        // Events for any other device are ignored, so a different headset connecting or dropping
        // leaves this dialog's state alone. A disconnect of this headset also stops playback and
        // restores the volume.
        switch (state) {
            case 0:
                if (isCurrentHeadset(device)) {
                    stopPlay();
                    setPlayState(0);
                }
                break;
            case 1:
                if (isCurrentHeadset(device)) {
                    setPlayState(1);
                }
                break;
            case 2:
                if (isCurrentHeadset(device)) {
                    setPlayState(2);
                }
                break;
        }
    }

    /**
     * Matches on the Bluetooth address string; false when either the device or the config is
     * missing.
     */
    private boolean isCurrentHeadset(BluetoothDevice device) {
        return device != null && headsetDataConfig != null
                && headsetDataConfig.getHeadsetAddress().equals(device.getAddress());
    }

    /**
     * Keeps at least one ear on: tapping an already-on left turns it off and forces right on,
     * otherwise left is turned on. Starting from both on, tapping left gives right only, and
     * tapping left again gives both on.
     */
    private void left(View v) {
        if (cvLeft.isSelected()) {
            cvLeft.setSelected(false);
            cvRight.setSelected(true);
        } else {
            cvLeft.setSelected(true);
        }
        updateVolume();
    }

    /**
     * Mirror of left: starting from both on, tapping right leaves left only.
     */
    private void right(View v) {
        if (cvRight.isSelected()) {
            cvRight.setSelected(false);
            cvLeft.setSelected(true);
        } else {
            cvRight.setSelected(true);
        }
        updateVolume();
    }

    @Override
    public void dismiss() {
        // Playback is stopped after the window closes; stopPlay does nothing when no sound plays,
        // so a later onDetachedFromWindow call has no further effect.
        super.dismiss();
        stopPlay();
    }

    public View getContentView(LayoutInflater layoutInflater) {
        // Inflated without a parent; onCreate then sets the window to full width and wrap-content
        // height.
        return layoutInflater.inflate(R.layout.dialog_google_map, null);
    }

    /**
     * Needs setData to have stored a config first, since it re-applies the stored config and
     * location through setData to fill the views it has just found; listeners are attached last,
     * once every field is set.
     */
    public void initView(View view) {
        tvDeviceName = view.findViewById(R.id.device_name);
        tvLastUpdateTime = view.findViewById(R.id.last_update_time);

        ivSingle = view.findViewById(R.id.iv_single);
        ivLeft = view.findViewById(R.id.iv_left);
        ivRight = view.findViewById(R.id.iv_right);

        cvPlay = view.findViewById(R.id.cv_play);
        cvGuide = view.findViewById(R.id.cv_guide);
        tvBack = view.findViewById(R.id.tv_back);
        tvOnlineStatus = view.findViewById(R.id.tv_online_status);
        tvDistance = view.findViewById(R.id.tv_distance);


        tvPlay = view.findViewById(R.id.tv_play);
        tvPlayState = view.findViewById(R.id.tv_play_state);
        ivPlay = view.findViewById(R.id.iv_play);

        cvLeft = view.findViewById(R.id.cv_left);
        cvRight = view.findViewById(R.id.cv_right);

        cvPause = view.findViewById(R.id.cv_pause);

        llConnected = view.findViewById(R.id.ll_connected);
        llNoConnected = view.findViewById(R.id.ll_no_connected);

        moveCloseLinearLayout = view.findViewById(R.id.ll_content);

        setData(headsetDataConfig, mLatLng);

        // Connection events start reaching this dialog only from here, after the views exist.
        bluetoothChatA2dpService = BluetoothChatA2dpService.getInstance();
        bluetoothChatA2dpService.setOnConnectionListener(this::onConnectionStateChanged);

        setListener();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //给id赋值
        View view = getContentView(LayoutInflater.from(mContext));
        // initView runs before setContentView, so every field is populated before the view is
        // attached.
        initView(view);
        setContentView(view);
        Window window = this.getWindow();

        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            //宽度填满，高度自适应，显示在底部
            if (lp != null) {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.BOTTOM;
                window.setAttributes(lp);
            }
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Covers the window going away without dismiss; repeated stopPlay calls do nothing extra.
        stopPlay();
    }

    /**
     * Can be called before or after the views exist: view updates are skipped while their views
     * are null, but the config and location are always stored so initView can apply them later.
     * The config must be non-null and carry location info, because its headset type and location
     * fields are read without checks.
     */
    public void setData(HeadsetDataConfig headsetDataConfig, LatLng mLatLng) {
        HeadsetEnum headsetEnum = headsetDataConfig.getHeadsetEnum();
        if (ivSingle != null) {
            // When isTWS is true, separate left and right images are shown; otherwise a single
            // display image is shown.
            if (headsetEnum.isTWS()) {
                ivSingle.setVisibility(View.GONE);
                ivLeft.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.VISIBLE);
                ImageLoadUtil.loadImage(ivLeft, headsetDataConfig.getHeadsetImageItem().getLeftImage());
                ImageLoadUtil.loadImage(ivRight, headsetDataConfig.getHeadsetImageItem().getRightImage());
            } else {
                ivSingle.setVisibility(View.VISIBLE);
                ivLeft.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);
                ImageLoadUtil.loadImage(ivSingle, headsetDataConfig.getHeadsetImageItem().getDisplayImage());
            }
        }

        this.mLatLng = mLatLng;
        this.headsetDataConfig = headsetDataConfig;

        if (tvDeviceName != null) {
            tvDeviceName.setText(headsetDataConfig.getHeadsetName());
        }

        if (tvLastUpdateTime != null) {
            tvLastUpdateTime.setText(this.headsetDataConfig.getDeviceLocInfo().getLastUpdateTime());
        }
        if (tvDistance != null) {
            // Distance between the headset's reported coordinates and mLatLng, formatted with df
            // into the m_away string.
            tvDistance.setText(AppContext.getString(R.string.m_away, df.format(LocationUtil.getDistance(new LatLng(this.headsetDataConfig.getDeviceLocInfo().getLat(), this.headsetDataConfig.getDeviceLocInfo().getLng()), this.mLatLng))));
        }

        if (tvOnlineStatus != null) {
            // Online is shown as a selected view in colorPrimary; offline is shown unselected in
            // a_20B570.
            if (headsetDataConfig.getDeviceLocInfo().isOnLine()) {
                tvOnlineStatus.setSelected(true);
                tvOnlineStatus.setText(R.string.online);
                tvOnlineStatus.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
            } else {
                tvOnlineStatus.setText(R.string.offline);
                tvOnlineStatus.setSelected(false);
                tvOnlineStatus.setTextColor(getContext().getResources().getColor(R.color.a_20B570));
            }
        }

        // The initial play state follows the online flag alone: online maps to 2 (connected) and
        // offline to 0 (not connected), without asking the Bluetooth stack.
        setPlayState(this.headsetDataConfig.getDeviceLocInfo().isOnLine() ? 2 : 0);
    }

    /**
     * States 0 to 2 show the idle panel with a status text and store the state on the play button;
     * state 3 shows the playing panel and turns both ears on; other values do nothing. State 3
     * touches the panel views without null checks, so it must only be reached after initView.
     */
    public void setPlayState(int state) {
        switch (state) {
            case 0:
                showDefaultView(state);
                if (tvPlayState != null) {
                    tvPlayState.setText(AppContext.getString(R.string.device_not_connected));
                }
                break;
            case 1:
                showDefaultView(state);
                if (tvPlayState != null) {
                    tvPlayState.setText(AppContext.getString(R.string.device_connecting));
                }
                break;
            case 2:
                showDefaultView(state);
                if (tvPlayState != null) {
                    tvPlayState.setText(AppContext.getString(R.string.device_connected));
                }
                break;
            case 3:
                llNoConnected.setVisibility(View.GONE);
                llConnected.setVisibility(View.VISIBLE);

                cvLeft.setSelected(true);
                cvRight.setSelected(true);
                break;
        }
    }

    private void showDefaultView(int state) {
        // Nothing changes before initView, judged by tvPlay still being null.
        if (tvPlay != null) {
            llNoConnected.setVisibility(View.VISIBLE);
            llConnected.setVisibility(View.GONE);

            ivPlay.setImageResource(R.drawable.ic_play_small);
            cvPlay.setTag(state);
        }
    }

    private void startPlay() {
        // Needs an active A2DP route; otherwise a toast asks the user to connect and nothing
        // plays.
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        boolean isOn = mAudioManager.isBluetoothA2dpOn();
        if (!isOn) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string
                    .plz_connect_bluetooth_header_earphone), Toast.LENGTH_LONG).show();
            return;
        }
        // The current music volume is saved before it is forced to the maximum, so stopPlay can
        // restore it. E.g. at 5 of 15, the stream goes to 15 during the sound and back to 5
        // afterwards.
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mAudioManager.setSpeakerphoneOn(false);
        if (mAudioManager != null) {
            int maxVol = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVol, 0);
        }
        // Builds an android.resource URI that points at the bundled raw sound by its resource id.
        Uri alert = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.assisting_ting);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.reset();
        mMediaPlayer.setVolume(1, 1);
        try {
            mMediaPlayer.setDataSource(mContext, alert);
            mMediaPlayer.setOnCompletionListener(mp -> {
            });
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> false);
            mMediaPlayer.prepare();
            // Looping keeps the sound going until stopPlay is called from pause, disconnect or
            // closing.
            mMediaPlayer.setLooping(true);
            mMediaPlayer.start();
            mMediaPlayer.setOnCompletionListener(mp -> stopPlay());
        } catch (IllegalStateException | IOException e) {
        }
    }


    /**
     * Restores the saved volume before releasing the player, then nulls it so repeated calls do
     * nothing.
     */
    private void stopPlay() {
        if (mMediaPlayer != null) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Maps each ear's selection to a channel gain of 1 or 0, e.g. left off and right on gives
     * setVolume(0, 1); nothing happens when no sound plays.
     */
    private void updateVolume() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(cvLeft.isSelected() ? 1 : 0, cvRight.isSelected() ? 1 : 0);
            mMediaPlayer.start();
        }
    }

    @Override
    public void show() {
        // Each show resets both ears to on and scrolls the swipe layout back to its start; on the
        // first show the views are not built yet, hence the null checks.
        if (cvLeft != null) {
            cvLeft.setSelected(true);
            cvRight.setSelected(true);
        }
        if (moveCloseLinearLayout != null) {
            moveCloseLinearLayout.scrollOrigin();
        }
        super.show();
    }
}
