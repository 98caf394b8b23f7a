/*
 * Robolectric tests of the shopping flow from cart to order detail. Each test seeds the server
 * through api calls and then drives the screens. They check cart prices and totals (including a
 * Prioritas customer's tier price), the one-time swipe hint and swipe-to-delete, checkout's
 * shipping choice and confirm dialog, the done screen's total and expandable accounts, and the
 * order history's status labels and detail. The shared preferences decide whether the swipe hint
 * shows, so the checkout test turns it off first.
 */
package com.elnevik.pinzystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnevik.pinzystore.activity.BuatPesananActivity;
import com.elnevik.pinzystore.activity.DetailOrderActivity;
import com.elnevik.pinzystore.activity.DoneActivity;
import com.elnevik.pinzystore.activity.MainActivity;
import com.elnevik.pinzystore.activity.OrderHistoryActivity;
import com.elnevik.pinzystore.utils.SharedPrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

/** Jobs 9-12: cart, place order, done screen, order history and order detail. */
public class OrderTest extends AppTest {

    /**
     * Reads the same preferences as the app, on the Robolectric application context; the cart test
     * reads the first-run flag and the checkout test clears it.
     */
    private final SharedPrefManager sp = new SharedPrefManager(RuntimeEnvironment.getApplication());

    /** Budi's cart: two headsets at 150000 (200000 less 25%) and one charger at 150000. */
    private static void budiWithCart() throws Exception {
        loggedInAsBudi();
        // The lines are added through the server's input_troli call rather than the UI, so the
        // cart screen loads them as saved data.
        api("input_troli", "id_pelanggan", "1", "id_produk", "1", "jumlah_beli", "2");
        api("input_troli", "id_pelanggan", "1", "id_produk", "2", "jumlah_beli", "1");
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string; gives
     * null when no view matches.
     */
    private static View shown(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger dragged from the right of the row to its left. */
    private static void swipeLeft(RecyclerView list, View row) {
        // Every event shares the down time t, and the event times step by 10 ms so the gesture has
        // a speed.
        long t = SystemClock.uptimeMillis();
        // Vertical centre of the row in the list's coordinates, which is where events dispatched
        // to the list are read.
        float y = row.getTop() + row.getHeight() / 2f;
        // Starts 10 px inside the right edge.
        float x = row.getWidth() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, each a tenth of the row width further left. For a 720 px row they run from
        // 638 down to 710 - 720 = -10.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * row.getWidth() / 10f, y, 0));
        }
        // Lifts at x = 10, 110 ms after the press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 10, y, 0));
    }

    @Test
    public void troliListsTheCartShowsTheHintOnceAndRemovesSwipedLines() throws Exception {
        budiWithCart();
        View decor = openTab(R.id.menu_troli).getWindow().getDecorView();
        RecyclerView list = rows(decor, R.id.recycler_troli, 2);
        View headset = rowWith(list, "Headset Bass X1");
        // Shows quantity 2 and the discounted unit price of 150000, not the line total of 300000.
        assertTrue(texts(headset).contains("Jumlah beli : 2"));
        assertTrue(text(headset, R.id.tv_harga_produk).startsWith("Rp. 150"));
        // The total arrives later, so the test waits for it. The hidden field keeps plain digits:
        // 2 × 150000 + 150000 = 450000.
        waitFor(() -> text(decor, R.id.tv_totalBelanjaHidden).equals("450000"));
        assertTrue(text(decor, R.id.tv_totalBelanja).startsWith("Rp. 450"));
        // While the cart has lines, the checkout bar shows and the empty-cart layout is hidden.
        assertEquals(View.VISIBLE, decor.findViewById(R.id.cl_checkouttroli).getVisibility());
        assertEquals(View.GONE, decor.findViewById(R.id.layTroli).getVisibility());
        // the charger's row, without discount, is reused for the headset
        assertTrue(showsDiscount(rebound(list, 1, 0)));

        String hint = "Geser produk ke kiri untuk menghapusnya dari troli";
        // The hint appears only after a delay, so this waits for it.
        waitFor(() -> texts(decor).contains(hint));
        // The first-run flag is already false once the hint is up, which is what keeps it from
        // showing again.
        assertFalse(sp.getSpFirstRun());
        // the showcase's layout lies in the overlay that takes the tap
        click((View) shown(decor, hint).getParent().getParent());
        // Tapping the overlay takes the hint away.
        assertFalse(texts(decor).contains(hint));

        swipeLeft(list, headset);
        // Swiping deletes the line and shows this message naming the product.
        waitFor(() -> texts(decor).contains("Headset Bass X1 dihapus dari troli!"));
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The server's cart no longer has the headset, so the delete reached it.
        assertFalse(api("list_troli", "id_pelanggan", "1").contains("Headset"));
        // A second of looper time gives any delayed hint the chance to come up before the check
        // that it does not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("the hint shows once", texts(decor).contains(hint));

        swipeLeft(list, list.getChildAt(0));
        // Deleting the last line empties the list and swaps the checkout bar for the empty-cart
        // layout.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 0
                && decor.findViewById(R.id.layTroli).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, decor.findViewById(R.id.cl_checkouttroli).getVisibility());
    }

