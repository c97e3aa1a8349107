/*
 * Turns HeadsetPairView pairing outcomes into a recognized headset model, a saved config and the
 * battery view. pairSuccess applies a model right away when the user already chose one for that
 * address or when the scanned model is outside realMapping. For realMapping models it starts an
 * AACP probe and posts a 12-second task that resolves the model from whether AACP answered, or
 * from the reported battery. Every path ends in recognizeSuccess, which rechecks the owner's
 * generation so that cancelled or stale attempts do nothing.
 */
package net.garmelor.widget;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

import java.util.Arrays;

import net.garmelor.entity.AnimationInfo;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.HttpUrl;
import net.garmelor.entity.event.HeadsetAddEvent;
import net.garmelor.util.BluetoothUtil;
import net.garmelor.util.HeadsetModelRecognitionPolicy;
import net.garmelor.util.HeadsetUtil;
import net.garmelor.util.ImageLoadUtil;
import net.garmelor.util.LogUtil;
import net.garmelor.util.liberated.AacpSessionManager;
import net.garmelor.util.liberated.AacpSessionSnapshot;

import org.greenrobot.eventbus.EventBus;

class HeadsetPairCallback implements HeadsetPairView.HeadsetPairState{

    /**
     * All recognition state lives on this owner rather than in the callback.
     */
    final AddHeadsetViewManager owner;

    public HeadsetPairCallback(AddHeadsetViewManager owner) {
        this.owner = owner;
    }

    @Override
    public void onDisConnect() {
        // The activity is closed only if the battery view was reached, meaning the disconnect came
        // after recognition.
        owner.cancelRecognition();
        if (null != owner.batteryViewManager){
            //配对后断开连接，结束此页面
            owner.mContext.finish();
        }
    }

    @Override
    public void pairSuccess(BluetoothDevice bluetoothDevice, HeadsetEnum headsetEnum, ScanResult mScanCurrentResult) {
        // Only one recognition may run per entry into the pair view; repeated success calls are
        // ignored.
        if (owner.destroyed || owner.mContext.isFinishing()
                || owner.recognitionStarted
                || owner.recognitionFinished) {
            return;
        }
        owner.recognitionStarted = true;
        // Captured so that the delayed task and recognizeSuccess can detect a cancel that happened
        // in between.
        int generation = owner.recognitionGeneration;
        //预加载动图
        if (HeadsetEnum.isAnimationDevice(headsetEnum)) {
            AnimationInfo animationInfo = HeadsetEnum.getAnimationInfo(headsetEnum, false);
            ImageLoadUtil.preLoadEncryptGif(new HttpUrl(animationInfo.getHeadsetGif()));
            ImageLoadUtil.preLoadEncryptGif(new HttpUrl(animationInfo.getCaseGif()));
        }
        HeadsetDataConfig existingConfig = HeadsetUtil.getHeadsetDataConfigByAddress(bluetoothDevice.getAddress());
        // A model the user picked for this address wins, and the AACP probe is skipped.
        if (existingConfig != null && existingConfig.isModelSelectedByUser()) {
            recognizeSuccess(existingConfig.getHeadsetEnum(), mScanCurrentResult, bluetoothDevice, generation);
            return;
        }
        if (Arrays.asList(HeadsetEnum.realMapping).contains(headsetEnum)) {
            AacpSessionManager aacpSessionManager = AacpSessionManager.getInstance(owner.mContext);
            // A failed probe start is only logged; the delayed task is still posted and resolves
            // without an AACP response.
            try {
                aacpSessionManager.prepare(bluetoothDevice);
            } catch (Exception error) {
                LogUtil.d("HeadsetRecognition", "AACP probe could not start: " + error.getClass().getSimpleName());
            }
            AacpSessionSnapshot snapshot = aacpSessionManager.getSnapshot().getValue();
            // The session generation is taken before waiting, so only responses from this probe
            // session are counted later.
            long aacpGeneration = snapshot.getSessionGeneration();
            owner.pendingRecognition = () -> finishPairRecognition(generation,
                    aacpSessionManager, bluetoothDevice, aacpGeneration, headsetEnum,
                    mScanCurrentResult);
            //等待 AACP 响应后再完成识别
            owner.recognitionHandler.postDelayed(owner.pendingRecognition, 12_000L);
        } else {
            recognizeSuccess(headsetEnum, mScanCurrentResult, bluetoothDevice, generation);
        }

    }

    private void finishPairRecognition(int generation, AacpSessionManager aacpSessionManager,
                                       BluetoothDevice bluetoothDevice, long generationSnapshot,
                                       HeadsetEnum scannedEnum, ScanResult mScanCurrentResult) {
        if (!owner.canFinishRecognition(generation)) {
            return;
        }
        boolean aacpResponded = aacpSessionManager.hasObservedAacpResponse(
                bluetoothDevice.getAddress(), generationSnapshot);
        // Battery is read only when AACP stayed silent; otherwise 0 is passed to the policy.
        int battery = aacpResponded ? 0
                : BluetoothUtil.getBluetoothDeviceBattery(bluetoothDevice);
        HeadsetEnum resolvedEnum = HeadsetModelRecognitionPolicy.resolve(
                scannedEnum, battery, aacpResponded);
        LogUtil.d("HeadsetRecognition", "finish scanned=" + scannedEnum
                + " aacpResponded=" + aacpResponded + " result=" + resolvedEnum);
        recognizeSuccess(resolvedEnum, mScanCurrentResult, bluetoothDevice, generation);
    }

    @Override
    public void onPairFail() {
        // headsetPairView is set before this callback is created, so the call cannot meet a null.
        owner.cancelRecognition();//取消待执行的识别
        owner.headsetPairView.checkConnectState();
    }

    /**
     * 识别成功
     */
    private void recognizeSuccess(HeadsetEnum headsetEnum, ScanResult mScanCurrentResult,
                                  BluetoothDevice bluetoothDevice, int generation) {
        if (!owner.canFinishRecognition(generation)) {
            return;
        }
        // Marking finished before cancelling means any other pending task fails the generation
        // check, and further pairSuccess calls are refused.
        owner.recognitionFinished = true;
        owner.cancelRecognition();
        String deviceName = HeadsetUtil.getAliasName(bluetoothDevice);
        HeadsetDataConfig config = null;
        // Locking on HeadsetUtil.class keeps the lookup, update and cache steps together against
        // other code that holds the same monitor.
        synchronized (HeadsetUtil.class) {
            config = HeadsetUtil.getHeadsetDataConfigByAddress(bluetoothDevice.getAddress());
            if (config == null) {
                config = new HeadsetDataConfig(headsetEnum,
                        bluetoothDevice.getAddress(), deviceName);
            } else if (!config.isModelSelectedByUser()) {
                config.setHeadsetEnum(headsetEnum);
                config.setHeadsetName(deviceName);
            }
            config.setConnectState(2);
            if (!config.isModelSelectedByUser()) {
                // Only automatically detected configs are flagged as recognized.
                config.setRecognize(true);
            }
            HeadsetUtil.cacheConfig(config);//重新赋值后保存
        }
        EventBus.getDefault().post(new HeadsetAddEvent());
        //展示电量信息
        owner.changeViewToBatteryView(config.getHeadsetEnum(), mScanCurrentResult, bluetoothDevice);
    }

}
