/*
 * Lists every flash-sale product in a scrolling list with pull-to-refresh. onCreate wires the
 * toolbar buttons and the recycler, then posts a first getData. getData chooses an area id from
 * the login state and posts it to list_flashsale_full.php. It turns each JSON object in the reply
 * into a DataFlashSale row for ListFlashSaleFullAdapter. The row list is shared between getData
 * and the refresh listener, which empties it before reloading. The layProduk panel is shown or
 * hidden according to the ids of the returned rows.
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
import com.elnevik.pinzystore.adapter.ListFlashSaleFullAdapter;
import com.elnevik.pinzystore.model.DataFlashSale;
import com.elnevik.pinzystore.utils.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlashSaleFullActivity extends AppCompatActivity {

    SharedPrefManager sharedPrefManager;
    RecyclerView recyclerFlash;

    /**
     * Rows shown by the adapter. getData only appends to this list, and the refresh listener
     * empties it.
     */
    private List<DataFlashSale> dataFlashSale;
    /**
     * Area sent with each request. It is reassigned on every getData call, so a login made while
     * this screen is open takes effect on the next refresh.
     */
    private String id_area;

    private SwipeRefreshLayout swl;

    /**
     * Panel whose visibility getData sets from the returned ids. Until a non-empty reply arrives,
     * it keeps the state the layout gives it.
     */
    LinearLayout layProduk;
    ImageButton ibBack, ibSearch;
    TextView tvToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_sale_full);

        sharedPrefManager = new SharedPrefManager(this);

        layProduk = findViewById(R.id.layProduk);
        tvToolbar = findViewById(R.id.tv_toolbar);
        ibBack = findViewById(R.id.ib_back);
        ibSearch = findViewById(R.id.cari);

        swl = findViewById(R.id.sw_layout);

        recyclerFlash = findViewById(R.id.recycler_flashsale);
        recyclerFlash.setHasFixedSize(true);
        recyclerFlash.setLayoutManager(new LinearLayoutManager(this));

        dataFlashSale = new ArrayList<>();

        //listener tombol back
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the activity's own back handling, which is not overridden here, so the
                // button finishes this screen.
                onBackPressed();
            }
        });

        //listener tombol search
        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //memulai search product activity ketika tombol search di tekan
                Intent intent = new Intent(getApplicationContext(), SearchProductActivity.class);
                // The search screen is started from the application context, so
                // FLAG_ACTIVITY_NEW_TASK is required.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        });

        //memberi judul toolbar
        tvToolbar.setText("Flash Sale");

        // Initialises the networking library before the first request is built.
        AndroidNetworking.initialize(FlashSaleFullActivity.this);

        //jalankan loading
        swl.post(new Runnable() {
            // Runs after onCreate returns, from the refresh layout's queue, so the spinner that
            // getData switches on is shown for the first load.
            @Override public void run() {
                getData();
            }
        });

        //untuk reload
        swl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Emptying the list and detaching the adapter before fetching prevents the reply
                // from being appended to the rows already on screen.
                dataFlashSale.clear();
                recyclerFlash.setAdapter(null);

                getData();
            }
        });

    }

    public void getData(){
        // The spinner stays on until either listener callback switches it off.
        swl.setRefreshing(true);

        // A guest sends area "0" instead of reading the stored area. For example, a guest sends
        // "0", while a logged-in user whose stored area is "7" sends "7".
        if (!sharedPrefManager.getSPSudahLogin() ){
            id_area = "0";
        } else {
            id_area = sharedPrefManager.getSpIdarea();
        }

        //action post method
        AndroidNetworking.post(getString(R.string.api_url) + "list_flashsale_full.php")
                .addBodyParameter("id_area",id_area)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        //setelah loading berakhir
                        swl.setRefreshing(false);
                        //tampilkan data dibagian console log dengan tag "Sukses"
                        Log.d("Sukses", "onResponse: "+response);

                        // A JSON object missing any of the ten keys makes getString throw. The
                        // loop stops, the adapter is not set, and the rows added before it stay in
                        // the list unseen.
                        try {
                            //untuk menampilkan json
                            for(int i = 0; i < response.length(); i++){
                                // Each element is expected to be a JSON object. A non-object
                                // element also ends in the JSONException handler below.
                                JSONObject data = response.getJSONObject(i);

                                //kemudian data dari internet disimpat ke dalam Model DataFlashSale
                                dataFlashSale.add(
                                        new DataFlashSale(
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
                                        )
                                );

                                // This runs on every pass, so the last row in the reply decides
                                // the panel's state. A last id_produk of "" shows layProduk, and
                                // any other id hides it. An empty array never enters the loop and
                                // leaves the panel as it was.
                                if (data.getString("id_produk").equalsIgnoreCase("")){
                                    layProduk.setVisibility(View.VISIBLE);
                                } else {
                                    layProduk.setVisibility(View.GONE);
                                }
                            }

                            //kemudian model tersebut diproses oleh adapter dan kemudian suat view
                            ListFlashSaleFullAdapter adapter = new ListFlashSaleFullAdapter(dataFlashSale, getBaseContext());
                            // Reached only after the whole array has parsed. The adapter is
                            // rebuilt each time rather than notified of changes.
                            recyclerFlash.setAdapter(adapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // On failure nothing is added. After a refresh, the list therefore stays empty
                    // until the next successful reply.
                    @Override
                    public void onError(ANError anError) {
                        //setelah loading berakhir
                        swl.setRefreshing(false);
                        //tampilkan data dibagian console log dengan tag "Error"
                        Log.d("Error", "onError: "+anError);
                    }
                });
    }
}
