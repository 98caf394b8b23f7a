/*
 * Shows the logged-in customer's past transactions in a list with pull-to-refresh. onCreate wires
 * the toolbar and recycler and posts a first getData. getData posts the stored customer id to
 * getOrderHistory.php and builds DataOrder rows from the JSON reply for ListOrderAdapter. The row
 * list is shared with the refresh listener, which empties it before each reload. The layOrder
 * panel is shown or hidden according to the returned transaction ids.
 */
package com.elnevik.pinzystore.activity;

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
import com.elnevik.pinzystore.adapter.ListOrderAdapter;
import com.elnevik.pinzystore.model.DataOrder;
import com.elnevik.pinzystore.utils.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryActivity extends AppCompatActivity {

    SharedPrefManager sharedPrefManager;
    RecyclerView recyclerOrder;

    /**
     * Rows behind the adapter. getData appends to this list, and only the refresh listener clears
     * it.
     */
    private List<DataOrder> dataOrder;

    private SwipeRefreshLayout swl;

    /**
     * Panel whose visibility follows the returned transaction ids. An empty reply leaves it as the
     * layout set it.
     */
    LinearLayout layOrder;
    ImageButton ibBack;
    TextView tvToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);

        // Built with the application context. It is read in getData for the customer id.
        sharedPrefManager = new SharedPrefManager(getApplicationContext());

        layOrder = findViewById(R.id.layOrder);
        tvToolbar = findViewById(R.id.tv_toolbar);
        ibBack = findViewById(R.id.ib_back);

        swl = findViewById(R.id.sw_layout);

        recyclerOrder = findViewById(R.id.recycler_order);
        recyclerOrder.setHasFixedSize(true);
        recyclerOrder.setLayoutManager(new LinearLayoutManager(this));

        dataOrder = new ArrayList<>();

        //listener tombol back
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the activity's default back handling, which finishes this screen.
                onBackPressed();
            }
        });

        //memberi judul toolbar
        tvToolbar.setText("Order History");

        // Initialises the networking library before the first request.
        AndroidNetworking.initialize(OrderHistoryActivity.this);

        //jalankan loading
        swl.post(new Runnable() {
            // Posted so the first load, and its spinner, start after onCreate has returned.
            @Override public void run() {
                getData();
            }
        });

        //untuk reload
        swl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first stops a refresh from appending the same transactions after the
                // ones already listed.
                dataOrder.clear();
                recyclerOrder.setAdapter(null);

                getData();
            }
        });
    }

    public void getData(){
        swl.setRefreshing(true);

        // The history is requested per customer, using the id kept in preferences since login.
        String id_pelanggan = sharedPrefManager.getSPId();

        //action post method
        AndroidNetworking.post(getString(R.string.api_url) + "getOrderHistory.php")
                .addBodyParameter("id_pelanggan",id_pelanggan)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        //setelah loading berakhir
                        swl.setRefreshing(false);
                        //tampilkan data dibagian console log dengan tag "Sukses"
                        Log.d("Sukses", "onResponse: "+response);

                        // A missing key in any object makes getString throw. The loop stops and
                        // the adapter is not set, so rows added before the error stay in the list
                        // unseen.
                        try {
                            //untuk menampilkan json
                            for(int i = 0; i < response.length(); i++){
                                JSONObject data = response.getJSONObject(i);

                                //kemudian data dari internet disimpat ke dalam Model DataOrder
                                dataOrder.add(
                                        new DataOrder(
                                                data.getString("id_transaksi"),
                                                data.getString("tgl_transaksi"),
                                                data.getString("total_bayar"),
                                                data.getString("status_transaksi")
                                        )
                                );

                                // Evaluated for every row, so the last row decides the panel's
                                // state: an empty id_transaksi shows layOrder, and any other id
                                // hides it. An empty array leaves the panel untouched.
                                if (data.getString("id_transaksi").equalsIgnoreCase("")){
                                    layOrder.setVisibility(View.VISIBLE);
                                } else {
                                    layOrder.setVisibility(View.GONE);
                                }
                            }

                            //kemudian model tersebut diproses oleh adapter dan kemudian suat view
                            ListOrderAdapter adapter = new ListOrderAdapter(dataOrder, getApplicationContext());
                            // Set only after the whole array has parsed, replacing any previous
                            // adapter.
                            recyclerOrder.setAdapter(adapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // On failure the spinner stops and no rows are added, so after a refresh the
                    // list stays empty.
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
