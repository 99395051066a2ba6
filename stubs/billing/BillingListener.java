// Stand-in for the billing library's listener, which no registry here serves.
package billing;

public interface BillingListener {
    void onBillingEvent(BillingEventType event, String productId, Integer responseCode);
}
