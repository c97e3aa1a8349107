/*
 * Lets the user pick a headset. It lists the system's bonded headsets with their live connect
 * state, and runs a Bluetooth search whose results fill a second list. Tapping a bonded headset
 * returns it to the caller at once. Tapping a found one starts a connect attempt, tracked in
 * currentConnectHeadset, with a ten-second failure timer. A broadcast receiver turns bond and ACL
 * events into pairSuccess or pairFail, which either return the device or reset its row. The paired
 * list can be expanded and collapsed by animating its height.
 */
package net.garmelor.activity;

import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Map;

import net.garmelor.adapter.HeadsetPairAdapter;
import net.garmelor.bluetooth.ble.BluetoothItem;
import net.garmelor.presenter.BasePresenter;
import net.garmelor.receiver.HeadsetStateReceiver;
import net.garmelor.util.BluetoothUtil;
import net.garmelor.util.HeadsetConnectStateEvent;
import net.garmelor.util.HeadsetPairManager;
import net.garmelor.widget.RadarView;

import np.NPFog;

/**
 * 连接界面
 * 执行连接、匹配功能
 */
public class HeadsetPairListActivity extends BaseThemeActivity {

    /**
     * Key under which the chosen BluetoothDevice is put on the result intent, both by the
     * paired-list click and by pairSuccess.
     */
    public static final String EXTRA_HEADSET_DEVICE = "headsetDevice";

    public static final int RESULT_HEADSET_PAIRED = NPFog.d(26208304);
    private RecyclerView rvHeadsetPaired;
    private RecyclerView rvHeadsetDiscovery;
    private HeadsetPairAdapter mHeadsetDiscoveryAdapter;
    private HeadsetPairAdapter mHeadsetPairedAdapter;
    private BluetoothUtil bluetoothUtil;

    private HeadsetStateReceiver headsetStateReceiver;
    private HeadsetPairManager headSetPairManager;
    private ImageView ivArrow;
    private LinearLayout llAppend;
    private TextView tvAppend;
    /**
     * Height of one paired row, measured on the first expand click as a third of the list height
     * while it is collapsed; zero means it has not been measured yet.
     */
    private int itemHeight;

