/*
 * Shows a three-column grid of brands fetched as a JSON array from list_brandfull.php, and opens
 * the product search screen when the search label is tapped. onCreateView wires the views and
 * schedules the first getData call. getData appends each parsed brand to the shared dataBrand list
 * and then installs a fresh ListBrandAdapter over it. Because getData only appends, every reload
 * path must first empty dataBrand and detach the adapter, as the swipe-to-refresh listener does.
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
import com.elnevik.pinzystore.adapter.ListBrandAdapter;
import com.elnevik.pinzystore.model.DataBrand;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandFragment extends Fragment {

    RecyclerView recyclerBrand;
    TextView brandSearch;
    private SwipeRefreshLayout swl;
    /**
     * Filled only by getData's response handler and emptied only by the refresh listener.
     */
    private List<DataBrand> dataBrand;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.fragment_brand, container, false);

        swl=v.findViewById(R.id.sw_layout);
        brandSearch = v.findViewById(R.id.brandSearch);

        recyclerBrand = v.findViewById(R.id.recycler_brand);
        recyclerBrand.setHasFixedSize(true);

        // Three brands per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerBrand.setLayoutManager(gridLayoutManager);

        dataBrand =new ArrayList<>();

        brandSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(getContext(), SearchProductActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(in);
            }
        });

        AndroidNetworking.initialize(getActivity().getApplicationContext());
        // Posting to the refresh layout defers the first load until the view is attached, so the
        // spinner started by setRefreshing(true) inside getData can be shown.
        swl.post(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });
        swl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the list and detaching the adapter before reloading keeps the rows
                // appended by the new response from adding to the previous ones.
                dataBrand.clear();
                recyclerBrand.setAdapter(null);
                getData();
            }
        });

        return v;
    }

    public void getData() {
        swl.setRefreshing(true);
        AndroidNetworking.get(getString(R.string.api_url) + "list_brandfull.php")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The spinner is stopped before parsing, so it also stops when a
                        // JSONException aborts the loop.
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: "+response);
                        try {
                            for (int a=0;a<response.length();a++){
                                JSONObject jsonObject=response.getJSONObject(a);
                                // Each element must carry id_brand, nama_brand and gambar_brand. A
                                // missing key throws, so the adapter below is never set and the
                                // rows parsed so far are not shown.
                                dataBrand.add(new DataBrand(
                                        jsonObject.getString("id_brand"),
                                        jsonObject.getString("nama_brand"),
                                        jsonObject.getString("gambar_brand")
                                ));
                            }

                            // A new adapter is created on each successful load instead of
                            // notifying the old one.
                            ListBrandAdapter listBrandAdapter=new ListBrandAdapter(dataBrand,getContext());
                            recyclerBrand.setAdapter(listBrandAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // On failure only the spinner stops and the error is logged, so the grid
                        // stays as it was, which is empty after a refresh.
                        swl.setRefreshing(false);
                        Log.d("Error", "onError: "+anError);
                    }
                });
    }
}
