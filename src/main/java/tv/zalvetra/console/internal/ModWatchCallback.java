/*
 * Delivers a changed mod to a watcher in another process with one two-way Binder transaction. The
 * Proxy writes DESCRIPTOR, a presence flag and the parcelled OuyaMod. The Stub's onTransact checks
 * the token, rebuilds the mod (or null) and calls onModChanged on the implementer. asInterface
 * returns the Stub directly when it lives in the caller's process and wraps any other binder in a
 * Proxy.
 */
package tv.zalvetra.console.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import tv.zalvetra.console.api.content.OuyaMod;

/**
 * Binder callback through which the community-content service tells a watcher of each change to
 * a mod.
 */
public interface ModWatchCallback extends IInterface {
    public void onModChanged(OuyaMod ouyaMod) throws RemoteException;

    public static abstract class Stub extends Binder implements ModWatchCallback {

        private static class Proxy implements ModWatchCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onModChanged(OuyaMod ouyaMod) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writing 0 instead of a mod lets a null change travel; the receiver then
                    // passes null to onModChanged.
                    if (ouyaMod != null) {
                        _data.writeInt(1);
                        ouyaMod.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The sender waits here until the watcher's onModChanged has returned, so a
                    // slow watcher holds up whoever reported the change.
                    mRemote.transact(TRANSACTION_ON_MOD_CHANGED, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        private static final String DESCRIPTOR = "tv.zalvetra.console.internal.ModWatchCallback";

        /**
         * Only one method, so FIRST_CALL_TRANSACTION is its code and any other code falls through
         * to Binder's default handling.
         */
        static final int TRANSACTION_ON_MOD_CHANGED = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ModWatchCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ModWatchCallback) {
                return (ModWatchCallback) iin;
            }
            return new ModWatchCallback.Stub.Proxy(obj);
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
                case TRANSACTION_ON_MOD_CHANGED: {
                    data.enforceInterface(DESCRIPTOR);
                    OuyaMod mod = null;
                    // The read order mirrors the Proxy's write order: the flag first, then the
                    // mod's own fields.
                    if (data.readInt() != 0) {
                        mod = OuyaMod.CREATOR.createFromParcel(data);
                    }
                    this.onModChanged(mod);
                    // Reached only if onModChanged returned normally; this is the marker the
                    // Proxy's readException consumes.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
