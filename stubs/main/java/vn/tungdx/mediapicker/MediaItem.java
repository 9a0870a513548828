package vn.tungdx.mediapicker;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the MediaPicker library's picked item, written from the app's calls: a type (any
 * int; the picker uses 1 for an image) and the file URI of the picked image. The stand-in picker
 * never crops, so there is no cropped URI.
 */
public class MediaItem implements Parcelable {

    private int type;
    private final Uri uriOrigin;

    public MediaItem(int type, Uri uriOrigin) {
        this.type = type;
        this.uriOrigin = uriOrigin;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public Uri getUriOrigin() {
        return uriOrigin;
    }

    /** Always null: the stand-in picker does not crop. */
    public Uri getUriCropped() {
        return null;
    }

    /** The local file path of the picked image (the picker hands out file URIs only). */
    public String getPathOrigin(Context context) {
        return uriOrigin == null ? null : uriOrigin.getPath();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeParcelable(uriOrigin, flags);
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel source) {
            int type = source.readInt();
            Uri uri = source.readParcelable(Uri.class.getClassLoader());
            return new MediaItem(type, uri);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
