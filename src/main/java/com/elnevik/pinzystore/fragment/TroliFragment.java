/*
 * Runs the shopping cart screen for the customer whose id SharedPrefManager holds. getData posts
 * that id to list_troli.php and fills dataTroli. An empty result shows the empty-cart layout.
 * Otherwise the checkout bar is shown and getTotal fetches the sum from getTotalBelanja.php,
 * writing it once as Rupiah text and once as raw digits. Checkout passes both strings to
 * BuatPesananActivity. A left swipe on a row posts hapusTroli.php and then reloads the whole cart.
 * A one-time tutorial overlay appears on the first non-empty load.
 */
package com.elnevik.pinzystore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.github.florent37.tutoshowcase.TutoShowcase;
import com.google.android.material.snackbar.Snackbar;
import com.elnevik.pinzystore.R;
import com.elnevik.pinzystore.activity.BuatPesananActivity;
import com.elnevik.pinzystore.adapter.ListTroliAdapter;
import com.elnevik.pinzystore.model.DataTotal;
import com.elnevik.pinzystore.model.DataTroli;
import com.elnevik.pinzystore.utils.RecyclerItemTouchHelper;
import com.elnevik.pinzystore.utils.SharedPrefManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TroliFragment extends Fragment implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    RecyclerView recyclerTroli;
    /**
     * totBelanja holds the formatted total for display and totHide the unformatted number;
     * checkout reads both as they stand.
     */
    TextView checkout,totBelanja,totHide;
    ConstraintLayout clCheckout;
    LinearLayout layTroli;

    private List<DataTroli> dataTroli;
    /**
     * getTotal only appends to this list; it is cleared only on the successful-delete path in
     * onSwiped.
     */
    private List<DataTotal> dataTotal;
    private SwipeRefreshLayout swl;

    SharedPrefManager sharedPrefManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_troli, container, false);

        sharedPrefManager = new SharedPrefManager(getActivity());
        checkout = view.findViewById(R.id.tv_checkout);
        clCheckout = view.findViewById(R.id.cl_checkouttroli);
        totBelanja = view.findViewById(R.id.tv_totalBelanja);
        totHide = view.findViewById(R.id.tv_totalBelanjaHidden);
        layTroli = view.findViewById(R.id.layTroli);
        swl = view.findViewById(R.id.sw_layout);
        recyclerTroli = view.findViewById(R.id.recycler_troli);
        recyclerTroli.setHasFixedSize(true);
        recyclerTroli.setLayoutManager(new LinearLayoutManager(getContext()));

        // Hidden until a getData response proves the cart has items.
        clCheckout.setVisibility(View.GONE);

        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads whatever text the views hold, so before getTotal has answered this is the
                // text from the layout.
                String total = totBelanja.getText().toString();
                String totalHide = totHide.getText().toString();
                Intent i = new Intent(getContext(), BuatPesananActivity.class);
                i.putExtra(BuatPesananActivity.EXTRA_TOTAL, total);
                i.putExtra(BuatPesananActivity.EXTRA_TOTALHIDE, totalHide);

                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(i);

            }
        });

        dataTroli = new ArrayList<>();
        dataTotal = new ArrayList<>();

        AndroidNetworking.initialize(getContext());

        swl.post(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });


        swl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                dataTroli.clear();
                recyclerTroli.setAdapter(null);
                getData();

            }
        });

        // This fragment is passed as the listener, so a completed swipe on a row lands in onSwiped
        // below.
        RecyclerItemTouchHelper itemTouchHelperCallback =
                new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this);

        // attaching the touch helper to recycler view
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerTroli);


        return view;
    }

    public void getData(){
        swl.setRefreshing(true);
        // The stored customer id selects whose cart the server returns.
        String idPelanggan = sharedPrefManager.getSPId();
        AndroidNetworking.post(getString(R.string.api_url) + "list_troli.php")
                .addBodyParameter("id_pelanggan", idPelanggan)
                .setPriority(Priority.HIGH)
                .build().getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray response) {
                swl.setRefreshing(false);
                Log.d("Sukses", "onResponse: " + response);

                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject object = response.getJSONObject(i);
                        // Each row needs all eight string keys; one missing key throws
                        // JSONException, leaving earlier rows added and no adapter installed for
                        // this response.
                        dataTroli.add(new DataTroli(object.getString("id_produk"),
                                object.getString("nama_produk"),
                                object.getString("jumlah_beli"),
                                object.getString("harga"),
                                object.getString("diskon"),
                                object.getString("gambar_produk"),
                                object.getString("harga_reguler"),
                                object.getString("harga_prioritas")
                        ));

                    }

                    if(response.length() == 0){
                        layTroli.setVisibility(View.VISIBLE);
                        clCheckout.setVisibility(View.GONE);
                    }else {

                        // The flag is saved as false before the overlay is displayed, so the
                        // tutorial appears on only the first non-empty cart load.
                        if (sharedPrefManager.getSpFirstRun()) {
                            sharedPrefManager.saveSPBoolean(SharedPrefManager.SP_FIRSTRUN, false);
                            displayShowcase();
                        }
                        layTroli.setVisibility(View.GONE);
                        clCheckout.setVisibility(View.VISIBLE);
                        // The total is requested only when items exist. On an empty cart the old
                        // total text stays in totBelanja, but the bar that shows it is hidden.
                        getTotal();
                    }

                    // The adapter is set even for an empty list, which leaves the recycler blank
                    // under the empty-cart layout.
                    ListTroliAdapter adapter = new ListTroliAdapter(dataTroli, getContext());
                    recyclerTroli.setAdapter(adapter);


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

    public void getTotal(){

        String idPelanggan = sharedPrefManager.getSPId();
        AndroidNetworking.post(getString(R.string.api_url) + "getTotalBelanja.php")
                .addBodyParameter("id_pelanggan", idPelanggan)
                .setPriority(Priority.HIGH)
                .build().getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray response) {
                // The spinner was already stopped by getData's response; this call keeps it off if
                // getTotal finishes later.
                swl.setRefreshing(false);
                Log.d("Sukses", "onResponse: " + response);

                try {
                    // Each element overwrites both text views, so with several objects the last
                    // one's tot is what remains shown.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject object = response.getJSONObject(i);
                        dataTotal.add(new DataTotal(object.getString("tot")));

                        // The currency format follows the default locale's pattern and fraction
                        // digits, and the replacement symbols set the prefix "Rp. ", dots for
                        // grouping and a comma before decimals. With two fraction digits, a tot of
                        // "150000" would show as "Rp. 150.000,00". tot must be a whole-number
                        // string, because Long.valueOf rejects a value like "150000.5" with
                        // NumberFormatException.
                        DecimalFormat decimalFormat =(DecimalFormat)DecimalFormat.getCurrencyInstance();
                        DecimalFormatSymbols formatRp = new DecimalFormatSymbols();

                        formatRp.setCurrencySymbol("Rp. ");
                        formatRp.setMonetaryDecimalSeparator(',');
                        formatRp.setGroupingSeparator('.');

                        decimalFormat.setDecimalFormatSymbols(formatRp);
                        totBelanja.setText(decimalFormat.format(Long.valueOf(object.getString("tot"))));
                        // The raw digits are kept separately so the order screen gets the number
                        // without currency formatting.
                        totHide.setText(object.getString("tot"));

                    }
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

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof ListTroliAdapter.ListViewHolder) {
            // get the removed item name to display it in snack bar
            String name = dataTroli.get(viewHolder.getAdapterPosition()).getNamaProduk();
            String idProduk = dataTroli.get(viewHolder.getAdapterPosition()).getIdProduk();

            String idPelanggan = sharedPrefManager.getSPId();
            AndroidNetworking.post(getString(R.string.api_url) + "hapusTroli.php")
                    .addBodyParameter("id_pelanggan", idPelanggan)
                    .addBodyParameter("id_produk", idProduk)
                    .setPriority(Priority.MEDIUM)
                    .build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    // getData only queues a request, so at the size check below the list is still
                    // empty and the empty-cart layout is shown. getData's own response then
                    // restores the checkout bar and refetches the total if items remain.
                    dataTroli.clear();
                    recyclerTroli.setAdapter(null);
                    getData();
                    if(dataTroli.size() == 0){
                        layTroli.setVisibility(View.VISIBLE);
                        clCheckout.setVisibility(View.GONE);
                    }else {
                        dataTotal.clear();
                        getTotal();
                    }

                    // Uses the name captured before the list was cleared, so the message still
                    // names the deleted product.
                    Snackbar.make(swl, name  + " dihapus dari troli!", Snackbar.LENGTH_LONG).show();
                }

                @Override
                public void onError(ANError anError) {
                    // Rebinding the swiped position brings the row back into view, since the
                    // server did not remove it.
                    recyclerTroli.getAdapter().notifyItemChanged(position);
                    Snackbar.make(swl, name  + " gagal dihapus dari troli!", Snackbar.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Overlays the showcase_list_troli layout on the activity and animates a left-swipe hint on
     * its swipable view after a 399 ms delay. The dismiss listener does nothing.
     */
    protected void displayShowcase(){
        TutoShowcase.from(getActivity())
                .setListener(new TutoShowcase.Listener() {
                    @Override public void onDismissed() {
                    }
                })
                .setContentView(R.layout.showcase_list_troli)
                .setFitsSystemWindows(true)
                .on(R.id.swipable)
                .displaySwipableLeft()
                .delayed(399)
                .animated(true)
                .show();
    }
}
