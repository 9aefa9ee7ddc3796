/*
 * Static helpers: a double-click filter built on a shared timestamp, a dispatcher that runs a
 * native message call on the GL thread, and an ordered-broadcast sender.
 */
package base.proxy.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import base.proxy.mediator.BJMProxyMediator;

public class BJMProxyUtils {
	private static long lastClickTime;

	/**
	 * 判断是否为快速双击
	 * 
	 * @return 距上次点击不足500毫秒时返回true
	 */
	public static boolean isFastDoubleClick() {
		long l_CurTime = System.currentTimeMillis();
		long l_TimeD = l_CurTime - lastClickTime;
		// Only a gap strictly between 0 and 500 ms counts, and lastClickTime is left unchanged
		// then, so taps are measured from the last accepted click; clicks at 1000, 1300 and 1600
		// give false, true, false.
		if (0 < l_TimeD && l_TimeD < 500) {
			Log.e("click", l_TimeD + "true");
			return true;
		}
		lastClickTime = l_CurTime;
		Log.e("click", lastClickTime + "false");
		return false;
	}

	/**
	 * 在GL线程中向native层发送消息
	 */
	public static void proxySDKMessageDispatch(final int nMessageType,
			final String strPort, final String strWord,
			final String strChannel) {
		Log.i("proxySDKMessageDispatch", "proxySDKMessageDispatch"
				+ nMessageType);
		// Nothing is sent when no GL view is set; queueEvent runs the native call on the GL render
		// thread.
		if (BJMProxyMediator.sGLView != null) {
			BJMProxyMediator.sGLView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeSDKMessageInfo(nMessageType, strPort, strWord, strChannel);
				}
			});
		}
	}

	public static void sendOrderedBroadcast(Activity pActivity, String value,
			String param, String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra(param, value);
		pActivity.sendOrderedBroadcast(intent, null);
	}

	private native static void nativeSDKMessageInfo(int messageType,
			String port, String word, String channel);
}
