/*
 * Hosts the native game engine in a full-screen activity and relays Android events to it through
 * the native methods declared below. onCreate builds a frame layout that holds the GL Screen and a
 * hidden one-line EditText, then creates the sound players. The renderer later calls
 * checkForPreBakedCoasters and sets initialized; until then onTouch ignores input. Touches, text
 * edits and back presses arrive on the UI thread. Touch positions are written into TouchInfo under
 * its lock, and engine calls are queued with ScreenRenderer.QueueRunnable so they run on the GL
 * thread. The static helpers such as showInputBox post view changes back to the UI thread through
 * the static instance.
 */
package com.tormevia.coasterfrenzy;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AndroidCoaster extends Activity implements View.OnTouchListener {
	
	public static native int test(AssetManager aMngr);
	public static native void setResolution(int resX,int resY, int resXNoScale, int resYNoScale);
	public static native void dismissInputBox();
	public static native void updateInputBoxText(String text);
	public static native void login(int authType, String tokenId, String email, boolean loadSavedGamesRemotely);
	public static native boolean backPressed();
	public static native void setPressedPosition(int x, int y, int isDown);
	public static native void setDataDirectory(String saveGameDir);
	public static native void refreshShop();
	public static native boolean unlockAll();
	public static native boolean confirmPurchase(String productId, String token);
	public static native void confirmTrackUpload();
	public static native void onAppExit();
	public static native void GLinit();
	public native void resume();
	public native void render();
	public static MediaManager mediaManager;
	
	public static SharedPreferences sp;
	public static String LOG_TAG = "COASTER FRENZY";
	public static Display display;
	public static Context ctx;
	private static final String CAMERA_PERMISSION = Manifest.permission.CAMERA;
	private static final int CAMERA_PERMISSION_CODE = 0;
	
	public static DisplayMetrics displayMetrics;
	public static Resources resources;
	Vect2 touchV;
	public static String saveTrackDir = "";
	public static Screen screen;
	public static FrameLayout mainLayout;
	public static boolean initialized = false, wasPaused = false;
	public static AndroidCoaster instance;
	public static EditText inputEditText;
	public static MediaPlayer mainMediaPlayer, editorMediaPlayer;
	
	/**
	 * The AR libraries are loaded only when the build enables AR, and always before the main
	 * native library that the native declarations bind to.
	 */
	static
	{
        if (BuildVars.enableAr)
        {
		    System.loadLibrary("arcore_sdk_c");
		    System.loadLibrary("arcore_sdk_jni");
        }
	    System.loadLibrary("app");
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// The static helpers below reach the activity and its views through instance and ctx, so
    	// these must be set before anything calls them.
    	instance = this;
        ctx = this;
        sp = this.getPreferences(MODE_PRIVATE);
        
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        touchV = new Vect2();
        display = getWindowManager().getDefaultDisplay();
        displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        mainLayout = new FrameLayout(this);
        screen = new Screen(this, this);
        mainLayout.addView(screen);
        
        inputEditText = new EditText(this);
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.setMaxLines(1);
        // The 65 dp bar height becomes pixels through the screen density; at density 2.0 it is 130
        // px.
        inputEditText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, displayMetrics), Gravity.BOTTOM));
        inputEditText.setVisibility(View.GONE);
        inputEditText.addTextChangedListener(new TextWatcher(){
            @Override
            public void afterTextChanged(final Editable s) {
            	// Each edit is handed to the engine on the GL thread, and the Editable is read
            	// only when the queued runnable runs.
            	ScreenRenderer.QueueRunnable(new Runnable(){
    	        	public void run() {
    	        		updateInputBoxText(s.toString());
    	        	}
            	});
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, 
                    int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, 
                int before, int count) {
            }

       }); 
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView txtView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                	ScreenRenderer.QueueRunnable(new Runnable(){
        	        	public void run() {
        	        		dismissInputBox();
        	        	}
                	});
                    // Returning false leaves the framework's default handling of the Done action
                    // in place.
                    return false;
                }
                return false;
            }
        });
        
        mainLayout.addView(inputEditText);
        setContentView(mainLayout);
        screen.setOnTouchListener(this);
        resources = getResources();
    	// MediaManager needs a context, so it is initialised last, once the activity is set up.
    	MediaManager.init(this);
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		onAppExit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/** Returns whether the whole file was copied. */
	private static boolean copyfile(String srFile, String dtFile){
	    // Copies 1 KB at a time until read reports the end of the stream. A missing source or any
	    // I/O error gives false, and any bytes already written stay in the destination.
	    File f1 = new File(srFile);
	    File f2 = new File(dtFile);
    try(InputStream in = new FileInputStream(f1);
	    // Overwrites the destination file
	    OutputStream out = new FileOutputStream(f2)){

	    byte[] buf = new byte[1024];
	    int len;
	    while ((len = in.read(buf)) > 0){
	     out.write(buf, 0, len);
	    }
	    return true;
	   }
	   catch(FileNotFoundException ex){
	   }
	   catch(IOException e){
	   }
	   return false;
	}

	/**
	 * Chooses the directory for saved data, moves legacy tracks into it, and passes the result to
	 * the engine. The renderer calls it on the GL thread each frame until initialisation succeeds.
	 */
	public static void checkForPreBakedCoasters(Context ctx) {
		String status = Environment.getExternalStorageState();
		boolean canUseExternal = true;
		
		// Only these storage states rule out external storage; any other state still lets the
		// app-specific external directory be tried.
		if(status.equals(Environment.MEDIA_UNMOUNTED) || 
		status.equals(Environment.MEDIA_MOUNTED_READ_ONLY) ||
		status.equals(Environment.MEDIA_UNMOUNTABLE) ||
		status.equals(Environment.MEDIA_SHARED)){
			
			canUseExternal = false;
		}
		
		File newDir = ctx.getExternalFilesDir(null);
		
		// Internal app storage is used when external storage is unusable or its directory is
		// missing.
		if(!canUseExternal || newDir == null || !newDir.exists()) {
		newDir = ctx.getFilesDir();
		if(newDir == null || !newDir.exists()) {
			// In this last fallback no subdirectories are created and no legacy tracks are moved.
			saveTrackDir = "/data/data/com.tormevia.coasterfrenzy/tracks/";
			setDataDirectory("/data/data/com.tormevia.coasterfrenzy/");
			return;
		}
		}
		
		
		if(newDir != null && newDir.exists()) {
			File[] files = newDir.listFiles();
			if(files!=null)
				for(File f : files)
				{
				}
		}
		
		{
			String developerCoasters[] = new String[] {"Frenzied_Revenge", "Enter_The_Coaster", "Hypno_Mountain", "Spiral_Rush"};
			
			// Tracks saved by older versions are moved into the new directory; bundled developer coasters are not copied
			File oldDir = new File(Environment.getExternalStorageDirectory() + "/data/com.tormevia.coasterfrenzy/tracks/");
			if(newDir != oldDir && oldDir != null) {
				if(oldDir.exists()) {
					File[] oldFiles = oldDir.listFiles();
					if(oldFiles != null) {
					// The target tracks folder must exist before any copy, because copyfile opens
					// the destination file directly.
					new File(newDir.getAbsolutePath() + "/tracks/").mkdirs();
					for(File f:oldFiles)
					{
					boolean isDev = false;
					for(String s : developerCoasters)
					{
						// The match is by substring, so any file whose name contains a developer
						// coaster name counts as bundled.
						if(f.getName().contains(s))
							isDev = true;
					}
					if(!isDev && !copyfile(f.getAbsolutePath(), newDir.getAbsolutePath() + "/tracks/" + f.getName()))
					continue;
					// The old file is deleted once it is copied, and also when the copy was
					// skipped; a failed copy keeps it in the legacy folder.
					f.delete();
					}
					}
					// Deleting a directory succeeds only when it is empty, so the legacy folder
					// stays if any copy failed.
					oldDir.delete();
				}
			}
			
			File dir = new File(newDir.getAbsolutePath() + "/favoritecoasters/");
			if(!dir.exists()) {
				dir.mkdirs();
			}
			dir = new File(newDir.getAbsolutePath() + "/tracks/");
			if(!dir.exists()) {
				dir.mkdirs();
			}
		
			// Both paths end with a slash, so the engine can append file names to them directly.
			saveTrackDir = newDir.getAbsolutePath() + "/tracks/";
			setDataDirectory(newDir.getAbsolutePath() + "/");
		}
	}
	/**
	 * -1 means no two-finger gesture is in progress; otherwise the value is the ratio of the
	 * finger distance to the distance at the previous event.
	 */
	public static float mScaleFactor = 1.0f;
	public static int gameState = 0;
	public static int numPointers = 1;
	/**
	 * The touch position before the latest actual movement step, which ACTION_UP uses to
	 * extrapolate the release point.
	 */
	public int lastX, lastY;
	/**
	 * Returns false before the engine is initialised, so events are not consumed. After that,
	 * every event is consumed.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		
		if(!initialized) {
			return false;
		}
		
		// With three or more pointers the scale factor is left as it is.
		if(event.getPointerCount() < 2) {
			mScaleFactor = -1.0f;
		}
		else {
			if(event.getPointerCount() == 2) {
				Vect2 v0 = new Vect2(event.getX(0), event.getY(0));
				Vect2 v1 = new Vect2(event.getX(1), event.getY(1));
				float dist = v0.distanceFrom(v1);
				// The first two-finger event only records a baseline distance. Later events give
				// the step ratio: a distance of 100 followed by 110 gives 1.1, which becomes the
				// new baseline.
				if(mScaleFactor == -1.0f) {
					mScaleFactor = 1.0f;
					TouchInfo.origScaleDist = dist;
				}
				else {
					mScaleFactor = dist / TouchInfo.origScaleDist;
					TouchInfo.origScaleDist = dist;
				}
			}
		}
		numPointers = event.getPointerCount();
		// getAction is compared whole, so only primary-pointer down, move and up match.
		// Coordinates come from the first pointer, in pixels; the renderer converts them to dp.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			// A tap while the text box is shown also asks the engine to close it.
			if(inputEditText.getVisibility() == View.VISIBLE) {
				ScreenRenderer.QueueRunnable(new Runnable(){
					public void run() {
						dismissInputBox();
					}
				});
			}
			synchronized(TouchInfo.touchLock) {
				TouchInfo.touchX = (int) event.getX();
				TouchInfo.touchY = (int) event.getY();
				lastX = TouchInfo.touchX;
				lastY = TouchInfo.touchY;
				TouchInfo.touchIsDown = 1;
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_MOVE) {
			synchronized(TouchInfo.touchLock) {
				int eX = (int) event.getX(), eY = (int) event.getY();
				// The previous position is updated only when the pointer really moved, so a
				// repeated event at the same spot does not wipe out the last step.
				if (eX != TouchInfo.touchX || eY != TouchInfo.touchY) {
					lastX = TouchInfo.touchX;
					lastY = TouchInfo.touchY;
				}
				TouchInfo.touchX = (int) event.getX();
				TouchInfo.touchY = (int) event.getY();
				TouchInfo.touchIsDown = 1;
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_UP) {
			// If lastX is 100 and touchX is 110, the released x becomes 120.
			synchronized(TouchInfo.touchLock) {
				// Extrapolate the release position from the last movement step
				TouchInfo.touchX += TouchInfo.touchX - lastX;
				TouchInfo.touchY += TouchInfo.touchY - lastY;
				TouchInfo.touchIsDown = 0;
			}
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The GL surface is paused first, and wasPaused makes the next onResume restart the
		// current music.
		screen.onPause();
		wasPaused = true;
		MediaManager.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The camera permission is requested only in AR builds and only while it is not yet
		// granted.
		if(BuildVars.enableAr && ContextCompat.checkSelfPermission(this, CAMERA_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] {CAMERA_PERMISSION}, CAMERA_PERMISSION_CODE);
		}
		screen.onResume();
		ctx = this;
		// The renderer posts purchases to mainActivity, so it is pointed at the live activity on
		// every resume.
		screen.renderer.mainActivity = this;
		if(wasPaused)
		MediaManager.onResume();
		resume();
		wasPaused = false;
	}
	
	@Override
	public void onStop() {
	    super.onStop();
	}
	
	@Override
	public void onStart() {
	    super.onStart();
    	screen.renderer.mainActivity = this;
	}
	
	@Override
	public void onBackPressed() {
		// While the text box is shown, Back only closes it. Otherwise the engine's backPressed
		// decides, and a false result falls through to the default behaviour.
		if(inputEditText.getVisibility() == View.VISIBLE) {
			ScreenRenderer.QueueRunnable(new Runnable(){
				public void run()
				{
					dismissInputBox();
				}
					});
			
		}
		else if(!backPressed())
		{
			super.onBackPressed();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	

		return super.onKeyDown(keyCode, event);
	}

	public static void openUrl(String url) {
		// Does nothing when there is no activity to start the browser from.
		if(instance != null) {
	        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	        instance.startActivity(browserIntent);
		}
	}
	public static void showInputBox(final String text) {
		// View and keyboard changes must happen on the UI thread, so they are posted there;
		// instance must already be set.
		instance.runOnUiThread(new Runnable(){
			public void run(){
				inputEditText.setText(text);
				inputEditText.setVisibility(View.VISIBLE);
				inputEditText.requestFocus();
				
				InputMethodManager imm = (InputMethodManager)instance.getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}
	public static void hideInputBox() {
		// The keyboard is hidden while the box still has its window token, before the box is
		// removed from the layout.
		instance.runOnUiThread(new Runnable(){
			public void run() {
				InputMethodManager imm = (InputMethodManager)instance.getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
				inputEditText.setVisibility(View.GONE);
				inputEditText.clearFocus();
			}
		});
	}
}
