/*
 * Holds five strings for one chat record. The constructor fills them together, and getters and
 * setters expose each one; nothing is validated or converted, so callers get back exactly what
 * they stored.
 */
package com.elnevik.pinzystore.model;

public class DataChat {
    String idPelanggan, tglPesan, isiPesan, balasPesan, statusPesan;

    /**
     * The last parameter is named status but is stored in statusPesan, which is the name the
     * getter and setter use; arguments are positional, so all five strings must be passed in the
     * declared order.
     */
    public DataChat(String idPelanggan, String tglPesan, String isiPesan, String balasPesan, String status) {
        this.idPelanggan = idPelanggan;
        this.tglPesan = tglPesan;
        this.isiPesan = isiPesan;
        this.balasPesan = balasPesan;
        this.statusPesan = status;
    }

    public String getIdPelanggan() {
        return idPelanggan;
    }

    public void setIdPelanggan(String idPelanggan) {
        this.idPelanggan = idPelanggan;
    }

    public String getTglPesan() {
        return tglPesan;
    }

    public void setTglPesan(String tglPesan) {
        this.tglPesan = tglPesan;
    }

    public String getIsiPesan() {
        return isiPesan;
    }

    public void setIsiPesan(String isiPesan) {
        this.isiPesan = isiPesan;
    }

    public String getBalasPesan() {
        return balasPesan;
    }

    public void setBalasPesan(String balasPesan) {
        this.balasPesan = balasPesan;
    }

    public String getStatusPesan() {
        return statusPesan;
    }

    public void setStatusPesan(String statusPesan) {
        this.statusPesan = statusPesan;
    }
}
