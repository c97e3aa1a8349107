/*
 * Runs an add-headset flow inside one FrameLayout, swapping its single child between a scanning
 * view, a discovery view for a nearby headset, a pairing view and a battery view. BLE scan
 * callbacks move the flow from scanning to discovery once a result is strong enough, and the pair
 * button moves it into HeadsetPairView with a HeadsetPairCallback. That callback shares this
 * object's recognition fields (generation counter, started and finished flags, pending task,
 * main-thread handler) to decide whether a late recognition result may still be applied. onDestroy
 * sets the destroyed flag, drops queued work and releases every helper that was created.
 */
package net.garmelor.widget;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.garmelor.R;
import net.garmelor.activity.SupportDeviceListActivity;
import net.garmelor.activity.fragment.SupportDeviceFragment;
import net.garmelor.app.AppContext;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.util.BatteryViewManager;
import net.garmelor.util.HeadsetPairManager;
import net.garmelor.util.HeadsetPlayerManager;
import net.garmelor.util.HeadsetUtil;
import net.garmelor.util.ImageLoadUtil;
import net.garmelor.util.LogUtil;

//添加耳机
public class AddHeadsetViewManager {

    private static final long RECOGNITION_WAIT_MS = 12_000L;
    private final FrameLayout mFlContent;
    private final boolean startFromSetting;
    /**
     * Set only by the single-result scan path; once non-null, later scan callbacks return early,
     * and it is handed to the pair view as the matched result.
     */
    private ScanResult mDiscoveryScanResult;
    private final HeadsetPlayerManager mVideoPlayerHelper;
    private HeadsetPairManager headSetPairManager;
    BatteryViewManager batteryViewManager;
    HeadsetPairView headsetPairView;
    private boolean nightMode;
    private CustomPlayerView pvHeadsetOpenLoop;
    final Activity mContext;
    /**
     * Main-looper handler, so the delayed hint and the pending recognition task both run on the UI
     * thread, and onDestroy can clear both at once.
     */
    final Handler recognitionHandler = new Handler(Looper.getMainLooper());
    /**
     * Delayed recognition task posted by HeadsetPairCallback; kept so cancelRecognition can remove
     * it before it runs.
     */
    Runnable pendingRecognition;
    /**
     * Bumped by every cancelRecognition; a delayed task captures the value when it starts and
     * applies its result only if it still matches. Example: a task captures 3, a cancel raises it
     * to 4, and canFinishRecognition(3) then returns false.
     */
    int recognitionGeneration;
    boolean recognitionStarted;
    /**
     * Set once a result has been applied, which blocks further pairSuccess calls until
     * changeViewToPairView resets it; cancelRecognition leaves it unchanged.
     */
    boolean recognitionFinished;
    boolean destroyed;

    public AddHeadsetViewManager(Activity context, FrameLayout flContent, boolean startFromSetting) {
        this.mContext = context;
        this.mFlContent = flContent;
        mVideoPlayerHelper = new HeadsetPlayerManager(context);
        headSetPairManager = new HeadsetPairManager(context);
        this.startFromSetting = startFromSetting;
    }

    public static void showAddHeadsetHint(TextView tvAddHeadSet,TextView tvAddHeadSetHint) {
        tvAddHeadSet.setVisibility(View.VISIBLE);
        tvAddHeadSetHint.setText(R.string.detection_hint);
    }

    /**
     * A result may be applied only while the page is alive, an attempt is running, none has
     * finished yet, and the caller's captured generation is still current.
     */
    final boolean canFinishRecognition(int generation) {
        return !destroyed
                && !mContext.isFinishing()
                && recognitionStarted
                && !recognitionFinished
                && recognitionGeneration == generation;
    }

    /**
     * Raising the generation invalidates any captured value even if the task is already executing,
     * and removing the callback stops a task that has not run yet.
     */
    final void cancelRecognition() {
        recognitionGeneration++;
        recognitionStarted = false;
        if (pendingRecognition != null) {
            recognitionHandler.removeCallbacks(pendingRecognition);
            pendingRecognition = null;
        }
    }
    private void finishOnDiscoveryClose(View view) {
        mContext.finish();
    }

    private void finishOnAddHeadsetClose(View view) {
        mContext.finish();
    }

