/*
 * Defines the three store calls and how they cross a binder. The Proxy, used when asInterface
 * finds no local implementation behind the binder, packs each call into a Parcel, sends it with
 * the call's transaction code, and unpacks the reply. The Stub on the service side reads that
 * Parcel in onTransact, calls its own implementation and writes the reply. Both sides must use the
 * same codes, descriptor and data layout, so a change to one call needs a matching change in its
 * Proxy method and its onTransact case.
 */
package tv.zalvetra.console.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

import tv.zalvetra.console.api.GamerInfo;

/**
 * Binder interface to the console's store service: products, receipts and the signed-in gamer.
 */
public interface IStoreService extends IInterface {
    /**
     * The Products of the given identifiers that the store sells.
     */
    public List getProducts(List<String> productIds) throws RemoteException;

    /**
     * The Receipts of the signed-in gamer's paid purchases.
     */
    public List getReceipts() throws RemoteException;

    /**
     * The signed-in gamer, or null when nobody is signed in.
     */
    public GamerInfo getGamerInfo() throws RemoteException;

    public static abstract class Stub extends Binder implements IStoreService {

        private static class Proxy implements IStoreService {
            /**
             * The service's binder; every call is sent through its transact.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public List getProducts(List<String> productIds) throws RemoteException {
                List products = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The interface token lets the Stub's enforceInterface check that the caller
                    // speaks this interface.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(productIds);
                    mRemote.transact(TRANSACTION_GET_PRODUCTS, _data, _reply, 0);
                    // readException rethrows an exception that the service wrote into the reply,
                    // before the result is read.
                    _reply.readException();
                    // readArrayList loads the Parcelable classes named in the reply, such as
                    // Product, with this class loader; the raw list is returned as is.
                    products = _reply.readArrayList(this.getClass().getClassLoader());
                } finally {
                    // Both parcels are recycled in finally, also when transact or readException
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return products;
            }

            @Override
            public List getReceipts() throws RemoteException {
                List receipts = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_GET_RECEIPTS, _data, _reply, 0);
                    _reply.readException();
                    receipts = _reply.readArrayList(this.getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return receipts;
            }

            @Override
            public GamerInfo getGamerInfo() throws RemoteException {
                GamerInfo gamerInfo = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_GET_GAMER_INFO, _data, _reply, 0);
                    _reply.readException();
                    // A leading 1 means a GamerInfo follows and 0 means none, matching the marker
                    // onTransact writes, so a null gamer survives the trip.
                    if (0 != _reply.readInt()) {
                        gamerInfo = GamerInfo.CREATOR.createFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return gamerInfo;
            }
        }

        private static final String DESCRIPTOR = "tv.zalvetra.console.internal.IStoreService";

        /**
         * Consecutive codes counting from FIRST_CALL_TRANSACTION; the Proxy and onTransact must
         * use the same number for each call, so reordering them breaks existing callers.
         */
        static final int TRANSACTION_GET_PRODUCTS = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_GET_RECEIPTS = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_GET_GAMER_INFO = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a local Stub is returned as itself, so its calls skip
         * parcelling; any other binder is wrapped in a Proxy.
         */
        public static IStoreService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IStoreService) {
                return (IStoreService) iin;
            }
            return new IStoreService.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's query for the interface name with the descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_GET_PRODUCTS: {
                    // enforceInterface reads the token the Proxy wrote and throws if it names
                    // another interface, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    List products = this.getProducts(data.createStringArrayList());
                    reply.writeNoException();
                    // writeList writes each element with its class name, which the Proxy's
                    // readArrayList uses to rebuild it.
                    reply.writeList(products);
                    return true;
                }
                case TRANSACTION_GET_RECEIPTS: {
                    data.enforceInterface(DESCRIPTOR);
                    List receipts = this.getReceipts();
                    reply.writeNoException();
                    reply.writeList(receipts);
                    return true;
                }
                case TRANSACTION_GET_GAMER_INFO: {
                    data.enforceInterface(DESCRIPTOR);
                    GamerInfo gamerInfo = this.getGamerInfo();
                    reply.writeNoException();
                    if (gamerInfo != null) {
                        reply.writeInt(1);
                        // GamerInfo ignores the flag and writes its two strings after the marker.
                        gamerInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            // Codes this switch does not know go to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
