/*
 * Shows settings for one saved headset, which is passed in as a HeadsetDataConfig under the
 * "headsetConfig" extra: its name, its model type, and a remove action. Each row opens a
 * HintDialog that is built on first use and reused after that. The name dialog sends the user to
 * the system Bluetooth settings. The type dialog starts model re-recognition (request 77) or a
 * model list (request 66). The remove dialog deletes the headset and closes the screen. When a
 * started screen returns, the config is reloaded through HeadsetUtil.refresh and the summaries are
 * redrawn. An alias-change broadcast updates the name directly.
 */
package net.garmelor.activity;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import org.greenrobot.eventbus.EventBus;
import net.garmelor.app.AppContext;
import net.garmelor.dialog.HintDialog;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.event.DeviceSelectEvent;
import net.garmelor.presenter.BasePresenter;
import net.garmelor.receiver.HeadsetStateReceiver;
import net.garmelor.util.HeadsetUtil;

import np.NPFog;

public class HeadsetTypeActivity extends BaseThemeActivity {

    public static final int RESULT_HEADSET_TYPE = NPFog.d(26209827);
    private RelativeLayout rlDeviceName;
    private TextView tvHeadsetNameSummary;
    private RelativeLayout rlHeadsetType;
    private TextView tvHeadsetTypeSummary;
    private RelativeLayout rlRemoveHeadset;
    private BroadcastReceiver headsetStateReceiver;
    /**
     * Read from the intent in initData, and replaced with a refreshed copy after each activity
     * result.
     */
    private HeadsetDataConfig mHeadsetConfig;
    private HintDialog modifyNameDialog;
    private HintDialog headsetTypeDialog;
    private HintDialog unRemoveHintDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(NPFog.d(2122509971));
        initActionBar();
        initView();
        // initData must run after initView, because setUpData writes into the summary TextViews.
        initData();
        initReceiver();
        setListener();
        registerBackCallback();
    }

    private void initData() {
        mHeadsetConfig = (HeadsetDataConfig) getIntent().getSerializableExtra("headsetConfig");
        setUpData(mHeadsetConfig);
    }

    private void initView() {
        tvHeadsetTypeSummary = findViewById(NPFog.d(2122705431));
        rlDeviceName = findViewById(NPFog.d(2122706385));
        rlHeadsetType = findViewById(NPFog.d(2122706395));
        rlRemoveHeadset = findViewById(NPFog.d(2122706226));
        tvHeadsetTypeSummary = findViewById(NPFog.d(2122705431));
        tvHeadsetNameSummary = findViewById(NPFog.d(2122705449));
    }


    private void initActionBar() {
        edgeToEdge();
        ((TextView) findViewById(NPFog.d(2122705840))).setText(2131887053);
        findViewById(NPFog.d(2122706812)).setOnClickListener(v -> {
            setResult(150);
            finish();
        });
    }

    private void registerBackCallback() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back goes through the overridden finish, so it also reports RESULT_OK.
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // Sets RESULT_OK right before finishing, so the caller receives RESULT_OK whichever path
        // closes the screen.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initReceiver.
        unregisterReceiver(headsetStateReceiver);
    }

    private void initReceiver() {
        headsetStateReceiver = new HeadsetStateReceiver(new HeadsetStateReceiver.DeviceSearchListener() {

            @Override
            public void onNameChange(BluetoothDevice device) {
                // Only alias changes for this headset's address update the name summary, such as a
                // rename done in the settings screen that the name dialog opens.
                if (device.getAddress().equals(mHeadsetConfig.getHeadsetAddress())) {
                    tvHeadsetNameSummary.setText(HeadsetUtil.getAliasName(device));
                }
            }
        });
        // Platform action string for a device alias change, written out literally.
        IntentFilter intentFilterA = new IntentFilter("android.bluetooth.device.action.ALIAS_CHANGED");
        registerReceiver(headsetStateReceiver, intentFilterA);
    }

    private void setListener() {
        rlDeviceName.setOnClickListener(view -> {
            showModifyNameDialog();
        });
        rlHeadsetType.setOnClickListener(view -> showHeadsetTypeDialog(mHeadsetConfig));
        rlRemoveHeadset.setOnClickListener(view -> showRemoveHintDialog(2131886631, 2131886632, 0, 0));
    }

    private void setUpData(HeadsetDataConfig mHeadsetBean) {
        tvHeadsetTypeSummary.setText(mHeadsetBean.getHeadsetEnum().getNameRes());
        tvHeadsetNameSummary.setText(mHeadsetBean.getHeadsetName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The refresh and redraw run for every request code. Only a successful model pick (request
        // 66) also posts a DeviceSelectEvent on the default EventBus.
        if (mHeadsetConfig != null) {
            mHeadsetConfig = HeadsetUtil.refresh(mHeadsetConfig);
            if (requestCode == 66 && resultCode == RESULT_OK) {
                EventBus.getDefault().post(new DeviceSelectEvent());
            }
            setUpData(mHeadsetConfig);
        }
    }

    public void showModifyNameDialog() {
        // Built once; later calls only show it again.
        if (modifyNameDialog == null) {
            modifyNameDialog = new HintDialog(this);
            modifyNameDialog.setTitle(getString(NPFog.d(2124278928)));
            modifyNameDialog.setButtonText(getResources().getString(NPFog.d(2124279307)),
                    getResources().getString(NPFog.d(2124279414)));
            modifyNameDialog.setOnSubmitClickListener(view -> {
                modifyNameDialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivity(intent);
            });
            modifyNameDialog.setOnCancelClickListener(view -> modifyNameDialog.dismiss());

            modifyNameDialog.setContent(getString(NPFog.d(2124278931)));
        }
        modifyNameDialog.show();

    }

    private void showHeadsetTypeDialog(HeadsetDataConfig mHeadsetBean) {
        if (headsetTypeDialog == null) {
            headsetTypeDialog = new HintDialog(this);
            headsetTypeDialog.setTitle(AppContext.getString(2131886739));
            headsetTypeDialog.setButtonText(getString(NPFog.d(2124279307)), AppContext.getString(2131886785), AppContext.getString(2131886667));
            // The dialog has three buttons: submit restarts model recognition, and the center
            // button opens the model list.
            headsetTypeDialog.setCenterButtonVisiblity(true);
            headsetTypeDialog.setOnSubmitClickListener(view -> {
                headsetTypeDialog.dismiss();
                //重新识别型号
                Intent intent = new Intent(this, AddHeadsetActivity.class);
                intent.putExtra("startFromSettingsRecognize", true);
                // mHeadsetBean is the config captured when the dialog was first built, so later
                // clicks pass that same object even after onActivityResult replaces
                // mHeadsetConfig.
                intent.putExtra("headsetConfig", mHeadsetBean);
                startActivityForResult(intent, 77);
            });
            headsetTypeDialog.setOnCenterClickListener(view -> {
                //选择型号
                Intent intent = new Intent(this, SupportDeviceListActivity.class);
                intent.putExtras(SupportDeviceListActivity.buildBundle(mHeadsetBean));
                startActivityForResult(intent, 66);
                headsetTypeDialog.dismiss();
            });

            headsetTypeDialog.setContent(Html.fromHtml(getString(NPFog.d(2124278817))));
        }
        headsetTypeDialog.show();
    }

    private  void  showRemoveHintDialog(int hintRes, int contentRes, int submitRes, int cancelRes){
        // The arguments matter only on the first call, since the dialog is built once and its
        // title and content stay fixed after that.
        if(unRemoveHintDialog==null){
            unRemoveHintDialog = new HintDialog(this);
            unRemoveHintDialog.setTitle(getString(hintRes));
            unRemoveHintDialog.setButtonText(getResources().getString(NPFog.d(2124279307)),
                    getResources().getString(NPFog.d(2124279414)));
            unRemoveHintDialog.setOnSubmitClickListener(view -> {
                // Removes the headset through HeadsetUtil, then closes the screen with RESULT_OK
                // through the overridden finish.
                HeadsetUtil.removeDevice(mHeadsetConfig);
                unRemoveHintDialog.dismiss();
                finish();
            });
            unRemoveHintDialog.setOnCancelClickListener(view -> unRemoveHintDialog.dismiss());
            unRemoveHintDialog.setContent(getString(contentRes));
        }
        unRemoveHintDialog.show();
    }
}
