/*
 * init records the cut and starts a HandlerThread, and each step runs on it and posts the next
 * through runOnEncoder, which posts nothing once stopped is set. prepare opens the extractor, the
 * encoder, the decoder and the muxer. decodeStep moves one sample and at most one decoded frame
 * per call, drain writes the encoded output, and finish ends the stream, appends the audio and
 * reports the file. Each step runs inside guard, so an IOException or RuntimeException frees the
 * codecs, deletes the partial file and reaches onError. The codecs, the crop rectangle and the
 * frame buffer are fields that prepare fills and the later steps read.
 */
package net.garmelor.util;

import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Cuts a video to a rectangle: decodes its frames, copies the rectangle out of each (YUV 4:2:0), encodes them again
 * as H.264 and writes them, with the video's sound when asked, to an MP4 beside the input. The work runs step by step
 * on its own thread; the listener hears of the start, the progress, the finished file or an error.
 */
public class VideoEncode {
    private static final String TAG = "VideoEncode";
    private static final String OUTPUT_MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    /**
     * Ten milliseconds per dequeue; the encoder's input waits ten times as long.
     */
    private static final long TIMEOUT_US = 10_000L;
    /**
     * The flexible YUV 4:2:0 format lets the codecs hand out Image planes with their own strides,
     * which cropFrame and encodeCroppedFrame use when present.
     */
    private static final int COLOR_FORMAT = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible;

    private volatile OnEncoderListener encoderListener;
    private HandlerThread encoderThread;
    private Handler encoderHandler;
    /**
     * release may set this from a thread other than the encoder's; once it is true, guard runs no
     * step and runOnEncoder posts nothing.
     */
    private volatile boolean stopped;
    private String inputPath;
    private String outputPath;
    private long startUs;
    private long durationUs;
    private int width;
    private int height;
    private float[] cubeVertex;
    private boolean withAudio;

    private MediaExtractor extractor;
    private MediaCodec decoder;
    private MediaCodec encoder;
    private MediaMuxer muxer;
    private MediaFormat audioFormat;
    /**
     * Index of the input's first audio track, or -1 when there is none or withAudio is false; the
     * muxer track indices stay -1 until drain adds them.
     */
    private int audioTrack = -1;
    private int muxerVideoTrack = -1;
    private int muxerAudioTrack = -1;
    private boolean inputDone;
    private boolean decoderDone;
    private MediaFormat decodedFormat;
    /** The rectangle in the decoded (stored) frames, and the encoded frame size. */
    private int cropX;
    private int cropY;
    private int encodeWidth;
    private int encodeHeight;
    /**
     * The cropped frame as tightly packed I420 (Y, then U, then V), encodeWidth*encodeHeight*3/2
     * bytes.
     */
    private byte[] frame;

    public interface OnEncoderListener {
        void onStart();

        void onFinish(String path);

        void onError(String message);

        void onProgress(int progress);
    }

    public void setEncoderListener(OnEncoderListener encoderListener) {
        this.encoderListener = encoderListener;
    }

