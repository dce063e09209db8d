package com.fendatra.ultra.jaya.app.db;

import org.litepal.crud.DataSupport;

/**
 * One attendance (tipe CI check-in, CO check-out, SAKIT sick) as InsertAbsen takes it; kept on the
 * phone while it can't be sent.
 */
public class dbAbsen extends DataSupport {
    private String idUser;
    private String idOutlet;
    private String tipe;
    private String lat;
    private String lolat;
    private String ket;
    private String tgl;

    public dbAbsen() {
    }

    public dbAbsen(String idUser, String idOutlet, String tipe, String lat, String lolat, String ket, String tgl) {
        this.idUser = idUser;
        this.idOutlet = idOutlet;
        this.tipe = tipe;
        this.lat = lat;
        this.lolat = lolat;
        this.ket = ket;
        this.tgl = tgl;
    }

    public String getIdUser() {
        return idUser;
    }

    public String getIdOutlet() {
        return idOutlet;
    }

    public String getTipe() {
        return tipe;
    }

    public String getLat() {
        return lat;
    }

    public String getLolat() {
        return lolat;
    }

    public String getKet() {
        return ket;
    }

    public String getTgl() {
        return tgl;
    }
}
