/*
 * Shows the items of an order or cart, each with name, picture, quantity, unit price after
 * discount, the undiscounted price and a line total. Each bind builds a rupiah formatter and reads
 * the login flag and member type from SharedPrefManager to pick the regular or priority price.
 * That price goes first as raw digits into hargaProduk and formatted into hargaAsliProduk; the
 * discount step then either replaces hargaProduk with the formatted full price or parses the raw
 * digits back to compute the reduced price. Picasso loads the product picture from the URL in the
 * data.
 */
package com.elnevik.pinzystore.adapter;

import android.content.Context;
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
import com.elnevik.pinzystore.model.DataTroli;
import com.elnevik.pinzystore.utils.SharedPrefManager;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class ListPesananAdapter extends RecyclerView.Adapter<ListPesananAdapter.ListViewHolder> {

    /**
     * Reassigned on every bind; it only serves the preference reads of that bind.
     */
    SharedPrefManager sharedPrefManager;
    private List<DataTroli> dataTroli;
    private Context context;

    public ListPesananAdapter(List<DataTroli> dataTroli, Context context) {
        this.dataTroli = dataTroli;
        this.context = context;
    }

    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pesanan, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {

        final DataTroli data = dataTroli.get(position);

        // The SharedPrefManager is built from the adapter's Context, so the price tier follows the
        // login state at bind time.
        sharedPrefManager = new SharedPrefManager(context);
        DecimalFormat fmt = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        DecimalFormatSymbols symbol = new DecimalFormatSymbols();
        symbol.setCurrencySymbol("Rp. ");
        symbol.setMonetaryDecimalSeparator(',');
        symbol.setGroupingSeparator('.');
        fmt.setDecimalFormatSymbols(symbol);

        // Logged-out users always see the regular price; logged-in users see the priority price
        // only when their type is "Prioritas" in any letter case.
        if (!sharedPrefManager.getSPSudahLogin()) {
            // hargaProduk holds the unformatted price on purpose: the discount step below reads
            // this text back and parses it as an int, so it must stay plain digits and must be set
            // before that step.
            holder.hargaProduk.setText(data.getHargaReguler());
            holder.hargaAsliProduk.setText(fmt.format(Long.valueOf(data.getHargaReguler())));
        } else {
            if (sharedPrefManager.getSpJenis().equalsIgnoreCase("Prioritas")) {
                holder.hargaProduk.setText(data.getHargaPrioritas());
                holder.hargaAsliProduk.setText(fmt.format(Long.valueOf(data.getHargaPrioritas())));
            } else {
                holder.hargaProduk.setText(data.getHargaReguler());
                holder.hargaAsliProduk.setText(fmt.format(Long.valueOf(data.getHargaReguler())));
            }
        }
        // A discount of exactly "0" hides both discount views and shows the chosen tier price
        // formatted; any other value is parsed as a whole percentage.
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
            // The cast works because hargaProduk was just given a String; Integer.valueOf limits
            // the price to the int range.
            int harga = Integer.valueOf((String) holder.hargaProduk.getText());
            // The product is widened to long so disc × harga cannot overflow int before dividing;
            // integer division drops the remainder, e.g. 15% of 999 gives 14985 / 100 = 149,
            // leaving 850.
            int hasil = (int) (harga - ((long) disc * harga / 100));
            // Overwrites the raw digits with the formatted result, so hargaProduk only holds
            // digits between the two steps.
            holder.hargaProduk.setText(fmt.format(hasil));
        }
        holder.jmlBeli.setText("x" + data.getJmlBeli());

        holder.totJmlBeli.setText("Total Pesanan (" + data.getJmlBeli() + " Produk) : ");
        // The line total comes from the data's own harga field, not from the price computed above,
        // and is parsed with Long.valueOf.
        holder.hargaTotal.setText(fmt.format(Long.valueOf(data.getHarga())));

        holder.diskon.setText(data.getDiskon()+ "%");
        holder.namaProduk.setText(data.getNamaProduk());
        // Picasso loads the image off the main thread and sets it into the view when ready.
        Picasso.get()
                .load(data.getGambarProduk())
                .into(holder.gambarProduk);
    }

    @Override
    public int getItemCount() {
        return dataTroli.size();
    }

    public class ListViewHolder extends RecyclerView.ViewHolder{

        /**
         * Looked up once per inflated view; the two discount containers are toggled together.
         */
        private TextView namaProduk, hargaProduk, diskon, jmlBeli, hargaAsliProduk, totJmlBeli, hargaTotal;
        private ImageView gambarProduk;
        private ConstraintLayout clDiskon;
        private RelativeLayout rlDiskon;

        public ListViewHolder(@NonNull View itemView) {
            super(itemView);

            namaProduk = itemView.findViewById(R.id.tv_nama_produk);
            jmlBeli = itemView.findViewById(R.id.tv_qty);
            gambarProduk = itemView.findViewById(R.id.iv_produk);
            hargaProduk = itemView.findViewById(R.id.tv_harga_produk);
            diskon = itemView.findViewById(R.id.tv_disc);
            clDiskon = itemView.findViewById(R.id.cl_diskon);
            totJmlBeli = itemView.findViewById(R.id.tv_jmlh);
            hargaTotal = itemView.findViewById(R.id.tv_totalHarga);
            hargaAsliProduk = itemView.findViewById(R.id.tv_harga_asli_produk);
            rlDiskon = itemView.findViewById(R.id.rl_diskon);
        }
    }
}
