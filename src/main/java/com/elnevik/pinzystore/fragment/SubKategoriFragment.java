/*
 * Shows product categories in a three-column grid, loaded as a JSON array from the
 * list_kategori.php endpoint under the api_url string resource. The first load is posted to the
 * swipe layout once the view is built, and each pull-to-refresh empties the shared dataKategori
 * list and detaches the adapter before calling getData again. Each successful response appends one
 * item per JSON object and installs a fresh ListKategoriAdapter. Tapping the search text opens
 * SearchProductActivity.
 */
package com.elnevik.pinzystore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.elnevik.pinzystore.R;
import com.elnevik.pinzystore.activity.SearchProductActivity;
import com.elnevik.pinzystore.adapter.ListKategoriAdapter;
import com.elnevik.pinzystore.model.DataKategori;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubKategoriFragment extends Fragment {

    TextView katSearch;
    RecyclerView recyclerKat;

    /**
     * Filled only by getData and emptied only by the refresh listener, so any other getData call
     * would append a second copy of every category.
     */
    private List<DataKategori> dataKategori;
    private SwipeRefreshLayout swl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_kategori, container, false);

        swl = view.findViewById(R.id.sw_layout);
        katSearch = view.findViewById(R.id.katsearch);
        recyclerKat = view.findViewById(R.id.recycler_kat);
        recyclerKat.setHasFixedSize(true);
        recyclerKat.setLayoutManager(new GridLayoutManager(getContext(), 3));
        dataKategori = new ArrayList<>();


        katSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), SearchProductActivity.class);

                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(i);
            }
        });

        AndroidNetworking.initialize(getActivity().getApplicationContext());

        // Deferring the first fetch until the swipe layout has run its queued work lets
        // setRefreshing(true) in getData show the spinner on a layout that is already attached.
        swl.post(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });


        swl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first keeps the new response from being appended after the old items.
                dataKategori.clear();
                recyclerKat.setAdapter(null);
                getData();
            }
        });

        return view;
    }

    public void getData(){
        // The spinner is switched off in both onResponse and onError, so it stops whether the
        // request succeeds or fails.
        swl.setRefreshing(true);
        AndroidNetworking.get(getString(R.string.api_url) + "list_kategori.php")
                .setPriority(Priority.HIGH)
                .build().getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray response) {
                swl.setRefreshing(false);
                Log.d("Sukses", "onResponse: " + response);

                try {
                    // Each object must carry id_kategori, nama_kategori and gambar_kategori; a
                    // missing key throws JSONException, which skips the adapter step and leaves
                    // any rows already added in the list with no adapter set.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject object = response.getJSONObject(i);
                        dataKategori.add(new DataKategori(object.getString("id_kategori"),
                                object.getString("nama_kategori"),
                                object.getString("gambar_kategori")
                        ));
                    }

                    ListKategoriAdapter adapter = new ListKategoriAdapter(dataKategori, getContext());
                    recyclerKat.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                swl.setRefreshing(false);
                Log.d("Error", "onError: "+ anError);
            }
        });
    }
}
