/*
 * A LitePal model whose private fields become columns of the outlet table. Only the outlet id and
 * name have getters. Area, the area's name and the account id have setters only.
 */
package com.fendatra.ultra.jaya.app.db;

import org.litepal.crud.DataSupport;

/**
 * An outlet downloaded by Sync; area is the area's id, namaarea its name.
 */
public class dbOutlet extends DataSupport {
    private String idOUtlet;
    private String nama;
    private String area;
    private String namaarea;
    private String idAccount;

    public String getIdOUtlet() {
        return idOUtlet;
    }

    public void setIdOUtlet(String idOUtlet) {
        this.idOUtlet = idOUtlet;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setNamaarea(String namaarea) {
        this.namaarea = namaarea;
    }

    public void setIdAccount(String idAccount) {
        this.idAccount = idAccount;
    }
}
