// Stand-in for the Cocos2d-x engine's Cocos2dxActivity: only the members this project calls. The engine
// itself is not part of this project; nothing here renders or loads a native library.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class Cocos2dxActivity extends Activity {
	public static boolean bUseMultiTouch = false;

	public FrameLayout mFrameLayout;
	public Cocos2dxGLSurfaceView mGLSurfaceView;

	protected abstract int getSplashResID();

	public abstract Cocos2dxGLSurfaceView onCreateView();

	// Called where the engine has loaded the game's native library.
	public void OnSoLoaded() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFrameLayout = new FrameLayout(this);
		setContentView(mFrameLayout);
		mGLSurfaceView = onCreateView();
		mFrameLayout.addView(mGLSurfaceView);
		ImageView splash = new ImageView(this);
		splash.setImageResource(getSplashResID());
		mFrameLayout.addView(splash);
		OnSoLoaded();
	}
}
