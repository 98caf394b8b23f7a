package com.elnevik.pinzystore.model;

/**
 * The cart total as the API sends it.
 */
public class DataTotal {

    String tot;

    public DataTotal(String tot) {
        this.tot = tot;
    }
}
