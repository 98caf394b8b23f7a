/*
 * Holds three strings for one contact record. The constructor sets them together, and getters and
 * setters expose each one.
 */
package com.elnevik.pinzystore.model;

public class DataKontak {
    String kategori, isiKontak, idArea;

    /**
     * The parameter order is kategori, isiKontak, idArea; all are Strings, so a swapped call still
     * compiles and fills the wrong fields.
     */
    public DataKontak(String kategori, String isiKontak, String idArea) {
        this.kategori = kategori;
        this.isiKontak = isiKontak;
        this.idArea = idArea;
    }

    public String getKategori() {
        return kategori;
    }

    public void setKategori(String kategori) {
        this.kategori = kategori;
    }

    public String getIsiKontak() {
        return isiKontak;
    }

    public void setIsiKontak(String isiKontak) {
        this.isiKontak = isiKontak;
    }

    public String getIdArea() {
        return idArea;
    }

    public void setIdArea(String idArea) {
        this.idArea = idArea;
    }
}
