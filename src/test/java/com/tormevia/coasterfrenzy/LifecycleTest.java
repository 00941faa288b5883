/*
 * Checks that music restarts only after a real pause, that the camera permission is requested when
 * AR is on, and that the engine hears of the app's exit on destroy. Each test works on activities
 * built through Robolectric controllers.
 */
package com.tormevia.coasterfrenzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaPlayer;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Pause, resume and the end of the game. */
public class LifecycleTest extends GameTest {
	@Test
	public void onlyResumeAfterARealPauseRestartsTheMusic() {
		// A second activity, created and started but not yet resumed. Its first resume follows no
		// pause, so music that was paused by hand stays paused.
		ActivityController<AndroidCoaster> launch = Robolectric.buildActivity(AndroidCoaster.class).create().start();
		MediaManager.playMusic(1);
		MediaPlayer music = MediaManager.currentMusicPlayer;
		music.pause();
		launch.resume();
		assertFalse(music.isPlaying());
		music.start();
		launch.pause();
		assertFalse(music.isPlaying());
		engine.clear();
		// After a real pause the resume restarts the music and prints resume(). It also rebinds
		// the renderer to this activity.
		launch.resume();
		assertTrue(music.isPlaying());
		assertTrue(engine.contains("engine: resume()"));
		assertSame(launch.get(), AndroidCoaster.screen.renderer.mainActivity);
	}

	@Test
	public void withArResumeAsksForTheCameraWhileItIsNotGranted() {
		BuildVars.enableAr = true;
		// Resuming with AR on and no camera grant requests CAMERA. A fresh activity set up after
		// the grant requests nothing.
		controller.pause().resume();
		assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		AndroidCoaster granted = Robolectric.buildActivity(AndroidCoaster.class).setup().get();
		assertNull(shadowOf(granted).getLastRequestedPermission());
	}

	@Test
	public void destroyTellsTheEngineTheAppEnds() {
		// The controller has to go through pause and stop before destroy, which tells the engine
		// onAppExit.
		controller.pause().stop().destroy();
		assertTrue(engine.contains("engine: onAppExit()"));
	}
}
