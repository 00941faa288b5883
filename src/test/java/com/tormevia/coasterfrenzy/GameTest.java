package com.tormevia.coasterfrenzy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Launches AndroidCoaster through its manifest launcher intent, with Robolectric as the host.
 * The test plays the GL thread's part (onSurfaceCreated, onDrawFrame), and engine holds the lines
 * the engine stand-in printed, so a test can see what the engine was told.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<AndroidCoaster> controller;
	protected AndroidCoaster activity;
	protected final List<String> engine = new ArrayList<>();
	private final PrintStream systemErr = System.err;

	@Before
	public void launch() {
		// The game's static state as a new process has it.
		AndroidCoaster.initialized = false;
		AndroidCoaster.wasPaused = false;
		AndroidCoaster.instance = null;
		BuildVars.enableAr = false;
		MediaManager.currentMusicPlayer = null;
		ScreenRenderer.runnables.clear();
		ScreenRenderer.uploadCoaster = false;
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		System.setErr(new PrintStream(systemErr, true) {
			@Override
			public void println(String line) {
				engine.add(line);
				super.println(line);
			}
		});
		beforeLaunch();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.tormevia.coasterfrenzy");
		assertEquals(AndroidCoaster.class.getName(), launcher.getComponent().getClassName());
		controller = Robolectric.buildActivity(AndroidCoaster.class, launcher).setup();
		activity = controller.get();
		AndroidCoaster.screen.renderer.onSurfaceCreated(null, null);
	}

	/** What a test sets up before the game starts. */
	protected void beforeLaunch() {
	}

	@After
	public void restoreStandardError() {
		System.setErr(systemErr);
	}

	/** One frame of the GL thread. */
	protected void frame() {
		AndroidCoaster.screen.renderer.onDrawFrame(null);
	}
}
