/*
 * Runs the checkout screen: it lists the customer's cart, shows the stored name, phone and
 * address, and asks for one delivery option before placing the order. The total arrives through
 * two intent extras. EXTRA_TOTAL is only displayed, while EXTRA_TOTALHIDE is the value sent to the
 * server. The four radio listeners keep exactly one option checked and record its label in
 * pengiriman. After the confirm dialog's "Ya", orderProduk posts the order and on a JSON reply
 * opens DoneActivity with the displayed total.
 */
package com.elnevik.pinzystore.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.elnevik.pinzystore.R;
import com.elnevik.pinzystore.adapter.ListPesananAdapter;
import com.elnevik.pinzystore.model.DataTroli;
import com.elnevik.pinzystore.utils.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuatPesananActivity extends AppCompatActivity {

    SharedPrefManager sharedPrefManager;

    /**
     * Formatted total shown in totBelanja and later forwarded to DoneActivity.
     */
    public static final String EXTRA_TOTAL = "extra_total";
    /**
     * Total sent to the server as total_bayar. It is read again from the intent when the order is
     * confirmed.
     */
    public static final String EXTRA_TOTALHIDE = "extra_totalhide";
    TextView tvToolbar, totBelanja, namaPelanggan, noHp, alamat, pesanProduk;
    ImageButton ibBack;

    RadioGroup rgPengiriman;
    RadioButton rbJne, rbJnt, rbGosend, rbJemput;

    /**
     * Label of the checked delivery button. It stays null until a button is checked, which the
     * click handler on pesanProduk prevents from reaching orderProduk.
     */
    String pengiriman;

    RecyclerView recyclerPesanan;

    private List<DataTroli> dataTroli;

    private SwipeRefreshLayout swl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buat_pesanan);

        sharedPrefManager = new SharedPrefManager(getApplicationContext());

        String total = getIntent().getStringExtra(EXTRA_TOTAL);

        totBelanja = findViewById(R.id.tv_totalBelanja);
        namaPelanggan = findViewById(R.id.tv_nama_pelanggan);
        noHp = findViewById(R.id.tv_no_hp);
        alamat = findViewById(R.id.tv_alamat);
        pesanProduk = findViewById(R.id.tv_pesanan);

        rgPengiriman = findViewById(R.id.radioGroup1);
        rbJne = findViewById(R.id.rbJne);
        rbJnt = findViewById(R.id.rbJnt);
        rbGosend = findViewById(R.id.rbGosend);
        rbJemput = findViewById(R.id.rbJemput);

        // Each listener unchecks the other three by hand. Those setChecked(false) calls fire the
        // other listeners with isChecked false, and they do nothing, so the calls don't loop.
        rbJne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    rbJne.setChecked(true);
                    rbJnt.setChecked(false);
                    rbGosend.setChecked(false);
                    rbJemput.setChecked(false);

                    // Stores the button's visible text, so the server receives whatever label the
                    // layout shows.
                    pengiriman = rbJne.getText().toString();
                }
            }
        });

        rbJnt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    rbJne.setChecked(false);
                    rbJnt.setChecked(true);
                    rbGosend.setChecked(false);
                    rbJemput.setChecked(false);

                    pengiriman = rbJnt.getText().toString();
                }
            }
        });

        rbGosend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    rbJne.setChecked(false);
                    rbJnt.setChecked(false);
                    rbGosend.setChecked(true);
                    rbJemput.setChecked(false);

                    pengiriman = rbGosend.getText().toString();
                }
            }
        });

        rbJemput.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    rbJne.setChecked(false);
                    rbJnt.setChecked(false);
                    rbGosend.setChecked(false);
                    rbJemput.setChecked(true);

                    pengiriman = rbJemput.getText().toString();
                }
            }
        });

        swl = findViewById(R.id.sw_layout);
        tvToolbar = findViewById(R.id.tv_toolbar);
        ibBack = findViewById(R.id.ib_back);

        recyclerPesanan = findViewById(R.id.recycler_pesanan);
        recyclerPesanan.setHasFixedSize(true);
        recyclerPesanan.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        pesanProduk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order is blocked until one of the four buttons is checked. That guarantees
                // pengiriman has been set before showDialog can call orderProduk.
                if (!rbJne.isChecked() && !rbJnt.isChecked() && !rbGosend.isChecked() && !rbJemput.isChecked()){
                    Toast.makeText(getApplicationContext(), "Mohon pilih opsi pengiriman!", Toast.LENGTH_SHORT).show();
                }else {
                    showDialog();
                }
            }
        });

        tvToolbar.setText("Buat Pesanan");

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        dataTroli = new ArrayList<>();

        // Customer details come from the values cached in SharedPrefManager, not from the server.
        namaPelanggan.setText(sharedPrefManager.getSPNama());

        // The phone number gets a " | " prefix so it reads as a continuation of the name line.
        noHp.setText(" | "+sharedPrefManager.getSpHp());

        alamat.setText(sharedPrefManager.getSpAlamat());

        totBelanja.setText(total);

        AndroidNetworking.initialize(getApplicationContext());

        // Runs the first load after the SwipeRefreshLayout is attached, so the spinner shown by
        // getData is visible.
        swl.post(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });

        swl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the list and adapter first because getData appends to dataTroli. Without
                // this, every refresh would duplicate the cart rows.
                dataTroli.clear();
                recyclerPesanan.setAdapter(null);
                getData();
            }
        });
    }

    /**
     * Fetches the cart for the stored customer id and fills dataTroli from the JSON array. A new
     * ListPesananAdapter is attached on each response.
     */
    public void getData(){
        swl.setRefreshing(true);

        String spId = sharedPrefManager.getSPId();

        AndroidNetworking.post(getString(R.string.api_url) + "list_troli.php")
                .addBodyParameter("id_pelanggan", spId)
                .setPriority(Priority.HIGH)
                .build().getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray response) {
                swl.setRefreshing(false);
                Log.d("Sukses", "onResponse: "+response);

                try {
                    // Each element becomes one DataTroli with eight string fields. A missing key
                    // stops the loop by throwing JSONException, so no adapter is set for that
                    // response.
                    for (int i = 0; i < response.length(); i++){
                        JSONObject jsonObject = response.getJSONObject(i);

                        dataTroli.add(new DataTroli(
                               jsonObject.getString("id_produk"),
                                jsonObject.getString("nama_produk"),
                                jsonObject.getString("jumlah_beli"),
                                jsonObject.getString("harga"),
                                jsonObject.getString("diskon"),
                                jsonObject.getString("gambar_produk"),
                                jsonObject.getString("harga_reguler"),
                                jsonObject.getString("harga_prioritas")
                        ));
                    }

                    ListPesananAdapter adapter = new ListPesananAdapter(dataTroli, getApplicationContext());
                    recyclerPesanan.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                swl.setRefreshing(false);
                Log.d("Error", "onError: "+anError);
            }
        });
    }

    /**
     * Posts the order with the customer id, hidden total and delivery label. The reply's contents
     * are not inspected, so any JSON object response counts as success, and only a request or
     * parse error shows the failure toast.
     */
    public void orderProduk(String id, String total, String pengiriman){
        AndroidNetworking.post(getString(R.string.api_url) + "proses_order.php")
                .addBodyParameter("id_pelanggan", id)
                .addBodyParameter("total_bayar", total)
                .addBodyParameter("pengiriman", pengiriman)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // DoneActivity receives the displayed total text, not the total parameter
                        // that was sent.
                        String total = totBelanja.getText().toString();
                        Intent intent = new Intent(getApplicationContext(), DoneActivity.class);
                        intent.putExtra(DoneActivity.EXTRA_TOTAL, total);
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // the application context rather than from this Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Toast.makeText(getApplicationContext(), "Produk gagal dipesan!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Asks for confirmation before ordering. setCancelable(false) means only "Ya" or "Tidak" can
     * close the dialog. "Ya" reads the hidden total from the intent and the customer id from
     * preferences, then calls orderProduk.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Konfirmasi Pesanan");
        builder.setMessage("Checkout sekarang?")
                .setCancelable(false)
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String total = getIntent().getStringExtra(EXTRA_TOTALHIDE);

                        String spId = sharedPrefManager.getSPId();

                        orderProduk(spId, total, pengiriman);
                    }
                })
                .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
