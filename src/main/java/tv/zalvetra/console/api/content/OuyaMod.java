/*
 * Holds one mod's id, tag, owner, version, status, category, info text and flags, and carries them
 * across a binder. The public constructor leaves category at 0 and modInfo null. CREATOR instead
 * builds a mod through the private constructor, which fills every field through readFromParcel.
 * Tag, status, info and flags can be changed after creation, while id, username, version and
 * category cannot.
 */
package tv.zalvetra.console.api.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A game mod as the community-content service keeps it. writeToParcel and readFromParcel keep
 * one field order.
 */
public class OuyaMod implements Parcelable {

    private long id;
    private String modTag;
    private String username;
    private int version;
    private int status;
    private int category;
    private String modInfo;
    private int flags;

    public OuyaMod(long id, String modTag, String username, int version, int status, int flags) {
        this.id = id;
        this.modTag = modTag;
        this.username = username;
        this.version = version;
        this.status = status;
        this.flags = flags;
    }

    /**
     * Called only by CREATOR, so every unparcelled mod has all eight fields set from the parcel.
     */
    private OuyaMod(Parcel in) {
        readFromParcel(in);
    }

    public long getId() {
        return id;
    }

    public String getModTag() {
        return modTag;
    }

    public void setModTag(String modTag) {
        this.modTag = modTag;
    }

    public String getUsername() {
        return username;
    }

    public int getVersion() {
        return version;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCategory() {
        return category;
    }

    public String getModInfo() {
        return modInfo;
    }

    public void setModInfo(String modInfo) {
        this.modInfo = modInfo;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int parcelableFlags) {
        // The order is id, tag, username, version, status, category, info, flags; readFromParcel
        // reads exactly this order, so a field added here must be added there at the same place.
        dest.writeLong(id);
        dest.writeString(modTag);
        dest.writeString(username);
        dest.writeInt(version);
        dest.writeInt(status);
        dest.writeInt(category);
        dest.writeString(modInfo);
        dest.writeInt(flags);
    }

    /**
     * Overwrites this mod with the state that writeToParcel wrote.
     */
    public void readFromParcel(Parcel in) {
        // Every field is overwritten, so reading into an existing mod replaces all of its state,
        // including anything the setters changed.
        id = in.readLong();
        modTag = in.readString();
        username = in.readString();
        version = in.readInt();
        status = in.readInt();
        category = in.readInt();
        modInfo = in.readString();
        flags = in.readInt();
    }

    public static final Creator<OuyaMod> CREATOR = new Creator<OuyaMod>() {
        @Override
        public OuyaMod createFromParcel(Parcel in) {
            return new OuyaMod(in);
        }

        @Override
        public OuyaMod[] newArray(int size) {
            return new OuyaMod[size];
        }
    };
}
