/*
 * Holds one cart line as eight strings passed to the constructor and returned unchanged by the
 * getters. Both per-unit tier prices travel with each line, leaving the choice between
 * hargaReguler and hargaPrioritas to whoever reads it.
 */
package com.elnevik.pinzystore.model;

/**
 * One cart line as the API sends it. harga is the line total; the tier prices are per unit.
 */
public class DataTroli {

    String idProduk, namaProduk, jmlBeli, harga, diskon, gambarProduk, hargaReguler, hargaPrioritas;

    /**
     * Parameters bind by position and are all Strings, so swapping the two tier prices, or putting
     * harga in place of one, compiles and shows up only as wrong prices.
     */
    public DataTroli(String idProduk, String namaProduk, String jmlBeli, String harga, String diskon, String gambarProduk, String hargaReguler, String hargaPrioritas) {
        this.idProduk = idProduk;
        this.namaProduk = namaProduk;
        this.jmlBeli = jmlBeli;
        this.harga = harga;
        this.diskon = diskon;
        this.gambarProduk = gambarProduk;
        this.hargaReguler = hargaReguler;
        this.hargaPrioritas = hargaPrioritas;
    }

    public String getIdProduk() {
        return idProduk;
    }

    public String getNamaProduk() {
        return namaProduk;
    }

    public String getJmlBeli() {
        return jmlBeli;
    }

    public String getHarga() {
        return harga;
    }

    public String getDiskon() {
        return diskon;
    }

    public String getGambarProduk() {
        return gambarProduk;
    }

    public String getHargaReguler() {
        return hargaReguler;
    }

    public String getHargaPrioritas() {
        return hargaPrioritas;
    }
}
