package tv.zalvetra.console.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.Collection;
import java.util.List;

/**
 * Base for the concrete factories, each of which decides how every request type is carried out.
 * The facade is fixed for the factory's whole lifetime.
 */
abstract class RequestFactory {

    protected final OuyaFacade facade;

    /**
     * Package-private, so only classes in this package can build a factory.
     */
    RequestFactory(OuyaFacade facade) {
        this.facade = facade;
    }

    /**
     * Initialize the request factory.
     * 
     * @param context The context that the request has been requested from.
     * @param options Any settings that will be used for requests that are created.
     */
    abstract void initialize(Context context, Bundle options);

    /**
     * Create a request to purchase a specific product.
     * 
     * @param gameActivity The activity that this request originated in
     * @param purchasable The purchasable object
     * @param listener A response listener to receive the requested object
     * @return A runnable which can process this request
     */
    abstract Runnable createPurchaseRequest(Activity gameActivity, Purchasable purchasable,
            OuyaResponseListener<PurchaseResult> listener);

    /**
     * Create a new OUYA request queue
     * 
     * @return A request queue processor
     */
    abstract RequestQueueProcessor createRequestQueueProcessor();

    /**
     * Handle a result returned to an activity.
     * 
     * @param requestCode The request code of the result
     * @param resultCode The result code of the result
     * @param data The data returned with the result
     * @return True if the result was handled or false otherwise
     */
    abstract boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Create a request for a list of Products which can be purchased.
     * 
     * @param gameActivity The activity that this request originated in
     * @param productIdList A list of purchasable objects
     * @param listener A response listener to receive the requested object
     * @return A runnable which can process this request
     */
    abstract Runnable createProductListRequest(Activity gameActivity,
            List<Purchasable> productIdList, OuyaResponseListener<List<Product>> listener);

    /**
     * Create a request to query the gamer's UUID.
     * 
     * @param gameActivity The activity that this request originated in
     * @param listener A response listener to receive the requested object
     * @return A runnable which can process this request
     */
    abstract Runnable createGamerUuidRequest(Activity gameActivity,
            OuyaResponseListener<String> listener);

    /**
     * Create a request for all receipts belonging to this user and game.
     * 
     * @param gameActivity The activity that this request originated in
     * @param listener A response listener to receive the requested object
     * @return A runnable which can process this request
     */
    abstract Runnable createReceiptsRequest(Activity gameActivity,
            OuyaResponseListener<Collection<Receipt>> listener);

    /**
     * Create a request to query the gamer's info.
     * 
     * @param gameActivity The activity that this request originated in
     * @param listener A response listener to receive the requested object
     * @return A runnable which can process this request
     */
    abstract Runnable createGamerInfoRequest(Activity gameActivity,
            OuyaResponseListener<GamerInfo> listener);

    /**
     * Each processor keeps the factory it was created for; the field is final and cannot be
     * swapped later.
     */
    public static abstract class RequestQueueProcessor {
        protected final RequestFactory factory;
        protected final Handler handler;

        public RequestQueueProcessor(RequestFactory factory) {
            this.factory = factory;
            // Bound to the main looper whatever thread constructs the processor, so anything
            // posted through this handler runs on the UI thread.
            this.handler = new Handler(Looper.getMainLooper());
        }

        public abstract void addToQueue(Runnable runnable);

        public abstract void processAllRequests();

        public abstract void processRequests(boolean resume);

        public abstract boolean isProcessingRequests();
    }

    abstract static class GamerInfoRequest extends BaseRequest<GamerInfo> {

        public GamerInfoRequest(Activity gameActivity, OuyaResponseListener<GamerInfo> listener) {
            // The third argument is a readable label for this request kind, handed up to
            // RequestRunnable.
            super(gameActivity, listener, "fetching gamer info");
        }
    }

    abstract static class GamerUuidRequest extends BaseRequest<String> {

        public GamerUuidRequest(Activity gameActivity, OuyaResponseListener<String> listener) {
            super(gameActivity, listener, "fetching gamer UUID");
        }

        @Override
        void performRequest() throws RemoteException {
        }
    }

    abstract static class ProductListRequest extends BaseRequest<List<Product>> {
        /**
         * Holds the caller's list itself, not a copy, so changes the caller makes after
         * construction are visible to the request.
         */
        protected final List<Purchasable> purchasables;

        public ProductListRequest(Activity gameActivity, List<Purchasable> purchasables,
                OuyaResponseListener<List<Product>> listener) {
            super(gameActivity, listener, "fetching product list");
            this.purchasables = purchasables;
        }

    }

    abstract static class PurchaseRequest extends BaseRequest<PurchaseResult> {

        protected final Purchasable purchasable;

        public PurchaseRequest(Activity gameActivity, Purchasable purchasable,
                OuyaResponseListener<PurchaseResult> listener) {
            super(gameActivity, listener, "purchasing");
            this.purchasable = purchasable;
        }

    }

    abstract static class ReceiptsRequest extends BaseRequest<Collection<Receipt>> {

        ReceiptsRequest(Activity gameActivity, OuyaResponseListener<Collection<Receipt>> listener) {
            super(gameActivity, listener, "fetching receipts");
        }

    }

    /**
     * Common base for every request type above; it pairs the listener and label with the activity
     * the request originated in.
     */
    static abstract class BaseRequest<T> extends RequestRunnable<T> {
        /**
         * Not final, so a subclass may reassign the activity after construction.
         */
        protected Activity activity;

        public BaseRequest(Activity gameActivity, OuyaResponseListener<T> listener, String friendlyName) {
            super(listener, friendlyName);
            this.activity = gameActivity;
        }
    }

}
