/*
 * A LitePal model that holds a type column beside the id and name; all three have setters only.
 */
package com.fendatra.ultra.jaya.app.db;

import org.litepal.crud.DataSupport;

/**
 * A synced promotion reason.
 */
public class dbPromotionReason extends DataSupport {
    private String idPromotion;
    private String nama;
    private String type;

    public void setIdPromotion(String idPromotion) {
        this.idPromotion = idPromotion;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public void setType(String type) {
        this.type = type;
    }
}
