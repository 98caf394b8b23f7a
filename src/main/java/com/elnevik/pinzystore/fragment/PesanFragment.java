/*
 * Shows the signed-in customer's message thread and lets them send a new message. The customer id
 * stored by SharedPrefManager is posted to list_chat.php. Each returned element becomes a DataChat
 * in the shared dataChat list, and a new ListChatAdapter is set over it. Sending posts the typed
 * text to sendChat.php and, on any reply, clears the input and reloads the whole thread, so the
 * list is rebuilt from the server rather than updated locally. Every reload path empties dataChat
 * and detaches the adapter first, because getData only appends.
 */
package com.elnevik.pinzystore.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.elnevik.pinzystore.R;
import com.elnevik.pinzystore.adapter.ListChatAdapter;
import com.elnevik.pinzystore.model.DataChat;
import com.elnevik.pinzystore.utils.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PesanFragment extends Fragment {

    EditText isiChat;
    SharedPrefManager sharedPrefManager;
    ImageButton ibSend;
    RecyclerView recyclerChat;
    /**
     * getData shows or hides this according to the id_pelanggan of the returned rows.
     */
    LinearLayout layChat;
    private SwipeRefreshLayout swl;
    private List<DataChat> dataChat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.fragment_pesan, container, false);

        sharedPrefManager=new SharedPrefManager(getActivity());

        layChat = v.findViewById(R.id.layChat);
        swl=v.findViewById(R.id.sw_layout);
        isiChat = v.findViewById(R.id.et_chat);
        ibSend = v.findViewById(R.id.ib_send);

        recyclerChat=v.findViewById(R.id.recycler_chat);
        recyclerChat.setHasFixedSize(true);

        // Reverse layout places item 0 at the bottom and later items above it. The constructor
        // flag and setReverseLayout(true) both set it.
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true);
        verticalLayoutManager.setReverseLayout(true);
        recyclerChat.setLayoutManager(verticalLayoutManager);

        // Read once when the view is created and captured by the send listener. getData reads the
        // id again on each call.
        String id= sharedPrefManager.getSPId();

        dataChat =new ArrayList<>();

        ibSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a completely empty field is rejected, so text made only of spaces is sent
                // as is.
                if (isiChat.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(getContext(), "Mohon isi pesan anda", Toast.LENGTH_SHORT).show();
                }else {
                    sendChat(isiChat, id);
                }
            }
        });

        AndroidNetworking.initialize(getContext());
        // Posting defers the first load until the view is attached, so the refresh spinner can
        // show.
        swl.post(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });
        swl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before reloading keeps the newly appended rows from adding to the
                // existing ones.
                dataChat.clear();
                recyclerChat.setAdapter(null);
                getData();
            }
        });

        return v;
    }

    public void getData() {
        swl.setRefreshing(true);
        String idPelanggan= sharedPrefManager.getSPId();
        AndroidNetworking.post(getString(R.string.api_url) + "list_chat.php")
                .addBodyParameter("id_pelanggan", idPelanggan)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The spinner stops before parsing, so a JSONException still ends it.
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: "+response);
                        try {
                            for (int a=0;a<response.length();a++){
                                JSONObject jsonObject=response.getJSONObject(a);
                                // Every row needs all five keys. A missing one throws and the
                                // adapter is not replaced, so after a refresh the list stays empty
                                // on screen.
                                dataChat.add(new DataChat(
                                        jsonObject.getString("id_pelanggan"),
                                        jsonObject.getString("tgl_pesan"),
                                        jsonObject.getString("isi_pesan"),
                                        jsonObject.getString("balas_pesan"),
                                        jsonObject.getString("status_pesan")
                                ));
                                // Visibility is set on every row, so the last row's id decides it:
                                // an empty id_pelanggan shows layChat and any other value hides
                                // it. With an empty array the loop never runs and the visibility
                                // is left unchanged.
                                String idPelanggan=jsonObject.getString("id_pelanggan");
                                if (idPelanggan.equalsIgnoreCase("")){
                                    layChat.setVisibility(View.VISIBLE);
                                }else {
                                    layChat.setVisibility(View.GONE);
                                }
                            }

                            // A fresh adapter is built for each load over the same dataChat list.
                            ListChatAdapter listChatAdapter = new ListChatAdapter(dataChat,getContext());
                            recyclerChat.setAdapter(listChatAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // Failure only stops the spinner and logs the error. Nothing is shown to
                        // the user.
                        swl.setRefreshing(false);
                        Log.d("Error", "onError: "+anError);
                    }
                });
    }

    /**
     * isiChat is final because the response callback clears it.
     */
    private void sendChat(final EditText isiChat, String idPelanggan) {
        AndroidNetworking.post(getString(R.string.api_url) + "sendChat.php")
                .addBodyParameter("id_pelanggan", idPelanggan)
                .addBodyParameter("isi_pesan", isiChat.getText().toString())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The response body is not inspected, so any JSON object reply counts as
                        // sent.
                        isiChat.setText("");
                        dataChat.clear();
                        recyclerChat.setAdapter(null);
                        // Uses the same clear-then-reload order as the refresh listener. The new
                        // message appears only once list_chat.php returns it.
                        getData();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On failure the typed text stays in the field, so it can be sent again.
                        Toast.makeText(getContext(), "Pesan gagal dikirim!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
