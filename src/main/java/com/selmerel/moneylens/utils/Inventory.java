package com.selmerel.moneylens.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The product details and the purchases that an inventory query returned, by product.
 */
public class Inventory {
    Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    public SkuDetails getSkuDetails(String sku) { return mSkuMap.get(sku); }
    public boolean hasPurchase(String sku) { return mPurchaseMap.containsKey(sku); }
    public void addSkuDetails(SkuDetails d) { mSkuMap.put(d.getSku(), d); }
    public void addPurchase(Purchase p) { mPurchaseMap.put(p.getSku(), p); }
}
