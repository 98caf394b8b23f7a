/*
 * Carries one order as four strings set by the constructor in the order idTransaksi, tglTransaksi,
 * totalBayar, statusTransaksi and read back through matching getters; totalBayar and the date stay
 * text, so any arithmetic, sorting or formatting is left to the caller.
 */
package com.elnevik.pinzystore.model;

/**
 * One placed order as listed in the order history.
 */
public class DataOrder {

    String idTransaksi, tglTransaksi, totalBayar, statusTransaksi;

    public DataOrder(String idTransaksi, String tglTransaksi, String totalBayar, String statusTransaksi) {
        this.idTransaksi = idTransaksi;
        this.tglTransaksi = tglTransaksi;
        this.totalBayar = totalBayar;
        this.statusTransaksi = statusTransaksi;
    }

    public String getIdTransaksi() {
        return idTransaksi;
    }

    public String getTglTransaksi() {
        return tglTransaksi;
    }

    public String getTotalBayar() {
        return totalBayar;
    }

    public String getStatusTransaksi() {
        return statusTransaksi;
    }
}
