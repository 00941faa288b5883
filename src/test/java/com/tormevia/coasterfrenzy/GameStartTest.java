/*
 * Launches the game and runs two frames, then checks the layout, the loaded sounds, the data
 * folders and the engine calls made by surface creation and those frames.
 */
package com.tormevia.coasterfrenzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import java.io.File;
import org.junit.Test;

/** The start: the game launches, and its first frames set up the engine. */
public class GameStartTest extends GameTest {
	@Test
	public void launchesTheGame() {
		frame();
		frame();

		// The GL Screen is child 0 of mainLayout, and the hidden input box is child 1.
		assertTrue(AndroidCoaster.mainLayout.getChildAt(0) instanceof Screen);
		EditText inputBox = (EditText) AndroidCoaster.mainLayout.getChildAt(1);
		assertEquals(View.GONE, inputBox.getVisibility());
		// Seven sound players are expected in the map, none of them null.
		assertEquals(7, MediaManager.mediaPlayers.size());
		for (MediaPlayer player : MediaManager.mediaPlayers.values())
			assertNotNull(player);

		assertTrue(AndroidCoaster.initialized);
		File dir = activity.getExternalFilesDir(null);
		assertTrue(new File(dir, "tracks").isDirectory());
		assertTrue(new File(dir, "favoritecoasters").isDirectory());
		// GLinit, the data directory with its trailing slash, the asset test and a render must all
		// have been printed.
		assertTrue(engine.contains("engine: GLinit()"));
		assertTrue(engine.contains("engine: setDataDirectory(" + dir + "/)"));
		assertTrue(engine.contains("engine: test(assets)"));
		assertTrue(engine.contains("engine: render()"));
	}
}
