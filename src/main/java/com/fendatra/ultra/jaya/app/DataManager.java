package com.fendatra.ultra.jaya.app;

import java.util.ArrayList;
import java.util.List;

/**
 * What the stock screens load for their tabs: the principle's own products (KODE...), competitor
 * products (..._COMP), the outlet's listed products (..._LISTED), own products not listed there
 * (..._NOTLISTED) and the brands; arrays of one kind are parallel. judul and msg hold the last
 * pushed message.
 */
public class DataManager {
    public static String[] KODE, NAME, GABUNGAN, IDBRAND_PRODUK, PRIMARY;
    public static String[] KODE_COMP, NAME_COMP, GABUNGAN_COMP, IDBRAND_PRODUK_COMP, PRIMARY_COMP;
    public static String[] KODE_LISTED, GABUNGAN_LISTED, PRICE_LISTED, IDBRAND_PRODUK_LISTED;
    public static List<String> KODE_NOTLISTED, GABUNGAN_NOTLISTED, IDBRAND_PRODUK_NOT_LISTED;
    public static String[] IDBRAND, NAMABRAND;
    public static ArrayList<ItemProduct> item_product_global;
    public static String judul, msg;
}