    /**
     * Forwards the "headsetConfig" extra, when the starting intent has one, as a bundle. Both
     * branches use the same request code, so the activity's result handling does not depend on
     * which branch ran.
     */
    private void openDeviceList(View view) {
        Intent intent = new Intent(mContext, SupportDeviceListActivity.class);
        HeadsetDataConfig config = (HeadsetDataConfig) mContext.getIntent().getSerializableExtra("headsetConfig");
        if (config != null) {
            intent.putExtras(SupportDeviceListActivity.buildBundle(config, startFromSetting));
            mContext.startActivityForResult(intent, SupportDeviceFragment.REQUEST_CODE_PAIR_RESUTL);
        } else {
            mContext.startActivityForResult(intent, SupportDeviceFragment.REQUEST_CODE_PAIR_RESUTL);
        }
    }

    /**
     * Static entry points that forward view events to the private handlers of the given manager.
     */
    public static void onAddHeadsetPairClick(AddHeadsetViewManager manager,View view) {
        manager.openDeviceList(view);
    }

    private void pairDiscoveredHeadset(HeadsetEnum headsetEnum, View view) {
        // The open-case animation is released before the discovery view is replaced.
        mVideoPlayerHelper.release(pvHeadsetOpenLoop);
        changeViewToPairView(headsetEnum);
    }

    public static void onDiscoveryPairClick(AddHeadsetViewManager manager, HeadsetEnum headsetEnum, View view) {
        manager.pairDiscoveredHeadset(headsetEnum, view);
    }
    public static void onAddHeadsetCloseClick(AddHeadsetViewManager manager, View view) {
        manager.finishOnAddHeadsetClose(view);
    }

    public static void onDiscoveryCloseClick(AddHeadsetViewManager manager, View view) {
        manager.finishOnDiscoveryClose(view);
    }

