/*
 * Drives a game's use of the console: onCreate starts the facade, queues five store requests whose
 * listeners print one line each, and binds the community-content service. The store requests run
 * only once the facade's store connection is up. The purchase opens another activity, and its
 * result comes back through onActivityResult to the facade. The mod calls are made in
 * useCommunityContent once that service connects, and their callbacks print as well.
 */
package tv.zalvetra.console.example;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import tv.zalvetra.console.api.OuyaFacade;
import tv.zalvetra.console.api.OuyaResponseListener;
import tv.zalvetra.console.api.Product;
import tv.zalvetra.console.api.Purchasable;
import tv.zalvetra.console.api.content.OuyaMod;
import tv.zalvetra.console.internal.ICommunityContentService;
import tv.zalvetra.console.internal.ModTransferCallback;
import tv.zalvetra.console.internal.ModWatchCallback;
import tv.zalvetra.console.internal.RatingCallback;

/**
 * A game's activity: it asks the store for its products, the gamer, the receipts and a purchase
 * through OuyaFacade, and uses the console's community-content service for its mods. It shows
 * each result by printing it.
 */
public class ExampleGameActivity extends Activity {

    /**
     * bindService here and the runner's registration both build an Intent holding only this
     * component, so the two must stay equal for the binding to be found.
     */
    public static final ComponentName COMMUNITY_CONTENT = new ComponentName(
            "tv.zalvetra.console.content", "tv.zalvetra.console.content.CommunityContentService");

    private final OuyaFacade facade = new OuyaFacade();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must come before the request calls, because they use the queue it creates; no
        // options are passed.
        facade.init(this, null);
        // With a product named Sword at 199 cents, its entry reads "Sword 199c"; entries are
        // joined by ", ".
        facade.requestProductList(this, List.of(new Purchasable("sword"), new Purchasable("shield")),
                show("product list", products -> products.stream()
                        .map(product -> product.getName() + " " + product.getPriceInCents() + "c")
                        .collect(Collectors.joining(", "))));
        facade.requestGamerUuid(this, show("gamer UUID", uuid -> uuid));
        facade.requestGamerInfo(this, show("gamer info", gamer -> gamer.getUsername()));
        facade.requestReceipts(this, show("receipts", receipts -> receipts.size() + " receipts"));
        // The purchase answers later, in onActivityResult, once the purchase screen returns.
        facade.requestPurchase(this, new Purchasable("sword"), show("purchase", result -> result.getOrderId()));

        bindService(new Intent().setComponent(COMMUNITY_CONTENT), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                try {
                    // A RemoteException from any call in useCommunityContent stops the calls after
                    // it and prints one line.
                    useCommunityContent(ICommunityContentService.Stub.asInterface(binder));
                } catch (RemoteException e) {
                    show("community content failed: " + e);
                }
            }

            // Nothing is done on disconnect; the interface from onServiceConnected is only used
            // inside that call.
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, BIND_AUTO_CREATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The facade claims results whose request code belongs to one of its purchases; any other
        // result goes to the Activity's own handling.
        if (!facade.processActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void useCommunityContent(ICommunityContentService content) throws RemoteException {
        // One callback object serves both uploads, so each success or failure prints a line of the
        // same form.
        ModTransferCallback uploaded = new ModTransferCallback.Stub() {
            @Override
            public void onSuccess(OuyaMod ouyaMod) {
                show("uploaded " + ouyaMod.getModTag());
            }

            @Override
            public void onFailure(int code, String message) {
                show("upload failed: " + message);
            }
        };
        content.uploadModFile("castle", "ann", "example-token", 1, 0, uploaded);
        content.uploadModFileWithFlags("forest", "ann", "example-token", 1, 0, uploaded, 1);
        show("all mods: " + tags(content.getAllMods()));
        show("mods matching \"for\": " + tags(content.getModsByQuery("for", 0)));

        OuyaMod castle = content.getMod("castle", "ann");
        content.rateMod(castle, "1", "600", new RatingCallback.Stub() {
            @Override
            public void onSuccess() {
                show("rated castle");
            }
        });
        content.watchMod(castle, new ModWatchCallback.Stub() {
            @Override
            public void onModChanged(OuyaMod ouyaMod) {
                show("castle changed: " + ouyaMod.getModInfo());
            }
        });
        content.setModInfo(castle, "a castle with four towers");
    }

    private static String tags(List<?> mods) {
        // Each element must be an OuyaMod or the cast throws ClassCastException; an empty list
        // gives an empty string.
        return mods.stream().map(mod -> ((OuyaMod) mod).getModTag()).collect(Collectors.joining(", "));
    }

    private static void show(String text) {
        System.out.println(text);
    }

    /**
     * Builds a listener that prints one line for each outcome, prefixed by the request's label:
     * for "receipts" and two receipts, success prints "receipts: 2 receipts"; a failure prints the
     * code and message and ignores optionalData.
     */
    private static <T> OuyaResponseListener<T> show(String request, Function<T, String> describe) {
        return new OuyaResponseListener<T>() {
            @Override
            public void onSuccess(T result) {
                show(request + ": " + describe.apply(result));
            }

            @Override
            public void onCancel() {
                show(request + ": cancelled");
            }

            @Override
            public void onFailure(int code, String message, Bundle optionalData) {
                show(request + " failed: " + code + " " + message);
            }
        };
    }
}
