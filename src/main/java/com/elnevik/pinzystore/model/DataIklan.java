/*
 * Holds an id string and an image string for one record, each readable and replaceable through a
 * getter and setter.
 */
package com.elnevik.pinzystore.model;

public class DataIklan {
    String idIklan;
    String gambarIklan;

    /**
     * Both values are stored as given, with no null or format check.
     */
    public DataIklan(String idIklan, String gambarIklan) {
        this.idIklan = idIklan;
        this.gambarIklan = gambarIklan;
    }

    public String getIdIklan() {
        return idIklan;
    }

    public void setIdIklan(String idIklan) {
        this.idIklan = idIklan;
    }

    public String getGambarIklan() {
        return gambarIklan;
    }

    public void setGambarIklan(String gambarIklan) {
        this.gambarIklan = gambarIklan;
    }
}
