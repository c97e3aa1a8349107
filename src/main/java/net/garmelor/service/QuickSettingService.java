/*
 * Provides a quick settings tile that opens the main screen when tapped. Each time the tile starts
 * listening or is added, it takes its label from the saved account state and the last known
 * headset battery levels. An inactive account shows a fixed resource string. An active account
 * shows the battery text when any level is positive, and otherwise shows the app name with the
 * tile inactive.
 */
package net.garmelor.service;

import android.content.Intent;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.text.TextUtils;

import com.google.gson.Gson;

import net.garmelor.R;
import net.garmelor.activity.MainActivity;
import net.garmelor.entity.net.AccountInfo;
import net.garmelor.util.SPHelp;

import np.NPFog;

public class QuickSettingService extends TileService {

    /**
     * 创建快捷开关初始化
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 销毁快捷开关
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 开始监听
     */
    @Override
    public void onStartListening() {
        super.onStartListening();
        //更新数据
        Tile tile = getQsTile();
        dataUpdate(tile);
    }

    /**
     * 停止监听
     */
    @Override
    public void onStopListening() {
        super.onStopListening();
    }

    /**
     * 快捷开关添加
     */
    @Override
    public void onTileAdded() {
        super.onTileAdded();
        //更新数据
        Tile tile = getQsTile();
        dataUpdate(tile);
    }

    /**
     * 快捷开关移除
     */
    @Override
    public void onTileRemoved() {
        super.onTileRemoved();
    }


    /**
     * 点击事件监听
     */
    @Override
    public void onClick() {
        super.onClick();

        // NEW_TASK is required to start an activity from a service context, and CLEAR_TOP removes
        // activities above an existing MainActivity in that task.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        return;
    }

    /**
     * 数据更新
     */
    public void dataUpdate(Tile tile) {
        // Nothing is updated while the system has no tile bound.
        if (tile == null) return;

        // The default JSON makes a missing preference parse as an inactive account, and an empty
        // stored string keeps the freshly built AccountInfo.
        String json = (String) SPHelp.getUserParam("key_account_info", "{\"active\":false}");
        AccountInfo info = new AccountInfo();
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(json)) {
            info = gson.fromJson(json, AccountInfo.class);
        }

        if (info.isActive()) {
            String batt = getDisplayBattery();
            if (TextUtils.isEmpty(batt)) {
                getQsTile().setLabel(getString(R.string.app_name));
                getQsTile().setState(Tile.STATE_INACTIVE);
            } else {
                getQsTile().setState(Tile.STATE_ACTIVE);
                getQsTile().setLabel(batt);
            }
        } else {
            getQsTile().setLabel(getResources().getString(NPFog.d(2124279675)));
            getQsTile().setState(Tile.STATE_INACTIVE);
        }
        getQsTile().updateTile();
    }

    /**
     * Joins the left, right and case battery values that are above zero with "|" and then drops
     * the trailing separator. For example, left 80, right 0 and case 55 build "80|55|", which is
     * returned as "80|55". With no positive value, or no headset info yet, the result is empty.
     */
    public String getDisplayBattery() {
        if (BackgroundService.lastHeadsetInfo == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        if (BackgroundService.lastHeadsetInfo.getLeft().getBattery() > 0) {
            buffer.append(BackgroundService.lastHeadsetInfo.getLeft().getBattery());
            buffer.append("|");
        }
        if (BackgroundService.lastHeadsetInfo.getRight().getBattery() > 0) {
            buffer.append(BackgroundService.lastHeadsetInfo.getRight().getBattery());
            buffer.append("|");
        }
        if (BackgroundService.lastHeadsetInfo.getCaseDevice().getBattery() > 0) {
            buffer.append(BackgroundService.lastHeadsetInfo.getCaseDevice().getBattery());
            buffer.append("|");
        }
        if (buffer.length() < 1) {
            return "";
        }
        String batt = buffer.substring(0, buffer.length() - 1);
        return batt;
    }
}
