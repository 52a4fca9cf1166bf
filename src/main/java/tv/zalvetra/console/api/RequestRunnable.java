/*
 * Subclasses supply performRequest. run calls it and turns a RemoteException into a failure with
 * REMOTE_ERROR, while any other exception passes out of run. fail prefixes the message with the
 * request's friendlyName.
 */
package tv.zalvetra.console.api;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * A request that talks to a console service and answers its listener.
 */
public abstract class RequestRunnable<T> implements Runnable {

    /**
     * The code given to onFailure when the service call itself fails.
     */
    public static final int REMOTE_ERROR = 2000;

    protected final OuyaResponseListener<T> listener;
    protected final String friendlyName;

    public RequestRunnable(OuyaResponseListener<T> listener, String friendlyName) {
        this.listener = listener;
        this.friendlyName = friendlyName;
    }

    abstract void performRequest() throws RemoteException;

    /**
     * Gives the listener a failure whose message names this request.
     */
    void fail(int code, String message) {
        // For friendlyName "x" and message "y" the listener gets "Error x: y", with Bundle.EMPTY
        // as optionalData.
        listener.onFailure(code, "Error " + friendlyName + ": " + message, Bundle.EMPTY);
    }

    @Override
    public void run() {
        try {
            performRequest();
        } catch (RemoteException e) {
            fail(REMOTE_ERROR, e.getMessage());
        }
    }
}
