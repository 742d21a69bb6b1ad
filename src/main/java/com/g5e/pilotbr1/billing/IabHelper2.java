/*
 * Wraps a Play Billing client behind callback interfaces. initialize connects and reports setup;
 * queryInventoryAsync gathers owned in-app purchases, and optionally product details, into an
 * Inventory. launchBillingFlow starts a purchase whose answer returns through onPurchasesUpdated,
 * and consumeAsync consumes or acknowledges a batch, reporting once every callback has come in.
 * Buying, consuming and reconnecting call mBillingClient directly, so initialize must come first,
 * while querying reports a disconnected result instead. mPurchaseListener is the only link between
 * a launched flow and its answer, and mAsyncInProgress only records that an operation started;
 * nothing here refuses a second one while it is set.
 */
package com.g5e.pilotbr1.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * BillingHelper's link to Google Play Billing. The game sells in-app products; purchases are
 * verified by BillingHelper itself. An async flag marks a query or purchase flow in progress:
 * the caller ends it with flagEndAsyncPublic, except for consumeAsync, which ends its own.
 */
public class IabHelper2 implements PurchasesUpdatedListener {
    private static final String TAG = "IabHelper2";

    public interface OnIabInitializeFinishedListener {
        void onIabInitializeFinished(IabResult result);
    }

