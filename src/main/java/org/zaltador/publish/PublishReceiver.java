package org.zaltador.publish;

import android.app.Activity;
import android.content.IntentFilter;

import base.proxy.mediator.BJMProxyReceiver;

/**
 * Registers the proxy receiver on the activity, so that BJMProxyUtils.sendOrderedBroadcast with
 * ACTION_PROXY reaches the mediator handed in with BJMProxyMediator.setInstance.
 */
public class PublishReceiver {
	public static final String ACTION_PROXY = "org.zaltador.publish.PROXY";

	public static void init(Activity _pActivity) {
		_pActivity.registerReceiver(new BJMProxyReceiver(), new IntentFilter(ACTION_PROXY));
	}
}
