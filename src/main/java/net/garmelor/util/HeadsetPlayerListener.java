package net.garmelor.util;

import android.content.Context;
import android.os.Handler;

import net.garmelor.entity.HeadsetInfo;

import q3.r0_2;
import q3.t0_2;
import q3.w0_2;

// Serves either a BatteryViewManager (parser callback) or a Context (renderer factory)
public final class HeadsetPlayerListener implements HeadsetDataManager.OnResultParserListener, t0_2 {

    /**
     * Each callback casts this field to its own type. An instance built with a Context must only
     * be used as t0_2, and one built with a BatteryViewManager only as the parser listener.
     * Otherwise the cast throws ClassCastException.
     */
    public final Object target;

    public HeadsetPlayerListener(Object obj) {
        this.target = obj;
    }

    @Override
    public void onResultParser(HeadsetInfo headsetInfo) {
        BatteryViewManager.applyHeadsetInfo((BatteryViewManager) this.target, headsetInfo);
    }

    @Override // q3.t0_2
    public r0_2[] a(Handler handler, w0_2 videoListener, w0_2 audioListener,
                                     w0_2 textOutput, w0_2 metadataOutput) {
        return HeadsetPlayerManager.buildRenderers((Context) this.target, handler,
                videoListener, audioListener, textOutput, metadataOutput);
    }
}
