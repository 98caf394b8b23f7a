/*
 * Robolectric tests, logged in as Budi, that drive the chat tab and the help screen. They check
 * what the rows show, that state set on each bind survives row reuse, that an empty message is
 * refused, that a sent one reaches the server, and that only the phone contact dials.
 */
package com.elnevik.pinzystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnevik.pinzystore.activity.BantuanActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 13 and 16: chat with the shop, and the help screen. */
public class ChatHelpTest extends AppTest {

    /**
     * Gives the drawable resource id that the row's checklist image was created from, read through
     * Robolectric's shadow; the tests compare it with ic_check_blue to tell a blue tick from any
     * other.
     */
    private static int tick(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.checklist)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pesanListsTheChatAndSendsAMessage() throws Exception {
        loggedInAsBudi();
        View decor = openTab(R.id.menu_pesan).getWindow().getDecorView();
        RecyclerView chat = rows(decor, R.id.recycler_chat, 1);
        View answered = rowWith(chat, "Apakah headset ready?");
        // the reply's HTML is rendered, and "Sudah Dibalas" gets the blue tick
        assertTrue(texts(answered).contains("Ready kak, silakan dipesan"));
        assertEquals(R.drawable.ic_check_blue, tick(answered));

        // With the field empty, sending is refused with this toast; the list later grows only to
        // two, so no blank message was added.
        click(decor.findViewById(R.id.ib_send));
        assertEquals("Mohon isi pesan anda", ShadowToast.getTextOfLatestToast());

        EditText field = decor.findViewById(R.id.et_chat);
        field.setText("Halo");
        click(decor.findViewById(R.id.ib_send));
        // Sending is asynchronous, so this waits until the list holds the earlier message and the
        // new one.
        waitFor(() -> chat.getAdapter() != null && chat.getAdapter().getItemCount() == 2);
        // Runs 100 ms of looper time so main-thread work posted after the reload is done before
        // the field and rows are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("", field.getText().toString());
        View sent = rowWith(chat, "Halo");
        // A message with no reply keeps its admin section hidden.
        assertEquals(View.GONE, sent.findViewById(R.id.ll_chatAdmin).getVisibility());
        assertFalse(tick(sent) == R.drawable.ic_check_blue);
        // the answered message's row is reused for the unread one
        View reused = rebound(chat, chat.getChildAdapterPosition(rowWith(chat, "Apakah headset ready?")),
                chat.getChildAdapterPosition(sent));
        // The tick is set on each bind, so a row that showed the blue tick loses it once it is
        // bound to the unanswered message.
        assertFalse(tick(reused) == R.drawable.ic_check_blue);
        // The server's chat list for customer 1 holds the message, so it was stored and not only
        // shown.
        assertTrue(api("list_chat", "id_pelanggan", "1").contains("\"isi_pesan\":\"Halo\""));
    }

    @Test
    public void bantuanListsAccountsAndContactsAndDialsTheNumber() {
        loggedInAsBudi();
        View akun = openTab(R.id.menu_akun).getWindow().getDecorView();
        // Help is reached from the Bantuan row of the account tab's menu.
        click(rowWith(rows(akun, R.id.recycle11, 3), "Bantuan"));
        View bantuan = next(BantuanActivity.class).getWindow().getDecorView();
        assertEquals("Bantuan", ((TextView) bantuan.findViewById(R.id.tv_toolbar)).getText().toString());

        View bca = rowWith(rows(bantuan, R.id.recycler_rekening, 2), "BCA");
        click(bca);
        // Tapping a bank row expands its detail section.
        assertEquals(View.VISIBLE, bca.findViewById(R.id.llShow).getVisibility());

        RecyclerView kontak = rows(bantuan, R.id.recycler_kontak, 3);
        View hp = rowWith(kontak, "Nomor Hp");
        assertTrue(texts(hp).contains("+6281234500001"));
        View email = rowWith(kontak, "Email");
        assertTrue(texts(email).contains("cs.bandung@pinzy.test"));
        // Only the phone row shows the hub button; the e-mail row hides it.
        assertEquals(View.GONE, email.findViewById(R.id.hub).getVisibility());
        // the phone number's row is reused for the e-mail address
        View reused = rebound(kontak, kontak.getChildAdapterPosition(hp), kontak.getChildAdapterPosition(email));
        // Visibility is set on each bind, so the hub shown for the phone number is hidden again
        // once the row holds the e-mail.
        assertEquals(View.GONE, reused.findViewById(R.id.hub).getVisibility());

        click(hp.findViewById(R.id.hub));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The tap opens the dialer with the number rather than calling it: ACTION_DIAL with a tel:
        // URI.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+6281234500001", dial.getDataString());
    }
}
