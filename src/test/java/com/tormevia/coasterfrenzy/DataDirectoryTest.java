/*
 * Checks which data directory the game settles on during its first frame, using GameTest's launch
 * and frame(). Each test sets up the storage state or puts track files in the legacy folder, then
 * runs one frame. It then reads AndroidCoaster.saveTrackDir, the folders on disk and the engine's
 * printed lines. The legacy folder has to be filled before frame(), because the tracks are moved
 * during that frame.
 */
package com.tormevia.coasterfrenzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import java.io.File;
import java.io.IOException;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/** The first frame picks the data directory and moves tracks out of the legacy folder. */
public class DataDirectoryTest extends GameTest {
	/** The folder where older versions kept tracks, created. */
	private static File legacyTracks() {
		// mkdirs creates the whole chain of folders, so a test can create .trk files in it
		// straight away.
		File legacy = new File(Environment.getExternalStorageDirectory() + "/data/com.tormevia.coasterfrenzy/tracks/");
		legacy.mkdirs();
		return legacy;
	}

	@Test
	public void withoutExternalStorageTheInternalFilesDirIsUsed() {
		// With external storage unmounted, the game falls back to getFilesDir. saveTrackDir then
		// ends in tracks/, while the engine line gets the folder itself with a trailing slash.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		frame();
		File dir = activity.getFilesDir();
		assertEquals(dir + "/tracks/", AndroidCoaster.saveTrackDir);
		assertTrue(new File(dir, "favoritecoasters").isDirectory());
		assertTrue(engine.contains("engine: setDataDirectory(" + dir + "/)"));
	}

	@Test
	public void legacyTracksAreMovedAndDeveloperCoastersDropped() throws IOException {
		File legacy = legacyTracks();
		// My_Loop.trk is expected to move, while Spiral_Rush.trk must not appear at the
		// destination. Afterwards the legacy folder itself must be gone.
		new File(legacy, "My_Loop.trk").createNewFile();
		new File(legacy, "Spiral_Rush.trk").createNewFile();
		frame();
		File tracks = new File(activity.getExternalFilesDir(null), "tracks");
		assertEquals(tracks + "/", AndroidCoaster.saveTrackDir);
		assertTrue(new File(tracks, "My_Loop.trk").exists());
		assertFalse(new File(tracks, "Spiral_Rush.trk").exists());
		assertFalse(legacy.exists());
	}

	@Test
	public void aTrackThatCannotBeCopiedStaysInTheLegacyFolder() throws IOException {
		File legacy = legacyTracks();
		File track = new File(legacy, "My_Loop.trk");
		track.createNewFile();
		// A folder where the copy should go makes opening the destination fail.
		new File(activity.getExternalFilesDir(null), "tracks/My_Loop.trk").mkdirs();
		// The failed copy must leave the source file where it was rather than losing it.
		frame();
		assertTrue(track.exists());
	}
}
