/*
 * Shows recommended products as cards with name, picture, price tier, discount badge and the
 * discounted price, and opens DetailActivity on tap. Each bind builds a rupiah formatter and reads
 * the login flag and member type from SharedPrefManager to pick the regular or priority price. The
 * chosen price is kept as raw digits in hargaAsli, which feeds both the discount sum and the price
 * sent to the detail screen, while hargaAsliProduk and hargaProduk show formatted values. The
 * detail screen gets every shown field through intent extras.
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

public class ListProdukAdapter extends RecyclerView.Adapter<ListProdukAdapter.ListViewHolder> {

    private List<DataProduk> dataProduk;
    private Context context;
    /**
     * Reassigned on each bind from the adapter's Context; it only serves the reads of that bind.
     */
    SharedPrefManager sharedPrefManager;

    public ListProdukAdapter(List<DataProduk> dataProduk, Context context) {
        this.dataProduk = dataProduk;
        this.context = context;
    }

    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_produk_rekomendasi, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {

        final DataProduk data = dataProduk.get(position);

        sharedPrefManager = new SharedPrefManager(context);

        DecimalFormat fmt = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        DecimalFormatSymbols symbol = new DecimalFormatSymbols();
        symbol.setCurrencySymbol("Rp. ");
        symbol.setMonetaryDecimalSeparator(',');
        symbol.setGroupingSeparator('.');
        fmt.setDecimalFormatSymbols(symbol);

        // Logged-out users get the regular price; logged-in users get the priority price only when
        // their stored type equals "Prioritas" ignoring case.
        if (!sharedPrefManager.getSPSudahLogin()) {
            // hargaAsli stores the unformatted price because it is parsed back as an int below and
            // forwarded as is to the detail screen.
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

        // The string "0" means no discount: the badge views are hidden and the tier price is shown
        // formatted; any other value must parse as an int percentage.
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
            // The cast holds because hargaAsli was given a String in every branch above; prices
            // beyond the int range throw here.
            int harga = Integer.valueOf((String) holder.hargaAsli.getText());
            // Widening to long keeps disc × harga from overflowing; integer division truncates,
            // e.g. 10% of 150000 gives 15000 and a shown price of 135000, formatted as "Rp.
            // 135.000" plus the locale's fraction digits.
            int hasil = (int) (harga - ((long) disc * harga / 100));
            holder.hargaProduk.setText(fmt.format(hasil));
        }

        // The percent text is set even with no discount, but then its container is hidden.
        holder.diskonProduk.setText(data.getDiskon() + "%");
        holder.namaProduk.setText(data.getNamaProduk());
        Picasso.get()
                .load(data.getGambarProduk())
                .into(holder.gambarProduk);

        // The listener is set per bind so the captured data and holder belong to the row now
        // shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);

                intent.putExtra("id_produk", data.getIdProduk());
                intent.putExtra("nama_produk", data.getNamaProduk());
                // The undiscounted price of the chosen tier is passed as a CharSequence, not the
                // discounted figure; the discount goes in its own extra so the detail screen can
                // apply it.
                intent.putExtra("harga_produk", holder.hargaAsli.getText());
                intent.putExtra("diskon", data.getDiskon());
                intent.putExtra("kuantitas", data.getKuantitas());
                intent.putExtra("merk", data.getMerk());
                intent.putExtra("deskripsi", data.getDeskripsi());
                intent.putExtra("purna_jual", data.getPurnaJual());
                // NEW_TASK lets startActivity run from a Context that is not an Activity.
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
         * hargaAsli carries raw digits for computation and hand-off, while hargaAsliProduk shows
         * the same price formatted.
         */
        private TextView namaProduk, hargaProduk, hargaAsli, diskonProduk, hargaAsliProduk;
        private ImageView gambarProduk;
        private ConstraintLayout clDiskon;
        private RelativeLayout rlDiskon;

        public ListViewHolder(@NonNull View itemView) {
            super(itemView);

            namaProduk = itemView.findViewById(R.id.tv_produk);
            hargaProduk = itemView.findViewById(R.id.tv_harga);
            gambarProduk = itemView.findViewById(R.id.iv_gambarproduk);
            hargaAsli = itemView.findViewById(R.id.tv_harga_asli);
            diskonProduk = itemView.findViewById(R.id.tv_disc);
            clDiskon = itemView.findViewById(R.id.cl_diskon);
            hargaAsliProduk = itemView.findViewById(R.id.tv_harga_asli_produk);
            rlDiskon = itemView.findViewById(R.id.rl_diskon);
        }
    }
}
