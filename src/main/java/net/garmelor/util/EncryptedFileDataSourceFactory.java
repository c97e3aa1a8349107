/*
 * Gives ExoPlayer data sources that read an encrypted file or raw resource in full through a
 * DefaultDataSource, decrypt it with a cipher from AESHelper, and then serve the plain bytes from
 * memory. open does the whole read and decryption, and read, getUri and close then work only on
 * the in-memory copy.
 */
package net.garmelor.util;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.ByteArrayDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceUtil;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/** Reads the popup's encrypted videos (raw resources or files) and decrypts them (AES/CTR, AESHelper) for ExoPlayer. */
public class EncryptedFileDataSourceFactory implements DataSource.Factory {
    private final Context context;
    private final TransferListener listener;

    public EncryptedFileDataSourceFactory(Context context, TransferListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public DataSource createDataSource() {
        // DefaultDataSource resolves file, asset and raw-resource URIs; false turns off
        // cross-protocol redirects.
        DataSource upstream = new DefaultDataSource(context, false);
        // The transfer listener is told about the encrypted read from upstream, not about reads
        // from the decrypted copy.
        upstream.addTransferListener(listener);
        return new EncryptedFileDataSource(upstream);
    }

    static class EncryptedFileDataSource implements DataSource {
        private final DataSource upstream;
        private ByteArrayDataSource decrypted;

        EncryptedFileDataSource(DataSource upstream) {
            this.upstream = upstream;
        }

        @Override
        public void addTransferListener(@NonNull TransferListener transferListener) {
            upstream.addTransferListener(transferListener);
        }

        @Override
        public long open(@NonNull DataSpec dataSpec) throws IOException {
            byte[] data;
            try {
                // Only the URI is kept, so the file is always read from its start and in full,
                // whatever position or length the player asked for; decryption has to begin at the
                // start.
                upstream.open(new DataSpec(dataSpec.uri));
                data = DataSourceUtil.readToEnd(upstream);
            } finally {
                // upstream is closed here, before decryption, so close() has only the decrypted
                // copy to release.
                upstream.close();
            }
            try {
                Cipher cipher = AESHelper.initAESCipher(AESHelper.FILE_KEY, Cipher.DECRYPT_MODE);
                // Decryption failures are rethrown as IOException, the only checked exception open
                // may throw.
                decrypted = new ByteArrayDataSource(cipher.doFinal(data));
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
            // The player's own DataSpec is applied to the plain bytes, so a seek position and
            // length select from the decrypted data; the result is the number of bytes that will
            // be readable.
            return decrypted.open(dataSpec);
        }

        @Override
        public int read(@NonNull byte[] buffer, int offset, int length) {
            return decrypted.read(buffer, offset, length);
        }

        @Nullable
        @Override
        public Uri getUri() {
            return decrypted == null ? null : decrypted.getUri();
        }

        @Override
        public void close() {
            // Releases the decrypted copy; the next open reads and decrypts the file again.
            if (decrypted != null) {
                decrypted.close();
                decrypted = null;
            }
        }
    }
}
