/*
 * Maps each tap action to a code and a display string. Codes 0 to 3 mark the app's own actions,
 * while the media entries carry Android KeyEvent key codes.
 */
package net.garmelor.entity;

import android.view.KeyEvent;

import net.garmelor.R;
import net.garmelor.app.AppContext;

/** What a tap (or stem press) on the headset does; the media-key choices carry their key code. */
public enum TapControlEnum implements BaseChooseItem {
    DEFAULT(0, R.string.tap_default),
    POPUP(1, R.string.tap_popup),
    TTS_BATTERY(2, R.string.tap_tts_battery),
    VOICE_ASSISTANT(3, R.string.tap_voice_assistant),
    /**
     * The media key codes are 85, 87 and 88, so they never clash with the app's own codes 0 to 3.
     */
    PLAY_PAUSE(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, R.string.tap_play_pause),
    NEXT(KeyEvent.KEYCODE_MEDIA_NEXT, R.string.tap_next),
    PREVIOUS(KeyEvent.KEYCODE_MEDIA_PREVIOUS, R.string.tap_previous);

    private final int code;
    private final int nameRes;

    TapControlEnum(int code, int nameRes) {
        this.code = code;
        this.nameRes = nameRes;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getDisplayName() {
        return AppContext.getString(nameRes);
    }

    @Override
    public Object getValue() {
        return this;
    }
}
