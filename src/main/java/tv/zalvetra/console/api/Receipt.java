/*
 * Carries one paid purchase's product identifier and order id across the store's binder, as a pair
 * of strings.
 */
package tv.zalvetra.console.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a paid purchase leaves: the product identifier and the order id.
 */
public class Receipt implements Parcelable {

    private final String identifier;
    private final String orderId;

    public Receipt(String identifier, String orderId) {
        this.identifier = identifier;
        this.orderId = orderId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // identifier is written first and orderId second, and createFromParcel reads them back in
        // that order into the constructor.
        dest.writeString(identifier);
        dest.writeString(orderId);
    }

    public static final Creator<Receipt> CREATOR = new Creator<Receipt>() {
        @Override
        public Receipt createFromParcel(Parcel in) {
            return new Receipt(in.readString(), in.readString());
        }

        @Override
        public Receipt[] newArray(int size) {
            return new Receipt[size];
        }
    };
}
