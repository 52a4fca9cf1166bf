/*
 * Each request method asks the factory for a runnable and adds it to the factory's queue, so
 * nothing reaches the store until the queue is told to process. init must run first: it creates
 * the ServiceRequestFactory, takes its queue processor, and starts the connection whose callback
 * resumes or pauses that queue. Purchases finish outside the queue, when the game passes its
 * activity result to processActivityResult.
 */
package tv.zalvetra.console.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Collection;
import java.util.List;

/**
 * What a game calls: each request is queued, and runs once the console's store service is
 * connected.
 */
public class OuyaFacade {

    /**
     * Package-private so the factory can reach requestQueueProcessor from its connection callback;
     * both fields are null until init.
     */
    RequestFactory requestFactory;
    RequestFactory.RequestQueueProcessor requestQueueProcessor;

    /**
     * Creates the request factory and its queue, and connects the factory to the store service.
     */
    public void init(Context context, Bundle options) {
        requestFactory = new ServiceRequestFactory(this);
        // The queue is taken before initialize binds, because the connection callback reaches it
        // through this facade.
        requestQueueProcessor = requestFactory.createRequestQueueProcessor();
        requestFactory.initialize(context, options);
    }

    public void requestProductList(Activity gameActivity, List<Purchasable> purchasables,
            OuyaResponseListener<List<Product>> listener) {
        requestQueueProcessor.addToQueue(requestFactory.createProductListRequest(gameActivity, purchasables, listener));
    }

    public void requestPurchase(Activity gameActivity, Purchasable purchasable,
            OuyaResponseListener<PurchaseResult> listener) {
        requestQueueProcessor.addToQueue(requestFactory.createPurchaseRequest(gameActivity, purchasable, listener));
    }

    public void requestReceipts(Activity gameActivity, OuyaResponseListener<Collection<Receipt>> listener) {
        requestQueueProcessor.addToQueue(requestFactory.createReceiptsRequest(gameActivity, listener));
    }

    public void requestGamerUuid(Activity gameActivity, OuyaResponseListener<String> listener) {
        requestQueueProcessor.addToQueue(requestFactory.createGamerUuidRequest(gameActivity, listener));
    }

    public void requestGamerInfo(Activity gameActivity, OuyaResponseListener<GamerInfo> listener) {
        requestQueueProcessor.addToQueue(requestFactory.createGamerInfoRequest(gameActivity, listener));
    }

    /**
     * Hands an activity result on to the factory.
     *
     * @return True if the result belonged to one of the facade's requests, false otherwise
     */
    public boolean processActivityResult(int requestCode, int resultCode, Intent data) {
        return requestFactory.handleActivityResult(requestCode, resultCode, data);
    }
}
