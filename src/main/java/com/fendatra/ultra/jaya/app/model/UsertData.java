/*
 * Extends the user profile with login and device details, keeping every value in public final
 * string fields set by one constructor.
 */
package com.fendatra.ultra.jaya.app.model;

import com.google.gson.annotations.SerializedName;

public class UsertData extends InsertUser {

    /**
     * Gson maps the JSON key idLogin to this field. The key equals the field name, so the
     * annotation keeps the mapping fixed even if the field is renamed.
     */
    @SerializedName("idLogin") public final String idLogin;
    public final String doc, operator, model_phone;
    public final String dev_id;
    public final String image_url;
    public final String kode;

    /**
     * The parameter order differs from InsertUser: perusahaan, tl_id, koo_area_id and koo_nas_id
     * come last, after kode, so callers must follow this list rather than the parent's.
     */
    public UsertData(String user, String firstname, String lastname, String email, String idpriciple, String forgot, String level, String provinsi, String area, String jabatan, String no_induk, String idjamsostek, String npwp, String jk, String ibukandung, String agama, String pendididkanterakhir, String tglmasuk, String tgllahir, String alamat, String nohp, String tempat_lahir, String nomer_ktp, String alamat_ktp, String ktp_kelurahan, String ktp_kecamatan, String domisili_kelurahan, String domisili_kecamatan, String nama_saudara_tidak_serumah, String no_hp_saudara, String kode_faskes, String bbm, String tgl_masuk_principle, String golongan_darah, String fasilitas_kesehatan, String status_pernikahan, String jumlah_tanggungan, String outlet, String no_kk, String no_rek, String nama_sesuai_rekening, String bank, String area_d, String provinsi_d, String idLogin,String doc, String operator, String model_phone, String dev_id, String image_url,String kode, String perusahaan, String tl_id,  String koo_area_id, String koo_nas_id) {
        // The super call reorders the shared arguments into the parent's order, placing perusahaan
        // after nohp. A mismatch here would silently store values in the wrong fields.
        super(user, firstname, lastname, email, idpriciple, forgot, level, provinsi, area, jabatan, no_induk, idjamsostek, npwp, jk, ibukandung, agama, pendididkanterakhir, tglmasuk, tgllahir, alamat, nohp, perusahaan, tempat_lahir, nomer_ktp, alamat_ktp, ktp_kelurahan, ktp_kecamatan, domisili_kelurahan, domisili_kecamatan, nama_saudara_tidak_serumah, no_hp_saudara, kode_faskes, bbm, tgl_masuk_principle, golongan_darah, fasilitas_kesehatan, status_pernikahan, jumlah_tanggungan, outlet, no_kk, no_rek, nama_sesuai_rekening, bank, area_d, provinsi_d, tl_id, koo_area_id, koo_nas_id );
        this.idLogin = idLogin;
        this.doc = doc;
        this.operator = operator;
        this.model_phone = model_phone;
        this.dev_id = dev_id;
        this.image_url = image_url;
        this.kode =kode;
    }
}
