/*
 * Shows the products of one category, with the same pricing and detail hand-off as the recommended
 * list but its own item layout and view ids. Each bind builds a rupiah formatter, picks the
 * regular or priority price from the login flag and member type in SharedPrefManager, and keeps
 * that price as raw digits in hargaAsli. The discount step reads those digits back to compute the
 * reduced price, and the tap handler sends them with the other product fields to DetailActivity.
 * Picasso fills the picture from the product's image URL.
 */
package com.elnevik.pinzystore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elnevik.pinzystore.R;
import com.elnevik.pinzystore.activity.DetailActivity;
import com.elnevik.pinzystore.model.DataProduk;
import com.elnevik.pinzystore.utils.SharedPrefManager;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class ListProdukByKategoriAdapter extends RecyclerView.Adapter<ListProdukByKategoriAdapter.ListViewHolder> {

    private List<DataProduk> dataProduk;
    private Context context;
    /**
     * Reassigned on each bind from the adapter's Context; nothing else reads it.
     */
    SharedPrefManager sharedPrefManager;

    public ListProdukByKategoriAdapter(List<DataProduk> dataProduk, Context context) {
        this.dataProduk = dataProduk;
        this.context = context;
    }

    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_produk_by_kat, parent, false);
        return new ListProdukByKategoriAdapter.ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {
        final DataProduk data = dataProduk.get(position);

        sharedPrefManager = new SharedPrefManager(context);
        // A new formatter per bind: "Rp. " symbol, ',' for decimals and '.' for grouping on top of
        // the device's currency instance.
        DecimalFormat fmt = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        DecimalFormatSymbols symbol = new DecimalFormatSymbols();
        symbol.setCurrencySymbol("Rp. ");
        symbol.setMonetaryDecimalSeparator(',');
        symbol.setGroupingSeparator('.');
        fmt.setDecimalFormatSymbols(symbol);

        // Without login only the regular price is used; after login "Prioritas" in any case
        // selects the priority price.
        if (!sharedPrefManager.getSPSudahLogin()) {
            // hargaAsli must hold plain digits, as the discount sum parses it and the detail
            // screen receives it.
            holder.hargaAsli.setText(data.getHargaReguler());
            holder.hargaAsliProduk.setText(fmt.format(Long.valueOf(data.getHargaReguler())));
        } else {
            if (sharedPrefManager.getSpJenis().equalsIgnoreCase("Prioritas")) {
                holder.hargaAsli.setText(data.getHargaPrioritas());
                holder.hargaAsliProduk.setText(fmt.format(Long.valueOf(data.getHargaPrioritas())));
            } else {
                holder.hargaAsli.setText(data.getHargaReguler());
                holder.hargaAsliProduk.setText(fmt.format(Long.valueOf(data.getHargaReguler())));
            }
        }

        // "0" hides the discount views and shows the full tier price formatted; any other value is
        // parsed as a whole percentage.
        if (data.getDiskon().equalsIgnoreCase("0")) {
            holder.clDiskon.setVisibility(View.GONE);
            holder.rlDiskon.setVisibility(View.GONE);
            if (sharedPrefManager.getSpJenis().equalsIgnoreCase("Prioritas")) {
                holder.hargaProduk.setText(fmt.format(Long.valueOf(data.getHargaPrioritas())));
            } else {
                holder.hargaProduk.setText(fmt.format(Long.valueOf(data.getHargaReguler())));
            }
        } else {
            holder.clDiskon.setVisibility(View.VISIBLE);
            holder.rlDiskon.setVisibility(View.VISIBLE);
            int disc = Integer.valueOf(data.getDiskon());
            // The cast holds because every branch above sets hargaAsli from a String; values
            // beyond the int range throw NumberFormatException.
            int harga = Integer.valueOf((String) holder.hargaAsli.getText());
            // The long cast keeps disc × harga from overflowing int; division truncates, e.g. 25%
            // of 9999 gives 249975 / 100 = 2499, showing 7500.
            int hasil = (int) (harga - ((long) disc * harga / 100));
            holder.hargaProduk.setText(fmt.format(hasil));
            // The percentage is filled only when a discount applies; with none, its container is
            // hidden anyway.
            holder.diskonProduk.setText(data.getDiskon() + "%");
        }

        holder.namaProduk.setText(data.getNamaProduk());
        Picasso.get()
                .load(data.getGambarProduk())
                .into(holder.gambarProduk);

        // Set on each bind so the captured data and holder match the row now displayed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);

                intent.putExtra("id_produk", data.getIdProduk());
                intent.putExtra("nama_produk", data.getNamaProduk());
                // Forwards the undiscounted tier price as raw digits; the discount travels in its
                // own extra.
                intent.putExtra("harga_produk", holder.hargaAsli.getText());
                intent.putExtra("diskon", data.getDiskon());
                intent.putExtra("kuantitas", data.getKuantitas());
                intent.putExtra("merk", data.getMerk());
                intent.putExtra("deskripsi", data.getDeskripsi());
                intent.putExtra("purna_jual", data.getPurnaJual());
                // NEW_TASK lets the launch work from a Context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataProduk.size();
    }

    public class ListViewHolder extends RecyclerView.ViewHolder{

        /**
         * Same roles as in the recommended list, bound to this layout's ids, which differ for
         * name, price and image.
         */
        private TextView namaProduk, hargaProduk, hargaAsli, diskonProduk, hargaAsliProduk;
        private ImageView gambarProduk;
        private ConstraintLayout clDiskon;
        private RelativeLayout rlDiskon;

        public ListViewHolder(@NonNull View itemView) {
            super(itemView);

            namaProduk = itemView.findViewById(R.id.tv_nama_produk);
            hargaProduk = itemView.findViewById(R.id.tv_harga_produk);
            gambarProduk = itemView.findViewById(R.id.iv_produk);
            hargaAsli = itemView.findViewById(R.id.tv_harga_asli);
            diskonProduk = itemView.findViewById(R.id.tv_disc);
            clDiskon = itemView.findViewById(R.id.cl_diskon);
            hargaAsliProduk = itemView.findViewById(R.id.tv_harga_asli_produk);
            rlDiskon = itemView.findViewById(R.id.rl_diskon);
        }
    }
}
