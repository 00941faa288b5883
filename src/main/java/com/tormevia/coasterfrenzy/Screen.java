package com.tormevia.coasterfrenzy;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The game's GL view. Its renderer draws each frame for the given activity.
 */
public class Screen extends GLSurfaceView {
	public ScreenRenderer renderer;

	public Screen(Context context, Activity activity) {
		super(context);
		renderer = new ScreenRenderer(activity);
		setRenderer(renderer);
	}
}
