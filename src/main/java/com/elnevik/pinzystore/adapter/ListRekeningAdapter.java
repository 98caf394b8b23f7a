/*
 * Lists bank accounts as collapsible rows, each showing the bank name, account number, holder name
 * and logo. A tap toggles a detail section and swaps the arrow icon between right and down. The
 * open or closed state lives only in the click listener set during onBindViewHolder, so every
 * bind, including the rebind of a recycled view, starts the row collapsed.
 */
package com.elnevik.pinzystore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnevik.pinzystore.R;
import com.elnevik.pinzystore.model.DataRekening;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ListRekeningAdapter extends RecyclerView.Adapter<ListRekeningAdapter.ListViewHolder> {

    private List<DataRekening> dataRekening;
    private Context context;

    public ListRekeningAdapter(List<DataRekening> dataRekening, Context context) {
        this.dataRekening = dataRekening;
        this.context = context;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rekening, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, int position) {

        DataRekening data = dataRekening.get(position);

        holder.bank.setText(data.getNamaBank());
        holder.rekNo.setText(data.getNoRek());
        holder.owner.setText(data.getAtasNama());
        Picasso.get().load(data.getLogo()).into(holder.bankLogo);
        // Reset to collapsed on each bind because a recycled holder may still show the previous
        // row's expanded section and down arrow.
        holder.llShow.setVisibility(View.GONE);
        holder.arrow.setImageResource(R.drawable.ic_right);

        // A one-element array lets the anonymous listener flip the flag while the captured
        // reference stays final. A fresh array per bind means the expansion is forgotten once the
        // row is rebound.
        final boolean[] visibilityDetail = {false};
        holder.itemView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   // Each tap flips the state. When closed, it shows
                                                   // llShow with the down arrow; when open, it hides
                                                   // llShow and restores the right arrow. The else-if
                                                   // test always holds when it is reached.
                                                   if (!visibilityDetail[0]){
                                                       visibilityDetail[0] = true;
                                                       holder.llShow.setVisibility(View.VISIBLE);
                                                       holder.arrow.setImageResource(R.drawable.ic_downarrow);
                                                   }else if(visibilityDetail[0]){
                                                       visibilityDetail[0] = false;
                                                       holder.llShow.setVisibility(View.GONE);
                                                       holder.arrow.setImageResource(R.drawable.ic_right);
                                                   }

                                               }
                                           }
        );
    }


    @Override
    public int getItemCount() {
        return dataRekening.size();
    }

    /**
     * Caches the row's views, including the llShow section and the arrow icon that the tap toggle
     * changes.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llShow;
        private TextView bank;
        private TextView rekNo;
        private TextView owner;
        private ImageView bankLogo;
        private ImageView arrow;

        public ListViewHolder(View itemView) {
            super(itemView);

            arrow = itemView.findViewById(R.id.iv_arrow);
            llShow = itemView.findViewById(R.id.llShow);
            bank = itemView.findViewById(R.id.tv_bank);
            rekNo = itemView.findViewById(R.id.tv_noRek);
            owner = itemView.findViewById(R.id.tv_atasNama);
            bankLogo = itemView.findViewById(R.id.iv_logo);

        }
    }


}
