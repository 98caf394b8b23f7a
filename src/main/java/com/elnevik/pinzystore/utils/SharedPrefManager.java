/*
 * Wraps one private SharedPreferences file named by SP_DATA_PELANGGAN, which stores customer
 * session values under the key constants below. The constructor opens the file and creates a
 * single editor, and every save method reuses it and commits at once. The getters fall back to
 * defaults when a key is absent: "" for strings, false for the login flag and true for the
 * first-run flag.
 */
package com.elnevik.pinzystore.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {
    SharedPreferences sp;
    /**
     * One editor shared by all save methods; each save commits immediately, so saving five values
     * means five synchronous writes.
     */
    SharedPreferences.Editor spEditor;
    public static final String SP_DATA_PELANGGAN = "spDataPelanggan";
    public static final String SP_ID = "spId";
    public static final String SP_FIRSTRUN = "spFirstRun";
    public static final String SP_SUDAH_LOGIN = "spSudahLogin";
    public static final String SP_EMAIL = "spEmail";
    public static final String SP_NAMA = "spNama";
    public static final String SP_ALAMAT = "spAlamat";
    public static final String SP_HP = "spHp";
    public static final String SP_JENIS = "spJenis";
    public static final String SP_IDAREA = "spIdArea";
    public static final String SP_NAMATOKO = "spNamaToko";

    public SharedPrefManager(Context context){
        this.sp = context.getSharedPreferences(SP_DATA_PELANGGAN, Context.MODE_PRIVATE);
        this.spEditor = sp.edit();
    }
    /**
     * commit() writes on the calling thread and its boolean result is ignored, so a failed write
     * goes unnoticed here.
     */
    public void saveSPString(String keySp, String value){
        spEditor.putString(keySp, value);
        spEditor.commit();
    }
    public void saveSPInt(String keySP, int value){
        spEditor.putInt(keySP, value);
        spEditor.commit();
    }
    public void saveSPBoolean(String keySP, boolean value){
        spEditor.putBoolean(keySP, value);
        spEditor.commit();
    }

    public String getSPEmail(){
        return sp.getString(SP_EMAIL, "");
    }
    public String getSPNama(){
        return sp.getString(SP_NAMA, "");
    }
    public String getSPId(){
        return sp.getString(SP_ID, "");
    }
    public String getSpAlamat(){
        return sp.getString(SP_ALAMAT, "");
    }
    public String getSpHp(){
        return sp.getString(SP_HP, "");
    }
    public String getSpJenis(){
        return sp.getString(SP_JENIS, "");
    }
    public String getSpNamatoko(){
        return sp.getString(SP_NAMATOKO, "");
    }
    public String getSpIdarea(){
        return sp.getString(SP_IDAREA, "");
    }

    /**
     * Returns false until saveSPBoolean(SP_SUDAH_LOGIN, true) has been called on this file.
     */
    public Boolean getSPSudahLogin(){
        return sp.getBoolean(SP_SUDAH_LOGIN, false);
    }
    /**
     * Defaults to true, so a fresh install counts as a first run until saveSPBoolean(SP_FIRSTRUN,
     * false) is stored.
     */
    public Boolean getSpFirstRun(){
        return sp.getBoolean(SP_FIRSTRUN, true);
    }
}
