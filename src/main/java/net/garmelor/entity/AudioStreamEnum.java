/*
 * Lists the audio streams the popup sound can use, as choices for a choose dialog.
 */
package net.garmelor.entity;

import net.garmelor.app.AppContext;
import net.garmelor.R;

/** The audio stream the popup animation plays its sound on. */
public enum AudioStreamEnum implements BaseChooseItem {
    NONE(R.string.audio_stream_none),
    MEDIA(R.string.audio_stream_media),
    RING(R.string.audio_stream_ring);

    private final int nameRes;

    AudioStreamEnum(int nameRes) {
        this.nameRes = nameRes;
    }

    @Override
    public String getDisplayName() {
        // The string is resolved on every call, so it follows the app's current language.
        return AppContext.getString(nameRes);
    }

    @Override
    public Object getValue() {
        // The value is the constant itself, so a caller can cast the chosen item back to this
        // enum.
        return this;
    }
}
