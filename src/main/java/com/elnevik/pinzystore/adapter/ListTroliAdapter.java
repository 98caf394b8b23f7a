/*
 * Binds cart entries into rows showing the name, quantity, image, discount badge, undiscounted
 * tier price and the price to pay. onBindViewHolder picks the regular or priority price through
 * SharedPrefManager and writes its raw digits into hargaProduk. With a zero discount, it then
 * hides the discount views and overwrites hargaProduk with the formatted full price; otherwise it
 * reads the digits back to compute the discounted price. removeItem and restoreItem edit the
 * constructor's list in place and notify only the affected position.
 */
package com.elnevik.pinzystore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elnevik.pinzystore.R;
import com.elnevik.pinzystore.model.DataTroli;
import com.elnevik.pinzystore.utils.SharedPrefManager;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class ListTroliAdapter extends RecyclerView.Adapter<ListTroliAdapter.ListViewHolder> {

    /**
     * This is the caller's own list reference, so removeItem and restoreItem change the caller's
     * data directly.
     */
    private List<DataTroli> dataTroli;
    private Context context;
    SharedPrefManager sharedPrefManager;

    public ListTroliAdapter(List<DataTroli> dataTroli, Context context) {
        this.dataTroli = dataTroli;
        this.context = context;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_troli, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, int position) {

        DataTroli data = dataTroli.get(position);

        sharedPrefManager = new SharedPrefManager(context);

        // Formats prices as rupiah: the default currency format with a Rp. prefix, ',' for
        // decimals and '.' for grouping, so 250000 reads as Rp. 250.000.
        DecimalFormat formatRp = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        DecimalFormatSymbols formatRpSymbols = new DecimalFormatSymbols();
        formatRpSymbols.setCurrencySymbol("Rp. ");
        formatRpSymbols.setMonetaryDecimalSeparator(',');
        formatRpSymbols.setGroupingSeparator('.');
        formatRp.setDecimalFormatSymbols(formatRpSymbols);

        // hargaProduk briefly holds the raw tier price digits, which the discount branch below
        // reads back, so this block must come first. Long.valueOf throws NumberFormatException for
        // a null or non-numeric price.
        if (!sharedPrefManager.getSPSudahLogin()) {
            holder.hargaProduk.setText(data.getHargaReguler());
            holder.hargaAsliProduk.setText(formatRp.format(Long.valueOf(data.getHargaReguler())));
        } else {
            if (sharedPrefManager.getSpJenis().equalsIgnoreCase("Prioritas")) {
                holder.hargaProduk.setText(data.getHargaPrioritas());
                holder.hargaAsliProduk.setText(formatRp.format(Long.valueOf(data.getHargaPrioritas())));
            } else {
                holder.hargaProduk.setText(data.getHargaReguler());
                holder.hargaAsliProduk.setText(formatRp.format(Long.valueOf(data.getHargaReguler())));
            }
        }


        // A zero discount is matched only as the exact string 0, so a value such as 00 takes the
        // discount branch, deducts nothing and shows 00%. This branch chooses the price from
        // getSpJenis() alone, without the getSPSudahLogin() check above, and replaces the raw
        // digits with formatted text.
        if (data.getDiskon().equalsIgnoreCase("0")) {
            holder.clDiskon.setVisibility(View.GONE);
            holder.rlDiskon.setVisibility(View.GONE);

            if (sharedPrefManager.getSpJenis().equalsIgnoreCase("Prioritas")) {
                holder.hargaProduk.setText(formatRp.format(Long.valueOf(data.getHargaPrioritas())));
            } else {
                holder.hargaProduk.setText(formatRp.format(Long.valueOf(data.getHargaReguler())));
            }
        } else {
            holder.clDiskon.setVisibility(View.VISIBLE);
            holder.rlDiskon.setVisibility(View.VISIBLE);

            int diskonINT = Integer.valueOf(data.getDiskon());
            // Parses the raw digits written above. The long product avoids int overflow, and
            // truncating division rounds the deduction down: 99999 at 10% takes off 999990 / 100 =
            // 9999 and shows 90000.
            int hargaINT = Integer.valueOf((String) holder.hargaProduk.getText());

            int hargaDiskonINT = (int) (hargaINT - (((long) diskonINT * hargaINT) / 100));
            holder.hargaProduk.setText(formatRp.format(hargaDiskonINT));
        }

        holder.jmlBeli.setText("Jumlah beli : " + data.getJmlBeli());
        holder.diskon.setText(data.getDiskon() + "%");
        holder.namaProduk.setText(data.getNamaProduk());
        Picasso.get().load(data.getGambarProduk()).into(holder.gambarProduk);
    }


    @Override
    public int getItemCount() {
        return dataTroli.size();
    }

    /**
     * Removes by index from the shared list. The position must lie in 0..size-1, or List.remove
     * throws IndexOutOfBoundsException before any notification is sent.
     */
    public void removeItem(int position) {
        dataTroli.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);
    }

    /**
     * Inserts the item at the given position and shifts later entries up. The position may equal
     * size to append, and reusing the index passed to removeItem restores the earlier order.
     */
    public void restoreItem(DataTroli item, int position) {
        dataTroli.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }

    /**
     * Caches the row views. clDiskon and rlDiskon are shown or hidden together for the discount
     * display, and viewBackground and viewForeground are public so code outside the adapter can
     * reach them.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {

        private TextView namaProduk;
        private TextView jmlBeli;
        private ImageView gambarProduk;
        private TextView hargaProduk;
        private TextView diskon;
        private ConstraintLayout clDiskon;
        public RelativeLayout viewBackground;
        public CardView viewForeground;
        private TextView hargaAsliProduk;
        private RelativeLayout rlDiskon;

        public ListViewHolder(View itemView) {
            super(itemView);

            namaProduk = itemView.findViewById(R.id.tv_nama_produk);
            jmlBeli = itemView.findViewById(R.id.tv_qty);
            gambarProduk = itemView.findViewById(R.id.iv_produk);
            hargaProduk = itemView.findViewById(R.id.tv_harga_produk);
            diskon = itemView.findViewById(R.id.tv_disc);
            clDiskon = itemView.findViewById(R.id.cl_diskon);
            viewBackground = itemView.findViewById(R.id.view_background);
            viewForeground = itemView.findViewById(R.id.cardView);
            hargaAsliProduk = itemView.findViewById(R.id.tv_harga_asli_produk);
            rlDiskon = itemView.findViewById(R.id.rl_diskon);

        }
    }


}
