package com.app.ringtone.ringtonealarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ringtone.list.RingtoneViewHolder;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    @Rule
    public TemporaryFolder served = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void everyToneLastsTwoSeconds() throws Exception {
        server = Screens.serve(served.getRoot());
        // MediaInfo takes a duration of 2000 ms and a preparation delay of 0, so every source
        // prepares at once and completes 2000 ms of looper time after it starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Only the file's presence matters for playing, since the shadow player never decodes it;
        // these are positions 0 and 1.
        Screens.downloaded("classic01.mp3");
        Screens.downloaded("classic02.mp3");
    }

    @After
    public void stopServer() {
        // Stops the server so that the next test can bind the same port again.
        server.stop(0);
    }

    private static int icon(ImageView button) {
        // Compares icons by resource id because the drawable objects themselves differ on every
        // setImageResource.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private static RingtoneViewHolder tap(MainActivity list, int position) {
        // The row is fetched again after the click because Screens.row idles the main looper, and
        // the returned holder then shows what the click posted.
        Screens.row(list, position).playButton.performClick();
        return Screens.row(list, position);
    }

    @Test
    public void aTapPlaysASecondPausesAnotherToneStopsTheFirstAndFocusLossResets() {
        MainActivity list = Screens.openList(0);
        RingtoneViewHolder first = tap(list, 0);
        assertTrue(list.adapter.player.isPlaying());
        assertEquals(View.VISIBLE, first.progressBar.getVisibility());
        assertEquals(R.drawable.pause, icon(first.playButton));

        // A second tap on the playing row pauses it; the player stays set and only stops playing.
        first = tap(list, 0);
        assertFalse(list.adapter.player.isPlaying());
        assertEquals(R.drawable.play, icon(first.playButton));

        // Row 0 is resumed first, so the tap on row 1 switches away from a playing tone and not
        // from a paused one.
        tap(list, 0);
        RingtoneViewHolder second = tap(list, 1);
        assertEquals(1, list.adapter.playingPosition);
        assertEquals(R.drawable.pause, icon(second.playButton));
        assertEquals(R.drawable.play, icon(Screens.row(list, 0).playButton));
        assertEquals(View.GONE, Screens.row(list, 0).progressBar.getVisibility());

        // Focus loss is delivered by calling the listener directly, and the player is expected to
        // be released rather than paused.
        list.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertNull(list.adapter.player);
        assertEquals(R.drawable.play, icon(Screens.row(list, 1).playButton));
    }

    @Test
    public void aToneNotDownloadedDoesNotPlay() {
        MainActivity list = Screens.openList(0);
        // Position 2 is classic03.mp3, which was never written, so the tap must neither create a
        // player nor change the dim icon.
        RingtoneViewHolder row = tap(list, 2);
        assertNull(list.adapter.player);
        assertEquals(R.drawable.play_dim, icon(row.playButton));
    }

    @Test
    public void theProgressBarFollowsTheToneUntilItsEnd() {
        MainActivity list = Screens.openList(0);
        RingtoneViewHolder row = tap(list, 0);
        // Advancing the looper clock by 1000 ms moves the shadow player halfway through its 2000
        // ms; the bar must then read at least 900.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(row.progressBar.getProgress() >= 900);
        // The clock now stands at 2500 ms, past the 2000 ms length, so completion has fired and
        // the player has been released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(list.adapter.player);
        assertEquals(R.drawable.play, icon(Screens.row(list, 0).playButton));
    }

    @Test
    public void leavingTheListStopsTheTone() {
        Intent intent = new Intent(MyApplication.getInstance(), MainActivity.class);
        // The list is built directly from an intent so that the controller can drive its pause
        // step.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        tap(controller.get(), 0);
        controller.pause();
        assertNull(controller.get().adapter.player);
        assertEquals(R.drawable.play, icon(Screens.row(controller.get(), 0).playButton));
    }

    @Test
    public void theVolumeBarSetsTheMusicVolume() {
        MainActivity list = Screens.openList(0);
        ((SeekBar) list.findViewById(R.id.seekBar1)).setProgress(7);
        // Setting the bar's progress must reach the music stream, and the label must show the
        // volume as a percentage with one decimal.
        assertEquals(7, list.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("47.0 %", ((TextView) list.findViewById(R.id.textview3)).getText().toString());
    }

    @Test
    public void theDetailPlayButtonPlaysAndPauses() {
        Screens.openList(0);
        Intent intent = new Intent(MyApplication.getInstance(), DetailActivity.class).putExtra("item_id", "classic01.mp3");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        detail.playButton.performClick();
        assertTrue(detail.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, detail.playProgressBar.getVisibility());
        assertEquals(R.drawable.pause, icon(detail.playButton));
        detail.playButton.performClick();
        assertFalse(detail.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, icon(detail.playButton));
    }
}
