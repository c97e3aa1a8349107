package net.garmelor.entity;

/** The system equaliser's own presets (used before Android 9), by their preset index; CUSTOM uses the saved bands. */
public enum EqualizerEnum {
    CUSTOM(-1),
    NORMAL(0),
    CLASSICAL(1),
    DANCE(2),
    FLAT(3),
    FOLK(4),
    HEAVY_METAL(5),
    HIP_HOP(6),
    JAZZ(7),
    POP(8),
    ROCK(9);

    private final int code;

    EqualizerEnum(int code) {
        this.code = code;
    }

    public short getCode() {
        return (short) code;
    }
}
