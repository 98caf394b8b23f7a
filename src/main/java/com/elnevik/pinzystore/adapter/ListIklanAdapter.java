/*
 * Shows advertisement images, turning each DataIklan into one item_iklan row whose only content is
 * an image that Picasso loads from getGambarIklan. Rows have no click handling.
 */
package com.elnevik.pinzystore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnevik.pinzystore.R;
import com.elnevik.pinzystore.model.DataIklan;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ListIklanAdapter extends RecyclerView.Adapter<ListIklanAdapter.ListViewHolder> {

    private List<DataIklan> dataIklan;
    private Context context;

    public ListIklanAdapter(List<DataIklan> dataIklan, Context context){
        this.dataIklan = dataIklan;
        this.context = context;
    }

    @Override
    public ListIklanAdapter.ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params without attaching it here.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_iklan, parent, false);
        return new ListViewHolder(v);
    }

    @Override
    public void onBindViewHolder( final ListIklanAdapter.ListViewHolder holder, final int position) {
        final DataIklan data = dataIklan.get(position);

        // Picasso replaces any earlier request for the same ImageView, so on a recycled holder a
        // late image from a previous position does not land on this row.
        Picasso.get().load(data.getGambarIklan()).into(holder.gambarIklan);

    }



    @Override
    public int getItemCount() {
        // The count follows the stored list, so changes to it are shown only after the adapter is
        // notified.
        return dataIklan.size();
    }

    /**
     * Holds the single image view, looked up once per inflated item_iklan row.
     */
    public class ListViewHolder extends  RecyclerView.ViewHolder{

        private ImageView gambarIklan;

        public ListViewHolder(View itemView){
            super(itemView);

            gambarIklan = itemView.findViewById(R.id.fotoIklan);

        }
    }
}
