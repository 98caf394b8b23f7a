/*
 * Hosts the app's bottom-navigation tabs and swaps a fragment into fl_container for each tab.
 * onCreate picks the first fragment from whether EXTRA_CEKFRAGMENT holds a String.
 * onNavigationItemSelected builds the fragment for a tapped item, and loadFragment commits the
 * replacement. The three tabs for messages, cart and account check the stored login flag; for a
 * guest they open LoginActivity and close this screen instead of switching. Back asks for
 * confirmation before finishing.
 */
package com.elnevik.pinzystore.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.elnevik.pinzystore.R;
import com.elnevik.pinzystore.fragment.AkunFragment;
import com.elnevik.pinzystore.fragment.BerandaFragment;
import com.elnevik.pinzystore.fragment.KategoriFragment;
import com.elnevik.pinzystore.fragment.PesanFragment;
import com.elnevik.pinzystore.fragment.TroliFragment;
import com.elnevik.pinzystore.utils.SharedPrefManager;

public class MainActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Intent key. When a String is stored under it, the screen opens on the cart fragment instead
     * of the home one.
     */
    public static final String EXTRA_CEKFRAGMENT = "extra_cekfragment";

    SharedPrefManager sharedPrefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //inisisi
        sharedPrefManager = new SharedPrefManager(this);

        //ambil data dari intent
        Intent intent = getIntent();
        // getStringExtra gives null when no String is stored under the key, and that case takes
        // the home-fragment branch.
        String cekFragment = intent.getStringExtra(EXTRA_CEKFRAGMENT);
        //panggil bottom navigaiton view berdasarkan id nya
        BottomNavigationView navigation = findViewById(R.id.bn_main);

        //periksa Jika value / null
        if (cekFragment != null) {
            //untuk load troli fragment pertama
            loadFragment(new TroliFragment());
            // The listener is attached only after the first fragment is loaded, in both branches.
            navigation.setOnNavigationItemSelectedListener(this);
            //tandai item menu ke-4 sebagai terpilih
            navigation.getMenu().getItem(3).setChecked(true);

        } else if (cekFragment == null) {
            //untuk load beranda fragment pertama
            loadFragment(new BerandaFragment());
            navigation.setOnNavigationItemSelectedListener(this);
        }
    }

    /**
     * Replaces whatever is in fl_container. It returns true only when a fragment was given, and
     * that value becomes the navigation view's answer on whether to select the tapped item.
     */
    private boolean loadFragment(Fragment fragment) {
        //switching fragment
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl_container, fragment)
                    .commit();
            return true;
        }
        return false;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Stays null for a guest on a protected tab or for an id not listed below. loadFragment
        // then returns false and the tapped item is not marked selected.
        Fragment fragment = null;

        switch (item.getItemId()) {
            case R.id.menu_beranda:
                fragment = new BerandaFragment();
                break;

            case R.id.menu_kategori:
                fragment = new KategoriFragment();
                break;

            case R.id.menu_pesan:
                // A guest is sent to login with FLAG_ACTIVITY_CLEAR_TOP and this screen is
                // finished, so no fragment is loaded.
                if (!sharedPrefManager.getSPSudahLogin()){
                    startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else {
                    fragment = new PesanFragment();
                }
                break;

            case R.id.menu_troli:
                if (!sharedPrefManager.getSPSudahLogin()){
                    startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else {
                    fragment = new TroliFragment();
                }
                break;

            case R.id.menu_akun:
                if (!sharedPrefManager.getSPSudahLogin()){
                    startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else {
                    fragment = new AkunFragment();
                }
                break;
        }
        // Returning true lets the navigation view highlight the tapped item, and false leaves the
        // previous item highlighted.
        return loadFragment(fragment);
    }

    /**
     * super is not called, so the back key alone never closes this screen. Only the dialog's
     * confirm button finishes it.
     */
    @Override
    public void onBackPressed() {
        //buat peringatan untuk keluar
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog can be closed only with one of its two buttons, not with
        // back or an outside touch.
        builder.setCancelable(false);
        builder.setMessage("Apakah Anda yakin ingin keluar?");
        builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //finish aplikasi
                finish();
            }
        });
        //kembali ke halaman sebelumnya
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes only the dialog and leaves this screen as it was.
                dialog.cancel();
            }
        });

        //tampilkan view
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
