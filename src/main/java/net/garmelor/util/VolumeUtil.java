/*
 * Shared AudioManager wrapper that sets stream volumes, mostly from a percent of the stream
 * maximum, and can lower a stream temporarily and later restore it. Each lowering stores the
 * original level in its own field, where -1 means nothing is saved, and the matching reset writes
 * that level back and clears the field. Conversation awareness uses synchronized methods and a
 * saved value separate from the plain lowMusicVolume and resetMusicVolume pair. keepSilence and
 * resetOtherVolume do the same for notifications.
 */
package net.garmelor.util;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import net.garmelor.app.AppContext;

public class VolumeUtil {

    private static final String TAG = "VolumeUtil";


    private static VolumeUtil VolumeUtil;
    private AudioManager audioManager;

    /**
     * Saved original stream levels; -1 means none is saved, and each reset method skips the
     * restore in that case.
     */
    private int mRingVolume = -1;
    private int mSystemVolume = -1;
    private int mMusicVolume = -1;
    private int mConversationAwarenessMusicVolume = -1;
    private int mNotificationVolume = -1;


    /**
     * Takes the AudioManager from AppContext.getContext(), so that context must be available
     * before the first instance is built.
     */
    public VolumeUtil() {
        audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
    }


    /**
     * Converts a percent into a music level, rounded to nearest. Example: with a maximum of 15, 40
     * gives 6.0, so 6, and 50 gives 7.5, so 8.
     */
    private int calculateMusicVolume(int whichAudio) {
        int musicMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return Math.round((float) musicMaxVolume * whichAudio / 100.0F);
    }

