/*
 * Wraps IabHelper2 to sell products listed in skuList, which init fills with one non-consumable,
 * non-subscription unlock item. init connects; inventory queries then cache product details and
 * formatted prices, and doBuy launches a purchase flow by list index. Each billing callback is
 * moved to the UI thread, handled, and followed by a reconnect when the client has dropped.
 * Purchases from a query or a purchase flow both go through processAllPurchases, which checks the
 * signature twice, reports to j.nativeBuyResult and queues items for consumeAsync. State is
 * static: one Instance, the product list, price and detail maps guarded by lockObject, and a
 * monitor that lets doBuy wait for setup.
 */
package com.g5e.pilotbr1.billing;

import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.g5e.pilotbr1.App;
import com.g5e.pilotbr1.j;

import java.lang.reflect.Method;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureSpi;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingHelper {
    /**
     * Index of the unlock product in skuList; it stays 0 because init clears the list before
     * adding it first.
     */
    public static final int SKU_INDEX_UNLOCK = 0;
    private static final String SKU_UNLOCK = "com.onecwireless.pilotbrothers1.google.unlock";
    public static final String[] SKU_SUBS = {};
    public static int purchaseConstStart;
    public static int purchaseConstCurrent;
    /**
     * Request code handed to both launch methods in doBuyInternal.
     */
    static final int RC_REQUEST = 10001;
    /**
     * Key text handed to the IabHelper2 constructor in init.
     */
    private static final String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAh5eFrfXwN4PC2rlprV7vRVT+s9NFy0eiABgbnIzcMz1eQQb2ayttnHVLCLtIKE7FXRyx6fPlveJlaiAyFtv3+vcqIUSLACZ7BgcdmruTN2lBTzZM7Ge4lQXA8KMb5nDzvYMkGVkCo2wb4rDG9ZU1VOTUnsUpn74bWa9zaRSCmPAt0c1WFGlHYzxA4re36kIqV4I+UeskXvFgf1E61rabDxDtu1g6v5sgUa6EHLXZjMSqRQo+osGRVQjYCOCbP4u0F2kisKoiFemjcPSWhbbnMFt/mesA4ObJ2tRMzjW+V+CU6+Hhf8gP3rBzIwSDKs6+B8Ctc2SIFnVk46SRRzhPNwIDAQAB";
    private static final String TAG = "MV_Billing";
    private static final boolean TEST = false;
    private static final boolean TRACE = false;
    public static boolean restorePurchase;
    /**
     * Single live helper; set in init, cleared by dispose, and read by every static entry point,
     * most of which do nothing while it is null.
     */
    private static BillingHelper Instance;
    /**
     * Products on sale, in index order; indexes passed to getPrices, doBuy and the rest refer to
     * positions in this list.
     */
    private static List<BuyInfo> skuList;
    /**
     * Formatted prices keyed by product id, filled only after a successful inventory query; read
     * and written under lockObject.
     */
    private static Map<String, String> skuPrices;
    /**
     * Product details keyed by product id, needed by doBuyInternal to launch a flow; a product
     * with no entry here has not been returned by a query yet.
     */
    private static Map<String, ProductDetails> productDetails;
    /**
     * Monitor on which doBuy waits and which the init callback notifies once setup ends, whether
     * or not it succeeded.
     */
    private static final Object myMonitorObject;
    /**
     * Guards skuPrices and productDetails between the query callback and the price getters.
     */
    private static Object lockObject;
    static int subscriptionStatus;
    static int subscriptionStatusFlag;
    public static String LastSku;
    public static String LastOrderId;
    /**
     * Quantity from the latest doBuyInternal call, passed on to j.nativeBuyResult when a consume
     * finishes; 0 until a purchase is started.
     */
    private int number;
    private App activity;
    private IabHelper2 mHelper;
    /**
     * Fixed payload string sent with every purchase flow.
     */
    private String developerPayload;
    IabHelper2.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
    IabHelper2.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener;
    /**
     * True only after initialize reported success; doBuyInternal and restore do nothing until
     * then.
     */
    private boolean billingSetuped;

    public BillingHelper() {
        this.developerPayload = "kdlf'sfswgdsdg12`eadawd";
        // Moves the purchase result onto the UI thread so processing and UI work share one thread;
        // a null activity drops the result.
        this.mPurchaseFinishedListener = new IabHelper2.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(final IabResult result, final List<Purchase> info) {
                final App activity = App.getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BillingHelper.this.onIabPurchaseFinished2(result, info);
                        // After handling, reconnects if the billing client has dropped, so the
                        // next request does not fail on a closed connection.
                        if (!BillingHelper.this.mHelper.isBillingClientConnected()) BillingHelper.this.mHelper.reconnect();
                    }
                });
            }
        };
        // Same UI-thread handoff for consume results, which carry two purchase lists, each with
        // its own result list.
        this.mConsumeMultiFinishedListener = new IabHelper2.OnConsumeMultiFinishedListener() {
            public void onConsumeMultiFinished(final List<Purchase> purchases, final List<IabResult> results, final List<Purchase> purchasesSub, final List<IabResult> resultsSub) {
                final App activity = App.getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BillingHelper.this.onConsumeMultiFinished2(purchases, results, purchasesSub, resultsSub);
                        if (!BillingHelper.this.mHelper.isBillingClientConnected()) BillingHelper.this.mHelper.reconnect();
                    }
                });
            }
        };
    }

    public void init(final App activity) {
        // Registers this object as the shared instance before anything else, because the static
        // helpers all go through Instance.
        BillingHelper.Instance = this;
        this.activity = activity;
        final String base64EncodedPublicKeyFinal = BillingHelper.base64EncodedPublicKey;
        this.mHelper = new IabHelper2(activity, base64EncodedPublicKeyFinal);
        this.mHelper.setDebugLogging(true);
        // Clearing first keeps repeated init calls from adding the unlock product twice and
        // shifting indexes.
        BillingHelper.skuList.clear();
        // Unlock item: not consumed, not a subscription, fallback price 5.0 returned by
        // getDefaultPrice.
        BillingHelper.skuList.add(new BuyInfo(SKU_UNLOCK, false, 5.0));
        this.mHelper.initialize(new IabHelper2.OnIabInitializeFinishedListener() {
            @Override
            public void onIabInitializeFinished(final IabResult result) {
                // On success the first inventory query starts at once, so prices and owned
                // purchases arrive without waiting for onResume.
                if (result.isSuccess()) {
                    BillingHelper.this.billingSetuped = true;
                    BillingHelper.this.getInfo();
                }
                // Notify runs on failure too, so a doBuy waiting on setup wakes either way and
                // then finds billingSetuped still false.
                synchronized (BillingHelper.myMonitorObject) {
                    BillingHelper.myMonitorObject.notify();
                }
            }
        });
    }

    /**
     * Releases the helper and clears Instance so later static calls become no-ops; any exception
     * during release is ignored, and doBuy will build a new instance afterwards.
     */
    public static void dispose() {
        if (BillingHelper.Instance == null) {
            return;
        }
        try {
            BillingHelper.Instance.mHelper.dispose();
            BillingHelper.Instance.mHelper = null;
            BillingHelper.Instance = null;
        } catch (Exception ex) {
        }
    }

    /**
     * Re-queries inventory on resume so purchases completed or refunded while the app was in the
     * background are picked up.
     */
    public static void onResume() {
        if (BillingHelper.Instance != null && BillingHelper.Instance.mHelper != null) {
            BillingHelper.Instance.getInfo();
        }
    }

    /**
     * Restores purchases by re-running the inventory query on the UI thread; nothing happens until
     * setup has succeeded.
     */
    public static void restore() {
        if ((BillingHelper.Instance != null) && BillingHelper.Instance.billingSetuped) {
            final App activity = App.getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BillingHelper.Instance.getInfo();
                }
            });
        }
    }

    private void getInfo() {
        // Skips when another request is running rather than queueing; the caller gets no signal,
        // and a later onResume or restore must retry.
        if (this.mHelper.isAsyncInProgress()) {
            return;
        }
        final List<String> lst = new ArrayList<String>();
        for (final BuyInfo bi : BillingHelper.skuList) {
            lst.add(bi.sku);
        }
        // Queries details for every listed product id along with owned purchases; the callback
        // hops to the UI thread like the other listeners.
        this.mHelper.queryInventoryAsync(true, lst, new IabHelper2.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(final IabResult result, final Inventory inv) {
                final App activity = App.getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BillingHelper.this.onQueryInventoryFinished2(result, inv);
                        // mHelper is checked here because dispose may have cleared it before the
                        // posted runnable runs.
                        if (BillingHelper.this.mHelper != null && !BillingHelper.this.mHelper.isBillingClientConnected()) BillingHelper.this.mHelper.reconnect();
                    }
                });
            }
        });
    }

    /**
     * Each early-return path clears the helper's async flag itself; on success processAllPurchases
     * clears it, so every path ends the busy state and getInfo or doBuyInternal can start again.
     */
    void onQueryInventoryFinished2(final IabResult result, final Inventory inv) {
        if (this.mHelper == null) {
            return;
        }
        if (inv == null) {
            this.mHelper.flagEndAsyncPublic("onQueryInventoryFinished2() [inv == null]");
            return;
        }
        if (result == null) {
            this.mHelper.flagEndAsyncPublic("onQueryInventoryFinished2() [result == null]");
            return;
        }
        // Response 0 is the billing library's OK code; only then are purchases processed and the
        // caches refreshed.
        if (result.getResponse() == 0) {
            processAllPurchases(inv.getAllPurchases());
            // Details and prices are written under lockObject so getPrices and getCurrency never
            // read a half-filled entry; an exception part way through keeps entries already
            // stored.
            synchronized (BillingHelper.lockObject) {
                try {
                    final int max = BillingHelper.skuList.size();
                    for (int i = 0; i < max; ++i) {
                        final BuyInfo bi = BillingHelper.skuList.get(i);
                        final ProductDetails details = inv.getProductDetails(bi.sku);
                        if (details != null) {
                            BillingHelper.productDetails.put(bi.sku, details);
                            final String price = getProductPrice(details);
                            // An empty formatted price is not stored, so getPrices keeps returning
                            // the previous price or "" for that product.
                            if (!price.isEmpty()) BillingHelper.skuPrices.put(bi.sku, price);
                        }
                    }
                } catch (Exception ex) {
                }
            }
        } else {
            this.mHelper.flagEndAsyncPublic("onQueryInventoryFinished2() [result != OK]");
        }
    }

    /**
     * For one-time products returns the offer's formatted price. For subscriptions the first offer
     * with an offer id and a non-empty phase list wins and stops the loop; base-plan offers, whose
     * id is null, only set the price and the loop goes on. Example: offers [base plan first phase
     * "$4.99", offer "intro" first phase "$0.99"] gives "$0.99"; with only base plans the last one
     * seen wins. Returns "" for null details or when nothing matches.
     */
    public static String getProductPrice(final ProductDetails details) {
        String nativePrice = "";
        if (details == null) return nativePrice;
        final String productType = details.getProductType();
        // Any product type other than "subs" is treated as a one-time purchase.
        boolean subscription = productType.equals("subs");
        if (!subscription) {
            ProductDetails.OneTimePurchaseOfferDetails oneTimeOffer = details.getOneTimePurchaseOfferDetails();
            if (oneTimeOffer != null) nativePrice = oneTimeOffer.getFormattedPrice();
        } else {
            List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
            String offerPrice = null;
            if ((offers != null) && (!offers.isEmpty())) {
                for (int i = 0; i < offers.size(); ++i) {
                    ProductDetails.SubscriptionOfferDetails offer = offers.get(i);
                    if (offer != null) {
                        if (offer.getOfferId() == null) {
                            ProductDetails.PricingPhases pricingPhases = offer.getPricingPhases();
                            if (pricingPhases != null) {
                                List<ProductDetails.PricingPhase> phases = pricingPhases.getPricingPhaseList();
                                if ((phases != null) && (!phases.isEmpty())) {
                                    offerPrice = phases.get(0).getFormattedPrice();
                                }
                            }
                        } else {
                            ProductDetails.PricingPhases pricingPhases = offer.getPricingPhases();
                            if (pricingPhases != null) {
                                List<ProductDetails.PricingPhase> phases = pricingPhases.getPricingPhaseList();
                                if ((phases != null) && (!phases.isEmpty())) {
                                    offerPrice = phases.get(0).getFormattedPrice();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (offerPrice != null) nativePrice = offerPrice;
        }
        return nativePrice;
    }

    /**
     * Same offer choice as getProductPrice, but returns the amount in micros (millionths of the
     * currency unit), or 0 for null details or no usable offer.
     */
    public static long getProductPriceMicros(final ProductDetails details) {
        long nativePrice = 0;
        if (details == null) return nativePrice;
        final String productType = details.getProductType();
        final boolean subscription = productType.equals("subs");
        if (!subscription) {
            ProductDetails.OneTimePurchaseOfferDetails oneTimeOffer = details.getOneTimePurchaseOfferDetails();
            if (oneTimeOffer != null) nativePrice = oneTimeOffer.getPriceAmountMicros();
        } else {
            List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
            if ((offers != null) && (!offers.isEmpty())) {
                for (int i = 0; i < offers.size(); ++i) {
                    ProductDetails.SubscriptionOfferDetails offer = offers.get(i);
                    if (offer != null) {
                        if (offer.getOfferId() == null) {
                            ProductDetails.PricingPhases pricingPhases = offer.getPricingPhases();
                            if (pricingPhases != null) {
                                List<ProductDetails.PricingPhase> phases = pricingPhases.getPricingPhaseList();
                                if ((phases != null) && (!phases.isEmpty())) {
                                    nativePrice = phases.get(0).getPriceAmountMicros();
                                }
                            }
                        } else {
                            ProductDetails.PricingPhases pricingPhases = offer.getPricingPhases();
                            if (pricingPhases != null) {
                                List<ProductDetails.PricingPhase> phases = pricingPhases.getPricingPhaseList();
                                if ((phases != null) && (!phases.isEmpty())) {
                                    nativePrice = phases.get(0).getPriceAmountMicros();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return nativePrice;
    }

    /**
     * Same offer choice as getProductPrice, returning the ISO currency code of the chosen phase,
     * or "" when none is found.
     */
    public static String getProductCurrency(final ProductDetails details) {
        String nativePrice = "";
        if (details == null) return nativePrice;
        final String productType = details.getProductType();
        final boolean subscription = productType.equals("subs");
        if (!subscription) {
            ProductDetails.OneTimePurchaseOfferDetails oneTimeOffer = details.getOneTimePurchaseOfferDetails();
            if (oneTimeOffer != null) nativePrice = oneTimeOffer.getPriceCurrencyCode();
        } else {
            List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
            String offerCurrency = null;
            if ((offers != null) && (!offers.isEmpty())) {
                for (int i = 0; i < offers.size(); ++i) {
                    ProductDetails.SubscriptionOfferDetails offer = offers.get(i);
                    if (offer != null) {
                        if (offer.getOfferId() == null) {
                            ProductDetails.PricingPhases pricingPhases = offer.getPricingPhases();
                            if (pricingPhases != null) {
                                List<ProductDetails.PricingPhase> phases = pricingPhases.getPricingPhaseList();
                                if ((phases != null) && (!phases.isEmpty())) {
                                    offerCurrency = phases.get(0).getPriceCurrencyCode();
                                }
                            }
                        } else {
                            ProductDetails.PricingPhases pricingPhases = offer.getPricingPhases();
                            if (pricingPhases != null) {
                                List<ProductDetails.PricingPhase> phases = pricingPhases.getPricingPhaseList();
                                if ((phases != null) && (!phases.isEmpty())) {
                                    offerCurrency = phases.get(0).getPriceCurrencyCode();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (offerCurrency != null) nativePrice = offerCurrency;
        }
        return nativePrice;
    }

    /**
     * index must lie within skuList, since ArrayList.get throws otherwise; returns "" until the
     * query has cached details for that product.
     */
    public static String getCurrency(final int index) {
        synchronized (BillingHelper.lockObject) {
            final BuyInfo bi = BillingHelper.skuList.get(index);
            final ProductDetails details = BillingHelper.productDetails.get(bi.sku);
            if (details != null) return getProductCurrency(details);
        }
        return "";
    }

    /**
     * Unlike getCurrency, an index at or past the end returns "" instead of throwing; a missing
     * cached price also gives "".
     */
    public static String getPrices(final int index) {
        synchronized (BillingHelper.lockObject) {
            Log.i(TAG, "getPrices:" + index);
            if (index >= BillingHelper.skuList.size()) {
                return "";
            }
            Log.i(TAG, "getPrices:" + BillingHelper.skuList.get(index).sku);
            final String pr = BillingHelper.skuPrices.get(BillingHelper.skuList.get(index).sku);
            if (pr == null) {
                return "";
            }
            // Replaces each ruble sign (U+20BD) with the Cyrillic capital letter Er (U+0420).
            final String strFinal = pr.replace('\u20bd', '\u0420');
            Log.i(TAG, "getPrices::" + strFinal);
            return strFinal;
        }
    }

    /**
     * Converts micros to hundredths of the unit: 4,990,000 micros / 10000 = 499. Returns -1 when
     * details are not cached yet; index must be in range.
     */
    public static long getPriceMicros(final int index) {
        synchronized (BillingHelper.lockObject) {
            final BuyInfo bi = BillingHelper.skuList.get(index);
            final ProductDetails details = BillingHelper.productDetails.get(bi.sku);
            if (details != null) return getProductPriceMicros(details) / 10000;
        }
        return -1;
    }

    /**
     * Bounds-checked lookup; null for any index outside the list, which doBuyInternal uses to
     * reject bad indexes.
     */
    public static BuyInfo getSku(final int index) {
        if (index >= 0 && index < BillingHelper.skuList.size()) {
            return BillingHelper.skuList.get(index);
        }
        return null;
    }

    public static String getSkuString(final int index) {
        if (index >= 0 && index < BillingHelper.skuList.size()) {
            return BillingHelper.skuList.get(index).sku;
        }
        return null;
    }

    /**
     * Linear search returning the first position whose id matches, or -1; a null argument also
     * gives -1 because equals(null) is false.
     */
    public static int getIndex(final String sku) {
        for (int i = 0; i < BillingHelper.skuList.size(); ++i) {
            if (BillingHelper.skuList.get(i).sku.equals(sku)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Entry point for a purchase by list index. With no instance it creates one and blocks the
     * calling thread until the init callback notifies or 10000 ms pass; the flow itself is then
     * launched on the UI thread with any exception dropped.
     */
    public static void doBuy(final int index, final int number) {
        final App activity = App.getActivity();
        if (activity == null) {
            return;
        }
        if (BillingHelper.Instance == null) {
            (BillingHelper.Instance = new BillingHelper()).init(activity);
            // wait for billing setup to finish, at most 10 seconds
            synchronized (BillingHelper.myMonitorObject) {
                try {
                    BillingHelper.myMonitorObject.wait(10000);
                } catch (InterruptedException ex) {
                }
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The wait may end on timeout, so doBuyInternal rechecks billingSetuped rather
                    // than assuming setup finished.
                    BillingHelper.Instance.doBuyInternal(index, number);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Quietly returns when there is no activity, the index is unknown, setup has not succeeded or
     * another request is in progress; number is saved before these checks, so it changes even when
     * no flow starts.
     */
    public void doBuyInternal(final int index, final int number) {
        if (App.getActivity() == null) {
            return;
        }
        this.number = number;
        if (BillingHelper.getSku(index) == null) {
            return;
        }
        if (!this.billingSetuped) {
            return;
        }
        if (this.mHelper.isAsyncInProgress()) {
            return;
        }
        // details may be null when the query has not returned this product yet; it is passed on
        // unchanged.
        final ProductDetails details = BillingHelper.productDetails.get(BillingHelper.skuList.get(index).sku);
        final App activity = App.getActivity();
        if (activity == null) {
            return;
        }
        // The subscription flag from BuyInfo picks the launch call; the unlock item is not a
        // subscription.
        if (BillingHelper.skuList.get(index).subscription) {
            this.mHelper.launchSubscriptionPurchaseFlow(activity, details, RC_REQUEST, this.mPurchaseFinishedListener, this.developerPayload);
        } else {
            this.mHelper.launchPurchaseFlow(activity, details, RC_REQUEST, this.mPurchaseFinishedListener, this.developerPayload);
        }
    }

    /**
     * Consumes one purchase through the shared instance, reporting to the same listener as the
     * batch path; Instance and its helper must exist first.
     */
    public static void handlePurchase(final Purchase p) {
        final List<Purchase> l = new ArrayList<Purchase>();
        l.add(p);
        BillingHelper.Instance.mHelper.consumeAsync(l, BillingHelper.Instance.mConsumeMultiFinishedListener);
    }

    /**
     * Sorts each purchase by outcome. Signatures must pass both verify1 and verify2; unknown
     * product ids and purchase states other than 1 (PURCHASED) are left out. Consumables go to l
     * for consumption; subscriptions and other non-consumables are first reported to
     * j.nativeBuyResult, and only when that returns true and the purchase is not yet acknowledged
     * are they added to l2.
     */
    private void processAllPurchases(final List<Purchase> purchases) {
        final List<Purchase> l = new ArrayList<Purchase>();
        final List<Purchase> l2 = new ArrayList<Purchase>();
        final List<Integer> finalRes = new ArrayList<Integer>();
        if (purchases == null) {
            finalRes.add(6);
        } else {
            for (final Purchase p : purchases) {
                if (p == null) {
                    finalRes.add(6);
                } else {
                    // LastOrderId and LastSku are overwritten for each purchase, so after the loop
                    // they describe the last non-null one; only the first product id of a purchase
                    // is used.
                    BillingHelper.LastOrderId = p.getOrderId();
                    BillingHelper.LastSku = p.getProducts().get(0);
                    logEvent("PurchaseProcess");
                    final PublicKey key = Security.generatePublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAh5eFrfXwN4PC2rlprV7vRVT+s9NFy0eiABgbnIzcMz1eQQb2ayttnHVLCLtIKE7FXRyx6fPlveJlaiAyFtv3+vcqIUSLACZ7BgcdmruTN2lBTzZM7Ge4lQXA8KMb5nDzvYMkGVkCo2wb4rDG9ZU1VOTUnsUpn74bWa9zaRSCmPAt0c1WFGlHYzxA4re36kIqV4I+UeskXvFgf1E61rabDxDtu1g6v5sgUa6EHLXZjMSqRQo+osGRVQjYCOCbP4u0F2kisKoiFemjcPSWhbbnMFt/mesA4ObJ2tRMzjW+V+CU6+Hhf8gP3rBzIwSDKs6+B8Ctc2SIFnVk46SRRzhPNwIDAQAB");
                    // Both checks run on the same JSON and signature; verify1 reaches the provider
                    // directly while verify2 uses the public Signature.verify, and both must
                    // succeed.
                    final boolean b = verify1(key, p.getOriginalJson(), p.getSignature());
                    final boolean b2 = verify2(key, p.getOriginalJson(), p.getSignature());
                    if (b && b2) {
                        final int index = getIndex(p.getProducts().get(0));
                        if (index < 0) {
                            finalRes.add(-1008);
                        } else {
                            final boolean consume = BillingHelper.skuList.get(index).consume;
                            final boolean subs = BillingHelper.skuList.get(index).subscription;
                            final int purchaseState = p.getPurchaseState();
                            if (purchaseState != 1) {
                                finalRes.add(8);
                            } else if (consume) {
                                // Consumables are not reported here; j.nativeBuyResult is called
                                // for them in onConsumeMultiFinished2 once consumption succeeds.
                                l.add(p);
                                finalRes.add(0);
                            } else if (subs) {
                                boolean result;
                                result = j.nativeBuyResult(index);
                                if (!result) {
                                    finalRes.add(-1003);
                                } else {
                                    if (!p.isAcknowledged()) {
                                        l2.add(p);
                                    }
                                    finalRes.add(0);
                                }
                            } else {
                                boolean result;
                                result = j.nativeBuyResult(getIndex(p.getProducts().get(0)));
                                if (!result) {
                                    logFakeBuy(true, p);
                                    finalRes.add(-1003);
                                } else {
                                    if (!p.isAcknowledged()) {
                                        l2.add(p);
                                    }
                                    TrackPurchase(p);
                                    finalRes.add(0);
                                }
                            }
                        }
                    } else {
                        logFakeBuy(false, p);
                        finalRes.add(-1003);
                    }
                }
            }
        }
        // Clears the busy flag before starting the consume step, which otherwise would be blocked
        // as a second concurrent request.
        this.mHelper.flagEndAsyncPublic("processAllPurchases()");
        if (!l.isEmpty() || !l2.isEmpty()) {
            // Starts the consume step only when there is work; results arrive through
            // mConsumeMultiFinishedListener and on to onConsumeMultiFinished2.
            this.mHelper.consumeAsync(l, l2, this.mConsumeMultiFinishedListener);
        }
    }

    public static void logEvent(final String evName) {
        logEvent(evName, null);
    }

    /**
     * Adds the last order id and product id to the given map, creating one when null; a caller's
     * map is changed in place.
     */
    public static void logEvent(final String evName, Map<String, String> eventValues) {
        try {
            if (eventValues == null) eventValues = new HashMap<String, String>();
            eventValues.put("OrderId", BillingHelper.LastOrderId);
            eventValues.put("Sku", BillingHelper.LastSku);
        } catch (Exception ex) {
        }
    }

    public static void TrackPurchase(final Purchase p) {
    }

    /**
     * A failed result, a null list, or a list that is empty or holds only nulls clears the busy
     * flag and stops; error stays true until a non-null purchase is found.
     */
    void onIabPurchaseFinished2(final IabResult result, final List<Purchase> purchases) {
        boolean error = true;
        if (result.isFailure()) {
            this.mHelper.flagEndAsyncPublic("onIabPurchaseFinished2() [result isFailure]");
            return;
        }
        if (purchases == null) {
            this.mHelper.flagEndAsyncPublic("onIabPurchaseFinished2() [list == null]");
            return;
        }
        for (final Purchase p : purchases) {
            if (p != null) {
                error = false;
                break;
            }
        }
        if (error) {
            this.mHelper.flagEndAsyncPublic("onIabPurchaseFinished2() [purchases emptyError]");
            return;
        }
        this.processAllPurchases(purchases);
    }

    /**
     * All four lists must be non-null. Purchases are paired with results by position; a purchase
     * past the end of its result list gets code 6 instead.
     */
    void onConsumeMultiFinished2(final List<Purchase> purchases, final List<IabResult> results, final List<Purchase> purchasesSub, final List<IabResult> resultsSub) {
        final int purchasesSize = purchases.size();
        final int resultsSize = results.size();
        final int purchasesSubSize = purchasesSub.size();
        final int resultsSubSize = resultsSub.size();
        final List<Integer> finalRes = new ArrayList<Integer>();
        for (int size = purchasesSize, ps = 0; ps < size; ++ps) {
            if (ps >= resultsSize) {
                finalRes.add(6);
            } else {
                final Purchase p = purchases.get(ps);
                final IabResult result = results.get(ps);
                if (p != null) {
                    BillingHelper.LastOrderId = p.getOrderId();
                    BillingHelper.LastSku = p.getProducts().get(0);
                    // Only a successful consume reports the purchase, together with the quantity
                    // saved by doBuyInternal and the raw JSON and signature.
                    if (result.isSuccess()) {
                        final boolean b = j.nativeBuyResult(getIndex(p.getProducts().get(0)), this.number, p.getOriginalJson(), p.getSignature());
                        if (!b) {
                            logFakeBuy(true, p);
                            finalRes.add(-1003);
                        } else {
                            BillingHelper.TrackPurchase(p);
                            finalRes.add(0);
                        }
                    } else {
                        finalRes.add(result.getResponse());
                    }
                    // The event name follows the consume result, not the outcome of
                    // j.nativeBuyResult.
                    logEvent(result.isSuccess() ? "PurchaseConsumeFinish" : "PurchaseConsumeError");
                } else {
                    finalRes.add(-1008);
                }
            }
        }
        final List<Integer> finalResSub = new ArrayList<Integer>();
        // Second list is paired the same way, recording 0 for success or the response code, and
        // -1008 for a null purchase.
        for (int ps2 = 0; ps2 < purchasesSubSize; ++ps2) {
            if (ps2 >= resultsSubSize) {
                finalResSub.add(6);
            } else {
                final Purchase p2 = purchasesSub.get(ps2);
                final IabResult result2 = resultsSub.get(ps2);
                if (p2 != null) {
                    if (result2.isSuccess()) {
                        finalResSub.add(0);
                    } else {
                        finalResSub.add(result2.getResponse());
                    }
                } else {
                    finalResSub.add(-1008);
                }
            }
        }
    }

    /**
     * Returns true whenever the instance and its helper exist, for any request code, and false
     * otherwise.
     */
    public static boolean handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        try {
            if (BillingHelper.Instance == null || BillingHelper.Instance.mHelper == null) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Returns true only when the data matches the signature under SHA1withRSA; any exception, such
     * as a bad key or malformed signature text, yields false.
     */
    public static boolean verify1(final PublicKey publicKey, final String signedData, final String signature) {
        try {
            final Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            sig.update(signedData.getBytes());
            // calls the provider's verification directly, bypassing Signature.verify
            final Method engineVerify = SignatureSpi.class.getDeclaredMethod("engineVerify", byte[].class);
            engineVerify.setAccessible(true);
            final byte[] signatureBytes2 = Base64.decode(signature);
            final Boolean ok = (Boolean) engineVerify.invoke(sig, signatureBytes2);
            if (!ok) {
                return false;
            }
            return true;
        } catch (Exception e2) {
            return false;
        }
    }

    /**
     * Same check through the public Signature.verify call; any exception also gives false.
     */
    public static boolean verify2(final PublicKey publicKey, final String signedData, final String signature) {
        try {
            final Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            sig.update(signedData.getBytes());
            final byte[] signatureBytes2 = Base64.decode(signature);
            final boolean ok = sig.verify(signatureBytes2);
            if (!ok) {
                return false;
            }
            return true;
        } catch (Exception e2) {
            return false;
        }
    }

    private void logFakeBuy(final boolean error, final Purchase purchase) {
    }

    /**
     * Fallback price for a product id, or 0 when the id is not listed.
     */
    public static double getDefaultPrice(final String sku) {
        for (final BuyInfo bi : BillingHelper.skuList) {
            if (bi.sku.equals(sku)) return bi.defaultPrice;
        }
        return 0;
    }

    public static int getSubscriptionStatus() {
        Log.i(TAG, "getSubscriptionStatus:" + BillingHelper.subscriptionStatus);
        return BillingHelper.subscriptionStatus;
    }

    /**
     * True once an instance with a helper exists, which does not mean setup succeeded;
     * billingSetuped tracks that.
     */
    public static boolean isInit() {
        try {
            if (BillingHelper.Instance != null && BillingHelper.Instance.mHelper != null)
                return true;
        } catch (Exception ex) {
        }
        return false;
    }

    static {
        // Collections and locks are created once per process, before any instance, so static
        // getters work even before init.
        BillingHelper.skuList = new ArrayList<BuyInfo>();
        BillingHelper.skuPrices = new HashMap<String, String>();
        BillingHelper.productDetails = new HashMap<String, ProductDetails>();
        myMonitorObject = new Object();
        BillingHelper.lockObject = new Object();
        BillingHelper.subscriptionStatus = 0;
        BillingHelper.subscriptionStatusFlag = 0;
    }

    /**
     * One product on sale: its id, whether it is consumed after purchase, whether it is a
     * subscription, and a fallback price.
     */
    static class BuyInfo {
        public String sku;
        public boolean subscription;
        public boolean consume;
        public double defaultPrice;

        /**
         * Three-argument form always creates a non-subscription item.
         */
        BuyInfo(final String sku, final boolean consume, final double defaultPrice) {
            this.sku = sku;
            this.consume = consume;
            this.defaultPrice = defaultPrice;
            this.subscription = false;
        }

        BuyInfo(final String sku, final boolean consume, final double defaultPrice, final boolean subs) {
            this.sku = sku;
            this.consume = consume;
            this.defaultPrice = defaultPrice;
            this.subscription = subs;
        }
    }
}
