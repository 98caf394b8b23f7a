package com.elnevik.pinzystore.model;

/**
 * One sales area, as offered by the register spinner.
 */
public class DataArea {

    String idArea, namaArea;

    public DataArea(String idArea, String namaArea) {
        this.idArea = idArea;
        this.namaArea = namaArea;
    }

    public String getIdArea() {
        return idArea;
    }

    public String getNamaArea() {
        return namaArea;
    }
}
