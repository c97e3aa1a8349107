/*
 * Gathers static pass-through calls to platform audio, drawing, display-cutout and package-signing
 * APIs, so callers reach those types only through this class. The DynamicsProcessing helpers chain
 * in a fixed order: createConfigBuilder, then the setters that put Eq and Limiter stages on the
 * builder, then buildConfig, createDynamicsProcessing and enableProcessing. A setter has no effect
 * on a config that was built before it ran.
 */
package net.garmelor.util;

import android.graphics.Bitmap;
import android.graphics.Picture;

/**
 * One-instruction wrappers for Android system APIs.
 */
public abstract class AndroidApiCompat
{
    public static void idle() {}
    public static void noOp() {}
    public static void skip() {}
    public static void doNothing() {}
    public static void pass() {}
    public static int getMinVolume(android.media.AudioManager am, int stream) { return am.getStreamMinVolume(stream); }
    /**
     * The platform renders the Picture into a hardware-backed Bitmap at the picture's own size, so
     * its pixels cannot be read or changed directly.
     */
    public static Bitmap pictureToBitmap(Picture picture) { return Bitmap.createBitmap(picture); }
    public static android.media.audiofx.DynamicsProcessing.Channel getFirstChannel(android.media.audiofx.DynamicsProcessing p) { return p.getChannelByChannelIndex(0); }
    /**
     * The arguments follow the platform constructor: variant 0, two channels, then an in-use flag
     * and a band count for each of pre-EQ, multiband compressor and post-EQ, and a last flag for
     * the limiter. The stages are always in use, and only their band counts vary.
     */
    public static android.media.audiofx.DynamicsProcessing.Config.Builder createConfigBuilder(int preEqBandCount, int mbcBandCount, int postEqBandCount) { return new android.media.audiofx.DynamicsProcessing.Config.Builder(0, 2, true, preEqBandCount, true, mbcBandCount, true, postEqBandCount, true); }
    public static android.media.audiofx.DynamicsProcessing.Config buildConfig(android.media.audiofx.DynamicsProcessing.Config.Builder b) { return b.build(); }
    public static android.media.audiofx.DynamicsProcessing.Eq createEq(int bands) { return new android.media.audiofx.DynamicsProcessing.Eq(true, true, bands); }
    /**
     * The band starts enabled with 0 dB gain, so it leaves the signal unchanged until its gain is
     * set.
     */
    public static android.media.audiofx.DynamicsProcessing.EqBand createEqBand(float freqHz) { return new android.media.audiofx.DynamicsProcessing.EqBand(true, freqHz, 0.0f); }
    public static android.media.audiofx.DynamicsProcessing.EqBand getPreEqBand(android.media.audiofx.DynamicsProcessing.Channel ch, int bandId) { return ch.getPreEqBand(bandId); }
    /**
     * The arguments in order are: in use, enabled, link group 0, attack 1 ms, release 60 ms, ratio
     * 10:1, threshold -2 dB and post gain 0 dB.
     */
    public static android.media.audiofx.DynamicsProcessing.Limiter createLimiter() { return new android.media.audiofx.DynamicsProcessing.Limiter(true, true, 0, 1.0f, 60.0f, 10.0f, -2.0f, 0.0f); }
    /**
     * Priority 0 and session 0. As with any audio effect, it stays disabled until enableProcessing
     * runs.
     */
    public static android.media.audiofx.DynamicsProcessing createDynamicsProcessing(android.media.audiofx.DynamicsProcessing.Config cfg) { return new android.media.audiofx.DynamicsProcessing(0, 0, cfg); }
    public static void setPreEqAllChannels(android.media.audiofx.DynamicsProcessing.Config.Builder b, android.media.audiofx.DynamicsProcessing.Eq eq) { b.setPreEqAllChannelsTo(eq); }
    public static void setPostEqAllChannels(android.media.audiofx.DynamicsProcessing.Config.Builder b, android.media.audiofx.DynamicsProcessing.Eq eq) { b.setPostEqAllChannelsTo(eq); }
    public static void setLimiterAllChannels(android.media.audiofx.DynamicsProcessing.Config.Builder b, android.media.audiofx.DynamicsProcessing.Limiter lim) { b.setLimiterAllChannelsTo(lim); }
    public static void enableEq(android.media.audiofx.DynamicsProcessing.Eq eq) { eq.setEnabled(true); }
    public static void enableProcessing(android.media.audiofx.DynamicsProcessing dp) { dp.setEnabled(true); }
    public static int getCutoutMode(android.view.WindowManager.LayoutParams lp) { return lp.layoutInDisplayCutoutMode; }
    public static void setCutoutMode(android.view.WindowManager.LayoutParams lp, int mode) { lp.layoutInDisplayCutoutMode = mode; }
    public static int getCutoutTopInset(android.view.DisplayCutout dc) { return dc.getSafeInsetTop(); }
    public static int getCutoutBottomInset(android.view.DisplayCutout dc) { return dc.getSafeInsetBottom(); }
    public static int getCutoutLeftInset(android.view.DisplayCutout dc) { return dc.getSafeInsetLeft(); }
    public static int getCutoutRightInset(android.view.DisplayCutout dc) { return dc.getSafeInsetRight(); }
    public static boolean hasPastSigners(android.content.pm.SigningInfo si) { return si.hasPastSigningCertificates(); }
    public static android.content.pm.Signature[] getSigningHistory(android.content.pm.SigningInfo si) { return si.getSigningCertificateHistory(); }
    public static boolean supportsMultipleSigners(android.content.pm.SigningInfo si) { return si.hasMultipleSigners(); }
    public static android.content.pm.Signature[] getContentSigners(android.content.pm.SigningInfo si) { return si.getApkContentsSigners(); }
}
