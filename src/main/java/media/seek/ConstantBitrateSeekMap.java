/*
 * Maps between playback time and byte position for a stream treated as constant bitrate, given the
 * bitrate in bits per second, a frame size, and where the data starts and ends. Time is the byte
 * offset from dataStart times 8,000,000 divided by the bitrate, and seek positions are rounded
 * down to a frame boundary. An unknown end (-1) makes the map unseekable, so every seek goes to
 * dataStart.
 */
package media.seek;

import extractor.SeekMap;
import extractor.SeekPoint;
import extractor.SeekPoints;

import util.MediaUtil;

public final class ConstantBitrateSeekMap implements ResourceSearchMapper, SeekMap {

    public final long durationUs;
    public final long dataSize;
    public final long dataEnd;

    public final int bitrate;
    public final long dataStart;
    public final int bytesPerFrame;

    public ConstantBitrateSeekMap(int bitrate, int bytesPerFrame, long dataEnd, long dataStart) {
        this.dataEnd = dataEnd;
        this.dataStart = dataStart;
        // A frame size of -1 becomes 1, so the frame alignment in getSeekPoints has no effect.
        this.bytesPerFrame = bytesPerFrame == -1 ? 1 : bytesPerFrame;
        this.bitrate = bitrate;

        if (dataEnd == -1L) {
            dataSize = -1L;
            durationUs = -9223372036854775807L;
        } else {
            dataSize = dataEnd - dataStart;
            durationUs = getTimeUsAtPosition(dataEnd);
        }
    }

    @Override
    public final boolean isSeekable() {
        return dataSize != -1L;
    }

    @Override
    public final long getDurationUs() {
        return durationUs;
    }

    @Override
    public final long getFirstTimeUs() {
        return -1L;
    }

    @Override
    public final SeekPoints getSeekPoints(long timeUs) {
        if (dataSize == -1L) {
            SeekPoint seekPoint = new SeekPoint(0L, dataStart);
            return new SeekPoints(seekPoint, seekPoint);
        }
        long targetTimeUs = timeUs;
        // For example, bitrate 128000 and timeUs 2,000,000 give 32000 bytes. With 417-byte frames
        // this is floored to 76 frames, or 31692, then kept within 0 and dataSize minus one frame.
        long targetPosition = bitrate * targetTimeUs / 8000000L;
        targetPosition = MediaUtil.constrain(targetPosition / bytesPerFrame * bytesPerFrame, 0L, dataSize - bytesPerFrame);
        long seekPosition = dataStart + targetPosition;
        long seekTimeUs = getTimeUsAtPosition(seekPosition);
        SeekPoint seekPoint = new SeekPoint(seekTimeUs, seekPosition);
        // When the frame-aligned point falls before the target and another whole frame fits before
        // dataEnd, the next frame is returned as the second point, so the two points bracket the
        // target.
        if (seekTimeUs < targetTimeUs && seekPosition + bytesPerFrame < dataEnd) {
            long secondSeekPosition = seekPosition + bytesPerFrame;
            long secondSeekTimeUs = getTimeUsAtPosition(secondSeekPosition);
            SeekPoint secondSeekPoint = new SeekPoint(secondSeekTimeUs, secondSeekPosition);
            return new SeekPoints(seekPoint, secondSeekPoint);
        } else {
            return new SeekPoints(seekPoint, seekPoint);
        }
    }

    private long getTimeUsAtPosition(long position) {
        // Positions before dataStart clamp to 0. For example, dataStart 1000, position 17000 and
        // bitrate 128000 give 16000 × 8,000,000 / 128000 = 1,000,000 µs.
        return Math.max(0L, position - dataStart) * 8000000L / bitrate;
    }

    @Override
    public final long positionToTimeUs(long targetPosition) {
        return getTimeUsAtPosition(targetPosition);
    }
}
