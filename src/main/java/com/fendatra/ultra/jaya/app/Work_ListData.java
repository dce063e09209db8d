package com.fendatra.ultra.jaya.app;

/** One row of a list: its name. */
public class Work_ListData {
    private String namaO;

    public String getNamaO() {
        return namaO;
    }

    public void setNamaO(String namaO) {
        this.namaO = namaO;
    }
}
