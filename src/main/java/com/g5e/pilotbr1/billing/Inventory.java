/*
 * Holds what one inventory query found: product details keyed by product id, and the owned
 * purchases in the order they were added. Only code in the billing package can add to it.
 */
package com.g5e.pilotbr1.billing;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What an inventory query found: the products' details by id and the purchases owned.
 */
public class Inventory {
    private final Map<String, ProductDetails> mProductDetails = new HashMap<String, ProductDetails>();
    private final List<Purchase> mPurchases = new ArrayList<Purchase>();

    public ProductDetails getProductDetails(String sku) {
        return mProductDetails.get(sku);
    }

    public List<Purchase> getAllPurchases() {
        // Returns a copy, so callers cannot change the stored list.
        return new ArrayList<Purchase>(mPurchases);
    }

    void addProductDetails(ProductDetails details) {
        // A second details entry for the same id replaces the first.
        mProductDetails.put(details.getProductId(), details);
    }

    void addPurchases(List<Purchase> purchases) {
        mPurchases.addAll(purchases);
    }
}
