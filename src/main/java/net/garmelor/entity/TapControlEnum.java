package net.garmelor.entity;

/** What a tap (or stem press) on the headset does. */
public enum TapControlEnum {
    DEFAULT(0),
    POPUP(1),
    TTS_BATTERY(2),
    VOICE_ASSISTANT(3);

    private final int code;

    TapControlEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
