/*
 * Binds each DataBrand to an item_brand row that shows only the brand image, loaded by Picasso
 * from getGambarBrand. Tapping a row opens ProdukByBrandActivity with the brand id as "merk" and
 * the brand name as "nama_brand". The context given to the constructor is the one used to start
 * that activity.
 */
package com.elnevik.pinzystore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnevik.pinzystore.R;
import com.elnevik.pinzystore.activity.ProdukByBrandActivity;
import com.elnevik.pinzystore.model.DataBrand;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ListBrandAdapter extends RecyclerView.Adapter<ListBrandAdapter.ListViewHolder> {
private List<DataBrand> dataBrand;
private Context context;

public ListBrandAdapter(List<DataBrand> dataBrand, Context context){
        this.dataBrand = dataBrand;
        this.context = context;
        }

@Override
public ListBrandAdapter.ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params while leaving attachment to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand, parent, false);
        return new ListViewHolder(v);
        }

@Override
public void onBindViewHolder(final  ListBrandAdapter.ListViewHolder holder, final int position) {
        // data is final so the click listener below captures this position's brand. A recycled
        // holder gets a new listener on its next bind, so a tap always opens the brand now shown.
        final DataBrand data = dataBrand.get(position);

        Picasso.get().load(data.getGambarBrand()).into(holder.gambarBrand);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {

                Intent i = new Intent(context, ProdukByBrandActivity.class);

                i.putExtra("merk", data.getIdBrand());
                i.putExtra("nama_brand", data.getNamaBrand());
                // NEW_TASK is set because the stored context may not be an Activity, and starting
                // an activity from a non-Activity context requires this flag.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
        }
        });

        }

@Override
public int getItemCount() {
        return dataBrand.size();
        }

public class ListViewHolder extends  RecyclerView.ViewHolder{

    private ImageView gambarBrand;

    public ListViewHolder(View itemView){
        super(itemView);

        gambarBrand = itemView.findViewById(R.id.iv_brand);


        }
        }
        }
