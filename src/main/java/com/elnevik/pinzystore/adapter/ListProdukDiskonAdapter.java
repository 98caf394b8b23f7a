/*
 * Binds discounted products into list rows showing the name, discount percent, image, the
 * undiscounted price for the viewer's tier and the price after the discount. onBindViewHolder
 * picks the tier price through SharedPrefManager and stores its raw digits in hargaAsli. It then
 * reads those digits back to compute the reduced price and formats both prices as rupiah. Tapping
 * a row opens DetailActivity with the product fields and that raw tier price as extras.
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
import com.elnevik.pinzystore.model.DataProduk;
import com.elnevik.pinzystore.utils.SharedPrefManager;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class ListProdukDiskonAdapter extends RecyclerView.Adapter<ListProdukDiskonAdapter.ListViewHolder> {

    private List<DataProduk> dataProdukDiskon;
    private Context context;
    /**
     * Replaced with a new SharedPrefManager on every bind and used only for the tier lookup in
     * onBindViewHolder.
     */
    SharedPrefManager sharedPrefManager;

    public ListProdukDiskonAdapter(List<DataProduk> dataProdukDiskon, Context context) {
        this.dataProdukDiskon = dataProdukDiskon;
        this.context = context;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_produk_diskon, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, int position) {

        final DataProduk data = dataProdukDiskon.get(position);

        sharedPrefManager = new SharedPrefManager(context);

        // Built on every bind: the default currency format with its symbols swapped for a Rp.
        // prefix, ',' as the decimal separator and '.' for grouping, so 1500000 reads as Rp.
        // 1.500.000.
        DecimalFormat formatRp = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        DecimalFormatSymbols formatRpSymbols = new DecimalFormatSymbols();
        formatRpSymbols.setCurrencySymbol("Rp. ");
        formatRpSymbols.setMonetaryDecimalSeparator(',');
        formatRpSymbols.setGroupingSeparator('.');
        formatRp.setDecimalFormatSymbols(formatRpSymbols);

        // The regular price is used when getSPSudahLogin() is false, or when getSpJenis() is
        // anything but Prioritas (case ignored); otherwise the priority price is used. hargaAsli
        // gets the raw digit string and hargaAsliProduk its formatted form. Long.valueOf throws
        // NumberFormatException on a null or non-numeric price.
        if (!sharedPrefManager.getSPSudahLogin()) {
            holder.hargaAsli.setText(data.getHargaReguler());
            holder.hargaAsliProduk.setText(formatRp.format(Long.valueOf(data.getHargaReguler())));
        } else {
            if (sharedPrefManager.getSpJenis().equalsIgnoreCase("Prioritas")) {
                holder.hargaAsli.setText(data.getHargaPrioritas());
                holder.hargaAsliProduk.setText(formatRp.format(Long.valueOf(data.getHargaPrioritas())));
            } else {
                holder.hargaAsli.setText(data.getHargaReguler());
                holder.hargaAsliProduk.setText(formatRp.format(Long.valueOf(data.getHargaReguler())));
            }
        }

        int diskonINT = Integer.valueOf(data.getDiskon());
        // The price is read back from hargaAsli, so the tier branch above must run first, and the
        // digits must fit an int.
        int hargaINT = Integer.valueOf((String) holder.hargaAsli.getText());

        // The product is widened to long so that diskon times harga cannot overflow int before the
        // division. Integer division drops the remainder: 12345 at 15% gives 185175 / 100 = 1851
        // off, which shows 10494.
        int hargaDiskonINT = (int) (hargaINT - (((long) diskonINT * hargaINT) / 100));
        holder.hargaProduk.setText(formatRp.format(hargaDiskonINT));

        holder.namaProduk.setText(data.getNamaProduk());
        holder.diskonProduk.setText(data.getDiskon() + "%");

        Picasso.get().load(data.getGambarProduk()).into(holder.gambarProduk);

        // The listener captures this row's data and holder. harga_produk is the raw undiscounted
        // tier price taken from hargaAsli, and the discount is passed separately.
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an Activity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goDetailProduk = new Intent(context, DetailActivity.class);
                goDetailProduk.putExtra("id_produk", data.getIdProduk());
                goDetailProduk.putExtra("nama_produk", data.getNamaProduk());
                goDetailProduk.putExtra("harga_produk", holder.hargaAsli.getText());
                goDetailProduk.putExtra("diskon", data.getDiskon());
                goDetailProduk.putExtra("kuantitas", data.getKuantitas());
                goDetailProduk.putExtra("merk", data.getMerk());
                goDetailProduk.putExtra("deskripsi", data.getDeskripsi());
                goDetailProduk.putExtra("purna_jual", data.getPurnaJual());
                goDetailProduk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(goDetailProduk);
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataProdukDiskon.size();
    }

    /**
     * Looks up the row views once per inflated item so that each bind can reuse them. hargaAsli
     * holds unformatted digits, while hargaAsliProduk and hargaProduk hold formatted text.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {
        private TextView hargaProduk;
        private TextView namaProduk;
        private ImageView gambarProduk;
        private TextView diskonProduk;
        private TextView hargaAsli;
        private TextView hargaAsliProduk;


        public ListViewHolder(View itemView) {
            super(itemView);

            hargaProduk = itemView.findViewById(R.id.tv_harga_produk);
            namaProduk = itemView.findViewById(R.id.tv_nama_produk);
            gambarProduk = itemView.findViewById(R.id.iv_produk);
            diskonProduk = itemView.findViewById(R.id.tv_disc);
            hargaAsli = itemView.findViewById(R.id.tv_harga_asli);
            hargaAsliProduk = itemView.findViewById(R.id.tv_harga_asli_produk);

        }
    }


}
