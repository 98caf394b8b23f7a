/*
 * Holds ten strings for one flash-sale product record. The constructor sets them all at once, and
 * getters and setters read or replace each one. The field set and constructor order match
 * DataProduk exactly, but the two classes share no type, so code handling both must convert
 * between them field by field.
 */
package com.elnevik.pinzystore.model;

public class DataFlashSale {
    /**
     * Quantities, prices and the discount are kept as text, not numbers, so any arithmetic or
     * sorting needs a parse by the caller, and a non-numeric string is stored without complaint.
     */
    String idProduk,namaProduk, kuantitas, hargaPrioritas, hargaReguler, diskon, merk, gambarProduk, deskripsi, purnaJual;

    /**
     * All ten parameters are Strings, so swapping two arguments, for example hargaPrioritas and
     * hargaReguler, still compiles and silently stores each value in the wrong field; keep call
     * sites in this exact order.
     */
    public DataFlashSale(String idProduk, String namaProduk, String kuantitas, String hargaPrioritas, String hargaReguler, String diskon, String merk, String gambarProduk, String deskripsi, String purnaJual) {
        this.idProduk = idProduk;
        this.namaProduk = namaProduk;
        this.kuantitas = kuantitas;
        this.hargaPrioritas = hargaPrioritas;
        this.hargaReguler = hargaReguler;
        this.diskon = diskon;
        this.merk = merk;
        this.gambarProduk = gambarProduk;
        this.deskripsi = deskripsi;
        this.purnaJual = purnaJual;
    }

    public String getIdProduk() {
        return idProduk;
    }

    public void setIdProduk(String idProduk) {
        this.idProduk = idProduk;
    }

    public String getNamaProduk() {
        return namaProduk;
    }

    public void setNamaProduk(String namaProduk) {
        this.namaProduk = namaProduk;
    }

    public String getKuantitas() {
        return kuantitas;
    }

    public void setKuantitas(String kuantitas) {
        this.kuantitas = kuantitas;
    }

    public String getHargaPrioritas() {
        return hargaPrioritas;
    }

    public void setHargaPrioritas(String hargaPrioritas) {
        this.hargaPrioritas = hargaPrioritas;
    }

    public String getHargaReguler() {
        return hargaReguler;
    }

    public void setHargaReguler(String hargaReguler) {
        this.hargaReguler = hargaReguler;
    }

    public String getDiskon() {
        return diskon;
    }

    public void setDiskon(String diskon) {
        this.diskon = diskon;
    }

    public String getMerk() {
        return merk;
    }

    public void setMerk(String merk) {
        this.merk = merk;
    }

    public String getGambarProduk() {
        return gambarProduk;
    }

    public void setGambarProduk(String gambarProduk) {
        this.gambarProduk = gambarProduk;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public void setDeskripsi(String deskripsi) {
        this.deskripsi = deskripsi;
    }

    public String getPurnaJual() {
        return purnaJual;
    }

    public void setPurnaJual(String purnaJual) {
        this.purnaJual = purnaJual;
    }
}
