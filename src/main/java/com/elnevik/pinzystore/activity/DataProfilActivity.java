/*
 * Lets the customer edit their profile. onCreate fills the fields from the values cached in
 * SharedPrefManager and aksiButton wires the save button. ubahData posts the changes, and on a
 * reply whose "value" is 1 it writes the new values back into SharedPrefManager, then opens
 * MainActivity on its first tab. showDialog and hideDialog guard a ProgressDialog that ubahData
 * creates fresh on each save.
 */
package com.elnevik.pinzystore.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.elnevik.pinzystore.R;
import com.elnevik.pinzystore.utils.SharedPrefManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DataProfilActivity extends AppCompatActivity {

    SharedPrefManager sharedPrefManager;

    Button btnUbah;
    ImageButton ibBack;
    TextView tvToolbar;
    EditText namaToko, namaPemilik, email, password, alamat, noHp;

    private String idArea;
    /**
     * Holds the server's "value" code from the last reply, where 1 means the update was accepted.
     */
    int success;

    /**
     * Created in ubahData, so showDialog and hideDialog must only run after ubahData has set it.
     */
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_profil);

        sharedPrefManager = new SharedPrefManager(getApplicationContext());

        tvToolbar = findViewById(R.id.tv_toolbar);
        ibBack = findViewById(R.id.ib_back);

        namaToko = findViewById(R.id.et_nama_toko);

        namaPemilik = findViewById(R.id.et_nama);

        email = findViewById(R.id.et_email);

        password = findViewById(R.id.et_password);

        alamat = findViewById(R.id.et_alamat);

        noHp = findViewById(R.id.et_hp);

        btnUbah = findViewById(R.id.btn_ubah);

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tvToolbar.setText("Ubah Data");

        // The password field is not prefilled because no password is read from preferences.
        namaToko.setText(sharedPrefManager.getSpNamatoko());
        namaPemilik.setText(sharedPrefManager.getSPNama());
        email.setText(sharedPrefManager.getSPEmail());
        noHp.setText(sharedPrefManager.getSpHp());
        alamat.setText(sharedPrefManager.getSpAlamat());

        AndroidNetworking.initialize(getApplicationContext());

        aksiButton();
    }

    /**
     * Registers the save handler. It checks that the required fields are non-empty and passes all
     * seven values, with the stored customer id first, to ubahData.
     */
    public void aksiButton(){
        btnUbah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String nama_toko = namaToko.getText().toString();
                final String nama_pemilik = namaPemilik.getText().toString();
                final String email_user = email.getText().toString();
                final String password_user = password.getText().toString();
                final String alamat_user = alamat.getText().toString();
                final String no_hp = noHp.getText().toString();

                String spId = sharedPrefManager.getSPId();

                // Password may be left empty; every other field is required
                if (nama_toko.equals("") || nama_pemilik.equals("") || email_user.equals("") || alamat_user.equals("") || no_hp.equals("")){
                    Toast.makeText(getApplicationContext(), "Data diri tidak boleh kosong!", Toast.LENGTH_SHORT).show();

                } else {
                    ubahData(spId, nama_toko, nama_pemilik, email_user, password_user, alamat_user, no_hp);
                }
            }
        });
    }

    /**
     * Shows a blocking progress dialog, then posts every edited field. Each callback hides the
     * dialog before doing anything else, so it closes on success, rejection and network failure
     * alike.
     */
    private void ubahData(final String idPelanggan, final String nama_toko, final String nama_pemilik, final String email_user, final String password_user, final String alamat_user, final String no_hp) {
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage("Mengubah data...");
        showDialog();

        AndroidNetworking.post(getString(R.string.api_url) + "ubahDataProfil.php")
                .addBodyParameter("id_pelanggan", idPelanggan)
                .addBodyParameter("nama_pemilik", nama_pemilik)
                .addBodyParameter("nama_toko", nama_toko)
                .addBodyParameter("email", email_user)
                .addBodyParameter("password", password_user)
                .addBodyParameter("alamat", alamat_user)
                .addBodyParameter("no_hp", no_hp)
                .setPriority(Priority.HIGH)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                hideDialog();

                try {
                    // getInt throws JSONException if "value" is absent, which skips both toasts
                    // and leaves the screen open.
                    success = response.getInt("value");
                    if (success == 1){
                        // Only after the server accepts the change are the cached values replaced.
                        // The password is never cached, so it is not saved here.
                        sharedPrefManager.saveSPString(SharedPrefManager.SP_EMAIL, email_user);
                        sharedPrefManager.saveSPString(SharedPrefManager.SP_NAMA, nama_pemilik);
                        sharedPrefManager.saveSPString(SharedPrefManager.SP_NAMATOKO, nama_toko);
                        sharedPrefManager.saveSPString(SharedPrefManager.SP_HP, no_hp);
                        sharedPrefManager.saveSPString(SharedPrefManager.SP_ALAMAT, alamat_user);

                        Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_LONG).show();

                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        // Extra value 0 is passed as MainActivity.EXTRA_CEKFRAGMENT so
                        // MainActivity opens on its first fragment.
                        intent.putExtra(MainActivity.EXTRA_CEKFRAGMENT, 0);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent);
                    } else {
                        // On rejection the server's own message is shown and the form keeps its
                        // edits for another try.
                        Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                hideDialog();
                // Network or parse failures leave the cached profile unchanged.
                Toast.makeText(getApplicationContext(), "Data profil gagal diubah!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The isShowing checks make repeated show or hide calls harmless.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
