package tv.zalvetra.console.stubs;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the process boundary between a game and a console service. It is a plain Binder
 * with no local interface, so asInterface of it gives the Proxy, and it forwards each transaction
 * to the service Stub's transact, so the Stub's onTransact unpacks it.
 */
public class ProcessBoundary extends Binder {

    private final IBinder service;

    public ProcessBoundary(IBinder service) {
        this.service = service;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The service's transact calls its onTransact on this same thread and returns only when it
        // is done, even with the one-way flag, unlike a remote binder, whose process serves the
        // call on its own binder thread.
        return service.transact(code, data, reply, flags);
    }
}
