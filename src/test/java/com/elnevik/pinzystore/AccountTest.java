/*
 * Drives the account screens under Robolectric against the local API server that AppTest starts
 * before each test, then checks both the UI and the stored session. Most tests reach LoginActivity
 * through openTab and next, fill forms by view id, click, and wait for the expected toast, since
 * replies arrive from other threads. Session values are read back through a SharedPrefManager on
 * the test application, and server-side effects are confirmed by posting straight to the API with
 * api. Tests that need a signed-in customer seed the preferences first with loggedInAsBudi.
 */
package com.elnevik.pinzystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elnevik.pinzystore.activity.BantuanActivity;
import com.elnevik.pinzystore.activity.DataProfilActivity;
import com.elnevik.pinzystore.activity.LoginActivity;
import com.elnevik.pinzystore.activity.MainActivity;
import com.elnevik.pinzystore.activity.OrderHistoryActivity;
import com.elnevik.pinzystore.fragment.LoginFragment;
import com.elnevik.pinzystore.fragment.RegisterFragment;
import com.elnevik.pinzystore.fragment.TroliFragment;
import com.elnevik.pinzystore.utils.SharedPrefManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 7, 8, 14 and 15: login, skip, register, Akun and logout, edit profile. */
public class AccountTest extends AppTest {

    /**
     * Reads the preferences the screens write through the test application's context, so session
     * assertions see what a screen saved during the test.
     */
    private final SharedPrefManager sp = new SharedPrefManager(RuntimeEnvironment.getApplication());

