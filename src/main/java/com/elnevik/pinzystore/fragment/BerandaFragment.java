/*
 * Builds the home screen from six server feeds: slider images, ads, flash sale, categories, brands
 * and recommended products. Each feed is bound to its own carousel or RecyclerView. onCreateView
 * sets up layout managers and navigation clicks, then posts getData so it runs once the
 * SwipeRefreshLayout is laid out. Pull-to-refresh empties every list, detaches every adapter and
 * calls getData again. Each response callback appends parsed rows to its field list and wraps that
 * list in a new adapter, so the clearing step is what keeps a refresh from repeating items.
 */
package com.elnevik.pinzystore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.elnevik.pinzystore.R;
import com.elnevik.pinzystore.activity.FlashSaleFullActivity;
import com.elnevik.pinzystore.activity.LoginActivity;
import com.elnevik.pinzystore.activity.OrderHistoryActivity;
import com.elnevik.pinzystore.activity.ProdukBaruActivity;
import com.elnevik.pinzystore.activity.ProdukDiskonActivity;
import com.elnevik.pinzystore.activity.SearchProductActivity;
import com.elnevik.pinzystore.adapter.ListBrandAdapter;
import com.elnevik.pinzystore.adapter.ListFlashsaleAdapter;
import com.elnevik.pinzystore.adapter.ListIklanAdapter;
import com.elnevik.pinzystore.adapter.ListKategoriAdapter;
import com.elnevik.pinzystore.adapter.ListProdukAdapter;
import com.elnevik.pinzystore.model.DataBrand;
import com.elnevik.pinzystore.model.DataFlashSale;
import com.elnevik.pinzystore.model.DataIklan;
import com.elnevik.pinzystore.model.DataKategori;
import com.elnevik.pinzystore.model.DataProduk;
import com.elnevik.pinzystore.utils.SharedPrefManager;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BerandaFragment extends Fragment {

    LinearLayout llProduk, llPesan, llDiskon, llPemberitahuan;
    private List<DataIklan> dataIklan;
    private List<DataFlashSale> dataFlashSale;
    private List<DataKategori> dataKategori;
    private List<DataBrand> dataBrand;
    private List<DataProduk> dataProduk;
    /**
     * Holds slider image URLs in server order. imageListener reads it by position, and its size
     * becomes the carousel page count.
     */
    private ArrayList<String> dataSlider = new ArrayList<>();
    RecyclerView recyclerIklan, recyclerFlash, recyclerKategori, recyclerBrand, recyclerProduk;
    TextView lihatFlash;
    CarouselView carouselView;
    private SwipeRefreshLayout swl;
    SharedPrefManager sharedPrefManager;
    /**
     * Rewritten at the start of every getData call from the login state. It is then sent as the
     * POST body of the flash sale and recommendation requests.
     */
    private String id_area;
    ImageButton ibSearch;


    /**
     * CarouselView calls this once per page, and position indexes dataSlider. The page count and
     * this list are set together in the slider callback, so every position it asks for has an
     * entry.
     */
    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            Picasso.get()
                    .load(dataSlider.get(position))
                    .into(imageView);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_beranda, container, false);
        sharedPrefManager = new SharedPrefManager(getContext());
        llProduk = v.findViewById(R.id.ll_produkbaru);
        llPesan = v.findViewById(R.id.llPesanSegera);
        llDiskon = v.findViewById(R.id.ll_diskon);
        lihatFlash = v.findViewById(R.id.lihat_semualok);
        llPemberitahuan = v.findViewById(R.id.ll_pemberitahuan);
        ibSearch = v.findViewById(R.id.cari);
        swl = v.findViewById(R.id.sw_layout);
        carouselView = v.findViewById(R.id.carouselView);
        recyclerIklan = v.findViewById(R.id.recycler_iklan);
        recyclerFlash = v.findViewById(R.id.recycler_flash);
        recyclerKategori = v.findViewById(R.id.recycler_kategori);
        recyclerBrand = v.findViewById(R.id.recycler_brand);
        recyclerProduk = v.findViewById(R.id.recycler_produk);

        // Tells each RecyclerView that adapter content changes do not alter the view's own size.
        recyclerIklan.setHasFixedSize(true);
        recyclerIklan.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerFlash.setHasFixedSize(true);
        // Flash sale items scroll horizontally. Categories use a three-column grid, and brands and
        // products use two-column grids.
        recyclerFlash.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerKategori.setHasFixedSize(true);
        recyclerKategori.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerBrand.setHasFixedSize(true);
        recyclerBrand.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerProduk.setHasFixedSize(true);
        recyclerProduk.setLayoutManager(new GridLayoutManager(getContext(), 2));


        // Each navigation listener starts its activity from getContext() with
        // FLAG_ACTIVITY_NEW_TASK and passes no extras.
        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SearchProductActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });

        llProduk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ProdukBaruActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
        llPesan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), FlashSaleFullActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
        llDiskon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ProdukDiskonActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
        llPemberitahuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login flag decides the target. A logged-out user, including one who just
                // pressed logout in AkunFragment, goes to LoginActivity with CLEAR_TOP and
                // NEW_TASK. A logged-in user goes to order history.
                if (sharedPrefManager.getSPSudahLogin() == false) {
                    startActivity(new Intent(getActivity(), LoginActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {


                    Intent intent = new Intent(getActivity(), OrderHistoryActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                }
            }
        });
        lihatFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), FlashSaleFullActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });

        dataIklan = new ArrayList<>();
        dataFlashSale = new ArrayList<>();
        dataKategori = new ArrayList<>();
        dataBrand = new ArrayList<>();
        dataProduk = new ArrayList<>();
        // Runs on every view creation, using the application context rather than the activity.
        AndroidNetworking.initialize(getActivity().getApplicationContext());
        // Posting defers the first load until after the layout pass, so the setRefreshing(true)
        // inside getData shows the spinner.
        swl.post(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });
        swl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Every callback appends to these lists, so they are cleared first. Without this,
                // a refresh of five brands would show ten.
                dataSlider.clear();
                dataIklan.clear();
                dataFlashSale.clear();
                dataKategori.clear();
                dataBrand.clear();
                dataProduk.clear();
                // The page count is reset after emptying dataSlider, so the carousel asks for no
                // position in the now-empty list until the slider response sets a new count.
                carouselView.setPageCount(0);
                // Adapters are detached so no RecyclerView binds rows from the emptied lists
                // before new adapters arrive.
                recyclerIklan.setAdapter(null);
                recyclerFlash.setAdapter(null);
                recyclerKategori.setAdapter(null);
                recyclerBrand.setAdapter(null);
                recyclerProduk.setAdapter(null);
                getData();
            }
        });

        return v;

    }

    /**
     * Fires six asynchronous requests without waiting for any of them, so responses can come back
     * in any order. The spinner turns on here, and the first callback to return, success or error,
     * turns it off even while other requests are still pending. Callers must empty the lists
     * first, or rows are appended on top of old ones.
     */
    public void getData() {
        swl.setRefreshing(true);

        // Guests are served the default area "0"
        if (sharedPrefManager.getSPSudahLogin() == false) {
            id_area = "0";
        } else {
            // A logged-in user's requests use the area id stored in SharedPrefManager.
            id_area = sharedPrefManager.getSpIdarea();
        }


        // Each URL is the api_url string resource followed by an endpoint file name. This feed is
        // a GET with no parameters.
        AndroidNetworking.get(getString(R.string.api_url) + "list_sliderHome.php")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Every callback, success or error, stops the spinner independently.
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: " + response);
                        try {
                            // Each element must carry gambar_slider. getString throws
                            // JSONException for a missing key, which is caught below. In that case
                            // the URLs added before the bad element stay in dataSlider, but the
                            // carousel is never configured.
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject jsonObject = response.getJSONObject(i);
                                dataSlider.add(jsonObject.getString("gambar_slider"));
                            }
                            // The listener is attached before the page count is set, so pages
                            // created by setPageCount already have a way to load their images.
                            carouselView.setImageListener(imageListener);
                            carouselView.setPageCount(dataSlider.size());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        swl.setRefreshing(false);
                        // A failed request is only logged. dataSlider stays as it was, which after
                        // a refresh means empty.
                        Log.d("Error", "onError: " + anError);
                    }
                });


        AndroidNetworking.get(getString(R.string.api_url) + "list_iklan.php")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: " + response);
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject jsonObject = response.getJSONObject(i);
                                // Each ad row needs both id_iklan and gambar_iklan, or parsing
                                // stops at that row.
                                dataIklan.add(new DataIklan(
                                        jsonObject.getString("id_iklan"),
                                        jsonObject.getString("gambar_iklan")));
                            }
                            // A fresh adapter is built over the same field list on every response
                            // instead of notifying an existing one.
                            ListIklanAdapter adapterIklan = new ListIklanAdapter(dataIklan, getContext());
                            recyclerIklan.setAdapter(adapterIklan);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        swl.setRefreshing(false);
                        Log.d("Error", "onError: " + anError);
                    }
                });


        // A POST that sends id_area in the form body, which is "0" for guests. The server's reply
        // therefore depends on the area.
        AndroidNetworking.post(getString(R.string.api_url) + "list_flashsale.php")
                .addBodyParameter("id_area", id_area)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: " + response);
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject jsonObject = response.getJSONObject(i);
                                // Ten fields are passed in constructor order. getString also
                                // returns numeric JSON values such as prices and stock as text, so
                                // every value reaches DataFlashSale as a String.
                                dataFlashSale.add(new DataFlashSale(
                                        jsonObject.getString("id_produk"),
                                        jsonObject.getString("nama_produk"),
                                        jsonObject.getString("kuantitas"),
                                        jsonObject.getString("harga_prioritas"),
                                        jsonObject.getString("harga_reguler"),
                                        jsonObject.getString("diskon"),
                                        jsonObject.getString("merk"),
                                        jsonObject.getString("gambar_produk"),
                                        jsonObject.getString("deskripsi"),
                                        jsonObject.getString("purna_jual")
                                ));
                            }
                            // This line is reached only if every row parsed. One missing key in
                            // any row skips it, leaving the flash row without an adapter while
                            // dataFlashSale keeps the rows read before the failure.
                            ListFlashsaleAdapter adapterFlash = new ListFlashsaleAdapter(dataFlashSale, getContext());
                            recyclerFlash.setAdapter(adapterFlash);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        swl.setRefreshing(false);
                        Log.d("Error", "onError: " + anError);
                    }
                });


        // A GET with no area parameter. Each category needs an id, a name and an image.
        AndroidNetworking.get(getString(R.string.api_url) + "list_kategorihome.php")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: " + response);
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject jsonObject = response.getJSONObject(i);
                                dataKategori.add(new DataKategori(
                                        jsonObject.getString("id_kategori"),
                                        jsonObject.getString("nama_kategori"),
                                        jsonObject.getString("gambar_kategori")));
                            }
                            // Fills the three-column category grid set up in onCreateView.
                            ListKategoriAdapter adapterKategori = new ListKategoriAdapter(dataKategori, getContext());
                            recyclerKategori.setAdapter(adapterKategori);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        swl.setRefreshing(false);
                        Log.d("Error", "onError: " + anError);
                    }
                });


        // A GET with no area parameter. Each brand needs an id, a name and an image.
        AndroidNetworking.get(getString(R.string.api_url) + "list_brand.php")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: " + response);
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject jsonObject = response.getJSONObject(i);
                                dataBrand.add(new DataBrand(
                                        jsonObject.getString("id_brand"),
                                        jsonObject.getString("nama_brand"),
                                        jsonObject.getString("gambar_brand")));
                            }
                            // Fills the two-column brand grid. A parse failure skips this step,
                            // just as in the other feeds.
                            ListBrandAdapter adapterBrand = new ListBrandAdapter(dataBrand, getContext());
                            recyclerBrand.setAdapter(adapterBrand);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        swl.setRefreshing(false);
                        Log.d("Error", "onError: " + anError);
                    }
                });


        // A POST with id_area, like the flash sale request. It expects the same ten keys per row
        // but builds DataProduk objects.
        AndroidNetworking.post(getString(R.string.api_url) + "list_produk_rekomendasi.php")
                .addBodyParameter("id_area", id_area)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: " + response);
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject jsonObject = response.getJSONObject(i);
                                dataProduk.add(new DataProduk(
                                        jsonObject.getString("id_produk"),
                                        jsonObject.getString("nama_produk"),
                                        jsonObject.getString("kuantitas"),
                                        jsonObject.getString("harga_prioritas"),
                                        jsonObject.getString("harga_reguler"),
                                        jsonObject.getString("diskon"),
                                        jsonObject.getString("merk"),
                                        jsonObject.getString("gambar_produk"),
                                        jsonObject.getString("deskripsi"),
                                        jsonObject.getString("purna_jual")
                                ));
                            }
                            // Fills the two-column product grid from dataProduk, which was cleared
                            // before this call if it came from a refresh.
                            ListProdukAdapter adapterProduk = new ListProdukAdapter(dataProduk, getContext());
                            recyclerProduk.setAdapter(adapterProduk);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // An error only logs and clears the spinner. The recommendation grid stays
                    // without an adapter after a refresh.
                    @Override
                    public void onError(ANError anError) {
                        swl.setRefreshing(false);
                        Log.d("Error", "onError: " + anError);
                    }
                });

    }
}
