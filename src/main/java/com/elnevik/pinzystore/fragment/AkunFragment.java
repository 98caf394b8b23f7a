/*
 * Builds the account screen inside onCreateView. It shows the stored name and address from
 * SharedPrefManager and fills a vertical RecyclerView with three menu rows built from parallel
 * arrays. It also wires two clicks: the order row opens OrderHistoryActivity, and the logout
 * button clears the login flag, opens LoginActivity and finishes the host activity. Nothing is
 * refreshed after the view is built, so later changes to the stored name or address appear only
 * when the view is recreated.
 */
package com.elnevik.pinzystore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnevik.pinzystore.R;
import com.elnevik.pinzystore.activity.LoginActivity;
import com.elnevik.pinzystore.activity.OrderHistoryActivity;
import com.elnevik.pinzystore.adapter.MenuAkunAdapter;
import com.elnevik.pinzystore.model.MenuAkunModel;
import com.elnevik.pinzystore.utils.SharedPrefManager;

import java.util.ArrayList;

public class AkunFragment extends Fragment {

    TextView alamatUser, namaUser;
    SharedPrefManager sharedPrefManager;
    Button btnLogout;
    private ArrayList<MenuAkunModel> menuAkunModels;
    private RecyclerView recyclerView;
    private MenuAkunAdapter menuAkunAdapter;
    private LinearLayout llOrder;

    /**
     * These three arrays are parallel, so index i of each forms one menu row. The loop runs to
     * imageMenu.length, so textMenu and chevronImages need at least that many entries or the loop
     * throws ArrayIndexOutOfBoundsException.
     */
    String[] textMenu = new String[]{"Belum Checkout", "Pengaturan Akun", "Bantuan"};
    Integer[] imageMenu = new Integer[]{R.drawable.ic_shop, R.drawable.ic_settings, R.drawable.ic_question};
    Integer[] chevronImages = new Integer[]{R.drawable.ic_chevron, R.drawable.ic_chevron, R.drawable.ic_chevron};


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_akun, container, false);
        llOrder = v.findViewById(R.id.ll_order);
        namaUser = v.findViewById(R.id.namaUser);
        alamatUser = v.findViewById(R.id.alamatUser);
        // Uses the activity as its context. The name and address are read from it once, just
        // below, when the view is created.
        sharedPrefManager = new SharedPrefManager(getActivity());
        btnLogout = v.findViewById(R.id.btn_keluar);
        recyclerView = v.findViewById(R.id.recycle11);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        namaUser.setText(sharedPrefManager.getSPNama());
        alamatUser.setText(sharedPrefManager.getSpAlamat());

        menuAkunModels = new ArrayList<>();

        // For example, i = 1 yields the row "Pengaturan Akun" with ic_settings and ic_chevron.
        for (int i = 0; i < imageMenu.length; i++) {
            MenuAkunModel listMenuAkun = new MenuAkunModel(textMenu[i], imageMenu[i], chevronImages[i]);
            menuAkunModels.add(listMenuAkun);
        }
        menuAkunAdapter = new MenuAkunAdapter(getContext(), menuAkunModels);
        recyclerView.setAdapter(menuAkunAdapter);

        llOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), OrderHistoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);


            }
        });

        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is written before LoginActivity starts. Later reads of getSPSudahLogin,
                // such as the check behind BerandaFragment's notification row, then send the user
                // to login instead of order history.
                sharedPrefManager.saveSPBoolean(SharedPrefManager.SP_SUDAH_LOGIN, false);
                startActivity(new Intent(getActivity(), LoginActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                // Finishing the host activity takes it off the back stack, so pressing back on the
                // login screen does not return to this screen.
                getActivity().finish();

            }
        });
        return v;
    }

}
