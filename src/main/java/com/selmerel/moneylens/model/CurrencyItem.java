/*
 * Holds one currency's fields as a plain mutable bean with no checks in any setter, so nulls and
 * any rate pass through unchanged.
 */
package com.selmerel.moneylens.model;

/**
 * One row of the currency table. The rate is stated against the US Dollar at 1.00.
 */
public class CurrencyItem {

    /**
     * The row id is kept as a String; LaunchTest expects it to read "0" after the item is deleted.
     */
    private String id;
    private String name;
    private String code;
    private String symbol;
    private String country;
    /**
     * Units of this currency per US Dollar: with a Euro rate of 0.8127557, 10 EUR becomes 10 /
     * 0.8127557 = 12.30 USD.
     */
    private double rate;
    private int pack;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public int getPack() {
        return pack;
    }

    public void setPack(int pack) {
        this.pack = pack;
    }
}