    private int mProfile;
    private BluetoothProfile mBluetoothProfile;
    /**
     * The headset a connect attempt is running for. While it is non-null, connectHeadset ignores
     * new taps; pairFail sets it back to null.
     */
    private BluetoothItem currentConnectHeadset;
    /**
     * Handler and runnable of the pending ten-second failure timer, kept so that a pairing
     * request, a newer attempt or onDestroy can cancel it.
     */
    private Handler mPairWaitingHandler;
    private Runnable mPairWaitingRunnable;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(NPFog.d(2122509968));
        initActionBar();
        // initView must run before initData, because initData sets listeners on the adapters that
        // initView creates and adds search results to them.
        initView();
        initData();
        initReceiver();
    }

    /**
     * 启动蓝牙搜索逻辑
     */
    private void initData() {

        headSetPairManager = new HeadsetPairManager(this);
        bluetoothUtil = headSetPairManager.getBluetoothUtil();

        bluetoothUtil.searchBlueTooth(BluetoothUtil.ALL_HEADSET, new BluetoothUtil.OnSearchListener() {

            @Override
            public void onHeadSetSearch(BluetoothItem bluetoothDevice) {//当搜索到可连接耳机时，添加到适配器同时设置耳机适配器卡片可见
                findViewById(NPFog.d(2122705799)).setVisibility(View.VISIBLE);
                // Discovered rows get state -1, apart from 0 (reset after failure or disconnect),
                // 1 (connecting) and 2 (connected), which are used elsewhere in this class.
                bluetoothDevice.setConnectState(-1);
                mHeadsetDiscoveryAdapter.addBluetoothDevice(bluetoothDevice);
            }

            @Override
            public void onSearchFinish(Map<String, BluetoothItem> bluetoothDeviceMap) {

            }
        });

        mHeadsetDiscoveryAdapter.setOnItemClickListener(view -> {
            // The click reads the row's BluetoothItem from the tapped view's tag.
            BluetoothItem bluetoothItem = (BluetoothItem) view.getTag();
            connectHeadset(bluetoothItem, new HeadsetConnectStateEvent() {
                @Override
                public void onConnectFail() {
                    pairFail();
                }

                @Override
                public void onConnecting() {
                    bluetoothItem.setConnectState(1);
                    mHeadsetDiscoveryAdapter.notifyDataSetChanged();

                }
            });
        });

        // The profile proxy is used only once: initPairData marks the connected bonded headsets,
        // and then the proxy is closed right away.
        bluetoothUtil.getConnectState(new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                initPairData(proxy);//更新连接状态
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile,proxy);//关闭代理
            }

            @Override
            public void onServiceDisconnected(int profile) {

            }
        });
    }

    /**
     * 点击连接耳机时传入item和state事件对象
     * 设置状态为连接中，设定10秒后回调连接失败
     */
    private void connectHeadset(BluetoothItem bluetoothItem, HeadsetConnectStateEvent stateEvent) {
        // Only one attempt runs at a time, so taps made while one is pending do nothing.
        if (currentConnectHeadset == null) {
            headSetPairManager.connectDevice(bluetoothItem.getBluetoothDevice());
            currentConnectHeadset = bluetoothItem;
            stateEvent.onConnecting();
            // The older timer is cancelled before its handler is replaced, so two timers can't
            // both report failure.
            if (mPairWaitingHandler != null) {
                mPairWaitingHandler.removeCallbacks(mPairWaitingRunnable);
            }
            mPairWaitingHandler = new Handler();
            mPairWaitingRunnable = () -> stateEvent.onConnectFail();
            // Unless it is cancelled first, onConnectFail fires after 10000 ms, and pairFail then
            // resets the row and shows the failure toast.
            mPairWaitingHandler.postDelayed(mPairWaitingRunnable, 10 * 1000);
        }

    }

    /**
     * 初始化已配对耳机卡片，点击返回所选耳机
     * 超过3个device时可展开、收起
     */
    private void initPairData(BluetoothProfile proxy) {
        // The map is keyed by device address, so each device the proxy reports as connected is
        // looked up by address and marked with state 2.
        Map<String, BluetoothItem> pairedHeadsetList = bluetoothUtil.getPairHeadSetList(BluetoothUtil.ALL_HEADSET);
        for (BluetoothDevice device : proxy.getConnectedDevices()){//connect state
            if(pairedHeadsetList.containsKey(device.getAddress())){
                pairedHeadsetList.get(device.getAddress()).setConnectState(2);
            }
        }
        if (pairedHeadsetList.size() > 0) {
            //已配对耳机卡片可见
            findViewById(2131363126).setVisibility(View.VISIBLE);
            mHeadsetPairedAdapter.setPaired(true);
            mHeadsetPairedAdapter.setBluetoothDevices(new ArrayList<>(pairedHeadsetList.values()));
            mHeadsetPairedAdapter.setOnItemClickListener((view) -> {
                BluetoothItem bluetoothItem = (BluetoothItem) view.getTag();
                // Returns result code 1669 with the chosen device under EXTRA_HEADSET_DEVICE, then
                // closes the screen.
                setResult(1669, getIntent().putExtra(EXTRA_HEADSET_DEVICE, bluetoothItem.getBluetoothDevice()));
                finish();
            });
            // With more than three bonded headsets, the adapter switches to limited mode and the
            // expand bar is shown; with three or fewer, the bar stays hidden.
            if (pairedHeadsetList.size() > 3) {
                findViewById(2131363121).setVisibility(View.VISIBLE);
                mHeadsetPairedAdapter.setLimitShow(true);
                llAppend.setOnClickListener(view -> {

                    if(itemHeight==0){
                        // Measured while only three rows show: for example, a 600 px list gives an
                        // itemHeight of 200.
                        itemHeight=rvHeadsetPaired.getMeasuredHeight()/3;
                    }
                    setAppend(itemHeight);//执行高度展开动画
                });
            } else {
                findViewById(2131363121).setVisibility(View.GONE);
                llAppend.setVisibility(View.GONE);
            }

        } else {
            findViewById(2131363126).setVisibility(View.GONE);
            findViewById(NPFog.d(2122705523)).setVisibility(View.GONE);
            rvHeadsetPaired.setVisibility(View.GONE);
            llAppend.setVisibility(View.GONE);
        }
    }

    private void initView() {
        rvHeadsetPaired = findViewById(NPFog.d(2122706192));
        rvHeadsetPaired.setItemAnimator(new DefaultItemAnimator());
        rvHeadsetDiscovery = findViewById(NPFog.d(2122706199));
        ivArrow = findViewById(NPFog.d(2122706718));
        llAppend = findViewById(NPFog.d(2122706143));
        tvAppend = findViewById(NPFog.d(2122705635));
        mHeadsetPairedAdapter = new HeadsetPairAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvHeadsetPaired.setLayoutManager(linearLayoutManager);
        rvHeadsetPaired.setAdapter(mHeadsetPairedAdapter);

        mHeadsetDiscoveryAdapter = new HeadsetPairAdapter();
        rvHeadsetDiscovery.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvHeadsetDiscovery.setAdapter(mHeadsetDiscoveryAdapter);
        rvHeadsetDiscovery.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * 连接成功调用
     */
    private void pairSuccess(BluetoothDevice device) {
        // Finishes only for the device this screen is connecting. Any other bonded or connected
        // device is moved to the top of the paired list with state 2.
        if (currentConnectHeadset != null && device != null
                && device.getAddress().equals(currentConnectHeadset.getBluetoothDevice().getAddress())) {
            setResult(1669, getIntent().putExtra(EXTRA_HEADSET_DEVICE, device));
            finish();
        } else {//会重新设置连接状态刷新卡片item
            for (BluetoothItem bluetoothItem : mHeadsetPairedAdapter.getBluetoothDevices()) {
                if (bluetoothItem.getBluetoothDevice().getAddress().equals(device.getAddress())) {
                    bluetoothItem.setConnectState(2);
                    // The item is removed and then re-inserted at index 0 inside a for-each loop,
                    // so the break right after it is needed to avoid a
                    // ConcurrentModificationException.
                    mHeadsetPairedAdapter.getBluetoothDevices().remove(bluetoothItem);
                    mHeadsetPairedAdapter.getBluetoothDevices().add(0, bluetoothItem);
                    mHeadsetPairedAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 连接失败时调用
     */
    private void pairFail() {
        // The toast always shows. Only when an attempt is running does this also reset its row to
        // 0 and clear currentConnectHeadset, so a new tap can start again.
        showToast(getString(NPFog.d(2124279065)));
        if (currentConnectHeadset != null) {
            currentConnectHeadset.setConnectState(0);
            mHeadsetPairedAdapter.notifyDataSetChanged();
            mHeadsetDiscoveryAdapter.notifyDataSetChanged();
            currentConnectHeadset = null;
        }
    }

    /**
     * When isDown is true, the list collapses from its full height (rows × defaultHeight) to three
     * rows. Otherwise it expands from three rows to full height, capped at the screen height minus
     * 180 dp. For example, 5 rows of 200 px on a 1200 px screen with 180 dp = 360 px expand from
     * 600 to min(1000, 840) = 840 px.
     */
    private void performAnim2(boolean isDown,int defaultHeight) {
        ValueAnimator valueAnimator;
        if (isDown) {
            valueAnimator = ValueAnimator.ofInt(defaultHeight * mHeadsetPairedAdapter.getBluetoothDevices().size(), defaultHeight * 3);
        } else {
            int targetHeight = defaultHeight * mHeadsetPairedAdapter.getBluetoothDevices().size();
            valueAnimator = ValueAnimator.ofInt(defaultHeight * 3, targetHeight > getResources().getDisplayMetrics().heightPixels - RadarView.dp2px(this, 180) ? getResources().getDisplayMetrics().heightPixels - RadarView.dp2px(this, 180) : targetHeight);
        }
        valueAnimator.addUpdateListener(animation -> {
            int val = (Integer) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = rvHeadsetPaired.getLayoutParams();
            // On each animation frame, the animated value becomes the list's fixed height, and a
            // new layout is requested over the 500 ms run.
            layoutParams.height = val;
            rvHeadsetPaired.requestLayout();
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();
    }

    private void setAppend(int defaultHeight) {
        // isLimitShow being true means the list is collapsed, so this expands it, turns the arrow
        // to 90 degrees and clears the limit; otherwise it collapses the list and sets the limit
        // again.
        if (mHeadsetPairedAdapter.isLimitShow()) {
            ivArrow.setRotation(90);
            performAnim2(false,defaultHeight);
            tvAppend.setText(2131887058);
            mHeadsetPairedAdapter.setLimitShow(false);
        } else {
            performAnim2(true,defaultHeight);
            ivArrow.setRotation(0);
            tvAppend.setText(2131887007);
            mHeadsetPairedAdapter.setLimitShow(true);
        }
    }

    private void initActionBar() {
        edgeToEdge();
        ((TextView) findViewById(NPFog.d(2122705840))).setText(2131887016);
        findViewById(NPFog.d(2122706812)).setOnClickListener(v -> finish());
    }


    @Override
    public void onDestroy() {
        // Unregisters the receiver, stops the search and drops the pending timer, so no callback
        // acts on the activity after it is destroyed.
        unregisterReceiver(headsetStateReceiver);
        bluetoothUtil.stopSearch();

        if (mPairWaitingHandler != null) {
            mPairWaitingHandler.removeCallbacks(mPairWaitingRunnable);
        }
        if (mBluetoothProfile != null) {
            BluetoothAdapter.getDefaultAdapter().closeProfileProxy(mProfile, mBluetoothProfile);
            mBluetoothProfile = null;
            mProfile = 0;
        }
        super.onDestroy();

    }

    private void initReceiver() {
        headsetStateReceiver = new HeadsetStateReceiver(new HeadsetStateReceiver.DeviceSearchListener() {
            @Override
            public void onHeadsetBondStateChanged(BluetoothDevice device) {
                // BOND_BONDED counts as success and BOND_NONE as failure; BOND_BONDING changes are
                // ignored.
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    pairSuccess(device);
                } else if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                    pairFail();
                }
            }

            @Override
            public void onBluetoothConnected(BluetoothDevice device) {
                // An ACL connection counts as success only for a device that is already bonded.
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    pairSuccess(device);
                }
            }

            @Override
            public void onBluetoothOn() {

            }

            @Override
            public void onBluetoothOff() {

            }


            @Override
            public void onBluetoothDisConnected(BluetoothDevice device) {
                // The matching paired row drops back to state 0; rows that are only in the
                // discovery list are left as they are.
                for (BluetoothItem bluetoothItem : mHeadsetPairedAdapter.getBluetoothDevices()) {
                    if (bluetoothItem.getBluetoothDevice().getAddress().equals(device.getAddress())) {
                        bluetoothItem.setConnectState(0);
                        mHeadsetPairedAdapter.notifyDataSetChanged();
                        break;
                    }
                }

            }

            @Override
            public void onHeadsetPairingRequest(BluetoothDevice device) {
                if (mPairWaitingHandler != null) {
                    // A pairing request cancels the ten-second timer, so that attempt then ends
                    // only through a bond-state change.
                    mPairWaitingHandler.removeCallbacks(mPairWaitingRunnable);
                }
            }

        });
        // The filter covers ACL connect and disconnect, adapter state, pairing requests and
        // bond-state changes.
        IntentFilter intentFilterA = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilterA.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilterA.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilterA.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        intentFilterA.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(headsetStateReceiver, intentFilterA);
    }



}