    /**
     * Returns the view of the first fragment of the given class held by the activity's fragment
     * manager; if the pager has not created that page, the AssertionError names the missing type.
     */
    private static View page(LoginActivity login, Class<? extends Fragment> type) {
        for (Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Replaces the whole text, so retyping a field overwrites it rather than appending, which the
     * register loop and the profile test rely on.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Waits, up to waitFor's ten-second limit, until the latest toast equals text; an older toast
     * with the same text still being the latest would match at once.
     */
    private static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A wrong password must leave the session unset; the right one must store every profile field
     * from the reply, start MainActivity and finish LoginActivity.
     */
    @Test
    public void loginRefusesAWrongPasswordThenStoresTheUserAndOpensMain() {
        // Akun is guarded for guests, so tapping it starts LoginActivity, which next builds from
        // the started intent.
        openTab(R.id.menu_akun);
        LoginActivity login = next(LoginActivity.class);
        TabLayout tabs = login.findViewById(R.id.tabs);
        assertEquals("Login", tabs.getTabAt(0).getText().toString());
        assertEquals("Register", tabs.getTabAt(1).getText().toString());

        View form = page(login, LoginFragment.class);
        type(form, R.id.et_email, "budi@pinzy.test");
        type(form, R.id.et_password, "salah");
        click(form.findViewById(R.id.btn_masuk));
        toast("Email atau password salah!");
        assertFalse(sp.getSPSudahLogin());

        // Only the password is retyped; the email from the first attempt stays in its field.
        type(form, R.id.et_password, "rahasia");
        click(form.findViewById(R.id.btn_masuk));
        toast("Login berhasil");
        assertTrue(sp.getSPSudahLogin());
        assertEquals("1", sp.getSPId());
        assertEquals("Budi Santoso", sp.getSPNama());
        assertEquals("Toko Budi", sp.getSpNamatoko());
        assertEquals("budi@pinzy.test", sp.getSPEmail());
        assertEquals("081234567890", sp.getSpHp());
        assertEquals("Jl. Merdeka No. 1, Bandung", sp.getSpAlamat());
        assertEquals("Reguler", sp.getSpJenis());
        assertEquals("1", sp.getSpIdarea());
        next(MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void lewatiOpensMainAsAGuest() {
        openTab(R.id.menu_akun);
        LoginActivity login = next(LoginActivity.class);
        click(page(login, LoginFragment.class).findViewById(R.id.lewati));
        next(MainActivity.class);
        assertFalse(sp.getSPSudahLogin());
    }

    /**
     * Empty fields are refused, a full form registers once and clears, and the same email
     * submitted again is refused.
     */
    @Test
    public void registerChecksTheFieldsAndRefusesATakenEmail() throws Exception {
        openTab(R.id.menu_akun);
        LoginActivity login = next(LoginActivity.class);
        ((TabLayout) login.findViewById(R.id.tabs)).getTabAt(1).select();
        View form = page(login, RegisterFragment.class);
        Spinner area = form.findViewById(R.id.spinner_area);
        // The area list comes from a network reply, so the adapter is awaited before counting; two
        // areas are expected, with Jakarta at position 1.
        waitFor(() -> area.getAdapter() != null);
        assertEquals(2, area.getAdapter().getCount());
        assertEquals("Jakarta", ((TextView) area.getAdapter().getView(1, null, area).findViewById(R.id.textView)).getText());

        // With every field empty the toast is read right after the click, without waiting, so the
        // refusal must happen before any request.
        click(form.findViewById(R.id.btn_daftar));
        assertEquals("Mohon isi seluruh data!", ShadowToast.getTextOfLatestToast());

        // Position 1 must become id_area 2 on the server, as the login check inside the loop
        // confirms.
        area.setSelection(1);
        // The first pass must succeed and clear the form, which is why every field is typed again
        // inside the loop; the second pass submits the now taken email.
        for (int i = 0; i < 2; i++) {
            type(form, R.id.et_nama_toko, "Rina Cell");
            type(form, R.id.et_nama, "Rina");
            type(form, R.id.et_email, "rina@pinzy.test");
            type(form, R.id.et_password, "rahasia2");
            type(form, R.id.et_alamat, "Jl. Sudirman No. 2, Jakarta");
            type(form, R.id.et_kode_sales, "S02");
            type(form, R.id.et_hp, "081300000000");
            // Lets work posted after the typing run for 100 ms of looper time before submitting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            click(form.findViewById(R.id.btn_daftar));
            if (i == 0) {
                toast("Registrasi berhasil, silakan login");
                assertEquals("", ((EditText) form.findViewById(R.id.et_email)).getText().toString());
                // Logs in through api with the new credentials, confirming the account exists and
                // kept the chosen area.
                String answer = api("login", "email", "rina@pinzy.test", "password", "rahasia2");
                assertTrue(answer, answer.contains("\"success\":1") && answer.contains("\"id_area\":\"2\""));
            }
        }
        // Reached only after the second submit, whose duplicate email must be refused.
        toast("Email sudah terdaftar!");
    }

    /**
     * A signed-in customer sees name and address on Akun; each menu row opens its screen, the
     * order tile opens the history, and logout clears the session, opens LoginActivity and
     * finishes MainActivity.
     */
    @Test
    public void akunShowsTheUserAndItsMenuLeadsOnAndLogsOut() {
        loggedInAsBudi();
        MainActivity main = openTab(R.id.menu_akun);
        View akun = main.getWindow().getDecorView();
        assertTrue(texts(akun).contains("Budi Santoso"));
        assertTrue(texts(akun).contains("Jl. Merdeka No. 1, Bandung"));
        // Waits for three menu rows; rows are then found by their labels, not by position.
        RecyclerView menu = rows(akun, R.id.recycle11, 3);

        // next consumes started intents one at a time, so every click is followed by its own next
        // before the following click.
        click(rowWith(menu, "Belum Checkout"));
        MainActivity troli = next(MainActivity.class);
        assertTrue(troli.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof TroliFragment);
        click(rowWith(menu, "Pengaturan Akun"));
        next(DataProfilActivity.class);
        click(rowWith(menu, "Bantuan"));
        next(BantuanActivity.class);
        click(akun.findViewById(R.id.ll_order));
        next(OrderHistoryActivity.class);

        click(akun.findViewById(R.id.btn_keluar));
        assertFalse(sp.getSPSudahLogin());
        next(LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    /**
     * The profile form must be prefilled from the seeded preferences, refuse an empty name, and
     * save changes to both the preferences and the server.
     */
    @Test
    public void profileIsPrefilledCheckedAndSaved() throws Exception {
        loggedInAsBudi();
        DataProfilActivity profil = Robolectric.buildActivity(DataProfilActivity.class).setup().get();
        View form = profil.getWindow().getDecorView();
        assertEquals("Budi Santoso", ((EditText) form.findViewById(R.id.et_nama)).getText().toString());
        assertEquals("budi@pinzy.test", ((EditText) form.findViewById(R.id.et_email)).getText().toString());
        assertEquals("Toko Budi", ((EditText) form.findViewById(R.id.et_nama_toko)).getText().toString());

        // The empty-name refusal is read immediately after the click, so it must happen before any
        // request.
        type(form, R.id.et_nama, "");
        click(form.findViewById(R.id.btn_ubah));
        assertEquals("Data diri tidak boleh kosong!", ShadowToast.getTextOfLatestToast());

        type(form, R.id.et_nama, "Budi Santoso");
        type(form, R.id.et_alamat, "Jl. Braga No. 5, Bandung");
        // Address and password change together: the address is checked in the preferences, the
        // password by logging in with it through api.
        type(form, R.id.et_password, "baru123");
        click(form.findViewById(R.id.btn_ubah));
        toast("Data berhasil diubah");
        assertEquals("Jl. Braga No. 5, Bandung", sp.getSpAlamat());
        // A successful save must start MainActivity.
        next(MainActivity.class);
        String answer = api("login", "email", "budi@pinzy.test", "password", "baru123");
        assertTrue(answer, answer.contains("\"success\":1") && answer.contains("Jl. Braga No. 5, Bandung"));

        // an empty password keeps the one stored
        ShadowToast.reset();
        // ShadowToast was reset just above because this save expects the same toast text as the
        // previous one, which toast would otherwise match at once.
        type(form, R.id.et_password, "");
        click(form.findViewById(R.id.btn_ubah));
        toast("Data berhasil diubah");
        assertTrue(api("login", "email", "budi@pinzy.test", "password", "baru123").contains("\"success\":1"));
    }
}
