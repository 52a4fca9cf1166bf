package tv.zalvetra.console.stubs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import tv.zalvetra.console.api.Receipt;
import tv.zalvetra.console.api.ServiceRequestFactory;

/**
 * Stand-in for the console's purchase screen. It answers at once: unpaid (a failure result)
 * unless a test's own call has marked purchases as paid, and a failure for a product that is not
 * in the store stand-in's catalogue. A paid purchase leaves a receipt.
 */
public class PurchaseScreenStandIn extends Activity {

    private static boolean paid;
    private static int orders;

    /** Only a test calls this. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String productId = getIntent().getStringExtra(ServiceRequestFactory.EXTRA_PRODUCT_ID);
        Intent result = new Intent().putExtra(ServiceRequestFactory.EXTRA_PRODUCT_ID, productId);
        if (paid && StoreServiceStandIn.CATALOGUE.containsKey(productId)) {
            String orderId = "order-" + (++orders);
            StoreServiceStandIn.RECEIPTS.add(new Receipt(productId, orderId));
            setResult(RESULT_OK, result.putExtra(ServiceRequestFactory.EXTRA_ORDER_ID, orderId)
                    .putExtra(ServiceRequestFactory.EXTRA_RESULT_CODE, 0));
        } else {
            setResult(RESULT_FIRST_USER, result);
        }
        finish();
    }
}
