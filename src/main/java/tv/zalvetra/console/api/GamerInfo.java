/*
 * Carries the gamer's uuid and username across the store service's binder, written and read as two
 * strings.
 */
package tv.zalvetra.console.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in gamer's uuid and username.
 */
public class GamerInfo implements Parcelable {

    private final String uuid;
    private final String username;

    public GamerInfo(String uuid, String username) {
        this.uuid = uuid;
        this.username = username;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, uuid then username, must match createFromParcel, which passes the two
        // strings it reads to the constructor in that order.
        dest.writeString(uuid);
        dest.writeString(username);
    }

    public static final Creator<GamerInfo> CREATOR = new Creator<GamerInfo>() {
        @Override
        public GamerInfo createFromParcel(Parcel in) {
            return new GamerInfo(in.readString(), in.readString());
        }

        @Override
        public GamerInfo[] newArray(int size) {
            return new GamerInfo[size];
        }
    };
}
