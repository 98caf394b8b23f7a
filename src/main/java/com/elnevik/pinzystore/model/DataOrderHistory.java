/*
 * Keeps one order line as seven strings given to the constructor and returned unchanged by
 * getters. Quantity, both prices and discount all stay text, so a caller must parse them before
 * any arithmetic.
 */
package com.elnevik.pinzystore.model;

/**
 * One line of a placed order. harga is the line total, hargaProduk the unit price.
 */
public class DataOrderHistory {

    String idProduk, namaProduk, jmlBeli, harga, diskon, gambarProduk, hargaProduk;

    /**
     * All parameters are Strings bound by position, so swapping harga and hargaProduk still
     * compiles; idProduk is stored but has no getter.
     */
    public DataOrderHistory(String idProduk, String namaProduk, String jmlBeli, String harga, String diskon, String gambarProduk, String hargaProduk) {
        this.idProduk = idProduk;
        this.namaProduk = namaProduk;
        this.jmlBeli = jmlBeli;
        this.harga = harga;
        this.diskon = diskon;
        this.gambarProduk = gambarProduk;
        this.hargaProduk = hargaProduk;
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

    public String getHargaProduk() {
        return hargaProduk;
    }
}
