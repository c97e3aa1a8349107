/*
 * Checks that playing a sound to a connected headset from PlaySoundDialog raises the music stream
 * to its maximum and puts the earlier volume back when the dialog is dismissed. The test sets up
 * the audio route, a starting volume and the media info for the alert sound. It then shows the
 * dialog for a headset with a known location, presses play and reads the stream volume before and
 * after dismissing.
 */
package net.garmelor.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import net.garmelor.FreshState;
import net.garmelor.R;
import net.garmelor.Screens;
import net.garmelor.entity.DeviceLocInfo;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Play sound on a connected headset: the alert loops at full volume through the headset and stops when the sheet closes. */
@RunWith(RobolectricTestRunner.class)
public class PlaySoundDialogTest {
    /**
     * Outermost rule (lowest order), so it wraps the Screens rule.
     */
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void playSoundStartsAndStopsWithTheSheet() throws Exception {
        Activity activity = screens.open(Activity.class);
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Turning A2DP on makes a Bluetooth headset the active audio route for the dialog to find.
        audioManager.setBluetoothA2dpOn(true);
        // A starting volume of 3, below the maximum, makes both the raise and the later restore
        // visible.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        Uri alert = Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.assisting_ting);
        // ShadowMediaPlayer can only prepare sources it has media info for; this registers the
        // alert resource with a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, alert), new ShadowMediaPlayer.MediaInfo(3000, 0));

        HeadsetDataConfig config = new HeadsetDataConfig(HeadsetEnum.UNKNOWN, "00:11:22:33:44:55", "My Pods");
        // The stored location uses the same coordinates as the LatLng passed to setData below.
        config.setDeviceLocInfo(new DeviceLocInfo("00:11:22:33:44:55", 48.8584, 2.2945, "2026-12-10 21:30", true));
        PlaySoundDialog dialog = new PlaySoundDialog(activity);
        dialog.setData(config, new LatLng(48.8584, 2.2945));
        dialog.show();
        dialog.findViewById(R.id.cv_play).performClick();

        // The connected layout must be visible after play is pressed.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_connected).getVisibility());
        assertEquals(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        dialog.dismiss();
        // Dismissing must restore the volume of 3 that was set before playback.
        assertEquals(3, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
