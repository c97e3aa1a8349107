/*
 * Lets Glide load encrypted images from an HttpUrl model. registerComponents prepends a factory
 * that builds an EncryptedLoader, the loader wraps each model in an EncryptedFetcher keyed by that
 * model, and the fetcher downloads the whole file, decrypts it in memory with a cipher from
 * AESHelper, and hands Glide the plain bytes as a stream.
 */
package net.garmelor.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.signature.ObjectKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.crypto.Cipher;

import net.garmelor.entity.HttpUrl;

/**
 * Lets Glide load the popup's encrypted GIFs: an HttpUrl is downloaded and decrypted (AES/CTR, AESHelper) before
 * Glide decodes it. Declared in the manifest, which Glide reads for its modules.
 */
public class EncryptGifGlideModule implements GlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // prepend puts this loader ahead of any loader Glide already has for HttpUrl, so these
        // models are always fetched and decrypted here.
        registry.prepend(HttpUrl.class, InputStream.class, new ModelLoaderFactory<HttpUrl, InputStream>() {
            @NonNull
            @Override
            public ModelLoader<HttpUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
                // The loader holds no state, so each build can return a new one.
                return new EncryptedLoader();
            }

            @Override
            public void teardown() {
            }
        });
    }

    static class EncryptedLoader implements ModelLoader<HttpUrl, InputStream> {
        @Override
        public LoadData<InputStream> buildLoadData(@NonNull HttpUrl model, int width, int height, @NonNull Options options) {
            // ObjectKey uses the model's equals and hashCode as Glide's cache key, so two HttpUrl
            // objects count as the same image only if they compare equal.
            return new LoadData<>(new ObjectKey(model), new EncryptedFetcher(model));
        }

        @Override
        public boolean handles(@NonNull HttpUrl model) {
            // Every HttpUrl is claimed, so none fall through to another loader.
            return true;
        }
    }

    static class EncryptedFetcher implements DataFetcher<InputStream> {
        private final HttpUrl url;

        EncryptedFetcher(HttpUrl url) {
            this.url = url;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            // The whole file is read into memory first because doFinal decrypts the complete
            // buffer in one call; the stream is closed by try-with-resources even on failure.
            try (InputStream in = new URL(url.getUrl()).openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // A new cipher is made for each load, so loads never share cipher state.
                Cipher cipher = AESHelper.initAESCipher(AESHelper.FILE_KEY, Cipher.DECRYPT_MODE);
                callback.onDataReady(new ByteArrayInputStream(cipher.doFinal(out.toByteArray())));
            } catch (IOException | java.security.GeneralSecurityException e) {
                // Network and decryption errors both go to Glide as a failed load rather than
                // being thrown.
                callback.onLoadFailed(e);
            }
        }

        /**
         * The download stream is closed inside loadData, leaving nothing to release here.
         */
        @Override
        public void cleanup() {
        }

        /**
         * Cancelling does not stop a download already running; it runs to the end.
         */
        @Override
        public void cancel() {
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // REMOTE tells Glide the bytes came from the network, which its disk-cache strategy
            // takes into account.
            return DataSource.REMOTE;
        }
    }
}