    @Test
    public void prioritasCartLinesUseTheTierPrice() throws Exception {
        loggedInAs("2", "Sari Dewi", "Prioritas", "1");
        api("input_troli", "id_pelanggan", "2", "id_produk", "1", "jumlah_beli", "2");
        View decor = openTab(R.id.menu_troli).getWindow().getDecorView();
        RecyclerView list = rows(decor, R.id.recycler_troli, 1);
        // 180000 less 25%, twice
        assertTrue(text(list.getChildAt(0), R.id.tv_harga_produk).startsWith("Rp. 135"));
        // Two at 135000 give 270000.
        waitFor(() -> text(decor, R.id.tv_totalBelanjaHidden).equals("270000"));
    }

    @Test
    public void checkoutAsksForShippingThenPlacesTheOrder() throws Exception {
        budiWithCart();
        // Turned off so the swipe hint, shown on first run, stays away while the checkout button
        // is tapped.
        sp.saveSPBoolean("spFirstRun", false);
        View troli = openTab(R.id.menu_troli).getWindow().getDecorView();
        waitFor(() -> text(troli, R.id.tv_totalBelanjaHidden).equals("450000"));
        click(troli.findViewById(R.id.tv_checkout));

        View order = next(BuatPesananActivity.class).getWindow().getDecorView();
        assertEquals("Budi Santoso", text(order, R.id.tv_nama_pelanggan));
        // The phone number is shown with a leading " | " separator.
        assertEquals(" | 081234567890", text(order, R.id.tv_no_hp));
        assertEquals("Jl. Merdeka No. 1, Bandung", text(order, R.id.tv_alamat));
        assertTrue(text(order, R.id.tv_totalBelanja).startsWith("Rp. 450"));
        RecyclerView pesanan = rows(order, R.id.recycler_pesanan, 2);
        assertEquals(2, pesanan.getAdapter().getItemCount());
        // As in the cart, the charger's row rebound to the headset shows the discount.
        assertTrue(showsDiscount(rebound(pesanan, 1, 0)));

        click(order.findViewById(R.id.tv_pesanan));
        // Ordering without a shipping option is refused with this toast.
        assertEquals("Mohon pilih opsi pengiriman!", ShadowToast.getTextOfLatestToast());
        click(order.findViewById(R.id.rbJne));
        click(order.findViewById(R.id.rbGosend));
        // The radio buttons exclude each other: choosing GoSend clears JNE.
        assertFalse(((RadioButton) order.findViewById(R.id.rbJne)).isChecked());
        assertTrue(((RadioButton) order.findViewById(R.id.rbGosend)).isChecked());

        click(order.findViewById(R.id.tv_pesanan));
        assertEquals("Checkout sekarang?", dialogMessage());
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling the confirm dialog starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        click(order.findViewById(R.id.tv_pesanan));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        DoneActivity done = next(DoneActivity.class);
        assertTrue(text(done.getWindow().getDecorView(), R.id.totBayar).startsWith("Rp. 450"));
        // Confirming stores an order with the 450000 total on the server and empties the cart,
        // which the server then returns as an empty JSON array.
        assertTrue(api("getOrderHistory", "id_pelanggan", "1").contains("\"total_bayar\":\"450000\""));
        assertEquals("[]", api("list_troli", "id_pelanggan", "1"));
    }

