/*
 * Holds one account as five strings set by the constructor; getters expose namaBank, noRek,
 * atasNama and logo, while idRekening has no getter and is reachable only from code in this
 * package.
 */
package com.elnevik.pinzystore.model;

/**
 * One bank account of an area.
 */
public class DataRekening {

    String idRekening, namaBank, noRek, atasNama, logo;

    public DataRekening(String idRekening, String namaBank, String noRek, String atasNama, String logo) {
        this.idRekening = idRekening;
        this.namaBank = namaBank;
        this.noRek = noRek;
        this.atasNama = atasNama;
        this.logo = logo;
    }

    public String getNamaBank() {
        return namaBank;
    }

    public String getNoRek() {
        return noRek;
    }

    public String getAtasNama() {
        return atasNama;
    }

    public String getLogo() {
        return logo;
    }
}
