/*
 * Pairs a mod id with an image Uri and carries them across a binder.
 */
package tv.zalvetra.console.api.content;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A screenshot of a mod: the id of the mod that it shows, and the image's Uri.
 */
public class OuyaModScreenshot implements Parcelable {

    private final long modId;
    private final Uri uri;

    public OuyaModScreenshot(long modId, Uri uri) {
        this.modId = modId;
        this.uri = uri;
    }

    public long getModId() {
        return modId;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(modId);
        // The Uri goes after the id; createFromParcel reads the long first and then the Uri
        // through Uri.CREATOR, the reader that matches Uri.writeToParcel.
        Uri.writeToParcel(dest, uri);
    }

    public static final Creator<OuyaModScreenshot> CREATOR = new Creator<OuyaModScreenshot>() {
        @Override
        public OuyaModScreenshot createFromParcel(Parcel in) {
            return new OuyaModScreenshot(in.readLong(), Uri.CREATOR.createFromParcel(in));
        }

        @Override
        public OuyaModScreenshot[] newArray(int size) {
            return new OuyaModScreenshot[size];
        }
    };
}
