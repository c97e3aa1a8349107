/*
 * A RandomAccessFile opened in "rw" mode that adds every written byte to its owning Downloader's
 * downloadedBytes count and throttles progress publishing to the Downloader's progressEnabled flag
 * and timer.
 */
package app.download;

import android.os.SystemClock;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class ProgressFile extends RandomAccessFile {
    public final Downloader owner;

    public ProgressFile(Downloader owner, File file) throws FileNotFoundException {
        super(file, "rw");
        this.owner = owner;
    }

    @Override
    public final void write(byte[] buffer, int index, int count) throws IOException {
        super.write(buffer, index, count);
        // The count grows only after super.write returns, so a write that throws adds nothing.
        this.owner.downloadedBytes += count;
        if (this.owner.progressListener != null) {
            long pos = this.owner.totalBytes;
        }
        Downloader downloader = this.owner;
        if (downloader.progressEnabled) {
            // progress is published at most once per 1200 ms
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // For example, with the last publish at 10000 ms, a write at 11000 publishes nothing,
            // while a write at 11200 publishes and moves lastProgressTime to 11200.
            if (elapsedRealtime - downloader.lastProgressTime >= 1200L) {
                downloader.lastProgressTime = elapsedRealtime;
                downloader.publishProgress(1);
            }
        }
    }
}
