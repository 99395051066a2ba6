// Stand-in for the billing library's client, which no registry here serves. There is no store:
// nothing is owned, every purchase flow fails, and only a test's own call marks a product owned.
// The licence key is kept as given; it is never checked or passed on. No store response codes
// exist here, so every event carries a null code.
package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BillingClient {
    /**
     * For tests only: when set, clients created afterwards fail to connect and report
     * BILLING_CONNECTION_FAILED. Tests that set it must clear it again.
     */
    public static boolean failConnectionForTests;

    private final String licenseKey;
    private final BillingListener listener;
    private final Set<String> owned = new HashSet<>();
    private boolean ready;

    /**
     * Kotlin's default-argument form: mask marks the arguments left at their defaults. The third
     * argument and the flags are store options that play no part here.
     */
    public BillingClient(Activity activity, List<String> productIds, Object option2,
            boolean option3, String licenseKey, boolean option5, boolean option6, boolean option7,
            boolean option8, BillingListener listener, int mask, DefaultConstructorMarker marker) {
        this.licenseKey = licenseKey;
        this.listener = listener;
        ready = !failConnectionForTests;
        report(ready ? BillingEventType.QUERY_OWNED_PURCHASES_COMPLETE
                : BillingEventType.BILLING_CONNECTION_FAILED, null);
    }

    /**
     * Kotlin's default-argument form of the purchase flow; mask marks the options left at their
     * defaults. With no store the flow reports PURCHASE_FAILED.
     */
    public static void launchPurchaseFlow(BillingClient client, Activity activity, String productId,
            Object option2, Object option3, Object option4, int option5, int mask, Object marker) {
        client.report(BillingEventType.PURCHASE_FAILED, productId);
    }

    /**
     * For tests only: stands in for the store completing a purchase. Marks the product owned and
     * reports PURCHASE_COMPLETE at once, on the caller's thread.
     */
    public void completePurchaseForTests(String productId) {
        owned.add(productId);
        listener.onBillingEvent(BillingEventType.PURCHASE_COMPLETE, productId, null);
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isPurchased(String productId) {
        return owned.contains(productId);
    }

    // Disconnects; events already posted are still delivered.
    public void release() {
        ready = false;
    }

    // Events reach the listener on the main thread, posted to its Looper.
    private void report(BillingEventType event, String productId) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onBillingEvent(event, productId, null));
    }
}
