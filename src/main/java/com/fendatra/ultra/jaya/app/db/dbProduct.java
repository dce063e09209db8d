/*
 * A LitePal model of a product row in which every column is a string, prices and the primary flag
 * included. idBrand is a plain string column, not a LitePal association, so a product is matched
 * to a dbBrand row by comparing the two idBrand values.
 */
package com.fendatra.ultra.jaya.app.db;

import org.litepal.crud.DataSupport;

/**
 * A synced product; tag is "own" for the principle's products, "comp" for competitors'.
 */
public class dbProduct extends DataSupport {
    private String idProduct;
    private String nama;
    private String tag;
    private String idBrand;
    /**
     * Kept as text, so any check compares strings, not booleans.
     */
    private String isPrimary;
    private String displayName;
    /**
     * Minimum and maximum prices are strings as well and must be parsed before they are compared
     * as numbers.
     */
    private String priceMin;
    private String priceMax;

    public String getIdProduct() {
        return idProduct;
    }

    public void setIdProduct(String idProduct) {
        this.idProduct = idProduct;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getIdBrand() {
        return idBrand;
    }

    public void setIdBrand(String idBrand) {
        this.idBrand = idBrand;
    }

    public String getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(String isPrimary) {
        this.isPrimary = isPrimary;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setPriceMin(String priceMin) {
        this.priceMin = priceMin;
    }

    public void setPriceMax(String priceMax) {
        this.priceMax = priceMax;
    }
}
