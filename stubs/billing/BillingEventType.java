// Stand-in for the billing library's event types, which no registry here serves.
package billing;

public enum BillingEventType {
    QUERY_OWNED_PURCHASES_COMPLETE,
    BILLING_CONNECTION_FAILED,
    PURCHASE_FAILED,
    PURCHASE_COMPLETE
}
