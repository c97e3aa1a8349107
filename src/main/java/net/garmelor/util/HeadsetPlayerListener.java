/*
 * One class that fills two callback roles, and the meaning of its single target field depends on
 * the role used. As a headset parser listener it casts target to BatteryViewManager and forwards
 * each parsed HeadsetInfo to it. As an ExoPlayer RenderersFactory it casts target to Context and
 * delegates renderer creation to HeadsetPlayerManager.
 */
package net.garmelor.util;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import net.garmelor.entity.HeadsetInfo;

// Serves either a BatteryViewManager (parser callback) or a Context (renderer factory)
public final class HeadsetPlayerListener implements HeadsetDataManager.OnResultParserListener, RenderersFactory {

    /**
     * Must be a BatteryViewManager when onResultParser is called and a Context when
     * createRenderers is called; any other type makes the cast throw ClassCastException.
     */
    public final Object target;

    public HeadsetPlayerListener(Object obj) {
        this.target = obj;
    }

    @Override
    public void onResultParser(HeadsetInfo headsetInfo) {
        BatteryViewManager.handleHeadsetInfo((BatteryViewManager) this.target, headsetInfo);
    }

    @Override
    public Renderer[] createRenderers(Handler handler, VideoRendererEventListener videoListener, AudioRendererEventListener audioListener,
                                     TextOutput textOutput, MetadataOutput metadataOutput) {
        return HeadsetPlayerManager.createRenderers((Context) this.target, handler,
                videoListener, audioListener, textOutput, metadataOutput);
    }
}
