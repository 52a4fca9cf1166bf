/*
 * Drives OuyaFacade under Robolectric as a game would. The fields build one game Activity, the
 * facade, a list collecting every listener callback in arrival order, and the store binder wrapped
 * in ProcessBoundary, which setUp registers as the service bound for STORE_SERVICE. Each test
 * calls init, makes requests, then idles the main Looper so the binding and replies are delivered,
 * and checks answers by position. Purchases also need answerPurchase to run the launched purchase
 * screen and feed its result back through processActivityResult. StoreServiceStandIn keeps static
 * state, so setUp resets it and fills the catalogue with sword and shield first.
 */
package tv.zalvetra.console.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import tv.zalvetra.console.stubs.ProcessBoundary;
import tv.zalvetra.console.stubs.PurchaseScreenStandIn;
import tv.zalvetra.console.stubs.StoreServiceStandIn;

/**
 * Each request goes through OuyaFacade as a game calls it, to the store stand-in behind the
 * process boundary, or to the purchase screen stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OuyaFacadeTest {

    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    private final OuyaFacade facade = new OuyaFacade();
    /**
     * Success results, the word cancelled, and failure texts all land here in the order they
     * arrive; tests index into it.
     */
    private final List<Object> answers = new ArrayList<>();
    private final IBinder store = new ProcessBoundary(new StoreServiceStandIn().onBind(null));

    @Before
    public void setUp() {
        // The catalogue and signed-in gamer are static on StoreServiceStandIn, so without this
        // reset one test's state would carry into the next.
        StoreServiceStandIn.reset();
        StoreServiceStandIn.CATALOGUE.put("sword", new Product("sword", "Sword", 199));
        StoreServiceStandIn.CATALOGUE.put("shield", new Product("shield", "Shield", 350));
        register(store);
    }

    /**
     * From now on, any bindService for STORE_SERVICE connects to this binder. A test may call it
     * again to swap in a different store before connecting.
     */
    private void register(IBinder binder) {
        shadowOf(RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindService(ServiceRequestFactory.STORE_SERVICE, binder);
    }

    /**
     * Runs everything posted to the main Looper, which is where binding completes and answers
     * reach the listeners; before this, answers stays empty.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void connect() {
        facade.init(game, null);
        idle();
    }

    /**
     * A failure is recorded as its code and message joined by a space, for example
     * RESULT_FIRST_USER followed by " Error purchasing: not paid", so a test can compare a single
     * string.
     */
    private <T> OuyaResponseListener<T> record() {
        return new OuyaResponseListener<T>() {
            @Override
            public void onSuccess(T result) {
                answers.add(result);
            }

            @Override
            public void onCancel() {
                answers.add("cancelled");
            }

            @Override
            public void onFailure(int code, String message, Bundle optionalData) {
                answers.add(code + " " + message);
            }
        };
    }

    /** Does the host's part: runs the purchase screen that the game started, and hands its result back. */
    private boolean answerPurchase() {
        // Takes the game's next startActivityForResult and builds PurchaseScreenStandIn from its
        // intent, so that the screen sets its own result code and intent; the return value is
        // whether the facade claimed the request code.
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(ServiceRequestFactory.PURCHASE_SCREEN, started.intent.getComponent());
        Activity screen = Robolectric.buildActivity(PurchaseScreenStandIn.class, started.intent).setup().get();
        return facade.processActivityResult(started.requestCode, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
    }

    private void purchase(String productId) {
        facade.requestPurchase(game, new Purchasable(productId), record());
        idle();
    }

    @Test
    public void productListHasTheCataloguesProducts() {
        connect();
        facade.requestProductList(game, List.of(new Purchasable("shield"), new Purchasable("bow"),
                new Purchasable("sword")), record());
        idle();

        // Shield, bow and sword were asked for. Bow has no catalogue entry, so two products are
        // expected: shield at 350 cents, then sword.
        List<Product> products = (List<Product>) answers.get(0);
        assertEquals(2, products.size());
        assertEquals("Shield", products.get(0).getName());
        assertEquals(350, products.get(0).getPriceInCents());
        assertEquals("sword", products.get(1).getIdentifier());
    }

    @Test
    public void purchaseUnpaidCancelledAndPaid() {
        connect();
        // Four purchases in turn: sword while unpaid, sword cancelled, bow after setPaid(true),
        // and shield.
        purchase("sword");
        assertTrue(answerPurchase());
        purchase("sword");
        // Hands RESULT_CANCELED with no intent straight to the facade under the second purchase's
        // request code, so the listener gets onCancel without any screen running.
        facade.processActivityResult(shadowOf(game).getNextStartedActivityForResult().requestCode,
                Activity.RESULT_CANCELED, null);
        PurchaseScreenStandIn.setPaid(true);
        purchase("bow");
        answerPurchase();
        purchase("shield");
        answerPurchase();

        // Only shield succeeds; bow is still expected to fail with the not-paid message even
        // though payment was switched on, and its order id must begin with order-.
        assertEquals(4, answers.size());
        assertEquals(Activity.RESULT_FIRST_USER + " Error purchasing: not paid", answers.get(0));
        assertEquals("cancelled", answers.get(1));
        assertEquals(Activity.RESULT_FIRST_USER + " Error purchasing: not paid", answers.get(2));
        PurchaseResult result = (PurchaseResult) answers.get(3);
        assertEquals("shield", result.getProductIdentifier());
        assertEquals("order-", result.getOrderId().substring(0, 6));
    }

    @Test
    public void receiptsComeOnlyFromPaidPurchases() {
        connect();
        purchase("sword");
        answerPurchase();
        PurchaseScreenStandIn.setPaid(true);
        purchase("shield");
        answerPurchase();
        facade.requestReceipts(game, record());
        idle();

        // answers holds sword's failure, shield's PurchaseResult and then the receipts; the
        // collection is copied into a list so it can be indexed.
        List<Receipt> receipts = new ArrayList<>((java.util.Collection<Receipt>) answers.get(2));
        assertEquals(1, receipts.size());
        assertEquals("shield", receipts.get(0).getIdentifier());
        // The receipt carries the same order id the purchase result reported.
        assertEquals(((PurchaseResult) answers.get(1)).getOrderId(), receipts.get(0).getOrderId());
    }

    @Test
    public void gamerUuidAndInfoOfTheSignedInGamer() {
        StoreServiceStandIn.signedIn = new GamerInfo("uuid-ann", "ann");
        connect();
        facade.requestGamerUuid(game, record());
        facade.requestGamerInfo(game, record());
        idle();

        assertEquals("uuid-ann", answers.get(0));
        assertEquals("ann", ((GamerInfo) answers.get(1)).getUsername());
    }

    @Test
    public void nobodySignedInIsAFailure() {
        connect();
        facade.requestGamerUuid(game, record());
        facade.requestGamerInfo(game, record());
        idle();

        // No gamer is set as signed in, so both requests are expected to fail with NO_ANSWER and a
        // message naming the request.
        assertEquals(List.of(
                ServiceRequestFactory.NO_ANSWER + " Error fetching gamer UUID: the store has no answer",
                ServiceRequestFactory.NO_ANSWER + " Error fetching gamer info: the store has no answer"), answers);
    }

    @Test
    public void activityResultsGoToTheFactoryOnlyForItsOwnCodes() {
        connect();
        // Request code 1 was never issued by the facade, so it is refused.
        assertFalse(facade.processActivityResult(1, Activity.RESULT_OK, null));
        purchase("sword");
        int requestCode = shadowOf(game).peekNextStartedActivityForResult().requestCode;
        assertTrue(answerPurchase());
        // A request code is claimed only once; replaying it after the screen answered returns
        // false and adds no answer.
        assertFalse(facade.processActivityResult(requestCode, Activity.RESULT_OK, null));
        assertEquals(1, answers.size());
    }

    @Test
    public void requestsWaitForTheConnectionThenRunInOrder() {
        StoreServiceStandIn.signedIn = new GamerInfo("uuid-bob", "bob");
        // No idle between init and the requests, so both are made before the binding completes;
        // they must wait, then run in the order made.
        facade.init(game, null);
        facade.requestGamerUuid(game, record());
        facade.requestProductList(game, List.of(new Purchasable("sword")), record());
        assertTrue(answers.isEmpty());
        idle();
        assertEquals("uuid-bob", answers.get(0));
        assertEquals(1, ((List<?>) answers.get(1)).size());

        // Drops the connection by hand. A request made while disconnected stays unanswered,
        // leaving two answers, until onServiceConnected hands the same store back.
        ServiceConnection connection = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().get(0);
        connection.onServiceDisconnected(ServiceRequestFactory.STORE_SERVICE);
        facade.requestGamerUuid(game, record());
        idle();
        assertEquals(2, answers.size());
        connection.onServiceConnected(ServiceRequestFactory.STORE_SERVICE, store);
        idle();
        assertEquals(List.of("uuid-bob"), answers.subList(2, 3));
    }

    @Test
    public void aRemoteExceptionIsAFailureNamingTheRequest() {
        // Every transaction on this binder throws DeadObjectException; the facade is expected to
        // report it as REMOTE_ERROR with the request's name and the exception's message.
        register(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws DeadObjectException {
                throw new DeadObjectException("store died");
            }
        });
        connect();
        facade.requestReceipts(game, record());
        idle();

        assertEquals(List.of(RequestRunnable.REMOTE_ERROR + " Error fetching receipts: store died"), answers);
    }
}
