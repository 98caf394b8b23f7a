/*
 * Pairs a spec type string with its value string, set by the constructor and exposed through
 * getters and setters.
 */
package com.elnevik.pinzystore.model;

/**
 * Both fields are plain strings with no check, so null or empty values pass through unchanged.
 */
public class DataSpesifikasi {
    String jenisSpek, spek;

    public DataSpesifikasi(String jenisSpek, String spek) {
        this.jenisSpek = jenisSpek;
        this.spek = spek;
    }

    public String getJenisSpek() {
        return jenisSpek;
    }

    public void setJenisSpek(String jenisSpek) {
        this.jenisSpek = jenisSpek;
    }

    public String getSpek() {
        return spek;
    }

    public void setSpek(String spek) {
        this.spek = spek;
    }
}
