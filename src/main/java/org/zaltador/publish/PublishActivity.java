/*
 * Starts the game as a Cocos2dx activity, supplying the splash image and GL surface settings and
 * hooking up the engine's helper classes. onCreate loads the app configuration before reading its
 * multi-touch flag, then registers the activity, GL view and a main-thread handler with the proxy
 * mediator and builds a new web helper. Once the native library is loaded, the foundation helper
 * and receiver are initialised. The pause, stop, resume and destroy overrides only log before
 * deferring to the parent.
 */
package org.zaltador.publish;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import base.proxy.BJMProxyHandler;
import base.proxy.mediator.BJMProxyMediator;

import org.zaltador.foundation.BJMFoundationHandler;
import org.zaltador.foundation.BJMFoundationHelpler;
import org.zaltador.gui.BJMWebHelpler;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class PublishActivity extends Cocos2dxActivity{
	
	/**
	 * Rebuilt in each onCreate, so the web helper and its handler are tied to the latest activity
	 * instance.
	 */
	private static BJMWebHelpler	sWebHelpler = null;
	
	/**
	 * Declared native, so its body lives in the loaded native library.
	 */
	public static native void nativeExit();
	
	@Override
	protected int getSplashResID()
	{
		return R.drawable.splash;
	}
	
	@Override 
	public Cocos2dxGLSurfaceView onCreateView() 
	{
	        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
	        // Requests a surface with 5 red, 6 green, 5 blue and 0 alpha bits, a 16-bit depth
	        // buffer and an 8-bit stencil buffer.
	        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0,16, 8);
	        return glSurfaceView;
	}
	
	@Override
	public void OnSoLoaded()
	{
		super.OnSoLoaded();
		BJMFoundationHelpler.init(this);
		// The foundation handler is created only once and reused by later activity instances.
		if(BJMFoundationHandler.sHandler == null)
		{
			BJMFoundationHandler.sHandler = new BJMFoundationHandler();
		}
		
		PublishReceiver.init(this);
	}
	

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// Must run before the next line, because GetUseMultiTouch only returns the loaded flag
		// after this call and is false until then.
		BJMPublishLoader.loadConfiguration(this);
		Cocos2dxActivity.bUseMultiTouch = BJMPublishLoader.GetUseMultiTouch();
		BJMProxyMediator.setCurActivity(this);
		BJMProxyMediator.setGLView(this.mGLSurfaceView);
		BJMProxyMediator.setMainThreadHandler(new BJMProxyHandler());
		// Built on the UI thread during onCreate, so the helper's Handler applies web view changes
		// on the main thread.
		sWebHelpler = new BJMWebHelpler(this, this.mFrameLayout);
	}
	
	 @Override
	   public void onConfigurationChanged(Configuration newConfig) 
	   {
		 super.onConfigurationChanged(newConfig);
		 Log.d("bjmconfig","config is " + newConfig.orientation);
	  }
	
	@Override
	protected void onPause() {
		Log.d("BJMEngine","Publish Activity onPause...........");
		super.onPause();
	}
	
	@Override
	protected void onStop() 
	{
		Log.d("BJMEngine","Publish Activity onStop...........");
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		Log.d("BJMEngine","Publish Activity onResume...........");
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		Log.d("BJMEngine","Publish Activity OnDestroy...........");
	    super.onDestroy();
	}

}
