/*
 * Turns a content Uri the user picked into a private copy under the app's files directory,
 * described by an ImageItem. importSelectedMedia finds the MIME type (content resolver first, then
 * the Uri's extension) and rejects the wrong kind. For a video it measures the duration against
 * the caller's limit. It then streams the bytes into a temp file in selectedMediaDirectory.
 * selectionMimeType gives the picker filter for the same TYPE_ constants. Every failure surfaces
 * as an IOException; the two subclasses tell a wrong kind apart from a too-long video.
 */
package net.garmelor.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.garmelor.entity.ImageItem;

/** Copies a picture or video the user picked into the app's own files, checking its type and a video's length. */
public final class MediaUriToFileTransformEngine {
    /**
     * Kind codes for selectionMimeType and importSelectedMedia; any value other than TYPE_VIDEO is
     * treated as an image.
     */
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    private MediaUriToFileTransformEngine() {
    }

    /** A video longer than the caller allows. */
    public static final class VideoDurationException extends IOException {
        VideoDurationException(long duration) {
            super("Video of " + duration + " ms is too long");
        }
    }

    /** A file of another kind than the one asked for. */
    public static final class UnsupportedMediaException extends IOException {
        UnsupportedMediaException(String mimeType) {
            super("Unsupported media " + mimeType);
        }
    }

    public static String selectionMimeType(int type) {
        return type == TYPE_VIDEO ? "video/*" : "image/*";
    }

    /**
     * Each call re-checks the directory, so one deleted since the last import is created again. It
     * throws only when the path is not a directory and cannot be made.
     */
    public static File selectedMediaDirectory(Context context) throws IOException {
        File directory = new File(context.getFilesDir(), "selected_media");
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        return directory;
    }

    public static ImageItem importSelectedMedia(Context context, Uri uri, int type, long durationLimitMilliseconds)
            throws IOException {
        // The extension comes from the Uri's text and may be empty; it serves both as the MIME
        // fallback and as the temp file's suffix.
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        String mimeType = context.getContentResolver().getType(uri);
        if (mimeType == null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        // Example: TYPE_VIDEO with image/jpeg gives video false and is rejected; TYPE_IMAGE with
        // video/mp4 fails the image/ test and is rejected. A null MIME type is always rejected,
        // and the exception message then reads null.
        boolean video = mimeType != null && mimeType.startsWith("video/");
        if (mimeType == null || (type == TYPE_VIDEO ? !video : !mimeType.startsWith("image/"))) {
            throw new UnsupportedMediaException(mimeType);
        }
        long duration = 0L;
        if (video) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, uri);
                String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // Missing duration metadata counts as 0, which passes any limit.
                duration = value == null ? 0L : Long.parseLong(value);
            } catch (RuntimeException e) {
                // A source the retriever cannot open, or a non-numeric duration
                // (NumberFormatException is a RuntimeException), is reported as unsupported media.
                throw new UnsupportedMediaException(mimeType);
            } finally {
                // Runs on every path, including the rethrow above.
                retriever.release();
            }
            // A limit of 0 or less turns the check off; with a limit of 60000, a 61000 ms video
            // throws.
            if (durationLimitMilliseconds > 0 && duration > durationLimitMilliseconds) {
                throw new VideoDurationException(duration);
            }
        }
        // A null suffix makes createTempFile use .tmp. The random part of the name keeps repeated
        // imports of the same Uri from overwriting each other.
        File file = File.createTempFile("media_", extension.isEmpty() ? null : "." + extension, selectedMediaDirectory(context));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream may return null; the catch below then removes the empty file.
            if (in == null) {
                throw new IOException("Cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | RuntimeException e) {
            // Removes the partial copy before rethrowing, so a failed copy leaves no file behind.
            file.delete();
            throw e;
        }
        // A source that yielded no bytes is treated as a failure rather than returned as an empty
        // item.
        if (file.length() == 0L) {
            file.delete();
            throw new IOException("Empty media " + uri);
        }
        // duration is set on the field directly and stays 0 for images.
        ImageItem item = new ImageItem();
        item.setPath(file.getAbsolutePath());
        item.setMimeType(mimeType);
        item.duration = duration;
        item.setVideo(video);
        return item;
    }
}
