/*
 * Shows the amount due after an order, together with the bank accounts it can be paid to. onCreate
 * reads the total from the launching intent, wires the views and posts a first getData call.
 * getData posts the stored area id to getRekening.php and rebuilds the list adapter from the
 * returned JSON array. A pull-to-refresh empties the shared list and detaches the adapter before
 * fetching again. The done button and the back key each open another screen.
 */
package com.elnevik.pinzystore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.elnevik.pinzystore.adapter.ListRekeningAdapter;
import com.elnevik.pinzystore.model.DataRekening;
import com.elnevik.pinzystore.utils.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoneActivity extends AppCompatActivity {

    SharedPrefManager sharedPrefManager;
    RecyclerView recyclerRekening;
    /**
     * Backing list for the account adapter. getData only appends to it, so every reload path must
     * clear it first.
     */
    private List<DataRekening> dataRekening;
    TextView totBayar, done;
    /**
     * Intent key under which the caller passes the total as a String. The value is shown verbatim,
     * and a missing extra leaves the text empty.
     */
    public static final String EXTRA_TOTAL = "extra_total";
    private SwipeRefreshLayout swl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done);


        sharedPrefManager = new SharedPrefManager(this);

        recyclerRekening = findViewById(R.id.recycler_rekening);
        recyclerRekening.setHasFixedSize(true);
        recyclerRekening.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        swl = findViewById(R.id.sw_layout);

        totBayar = findViewById(R.id.totBayar);

        done = findViewById(R.id.btnDone);

        Intent intent = getIntent();
        String totalBayar = intent.getStringExtra(EXTRA_TOTAL);

        totBayar.setText(totalBayar);

        dataRekening = new ArrayList<>();

        // Initialises the networking library with the application context before the first request
        // is queued.
        AndroidNetworking.initialize(getApplicationContext());

        // Posted to the refresh layout's queue so that getData, which switches the spinner on,
        // runs after onCreate has returned rather than during it.
        swl.post(new Runnable() {
            @Override public void run() {
                getData();
            }
        });

        swl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the list and detaching the adapter first keeps the reply from being
                // appended to rows already shown. Without it, each pull would duplicate every
                // account.
                dataRekening.clear();
                recyclerRekening.setAdapter(null);

                getData();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //memulai Order History Activity ketika order selesai
                Intent intent = new Intent(getApplicationContext(), OrderHistoryActivity.class);
                // The activity is started from the application context rather than from this
                // activity, and that requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        });

    }

    /**
     * Fetches the accounts for the stored area. The reply arrives later on the listener, so this
     * method returns before any rows exist.
     */
    public void getData(){
        swl.setRefreshing(true);

        String id_area = sharedPrefManager.getSpIdarea();

        AndroidNetworking.post(getString(R.string.api_url) + "getRekening.php")
                .addBodyParameter("id_area",id_area)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // The spinner is stopped on both success and error, so it never stays on
                        // after a reply.
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: "+response);

                        try {
                            // An empty array adds nothing but still installs an empty adapter. If
                            // any object lacks one of the five keys, getString throws and the loop
                            // stops. setAdapter below is then skipped, so the rows added so far
                            // stay in the list but are not shown.
                            for(int i = 0; i < response.length(); i++){
                                JSONObject data = response.getJSONObject(i);

                                dataRekening.add(
                                        new DataRekening(
                                                data.getString("id_rekening"),
                                                data.getString("nama_bank"),
                                                data.getString("no_rekening"),
                                                data.getString("atas_nama"),
                                                data.getString("logo_bank")
                                        )
                                );
                            }

                            ListRekeningAdapter adapter = new ListRekeningAdapter(dataRekening, getApplicationContext());
                            recyclerRekening.setAdapter(adapter);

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
     * super is not called, so this activity is not finished. Back instead opens MainActivity as a
     * new task with EXTRA_CEKFRAGMENT set.
     */
    @Override
    public void onBackPressed() {
        //memulai main activity ketika tombol back di tekan oleh user
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_CEKFRAGMENT, 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(intent);
    }
}
