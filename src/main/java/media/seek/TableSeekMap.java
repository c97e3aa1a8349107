/*
 * A seek map built from two parallel arrays that converts between time and position by linear
 * interpolation between neighbouring entries. The array stored in positions serves as the time
 * axis in milliseconds, and its last entry gives the default duration. timesUs holds the matching
 * values that getSeekPoints returns as positions. A seek always yields one point used as both
 * ends.
 */
package media.seek;

import android.util.Pair;

import extractor.SeekPoint;
import extractor.SeekPoints;

import player.TimeUnits;

import util.MediaUtil;

public final class TableSeekMap implements ResourceSearchMapper {

    public final long[] timesUs;
    public final long[] positions;
    public final long durationUs;

    public TableSeekMap(long durationUs, long[] timesUs, long[] positions) {
        this.timesUs = timesUs;
        this.positions = positions;
        // When the sentinel is passed, the duration comes from the last entry of positions,
        // converted from ms to µs, so that array must be non-empty.
        this.durationUs = durationUs == -9223372036854775807L
                ? TimeUnits.msToUs(positions[positions.length - 1])
                : durationUs;
    }

    /**
     * Interpolates y at input from the floor index found in x. For example, x {0, 1000}, y {0,
     * 50000} and input 250 give fraction 0.25 and output 12500, returned as (250, 12500). At the
     * last index the stored pair itself is returned instead of the input, and equal x values give
     * fraction 0.
     */
    public static Pair<Long, Long> interpolate(long input, long[] x, long[] y) {
        int currentEventTag = MediaUtil.binarySearchFloor(x, /* value= */ input, /* inclusive= */ true);
        long xLeft = x[currentEventTag];
        long yLeft = y[currentEventTag];
        int nextEventTag = currentEventTag + 1;
        if (nextEventTag == x.length) {
            return Pair.create(xLeft, yLeft);
        } else {
            long xRight = x[nextEventTag];
            long yRight = y[nextEventTag];
            double fraction = xRight == xLeft ? 0.0 : (((double) input - xLeft) / (xRight - xLeft));
            long output = yLeft + (long) (fraction * (yRight - yLeft));
            return Pair.create(input, output);
        }
    }

    @Override
    public final boolean isSeekable() {
        return true;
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
        // The time is clamped to 0 to durationUs and converted to ms before the lookup. The time
        // and position found are converted back to µs for the single point.
        long clampedTimeUs = MediaUtil.constrain(timeUs, 0L, durationUs);
        Pair<Long, Long> firstTimeUsToPosition = interpolate(TimeUnits.usToMs(clampedTimeUs), positions, timesUs);
        long firstTargetSeekTimeUs = TimeUnits.msToUs(firstTimeUsToPosition.first);
        long firstTargetSeekPosition = firstTimeUsToPosition.second;
        SeekPoint secondSeekPoint = new SeekPoint(firstTargetSeekTimeUs, firstTargetSeekPosition);
        return new SeekPoints(secondSeekPoint, secondSeekPoint);
    }

    @Override
    public final long positionToTimeUs(long targetPosition) {
        // Interpolates in the opposite direction to getSeekPoints: it looks the position up in
        // timesUs and converts the matching value read from positions from ms to µs.
        return TimeUnits.msToUs(interpolate(targetPosition, timesUs, positions).second);
    }
}