    /**
     * @param cubeVertex the rectangle as texture coordinates (y up): right, top, left, top, right, bottom, left, bottom
     * @param width      the rectangle's width in video pixels (even), as the video is shown
     * @param height     its height
     */
    public void init(String path, long startUs, long durationUs, int width, int height, float[] cubeVertex, boolean withAudio) {
        this.inputPath = path;
        this.startUs = startUs;
        this.durationUs = durationUs;
        this.width = width;
        this.height = height;
        this.cubeVertex = cubeVertex;
        this.withAudio = withAudio;
        // The output goes in the input's folder, e.g. /x/a.mp4 gives /x/cut_<current
        // milliseconds>.mp4.
        this.outputPath = new File(new File(path).getParentFile(), "cut_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        encoderThread = new HandlerThread(TAG);
        encoderThread.start();
        encoderHandler = new Handler(encoderThread.getLooper());
        // Nothing else happens on the calling thread; the rest of the work is posted to the new
        // thread's handler.
        runOnEncoder(new EncodeRunnable(this, 0));
    }

    private void runOnEncoder(Runnable task) {
        if (!stopped) {
            encoderHandler.post(task);
        }
    }

    static void prepareEncoder(VideoEncode encode) {
        encode.guard(encode::prepare);
    }

    static void startEncoding(VideoEncode encode) {
        OnEncoderListener listener = encode.encoderListener;
        if (listener != null) {
            listener.onStart();
        }
        encode.runOnEncoder(new EncodeRunnable(encode, 1));
    }

    static void encodeFrame(VideoEncode encode) {
        encode.guard(encode::decodeStep);
    }

    static void drainEncoder(VideoEncode encode) {
        encode.guard(() -> encode.drain(false));
    }

    static void finishEncoding(VideoEncode encode) {
        encode.guard(encode::finish);
    }

    static void stopEncoding(VideoEncode encode) {
        encode.releaseCodecs();
        // quitSafely lets the messages already due run before the thread's looper ends.
        encode.encoderThread.quitSafely();
    }

    static void releaseEncoder(VideoEncode encode) {
        // Frees the codecs but leaves the thread running.
        encode.releaseCodecs();
    }

    private interface Step {
        void run() throws IOException;
    }

    /**
     * Skipped once stopped. On failure the partial output is deleted and the message reaches
     * onError, where a null message arrives as the text "null". guard itself posts no further
     * step.
     */
    private void guard(Step step) {
        if (stopped) {
            return;
        }
        try {
            step.run();
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG + " failed: " + e);
            releaseCodecs();
            new File(outputPath).delete();
            OnEncoderListener listener = encoderListener;
            if (listener != null) {
                listener.onError(String.valueOf(e.getMessage()));
            }
        }
    }

