/*
 * Covers the text box the engine opens with showInputBox, the back key and openUrl. Changes to the
 * box and its dismissal reach the engine only on the next frame(). Each check for an engine line
 * therefore follows a frame.
 */
package com.tormevia.coasterfrenzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import org.junit.Test;

/** The engine's input box, the back key and openUrl. */
public class InputTest extends GameTest {
	@Test
	public void inputBoxShowsTypedTextReachesTheEngineAndDoneDismissesIt() {
		frame();
		EditText box = AndroidCoaster.inputEditText;
		// showInputBox fills, shows and focuses the box. Appending y makes the engine receive
		// Loopy on the next frame.
		AndroidCoaster.showInputBox("Loop");
		assertEquals(View.VISIBLE, box.getVisibility());
		assertEquals("Loop", box.getText().toString());
		assertTrue(box.hasFocus());
		box.append("y");
		frame();
		assertTrue(engine.contains("engine: updateInputBoxText(Loopy)"));
		// The IME done action has the same effect as a touch down: dismissInputBox is called on
		// the next frame and the box is hidden.
		box.onEditorAction(EditorInfo.IME_ACTION_DONE);
		frame();
		assertTrue(engine.contains("engine: dismissInputBox()"));
		assertEquals(View.GONE, box.getVisibility());
	}

	@Test
	public void backClosesTheInputBoxFirstAndElseFinishesWhenTheEngineDoesNotKeepIt() {
		frame();
		AndroidCoaster.showInputBox("");
		// The first back press only closes the showing box; it reaches neither the engine nor
		// finish. The second goes to backPressed, and the activity finishes because the engine
		// does not keep it.
		activity.onBackPressed();
		frame();
		assertTrue(engine.contains("engine: dismissInputBox()"));
		assertFalse(engine.contains("engine: backPressed()"));
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(engine.contains("engine: backPressed()"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void openUrlOpensTheBrowserOnlyWithAnActivity() {
		AndroidCoaster.openUrl("https://example.org/track");
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("https://example.org/track"), browser.getData());
		// With no activity instance, openUrl starts nothing.
		AndroidCoaster.instance = null;
		AndroidCoaster.openUrl("https://example.org/track");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
