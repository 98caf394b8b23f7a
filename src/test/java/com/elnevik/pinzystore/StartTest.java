/*
 * Robolectric test that launches MainActivity with nobody logged in and waits for every list and
 * the carousel of the Beranda feed to fill from the server. It then prints the texts on screen and
 * draws the whole decor view into target/beranda.png. Native graphics mode makes that drawing
 * produce real pixels, and the tall screen qualifier gives the feed room to lay out. It checks the
 * carousel's page count and that the headset appears at the guest price.
 */
package com.elnevik.pinzystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.elnevik.pinzystore.activity.MainActivity;
import com.synnapps.carouselview.CarouselView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The start: the launcher activity under Robolectric against the API stand-in, as a guest. Prints
 * the texts Beranda shows and saves target/beranda.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp-xhdpi")
public class StartTest extends AppTest {

    @Test
    public void launcherShowsBerandaFeed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = main.getWindow().getDecorView();

        rows(decor, R.id.recycler_iklan, 1);
        rows(decor, R.id.recycler_flash, 2);
        rows(decor, R.id.recycler_kategori, 4);
        rows(decor, R.id.recycler_brand, 3);
        rows(decor, R.id.recycler_produk, 4);
        // The carousel's first child is the ViewPager that holds its pages.
        ViewPager slider = (ViewPager) ((CarouselView) decor.findViewById(R.id.carouselView)).getChildAt(0);
        waitFor(() -> slider.getAdapter() != null && slider.getChildCount() > 0
                && ((ImageView) slider.getChildAt(0)).getDrawable() != null);

        // Each round sleeps 10 ms of real time for work on other threads, then runs 10 ms of
        // looper time for their posted callbacks; 100 rounds give about a second of each.
        for (int i = 0; i < 100; i++) {
            // lets Picasso's other images arrive and fade in before the screenshot
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        List<String> texts = texts(decor);
        System.out.println("Beranda shows: " + texts);
        // Sized from the laid-out decor; createBitmap throws if either side is 0.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // Written relative to the working directory; the target folder must already exist, or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/beranda.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The feed set three pages on the carousel.
        assertEquals(3, slider.getAdapter().getCount());
        // a guest sees harga_reguler: 200000 less 25% for the headset
        assertTrue(texts.toString(), texts.contains("Headset Bass X1"));
        // Passing the list as the message shows every text when the check fails.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Rp. 150")));
    }
}
