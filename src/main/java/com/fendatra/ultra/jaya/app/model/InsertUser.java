/*
 * Holds one user's profile and employment data as a flat set of strings that cannot change once
 * built. The single constructor copies each argument into the public final field of the same name,
 * so callers read values directly and there are no setters. Subclasses such as UsertData add more
 * fields and pass the shared values through this constructor.
 */
package com.fendatra.ultra.jaya.app.model;

/**
 * Every field is a String, including those whose names suggest dates, counts or IDs, so any
 * parsing or format check happens outside this class.
 */
public class InsertUser {

    /**
     * Fields are public and final: they can be read anywhere but never reassigned after
     * construction, so an instance stays unchanged once it is shared.
     */
    public final String   user, firstname, lastname, email, idpriciple, forgot, level, provinsi;
    public final String area, jabatan, no_induk, idjamsostek, npwp, jk,ibukandung;
    public final String agama,pendididkanterakhir,tglmasuk, tgllahir, alamat;
    public final String nohp, perusahaan, tempat_lahir, nomer_ktp, alamat_ktp;
    public final String ktp_kelurahan, ktp_kecamatan, domisili_kelurahan,domisili_kecamatan;
    public final String nama_saudara_tidak_serumah, no_hp_saudara, kode_faskes;
    public final String bbm,tgl_masuk_principle,golongan_darah,fasilitas_kesehatan;
    public final String status_pernikahan, jumlah_tanggungan, outlet, no_kk,no_rek, nama_sesuai_rekening,bank;
    public final String area_d, provinsi_d, tl_id, koo_area_id, koo_nas_id;


    /**
     * Arguments are matched by position only, so a caller that swaps two adjacent strings still
     * compiles but stores values in the wrong fields. Note that perusahaan sits between nohp and
     * tempat_lahir, and the last five are area_d, provinsi_d, tl_id, koo_area_id and koo_nas_id.
     * No value is checked, so null or empty strings are stored as given.
     */
    public InsertUser(String user, String firstname, String lastname, String email, String idpriciple, String forgot, String level, String provinsi, String area, String jabatan, String no_induk, String idjamsostek, String npwp, String jk,String ibukandung,String agama,String pendididkanterakhir,String tglmasuk, String tgllahir, String alamat, String nohp, String perusahaan, String tempat_lahir, String nomer_ktp, String alamat_ktp, String ktp_kelurahan, String ktp_kecamatan, String domisili_kelurahan, String domisili_kecamatan, String nama_saudara_tidak_serumah, String no_hp_saudara, String kode_faskes,String bbm,String tgl_masuk_principle,String golongan_darah, String fasilitas_kesehatan,String status_pernikahan,String jumlah_tanggungan,String outlet,String no_kk,String no_rek, String nama_sesuai_rekening,String bank,String area_d, String provinsi_d, String tl_id, String koo_area_id, String koo_nas_id) {
        this.user = user;
        this.firstname = firstname;
        this.lastname = lastname;
        this.email = email;
        this.idpriciple = idpriciple;
        this.forgot = forgot;
        this.level = level;
        this.provinsi = provinsi;
        this.area = area;
        this.jabatan = jabatan;
        this.no_induk = no_induk;
        this.idjamsostek = idjamsostek;
        this.npwp = npwp;
        this.jk = jk;
        this.ibukandung = ibukandung;
        this.agama = agama;
        this.pendididkanterakhir = pendididkanterakhir;
        this.tglmasuk = tglmasuk;
        this.tgllahir = tgllahir;
        this.alamat = alamat;
        this.nohp = nohp;
        this.perusahaan = perusahaan;
        this.tempat_lahir = tempat_lahir;
        this.nomer_ktp = nomer_ktp;
        this.alamat_ktp = alamat_ktp;
        this.ktp_kelurahan = ktp_kelurahan;
        this.ktp_kecamatan = ktp_kecamatan;
        this.domisili_kelurahan = domisili_kelurahan;
        this.domisili_kecamatan = domisili_kecamatan;
        this.nama_saudara_tidak_serumah = nama_saudara_tidak_serumah;
        this.no_hp_saudara = no_hp_saudara;
        this.kode_faskes = kode_faskes;
        this.bbm = bbm;
        this.tgl_masuk_principle = tgl_masuk_principle;
        this.golongan_darah =golongan_darah;
        this.fasilitas_kesehatan = fasilitas_kesehatan;
        this.status_pernikahan =status_pernikahan;
        this.jumlah_tanggungan = jumlah_tanggungan;
        this.outlet = outlet;
        this.no_kk = no_kk;
        this.no_rek = no_rek;
        this.nama_sesuai_rekening = nama_sesuai_rekening;
        this.bank =bank;
        this.area_d = area_d;
        this.provinsi_d = provinsi_d;
        this.tl_id = tl_id;
        this.koo_area_id =  koo_area_id;
        this.koo_nas_id = koo_nas_id;
    }
}
