/*
 * Holds the product identifier that ServiceRequestFactory sends to the store or puts on the
 * purchase screen's intent.
 */
package tv.zalvetra.console.api;

/**
 * The identifier of a product that a game asks about or buys.
 */
public class Purchasable {

    private final String productId;

    public Purchasable(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
