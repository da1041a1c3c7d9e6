/*
 * Plain mutable record holding one row's icon resource id and its display strings.
 */
package com.selmerel.moneylens.adapters;

public class Information {

    public int iconId;
    public String title;
    public String description;
    public String choose;
    public String sku;
    public String price;
}
