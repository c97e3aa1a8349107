package net.garmelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import com.google.android.exoplayer2.Player;

import net.garmelor.FreshState;
import net.garmelor.entity.AnimationInfo;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.widget.CustomPlayerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeadsetPlayerManagerTest {
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();

    @Test
    public void loopingAnimationPlaysMutedAndReportsAClipItCannotPlay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AnimationInfo animationInfo = HeadsetEnum.getAnimationInfo(HeadsetEnum.AIRPODSPRO2, true);
        CustomPlayerView playerView = new CustomPlayerView(context);
        // An array, so the anonymous callback can set a flag the test reads.
        boolean[] failed = new boolean[1];

        new HeadsetPlayerManager(context).playWhenReadyLooper(context, playerView, animationInfo.getOpenLooperResId(),
                new HeadsetPlayerManager.PlayCallBack() {
                    @Override
                    public void onPlayPosition(int position) {
                    }

                    @Override
                    public void onPlayEnd() {
                    }

                    @Override
                    public void onInitSuccess() {
                    }

                    @Override
                    public void onInitFail() {
                        failed[0] = true;
                    }
                });

        Player player = playerView.getPlayer();
        // Repeat mode and volume are already set when playWhenReadyLooper returns, before any
        // looper run.
        assertEquals(Player.REPEAT_MODE_ALL, player.getRepeatMode());
        assertEquals(0f, player.getVolume(), 0f);
        // Up to 100 rounds of 50 ms. The sleep gives the player's own threads time, and idling the
        // main looper delivers onInitFail.
        for (int i = 0; i < 100 && !failed[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(failed[0]);
    }
}
