/*
 * Lists account menu entries, each with an icon, a chevron and a label from MenuAkunModel, and
 * routes taps by the label text. Belum Checkout opens MainActivity with EXTRA_CEKFRAGMENT set to
 * Troli, Pengaturan Akun opens DataProfilActivity and Bantuan opens BantuanActivity. Any other
 * label does nothing when tapped.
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
import com.elnevik.pinzystore.activity.BantuanActivity;
import com.elnevik.pinzystore.activity.DataProfilActivity;
import com.elnevik.pinzystore.activity.MainActivity;
import com.elnevik.pinzystore.model.MenuAkunModel;

import java.util.ArrayList;

public class MenuAkunAdapter extends RecyclerView.Adapter<MenuAkunAdapter.ListViewHolder> {
    private Context context;
    /**
     * Positions in this list map one-to-one to rows, and getItemCount returns its size.
     */
    private ArrayList<MenuAkunModel> menuAkunModels;

    public MenuAkunAdapter(Context context, ArrayList<MenuAkunModel> menuAkunModels) {
        this.context = context;
        this.menuAkunModels = menuAkunModels;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menuakun, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, int position) {
        // Both image values are used as drawable resource ids. The label set here is the same text
        // that the click handler later compares.
        holder.imageMenu.setImageResource(menuAkunModels.get(position).getImageMenu());
        holder.imageChevron.setImageResource(menuAkunModels.get(position).getImageChevron());
        holder.textMenu.setText(menuAkunModels.get(position).getTextMenu());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch compares the TextView's current text with exact, case-sensitive
                // strings, so renaming a label in the model without changing these strings leaves
                // that row with no action. Every branch sets FLAG_ACTIVITY_NEW_TASK so that
                // startActivity can run from a context that is not an Activity.
                if (holder.textMenu.getText().equals("Belum Checkout")) {
                    Intent goBelumCheckout = new Intent(context, MainActivity.class);
                    goBelumCheckout.putExtra(MainActivity.EXTRA_CEKFRAGMENT, "Troli");
                    goBelumCheckout.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(goBelumCheckout);
                }else if (holder.textMenu.getText().equals("Pengaturan Akun")) {
                    Intent goPengaturanAkun = new Intent(context, DataProfilActivity.class);
                    goPengaturanAkun.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(goPengaturanAkun);
                }else if (holder.textMenu.getText().equals("Bantuan")) {
                    Intent goBantuan = new Intent(context, BantuanActivity.class);
                    goBantuan.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(goBantuan);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return menuAkunModels.size();
    }

    /**
     * Looks up the label and two image views once per inflated row so that binds only set their
     * content.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {
        ImageView imageMenu;
        ImageView imageChevron;
        TextView textMenu;

        public ListViewHolder(View itemView) {
            super(itemView);

            textMenu = itemView.findViewById(R.id.tv1);
            imageMenu = itemView.findViewById(R.id.imagehistory);
            imageChevron = itemView.findViewById(R.id.image1);

        }
    }
}
