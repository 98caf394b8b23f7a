/*
 * Shows a list of contact entries, each with its category and value, and a dial button only for
 * phone numbers. onCreateViewHolder inflates item_kontak and ListViewHolder looks up its three
 * views once; onBindViewHolder then fills them from the DataKontak at that position. A tap on the
 * button hands the number, prefixed with "+", to the system dialer through the Context given to
 * the constructor.
 */
package com.elnevik.pinzystore.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elnevik.pinzystore.R;
import com.elnevik.pinzystore.model.DataKontak;

import java.util.List;

public class ListKontakAdapter extends RecyclerView.Adapter<ListKontakAdapter.ListViewHolder> {

    /**
     * The list is read at each position and size query, so it must not change without the adapter
     * being notified.
     */
    private List<DataKontak> dataKontak;
    private Context context;

    public ListKontakAdapter(List<DataKontak> dataKontak, Context context) {
        this.dataKontak = dataKontak;
        this.context = context;
    }

    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kontak, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {
        final  DataKontak data = dataKontak.get(position);

        holder.kat.setText(data.getKategori());
        // Only the category text "Nomor Hp" (in any letter case) counts as a phone number; the
        // stored value gets a "+" in front for display, e.g. 62812 shows as +62812.
        if (data.getKategori().equalsIgnoreCase("Nomor Hp")) {
            holder.isi.setText("+" + data.getIsiKontak());
            // Both branches set visibility because a recycled holder keeps the state of the row it
            // showed before.
            holder.hub.setVisibility(View.VISIBLE);
        } else {
            holder.isi.setText(data.getIsiKontak());
            holder.hub.setVisibility(View.GONE);
        }

        // The listener is set on every bind, even when the button is hidden, so it always captures
        // the data of the row now shown.
        holder.hub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:+" + data.getIsiKontak()));
                // NEW_TASK lets startActivity run from a Context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataKontak.size();
    }


    public class ListViewHolder extends RecyclerView.ViewHolder{

        private TextView kat, isi;
        private Button hub;

        public ListViewHolder(@NonNull View itemView) {
            super(itemView);
            kat = itemView.findViewById(R.id.tv_kategori);
            isi = itemView.findViewById(R.id.tv_isi);
            hub = itemView.findViewById(R.id.hub);
        }
    }
}
