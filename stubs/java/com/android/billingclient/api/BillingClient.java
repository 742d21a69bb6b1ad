// Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers on the main looper, as Play does, for an account that owns nothing in a store that
 * sells nothing: only a test's own addProduct / addPurchase calls put anything there, and every
 * purchase flow ends cancelled by the user.
 */
public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    private static final List<ProductDetails> catalogue = new ArrayList<ProductDetails>();
    private static final List<Purchase> owned = new ArrayList<Purchase>();

    /** For tests only: a product the store sells. */
    public static synchronized void addProduct(ProductDetails details) {
        catalogue.add(details);
    }

    /** For tests only: a purchase the account owns. */
    public static synchronized void addPurchase(Purchase purchase) {
        owned.add(purchase);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here; in Play Billing, build() throws unless pending purchases were
         * enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private BillingResult result(int code) {
        return new BillingResult(ready ? code : BillingResponseCode.SERVICE_DISCONNECTED, "");
    }

    /**
     * Setup always succeeds on the next main-loop turn, and no store service is contacted.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(new Runnable() {
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> found = new ArrayList<ProductDetails>();
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                for (ProductDetails details : catalogue) {
                    if (details.getProductId().equals(product.productId)) found.add(details);
                }
            }
        }
        main.post(new Runnable() {
            public void run() {
                responseListener.onProductDetailsResponse(result(BillingResponseCode.OK), found);
            }
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        final List<Purchase> found;
        synchronized (BillingClient.class) {
            found = new ArrayList<Purchase>(owned);
        }
        main.post(new Runnable() {
            public void run() {
                responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), found);
            }
        });
    }

    /**
     * No purchase screen is shown. The listener always gets USER_CANCELED with a null list on a
     * later main-loop turn, while the call itself returns OK once connected.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        main.post(new Runnable() {
            public void run() {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
            }
        });
        return result(BillingResponseCode.OK);
    }

    /** A consumed purchase is no longer owned. */
    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        synchronized (BillingClient.class) {
            for (Purchase purchase : new ArrayList<Purchase>(owned)) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) owned.remove(purchase);
            }
        }
        main.post(new Runnable() {
            public void run() {
                responseListener.onConsumeResponse(result(BillingResponseCode.OK), params.purchaseToken);
            }
        });
    }

    /**
     * No acknowledgement is recorded; the owned purchase is left unchanged.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        main.post(new Runnable() {
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
            }
        });
    }
}
