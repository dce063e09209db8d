/*
 * A LitePal model in which one instance holds one send. The String lists carry per-product values,
 * and the single fields record the user, principle, outlet, date and flag. A list that is never
 * set stays null, so a reader must check each list before indexing it.
 */
package com.fendatra.ultra.jaya.app.db;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * Stock rows of one send kept on the phone until OflineActivity sends them; the lists hold one
 * entry per product, flag names the tab that made them (SA, oos, SO, SISO, FS, pricelist, avability).
 */
public class dbStockProduct extends DataSupport {
    /**
     * Position i here names the product that position i of every other filled list describes.
     */
    private List<String> idProduct;
    /**
     * Like every list below, this one holds its values as strings at the same positions as
     * idProduct.
     */
    private List<String> qlt;
    private List<String> keterangan;
    private List<String> hargaNormal;
    private List<String> hargaPromo;
    /**
     * si pairs with dateSI and so pairs with dateSO at the same position, so each value has its
     * own date.
     */
    private List<String> si;
    private List<String> so;
    private List<String> dateSI;
    private List<String> dateSO;
    private String idPrinciple;
    private String idOutlet;
    /**
     * One date for the whole send, separate from the per-product dates in dateSI and dateSO.
     */
    private String date;
    private String idUser;
    /**
     * Compared as text, so case matters: SA and SO are upper case, oos and pricelist lower case.
     */
    private String flag;

    public List<String> getIdProduct() {
        return idProduct;
    }

    public void setIdProduct(List<String> idProduct) {
        this.idProduct = idProduct;
    }

    public List<String> getQlt() {
        return qlt;
    }

    public void setQlt(List<String> qlt) {
        this.qlt = qlt;
    }

    public List<String> getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(List<String> keterangan) {
        this.keterangan = keterangan;
    }

    public List<String> getHargaNormal() {
        return hargaNormal;
    }

    public void setHargaNormal(List<String> hargaNormal) {
        this.hargaNormal = hargaNormal;
    }

    public List<String> getHargaPromo() {
        return hargaPromo;
    }

    public void setHargaPromo(List<String> hargaPromo) {
        this.hargaPromo = hargaPromo;
    }

    public List<String> getSi() {
        return si;
    }

    public void setSi(List<String> si) {
        this.si = si;
    }

    public List<String> getSo() {
        return so;
    }

    public void setSo(List<String> so) {
        this.so = so;
    }

    public List<String> getDateSI() {
        return dateSI;
    }

    public void setDateSI(List<String> dateSI) {
        this.dateSI = dateSI;
    }

    public List<String> getDateSO() {
        return dateSO;
    }

    public void setDateSO(List<String> dateSO) {
        this.dateSO = dateSO;
    }

    public String getIdPrinciple() {
        return idPrinciple;
    }

    public void setIdPrinciple(String idPrinciple) {
        this.idPrinciple = idPrinciple;
    }

    public String getIdOutlet() {
        return idOutlet;
    }

    public void setIdOutlet(String idOutlet) {
        this.idOutlet = idOutlet;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIdUser() {
        return idUser;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
