/*
 * Turns facade requests into runnables that call the store service through its binder, and holds
 * them in a queue until the store connects. The connection callback stores the interface and
 * resumes the queue; a disconnect pauses it, so later requests wait again. Query answers go
 * through answer, which fails on a null result. A purchase does not call the store: it starts the
 * purchase screen with a fresh request code, remembers the request under that code, and completes
 * when handleActivityResult gets the code back.
 */
package tv.zalvetra.console.api;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.zalvetra.console.internal.IStoreService;

/**
 * The factory whose requests go to the console's store service, and whose purchases go through
 * the console's purchase screen. Its queue waits until the store service is connected.
 */
public class ServiceRequestFactory extends RequestFactory {

    public static final ComponentName STORE_SERVICE =
            new ComponentName("tv.zalvetra.console.store", "tv.zalvetra.console.store.StoreService");
    public static final ComponentName PURCHASE_SCREEN =
            new ComponentName("tv.zalvetra.console.store", "tv.zalvetra.console.store.PurchaseActivity");

    /** Extras of the purchase screen's intent and of its result. */
    public static final String EXTRA_PRODUCT_ID = "productId";
    public static final String EXTRA_ORDER_ID = "orderId";
    public static final String EXTRA_RESULT_CODE = "resultCode";

    /** The code given to onFailure when the store has no answer, as when nobody is signed in. */
    public static final int NO_ANSWER = 2001;

    /**
     * Purchase request codes count up from here, one per purchase, so each pending purchase has
     * its own key.
     */
    private static final int FIRST_PURCHASE_REQUEST_CODE = 0x4f50;

    /**
     * Null until the store connects; requests run only after that, since the queue stays paused
     * until then.
     */
    private IStoreService storeService;
    /**
     * Purchases started but not answered yet, keyed by request code; an entry is removed when its
     * result arrives.
     */
    private final Map<Integer, PurchaseRequest> pendingPurchases = new HashMap<>();
    private int nextPurchaseRequestCode = FIRST_PURCHASE_REQUEST_CODE;

    ServiceRequestFactory(OuyaFacade facade) {
        super(facade);
    }

    @Override
    void initialize(Context context, Bundle options) {
        // The application context is used, so the binding is not tied to the game activity passed
        // in.
        context.getApplicationContext().bindService(new Intent().setComponent(STORE_SERVICE),
                new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        // The interface is set before the queue resumes, so the requests posted
                        // next find it.
                        storeService = IStoreService.Stub.asInterface(service);
                        facade.requestQueueProcessor.processRequests(true);
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        facade.requestQueueProcessor.processRequests(false);
                    }
                }, Context.BIND_AUTO_CREATE);
    }

    @Override
    RequestQueueProcessor createRequestQueueProcessor() {
        return new RequestQueueProcessor(this) {
            // Runnables waiting for the store, in the order they were added.
            private final List<Runnable> queue = new ArrayList<>();
            private boolean processing;

            @Override
            public void addToQueue(Runnable runnable) {
                queue.add(runnable);
                // While processing, a new request is posted at once along with anything still
                // waiting; otherwise it stays queued.
                if (processing) {
                    processAllRequests();
                }
            }

            @Override
            public void processAllRequests() {
                for (Runnable runnable : queue) {
                    handler.post(runnable);
                }
                // Cleared after posting, so no request is posted twice.
                queue.clear();
            }

            @Override
            public void processRequests(boolean resume) {
                // false pauses without dropping anything: queued requests stay until the next
                // true.
                processing = resume;
                if (resume) {
                    processAllRequests();
                }
            }

            @Override
            public boolean isProcessingRequests() {
                return processing;
            }
        };
    }

    /**
     * Gives the listener the store's answer, or a failure where the store has none.
     */
    private static <T> void answer(RequestRunnable<T> request, T result) {
        // Example: with nobody signed in, getGamerInfo returns null, so a gamer info request fails
        // with NO_ANSWER and the message "Error <friendlyName>: the store has no answer".
        if (result == null) {
            request.fail(NO_ANSWER, "the store has no answer");
        } else {
            request.listener.onSuccess(result);
        }
    }

    @Override
    Runnable createProductListRequest(Activity gameActivity, List<Purchasable> productIdList,
            OuyaResponseListener<List<Product>> listener) {
        return new ProductListRequest(gameActivity, productIdList, listener) {
            @Override
            @SuppressWarnings("unchecked")
            void performRequest() throws RemoteException {
                // Only the identifiers cross the binder; the store returns the matching Products.
                List<String> productIds = new ArrayList<>();
                for (Purchasable purchasable : purchasables) {
                    productIds.add(purchasable.getProductId());
                }
                // The raw list from the binder is cast unchecked; its elements are whatever the
                // store parcelled.
                answer(this, (List<Product>) storeService.getProducts(productIds));
            }
        };
    }

    @Override
    Runnable createReceiptsRequest(Activity gameActivity, OuyaResponseListener<Collection<Receipt>> listener) {
        return new ReceiptsRequest(gameActivity, listener) {
            @Override
            @SuppressWarnings("unchecked")
            void performRequest() throws RemoteException {
                answer(this, (Collection<Receipt>) storeService.getReceipts());
            }
        };
    }

    @Override
    Runnable createGamerInfoRequest(Activity gameActivity, OuyaResponseListener<GamerInfo> listener) {
        return new GamerInfoRequest(gameActivity, listener) {
            @Override
            void performRequest() throws RemoteException {
                answer(this, storeService.getGamerInfo());
            }
        };
    }

    @Override
    Runnable createGamerUuidRequest(Activity gameActivity, OuyaResponseListener<String> listener) {
        return new GamerUuidRequest(gameActivity, listener) {
            @Override
            void performRequest() throws RemoteException {
                GamerInfo gamerInfo = storeService.getGamerInfo();
                // A null gamer is passed on as null, so answer reports NO_ANSWER rather than
                // failing on getUuid.
                answer(this, gamerInfo == null ? null : gamerInfo.getUuid());
            }
        };
    }

    @Override
    Runnable createPurchaseRequest(Activity gameActivity, Purchasable purchasable,
            OuyaResponseListener<PurchaseResult> listener) {
        return new PurchaseRequest(gameActivity, purchasable, listener) {
            @Override
            void performRequest() {
                // Example: the first purchase uses FIRST_PURCHASE_REQUEST_CODE and the second uses
                // the next integer.
                int requestCode = nextPurchaseRequestCode++;
                // Recorded under that code so handleActivityResult can find this request's
                // listener.
                pendingPurchases.put(requestCode, this);
                activity.startActivityForResult(new Intent().setComponent(PURCHASE_SCREEN)
                        .putExtra(EXTRA_PRODUCT_ID, purchasable.getProductId()), requestCode);
            }
        };
    }

    @Override
    boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // remove both finds and forgets the request, so a second result with the same code returns
        // false.
        PurchaseRequest request = pendingPurchases.remove(requestCode);
        if (request == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            // The result's fields come from the returned intent's extras; a missing result code
            // extra reads as 0.
            request.listener.onSuccess(new PurchaseResult(data.getIntExtra(EXTRA_RESULT_CODE, 0),
                    data.getStringExtra(EXTRA_ORDER_ID), data.getStringExtra(EXTRA_PRODUCT_ID)));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            request.listener.onCancel();
        } else {
            // Any other result code becomes the failure code, with the message "not paid" after
            // the request's prefix.
            request.fail(resultCode, "not paid");
        }
        return true;
    }
}