    private void prepare() throws IOException {
        extractor = new MediaExtractor();
        extractor.setDataSource(inputPath);
        MediaFormat videoFormat = null;
        // Takes the first video track for decoding. The first audio track is only noted here;
        // copyAudio later reads it with its own extractor.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (videoFormat == null && mime != null && mime.startsWith("video/")) {
                videoFormat = format;
                extractor.selectTrack(i);
            } else if (audioTrack < 0 && withAudio && mime != null && mime.startsWith("audio/")) {
                audioTrack = i;
                audioFormat = format;
            }
        }
        if (videoFormat == null) {
            throw new IOException("No video track in " + inputPath);
        }
        if (startUs > 0) {
            // Decoding must begin at a key frame, so the seek goes to the sync sample at or before
            // startUs; frames before startUs are decoded and then dropped in decodeStep.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        }
        // Frames are cropped as stored, and the rotation is kept as the muxer's orientation hint
        // below, so the cut plays turned like the input.
        int rotation = videoFormat.containsKey(MediaFormat.KEY_ROTATION) ? videoFormat.getInteger(MediaFormat.KEY_ROTATION) : 0;
        placeCrop(videoFormat.getInteger(MediaFormat.KEY_WIDTH), videoFormat.getInteger(MediaFormat.KEY_HEIGHT), rotation);

        MediaFormat encodeFormat = MediaFormat.createVideoFormat(OUTPUT_MIME, encodeWidth, encodeHeight);
        encodeFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, COLOR_FORMAT);
        // Bits per second of four per pixel, e.g. 800x600 gives 1,920,000, with 64,000 as the
        // floor for tiny crops.
        encodeFormat.setInteger(MediaFormat.KEY_BIT_RATE, Math.max(encodeWidth * encodeHeight * 4, 64_000));
        encodeFormat.setInteger(MediaFormat.KEY_FRAME_RATE, videoFormat.containsKey(MediaFormat.KEY_FRAME_RATE)
                ? videoFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : 30);
        encodeFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        encoder = MediaCodec.createEncoderByType(OUTPUT_MIME);
        encoder.configure(encodeFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();

        // The decoder is asked for the same flexible YUV format so that its output can be read
        // through getOutputImage.
        videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, COLOR_FORMAT);
        decoder = MediaCodec.createDecoderByType(videoFormat.getString(MediaFormat.KEY_MIME));
        decoder.configure(videoFormat, null, null, 0);
        decoder.start();
        decodedFormat = videoFormat;

        // The muxer is only created here; it starts in drain once the encoder's output format is
        // known.
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        muxer.setOrientationHint(rotation);
        frame = new byte[encodeWidth * encodeHeight * 3 / 2];
        runOnEncoder(new VideoEncodeTask(this, 0));
    }

    /** The rectangle, given as the video is shown, in the stored frames (which a rotation of 90 or 270 turns). */
    private void placeCrop(int storedWidth, int storedHeight, int rotation) {
        // Example: stored 1920x1080 turned 90 is shown as 1080x1920. With cubeVertex[2]=0.25,
        // cubeVertex[5]=0.5, width 600 and height 800, shownX=270, shownY=960, w=600 and h=800.
        // That gives encodeWidth=800, encodeHeight=600, x=960 and y=1080-270-600=210, so cropX=960
        // and cropY=210.
        boolean turned = rotation == 90 || rotation == 270;
        int shownWidth = turned ? storedHeight : storedWidth;
        int shownHeight = turned ? storedWidth : storedHeight;
        int shownX = Math.round(cubeVertex[2] * shownWidth);
        int shownY = Math.round((1 - cubeVertex[5]) * shownHeight);
        // Sizes are clamped to the shown frame, made even (601 becomes 600) and kept at least 2,
        // because the chroma planes are half size.
        int w = Math.max(2, Math.min(width, shownWidth) & ~1);
        int h = Math.max(2, Math.min(height, shownHeight) & ~1);
        encodeWidth = turned ? h : w;
        encodeHeight = turned ? w : h;
        int x = turned ? (rotation == 90 ? shownY : storedWidth - shownY - h) : shownX;
        int y = turned ? (rotation == 90 ? storedHeight - shownX - w : shownX) : shownY;
        // The corner is pulled back so that the rectangle stays inside the stored frame, and made
        // even so that it lands on a chroma sample.
        cropX = Math.max(0, Math.min(x, storedWidth - encodeWidth)) & ~1;
        cropY = Math.max(0, Math.min(y, storedHeight - encodeHeight)) & ~1;
    }

    /** Feeds one sample to the decoder, and crops and encodes a decoded frame when one is out. */
    private void decodeStep() throws IOException {
        // Feeds at most one sample per call. Input ends at the last sample, or at the first one
        // past startUs+durationUs, with an empty end-of-stream buffer.
        if (!inputDone) {
            int inputIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
            if (inputIndex >= 0) {
                ByteBuffer buffer = decoder.getInputBuffer(inputIndex);
                buffer.clear();
                int size = extractor.readSampleData(buffer, 0);
                long time = extractor.getSampleTime();
                if (size < 0 || (durationUs > 0 && time > startUs + durationUs)) {
                    decoder.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    inputDone = true;
                } else {
                    decoder.queueInputBuffer(inputIndex, 0, size, time, 0);
                    extractor.advance();
                }
            }
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int outputIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
        // The real output format, with its stride and slice height, is only known here; cropFrame
        // reads it for the buffer path.
        if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            decodedFormat = decoder.getOutputFormat();
        } else if (outputIndex >= 0) {
            // Frames before startUs, left from the seek to the previous key frame, are released
            // unencoded. Kept frames are timed from startUs, e.g. 5,040,000 us at a start of
            // 5,000,000 becomes 40,000.
            if (info.size > 0 && info.presentationTimeUs >= startUs) {
                cropFrame(outputIndex, info);
                encodeCroppedFrame(info.presentationTimeUs - startUs);
                if (durationUs > 0 && encoderListener != null) {
                    // Capped at 99 here, so 100 comes only from finish once the file is complete;
                    // 3 s into a 10 s cut gives 30.
                    encoderListener.onProgress((int) Math.min(99, (info.presentationTimeUs - startUs) * 100 / durationUs));
                }
            }
            decoder.releaseOutputBuffer(outputIndex, false);
            decoderDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        }
        // Each call queues two more steps; which runnable follows depends on decoderDone, taken
        // from the end-of-stream flag of the last released frame.
        runOnEncoder(new VideoEncodeTask(this, 2));
        runOnEncoder(decoderDone ? new EncodeRunnable(this, 2) : new EncodeRunnable(this, 1));
    }

    private void cropFrame(int outputIndex, MediaCodec.BufferInfo info) {
        // With an Image, each plane brings its own row and pixel stride, so semi-planar output
        // (pixel stride 2) is read the same way.
        Image image = decoder.getOutputImage(outputIndex);
        if (image != null) {
            Image.Plane[] planes = image.getPlanes();
            for (int plane = 0; plane < 3; plane++) {
                copyPlane(planes[plane].getBuffer(), 0, planes[plane].getRowStride(), planes[plane].getPixelStride(), plane, true);
            }
            return;
        }
        // a planar I420 frame in the buffer
        ByteBuffer buffer = decoder.getOutputBuffer(outputIndex);
        // Without an Image the buffer is taken as planar I420: Y of stride times slice height,
        // then U and V, each a quarter of that size with half the stride.
        int stride = decodedFormat.containsKey(MediaFormat.KEY_STRIDE) ? decodedFormat.getInteger(MediaFormat.KEY_STRIDE)
                : decodedFormat.getInteger(MediaFormat.KEY_WIDTH);
        int slice = decodedFormat.containsKey(MediaFormat.KEY_SLICE_HEIGHT) ? decodedFormat.getInteger(MediaFormat.KEY_SLICE_HEIGHT)
                : decodedFormat.getInteger(MediaFormat.KEY_HEIGHT);
        int lumaSize = stride * slice;
        copyPlane(buffer, info.offset, stride, 1, 0, true);
        copyPlane(buffer, info.offset + lumaSize, stride / 2, 1, 1, true);
        copyPlane(buffer, info.offset + lumaSize + lumaSize / 4, stride / 2, 1, 2, true);
    }

    /**
     * Copies the rectangle of one plane (0 Y, 1 U, 2 V) between a frame buffer and the cropped I420 frame:
     * out of the buffer when reading, into it when writing the cropped frame to the encoder.
     */
    private void copyPlane(ByteBuffer buffer, int offset, int rowStride, int pixelStride, int plane, boolean read) {
        // Plane 0 is full size and the chroma planes are half in each direction, which is why
        // encodeWidth, encodeHeight, cropX and cropY are even.
        int shift = plane == 0 ? 0 : 1;
        int planeWidth = encodeWidth >> shift;
        int planeHeight = encodeHeight >> shift;
        // In frame, U follows the Y plane and V comes a quarter further; 800x600 puts U at 480,000
        // and V at 600,000.
        int frameOffset = plane == 0 ? 0 : encodeWidth * encodeHeight * (plane == 1 ? 4 : 5) / 4;
        // Reading starts at the crop corner; writing fills the encoder's frame from its own
        // corner.
        int x = read ? cropX >> shift : 0;
        int y = read ? cropY >> shift : 0;
        for (int row = 0; row < planeHeight; row++) {
            int rowStart = offset + (y + row) * rowStride + x * pixelStride;
            for (int column = 0; column < planeWidth; column++) {
                int index = rowStart + column * pixelStride;
                int framed = frameOffset + row * planeWidth + column;
                if (read) {
                    frame[framed] = buffer.get(index);
                } else {
                    buffer.put(index, frame[framed]);
                }
            }
        }
    }

    private void encodeCroppedFrame(long presentationTimeUs) {
        // Waits up to 100 ms for an input buffer; if none comes in that time, the whole cut fails
        // through guard.
        int inputIndex = encoder.dequeueInputBuffer(TIMEOUT_US * 10);
        if (inputIndex < 0) {
            throw new IllegalStateException("Encoder input not available");
        }
        Image image = encoder.getInputImage(inputIndex);
        if (image != null) {
            Image.Plane[] planes = image.getPlanes();
            for (int plane = 0; plane < 3; plane++) {
                copyPlane(planes[plane].getBuffer(), 0, planes[plane].getRowStride(), planes[plane].getPixelStride(), plane, false);
            }
        } else {
            // Without an Image, the encoder is given the packed I420 frame as it is.
            ByteBuffer buffer = encoder.getInputBuffer(inputIndex);
            buffer.clear();
            buffer.put(frame);
        }
        encoder.queueInputBuffer(inputIndex, 0, frame.length, presentationTimeUs, 0);
    }

    /** Writes what the encoder has ready to the muxer; at the end, until the encoder's end of stream. */
    private void drain(boolean endOfStream) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Without end of stream, the loop returns at the first empty poll; at the end it keeps
        // polling until the end-of-stream buffer comes out.
        while (true) {
            int outputIndex = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
            if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The audio track has to be added here too, since a started muxer takes no more
                // tracks.
                muxerVideoTrack = muxer.addTrack(encoder.getOutputFormat());
                if (audioFormat != null) {
                    muxerAudioTrack = muxer.addTrack(audioFormat);
                }
                muxer.start();
            } else if (outputIndex >= 0) {
                ByteBuffer data = encoder.getOutputBuffer(outputIndex);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Codec config buffers are not written as samples; their data is already part
                    // of the output format given to addTrack.
                    info.size = 0;
                }
                if (info.size > 0 && muxerVideoTrack >= 0) {
                    data.position(info.offset);
                    data.limit(info.offset + info.size);
                    muxer.writeSampleData(muxerVideoTrack, data, info);
                }
                encoder.releaseOutputBuffer(outputIndex, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    private void finish() throws IOException {
        int inputIndex = encoder.dequeueInputBuffer(TIMEOUT_US * 10);
        if (inputIndex < 0) {
            throw new IllegalStateException("Encoder input not available");
        }
        encoder.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        drain(true);
        // No output format ever came, so nothing was written; the IOException makes guard delete
        // the file and report the error.
        if (muxerVideoTrack < 0) {
            throw new IOException("No frame was encoded");
        }
        // Audio goes in after all the video, with its own timestamps, before the muxer stops.
        copyAudio();
        muxer.stop();
        releaseCodecs();
        OnEncoderListener listener = encoderListener;
        if (listener != null) {
            listener.onProgress(100);
            listener.onFinish(outputPath);
        }
    }

    /** Copies the sound of the cut's time span as it is. */
    private void copyAudio() throws IOException {
        if (muxerAudioTrack < 0) {
            return;
        }
        MediaExtractor audio = new MediaExtractor();
        try {
            audio.setDataSource(inputPath);
            audio.selectTrack(audioTrack);
            // The seek may land before startUs; the loop below skips those earlier samples.
            audio.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            // The read buffer takes the track's largest sample size, or 256 KiB when the format
            // does not give one.
            ByteBuffer buffer = ByteBuffer.allocate(audioFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                    ? audioFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 256 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            for (int size; (size = audio.readSampleData(buffer, 0)) >= 0; audio.advance()) {
                long time = audio.getSampleTime();
                if (durationUs > 0 && time > startUs + durationUs) {
                    break;
                }
                if (time >= startUs) {
                    // Timestamps count from startUs like the video's, and sync samples are marked
                    // as key frames.
                    info.set(0, size, time - startUs, (audio.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                    buffer.position(0).limit(size);
                    muxer.writeSampleData(muxerAudioTrack, buffer, info);
                }
                buffer.clear();
            }
        } finally {
            audio.release();
        }
    }

    /**
     * Each resource is set to null once freed, so a second call does nothing.
     */
    private void releaseCodecs() {
        if (decoder != null) {
            decoder.release();
            decoder = null;
        }
        if (encoder != null) {
            encoder.release();
            encoder = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        if (muxer != null) {
            try {
                muxer.release();
            } catch (RuntimeException ignored) {
                // a muxer that never started has nothing to write
            }
            muxer = null;
        }
    }

    public void release() {
        release(false);
    }

    /** Stops the work and frees the codecs; deleteOutput also deletes the file it was writing. */
    public void release(boolean deleteOutput) {
        // Set first, so that steps already queued return at once in guard and post nothing
        // further.
        stopped = true;
        if (encoderHandler != null) {
            // Posted straight to the handler, not through runOnEncoder, which would drop it now
            // that stopped is set.
            encoderHandler.post(new VideoEncodeTask(this, 1));
        }
        if (deleteOutput && outputPath != null) {
            new File(outputPath).delete();
        }
    }
}
