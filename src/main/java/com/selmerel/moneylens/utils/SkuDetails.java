/*
 * Set once by the constructor with only public getters, so it cannot change from outside the
 * package. The price stays a display string such as "$0.99".
 */
package com.selmerel.moneylens.utils;

/**
 * The store's listing of one product.
 */
public class SkuDetails {
    String mSku;
    String mTitle;
    String mDescription;
    String mPrice;

    public SkuDetails(String sku, String title, String description, String price) {
        mSku = sku;
        mTitle = title;
        mDescription = description;
        mPrice = price;
    }
    public String getSku() { return mSku; }
    public String getTitle() { return mTitle; }
    public String getDescription() { return mDescription; }
    public String getPrice() { return mPrice; }
}
