/*
 * A LitePal model: extending DataSupport lets each instance be saved and queried, and the two
 * private fields become its columns, filled through the setters.
 */
package com.fendatra.ultra.jaya.app.db;

import org.litepal.crud.DataSupport;

/**
 * A brand of the synced products.
 */
public class dbBrand extends DataSupport {
    private String idBrand;
    private String nama;

    public String getIdBrand() {
        return idBrand;
    }

    public void setIdBrand(String idBrand) {
        this.idBrand = idBrand;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }
}
