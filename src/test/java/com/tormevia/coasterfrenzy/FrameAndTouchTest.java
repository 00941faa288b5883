/*
 * Drives the renderer's onDrawFrame and the Screen's touch dispatch, then checks what reaches the
 * engine. Tests call frame() before touching, because touch events before the engine is
 * initialized are rejected. State passes through static fields of TouchInfo, ScreenRenderer and
 * AndroidCoaster. GameTest resets some of these before each test, but not TouchInfo, so tests set
 * the TouchInfo values they rely on.
 */
package com.tormevia.coasterfrenzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

/** The frame loop and the touch input it hands to the engine. */
public class FrameAndTouchTest extends GameTest {
	/**
	 * Builds one pointer per x value, with ids 0 to n-1 in order and every y at 50. The result is
	 * whether the view consumed the event.
	 */
	private static boolean touch(int action, float... xs) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 50;
		}
		// The times, meta state, device, edge flags, source and flags are all zero, so only the
		// action, the pointers and their coordinates vary between calls.
		return AndroidCoaster.screen.dispatchTouchEvent(
				MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void eachFrameHandsOnTouchRunsQueuedWorkOnceAndRenders() {
		frame();
		// Density 2 halves the stored position, so the touch at 300,100 with down flag 1 reaches
		// the engine as setPressedPosition(150, 50, 1).
		AndroidCoaster.displayMetrics.density = 2.0f;
		TouchInfo.touchX = 300;
		TouchInfo.touchY = 100;
		TouchInfo.touchIsDown = 1;
		List<String> ran = new ArrayList<>();
		ScreenRenderer.QueueRunnable(() -> ran.add("first"));
		ScreenRenderer.QueueRunnable(() -> ran.add("second"));
		ScreenRenderer.uploadCoaster = true;
		// Clearing after the first frame means only the next two frames are counted. Each of them
		// passes the touch and renders. The queued runnables run once, in queue order, and the
		// upload is confirmed only once.
		engine.clear();
		frame();
		frame();
		assertEquals(List.of("first", "second"), ran);
		assertEquals(2, Collections.frequency(engine, "engine: setPressedPosition(150, 50, 1)"));
		assertEquals(2, Collections.frequency(engine, "engine: render()"));
		assertEquals(1, Collections.frequency(engine, "engine: confirmTrackUpload()"));
	}

	@Test
	public void touchIsIgnoredUntilTheEngineIsInitialized() {
		TouchInfo.touchX = 7;
		// Before any frame the event is not consumed, and touchX keeps the marker value 7.
		assertFalse(touch(MotionEvent.ACTION_DOWN, 100));
		assertEquals(7, TouchInfo.touchX);
	}

	@Test
	public void releaseIsExtrapolatedFromTheLastStep() {
		frame();
		assertTrue(touch(MotionEvent.ACTION_DOWN, 100));
		assertEquals(1, TouchInfo.touchIsDown);
		// After a down at 100 and moves to 110, the release at 110 is stored at 120, ten past the
		// last position. touchY stays 50 and touchIsDown drops to 0.
		touch(MotionEvent.ACTION_MOVE, 110);
		touch(MotionEvent.ACTION_MOVE, 110);
		touch(MotionEvent.ACTION_UP, 110);
		assertEquals(120, TouchInfo.touchX);
		assertEquals(50, TouchInfo.touchY);
		assertEquals(0, TouchInfo.touchIsDown);
	}

	@Test
	public void twoFingersPinchAgainstThePreviousEventAndOneFingerEndsIt() {
		frame();
		// The first two-finger event only records the gap of 200, so the scale stays 1. The next
		// gap of 220 gives 220 / 200 = 1.1. A one-finger event then sets the factor to -1.
		touch(MotionEvent.ACTION_MOVE, 0, 200);
		assertEquals(1.0f, AndroidCoaster.mScaleFactor, 0);
		touch(MotionEvent.ACTION_MOVE, 0, 220);
		assertEquals(1.1f, AndroidCoaster.mScaleFactor, 1e-6);
		touch(MotionEvent.ACTION_MOVE, 0);
		assertEquals(-1.0f, AndroidCoaster.mScaleFactor, 0);
	}

	@Test
	public void touchDownWhileTheInputBoxShowsHasTheEngineDismissIt() {
		frame();
		AndroidCoaster.showInputBox("name");
		// A down while the input box is showing is handed to the engine on the next frame. The
		// engine dismisses the box, and the EditText becomes GONE.
		touch(MotionEvent.ACTION_DOWN, 100);
		frame();
		assertTrue(engine.contains("engine: dismissInputBox()"));
		assertEquals(View.GONE, AndroidCoaster.inputEditText.getVisibility());
	}
}
