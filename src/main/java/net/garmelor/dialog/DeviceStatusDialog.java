/*
 * Shows details of one Bluetooth LE scan result: a radar animation, the device name, a distance
 * estimated from signal strength with a hint chosen by that distance, and buttons that open
 * Bluetooth settings, play a looping sound or close. The result can be set before or after the
 * views are built, because setData writes into the views only once initView has found them.
 * Playing raises the music stream to its maximum after recording the previous level. stopPlay
 * writes that level back, and it runs from dismiss, from detaching from the window, and before
 * each new play.
 */
package net.garmelor.dialog;

import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import net.garmelor.util.HeadsetUtil;
import net.garmelor.widget.RadarScanView;

import np.NPFog;

public class DeviceStatusDialog extends BaseAnimDialog {

    public DeviceStatusDialog(Context context) {
        super(context);
    }

    private ScanResult scanResult;

    private TextView tvHintText;

    private TextView tvClose;
    private TextView tvTitle;
    private TextView tvDistance;
    private RadarScanView rvScan;

    private TextView tvOpenBluetooth;
    private TextView tvPlaySounds;

    private MediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;
    /**
     * Music stream level saved by startPlay just before it raises the volume to maximum. stopPlay
     * writes it back.
     */
    private int currentVolume;

    private void handleBluetoothSettingsClick(View view) {
        mContext.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }

    private void handlePlaySoundClick(View view) {
        startPlay();
    }

    private void handleDismissClick(View view) {
        dismiss();
    }

    private static void handlePlayFinished(MediaPlayer mp) {
    }

    /**
     * Returning false tells MediaPlayer the error was not handled here.
     */
    private static boolean handlePlayError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    private void handlePlayStop(MediaPlayer mp) {
        stopPlay();
    }

    /**
     * Plays the bundled sound through an A2DP headset at full music volume. stopPlay runs first so
     * that a second tap releases the earlier player and restores the volume before the new one
     * starts. Without that call, the old player would keep sounding, and currentVolume would be
     * overwritten with the already raised level.
     */
    private void startPlay() {
        stopPlay();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Plays only when audio is routed over A2DP. Otherwise a toast is shown and nothing is
        // saved or raised.
        if (!mAudioManager.isBluetoothA2dpOn()) {
            Toast.makeText(mContext, mContext.getResources().getString(NPFog.d(2124279003)), Toast.LENGTH_LONG).show();
            return;
        }
        // current volume (restore)
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mAudioManager.setSpeakerphoneOn(false);
        if (mAudioManager != null) {
            int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
        }
        // Builds an android.resource URI from this package's name and a fixed raw resource id.
        Uri mediaPath = Uri.parse("android.resource://" + mContext.getPackageName() + "/2131820563");

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.reset();
        mMediaPlayer.setVolume(1.0f, 1.0f);
        try {
            mMediaPlayer.setDataSource(mContext, mediaPath);
            mMediaPlayer.setOnCompletionListener(DeviceStatusDialog::handlePlayFinished);
            mMediaPlayer.setOnErrorListener(DeviceStatusDialog::handlePlayError);
            mMediaPlayer.prepare();
            // Looping repeats the sound until stopPlay runs from another tap, dismiss or detach.
            mMediaPlayer.setLooping(true);
            mMediaPlayer.start();
            mMediaPlayer.setOnCompletionListener(this::handlePlayStop);
        } catch (IllegalStateException ise) {
        } catch (IOException ioe) {
        }
    }

    /**
     * If stopPlay runs again afterwards, for example from onDetachedFromWindow, it does nothing,
     * because mMediaPlayer is already null.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        stopPlay();
    }

    /**
     * mAudioManager is always set whenever mMediaPlayer is non-null, because startPlay assigns the
     * manager before creating the player. Clearing the reference turns repeat calls into no-ops.
     */
    private void stopPlay() {
        if (mMediaPlayer != null) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(NPFog.d(2122510047), null);
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    @Override
    public void initView(View view) {
        tvClose = view.findViewById(NPFog.d(2122705613));
        rvScan = view.findViewById(NPFog.d(2122706181));
        tvDistance = view.findViewById(NPFog.d(2122705459));
        tvHintText = view.findViewById(NPFog.d(2122705425));
        tvTitle = view.findViewById(NPFog.d(2122705840));
        tvOpenBluetooth = view.findViewById(NPFog.d(2122705524));
        tvPlaySounds = view.findViewById(NPFog.d(2122705509));

        rvScan.setColor(mContext.getResources().getColor(NPFog.d(2122968227)));
        rvScan.startScan();
        rvScan.startSweep();

        tvOpenBluetooth.setOnClickListener(this::handleBluetoothSettingsClick);
        tvPlaySounds.setOnClickListener(this::handlePlaySoundClick);
        tvClose.setOnClickListener(this::handleDismissClick);

        // Applies a result that was given before the views existed. setData reads its RSSI, so a
        // non-null result must be set by the time the view is built.
        setData(scanResult);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlay();
    }

    /**
     * Stores the result and, once the views exist, shows the distance to two decimals and picks
     * the hint by comparing it with 3. For example, 2.47 selects the first hint, while exactly
     * 3.00 selects the second. String.format uses the default locale, so the decimal separator may
     * be a comma.
     */
    public void setData(ScanResult scanResult) {
        this.scanResult = scanResult;
        if (tvDistance != null) {
            double distance = HeadsetUtil.getDistance(scanResult.getRssi());
            tvDistance.setText(mContext.getResources().getString(NPFog.d(2124279593), String.format("%.2f", distance)));
            if (distance < 3) {
                tvHintText.setText(mContext.getResources().getString(NPFog.d(2124279684)));
            } else {
                tvHintText.setText(mContext.getResources().getString(NPFog.d(2124279685)));
            }
        }
        if (tvTitle != null) {
            tvTitle.setText(HeadsetUtil.getDeviceName(scanResult));
        }
    }
}
