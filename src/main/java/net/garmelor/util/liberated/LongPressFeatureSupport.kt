package net.garmelor.util.liberated

import android.bluetooth.BluetoothDevice
import android.content.Context
import net.garmelor.entity.HeadsetEnum
import net.garmelor.util.HeadsetUtil

/** Whether the long-press settings can be used for a device on this phone. */
internal object LongPressFeatureSupport {
    fun canUse(context: Context, device: BluetoothDevice?): Boolean =
        device != null && HeadsetEnum.isSupportLongPressSettings(HeadsetUtil.getHeadsetDataConfigByAddress(device.address))
}
