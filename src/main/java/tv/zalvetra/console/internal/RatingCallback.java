/*
 * Signals a finished rating across processes with an argument-free two-way Binder transaction. The
 * Proxy sends only the DESCRIPTOR token under TRANSACTION_ON_SUCCESS, and the Stub checks that
 * token and calls onSuccess. asInterface returns null for a null binder, the Stub itself in its
 * own process, and a Proxy otherwise. There is no failure method, so success is the only outcome a
 * receiver hears of through this interface.
 */
package tv.zalvetra.console.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the community-content service reports that a rating was kept.
 */
public interface RatingCallback extends IInterface {
    public void onSuccess() throws RemoteException;

    public static abstract class Stub extends Binder implements RatingCallback {

        private static class Proxy implements RatingCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token is the whole payload, yet the receiving enforceInterface still
                    // checks it before calling onSuccess.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_ON_SUCCESS, _data, _reply, 0);
                    // Rethrows whatever exception the receiver's reply carries; an empty success
                    // marker returns quietly.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        private static final String DESCRIPTOR = "tv.zalvetra.console.internal.RatingCallback";

        static final int TRANSACTION_ON_SUCCESS = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static RatingCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RatingCallback) {
                return (RatingCallback) iin;
            }
            return new RatingCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers a descriptor query with DESCRIPTOR, so a peer can learn which interface
                // this binder speaks.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_ON_SUCCESS: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onSuccess();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes this Stub does not know are left to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
