/*
 * Tests BillingHelper against the BillingClient stub, whose store holds only what addProduct and
 * addPurchase put there. The stub answers on the main looper, so each query needs idle() before
 * asserting. A restored purchase signed with a freshly generated RSA key must be refused: its
 * order id is still recorded, but native code gets no successful buy result and the full version
 * stays locked. The price helpers read the one-time offer of an in-app product, or, for a
 * subscription, the offer with an offer id ahead of the base plan. getPrices and getPriceMicros
 * work per product index.
 */
package com.g5e.pilotbr1.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetails.OneTimePurchaseOfferDetails;
import com.android.billingclient.api.ProductDetails.PricingPhase;
import com.android.billingclient.api.ProductDetails.PricingPhases;
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails;
import com.android.billingclient.api.Purchase;
import com.g5e.pilotbr1.AppTestCase;
import com.g5e.pilotbr1.j;

import org.junit.Test;

import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.List;

public class BillingHelperTest extends AppTestCase {
    private static final String UNLOCK = "com.onecwireless.pilotbrothers1.google.unlock";

    @Test
    public void aPurchaseSignedByAnotherKeyIsRefused() throws Exception {
        String json = "{\"orderId\":\"GPA.0001\",\"productId\":\"" + UNLOCK + "\",\"purchaseState\":0,\"purchaseToken\":\"token1\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        // The key pair is new on every run, so the signature cannot verify against the key the app
        // checks with.
        signer.initSign(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate());
        signer.update(json.getBytes());
        BillingClient.addPurchase(new Purchase(json, Base64.getEncoder().encodeToString(signer.sign())));

        // Restoring index 0 queries the owned purchases and runs the signed purchase through
        // BillingHelper's checks.
        j.BillingHelperRestorePurchase(0);
        idle();
        assertEquals("GPA.0001", BillingHelper.LastOrderId);
        assertFalse(nativeCalls().contains("nativeBuyResult(0)"));
        assertFalse(j.isFullVersion());
    }

    @Test
    public void pricesOfInAppAndSubscriptionDetails() {
        // Prices are in micros, millionths of the currency unit: 4990000 is 4.99 USD.
        ProductDetails inApp = new ProductDetails(UNLOCK, "inapp", new OneTimePurchaseOfferDetails("$4.99", 4990000, "USD"), null);
        assertEquals("$4.99", BillingHelper.getProductPrice(inApp));
        assertEquals(4990000, BillingHelper.getProductPriceMicros(inApp));
        assertEquals("USD", BillingHelper.getProductCurrency(inApp));

        SubscriptionOfferDetails basePlan = new SubscriptionOfferDetails(null, "t1", new PricingPhases(List.of(new PricingPhase("3 €", 3000000, "EUR"))));
        SubscriptionOfferDetails offer = new SubscriptionOfferDetails("intro", "t2", new PricingPhases(List.of(new PricingPhase("1 €", 1000000, "EUR"))));
        ProductDetails subscription = new ProductDetails("vip", "subs", null, List.of(basePlan, offer));
        // With both offers present, the one with offer id intro wins: 1 € rather than the base
        // plan's 3 €.
        assertEquals("1 €", BillingHelper.getProductPrice(subscription));
        assertEquals(1000000, BillingHelper.getProductPriceMicros(subscription));
        // With the base plan alone, its 3 € phase and EUR are used.
        ProductDetails basePlanOnly = new ProductDetails("vip", "subs", null, List.of(basePlan));
        assertEquals("3 €", BillingHelper.getProductPrice(basePlanOnly));
        assertEquals("EUR", BillingHelper.getProductCurrency(basePlanOnly));
    }

    @Test
    public void getPricesWritesTheRoubleSignAsALetter() {
        BillingClient.addProduct(new ProductDetails(UNLOCK, "inapp", new OneTimePurchaseOfferDetails("149 \u20bd", 149000000, "RUB"), null));
        j.BillingHelperRestorePurchase(0);
        idle();
        // getPrices returns the product price with the rouble sign replaced by the letter written
        // here.
        assertEquals("149 \u0420", BillingHelper.getPrices(0));
        // 149000000 micros divided by 10000 gives 14900, the price in hundredths: 149.00 becomes
        // 14900.
        assertEquals(14900, BillingHelper.getPriceMicros(0));
        // Index 1 has no product loaded, so its price is an empty string.
        assertEquals("", BillingHelper.getPrices(1));
        assertTrue(BillingHelper.isInit());
    }
}
