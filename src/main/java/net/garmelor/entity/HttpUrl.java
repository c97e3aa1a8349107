package net.garmelor.entity;

import androidx.annotation.NonNull;

/** The address of an encrypted picture (a ".scc" GIF) for Glide, which loads it through the decrypting loader. */
public class HttpUrl {
    private final String url;

    public HttpUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HttpUrl && url.equals(((HttpUrl) o).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return url;
    }
}
