package tv.zalvetra.console.api;

/**
 * A reference to purchased entitlement
 */
public class PurchaseResult {

    /**
     * Fields are assigned only in the constructor and no setters exist, so a result does not
     * change after it is built.
     */
    private int diagnosticResultCode;
    private String orderId;
    private String productIdentifier;

    /**
     * Constructs an approved order
     * 
     * @param result The diagnostic result code
     * @param order The resulting order id
     * @param product The resulting product identifier
     */
    public PurchaseResult( int result, String order, String product ) {
        // Values are stored exactly as given; a null order or product id is not rejected here.
        diagnosticResultCode = result;
        orderId = order;
        productIdentifier = product;
    }

    /**
     * Get the order id.
     * 
     * @return The order id
     */
    public String getOrderId() {
        return orderId;
    }
    /**
     * The product identifier this entitlement is linked to.
     * 
     * @return The product ID
     */
    public String getProductIdentifier() {
        return productIdentifier;
    }

    /**
     * Get the diagnostic result code
     * 
     * @return the diagnostic result code
     */
    public int getDiagnosticResultCode() {
        return diagnosticResultCode;
    }
}
