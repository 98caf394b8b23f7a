/*
 * Exercises browsing from MainActivity against the local API server AppTest starts for each test:
 * product and category lists, bottom navigation, the exit dialog, search, product detail and the
 * cart. Every test launches a fresh MainActivity through launch, which keeps the activity and its
 * decor view in fields so tap and view lookups act on the latest launch. Lists fill from network
 * replies, so assertions go through rows and waitFor, and refreshWhileScrolling reloads a list
 * while it is scrolled to check the reload ends with the same rows. Tests needing an account seed
 * preferences with loggedInAs or loggedInAsBudi first.
 */
package com.elnevik.pinzystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elnevik.pinzystore.activity.DetailActivity;
import com.elnevik.pinzystore.activity.FlashSaleFullActivity;
import com.elnevik.pinzystore.activity.ListProdukByKategoriActivity;
import com.elnevik.pinzystore.activity.LoginActivity;
import com.elnevik.pinzystore.activity.MainActivity;
import com.elnevik.pinzystore.activity.ProdukBaruActivity;
import com.elnevik.pinzystore.activity.ProdukByBrandActivity;
import com.elnevik.pinzystore.activity.ProdukDiskonActivity;
import com.elnevik.pinzystore.activity.SearchProductActivity;
import com.elnevik.pinzystore.fragment.BerandaFragment;
import com.elnevik.pinzystore.fragment.KategoriFragment;
import com.elnevik.pinzystore.fragment.TroliFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.synnapps.carouselview.CarouselView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 1-6: Beranda, navigation, Kategori, product lists, search, product detail and cart. */
public class BrowseTest extends AppTest {

    /**
     * Both are reassigned on every launch, so tap and the view lookups act on the latest
     * MainActivity and its window's root view.
     */
    private MainActivity main;
    private View decor;

    /**
     * Builds MainActivity through create, start and resume with the given intent; the no-argument
     * launch passes null for a start without extras.
     */
    private void launch(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        decor = main.getWindow().getDecorView();
    }

    private void launch() {
        launch(null);
    }

    /**
     * Selects the item as a user tap would, then gives the main looper 100 ms so the resulting
     * fragment change or activity start has run.
     */
    private void tap(int menuItem) {
        ((BottomNavigationView) decor.findViewById(R.id.bn_main)).setSelectedItemId(menuItem);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * A Prioritas customer in area 1 must see only that area's products at tier prices, and a pull
     * to refresh must not duplicate any list.
     */
    @Test
    public void prioritasCustomerSeesAreaAndTierPricesAndRefreshDoesNotDouble() throws Exception {
        loggedInAs("2", "Sari Dewi", "Prioritas", "1");
        launch();
        RecyclerView produk = rows(decor, R.id.recycler_produk, 3);
        // area 1 only; harga_prioritas 180000 less 25%, and 30000 without discount
        assertEquals(3, produk.getAdapter().getItemCount());
        // Only the price prefix is compared, so whatever thousands separator the formatter writes
        // after it does not matter; 180000 at 25% off gives 135000.
        assertTrue(text(rowWith(produk, "Headset Bass X1"), R.id.tv_harga).startsWith("Rp. 135"));
        assertTrue(text(rowWith(produk, "Casing Bening"), R.id.tv_harga).startsWith("Rp. 30"));

        // The carousel keeps its ViewPager as first child; its adapter is awaited so the later
        // swipe hits a filled slider.
        ViewPager slider = (ViewPager) ((CarouselView) decor.findViewById(R.id.carouselView)).getChildAt(0);
        waitFor(() -> slider.getAdapter() != null);
        // The list is one pixel high and scrolled while the reload runs, so rows bind during the
        // data swap.
        refreshWhileScrolling(produk);
        // the carousel is swiped while it reloads
        slider.setCurrentItem(1);
        // After the reload each list must hold the same count as before, three products, four
        // categories and three slides, showing the refresh replaced its data instead of appending
        // to it.
        rows(decor, R.id.recycler_produk, 3);
        RecyclerView kategori = rows(decor, R.id.recycler_kategori, 4);
        waitFor(() -> slider.getAdapter().getCount() > 0);
        assertEquals(3, produk.getAdapter().getItemCount());
        assertEquals(4, kategori.getAdapter().getItemCount());
        assertEquals(3, slider.getAdapter().getCount());
    }

    /**
     * Free tabs swap the fragment in fl_container; guarded tabs send a guest to LoginActivity.
     */
    @Test
    public void bottomNavigationSwitchesTabsAndSendsGuestsToLogin() {
        launch();
        tap(R.id.menu_kategori);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof KategoriFragment);
        tap(R.id.menu_beranda);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof BerandaFragment);

        // Each guarded item gets a fresh launch because the previous MainActivity is already
        // finishing after its redirect.
        for (int guarded : new int[]{R.id.menu_pesan, R.id.menu_troli, R.id.menu_akun}) {
            launch();
            tap(guarded);
            next(LoginActivity.class);
            assertTrue(main.isFinishing());
        }

