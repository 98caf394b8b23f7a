/*
 * Handles sign-in: an email and password form posts to login.php, and a skip link opens
 * MainActivity without signing in. requestLogin shows a non-cancelable progress dialog and sends
 * both fields. Either callback hides the dialog before doing anything else. When the JSON reply
 * has success equal to 1, the customer's profile fields are stored through SharedPrefManager
 * together with a logged-in flag, MainActivity is started on a cleared stack and the hosting
 * activity is finished. Any other value shows the server's message.
 */
package com.elnevik.pinzystore.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.elnevik.pinzystore.R;
import com.elnevik.pinzystore.activity.MainActivity;
import com.elnevik.pinzystore.utils.SharedPrefManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment {

    EditText et_email, et_password;
    Button btn_login;
    SharedPrefManager sharedPrefManager;
    TextView lewati;

    /**
     * Success code from the last login reply, where 1 means signed in.
     */
    int success;

    // Progress dialog
    ProgressDialog pDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.fragment_login, container, false);

        lewati =v.findViewById(R.id.lewati);

        et_email = v.findViewById(R.id.et_email);
        et_password = v.findViewById(R.id.et_password);
        btn_login = v.findViewById(R.id.btn_masuk);

        sharedPrefManager = new SharedPrefManager(getContext());

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The EditText views themselves are passed, so their text is read when the request
                // is built. No emptiness check is made before sending.
                requestLogin(et_email,et_password);
            }
        }); lewati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping login opens MainActivity without storing any user data or the logged-in
                // flag.
                Intent in=new Intent(getContext(), MainActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(in);
            }
        });
        return v;
    }
    private void requestLogin(EditText email, EditText password) {
        // A new dialog is created for each attempt. setCancelable(false) keeps the user from
        // dismissing it until a callback hides it.
        pDialog = new ProgressDialog(this.getContext());
        pDialog.setCancelable(false);
        pDialog.setMessage("Logging in ...");
        showDialog();

        AndroidNetworking.post(getString(R.string.api_url) + "login.php")
                .addBodyParameter("email", email.getText().toString())
                .addBodyParameter("password", password.getText().toString())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Hiding first means the dialog closes even if the parsing below throws.
                        hideDialog();
                        try {
                            // getInt throws JSONException when success is absent. That lands in
                            // the catch, which only prints the stack trace, so the user sees no
                            // message.
                            success = response.getInt("success");
                            if (success==1){
                                String emailUser=response.getString("email");
                                String namaUser=response.getString("nama_pemilik");
                                String idPelanggan=response.getString("id");
                                String hpUser=response.getString("nohp");
                                String alamatUser=response.getString("alamat");
                                String jenisUser=response.getString("jenis_pelanggan");
                                String namaToko=response.getString("nama_toko");
                                String idArea=response.getString("id_area");
                                String successMsg=response.getString("message");
                                Toast.makeText(getContext(), successMsg, Toast.LENGTH_LONG).show();

                                // Every field is read before any is saved. A reply missing one key
                                // therefore aborts before the stored profile is partly
                                // overwritten.
                                sharedPrefManager.saveSPString(SharedPrefManager.SP_EMAIL, emailUser);
                                sharedPrefManager.saveSPString(SharedPrefManager.SP_NAMA, namaUser);
                                sharedPrefManager.saveSPString(SharedPrefManager.SP_NAMATOKO, namaToko);
                                sharedPrefManager.saveSPString(SharedPrefManager.SP_ID, idPelanggan);
                                sharedPrefManager.saveSPString(SharedPrefManager.SP_HP, hpUser);
                                sharedPrefManager.saveSPString(SharedPrefManager.SP_ALAMAT, alamatUser);
                                sharedPrefManager.saveSPString(SharedPrefManager.SP_JENIS, jenisUser);
                                sharedPrefManager.saveSPString(SharedPrefManager.SP_IDAREA, idArea);
                                // The logged-in flag is written last, after all the profile
                                // fields.
                                sharedPrefManager.saveSPBoolean(SharedPrefManager.SP_SUDAH_LOGIN, true);

                                // CLEAR_TOP with NEW_TASK starts MainActivity, and finishing the
                                // host activity removes the login screen from the back stack.
                                startActivity(new Intent(getContext(), MainActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                | Intent.FLAG_ACTIVITY_NEW_TASK));
                                getActivity().finish();
                            }else{
                                String errorMsg=response.getString("message");
                                Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        hideDialog();
                        // Network or HTTP failures show a fixed message. The server's own message
                        // appears only for replies that were parsed.
                        Toast.makeText(getContext(), "Login gagal!", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * The isShowing guards make a call that asks for the dialog's current state do nothing, so
     * show and hide can be called without tracking whether the dialog is up.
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
