/*
 * Records a single owned product, identified only by its SKU string.
 */
package com.selmerel.moneylens.utils;

/**
 * An owned product.
 */
public class Purchase {
    String mSku;

    public Purchase(String sku) {
        mSku = sku;
    }
    public String getSku() { return mSku; }
}
