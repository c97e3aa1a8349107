package net.garmelor.adapter;

import android.bluetooth.le.ScanResult;
import android.view.View;

import net.garmelor.bluetooth.ble.BluetoothItem;
import net.garmelor.db.entity.PopupStyle;
import net.garmelor.entity.BaseChooseItem;
import net.garmelor.entity.BrandInfo;
import net.garmelor.entity.ChooseItem;
import net.garmelor.entity.DeviceNetResource;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetMoreFunctionItem;
import net.garmelor.entity.LongPressListeningModeItem;
import net.garmelor.entity.PayMethodEnum;
import net.garmelor.entity.PlazaTag;
import net.garmelor.entity.ProRightItem;
import net.garmelor.entity.RightEnum;
import net.garmelor.entity.TTSItem;
import net.garmelor.entity.ThemeEnum;
import net.garmelor.entity.net.PriceInfo;

// Shared click listener; type selects which adapter's handler receives the click.
public final class ItemClickDispatcher implements View.OnClickListener {
    public final Object data;
    public final Object holder;
    public final int type;

    public ItemClickDispatcher(Object holder, Object data, int type) {
        this.type = type;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                HeadsetMoreFunctionAdapter.ViewHolder.handleClick((HeadsetMoreFunctionAdapter.ViewHolder) this.holder, (HeadsetMoreFunctionItem) this.data, view);
                return;
            case 1:
                LongPressListeningModeAdapter.ViewHolder.dispatchClick((LongPressListeningModeAdapter.ViewHolder) this.holder, (LongPressListeningModeItem) this.data, view);
                return;
            case 2:
                ProPricePlanAdapter.forwardPlanClick((ProPricePlanAdapter) this.holder, (ProPricePlanAdapter.ViewHolder) this.data, view);
                return;
            case 3:
                ProRightFeatureAdapter.ViewHolder.forwardItemClick((ProRightFeatureAdapter.OnItemClickListener) this.holder, (ProRightItem) this.data, view);
                return;
            case 4:
                AppWidgetBackgroundColorAdapter.ViewHolder.handleItemClick((AppWidgetBackgroundColorAdapter.ViewHolder) this.holder, (ChooseItem) this.data, view);
                return;
            case 5:
                AppWidgetBackgroundImageAdapter.ViewHolder.handleItemClick((AppWidgetBackgroundImageAdapter.ViewHolder) this.holder, (ChooseItem) this.data, view);
                return;
            case 6:
                BrandAdapter.ViewHolder.forwardItemClick((BrandAdapter.ViewHolder) this.holder, (BrandInfo) this.data, view);
                return;
            case 7:
                DeviceAdapter.ViewHolder.forwardItemClick((DeviceAdapter.ViewHolder) this.holder, (ScanResult) this.data, view);
                return;
            case 8:
                HChooseItemAdapter.ImageViewHolder.handleClick((HChooseItemAdapter.ImageViewHolder) this.holder, (BaseChooseItem) this.data, view);
                return;
            case 9:
                HChooseItemAdapter.TextViewHolder.handleClick((HChooseItemAdapter.TextViewHolder) this.holder, (BaseChooseItem) this.data, view);
                return;
            case 10:
                HChooseItemAdapter.ThemeViewHolder.handleClick((HChooseItemAdapter.ThemeViewHolder) this.holder, (BaseChooseItem) this.data, view);
                return;
            case 11:
                HeadsetListAdapter.ViewHolder.handleClick((HeadsetListAdapter.ViewHolder) this.holder, (HeadsetDataConfig) this.data, view);
                return;
            case 12:
                HeadsetPairAdapter.ViewHolder.handleClick((HeadsetPairAdapter.ViewHolder) this.holder, (BluetoothItem) this.data, view);
                return;
            case 13:
                ImageThemeAdapter.ViewHolder.dispatchClick((ImageThemeAdapter.ViewHolder) this.holder, (ThemeEnum) this.data, view);
                return;
            case 14:
                LocDeviceAdapter.ViewHolder.dispatchClick((LocDeviceAdapter.ViewHolder) this.holder, (HeadsetDataConfig) this.data, view);
                return;
            case 15:
                NewDeviceAdapter.ViewHolder.dispatchClick((NewDeviceAdapter.ViewHolder) this.holder, (DeviceNetResource) this.data, view);
                return;
            case 16:
                PayMethodAdapter.ViewHolder.dispatchSelectClick((PayMethodAdapter.ViewHolder) this.holder, (PayMethodEnum) this.data, view);
                return;
            case 17:
                PopupAdapter.ViewHolder.dispatchItemClick((PopupAdapter.ViewHolder) this.holder, (PopupStyle) this.data, view);
                return;
            case 18:
                PriceAdapter.ViewHolder.dispatchSelectClick((PriceAdapter.ViewHolder) this.holder, (PriceInfo) this.data, view);
                return;
            case 19:
                RightAdapter.ViewHolder.forwardRightClick((RightAdapter.ViewHolder) this.holder, (RightEnum) this.data, view);
                return;
            case 20:
                TTSConfigAdapter.ViewHolder.handleItemClick((TTSConfigAdapter.ViewHolder) this.holder, (TTSItem) this.data, view);
                return;
            default:
                TagAdapter.ViewHolder.handleTagClick((TagAdapter.ViewHolder) this.holder, (PlazaTag) this.data, view);
                return;
        }
    }
}