    @Test
    public void doneShowsTheTotalAndTheAreasAccounts() throws Exception {
        loggedInAsBudi();
        // Built straight from an intent. The total extra is a ready-made string and is shown
        // unchanged.
        DoneActivity done = Robolectric.buildActivity(DoneActivity.class,
                new Intent().putExtra(DoneActivity.EXTRA_TOTAL, "Rp. 450.000,00")).setup().get();
        View view = done.getWindow().getDecorView();
        assertEquals("Rp. 450.000,00", text(view, R.id.totBayar));
        RecyclerView rekening = rows(view, R.id.recycler_rekening, 2);
        assertEquals(2, rekening.getAdapter().getItemCount());
        View bca = rowWith(rekening, "BCA");
        ImageView arrow = bca.findViewById(R.id.iv_arrow);
        // The first tap expands the account, showing its number and turning the arrow down; the
        // second tap folds it and turns the arrow right again.
        click(bca);
        assertEquals(View.VISIBLE, bca.findViewById(R.id.llShow).getVisibility());
        assertTrue(texts(bca).contains("1234567890"));
        assertEquals(R.drawable.ic_downarrow, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        click(bca);
        assertEquals(View.GONE, bca.findViewById(R.id.llShow).getVisibility());
        assertEquals(R.drawable.ic_right, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        // A refresh while scrolling leaves the two rows in place.
        refreshWhileScrolling(rekening);
        rows(view, R.id.recycler_rekening, 2);

        // Done goes on to the order history, while back returns to the main screen.
        click(view.findViewById(R.id.btnDone));
        next(OrderHistoryActivity.class);
        done.onBackPressed();
        next(MainActivity.class);
    }

    @Test
    public void historyListsTheNewOrderAndItsDetailConfirmsByWhatsApp() throws Exception {
        budiWithCart();
        // Places the order through the server with JNE shipping, skipping the checkout screen.
        api("proses_order", "id_pelanggan", "1", "total_bayar", "450000", "pengiriman", "JNE");
        OrderHistoryActivity history = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        View row = rows(history.getWindow().getDecorView(), R.id.recycler_order, 1).getChildAt(0);
        // The order's date is today in ISO form, yyyy-mm-dd, as LocalDate.toString gives it.
        assertEquals(LocalDate.now().toString(), text(row, R.id.tv_tgl));
        assertTrue(text(row, R.id.tv_total).startsWith("Rp. 450"));
        assertEquals("Menunggu Konfirmasi", text(row, R.id.tv_status));

        click(row);
        View detail = next(DetailOrderActivity.class).getWindow().getDecorView();
        assertEquals(2, rows(detail, R.id.recycler_pesanan, 2).getAdapter().getItemCount());
        waitFor(() -> text(detail, R.id.tv_totalBelanja).startsWith("Rp. 450"));
        // An order awaiting confirmation shows the confirmation card and its bank accounts.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cv_konfirmasi).getVisibility());
        assertEquals(2, rows(detail, R.id.recycler_rekening, 2).getAdapter().getItemCount());
        View confirm = detail.findViewById(R.id.konfirmasi);
        // The confirm button gets its listener only after loading, so the test waits before
        // tapping.
        waitFor(confirm::hasOnClickListeners);
        click(confirm);
        Intent whatsapp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The tap opens a WhatsApp send link with the number written country code first and
        // without a plus sign.
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=6281234500002", whatsapp.getDataString());
    }

    @Test
    public void statusesGetTheirLabelsAndAPaidOrderNeedsNoConfirmation() throws Exception {
        loggedInAs("3", "Joko Susilo", "Reguler", "2");
        OrderHistoryActivity history = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        // Joko, customer 3, already has three orders, one in each status, listed in this order.
        RecyclerView list = rows(history.getWindow().getDecorView(), R.id.recycler_order, 3);
        assertEquals("Menunggu Konfirmasi", text(list.getChildAt(0), R.id.tv_status));
        assertEquals("Pesanan Diproses", text(list.getChildAt(1), R.id.tv_status));
        assertEquals("Pesanan Dikirim", text(list.getChildAt(2), R.id.tv_status));

        // The order being processed, with a total starting Rp. 600, needs no confirmation, so its
        // card is hidden.
        click(list.getChildAt(1));
        View detail = next(DetailOrderActivity.class).getWindow().getDecorView();
        waitFor(() -> text(detail, R.id.tv_totalBelanja).startsWith("Rp. 600"));
        assertEquals(View.GONE, detail.findViewById(R.id.cv_konfirmasi).getVisibility());

        // Refreshing while scrolled keeps the three orders listed.
        refreshWhileScrolling(list);
        rows(history.getWindow().getDecorView(), R.id.recycler_order, 3);
    }
}
