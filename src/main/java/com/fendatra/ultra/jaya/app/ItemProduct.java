package com.fendatra.ultra.jaya.app;

/** One product of the synced list: its display name (kode - nama), id and name. */
public class ItemProduct {
    private String gabungan;
    private String kode;
    private String nama;

    public void setGabungan(String gabungan) {
        this.gabungan = gabungan;
    }

    public void setKode(String kode) {
        this.kode = kode;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }
}