    /**
     * Lowers music to the configured percent and saves the original level. Returns true when the
     * volume is lowered now or already was, and false when the step is skipped or fails.
     */
    public synchronized boolean lowConversationAwarenessMusicVolume() {
        try {
            if (audioManager == null) {
                Log.w(TAG, "conversationAwareness lowerSkipped reason=nullAudioManager");
                return false;
            }
            int targetPercent = SystemUtil.getCacheConfig().getMusicVolume();
            if (targetPercent <= 0) {
                Log.d(TAG, "conversationAwareness lowerSkipped reason=disabledPercent percent=" + targetPercent);
                return false;
            }
            // A second call keeps the first saved level instead of overwriting it with the already
            // lowered one, so restore returns to the true original.
            if (mConversationAwarenessMusicVolume != -1) {
                Log.d(TAG, "conversationAwareness lowerSkipped reason=alreadyLowered original=" + mConversationAwarenessMusicVolume);
                return true;
            }

            int targetVolume = calculateMusicVolume(targetPercent);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Never raises the volume. Example: maximum 15 and 40 percent give target 6; a current
            // level of 5 is left alone and nothing is saved, so the later reset does nothing.
            if (currentVolume <= targetVolume) {
                Log.d(TAG, "conversationAwareness lowerSkipped reason=currentBelowTarget current="
                        + currentVolume
                        + " target="
                        + targetVolume
                        + " percent="
                        + targetPercent);
                return false;
            }

            // The original is saved before the volume changes, so a restore is possible even if
            // the set call is the part that fails.
            mConversationAwarenessMusicVolume = currentVolume;
            audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    targetVolume,
                    AudioManager.FLAG_SHOW_UI);
            Log.d(TAG, "conversationAwareness lowered from="
                    + currentVolume
                    + " to="
                    + targetVolume
                    + " percent="
                    + targetPercent);
            return true;
        } catch (Exception e) {
            // After a failure the saved level is forgotten, so a later reset cannot apply a level
            // that was never lowered from.
            mConversationAwarenessMusicVolume = -1;
            LogUtil.e("lowConversationAwarenessMusicVolume failed: " + e);
            return false;
        }
    }

    /**
     * Restores music to the level saved by lowConversationAwarenessMusicVolume. The finally block
     * clears the saved level even when setStreamVolume throws, so each lowering is restored at
     * most once.
     */
    public synchronized void resetConversationAwarenessMusicVolume() {
        try {
            if (audioManager == null || mConversationAwarenessMusicVolume == -1) {
                Log.d(TAG, "conversationAwareness restoreSkipped reason="
                        + (audioManager == null ? "nullAudioManager" : "noCachedVolume"));
                return;
            }

            audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    mConversationAwarenessMusicVolume,
                    AudioManager.FLAG_SHOW_UI);
            Log.d(TAG, "conversationAwareness restored volume=" + mConversationAwarenessMusicVolume);
        } catch (Exception e) {
            LogUtil.e("resetConversationAwarenessMusicVolume failed: " + e);
        } finally {
            mConversationAwarenessMusicVolume = -1;
        }
    }

    /**
     * Sets music to a percent of its maximum without saving the previous level, so
     * resetMusicVolume does not undo it.
     */
    public void setMusicVolume(int whichAudio) {
        int musicTargetVolume = calculateMusicVolume(whichAudio);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, musicTargetVolume, AudioManager.FLAG_SHOW_UI);

    }

    /**
     * Same percent-to-level rounding as calculateMusicVolume, applied to the system stream's own
     * maximum.
     */
    public void setSystemVolume(int whichAudio) {
        int systemMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        int systemTargetLevel = Math.round((float) systemMaxVolume * whichAudio / 100.0F);
        audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, systemTargetLevel, AudioManager.FLAG_SHOW_UI);

    }

    /**
     * The argument is used as a raw ring level, not a percent: passing 5 sets level 5.
     */
    public void setRINGVolume(int whichAudio) {
        audioManager.setStreamVolume(AudioManager.STREAM_RING, whichAudio, AudioManager.FLAG_SHOW_UI);

    }


    /**
     * Creates the shared instance on the first call; the class lock keeps two threads that both
     * see null from each creating one.
     */
    public static VolumeUtil getInstance() {
        if (VolumeUtil == null) {
            synchronized (VolumeUtil.class) {
                if (VolumeUtil == null) {
                    VolumeUtil = new VolumeUtil();
                }
            }
        }
        return VolumeUtil;
    }

    /**
     * When the config asks for silence and the notification level is above 1, saves that level and
     * drops it to 1. Levels 0 and 1 stay as they are and nothing is saved; a repeat call finds
     * level 1 and keeps the first saved value.
     */
    public void keepSilence() {
        if (SystemUtil.getCacheConfig().isKeepSilence()) {
            final int nowNotificationVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            if (nowNotificationVolume > 1) {
                mNotificationVolume = nowNotificationVolume;
                LogUtil.d(mNotificationVolume + "___1");
                audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 1, AudioManager.FLAG_SHOW_UI);
            }
        }
    }


    /**
     * Unsynchronized counterpart of the conversation-awareness lowering, with its own saved field.
     * After one lowering the current level equals the target, so a repeat call fails the
     * greater-than check and does not overwrite the saved original.
     */
    public void lowMusicVolume() {
        if (SystemUtil.getCacheConfig().getMusicVolume() > 0) {
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (currentVolume > calculateMusicVolume(SystemUtil.getCacheConfig().getMusicVolume())) {
                mMusicVolume = currentVolume;
                setMusicVolume(SystemUtil.getCacheConfig().getMusicVolume());
            }
        }
    }

    /**
     * The saved level is cleared even when nothing was restored, leaving the field at -1 for the
     * next lowering.
     */
    public void resetMusicVolume() {
        if (mMusicVolume != -1) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mMusicVolume, AudioManager.FLAG_SHOW_UI);
        }
        mMusicVolume = -1;
    }


    /**
     * Restores the notification level saved by keepSilence, then clears it.
     */
    public void resetOtherVolume() {

        if (mNotificationVolume != -1) {
            LogUtil.d(mNotificationVolume + "__2");
            audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, mNotificationVolume, AudioManager.FLAG_SHOW_UI);
        }
        mNotificationVolume = -1;
    }


    /**
     * Sets notifications to a percent of their maximum; for example 0 gives level 0 and 100 gives
     * the full maximum.
     */
    public void setNotificationVolume(int whichAudio) {
        int notificationMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);//获取系统最大音量
        int notificationTargetLevel = Math.round((float) notificationMaxVolume * whichAudio / 100.0F);  //四舍五入取整
        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, notificationTargetLevel, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Same computation as setNotificationVolume, including the rounding, and nothing is saved for
     * resetOtherVolume.
     */
    public void setNotificationSilence(int whichAudio) {
        int notificationMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);//获取系统最大音量
        int notificationTargetLevel = Math.round((float) notificationMaxVolume * whichAudio / 100.0F);  //四舍五入取整
        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, notificationTargetLevel, AudioManager.FLAG_SHOW_UI);
    }
}
