/*
 * Fills item_flashsale rows with each flash sale product's name, image and a single rupiah price
 * for the user's tier, without applying the discount. Users who are logged out, and logged-in
 * users whose type is not "Prioritas", get the regular price, while "Prioritas" users get the
 * priority price. The raw price is also stored as text in hargaAsli, and a tap sends it, together
 * with the product's raw discount and details, to DetailActivity.
 */
package com.elnevik.pinzystore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnevik.pinzystore.R;
import com.elnevik.pinzystore.activity.DetailActivity;
import com.elnevik.pinzystore.model.DataFlashSale;
import com.elnevik.pinzystore.utils.SharedPrefManager;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class ListFlashsaleAdapter extends RecyclerView.Adapter<ListFlashsaleAdapter.ListViewHolder> {

    private List<DataFlashSale> dataFlashSale;
    private Context context;
    SharedPrefManager sharedPrefManager;

    public ListFlashsaleAdapter(List<DataFlashSale> dataFlashSale, Context context) {
        this.dataFlashSale = dataFlashSale;
        this.context = context;
    }

    @Override
    public ListFlashsaleAdapter.ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flashsale, parent, false);
        return new ListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final  ListFlashsaleAdapter.ListViewHolder holder, final int position) {
        final DataFlashSale data = dataFlashSale.get(position);

        sharedPrefManager = new SharedPrefManager(context);

        // Only the symbols are replaced on the locale's currency pattern. For example, under an
        // en-US default 250000 prints as "Rp. 250.000,00".
        DecimalFormat formatRupiah = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        DecimalFormatSymbols formatPemisah = new DecimalFormatSymbols();
        formatPemisah.setCurrencySymbol("Rp. ");
        formatPemisah.setMonetaryDecimalSeparator(',');
        formatPemisah.setGroupingSeparator('.');
        formatRupiah.setDecimalFormatSymbols(formatPemisah);

        // Tier choice, traced: logged out gives the regular price. Logged in with type
        // "Prioritas", in any case, gives the priority price. Logged in with any other type gives
        // the regular price.
        if (!sharedPrefManager.getSPSudahLogin()){
            // Long.valueOf throws NumberFormatException if the chosen price text is not a whole
            // number.
            holder.hargaProduk.setText(formatRupiah.format(Long.valueOf(data.getHargaReguler())));
            // The unformatted copy exists so the click listener can pass a plain number instead of
            // the formatted "Rp. " text.
            holder.hargaAsli.setText(data.getHargaReguler());
        }else {
            if (sharedPrefManager.getSpJenis().equalsIgnoreCase("Prioritas")) {
                holder.hargaProduk.setText(formatRupiah.format(Long.valueOf(data.getHargaPrioritas())));
                holder.hargaAsli.setText(data.getHargaPrioritas());

            }else {
                holder.hargaProduk.setText(formatRupiah.format(Long.valueOf(data.getHargaReguler())));
                holder.hargaAsli.setText(data.getHargaReguler());

            }
        }

        holder.namaProduk.setText(data.getNamaProduk());
        Picasso.get().load(data.getGambarProduk()).into(holder.gambarProduk);

        // The listener is replaced on every bind, so a recycled holder always opens the product
        // bound last.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, DetailActivity.class);
                i.putExtra("id_produk", data.getIdProduk());
                i.putExtra("nama_produk", data.getNamaProduk());
                // The extra is read from hargaAsli at tap time, which holds the tier price set
                // during this bind.
                i.putExtra("harga_produk", holder.hargaAsli.getText());
                i.putExtra("diskon", data.getDiskon());
                i.putExtra("kuantitas", data.getKuantitas());
                i.putExtra("merk", data.getMerk());
                i.putExtra("deskripsi", data.getDeskripsi());
                i.putExtra("purna_jual", data.getPurnaJual());
                // NEW_TASK is set because the stored context may not be an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataFlashSale.size();

    }

    /**
     * Caches the row's text and image views once per inflated item_flashsale layout.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {
        private TextView namaProduk, hargaProduk, hargaAsli;
        private ImageView gambarProduk;

        public ListViewHolder(View itemView){
            super(itemView);

            hargaProduk = itemView.findViewById(R.id.tv_hargaProduk);
            namaProduk = itemView.findViewById(R.id.tv_namaProduk);
            gambarProduk = itemView.findViewById(R.id.iv_produk);
            hargaAsli = itemView.findViewById(R.id.tv_harga_asli);
        }
    }
}
