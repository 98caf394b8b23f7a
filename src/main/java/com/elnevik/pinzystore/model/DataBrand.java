/*
 * Holds three strings for one brand record. The constructor fills them together, and plain getters
 * and setters read or replace them one at a time.
 */
package com.elnevik.pinzystore.model;

public class DataBrand {

    /**
     * Package-private fields, so classes in the same package can read them without the getters; no
     * value is checked, so null or empty strings are stored as given.
     */
    String idBrand, namaBrand, gambarBrand;

    public DataBrand(String idBrand, String namaBrand, String gambarBrand) {
        this.idBrand = idBrand;
        this.namaBrand = namaBrand;
        this.gambarBrand = gambarBrand;
    }

    public String getIdBrand() {
        return idBrand;
    }

    public void setIdBrand(String idBrand) {
        this.idBrand = idBrand;
    }

    public String getNamaBrand() {
        return namaBrand;
    }

    public void setNamaBrand(String namaBrand) {
        this.namaBrand = namaBrand;
    }

    public String getGambarBrand() {
        return gambarBrand;
    }

    public void setGambarBrand(String gambarBrand) {
        this.gambarBrand = gambarBrand;
    }
}
