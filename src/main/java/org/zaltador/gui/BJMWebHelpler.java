/*
 * Drives one embedded web view from other code by turning each request into a Message and posting
 * it to a shared Handler, which applies the change to the view on the Handler's thread. The
 * constructor must run first: it stores weak references to the activity and frame layout and
 * builds that Handler, and every Invoke method posts to it. Messages are handled in the order
 * sent, so a create request has to come before size, position, URL, visibility, background or
 * scale requests, all of which read the current web view. SetSize attaches the view's wrapper to
 * the frame layout on first use, and RemoveWebView detaches and destroys it.
 */
package org.zaltador.gui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BJMWebHelpler 
{

    /**
     * Message codes shared by the Invoke senders and the Handler's switch; each code maps to
     * exactly one private action.
     */
    public static final int MSG_CREATE_WEB_VIEW = 0;
    public static final int MSG_SET_SIZE = 1;
    public static final int MSG_SET_POSITION = 2;
    public static final int MSG_JUMP_TO_URL = 3;
    public static final int MSG_SET_VISIBLE = 4;
    public static final int MSG_REMOVE_WEB_VIEW = 5;  
    public static final int MSG_SET_BACKGROUND = 6;  
    public static final int MSG_SET_SCALE = 7;  
    
    /**
     * All state is static, so there is only one web view at a time; a new create request replaces
     * the references the other actions use.
     */
    static private Handler  sWebViewHandler = null;
    static private WeakReference<WebView>  sWebView = null;
    static private LinearLayout  sLinearLayout = null;
    static private WeakReference<Cocos2dxActivity>  sActivity = null;
    static private WeakReference<FrameLayout>  sFrameLayout = null;
    
    /* Parameters for size. */
    private static final String PARAM_WIDTH = "width";
    /**
     * Bundle keys written by the Invoke methods and read back in the Handler; a sender and its
     * case must use the same key.
     */
    private static final String PARAM_HEIGHT = "height";
    /* Parameters for position. */
    private static final String PARAM_POS_X = "posx";
    private static final String PARAM_POS_Y = "posy";
    /* Parameters for jumpTo. */
    private static final String PARAM_URL = "url";
    /* Parameters for visibility. */
    private static final String PARAM_VISIBLE = "visible";
    /* Parameters for background. */
    private static final String PARAM_USE_BACKGROUND = "usebackground";
    /* Parameters for scale. */
    private static final String PARAM_SCALE = "scale";
    
    public BJMWebHelpler(Cocos2dxActivity activity, FrameLayout frmLayout)
    {
    	sActivity = new WeakReference<Cocos2dxActivity>(activity);
    	sFrameLayout = new WeakReference<FrameLayout>(frmLayout);
    	InitHandler();
    }
    
    private static void InitHandler()
    {
    	 // The no-argument Handler binds to the Looper of the thread running the constructor, and
    	 // every action below runs on that thread.
    	 sWebViewHandler = new Handler() 
 	     {
 	            @Override
 	            public void handleMessage(Message msg) 
 	            {
 	            	 synchronized(this)
 	     	    	 {
 	     	    		// A code with no matching case is ignored.
 	     	    		switch(msg.what)
 		                {
 		                	case MSG_CREATE_WEB_VIEW:
 		                		CreateWebView();
 		                		break;
 		                	case MSG_SET_SIZE:
 		                		// Bundle.getFloat yields 0.0 for an absent key, so a message
 		                		// without data would set a zero size.
 		                		SetSize(msg.getData().getFloat(PARAM_WIDTH), msg.getData().getFloat(PARAM_HEIGHT));
 		                		break;
 		                	case MSG_SET_POSITION:
 		                		SetPosition(msg.getData().getFloat(PARAM_POS_X), msg.getData().getFloat(PARAM_POS_Y));
 		                		break;
 		                	case MSG_JUMP_TO_URL:
 		                		JumpToUrl(msg.getData().getString(PARAM_URL));
 		                		break;
 		                	case MSG_SET_VISIBLE:
 	                		    SetVisible(msg.getData().getBoolean(PARAM_VISIBLE));
 	                		    break;
 		                	case MSG_REMOVE_WEB_VIEW:
 		                		RemoveWebView();
 		                		break;
 		                	case MSG_SET_BACKGROUND:
 		                		SetUseBackground(msg.getData().getBoolean(PARAM_USE_BACKGROUND));
 		                		break;
 		                	case MSG_SET_SCALE:
 		                		SetScale(msg.getData().getFloat(PARAM_SCALE));
 		                		break;
 		                }
 	     	    	 }
 	            } 
 	     };
    }
    
    public static void SetScale(float fScale)
    {
    	// setInitialScale takes a whole percentage, so the fraction is dropped: 150.7 becomes 150
    	// percent.
    	sWebView.get().setInitialScale((int)fScale);
    }
    
    public static void SetUseBackground(boolean useBackground)
    {
    	if(useBackground){
    		// Without the background the view is transparent, letting the view behind show through.
    		sWebView.get().setBackgroundColor(Color.WHITE);
    	}else{
    		sWebView.get().setBackgroundColor(Color.TRANSPARENT);
    	}
    }
    
    public static void InvokeCreateWebViewMessage()
    {
    	// No arguments are needed, so a pooled message is taken and sent as is.
    	sWebViewHandler.obtainMessage(MSG_CREATE_WEB_VIEW).sendToTarget();
    }
    
    public static void InvokeSetSizeMessage(float fWidth, float fHeight)
    {
    	// Builds a fresh Message whose Bundle carries both dimensions under the keys the SET_SIZE
    	// case reads.
    	Message msg = new Message(); 
    	msg.what = MSG_SET_SIZE; 
		Bundle data = new Bundle();
	    data.putFloat(PARAM_WIDTH, fWidth);
	    data.putFloat(PARAM_HEIGHT, fHeight);
	    msg.setData(data);
    	sWebViewHandler.sendMessage(msg);
    }
    
    public static void InvokeSetPositionMessage(float fPosX, float fPosY)
    {
    	Message msg = new Message(); 
    	msg.what = MSG_SET_POSITION; 
		Bundle data = new Bundle();
	    data.putFloat(PARAM_POS_X, fPosX);
	    data.putFloat(PARAM_POS_Y, fPosY);
	    msg.setData(data);
    	sWebViewHandler.sendMessage(msg);
    }
    
    public static void InvokeJumpToUrlMessage(String strUrl)
    {
    	Message msg = new Message(); 
    	msg.what = MSG_JUMP_TO_URL; 
		Bundle data = new Bundle();
	    data.putString(PARAM_URL, strUrl);
	    msg.setData(data);
    	sWebViewHandler.sendMessage(msg);
    }
    
    public static void InvokeSetVisibleMessage(boolean bVisible)
    {
    	Message msg = new Message(); 
    	msg.what = MSG_SET_VISIBLE; 
		Bundle data = new Bundle();
	    data.putBoolean(PARAM_VISIBLE, bVisible);
	    msg.setData(data);
    	sWebViewHandler.sendMessage(msg);
    }
    
    public static void InvokeSetScaleMessage(float fScale)
    {
    	Message msg = new Message(); 
    	msg.what = MSG_SET_SCALE; 
		Bundle data = new Bundle();
	    data.putFloat(PARAM_SCALE, fScale);
	    msg.setData(data);
    	sWebViewHandler.sendMessage(msg);
    }
    
    public static void InvokeRemoveWebViewMessage()
    {
    	sWebViewHandler.obtainMessage(MSG_REMOVE_WEB_VIEW).sendToTarget();
    }
    
    public static void InvokeSetBackgroundMessage(boolean useBackground)
    {
    	Message msg = new Message(); 
    	msg.what = MSG_SET_BACKGROUND; 
		Bundle data = new Bundle();
	    data.putBoolean(PARAM_USE_BACKGROUND, useBackground);
	    msg.setData(data);
    	sWebViewHandler.sendMessage(msg);
    }
    
    private static void CreateWebView()
    {
    	// The anonymous subclass reports every key-down as handled, so the view takes no action of
    	// its own on key presses.
    	sWebView = new WeakReference<WebView>(new WebView(sActivity.get())
    	{
    		@Override
    	    public boolean onKeyDown(int keyCode, KeyEvent event)
    	    {
    	    	return true;
    	    }
    	});
    	sWebView.get().getSettings().setJavaScriptEnabled(true);
    	// Scroll bars are drawn over the content inside the view's padding instead of taking space
    	// from it.
    	sWebView.get().setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    	sWebView.get().setHorizontalScrollbarOverlay(true);
    	// Lets the page's viewport settings decide the layout width rather than the view's width.
    	sWebView.get().getSettings().setUseWideViewPort(true);
    	// Returning true after loading the URL here keeps followed links inside this view instead
    	// of passing them to another app.
    	sWebView.get().setWebViewClient(new WebViewClient() 
    	{
    		public boolean shouldOverrideUrlLoading(WebView view, String url) 
    	            {
    	             // load url in own webview.
    	             view.loadUrl(url);
    	             return true;
    	            }
    	   });
    	
    	// Downloads are not fetched by the view; the URL is handed to whatever app answers
    	// ACTION_VIEW for it.
    	sWebView.get().setDownloadListener(new DownloadListener()
    	{
    		@Override
    		public void onDownloadStart(String url, String userAgent, 
    			String contentDisposition, String mimetype, long contentLength) {  
    			    Uri uri = Uri.parse(url);  
    			    Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
    			    sActivity.get().startActivity(intent);  
       }
    	});
    	
    	// The wrapper is not attached to the screen here; SetSize attaches it. Until then only this
    	// strong reference keeps the wrapper, and through it the web view, from being collected.
    	sLinearLayout = new LinearLayout(sActivity.get());
    	// As a child of a LinearLayout, the web view's layout params are
    	// LinearLayout.LayoutParams, which the casts in SetSize and SetPosition depend on.
    	sLinearLayout.addView(sWebView.get());
    }
    
    private static void SetSize(float fWidth, float fHeight)
    {
    	if(sFrameLayout != null)
    	{
    		// The parent check stops the same wrapper being added twice, so later SetSize calls
    		// only resize.
    		if(sLinearLayout.getParent() == null)
    		{
    			sFrameLayout.get().addView(sLinearLayout);
    		}
    	}
    	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sWebView.get().getLayoutParams();
        if ( params != null ) 
        {
        	 // Float sizes are truncated to whole pixels, e.g. 320.9 becomes 320.
        	 params.width = (int) fWidth;  
             params.height = (int)fHeight;
             // The params are the view's own, so a layout request makes the new size take effect.
             sWebView.get().requestLayout();
        }
    }
    
    private static void SetPosition(float fPosX, float fPosY)
    {
    	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sWebView.get().getLayoutParams();
        if ( params != null ) 
        {
        	 // Position is set as margins from the wrapper's top-left corner, so (100.9, 40.2)
        	 // gives a left margin of 100 and a top margin of 40 pixels.
        	 params.leftMargin = (int) fPosX;  
             params.topMargin = (int)fPosY;
             // Reapplying the params makes the new margins take effect.
             sWebView.get().setLayoutParams(params);
        }
    }
    
    private static void JumpToUrl(String strUrl)
    {
    	sWebView.get().loadUrl(strUrl);
    }
    
    private static void SetVisible(boolean bVisible)
    {
    	if(bVisible)
    	{
    		sWebView.get().setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		// INVISIBLE hides the page but keeps its space in the layout.
    		sWebView.get().setVisibility(View.INVISIBLE);
    	}
    }
    
    private static void RemoveWebView()
    {
    	if(sFrameLayout != null && sLinearLayout != null)
    	{
    		// The web view is detached from its wrapper before destroy is called on it.
    		sLinearLayout.removeView(sWebView.get()); 
    		sWebView.get().destroy();
			// Removing the wrapper from the frame layout clears its parent, so a new create
			// followed by SetSize can attach a fresh one.
			sFrameLayout.get().removeView(sLinearLayout);			
			sLinearLayout.destroyDrawingCache();
    	}
    }
    
}
