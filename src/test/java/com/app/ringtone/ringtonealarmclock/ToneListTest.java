package com.app.ringtone.ringtonealarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.ringtone.list.RingtoneViewHolder;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToneListTest {
    @Rule
    public TemporaryFolder served = new TemporaryFolder();
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void rowsShowNameDurationAndColour() {
        MainActivity list = Screens.openList(0);
        assertEquals("Classic", list.getTitle().toString());
        RingtoneViewHolder row = Screens.row(list, 25);
        // Row 25 is named with a one-based number, 26.
        assertEquals("Classic Breeze 26", row.titleView.getText().toString());
        // The duration is shown as two-digit minutes and seconds, here 95 seconds.
        assertEquals("01:35", row.descriptionView.getText().toString());
        assertEquals(R.drawable.icon_orange, shadowOf(row.selectButton.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.icon_blue, shadowOf(Screens.row(list, 30).selectButton.getBackground()).getCreatedFromResId());
    }

    @Test
    public void tonesFrom60OnAreLockedUntilUnlocked() {
        MainActivity list = Screens.openList(0);
        assertEquals(0, list.adapter.getItemViewType(59));
        assertEquals(1, Screens.row(list, 60).getItemViewType());
        // The key is the tone's file name without its extension, so classic61 unlocks position 60.
        MyApplication.getInstance().preferences.edit().putBoolean("classic61", true).apply();
        // No reopen or rebind is needed, so the adapter reads the unlock each time it is asked for
        // the view type.
        assertEquals(0, list.adapter.getItemViewType(60));
    }

    @Test
    public void aToneOnTheServerDownloadsAndItsRowShowsPlay() throws Exception {
        // The file is served before the list opens, so the list's downloads find it on their first
        // request.
        Files.write(served.getRoot().toPath().resolve("classic01.mp3"), new byte[]{1, 2, 3});
        server = Screens.serve(served.getRoot());
        MainActivity list = Screens.openList(0);
        File tone = new File(MyApplication.getInstance().tonesDir, "classic01.mp3");
        assertTrue(Screens.idleUntil(tone::exists));
        // All three served bytes arrive, so the download is not cut short.
        assertEquals(3, tone.length());
        RingtoneViewHolder row = Screens.row(list, 0);
        assertEquals(R.drawable.play, shadowOf(row.playButton.getDrawable()).getCreatedFromResId());
        // classic02.mp3 is not served, so its row keeps the dim icon.
        assertEquals(R.drawable.play_dim, shadowOf(Screens.row(list, 1).playButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aToneOnTheServerDownloadsFromItsDetailAndThePlayButtonShowsPlay() throws Exception {
        // Position 49, below the locked range, so its detail opens without a token.
        Files.write(served.getRoot().toPath().resolve("classic50.mp3"), new byte[]{1, 2, 3});
        server = Screens.serve(served.getRoot());
        MainActivity list = Screens.openList(0);
        Intent intent = new Intent(list, DetailActivity.class).putExtra("item_id", "classic50.mp3");
        // onCreate shows the dim icon, as the tone is not there yet; only its receiver shows play.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertTrue(Screens.idleUntil(() -> shadowOf(detail.playButton.getDrawable()).getCreatedFromResId() == R.drawable.play));
        // The downloaded file holds the same three bytes that were served.
        assertEquals(3, new File(MyApplication.getInstance().tonesDir, "classic50.mp3").length());
    }
}
