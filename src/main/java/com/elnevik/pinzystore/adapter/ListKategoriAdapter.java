/*
 * Fills item_kategori rows with each category's name and a Picasso-loaded image. Tapping a row
 * opens ListProdukByKategoriActivity with "id_kategori" and "nama_kategori" taken from that row's
 * DataKategori. The context passed to the constructor is used to start the activity.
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
import com.elnevik.pinzystore.activity.ListProdukByKategoriActivity;
import com.elnevik.pinzystore.model.DataKategori;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ListKategoriAdapter extends RecyclerView.Adapter<ListKategoriAdapter.ListViewHolder> {

    private List<DataKategori> dataKategori;
    private Context context;

    public ListKategoriAdapter(List<DataKategori> dataKategori, Context context){
        this.dataKategori = dataKategori;
        this.context = context;
    }

    @Override
    public ListKategoriAdapter.ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kategori, parent, false);
        return new ListViewHolder(v);
    }

    @Override
    public void onBindViewHolder( ListViewHolder holder, int position) {
        // data is final so the anonymous click listener can capture this position's category.
        final DataKategori data = dataKategori.get(position);

        holder.namaKategori.setText(data.getNamaKategori());

        // The image loads asynchronously, and a new request on a recycled holder supersedes the
        // previous one for that ImageView.
        Picasso.get().load(data.getGambarKategori()).into(holder.gambarKategori);

        // Each bind installs a fresh listener, replacing the one from the holder's previous
        // position, so a tap opens the category now displayed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, ListProdukByKategoriActivity.class);
                i.putExtra("id_kategori", data.getIdKategori());
                i.putExtra("nama_kategori", data.getNamaKategori());
                // NEW_TASK is needed because the stored context may not be an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });

    }



    @Override
    public int getItemCount() {
        return dataKategori.size();
    }

    /**
     * Looks up the name and image views once per inflated item_kategori row.
     */
    public class ListViewHolder extends  RecyclerView.ViewHolder{

        private TextView namaKategori;
        private ImageView gambarKategori;

        public ListViewHolder(View itemView){
            super(itemView);

            namaKategori = itemView.findViewById(R.id.tv_kategori);
            gambarKategori = itemView.findViewById(R.id.iv_gambar);
        }
    }
}
