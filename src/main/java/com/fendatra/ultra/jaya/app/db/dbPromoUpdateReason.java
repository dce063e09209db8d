/*
 * A LitePal model with an id column and a name column; both are written through setters and have
 * no getters.
 */
package com.fendatra.ultra.jaya.app.db;

import org.litepal.crud.DataSupport;

/**
 * A synced promotion update reason.
 */
public class dbPromoUpdateReason extends DataSupport {
    private String idPromotion;
    private String nama;

    public void setIdPromotion(String idPromotion) {
        this.idPromotion = idPromotion;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }
}
