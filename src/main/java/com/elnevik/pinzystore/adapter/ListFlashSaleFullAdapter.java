/*
 * Binds DataFlashSale items to item_produk_by_kat rows that show the user's price tier, an
 * optional discount badge and the resulting price. SharedPrefManager picks the tier: users who are
 * logged out, and logged-in users whose type is not "Prioritas", see the regular price, while
 * "Prioritas" users see the priority price. The chosen raw price is written unformatted into
 * hargaAsli. Both the discount arithmetic and the "harga_produk" extra sent to DetailActivity then
 * read that text, so hargaAsli must be set before either uses it.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elnevik.pinzystore.R;
import com.elnevik.pinzystore.activity.DetailActivity;
import com.elnevik.pinzystore.model.DataFlashSale;
import com.elnevik.pinzystore.utils.SharedPrefManager;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class ListFlashSaleFullAdapter extends RecyclerView.Adapter<ListFlashSaleFullAdapter.ListViewHolder> {
    private List<DataFlashSale> dataFlashSale;
    private Context context;
    SharedPrefManager sharedPrefManager;


    public ListFlashSaleFullAdapter(List<DataFlashSale> dataFlashSale, Context context) {
        this.dataFlashSale = dataFlashSale;
        this.context = context;
    }

    @Override
    public ListFlashSaleFullAdapter.ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_produk_by_kat, parent, false);
        return new ListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ListFlashSaleFullAdapter.ListViewHolder holder, final int position) {
        final DataFlashSale data = dataFlashSale.get(position);

        sharedPrefManager = new SharedPrefManager(context);

        // The currency pattern comes from the default locale, with only the symbols replaced. For
        // example, under an en-US default 14400 prints as "Rp. 14.400,00".
        DecimalFormat formatRupiah = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        DecimalFormatSymbols formatPemisah = new DecimalFormatSymbols();
        formatPemisah.setCurrencySymbol("Rp. ");
        formatPemisah.setMonetaryDecimalSeparator(',');
        formatPemisah.setGroupingSeparator('.');
        formatRupiah.setDecimalFormatSymbols(formatPemisah);

        // The tier is chosen first because the discount branch below reads the raw price back out
        // of hargaAsli.
        if (!sharedPrefManager.getSPSudahLogin()){
            // hargaAsli keeps the plain digits for later parsing, and hargaAsliProduk shows the
            // same value formatted as rupiah.
            holder.hargaAsli.setText(data.getHargaReguler());
            holder.hargaAsliProduk.setText(formatRupiah.format(Long.valueOf(data.getHargaReguler())));
        }else {
            // The type is compared ignoring case, so "prioritas" also selects the priority price.
            if (sharedPrefManager.getSpJenis().equalsIgnoreCase("Prioritas")) {
                holder.hargaAsli.setText(data.getHargaPrioritas());
                holder.hargaAsliProduk.setText(formatRupiah.format(Long.valueOf(data.getHargaPrioritas())));

            }else {
                holder.hargaAsli.setText(data.getHargaReguler());
                holder.hargaAsliProduk.setText(formatRupiah.format(Long.valueOf(data.getHargaReguler())));

            }
        }

        // Only the text "0" counts as no discount. Any other value takes the discount branch and
        // must parse as an int.
        if (data.getDiskon().equalsIgnoreCase("0")){
            // Visibility is set in both branches so that a recycled holder does not keep a
            // previous item's discount badge.
            holder.clDiskon.setVisibility(View.GONE);
            holder.rlDiskon.setVisibility(View.GONE);
            if (sharedPrefManager.getSpJenis().equalsIgnoreCase("Prioritas")) {
                holder.hargaProduk.setText(formatRupiah.format(Long.valueOf(data.getHargaPrioritas())));

            }else {
                holder.hargaProduk.setText(formatRupiah.format(Long.valueOf(data.getHargaReguler())));

            }

        }else {
            holder.clDiskon.setVisibility(View.VISIBLE);
            holder.rlDiskon.setVisibility(View.VISIBLE);

            // Integer division drops the fraction of the discount, so the price rounds up.
            // Example: 10% of 15999 takes 1599 off and gives 14400. diskon * hargaBarang is
            // multiplied as a long, so large prices do not wrap.
            int diskon = Integer.valueOf(data.getDiskon());
            // Reading the price back from hargaAsli reuses the tier chosen above instead of
            // repeating the login and type checks. The text must fit in an int.
            int hargaBarang = Integer.valueOf(holder.hargaAsli.getText().toString());
            int hasil = (int) (hargaBarang - ((long) diskon * hargaBarang)/100);

            // The discounted int is formatted with the same rupiah symbols as the original price.
            holder.hargaProduk.setText(formatRupiah.format(hasil));
            holder.diskonProduk.setText(data.getDiskon()+"%");
        }

        holder.namaProduk.setText(data.getNamaProduk());
        Picasso.get().load(data.getGambarProduk()).into(holder.gambarProduk);

        // A new listener is set on each bind, so a recycled row's tap opens the product it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, DetailActivity.class);
                i.putExtra("id_produk", data.getIdProduk());
                i.putExtra("nama_produk", data.getNamaProduk());
                // harga_produk carries the CharSequence in hargaAsli, which is the undiscounted
                // tier price. The discount travels separately in "diskon", so the receiving screen
                // gets both parts.
                i.putExtra("harga_produk", holder.hargaAsli.getText());
                i.putExtra("diskon", data.getDiskon());
                i.putExtra("kuantitas", data.getKuantitas());
                i.putExtra("merk", data.getMerk());
                i.putExtra("deskripsi", data.getDeskripsi());
                i.putExtra("purna_jual", data.getPurnaJual());
                // NEW_TASK is needed because the stored context may not be an Activity.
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
     * Caches the row's views per inflated item_produk_by_kat layout. hargaAsli doubles as storage
     * for the raw tier price used by onBindViewHolder and the click listener.
     */
    public class ListViewHolder extends  RecyclerView.ViewHolder{

        private TextView namaProduk, hargaAsliProduk, hargaProduk, hargaAsli, diskonProduk;
        private ImageView gambarProduk;
        private RelativeLayout rlDiskon;
        private ConstraintLayout clDiskon;

        public ListViewHolder(View itemView){
            super(itemView);

            hargaProduk = itemView.findViewById(R.id.tv_harga_produk);
            namaProduk = itemView.findViewById(R.id.tv_nama_produk);
            gambarProduk = itemView.findViewById(R.id.iv_produk);
            hargaAsli = itemView.findViewById(R.id.tv_harga_asli);
            diskonProduk = itemView.findViewById(R.id.tv_disc);
            clDiskon = itemView.findViewById(R.id.cl_diskon);
            hargaAsliProduk = itemView.findViewById(R.id.tv_harga_asli_produk);
            rlDiskon = itemView.findViewById(R.id.rl_diskon);
        }
    }
}
