/*
 * Calls MediaManager's static play and stop methods directly and reads mediaPlayers, keyed by raw
 * resource id, together with currentMusicPlayer. Engine music numbers 1 to 4 select the four music
 * resources, and effect numbers 1 to 3 select the three effects, in the order of the arrays in the
 * first test. GameTest gives every ShadowMediaPlayer a 300 ms duration, so positions advance with
 * the main looper.
 */
package com.tormevia.coasterfrenzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Looper;
import java.io.IOException;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Music and sound effects, as the engine asks for them. */
public class MediaManagerTest extends GameTest {
	private static MediaPlayer player(int id) {
		return MediaManager.mediaPlayers.get(id);
	}

	/**
	 * A null player counts as silent, since a sound that failed to load leaves its entry null.
	 */
	private static void assertNothingPlays() {
		for (MediaPlayer mp : MediaManager.mediaPlayers.values())
			assertFalse(mp != null && mp.isPlaying());
		assertNull(MediaManager.currentMusicPlayer);
	}

	@Test
	public void eachMusicStopsEveryOtherPlayerAndAnUnknownOneStopsAll() {
		int[] music = {R.raw.times_of_change, R.raw.new_events, R.raw.softrock, R.raw.trance};
		int[] effects = {R.raw.drill, R.raw.hammer_btn, R.raw.gavel};
		for (int i = 0; i < music.length; i++) {
			// An effect is started before each music call, so the music call must stop it. After
			// music number 1 + i, only music[i] plays, at volume 0.4, and it becomes
			// currentMusicPlayer.
			MediaManager.playSoundEffect(1 + i % effects.length);
			MediaManager.playMusic(1 + i);
			for (int id : MediaManager.mediaPlayers.keySet())
				assertEquals(id == music[i], player(id).isPlaying());
			assertSame(player(music[i]), MediaManager.currentMusicPlayer);
			assertEquals(0.4f, shadowOf(player(music[i])).getLeftVolume(), 1e-6f);
		}
		for (int i = 0; i < effects.length; i++) {
			// Effects play alongside the music without replacing currentMusicPlayer, which stays
			// the trance player.
			MediaManager.playSoundEffect(1 + i);
			assertTrue(player(effects[i]).isPlaying());
		}
		assertSame(player(R.raw.trance), MediaManager.currentMusicPlayer);
		// 9 is not a music number, so every player stops and currentMusicPlayer is cleared.
		MediaManager.playMusic(9);
		assertNothingPlays();
	}

	@Test
	public void stopPausesAndRewinds() {
		MediaManager.playMusic(2);
		// 100 ms of looper time moves the position to 100. stop then pauses, rewinds to 0 and
		// clears the current music.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(100, player(R.raw.new_events).getCurrentPosition());
		MediaManager.stop(R.raw.new_events);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(player(R.raw.new_events).isPlaying());
		assertEquals(0, player(R.raw.new_events).getCurrentPosition());
		assertNull(MediaManager.currentMusicPlayer);
	}

	@Test
	public void aSoundThatFailedToLoadStopsNothingElse() throws IOException {
		// Raw descriptors are named by their offset, so the gavel resource can be made to throw
		// IOException. init runs again so that its player ends up null.
		DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
		try (AssetFileDescriptor gavel = activity.getResources().openRawResourceFd(R.raw.gavel)) {
			ShadowMediaPlayer.addException(DataSource.toDataSource("raw@" + gavel.getStartOffset()), new IOException("unreadable"));
		}
		MediaManager.init(activity);
		assertNull(player(R.raw.gavel));
		// Effect 3 has no player, yet the music calls still run. Music 3 stops times_of_change,
		// and 0 stops everything.
		MediaManager.playSoundEffect(3);
		MediaManager.playMusic(1);
		MediaManager.playMusic(3);
		assertFalse(player(R.raw.times_of_change).isPlaying());
		MediaManager.playMusic(0);
		assertNothingPlays();
	}
}
