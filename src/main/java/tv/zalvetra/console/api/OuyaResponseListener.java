package tv.zalvetra.console.api;

import android.os.Bundle;

/**
 * Interface definition for a callback to be invoked
 * when the result of an asynchronous request is available.
 */
public interface OuyaResponseListener<T> {
	/**
	 * Called when the request is successful.
	 * @param result the data resulting from the request
	 */
	void onSuccess(T result);
	/*
	 * Called when the user attempted to cancel the request.
	 */
	void onCancel();
	/**
	 * Called when the request has encountered an error.
	 * @param code the error code given by failure
	 * @param message the error message given by failure
	 * @param optionalData any associated data that should be returned with this failure
	 */
	void onFailure(int code, String message, Bundle optionalData);
}
