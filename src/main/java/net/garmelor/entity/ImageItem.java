/*
 * Carries a picked picture or video between screens as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the five fields in the same order, or the fields are read back shifted.
 */
package net.garmelor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A picked picture or video: the imported file, its cropped or cut copy, its type and, for a video, its length. */
public class ImageItem implements Parcelable {
    public String path;
    /**
     * Public, with no getter or setter, so callers read and write it directly; it stays 0 unless
     * set.
     */
    public long duration;
    private String cropUrl;
    private String mimeType;
    private boolean video;

    public ImageItem() {
    }

    /**
     * Reads path, duration, cropUrl, mimeType and video in exactly the order writeToParcel writes
     * them. A new field must be added at the same place in both.
     */
    protected ImageItem(Parcel in) {
        path = in.readString();
        duration = in.readLong();
        cropUrl = in.readString();
        mimeType = in.readString();
        // The boolean travels as an int, 1 for true and 0 for false.
        video = in.readInt() != 0;
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(duration);
        dest.writeString(cropUrl);
        dest.writeString(mimeType);
        dest.writeInt(video ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCropUrl() {
        return cropUrl;
    }

    public void setCropUrl(String cropUrl) {
        this.cropUrl = cropUrl;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
