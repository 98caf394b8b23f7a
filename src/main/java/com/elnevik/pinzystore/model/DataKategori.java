/*
 * Stores idKategori, namaKategori and gambarKategori in constructor order and returns each
 * unchanged from its getter; nothing is parsed or checked, so a null passed in comes back as null.
 */
package com.elnevik.pinzystore.model;

/**
 * Plain holder for one product category.
 */
public class DataKategori {

    String idKategori, namaKategori, gambarKategori;

    public DataKategori(String idKategori, String namaKategori, String gambarKategori) {
        this.idKategori = idKategori;
        this.namaKategori = namaKategori;
        this.gambarKategori = gambarKategori;
    }

    public String getIdKategori() {
        return idKategori;
    }

    public String getNamaKategori() {
        return namaKategori;
    }

    public String getGambarKategori() {
        return gambarKategori;
    }
}
