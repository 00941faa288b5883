/*
 * Drives the native engine from the GL thread. Each onDrawFrame first handles requests that other
 * threads set through static fields (a track upload, a shop purchase). On the first frames it then
 * runs setup and sets AndroidCoaster.initialized. Once initialized, it passes the shared touch
 * state in dp, runs the runnables queued by other threads, and renders a frame. QueueRunnable is
 * the channel through which UI-thread code reaches the native engine.
 */
package com.tormevia.coasterfrenzy;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.Random;

import billing.AppStore;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ScreenRenderer implements GLSurfaceView.Renderer {
	public Activity mainActivity;
	static int itemId = -1;
	static int purchaseItemId = -1;
	private float _red = 0.9f;
	private float _green = 0.2f;
	private float _blue = 0.2f;
	public long lastTime = 0;
	long time = System.currentTimeMillis();
	long origTime = 0;
	int frames = 0;
	public boolean loaded = false;
	int testcount = 0;
	int[] uids = null;
	public float adPercentage = 0.6f;
	Random random = new Random();
	public static ArrayList<Runnable> runnables = new ArrayList<Runnable>();
	public static GL10 gl10;
	
	public ScreenRenderer(Activity act) {
		mainActivity = act;
	}
	
	/**
	 * May be called from any thread. Runnables queued before initialisation wait until the first
	 * initialised frame.
	 */
	public static void QueueRunnable(Runnable runnable)
	{
		synchronized(runnables){
			runnables.add(runnable);
		}
		
	}
	public static void BuyShopItem(int _itemId)
	{
		itemId = _itemId;
	}
	public static boolean uploadCoaster = false;
	public void onDrawFrame(GL10 gl) {
		// Set from elsewhere; the upload is confirmed on the GL thread at the next frame.
		if(uploadCoaster)
		{
			AndroidCoaster.confirmTrackUpload();
			uploadCoaster = false;
		}
		if(itemId != -1)
		{
			// A purchase the engine asked for is started once with the app store, on the UI
			// thread; the store's answer reaches the engine on the GL thread.
			purchaseItemId = itemId;
			itemId = -1;
			mainActivity.runOnUiThread(new Runnable(){
				public void run() {
					AppStore.purchase(mainActivity, String.valueOf(purchaseItemId), new AppStore.Answer(){
						public void purchased(final String productId, final String token) {
							QueueRunnable(new Runnable(){
								public void run() {
									if(token != null)
										AndroidCoaster.confirmPurchase(productId, token);
									AndroidCoaster.refreshShop();
								}
							});
						}
					});
				}
			});
		}
		gl10 = gl;
		if(AndroidCoaster.initialized)
		{
			synchronized(TouchInfo.touchLock)
			{
				// Pixels are turned into dp for the engine: at density 2.625, a touchX of 525
				// becomes 200.
				AndroidCoaster.setPressedPosition((int)(TouchInfo.touchX / AndroidCoaster.displayMetrics.density), (int)(TouchInfo.touchY / AndroidCoaster.displayMetrics.density), TouchInfo.touchIsDown);
			}
			// The queue is emptied under its lock, so a runnable added while the queue is being
			// drained waits for the lock.
			synchronized(runnables){
				for(Runnable r : runnables)
					r.run();
				runnables.clear();
			}
			AndroidCoaster.instance.render();
		}
		else
		{
			AndroidCoaster.checkForPreBakedCoasters(mainActivity);
			if(AndroidCoaster.displayMetrics != null) {
				// The engine gets the size in dp and in pixels: 1080 x 2340 px at density 2.625
				// gives 411 x 891.
				AndroidCoaster.setResolution((int)(AndroidCoaster.displayMetrics.widthPixels / AndroidCoaster.displayMetrics.density),
						(int)(AndroidCoaster.displayMetrics.heightPixels / AndroidCoaster.displayMetrics.density), AndroidCoaster.displayMetrics.widthPixels, AndroidCoaster.displayMetrics.heightPixels);
				AndroidCoaster.test(mainActivity.getAssets());
				AndroidCoaster.initialized = true;
			}
		}
		time = System.currentTimeMillis();
	}

	public synchronized void waitForDraw()
	{
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	public void setColor(float r, float g, float b) {
		_red = r;
		_green = g;
		_blue = b;
	}

	/**
	 * Runs each time a GL surface is created, so the engine's GL setup is repeated for each new
	 * surface.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		AndroidCoaster.GLinit();
	}
}
