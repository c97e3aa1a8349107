/*
 * Runs as a long-lived Android service that follows headset Bluetooth connections, collects
 * battery and in-ear state, and pushes it to the notification, the app widget, local broadcasts
 * and spoken prompts. Battery data comes from BLE advertisement scans, from an AACP session, or
 * from the system battery level read by reflection. Headset state events and HEADSET profile-proxy
 * checks drive doWhenConnect and stopScan, which start and stop the scans, the AACP session and
 * delayed tasks on main-looper handlers. Battery updates from these sources are published through
 * dataTransfer, which applies AacpBatteryGuard, overlays the last valid AACP snapshot and
 * publishes only on change or when requestRefresh is set. AACP callbacks are re-checked against
 * the session generation and a captured token so that results from an earlier session or device
 * are dropped.
 */
package net.garmelor.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.greenrobot.eventbus.EventBus;

import net.garmelor.activity.AddHeadsetActivity;
import net.garmelor.bluetooth.ble.BleSearcher;
import net.garmelor.bluetooth.ble.HeadSetDeviceSearcher;
import net.garmelor.entity.ChipEnum;
import net.garmelor.entity.DeviceInfoCreator;
import net.garmelor.entity.EQConfig;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.HeadsetInfo;
import net.garmelor.entity.PopupConfig;
import net.garmelor.entity.ProtocolEnum;
import net.garmelor.entity.SingleItem;
import net.garmelor.entity.TTSConfig;
import net.garmelor.entity.TTSSwitchEnum;
import net.garmelor.entity.event.BluetoothStateEvent;
import net.garmelor.media.MediaControl;
import net.garmelor.notification.NotificationHelper;
import net.garmelor.util.AacpBatteryGuard;
import net.garmelor.util.AacpBatterySlotUpdater;
import net.garmelor.util.AacpEarStateUpdater;
import net.garmelor.util.AacpServiceSessionState;
import net.garmelor.util.AppUtil;
import net.garmelor.util.BluetoothAddressNormalizer;
import net.garmelor.util.CompareUtil;
import net.garmelor.util.Constant;
import net.garmelor.util.DeviceFilterUtil;
import net.garmelor.util.HeadsetUtil;
import net.garmelor.util.LocationUtil;
import net.garmelor.util.LogUtil;
import net.garmelor.util.PermissionManager;
import net.garmelor.util.SPHelp;
import net.garmelor.util.ServiceUtil;
import net.garmelor.util.SystemUtil;
import net.garmelor.util.TTSCacheUtil;
import net.garmelor.util.TTSSpeaker;
import net.garmelor.util.VolumeUtil;
import net.garmelor.util.liberated.AacpSessionManager;
import net.garmelor.util.liberated.AacpSessionSnapshot;
import net.garmelor.util.liberated.BatterySlot;
import net.garmelor.util.liberated.BatterySnapshot;
import net.garmelor.util.liberated.ConversationAwarenessEventType;
import net.garmelor.util.liberated.DemoUiState;
import net.garmelor.util.liberated.EarSnapshot;
import net.garmelor.util.liberated.LongPressFeatureManager;

import np.NPFog;

public class BackgroundService extends Service {

    private static final String TAG = "BackgroundService";

    private static final String AACP_BATTERY_GUARD = "AACP_BATTERY_GUARD";

    /**
     * Thirty seconds in nanoseconds, compared against System.nanoTime differences in
     * hasRecentBleBattery. For example, BLE data received 12 s ago has an age of 12_000_000_000,
     * which is within the limit, so it can be reused instead of reading the system battery level.
     */
    private static final long BLE_BATTERY_CACHE_NANOS = 30_000_000_000L;

    /**
     * Static and lazily created by getEqEffectManager, so a single instance is shared by every
     * caller in the process and survives this service being destroyed and recreated.
     */
    private static EqEffectManager eqEffectManager;

    /**
     * All handlers are bound to the main looper, so their runnables run one at a time on the main
     * thread and never race each other. removeAllHandlerCallbacks empties every one of them in
     * onDestroy.
     */
    private Handler serviceHandler;//handle ble delay scan
    private Handler lastScanHandler;//handle last scan result
    private Handler hqbHandler;//handle hqb beats
    private Handler sanHandler;//handle stop scan

    private BleSearcher bleSearcher;//ble scan param

    /**
     * When true, the next dataTransfer publishes even if nothing changed and then sets it back to
     * false. The shouldRefreshBleData checks also treat it as a reason to process new BLE data.
     */
    private boolean requestRefresh = true;

    /**
     * Static copy of the info most recently published by dataTransfer. Both dataTransfer and
     * shouldRefreshBleData compare new data with it. stopScanRunnable clears it, so the first
     * update after a disconnect is always published.
     */
    public static HeadsetInfo lastHeadsetInfo;

    private ScanCallBackImpl scanCallBack;//scan callback

    private ScanCallBackImpl scanCallBackDelay;//scan callback delay
    /**
     * Set by onScanResult of either callback. onBatchScanResults skips whole batches while it is
     * true, but only for headsets whose chip is W1 or whose protocol is HQB.
     */
    private boolean noDelay = false; //延时扫描已收到结果则不处理后续结果
    /**
     * Once a scan result has arrived, bleScan keeps the running scans instead of restarting them.
     * stopScanRunnable clears this flag.
     */
    private boolean scanSuccess = false;//扫描成功
    /**
     * Set by pairModeParser when it publishes data. While it is true, 27-byte adverts from the
     * remembered address are not parsed. scanPairModeIn30SecondRunnable clears it 2000 ms after
     * the last such publish.
     */
    private boolean scanPairModeIn30Second = false;
    /**
     * doWhenConnect resets this flag. While it is true, stopScan leaves the notification and
     * widget alone.
     */
    private boolean isPopUp = false;//防止重复跳出
    private NotificationHelper notificationHelper;//notification helper
    private String aliasName;//device name
    private LongPressFeatureManager longPressFeatureManager;
    private AacpSessionManager aacpSessionManager;
    /**
     * The fields down to aacpBatteryGuardAddress describe the accepted AACP battery.
     * handleAacpBatterySnapshot writes them together and clearAacpBatteryState clears them
     * together. isAacpBatteryActive needs aacpBatteryActive, a matching address and a non-null
     * snapshot before the overlay replaces other battery sources.
     */
    private boolean aacpBatteryActive;
    private String aacpBatteryActiveAddress;
    private BatterySnapshot lastValidAacpBatterySnapshot;
    private long lastValidAacpBatterySnapshotTimeNanos;
    private String lastValidAacpBatterySnapshotAddress;
    private String aacpBatteryGuardAddress;
    /**
     * Holds the address of the headset session in progress and hands out CallbackTokens.
     * accepts(token) decides whether work captured earlier still belongs to that session, which is
     * how delayed TTS and AACP callbacks are dropped after a device switch.
     */
    private final AacpServiceSessionState aacpServiceSessionState = new AacpServiceSessionState();
    /**
     * Records whether music volume is currently lowered for conversation awareness. Start and stop
     * events are therefore applied only once, and stopScan clears the flag when it restores the
     * volumes.
     */
    private boolean conversationAwarenessSpeaking;
    /**
     * The pending connection announcement and the token it was scheduled under. The runnable
     * compares itself with this field, so a cancelled or replaced runnable that still runs does
     * nothing.
     */
    private Runnable connectTtsRunnable;
    private AacpServiceSessionState.CallbackToken connectTtsSessionToken;
    private MediaControl mediaControl;
    private HeadSetDeviceSearcher headSetDeviceSearcher;
    /**
     * Forwards conversation-awareness events through postAacpCallback, so the handling runs later
     * on batteryTransferHandler and only if the session generation and token still match.
     */
    private final AacpSessionManager.SessionConversationAwarenessActivityListener conversationAwarenessActivityListener =
            (address, sessionGeneration, status, activity) ->
                    postAacpCallback(address, sessionGeneration,
                            token -> handleConversationAwarenessCallback(status, activity, token));
    /**
     * Each callback passes its address and session generation to postAacpCallback. An event that
     * arrives after a reconnect opens a new generation is discarded there, before any battery or
     * ear state is touched.
     */
    private final AacpSessionManager.AacpDeviceStateListener aacpDeviceStateListener = new AacpSessionManager.AacpDeviceStateListener() {
        @Override
        public void onAacpBatteryChanged(String address, long sessionGeneration, BatterySnapshot snapshot) {
            postAacpCallback(address, sessionGeneration, token -> handleAacpBatterySnapshot(token, snapshot));
        }

        @Override
        public void onAacpEarChanged(String address, long sessionGeneration, EarSnapshot snapshot) {
            postAacpCallback(address, sessionGeneration, token -> handleAacpEarSnapshot(token, snapshot));
        }
        @Override
        public void onAacpBatteryUnavailable(String address, long sessionGeneration, String reason) {
            postAacpCallback(address, sessionGeneration, token -> handleAacpBatteryUnavailable(token, reason));
        }
    };
    private Handler batteryTransferHandler;
    long curTime;
    private boolean isDiscoveryPopup = false;

    /**
     * Runnables are kept in fields so that removeCallbacks can cancel the same instance that was
     * posted.
     */
    private final Runnable scanPairModeIn30SecondRunnable = this::resetScanPairModeIn30Second;

    /**
     * Posted 20 s after doWhenConnect. sendData(HeadsetInfo) and stopScan remove it, so
     * handleOutOfTime runs only when no battery info was published in that time.
     */
    private final Runnable canBatteryTransfer = this::handleOutOfTime;

    private Handler scanPairModeIn30SecondHandler;

    /**
     * Re-posts itself for 60 s later before reading the system battery, so the read repeats every
     * minute until hqbHandler callbacks are removed. checkIsHQB schedules the first run 6 s out,
     * and each matching BLE advert pushes it back to 15 s.
     */
    private final Runnable hqbRunnable = new Runnable() {
        @Override
        public void run() {
            hqbHandler.postDelayed(hqbRunnable, 60000L);
            startBatteryMode();
        }
    };

    /**
     * True for 2 s after bleScan starts scans. During that window checkConnectedHeadsetOnStart
     * does not run the connect flow again and only re-arms the HQB timer.
     */
    private boolean lastScanClose = false;

    /**
     * The working info that AACP, BLE fallback and system battery updates build on. The code
     * replaces it with copy() before changing it, so the object already published as
     * lastHeadsetInfo is not edited in place.
     */
    private HeadsetInfo currentHeadsetInfo;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    /**
     * Volatile because profile-proxy callbacks and delayed runnables read it after onDestroy may
     * have set it, and each returns early once it is true.
     */
    private volatile boolean destroyed;

