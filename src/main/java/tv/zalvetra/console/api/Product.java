/*
 * Carries a product's identifier, display name and price in cents across the store's binder, in
 * that order.
 */
package tv.zalvetra.console.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a product list, as the store service sends it.
 */
public class Product implements Parcelable {

    private final String identifier;
    private final String name;
    private final int priceInCents;

    public Product(String identifier, String name, int priceInCents) {
        this.identifier = identifier;
        this.name = name;
        this.priceInCents = priceInCents;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public int getPriceInCents() {
        return priceInCents;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Two strings and then an int; createFromParcel reads in the same order, so a new field
        // must be added to both at the same place.
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeInt(priceInCents);
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in.readString(), in.readString(), in.readInt());
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
