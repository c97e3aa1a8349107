/*
 * Static pass-through wrappers over Android platform APIs: stream minimum volume, building and
 * enabling a DynamicsProcessing effect, display-cutout insets and layout mode, rendering a Picture
 * to a Bitmap, and reading package signing info. The class keeps no state, and being abstract it
 * cannot be instantiated directly. For the audio effect the calls only work in this order:
 * createDynamicsConfigBuilder, then the set…ForAllChannels calls on that builder, then
 * buildDynamicsConfig, createDynamicsProcessing and finally enableProcessing. Stage settings made
 * after buildDynamicsConfig do not reach a Config that was already built.
 */
package net.garmelor.util;

import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.media.AudioManager;
import android.media.audiofx.DynamicsProcessing;
import android.view.DisplayCutout;
import android.view.WindowManager;

public abstract class ApiCompatHelper {

    public static int getAudioStreamMinVolume(AudioManager audioManager, int stream) {
        return audioManager.getStreamMinVolume(stream);
    }

    public static DynamicsProcessing.Channel getFirstChannel(DynamicsProcessing dp) {
        // Index 0 is the first of the two channels that createDynamicsConfigBuilder configures.
        return dp.getChannelByChannelIndex(0);
    }

    public static DynamicsProcessing.Config.Builder createDynamicsConfigBuilder(
            int preEqBandCount,
            int mbcBandCount,
            int postEqBandCount
    ) {
        // Arguments in order: variant, channel count fixed at 2, then in-use flag and band count
        // for pre-EQ, multiband compressor and post-EQ, and last the limiter in-use flag. Every
        // stage is marked in use, so the band counts passed here fix each stage's size in the
        // built Config.
        return new DynamicsProcessing.Config.Builder(
                DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION,
                2,
                true,
                preEqBandCount,
                true,
                mbcBandCount,
                true,
                postEqBandCount,
                true
        );
    }

    public static DynamicsProcessing.Config buildDynamicsConfig(
            DynamicsProcessing.Config.Builder builder
    ) {
        return builder.build();
    }

    public static DynamicsProcessing.Eq createEq(int bandCount) {
        // The first flag marks the stage in use and the second enables it, so the Eq starts active
        // with bandCount bands.
        return new DynamicsProcessing.Eq(true, true, bandCount);
    }

    public static DynamicsProcessing.EqBand createEqBand(float cutoffFrequency) {
        // The band is enabled with 0 dB gain, so it leaves its range unchanged until a gain is
        // set.
        return new DynamicsProcessing.EqBand(true, cutoffFrequency, 0f);
    }

    public static DynamicsProcessing.EqBand getPreEqBand(
            DynamicsProcessing.Channel channel,
            int bandIndex
    ) {
        return channel.getPreEqBand(bandIndex);
    }

    public static DynamicsProcessing.Limiter createDefaultLimiter() {
        // Limiter in use and enabled in link group 0, with 1 ms attack, 60 ms release, a 10:1
        // ratio, a -2 dB threshold and 0 dB post-gain.
        return new DynamicsProcessing.Limiter(
                true,
                true,
                0,
                1f,
                60f,
                10f,
                -2f,
                0f
        );
    }

    public static DynamicsProcessing createDynamicsProcessing(
            DynamicsProcessing.Config config
    ) {
        // Priority 0 on audio session 0, the global output mix, so the effect applies to that mix
        // and not to a single player's session.
        return new DynamicsProcessing(0, 0, config);
    }

    public static void setPreEqForAllChannels(
            DynamicsProcessing.Config.Builder builder,
            DynamicsProcessing.Eq eq
    ) {
        builder.setPreEqAllChannelsTo(eq);
    }

    public static void setLimiterForAllChannels(
            DynamicsProcessing.Config.Builder builder,
            DynamicsProcessing.Limiter limiter
    ) {
        builder.setLimiterAllChannelsTo(limiter);
    }

    public static void setPostEqForAllChannels(
            DynamicsProcessing.Config.Builder builder,
            DynamicsProcessing.Eq eq
    ) {
        builder.setPostEqAllChannelsTo(eq);
    }

    public static void enableEq(DynamicsProcessing.Eq eq) {
        eq.setEnabled(true);
    }

    public static void enableProcessing(DynamicsProcessing dynamicsProcessing) {
        dynamicsProcessing.setEnabled(true);
    }

    public static int getCutoutLeftInset(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetLeft();
    }

    public static int getCutoutTopInset(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetTop();
    }

    public static int getCutoutRightInset(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetRight();
    }

    public static int getCutoutBottomInset(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetBottom();
    }

    public static int getLayoutCutoutMode(WindowManager.LayoutParams layoutParams) {
        // The value only takes effect on the window once these params are applied to it, for
        // example through Window.setAttributes.
        return layoutParams.layoutInDisplayCutoutMode;
    }

    public static void setLayoutCutoutMode(
            WindowManager.LayoutParams layoutParams,
            int mode
    ) {
        layoutParams.layoutInDisplayCutoutMode = mode;
    }

    public static Bitmap createBitmapFromPicture(Picture picture) {
        return Bitmap.createBitmap(picture);
    }

    public static boolean isMultiSigned(SigningInfo signingInfo) {
        return signingInfo.hasMultipleSigners();
    }

    public static boolean hasPastSigningCerts(SigningInfo signingInfo) {
        return signingInfo.hasPastSigningCertificates();
    }

    public static Signature[] getApkSigners(SigningInfo signingInfo) {
        // For a package with several signers the platform keeps no rotation history, so this is
        // the list to read when isMultiSigned is true.
        return signingInfo.getApkContentsSigners();
    }

    public static Signature[] getSigningHistory(SigningInfo signingInfo) {
        // Meant for the single-signer case, so check isMultiSigned first.
        return signingInfo.getSigningCertificateHistory();
    }

    // Intentionally empty.
    public static void noOp() {}
    /**
     * Like noOp, these four methods have empty bodies, so calling any of them has no effect.
     */
    public static void doNothing() {}
    public static void emptyAction() {}
    public static void ignore() {}
    public static void stub() {}
}