    /**
     * Handlers are created before the AACP listeners are registered because postAacpCallback does
     * nothing while batteryTransferHandler is null. The EQ settings are applied last, from the
     * cached config.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        destroyed = false;
        notificationHelper = NotificationHelper.getInstance().init(this);
        bleSearcher = new BleSearcher();
        scanCallBack = new ScanCallBackImpl();
        scanCallBackDelay = new ScanCallBackImpl();
        serviceHandler = new Handler(Looper.getMainLooper());
        sanHandler = new Handler(Looper.getMainLooper());
        hqbHandler = new Handler(Looper.getMainLooper());
        lastScanHandler = new Handler(Looper.getMainLooper());
        scanPairModeIn30SecondHandler = new Handler(Looper.getMainLooper());
        batteryTransferHandler = new Handler(Looper.getMainLooper());
        mediaControl = new MediaControl(this);
        longPressFeatureManager = LongPressFeatureManager.getInstance(this);
        aacpSessionManager = AacpSessionManager.getInstance(this);
        aacpSessionManager.addAacpDeviceStateListener(aacpDeviceStateListener);
        aacpSessionManager.addConversationAwarenessActivityListener(conversationAwarenessActivityListener);
        headSetDeviceSearcher = new HeadSetDeviceSearcher(getApplicationContext(), this::dispatchHeadsetStateEvent);
        AppWidgetHelper.getInstance().initComponent(this);
        initEQSetting();
    }

    /**
     * When EQ is off, the shared manager is only disabled. Any exception from applying the config
     * is swallowed so service creation continues.
     */
    private void initEQSetting() {
        final EQConfig eq = SystemUtil.getCacheConfig().getEqConfig();
        if (!eq.getEnableEQ()) {
            getEqEffectManager().setEnabled(false);
            return;
        }
        try {
            getEqEffectManager().applyFromConfig(eq);
        } catch (Exception ignore) {
        }
    }

    /**
     * Lazy creation without synchronization. It is public and static, so other code can reach the
     * same manager even when no service instance exists.
     */
    public static EqEffectManager getEqEffectManager() {
        if (BackgroundService.eqEffectManager == null) {
            BackgroundService.eqEffectManager = new EqEffectManager();
        }
        return BackgroundService.eqEffectManager;
    }

