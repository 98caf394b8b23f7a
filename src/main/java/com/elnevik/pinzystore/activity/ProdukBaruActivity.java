/*
 * Shows the list of new products. It posts the user's area id to list_produk_baru.php and fills a
 * RecyclerView with one DataProduk per JSON row. onCreate wires the views and schedules the first
 * getData through the SwipeRefreshLayout. Each pull-to-refresh clears the shared dataProduk list
 * before fetching again, because onResponse only appends to it. getData turns the spinner on, and
 * either network callback turns it off.
 */
package com.elnevik.pinzystore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.elnevik.pinzystore.R;
import com.elnevik.pinzystore.adapter.ListProdukByKategoriAdapter;
import com.elnevik.pinzystore.model.DataProduk;
import com.elnevik.pinzystore.utils.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProdukBaruActivity extends AppCompatActivity{
    TextView tvToolbar;
    ImageButton ibBack;
    ImageButton ibSearch;
    RecyclerView recyclerProduk;
    private SwipeRefreshLayout swl;
    /**
     * Shown when a row's id_produk is empty and hidden otherwise; since it is set once per row,
     * the last row of a reply decides, and an empty reply leaves it as it was.
     */
    LinearLayout layProduk;
    SharedPrefManager sharedPrefManager;
    /**
     * Backing list handed to the adapter; it outlives a single request, so it must be cleared
     * before each refetch or rows would repeat.
     */
    private List<DataProduk> dataProduk;

    /**
     * Recomputed at the start of every getData call, so a login or logout between refreshes
     * changes the area sent.
     */
    private String id_area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_produk_baru);

        sharedPrefManager = new SharedPrefManager(this);
        layProduk = findViewById(R.id.layProduk);
        tvToolbar = findViewById(R.id.tv_toolbar);
        ibBack = findViewById(R.id.ib_back);
        ibSearch = findViewById(R.id.cari);
        swl = findViewById(R.id.sw_layout);
        recyclerProduk = findViewById(R.id.recycler_produkbaru);
        recyclerProduk.setHasFixedSize(true);
        recyclerProduk.setLayoutManager(new LinearLayoutManager(this));

        dataProduk = new ArrayList<DataProduk>();

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), SearchProductActivity.class);
                // The intent is started from the application context, which is not an activity, so
                // FLAG_ACTIVITY_NEW_TASK is required for startActivity to accept it.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(i);
            }
        });

        tvToolbar.setText("Produk Baru");

        // Sets up the networking library with this context before getData sends its first request.
        AndroidNetworking.initialize(this);

        // getData is posted to the view's queue rather than called directly, so the first load and
        // its setRefreshing(true) run once the layout is attached and onCreate has returned.
        swl.post(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });

        swl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the list and detaching the adapter first stops the appended reply from
                // doubling old rows; a 5-row list refreshed with the same 5 rows would otherwise
                // show 10.
                dataProduk.clear();
                recyclerProduk.setAdapter(null);
                getData();
            }
        });
    }

    /**
     * Starts the spinner, chooses the area and sends the request; the list and layProduk change
     * only later, inside the listener, when the reply arrives.
     */
    public void getData(){
        swl.setRefreshing(true);

        // A logged-out user is queried with area "0", and a logged-in one with the area stored in
        // SharedPrefManager.
        if(!sharedPrefManager.getSPSudahLogin()){
            id_area = "0";
        } else {
            id_area = sharedPrefManager.getSpIdarea();
        }

        AndroidNetworking.post(getString(R.string.api_url) + "list_produk_baru.php" )
                .addBodyParameter("id_area",id_area)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The spinner stops before parsing, so it also stops when a row below
                        // fails to parse.
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: " + response);

                        try {
                            // Each JSON object becomes one DataProduk; getString throws
                            // JSONException on a missing key, which ends the loop and skips
                            // setting the adapter while keeping the rows already added.
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject data = response.getJSONObject(i);
                                dataProduk.add(new DataProduk(
                                        data.getString("id_produk"),
                                        data.getString("nama_produk"),
                                        data.getString("kuantitas"),
                                        data.getString("harga_prioritas"),
                                        data.getString("harga_reguler"),
                                        data.getString("diskon"),
                                        data.getString("merk"),
                                        data.getString("gambar_produk"),
                                        data.getString("deskripsi"),
                                        data.getString("purna_jual")
                                ));

                                if (data.getString("id_produk").equalsIgnoreCase("")){
                                    layProduk.setVisibility(View.VISIBLE);
                                } else {
                                    layProduk.setVisibility(View.GONE);
                                }
                            }

                            // A new adapter is built around the same list on every reply; refresh
                            // sets the old one to null first.
                            ListProdukByKategoriAdapter adapter = new ListProdukByKategoriAdapter(dataProduk, getBaseContext());
                            recyclerProduk.setAdapter(adapter);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On a failed request only the spinner stops; the list and adapter keep
                        // what they showed before.
                        swl.setRefreshing(false);
                        Log.d("Error", "onError: " + anError);
                    }
                });

    }
}