    /**
     * inv is null only when the client was not connected.
     */
    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        /**
         * info is null when the flow failed at or before launch; otherwise it holds the purchases
         * passed to onPurchasesUpdated, which may themselves be null.
         */
        void onIabPurchaseFinished(IabResult result, List<Purchase> info);
    }

    public interface OnConsumeMultiFinishedListener {
        /**
         * Each result sits at the same index as its purchase, in the order the lists were given to
         * consumeAsync.
         */
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results, List<Purchase> purchasesSub, List<IabResult> resultsSub);
    }

    /**
     * Keeps the application context, so the helper does not hold the activity passed to the
     * constructor.
     */
    private final Context mContext;
    private boolean mDebugLog;
    private BillingClient mBillingClient;
    /**
     * Kept so that reconnect restarts with the same listener, which then reports setup to the
     * initialize listener again.
     */
    private BillingClientStateListener mStateListener;
    /**
     * Set only while a launched flow is waiting for its answer.
     */
    private OnIabPurchaseFinishedListener mPurchaseListener;
    /**
     * volatile, so a change made in a billing callback is seen by a reader on another thread.
     */
    private volatile boolean mAsyncInProgress;

    public IabHelper2(Context context, String base64PublicKey) {
        mContext = context.getApplicationContext();
    }

    public void setDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void initialize(final OnIabInitializeFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        // this is registered as the purchases-updated listener, so every flow result arrives in
        // onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(mContext).setListener(this).enablePendingPurchases().build();
        mStateListener = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                IabResult result = toResult(billingResult);
                logDebug("Setup finished: " + result);
                // Called on every setup finish, including those after reconnect, whether setup
                // succeeded or failed.
                listener.onIabInitializeFinished(result);
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A dropped connection is only logged; reconnecting is left to the caller through
                // reconnect.
                logDebug("Billing service disconnected.");
            }
        };
        mBillingClient.startConnection(mStateListener);
    }

    public boolean isBillingClientConnected() {
        // False before initialize, after dispose, and while the client is not ready.
        return mBillingClient != null && mBillingClient.isReady();
    }

    public void reconnect() {
        mBillingClient.startConnection(mStateListener);
    }

    public void dispose() {
        logDebug("Disposing.");
        // Once the listener is dropped, a flow that is still waiting never gets an answer.
        if (mBillingClient != null) mBillingClient.endConnection();
        mBillingClient = null;
        mPurchaseListener = null;
    }

    public boolean isAsyncInProgress() {
        return mAsyncInProgress;
    }

    private void flagStartAsync(String operation) {
        logDebug("Starting async operation: " + operation);
        // Sets the flag unconditionally, whatever else is in progress.
        mAsyncInProgress = true;
    }

    public void flagEndAsyncPublic(String reason) {
        logDebug("Ending async operation: " + reason);
        mAsyncInProgress = false;
    }

    /**
     * The owned purchases and, when querySkuDetails is set, the details of the given products.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> skus, final QueryInventoryFinishedListener listener) {
        // The flag is raised even on the early disconnected return below, and the caller ends it
        // in every case.
        flagStartAsync("refresh inventory");
        if (!isBillingClientConnected()) {
            // This is the only path that reports a null inventory.
            listener.onQueryInventoryFinished(new IabResult(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "Billing client not connected"), null);
            return;
        }
        final Inventory inv = new Inventory();
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        mBillingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                // Purchases are kept even when the response code is not OK.
                if (purchases != null) inv.addPurchases(purchases);
                // Stops after the purchase query when that query failed, when no details were
                // asked for, or when skus is empty; the reported result is then the purchase
                // query's.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || !querySkuDetails || skus.isEmpty()) {
                    listener.onQueryInventoryFinished(toResult(billingResult), inv);
                    return;
                }
                List<QueryProductDetailsParams.Product> products = new ArrayList<QueryProductDetailsParams.Product>();
                // One INAPP product entry per id, so ["a", "b"] gives two entries in a single
                // details query.
                for (String sku : skus) {
                    products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(BillingClient.ProductType.INAPP).build());
                }
                mBillingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult detailsResult, List<ProductDetails> detailsList) {
                        for (ProductDetails details : detailsList) inv.addProductDetails(details);
                        // The reported result is the details query's, so a details failure is
                        // reported even when the purchases loaded.
                        listener.onQueryInventoryFinished(toResult(detailsResult), inv);
                    }
                });
            }
        });
    }

    public void launchPurchaseFlow(Activity act, ProductDetails details, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        // Both entry points share launchBillingFlow; whether an offer token is sent depends only
        // on the product's details.
        launchBillingFlow(act, details, listener);
    }

    public void launchSubscriptionPurchaseFlow(Activity act, ProductDetails details, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        launchBillingFlow(act, details, listener);
    }

    /**
     * The answer reaches the listener through onPurchasesUpdated; a subscription buys its first
     * offer.
     */
    private void launchBillingFlow(Activity act, ProductDetails details, OnIabPurchaseFinishedListener listener) {
        flagStartAsync("launchPurchaseFlow");
        if (details == null) {
            // Answered at once, with null purchases.
            listener.onIabPurchaseFinished(new IabResult(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "No product details"), null);
            return;
        }
        // Stored before the flow starts, so the answer arriving in onPurchasesUpdated finds it.
        mPurchaseListener = listener;
        BillingFlowParams.ProductDetailsParams.Builder productParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details);
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        // One-time products have no subscription offers, so only subscriptions get a token, and it
        // is always the first offer's.
        if (offers != null && !offers.isEmpty()) productParams.setOfferToken(offers.get(0).getOfferToken());
        BillingFlowParams params = BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(productParams.build())).build();
        BillingResult billingResult = mBillingClient.launchBillingFlow(act, params);
        // A launch that fails at once is reported here and the stored listener is cleared, so the
        // listener hears exactly once either way.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(toResult(billingResult), null);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        logDebug("Purchases updated: " + billingResult.getResponseCode());
        // The listener is taken and cleared before it is called, so each flow is answered at most
        // once; updates arriving with no flow waiting are only logged.
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        if (listener != null) listener.onIabPurchaseFinished(toResult(billingResult), purchases);
    }

    public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
        // Consumes only; the acknowledge list is empty.
        consumeAsync(purchases, new ArrayList<Purchase>(), listener);
    }

    /**
     * Consumes toConsume and acknowledges toAcknowledge, then reports one result per purchase, in
     * the lists' order.
     */
    public void consumeAsync(final List<Purchase> toConsume, final List<Purchase> toAcknowledge, final OnConsumeMultiFinishedListener listener) {
        flagStartAsync("consume");
        // Results are stored by index, so they line up with the inputs whatever order the
        // callbacks arrive in.
        final IabResult[] results = new IabResult[toConsume.size()];
        final IabResult[] resultsSub = new IabResult[toAcknowledge.size()];
        // The counter lives in a one-element array because the anonymous Runnable can only capture
        // effectively final variables. Two consumes and one acknowledge start it at 3.
        final int[] pending = {results.length + resultsSub.length};
        final Runnable done = new Runnable() {
            public void run() {
                // Each callback decrements the counter, and only the one that reaches 0 ends the
                // flag and calls the listener, so it is called once, with every slot filled.
                if (--pending[0] > 0) return;
                flagEndAsyncPublic("consume");
                listener.onConsumeMultiFinished(toConsume, Arrays.asList(results), toAcknowledge, Arrays.asList(resultsSub));
            }
        };
        for (int i = 0; i < results.length; i++) {
            // A final copy of i, so each callback writes its own slot.
            final int index = i;
            ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(toConsume.get(i).getPurchaseToken()).build();
            mBillingClient.consumeAsync(params, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    results[index] = toResult(billingResult);
                    done.run();
                }
            });
        }
        for (int i = 0; i < resultsSub.length; i++) {
            final int index = i;
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(toAcknowledge.get(i).getPurchaseToken()).build();
            mBillingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    resultsSub[index] = toResult(billingResult);
                    done.run();
                }
            });
        }
    }

    private static IabResult toResult(BillingResult billingResult) {
        // The debug message becomes the IabResult message and the code is kept as is, so 0 means
        // OK.
        return new IabResult(billingResult.getResponseCode(), billingResult.getDebugMessage());
    }

    private void logDebug(String msg) {
        // Silent unless setDebugLogging(true) was called.
        if (mDebugLog) Log.d(TAG, msg);
    }
}
