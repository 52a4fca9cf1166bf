/*
 * Carries the outcome of a mod transfer across a process boundary as a two-way Binder call. A
 * holder of the interface from Stub.asInterface calls onSuccess or onFailure, and the Proxy writes
 * DESCRIPTOR and the arguments into a Parcel under a transaction code. The receiving Stub's
 * onTransact checks the token, reads the arguments back in the same order and calls the
 * implementer's method. In the same process, asInterface returns the Stub itself, so nothing is
 * parcelled. The transaction codes and the field order in each Parcel are the contract both sides
 * share.
 */
package tv.zalvetra.console.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import tv.zalvetra.console.api.content.OuyaMod;

/**
 * Binder callback through which the community-content service reports the end of a mod's upload
 * or subscription.
 */
public interface ModTransferCallback extends IInterface {
    public void onSuccess(OuyaMod ouyaMod) throws RemoteException;

    public void onFailure(int code, String message) throws RemoteException;

    public static abstract class Stub extends Binder implements ModTransferCallback {

        private static class Proxy implements ModTransferCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSuccess(OuyaMod ouyaMod) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A presence flag goes first so that null can travel: 1 means an OuyaMod
                    // follows and 0 means nothing does, and onTransact reads this flag before
                    // deciding whether to unparcel.
                    if (ouyaMod != null) {
                        _data.writeInt(1);
                        ouyaMod.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make this a blocking two-way call. readException then rethrows any
                    // exception the receiver wrote into the reply in place of the writeNoException
                    // marker.
                    mRemote.transact(TRANSACTION_ON_SUCCESS, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Reached even when transact or readException throws, so both Parcels always
                    // go back to the pool.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFailure(int code, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The receiver reads the code and then the message in exactly this order;
                    // writeString also accepts a null message.
                    _data.writeInt(code);
                    _data.writeString(message);
                    mRemote.transact(TRANSACTION_ON_FAILURE, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        private static final String DESCRIPTOR = "tv.zalvetra.console.internal.ModTransferCallback";

        /**
         * Codes count up from FIRST_CALL_TRANSACTION in method order. Both sides must agree on
         * them, so changing either number breaks any peer built with the other numbering.
         */
        static final int TRANSACTION_ON_SUCCESS = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_ON_FAILURE = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets asInterface find it through
            // queryLocalInterface when caller and callback share a process.
            attachInterface(this, DESCRIPTOR);
        }

        public static ModTransferCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ModTransferCallback) {
                return (ModTransferCallback) iin;
            }
            return new ModTransferCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_ON_SUCCESS: {
                    // Throws SecurityException if the sender's token is not DESCRIPTOR, before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    OuyaMod mod = null;
                    if (data.readInt() != 0) {
                        mod = OuyaMod.CREATOR.createFromParcel(data);
                    }
                    this.onSuccess(mod);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_ON_FAILURE: {
                    data.enforceInterface(DESCRIPTOR);
                    int errorCode = data.readInt();
                    String message = data.readString();
                    this.onFailure(errorCode, message);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
