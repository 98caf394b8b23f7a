/*
 * Renders a chat history where each DataChat row can hold both the user's message and the admin's
 * reply in separate bubbles. Each bubble is hidden when its text is empty and shown otherwise, and
 * a check icon reflects the message status. getIsiPesan, getBalasPesan and getStatusPesan are all
 * dereferenced on every bind, so none may return null.
 */
package com.elnevik.pinzystore.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnevik.pinzystore.R;
import com.elnevik.pinzystore.model.DataChat;

import java.util.List;

public class ListChatAdapter extends RecyclerView.Adapter<ListChatAdapter.ListViewHolder> {
    private List<DataChat> dataChat;
    private Context context;

    public ListChatAdapter(List<DataChat> dataChat, Context context) {
        this.dataChat = dataChat;
        this.context = context;
    }


    @Override
    public ListChatAdapter.ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false);
        return new ListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ListChatAdapter.ListViewHolder holder, final int position) {
        final DataChat data = dataChat.get(position);

        // Visibility is set in both branches because holders are recycled. Without the GONE
        // branch, a reused row would keep the previous message's bubble.
        if (data.getIsiPesan().equalsIgnoreCase("")){
            holder.llUser.setVisibility(View.GONE);
        }else {
            holder.llUser.setVisibility(View.VISIBLE);
            holder.chatUser.setText(data.getIsiPesan());
        }

        if (data.getBalasPesan().equalsIgnoreCase("")){
            holder.llAdmin.setVisibility(View.GONE);
        }else {
            holder.llAdmin.setVisibility(View.VISIBLE);
            // The admin reply is parsed as HTML, so tags in it render as formatting instead of
            // appearing as text, while the user message is set as plain text.
            holder.chatAdmin.setText(Html.fromHtml(data.getBalasPesan()));
        }

        // Only these two statuses, compared ignoring case, set the blue check. Any other status
        // gets the plain grey check.
        if (data.getStatusPesan().equalsIgnoreCase("Sudah Dibaca") || data.getStatusPesan().equalsIgnoreCase("Sudah Dibalas")) {
            holder.check.setImageResource(R.drawable.ic_check_blue);
        } else {
            holder.check.setImageResource(android.R.color.darker_gray);
        }

    }


    @Override
    public int getItemCount() {
        return dataChat.size();
    }

    /**
     * Looks up both bubble containers, their text views and the status icon once per inflated
     * item_chat row, so binding does not search the view tree again.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {

        TextView chatAdmin, chatUser;
        LinearLayout llAdmin, llUser;
        ImageView check;

        public ListViewHolder(View itemView) {
            super(itemView);

            chatAdmin = itemView.findViewById(R.id.chatAdmin);
            chatUser = itemView.findViewById(R.id.chatUser);
            llAdmin = itemView.findViewById(R.id.ll_chatAdmin);
            llUser = itemView.findViewById(R.id.ll_user);
            check = itemView.findViewById(R.id.checklist);

        }
    }

}
