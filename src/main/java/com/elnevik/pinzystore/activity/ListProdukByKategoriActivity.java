/*
 * Shows the products of one category, chosen by the screen that opened it, in a list with
 * pull-to-refresh. onCreate takes the category name for the toolbar, wires the back and search
 * buttons, and posts a first getData. getData reads the category id from the same intent on each
 * call and posts it with an area id to list_produk_by_kategori.php. It builds DataProduk rows from
 * the JSON reply for ListProdukByKategoriAdapter. The row list is shared with the refresh
 * listener, which clears it before each reload. The layProduk panel is toggled from the returned
 * product ids.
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

public class ListProdukByKategoriActivity extends AppCompatActivity {

    SharedPrefManager sharedPrefManager;
    RecyclerView recyclerProduk;

    /**
     * Rows shown by the adapter. getData appends to this list, and only the refresh listener
     * empties it.
     */
    private List<DataProduk> dataProduk;
    /**
     * Area sent with the request. It is recomputed on each getData call from the current login
     * state.
     */
    private String id_area;

    private SwipeRefreshLayout swl;

    /**
     * Panel whose visibility follows the ids of the returned rows. An empty reply leaves it as the
     * layout set it.
     */
    LinearLayout layProduk;
    ImageButton ibBack, ibSearch;
    TextView tvToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_produk_by_kategori);

        sharedPrefManager = new SharedPrefManager(this);

        layProduk = findViewById(R.id.layProduk);
        tvToolbar = findViewById(R.id.tv_toolbar);
        ibBack = findViewById(R.id.ib_back);
        ibSearch = findViewById(R.id.cari);

        swl = findViewById(R.id.sw_layout);

        recyclerProduk = findViewById(R.id.recycler_view);
        recyclerProduk.setHasFixedSize(true);
        recyclerProduk.setLayoutManager(new LinearLayoutManager(this));

        dataProduk = new ArrayList<>();

        //untuk mengambil data dari halaman sebelumnya
        Intent intent = getIntent();
        // Category name used only as the toolbar title. If the caller did not put it, the title is
        // left empty.
        String namaKategori = intent.getStringExtra("nama_kategori");

        //listener tombol back
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls through to the activity's default back handling, which finishes this
                // screen.
                onBackPressed();
            }
        });

        //listener tombol search
        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //memulai search product activity ketika tombol search di tekan
                Intent intent = new Intent(getApplicationContext(), SearchProductActivity.class);
                // Starting from the application context instead of this activity makes
                // FLAG_ACTIVITY_NEW_TASK necessary.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        });

        //memberi judul toolbar
        tvToolbar.setText(namaKategori);

        // Initialises the networking library before any request is built.
        AndroidNetworking.initialize(ListProdukByKategoriActivity.this);

        //jalankan loading
        swl.post(new Runnable() {
            // Deferred through the refresh layout's queue so the first load, with its spinner,
            // starts once onCreate has returned.
            @Override public void run() {
                getData();
            }
        });

        //untuk reload
        swl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without this reset, the reply would be appended after the existing rows and
                // every product would appear twice.
                dataProduk.clear();
                recyclerProduk.setAdapter(null);

                getData();
            }
        });

    }

    public void getData(){
        swl.setRefreshing(true);

        // A guest sends area "0". A logged-in user sends the stored area, for example "7" for a
        // stored area of "7".
        if (!sharedPrefManager.getSPSudahLogin() ){
            id_area = "0";
        } else {
            id_area = sharedPrefManager.getSpIdarea();
        }

        // The category id is read from the launching intent on every call rather than cached, so
        // each refresh reloads the same category the screen was opened with.
        Intent data = getIntent();
        String idKategori;

        idKategori = data.getStringExtra("id_kategori");

        //action post method
        AndroidNetworking.post(getString(R.string.api_url) + "list_produk_by_kategori.php")
                .addBodyParameter("id_kategori",idKategori)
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

                        // If any object lacks one of the ten keys, getString throws. The loop then
                        // ends, setAdapter is skipped, and the rows already added remain in the
                        // list without being shown.
                        try {
                            //untuk menampilkan json
                            for(int i = 0; i < response.length(); i++){
                                // This data is the JSON row. Inside the listener it hides the
                                // Intent of the same name declared in getData.
                                JSONObject data = response.getJSONObject(i);

                                //kemudian data dari internet disimpat ke dalam Model DataProduk
                                dataProduk.add(
                                        new DataProduk(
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

                                // Set on every pass, so the last row decides the panel's state: an
                                // empty id_produk shows it, and any other id hides it. An empty
                                // array skips the loop and leaves the panel unchanged.
                                if (data.getString("id_produk").equalsIgnoreCase("")){
                                    layProduk.setVisibility(View.VISIBLE);
                                } else {
                                    layProduk.setVisibility(View.GONE);
                                }
                            }

                            //kemudian model tersebut diproses oleh adapter dan kemudian suat view
                            ListProdukByKategoriAdapter adapter = new ListProdukByKategoriAdapter(dataProduk, getBaseContext());
                            // Reached only when the whole array has parsed. A fresh adapter
                            // replaces any earlier one.
                            recyclerProduk.setAdapter(adapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // On failure the spinner stops and nothing is added, so a refreshed list stays
                    // empty until a later success.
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
