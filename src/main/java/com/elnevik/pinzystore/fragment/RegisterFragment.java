/*
 * Runs customer sign-up: shop and owner details plus an area picked from a spinner are posted to
 * register.php. getData loads the area list from getArea.php into dataArea and builds the spinner
 * adapter over that same list, so spinner positions map straight to dataArea indexes in
 * onItemSelected, which records the chosen area id. aksiButton attaches the submit handler, which
 * checks the required fields and calls registerUser. registerUser shows a blocking progress dialog
 * and posts the form. On success it clears the text fields but leaves the area selection in place.
 */
package com.elnevik.pinzystore.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.elnevik.pinzystore.R;
import com.elnevik.pinzystore.adapter.CustomSpinnerAreaAdapter;
import com.elnevik.pinzystore.model.DataArea;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    EditText namaToko, namaPemilik, email, password, alamat, kodeSales, noHp;
    Button btnDaftar;
    Spinner spin;
    private List<DataArea> dataArea;
    /**
     * Area id of the current spinner selection. It is null until onItemSelected runs, and while
     * null the form cannot be submitted.
     */
    private String idArea;

    /**
     * Success code from the last register reply, where 1 means the account was created.
     */
    int success;

    // Progress dialog
    ProgressDialog pDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v= inflater.inflate(R.layout.fragment_register, container, false);

        spin = v.findViewById(R.id.spinner_area);

        namaToko = v.findViewById(R.id.et_nama_toko);
        namaPemilik = v.findViewById(R.id.et_nama);
        email = v.findViewById(R.id.et_email);
        password = v.findViewById(R.id.et_password);
        alamat = v.findViewById(R.id.et_alamat);
        kodeSales= v.findViewById(R.id.et_kode_sales);
        noHp = v.findViewById(R.id.et_hp);

        btnDaftar = v.findViewById(R.id.btn_daftar);

        // The fragment itself receives selection events and turns them into idArea.
        spin.setOnItemSelectedListener(this);

        dataArea=new ArrayList<>();

        // Area loading starts as soon as the view is built. The spinner has no items until the
        // response arrives.
        getData();

        aksiButton();


        AndroidNetworking.initialize(getActivity().getApplicationContext());
        return v;
    }

    public void getData(){
        AndroidNetworking.get(getString(R.string.api_url) + "getArea.php")
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("success", "onResponse: "+response);
                        try {
                            // A missing id_area or nama_area throws and skips the adapter. That
                            // leaves the spinner empty and submission blocked.
                            for (int a=0;a<response.length();a++){
                                JSONObject jsonObject=response.getJSONObject(a);
                                dataArea.add(new DataArea(
                                        jsonObject.getString("id_area"),
                                        jsonObject.getString("nama_area")
                                ));
                            }
                            // The adapter is only built while the fragment is attached, since the
                            // reply may arrive after the screen has been left.
                            if (getActivity() != null){
                                CustomSpinnerAreaAdapter spinnerAdapter =new CustomSpinnerAreaAdapter(getContext(), dataArea);
                                spin.setAdapter(spinnerAdapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On error the spinner stays empty and idArea is never set, so the form
                        // cannot be submitted.
                        Log.d("error", "onError: "+anError);
                    }
                });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes dataArea directly because the spinner adapter was built from the same
        // list.
        idArea = dataArea.get(position).getIdArea();
    }

    /**
     * Left empty, so the previous idArea is kept when the selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void aksiButton() {
        btnDaftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nama_toko = namaToko.getText().toString();
                String nama_pemilik = namaPemilik.getText().toString();
                String emailUser = email.getText().toString();
                String passwordUser = password.getText().toString();
                String alamatUser = alamat.getText().toString();
                String kodeSalesUser = kodeSales.getText().toString();
                String hpUser = noHp.getText().toString();
                // The area is taken from the selection current at click time.
                String areaUser = idArea;

                //validation
                if (!nama_toko.equals("") && !nama_pemilik.equals("") && !emailUser.equals("") && !passwordUser.equals("") && !alamatUser.equals("") && areaUser != null && !areaUser.equals("")) {
                    // Reached only when every field except the sales code and phone number is
                    // non-empty and an area is selected. Those two optional fields may be sent as
                    // empty strings.
                    registerUser(nama_toko, nama_pemilik, emailUser, passwordUser, alamatUser, kodeSalesUser, hpUser, areaUser);
                } else {
                    // Nothing is sent while any required field is empty.
                    Toast.makeText(getActivity().getApplicationContext(), "Mohon isi seluruh data!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void registerUser(String nama_toko, final String nama_pemilik, String emailUser, String passwordUser, String alamatUser, String kodeSalesUser, String hpUser, String areaUser) {
        // Non-cancelable, so it stays up until a callback hides it.
        pDialog = new ProgressDialog(getContext());
        pDialog.setCancelable(false);
        pDialog.setMessage("Register ...");
        showDialog();

        AndroidNetworking.post(getString(R.string.api_url) + "register.php")
                .addBodyParameter("nama_pemilik", nama_pemilik)
                .addBodyParameter("nama_toko", nama_toko)
                .addBodyParameter("email", emailUser)
                .addBodyParameter("password", passwordUser)
                .addBodyParameter("alamat", alamatUser)
                .addBodyParameter("kode_sales", kodeSalesUser)
                .addBodyParameter("no_hp", hpUser)
                .addBodyParameter("id_area", areaUser)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Hidden before parsing, so it closes even if the reply lacks a key.
                        hideDialog();
                        try {
                            // A missing success key throws into the catch, which only prints the
                            // trace, so no toast appears.
                            success = response.getInt("success");
                            if (success==1){
                                String successMsg=response.getString("message");
                                Toast.makeText(getContext(), successMsg, Toast.LENGTH_LONG).show();
                                // Only the text fields are cleared. The spinner selection and
                                // idArea keep the previously chosen area.
                                namaPemilik.setText("");
                                namaToko.setText("");
                                email.setText("");
                                password.setText("");
                                alamat.setText("");
                                kodeSales.setText("");
                                noHp.setText("");
                            }else{
                                // On any code other than 1 the form is kept, so the user can
                                // correct it and submit again.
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
                        // Transport or HTTP errors show a fixed message instead of the server's.
                        Toast.makeText(getContext(), "Registrasi gagal!", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * The isShowing guards make each call do nothing when the dialog is already in the requested
     * state.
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
