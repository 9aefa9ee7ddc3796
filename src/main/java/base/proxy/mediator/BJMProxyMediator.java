/*
 * Abstract base for SDK mediators that keeps shared static state set through static setters: the
 * current activity, GL view, frame layout, main-thread handler and one registered instance.
 * BJMProxyHandler calls a subclass's InitHandler when a what-0 message carries it, and
 * BJMProxyReceiver drives the lifecycle hooks through sInstance; these hooks do nothing by
 * default.
 */
package base.proxy.mediator;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.widget.FrameLayout;

import base.proxy.BJMProxyHandler;

public abstract class BJMProxyMediator {
	public static Activity sCurActivity = null;
	public static GLSurfaceView sGLView;
		public static BJMProxyMediator sInstance = null;
	protected static FrameLayout sFrameLayout;

	// 主线程的Handler，
	protected static BJMProxyHandler sMainThreadHandler = null;

	public abstract void InitHandler();
	public void onInit(){}
	public void onPause(){}
	public void onResume(){}
	public void onDestroy(){}
	public void onStop(){}
	public void showExitDialog(){}
	public void onActivityResult(int requestCode, int resultCode, Intent data){}
	
	/**
	 * Blocks the calling thread until another thread calls notifyWaitThread, or notifyAll, on the
	 * same object; an interrupt is logged and also ends the wait.
	 */
	protected void waitForOtherThread(Object _wait_obj) {
		synchronized (_wait_obj) {
			// 阻塞当前锁对象持有的线程
			try {
				_wait_obj.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	protected void notifyWaitThread(Object _object) {
		synchronized (_object) {
			// 随机释放一个被当前obj阻塞的线程
			_object.notify();
		}
	}
	
	public static void setCurActivity(Activity _pActivity)  {
		sCurActivity = _pActivity;
	}
	
	public static void setGLView(GLSurfaceView _pGLView) {
		sGLView = _pGLView;
	}

	public static void setMainThreadHandler(BJMProxyHandler _pHandler) {
		sMainThreadHandler = _pHandler;
	}

	public static void setFrameLayout(FrameLayout _pFrameLayout) {
		sFrameLayout = _pFrameLayout;
	}

	public static void setInstance(BJMProxyMediator _pInstance) {
		sInstance = _pInstance;
	}
}