    //扫描查找耳机
    public void changeViewToAddHeadsetView(boolean pkBackgroundMode) {
        // Clearing first keeps exactly one inflated page inside the container.
        mFlContent.removeAllViews();
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.view_add_headset, null);
        mFlContent.addView(inflate);
        TextView tvAddHeadSetHint = inflate.findViewById(R.id.tv_add_headset_hint);
        TextView mTvAddHeadset = inflate.findViewById(R.id.tv_out_pkg_add_headset);
        inflate.findViewById(R.id.iv_out_pkg_add_headset_close).setOnClickListener(new HeadsetClickListener(this, 1));
        mTvAddHeadset.setOnClickListener(new HeadsetClickListener(this, 2));
        // The field is not final, so it is recreated here if it has been cleared.
        if (headSetPairManager == null) {
            headSetPairManager = new HeadsetPairManager(mContext);
        }
        //开始扫描
        headSetPairManager.getBleScanUtil().bleScan(new ScanCallback() {
            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);
                LogUtil.d(results.toString());
                // Ignores callbacks that arrive after destroy, while finishing, or once a device
                // has already been chosen.
                if (destroyed || mContext.isFinishing()
                        || mDiscoveryScanResult != null)
                    return;
                for (ScanResult result : results) {
                    // Batch results need an RSSI above -56 dBm; for example -50 passes and -60
                    // does not. The first passing result in list order wins and the loop returns
                    // immediately.
                    if (result.getRssi() > -56) {
                        headSetPairManager.getBleScanUtil().bleScan(null);
                        HeadsetEnum headsetEnum = HeadsetUtil.getDeviceEnum(result);
                        changeViewToDiscoveryView(headsetEnum);
                        return;
                    }
                }
            }

            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                if (destroyed || mContext.isFinishing()
                        || mDiscoveryScanResult != null)
                    return;
                // A single result needs a stronger signal above -40 dBm, so -45 is rejected here
                // even though it would pass the batch check. Storing the result makes later
                // callbacks return early.
                if (result.getRssi() > -40) {
                    headSetPairManager.getBleScanUtil().bleScan(null);
                    mDiscoveryScanResult = result;
                    HeadsetEnum headsetEnum = HeadsetUtil.getDeviceEnum(result);
                    changeViewToDiscoveryView(headsetEnum);
                }
            }
        });
        // Posted on recognitionHandler so onDestroy's removeCallbacksAndMessages also drops it; in
        // background mode the manual-add hint never appears.
        if (!pkBackgroundMode){
            //5秒后显示手动添加入口和提示
            recognitionHandler.postDelayed(() -> showAddHeadsetHint(mTvAddHeadset, tvAddHeadSetHint),5000);
        }
    }

    public void changeViewToBatteryView(HeadsetEnum he, ScanResult result, BluetoothDevice device) {
        // Created lazily and then reused; HeadsetPairCallback.onDisConnect uses its non-null state
        // as the sign that this view was reached.
        if (batteryViewManager == null) {
            batteryViewManager = new BatteryViewManager(mContext, headSetPairManager);
        }
        batteryViewManager.changeViewToBatteryView(mFlContent, he, result, device, startFromSetting);
    }

    //打开盒盖查找耳机
    public void changeViewToDiscoveryView(HeadsetEnum headsetEnum) {

        mFlContent.removeAllViews();
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.view_discovery_device, null);
        mFlContent.addView(inflate);
        inflate.findViewById(R.id.iv_out_pkg_add_headset_close).setOnClickListener(new HeadsetClickListener(this, 0));
        TextView mTvDiscoveryPair = inflate.findViewById(R.id.tv_discovery_pair);
        TextView mTvDiscoveryTitle = inflate.findViewById(R.id.tv_discovery_title);
        // The title string is formatted with the localized model name.
        mTvDiscoveryTitle.setText(mContext.getResources().getString(R.string.discovery_headset, AppContext.getString(headsetEnum.getNameRes())));
        pvHeadsetOpenLoop = inflate.findViewById(R.id.pv_headset_open_loop);
        ImageView ivHeadSet = inflate.findViewById(R.id.iv_headset);
        // Models with an open animation play a looping video; all other models, and any model
        // whose player fails to initialise, show the static display image instead.
        if (HeadsetEnum.isOpenAnimationDevice(headsetEnum) && mVideoPlayerHelper != null) {
            mVideoPlayerHelper.playWhenReadyLooper(mContext, pvHeadsetOpenLoop,
                    HeadsetEnum.getAnimationInfo(headsetEnum, nightMode).getOpenLooperResId(), new HeadsetPlayerManager.PlayCallBack() {
                        @Override
                        public void onPlayPosition(int time) {

                        }

                        @Override
                        public void onInitSuccess() {
                            // The player view is shown only after it initialises, so a failed init
                            // never leaves an empty player visible.
                            pvHeadsetOpenLoop.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onInitFail() {
                            ivHeadSet.setVisibility(View.VISIBLE);
                            ImageLoadUtil.loadImage(ivHeadSet, headsetEnum.getHeadsetImageItem().getDisplayImage());
                            // Frees the player after falling back to the image.
                            mVideoPlayerHelper.release(pvHeadsetOpenLoop);
                        }

                        @Override
                        public void onPlayEnd() {

                        }
                    });
        } else {
            ivHeadSet.setVisibility(View.VISIBLE);
            ImageLoadUtil.loadImage(ivHeadSet, headsetEnum.getHeadsetImageItem().getDisplayImage());
        }
        mTvDiscoveryPair.setOnClickListener(view -> onDiscoveryPairClick(this, headsetEnum, view));
    }

    //进入配对页面
    public void changeViewToPairView(HeadsetEnum he) {
        // Cancels any earlier attempt and clears the finished flag, so the next pairSuccess can
        // start a fresh recognition.
        cancelRecognition();
        recognitionFinished = false;
        if (headsetPairView == null) {
            // The pair view is created once and reused on later entries.
            headsetPairView = new HeadsetPairView(mContext, headSetPairManager);
        }
        // May pass null when the device was picked through the batch-scan path, which does not
        // record a result.
        headsetPairView.setMatchScanResult(mDiscoveryScanResult);
        headsetPairView.changeViewToPairView(mFlContent, he, new HeadsetPairCallback(this));
    }

    public void onDestroy() {
        // Set first so that scan or pair callbacks arriving during teardown return early.
        destroyed = true;
        cancelRecognition();
        // Passing null removes every queued runnable, including the delayed hint.
        recognitionHandler.removeCallbacksAndMessages(null);
        if (pvHeadsetOpenLoop != null){
            mVideoPlayerHelper.release(pvHeadsetOpenLoop);
        }
        if (headsetPairView != null){
            headsetPairView.onDestroy();
        }
        if (headSetPairManager != null){
            headSetPairManager.onDestroy();
        }
        if (batteryViewManager != null){
            batteryViewManager.onDestroy();
        }
    }

    /**
     * Read when the discovery view chooses its animation, so it must be set before
     * changeViewToDiscoveryView runs.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }
}
