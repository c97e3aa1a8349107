package net.garmelor.util;

import net.garmelor.entity.HeadsetInfo;

/** Hands the headset info that HeadsetDataManager parsed from an advert to the battery view. */
public final class UserInfoMapper implements HeadsetDataManager.OnResultParserListener {
    private final BatteryViewManager viewManager;

    public UserInfoMapper(BatteryViewManager viewManager) {
        this.viewManager = viewManager;
    }

    @Override
    public void onResultParser(HeadsetInfo headsetInfo) {
        BatteryViewManager.handleHeadsetInfo(viewManager, headsetInfo);
    }
}
