/*
 * Lists the products of one order from DataOrderHistory rows: name, image, unit price, quantity,
 * discount percent and the line total. Prices arrive as strings, are parsed with Long.valueOf and
 * are formatted as rupiah, so a price that is not a whole number throws NumberFormatException
 * during binding. The two discount containers are hidden on every bind, whatever the discount
 * value is.
 */
package com.elnevik.pinzystore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elnevik.pinzystore.R;
import com.elnevik.pinzystore.model.DataOrderHistory;
import com.elnevik.pinzystore.utils.SharedPrefManager;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class ListDetailOrderAdapter extends RecyclerView.Adapter<ListDetailOrderAdapter.ListViewHolder> {
    private List<DataOrderHistory> dataOrderHistory;
    private Context context;
    SharedPrefManager sharedPrefManager;

    public ListDetailOrderAdapter(List<DataOrderHistory> dataOrderHistory, Context context) {
        this.dataOrderHistory = dataOrderHistory;
        this.context = context;
    }


    @Override
    public ListDetailOrderAdapter.ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pesanan, parent, false);
        return new ListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ListDetailOrderAdapter.ListViewHolder holder, final int position) {

        final DataOrderHistory data = dataOrderHistory.get(position);

        sharedPrefManager = new SharedPrefManager(context);

        //format uang rupiah
        DecimalFormat formatRupiah = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        // The currency pattern, including symbol position and fraction digits, comes from the
        // device's default locale. Only the symbols are replaced here: "Rp. " as the symbol, '.'
        // between thousands and ',' before decimals. For example, under an en-US default 1500000
        // prints as "Rp. 1.500.000,00".
        DecimalFormatSymbols formatPemisah = new DecimalFormatSymbols();
        formatPemisah.setCurrencySymbol("Rp. ");
        formatPemisah.setMonetaryDecimalSeparator(',');
        formatPemisah.setGroupingSeparator('.');
        formatRupiah.setDecimalFormatSymbols(formatPemisah);

        // Both discount containers are set to GONE unconditionally, and nothing in this bind makes
        // them visible again.
        holder.clDiskon.setVisibility(View.GONE);
        holder.rlDiskon.setVisibility(View.GONE);

        // getHargaProduk and getHarga are each parsed as a long, so any text that is not an
        // integer throws NumberFormatException here.
        holder.hargaProduk.setText(formatRupiah.format(Long.valueOf(data.getHargaProduk())));
        // The quantity text is used as is in both labels. For example, "3" gives "x3" and "Total
        // Pesanan (3 Produk) : ".
        holder.jmlBeli.setText("x"+data.getJmlBeli());
        holder.totJmlBeli.setText("Total Pesanan ("+data.getJmlBeli()+" Produk) : ");
        holder.hargaTotal.setText(formatRupiah.format(Long.valueOf(data.getHarga())));
        // The discount is shown as its raw text followed by '%', for example "15" becomes "15%".
        holder.diskon.setText(data.getDiskon()+"%");

        holder.namaProduk.setText(data.getNamaProduk());
        // Picasso loads asynchronously, so the image may appear after the text fields are already
        // set.
        Picasso.get().load(data.getGambarProduk()).into(holder.gambarProduk);
    }


    @Override
    public int getItemCount() {
        return dataOrderHistory.size();
    }

    /**
     * Looks up the row's views once per inflated item_pesanan layout so that binding only sets
     * their content.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {

        private TextView namaProduk, jmlBeli, hargaAsliProduk, hargaProduk, diskon, totJmlBeli, hargaTotal;
        private RelativeLayout rlDiskon;
        private ConstraintLayout clDiskon;
        private ImageView gambarProduk;

        public ListViewHolder(View itemView){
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
