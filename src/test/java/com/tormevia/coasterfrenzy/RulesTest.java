/*
 * Checks Vect2's arithmetic and TouchInfo.pressingRectangle directly, without launching the game.
 * TouchInfo's arrays are static, so Init runs first to give them their starting state.
 */
package com.tormevia.coasterfrenzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import org.junit.Test;

/** The vector and touch rules that touch input rests on. */
public class RulesTest {
	@Test
	public void vectorLengthDistanceAndNormalize() {
		// From (1,1) to (4,5) the difference is (3,4), so the distance is 5 and the squared
		// distance 25, the same as the length of (3,4).
		assertEquals(5f, new Vect2(3, 4).length(), 0);
		assertEquals(5f, new Vect2(1, 1).distanceFrom(new Vect2(4, 5)), 0);
		assertEquals(25f, new Vect2(1, 1).sqDistanceFrom(new Vect2(4, 5)), 0);
		Vect2 v = new Vect2(3, 4);
		assertTrue(v.normalize());
		assertEquals(0.6f, v.x, 1e-6);
		assertEquals(0.8f, v.y, 1e-6);
		Vect2 zero = new Vect2();
		// A zero vector fails to normalize and stays zero. normalized() on it gives NaN, because
		// it divides by a zero length.
		assertFalse(zero.normalize());
		assertEquals(0f, zero.x, 0);
		assertTrue(Float.isNaN(new Vect2().normalized().x));
	}

	@Test
	public void pressingRectangleExcludesTheRightAndBottomEdges() {
		TouchInfo.Init();
		Rect r = new Rect(0, 0, 10, 10);
		// A position at 9.4 on touch 1 counts only once isTouched[1] is set. An x or y equal to 10
		// falls outside, and clearTouches makes the touch count as released again.
		TouchInfo.touchPositions[1] = new Vect2(9.4f, 9.4f);
		assertFalse(TouchInfo.pressingRectangle(r));
		TouchInfo.isTouched[1] = true;
		assertTrue(TouchInfo.pressingRectangle(r));
		TouchInfo.touchPositions[1] = new Vect2(10, 5);
		assertFalse(TouchInfo.pressingRectangle(r));
		TouchInfo.touchPositions[1] = new Vect2(5, 10);
		assertFalse(TouchInfo.pressingRectangle(r));
		TouchInfo.clearTouches();
		TouchInfo.touchPositions[1] = new Vect2(5, 5);
		assertFalse(TouchInfo.pressingRectangle(r));
	}
}
