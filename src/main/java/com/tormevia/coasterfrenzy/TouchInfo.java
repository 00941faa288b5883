/*
 * Shared static touch state. onTouch writes touchX, touchY and touchIsDown on the UI thread, and
 * the renderer reads them on the GL thread, both under touchLock. The two-slot isTouched and
 * touchPositions arrays need Init before positions are read.
 */
package com.tormevia.coasterfrenzy;

import android.graphics.Rect;

public class TouchInfo {

	public static float origScaleDist = 0.0f;
	public static boolean[] isTouched = new boolean[2];
	public static Vect2[] touchPositions = new Vect2[2];
	public static Object touchLock = new Object();
	
	public static int touchX, touchY, touchIsDown, lastX, lastY;
	public static void Init() {
		for(int i = 0; i < 2; i++) {
			isTouched[i] = false;
			touchPositions[i] = new Vect2();
		}
	}
	/**
	 * Each active slot's position is rounded before the hit test. Rect.contains includes the left
	 * and top edges but excludes the right and bottom edges.
	 */
	public static boolean pressingRectangle(Rect r) {
		for(int i = 0; i <= 1; i++) {
			if(isTouched[i] && r.contains(Math.round(touchPositions[i].x), Math.round(touchPositions[i].y))) {
				return true;
			}
		}
		return false;
	}
	
	public static void clearTouches() {
		for(int i = 0; i < 2; i++) {
			isTouched[i] = false;
		}
	}
}
