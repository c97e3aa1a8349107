package net.garmelor.util;

import android.view.ViewGroup;

import net.garmelor.db.entity.PopupStyle;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.HeadsetInfo;
import net.garmelor.entity.PopupEnum;
import net.garmelor.widget.RoundRelativeLayout;

/** Lays out the battery popup and decides whether it shows the headset's animation. */
public class DisplayHelper {

    /** Whether the popup shows the animation rather than the still pictures, for this style and headset. */
    public static boolean isAllowAnimation(PopupStyle popupStyle, HeadsetInfo headsetInfo) {
        if (headsetInfo == null) {
            return false;
        }
        boolean animationDevice = HeadsetEnum.isAnimationDevice(headsetInfo.getDeviceType().getHeadsetEnum());
        if (popupStyle == null || popupStyle.getPopupEnum() != PopupEnum.CUSTOM) {
            PopupEnum popupEnum = popupStyle == null
                    ? SystemUtil.getCacheConfig().getPopupConfig().getPopupEnum() : popupStyle.getPopupEnum();
            return popupEnum == PopupEnum.ANIMATION && animationDevice;
        }
        return popupStyle.isHeadsetAnimation() && (popupStyle.isSuperPopup() || animationDevice);
    }

    /** Keeps the sheet no wider than the screen's short side (landscape, tablets) and rounds its corners. */
    public void resizeLayoutAndSetRound(RoundRelativeLayout layout) {
        int width = layout.getResources().getDisplayMetrics().widthPixels;
        int height = layout.getResources().getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.width = Math.min(width, height);
        layout.setLayoutParams(params);
        layout.setRadius(SystemUtil.getCacheConfig().getPopupConfig().getRoundRadius());
    }
}
