package tv.zalvetra.console.stubs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.zalvetra.console.api.GamerInfo;
import tv.zalvetra.console.api.Product;
import tv.zalvetra.console.api.Receipt;
import tv.zalvetra.console.internal.IStoreService;

/**
 * Stand-in for the console's store service. Its products come from a catalogue that its caller
 * fills, its receipts only from purchases that the purchase screen stand-in took as paid, and its
 * gamer from the one its caller signs in; nobody is signed in by default.
 */
public class StoreServiceStandIn extends Service {

    /** The products on sale, by identifier. */
    public static final Map<String, Product> CATALOGUE = new LinkedHashMap<>();
    static final List<Receipt> RECEIPTS = new ArrayList<>();
    /** The signed-in gamer, or null. */
    public static GamerInfo signedIn;

    /** Empties the catalogue and the receipts, signs the gamer out, and makes purchases unpaid. */
    public static void reset() {
        CATALOGUE.clear();
        RECEIPTS.clear();
        signedIn = null;
        PurchaseScreenStandIn.setPaid(false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IStoreService.Stub() {
            @Override
            public List getProducts(List<String> productIds) {
                List<Product> products = new ArrayList<>();
                for (String productId : productIds) {
                    if (CATALOGUE.containsKey(productId)) {
                        products.add(CATALOGUE.get(productId));
                    }
                }
                return products;
            }

            @Override
            public List getReceipts() {
                return new ArrayList<>(RECEIPTS);
            }

            @Override
            public GamerInfo getGamerInfo() {
                return signedIn;
            }
        };
    }
}