    /**
     * From Android O the service must become foreground. If the platform refuses, the service
     * stops itself for this startId and returns START_NOT_STICKY so it is not restarted.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                startForeground(NotificationHelper.ID, notificationHelper.getNotification(null,""));
            } catch (IllegalStateException | SecurityException exception) {
                Log.w(TAG, "BackgroundService foreground promotion blocked", exception);
                stopSelf(startId);
                return START_NOT_STICKY;
            }
        }
        // After a START_STICKY restart the system delivers a null intent, and the delayed profile
        // check is skipped in that case. EXTRA_RESCAN forces the connect flow even when a scan
        // already succeeded.
        if (intent != null) {
            final boolean force = intent.getBooleanExtra("EXTRA_RESCAN", false);
            serviceHandler.postDelayed(() -> checkConnectedHeadsetOnStart(force), 500);
        }
       // Forcing a refresh makes the next dataTransfer re-send data to any newly started UI. When
       // connected, the newest known info is republished; otherwise, if the out-of-time flag is
       // set, state 6 is re-broadcast.
       requestRefresh=true;
        if (Constant.isConnected) {
            if (currentHeadsetInfo != null){
                dataTransfer(currentHeadsetInfo,false);
            }else if (lastHeadsetInfo != null){
                dataTransfer(lastHeadsetInfo,false);
            }else if (Constant.outOfTime){
                sendOutOfTime();
            }
        }
        return START_STICKY;
    }

    /**
     * Asks the HEADSET profile which devices are connected and picks one that has a saved config.
     * The full connect flow runs only when the adapter is on, no scan started in the last 2 s, and
     * either resetScan is set or no scan result has arrived yet. Otherwise only the HQB battery
     * timer is re-armed.
     */
    private void checkConnectedHeadsetOnStart(boolean resetScan) {
        BluetoothAdapter.getDefaultAdapter().getProfileProxy(this, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile bc) {
                if (bc != null && !PermissionManager.isLackBleScanPermission(BackgroundService.this)) {
                    List<BluetoothDevice> connectedDevices = bc.getConnectedDevices();
                    if (connectedDevices != null && connectedDevices.size() > 0) {
                        BluetoothDevice device = findPreferredConnectedDevice(connectedDevices);
                        if (device != null) {
                            logHeadsetProfileObservation("serviceStart", device, true);
                            if (cacheConfigAndCheckValid(device) != null) {
                                if (!lastScanClose && (resetScan || !scanSuccess)
                                        && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                                    doWhenConnect(device);
                                } else {
                                    checkIsHQB();
                                }
                            }
                        }
                    }
                    // The proxy is closed right after use to release the profile binding; this
                    // happens only inside the non-null branch.
                    BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, bc);
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {

            }
        }, BluetoothProfile.HEADSET);
    }

    /**
     * destroyed is set first so that pending work turns into no-ops. Listeners are removed before
     * stopScan so no new AACP callbacks get posted. Because destroyed is set, stopScan(0, null)
     * runs its stop steps synchronously instead of posting them.
     */
    @Override
    public void onDestroy() {
        destroyed = true;
        cancelConnectTTSSpeak();
        TTSSpeaker.clearPendingSpeech();
        removeAllHandlerCallbacks();
        if (aacpSessionManager != null) {
            aacpSessionManager.removeConversationAwarenessActivityListener(conversationAwarenessActivityListener);
            aacpSessionManager.removeAacpDeviceStateListener(aacpDeviceStateListener);
        }
        stopScan(0,null);
        aacpServiceSessionState.destroy();
        if (longPressFeatureManager != null) {
            longPressFeatureManager.release();
            longPressFeatureManager = null;
        }
        if (aacpSessionManager != null) {
            aacpSessionManager.disconnectCurrentDevice();
            aacpSessionManager = null;
        }
        if (headSetDeviceSearcher != null) {
            headSetDeviceSearcher.disconnected();
            headSetDeviceSearcher = null;
        }
        if (notificationHelper != null){
            notificationHelper.clear();
        }
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * Passing a null token removes every pending runnable and message on each handler.
     */
    private void removeAllHandlerCallbacks() {
        if (batteryTransferHandler != null) {
            batteryTransferHandler.removeCallbacksAndMessages(null);
        }
        if (scanPairModeIn30SecondHandler != null) {
            scanPairModeIn30SecondHandler.removeCallbacksAndMessages(null);
        }
        if (lastScanHandler != null) {
            lastScanHandler.removeCallbacksAndMessages(null);
        }
        if (hqbHandler != null) {
            hqbHandler.removeCallbacksAndMessages(null);
        }
        if (sanHandler != null) {
            sanHandler.removeCallbacksAndMessages(null);
        }
        if (serviceHandler != null) {
            serviceHandler.removeCallbacksAndMessages(null);
        }
    }

    private void resetScanPairModeIn30Second(){
        scanPairModeIn30Second = false;
    }

    private void resetLastScanClose(){
        lastScanClose = false;
    }

    /**
     * Runs 20 s after a connect if no battery info was published in that time. It acts only if the
     * last connected headset still has connect state 2. It then sets Constant.outOfTime so
     * onStartCommand can re-send the state 6 broadcast later.
     */
    private void handleOutOfTime() {
        if (HeadsetUtil.getLastConnectHeadset() != null && HeadsetUtil.getLastConnectHeadset().getConnectState() == 2) {
            AppWidgetHelper.getInstance().updateWidget(new HeadsetInfo(2),aliasName);
            Constant.outOfTime = true;
            sendOutOfTime();
        }
    }

    /**
     * Removing before posting keeps at most one pending hqbRunnable, so repeated calls only push
     * the first system battery read back to 6 s from now.
     */
    private void checkIsHQB() {
        hqbHandler.removeCallbacks(hqbRunnable);
        hqbHandler.postDelayed(hqbRunnable, 6000L);
    }

    /**
     * If results are already arriving, the running scans are kept; the pending stop is cancelled
     * and a refresh is forced. Otherwise two scans start with the same filter, one with normal
     * settings and one with delayed, batched settings.
     */
    private void bleScan(){
        checkIsHQB();
        if (scanSuccess){
           requestRefresh = true;
           sanHandler.removeCallbacks(stopScanRunnable);
            return;
        }
        lastScanClose = true;
        lastScanHandler.postDelayed(this::resetLastScanClose,2 * 1000L);
        final BluetoothLeScanner scan = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scan != null && BluetoothAdapter.getDefaultAdapter().isEnabled() && !PermissionManager.isLackBleScanPermission(this)) {
            LogUtil.d("startScan");
            // Each callback is stopped before it is started again, because startScan with a
            // callback that is already registered fails instead of restarting.
            scan.stopScan(scanCallBack);
            scan.startScan(bleSearcher.getScanFilter(), bleSearcher.getScanSettings(), scanCallBack);
            scan.stopScan(scanCallBackDelay);
            scan.startScan(bleSearcher.getScanFilter(), bleSearcher.getScanSettingsDelay(), scanCallBackDelay);
            // deliver the batched results of the delayed scan early
            serviceHandler.postDelayed(() -> {
                if (!destroyed && scan != null && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    scan.flushPendingScanResults(scanCallBackDelay);
                }
            }, 3 * 1000L);
        }
    }

    /**
     * Order matters here. The AACP session is prepared before scanning, and it may switch straight
     * to the system battery. Flags are reset and a 20 s out-of-time check is armed.
     * Constant.isConnected is set only at the end, because startActivity, called by the two
     * callers just before this method, shows the popup only while it is still false. The widget is
     * updated only on a false-to-true change of that flag.
     */
    private void doWhenConnect(BluetoothDevice device) {
        if (device != null) {
            LocationUtil.start(device);
            prepareAacpSessionIfNeeded(device);
            bleScan();
            isPopUp = false;
            noDelay = false;
            scanPairModeIn30Second = false;
            mediaControl.resetMusicActive();
            curTime = System.currentTimeMillis();
            batteryTransferHandler.postDelayed(canBatteryTransfer, 20000);
            ServiceUtil.checkAndStartNotifyService(this);
            if (longPressFeatureManager != null) {
                longPressFeatureManager.prepare(device);
            }
            EventBus.getDefault().post(new BluetoothStateEvent(true));
            aliasName = HeadsetUtil.getAliasName(device);
            Constant.outOfTime = false;
            setVolume();
            connectTTSSpeak();
            if (!Constant.isConnected) {
                Constant.isConnected = true;
                AppWidgetHelper.getInstance().updateWidget(new HeadsetInfo(1),aliasName);
            }
        }
    }

    /**
     * The announcement is scheduled 5 s after connect, under a token for the current session
     * address. If a still-valid announcement is already pending, repeated connect events do not
     * queue a second one. With no session address, captureCallback returns null and nothing is
     * spoken.
     */
    private void connectTTSSpeak() {
        if (destroyed || serviceHandler == null) {
            return;
        }
        if (aacpServiceSessionState.accepts(connectTtsSessionToken)) {
            Log.d(TAG, "connection TTS skipped reason=alreadyScheduled");
            return;
        }
        cancelConnectTTSSpeak();
        final AacpServiceSessionState.CallbackToken token =
                aacpServiceSessionState.captureCallback(aacpServiceSessionState.getCurrentAddress());
        if (token == null) {
            return;
        }
        if (isConnectTtsEnabled(SystemUtil.getCacheConfig().getTtsConfig())) {
            connectTtsSessionToken = token;
            connectTtsRunnable = new Runnable() {
                @Override
                public void run() {
                    if (connectTtsRunnable != this) {
                        return;
                    }
                    connectTtsRunnable = null;
                    // These are checked again when the runnable fires, because the headset can
                    // disconnect or switch during the 5 s delay. The enable check is repeated too,
                    // since LOCK_ONLY depends on the screen state at that moment.
                    if (destroyed || !Constant.isConnected || !aacpServiceSessionState.accepts(token)) {
                        return;
                    }
                    TTSConfig config = SystemUtil.getCacheConfig().getTtsConfig();
                    if (isConnectTtsEnabled(config)) {
                        TTSSpeaker.getInstance().speak(config.getConnectTTSText());
                    }
                }
            };
            serviceHandler.postDelayed(connectTtsRunnable, 5000L);
        }
    }

    private void cancelConnectTTSSpeak() {
        if (connectTtsRunnable != null && serviceHandler != null) {
            serviceHandler.removeCallbacks(connectTtsRunnable);
        }
        connectTtsRunnable = null;
        connectTtsSessionToken = null;
    }

    /**
     * OPEN speaks whatever the screen state; LOCK_ONLY speaks only while the screen is off. In
     * both cases isConnectDisplay must also be true. Any other switch value disables the
     * announcement.
     */
    private boolean isConnectTtsEnabled(TTSConfig config) {
        TTSSwitchEnum switchEnum = config.getTtsSwitchEnum();
        return (switchEnum == TTSSwitchEnum.OPEN || (switchEnum == TTSSwitchEnum.LOCK_ONLY && !AppUtil.isScreenOn())) && config.isConnectDisplay();
    }

    private void checkHeadsetConnectState(){
        serviceHandler.postDelayed(this::checkConnectedHeadsetDelayed,500L);
    }

    /**
     * Called 500 ms after stopScan with a positive delay. If another configured headset is still
     * connected, the connect flow runs for it. An empty device list clears Constant.isConnected.
     */
    private void checkConnectedHeadsetDelayed() {
        BluetoothAdapter.getDefaultAdapter().getProfileProxy(this, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile bc) {
                if (bc != null) {
                    List<BluetoothDevice> connectedDevices = bc.getConnectedDevices();
                    if (connectedDevices != null && connectedDevices.size() > 0) {
                        BluetoothDevice device = findPreferredConnectedDevice(connectedDevices);
                        if (device != null) {
                            logHeadsetProfileObservation("delayedConnectionCheck", device, true);
                            if (cacheConfigAndCheckValid(device) != null) {
                                doWhenConnect(device);
                            }
                        }
                    } else {
                        Constant.isConnected = false;
                    }
                    BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, bc);
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {

            }
        }, BluetoothProfile.HEADSET);
    }

    /**
     * Confirms a state event against the HEADSET profile before acting. A connected match goes to
     * onHeadsetProfileConnected. A missing device is treated as a disconnect only when
     * disconnectWhenMissing is true; otherwise it is only logged. The finally block closes the
     * proxy on every path.
     */
    private void checkHeadsetProfileState(BluetoothDevice device, boolean disconnectWhenMissing) {
        if (device == null || destroyed) {
            requestRefresh = true;
            return;
        }
        if (PermissionManager.isLackBleScanPermission(this)){
            return;
        }
        BluetoothAdapter.getDefaultAdapter().getProfileProxy(this, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile bc) {
                if (bc == null) {
                    return;
                }
                try {
                    if (destroyed) {
                        return;
                    }
                    BluetoothDevice connectedDevice = findConnectedProfileDevice(device, bc.getConnectedDevices());
                    logHeadsetProfileObservation(
                            disconnectWhenMissing ? "disconnectCheck" : "connectCheck",
                            device,
                            connectedDevice != null);
                    if (connectedDevice != null) {
                        onHeadsetProfileConnected(connectedDevice);
                    } else if (disconnectWhenMissing) {
                        onHeadsetProfileDisconnected(device);
                    } else {
                        Log.d(TAG, "HEADSET Profile尚未连接 address="
                                + BluetoothAddressNormalizer.masked(device.getAddress()));
                    }
                } finally {
                    BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, bc);
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {

            }
        }, BluetoothProfile.HEADSET);
    }

    /**
     * State 2 and state 3 return without broadcasting here, because their profile checks broadcast
     * later. State 3 is dropped when it names a device other than the session address. State 4
     * stops scanning immediately with no device, so the stale check in stopScan is bypassed. It
     * and any other state fall through to sendData.
     */
    private void dispatchHeadsetStateEvent(BluetoothDevice device, int state) {
        switch (state) {
            case 2:
                checkHeadsetIsSupport(device);
                return;
            case 3:
                if (isStaleHeadsetEvent(device)) {
                    Log.d(TAG, "ignore stale headset state event address="
                            + BluetoothAddressNormalizer.masked(device.getAddress()));
                    return;
                }
                checkHeadsetProfileState(device, true);
                return;
            case 4:
                stopScan(0, null);
                break;
        }
        sendData(device, state);
    }

    /**
     * Runs the popup and the connect flow only when the session state does not already report this
     * address, so repeated events for the same headset do not restart it. It then confirms the
     * profile without treating absence as a disconnect.
     */
    public void checkHeadsetIsSupport(BluetoothDevice device) {
        if(cacheConfigAndCheckValid(device) == null || destroyed) {
            requestRefresh = true;
            return;
        }
        if (!BluetoothAddressNormalizer.equals(aacpServiceSessionState.getCurrentAddress(), device.getAddress())) {
            startActivity(device);
            doWhenConnect(device);
        }
        checkHeadsetProfileState(device, false);
    }

    /**
     * Uses the same address guard as checkHeadsetIsSupport, so a device already set up by that
     * call is not set up twice. State 2 is broadcast whenever a configured device is found.
     */
    private void onHeadsetProfileConnected(BluetoothDevice device) {
        if (cacheConfigAndCheckValid(device) == null) {
            requestRefresh = true;
            return;
        }
        if (!BluetoothAddressNormalizer.equals(aacpServiceSessionState.getCurrentAddress(), device.getAddress())) {
            startActivity(device);
            doWhenConnect(device);
        }
        sendData(device, 2);
    }

    /**
     * Scanning stops 30 s after the disconnect, not immediately. stopScan also rechecks after 500
     * ms whether another configured headset is still connected.
     */
    private void onHeadsetProfileDisconnected(BluetoothDevice device) {
        if (device == null || isStaleHeadsetEvent(device)) {
            return;
        }
        LocationUtil.start(device);
        stopScan(30000, device);
        notificationHelper.clear();
        sendData(device, 3);
    }

    private void logHeadsetProfileObservation(String source, BluetoothDevice device, boolean connected) {
    }

    /**
     * A device is stale only when a session address exists and differs from it. With no session
     * address, no event is treated as stale.
     */
    private boolean isStaleHeadsetEvent(BluetoothDevice device) {
        String activeAddress = aacpServiceSessionState.getCurrentAddress();
        return device != null && activeAddress != null
                && !BluetoothAddressNormalizer.equals(device.getAddress(), activeAddress);
    }

    /**
     * Compares normalized addresses and returns the list's own BluetoothDevice instance, or null
     * when there is no match or either argument is null.
     */
    private BluetoothDevice findConnectedProfileDevice(BluetoothDevice device, List<BluetoothDevice> devices) {
        if (device == null || devices == null) {
            return null;
        }
        for (BluetoothDevice connectedDevice : devices) {
            if (BluetoothAddressNormalizer.equals(device.getAddress(), connectedDevice.getAddress())) {
                return connectedDevice;
            }
        }
        return null;
    }

    /**
     * Prefers the session address, or the last connected headset's address when there is no
     * session, among devices that have a saved config. Otherwise it returns the first configured
     * device. For example, with [A, B] both configured and session address B, it returns B; if
     * only A is configured, it returns A.
     */
    private BluetoothDevice findPreferredConnectedDevice(List<BluetoothDevice> devices) {
        if (devices == null || devices.isEmpty()) {
            return null;
        }
        String activeAddress = aacpServiceSessionState.getCurrentAddress();
        if (activeAddress == null) {
            HeadsetDataConfig last = HeadsetUtil.getLastConnectHeadset();
            activeAddress = last == null ? null : last.getHeadsetAddress();
        }
        if (activeAddress != null) {
            for (BluetoothDevice device : devices) {
                if (BluetoothAddressNormalizer.equals(activeAddress, device.getAddress())
                        && HeadsetUtil.getHeadsetDataConfigByAddress(device.getAddress()) != null) {
                    return device;
                }
            }
        }
        for (BluetoothDevice device : devices) {
            if (HeadsetUtil.getHeadsetDataConfigByAddress(device.getAddress()) != null) {
                return device;
            }
        }
        return null;
    }

    /**
     * Updates the notification, widget and UI broadcast from one info. curTime is only ever reset
     * to 0 here.
     */
    public void publishBatteryInfo(HeadsetInfo device) {
        notification(device);
        AppWidgetHelper.getInstance().updateWidget(device,aliasName);
        if (curTime > 0) {
            curTime = 0;
        }
        sendData(device);
    }

    //send data to UI
    private void sendData(BluetoothDevice device, int state) {
        Intent intent = new Intent();
        intent.setAction("net.garmelor.bluetoothstate");
        intent.putExtra("state", state);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    //send data to UI
    private void sendData(HeadsetInfo device) {
        batteryTransferHandler.removeCallbacks(canBatteryTransfer);
        Constant.outOfTime = false;
        Intent intent = new Intent();
        intent.setAction("net.garmelor.data");
        intent.putExtra("deviceInfo", device);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        final TTSSwitchEnum senceEnum = TTSSwitchEnum.valueOf((String) SPHelp.getUserParam("tts-sence", TTSSwitchEnum.CLOSE.name()));
        if (senceEnum == TTSSwitchEnum.OPEN || (senceEnum == TTSSwitchEnum.LOCK_ONLY && !AppUtil.isScreenOn())) {
            // The prompt is on only when the map holds Boolean true under that key; a missing key
            // counts as off.
            Map map = TTSCacheUtil.getInstance().getTTSSettings();
            Boolean isOpen = (Boolean) map.get("GarmeLor");
            boolean enable = isOpen != null ? (boolean) isOpen : false;
            if (enable) {
                int left = device.getLeft().getBattery();
                int right = device.getRight().getBattery();
                if (left < 20 && left > 0 && right > 0 && right < 20) {
                    TTSSpeaker.getInstance().speak(getString(NPFog.d(2124279749)));
                } else {
                    if (left > 0 && left < 20) {
                        TTSSpeaker.getInstance().speak(getString(NPFog.d(2124279771)));
                    }
                    if (right > 0 && right < 20) {
                        TTSSpeaker.getInstance().speak(getString(NPFog.d(2124279770)));
                    }
                }
            }
        }
    }

    /**
     * State 6 is broadcast with no device extra.
     */
    private void sendOutOfTime() {
        Intent intent = new Intent();
        intent.setAction("net.garmelor.bluetoothstate");
        intent.putExtra("state", 6);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Delayed by 500 ms and skipped if the service is destroyed by then.
     */
    private void setVolume() {
        serviceHandler.postDelayed(() -> {
            if (destroyed) {
                return;
            }
            VolumeUtil.getInstance().lowMusicVolume();
            VolumeUtil.getInstance().keepSilence();
        }, 500L);
    }

    /**
     * Not a pure check. For a configured headset it also writes connect state 2 into the saved
     * config. A null return means the device, or the argument, is not a configured headset.
     */
    public HeadsetDataConfig cacheConfigAndCheckValid(BluetoothDevice device) {
        if (device != null) {
            HeadsetDataConfig data = HeadsetUtil.getHeadsetDataConfigByAddress(device.getAddress());
            if (data != null) {
                data.setConnectState(2);
                HeadsetUtil.cacheConfig(data);
            }
            return data;
        } else {
            return null;
        }
    }

    //show popup activity
    private void startActivity(BluetoothDevice device) {
        PopupConfig popupConfig = SystemUtil.getCacheConfig().getPopupConfig();
        if (!Constant.isConnected && !AppUtil.isActivityActive(this, AddHeadsetActivity.class.getName()) && popupConfig.isAutoPopup()) {
            if (popupConfig.isPopupLockScreen() || AppUtil.isScreenOn()) {
                if (popupConfig.isPopupHorizontalScreen() || isPortrait()) {
                    Intent intent = AppUtil.getPopupIntent(this.getApplicationContext());
                    intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
                    this.getApplicationContext().startActivity(intent);
                }
            }
        }
    }

    /**
     * Any orientation other than landscape counts as portrait, including an undefined one.
     */
    private boolean isPortrait() {
        return this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * time is the delay in milliseconds before scans stop and scan state resets. A null device
     * means the stop is unconditional; a device other than the session address is ignored as
     * stale. When destroyed with zero delay, the stop runs synchronously so it happens before the
     * service is gone.
     */
    private void stopScan(int time, BluetoothDevice device) {
        String activeAddress = aacpServiceSessionState.getCurrentAddress();
        if (device != null && activeAddress != null
                && !BluetoothAddressNormalizer.equals(device.getAddress(), activeAddress)) {
            Log.d(TAG, "ignore stale disconnect address="
                    + BluetoothAddressNormalizer.masked(device.getAddress())
                    + " active=" + BluetoothAddressNormalizer.masked(activeAddress));
            return;
        }
        cancelConnectTTSSpeak();
        batteryTransferHandler.removeCallbacks(canBatteryTransfer);
        if (destroyed && time == 0) {
            stopScanRunnable.run();
        } else {
            sanHandler.postDelayed(stopScanRunnable, time);
        }
        Constant.isConnected = false;
        TTSSpeaker.clearPendingSpeech();
        // Only a delayed stop, such as the 30 s one after a profile disconnect, rechecks whether
        // another configured headset is still connected.
        if (time > 0 && !destroyed) {
            checkHeadsetConnectState();
        }
        // Volumes are restored 300 ms later, or right away during destroy, and
        // conversation-awareness state is cleared with them.
        Runnable stopCallbackRunnable = () -> {
            conversationAwarenessSpeaking = false;
            VolumeUtil.getInstance().resetConversationAwarenessMusicVolume();
            VolumeUtil.getInstance().resetMusicVolume();
            VolumeUtil.getInstance().resetOtherVolume();
        };
        if (destroyed) {
            stopCallbackRunnable.run();
        } else {
            serviceHandler.postDelayed(stopCallbackRunnable, 300);
        }
        EventBus.getDefault().post(new BluetoothStateEvent(false));
        mediaControl.resetMusicActive();
        isDiscoveryPopup = false;
        Constant.outOfTime = false;
        DeviceFilterUtil.clearCache();
        //update cached connect state
        HeadsetDataConfig last = device == null ? HeadsetUtil.getLastConnectHeadset() : HeadsetUtil.getHeadsetDataConfigByAddress(device.getAddress());
        if (last != null) {
            last.setConnectState(0);
            HeadsetUtil.cacheConfig(last);
            if (longPressFeatureManager != null) {
                longPressFeatureManager.onDeviceDisconnected(last.getBluetoothDevice());
            }
            disconnectAacpSession("headset disconnected or bluetooth off", last.getBluetoothDevice());
        } else if (activeAddress != null) {
            disconnectAacpSession("bluetooth off or service destroyed", null);
        } else {
            clearAacpBatteryState();
            AacpBatteryGuard.reset("disconnect");
            aacpBatteryGuardAddress = null;
            disconnectAacpManagerCurrentDevice("bluetooth off or service destroyed");
        }
        hqbHandler.removeCallbacks(hqbRunnable);
        //update widget and clean notification
        if (!isPopUp) {
            notificationHelper.clear();
            AppWidgetHelper.getInstance().updateWidget("");
        }
    }

    /**
     * Resets everything derived from scanning, including the static lastHeadsetInfo, so the next
     * connection always republishes. Both scans are stopped only when the adapter is on, a scanner
     * exists and scan permission is held.
     */
    Runnable stopScanRunnable = new Runnable() {
        @Override
        public void run() {
            scanSuccess = false;
            currentHeadsetInfo = null;
            latestBleHeadsetInfo = null;
            latestBleReceivedNanos = 0L;
            AppWidgetHelper.getInstance().updateWidget("");
            if (notificationHelper != null){
                notificationHelper.clear();
            }
            lastHeadsetInfo = null;
            if (mediaControl != null){
                mediaControl.resetMusicActive();
            }
            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                BluetoothLeScanner scan = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
                if (scan != null && !PermissionManager.isLackBleScanPermission(BackgroundService.this)) {
                    scan.stopScan(scanCallBack);
                    scan.stopScan(scanCallBackDelay);
                }
            }
        }
    };

    /**
     * The immediate scan and the delayed scan both use this class. Either one reporting a result
     * marks the scan as successful.
     */
    public class ScanCallBackImpl extends ScanCallback {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            scanSuccess = true;
            noDelay = true;
            parserResult(callbackType, result);
        }

        /**
         * Empty batches are ignored. A non-empty batch still sets scanSuccess even when it is
         * skipped for W1 or HQB headsets. Other batches are filtered through DeviceFilterUtil and
         * each result is parsed with callback type 102.
         */
        @Override
        public void onBatchScanResults(final List<ScanResult> results) {
            super.onBatchScanResults(results);
            if(results.size()>0) {
                scanSuccess = true;
                if (HeadsetUtil.getLastConnectHeadset() != null && (HeadsetUtil.getLastConnectHeadset().getHeadsetEnum().getChip() == ChipEnum.W1
                        || HeadsetUtil.getLastConnectHeadset().getHeadsetEnum().getProtocolEnum() == ProtocolEnum.HQB) && noDelay) {
                } else {
                    final List<ScanResult> resultList = DeviceFilterUtil.dataFilter(results);
                    for (ScanResult scanResult : resultList) {
                        parserResult(102,scanResult);
                    }
                }
            }
        }
    }

    public interface AacpCallbackAction {
        void run(AacpServiceSessionState.CallbackToken token);
    }

    /**
     * The manager and handler are copied into locals so a concurrent onDestroy cannot null them
     * mid-check. The source is checked now and a token is captured now, and
     * runPostedAacpCallbackIfCurrent checks both again when the posted work runs. Events from a
     * closed session or an older generation never reach the action.
     */
    final void postAacpCallback(String address, long sessionGeneration, AacpCallbackAction action) {
        AacpSessionManager manager = aacpSessionManager;
        Handler handler = batteryTransferHandler;
        if (destroyed || manager == null || handler == null || action == null) {
            return;
        }
        if (!isCurrentAacpSource(manager, address, sessionGeneration)) {
            return;
        }
        AacpServiceSessionState.CallbackToken token = aacpServiceSessionState.captureCallback(address);
        if (token == null) {
            return;
        }
        handler.post(() -> runPostedAacpCallbackIfCurrent(manager, address, sessionGeneration, token, action));
    }

    /**
     * The session may have changed between posting and running, so both the generation and the
     * token are checked again. A RuntimeException from the action is logged and swallowed so one
     * bad snapshot cannot crash the main thread.
     */
    private void runPostedAacpCallbackIfCurrent(
            AacpSessionManager manager,
            String address,
            long sessionGeneration,
            AacpServiceSessionState.CallbackToken token,
            AacpCallbackAction action) {
        if (destroyed || !isCurrentAacpSource(manager, address, sessionGeneration)
                || !aacpServiceSessionState.accepts(token)) {
            return;
        }
        try {
            action.run(token);
        } catch (RuntimeException exception) {
            Log.e(TAG, "AACP callback ignored after processing failure address="
                    + BluetoothAddressNormalizer.masked(token.getAddress()), exception);
        }
    }

    private void handleConversationAwarenessCallback(
            byte status,
            ConversationAwarenessEventType activity,
            AacpServiceSessionState.CallbackToken token) {
        handleConversationAwarenessActivity(token, status, activity);
    }

    /**
     * Requires a live token for the service, a session state that still accepts AACP data for the
     * address, and a manager whose current device is that same address.
     */
    private boolean isCurrentAacpCallback(AacpServiceSessionState.CallbackToken token) {
        return token != null
                && !destroyed
                && aacpServiceSessionState.accepts(token)
                && aacpServiceSessionState.canAcceptAacpData(token.getAddress())
                && aacpSessionManager != null
                && BluetoothAddressNormalizer.equals(token.getAddress(), aacpSessionManager.getCurrentDeviceAddress());
    }

    /**
     * Fails after onDestroy nulls the manager field, when the session snapshot is closed, or when
     * the generation or address differs. For example, a battery event for generation 4 that
     * arrives after a reconnect opened generation 5 is dropped.
     */
    private boolean isCurrentAacpSource(
            AacpSessionManager sourceManager,
            String address,
            long sessionGeneration) {
        if (sourceManager != aacpSessionManager) {
            return false;
        }
        AacpSessionSnapshot snapshot = sourceManager.getSnapshot().getValue();
        return !snapshot.getClosed()
                && snapshot.getSessionGeneration() == sessionGeneration
                && BluetoothAddressNormalizer.equals(address, snapshot.getDeviceAddress());
    }

    /**
     * A snapshot with no usable level is dropped unless AACP is already active for this headset
     * and the snapshot has at least one slot. That case is merged with the last valid snapshot by
     * AacpBatterySlotUpdater. The guard must lock onto AACP and the session must accept the token
     * before any state changes.
     */
    final void handleAacpBatterySnapshot(
            AacpServiceSessionState.CallbackToken token,
            BatterySnapshot snapshotData) {
        HeadsetDataConfig config = getCurrentAacpBatteryConfig(token);
        if (snapshotData == null || config == null) {
            return;
        }
        boolean ignoredSnapshot =
                snapshotData.getLeft() == null &&
                        snapshotData.getRight() == null &&
                        snapshotData.getCase() == null;
        if (!hasAvailableAacpBattery(snapshotData) && (!isAacpBatteryActive(config) || ignoredSnapshot)) {
            Log.d(TAG, "AACP battery ignored reason=noAvailableSlot address="
                    + BluetoothAddressNormalizer.masked(config.getHeadsetAddress())
                    + " snapshot=" + formatAacpBatterySnapshot(snapshotData));
            return;
        }
        if (!AacpBatteryGuard.lockAacpIfUnknown(config.getHeadsetAddress(), "batteryChanged")) {
            return;
        }
        if (!aacpServiceSessionState.markBatteryActive(token)) {
            return;
        }
        long now = System.nanoTime();
        BatterySnapshot effectiveSnapshot = AacpBatterySlotUpdater.merge(lastValidAacpBatterySnapshot, snapshotData);
        // An info for another headset, or none, is replaced with all slots unavailable. Otherwise
        // a copy is edited so the published object stays unchanged.
        if (!isHeadsetInfoForDevice(currentHeadsetInfo, config)) {
            currentHeadsetInfo = new HeadsetInfo(
                    newUnavailableBatteryItem(now),
                    newUnavailableBatteryItem(now),
                    newUnavailableBatteryItem(now),
                    config,
                    0,
                    false
            );
        } else {
            currentHeadsetInfo = currentHeadsetInfo.copy();
        }
        currentHeadsetInfo.setType(config);
        // When AACP is not yet the active source, slots filled from BLE or system data are cleared
        // so the two sources never mix in one info.
        if (!isAacpBatteryActive(config)) {
            clearCurrentBatterySlotsForDevice(config);
        }
        // With isBatteryExchange set, the left AACP level goes into the right slot and the other
        // way round.
        SingleItem leftSlot = getAacpLeftBatteryTarget(currentHeadsetInfo, config);
        SingleItem rightSlot = getAacpRightBatteryTarget(currentHeadsetInfo, config);
        boolean leftApplied = applyAacpBatterySlot(
                leftSlot,
                effectiveSnapshot.getLeft(),
                now
        );
        boolean rightApplied = applyAacpBatterySlot(
                rightSlot,
                effectiveSnapshot.getRight(),
                now
        );
        boolean caseApplied = applyAacpBatterySlot(
                currentHeadsetInfo.getCaseDevice(),
                effectiveSnapshot.getCase(),
                now
        );
        // State is recorded only after at least one slot accepted a value, so a snapshot that
        // changes nothing does not mark AACP active.
        if (!leftApplied && !rightApplied && !caseApplied) {
            Log.d(TAG, "AACP battery ignored reason=noUsableSlot address="
                    + BluetoothAddressNormalizer.masked(config.getHeadsetAddress())
                    + " snapshot=" + formatAacpBatterySnapshot(effectiveSnapshot));
            return;
        }
        aacpBatteryActive = true;
        aacpBatteryActiveAddress = token.getAddress();
        lastValidAacpBatterySnapshot = effectiveSnapshot;
        lastValidAacpBatterySnapshotTimeNanos = now;
        lastValidAacpBatterySnapshotAddress = token.getAddress();
        markAacpBatteryVerifiedIfNeeded(config, effectiveSnapshot);
        currentHeadsetInfo.setBluetoothBattery(false);
        currentHeadsetInfo.setOnlyMasterBattery(
                leftApplied
                        && rightApplied
                        && AacpBatterySlotUpdater.shouldUseOnlyMasterBattery(leftSlot, rightSlot)
        );
        Log.d(TAG, "AACP battery snapshot address="
                + BluetoothAddressNormalizer.masked(aacpBatteryActiveAddress)
                + " snapshot=" + formatAacpBatterySnapshot(effectiveSnapshot)
                + " info=" + formatHeadsetBatteryInfo(currentHeadsetInfo));
        dataTransfer(currentHeadsetInfo, false, true);
    }

    /**
     * The reason decides how the failure is recorded. Initialization failures are marked by
     * address and other reasons by token. The BLE or system fallback runs only when the session
     * state accepts the mark, which keeps a repeated or stale report from triggering it again.
     */
    final void handleAacpBatteryUnavailable(AacpServiceSessionState.CallbackToken token, String reason) {
        Log.d(TAG, "AACP battery unavailable reason=" + reason);
        HeadsetDataConfig config = getCurrentAacpBatteryConfig(token);
        if (config == null) {
            return;
        }
        if (!isCurrentAacpCallback(token)) {
            return;
        }
        boolean initializationFailure = isAacpInitializationFailureReason(reason);
        boolean accepted = initializationFailure
                ? aacpServiceSessionState.markInitializationFailed(token.getAddress())
                : aacpServiceSessionState.markUnavailable(token);
        if (!accepted) {
            return;
        }
        applyAacpFailureFallback(config, reason);
    }

    /**
     * Ear state is published only when AacpEarStateUpdater reports a change, with whether the
     * headset is TWS passed along. The info is created or copied the same way as for battery
     * snapshots.
     */
    final void handleAacpEarSnapshot(AacpServiceSessionState.CallbackToken token, EarSnapshot snapshot) {
        HeadsetDataConfig config = getCurrentAacpConfig(token);
        if (snapshot == null || config == null) {
            return;
        }
        if (!aacpServiceSessionState.markEarActive(token)) {
            return;
        }
        long now = System.nanoTime();
        if (!isHeadsetInfoForDevice(currentHeadsetInfo, config)) {
            currentHeadsetInfo = new HeadsetInfo(
                    newUnavailableBatteryItem(now),
                    newUnavailableBatteryItem(now),
                    newUnavailableBatteryItem(now),
                    config,
                    0,
                    false
            );
        } else {
            currentHeadsetInfo = currentHeadsetInfo.copy();
        }
        Log.d(TAG, "AACP ear snapshot left=" + snapshot.getLeftInEar()
                + " right=" + snapshot.getRightInEar());
        boolean changed = AacpEarStateUpdater.apply(
                currentHeadsetInfo.getLeft(),
                currentHeadsetInfo.getRight(),
                config.getHeadsetEnum().isTWS(),
                snapshot,
                now
        );
        if (changed) {
            dataTransfer(currentHeadsetInfo, false, true);
        }
    }

    /**
     * Battery callbacks need a headset that canAttemptAacpConnection, that has connect state 2 and
     * whose saved address matches the token.
     */
    private HeadsetDataConfig getCurrentAacpBatteryConfig(AacpServiceSessionState.CallbackToken token) {
        if (!isCurrentAacpCallback(token)) {
            return null;
        }
        HeadsetDataConfig config = HeadsetUtil.getHeadsetDataConfigByAddress(token.getAddress());
        if (HeadsetEnum.canAttemptAacpConnection(config)
                && config.getConnectState() == 2
                && BluetoothAddressNormalizer.equals(token.getAddress(), config.getHeadsetAddress())) {
            return config;
        }
        return null;
    }

    /**
     * Unlike the battery lookup, this uses the last connected headset and needs the APPLE protocol
     * rather than canAttemptAacpConnection.
     */
    private HeadsetDataConfig getCurrentAacpConfig(AacpServiceSessionState.CallbackToken token) {
        if (!isCurrentAacpCallback(token)) {
            return null;
        }
        HeadsetDataConfig config = HeadsetUtil.getLastConnectHeadset();
        if (isAppleHeadset(config)
                && config.getConnectState() == 2
                && BluetoothAddressNormalizer.equals(token.getAddress(), config.getHeadsetAddress())) {
            return config;
        }
        return null;
    }

    /**
     * These reasons mean the session never started, as opposed to battery data becoming
     * unavailable during a running session.
     */
    private boolean isAacpInitializationFailureReason(String reason) {
        return "aacpPrepareFailed".equals(reason)
                || "aacpManagerUnavailable".equals(reason)
                || "aacpConnectFailed".equals(reason)
                || "aacpConnectTimeout".equals(reason)
                || "aacpPermissionDenied".equals(reason);
    }

    /**
     * Runs the fallback only the first time the session state accepts the failure for this
     * address. The exception is logged when one is given.
     */
    private void handleAacpInitializationFailure(String address, String reason, Exception exception) {
        if (!aacpServiceSessionState.markInitializationFailed(address)) {
            return;
        }
        applyAacpFailureFallback(HeadsetUtil.getHeadsetDataConfigByAddress(address), reason);
        if (exception == null) {
            Log.w(TAG, "AACP initialization failed reason=" + reason + " address="
                    + BluetoothAddressNormalizer.masked(address));
        } else {
            Log.e(TAG, "AACP initialization failed reason=" + reason + " address="
                    + BluetoothAddressNormalizer.masked(address), exception);
        }
    }

    /**
     * Starts the AACP side of a new connection. Only a new session for the address goes further; a
     * repeat connect returns early. Pending announcements are cancelled and old per-device battery
     * state is cleared. A manager still attached to another address is disconnected. When the
     * headset does not support AACP, the guard picks the BLE fallback and the system battery is
     * read at once.
     */
    private void prepareAacpSessionIfNeeded(BluetoothDevice device) {
        if (device == null || destroyed) {
            return;
        }
        HeadsetDataConfig currentConfig = HeadsetUtil.getHeadsetDataConfigByAddress(device.getAddress());
        boolean headsetSupportsAacp = isCurrentConnectedDevice(device, currentConfig)
                && HeadsetEnum.canAttemptAacpConnection(currentConfig);
        String previousAddress = aacpServiceSessionState.getCurrentAddress();
        AacpServiceSessionState.ConnectAction action = aacpServiceSessionState.onConnected(
                device.getAddress(),
                headsetSupportsAacp
        );
        if (!action.isNewSession()) {
            return;
        }
        cancelConnectTTSSpeak();
        if (previousAddress != null) {
            TTSSpeaker.clearPendingSpeech();
        }
        String address = aacpServiceSessionState.getCurrentAddress();
        if (address == null) {
            return;
        }
        clearAacpStateForDeviceSwitch(previousAddress, currentConfig, headsetSupportsAacp);
        if (aacpSessionManager != null
                && !TextUtils.isEmpty(aacpSessionManager.getCurrentDeviceAddress())
                && !BluetoothAddressNormalizer.equals(aacpSessionManager.getCurrentDeviceAddress(), address)) {
            disconnectAacpManagerCurrentDevice("device switched before prepare");
        }
        AacpBatteryGuard.onConnectStart(address);
        aacpBatteryGuardAddress = address;
        if (action.shouldUseLegacyFallback()) {
            AacpBatteryGuard.selectBleFallback(address, "aacpUnsupported");
            disconnectAacpManagerCurrentDevice("current headset does not support AACP");
            startBatteryMode();
            return;
        }
        try {
            Log.d(TAG, "prepare AACP session address="
                    + BluetoothAddressNormalizer.masked(address));
            if (aacpSessionManager != null) {
                // A failure to prepare, or a missing manager, is recorded as an initialization
                // failure, which falls back to BLE or system battery.
                aacpSessionManager.prepare(device);
            } else {
                handleAacpInitializationFailure(
                        address,
                        "aacpManagerUnavailable",
                        null
                );
                return;
            }
            // Reads battery state the manager already holds for this generation, so the display
            // does not wait for the next change callback.
            syncPreparedAacpBattery(address);
        } catch (Exception exception) {
            handleAacpInitializationFailure(
                    address,
                    "aacpPrepareFailed",
                    exception
            );
        }
    }

    /**
     * With no device, the session's own address is used. With a device that is not the current
     * session, nothing happens, so a late disconnect of an old headset cannot tear down the new
     * one. The manager is disconnected only when it holds no device or holds this same address.
     */
    private void disconnectAacpSession(String reason, BluetoothDevice exactDevice) {
        String address = exactDevice == null
                ? aacpServiceSessionState.getCurrentAddress()
                : BluetoothAddressNormalizer.normalize(exactDevice.getAddress());
        if (address == null) {
            return;
        }
        if (exactDevice != null
                && !BluetoothAddressNormalizer.equals(address, aacpServiceSessionState.getCurrentAddress())) {
            return;
        }
        clearAacpStateForDevice(HeadsetUtil.getHeadsetDataConfigByAddress(address));
        aacpServiceSessionState.disconnect(address);
        AacpBatteryGuard.reset("disconnect");
        aacpBatteryGuardAddress = null;
        if (aacpSessionManager == null
                || (!TextUtils.isEmpty(aacpSessionManager.getCurrentDeviceAddress())
                && !BluetoothAddressNormalizer.equals(aacpSessionManager.getCurrentDeviceAddress(), address))) {
            return;
        }
        try {
            Log.d(TAG, "disconnect AACP session reason=" + reason + " address="
                    + BluetoothAddressNormalizer.masked(address));
            aacpSessionManager.disconnectCurrentDevice();
        } catch (Exception exception) {
            Log.e(TAG, "disconnect AACP session failed reason=" + reason, exception);
        }
    }

    /**
     * Disconnects whatever device the manager holds, whatever its address. A RuntimeException is
     * logged and not rethrown.
     */
    private void disconnectAacpManagerCurrentDevice(String reason) {
        if (aacpSessionManager == null) {
            return;
        }
        try {
            Log.d(TAG, "disconnect previous AACP session reason=" + reason + " address="
                    + BluetoothAddressNormalizer.masked(aacpSessionManager.getCurrentDeviceAddress()));
            aacpSessionManager.disconnectCurrentDevice();
        } catch (RuntimeException exception) {
            Log.e(TAG, "disconnect previous AACP session failed reason=" + reason, exception);
        }
    }

    /**
     * Drops cached BLE data and AACP battery state, and clears AACP-filled slots for the previous
     * headset. It also clears them for the new one when that headset supports AACP, so old values
     * never show under the new session.
     */
    private void clearAacpStateForDeviceSwitch(
            String previousAddress,
            HeadsetDataConfig newConfig,
            boolean newHeadsetSupportsAacp
    ) {
        latestBleHeadsetInfo = null;
        latestBleReceivedNanos = 0L;
        clearAacpBatteryState();
        clearAacpStateForAddress(previousAddress);
        if (newHeadsetSupportsAacp && newConfig != null) {
            clearAacpStateForDevice(newConfig);
        }
    }

    /**
     * If the address is no longer in the saved configs, the config stored in currentHeadsetInfo is
     * used so its slots can still be cleared.
     */
    private void clearAacpStateForAddress(String address) {
        String normalized = BluetoothAddressNormalizer.normalize(address);
        if (normalized == null) {
            return;
        }
        HeadsetDataConfig config = HeadsetUtil.getHeadsetDataConfigByAddress(normalized);
        if (config == null && isHeadsetInfoForAddress(currentHeadsetInfo, normalized)) {
            config = currentHeadsetInfo.getDeviceType();
        }
        if (config != null) {
            clearAacpStateForDevice(config);
        }
    }

    /**
     * lastHeadsetInfo is skipped when it is the same object as currentHeadsetInfo, which avoids
     * clearing it twice.
     */
    private void clearAacpStateForDevice(HeadsetDataConfig config) {
        if (config == null) {
            clearAacpBatteryState();
            return;
        }
        clearAacpBatteryState();
        clearAacpStateFromInfo(currentHeadsetInfo, config);
        if (lastHeadsetInfo != currentHeadsetInfo) {
            clearAacpStateFromInfo(lastHeadsetInfo, config);
        }
    }

    /**
     * Resets the battery slots and the in-ear state, and removes both source flags, but only when
     * the info belongs to this headset.
     */
    private void clearAacpStateFromInfo(HeadsetInfo info, HeadsetDataConfig config) {
        if (!isHeadsetInfoForDevice(info, config)) {
            return;
        }
        clearBatterySlot(info.getLeft());
        clearBatterySlot(info.getRight());
        clearBatterySlot(info.getCaseDevice());
        AacpEarStateUpdater.clear(info.getLeft(), info.getRight(), System.nanoTime());
        info.setBluetoothBattery(false);
        info.setOnlyMasterBattery(false);
    }

    private void syncPreparedAacpBattery(String address) {
        AacpSessionManager manager = aacpSessionManager;
        if (manager == null) {
            return;
        }
        long sessionGeneration = manager.getSnapshot().getValue().getSessionGeneration();
        postAacpCallback(
                address,
                sessionGeneration,
                token -> runPreparedAacpBatterySyncIfCurrent(manager, address, sessionGeneration, token)
        );
    }

    /**
     * Both the session snapshot and the UI state must still show this generation and address. A
     * recorded unavailable reason goes to the unavailable path. Otherwise the battery is applied
     * only once the session is connected and has observed at least one usable level.
     */
    private void runPreparedAacpBatterySyncIfCurrent(
            AacpSessionManager sourceManager,
            String address,
            long sessionGeneration,
            AacpServiceSessionState.CallbackToken token) {
        if (aacpSessionManager != sourceManager || !BluetoothAddressNormalizer.equals(address, token.getAddress())) {
            return;
        }
        AacpSessionSnapshot sessionSnapshot = sourceManager.getSnapshot().getValue();
        DemoUiState uiState = sourceManager.getState().getValue();
        if (sessionSnapshot.getClosed()
                || sessionSnapshot.getSessionGeneration() != sessionGeneration
                || uiState.getSessionGeneration() != sessionGeneration
                || !BluetoothAddressNormalizer.equals(address, sessionSnapshot.getDeviceAddress())
                || !BluetoothAddressNormalizer.equals(address, uiState.getDeviceAddress())) {
            return;
        }
        if (!TextUtils.isEmpty(uiState.getBatteryUnavailableReason())) {
            handleAacpBatteryUnavailable(token, uiState.getBatteryUnavailableReason());
            return;
        }
        if (!sessionSnapshot.isConnected()
                || !uiState.isConnected()
                || !uiState.getHasObservedBattery()
                || !hasAvailableAacpBattery(uiState.getBattery())) {
            return;
        }
        handleAacpBatterySnapshot(token, uiState.getBattery());
    }

    private boolean hasAvailableAacpBattery(BatterySnapshot snapshot) {
        return snapshot != null && (
                isAvailableAacpBatterySlot(snapshot.getLeft())
                        || isAvailableAacpBatterySlot(snapshot.getRight())
                        || isAvailableAacpBatterySlot(snapshot.getCase())
        );
    }

    /**
     * A negative level counts as unusable even when the slot reports itself available.
     */
    private boolean isAvailableAacpBatterySlot(BatterySlot slot) {
        return slot != null && slot.isAvailable() && slot.getLevel() >= 0;
    }

    private boolean applyAacpBatterySlot(SingleItem target, BatterySlot slot, long updateTime) {
        return AacpBatterySlotUpdater.apply(target, slot, updateTime);
    }

    /**
     * Battery -1 marks the slot unknown; isDisplayedBatterySlot rejects any value below 0.
     */
    private void clearBatterySlot(SingleItem slot) {
        if (slot == null) {
            return;
        }
        slot.setBattery(-1);
        slot.setCharging(false);
        slot.setBatteryAvailable(false);
        slot.setLastUpdateTime(System.nanoTime());
    }

    private SingleItem newUnavailableBatteryItem(long updateTime) {
        SingleItem item = new SingleItem(-1, false, false, false, false, updateTime);
        item.setBatteryAvailable(false);
        return item;
    }

    /**
     * For example, with isBatteryExchange set, the AACP left value lands in info.getRight().
     */
    private SingleItem getAacpLeftBatteryTarget(HeadsetInfo info, HeadsetDataConfig config) {
        return config.isBatteryExchange() ? info.getRight() : info.getLeft();
    }

    private SingleItem getAacpRightBatteryTarget(HeadsetInfo info, HeadsetDataConfig config) {
        return config.isBatteryExchange() ? info.getLeft() : info.getRight();
    }

    /**
     * True only while AACP is allowed for the headset, the guard has selected AACP, and an
     * accepted snapshot exists for this exact address. When it is true, dataTransfer overlays that
     * snapshot on any other source.
     */
    private boolean isAacpBatteryActive(HeadsetDataConfig config) {
        return HeadsetEnum.canAttemptAacpConnection(config)
                && AacpBatteryGuard.isAacpSelected(config)
                && aacpBatteryActive
                && !TextUtils.isEmpty(aacpBatteryActiveAddress)
                && BluetoothAddressNormalizer.equals(aacpBatteryActiveAddress, config.getHeadsetAddress())
                && lastValidAacpBatterySnapshot != null;
    }

    private void clearAacpBatteryState() {
        aacpBatteryActive = false;
        aacpBatteryActiveAddress = null;
        lastValidAacpBatterySnapshot = null;
        lastValidAacpBatterySnapshotTimeNanos = 0L;
        lastValidAacpBatterySnapshotAddress = null;
    }

    private boolean isAppleHeadset(HeadsetDataConfig config) {
        return config != null
                && config.getHeadsetEnum() != null
                && config.getHeadsetEnum().getProtocolEnum() == ProtocolEnum.APPLE;
    }

    private boolean shouldBlockNonAacpBatteryTransfer(HeadsetDataConfig config) {
        return AacpBatteryGuard.shouldBlockNonAacpBatteryTransfer(
                config,
                isAacpBatteryActive(config)
        );
    }

    /**
     * With no config, the AACP state is cleared and the system battery is read. If the guard
     * refuses the BLE fallback, nothing changes. Otherwise a forced refresh republishes BLE data
     * received within 30 s, or reads the system battery.
     */
    private void applyAacpFailureFallback(HeadsetDataConfig config, String reason) {
        if (config == null) {
            clearAacpBatteryState();
            startBatteryMode();
            return;
        }
        if (!AacpBatteryGuard.selectBleFallback(config.getHeadsetAddress(), reason)) {
            return;
        }
        clearAacpBatteryState();
        requestRefresh = true;
        if (hasRecentBleBattery(config)) {
            dataTransfer(latestBleHeadsetInfo, false);
            return;
        }
        startBatteryMode();
    }

    /**
     * For example, BLE data parsed 31 s ago gives an age above 30_000_000_000, so this returns
     * false and the system battery is read instead.
     */
    private boolean hasRecentBleBattery(HeadsetDataConfig config) {
        long now = System.nanoTime();
        long age = now - latestBleReceivedNanos;
        return age >= 0
                && age <= BLE_BATTERY_CACHE_NANOS
                && hasDisplayedBatteryForDevice(latestBleHeadsetInfo, config);
    }

    private void clearCurrentBatterySlotsForDevice(HeadsetDataConfig config) {
        if (!isHeadsetInfoForDevice(currentHeadsetInfo, config)) {
            return;
        }
        clearBatterySlot(currentHeadsetInfo.getLeft());
        clearBatterySlot(currentHeadsetInfo.getRight());
        clearBatterySlot(currentHeadsetInfo.getCaseDevice());
        currentHeadsetInfo.setBluetoothBattery(false);
        currentHeadsetInfo.setOnlyMasterBattery(false);
    }

    /**
     * Requires the info to belong to this headset and at least one slot to hold a displayable
     * level.
     */
    private boolean hasDisplayedBatteryForDevice(HeadsetInfo info, HeadsetDataConfig config) {
        if (!isHeadsetInfoForDevice(info, config)) {
            return false;
        }
        return isDisplayedBatterySlot(info.getLeft())
                || isDisplayedBatterySlot(info.getRight())
                || isDisplayedBatterySlot(info.getCaseDevice());
    }

    /**
     * Levels must be within 0 to 100 inclusive and the slot must be marked available.
     */
    private boolean isDisplayedBatterySlot(SingleItem slot) {
        return slot != null
                && slot.isBatteryAvailable()
                && slot.getBattery() >= 0
                && slot.getBattery() <= 100;
    }

    private boolean isHeadsetInfoForAddress(HeadsetInfo info, String address) {
        return info != null
                && info.getDeviceType() != null
                && BluetoothAddressNormalizer.equals(info.getDeviceType().getHeadsetAddress(), address);
    }

    /**
     * Both the address and the HeadsetEnum must match, so a saved config that changed model under
     * the same address gets a fresh info.
     */
    private boolean isHeadsetInfoForDevice(HeadsetInfo info, HeadsetDataConfig config) {
        if (info == null || config == null || info.getDeviceType() == null) {
            return false;
        }
        HeadsetDataConfig current = info.getDeviceType();
        return BluetoothAddressNormalizer.equals(current.getHeadsetAddress(), config.getHeadsetAddress())
                && current.getHeadsetEnum() == config.getHeadsetEnum();
    }

    /**
     * The device must be the one in its own saved config, that config must have connect state 2,
     * and the device must also be the last connected headset.
     */
    private boolean isCurrentConnectedDevice(BluetoothDevice device, HeadsetDataConfig config) {
        HeadsetDataConfig lastConnectHeadset = HeadsetUtil.getLastConnectHeadset();
        return device != null
                && config != null
                && lastConnectHeadset != null
                && config.getConnectState() == 2
                && BluetoothAddressNormalizer.equals(device.getAddress(), config.getHeadsetAddress())
                && BluetoothAddressNormalizer.equals(device.getAddress(), lastConnectHeadset.getHeadsetAddress());
    }

    /**
     * Log text only, for example L=80%/charging=false/available=true.
     */
    private String formatHeadsetBatteryInfo(HeadsetInfo info) {
        if (info == null) {
            return "null";
        }
        return "L=" + formatSingleItemBattery(info.getLeft())
                + ",R=" + formatSingleItemBattery(info.getRight())
                + ",C=" + formatSingleItemBattery(info.getCaseDevice());
    }

    private String formatSingleItemBattery(SingleItem item) {
        if (item == null) {
            return "null";
        }
        return item.getBattery()
                + "%/charging=" + item.isCharging()
                + "/available=" + item.isBatteryAvailable();
    }

    private String formatAacpBatterySnapshot(BatterySnapshot snapshot) {
        if (snapshot == null) {
            return "null";
        }
        return "left=" + formatAacpBatterySlot(snapshot.getLeft())
                + ", right=" + formatAacpBatterySlot(snapshot.getRight())
                + ", case=" + formatAacpBatterySlot(snapshot.getCase());
    }

    private String formatAacpBatterySlot(BatterySlot slot) {
        if (slot == null) {
            return "null";
        }
        return slot.getLevel()
                + "%/" + slot.getStatus()
                + "/charging=" + slot.isCharging();
    }

    private void notification(HeadsetInfo deviceInfo) {
        notificationHelper.sendNotify(NotificationHelper.ID, deviceInfo,aliasName);
    }



    /**
     * Calls getBatteryLevel on BluetoothDevice through reflection. It returns 0 when the call
     * fails or the level is not positive, and callers treat 0 as no value.
     */
    public int getBluetoothDeviceBattery(HeadsetDataConfig headsetDataConfig) {
        final BluetoothDevice dev = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(headsetDataConfig.getHeadsetAddress());
        int battery = 0;
        Method method;
        try {
            method = BluetoothDevice.class.getDeclaredMethod("getBatteryLevel");
            method.setAccessible(true);
            battery = (Integer) method.invoke(dev);
            if (dev != null && battery > 0) {
                return battery;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns 0 without reading when the guard blocks system reads or BLE data from the last 30 s
     * exists, so those sources take precedence over the system level.
     */
    private int getBluetoothDeviceBatteryFallback(HeadsetDataConfig headsetDataConfig) {
        if (headsetDataConfig == null) {
            Log.d(TAG, AACP_BATTERY_GUARD + " fallbackSkip reason=nullConfig");
            return 0;
        }
        Log.d(TAG, AACP_BATTERY_GUARD + " fallbackCheck address="
                + BluetoothAddressNormalizer.masked(headsetDataConfig.getHeadsetAddress())
                + " verified=" + headsetDataConfig.isAacpBatteryVerified()
                + " active=" + isAacpBatteryActive(headsetDataConfig)
                + " decision=" + AacpBatteryGuard.getDecision());
        if (AacpBatteryGuard.shouldBlockSystemBatteryRead(headsetDataConfig)) {
            Log.d(TAG, AACP_BATTERY_GUARD + " fallbackBlocked reason=active address="
                    + BluetoothAddressNormalizer.masked(headsetDataConfig.getHeadsetAddress()));
            return 0;
        }
        if (hasRecentBleBattery(headsetDataConfig)) {
            return 0;
        }
        int battery = getBluetoothDeviceBattery(headsetDataConfig);
        Log.d(TAG, AACP_BATTERY_GUARD + " fallbackAllowed address="
                + BluetoothAddressNormalizer.masked(headsetDataConfig.getHeadsetAddress())
                + " battery=" + battery);
        return battery;
    }

    /**
     * Persists the verified flag once, the first time an AACP snapshot with a usable level is
     * accepted for a headset that supports AACP.
     */
    private void markAacpBatteryVerifiedIfNeeded(
            HeadsetDataConfig headsetDataConfig,
            BatterySnapshot snapshot) {
        if (!HeadsetEnum.canAttemptAacpConnection(headsetDataConfig)) {
            return;
        }
        if (headsetDataConfig.isAacpBatteryVerified()) {
            return;
        }
        if (!hasAvailableAacpBattery(snapshot)) {
            return;
        }
        headsetDataConfig.setAacpBatteryVerified(true);
        HeadsetUtil.cacheConfig(headsetDataConfig);
        Log.d(TAG, AACP_BATTERY_GUARD + " verifiedWrite address="
                + BluetoothAddressNormalizer.masked(headsetDataConfig.getHeadsetAddress())
                + " battery=" + formatAacpBatterySnapshot(snapshot));
    }

    /**
     * A single system level is written to both buds, because the system reports one value. For
     * example, level 70 sets left and right to 70 with in-ear and charging false, and publishes
     * with the bluetooth-battery flag set. A level of 0 publishes nothing.
     */
    private void startBatteryMode() {
        if (HeadsetUtil.getLastConnectHeadset() == null) {
            return;
        }
        int batteryPower = getBluetoothDeviceBatteryFallback(HeadsetUtil.getLastConnectHeadset());
        if (batteryPower > 0) {
            if (!isHeadsetInfoForDevice(currentHeadsetInfo, HeadsetUtil.getLastConnectHeadset())) {
                currentHeadsetInfo = DeviceInfoCreator.createBluetoothDevice(batteryPower, HeadsetUtil.getLastConnectHeadset());
            } else {
                currentHeadsetInfo = currentHeadsetInfo.copy();
                currentHeadsetInfo.getLeft().setInEar(false);
                currentHeadsetInfo.getRight().setInEar(false);
                currentHeadsetInfo.getLeft().setCharging(false);
                currentHeadsetInfo.getRight().setCharging(false);
                currentHeadsetInfo.getLeft().setBattery(batteryPower);
                currentHeadsetInfo.getRight().setBattery(batteryPower);
                currentHeadsetInfo.getLeft().setBatteryAvailable(true);
                currentHeadsetInfo.getRight().setBatteryAvailable(true);
                currentHeadsetInfo.setBluetoothBattery(true);
            }
            dataTransfer(currentHeadsetInfo, true);
        }
    }

    /**
     * The status byte is read as unsigned, so byte -1 becomes 255 and matches neither set. The
     * flag keeps the result of lowering the volume, so a start that did not lower it allows a
     * later start to try again. A stop is applied only while the flag is true.
     */
    private synchronized void handleConversationAwarenessActivity(AacpServiceSessionState.CallbackToken token, byte status, Object activity) {
        HeadsetDataConfig headsetDataConfig = getCurrentAacpConfig(token);
        if (headsetDataConfig == null) {
            return;
        }
        int conversationAwarenessStatus = Byte.toUnsignedInt(status);
        Log.d(TAG, "AACP conversation activity status=" + conversationAwarenessStatus + " activity=" + activity);
        if (isConversationAwarenessSpeakingStart(conversationAwarenessStatus)) {
            if (conversationAwarenessSpeaking) {
                Log.d(TAG, "AACP conversation speakingStart ignored reason=alreadySpeaking");
                return;
            }
            conversationAwarenessSpeaking = VolumeUtil.getInstance().lowConversationAwarenessMusicVolume();
            Log.d(TAG, "AACP conversation speakingStart volumeLowered=" + conversationAwarenessSpeaking);
        } else if (isConversationAwarenessSpeakingStop(conversationAwarenessStatus)) {
            if (!conversationAwarenessSpeaking) {
                Log.d(TAG, "AACP conversation speakingStop ignored reason=notSpeaking");
                return;
            }
            conversationAwarenessSpeaking = false;
            VolumeUtil.getInstance().resetConversationAwarenessMusicVolume();
            Log.d(TAG, "AACP conversation speakingStop volumeRestored=true");
        }
    }

    private boolean isConversationAwarenessSpeakingStart(int status) {
        return status == 1 || status == 2;
    }

    private boolean isConversationAwarenessSpeakingStop(int status) {
        return status == 6 || status == 8 || status == 9;
    }

    private boolean isAirTag(byte[] manufacturerData) {
        // The length check keeps indexes 1 and 2 inside the array.
        return manufacturerData.length > 2 && manufacturerData[1] == 0x19 && manufacturerData[2] == 0x05;
    }

    /**
     * Parsing needs a last connected headset. Manufacturer data is used for non-MTK chips: byte 3
     * must equal the saved model's index unless the model is UNKNOWN. Adverts from another
     * address, for non-HQB models, go straight to realParser. For the saved address, 27-byte
     * adverts take the normal path unless pair mode was seen within 2 s; other lengths take the
     * pair-mode path. MTK service data is parsed separately.
     */
    private void parserResult(int callbackType, ScanResult result){
        final HeadsetDataConfig last = HeadsetUtil.getLastConnectHeadset();
        if (last == null) {
            return;
        }
        final byte[] manufacturerData = result.getScanRecord().getManufacturerSpecificData(76);
        final byte[] mtkBroadcast = result.getScanRecord().getServiceData(BleSearcher.uuid);
        if (manufacturerData != null && !isAirTag(manufacturerData) && manufacturerData.length > 10 && last.getHeadsetEnum().getChip() != ChipEnum.MTK) {
            final int deviceCode = manufacturerData[3] & 0xFF;
            HeadsetEnum dataHeadsetEnum = last.getHeadsetEnum();
            if (dataHeadsetEnum != HeadsetEnum.UNKNOWN && dataHeadsetEnum.getIndex() != deviceCode) {
                return;
            }
            if (!DeviceFilterUtil.isValid(result, dataHeadsetEnum, result.getDevice().getAddress().equals(last.getHeadsetAddress()))) {
                return;
            }
            // A missing saved address, or an advert from a different address for a non-HQB model,
            // is parsed as normal data without the popup or the HQB timer.
            if (last.getHeadsetAddress() == null || (!result.getDevice().getAddress().equals(last.getHeadsetAddress()) && dataHeadsetEnum.getProtocolEnum() != ProtocolEnum.HQB)) {
                realParser(callbackType, manufacturerData, result.getTimestampNanos(), last);
                return;
            }
            if (manufacturerData.length == 27) {
                if (!scanPairModeIn30Second) {
                    if (dataHeadsetEnum.getProtocolEnum() == ProtocolEnum.APPLE) {
                        hqbHandler.removeCallbacks(hqbRunnable);
                        hqbHandler.postDelayed(hqbRunnable, 15000);
                        // For H2 and H2B chips, a value other than 1 in byte 2 of a 27-byte advert
                        // sends it to the pair-mode path with a single popup.
                        if (dataHeadsetEnum.getChip() == ChipEnum.H2 || dataHeadsetEnum.getChip() == ChipEnum.H2B) {
                            if (manufacturerData[2] != 1) {
                                if (!isPopUp) {
                                    isPopUp = true;
                                    requestRefresh = true;
                                    startActivity(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(last.getHeadsetAddress()));
                                }
                                pairModeParser(manufacturerData, result, last);
                                return;
                            }
                        }
                    } else {
                        hqbHandler.removeCallbacks(hqbRunnable);
                        hqbHandler.postDelayed(hqbRunnable, 15000L);
                    }
                    realParser(callbackType, manufacturerData, result.getTimestampNanos(), last);
                    return;
                }
            } else {
                if (last.getHeadsetEnum().getProtocolEnum() == ProtocolEnum.HQB) {
                    hqbHandler.removeCallbacks(hqbRunnable);
                    hqbHandler.postDelayed(hqbRunnable, 15000L);
                } else {
                    if (!isPopUp) {
                        isPopUp = true;
                        requestRefresh = true;
                        startActivity(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(last.getHeadsetAddress()));
                    }
                }
                pairModeParser(manufacturerData, result, last);
                return;
            }
        } else if (mtkBroadcast != null && mtkBroadcast.length > 10) {
            HeadsetEnum dataHeadsetEnum = last.getHeadsetEnum();
            HeadsetEnum nowEnum = HeadsetUtil.getDeviceEnum(result);
            if (nowEnum != HeadsetEnum.UNKNOWN && nowEnum != dataHeadsetEnum) {
                return;
            }
            if (!DeviceFilterUtil.isValid(result,nowEnum,result.getDevice().getAddress().equals(HeadsetUtil.getLastConnectHeadset().getHeadsetAddress()))){
                return;
            }
            hqbHandler.removeCallbacks(hqbRunnable);
            mtkParser(mtkBroadcast, result.getTimestampNanos(), last);
        }
    }

    /**
     * BLE-derived info is kept apart from currentHeadsetInfo so applyAacpFailureFallback can reuse
     * it. Its receive time is in System.nanoTime units for hasRecentBleBattery.
     */
    private HeadsetInfo latestBleHeadsetInfo;
    private long latestBleReceivedNanos;

    /**
     * Needs at least 20 bytes and a last connected headset with state 2. An existing info for the
     * same headset is updated in place; otherwise a new one is created. Play state is reset only
     * when the model supports in-ear detection, or is UNKNOWN, and the user enabled the detector.
     */
    private void realParser(int type, byte[] manufacturerData, long timestampNanos, HeadsetDataConfig last) {
        if (HeadsetUtil.getLastConnectHeadset() == null || HeadsetUtil.getLastConnectHeadset().getConnectState() != 2) {
            return;
        }
        if(manufacturerData.length<20) return;
        if (!isHeadsetInfoForDevice(latestBleHeadsetInfo, last)) {
            latestBleHeadsetInfo = DeviceInfoCreator.createConnectedDeviceInfo(manufacturerData, timestampNanos, last);
        } else {
            DeviceInfoCreator.updateConnectedDeviceInfo(latestBleHeadsetInfo,manufacturerData, timestampNanos, last);
        }
        latestBleReceivedNanos = System.nanoTime();
        if (shouldRefreshBleData(latestBleHeadsetInfo)) {
            requestRefresh = true;
            if ((last.getHeadsetEnum().isInEarDetect()
                    || last.getHeadsetEnum() == HeadsetEnum.UNKNOWN)
                    && (HeadsetUtil.getLastConnectHeadset().isInEarDetector())){
                mediaControl.resetPlayNew(latestBleHeadsetInfo,lastHeadsetInfo == null ? latestBleHeadsetInfo : lastHeadsetInfo);
            }
            if (HeadsetUtil.getLastConnectHeadset() != null && HeadsetUtil.getLastConnectHeadset().getConnectState() == 2) {
                dataTransfer(latestBleHeadsetInfo,false);
            }
        }
    }

    /**
     * Needs at least 15 bytes. After a published update it turns on scanPairModeIn30Second for
     * 2000 ms, so 27-byte adverts that follow from the same address are skipped meanwhile.
     */
    private void pairModeParser(byte[] manufacturerData, ScanResult result, HeadsetDataConfig last) {
        if(manufacturerData.length<15) return;
        if (!isHeadsetInfoForDevice(latestBleHeadsetInfo, last)) {
            latestBleHeadsetInfo = DeviceInfoCreator.createPairModeData(manufacturerData, result.getTimestampNanos(), last);
        } else {
            latestBleHeadsetInfo = DeviceInfoCreator.updatePairModeData(latestBleHeadsetInfo, manufacturerData, result.getTimestampNanos(), last);
        }
        latestBleReceivedNanos = System.nanoTime();
        if (shouldRefreshBleData(latestBleHeadsetInfo)) {
            requestRefresh = true;
            scanPairModeIn30Second = true;
            scanPairModeIn30SecondHandler.removeCallbacks(scanPairModeIn30SecondRunnable);
            scanPairModeIn30SecondHandler.postDelayed(scanPairModeIn30SecondRunnable, 2000);
            dataTransfer(latestBleHeadsetInfo,false);
        }
    }

    /**
     * Unlike realParser, this publishes based on Constant.isConnected rather than the saved
     * connect state.
     */
    private void mtkParser(byte[] mtkBroadcast, long timestampNanos, HeadsetDataConfig last) {
        if (mtkBroadcast.length < 11) {
            return;
        }
        if (!isHeadsetInfoForDevice(latestBleHeadsetInfo, last)) {
            latestBleHeadsetInfo = DeviceInfoCreator.createMTKBeatsDeviceInfo(mtkBroadcast, timestampNanos, last);
        } else {
            DeviceInfoCreator.updateMTKBeatsDeviceInfo(latestBleHeadsetInfo, mtkBroadcast, timestampNanos, last);
        }
        latestBleReceivedNanos = System.nanoTime();
        if (shouldRefreshBleData(latestBleHeadsetInfo)) {
            requestRefresh = true;
            if ((last.getHeadsetEnum().isInEarDetect()
                    || last.getHeadsetEnum() == HeadsetEnum.UNKNOWN)
                    && (HeadsetUtil.getLastConnectHeadset().isInEarDetector())) {
                mediaControl.resetPlayNew(latestBleHeadsetInfo, lastHeadsetInfo == null ? latestBleHeadsetInfo : lastHeadsetInfo);
            }
            if (Constant.isConnected) {
                dataTransfer(latestBleHeadsetInfo,false);
            }
        }
    }

    /**
     * Processes new BLE data when a refresh is forced, when nothing was published yet, or when the
     * display would differ after the AACP overlay. It also does so when the case timestamp
     * advanced by more than 50_000_000_000, which is 50 s if those values carry the nanosecond
     * timestamps passed in.
     */
    private boolean shouldRefreshBleData(HeadsetInfo headsetInfo) {
        HeadsetInfo displaySnapshot = batteryDisplaySnapshot(headsetInfo);
        return requestRefresh
                || lastHeadsetInfo == null
                || headsetInfo.getCaseDevice().getLastUpdate() - lastHeadsetInfo.getCaseDevice().getLastUpdate() > 50_000_000_000L
                || !CompareUtil.deviceEquals(lastHeadsetInfo, displaySnapshot)
                || lastHeadsetInfo.isOnlyMasterBattery() != displaySnapshot.isOnlyMasterBattery()
                || lastHeadsetInfo.isBluetoothBattery() != displaySnapshot.isBluetoothBattery();
    }

    private void dataTransfer(HeadsetInfo headsetInfo,boolean isBluetoothBattery) {
        dataTransfer(headsetInfo, isBluetoothBattery, false);
    }

    /**
     * Data is blocked when the guard says only AACP may supply this headset. Otherwise the AACP
     * overlay is applied to a copy, and it is published only when forced or when it differs from
     * lastHeadsetInfo. For example, an advert that gives the same levels and flags with
     * requestRefresh false publishes nothing.
     */
    private void dataTransfer(HeadsetInfo headsetInfo, boolean isBluetoothBattery, boolean isAacpBattery) {
        if (headsetInfo == null) {
            return;
        }
        if (shouldBlockNonAacpBatteryTransfer(headsetInfo.getDeviceType())) {
            boolean systemBattery = headsetInfo.isBluetoothBattery() || isBluetoothBattery;
            String source = isAacpBattery ? "aacp" : (systemBattery ? "system" : "ble");
            Log.d(TAG, AACP_BATTERY_GUARD + " dataTransferBlocked source=" + source
                    + " address=" + BluetoothAddressNormalizer.masked(headsetInfo.getDeviceType().getHeadsetAddress())
                    + " info=" + formatHeadsetBatteryInfo(headsetInfo));
            return;
        }
        headsetInfo = batteryDisplaySnapshot(headsetInfo);
        boolean active = lastHeadsetInfo != null && CompareUtil.deviceEquals(lastHeadsetInfo, headsetInfo) && lastHeadsetInfo.isOnlyMasterBattery() == headsetInfo.isOnlyMasterBattery() && lastHeadsetInfo.isBluetoothBattery() == headsetInfo.isBluetoothBattery();
        if (requestRefresh || !active) {
            requestRefresh = false;
            currentHeadsetInfo = headsetInfo;
            lastHeadsetInfo = currentHeadsetInfo.copy();
            publishBatteryInfo(currentHeadsetInfo);
        }
    }

    /**
     * Works on a copy so the overlay never changes the caller's info.
     */
    private HeadsetInfo batteryDisplaySnapshot(HeadsetInfo headsetInfo) {
        HeadsetInfo displaySnapshot = headsetInfo.copy();
        applyRecentAacpBatteryOverlay(displaySnapshot);
        return displaySnapshot;
    }

    /**
     * While AACP is active for this headset, the target slots are cleared and refilled from the
     * last valid AACP snapshot. BLE or system levels therefore never reach the display, and the
     * bluetooth-battery flag is cleared.
     */
    private void applyRecentAacpBatteryOverlay(HeadsetInfo headsetInfo) {
        if (headsetInfo == null || lastValidAacpBatterySnapshot == null) {
            return;
        }
        HeadsetDataConfig config = headsetInfo.getDeviceType();
        if (!isAacpBatteryActive(config) || TextUtils.isEmpty(lastValidAacpBatterySnapshotAddress)
                || !BluetoothAddressNormalizer.equals(lastValidAacpBatterySnapshotAddress, config.getHeadsetAddress())) {
            return;
        }
        long now = System.nanoTime();
        SingleItem leftSlot = getAacpLeftBatteryTarget(headsetInfo, config);
        SingleItem rightSlot = getAacpRightBatteryTarget(headsetInfo, config);
        clearBatterySlot(leftSlot);
        clearBatterySlot(rightSlot);
        clearBatterySlot(headsetInfo.getCaseDevice());
        boolean leftApplied = applyAacpBatterySlot(leftSlot, lastValidAacpBatterySnapshot.getLeft(), now);
        boolean rightApplied = applyAacpBatterySlot(rightSlot, lastValidAacpBatterySnapshot.getRight(), now);
        applyAacpBatterySlot(headsetInfo.getCaseDevice(), lastValidAacpBatterySnapshot.getCase(), now);
        headsetInfo.setBluetoothBattery(false);
        headsetInfo.setOnlyMasterBattery(
                leftApplied
                        && rightApplied
                        && AacpBatterySlotUpdater.shouldUseOnlyMasterBattery(leftSlot, rightSlot)
        );
        Log.d(TAG, "AACP active overlay address="
                + BluetoothAddressNormalizer.masked(aacpBatteryActiveAddress)
                + " raw=" + formatAacpBatterySnapshot(lastValidAacpBatterySnapshot)
                + " final=" + formatHeadsetBatteryInfo(headsetInfo));
    }

}
