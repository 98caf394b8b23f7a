/*
 * Searches products as the user types. Every text change in the SearchView posts the text and the
 * user's area id to searchProduct.php, then rebuilds the RecyclerView from the reply if that text
 * is still the current query. dataProduk is shared by all searches and is cleared only when a
 * reply is accepted. The list stays hidden from the moment a search is sent until a reply parses
 * without error.
 */
package com.elnevik.pinzystore.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class SearchProductActivity extends AppCompatActivity implements SearchView.OnQueryTextListener{
    SearchView editsearch;
    SharedPrefManager sharedPrefManager;
    RecyclerView recyclerProduk;
    /**
     * Reused for every search; each accepted reply empties it before adding its own rows.
     */
    private List<DataProduk> dataProduk;
    private String id_area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);

        sharedPrefManager = new SharedPrefManager(this);
        editsearch = findViewById(R.id.searchProduct);
        editsearch.setQueryHint("Cari Produk");
        // The activity is its own listener, so both query callbacks below receive the SearchView's
        // events.
        editsearch.setOnQueryTextListener(this);
        recyclerProduk = findViewById(R.id.recycler_cariproduk);
        recyclerProduk.setHasFixedSize(true);
        recyclerProduk.setLayoutManager(new LinearLayoutManager(this));
        dataProduk = new ArrayList<DataProduk>();

        AndroidNetworking.initialize(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Area "0" for logged-out users, otherwise the stored area id, read again on every
        // keystroke.
        if(!sharedPrefManager.getSPSudahLogin()){
            id_area = "0";
        } else {
            id_area = sharedPrefManager.getSpIdarea();
        }
        // Hidden until an accepted reply parses fully; after a network error, a parse error or a
        // dropped stale reply it stays hidden.
        recyclerProduk.setVisibility(View.GONE);
        AndroidNetworking.post(getString(R.string.api_url) + "searchProduct.php" )
                .addBodyParameter("keyword",newText)
                .addBodyParameter("id_area",id_area)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // A reply for text that has since changed is dropped, so a slow older
                        // search cannot replace the list of the latest one.
                        if (!newText.equals(editsearch.getQuery().toString())) return;
                        // Clearing happens only after the staleness check, so a dropped reply
                        // leaves the current results untouched.
                        dataProduk.clear();
                        Log.d("Sukses", "onResponse: " + response);

                        try {
                            // Each JSON object becomes one DataProduk; a missing key throws
                            // JSONException and skips showing the list.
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
                            }
                            // Shown only after every row parsed, then bound to a new adapter over
                            // the refilled list.
                            recyclerProduk.setVisibility(View.VISIBLE);
                            ListProdukByKategoriAdapter adapter = new ListProdukByKategoriAdapter(dataProduk, getBaseContext());
                            recyclerProduk.setAdapter(adapter);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // The error is only logged, so the list stays hidden until a later search
                        // succeeds.
                        Log.d("Error", "onError: " + anError);
                    }
                });
        // True reports the text change as handled by this listener.
        return true;
    }
}