        // With EXTRA_CEKFRAGMENT set to Troli, MainActivity must open TroliFragment at start and
        // mark the Troli item selected, with no tap.
        launch(new Intent().putExtra(MainActivity.EXTRA_CEKFRAGMENT, "Troli"));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof TroliFragment);
        assertEquals(R.id.menu_troli, ((BottomNavigationView) decor.findViewById(R.id.bn_main)).getSelectedItemId());
    }

    /**
     * Back shows a confirmation dialog rather than closing: the negative button keeps the activity
     * open and the positive button finishes it.
     */
    @Test
    public void backAsksBeforeLeaving() {
        launch();
        main.onBackPressed();
        assertEquals("Apakah Anda yakin ingin keluar?", dialogMessage());
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void kategoriTabsListCategoriesAndBrandsAndOpenSearch() {
        launch();
        tap(R.id.menu_kategori);
        TabLayout tabs = decor.findViewById(R.id.tabs);
        assertEquals("Kategori", tabs.getTabAt(0).getText().toString());
        assertEquals("Brand", tabs.getTabAt(1).getText().toString());
        // The two pages load categories and brands into separate lists, four and three rows.
        assertEquals(4, rows(decor, R.id.recycler_kat, 4).getAdapter().getItemCount());
        assertEquals(3, rows(decor, R.id.recycler_brand, 3).getAdapter().getItemCount());

        // Both search fields open SearchProductActivity; each next call consumes one started
        // intent, so the second check cannot pass on the first click's intent.
        click(decor.findViewById(R.id.katsearch));
        next(SearchProductActivity.class);
        click(decor.findViewById(R.id.brandSearch));
        next(SearchProductActivity.class);
    }

    @Test
    public void berandaTilesOpenTheirProductLists() throws Exception {
        launch();
        RecyclerView kategori = rows(decor, R.id.recycler_kategori, 4);
        RecyclerView brand = rows(decor, R.id.recycler_brand, 3);
        // a row that showed Charger Cepat 20W, without discount, is reused for Headset Bass X1
        assertTrue(showsDiscount(rebound(rows(decor, R.id.recycler_produk, 4), 1, 0)));

        // Each tile starts its own list activity, which next builds from the captured intent so
        // its views can be searched.
        click(decor.findViewById(R.id.ll_produkbaru));
        View baru = next(ProdukBaruActivity.class).getWindow().getDecorView();
        assertEquals("Produk Baru", text(baru, R.id.tv_toolbar));
        // a guest sees every area, newest first
        RecyclerView list = rows(baru, R.id.recycler_produkbaru, 5);
        // Checking the first and the fifth row pins the order at both ends of the list.
        assertEquals("Casing Bening", text(list.getChildAt(0), R.id.tv_nama_produk));
        assertEquals("Speaker Mini", text(list.getChildAt(4), R.id.tv_nama_produk));
        // Position 0 has no discount and position 2 has one, so a holder bound to both in that
        // order must end with the discount views visible whatever the first bind set.
        assertTrue(showsDiscount(rebound(list, 0, 2)));
        // Every refreshWhileScrolling is followed by rows with the same count, so a reload that
        // leaves the list short fails the test.
        refreshWhileScrolling(list);
        rows(baru, R.id.recycler_produkbaru, 5);

        click(decor.findViewById(R.id.ll_diskon));
        View diskon = next(ProdukDiskonActivity.class).getWindow().getDecorView();
        list = rows(diskon, R.id.recycler_produkdiskon, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // 50000 less 10%
        assertTrue(text(rowWith(list, "Kabel USB-C 1m"), R.id.tv_harga_produk).startsWith("Rp. 45"));
        refreshWhileScrolling(list);
        rows(diskon, R.id.recycler_produkdiskon, 2);

        // Both the llPesanSegera tile and the lihat_semualok link must open the same flash-sale
        // list with two rows.
        for (int tile : new int[]{R.id.llPesanSegera, R.id.lihat_semualok}) {
            click(decor.findViewById(tile));
            View flash = next(FlashSaleFullActivity.class).getWindow().getDecorView();
            assertEquals("Flash Sale", text(flash, R.id.tv_toolbar));
            RecyclerView flashList = rows(flash, R.id.recycler_flashsale, 2);
            assertEquals(2, flashList.getAdapter().getItemCount());
            refreshWhileScrolling(flashList);
            rows(flash, R.id.recycler_flashsale, 2);
        }

        // Tiles are found by label; the tapped category's name becomes the list's toolbar title,
        // and its list holds that category's two products.
        click(rowWith(kategori, "Audio"));
        View audio = next(ListProdukByKategoriActivity.class).getWindow().getDecorView();
        assertEquals("Audio", text(audio, R.id.tv_toolbar));
        list = rows(audio, R.id.recycler_view, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        rowWith(list, "Speaker Mini");
        refreshWhileScrolling(list);
        rows(audio, R.id.recycler_view, 2);

        // The first brand tile's name is the expected toolbar title; tapping a product row there
        // opens DetailActivity for that product, and the brand list must still reload afterwards.
        click(brand.getChildAt(0));
        View pinzy = next(ProdukByBrandActivity.class).getWindow().getDecorView();
        assertEquals("Pinzy", text(pinzy, R.id.tv_toolbar));
        list = rows(pinzy, R.id.recycler_view, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        click(rowWith(list, "Kabel USB-C 1m"));
        DetailActivity detail = next(DetailActivity.class);
        assertEquals("Kabel USB-C 1m", text(detail.getWindow().getDecorView(), R.id.tv_nama_produk));
        refreshWhileScrolling(list);
        rows(pinzy, R.id.recycler_view, 2);
    }

    @Test
    public void searchListsTheProductsWhoseNameHoldsTheWord() {
        launch();
        click(decor.findViewById(R.id.cari));
        SearchProductActivity search = next(SearchProductActivity.class);
        SearchView field = search.findViewById(R.id.searchProduct);
        RecyclerView list = search.findViewById(R.id.recycler_cariproduk);

        // submit is false, so the text change alone must trigger the search.
        field.setQuery("kabel", false);
        rows(list, R.id.recycler_cariproduk, 1);
        assertEquals(1, list.getAdapter().getItemCount());
        rowWith(list, "Kabel USB-C 1m");

        // An empty result has zero rows from the start, so rows cannot be awaited; the test
        // instead waits until the adapter is replaced, which marks the reply for zzz.
        RecyclerView.Adapter<?> before = list.getAdapter();
        field.setQuery("zzz", false);
        waitFor(() -> list.getAdapter() != before);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void detailShowsTheProductAndAddsTheQuantityToTheCart() throws Exception {
        loggedInAsBudi();
        launch();
        click(rowWith(rows(decor, R.id.recycler_produk, 3), "Headset Bass X1"));
        DetailActivity detail = next(DetailActivity.class);
        View view = detail.getWindow().getDecorView();
        // Specification rows and carousel images load separately, so each is awaited before
        // counting.
        assertEquals(2, rows(view, R.id.recycler_spek, 2).getAdapter().getItemCount());
        ViewPager images = (ViewPager) ((CarouselView) view.findViewById(R.id.carouselView)).getChildAt(0);
        waitFor(() -> images.getAdapter() != null);
        assertEquals(2, images.getAdapter().getCount());
        // For the seeded Reguler customer, 200000 less the 25% shown gives the 150000 sale price,
        // with the original price beside it.
        assertTrue(text(view, R.id.tv_harga_produk).startsWith("Rp. 150"));
        assertTrue(text(view, R.id.tv_harga_asli).startsWith("Rp. 200"));
        assertEquals("25%", text(view, R.id.tv_disc));
        assertEquals("10", text(view, R.id.stok));
        assertEquals("Headset dengan bass mantap dan mikrofon.", text(view, R.id.tv_deskripsi));

        // Eleven plus taps against a stock of 10 leave the quantity at 10, and eleven minus taps
        // leave it at 0, so both ends are clamped.
        for (int i = 0; i < 11; i++) {
            click(view.findViewById(R.id.llPlus));
        }
        assertEquals("10", text(view, R.id.quantityTxt));
        for (int i = 0; i < 11; i++) {
            click(view.findViewById(R.id.llMinus));
        }
        assertEquals("0", text(view, R.id.quantityTxt));

        // Selecting the cart item is the add-to-cart action; at quantity 0 it must show a dialog
        // instead of adding.
        BottomNavigationView troli = view.findViewById(R.id.nav_troli);
        troli.setSelectedItemId(R.id.menu_troli);
        assertEquals("Mohon isikan jumlah beli!", dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        // Two taps give quantity 2; after the add the field returns to 0 and the server's cart for
        // customer 1 holds jumlah_beli 2.
        click(view.findViewById(R.id.llPlus));
        click(view.findViewById(R.id.llPlus));
        troli.setSelectedItemId(R.id.menu_troli);
        waitFor(() -> "Produk berhasil ditambahkan ke troli".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", text(view, R.id.quantityTxt));
        assertTrue(api("list_troli", "id_pelanggan", "1").contains("\"jumlah_beli\":\"2\""));

        // The cart icon opens MainActivity straight on TroliFragment.
        click(view.findViewById(R.id.ib_troli));
        MainActivity cart = next(MainActivity.class);
        assertTrue(cart.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof TroliFragment);
    }

    /**
     * A guest is sent to login from the notification tile, and may open a product detail but is
     * asked to log in when adding to the cart, even with a quantity set.
     */
    @Test
    public void guestsAreAskedToLogIn() {
        launch();
        click(decor.findViewById(R.id.ll_pemberitahuan));
        next(LoginActivity.class);

        click(rowWith(rows(decor, R.id.recycler_produk, 4), "Casing Bening"));
        View detail = next(DetailActivity.class).getWindow().getDecorView();
        click(detail.findViewById(R.id.llPlus));
        ((BottomNavigationView) detail.findViewById(R.id.nav_troli)).setSelectedItemId(R.id.menu_troli);
        assertEquals("Mohon login terlebih dahulu!", dialogMessage());
    }
}
