package net.garmelor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import net.garmelor.FreshState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/**
 * Cutting a video: its frames run through Robolectric's codec shadows (which pass the YUV frames through unchanged),
 * so the written file holds exactly the cut rectangle of every frame.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEncodeTest {
    private static final int WIDTH = 8;
    private static final int HEIGHT = 8;
    /**
     * YUV 4:2:0 layout: 64 luma bytes plus two 4 x 4 chroma planes of 16 bytes each, so 8 * 8 * 3
     * / 2 = 96 bytes per frame.
     */
    private static final int FRAME = WIDTH * HEIGHT * 3 / 2;
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();

    /** Frame f's pixel of plane offset i holds f * 64 + i % 64. */
    private static byte[] frames(int count) {
        byte[] data = new byte[FRAME * count];
        for (int i = 0; i < data.length; i++) {
            // Luma offsets 0 to 63 hold f * 64 + offset, and chroma offsets 64 to 95 wrap to 0 to
            // 31. With two frames the largest value is 127, so no byte turns negative.
            data[i] = (byte) ((i / FRAME) * 64 + (i % FRAME) % 64);
        }
        return data;
    }

    @Test
    public void aCutKeepsTheRectangleOfEveryFrame() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        // The file only has to exist at this path; the samples come from addTrack below.
        Files.write(video.toPath(), new byte[]{0});
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, WIDTH, HEIGHT), frames(2));
        // Both codecs copy each one-frame buffer unchanged.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(FRAME, FRAME, (in, out) -> out.put(in)));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(FRAME, FRAME, (in, out) -> out.put(in)));

        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> output = new AtomicReference<>();
        VideoEncode encode = new VideoEncode();
        encode.setEncoderListener(new VideoEncode.OnEncoderListener() {
            @Override public void onStart() { }
            @Override public void onFinish(String path) { output.set(path); done.countDown(); }
            // An error also releases the latch, so a failed encode leaves output null and fails at
            // the read below.
            @Override public void onError(String message) { done.countDown(); }
            @Override public void onProgress(int progress) { }
        });
        // the 4 x 4 square at (2, 2), as VideoEditActivity hands it over: texture coordinates, y up
        float left = 2f / WIDTH, right = 6f / WIDTH, bottom = 1 - 2f / HEIGHT, top = 1 - 6f / HEIGHT;
        encode.init(video.getPath(), 0, 0, 4, 4, new float[]{right, top, left, top, right, bottom, left, bottom}, true);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        encode.release();

        // Each frame gives 24 bytes: 16 of luma for the 4 x 4 square, plus 4 from each chroma
        // plane, whose rows and columns 1 to 2 are the square halved.
        byte[] expected = new byte[2 * 24];
        for (int f = 0, o = 0; f < 2; f++) {
            for (int y = 2; y < 6; y++) for (int x = 2; x < 6; x++) expected[o++] = (byte) (f * 64 + y * 8 + x);
            for (int plane = 0; plane < 2; plane++) {
                // Plane p starts at offset 64 + p * 16 with rows of 4 bytes. For example, frame 1,
                // plane 1, (1, 1) expects 64 + 21 = 85.
                for (int y = 1; y < 3; y++) for (int x = 1; x < 3; x++) expected[o++] = (byte) (f * 64 + (64 + plane * 16 + y * 4 + x) % 64);
            }
        }
        assertArrayEquals(expected, Files.readAllBytes(new File(output.get()).toPath()));
    }
}
