/*
 * Shows the help screen with two lists, one of bank accounts and one of contacts, both fetched
 * from the server for the area id stored in shared preferences. onCreate wires the views, then
 * posts the first getData call to the SwipeRefreshLayout, and a pull-to-refresh clears both lists
 * and adapters before calling getData again. getData sends two independent POST requests. Each
 * response parses its JSON array into the matching model list and attaches a new adapter to the
 * matching RecyclerView.
 */
package com.elnevik.pinzystore.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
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
import com.elnevik.pinzystore.adapter.ListKontakAdapter;
import com.elnevik.pinzystore.adapter.ListRekeningAdapter;
import com.elnevik.pinzystore.model.DataKontak;
import com.elnevik.pinzystore.model.DataRekening;
import com.elnevik.pinzystore.utils.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BantuanActivity extends AppCompatActivity {

    /**
     * Supplies the area id that both requests send as id_area.
     */
    SharedPrefManager sharedPrefManager;

    TextView tvToolbar;
    ImageButton ibBack;

    RecyclerView recyclerRekening, recyclerKontak;

    /**
     * Backing lists for the two adapters. The response callbacks only append to them, and only the
     * refresh listener empties them.
     */
    private List<DataRekening> dataRekening;
    private List<DataKontak> dataKontak;

    private SwipeRefreshLayout swl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bantuan);

        sharedPrefManager = new SharedPrefManager(this);

        tvToolbar = findViewById(R.id.tv_toolbar);
        ibBack = findViewById(R.id.ib_back);

        recyclerRekening = findViewById(R.id.recycler_rekening);
        // The RecyclerView's own size does not depend on its items, so it can skip a full relayout
        // when the adapter changes.
        recyclerRekening.setHasFixedSize(true);
        recyclerRekening.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        recyclerKontak = findViewById(R.id.recycler_kontak);
        recyclerKontak.setHasFixedSize(true);
        recyclerKontak.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        swl = findViewById(R.id.sw_layout);

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tvToolbar.setText("Bantuan");

        dataRekening = new ArrayList<>();
        dataKontak = new ArrayList<>();

        // Initialises the networking library before getData builds any request.
        AndroidNetworking.initialize(getApplicationContext());

        // Running getData through post defers it until the SwipeRefreshLayout is attached, so the
        // setRefreshing(true) call inside it can show the spinner on first load.
        swl.post(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });

        swl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The response handlers append rather than replace, so both lists and adapters are
                // emptied first. Otherwise each pull would add a second copy of every row.
                dataRekening.clear();
                dataKontak.clear();
                recyclerRekening.setAdapter(null);
                recyclerKontak.setAdapter(null);
                getData();
            }
        });
    }

    /**
     * Starts the spinner and fires the account and contact requests in parallel. Their callbacks
     * run in whatever order the replies arrive, and each one fills only its own list and
     * RecyclerView.
     */
    public void getData(){
        swl.setRefreshing(true);

        // Both requests filter by this one area id.
        final String spIdarea = sharedPrefManager.getSpIdarea();

        AndroidNetworking.post(getString(R.string.api_url) + "getRekening.php")
                .addBodyParameter("id_area", spIdarea)
                .setPriority(Priority.HIGH)
                .build().getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray response) {
                // Both callbacks switch the spinner off, so it hides once the first of the two
                // replies arrives.
                swl.setRefreshing(false);
                Log.d("Sukses", "onResponse: "+response);

                try {
                    // Each array element becomes one DataRekening. A missing key throws
                    // JSONException, which ends the loop with the rows added so far still in the
                    // list but no adapter set.
                    for (int i = 0; i < response.length(); i++){
                        JSONObject jsonObject = response.getJSONObject(i);

                        dataRekening.add(new DataRekening(
                                jsonObject.getString("id_rekening"),
                                jsonObject.getString("nama_bank"),
                                jsonObject.getString("no_rekening"),
                                jsonObject.getString("atas_nama"),
                                jsonObject.getString("logo_bank")
                        ));
                    }

                    // A fresh adapter is built over the shared list on every response instead of
                    // notifying an existing one.
                    ListRekeningAdapter adapter = new ListRekeningAdapter(dataRekening, getApplicationContext());
                    recyclerRekening.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                // A failed request leaves the list and adapter untouched and is only logged.
                swl.setRefreshing(false);
                Log.d("Error", "onError: "+anError);
            }
        });

        AndroidNetworking.post(getString(R.string.api_url) + "getKontak.php")
                .addBodyParameter("id_area", spIdarea)
                .setPriority(Priority.HIGH)
                .build().getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray response) {
                swl.setRefreshing(false);
                Log.d("Sukses", "onResponse: "+response);

                try {
                    for (int i = 0; i < response.length(); i++){
                        JSONObject jsonObject = response.getJSONObject(i);

                        // Contact rows take category, content and area id, in that constructor
                        // order.
                        dataKontak.add(new DataKontak(
                                jsonObject.getString("kategori"),
                                jsonObject.getString("isi_kontak"),
                                jsonObject.getString("id_area")
                        ));
                    }

                    ListKontakAdapter adapter = new ListKontakAdapter(dataKontak, getApplicationContext());
                    recyclerKontak.setAdapter(adapter);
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
}
