/*
 * Shows one product's details from the extras of the launching intent and lets a logged-in user
 * add a chosen quantity to the cart. onCreate fills the price, discount, stock and text views
 * straight from those extras. It then calls getData, which runs two requests in parallel: one for
 * the slider images and one for the specification rows. Both lists are activity fields that each
 * response appends to, so a refresh must clear them first. The quantity counter is capped by the
 * stock extra, and the bottom navigation's cart item posts that quantity to the server through
 * transaksiTmp.
 */
package com.elnevik.pinzystore.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.elnevik.pinzystore.R;
import com.elnevik.pinzystore.adapter.ListSpesifikasiAdapter;
import com.elnevik.pinzystore.model.DataSpesifikasi;
import com.elnevik.pinzystore.utils.SharedPrefManager;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends AppCompatActivity
        implements BottomNavigationView.OnNavigationItemSelectedListener {

    CarouselView carouselView;
    ImageButton back,menuTroli;
    /**
     * Image URLs for the carousel, appended by the image response in getData and read by position
     * in imageListener; cleared on refresh so pages are not duplicated.
     */
    private ArrayList<String> dataSlider = new ArrayList<>();
    TextView namaProduk, hargaProduk,hargaHide,diskon,purnaJual,stokProduk,deskripsiProduk,jmlh,hargaProdukAsli;
    RecyclerView recyclerSpek;
    private List<DataSpesifikasi> dataSpesifikasi;
    private SwipeRefreshLayout swl;
    private LinearLayout llMinus,llPlus;
    private RelativeLayout rlDiskon;
    private ConstraintLayout clDiskon;
    SharedPrefManager sharedPrefManager;
    /**
     * Quantity chosen with the plus/minus buttons, kept between 0 and the stock value; its text
     * copy in jmlh is what gets sent to the cart.
     */
    int counter = 0;


    /**
     * Supplies each carousel page: loads the URL at that page's index in dataSlider into the
     * page's ImageView, scaled to fit inside it.
     */
    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            Picasso.get().load(dataSlider.get(position)).into(imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        sharedPrefManager = new SharedPrefManager(this);

        BottomNavigationView navView = findViewById(R.id.nav_troli);
        navView.setOnNavigationItemSelectedListener(this);

        menuTroli = findViewById(R.id.ib_troli);

        swl = findViewById(R.id.sw_layout);
        carouselView = findViewById(R.id.carouselView);
        back = findViewById(R.id.ib_back);
        hargaHide = findViewById(R.id.tv_harga_produkhide);
        namaProduk = findViewById(R.id.tv_nama_produk);
        hargaProduk = findViewById(R.id.tv_harga_produk);
        diskon = findViewById(R.id.tv_disc);
        stokProduk = findViewById(R.id.stok);
        recyclerSpek = findViewById(R.id.recycler_spek);
        deskripsiProduk = findViewById(R.id.tv_deskripsi);
        purnaJual = findViewById(R.id.tv_purna);
        llMinus = findViewById(R.id.llMinus);
        llPlus = findViewById(R.id.llPlus);
        jmlh = findViewById(R.id.quantityTxt);
        clDiskon = findViewById(R.id.cl_diskon);
        hargaProdukAsli = findViewById(R.id.tv_harga_asli);
        rlDiskon = findViewById(R.id.rl_diskon);

        recyclerSpek.setHasFixedSize(true);
        recyclerSpek.setLayoutManager(new LinearLayoutManager(this));

        dataSpesifikasi = new ArrayList<>();

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        menuTroli.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes back to MainActivity with an extra asking it to show its cart ("Troli")
                // screen.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra(MainActivity.EXTRA_CEKFRAGMENT, "Troli");
                // Starting an activity from the application context rather than an activity needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        });

        Intent intent = getIntent();

        final String namaProdukku = intent.getStringExtra("nama_produk");
        String hargaProdukku = intent.getStringExtra("harga_produk");
        final String diskonProduk = intent.getStringExtra("diskon");
        final String stok = intent.getStringExtra("kuantitas");
        String descProduk = intent.getStringExtra("deskripsi");
        String garansi = intent.getStringExtra("purna_jual");

        // Currency formatter with Indonesian-style symbols: "Rp. " prefix, '.' for thousands and
        // ',' for decimals; the number of fraction digits still follows the default locale's
        // currency pattern.
        DecimalFormat formatRupiah = (DecimalFormat) DecimalFormat.getCurrencyInstance();

        DecimalFormatSymbols formatRp = new DecimalFormatSymbols();

        formatRp.setCurrencySymbol("Rp. ");
        formatRp.setMonetaryDecimalSeparator(',');
        formatRp.setGroupingSeparator('.');

        formatRupiah.setDecimalFormatSymbols(formatRp);

        // Stock arrives as a string extra and is parsed once here; it is the upper bound the plus
        // button enforces.
        final int stocks = Integer.valueOf(stok);

        llPlus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops at the stock: with stock 3, taps give 1, 2, 3 and further taps change
                // nothing.
                if (counter < stocks) {
                    counter++;
                    jmlh.setText(String.valueOf(counter));
                }
            }
        });

        llMinus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Never goes below zero, so the quantity shown stays in the range 0..stock.
                if (counter > 0){
                    if (counter <= stocks) {
                        counter--;
                        jmlh.setText(String.valueOf(counter));
                    }
                }
            }
        });

        // Discount is compared as the text "0". In that case the discount views are hidden and the
        // list price is shown unchanged.
        if (diskonProduk.equalsIgnoreCase("0")){
            clDiskon.setVisibility(View.GONE);
            rlDiskon.setVisibility(View.GONE);
            // hargaHide always holds the unformatted price actually charged: the list price here,
            // or the discounted price in the else branch.
            hargaProduk.setText(formatRupiah.format(Long.valueOf(hargaProdukku)));
            hargaHide.setText(hargaProdukku);
        } else {
            int disc = Integer.valueOf(diskonProduk);
            int hrgProduk = Integer.valueOf(hargaProdukku);
            // The product is widened to long before dividing so that disc*price cannot overflow
            // int. Integer division rounds the discount down: price 150000 at 10% gives 150000 -
            // 15000 = 135000, and price 999 at 15% gives 999 - 149 = 850.
            int diskonHarga = (int) (hrgProduk - (((long) disc*hrgProduk)/100));
            clDiskon.setVisibility(View.VISIBLE);
            rlDiskon.setVisibility(View.VISIBLE);
            // With a discount, the original price goes in its own view and the main price view
            // shows the reduced amount.
            hargaProdukAsli.setText(formatRupiah.format(Long.valueOf(hargaProdukku)));
            hargaProduk.setText(formatRupiah.format(diskonHarga));
            hargaHide.setText(String.valueOf(diskonHarga));
        }

        namaProduk.setText(namaProdukku);
        diskon.setText(diskonProduk + "%");
        stokProduk.setText(stok);
        // Description and after-sales text are rendered as HTML markup rather than shown as plain
        // text.
        deskripsiProduk.setText(Html.fromHtml(descProduk));
        purnaJual.setText(Html.fromHtml(garansi));

        // The networking library is initialised before the first request that getData makes.
        AndroidNetworking.initialize(getApplicationContext());

        // getData is posted to the refresh layout's queue so that setRefreshing(true) runs once
        // the layout is attached and the spinner can show.
        swl.post(new Runnable() {

            @Override
            public void run() {
                getData();
            }
        });

        swl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The lists are cleared and the views emptied before reloading, because both
                // responses in getData append rather than replace.
                dataSlider.clear();
                dataSpesifikasi.clear();
                carouselView.setPageCount(0);
                recyclerSpek.setAdapter(null);
                getData();
            }
        });
    }

    /**
     * Only the cart item acts; it parses the quantity text, requires a login, then requires a
     * non-zero quantity before posting. Returning true marks every tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_troli) {
            int qty = Integer.valueOf(jmlh.getText().toString());
            String idPelanggan = sharedPrefManager.getSPId();
            String idProduk = getIntent().getStringExtra("id_produk");
            String jumlahBeli = String.valueOf(jmlh.getText());

            if (!sharedPrefManager.getSPSudahLogin()){
                showDialog();
            } else {
                if (qty == 0){
                    showDialogNoQty();
                } else {
                    transaksiTmp(idPelanggan,idProduk,jumlahBeli);
                }
            }
        }
        return true;
    }

    /**
     * Posts the customer id, product id and quantity text to input_troli.php. On a response it
     * toasts the server's "message" field and resets the shown quantity to "0", even when that
     * field is missing. On a network or parse error it toasts a fixed failure text.
     */
    public void transaksiTmp(String idPel, String idProd, String jmlBeli){
        AndroidNetworking.post(getString(R.string.api_url) + "input_troli.php")
                .addBodyParameter("id_pelanggan", idPel)
                .addBodyParameter("id_produk", idProd)
                .addBodyParameter("jumlah_beli", jmlBeli)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jmlh.setText("0");
                    }

                    @Override
                    public void onError(ANError anError) {
                        Toast.makeText(getApplicationContext(), "Produk gagal ditambahkan ke troli!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Shows the spinner and fires two independent requests keyed by the product id from the
     * intent. Either response turns the spinner off, so it stops when the first one finishes, not
     * when both do.
     */
    public void getData() {
        swl.setRefreshing(true);

        String idProduk = getIntent().getStringExtra("id_produk");

        AndroidNetworking.post(getString(R.string.api_url) + "detail_produk.php")
                .addBodyParameter("id_produk", idProduk)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {

                    @Override
                    public void onResponse(JSONArray response) {
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: " + response);

                        try {
                            for (int i =0; i<response.length();i++){
                                JSONObject jsonObject = response.getJSONObject(i);

                                dataSlider.add(jsonObject.getString("gambar_produk"));
                            }

                            // The listener is set before the page count because setting the count
                            // makes the carousel ask for pages.
                            carouselView.setImageListener(imageListener);
                            carouselView.setPageCount(dataSlider.size());

                        } catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        swl.setRefreshing(false);
                        Log.d("Error", "onError: " + anError);
                    }
                });

        AndroidNetworking.post(getString(R.string.api_url) + "spesifikasi_produk.php")
                .addBodyParameter("id_produk", idProduk)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {

                    @Override
                    public void onResponse(JSONArray response) {
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: " + response);

                        try {
                            for (int i =0; i<response.length();i++){
                                JSONObject jsonObject = response.getJSONObject(i);

                                dataSpesifikasi.add(new DataSpesifikasi(jsonObject.getString("jenis_spek"),
                                        jsonObject.getString("spesifikasi")));
                            }

                            // A new adapter is built over the refilled list each time, since
                            // refresh sets the adapter to null.
                            ListSpesifikasiAdapter listSpesifikasiAdapter = new ListSpesifikasiAdapter(dataSpesifikasi,getBaseContext());
                            recyclerSpek.setAdapter(listSpesifikasiAdapter);

                        } catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        swl.setRefreshing(false);
                        Log.d("Error", "onError: " + anError);
                    }
                });
    }

    /**
     * Modal notice asking the user to log in first. setCancelable(false) means only the Ok button
     * closes it.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DetailActivity.this);

        builder.setMessage("Mohon login terlebih dahulu!")
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }

    /**
     * Same kind of modal notice, shown when the cart is tapped while the quantity is still zero.
     */
    private void showDialogNoQty() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DetailActivity.this);

        builder.setMessage("Mohon isikan jumlah beli!")
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }
}
