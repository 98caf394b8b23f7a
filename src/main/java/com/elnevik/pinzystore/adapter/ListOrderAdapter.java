/*
 * Lists a user's orders with a readable status, date and total in rupiah, and opens the order
 * detail screen on tap. Each bind builds a currency formatter with "Rp. " as symbol, ',' as
 * decimal and '.' as grouping separator, then maps the stored status text to a label. The click
 * listener sends only the transaction id to DetailOrderActivity, which is left to load the rest.
 */
package com.elnevik.pinzystore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elnevik.pinzystore.R;
import com.elnevik.pinzystore.activity.DetailOrderActivity;
import com.elnevik.pinzystore.model.DataOrder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class ListOrderAdapter extends RecyclerView.Adapter<ListOrderAdapter.ListViewHolder> {

    private List<DataOrder> dataOrder;
    private Context context;

    public ListOrderAdapter(List<DataOrder> dataOrder, Context context) {
        this.dataOrder = dataOrder;
        this.context = context;
    }

    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {
        final DataOrder data = dataOrder.get(position);
        // A fresh formatter is built per bind; the base currency instance follows the device
        // locale, and only its symbols are replaced here.
        DecimalFormat fmt = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        DecimalFormatSymbols symbol = new DecimalFormatSymbols();
        symbol.setCurrencySymbol("Rp. ");
        symbol.setMonetaryDecimalSeparator(',');
        symbol.setGroupingSeparator('.');
        fmt.setDecimalFormatSymbols(symbol);

        // Two stored statuses share one label: "Belum Dibaca" and "Sudah Dibaca" both show as
        // waiting for confirmation. A status matching none of the three checks sets no text, so a
        // recycled row keeps its previous label.
        if (data.getStatusTransaksi().equalsIgnoreCase("Belum Dibaca") || data.getStatusTransaksi().equalsIgnoreCase("Sudah Dibaca")) {
            holder.statusTransaksi.setText("Menunggu Konfirmasi");
        } else if (data.getStatusTransaksi().equalsIgnoreCase("Sudah Ditransfer")) {
            holder.statusTransaksi.setText("Pesanan Diproses");
        } else if (data.getStatusTransaksi().equalsIgnoreCase("Sudah Dikirim")) {
            holder.statusTransaksi.setText("Pesanan Dikirim");
        }
        holder.tglTransaksi.setText(data.getTglTransaksi());
        // The total arrives as a string and is parsed with Long.valueOf, so it must be plain
        // digits or a NumberFormatException is thrown; e.g. "250000" shows as "Rp. 250.000"
        // followed by the locale's fraction digits.
        holder.totalBayar.setText(fmt.format(Long.valueOf(data.getTotalBayar())));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailOrderActivity.class);

                // The detail screen reads this key, so its name must match there.
                intent.putExtra("id_transaksi", data.getIdTransaksi());
                // NEW_TASK lets the launch work from a Context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return dataOrder.size();
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated view so each bind only sets text.
         */
        private TextView statusTransaksi, tglTransaksi, totalBayar;

        public ListViewHolder(@NonNull View itemView) {
            super(itemView);
            statusTransaksi = itemView.findViewById(R.id.tv_status);
            tglTransaksi = itemView.findViewById(R.id.tv_tgl);
            totalBayar = itemView.findViewById(R.id.tv_total);
        }
    }
}
