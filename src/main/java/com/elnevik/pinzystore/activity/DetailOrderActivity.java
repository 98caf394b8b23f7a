/*
 * Shows one past order, identified by the "id_transaksi" intent extra: its line items, its total
 * and, while payment is still pending, how to pay and confirm. getData starts the item and total
 * requests in parallel. The total response reads the order status, and for any status other than
 * transferred or shipped it reveals the confirmation card and calls getContact. getContact then
 * loads the bank accounts and contact entries for the user's area and points the confirm button at
 * a chat link. The three lists are activity fields that responses append to, so pull-to-refresh
 * clears them before calling getData again.
 */
package com.elnevik.pinzystore.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.elnevik.pinzystore.R;
import com.elnevik.pinzystore.adapter.ListDetailOrderAdapter;
import com.elnevik.pinzystore.adapter.ListRekeningAdapter;
import com.elnevik.pinzystore.model.DataKontak;
import com.elnevik.pinzystore.model.DataOrderHistory;
import com.elnevik.pinzystore.model.DataRekening;
import com.elnevik.pinzystore.utils.SharedPrefManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailOrderActivity extends AppCompatActivity {

    TextView tot,tvToolbar,confirm;
    CardView cvKonfirmasi;
    ImageButton ibBack;
    private SwipeRefreshLayout swl;
    RecyclerView recyclerPesanan,recyclerRekening;
    /**
     * Line items of the order, filled by the first request in getData.
     */
    private List<DataOrderHistory> dataOrderHistory;
    /**
     * Bank accounts for the user's area, filled only when getContact runs.
     */
    private List<DataRekening> dataRekening;
    /**
     * Contact entries from getKontakWa.php, appended per row and cleared on refresh.
     */
    private List<DataKontak> dataKontak;
    SharedPrefManager sharedPrefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_order);

        sharedPrefManager = new SharedPrefManager(this);

        confirm = findViewById(R.id.konfirmasi);
        cvKonfirmasi = findViewById(R.id.cv_konfirmasi);
        swl = findViewById(R.id.sw_layout);
        tvToolbar = findViewById(R.id.tv_toolbar);
        tot = findViewById(R.id.tv_totalBelanja);
        ibBack = findViewById(R.id.ib_back);
        recyclerRekening = findViewById(R.id.recycler_rekening);
        recyclerRekening.setHasFixedSize(true);
        recyclerRekening.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerPesanan = findViewById(R.id.recycler_pesanan);
        recyclerPesanan.setHasFixedSize(true);
        recyclerPesanan.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        dataRekening = new ArrayList<>();
        dataKontak = new ArrayList<>();

        tvToolbar.setText("Detail Order");

        ibBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        dataOrderHistory = new ArrayList<>();

        AndroidNetworking.initialize(getApplicationContext());

        // Deferred so the refresh spinner is set after the layout is attached.
        swl.post(new Runnable() {

            @Override
            public void run() {
                getData();
            }
        });

        swl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // All three lists are cleared, because the rekening and kontak requests also run
                // again through the total response when payment is still pending.
                dataOrderHistory.clear();
                dataRekening.clear();
                dataKontak.clear();
                recyclerPesanan.setAdapter(null);
                recyclerRekening.setAdapter(null);
                getData();
            }
        });
    }

    /**
     * Either request's callback turns the spinner off, and getContact's two requests may follow
     * later, so the spinner can stop before every list is loaded.
     */
    public void getData() {

        swl.setRefreshing(true);

        String idTransaksi = getIntent().getStringExtra("id_transaksi");

        AndroidNetworking.post(getString(R.string.api_url) + "list_detail_order.php")
                .addBodyParameter("id_transaksi", idTransaksi)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {

                    @Override
                    public void onResponse(JSONArray response) {
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: " + response);

                        try {
                            for (int i =0; i<response.length();i++){
                                JSONObject jsonObject = response.getJSONObject(i);

                                // Every listed field must be present in each row; a missing key
                                // throws JSONException, which ends the loop and skips setting the
                                // adapter.
                                dataOrderHistory.add(new DataOrderHistory(jsonObject.getString("id_produk"),
                                        jsonObject.getString("nama_produk"),
                                        jsonObject.getString("jumlah_beli"),
                                        jsonObject.getString("harga"),
                                        jsonObject.getString("diskon"),
                                        jsonObject.getString("gambar_produk"),
                                        jsonObject.getString("harga_produk")));
                            }

                            ListDetailOrderAdapter listDetailOrderAdapter = new ListDetailOrderAdapter(dataOrderHistory,getApplicationContext());
                            recyclerPesanan.setAdapter(listDetailOrderAdapter);

                        } catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        swl.setRefreshing(false);
                        Log.d("Error", "onError: " + anError);
                    }
                });

        // Expects a JSON array whose first element holds the order's total "harga" and its
        // "status".
        AndroidNetworking.post(getString(R.string.api_url) + "getTotalOrder.php")
                .addBodyParameter("id_transaksi", idTransaksi)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {

                    @Override
                    public void onResponse(JSONArray response) {
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: " + response);

                        try {

                            // Same Rupiah formatter setup as in the product detail screen: "Rp. "
                            // prefix, '.' grouping, ',' decimals.
                            DecimalFormat formatRupiah = (DecimalFormat) DecimalFormat.getCurrencyInstance();

                            DecimalFormatSymbols formatRp = new DecimalFormatSymbols();

                            formatRp.setCurrencySymbol("Rp. ");
                            formatRp.setMonetaryDecimalSeparator(',');
                            formatRp.setGroupingSeparator('.');

                            formatRupiah.setDecimalFormatSymbols(formatRp);
                            // Only element 0 is read; an empty array throws JSONException here, so
                            // the total and card visibility stay as they were.
                            JSONObject jsonObject = response.getJSONObject(0);

                            // The total arrives as a string and must be a whole number to pass
                            // Long.valueOf.
                            tot.setText(formatRupiah.format(Long.valueOf(jsonObject.getString("harga"))));

                            // Status text is matched case-insensitively against the transferred
                            // and shipped states, which hide the confirmation card. Any other
                            // status shows the card and loads the payment details.
                            if (jsonObject.getString("status").equalsIgnoreCase("Sudah Ditransfer") || jsonObject.getString("status").equalsIgnoreCase("Sudah Dikirim")){
                                cvKonfirmasi.setVisibility(View.GONE);
                            } else {
                                cvKonfirmasi.setVisibility(View.VISIBLE);
                                getContact();
                            }

                        } catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        swl.setRefreshing(false);
                        Log.d("Error", "onError: " + anError);
                    }
                });
    }

    /**
     * Loads payment details for the area stored in shared preferences. Both requests run in
     * parallel and fill separate lists, and the second also wires the confirm button.
     */
    public void getContact() {
        String idArea = sharedPrefManager.getSpIdarea();

        AndroidNetworking.post(getString(R.string.api_url) + "getRekening.php")
                .addBodyParameter("id_area", idArea)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {

                    @Override
                    public void onResponse(JSONArray response) {
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: " + response);

                        try {
                            for (int i =0; i<response.length();i++){
                                JSONObject jsonObject = response.getJSONObject(i);

                                dataRekening.add(new DataRekening(jsonObject.getString("id_rekening"),
                                        jsonObject.getString("nama_bank"),
                                        jsonObject.getString("no_rekening"),
                                        jsonObject.getString("atas_nama"),
                                        jsonObject.getString("logo_bank")));
                            }

                            ListRekeningAdapter listRekeningAdapter = new ListRekeningAdapter(dataRekening,getApplicationContext());
                            recyclerRekening.setAdapter(listRekeningAdapter);

                        } catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        swl.setRefreshing(false);
                        Log.d("Error", "onError: " + anError);
                    }
                });

        AndroidNetworking.post(getString(R.string.api_url) + "getKontakWa.php")
                .addBodyParameter("id_area", idArea)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {

                    @Override
                    public void onResponse(JSONArray response) {
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: " + response);

                        try {
                            for (int i =0; i<response.length();i++){
                                final JSONObject data = response.getJSONObject(i);

                                dataKontak.add(new DataKontak(data.getString("kategori"),
                                        data.getString("isi_kontak"),data.getString("id_area")));

                                // The click listener is replaced on every loop pass, so the button
                                // ends up using the last row's contact. Each listener captures its
                                // own final data object.
                                confirm.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // If "isi_kontak" cannot be read, kontak stays null and
                                        // the URL ends with the text "null".
                                        String kontak = null;
                                        try {
                                            kontak = data.getString("isi_kontak");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // The contact value goes into the phone query parameter of
                                        // a WhatsApp send link. ACTION_VIEW hands that link to
                                        // whatever app handles it.
                                        String url = "https://api.whatsapp.com/send?phone=" + kontak;
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(url));
                                        startActivity(i);
                                    }
                                });
                            }

                        } catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        swl.setRefreshing(false);
                        Log.d("Error", "onError: " + anError);
                    }
                });
    }
}
