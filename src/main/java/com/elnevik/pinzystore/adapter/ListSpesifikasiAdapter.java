/*
 * Shows product specifications as rows, each pairing a specification type with its value from the
 * DataSpesifikasi at the same position.
 */
package com.elnevik.pinzystore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnevik.pinzystore.R;
import com.elnevik.pinzystore.model.DataSpesifikasi;

import java.util.List;

public class ListSpesifikasiAdapter extends RecyclerView.Adapter<ListSpesifikasiAdapter.ListViewHolder> {

    /**
     * Holds the caller's list by reference, so later changes to it show up only after the caller
     * notifies the adapter.
     */
    private List<DataSpesifikasi> dataSpesifikasi;
    private Context context;


    public ListSpesifikasiAdapter(List<DataSpesifikasi> dataSpesifikasi, Context context) {
        this.dataSpesifikasi = dataSpesifikasi;
        this.context = context;
    }


    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spek, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, int position) {

        // Only text is set, so each bind fully overwrites a recycled holder and leaves nothing
        // from the previous row.
        DataSpesifikasi data = dataSpesifikasi.get(position);

        holder.jenis.setText(data.getJenisSpek());
        holder.spek.setText(data.getSpek());
    }


    @Override
    public int getItemCount() {
        return dataSpesifikasi.size();
    }

    /**
     * Looks up the type and value text views once per inflated row, so each bind only has to set
     * text.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {
        TextView jenis;
        TextView spek;


        public ListViewHolder(View itemView) {
            super(itemView);

            jenis = itemView.findViewById(R.id.tv_jenisspek);
            spek = itemView.findViewById(R.id.tv_spek);
        }
    }


}
